/*
 * Wraps one codigoMovil string. The field is public, so the getter and setter are not the only way
 * to read or change it.
 */
package com.renrarel.yaigo.pojo.Calificacion;

public class ComprobarCalificacionPOJO {
    public String codigoMovil;

    public ComprobarCalificacionPOJO(String codigoMovil) {
        this.codigoMovil = codigoMovil;
    }

    public String getCodigoMovil() {
        return codigoMovil;
    }

    public void setCodigoMovil(String codigoMovil) {
        this.codigoMovil = codigoMovil;
    }

}
