/*
 * Maps one JSON object onto plain fields through Gson, where each @SerializedName string is the
 * exact key read and written and @Expose keeps the field included when Gson is built to skip
 * fields without that annotation. The top-level object holds strings, payment and modal flags, a
 * fee percentage, identifiers, and four lists whose element types are the nested classes declared
 * below. Gson fills the fields directly, and callers then read them through the accessors or, for
 * three of the lists, through public fields. Implementing Serializable lets the object go through
 * Java serialization together with the list elements of the Serializable nested types.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * If a key is absent or null in the payload, a primitive boolean field stays false and
 * porcentajeFee stays 0. Integer, String and List fields stay null, so callers must null-check
 * those before unboxing or iterating.
 */
public class EEmpresaDetalleJSON implements Serializable {
    @SerializedName("EmailEmpresa")
    @Expose
    private String EmailEmpresa;
    /**
     * PermitePagoQr and the three ...Pickup flags below are separate keys from
     * PermitePagoEnEfectivo and PermitePagoEnLinea further down. A payload that sends only the
     * non-pickup flags leaves every pickup flag false.
     */
    @SerializedName("PermitePagoQr")
    @Expose
    private boolean PermitePagoQr;
    @SerializedName("PaginaWebEmpresa")
    @Expose
    private String PaginaWebEmpresa;
    @SerializedName("PermitePagoEnEfectivoPickup")
    @Expose
    private boolean PermitePagoEnEfectivoPickup;
    @SerializedName("PermitePagoEnLineaPickup")
    @Expose
    private boolean PermitePagoEnLineaPickup;
    @SerializedName("PermitePagoQrPickup")
    @Expose
    private boolean PermitePagoQrPickup;
    /**
     * This key starts lowercase, unlike most keys in this class; the annotation string must match
     * the payload's casing exactly or the flag silently stays false.
     */
    @SerializedName("aplicarFeePickup")
    @Expose
    private boolean aplicarFeePickup;

    /**
     * Declared as int, so a fractional JSON value such as 7.5 makes Gson fail the whole parse with
     * a syntax error instead of rounding. An absent key or a JSON null keeps 0.
     */
    @SerializedName("porcentajeFee")
    @Expose
    private int porcentajeFee;

    @SerializedName("rutaImagen")
    @Expose
    private String rutaImagen;


    @SerializedName("sNroTelefono")
    @Expose
    private String sNroTelefono;

    @SerializedName("sPlaceHolderNotas")
    @Expose
    private String sPlaceHolderNotas;

    @SerializedName("sNombrePasarelaPago")
    @Expose
    private String sNombrePasarelaPago;

    @SerializedName("bModalActivo")
    @Expose
    private boolean bModalActivo;

    @SerializedName("sUrlImagenModal")
    @Expose
    private String sUrlImagenModal;

    /**
     * Public and also reachable through getSugerencias/setSugerencias; both paths touch the same
     * list reference. The field name is lowercase, but the key is "Sugerencias".
     */
    @SerializedName("Sugerencias")
    @Expose
    public List<Sugerencias> sugerencias;


    /**
     * The JSON key is fixed by this annotation string, not by the field name. The field could be
     * renamed freely, but changing the string stops this value from being read from existing
     * payloads. The same applies to sTituloAcccionModal.
     */
    @SerializedName("sUrlAcccionModal")
    @Expose
    private String sUrlAcccionModal;

    @SerializedName("sCodModal")
    @Expose
    private String sCodModal;

    @SerializedName("sTituloAcccionModal")
    @Expose
    private String sTituloAcccionModal;

    @SerializedName("urlShared")
    @Expose
    private String urlShared;

    @SerializedName("PermitePagoEnEfectivo")
    @Expose
    private boolean PermitePagoEnEfectivo;

    @SerializedName("rutaImagenPortada")
    @Expose
    private String rutaImagenPortada;

