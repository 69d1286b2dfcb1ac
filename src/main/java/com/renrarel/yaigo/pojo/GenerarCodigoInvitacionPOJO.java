/*
 * Wraps one mobile code string, reachable both through the public field and through its getter and
 * setter.
 */
package com.renrarel.yaigo.pojo;

public class GenerarCodigoInvitacionPOJO {

    public String codigoMovil;

    public GenerarCodigoInvitacionPOJO(String codigoMovil) {
        this.codigoMovil = codigoMovil;
    }

    public String getCodigoMovil() {
        return codigoMovil;
    }

    public void setCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
    }

}
