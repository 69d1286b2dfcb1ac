/*
 * Models one order-request detail as a Gson data tree. The top-level object holds payment, price,
 * fee, discount, coupon, address and invoice fields, a list of Pedido groups and an optional
 * Conductor. Each Pedido lists Producto entries, and each Producto lists its Extra entries. Extra
 * and Producto both implement PedidoDetalle, so they can share one list of that type. Nothing is
 * computed here: every value is stored as given, and the lists are handed out and taken in by
 * reference, so they stay shared with whoever holds them.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrarel.yaigo.interfaces.PedidoDetalle;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable bean. Every setter and with-method writes straight into its field without checks, and
 * the with-variants return this so calls can be chained, for example new
 * EDetalleIdPedidoJSON().withNit(n).withRazonsocial(r).withPedidos(list).
 */
public class EDetalleIdPedidoJSON {
    @Expose
    @SerializedName("MetodoPagoId ")
    private int  MetodoPagoId;
    @Expose
    @SerializedName("NombreTipo")
    private String  NombreTipo;
    @Expose
    @SerializedName("TipoId")
    private String  TipoId;
    @Expose
    @SerializedName("denominacionmonetaria")
    private String  denominacionmonetaria;
    @Expose
    @SerializedName("MetodoPagoNombre ")
    private String  MetodoPagoNombre;
    @Expose
    @SerializedName("SolicitudDireccion")
    private String  SolicitudDireccion;
    /**
     * Primitive double fields like this one stay 0.0 when their key is missing from the JSON, so a
     * zero price looks the same as an absent one to callers.
     */
    @Expose
    @SerializedName("precioEnvio")
    private double  precioEnvio;
    @Expose
    @SerializedName("precioPedido")
    private double  precioPedido;
    @Expose
    @SerializedName("precioCobrado")
    private double precioCobrado;

    public double getDescuentoPickup() {
        return descuentoPickup;
    }

    public void setDescuentoPickup(double descuentoPickup) {
        this.descuentoPickup = descuentoPickup;
    }

    @Expose
    @SerializedName("descuentoPickup")
    private double  descuentoPickup;

    public double getPorcentajeDescuentoPickup() {
        return porcentajeDescuentoPickup;
    }

    public void setPorcentajeDescuentoPickup(double porcentajeDescuentoPickup) {
        this.porcentajeDescuentoPickup = porcentajeDescuentoPickup;
    }

    @Expose
    @SerializedName("porcentajeDescuentoPickup")
    private double  porcentajeDescuentoPickup;

    public double getPrecioCobradoFee() {
        return precioCobradoFee;
    }

    public void setPrecioCobradoFee(double precioCobradoFee) {
        this.precioCobradoFee = precioCobradoFee;
    }

    @Expose
    @SerializedName("precioCobradoFee")
    private double  precioCobradoFee;

    public int getPorcentajeCobradoFee() {
        return porcentajeCobradoFee;
    }

    public void setPorcentajeCobradoFee(int porcentajeCobradoFee) {
        this.porcentajeCobradoFee = porcentajeCobradoFee;
    }

    /**
     * Declared int while the matching precioCobradoFee is double. Gson's integer handling rejects
     * a fractional JSON number here, so a value such as 7.5 would make the whole parse fail rather
     * than being truncated.
     */
    @Expose
    @SerializedName("porcentajeCobradoFee")
    private int porcentajeCobradoFee;
    @Expose
    @SerializedName("precioTotal")
    private double  precioTotal;
    @Expose
    @SerializedName("CuponCodigo")
    private String  CuponCodigo;
    /**
     * An int, so a missing coupon comes back as 0 rather than null; callers can only tell "no
     * coupon" by that zero.
     */
    @Expose
    @SerializedName("CuponId")
    private int CuponId;
    @Expose
    @SerializedName("CuponDetalleId")
    private int CuponDetalleId;
    @Expose
    @SerializedName("CuponDescuento")
    private double  CuponDescuento;
    @Expose
    @SerializedName("SolicitudDireccionOrigen")
    private String  SolicitudDireccionOrigen;
    @Expose
    @SerializedName("Suffix")
    private String  Suffix;
    @Expose
    @SerializedName("codigoFinalizacionPedido")
    private String  codigoFinalizacionPedido;
    @Expose
    @SerializedName("numeroAutorizacionPasarela")
    private String  numeroAutorizacionPasarela;
    /**
     * Boxed, unlike the int ids above. An absent key leaves it null, and unboxing it, as in int id
     * = getIdSolicitudPedido(), then throws NullPointerException.
     */
    @Expose
    @SerializedName("idSolicitudPedido")
    private Integer idSolicitudPedido;
    /**
     * Starts as an empty list, so a newly constructed object reports no Pedido groups instead of
     * null until setPedidos or withPedidos replaces the list.
     */
    @Expose
    @SerializedName("pedidos")
    private List<Pedido> pedidos = new ArrayList<Pedido>();
    @Expose
    @SerializedName("razonsocial")
    private String razonsocial;
    @Expose
    @SerializedName("nit")
    private String nit;
    /**
     * Stays null when the JSON has no conductor object, so callers must null-check getConductor()
     * before reading its fields.
     */
    @Expose
    @SerializedName("conductor")
    private Conductor  conductor;

