/*
 * Holds one promoted product offered in a city, as Gson reads it from JSON, together with the
 * selling company, its presentations and a share link. Gson fills the fields directly from the
 * keys named in @SerializedName. The getters and setters only expose those values to the rest of
 * the app. The object can also go through Java serialization because it implements Serializable.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every element of presentaciones must itself be serializable, otherwise writing this object with
 * Java serialization throws NotSerializableException.
 */
public class EPromocionCiudadJSON implements Serializable {

    /**
     * Integer and Boolean fields stay null when the server omits the key, so callers that unbox
     * them, for example if (getTieneDescuento()), must check for null first.
     */
    @SerializedName("EmpresaId")
    @Expose
    private Integer empresaId;
    @SerializedName("EmpresaNombre")
    @Expose
    private String empresaNombre;
    @SerializedName("EmpresaImagen")
    @Expose
    private String empresaImagen;
    @SerializedName("ProductoId")
    @Expose
    private Integer productoId;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    /**
     * PrecioAnterior and PorcentajeDescuento arrive as text and are kept as text, so any
     * arithmetic on them needs parsing by the caller.
     */
    @SerializedName("PrecioAnterior")
    @Expose
    private String precioAnterior;
    @SerializedName("PorcentajeDescuento")
    @Expose
    private String porcentajeDescuento;
    @SerializedName("TieneDescuento")
    @Expose
    private Boolean tieneDescuento;
    @SerializedName("ReferenciaPrecios")
    @Expose
    private String referenciaPrecios;
    @SerializedName("Imagen")
    @Expose
    private String imagen;
    @SerializedName("Habilitado")
    @Expose
    private Boolean habilitado;
    /**
     * Gson assigns this list only when Presentaciones is present in the JSON; a response without
     * that key leaves it null rather than an empty list.
     */
    @SerializedName("Presentaciones")
    @Expose
    private List<EPresentacione> presentaciones = null;
    /**
     * The JSON key is spelled SurcursalId, and changing the annotation value would stop Gson from
     * filling this field.
     */
    @SerializedName("SurcursalId")
    @Expose
    private Integer surcursalId;

    @SerializedName("UrlShared")
    @Expose
    private String urlShared;
    /**
     * Unlike the other flags this is a primitive, so a missing Favorito key reads as false rather
     * than null. Gson binds by field and key, so the capital F only affects how the getter and
     * setter refer to it.
     */
    @SerializedName("Favorito")
    @Expose
    private boolean Favorito;

    public boolean isFavorito() {
        return Favorito;
    }

    public void setFavorito(boolean favorito) {
        Favorito = favorito;
    }

    public String getUrlShared() {
        return urlShared;
    }

    public void setUrlShared(String urlShared) {
        this.urlShared = urlShared;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getEmpresaId() {
        return empresaId;
    }

    public void setEmpresaId(Integer empresaId) {
        this.empresaId = empresaId;
    }

    public String getEmpresaNombre() {
        return empresaNombre;
    }

    public void setEmpresaNombre(String empresaNombre) {
        this.empresaNombre = empresaNombre;
    }

    public String getEmpresaImagen() {
        return empresaImagen;
    }

    public void setEmpresaImagen(String empresaImagen) {
        this.empresaImagen = empresaImagen;
    }

    public Integer getProductoId() {
        return productoId;
    }

    public void setProductoId(Integer productoId) {
        this.productoId = productoId;
    }

    public String getPrecioAnterior() {
        return precioAnterior;
    }

    public void setPrecioAnterior(String precioAnterior) {
        this.precioAnterior = precioAnterior;
    }

    public String getPorcentajeDescuento() {
        return porcentajeDescuento;
    }

    public void setPorcentajeDescuento(String porcentajeDescuento) {
        this.porcentajeDescuento = porcentajeDescuento;
    }

    public Boolean getTieneDescuento() {
        return tieneDescuento;
    }

    public void setTieneDescuento(Boolean tieneDescuento) {
        this.tieneDescuento = tieneDescuento;
    }

    public String getReferenciaPrecios() {
        return referenciaPrecios;
    }

    public void setReferenciaPrecios(String referenciaPrecios) {
        this.referenciaPrecios = referenciaPrecios;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public List<EPresentacione> getPresentaciones() {
        return presentaciones;
    }

    public void setPresentaciones(List<EPresentacione> presentaciones) {
        this.presentaciones = presentaciones;
    }

    public Integer getSurcursalId() {
        return surcursalId;
    }

    public void setSurcursalId(Integer surcursalId) {
        this.surcursalId = surcursalId;
    }
}
