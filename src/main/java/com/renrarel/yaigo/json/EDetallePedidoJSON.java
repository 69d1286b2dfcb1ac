/*
 * Holds the parsed form of a JSON order-detail payload: Gson fills the outer object's conductor,
 * sucursal and accion fields from the keys of the same names, building one Conductor, one Sucursal
 * and a list of Accion objects. Each class is a plain holder with a getter, a setter and a
 * chaining with-method per field, so nothing is checked or derived, and any key missing from the
 * JSON leaves its field null. The three holders are non-static inner classes, so code that builds
 * them by hand needs an enclosing instance, as in detalle.new Accion().
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EDetallePedidoJSON {

    /**
     * Read from the JSON object under the conductor key; when that key is absent or null the field
     * stays null, so getConductor can return null.
     */
    @SerializedName("conductor")
    @Expose
    private Conductor conductor;
    /**
     * Read the same way from the sucursal key; an absent key leaves it null rather than an empty
     * Sucursal.
     */
    @SerializedName("sucursal")
    @Expose
    private Sucursal sucursal;
    /**
     * Starts as null rather than an empty list, so when the JSON has no accion key, or it is null,
     * getAccion returns null and callers must check before iterating; when present, Gson fills it
     * with one Accion per array element in array order.
     */
    @SerializedName("accion")
    @Expose
    private List<Accion> accion = null;

    public List<Accion> getAccion() {
        return accion;
    }

    /**
     * Stores the caller's list reference as given, with no copy, so later changes to that list
     * show through this object and the reverse.
     */
    public void setAccion(List<Accion> accion) {
        this.accion = accion;
    }

    /**
     * Same effect as setAccion but returns this, so calls chain, e.g. new
     * EDetallePedidoJSON().withAccion(lista).withConductor(c) sets both fields on one instance.
     */
    public EDetallePedidoJSON withAccion(List<Accion> accion) {
        this.accion = accion;
        return this;
    }

    public Conductor getConductor() {
        return conductor;
    }

    public void setConductor(Conductor conductor) {
        this.conductor = conductor;
    }

    /**
     * Mutates this instance and returns it; no new EDetallePedidoJSON is created.
     */
    public EDetallePedidoJSON withConductor(Conductor conductor) {
        this.conductor = conductor;
        return this;
    }

    public Sucursal getSucursal() {
        return sucursal;
    }

    public void setSucursal(Sucursal sucursal) {
        this.sucursal = sucursal;
    }

    public EDetallePedidoJSON withSucursal(Sucursal sucursal) {
        this.sucursal = sucursal;
        return this;
    }

    /**
     * One element of the accion array; its id fields are Integer, so a JSON number such as 4 or
     * 4.0 reads as 4, while 4.5 cannot be stored and makes the whole Gson parse fail.
     */
    public class Accion {

        @SerializedName("idAccionSolicitudPedido")
        @Expose
        private Integer idAccionSolicitudPedido;
        @SerializedName("idAccion")
        @Expose
        private Integer idAccion;
        @SerializedName("nAccion")
        @Expose
        private String nAccion;
        @SerializedName("idSolicitudPedido")
        @Expose
        private Integer idSolicitudPedido;
        /**
         * Kept as the raw JSON text; no date parsing happens here, so its format is whatever the
         * sender wrote and comparing two values means parsing them first.
         */
        @SerializedName("fecha")
        @Expose
        private String fecha;
        /**
         * A Boolean rather than boolean, so an absent or null exito stays null, and unboxing it
         * directly, as in if (a.getExito()), then throws NullPointerException.
         */
        @SerializedName("exito")
        @Expose
        private Boolean exito;

        public Integer getIdAccionSolicitudPedido() {
            return idAccionSolicitudPedido;
        }

        public void setIdAccionSolicitudPedido(Integer idAccionSolicitudPedido) {
            this.idAccionSolicitudPedido = idAccionSolicitudPedido;
        }

        /**
         * Chaining form of the setter: a.withIdAccion(3).withExito(true) sets both fields on the
         * same Accion and returns it.
         */
        public Accion withIdAccionSolicitudPedido(Integer idAccionSolicitudPedido) {
            this.idAccionSolicitudPedido = idAccionSolicitudPedido;
            return this;
        }

        public Integer getIdAccion() {
            return idAccion;
        }

        public void setIdAccion(Integer idAccion) {
            this.idAccion = idAccion;
        }

        public Accion withIdAccion(Integer idAccion) {
            this.idAccion = idAccion;
            return this;
        }

        public String getNAccion() {
            return nAccion;
        }

        public void setNAccion(String nAccion) {
            this.nAccion = nAccion;
        }

        public Accion withNAccion(String nAccion) {
            this.nAccion = nAccion;
            return this;
        }

        public Integer getIdSolicitudPedido() {
            return idSolicitudPedido;
        }

        public void setIdSolicitudPedido(Integer idSolicitudPedido) {
            this.idSolicitudPedido = idSolicitudPedido;
        }

        public Accion withIdSolicitudPedido(Integer idSolicitudPedido) {
            this.idSolicitudPedido = idSolicitudPedido;
            return this;
        }

        public String getFecha() {
            return fecha;
        }

        public void setFecha(String fecha) {
            this.fecha = fecha;
        }

        public Accion withFecha(String fecha) {
            this.fecha = fecha;
            return this;
        }

        public Boolean getExito() {
            return exito;
        }

        public void setExito(Boolean exito) {
            this.exito = exito;
        }

        /**
         * Returns this after storing, so an Accion can be filled in one expression; the stored
         * value may be null, which getExito then hands back unchanged.
         */
        public Accion withExito(Boolean exito) {
            this.exito = exito;
            return this;
        }

    }

    /**
     * Gson matches keys case-sensitively, and several keys here start with a capital letter
     * (LastLat, LastLon, Calificacion, Tipo), unlike the lowercase calificacion in Sucursal; a
     * payload using a different case leaves those fields null.
     */
    public  class Conductor {

        @SerializedName("idPersona")
        @Expose
        private Integer idPersona;
        @SerializedName("idTransporte")
        @Expose
        private Integer idTransporte;
        /**
         * Object-typed fields take whatever JSON value arrives: with Gson's default handling a
         * string becomes String, a number becomes Double, an object becomes a Map and an array
         * becomes a List, so callers must check the runtime type before casting.
         */
        @SerializedName("nombres")
        @Expose
        private Object nombres;
        @SerializedName("apellidos")
        @Expose
        private Object apellidos;
        @SerializedName("nombrestandart")
        @Expose
        private Object nombrestandart;
        @SerializedName("movil")
        @Expose
        private Object movil;
        @SerializedName("rutafoto")
        @Expose
        private Object rutafoto;
        /**
         * The coordinates are untyped: a JSON number such as -12.05 comes back as the Double
         * -12.05, while a quoted "-12.05" comes back as a String, and the getters return either as
         * is.
         */
        @SerializedName("LastLat")
        @Expose
        private Object lastLat;
        @SerializedName("LastLon")
        @Expose
        private Object lastLon;
        @SerializedName("estado")
        @Expose
        private Object estado;
        /**
         * Integer, so a rating sent as 4.5 fails the parse while 4 or 4.0 is read as 4.
         */
        @SerializedName("Calificacion")
        @Expose
        private Integer calificacion;
        @SerializedName("Tipo")
        @Expose
        private Object tipo;
        @SerializedName("codigo")
        @Expose
        private Object codigo;
        @SerializedName("descripcion")
        @Expose
        private Object descripcion;
        /**
         * Integer like calificacion: a price sent as 12.5 cannot be read, and the failure aborts
         * the whole fromJson call rather than just this field.
         */
        @SerializedName("precio")
        @Expose
        private Integer precio;
        /**
         * If transportes arrives as a JSON array it becomes a List whose elements are themselves
         * untyped Maps, Strings or Doubles, not typed objects.
         */
        @SerializedName("transportes")
        @Expose
        private Object transportes;

        public Integer getIdPersona() {
            return idPersona;
        }

        public void setIdPersona(Integer idPersona) {
            this.idPersona = idPersona;
        }

        public Conductor withIdPersona(Integer idPersona) {
            this.idPersona = idPersona;
            return this;
        }

        public Integer getIdTransporte() {
            return idTransporte;
        }

        public void setIdTransporte(Integer idTransporte) {
            this.idTransporte = idTransporte;
        }

        public Conductor withIdTransporte(Integer idTransporte) {
            this.idTransporte = idTransporte;
            return this;
        }

        /**
         * Returns the raw Object with no conversion, so a numeric value shows up as a Double, e.g.
         * 5 prints as 5.0 when turned into text.
         */
        public Object getNombres() {
            return nombres;
        }

        public void setNombres(Object nombres) {
            this.nombres = nombres;
        }

        public Conductor withNombres(Object nombres) {
            this.nombres = nombres;
            return this;
        }

        public Object getApellidos() {
            return apellidos;
        }

        public void setApellidos(Object apellidos) {
            this.apellidos = apellidos;
        }

        public Conductor withApellidos(Object apellidos) {
            this.apellidos = apellidos;
            return this;
        }

        public Object getNombrestandart() {
            return nombrestandart;
        }

        public void setNombrestandart(Object nombrestandart) {
            this.nombrestandart = nombrestandart;
        }

        public Conductor withNombrestandart(Object nombrestandart) {
            this.nombrestandart = nombrestandart;
            return this;
        }

        public Object getMovil() {
            return movil;
        }

        public void setMovil(Object movil) {
            this.movil = movil;
        }

        public Conductor withMovil(Object movil) {
            this.movil = movil;
            return this;
        }

        public Object getRutafoto() {
            return rutafoto;
        }

        public void setRutafoto(Object rutafoto) {
            this.rutafoto = rutafoto;
        }

        public Conductor withRutafoto(Object rutafoto) {
            this.rutafoto = rutafoto;
            return this;
        }

        /**
         * Returns the stored value unconverted; a caller needing a number must handle both the
         * Double and the String case.
         */
        public Object getLastLat() {
            return lastLat;
        }

        public void setLastLat(Object lastLat) {
            this.lastLat = lastLat;
        }

        public Conductor withLastLat(Object lastLat) {
            this.lastLat = lastLat;
            return this;
        }

        public Object getLastLon() {
            return lastLon;
        }

        public void setLastLon(Object lastLon) {
            this.lastLon = lastLon;
        }

        public Conductor withLastLon(Object lastLon) {
            this.lastLon = lastLon;
            return this;
        }

        public Object getEstado() {
            return estado;
        }

        public void setEstado(Object estado) {
            this.estado = estado;
        }

        public Conductor withEstado(Object estado) {
            this.estado = estado;
            return this;
        }

        public Integer getCalificacion() {
            return calificacion;
        }

        public void setCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
        }

        public Conductor withCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
            return this;
        }

        public Object getTipo() {
            return tipo;
        }

        public void setTipo(Object tipo) {
            this.tipo = tipo;
        }

        public Conductor withTipo(Object tipo) {
            this.tipo = tipo;
            return this;
        }

        public Object getCodigo() {
            return codigo;
        }

        public void setCodigo(Object codigo) {
            this.codigo = codigo;
        }

        public Conductor withCodigo(Object codigo) {
            this.codigo = codigo;
            return this;
        }

        public Object getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(Object descripcion) {
            this.descripcion = descripcion;
        }

        public Conductor withDescripcion(Object descripcion) {
            this.descripcion = descripcion;
            return this;
        }

        public Integer getPrecio() {
            return precio;
        }

        public void setPrecio(Integer precio) {
            this.precio = precio;
        }

        public Conductor withPrecio(Integer precio) {
            this.precio = precio;
            return this;
        }

        public Object getTransportes() {
            return transportes;
        }

        public void setTransportes(Object transportes) {
            this.transportes = transportes;
        }

        public Conductor withTransportes(Object transportes) {
            this.transportes = transportes;
            return this;
        }

    }

    /**
     * Unlike Conductor, most fields here are typed, so a JSON number under a String key such as
     * telefonosucursal is read as its text form, while a JSON object or array under such a key
     * fails the parse.
     */
    public class Sucursal {

        @SerializedName("idsucursal")
        @Expose
        private Integer idsucursal;
        @SerializedName("nombreempresa")
        @Expose
        private String nombreempresa;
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
         * Latitude and longitude are stored as text; turning them into numbers with
         * Double.parseDouble throws NumberFormatException on non-numeric text and
         * NullPointerException when the key was absent.
         */
        @SerializedName("latitud")
        @Expose
        private String latitud;
        @SerializedName("longitud")
        @Expose
        private String longitud;
        /**
         * Boolean wrapper: a missing permitedelivery stays null, so a test like if
         * (s.getPermitedelivery()) throws NullPointerException rather than reading as false.
         */
        @SerializedName("permitedelivery")
        @Expose
        private Boolean permitedelivery;
        /**
         * Integer, so a distance sent with a fraction, such as 1.5, makes the parse fail; no unit
         * is defined by this code.
         */
        @SerializedName("distancia")
        @Expose
        private Integer distancia;
        /**
         * Same null rule as permitedelivery: Boolean.TRUE.equals(s.getAbierto()) treats a missing
         * value as not open without unboxing.
         */
        @SerializedName("abierto")
        @Expose
        private Boolean abierto;
        @SerializedName("img")
        @Expose
        private String img;
        /**
         * Lowercase key, unlike the capitalised Calificacion read by Conductor; the two are
         * separate fields filled from separate objects.
         */
        @SerializedName("calificacion")
        @Expose
        private Integer calificacion;
        /**
         * Untyped like the Conductor fields: a nested JSON object here comes back as a Map, not as
         * a typed class.
         */
        @SerializedName("empresa")
        @Expose
        private Object empresa;

        public Integer getIdsucursal() {
            return idsucursal;
        }

        public void setIdsucursal(Integer idsucursal) {
            this.idsucursal = idsucursal;
        }

        public Sucursal withIdsucursal(Integer idsucursal) {
            this.idsucursal = idsucursal;
            return this;
        }

        public String getNombreempresa() {
            return nombreempresa;
        }

        public void setNombreempresa(String nombreempresa) {
            this.nombreempresa = nombreempresa;
        }

        public Sucursal withNombreempresa(String nombreempresa) {
            this.nombreempresa = nombreempresa;
            return this;
        }

        public String getNombresucursal() {
            return nombresucursal;
        }

        public void setNombresucursal(String nombresucursal) {
            this.nombresucursal = nombresucursal;
        }

        public Sucursal withNombresucursal(String nombresucursal) {
            this.nombresucursal = nombresucursal;
            return this;
        }

        public String getTelefonosucursal() {
            return telefonosucursal;
        }

        public void setTelefonosucursal(String telefonosucursal) {
            this.telefonosucursal = telefonosucursal;
        }

        public Sucursal withTelefonosucursal(String telefonosucursal) {
            this.telefonosucursal = telefonosucursal;
            return this;
        }

        public String getMovilsucursal() {
            return movilsucursal;
        }

        public void setMovilsucursal(String movilsucursal) {
            this.movilsucursal = movilsucursal;
        }

        public Sucursal withMovilsucursal(String movilsucursal) {
            this.movilsucursal = movilsucursal;
            return this;
        }

        public String getDireccion() {
            return direccion;
        }

        public void setDireccion(String direccion) {
            this.direccion = direccion;
        }

        public Sucursal withDireccion(String direccion) {
            this.direccion = direccion;
            return this;
        }

        public String getLatitud() {
            return latitud;
        }

        /**
         * Stores the text unchecked; nothing here confirms it holds a number or a valid
         * coordinate.
         */
        public void setLatitud(String latitud) {
            this.latitud = latitud;
        }

        public Sucursal withLatitud(String latitud) {
            this.latitud = latitud;
            return this;
        }

        public String getLongitud() {
            return longitud;
        }

        public void setLongitud(String longitud) {
            this.longitud = longitud;
        }

        public Sucursal withLongitud(String longitud) {
            this.longitud = longitud;
            return this;
        }

        public Boolean getPermitedelivery() {
            return permitedelivery;
        }

        public void setPermitedelivery(Boolean permitedelivery) {
            this.permitedelivery = permitedelivery;
        }

        public Sucursal withPermitedelivery(Boolean permitedelivery) {
            this.permitedelivery = permitedelivery;
            return this;
        }

        /**
         * Returns the parsed Integer or null; callers summing or sorting distances must handle
         * null before unboxing.
         */
        public Integer getDistancia() {
            return distancia;
        }

        public void setDistancia(Integer distancia) {
            this.distancia = distancia;
        }

        public Sucursal withDistancia(Integer distancia) {
            this.distancia = distancia;
            return this;
        }

        public Boolean getAbierto() {
            return abierto;
        }

        public void setAbierto(Boolean abierto) {
            this.abierto = abierto;
        }

        public Sucursal withAbierto(Boolean abierto) {
            this.abierto = abierto;
            return this;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Sucursal withImg(String img) {
            this.img = img;
            return this;
        }

        public Integer getCalificacion() {
            return calificacion;
        }

        public void setCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
        }

        public Sucursal withCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
            return this;
        }

        public Object getEmpresa() {
            return empresa;
        }

        public void setEmpresa(Object empresa) {
            this.empresa = empresa;
        }

        /**
         * Returns this after storing, so a Sucursal can be set up in one expression; it changes
         * the same instance rather than returning a copy.
         */
        public Sucursal withEmpresa(Object empresa) {
            this.empresa = empresa;
            return this;
        }

    }
}
