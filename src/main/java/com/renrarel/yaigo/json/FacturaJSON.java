/*
 * Wraps the single facturaElectronica string from a JSON payload; the field is public and also
 * reachable through its getter and setter.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacturaJSON {

    @SerializedName("facturaElectronica")
    @Expose
    public String facturaElectronica;

    public String getFacturaElectronica() {
        return facturaElectronica;
    }

    public void setFacturaElectronica(String facturaElectronica) {
        this.facturaElectronica = facturaElectronica;
    }

}
