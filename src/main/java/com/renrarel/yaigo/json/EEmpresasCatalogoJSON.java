/*
 * Holds one branch entry of a downloaded catalog, filled by Gson from a JSON object. Gson reads
 * and writes the private fields directly by reflection, matching each field to the key named in
 * its @SerializedName, so the accessors play no part in parsing. The getters and setters only read
 * or overwrite those fields, with no checks and no derived values. Boxed fields (Boolean, Integer,
 * Double) stay null when the key is absent, while primitive fields keep 0, false or their
 * initializer. Implementing Serializable lets the whole object go through Java serialization,
 * since every field is a String, a boxed type or a primitive.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Clase que contiene los datos almacenados cuando se descarga para mostrar el
 * catalogo de las distintas sucursales
 */
public class EEmpresasCatalogoJSON implements Serializable {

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
     * Integer taken from the "calificacion" key; it is separate from the double
     * calificacionSucursal further down, and neither is computed from the other here.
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
     * Payment flags come in pairs, one plain and one with the "pickup" suffix, each read from its
     * own key. Because these are Boolean, a missing key leaves null, and unboxing it (for example
     * in if (getHabilitadopagoconefectivo())) throws NullPointerException;
     * Boolean.TRUE.equals(...) treats null as false.
     */
    @Expose
    @SerializedName("habilitadopagoconefectivo")
    private Boolean habilitadopagoconefectivo;
    @Expose
    @SerializedName("habilitadopagoconefectivopickup")
    private Boolean habilitadopagoconefectivopickup;
    @Expose
    @SerializedName("abierto")
    private Boolean abierto;
    @Expose
    @SerializedName("aceptaCupones")
    private Boolean aceptaCupones;
    @Expose
    @SerializedName("favorito")
    private Boolean favorito;
    /**
     * Double, so a catalog entry without "distancia" yields null rather than 0.0; the value is
     * stored as received, with no unit conversion.
     */
    @Expose
    @SerializedName("distancia")
    private Double distancia;
    @Expose
    @SerializedName("precios")
    private Double precios;
    @Expose
    @SerializedName("horarios")
    private String horarios;
    /**
     * sPrecio and sTiempo are kept as strings exactly as sent and are never parsed into numbers
     * here.
     */
    @Expose
    @SerializedName("sPrecio")
    private String sPrecio;
    @Expose
    @SerializedName("sTiempo")
    private String sTiempo;
    @Expose
    @SerializedName("sucursalid")
    private Integer sucursalid;
    @Expose
    @SerializedName("sApertura")
    private String sApertura;
    @Expose
    @SerializedName("sHoraApertura")
    private String sHoraApertura;
    @Expose
    @SerializedName("emitefactura")
    private Boolean emitefactura;
    /**
     * Unlike most neighbouring flags this is a primitive boolean, so a missing "promocionEnvio"
     * key reads as false and cannot be told apart from an explicit false.
     */
    @Expose
    @SerializedName("promocionEnvio")
    private boolean promocionEnvio;
    @Expose
    @SerializedName("mensajePromocionEnvio")
    private String mensajePromocionEnvio;
    @Expose
    @SerializedName("habilitadopagocontarjeta")
    private Boolean habilitadopagocontarjeta;
    @Expose
    @SerializedName("habilitadopagocontarjetapickup")
    private Boolean habilitadopagocontarjetapickup;
    @Expose
    @SerializedName("habilitadopagocontarjetaenentrega")
    private Boolean habilitadopagocontarjetaenentrega;
    /**
     * Primitive, while the matching non-pickup field above is Boolean. This is why its accessor
     * uses the "is" prefix instead of "get", and why it can never be null.
     */
    @Expose
    @SerializedName("habilitadopagocontarjetaenentregapickup")
    private boolean habilitadopagocontarjetaenentregapickup;
    @Expose
    @SerializedName("habilitadopagoconqr")
    private Boolean habilitadopagoconqr;
    @Expose
    @SerializedName("habilitadopagoconqrpickup")
    private Boolean habilitadopagoconqrpickup;
    @Expose
    @SerializedName("rutaImagenPortada")
    private String rutaImagenPortada;
    /**
     * Gson builds the object through the implicit no-argument constructor, so this initializer
     * runs first and a missing key leaves false. That is also the Java default, so the initializer
     * changes nothing.
     */
    @Expose
    @SerializedName("codigoAcceso")
    private boolean codigoAcceso=false;
    @Expose
    @SerializedName("permitePickup")
    private boolean permitePickup=false;

