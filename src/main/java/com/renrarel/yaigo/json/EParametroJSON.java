package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One insurance parameter of a list (nacionalseguros/ObtenerParametros): tipo names the list it
 * belongs to (the TipoPOJO sent), valor is the id sent back in the policy, nombre is shown.
 */
public class EParametroJSON {

    @SerializedName("tipo")
    @Expose
    private String tipo;
    /**
     * Primitive int, so a missing "valor" reads as 0.
     */
    @SerializedName("valor")
    @Expose
    private int valor;
    @SerializedName("nombre")
    @Expose
    private String nombre;

    public EParametroJSON(String tipo, int valor, String nombre) {
        this.tipo = tipo;
        this.valor = valor;
        this.nombre = nombre;
    }

    public int getValor() {
        return valor;
    }

    public String getNombre() {
        return nombre;
    }
}