    public String getSuffix() {
        return Suffix;
    }

    public void setSuffix(String suffix) {
        Suffix = suffix;
    }

    public String getCodigoFinalizacionPedido() {
        return codigoFinalizacionPedido;
    }

    public void setCodigoFinalizacionPedido(String codigoFinalizacionPedido) {
        this.codigoFinalizacionPedido = codigoFinalizacionPedido;
    }

    public String getNombreTipo() {
        return NombreTipo;
    }

    public void setNombreTipo(String nombreTipo) {
        NombreTipo = nombreTipo;
    }

    public String getTipoId() {
        return TipoId;
    }

    public void setTipoId(String tipoId) {
        TipoId = tipoId;
    }

    public String getSolicitudDireccion() {
        return SolicitudDireccion;
    }

    public void setSolicitudDireccion(String solicitudDireccion) {
        SolicitudDireccion = solicitudDireccion;
    }

    public String getSolicitudDireccionOrigen() {
        return SolicitudDireccionOrigen;
    }

    public void setSolicitudDireccionOrigen(String solicitudDireccionOrigen) {
        SolicitudDireccionOrigen = solicitudDireccionOrigen;
    }

    public String getNumeroAutorizacionPasarela() {
        return numeroAutorizacionPasarela;
    }

    public void setNumeroAutorizacionPasarela(String numeroAutorizacionPasarela) {
        this.numeroAutorizacionPasarela = numeroAutorizacionPasarela;
    }

    public String getMetodoPagoNombre() {
        return MetodoPagoNombre;
    }

    public void setMetodoPagoNombre(String metodoPagoNombre) {
        MetodoPagoNombre = metodoPagoNombre;
    }

    public int getMetodoPagoId() {
        return MetodoPagoId;
    }

    public void setMetodoPagoId(int metodoPagoId) {
        MetodoPagoId = metodoPagoId;
    }

    public String getDenominacionmonetaria() {
        return denominacionmonetaria;
    }

    public void setDenominacionmonetaria(String denominacionmonetaria) {
        this.denominacionmonetaria = denominacionmonetaria;
    }

    public double getPrecioEnvio() {
        return precioEnvio;
    }

    public void setPrecioEnvio(double precioEnvio) {
        this.precioEnvio = precioEnvio;
    }

    public double getPrecioPedido() {
        return precioPedido;
    }

    public void setPrecioPedido(double precioPedido) {
        this.precioPedido = precioPedido;
    }

    public double getPrecioCobrado() {
        return precioCobrado;
    }

    public void setPrecioCobrado(double precioCobrado) {
        this.precioCobrado = precioCobrado;
    }

    public double getPrecioTotal() {
        return precioTotal;
    }

    public void setPrecioTotal(double precioTotal) {
        this.precioTotal = precioTotal;
    }

    public String getCuponCodigo() {
        return CuponCodigo;
    }

    public void setCuponCodigo(String cuponCodigo) {
        CuponCodigo = cuponCodigo;
    }

    public int getCuponId() {
        return CuponId;
    }

    public void setCuponId(int cuponId) {
        CuponId = cuponId;
    }

    public int getCuponDetalleId() {
        return CuponDetalleId;
    }

    public void setCuponDetalleId(int cuponDetalleId) {
        CuponDetalleId = cuponDetalleId;
    }

    public double getCuponDescuento() {
        return CuponDescuento;
    }

    public void setCuponDescuento(double cuponDescuento) {
        CuponDescuento = cuponDescuento;
    }

    public Integer getIdSolicitudPedido() {
        return idSolicitudPedido;
    }

