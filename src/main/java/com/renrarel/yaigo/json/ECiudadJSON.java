/*
 * Holds two groups of fields in one class. One group is a place: the city id and name, the country
 * and the department. The other is an account: servicio, moneda, cuenta, its name, detalle and
 * descServicio. Each constructor fills only part of the fields and leaves the rest at 0 or null.
 * Gson fills whichever keys the JSON carries.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ECiudadJSON {

    @Expose
    @SerializedName("CiudadId")
    public int CiudadId;
    @Expose
    @SerializedName("PaisId")
    public int PaisId;
    @Expose
    @SerializedName("PaisNombre")
    public String PaisNombre;
    /**
     * JSON keys are case-sensitive, so "Nombre" fills this field while lowercase "nombre" fills
     * nombrecuenta.
     */
    @Expose
    @SerializedName("Nombre")
    public String Nombre;
    @Expose
    @SerializedName("DepartamentoId")
    public int DepartamentoId;
    @Expose
    @SerializedName("Departamento")
    public String Departamento;

    /**
     * First field of the account group; the seven-argument constructor sets these account fields,
     * and the two-argument one does not.
     */
    @Expose
    @SerializedName("servicio")
    public int servicio;
    @Expose
    @SerializedName("moneda")
    public int moneda;
    @Expose
    @SerializedName("cuenta")
    public String cuenta;
    /**
     * The field name differs from its key: JSON "nombre" lands here, not in Nombre.
     */
    @Expose
    @SerializedName("nombre")
    public String nombrecuenta;
    @Expose
    @SerializedName("detalle")
    public String detalle;
    @Expose
    @SerializedName("descServicio")
    public String descServicio;


    /**
     * Leaves every int at 0 and every string null until something sets them.
     */
    public ECiudadJSON() {

    }

    /**
     * Place-only constructor; the country, department and account fields stay 0 or null.
     */
    public ECiudadJSON(int ciudadId, String nombre) {
        this.CiudadId = ciudadId;
        this.Nombre = nombre;
    }

    /**
     * Argument order is not field order. The last argument goes to Nombre and the second to
     * nombrecuenta, so new ECiudadJSON("c", "A", "d", 1, 2, "s", "B") gives getNombre() "B" and
     * getNombrecuenta() "A". CiudadId, PaisId and DepartamentoId stay 0.
     */
    public ECiudadJSON(String cuenta, String nombrecuenta, String detalle, int servicio, int moneda, String descServicio, String nombre) {
        this.cuenta = cuenta;
        this.nombrecuenta = nombrecuenta;
        this.servicio = servicio;
        this.moneda = moneda;
        this.detalle = detalle;
        this.descServicio = descServicio;
        this.Nombre = nombre;
    }

    public String getNombrecuenta() {
        return nombrecuenta;
    }

    public void setNombrecuenta(String nombrecuenta) {
        this.nombrecuenta = nombrecuenta;
    }

    public int getCiudadId() {
        return CiudadId;
    }

    public void setCiudadId(int ciudadId) {
        CiudadId = ciudadId;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public int getPaisId() {
        return PaisId;
    }

    public void setPaisId(int paisId) {
        PaisId = paisId;
    }

    public String getPaisNombre() {
        return PaisNombre;
    }

    public void setPaisNombre(String paisNombre) {
        PaisNombre = paisNombre;
    }

    public int getDepartamentoId() {
        return DepartamentoId;
    }

    public void setDepartamentoId(int departamentoId) {
        DepartamentoId = departamentoId;
    }

    public String getDepartamento() {
        return Departamento;
    }

    public void setDepartamento(String departamento) {
        Departamento = departamento;
    }

    public int getServicio() {
        return servicio;
    }

    public void setServicio(int servicio) {
        this.servicio = servicio;
    }

    public int getMoneda() {
        return moneda;
    }

    public void setMoneda(int moneda) {
        this.moneda = moneda;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getDescServicio() {
        return descServicio;
    }

    public void setDescServicio(String descServicio) {
        this.descServicio = descServicio;
    }
}
