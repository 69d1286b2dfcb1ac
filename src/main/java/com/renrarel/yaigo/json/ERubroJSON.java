/*
 * Holds one rubro entry as read from JSON. It carries image paths for several states, active and
 * operation flags, an estimated time, a message for when there is no operation, and how its
 * content should be opened. Gson fills the annotated fields from their keys. The constructor
 * builds an entry with only an inactive image. isShowInModal is a client-side flag that starts as
 * true.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ERubroJSON {

    @SerializedName("idrubro")
    @Expose
    private Integer idrubro;
    @SerializedName("nombre")
    @Expose
    private String nombre;
    @SerializedName("descripcion")
    @Expose
    private String descripcion;
    @SerializedName("rutaimagen")
    @Expose
    private String rutaimagen;
    @SerializedName("rutaimagenActiva")
    @Expose
    private String rutaimagenActiva;
    @SerializedName("rutaimagenInactiva")
    @Expose
    private String rutaimagenInactiva;
    @SerializedName("rutaimagenGeneral")
    @Expose
    private String rutaimagenGeneral;
    /**
     * Key casing differs across fields (Activo, ImagenOperacion and MensajeSinOperacion against
     * lowercase or camel case elsewhere), and each must match the server exactly, including
     * realacionadas as spelled.
     */
    @SerializedName("Activo")
    @Expose
    private Boolean activo;
    @SerializedName("realacionadas")
    @Expose
    private Boolean realacionadas;
    @SerializedName("operacionActiva")
    @Expose
    private Boolean operacionActiva;
    @SerializedName("tiempoEstimado")
    @Expose
    private String tiempoEstimado;
    @SerializedName("ImagenOperacion")
    @Expose
    private String ImagenOperacion;
    @SerializedName("operaciondisponible")
    @Expose
    private Boolean operaciondisponible;
    @SerializedName("MensajeSinOperacion")
    @Expose
    private String MensajeSinOperacion;
    /**
     * tipoVista and abrirUrlContenidoInterno are primitives, so a missing key leaves 0 and false,
     * whereas the Boolean fields above stay null.
     */
    @SerializedName("tipoVista")
    @Expose
    private int tipoVista;
    @SerializedName("abrirUrlContenidoInterno")
    @Expose
    private boolean abrirUrlContenidoInterno;
    @SerializedName("urlContenido")
    @Expose
    private String urlContenido;
    private Boolean isShowInModal = true;


    public int getTipoVista() {
        return tipoVista;
    }

    public void setTipoVista(int tipoVista) {
        this.tipoVista = tipoVista;
    }

    public boolean isAbrirUrlContenidoInterno() {
        return abrirUrlContenidoInterno;
    }

    public void setAbrirUrlContenidoInterno(boolean abrirUrlContenidoInterno) {
        this.abrirUrlContenidoInterno = abrirUrlContenidoInterno;
    }

    public String getUrlContenido() {
        return urlContenido;
    }

    public void setUrlContenido(String urlContenido) {
        this.urlContenido = urlContenido;
    }

    /**
     * Returns the Boolean itself, so a caller unboxing it gets a NullPointerException if it was
     * set to null.
     */
    public Boolean getShowInModal() {
        return isShowInModal;
    }

    public void setShowInModal(Boolean showInModal) {
        isShowInModal = showInModal;
    }

    /**
     * Builds an entry with only the inactive image set and activo forced to false. Every other
     * reference field stays null and tipoVista is 0 until set.
     */
    public ERubroJSON(String rutaimagenInactiva) {
        this.rutaimagenInactiva = rutaimagenInactiva;
        this.activo=false;
    }

    public String getMensajeSinOperacion() {
        return MensajeSinOperacion;
    }

    public void setMensajeSinOperacion(String mensajeSinOperacion) {
        MensajeSinOperacion = mensajeSinOperacion;
    }

    public Boolean getOperaciondisponible() {
        return operaciondisponible;
    }

    public void setOperaciondisponible(Boolean operaciondisponible) {
        this.operaciondisponible = operaciondisponible;
    }

    public String getImagenOperacion() {
        return ImagenOperacion;
    }

    public void setImagenOperacion(String imagenOperacion) {
        ImagenOperacion = imagenOperacion;
    }

    public String getTiempoEstimado() {
        return tiempoEstimado;
    }

    public void setTiempoEstimado(String tiempoEstimado) {
        this.tiempoEstimado = tiempoEstimado;
    }

    public Boolean getOperacionActiva() {
        return operacionActiva;
    }

    public void setOperacionActiva(Boolean operacionActiva) {
        this.operacionActiva = operacionActiva;
    }

    public Boolean getRealacionadas() {
        return realacionadas;
    }

    public void setRealacionadas(Boolean realacionadas) {
        this.realacionadas = realacionadas;
    }

    public Integer getIdrubro() {
        return idrubro;
    }

    public void setIdrubro(Integer idrubro) {
        this.idrubro = idrubro;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getRutaimagen() {
        return rutaimagen;
    }

    public void setRutaimagen(String rutaimagen) {
        this.rutaimagen = rutaimagen;
    }

    public String getRutaimagenActiva() {
        return rutaimagenActiva;
    }

    public void setRutaimagenActiva(String rutaimagenActiva) {
        this.rutaimagenActiva = rutaimagenActiva;
    }

    public String getRutaimagenInactiva() {
        return rutaimagenInactiva;
    }

    public void setRutaimagenInactiva(String rutaimagenInactiva) {
        this.rutaimagenInactiva = rutaimagenInactiva;
    }

    public String getRutaimagenGeneral() {
        return rutaimagenGeneral;
    }

    public void setRutaimagenGeneral(String rutaimagenGeneral) {
        this.rutaimagenGeneral = rutaimagenGeneral;
    }

    /**
     * Objects built through the constructor start at false. Otherwise the value is whatever Activo
     * held in the JSON or was last passed to setActivo, which may be null.
     */
    public Boolean getActivo() {
        return activo;
    }

    public void setActivo(Boolean activo) {
        this.activo = activo;
    }

}
