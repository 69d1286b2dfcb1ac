/*
 * Groups EPedidosJSON records into three lists, keyed "EnProceso", "PorConfirmar" and
 * "Completadas", which Gson fills from one JSON object.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentoJSON {

    /**
     * Each list is null when its key is absent and empty when the JSON array is empty. The getters
     * return the stored list itself, so changes made through them alter this object.
     */
    @Expose
    @SerializedName("EnProceso")
    public List<EPedidosJSON> EnProceso;

    @Expose
    @SerializedName("PorConfirmar")
    public List<EPedidosJSON> PorConfirmar;

    @Expose
    @SerializedName("Completadas")
    public List<EPedidosJSON> Completadas;

    public List<EPedidosJSON> getEnProceso() {
        return EnProceso;
    }

    public void setEnProceso(List<EPedidosJSON> enProceso) {
        EnProceso = enProceso;
    }

    public List<EPedidosJSON> getPorConfirmar() {
        return PorConfirmar;
    }

    public void setPorConfirmar(List<EPedidosJSON> porConfirmar) {
        PorConfirmar = porConfirmar;
    }

    public List<EPedidosJSON> getCompletadas() {
        return Completadas;
    }

    public void setCompletadas(List<EPedidosJSON> completadas) {
        Completadas = completadas;
    }
}