    /**
     * These three view-type ints default to 0 when their keys are absent. Nothing in this class
     * limits their range or gives their values a meaning.
     */
    @Expose
    @SerializedName("tipoVistaSucursal")
    private int tipoVistaSucursal;
    @Expose
    @SerializedName("tipoVista")
    private int tipoVista;
    @Expose
    @SerializedName("tipoVistaComercio")
    private int tipoVistaComercio;

    /**
     * The explicit 0 equals the int default, so objects built by Gson and by new start the same
     * way.
     */
    @Expose
    @SerializedName("mostrarLogoPortadaSucursal")
    private int mostrarLogoPortadaSucursal=0;
    @Expose
    @SerializedName("mostrarLogoPortadaColeccion")
    private int mostrarLogoPortadaColeccion=0;

    @Expose
    @SerializedName("habilitadopagoconwallet")
    private boolean habilitadopagoconwallet;
    @Expose
    @SerializedName("habilitadopagoconwalletpickup")
    private boolean habilitadopagoconwalletpickup;
    public int getMostrarLogoPortadaSucursal() {
        return mostrarLogoPortadaSucursal;
    }

    public void setMostrarLogoPortadaSucursal(int mostrarLogoPortadaSucursal) {
        this.mostrarLogoPortadaSucursal = mostrarLogoPortadaSucursal;
    }
    public int getMostrarLogoPortadaColeccion() {
        return mostrarLogoPortadaColeccion;
    }

    public Boolean getHabilitadopagocontarjetaenentrega() {
        return habilitadopagocontarjetaenentrega;
    }

    public void setHabilitadopagocontarjetaenentrega(Boolean habilitadopagocontarjetaenentrega) {
        this.habilitadopagocontarjetaenentrega = habilitadopagocontarjetaenentrega;
    }

    /**
     * Returns false when the key was missing, never null, because the field is primitive.
     */
    public boolean isHabilitadopagocontarjetaenentregapickup() {
        return habilitadopagocontarjetaenentregapickup;
    }

    public void setHabilitadopagocontarjetaenentregapickup(boolean habilitadopagocontarjetaenentregapickup) {
        this.habilitadopagocontarjetaenentregapickup = habilitadopagocontarjetaenentregapickup;
    }

    /**
     * Fee and discount pickup flags for each payment method are independent booleans. Nothing here
     * ties them to each other or to the descuentoPickup amount.
     */
    @Expose
    @SerializedName("tarjetaenentregaFeePickup")
    private boolean tarjetaenentregaFeePickup;
    @Expose
    @SerializedName("tarjetaenentregaDescuentoPickup")
    private boolean tarjetaenentregaDescuentoPickup;

    public boolean isTarjetaenentregaFeePickup() {
        return tarjetaenentregaFeePickup;
    }

    public void setTarjetaenentregaFeePickup(boolean tarjetaenentregaFeePickup) {
        this.tarjetaenentregaFeePickup = tarjetaenentregaFeePickup;
    }

    public boolean isTarjetaenentregaDescuentoPickup() {
        return tarjetaenentregaDescuentoPickup;
    }

    public void setTarjetaenentregaDescuentoPickup(boolean tarjetaenentregaDescuentoPickup) {
        this.tarjetaenentregaDescuentoPickup = tarjetaenentregaDescuentoPickup;
    }

    public void setMostrarLogoPortadaColeccion(int mostrarLogoPortadaColeccion) {
        this.mostrarLogoPortadaColeccion = mostrarLogoPortadaColeccion;
    }





    public boolean isHabilitadopagoconwallet() {
        return habilitadopagoconwallet;
    }

    public void setHabilitadopagoconwallet(boolean habilitadopagoconwallet) {
        this.habilitadopagoconwallet = habilitadopagoconwallet;
    }

    public boolean isHabilitadopagoconwalletpickup() {
        return habilitadopagoconwalletpickup;
    }

    public void setHabilitadopagoconwalletpickup(boolean habilitadopagoconwalletpickup) {
        this.habilitadopagoconwalletpickup = habilitadopagoconwalletpickup;
    }

    /**
     * Wallet flags, like the other *FeePickup and *DescuentoPickup fields, are primitive and read
     * as false when absent.
     */
    @Expose
    @SerializedName("walletFeePickup")
    private boolean walletFeePickup;
    @Expose
    @SerializedName("walletDescuentoPickup")
    private boolean walletDescuentoPickup;

    public boolean isWalletFeePickup() {
        return walletFeePickup;
    }

    public void setWalletFeePickup(boolean walletFeePickup) {
        this.walletFeePickup = walletFeePickup;
    }

    public boolean isWalletDescuentoPickup() {
        return walletDescuentoPickup;
    }

    public void setWalletDescuentoPickup(boolean walletDescuentoPickup) {
        this.walletDescuentoPickup = walletDescuentoPickup;
    }


