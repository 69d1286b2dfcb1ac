/*
 * Maps one JSON object onto fields through Gson, with each @SerializedName naming the exact key
 * read and written. Every numeric and boolean field uses a wrapper type, so a key missing or null
 * in the payload leaves null rather than 0 or false. The accessors only read or write fields.
 * sPrecio and sTiempo each have two getter/setter pairs over one shared field. The class does not
 * implement Serializable.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EEmpresaFiltroPrmcnesJSON {
    @SerializedName("sucursalid")
    @Expose
    private Integer sucursalid;
    /**
     * sPrecio (a String) and precios (a Double) come from different keys and are stored
     * independently; setting one never updates the other.
     */
    @SerializedName("sPrecio")
    @Expose
    private String sPrecio;
    @SerializedName("sTiempo")
    @Expose
    private String sTiempo;
    @SerializedName("sApertura")
    @Expose
    private String sApertura;
    @SerializedName("sHoraApertura")
    @Expose
    private String sHoraApertura;
    @SerializedName("idEmpresa")
    @Expose
    private Integer idEmpresa;
    @SerializedName("rubro")
    @Expose
    private String rubro;
    @SerializedName("idRubro")
    @Expose
    private Integer idRubro;

    @SerializedName("nombre")
    @Expose
    private String nombre;

    /**
     * calificacion and calificaron are separate Integer keys. Either may be null, so any
     * arithmetic on them, such as an average, must check both first.
     */
    @SerializedName("calificacion")
    @Expose
    private Integer calificacion;

    @SerializedName("calificaron")
    @Expose
    private Integer calificaron;

    @SerializedName("rutaImagen")
    @Expose
    private String rutaImagen;

    @SerializedName("categoriasEmpresa")
    @Expose
    private String categoriasEmpresa;

    /**
     * abierto and favorito are Boolean, so if (item.getAbierto()) throws NullPointerException when
     * the key is missing; Boolean.TRUE.equals(...) treats null as false instead.
     */
    @SerializedName("abierto")
    @Expose
    private Boolean abierto;

    @SerializedName("favorito")
    @Expose
    private Boolean favorito;

    /**
     * Double wrapper, so an absent distance reads as null. Sorting or comparing entries by this
     * value needs a rule for null entries.
     */
    @SerializedName("distancia")
    @Expose
    private Double distancia;

    @SerializedName("precios")
    @Expose
    private Double precios;

    @SerializedName("horarios")
    @Expose
    private String horarios;

    /**
     * getsPrecio and getSPrecio, and likewise the two sTiempo pairs, read and write the same
     * field. Gson sets fields directly, so neither accessor pair affects parsing.
     */
    public String getsPrecio() {
        return sPrecio;
    }

    public void setsPrecio(String sPrecio) {
        this.sPrecio = sPrecio;
    }

    public String getsTiempo() {
        return sTiempo;
    }

    public void setsTiempo(String sTiempo) {
        this.sTiempo = sTiempo;
    }

    public String getsApertura() {
        return sApertura;
    }

    public String getsHoraApertura() {
        return sHoraApertura;
    }

    public void setsHoraApertura(String sHoraApertura) {
        this.sHoraApertura = sHoraApertura;
    }

    public void setsApertura(String sApertura) {
        this.sApertura = sApertura;
    }

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getRubro() {
        return rubro;
    }

    public void setRubro(String rubro) {
        this.rubro = rubro;
    }

    public Integer getIdRubro() {
        return idRubro;
    }

    public void setIdRubro(Integer idRubro) {
        this.idRubro = idRubro;
    }

    public Integer getCalificacion() {
        return calificacion;
    }

    public void setCalificacion(Integer calificacion) {
        this.calificacion = calificacion;
    }

    public Integer getCalificaron() {
        return calificaron;
    }

    public void setCalificaron(Integer calificaron) {
        this.calificaron = calificaron;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRutaImagen() {
        return rutaImagen;
    }

    public void setRutaImagen(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }

    public String getCategoriasEmpresa() {
        return categoriasEmpresa;
    }

    public void setCategoriasEmpresa(String categoriasEmpresa) {
        this.categoriasEmpresa = categoriasEmpresa;
    }

    public Boolean getAbierto() {
        return abierto;
    }

    public void setAbierto(Boolean abierto) {
        this.abierto = abierto;
    }

    public Boolean getFavorito() {
        return favorito;
    }

    public void setFavorito(Boolean favorito) {
        this.favorito = favorito;
    }

    public Double getDistancia() {
        return distancia;
    }

    public void setDistancia(Double distancia) {
        this.distancia = distancia;
    }

    public Double getPrecios() {
        return precios;
    }

    public void setPrecios(Double precios) {
        this.precios = precios;
    }

    public String getHorarios() {
        return horarios;
    }

    public void setHorarios(String horarios) {
        this.horarios = horarios;
    }

    public String getSPrecio() {
        return sPrecio;
    }

    public void setSPrecio(String sPrecio) {
        this.sPrecio = sPrecio;
    }

    public String getSTiempo() {
        return sTiempo;
    }

    public void setSTiempo(String sTiempo) {
        this.sTiempo = sTiempo;
    }

    /**
     * The key "sucursalid" is all lowercase. It must match the payload's casing exactly, or the
     * value stays null.
     */
    public Integer getSucursalid() {
        return sucursalid;
    }

    public void setSucursalid(Integer sucursalid) {
        this.sucursalid = sucursalid;
    }



}
