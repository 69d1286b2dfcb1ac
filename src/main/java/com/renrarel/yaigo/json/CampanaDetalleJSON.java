/*
 * Holds one campaign detail as Gson fills it: display texts, image, the referral coupon and promo
 * code ids, the referral limit flag and count, two discount type and value pairs, and a
 * share-button flag. Every field is public and also has a getter and setter that neither check nor
 * convert anything, so a write through either path is seen by the other.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model. Keys absent from the JSON leave ints at 0, booleans false and Strings null, so 0 and
 * false cannot tell "missing" from "sent".
 */
public class CampanaDetalleJSON {
    /**
     * A separate key from descripcionBeneficio; Gson fills each only from its own name, so one can
     * be null while the other is set.
     */
    @SerializedName("descripcionVisualizacionBeneficio")
    @Expose
    public String descripcionVisualizacionBeneficio;

    /**
     * idCuponReferido and idCodigoPromocional both read 0 when absent, so a zero id cannot be told
     * apart from a missing one.
     */
    @SerializedName("idCuponReferido")
    @Expose
    public int idCuponReferido;

    @SerializedName("nombre")
    @Expose
    public String nombre;

    /**
     * Kept as text exactly as sent; the limit itself is the number in cantidadMaximaReferido.
     */
    @SerializedName("descripcionMaximoReferido")
    @Expose
    public String descripcionMaximoReferido;

    @SerializedName("descripcionCuponReferido")
    @Expose
    public String descripcionCuponReferido;

    @SerializedName("descripcionFuncionamiento")
    @Expose
    public String descripcionFuncionamiento;

    @SerializedName("descripcionBeneficio")
    @Expose
    public String descripcionBeneficio;

    @SerializedName("descripcionRestriccion")
    @Expose
    public String descripcionRestriccion;

    /**
     * Discount types and values are both Strings, and descuento1Tipo pairs with descuento1Valor, 2
     * with 2. Arithmetic needs parsing first; for example Double.parseDouble("10") gives 10.0,
     * while non-numeric text throws NumberFormatException.
     */
    @SerializedName("descuento1Tipo")
    @Expose
    public String descuento1Tipo;

    @SerializedName("descuento2Tipo")
    @Expose
    public String descuento2Tipo;

    /**
     * Raw number as sent; the class attaches no meaning to its values.
     */
    @SerializedName("estado")
    @Expose
    public int estado;

    @SerializedName("referidoUsuarioNuevo")
    @Expose
    public boolean referidoUsuarioNuevo;

    /**
     * This flag should be read together with cantidadMaximaReferido. When both keys are missing,
     * the result is false and 0.
     */
    @SerializedName("aplicaCantidadMaximaReferido")
    @Expose
    public boolean aplicaCantidadMaximaReferido;

    /**
     * Gson's String reading also accepts a JSON number here, keeping its text, so 123 arrives as
     * "123".
     */
    @SerializedName("codigo")
    @Expose
    public String codigo;

    /**
     * Read as an int, so a fractional value such as 2.5 fails the parse of the whole reply rather
     * than being rounded.
     */
    @SerializedName("cantidadMaximaReferido")
    @Expose
    public int cantidadMaximaReferido;

    /**
     * Stored as sent; nothing here builds or checks an address from it.
     */
    @SerializedName("imagen")
    @Expose
    public String imagen;

    /**
     * A JSON number here is kept as its text, so 10 arrives as "10" and 10.5 as "10.5".
     */
    @SerializedName("descuento1Valor")
    @Expose
    public String descuento1Valor;

    @SerializedName("descuento2Valor")
    @Expose
    public String descuento2Valor;

    /**
     * botonCompartir reads false when the key is absent, not only when the server sends false.
     */
    @SerializedName("botonCompartir")
    @Expose
    public boolean botonCompartir;

    /**
     * Returns the raw text; callers parse it before any arithmetic.
     */
    public String getDescuento1Valor() {
        return descuento1Valor;
    }

    /**
     * Gson writes fields by reflection and does not call setters, so logic added here would not
     * run during parsing.
     */
    public void setDescuento1Valor(String descuento1Valor) {
        this.descuento1Valor = descuento1Valor;
    }

    public String getDescuento2Valor() {
        return descuento2Valor;
    }

