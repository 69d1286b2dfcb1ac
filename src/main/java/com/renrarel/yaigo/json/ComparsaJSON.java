/*
 * Binds a record with an integer id and a name from the JSON keys "idComparsa" and "nombre"
 * through Gson.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComparsaJSON {

    @Expose
    @SerializedName("idComparsa")
    public int idComparsa;

    @Expose
    @SerializedName("nombre")
    public String nombre;

    /**
     * Explicit no-argument constructor; the two fields start at 0 and null.
     */
    public ComparsaJSON() {
    }

    public int getIdComparsa() {
        return idComparsa;
    }

    public void setIdComparsa(int idComparsa) {
        this.idComparsa = idComparsa;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
