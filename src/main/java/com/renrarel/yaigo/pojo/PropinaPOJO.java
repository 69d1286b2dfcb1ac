/*
 * Holds an int id and two strings, Precio and Denominacion, all set by the only constructor and
 * open to change through public fields or setters. Precio is text, not a number, so a caller that
 * needs an amount must parse it.
 */
package com.renrarel.yaigo.pojo;

public class PropinaPOJO {
    public PropinaPOJO(int id, String precio, String denominacion) {
        this.id = id;
        Precio = precio;
        Denominacion = denominacion;
    }

    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrecio() {
        return Precio;
    }

    public void setPrecio(String precio) {
        Precio = precio;
    }

    public String getDenominacion() {
        return Denominacion;
    }

    public void setDenominacion(String denominacion) {
        Denominacion = denominacion;
    }

    public String Precio;
    public String Denominacion;

}
