/*
 * Describes a product as a Gson-bound tree. The product holds name, detail, price-reference and
 * image strings, a list of Presentacione entries each with its own price, and a list of Extra
 * groups, each holding a list of Opcione choices. Gson builds list elements from the fields'
 * generic types, so "Presentaciones" becomes List<Presentacione> and each Extra's "Opciones"
 * becomes List<Opcione>. Every field has a getter, a setter, and a with method that assigns and
 * returns this for chaining. No accessor validates its argument.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EProductoJSON {

    /**
     * A boxed Integer, so it is null, not 0, when "EProductoJSONId" is absent.
     */
    @SerializedName("EProductoJSONId")
    @Expose
    private Integer EProductoJSONId;

    @SerializedName("Nombre")
    @Expose
    private String nombre;

    @SerializedName("Detalle")
    @Expose
    private String detalle;

    @SerializedName("ReferenciaPrecios")
    @Expose
    private String referenciaPrecios;

    @SerializedName("Imagen")
    @Expose
    private String imagen;

    /**
     * Both lists start as null. A missing key leaves them null, while an empty JSON array gives an
     * empty list, so callers iterating them must handle both cases.
     */
    @SerializedName("Presentaciones")
    @Expose
    private List<Presentacione> presentaciones = null;

    @SerializedName("Extras")
    @Expose
    private List<Extra> extras = null;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public EProductoJSON withNombre(String nombre) {
        this.nombre = nombre;
        return this;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public EProductoJSON withDetalle(String detalle) {
        this.detalle = detalle;
        return this;
    }

    public String getReferenciaPrecios() {
        return referenciaPrecios;
    }

    public void setReferenciaPrecios(String referenciaPrecios) {
        this.referenciaPrecios = referenciaPrecios;
    }

    public EProductoJSON withReferenciaPrecios(String referenciaPrecios) {
        this.referenciaPrecios = referenciaPrecios;
        return this;
    }

    public Integer getEProductoJSONId() {
        return EProductoJSONId;
    }

    /**
     * Assigns without this. because the parameter name differs in case from the field, so the
     * field is not shadowed.
     */
    public void setEProductoJSONId(Integer eProductoJSONId) {
        EProductoJSONId = eProductoJSONId;
    }

    public EProductoJSON withEProductoJSONId(Integer EProductoJSONId) {
        this.EProductoJSONId = EProductoJSONId;
        return this;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public EProductoJSON withImagen(String imagen) {
        this.imagen = imagen;
        return this;
    }

    /**
     * Returns the list object itself, so adding to or removing from it changes this product's
     * presentations.
     */
    public List<Presentacione> getPresentaciones() {
        return presentaciones;
    }

    public void setPresentaciones(List<Presentacione> presentaciones) {
        this.presentaciones = presentaciones;
    }

    public EProductoJSON withPresentaciones(List<Presentacione> presentaciones) {
        this.presentaciones = presentaciones;
        return this;
    }

    public List<Extra> getExtras() {
        return extras;
    }

    public void setExtras(List<Extra> extras) {
        this.extras = extras;
    }

    public EProductoJSON withExtras(List<Extra> extras) {
        this.extras = extras;
        return this;
    }

    /**
     * A non-static inner class. Outside code creates one only through an EProductoJSON instance,
     * as product.new Extra().
     */
    public class Extra {

        @SerializedName("ExtraId")
        @Expose
        private Integer extraId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        /**
         * A Boolean, so it is null when the key is missing. Callers deciding whether a choice is
         * required must not unbox it without a check.
         */
        @SerializedName("Obligatorio")
        @Expose
        private Boolean obligatorio;
        /**
         * Starts null like the outer lists and stays null when "Opciones" is absent.
         */
        @SerializedName("Opciones")
        @Expose
        private List<Opcione> opciones = null;

        public Integer getExtraId() {
            return extraId;
        }

        public void setExtraId(Integer extraId) {
            this.extraId = extraId;
        }

        public Extra withExtraId(Integer extraId) {
            this.extraId = extraId;
            return this;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Extra withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

        public Boolean getObligatorio() {
            return obligatorio;
        }

        public void setObligatorio(Boolean obligatorio) {
            this.obligatorio = obligatorio;
        }

        public Extra withObligatorio(Boolean obligatorio) {
            this.obligatorio = obligatorio;
            return this;
        }

        public List<Opcione> getOpciones() {
            return opciones;
        }

        public void setOpciones(List<Opcione> opciones) {
            this.opciones = opciones;
        }

        public Extra withOpciones(List<Opcione> opciones) {
            this.opciones = opciones;
            return this;
        }

    }


    /**
     * One choice inside an Extra. Like Extra, it is a non-static inner class tied to an enclosing
     * EProductoJSON.
     */
    public class Opcione {

        @SerializedName("OpcionId")
        @Expose
        private Integer opcionId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        /**
         * Each Opcione carries its own ExtraId from the JSON. Nothing here checks it against the
         * extraId of the Extra whose list contains it.
         */
        @SerializedName("ExtraId")
        @Expose
        private Integer extraId;
        /**
         * influyePrecio and precio are stored separately. Nothing in this class uses the flag to
         * decide whether precio applies, and precio reads 0.0 when absent.
         */
        @SerializedName("InfluyePrecio")
        @Expose
        private Boolean influyePrecio;
        @SerializedName("Precio")
        @Expose
        private double precio;

        public Integer getOpcionId() {
            return opcionId;
        }

        public void setOpcionId(Integer opcionId) {
            this.opcionId = opcionId;
        }

        public Opcione withOpcionId(Integer opcionId) {
            this.opcionId = opcionId;
            return this;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Opcione withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

        public Integer getExtraId() {
            return extraId;
        }

        public void setExtraId(Integer extraId) {
            this.extraId = extraId;
        }

        public Opcione withExtraId(Integer extraId) {
            this.extraId = extraId;
            return this;
        }

        public Boolean getInfluyePrecio() {
            return influyePrecio;
        }

        public void setInfluyePrecio(Boolean influyePrecio) {
            this.influyePrecio = influyePrecio;
        }

        public Opcione withInfluyePrecio(Boolean influyePrecio) {
            this.influyePrecio = influyePrecio;
            return this;
        }

        public double getPrecio() {
            return precio;
        }

        public void setPrecio(double precio) {
            this.precio = precio;
        }

        /**
         * Takes a primitive double, so it cannot receive null.
         */
        public Opcione withPrecio(double precio) {
            this.precio = precio;
            return this;
        }

    }

    /**
     * One entry of the Presentaciones list, with its own id, name and price.
     */
    public class Presentacione {

        @SerializedName("PresentacionId")
        @Expose
        private Integer presentacionId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        /**
         * A primitive double, so a presentation without "Precio" reads 0.0.
         */
        @SerializedName("Precio")
        @Expose
        private double precio;

        public Integer getPresentacionId() {
            return presentacionId;
        }

        public void setPresentacionId(Integer presentacionId) {
            this.presentacionId = presentacionId;
        }

        public Presentacione withPresentacionId(Integer presentacionId) {
            this.presentacionId = presentacionId;
            return this;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public Presentacione withNombre(String nombre) {
            this.nombre = nombre;
            return this;
        }

        public double getPrecio() {
            return precio;
        }

        public void setPrecio(double precio) {
            this.precio = precio;
        }

        /**
         * Unlike setPrecio, this takes a boxed Double and unboxes it into the primitive field, so
         * passing null throws NullPointerException. For example, withPrecio(12.5) stores 12.5,
         * while withPrecio(null) fails before anything is assigned.
         */
        public Presentacione withPrecio(Double precio) {
            this.precio = precio;
            return this;
        }

    }

}
