/*
 * Holds one order record as a flat Gson data object. Each field is bound to a JSON key by
 * @SerializedName, and the getters and setters only read and write those fields, with no checks or
 * conversion. When Gson fills an instance it writes the fields directly through reflection, so the
 * setters run only when application code calls them. Fields with primitive types (int, double)
 * read as 0 or 0.0 when their key is absent, while the boxed Integer, Double and Boolean fields
 * stay null. Two accessor pairs share fields with two others, but no method depends on another, so
 * calls may come in any order.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers both use the implicit no-argument one, and every
 * field starts at its Java default until it is set.
 */
public class EPedidosJSON {

    /**
     * idPedido is a primitive int, so a response without "idPedido" yields 0, which cannot be told
     * apart from an explicit 0 in the JSON.
     */
    @SerializedName("idPedido")
    @Expose
    private int idPedido;
    @SerializedName("tipo")
    @Expose
    private String tipo;
    /**
     * nEstado and sEstado are each reached through two getter/setter spellings
     * (getnEstado/getNEstado and getsEstado/getSEstado). All of them touch these same fields, so a
     * value set through one spelling is returned by the other.
     */
    @SerializedName("nEstado")
    @Expose
    private Integer nEstado;
    @SerializedName("sEstado")
    @Expose
    private String sEstado;
    @SerializedName("motivorechazo")
    @Expose
    private String motivorechazo;
    /**
     * Boxed fields such as cantidadcarrito stay null when their key is missing. Unboxing them into
     * an int or double at the caller then throws NullPointerException, so check for null first.
     */
    @SerializedName("cantidadcarrito")
    @Expose
    private Integer cantidadcarrito;
    @SerializedName("comprobanteId")
    @Expose
    private String comprobanteId;
    @SerializedName("poliza")
    @Expose
    private String poliza;
    @SerializedName("idTransaccion")
    @Expose
    private String idTransaccion;
    @SerializedName("comparsa")
    @Expose
    private String comparsa;
    /**
     * fechacreacion keeps the raw JSON string as received; nothing in this class parses it into a
     * date or checks its format.
     */
    @SerializedName("fechacreacion")
    @Expose
    private String fechacreacion;
    /**
     * montototal, montoenvio and montocarrito are stored independently. Nothing here computes the
     * total from the cart and shipping amounts or checks that they agree.
     */
    @SerializedName("montototal")
    @Expose
    private Double montototal;
    @SerializedName("montoenvio")
    @Expose
    private Double montoenvio;
    @SerializedName("NroPedido")
    @Expose
    private String nroPedido;
    @SerializedName("direccionorigen")
    @Expose
    private String direccionorigen;
    @SerializedName("montocarrito")
    @Expose
    private Double montocarrito;
    @SerializedName("direcciondestino")
    @Expose
    private String direcciondestino;
    @SerializedName("solicitudclase")
    @Expose
    private Integer solicitudclase;
    @SerializedName("denominacionmonetaria")
    @Expose
    private String denominacionmonetaria;
    /**
     * emitefactura is a Boolean with three states: true, false, and null when the key is absent.
     */
    @SerializedName("emitefactura")
    @Expose
    private Boolean emitefactura;
    @SerializedName("NombreEmpresa")
    @Expose
    private String NombreEmpresa;
    @SerializedName("LogoEmpresa")
    @Expose
    private String LogoEmpresa;
    @SerializedName("CuponCodigo")
    @Expose
    private String CuponCodigo;
    /**
     * CuponId, CuponDetalleId and CuponDescuento are primitives, so when their keys are missing
     * they read as 0 and 0.0, not null. CuponCodigo is a String and stays null in that case.
     */
    @SerializedName("CuponId")
    @Expose
    private int CuponId;
    @SerializedName("CuponDetalleId")
    @Expose
    private int CuponDetalleId;
    @SerializedName("CuponDescuento")
    @Expose
    private double CuponDescuento;
    /**
     * distancia and tarifa arrive and are kept as strings, not numbers, so any arithmetic on them
     * needs a parse at the caller.
     */
    @SerializedName("distancia")
    @Expose
    private String distancia;
    @SerializedName("tarifa")
    @Expose
    private String tarifa;
    @SerializedName("MetodoPagoId")
    @Expose
    private int MetodoPagoId;
    @SerializedName("MetodoPagoNombre")
    @Expose
    private String MetodoPagoNombre;
    @SerializedName("nombre")
    @Expose
    private String nombre;
    @SerializedName("descServicio")
    @Expose
    private String descServicio;
    /**
     * fechaOperativa is an int. A JSON value with a fractional part or outside the int range makes
     * Gson fail the whole parse rather than store a truncated value.
     */
    @SerializedName("fechaOperativa")
    @Expose
    private int fechaOperativa;
    @SerializedName("cuenta")
    @Expose
    private String cuenta;
    @SerializedName("servicio")
    @Expose
    private int servicio;
    @SerializedName("nombreFac")
    @Expose
    private String nombreFac;
    @SerializedName("nitFac")
    @Expose
    private String nitFac;
    @SerializedName("nroOperacion")
    @Expose
    private int nroOperacion;
    @SerializedName("idDepartamento")
    @Expose
    private int idDepartamento;
    /**
     * montocobrado and monto are primitive doubles, unlike the boxed Double amounts above, so they
     * read 0.0 instead of null when absent.
     */
    @SerializedName("montocobrado")
    @Expose
    private double montocobrado;
    @SerializedName("nroItem")
    @Expose
    private String nroItem;
    @SerializedName("monto")
    @Expose
    private double monto;
    @SerializedName("vinhetaDigital")
    @Expose
    private String vinhetaDigital;

