/*
 * Carries three public ints, idLugar, estado and cambiar_estado, with matching getters and
 * setters. With no constructor declared, the default one leaves all three at 0 until they are set.
 */
package com.renrarel.yaigo.pojo;

public class LugarFavoritoEliminarPOJO {

    public int getIdLugar() {
        return idLugar;
    }

    public void setIdLugar(int idLugar) {
        this.idLugar = idLugar;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getCambiar_estado() {
        return cambiar_estado;
    }

    public void setCambiar_estado(int cambiar_estado) {
        this.cambiar_estado = cambiar_estado;
    }

    /**
     * These fields are public, so callers can read and write them without going through the
     * accessors above.
     */
    public int idLugar;
    public int estado;
    public int cambiar_estado;

}
