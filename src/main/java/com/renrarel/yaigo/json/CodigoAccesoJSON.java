/*
 * Binds an access-code record through Gson: an id, the code string, whether it was used and a use
 * count. All four fields are public and are also reachable through accessors.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodigoAccesoJSON {
    @Expose
    @SerializedName("idCodigoAcceso")
    public int idCodigoAcceso;

    @Expose
    @SerializedName("codigo")
    public String codigo;

    /**
     * Primitive boolean and int, so missing "usado" and "numeroUso" keys read as false and 0.
     */
    @Expose
    @SerializedName("usado")
    public boolean usado;

    @Expose
    @SerializedName("numeroUso")
    public int numeroUso;

    public int getIdCodigoAcceso() {
        return idCodigoAcceso;
    }

    public void setIdCodigoAcceso(int idCodigoAcceso) {
        this.idCodigoAcceso = idCodigoAcceso;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public boolean isUsado() {
        return usado;
    }

    public void setUsado(boolean usado) {
        this.usado = usado;
    }

    public int getNumeroUso() {
        return numeroUso;
    }

    public void setNumeroUso(int numeroUso) {
        this.numeroUso = numeroUso;
    }
}