    /**
     * Every getter returns the stored reference as is, and every setter stores its argument
     * unchanged, null included. No copy, default or trimming is applied anywhere in the class.
     */
    public String getComprobanteId() {
        return comprobanteId;
    }

    public void setComprobanteId(String comprobanteId) {
        this.comprobanteId = comprobanteId;
    }

    public String getPoliza() {
        return poliza;
    }

    public void setPoliza(String poliza) {
        this.poliza = poliza;
    }

    public String getIdTransaccion() {
        return idTransaccion;
    }

    public void setIdTransaccion(String idTransaccion) {
        this.idTransaccion = idTransaccion;
    }

    public String getComparsa() {
        return comparsa;
    }

    public void setComparsa(String comparsa) {
        this.comparsa = comparsa;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescServicio() {
        return descServicio;
    }

    public void setDescServicio(String descServicio) {
        this.descServicio = descServicio;
    }

    public String getLogoEmpresa() {
        return LogoEmpresa;
    }

    public void setLogoEmpresa(String logoEmpresa) {
        this.LogoEmpresa = logoEmpresa;
    }

    public String getMetodoPagoNombre() {
        return MetodoPagoNombre;
    }

    public void setMetodoPagoNombre(String metodoPagoNombre) {
        this.MetodoPagoNombre = metodoPagoNombre;
    }

    public int getMetodoPagoId() {
        return MetodoPagoId;
    }

    public void setMetodoPagoId(int metodoPagoId) {
        this.MetodoPagoId = metodoPagoId;
    }

    public String getCuponCodigo() {
        return CuponCodigo;
    }

    public void setCuponCodigo(String cuponCodigo) {
        this.CuponCodigo = cuponCodigo;
    }

    public int getCuponId() {
        return CuponId;
    }

    public void setCuponId(int cuponId) {
        this.CuponId = cuponId;
    }

    public int getCuponDetalleId() {
        return CuponDetalleId;
    }

    public void setCuponDetalleId(int cuponDetalleId) {
        this.CuponDetalleId = cuponDetalleId;
    }

    public double getCuponDescuento() {
        return CuponDescuento;
    }

    public void setCuponDescuento(double cuponDescuento) {
        this.CuponDescuento = cuponDescuento;
    }

    public double getMontocobrado() {
        return montocobrado;
    }

    public void setMontocobrado(double montocobrado) {
        this.montocobrado = montocobrado;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public String getTarifa() {
        return tarifa;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public String getDireccionorigen() {
        return direccionorigen;
    }

    public void setDireccionorigen(String direccionorigen) {
        this.direccionorigen = direccionorigen;
    }




    public String getNroPedido() {
        return nroPedido;
    }

    public void setNroPedido(String nroPedido) {
        this.nroPedido = nroPedido;
    }

    public String getDirecciondestino() {
        return direcciondestino;
    }

    public void setDirecciondestino(String direcciondestino) {
        this.direcciondestino = direcciondestino;
    }

    public Integer getSolicitudclase() {
        return solicitudclase;
    }

    public void setSolicitudclase(Integer solicitudclase) {
        this.solicitudclase = solicitudclase;
    }

    public String getDenominacionmonetaria() {
        return denominacionmonetaria;
    }

    public void setDenominacionmonetaria(String denominacionmonetaria) {
        this.denominacionmonetaria = denominacionmonetaria;
    }

    /**
     * The result may be null. Using it directly as an if condition unboxes it and throws
     * NullPointerException when "emitefactura" was not in the JSON.
     */
    public Boolean getEmitefactura() {
        return emitefactura;
    }

    public void setEmitefactura(Boolean emitefactura) {
        this.emitefactura = emitefactura;
    }

    public String getNombreEmpresa() {
        return NombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.NombreEmpresa = nombreEmpresa;
    }

    public Double getMontocarrito() {
        return montocarrito;
    }

    public void setMontocarrito(Double montocarrito) {
        this.montocarrito = montocarrito;
    }

    public Double getMontoenvio() {
        return montoenvio;
    }

    public void setMontoenvio(Double montoenvio) {
        this.montoenvio = montoenvio;
    }

    public Double getMontototal() {
        return montototal;
    }

    public void setMontototal(Double montototal) {
        this.montototal = montototal;
    }

    public Integer getCantidadcarrito() {
        return cantidadcarrito;
    }

    public void setCantidadcarrito(Integer cantidadcarrito) {
        this.cantidadcarrito = cantidadcarrito;
    }




    public String getFechacreacion() {
        return fechacreacion;
    }

    public void setFechacreacion(String fechacreacion) {
        this.fechacreacion = fechacreacion;
    }

    /**
     * Lower-case-n spelling of the nEstado accessors, the same spelling as the field itself.
     */
    public Integer getnEstado() {
        return nEstado;
    }

    public void setnEstado(Integer nEstado) {
        this.nEstado = nEstado;
    }

    public String getsEstado() {
        return sEstado;
    }

    public void setsEstado(String sEstado) {
        this.sEstado = sEstado;
    }

    public int getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(int idPedido) {
        this.idPedido = idPedido;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Upper-case-N spelling of the nEstado accessors. It reads and writes the same field as
     * getnEstado and setnEstado, so a change to how nEstado is stored has to be made in both
     * pairs.
     */
    public Integer getNEstado() {
        return nEstado;
    }

    public void setNEstado(Integer nEstado) {
        this.nEstado = nEstado;
    }

    /**
     * Same pairing as nEstado: getSEstado and getsEstado return the one sEstado field.
     */
    public String getSEstado() {
        return sEstado;
    }

    public void setSEstado(String sEstado) {
        this.sEstado = sEstado;
    }

    public String getMotivorechazo() {
        return motivorechazo;
    }

    public void setMotivorechazo(String motivorechazo) {
        this.motivorechazo = motivorechazo;
    }

    /**
     * idDepartamento, nroOperacion and servicio are primitive ints and read as 0 when their keys
     * are absent.
     */
    public int getIdDepartamento() {
        return idDepartamento;
    }

    public void setIdDepartamento(int idDepartamento) {
        this.idDepartamento = idDepartamento;
    }

    public int getNroOperacion() {
        return nroOperacion;
    }

    public void setNroOperacion(int nroOperacion) {
        this.nroOperacion = nroOperacion;
    }

    public int getFechaOperativa() {
        return fechaOperativa;
    }

    public void setFechaOperativa(int fechaOperativa) {
        this.fechaOperativa = fechaOperativa;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public int getServicio() {
        return servicio;
    }

    public void setServicio(int servicio) {
        this.servicio = servicio;
    }

    public String getNombreFac() {
        return nombreFac;
    }

    public void setNombreFac(String nombreFac) {
        this.nombreFac = nombreFac;
    }

    public String getNitFac() {
        return nitFac;
    }

    public void setNitFac(String nitFac) {
        this.nitFac = nitFac;
    }

    public String getNroItem() {
        return nroItem;
    }

    public void setNroItem(String nroItem) {
        this.nroItem = nroItem;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    public String getVinhetaDigital() {
        return vinhetaDigital;
    }

    /**
     * Last accessor. Like the rest, it stores the argument unchanged, including null.
     */
    public void setVinhetaDigital(String vinhetaDigital) {
        this.vinhetaDigital = vinhetaDigital;
    }
}