    @SerializedName("PermitePagoEnLinea")
    @Expose
    private boolean PermitePagoEnLinea;
    @SerializedName("PermiteUsoCupon")
    @Expose
    private boolean PermiteUsoCupon;
    /**
     * Integer rather than int, so an absent key leaves null, and assigning getTipoVista() to an
     * int then throws NullPointerException.
     */
    @SerializedName("TipoVista")
    @Expose
    private Integer TipoVista;
    @SerializedName("Direccion")
    @Expose
    private String Direccion;
    @SerializedName("NombreEmpresa")
    @Expose
    private String NombreEmpresa;
    @SerializedName("NombreSucursal")
    @Expose
    private String NombreSucursal;
    /**
     * Both identifiers are Integer and stay null when their keys are missing. Any comparison such
     * as getEmpresaId() == 5 unboxes and throws in that case.
     */
    @SerializedName("EmpresaId")
    @Expose
    private Integer EmpresaId;
    @SerializedName("SucursalId")
    @Expose
    private Integer SucursalId;
    @SerializedName("Tiempo")
    @Expose
    private String Tiempo;
    @SerializedName("denominacionmonetaria")
    @Expose
    private String denominacionmonetaria;
    @SerializedName("DescripcionEmpresa")
    @Expose
    private String DescripcionEmpresa;
    /**
     * The field and its element type are both named Horarios. In type positions Java resolves the
     * name to the nested class, and in expressions it resolves to this field.
     */
    @SerializedName("Horarios")
    @Expose
    private List<Horarios> Horarios;
    /**
     * Public and also exposed through getCategoriasProductos/setCategoriasProductos, which return
     * and replace this same reference.
     */
    @SerializedName("CategoriasProductos")
    @Expose
    public List<CategoriasProductos> CategoriasProductos;
    /**
     * Public with no accessor in this class, so code reaches this list only through the field
     * itself.
     */
    @SerializedName("CategoriasProductosLista")
    @Expose
    public List<CategoriasProductosLista> CategoriasProductosLista;

    /**
     * Returns the number exactly as parsed with no scaling, so a payload value of 10 comes back as
     * 10, not 0.10.
     */
    public int getPorcentajeFee() {
        return porcentajeFee;
    }

    public void setPorcentajeFee(int porcentajeFee) {
        this.porcentajeFee = porcentajeFee;
    }

    public String getEmailEmpresa() {
        return EmailEmpresa;
    }

    public void setEmailEmpresa(String emailEmpresa) {
        EmailEmpresa = emailEmpresa;
    }

    public String getDescripcionEmpresa() {
        return DescripcionEmpresa;
    }

    public void setDescripcionEmpresa(String descripcionEmpresa) {
        DescripcionEmpresa = descripcionEmpresa;
    }

    public boolean isAplicarFeePickup() {
        return aplicarFeePickup;
    }

    public void setAplicarFeePickup(boolean aplicarFeePickup) {
        this.aplicarFeePickup = aplicarFeePickup;
    }

    public boolean isPermitePagoQr() {
        return PermitePagoQr;
    }

    public void setPermitePagoQr(boolean permitePagoQr) {
        PermitePagoQr = permitePagoQr;
    }

    public String getPaginaWebEmpresa() {
        return PaginaWebEmpresa;
    }

    public void setPaginaWebEmpresa(String paginaWebEmpresa) {
        PaginaWebEmpresa = paginaWebEmpresa;
    }

    public boolean isPermitePagoEnLineaPickup() {
        return PermitePagoEnLineaPickup;
    }

    public void setPermitePagoEnLineaPickup(boolean permitePagoEnLineaPickup) {
        PermitePagoEnLineaPickup = permitePagoEnLineaPickup;
    }

    public boolean isPermitePagoQrPickup() {
        return PermitePagoQrPickup;
    }

    public void setPermitePagoQrPickup(boolean permitePagoQrPickup) {
        PermitePagoQrPickup = permitePagoQrPickup;
    }

    public boolean isPermitePagoEnEfectivoPickup() {
        return PermitePagoEnEfectivoPickup;
    }

    public void setPermitePagoEnEfectivoPickup(boolean permitePagoEnEfectivoPickup) {
        PermitePagoEnEfectivoPickup = permitePagoEnEfectivoPickup;
    }

    public String getRutaImagen() {
        return rutaImagen;
    }

    public void setRutaImagen(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }

    public String getsNroTelefono() {
        return sNroTelefono;
    }

    public void setsNroTelefono(String sNroTelefono) {
        this.sNroTelefono = sNroTelefono;
    }

    public String getsPlaceHolderNotas() {
        return sPlaceHolderNotas;
    }

    public void setsPlaceHolderNotas(String sPlaceHolderNotas) {
        this.sPlaceHolderNotas = sPlaceHolderNotas;
    }

    public String getsNombrePasarelaPago() {
        return sNombrePasarelaPago;
    }

    public void setsNombrePasarelaPago(String sNombrePasarelaPago) {
        this.sNombrePasarelaPago = sNombrePasarelaPago;
    }

    public boolean isbModalActivo() {
        return bModalActivo;
    }

    public void setbModalActivo(boolean bModalActivo) {
        this.bModalActivo = bModalActivo;
    }

    public String getsUrlImagenModal() {
        return sUrlImagenModal;
    }