    public void setIdSolicitudPedido(Integer idSolicitudPedido) {
        this.idSolicitudPedido = idSolicitudPedido;
    }

    /**
     * Same effect as setIdSolicitudPedido, but it returns this so the call can start or continue a
     * chain.
     */
    public EDetalleIdPedidoJSON withIdSolicitudPedido(Integer idSolicitudPedido) {
        this.idSolicitudPedido = idSolicitudPedido;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing Pedido entries through it
     * changes this object.
     */
    public List<Pedido> getPedidos() {
        return pedidos;
    }

    /**
     * Keeps the caller's list by reference and accepts null, after which getPedidos returns null
     * instead of the initial empty list.
     */
    public void setPedidos(List<Pedido> pedidos) {
        this.pedidos = pedidos;
    }

    public EDetalleIdPedidoJSON withPedidos(List<Pedido> pedidos) {
        this.pedidos = pedidos;
        return this;
    }

    public String getRazonsocial() {
        return razonsocial;
    }

    public void setRazonsocial(String razonsocial) {
        this.razonsocial = razonsocial;
    }

    public EDetalleIdPedidoJSON withRazonsocial(String razonsocial) {
        this.razonsocial = razonsocial;
        return this;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    public EDetalleIdPedidoJSON withNit(String nit) {
        this.nit = nit;
        return this;
    }

    public Conductor getConductor() {
        return conductor;
    }

    public void setConductor(Conductor conductor) {
        this.conductor = conductor;
    }


    /**
     * A non-static inner class, so code that builds one with new needs an enclosing instance,
     * written outer.new Conductor(). Most fields are Object, and their getters return whatever
     * Gson put there.
     */
    public class Conductor {

        @Expose
        @SerializedName("idPersona")
        private Integer idPersona;
        @Expose
        @SerializedName("idTransporte")
        private Integer idTransporte;
        /**
         * Gson fills an Object field with its default mapping of the JSON value: a String for
         * text, a Double for any number, a Boolean, a List for arrays or a map for objects.
         * Callers must check the runtime type before casting.
         */
        @Expose
        @SerializedName("nombres")
        private Object nombres;
        @Expose
        @SerializedName("apellidos")
        private Object apellidos;
        @Expose
        @SerializedName("nombrestandart")
        private Object nombrestandart;
        @Expose
        @SerializedName("movil")
        private String movil;
        @Expose
        @SerializedName("rutafoto")
        private Object rutafoto;
        @Expose
        @SerializedName("LastLat")
        private Object lastLat;
        @Expose
        @SerializedName("LastLon")
        private Object lastLon;
        @Expose
        @SerializedName("estado")
        private Object estado;
        /**
         * Boxed Integer, so an absent rating reads as null rather than 0.
         */
        @Expose
        @SerializedName("Calificacion")
        private Integer calificacion;
        @Expose
        @SerializedName("Tipo")
        private Object tipo;
        @Expose
        @SerializedName("codigo")
        private Object codigo;
        @Expose
        @SerializedName("descripcion")
        private Object descripcion;
        /**
         * An Integer, unlike the double precio of Producto and Extra, so a fractional JSON number
         * for this key fails to parse.
         */
        @Expose
        @SerializedName("precio")
        private Integer precio;
        @Expose
        @SerializedName("transportes")
        private Object transportes;
        @Expose
        @SerializedName("placa")
        private String placa;

        /**
         * placa has a getter and setter but no with-method, so unlike the other Conductor fields
         * it cannot be set inside a chain.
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
            // Like the other Object-typed with-methods, this accepts any value with no type check,
            // so a later cast in a caller is where a wrong type would surface.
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
     * One extra attached to a Producto. Through PedidoDetalle it can sit in the same list as
     * Producto entries and be told apart by getType.
     */
    public class Extra implements  PedidoDetalle{

        /**
         * Boxed quantity: it is null when the key is missing, while precio below falls back to
         * 0.0.
         */
        @Expose
        @SerializedName("cantidad")
        private Integer cantidad;
        @Expose
        @SerializedName("nombre")
        private String nombre;
        @Expose
        @SerializedName("precio")
        private double precio;

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Extra withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

        public double getPrecio() {
            return precio;
        }

        public void setPrecio(double precio) {
            this.precio = precio;
        }

        /**
         * Takes an Integer although the field is double. The value is unboxed and widened, so 12
         * is stored as 12.0, and passing null throws NullPointerException. setPrecio takes a
         * double directly and allows fractional prices.
         */
        public Extra withPrecio(Integer precio) {
            this.precio = precio;
            return this;
        }

        public Integer getCantidad() {
            return cantidad;
        }

        public void setCantidad(Integer cantidad) {
            this.cantidad = cantidad;
        }

        public Extra withCantidad(Integer cantidad) {
            this.cantidad = cantidad;
            return this;
        }

        /**
         * Always returns the TYPE_EXTRA constant from PedidoDetalle, whatever the field values
         * are.
         */
        @Override
        public int getType() {
            return TYPE_EXTRA;
        }
    }

    /**
     * One group of products under a single idEmpresa and nombrempresa. Like Conductor, it is an
     * inner class that needs an enclosing instance to be created with new.
     */
    public class Pedido {

        @Expose
        @SerializedName("idEmpresa")
        private Integer idEmpresa;
        @Expose
        @SerializedName("nombrempresa")
        private String nombrempresa;
        /**
         * Starts as null, unlike pedidos and extras, so a Pedido built without products returns
         * null from getProductos rather than an empty list.
         */
        @Expose
        @SerializedName("productos")
        private List<Producto> productos = null;

        public Integer getIdEmpresa() {
            return idEmpresa;
        }

        public void setIdEmpresa(Integer idEmpresa) {
            this.idEmpresa = idEmpresa;
        }

        public Pedido withIdEmpresa(Integer idEmpresa) {
            this.idEmpresa = idEmpresa;
            return this;
        }

        public String getNombrempresa() {
            return nombrempresa;
        }

        public void setNombrempresa(String nombrempresa) {
            this.nombrempresa = nombrempresa;
        }

        public Pedido withNombrempresa(String nombrempresa) {
            this.nombrempresa = nombrempresa;
            return this;
        }

        /**
         * Returns the stored list by reference, or null when none was set or parsed, so callers
         * iterating it must guard against null.
         */
        public List<Producto> getProductos() {
            return productos;
        }

        public void setProductos(List<Producto> productos) {
            this.productos = productos;
        }

        public Pedido withProductos(List<Producto> productos) {
            this.productos = productos;
            return this;
        }

    }

    /**
     * One ordered item with its own price and quantity and a nested list of Extra entries. Through
     * PedidoDetalle it can be mixed with Extra entries in one list.
     */
    public class Producto implements PedidoDetalle{

        @Expose
        @SerializedName("nombre")
        private String nombre;
        @Expose
        @SerializedName("presentacion")
        private String presentacion;
        @Expose
        @SerializedName("cantidad")
        private Integer cantidad;
        /**
         * A double, so fractional prices parse. It stays 0.0 when the key is absent.
         */
        @Expose
        @SerializedName("precio")
        private double precio;
        /**
         * Initialized to an empty list, so a new Producto without extras yields an empty list
         * instead of null until a setter replaces it.
         */
        @Expose
        @SerializedName("extras")
        private List<Extra> extras = new ArrayList<Extra>();

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Producto withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

        public String getPresentacion() {
            return presentacion;
        }

        public void setPresentacion(String presentacion) {
            this.presentacion = presentacion;
        }

        public Producto withPresentacion(String presentacion) {
            this.presentacion = presentacion;
            return this;
        }

        public double getPrecio() {
            return precio;
        }

        public void setPrecio(double precio) {
            this.precio = precio;
        }

        /**
         * Like Extra.withPrecio, it unboxes the Integer into the double field, so null throws
         * NullPointerException and only whole-number prices can be passed this way.
         */
        public Producto withPrecio(Integer precio) {
            this.precio = precio;
            return this;
        }

        public Integer getCantidad() {
            return cantidad;
        }

        public void setCantidad(Integer cantidad) {
            this.cantidad = cantidad;
        }

        public Producto withCantidad(Integer cantidad) {
            this.cantidad = cantidad;
            return this;
        }

        /**
         * Hands out the live list. Changes made through it show up in this Producto and in any
         * PedidoDetalle list built from it.
         */
        public List<Extra> getExtras() {
            return extras;
        }

        public void setExtras(List<Extra> extras) {
            this.extras = extras;
        }

        public Producto withExtras(List<Extra> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Always returns the TYPE_PRODUCTO constant from PedidoDetalle, so code holding a
         * PedidoDetalle can tell a product from an extra before casting.
         */
        @Override
        public int getType() {
            return TYPE_PRODUCTO;
        }


    }



}
