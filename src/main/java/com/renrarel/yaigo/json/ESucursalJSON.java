/*
 * Maps a JSON payload holding a company id and a list of its branches into plain Java objects that
 * Gson fills and reads by reflection. Each field carries @SerializedName with its exact JSON key
 * plus @Expose, so the mapping still holds when Gson is built to skip fields without @Expose. The
 * outer object holds a list of Sucursale, and each Sucursale can hold one nested Empresa, giving a
 * three-level tree that mirrors the JSON nesting. Every field has a getter, a void setter and a
 * with method that sets the value and returns the same instance so calls can be chained. No method
 * validates or converts a value, and fields whose keys are absent stay null.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level object of the payload; it has only the implicit no-argument constructor, so Gson
 * builds it empty and then sets fields by reflection.
 */
public class ESucursalJSON {
    /**
     * The same JSON key "idEmpresa" also appears inside each nested Empresa; the two values are
     * read independently and nothing here checks that they agree.
     */
    @SerializedName("idEmpresa")
    @Expose
    private Integer idEmpresa;
    /**
     * When the "sucursales" key is missing or JSON null this stays null rather than becoming an
     * empty list, so callers must check before iterating; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("sucursales")
    @Expose
    private List<Sucursale> sucursales = null;

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    /**
     * Returns this instead of a new object, so new
     * ESucursalJSON().withIdEmpresa(5).withSucursales(list) mutates and yields one single
     * instance.
     */
    public ESucursalJSON withIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
        return this;
    }

    /**
     * Returns the stored list reference itself, so adding or removing through the result changes
     * this object's contents.
     */
    public List<Sucursale> getSucursales() {
        return sucursales;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through here as well.
     */
    public void setSucursales(List<Sucursale> sucursales) {
        this.sucursales = sucursales;
    }

    public ESucursalJSON withSucursales(List<Sucursale> sucursales) {
        this.sucursales = sucursales;
        return this;
    }

    /**
     * One entry of the "sucursales" array; as a non-static inner class it needs an enclosing
     * ESucursalJSON when created in Java code, as in outer.new Sucursale().
     */
    public class Sucursale {

        @SerializedName("idsucursal")
        @Expose
        private Integer idsucursal;
        /**
         * Typed as Object, so Gson stores whatever JSON type arrives: a String for text, a Double
         * for a number, a map for an object, a list for an array, or null; callers must check the
         * runtime type before casting.
         */
        @SerializedName("nombreempresa")
        @Expose
        private Object nombreempresa;
        @SerializedName("nombresucursal")
        @Expose
        private String nombresucursal;
        @SerializedName("telefonosucursal")
        @Expose
        private String telefonosucursal;
        @SerializedName("movilsucursal")
        @Expose
        private String movilsucursal;
        @SerializedName("direccion")
        @Expose
        private String direccion;
        /**
         * Coordinates stay text exactly as received; numeric use needs a parse such as
         * Double.parseDouble, which throws NumberFormatException on non-numeric text and
         * NullPointerException when the key was absent.
         */
        @SerializedName("latitud")
        @Expose
        private String latitud;
        @SerializedName("longitud")
        @Expose
        private String longitud;
        /**
         * Boxed Boolean: null when the key is absent or JSON null, so if (s.getPermitedelivery())
         * would throw NullPointerException in that case, while
         * Boolean.TRUE.equals(s.getPermitedelivery()) treats null as false. The same holds for
         * abierto.
         */
        @SerializedName("permitedelivery")
        @Expose
        private Boolean permitedelivery;
        /**
         * Taken as sent in the JSON; nothing in this class derives it from latitud and longitud.
         */
        @SerializedName("distancia")
        @Expose
        private Double distancia;
        @SerializedName("abierto")
        @Expose
        private Boolean abierto;
        @SerializedName("img")
        @Expose
        private String img;
        /**
         * Branch-level rating, separate from the Empresa rating mapped under the same key
         * "calificacion" one level deeper; Gson fills each one from its own JSON object.
         */
        @SerializedName("calificacion")
        @Expose
        private Integer calificacion;
        /**
         * Nested JSON object; null when the key is absent, so a chain such as
         * getEmpresa().getNombre() needs a null check on the first call.
         */
        @SerializedName("empresa")
        @Expose
        private Empresa empresa;

        public Integer getIdsucursal() {
            return idsucursal;
        }

        public void setIdsucursal(Integer idsucursal) {
            this.idsucursal = idsucursal;
        }

        public Sucursale withIdsucursal(Integer idsucursal) {
            this.idsucursal = idsucursal;
            return this;
        }

        public Object getNombreempresa() {
            return nombreempresa;
        }

        public void setNombreempresa(Object nombreempresa) {
            this.nombreempresa = nombreempresa;
        }

        public Sucursale withNombreempresa(Object nombreempresa) {
            this.nombreempresa = nombreempresa;
            return this;
        }

        public String getNombresucursal() {
            return nombresucursal;
        }

        public void setNombresucursal(String nombresucursal) {
            this.nombresucursal = nombresucursal;
        }

        public Sucursale withNombresucursal(String nombresucursal) {
            this.nombresucursal = nombresucursal;
            return this;
        }

        public String getTelefonosucursal() {
            return telefonosucursal;
        }

        public void setTelefonosucursal(String telefonosucursal) {
            this.telefonosucursal = telefonosucursal;
        }

        public Sucursale withTelefonosucursal(String telefonosucursal) {
            this.telefonosucursal = telefonosucursal;
            return this;
        }

        public String getMovilsucursal() {
            return movilsucursal;
        }

        public void setMovilsucursal(String movilsucursal) {
            this.movilsucursal = movilsucursal;
        }

        public Sucursale withMovilsucursal(String movilsucursal) {
            this.movilsucursal = movilsucursal;
            return this;
        }

        public String getDireccion() {
            return direccion;
        }

        public void setDireccion(String direccion) {
            this.direccion = direccion;
        }

        public Sucursale withDireccion(String direccion) {
            this.direccion = direccion;
            return this;
        }

        public String getLatitud() {
            return latitud;
        }

        public void setLatitud(String latitud) {
            this.latitud = latitud;
        }

        public Sucursale withLatitud(String latitud) {
            this.latitud = latitud;
            return this;
        }

        public String getLongitud() {
            return longitud;
        }

        public void setLongitud(String longitud) {
            this.longitud = longitud;
        }

        public Sucursale withLongitud(String longitud) {
            this.longitud = longitud;
            return this;
        }

        public Boolean getPermitedelivery() {
            return permitedelivery;
        }

        public void setPermitedelivery(Boolean permitedelivery) {
            this.permitedelivery = permitedelivery;
        }

        public Sucursale withPermitedelivery(Boolean permitedelivery) {
            this.permitedelivery = permitedelivery;
            return this;
        }

        public Double getDistancia() {
            return distancia;
        }

        public void setDistancia(Double distancia) {
            this.distancia = distancia;
        }

        public Sucursale withDistancia(Double distancia) {
            this.distancia = distancia;
            return this;
        }

        public Boolean getAbierto() {
            return abierto;
        }

        public void setAbierto(Boolean abierto) {
            this.abierto = abierto;
        }

        public Sucursale withAbierto(Boolean abierto) {
            this.abierto = abierto;
            return this;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Sucursale withImg(String img) {
            this.img = img;
            return this;
        }

        public Integer getCalificacion() {
            return calificacion;
        }

        public void setCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
        }

        public Sucursale withCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
            return this;
        }

        public Empresa getEmpresa() {
            return empresa;
        }

        public void setEmpresa(Empresa empresa) {
            this.empresa = empresa;
        }

        public Sucursale withEmpresa(Empresa empresa) {
            this.empresa = empresa;
            return this;
        }

    }

    /**
     * Company details nested inside each branch; it is an inner class of ESucursalJSON rather than
     * of Sucursale, so Java code creates it through an ESucursalJSON instance.
     */
    public class Empresa {

        @SerializedName("idEmpresa")
        @Expose
        private Integer idEmpresa;
        @SerializedName("idRubro")
        @Expose
        private Integer idRubro;
        /**
         * Object-typed like nombreempresa, so the runtime type follows the JSON value that
         * arrives.
         */
        @SerializedName("idsempresa")
        @Expose
        private Object idsempresa;
        @SerializedName("rubro")
        @Expose
        private String rubro;
        @SerializedName("nombre")
        @Expose
        private String nombre;
        @SerializedName("descripcion")
        @Expose
        private String descripcion;
        @SerializedName("telefono")
        @Expose
        private String telefono;
        @SerializedName("telefonoMovil")
        @Expose
        private String telefonoMovil;
        @SerializedName("sitioWeb")
        @Expose
        private String sitioWeb;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("rutaImagen")
        @Expose
        private String rutaImagen;
        /**
         * A JSON object here becomes a map of keys to values and a JSON array becomes a list, each
         * holding Gson's generic String, Double, Boolean, map or list values.
         */
        @SerializedName("paginacion")
        @Expose
        private Object paginacion;
        @SerializedName("calificacion")
        @Expose
        private Integer calificacion;
        @SerializedName("favorito")
        @Expose
        private Boolean favorito;
        /**
         * Unlike Sucursale, where latitud and longitud are Strings, these are Object, so the same
         * JSON key can come back as a String or a Double depending on how the sender encodes it.
         */
        @SerializedName("latitud")
        @Expose
        private Object latitud;
        @SerializedName("longitud")
        @Expose
        private Object longitud;

        public Integer getIdEmpresa() {
            return idEmpresa;
        }

        public void setIdEmpresa(Integer idEmpresa) {
            this.idEmpresa = idEmpresa;
        }

        public Empresa withIdEmpresa(Integer idEmpresa) {
            this.idEmpresa = idEmpresa;
            return this;
        }

        public String getRubro() {
            return rubro;
        }

        public void setRubro(String rubro) {
            this.rubro = rubro;
        }

        public Empresa withRubro(String rubro) {
            this.rubro = rubro;
            return this;
        }

        public Integer getIdRubro() {
            return idRubro;
        }

        public void setIdRubro(Integer idRubro) {
            this.idRubro = idRubro;
        }

        public Empresa withIdRubro(Integer idRubro) {
            this.idRubro = idRubro;
            return this;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Empresa withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public Empresa withDescripcion(String descripcion) {
            this.descripcion = descripcion;
            return this;
        }

        public String getTelefono() {
            return telefono;
        }

        public void setTelefono(String telefono) {
            this.telefono = telefono;
        }

        public Empresa withTelefono(String telefono) {
            this.telefono = telefono;
            return this;
        }

        public String getTelefonoMovil() {
            return telefonoMovil;
        }

        public void setTelefonoMovil(String telefonoMovil) {
            this.telefonoMovil = telefonoMovil;
        }

        public Empresa withTelefonoMovil(String telefonoMovil) {
            this.telefonoMovil = telefonoMovil;
            return this;
        }

        public String getSitioWeb() {
            return sitioWeb;
        }

        public void setSitioWeb(String sitioWeb) {
            this.sitioWeb = sitioWeb;
        }

        public Empresa withSitioWeb(String sitioWeb) {
            this.sitioWeb = sitioWeb;
            return this;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Empresa withEmail(String email) {
            this.email = email;
            return this;
        }

        public String getRutaImagen() {
            return rutaImagen;
        }

        public void setRutaImagen(String rutaImagen) {
            this.rutaImagen = rutaImagen;
        }

        public Empresa withRutaImagen(String rutaImagen) {
            this.rutaImagen = rutaImagen;
            return this;
        }

        public Object getPaginacion() {
            return paginacion;
        }

        public void setPaginacion(Object paginacion) {
            this.paginacion = paginacion;
        }

        public Empresa withPaginacion(Object paginacion) {
            this.paginacion = paginacion;
            return this;
        }

        public Integer getCalificacion() {
            return calificacion;
        }

        public void setCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
        }

        public Empresa withCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
            return this;
        }

        public Boolean getFavorito() {
            return favorito;
        }

        public void setFavorito(Boolean favorito) {
            this.favorito = favorito;
        }

        public Empresa withFavorito(Boolean favorito) {
            this.favorito = favorito;
            return this;
        }

        public Object getLatitud() {
            return latitud;
        }

        public void setLatitud(Object latitud) {
            this.latitud = latitud;
        }

        public Empresa withLatitud(Object latitud) {
            this.latitud = latitud;
            return this;
        }

        public Object getLongitud() {
            return longitud;
        }

        public void setLongitud(Object longitud) {
            this.longitud = longitud;
        }

        public Empresa withLongitud(Object longitud) {
            this.longitud = longitud;
            return this;
        }

        public Object getIdsempresa() {
            return idsempresa;
        }

        public void setIdsempresa(Object idsempresa) {
            this.idsempresa = idsempresa;
        }

        public Empresa withIdsempresa(Object idsempresa) {
            this.idsempresa = idsempresa;
            return this;
        }

    }
}