    public void setsUrlImagenModal(String sUrlImagenModal) {
        this.sUrlImagenModal = sUrlImagenModal;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object's contents.
     */
    public List<Sugerencias> getSugerencias() {
        return sugerencias;
    }

    public void setSugerencias(List<Sugerencias> sugerencias) {
        this.sugerencias = sugerencias;
    }

    public String getsUrlAcccionModal() {
        return sUrlAcccionModal;
    }

    public void setsUrlAcccionModal(String sUrlAcccionModal) {
        this.sUrlAcccionModal = sUrlAcccionModal;
    }

    public String getsCodModal() {
        return sCodModal;
    }

    public void setsCodModal(String sCodModal) {
        this.sCodModal = sCodModal;
    }

    public String getsTituloAcccionModal() {
        return sTituloAcccionModal;
    }

    public void setsTituloAcccionModal(String sTituloAcccionModal) {
        this.sTituloAcccionModal = sTituloAcccionModal;
    }

    public String getUrlShared() {
        return urlShared;
    }

    public void setUrlShared(String urlShared) {
        this.urlShared = urlShared;
    }

    public boolean isPermitePagoEnEfectivo() {
        return PermitePagoEnEfectivo;
    }

    public void setPermitePagoEnEfectivo(boolean permitePagoEnEfectivo) {
        PermitePagoEnEfectivo = permitePagoEnEfectivo;
    }

    public String getRutaImagenPortada() {
        return rutaImagenPortada;
    }

    public void setRutaImagenPortada(String rutaImagenPortada) {
        this.rutaImagenPortada = rutaImagenPortada;
    }

    public boolean isPermitePagoEnLinea() {
        return PermitePagoEnLinea;
    }

    public void setPermitePagoEnLinea(boolean permitePagoEnLinea) {
        PermitePagoEnLinea = permitePagoEnLinea;
    }

    public boolean isPermiteUsoCupon() {
        return PermiteUsoCupon;
    }

    public void setPermiteUsoCupon(boolean permiteUsoCupon) {
        PermiteUsoCupon = permiteUsoCupon;
    }

    public Integer getTipoVista() {
        return TipoVista;
    }

    public void setTipoVista(Integer tipoVista) {
        TipoVista = tipoVista;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getNombreEmpresa() {
        return NombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        NombreEmpresa = nombreEmpresa;
    }

    public String getNombreSucursal() {
        return NombreSucursal;
    }

    public void setNombreSucursal(String nombreSucursal) {
        NombreSucursal = nombreSucursal;
    }

    public Integer getEmpresaId() {
        return EmpresaId;
    }

    public void setEmpresaId(Integer empresaId) {
        EmpresaId = empresaId;
    }

    public Integer getSucursalId() {
        return SucursalId;
    }

    public void setSucursalId(Integer sucursalId) {
        SucursalId = sucursalId;
    }

    public String getTiempo() {
        return Tiempo;
    }

    public void setTiempo(String tiempo) {
        Tiempo = tiempo;
    }

    public String getDenominacionmonetaria() {
        return denominacionmonetaria;
    }

    public void setDenominacionmonetaria(String denominacionmonetaria) {
        this.denominacionmonetaria = denominacionmonetaria;
    }

    public List<Horarios> getHorarios() {
        return Horarios;
    }

    public void setHorarios(List<Horarios> horarios) {
        Horarios = horarios;
    }

    public List<CategoriasProductos> getCategoriasProductos() {
        return CategoriasProductos;
    }

    public void setCategoriasProductos(List<CategoriasProductos> categoriasProductos) {
        CategoriasProductos = categoriasProductos;
    }

    /**
     * Static nested, so Gson and other code can create instances without an enclosing object. It
     * has only this five-argument constructor, so code building one by hand must pass every value.
     */
    public static class Sugerencias implements Serializable{
        @SerializedName("nSugerenciaId")
        @Expose
        private int nSugerenciaId;

        @SerializedName("sUrlImagen")
        @Expose
        private String sUrlImagen;

        @SerializedName("sUrlContenido")
        @Expose
        private String sUrlContenido;

        @SerializedName("bAbrirUrlContenidoInterno")
        @Expose
        private boolean bAbrirUrlContenidoInterno;

        /**
         * The key spelling "sUrlAcccion" differs from the field name sUrlAccion. Serializing an
         * instance writes the annotation's key, so output matches the payload's spelling rather
         * than the field's.
         */
        @SerializedName("sUrlAcccion")
        @Expose
        private String sUrlAccion;

        /**
         * Assigns each argument to its matching field in order; callers must keep that order,
         * because the three String parameters are easy to swap without a compile error.
         */
        public Sugerencias(int nSugerenciaId, String sUrlImagen, String sUrlContenido, boolean bAbrirUrlContenidoInterno, String sUrlAccion) {
            this.nSugerenciaId = nSugerenciaId;
            this.sUrlImagen = sUrlImagen;
            this.sUrlContenido = sUrlContenido;
            this.bAbrirUrlContenidoInterno = bAbrirUrlContenidoInterno;
            this.sUrlAccion = sUrlAccion;
        }

        public int getnSugerenciaId() {
            return nSugerenciaId;
        }

        public void setnSugerenciaId(int nSugerenciaId) {
            this.nSugerenciaId = nSugerenciaId;
        }

        public String getsUrlImagen() {
            return sUrlImagen;
        }

        public void setsUrlImagen(String sUrlImagen) {
            this.sUrlImagen = sUrlImagen;
        }

        public String getsUrlContenido() {
            return sUrlContenido;
        }

        public void setsUrlContenido(String sUrlContenido) {
            this.sUrlContenido = sUrlContenido;
        }

        /**
         * Accessor names keep the field's lowercase prefix letter after get/is/set, as with the
         * other prefixed fields in this file.
         */
        public boolean isbAbrirUrlContenidoInterno() {
            return bAbrirUrlContenidoInterno;
        }

        public void setbAbrirUrlContenidoInterno(boolean bAbrirUrlContenidoInterno) {
            this.bAbrirUrlContenidoInterno = bAbrirUrlContenidoInterno;
        }

        public String getsUrlAccion() {
            return sUrlAccion;
        }

        public void setsUrlAccion(String sUrlAccion) {
            this.sUrlAccion = sUrlAccion;
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * EEmpresaDetalleJSON. Creating one by hand needs that outer object, as in detalle.new
     * Horarios(), and Java serialization of one also serializes its enclosing object.
     */
    public class Horarios implements Serializable {
        @SerializedName("Dias")
        @Expose
        private String Dias;
        /**
         * The key "Horarios" appears at two levels. On the outer object it holds the list, and
         * inside each list element it holds this single String.
         */
        @SerializedName("Horarios")
        @Expose
        private String Horarios;

        public String getDias() {
            return Dias;
        }

        public void setDias(String dias) {
            Dias = dias;
        }

        public String getHorarios() {
            return Horarios;
        }

        public void setHorarios(String horarios) {
            Horarios = horarios;
        }
    }

    /**
     * Uses the same three keys as CategoriasProductosLista. An object shaped for that class also
     * parses into this one, and its urlShared value is dropped.
     */
    public static class CategoriasProductos implements Serializable {
        @SerializedName("Nombre")
        @Expose
        private String Nombre;
        @SerializedName("Imagen")
        @Expose
        private String Imagen;
        @SerializedName("CategoriaId")
        @Expose
        private Integer CategoriaId;

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public String getImagen() {
            return Imagen;
        }

        public void setImagen(String imagen) {
            Imagen = imagen;
        }

        public Integer getCategoriaId() {
            return CategoriaId;
        }

        public void setCategoriaId(Integer categoriaId) {
            CategoriaId = categoriaId;
        }
    }

    /**
     * Adds urlShared to the three keys it shares with CategoriasProductos. When that key is
     * missing, getUrlShared returns null.
     */
    public static class CategoriasProductosLista implements Serializable {
        @SerializedName("Nombre")
        @Expose
        private String Nombre;
        @SerializedName("Imagen")
        @Expose
        private String Imagen;
        @SerializedName("CategoriaId")
        @Expose
        private Integer CategoriaId;
        @SerializedName("urlShared")
        @Expose
        private String urlShared;

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public String getImagen() {
            return Imagen;
        }

        public void setImagen(String imagen) {
            Imagen = imagen;
        }

        public Integer getCategoriaId() {
            return CategoriaId;
        }

        public void setCategoriaId(Integer categoriaId) {
            CategoriaId = categoriaId;
        }

        public String getUrlShared() {
            return urlShared;
        }

        public void setUrlShared(String urlShared) {
            this.urlShared = urlShared;
        }

    }

    /**
     * Does not implement Serializable, unlike the other nested types. Its keys are all lowercase,
     * so they must match payloads with that casing.
     */
    public static class CategoriaComercios {
        @SerializedName("nombre")
        @Expose
        private String nombre;

        @SerializedName("descripcion")
        @Expose
        private String descripcion;

        @SerializedName("imagen")
        @Expose
        private String imagen;

        /**
         * idCategoria and tipo are Integer and stay null when absent, so unboxing them without a
         * null check throws NullPointerException.
         */
        @SerializedName("idCategoria")
        @Expose
        private Integer idCategoria;

        @SerializedName("tipo")
        @Expose
        private Integer tipo;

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

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public Integer getIdCategoria() {
            return idCategoria;
        }

        public void setIdCategoria(Integer idCategoria) {
            this.idCategoria = idCategoria;
        }

        public Integer getTipo() {
            return tipo;
        }

        public void setTipo(Integer tipo) {
            this.tipo = tipo;
        }
    }
}
