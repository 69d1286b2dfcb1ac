/*
 * Holds UsuarioId, skip and CardId as package-private ints that the constructor sets together and
 * that are then read or changed through getters and setters.
 */
package com.renrarel.yaigo.pojo;

public class ListTarjetaPOJO {

    int UsuarioId;
    int skip;
    int CardId;

    /**
     * There is no no-argument constructor, so every instance must supply all three values up
     * front.
     */
    public ListTarjetaPOJO(int UsuarioId, int skip, int CardId) {
        this.UsuarioId = UsuarioId;
        this.skip = skip;
        this.CardId = CardId;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getCardId() {
        return CardId;
    }

    public void setCardId(int cardId) {
        CardId = cardId;
    }
}
