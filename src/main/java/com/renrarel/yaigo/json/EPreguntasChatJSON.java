/*
 * Models a frequently asked chat question as a tree of Gson-bound objects. The outer object
 * carries the question id and text plus two nested objects: a TipoAtencion, which in turn holds an
 * Area, and a CategoriaPreguntaFrecuente. Gson follows the @SerializedName keys down this tree, so
 * the JSON object under "TipoAtencion" fills tipoAtencion, and its "Area" object fills that
 * object's area. All fields are public, so they can be read or written directly as well as through
 * the accessors, which add no logic.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPreguntasChatJSON {

    /**
     * A primitive int, so it reads 0 when "PreguntaFrecuenteId" is missing.
     */
    @SerializedName("PreguntaFrecuenteId")
    @Expose
    public int PreguntaFrecuenteId;
    @SerializedName("Pregunta")
    @Expose
    public String Pregunta;
    /**
     * Nested objects stay null when their key is absent. A caller walking
     * getTipoAtencion().getArea().getNombre() must check for null at each step.
     */
    @SerializedName("TipoAtencion")
    @Expose
    public TipoAtencion tipoAtencion;
    @SerializedName("CategoriaPreguntaFrecuente")
    @Expose
    public CategoriaPreguntaFrecuente categoriaPreguntaFrecuente;

    public int getPreguntaFrecuenteId() {
        return PreguntaFrecuenteId;
    }

    public void setPreguntaFrecuenteId(int preguntaFrecuenteId) {
        this.PreguntaFrecuenteId = preguntaFrecuenteId;
    }

    public String getPregunta() {
        return Pregunta;
    }

    public void setPregunta(String pregunta) {
        this.Pregunta = pregunta;
    }

    public TipoAtencion getTipoAtencion() {
        return tipoAtencion;
    }

    public void setTipoAtencion(TipoAtencion tipoAtencion) {
        this.tipoAtencion = tipoAtencion;
    }

    public CategoriaPreguntaFrecuente getCategoriaPreguntaFrecuente() {
        return categoriaPreguntaFrecuente;
    }

    public void setCategoriaPreguntaFrecuente(CategoriaPreguntaFrecuente categoriaPreguntaFrecuente) {
        this.categoriaPreguntaFrecuente = categoriaPreguntaFrecuente;
    }

    /**
     * Area is a non-static inner class. Code outside EPreguntasChatJSON can only create one
     * through an existing instance, as outer.new Area().
     */
    public class Area {

        @SerializedName("AreaId")
        @Expose
        public int AreaId;
        @SerializedName("Nombre")
        @Expose
        public String Nombre;
        @SerializedName("EmpresaId")
        @Expose
        public int EmpresaId;
        @SerializedName("EmpresaNombre")
        @Expose
        public String EmpresaNombre;

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int areaId) {
            this.AreaId = areaId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            this.Nombre = nombre;
        }

        public int getEmpresaId() {
            return EmpresaId;
        }

        public void setEmpresaId(int empresaId) {
            this.EmpresaId = empresaId;
        }

        public String getEmpresaNombre() {
            return EmpresaNombre;
        }

        public void setEmpresaNombre(String empresaNombre) {
            this.EmpresaNombre = empresaNombre;
        }

    }

    public class CategoriaPreguntaFrecuente {

        /**
         * The JSON key must match "CategoriaPreguntaFrecuentenId" letter for letter. The field,
         * getter and setter share that exact spelling.
         */
        @SerializedName("CategoriaPreguntaFrecuentenId")
        @Expose
        public int CategoriaPreguntaFrecuentenId;
        @SerializedName("Nombre")
        @Expose
        public String Nombre;

        public int getCategoriaPreguntaFrecuentenId() {
            return CategoriaPreguntaFrecuentenId;
        }

        public void setCategoriaPreguntaFrecuentenId(int categoriaPreguntaFrecuentenId) {
            this.CategoriaPreguntaFrecuentenId = categoriaPreguntaFrecuentenId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            this.Nombre = nombre;
        }

    }


    /**
     * Also a non-static inner class. It is the middle level of the tree, holding its own Area
     * object.
     */
    public class TipoAtencion {

        @SerializedName("TipoAtencionId")
        @Expose
        public int TipoAtencionId;
        @SerializedName("Nombre")
        @Expose
        public String Nombre;
        /**
         * Estado and Color are kept as plain strings. Nothing here turns them into a state value
         * or a color.
         */
        @SerializedName("Estado")
        @Expose
        public String Estado;
        @SerializedName("Color")
        @Expose
        public String Color;
        /**
         * area is the third level of nesting and is null when "Area" is absent from the
         * TipoAtencion object.
         */
        @SerializedName("Area")
        @Expose
        public Area area;

        public int getTipoAtencionId() {
            return TipoAtencionId;
        }

        public void setTipoAtencionId(int tipoAtencionId) {
            this.TipoAtencionId = tipoAtencionId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            this.Nombre = nombre;
        }

        public String getEstado() {
            return Estado;
        }

        public void setEstado(String estado) {
            this.Estado = estado;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            this.Color = color;
        }

        public Area getArea() {
            return area;
        }

        public void setArea(Area area) {
            this.area = area;
        }

    }

}
