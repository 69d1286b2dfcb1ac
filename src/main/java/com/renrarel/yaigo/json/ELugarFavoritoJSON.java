/*
 * Maps a single JSON object of twelve keys onto private fields through Gson and back. The fields
 * cover two identifiers, longitud and latitud as text, several descriptive strings, two Boolean
 * flags and two fecha values kept as text. Every field has a getter, a setter and a with method,
 * and the with variants store the value and return the same instance so several can be chained in
 * one expression. Gson reads and writes the fields directly, so the JSON keys come only from the
 * @SerializedName values, whatever the accessor names are.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ELugarFavoritoJSON {

    @SerializedName("idLugar")
    @Expose
    private Integer idLugar;
    /**
     * The JSON key is all lower case, "idpersona". Gson matches keys exactly, so "idPersona" in
     * the input would not fill this field.
     */
    @SerializedName("idpersona")
    @Expose
    private Integer idpersona;
    /**
     * Longitud and latitud are stored as Strings, so no number parsing or range check happens
     * here. A caller that needs a double must convert it, for example with
     * Double.parseDouble(getLatitud()).
     */
    @SerializedName("longitud")
    @Expose
    private String longitud;
    @SerializedName("latitud")
    @Expose
    private String latitud;
    @SerializedName("direccion")
    @Expose
    private String direccion;
    @SerializedName("referencia")
    @Expose
    private String referencia;
    /**
     * Tied to the capitalised key "Alias", while the field and its accessors use lower case.
     */
    @SerializedName("Alias")
    @Expose
    private String alias;
    @SerializedName("nro")
    @Expose
    private String nro;
    @SerializedName("estado")
    @Expose
    private Boolean estado;
    /**
     * Both fecha fields are plain text, and any date format is left to whoever produces or reads
     * them.
     */
    @SerializedName("fechacreacion")
    @Expose
    private String fechacreacion;
    @SerializedName("fechaedicion")
    @Expose
    private String fechaedicion;
    /**
     * The snake_case key "cambiar_estado" maps to the camelCase field, and this flag is separate
     * from estado. Both flags are boxed, so either can be null.
     */
    @SerializedName("cambiar_estado")
    @Expose
    private Boolean cambiarEstado;

    public Integer getIdLugar() {
        return idLugar;
    }

    public void setIdLugar(Integer idLugar) {
        this.idLugar = idLugar;
    }

    public ELugarFavoritoJSON withIdLugar(Integer idLugar) {
        this.idLugar = idLugar;
        return this;
    }

    public Integer getIdpersona() {
        return idpersona;
    }

    public void setIdpersona(Integer idpersona) {
        this.idpersona = idpersona;
    }

    public ELugarFavoritoJSON withIdpersona(Integer idpersona) {
        this.idpersona = idpersona;
        return this;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public ELugarFavoritoJSON withLongitud(String longitud) {
        this.longitud = longitud;
        return this;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public ELugarFavoritoJSON withLatitud(String latitud) {
        this.latitud = latitud;
        return this;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public ELugarFavoritoJSON withDireccion(String direccion) {
        this.direccion = direccion;
        return this;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public ELugarFavoritoJSON withReferencia(String referencia) {
        this.referencia = referencia;
        return this;
    }

    /**
     * These accessor names put a lower-case letter after get, set and with, unlike the other
     * members. Gson is unaffected because it works on fields.
     */
    public String getalias() {
        return alias;
    }

    public void setalias(String alias) {
        this.alias = alias;
    }

    public ELugarFavoritoJSON withalias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getnro() {
        return nro;
    }

    public void setnro(String nro) {
        this.nro = nro;
    }

    public ELugarFavoritoJSON withnro(String nro) {
        this.nro = nro;
        return this;
    }

    public Boolean getEstado() {
        return estado;
    }

    public void setEstado(Boolean estado) {
        this.estado = estado;
    }

    public ELugarFavoritoJSON withEstado(Boolean estado) {
        this.estado = estado;
        return this;
    }

    public String getFechacreacion() {
        return fechacreacion;
    }

    public void setFechacreacion(String fechacreacion) {
        this.fechacreacion = fechacreacion;
    }

    public ELugarFavoritoJSON withFechacreacion(String fechacreacion) {
        this.fechacreacion = fechacreacion;
        return this;
    }

    public String getFechaedicion() {
        return fechaedicion;
    }

    public void setFechaedicion(String fechaedicion) {
        this.fechaedicion = fechaedicion;
    }

    public ELugarFavoritoJSON withFechaedicion(String fechaedicion) {
        this.fechaedicion = fechaedicion;
        return this;
    }

    public Boolean getCambiarEstado() {
        return cambiarEstado;
    }

    public void setCambiarEstado(Boolean cambiarEstado) {
        this.cambiarEstado = cambiarEstado;
    }

    public ELugarFavoritoJSON withCambiarEstado(Boolean cambiarEstado) {
        this.cambiarEstado = cambiarEstado;
        return this;
    }

}
