/*
 * Maps a complaint category and its list of subcategories from JSON through Gson. Each nested
 * Subcategoria has its own annotated fields. Besides the plain setters, each with* method assigns
 * the same field and returns the object, so several values can be set in one chained expression.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EReclamosCategoriaJSON {

    @SerializedName("CategoriaId")
    @Expose
    private Integer categoriaId;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    /**
     * Left null when the Subcategorias key is absent; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("Subcategorias")
    @Expose
    private List<Subcategoria> subcategorias = null;



    public Integer getCategoriaId() {
        return categoriaId;
    }

    public void setCategoriaId(Integer categoriaId) {
        this.categoriaId = categoriaId;
    }

    /**
     * Returns this so calls chain. For example, new
     * EReclamosCategoriaJSON().withCategoriaId(3).withNombre("x") ends with both fields set on the
     * same instance.
     */
    public EReclamosCategoriaJSON withCategoriaId(Integer categoriaId) {
        this.categoriaId = categoriaId;
        return this;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public EReclamosCategoriaJSON withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    public List<Subcategoria> getSubcategorias() {
        return subcategorias;
    }

    public void setSubcategorias(List<Subcategoria> subcategorias) {
        this.subcategorias = subcategorias;
    }

    public EReclamosCategoriaJSON withSubcategorias(List<Subcategoria> subcategorias) {
        this.subcategorias = subcategorias;
        return this;
    }


    /**
     * Carries a CategoriaId read from the same key name as the outer class, alongside its own
     * SubCategoriaId, so a subcategory still has both identifiers when handled apart from its
     * parent.
     */
    public class Subcategoria {

        @SerializedName("CategoriaId")
        @Expose
        private Integer categoriaId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("SubCategoriaId")
        @Expose
        private Integer subCategoriaId;

        public Integer getCategoriaId() {
            return categoriaId;
        }

        public void setCategoriaId(Integer categoriaId) {
            this.categoriaId = categoriaId;
        }

        public Subcategoria withCategoriaId(Integer categoriaId) {
            this.categoriaId = categoriaId;
            return this;
        }

        public Integer getSubCategoriaId() {
            return subCategoriaId;
        }

        public void setSubCategoriaId(Integer subCategoriaId) {
            this.subCategoriaId = subCategoriaId;
        }

        public Subcategoria withSubCategoriaId(Integer subCategoriaId) {
            this.subCategoriaId = subCategoriaId;
            return this;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Subcategoria withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

    }
}