    @Expose
    @SerializedName("efectivoFeePickup")
    private boolean efectivoFeePickup;
    @Expose
    @SerializedName("efectivoDescuentoPickup")
    private boolean efectivoDescuentoPickup;
    @Expose
    @SerializedName("tarjetaFeePickup")
    private boolean tarjetaFeePickup;
    @Expose
    @SerializedName("tarjetaDescuentoPickup")
    private boolean tarjetaDescuentoPickup;
    @Expose
    @SerializedName("qrFeePickup")
    private boolean qrFeePickup;

    public boolean isEfectivoFeePickup() {
        return efectivoFeePickup;
    }

    public void setEfectivoFeePickup(boolean efectivoFeePickup) {
        this.efectivoFeePickup = efectivoFeePickup;
    }

    public boolean isQrFeePickup() {
        return qrFeePickup;
    }

    public void setQrFeePickup(boolean qrFeePickup) {
        this.qrFeePickup = qrFeePickup;
    }

    public boolean isTarjetaFeePickup() {
        return tarjetaFeePickup;
    }

    public void setTarjetaFeePickup(boolean tarjetaFeePickup) {
        this.tarjetaFeePickup = tarjetaFeePickup;
    }
    public boolean isEfectivoDescuentoPickup() {
        return efectivoDescuentoPickup;
    }

    public void setEfectivoDescuentoPickup(boolean efectivoDescuentoPickup) {
        this.efectivoDescuentoPickup = efectivoDescuentoPickup;
    }

    public boolean isTarjetaDescuentoPickup() {
        return tarjetaDescuentoPickup;
    }

    public void setTarjetaDescuentoPickup(boolean tarjetaDescuentoPickup) {
        this.tarjetaDescuentoPickup = tarjetaDescuentoPickup;
    }

    /**
     * The accessor comes before the field declaration further down. Java allows this, and Gson
     * matches fields by key, not by the order in which they are declared.
     */
    public boolean isQrDescuentoPickup() {
        return qrDescuentoPickup;
    }

    public void setQrDescuentoPickup(boolean qrDescuentoPickup) {
        this.qrDescuentoPickup = qrDescuentoPickup;
    }

    /**
     * Returns the raw double from "descuentoPickup", or 0.0 if it was absent. No range check is
     * made, so negative or very large values pass through unchanged.
     */
    public double getDescuentoPickup() {
        return descuentoPickup;
    }

    public void setDescuentoPickup(double descuentoPickup) {
        this.descuentoPickup = descuentoPickup;
    }

    @Expose
    @SerializedName("qrDescuentoPickup")
    private boolean qrDescuentoPickup;

    @Expose
    @SerializedName("descuentoPickup")
    private double descuentoPickup;


    /**
     * latitud and longitud are primitive doubles, so a branch sent without coordinates reads as
     * 0.0, 0.0 rather than null. Callers cannot tell that case apart from a real position at the
     * origin.
     */
    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    @Expose
    @SerializedName("latitud")
    private double latitud;

    @Expose
    @SerializedName("longitud")
    private double longitud;
    @Expose
    @SerializedName("direccion")
    private String direccion;


    public int getTipoVistaSucursal() {
        return tipoVistaSucursal;
    }

    public void setTipoVistaSucursal(int tipoVistaSucursal) {
        this.tipoVistaSucursal = tipoVistaSucursal;
    }

    public Boolean getAceptaCupones() {
        return aceptaCupones;
    }

    public void setAceptaCupones(Boolean aceptaCupones) {
        this.aceptaCupones = aceptaCupones;
    }

    public int getTipoVista() {
        return tipoVista;
    }

    public void setTipoVista(int tipoVista) {
        this.tipoVista = tipoVista;
    }

    public int getTipoVistaComercio() {
        return tipoVistaComercio;
    }

    public void setTipoVistaComercio(int tipoVistaComercio) {
        this.tipoVistaComercio = tipoVistaComercio;
    }
    /**
     * Boolean, so it is null when "aplicarFeePickup" is missing; unboxing it then throws.
     */
    @Expose
    @SerializedName("aplicarFeePickup")
    private Boolean aplicarFeePickup;

    public Boolean getAplicarFeePickup() {
        return aplicarFeePickup;
    }

    public void setAplicarFeePickup(Boolean aplicarFeePickup) {
        this.aplicarFeePickup = aplicarFeePickup;
    }

    public Boolean getHabilitadopagocontarjetapickup() {
        return habilitadopagocontarjetapickup;
    }

    public void setHabilitadopagocontarjetapickup(Boolean habilitadopagocontarjetapickup) {
        this.habilitadopagocontarjetapickup = habilitadopagocontarjetapickup;
    }

