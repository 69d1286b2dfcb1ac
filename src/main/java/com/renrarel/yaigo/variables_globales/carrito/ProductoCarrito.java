/*
 * Holds one cart line: a product with its quantity, unit price and note, its chosen required
 * options and extras, and the selling company's name, address, coordinates and branch. It also
 * holds the payment methods and the pickup fee and discount rules that apply to the line. The
 * field constructor fills the product part; company data, branch, payment flags and pickup rules
 * are set afterwards through setters and setParemetrosPickUp. The cart in the same package reads
 * some fields directly, keys lines by codigo and totals cantidad times precioTotal.
 */
package com.renrarel.yaigo.variables_globales.carrito;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductoCarrito implements Serializable {
    /**
     * String fields start empty instead of null, so a line made with the no-argument constructor
     * still gives text to the cart's equals calls and to toString.
     */
    String nombreProducto = "";
    /**
     * codigo is the key the cart matches on: a second insert with the same codigo updates the
     * stored line instead of adding another one.
     */
    String codigo = "";
    /**
     * idEmpresa is text compared with equals. Its default "0" means a line whose company was never
     * set still groups with other lines left at that default.
     */
    String idEmpresa = "0";
    String nombreEmpresa = "";
    String aclaracion = "";
    String urlFoto = "";
    String tipoSolicitud = "";
    String direccionEmpresa = "";
    String leyendaCantidadMax = "";
    String idRubro = "";
    String rubroNombre = "";
    /**
     * The cart multiplies precioTotal by cantidad, so it acts as the price of one unit: 12.5 with
     * cantidad 3 adds 37.5 to the subtotal.
     */
    double precioTotal = 0;
    /**
     * Company coordinates default to 0 and change only through their setters.
     */
    double latitudEmpresa = 0;
    double longitudEmpresa = 0;
    /**
     * A single discount amount stored beside the per-method descuento flags; this class only keeps
     * it and does not apply it.
     */
    double descuentoPickup = 0;
    /**
     * Quantity of the line. The cart ignores an insert when it is 0 or less and sums it into its
     * item count.
     */
    int cantidad = 0;
    int idPresentacion = 0;
    /**
     * Branch of the company. The constructor leaves it 0, and the cart compares it between lines
     * to detect a mix of branches.
     */
    int idSucursal = 0;
    /**
     * Whole-number percentage, so a fractional fee cannot be stored.
     */
    int porcentajeFee = 0;
    /**
     * Capitalized field with no initializer, so it starts at 0. It is separate from codigo, which
     * is what the cart matches on.
     */
    int IdProducto;
    /**
     * Stored with its legend text only; nothing here checks cantidad against it.
     */
    int cantidadMax = 0;
    /**
     * Both option lists start empty, so the getters on a no-argument line return a list. The
     * constructor and the setters replace the reference, which can then be null.
     */
    List<ProductoDetallesCarritoObligatorio> obligatorios = new ArrayList<>();
    List<ProductoDetallesCarrito> extras = new ArrayList<ProductoDetallesCarrito>();

    /**
     * Payment methods accepted at company level, all false until set through their setters.
     */
    boolean permitePagoEnLineaEmpresa;
    boolean permitePickUpEmpresa;
    boolean permiteQREmpresa;
    boolean permiteEfectivoEmpresa;
    boolean permitePagoWalletEmpresa;
    boolean permitePagoTarjetaEntregaEmpresa;
    boolean permitePagoTarjetaEntregaPickUp;


    /**
     * Pickup payment flags. Three of them start with a capital letter, but their accessors keep
     * the usual isX and setX names.
     */
    boolean PermitePagoEnLineaPickup;
    boolean PermitePagoQrPickup;
    boolean PermitePagoEnEfectivoPickup;
    boolean permitePagoWalletPickUp;
    /**
     * aplicarFeePickup stands alone. The fee and descuento pairs below exist per payment method
     * and are set together by setParemetrosPickUp.
     */
    boolean aplicarFeePickup;
    boolean efectivoFeePickup;
    boolean qrFeePickup;
    boolean enlineaFeePickup;
    boolean walletFeePickup;
    boolean efectivoDescuentoPickup;
    boolean qrDescuentoPickup;
    boolean enLineaDescuentoPickup;
    boolean walletDescuentoPickup;
    boolean tarjetaEntregaFeePickUp;
    boolean tarjetaEntregaDescuentoPickUp;

    /**
     * Keeps the given lists by reference, so later changes to the caller's lists show in this
     * line. A null list replaces the empty default. idSucursal, IdProducto, the company data and
     * all flags keep their defaults. The two lists are raw because callers pass them in either
     * order or as DiasDisponible and Horario lists; a list of the wrong kind is always empty.
     */
    public ProductoCarrito(String nombreProducto, String codigo, double precioTotal, int cantidad, String aclaracion, String idEmpresa, String urlFoto, String nombreEmpresa, List obligatorios, List extras, int idPresentacion) {
        this.nombreProducto = nombreProducto;
        this.codigo = codigo;
        this.precioTotal = precioTotal;
        this.cantidad = cantidad;
        this.aclaracion = aclaracion;
        this.idEmpresa = idEmpresa;
        this.nombreEmpresa = nombreEmpresa;
        this.urlFoto = urlFoto;
        this.obligatorios = obligatorios;
        this.extras = extras;
        this.idPresentacion = idPresentacion;
    }

    /**
     * Leaves every field at its declared default: empty strings, "0" for idEmpresa, zeros, false
     * flags and two empty option lists.
     */
    public ProductoCarrito() {
    }

    /**
     * Sets the fee and discount flags of all five pickup payment methods and the shared discount
     * amount in one call. Parameter order differs from field order: descuentoPickup is seventh,
     * the wallet pair follows it, then the card-on-delivery discount comes before its fee, so
     * callers must match positions exactly. aplicarFeePickup and the permitePago pickup flags are
     * not touched and keep whatever they held.
     */
    public void setParemetrosPickUp(boolean efectivoFeePickup, boolean qrFeePickup, boolean enlineaFeePickup, boolean efectivoDescuentoPickup, boolean qrDescuentoPickup, boolean enLineaDescuentoPickup, double descuentoPickup, boolean walletFeePickup, boolean walletDescuentoPickup, boolean tarjetaEntregaDescuentoPickUp, boolean tarjetaEntregaFeePickUp) {

        this.efectivoFeePickup = efectivoFeePickup;
        this.qrFeePickup = qrFeePickup;
        this.enlineaFeePickup = enlineaFeePickup;
        this.efectivoDescuentoPickup = efectivoDescuentoPickup;
        this.qrDescuentoPickup = qrDescuentoPickup;
        this.enLineaDescuentoPickup = enLineaDescuentoPickup;
        this.descuentoPickup = descuentoPickup;
        this.walletFeePickup = walletFeePickup;
        this.walletDescuentoPickup = walletDescuentoPickup;
        this.tarjetaEntregaDescuentoPickUp = tarjetaEntregaDescuentoPickUp;
        this.tarjetaEntregaFeePickUp = tarjetaEntregaFeePickUp;
    }

    public boolean isPermitePagoWalletPickUp() {
        return permitePagoWalletPickUp;
    }

    /**
     * Wallet on pickup is a permission flag that setParemetrosPickUp does not write, so it needs
     * this setter.
     */
    public void setPermitePagoWalletPickUp(boolean permitePagoWalletPickUp) {
        this.permitePagoWalletPickUp = permitePagoWalletPickUp;
    }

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

    public boolean isPermitePagoWalletEmpresa() {
        return permitePagoWalletEmpresa;
    }

    public void setPermitePagoWalletEmpresa(boolean permitePagoWalletEmpresa) {
        this.permitePagoWalletEmpresa = permitePagoWalletEmpresa;
    }

    public String getIdRubro() {
        return idRubro;
    }

    public void setIdRubro(String idRubro) {
        this.idRubro = idRubro;
    }

    public String getRubroNombre() {
        return rubroNombre;
    }

    public void setRubroNombre(String rubroNombre) {
        this.rubroNombre = rubroNombre;
    }

    public String getLeyendaCantidadMax() {
        return leyendaCantidadMax;
    }

    public void setLeyendaCantidadMax(String leyendaCantidadMax) {
        this.leyendaCantidadMax = leyendaCantidadMax;
    }

    public int getCantidadMax() {
        return cantidadMax;
    }

    public void setCantidadMax(int cantidadMax) {
        this.cantidadMax = cantidadMax;
    }

    public String getTipoSolicitud() {
        return tipoSolicitud;
    }

    /**
     * tipoSolicitud is free text; this class fixes no set of allowed values.
     */
    public void setTipoSolicitud(String tipoSolicitud) {
        this.tipoSolicitud = tipoSolicitud;
    }

    public boolean isPermitePickUpEmpresa() {
        return permitePickUpEmpresa;
    }

    public void setPermitePickUpEmpresa(boolean permitePickUpEmpresa) {
        this.permitePickUpEmpresa = permitePickUpEmpresa;
    }

    /**
     * The card-on-delivery flags, for company and pickup, are kept apart from the other payment
     * flags and do not appear in toString.
     */
    public boolean isPermitePagoTarjetaEntregaEmpresa() {
        return permitePagoTarjetaEntregaEmpresa;
    }

    public void setPermitePagoTarjetaEntregaEmpresa(boolean permitePagoTarjetaEntregaEmpresa) {
        this.permitePagoTarjetaEntregaEmpresa = permitePagoTarjetaEntregaEmpresa;
    }

    public boolean isPermitePagoTarjetaEntregaPickUp() {
        return permitePagoTarjetaEntregaPickUp;
    }

    public void setPermitePagoTarjetaEntregaPickUp(boolean permitePagoTarjetaEntregaPickUp) {
        this.permitePagoTarjetaEntregaPickUp = permitePagoTarjetaEntregaPickUp;
    }

    public boolean isTarjetaEntregaFeePickUp() {
        return tarjetaEntregaFeePickUp;
    }

    public void setTarjetaEntregaFeePickUp(boolean tarjetaEntregaFeePickUp) {
        this.tarjetaEntregaFeePickUp = tarjetaEntregaFeePickUp;
    }

    public boolean isTarjetaEntregaDescuentoPickUp() {
        return tarjetaEntregaDescuentoPickUp;
    }

    public void setTarjetaEntregaDescuentoPickUp(boolean tarjetaEntregaDescuentoPickUp) {
        this.tarjetaEntregaDescuentoPickUp = tarjetaEntregaDescuentoPickUp;
    }

    public int getPorcentajeFee() {
        return porcentajeFee;
    }

    public void setPorcentajeFee(int porcentajeFee) {
        this.porcentajeFee = porcentajeFee;
    }

    public boolean isPermiteEfectivoEmpresa() {
        return permiteEfectivoEmpresa;
    }

    public void setPermiteEfectivoEmpresa(boolean permiteEfectivoEmpresa) {
        this.permiteEfectivoEmpresa = permiteEfectivoEmpresa;
    }

    public boolean isAplicarFeePickup() {
        return aplicarFeePickup;
    }

    /**
     * setParemetrosPickUp does not write this value, so it keeps its value across that call.
     */
    public void setAplicarFeePickup(boolean aplicarFeePickup) {
        this.aplicarFeePickup = aplicarFeePickup;
    }

    public double getDescuentoPickup() {
        return descuentoPickup;
    }

    public void setDescuentoPickup(double descuentoPickup) {
        this.descuentoPickup = descuentoPickup;
    }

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

    public boolean isEnlineaFeePickup() {
        return enlineaFeePickup;
    }

    public void setEnlineaFeePickup(boolean enlineaFeePickup) {
        this.enlineaFeePickup = enlineaFeePickup;
    }

    public boolean isEfectivoDescuentoPickup() {
        return efectivoDescuentoPickup;
    }

    public void setEfectivoDescuentoPickup(boolean efectivoDescuentoPickup) {
        this.efectivoDescuentoPickup = efectivoDescuentoPickup;
    }

    public boolean isQrDescuentoPickup() {
        return qrDescuentoPickup;
    }

    public void setQrDescuentoPickup(boolean qrDescuentoPickup) {
        this.qrDescuentoPickup = qrDescuentoPickup;
    }

    public boolean isEnLineaDescuentoPickup() {
        return enLineaDescuentoPickup;
    }

    public void setEnLineaDescuentoPickup(boolean enLineaDescuentoPickup) {
        this.enLineaDescuentoPickup = enLineaDescuentoPickup;
    }

    public String getDireccionEmpresa() {
        return direccionEmpresa;
    }

    public void setDireccionEmpresa(String direccionEmpresa) {
        this.direccionEmpresa = direccionEmpresa;
    }

    public double getLatitudEmpresa() {
        return latitudEmpresa;
    }

    public void setLatitudEmpresa(double latitudEmpresa) {
        this.latitudEmpresa = latitudEmpresa;
    }

    public double getLongitudEmpresa() {
        return longitudEmpresa;
    }

    public void setLongitudEmpresa(double longitudEmpresa) {
        this.longitudEmpresa = longitudEmpresa;
    }

    public boolean isPermiteQREmpresa() {
        return permiteQREmpresa;
    }

    public void setPermiteQREmpresa(boolean permiteQREmpresa) {
        this.permiteQREmpresa = permiteQREmpresa;
    }

    public boolean isPermitePagoEnLineaEmpresa() {
        return permitePagoEnLineaEmpresa;
    }

    public void setPermitePagoEnLineaEmpresa(boolean permitePagoEnLineaEmpresa) {
        this.permitePagoEnLineaEmpresa = permitePagoEnLineaEmpresa;
    }

    public boolean isPermitePagoEnLineaPickup() {
        return PermitePagoEnLineaPickup;
    }

    /**
     * Writes the capitalized field. The parameter differs from it only by case, so no this. prefix
     * is needed.
     */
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

    public int getIdSucursal() {
        return idSucursal;
    }

    public void setIdSucursal(int idSucursal) {
        this.idSucursal = idSucursal;
    }

    public int getIdPresentacion() {
        return idPresentacion;
    }

    public void setIdPresentacion(int idPresentacion) {
        this.idPresentacion = idPresentacion;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this line and anything else holding
     * the same list.
     */
    public List<ProductoDetallesCarritoObligatorio> getObligatorios() {
        return obligatorios;
    }

    /**
     * Stores the reference as given; passing null makes getObligatorios return null.
     */
    public void setObligatorios(List<ProductoDetallesCarritoObligatorio> obligatorios) {
        this.obligatorios = obligatorios;
    }

    public List<ProductoDetallesCarrito> getExtras() {
        return extras;
    }

    /**
     * Like setObligatorios, keeps the caller's list itself.
     */
    public void setExtras(List<ProductoDetallesCarrito> extras) {
        this.extras = extras;
    }

    public String getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }

    /**
     * The cart matches lines for update and removal by calling equals on this value, so it must
     * not be null for a line placed in the cart.
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Returns 0 until setIdProducto is called, because neither constructor sets it.
     */
    public int getIdProducto() {
        return IdProducto;
    }

    public void setIdProducto(int idProducto) {
        IdProducto = idProducto;
    }

    public String getAclaracion() {
        return aclaracion;
    }

    public void setAclaracion(String aclaracion) {
        this.aclaracion = aclaracion;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    /**
     * This is the per-unit amount as the cart uses it; the line total is this value times
     * getCantidad.
     */
    public double getPrecioTotal() {
        return precioTotal;
    }

    public void setPrecioTotal(double precioTotal) {
        this.precioTotal = precioTotal;
    }

    public int getCantidad() {
        return cantidad;
    }

    /**
     * The cart calls this to overwrite a stored line's quantity with the new one, so re-adding a
     * product replaces its count rather than adding to it.
     */
    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    /**
     * Lists nearly every field but leaves out the four card-on-delivery flags. The option lists
     * print through their elements' toString, which for ProductoDetallesCarritoObligatorio is
     * Object's default because that class overrides none.
     */
    @Override
    public String toString() {
        return "ProductoCarrito{" +
                "nombreProducto='" + nombreProducto + '\'' +
                ", codigo='" + codigo + '\'' +
                ", idEmpresa='" + idEmpresa + '\'' +
                ", nombreEmpresa='" + nombreEmpresa + '\'' +
                ", aclaracion='" + aclaracion + '\'' +
                ", urlFoto='" + urlFoto + '\'' +
                ", tipoSolicitud='" + tipoSolicitud + '\'' +
                ", direccionEmpresa='" + direccionEmpresa + '\'' +
                ", leyendaCantidadMax='" + leyendaCantidadMax + '\'' +
                ", idRubro='" + idRubro + '\'' +
                ", rubroNombre='" + rubroNombre + '\'' +
                ", precioTotal=" + precioTotal +
                ", latitudEmpresa=" + latitudEmpresa +
                ", longitudEmpresa=" + longitudEmpresa +
                ", descuentoPickup=" + descuentoPickup +
                ", cantidad=" + cantidad +
                ", idPresentacion=" + idPresentacion +
                ", idSucursal=" + idSucursal +
                ", porcentajeFee=" + porcentajeFee +
                ", IdProducto=" + IdProducto +
                ", cantidadMax=" + cantidadMax +
                ", obligatorios=" + obligatorios +
                ", extras=" + extras +
                ", permitePagoEnLineaEmpresa=" + permitePagoEnLineaEmpresa +
                ", permitePickUpEmpresa=" + permitePickUpEmpresa +
                ", permiteQREmpresa=" + permiteQREmpresa +
                ", permiteEfectivoEmpresa=" + permiteEfectivoEmpresa +
                ", permitePagoWalletEmpresa=" + permitePagoWalletEmpresa +
                ", PermitePagoEnLineaPickup=" + PermitePagoEnLineaPickup +
                ", PermitePagoQrPickup=" + PermitePagoQrPickup +
                ", PermitePagoEnEfectivoPickup=" + PermitePagoEnEfectivoPickup +
                ", permitePagoWalletPickUp=" + permitePagoWalletPickUp +
                ", aplicarFeePickup=" + aplicarFeePickup +
                ", efectivoFeePickup=" + efectivoFeePickup +
                ", qrFeePickup=" + qrFeePickup +
                ", enlineaFeePickup=" + enlineaFeePickup +
                ", walletFeePickup=" + walletFeePickup +
                ", efectivoDescuentoPickup=" + efectivoDescuentoPickup +
                ", qrDescuentoPickup=" + qrDescuentoPickup +
                ", enLineaDescuentoPickup=" + enLineaDescuentoPickup +
                ", walletDescuentoPickup=" + walletDescuentoPickup +
                '}';
    }

    /**
     * Days and time slots of a dated product (a carnival credential). They carry no data yet; the
     * credential screen passes empty lists of them to the constructor.
     */
    public static class DiasDisponible implements Serializable {
    }

    /**
     * Empty type. Implementing Serializable keeps a ProductoCarrito that holds a list of it
     * serializable.
     */
    public static class Horario implements Serializable {
    }
}
