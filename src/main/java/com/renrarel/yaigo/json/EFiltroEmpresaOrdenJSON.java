/*
 * Holds one company entry used when filtering or ordering companies, parsed by Gson from JSON. Its
 * eleven keys, from idEmpresa through distancia, all also appear in the catalog class. Gson skips
 * JSON keys that have no matching field, so a fuller catalog object can be read into this type and
 * only these keys are kept. Each field has a getter, a void setter and a with* method that sets
 * the field and returns this for chaining. All fields are boxed, so any missing key leaves null.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EFiltroEmpresaOrdenJSON {

    @Expose
    @SerializedName("idEmpresa")
    private Integer idEmpresa;
    @Expose
    @SerializedName("rubro")
    private String rubro;
    @Expose
    @SerializedName("idRubro")
    private Integer idRubro;
    /**
     * calificacion and calificaron are separate Integers from separate keys; no average or ratio
     * is computed from them here.
     */
    @Expose
    @SerializedName("calificacion")
    private Integer calificacion;
    @Expose
    @SerializedName("calificaron")
    private Integer calificaron;
    @Expose
    @SerializedName("nombre")
    private String nombre;
    @Expose
    @SerializedName("rutaImagen")
    private String rutaImagen;
    @Expose
    @SerializedName("categoriasEmpresa")
    private String categoriasEmpresa;
    /**
     * Boolean, so a missing "abierto" leaves null. Code that filters with if (getAbierto()) throws
     * NullPointerException for that entry, while Boolean.TRUE.equals(getAbierto()) treats it as
     * closed.
     */
    @Expose
    @SerializedName("abierto")
    private Boolean abierto;
    @Expose
    @SerializedName("favorito")
    private Boolean favorito;
    /**
     * Double distance stored as received, or null if absent. A comparator sorting by it must
     * handle null, because unboxing a null Double throws.
     */
    @Expose
    @SerializedName("distancia")
    private Double distancia;
    /**
     * 
     * @return
     *     The idEmpresa
     */
    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    /**
     * 
     * @param idEmpresa
     *     The idEmpresa
     */
    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    /**
     * Sets idEmpresa on this instance and returns the same object, so several with* calls can be
     * chained into one statement while building a filter entry.
     */
    public EFiltroEmpresaOrdenJSON withIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
        return this;
    }

    /**
     * 
     * @return
     *     The rubro
     */
    public String getRubro() {
        return rubro;
    }

    /**
     * 
     * @param rubro
     *     The rubro
     */
    public void setRubro(String rubro) {
        this.rubro = rubro;
    }

    public EFiltroEmpresaOrdenJSON withRubro(String rubro) {
        this.rubro = rubro;
        return this;
    }

    /**
     * 
     * @return
     *     The idRubro
     */
    public Integer getIdRubro() {
        return idRubro;
    }

    /**
     * 
     * @param idRubro
     *     The idRubro
     */
    public void setIdRubro(Integer idRubro) {
        this.idRubro = idRubro;
    }

    public EFiltroEmpresaOrdenJSON withIdRubro(Integer idRubro) {
        this.idRubro = idRubro;
        return this;
    }

    /**
     * 
     * @return
     *     The calificacion
     */
    public Integer getCalificacion() {
        return calificacion;
    }

    /**
     * 
     * @param calificacion
     *     The calificacion
     */
    public void setCalificacion(Integer calificacion) {
        this.calificacion = calificacion;
    }

    public EFiltroEmpresaOrdenJSON withCalificacion(Integer calificacion) {
        this.calificacion = calificacion;
        return this;
    }

    /**
     * 
     * @return
     *     The calificaron
     */
    public Integer getCalificaron() {
        return calificaron;
    }

    /**
     * 
     * @param calificaron
     *     The calificaron
     */
    public void setCalificaron(Integer calificaron) {
        this.calificaron = calificaron;
    }

    public EFiltroEmpresaOrdenJSON withCalificaron(Integer calificaron) {
        this.calificaron = calificaron;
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
     *     The nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public EFiltroEmpresaOrdenJSON withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    /**
     * 
     * @return
     *     The rutaImagen
     */
    public String getRutaImagen() {
        return rutaImagen;
    }

    /**
     * 
     * @param rutaImagen
     *     The rutaImagen
     */
    public void setRutaImagen(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }

    public EFiltroEmpresaOrdenJSON withRutaImagen(String rutaImagen) {
        this.rutaImagen = rutaImagen;
        return this;
    }

    /**
     * 
     * @return
     *     The categoriasEmpresa
     */
    public String getCategoriasEmpresa() {
        return categoriasEmpresa;
    }

    /**
     * 
     * @param categoriasEmpresa
     *     The categoriasEmpresa
     */
    public void setCategoriasEmpresa(String categoriasEmpresa) {
        this.categoriasEmpresa = categoriasEmpresa;
    }

    public EFiltroEmpresaOrdenJSON withCategoriasEmpresa(String categoriasEmpresa) {
        this.categoriasEmpresa = categoriasEmpresa;
        return this;
    }

    /**
     * 
     * @return
     *     The abierto
     */
    public Boolean getAbierto() {
        return abierto;
    }

    /**
     * 
     * @param abierto
     *     The abierto
     */
    public void setAbierto(Boolean abierto) {
        this.abierto = abierto;
    }

    /**
     * Same behaviour as setAbierto, but it returns this; passing null is allowed and clears the
     * flag to null.
     */
    public EFiltroEmpresaOrdenJSON withAbierto(Boolean abierto) {
        this.abierto = abierto;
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

    public EFiltroEmpresaOrdenJSON withFavorito(Boolean favorito) {
        this.favorito = favorito;
        return this;
    }

    /**
     * 
     * @return
     *     The distancia
     */
    public Double getDistancia() {
        return distancia;
    }

    /**
     * 
     * @param distancia
     *     The distancia
     */
    public void setDistancia(Double distancia) {
        this.distancia = distancia;
    }

    /**
     * Last of the chained setters; like the others it overwrites any earlier value without
     * validation, so a negative or NaN distance is stored unchanged.
     */
    public EFiltroEmpresaOrdenJSON withDistancia(Double distancia) {
        this.distancia = distancia;
        return this;
    }


}