    public String getDescuento1Tipo() {
        return descuento1Tipo;
    }

    public void setDescuento1Tipo(String descuento1Tipo) {
        this.descuento1Tipo = descuento1Tipo;
    }

    public String getDescuento2Tipo() {
        return descuento2Tipo;
    }

    public void setDescuento2Tipo(String descuento2Tipo) {
        this.descuento2Tipo = descuento2Tipo;
    }

    /**
     * Writes the same field that getDescuento2Valor returns, although it sits apart from it in the
     * class.
     */
    public void setDescuento2Valor(String descuento2Valor) {
        this.descuento2Valor = descuento2Valor;
    }

    /**
     * This field is declared after the methods but is still mapped by Gson like the ones above;
     * its place in the class has no effect.
     */
    @SerializedName("idCodigoPromocional")
    @Expose
    public int idCodigoPromocional;

    /**
     * Reads false both when the server sends false and when the key is missing.
     */
    public boolean isBotonCompartir() {
        return botonCompartir;
    }

    public void setBotonCompartir(boolean botonCompartir) {
        this.botonCompartir = botonCompartir;
    }

    public int getIdCuponReferido() {
        return idCuponReferido;
    }

    public void setIdCuponReferido(int idCuponReferido) {
        this.idCuponReferido = idCuponReferido;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcionMaximoReferido() {
        return descripcionMaximoReferido;
    }

    public void setDescripcionMaximoReferido(String descripcionMaximoReferido) {
        this.descripcionMaximoReferido = descripcionMaximoReferido;
    }

    public String getDescripcionCuponReferido() {
        return descripcionCuponReferido;
    }

    public void setDescripcionCuponReferido(String descripcionCuponReferido) {
        this.descripcionCuponReferido = descripcionCuponReferido;
    }

    public String getDescripcionFuncionamiento() {
        return descripcionFuncionamiento;
    }

    public void setDescripcionFuncionamiento(String descripcionFuncionamiento) {
        this.descripcionFuncionamiento = descripcionFuncionamiento;
    }

    public String getDescripcionBeneficio() {
        return descripcionBeneficio;
    }

    public void setDescripcionBeneficio(String descripcionBeneficio) {
        this.descripcionBeneficio = descripcionBeneficio;
    }

    public String getDescripcionVisualizacionBeneficio() {
        return descripcionVisualizacionBeneficio;
    }

    public void setDescripcionVisualizacionBeneficio(String descripcionVisualizacionBeneficio) {
        this.descripcionVisualizacionBeneficio = descripcionVisualizacionBeneficio;
    }

    public String getDescripcionRestriccion() {
        return descripcionRestriccion;
    }

    public void setDescripcionRestriccion(String descripcionRestriccion) {
        this.descripcionRestriccion = descripcionRestriccion;
    }

    /**
     * Returns 0 for a missing key, the same as a sent 0.
     */
    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public boolean isReferidoUsuarioNuevo() {
        return referidoUsuarioNuevo;
    }

    public void setReferidoUsuarioNuevo(boolean referidoUsuarioNuevo) {
        this.referidoUsuarioNuevo = referidoUsuarioNuevo;
    }

    public boolean isAplicaCantidadMaximaReferido() {
        return aplicaCantidadMaximaReferido;
    }

    public void setAplicaCantidadMaximaReferido(boolean aplicaCantidadMaximaReferido) {
        this.aplicaCantidadMaximaReferido = aplicaCantidadMaximaReferido;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Returns 0 when the key is missing; read it together with isAplicaCantidadMaximaReferido.
     */
    public int getCantidadMaximaReferido() {
        return cantidadMaximaReferido;
    }

    public void setCantidadMaximaReferido(int cantidadMaximaReferido) {
        this.cantidadMaximaReferido = cantidadMaximaReferido;
    }

    /**
     * May return null when the reply has no imagen key.
     */
    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public int getIdCodigoPromocional() {
        return idCodigoPromocional;
    }

    /**
     * Overwrites the parsed id; nothing ties it to idCuponReferido, so setting one leaves the
     * other as it was.
     */
    public void setIdCodigoPromocional(int idCodigoPromocional) {
        this.idCodigoPromocional = idCodigoPromocional;
    }
}
