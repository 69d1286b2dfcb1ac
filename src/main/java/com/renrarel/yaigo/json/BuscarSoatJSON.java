/*
 * Gson-mapped record for one lookup result. Every scalar field is bound to a JSON key by
 * @SerializedName, and listaCuenta holds nested ListaCuenta entries read from the "ListaCuenta"
 * array. Getters and setters pass values straight through without checks. The class and its nested
 * type implement Serializable, so a populated instance can be written through Java serialization,
 * for example as an Intent extra, as long as the list object is itself serializable, as the
 * ArrayList that Gson builds is.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BuscarSoatJSON implements Serializable {
    /**
     * Numeric fields keep 0 when their key is absent. A quoted number is still read, but
     * non-numeric text makes Gson throw JsonSyntaxException.
     */
    @SerializedName("tipo")
    @Expose
    public int tipo;

    /**
     * Kept as a String, unlike the int nroOperacion, so any id text is taken unchanged.
     */
    @SerializedName("idOperativo")
    @Expose
    public String idOperativo;

    @SerializedName("nroOperacion")
    @Expose
    public int nroOperacion;

    /**
     * Stored as an int, so the JSON value must be a whole number that fits in 32 bits, or parsing
     * fails.
     */
    @SerializedName("fechaOperativa")
    @Expose
    public int fechaOperativa;

    @SerializedName("cuenta")
    @Expose
    public String cuenta;

    @SerializedName("nombre")
    @Expose
    public String nombre;

    @SerializedName("detalle")
    @Expose
    public String detalle;

    @SerializedName("servicio")
    @Expose
    public int servicio;

    @SerializedName("descServicio")
    @Expose
    public String descServicio;

    @SerializedName("nroItem")
    @Expose
    public String nroItem;

    @SerializedName("descItem")
    @Expose
    public String descItem;

    /**
     * A String here, while ListaCuenta.moneda is an int, so the two cannot be compared without
     * converting.
     */
    @SerializedName("moneda")
    @Expose
    public String moneda;

    @SerializedName("dependeDeItem")
    @Expose
    public String dependeDeItem;

    /**
     * This key starts with a capital L, unlike the other keys. Matching is case-sensitive, so a
     * lowercase listaCuenta key in the JSON would leave this field null.
     */
    @SerializedName("ListaCuenta")
    @Expose
    public List<ListaCuenta> listaCuenta;

    /**
     * Parsed as a double, so a value such as 12.5 keeps its fraction but is subject to binary
     * rounding.
     */
    @SerializedName("monto")
    @Expose
    public double monto;

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getIdOperativo() {
        return idOperativo;
    }

    public void setIdOperativo(String idOperativo) {
        this.idOperativo = idOperativo;
    }

    public int getNroOperacion() {
        return nroOperacion;
    }

    public void setNroOperacion(int nroOperacion) {
        this.nroOperacion = nroOperacion;
    }

    public int getFechaOperativa() {
        return fechaOperativa;
    }

    public void setFechaOperativa(int fechaOperativa) {
        this.fechaOperativa = fechaOperativa;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public int getServicio() {
        return servicio;
    }

    public void setServicio(int servicio) {
        this.servicio = servicio;
    }

    public String getDescServicio() {
        return descServicio;
    }

    public void setDescServicio(String descServicio) {
        this.descServicio = descServicio;
    }

    public String getNroItem() {
        return nroItem;
    }

    public void setNroItem(String nroItem) {
        this.nroItem = nroItem;
    }

    public String getDescItem() {
        return descItem;
    }

    public void setDescItem(String descItem) {
        this.descItem = descItem;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getDependeDeItem() {
        return dependeDeItem;
    }

    public void setDependeDeItem(String dependeDeItem) {
        this.dependeDeItem = dependeDeItem;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<ListaCuenta> getListaCuenta() {
        return listaCuenta;
    }

    public void setListaCuenta(List<ListaCuenta> listaCuenta) {
        this.listaCuenta = listaCuenta;
    }

    /**
     * Static, so Gson and callers can create entries without an enclosing BuscarSoatJSON. It
     * repeats several of the outer class's keys for each list entry.
     */
    public static class ListaCuenta implements Serializable {

        @SerializedName("cuenta")
        @Expose
        public String cuenta;

        @SerializedName("nombre")
        @Expose
        public String nombre;

        @SerializedName("detalle")
        @Expose
        public String detalle;

        /**
         * An int, unlike the outer String moneda, so non-numeric text under this key throws during
         * parsing.
         */
        @SerializedName("moneda")
        @Expose
        public int moneda;

        @SerializedName("servicio")
        @Expose
        public int servicio;

        @SerializedName("descServicio")
        @Expose
        public String descServicio;

        public String getCuenta() {
            return cuenta;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String getDetalle() {
            return detalle;
        }

        public void setDetalle(String detalle) {
            this.detalle = detalle;
        }

        public int getMoneda() {
            return moneda;
        }

        public void setMoneda(int moneda) {
            this.moneda = moneda;
        }

        public int getServicio() {
            return servicio;
        }

        public void setServicio(int servicio) {
            this.servicio = servicio;
        }

        public String getDescServicio() {
            return descServicio;
        }

        public void setDescServicio(String descServicio) {
            this.descServicio = descServicio;
        }
    }
}
