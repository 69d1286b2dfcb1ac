/*
 * Describes one invited person as Gson reads it: an idPersona, nombreInvitado, and flags and date
 * strings for two coupon kinds, referido and regalo. Every field is public and also has a getter
 * and setter, but Gson fills the fields directly. Dates stay as unparsed strings, and booleans
 * read false when their key is missing.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitadoCampanhaJSON {
    /**
     * A missing idPersona key leaves 0, which cannot be told apart from an id of 0 sent on
     * purpose.
     */
    @SerializedName("idPersona")
    @Expose
    public int idPersona;

    @SerializedName("nombreInvitado")
    @Expose
    public String nombreInvitado;

    @SerializedName("realizoSuPrimerPedido")
    @Expose
    public boolean realizoSuPrimerPedido;

    /**
     * Each coupon kind has its own conExpiracion flag and its own start and end dates; flags and
     * dates are read independently, so a payload may send dates while the flag is false, and this
     * class does not reconcile them.
     */
    @SerializedName("conExpiracionCuponReferido")
    @Expose
    public boolean conExpiracionCuponReferido;

    /**
     * Dates are kept exactly as the sender formats them; comparing or displaying them needs
     * parsing outside this class.
     */
    @SerializedName("fechaInicioCuponReferido")
    @Expose
    public String fechaInicioCuponReferido;

    @SerializedName("fechaFinCuponReferido")
    @Expose
    public String fechaFinCuponReferido;

    @SerializedName("fechaInicioCuponRegalo")
    @Expose
    public String fechaInicioCuponRegalo;

    @SerializedName("fechaFinCuponRegalo")
    @Expose
    public String fechaFinCuponRegalo;

    @SerializedName("conExpiracionCuponRegalo")
    @Expose
    public boolean conExpiracionCuponRegalo;

    @SerializedName("aplicaCantidadMaximaReferido")
    @Expose
    public boolean aplicaCantidadMaximaReferido;

    /**
     * usado is filled from its own key and is not computed from the other flags here.
     */
    @SerializedName("usado")
    @Expose
    public boolean usado;

    /**
     * The accessors appear in a different order from the fields, which has no effect on how Gson
     * reads or writes them.
     */
    public boolean isAplicaCantidadMaximaReferido() {
        return aplicaCantidadMaximaReferido;
    }

    public void setAplicaCantidadMaximaReferido(boolean aplicaCantidadMaximaReferido) {
        this.aplicaCantidadMaximaReferido = aplicaCantidadMaximaReferido;
    }

    public int getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(int idPersona) {
        this.idPersona = idPersona;
    }

    public String getNombreInvitado() {
        return nombreInvitado;
    }

    public void setNombreInvitado(String nombreInvitado) {
        this.nombreInvitado = nombreInvitado;
    }

    public boolean isRealizoSuPrimerPedido() {
        return realizoSuPrimerPedido;
    }

    public void setRealizoSuPrimerPedido(boolean realizoSuPrimerPedido) {
        this.realizoSuPrimerPedido = realizoSuPrimerPedido;
    }

    public boolean isConExpiracionCuponReferido() {
        return conExpiracionCuponReferido;
    }

    public void setConExpiracionCuponReferido(boolean conExpiracionCuponReferido) {
        this.conExpiracionCuponReferido = conExpiracionCuponReferido;
    }

    public String getFechaInicioCuponReferido() {
        return fechaInicioCuponReferido;
    }

    public void setFechaInicioCuponReferido(String fechaInicioCuponReferido) {
        this.fechaInicioCuponReferido = fechaInicioCuponReferido;
    }

    public String getFechaFinCuponReferido() {
        return fechaFinCuponReferido;
    }

    public void setFechaFinCuponReferido(String fechaFinCuponReferido) {
        this.fechaFinCuponReferido = fechaFinCuponReferido;
    }

    public String getFechaInicioCuponRegalo() {
        return fechaInicioCuponRegalo;
    }

    public void setFechaInicioCuponRegalo(String fechaInicioCuponRegalo) {
        this.fechaInicioCuponRegalo = fechaInicioCuponRegalo;
    }

    public String getFechaFinCuponRegalo() {
        return fechaFinCuponRegalo;
    }

    public void setFechaFinCuponRegalo(String fechaFinCuponRegalo) {
        this.fechaFinCuponRegalo = fechaFinCuponRegalo;
    }

    public boolean isConExpiracionCuponRegalo() {
        return conExpiracionCuponRegalo;
    }

    public void setConExpiracionCuponRegalo(boolean conExpiracionCuponRegalo) {
        this.conExpiracionCuponRegalo = conExpiracionCuponRegalo;
    }

    public boolean isUsado() {
        return usado;
    }

    public void setUsado(boolean usado) {
        this.usado = usado;
    }
}
