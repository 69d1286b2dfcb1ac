package com.renrarel.yaigo.pojo.Wallet;

/**
 * Wallet of the person idPersona: its balance, or one page of its history starting after skip
 * entries. idPersona is sent as text.
 */
public class WalletHistorialPOJO {

    public String idPersona;
    public int skip;

    public WalletHistorialPOJO(String idPersona, int skip) {
        this.idPersona = idPersona;
        this.skip = skip;
    }
}
