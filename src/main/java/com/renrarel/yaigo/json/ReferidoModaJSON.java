package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of cuponreferido/modal: the referral invitation shown in a modal. detalle holds the
 * referral campaigns with the keys of cuponreferido/detalle (CampanaDetalleJSON); callers read
 * the first one and check the list size first.
 */
public class ReferidoModaJSON {

    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("descripcion")
    @Expose
    private String descripcion;
    /**
     * Primitive, so a missing key reads as false and the modal is not shown.
     */
    @SerializedName("habilitado")
    @Expose
    private boolean habilitado;
    @SerializedName("detalle")
    @Expose
    private List<CampanaDetalleJSON> detalle = null;

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public List<CampanaDetalleJSON> getDetalle() {
        return detalle;
    }
}
