/*
 * Binds one help entry through Gson: an id, a name, a type code, a call-center flag and a title.
 * It also declares an inner Detalle type for an item with an id, an image, a title and a text. No
 * field of the outer class holds a Detalle.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EAyudaDetalleJSON {

    public EAyudaDetalleJSON() {
    }

    @SerializedName("AyudaConsultaId")
    @Expose
    public int AyudaConsultaId;

    @SerializedName("Nombre")
    @Expose
    public String Nombre;

    /**
     * Tipo is a raw int code passed through unchanged. A missing key reads as 0, as does a missing
     * AyudaConsultaId.
     */
    @SerializedName("Tipo")
    @Expose
    public int Tipo;

    /**
     * Primitive boolean, so an absent key means false.
     */
    @SerializedName("MostrarCallCenter")
    @Expose
    public boolean MostrarCallCenter;

    /**
     * Lowercase key "titulo", unlike the capitalized keys above; the match is case-sensitive.
     */
    @SerializedName("titulo")
    @Expose
    public String titulo;

    public int getAyudaConsultaId() {
        return AyudaConsultaId;
    }

    public void setAyudaConsultaId(int ayudaConsultaId) {
        AyudaConsultaId = ayudaConsultaId;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public int getTipo() {
        return Tipo;
    }

    public void setTipo(int tipo) {
        Tipo = tipo;
    }

    public boolean isMostrarCallCenter() {
        return MostrarCallCenter;
    }

    public void setMostrarCallCenter(boolean mostrarCallCenter) {
        MostrarCallCenter = mostrarCallCenter;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Non-static inner class, so constructing one by hand needs an existing EAyudaDetalleJSON, as
     * in ayuda.new Detalle(). Its "titulo" key is read at its own nesting level, apart from the
     * outer titulo.
     */
    public class Detalle {
        @SerializedName("detalleId")
        @Expose
        public int detalleId;

        @SerializedName("imagen")
        @Expose
        public String imagen;

        @SerializedName("titulo")
        @Expose
        public String titulo;

        @SerializedName("detalle")
        @Expose
        public String detalle;

        public int getDetalleId() {
            return detalleId;
        }

        public void setDetalleId(int detalleId) {
            this.detalleId = detalleId;
        }

        public String getImagen() {
            return imagen;
        }

        public void setImagen(String imagen) {
            this.imagen = imagen;
        }

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public String getDetalle() {
            return detalle;
        }

        public void setDetalle(String detalle) {
            this.detalle = detalle;
        }
    }
}
