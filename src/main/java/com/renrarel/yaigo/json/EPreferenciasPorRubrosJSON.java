package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One rubro with the categories a user can pick as preferences (categoria/listarCategoriasRubro).
 * The rubro keys are those of ERubroJSON. categorias stays null when the key is absent.
 */
public class EPreferenciasPorRubrosJSON extends ERubroJSON {

    @SerializedName("categorias")
    @Expose
    private List<ECategoriaPorRubrosJSON> categorias = null;

    /**
     * ERubroJSON has no no-argument constructor; Gson calls this one and then fills the fields.
     */
    public EPreferenciasPorRubrosJSON() {
        super(null);
    }

    public List<ECategoriaPorRubrosJSON> getCategorias() {
        return categorias;
    }
}
