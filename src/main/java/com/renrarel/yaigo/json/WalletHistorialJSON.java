/*
 * Holds one wallet history entry read by Gson: an id, creation and display dates, a detail text, a
 * slug, an amount, a balance and an action string. Getters and setters only read or replace the
 * public fields.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletHistorialJSON {

    @SerializedName("idWallet")
    @Expose
    public int idWallet;

    /**
     * Both date fields stay the text sent in the response; Gson does no date parsing for String
     * fields.
     */
    @SerializedName("fechaCreado")
    @Expose
    public String fechaCreado;

    @SerializedName("detalle")
    @Expose
    public String detalle;

    @SerializedName("slug")
    @Expose
    public String slug;

    /**
     * Gson reads the JSON number into a binary double, and a missing key leaves 0.0 for both monto
     * and saldo.
     */
    @SerializedName("monto")
    @Expose
    public double monto;

    @SerializedName("saldo")
    @Expose
    public double saldo;

    @SerializedName("fecha")
    @Expose
    public String fecha;

    /**
     * Kept as received text; this class applies no fixed set of values to it.
     */
    @SerializedName("accion")
    @Expose
    public String accion;

    public int getIdWallet() {
        return idWallet;
    }

    public void setIdWallet(int idWallet) {
        this.idWallet = idWallet;
    }

    public String getFechaCreado() {
        return fechaCreado;
    }

    public void setFechaCreado(String fechaCreado) {
        this.fechaCreado = fechaCreado;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }
}
