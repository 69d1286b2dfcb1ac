/*
 * Holds one featured-business entry parsed by Gson. Its JSON keys are capitalized ("Imagen",
 * "Nombre", "SucursalId", "EmpresaId"), except "favorito", so a catalog-style object does not fill
 * these fields. Each field has a void setter and a with* variant that sets the same field and
 * returns this so calls can be chained. All fields are boxed and stay null when their key is
 * missing.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EEmpresasDestacadosJSON {
    @Expose
    @SerializedName("Imagen")
    private String imagen;
    @Expose
    @SerializedName("Nombre")
    private String nombre;
    /**
     * Integer, so an entry without "SucursalId" leaves null, and unboxing it into an int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("SucursalId")
    private Integer sucursalId;
    @Expose
    @SerializedName("EmpresaId")
    private Integer empresaId;
    @Expose
    @SerializedName("favorito")
    private Boolean favorito;


    public Integer getEmpresaId() {
        return empresaId;
    }

    public void setEmpresaId(Integer empresaId) {
        this.empresaId = empresaId;
    }

    /**
     * Mutates this same instance and returns it; no copy is made, so chaining such as new
     * EEmpresasDestacadosJSON().withEmpresaId(5).withNombre(n) builds one object.
     */
    public EEmpresasDestacadosJSON withEmpresaId(Integer empresaId) {
        this.empresaId = empresaId;
        return this;
    }

    /**
     * 
     * @return
     *     The sucursalId
     */
    public Integer getSucursalId() {
        return sucursalId;
    }

    /**
     * 
     * @param sucursalId
     *     The SucursalId
     */
    public void setSucursalId(Integer sucursalId) {
        this.sucursalId = sucursalId;
    }

    public EEmpresasDestacadosJSON withSucursalId(Integer sucursalId) {
        this.sucursalId = sucursalId;
        return this;
    }

    /**
     * 
     * @return
     *     The imagen
     */
    public String getImagen() {
        return imagen;
    }

    /**
     * 
     * @param imagen
     *     The Imagen
     */
    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public EEmpresasDestacadosJSON withImagen(String imagen) {
        this.imagen = imagen;
        return this;
    }

    /**
     * 
     * @return
     *     The nombre
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * 
     * @param nombre
     *     The Nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public EEmpresasDestacadosJSON withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    /**
     * 
     * @return
     *     The favorito
     */
    public Boolean getFavorito() {
        return favorito;
    }

    /**
     * 
     * @param favorito
     *     The favorito
     */
    public void setFavorito(Boolean favorito) {
        this.favorito = favorito;
    }

    public EEmpresasDestacadosJSON withFavorito(Boolean favorito) {
        this.favorito = favorito;
        return this;
    }
}
