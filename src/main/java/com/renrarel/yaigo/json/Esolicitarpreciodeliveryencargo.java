/*
 * Holds Precio as text, Distancia as a double and denominacionmonetaria as text, each bound by
 * Gson to its JSON key.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Esolicitarpreciodeliveryencargo {

    /**
     * Gson's String handling also accepts a JSON number here and keeps it as text, so callers must
     * parse Precio themselves before any arithmetic.
     */
    @SerializedName("Precio")
    @Expose
    private String Precio;
    @SerializedName("Distancia")
    @Expose
    private double Distancia;
    @SerializedName("denominacionmonetaria")
    @Expose
    private String denominacionmonetaria;

    public String getPrecio() {
        return Precio;
    }

    public void setPrecio(String precio) {
        Precio = precio;
    }

    public double getDistancia() {
        return Distancia;
    }

    public void setDistancia(double distancia) {
        Distancia = distancia;
    }

    public String getDenominacionmonetaria() {
        return denominacionmonetaria;
    }

    public void setDenominacionmonetaria(String denominacionmonetaria) {
        this.denominacionmonetaria = denominacionmonetaria;
    }
}
