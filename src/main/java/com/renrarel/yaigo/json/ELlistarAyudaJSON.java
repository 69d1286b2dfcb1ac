/*
 * Binds a three-key JSON object through Gson to public fields: AyudaId as an int, and Nombre and
 * Descripcion as text. Its getters and setters read and write those same fields.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ELlistarAyudaJSON {

    /**
     * An absent AyudaId leaves 0 because the field is a primitive int.
     */
    @SerializedName("AyudaId")
    @Expose
    public int AyudaId;
    @SerializedName("Nombre")
    @Expose
    public String Nombre;
    @SerializedName("Descripcion")
    @Expose
    public String Descripcion;

    public int getAyudaId() {
        return AyudaId;
    }

    public void setAyudaId(int ayudaId) {
        AyudaId = ayudaId;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

}
