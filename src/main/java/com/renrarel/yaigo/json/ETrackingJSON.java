/*
 * Carries one location reading for a user as a JSON object that Gson builds or reads: a user id,
 * coordinates, altitude, precision, speed, a timestamp string and an availability flag.
 * Coordinates and the timestamp stay strings, so no parsing or formatting happens here. Most
 * fields have a getter, a void setter and a with method that returns this so calls chain on one
 * instance.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ETrackingJSON {
    @SerializedName("idusuario")
    @Expose
    private Integer idusuario;
    @SerializedName("latitud")
    @Expose
    private String latitud;
    @SerializedName("longitud")
    @Expose
    private String longitud;
    @SerializedName("altitud")
    @Expose
    private String altitud;
    /**
     * Object-typed: Gson keeps whatever JSON type arrives (a Double for a number, a String for
     * text, or null) and writes back whichever value was set.
     */
    @SerializedName("precision")
    @Expose
    private Object precision;
    @SerializedName("velocidad")
    @Expose
    private Object velocidad;
    /**
     * Kept as the raw string from the JSON; nothing here parses it or checks its format.
     */
    @SerializedName("fechaseguimiento")
    @Expose
    private String fechaseguimiento;
    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing it directly would throw
     * NullPointerException.
     */
    @SerializedName("disponibilidad")
    @Expose
    private Boolean disponibilidad;

    public Integer getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(Integer idusuario) {
        this.idusuario = idusuario;
    }

    public ETrackingJSON withIdusuario(Integer idusuario) {
        this.idusuario = idusuario;
        return this;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public ETrackingJSON withLatitud(String latitud) {
        this.latitud = latitud;
        return this;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public ETrackingJSON withLongitud(String longitud) {
        this.longitud = longitud;
        return this;
    }

    /**
     * Returns the String held in altitud with the static type Object, so callers reading it as
     * text need a cast or toString().
     */
    public Object getAltitud() {
        return altitud;
    }

    public void setAltitud(String altitud) {
        this.altitud = altitud;
    }

    public Object getPrecision() {
        return precision;
    }

    public void setPrecision(Object precision) {
        this.precision = precision;
    }

    public ETrackingJSON withPrecision(Object precision) {
        this.precision = precision;
        return this;
    }

    public Object getVelocidad() {
        return velocidad;
    }

    public void setVelocidad(Object velocidad) {
        this.velocidad = velocidad;
    }

    public ETrackingJSON withVelocidad(Object velocidad) {
        this.velocidad = velocidad;
        return this;
    }

    public String getFechaseguimiento() {
        return fechaseguimiento;
    }

    public void setFechaseguimiento(String fechaseguimiento) {
        this.fechaseguimiento = fechaseguimiento;
    }

    public ETrackingJSON withFechaseguimiento(String fechaseguimiento) {
        this.fechaseguimiento = fechaseguimiento;
        return this;
    }

    public Boolean getDisponibilidad() {
        return disponibilidad;
    }

    public void setDisponibilidad(Boolean disponibilidad) {
        this.disponibilidad = disponibilidad;
    }

    public ETrackingJSON withDisponibilidad(Boolean disponibilidad) {
        this.disponibilidad = disponibilidad;
        return this;
    }
}
