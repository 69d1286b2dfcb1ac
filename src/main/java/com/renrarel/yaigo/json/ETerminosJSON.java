/*
 * Holds one terms record read from JSON by Gson: an id, a description, the terms text and a
 * consent flag, exposed both as public fields and through getters and setters.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ETerminosJSON {
    /**
     * Primitive int and boolean cannot be null: a missing key leaves idTermino at 0 and
     * enviarConsentimiento at false, which cannot be told apart from those values actually sent.
     */
    @SerializedName("idTermino")
    @Expose
    public int idTermino;
    @SerializedName("descripcion")
    @Expose
    public String descripcion;
    @SerializedName("terminos")
    @Expose
    public String terminos;
    @SerializedName("enviarConsentimiento")
    @Expose
    public boolean enviarConsentimiento;

    public int getIdTermino() {
        return idTermino;
    }

    public void setIdTermino(int idTermino) {
        this.idTermino = idTermino;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTerminos() {
        return terminos;
    }

    public void setTerminos(String terminos) {
        this.terminos = terminos;
    }

    public boolean isEnviarConsentimiento() {
        return enviarConsentimiento;
    }

    public void setEnviarConsentimiento(boolean enviarConsentimiento) {
        this.enviarConsentimiento = enviarConsentimiento;
    }
}
