/*
 * Describes one JSON notification object for Gson: six scalar keys plus two nested objects that
 * Gson builds as EEmpresaJSON and EEmpresasCatalogoJSON. Each field has a getter and a setter that
 * read and write it directly, with no checks.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ENotificacionPushJSON {

    /**
     * The key "ProductoData" fills the EEmpresaJSON field. Because the field name and the key
     * differ, renaming the field does not change the JSON; only the annotation does.
     */
    @SerializedName("ProductoData")
    @Expose
    private EEmpresaJSON eEmpresaJSON;

    /**
     * When either nested key is missing, its field stays null, so callers should check it before
     * reading into it.
     */
    @SerializedName("EmpresaSucursalData")
    @Expose
    private EEmpresasCatalogoJSON empresasCatalogoJSON;

    /**
     * NotificacionId and Tipo are primitive ints, so they read 0 when absent.
     */
    @SerializedName("NotificacionId")
    @Expose
    private int NotificacionId;
    @SerializedName("NombreControl")
    @Expose
    private String NombreControl;
    /**
     * The text fields are kept exactly as received and are null when their key is absent.
     */
    @SerializedName("TituloNotificacion")
    @Expose
    private String TituloNotificacion;
    @SerializedName("DetalleNotificacion")
    @Expose
    private String DetalleNotificacion;
    @SerializedName("DetalleCompleto")
    @Expose
    private String DetalleCompleto;
    @SerializedName("Tipo")
    @Expose
    private int Tipo;

    public int getNotificacionId() {
        return NotificacionId;
    }

    public void setNotificacionId(int notificacionId) {
        NotificacionId = notificacionId;
    }

    public String getNombreControl() {
        return NombreControl;
    }

    public void setNombreControl(String nombreControl) {
        NombreControl = nombreControl;
    }

    public String getTituloNotificacion() {
        return TituloNotificacion;
    }

    public void setTituloNotificacion(String tituloNotificacion) {
        TituloNotificacion = tituloNotificacion;
    }

    public String getDetalleNotificacion() {
        return DetalleNotificacion;
    }

    public void setDetalleNotificacion(String detalleNotificacion) {
        DetalleNotificacion = detalleNotificacion;
    }

    public String getDetalleCompleto() {
        return DetalleCompleto;
    }

    public void setDetalleCompleto(String detalleCompleto) {
        DetalleCompleto = detalleCompleto;
    }

    public int getTipo() {
        return Tipo;
    }

    public void setTipo(int tipo) {
        Tipo = tipo;
    }

    public EEmpresasCatalogoJSON getEmpresasCatalogoJSON() {
        return empresasCatalogoJSON;
    }

    public void setEmpresasCatalogoJSON(EEmpresasCatalogoJSON empresasCatalogoJSON) {
        this.empresasCatalogoJSON = empresasCatalogoJSON;
    }

    /**
     * The getter and setter names follow the field's lower-case leading e, which gives
     * geteEmpresaJSON and seteEmpresaJSON.
     */
    public EEmpresaJSON geteEmpresaJSON() {
        return eEmpresaJSON;
    }

    public void seteEmpresaJSON(EEmpresaJSON eEmpresaJSON) {
        this.eEmpresaJSON = eEmpresaJSON;
    }
}
