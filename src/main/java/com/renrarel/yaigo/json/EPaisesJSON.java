package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One country of the public country list read by obtenerPaises (GET all, a bare JSON array with no
 * Respuesta envelope). Its keys are that service's English ones, unlike the Spanish keys of
 * EPaisListJSON (pais/listar), so the two are kept apart.
 */
public class EPaisesJSON {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Dialling codes without the leading "+", for example ["591"].
     */
    @SerializedName("callingCodes")
    @Expose
    private List<String> callingCodes = null;
    @SerializedName("flag")
    @Expose
    private String flag;

    public String getName() {
        return name;
    }

    public List<String> getCallingCodes() {
        return callingCodes;
    }

    public String getFlag() {
        return flag;
    }
}
