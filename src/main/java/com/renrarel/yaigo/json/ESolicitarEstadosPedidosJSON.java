/*
 * Gson maps a JSON response about one order's progress onto this object tree. The top-level holder
 * has a completion-code string, a list of actions, and one driver record, one branch record and
 * one delivery record, each a nested class whose fields carry @SerializedName keys. Gson reads and
 * writes the fields directly, so the JSON keys decide what gets filled and the accessor names do
 * not. The get, set and with methods only move values in and out after parsing, and the with
 * variants return the same instance so assignments can be chained. Nothing here checks values, so
 * a field without an initializer stays null when its key is absent.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the whole response. Its nested classes are inner (non-static), so code that builds
 * one outside a Gson parse must supply an instance of this class, as in holder.new Accion().
 */
public class ESolicitarEstadosPedidosJSON {

    @SerializedName("codigoFinalizacionPedido")
    @Expose
    private String codigoFinalizacionPedido;

    /**
     * Returns the parsed delivery record itself, or null when "entrega" was absent or null. It
     * returns a reference, not a copy, so changes made through its setters are seen by everything
     * holding this object.
     */
    public entrega getEntrega() {
        return entrega;
    }

    public void setEntrega(com.renrarel.yaigo.json.ESolicitarEstadosPedidosJSON.entrega nuevaEntrega) {
        this.entrega = nuevaEntrega;
    }

    /**
     * Declared after its accessors. For reading, Gson matches by key, so where this declaration
     * sits does not affect parsing.
     */
    @SerializedName("entrega")
    @Expose
    private entrega entrega;

    public String getCodigoFinalizacionPedido() {
        return codigoFinalizacionPedido;
    }

    public void setCodigoFinalizacionPedido(String codigoFinalizacionPedido) {
        this.codigoFinalizacionPedido = codigoFinalizacionPedido;
    }

    /**
     * Starts as an empty list. When Gson builds the holder through the implicit no-argument
     * constructor and "accion" is missing, callers can loop over it without a null check.
     * setAccion or withAccion can still replace it with null.
     */
    @SerializedName("accion")
    @Expose
    private List<Accion> accion = new ArrayList<Accion>();
    /**
     * Single object under "conductor"; null when the key is absent, so callers should check before
     * calling its getters.
     */
    @SerializedName("conductor")
    @Expose
    private Conductor conductor;
    @SerializedName("sucursal")
    @Expose
    private Sucursal sucursal;

    public List<Accion> getAccion() {
        return accion;
    }

