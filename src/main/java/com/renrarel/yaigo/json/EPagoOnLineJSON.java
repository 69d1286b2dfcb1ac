/*
 * Groups twelve values tied to JSON keys for Gson: mostly text identifiers and URLs, a total held
 * as a double, and two int codes. Each field has a plain getter and setter with no validation or
 * conversion, so whatever is set is what Gson writes out. With default Gson settings, null String
 * fields are left out of the output unless serializeNulls is enabled, while unset ints and the
 * double are written as 0.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPagoOnLineJSON {

    @SerializedName("identificador")
    @Expose
    private String identificador;
    @SerializedName("numeroorden")
    @Expose
    private String numeroorden;
    @SerializedName("signature")
    @Expose
    private String signature;
    @SerializedName("QR")
    @Expose
    private String QR;
    /**
     * A double cannot hold most decimal fractions exactly; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. Sums built here before serialization may carry such tails.
     */
    @SerializedName("total")
    @Expose
    private double total;
    /**
     * The key is spelled "merchanid" exactly, and the JSON must use that spelling to fill the
     * field.
     */
    @SerializedName("merchanid")
    @Expose
    private String merchanid;
    @SerializedName("orgid")
    @Expose
    private String orgid;
    @SerializedName("fpserver")
    @Expose
    private String fpserver;
    /**
     * tipo and solicitudClase are primitive ints, so an absent key leaves 0.
     */
    @SerializedName("tipo")
    @Expose
    private int tipo;
    @SerializedName("solicitudClase")
    @Expose
    private int solicitudClase;
    /**
     * Both URL fields are plain Strings, and nothing here checks their form.
     */
    @SerializedName("urlcallback")
    @Expose
    private String urlcallback;
    @SerializedName("urlpasareladepago")
    @Expose
    private String urlpasareladepago;

    public String getUrlpasareladepago() {
        return urlpasareladepago;
    }

    public void setUrlpasareladepago(String urlpasareladepago) {
        this.urlpasareladepago = urlpasareladepago;
    }

    public String getUrlcallback() {
        return urlcallback;
    }

    public void setUrlcallback(String urlcallback) {
        this.urlcallback = urlcallback;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getNumeroorden() {
        return numeroorden;
    }

    public String getQR() {
        return QR;
    }

    public void setQR(String QR) {
        this.QR = QR;
    }

    public void setNumeroorden(String numeroorden) {
        this.numeroorden = numeroorden;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getMerchanid() {
        return merchanid;
    }

    public void setMerchanid(String merchanid) {
        this.merchanid = merchanid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getFpserver() {
        return fpserver;
    }

    public void setFpserver(String fpserver) {
        this.fpserver = fpserver;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getSolicitudClase() {
        return solicitudClase;
    }

    public void setSolicitudClase(int solicitudClase) {
        this.solicitudClase = solicitudClase;
    }
}