    public Boolean getHabilitadopagoconqrpickup() {
        return habilitadopagoconqrpickup;
    }

    public void setHabilitadopagoconqrpickup(Boolean habilitadopagoconqrpickup) {
        this.habilitadopagoconqrpickup = habilitadopagoconqrpickup;
    }

    public Boolean getHabilitadopagoconefectivopickup() {
        return habilitadopagoconefectivopickup;
    }

    public void setHabilitadopagoconefectivopickup(Boolean habilitadopagoconefectivopickup) {
        this.habilitadopagoconefectivopickup = habilitadopagoconefectivopickup;
    }

    public boolean isCodigoAcceso() {
        return codigoAcceso;
    }

    public void setCodigoAcceso(boolean codigoAcceso) {
        this.codigoAcceso = codigoAcceso;
    }

    /**
     * Returns 0.0 when "calificacionSucursal" is absent, since the field is primitive.
     */
    public double getCalificacionSucursal() {
        return calificacionSucursal;
    }

    public void setCalificacionSucursal(double calificacionSucursal) {
        this.calificacionSucursal = calificacionSucursal;
    }

    @Expose
    @SerializedName("calificacionSucursal")
    private double calificacionSucursal;

    /**
     * getsPrecio/setsPrecio and getSPrecio/setSPrecio below all access the same sPrecio field; the
     * getsTiempo and getSTiempo pairs behave the same way. Either pair can be used, and because
     * Gson ignores accessors, the JSON key stays "sPrecio" either way.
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

    public String getMensajePromocionEnvio() {
        return mensajePromocionEnvio;
    }

    public void setMensajePromocionEnvio(String mensajePromocionEnvio) {
        this.mensajePromocionEnvio = mensajePromocionEnvio;
    }

    public boolean isPromocionEnvio() {
        return promocionEnvio;
    }

    public void setPromocionEnvio(boolean promocionEnvio) {
        this.promocionEnvio = promocionEnvio;
    }

    public Boolean getEmitefactura() {
        return emitefactura;
    }

    public void setEmitefactura(Boolean emitefactura) {
        this.emitefactura = emitefactura;
    }

    /**
     * sApertura and sHoraApertura are separate strings from separate keys; this class does not
     * combine or parse them.
     */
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

    /**
     * idEmpresa identifies the company and sucursalid the branch. The two come from distinct keys,
     * so each can be null on its own.
     */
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

    /**
     * Held as one string from "categoriasEmpresa"; no splitting into separate categories happens
     * here.
     */
    public String getCategoriasEmpresa() {
        return categoriasEmpresa;
    }

    public void setCategoriasEmpresa(String categoriasEmpresa) {
        this.categoriasEmpresa = categoriasEmpresa;
    }

    public Boolean getHabilitadopagoconefectivo() {
        return habilitadopagoconefectivo;
    }

    public void setHabilitadopagoconefectivo(Boolean habilitadopagoconefectivo) {
        this.habilitadopagoconefectivo = habilitadopagoconefectivo;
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

    /**
     * horarios is stored as the raw string received; no schedule is parsed, and abierto is not
     * derived from it.
     */
    public String getHorarios() {
        return horarios;
    }

    public void setHorarios(String horarios) {
        this.horarios = horarios;
    }

    /**
     * Same field as getsPrecio above; a value set through either setter is visible through both
     * getters.
     */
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

    public Integer getSucursalid() {
        return sucursalid;
    }

    public void setSucursalid(Integer sucursalid) {
        this.sucursalid = sucursalid;
    }

    public Boolean getHabilitadopagocontarjeta() {
        return habilitadopagocontarjeta;
    }

    public void setHabilitadopagocontarjeta(Boolean habilitadopagocontarjeta) {
        this.habilitadopagocontarjeta = habilitadopagocontarjeta;
    }

    public Boolean getHabilitadopagoconqr() {
        return habilitadopagoconqr;
    }

    public void setHabilitadopagoconqr(Boolean habilitadopagoconqr) {
        this.habilitadopagoconqr = habilitadopagoconqr;
    }

    public String getRutaImagenPortada() {
        return rutaImagenPortada;
    }

    public void setRutaImagenPortada(String rutaImagenPortada) {
        this.rutaImagenPortada = rutaImagenPortada;
    }

    /**
     * Primitive with an explicit false initializer, so a missing "permitePickup" key always reads
     * as false.
     */
    public boolean isPermitePickup() {
        return permitePickup;
    }

    public void setPermitePickup(boolean permitePickup) {
        this.permitePickup = permitePickup;
    }
}