    public void setAccion(List<Accion> accion) {
        this.accion = accion;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getAccion.
     * Returns this so calls chain, e.g.
     * holder.withAccion(list).withSucursal(branch).withConductor(driver).
     */
    public ESolicitarEstadosPedidosJSON withAccion(List<Accion> accion) {
        this.accion = accion;
        return this;
    }

    public Conductor getConductor() {
        return conductor;
    }

    public void setConductor(Conductor conductor) {
        this.conductor = conductor;
    }

    public ESolicitarEstadosPedidosJSON withConductor(Conductor conductor) {
        this.conductor = conductor;
        return this;
    }

    public Sucursal getSucursal() {
        return sucursal;
    }

    public void setSucursal(Sucursal sucursal) {
        this.sucursal = sucursal;
    }

    public ESolicitarEstadosPedidosJSON withSucursal(Sucursal sucursal) {
        this.sucursal = sucursal;
        return this;
    }

    /**
     * Driver data from the "conductor" key. Many fields are typed Object, so Gson fills each with
     * whatever JSON type arrives: a string becomes String, a number becomes Double, an array a
     * List and an object a Map. Callers must check the runtime type before casting.
     */
    public class Conductor {

        @SerializedName("placa")
        @Expose
        private String placa;

        @SerializedName("idPersona")
        @Expose
        private Integer idPersona;
        @SerializedName("idTransporte")
        @Expose
        private Integer idTransporte;
        /**
         * Typed Object, so a JSON string arrives as String but a number sent here would arrive as
         * Double. The key may be absent, and calling toString on the null result throws
         * NullPointerException.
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
        private String movil;
        @SerializedName("rutafoto")
        @Expose
        private Object rutafoto;
        /**
         * The key is "LastLat" with a capital L. Keys match case-sensitively, so a response
         * sending "lastLat" leaves this null. Being Object, an unquoted -17.78 arrives as the
         * Double -17.78, while a quoted "-17.78" arrives as a String.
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
         * Integer rather than int, so an absent key gives null and unboxing it into an int throws
         * NullPointerException. A fractional rating such as 4.5 makes Gson throw instead of
         * rounding, which fails the whole parse.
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
         * Same Integer rules as calificacion: null when absent, and a value such as 12.5 is
         * rejected rather than truncated to 12.
         */
        @SerializedName("precio")
        @Expose
        private Integer precio;
        @SerializedName("transportes")
        @Expose
        private Object transportes;

        /**
         * Plain accessor pair for the "placa" string. Unlike most fields of this class, it has no
         * chaining with variant.
         */
        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
        }


        public Integer getIdPersona() {
            return idPersona;
        }

        public void setIdPersona(Integer idPersona) {
            this.idPersona = idPersona;
        }

        /**
         * Stores the argument as given, null included, and returns this driver so calls chain,
         * e.g. conductor.withIdPersona(7).withIdTransporte(3).
         */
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

        public String getMovil() {
            return movil;
        }

        public void setMovil(String movil) {
            this.movil = movil;
        }

        public Conductor withMovil(String movil) {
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
         * Returns the raw Object Gson produced. A caller needing a number must handle both Double
         * and String; Double.parseDouble(String.valueOf(value)) turns either -17.78 or "-17.78"
         * into -17.78.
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
     * Delivery record from the "entrega" key. Its lower-case name matches the field that holds it;
     * Java keeps type names and variable names apart, so both can be called entrega. It offers
     * only get and set methods, with no chaining variants.
     */
    public class entrega {

        @SerializedName("idPedido")
        @Expose
        private Integer idPedido;
        /**
         * The key begins with a capital N while "idPedido" does not. Each must match the response
         * exactly or the field stays null.
         */
        @SerializedName("NroPedido")
        @Expose
        private String nroPedido;
        @SerializedName("PedidoDireccion")
        @Expose
        private String pedidoDireccion;
        /**
         * Coordinates here are strings, so "-17.78" must be parsed before use, and a non-numeric
         * value makes Double.parseDouble throw NumberFormatException.
         */
        @SerializedName("latitud")
        @Expose
        private String latitud;
        @SerializedName("longitud")
        @Expose
        private String longitud;

        public String getNroPedido() {
            return nroPedido;
        }

        public void setNroPedido(String nroPedido) {
            this.nroPedido = nroPedido;
        }


        public Integer getIdPedido() {
            return idPedido;
        }

        public void setIdPedido(Integer idPedido) {
            this.idPedido = idPedido;
        }

        public String getPedidoDireccion() {
            return pedidoDireccion;
        }

        public void setPedidoDireccion(String pedidoDireccion) {
            this.pedidoDireccion = pedidoDireccion;
        }

        public String getLatitud() {
            return latitud;
        }

        public void setLatitud(String latitud) {
            this.latitud = latitud;
        }

        public String getLongitud() {
            return longitud;
        }

        public void setLongitud(String longitud) {
            this.longitud = longitud;
        }

    }

    /**
     * One element of the "accion" array. Gson builds one instance per array element and keeps the
     * array's order in the list.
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
         * Kept as the raw string the server sent. No date parsing happens here, so format and
         * time-zone handling fall to the caller.
         */
        @SerializedName("fecha")
        @Expose
        private String fecha;
        /**
         * A Boolean wrapper, so it has three states: true, false, and null when the key is absent.
         * Writing if (a.getExito()) throws NullPointerException in the null case;
         * Boolean.TRUE.equals(a.getExito()) avoids that.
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

        /**
         * The getter is named getNAccion while the field is nAccion. Gson uses the field and its
         * key, so renaming accessors does not change parsing.
         */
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

        public Accion withExito(Boolean exito) {
            this.exito = exito;
            return this;
        }

    }

    /**
     * Branch record from the "sucursal" key, parsed under the same rules: wrapper types give null
     * for absent keys, and the Object-typed empresa takes whatever JSON shape arrives.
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
         * Uses the same key names as the delivery record's coordinates. Each JSON object is parsed
         * into its own class, so the two never mix. Values are strings and need parsing before any
         * distance math.
         */
        @SerializedName("latitud")
        @Expose
        private String latitud;
        @SerializedName("longitud")
        @Expose
        private String longitud;
        /**
         * Boolean wrapper, null when absent, so compare with Boolean.TRUE.equals rather than
         * unboxing.
         */
        @SerializedName("permitedelivery")
        @Expose
        private Boolean permitedelivery;
        /**
         * Integer: a distance such as 1500 fits, but a fractional 1.5 in the JSON makes Gson throw
         * instead of rounding, so the whole response fails to parse.
         */
        @SerializedName("distancia")
        @Expose
        private Integer distancia;
        @SerializedName("abierto")
        @Expose
        private Boolean abierto;
        @SerializedName("img")
        @Expose
        private String img;
        @SerializedName("calificacion")
        @Expose
        private Integer calificacion;
        /**
         * Object-typed, so a nested JSON object here comes back as a Map of keys to values rather
         * than a typed class, and a number comes back as Double.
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
         * Like every with method here, it stores the value as given and returns this branch for
         * chaining.
         */
        public Sucursal withEmpresa(Object empresa) {
            this.empresa = empresa;
            return this;
        }

    }

}
