/*
 * Holds a summary read by Gson: order minutes, a favourite merchant, an order count and a flag
 * that shows or hides the summary. The class implements Serializable, and its accessors only read
 * or replace the public fields.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WrappedJSON implements Serializable {

    /**
     * Stored as a String while numeroPedidos is an int, so this value is not parsed into a number
     * here.
     */
    @SerializedName("numeroMinutosPedido")
    @Expose
    public String numeroMinutosPedido;

    @SerializedName("comercioFavorito")
    @Expose
    public String comercioFavorito;

    /**
     * Defaults to 0 when the key is missing, like the boolean below defaults to false.
     */
    @SerializedName("numeroPedidos")
    @Expose
    public int numeroPedidos;

    @SerializedName("mostrarResumenGestion")
    @Expose
    public boolean mostrarResumenGestion;

    public boolean isMostrarResumenGestion() {
        return mostrarResumenGestion;
    }

    public void setMostrarResumenGestion(boolean mostrarResumenGestion) {
        this.mostrarResumenGestion = mostrarResumenGestion;
    }

    public int getNumeroPedidos() {
        return numeroPedidos;
    }

    public void setNumeroPedidos(int numeroPedidos) {
        this.numeroPedidos = numeroPedidos;
    }

    public String getComercioFavorito() {
        return comercioFavorito;
    }

    public void setComercioFavorito(String comercioFavorito) {
        this.comercioFavorito = comercioFavorito;
    }

    public String getNumeroMinutosPedido() {
        return numeroMinutosPedido;
    }

    public void setNumeroMinutosPedido(String numeroMinutosPedido) {
        this.numeroMinutosPedido = numeroMinutosPedido;
    }
}
