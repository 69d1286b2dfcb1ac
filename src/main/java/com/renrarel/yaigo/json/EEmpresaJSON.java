/*
 * Holds one record that Gson decodes from JSON. It carries identity, category, image, share link,
 * enabled and restriction flags, a per-user limit with its text, discount fields, and pricing
 * text. Nested lists hold presentations and extras, and each extra holds its own list of options.
 * Every annotated field is mapped to one exact JSON key. Two fields, CantidadSeleccionada and
 * ShowCategoria, have no annotations and hold values the client sets itself. The types only store
 * data, so callers read and write fields in any order, and nothing checks that the values fit
 * together.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a whole record, including its nested lists, can go through Java
 * serialization. The class declares no constructor, so it has the implicit no-arg one. When Gson
 * uses that constructor, the field initializers below run before the JSON values are applied.
 */
public class EEmpresaJSON implements Serializable {

    @SerializedName("CateogriaNombre")
    @Expose
    private String CateogriaNombre;
    @SerializedName("CateogriaId")
    @Expose
    private Integer CateogriaId;
    @SerializedName("Favorito")
    @Expose
    private Boolean Favorito;

    /**
     * Gson matches keys case-sensitively. This lowercase key and the capitalized keys nearby must
     * each keep their exact form.
     */
    @SerializedName("restringido")
    @Expose
    private Boolean restringido;
    /**
     * This is a primitive int, so a missing key leaves it at 0, while the boxed Integer and
     * Boolean fields stay null. A read value of 0 therefore can't be told apart from an absent
     * one.
     */
    @SerializedName("cantidadlimitexdiaxusuario")
    @Expose
    private int cantidadlimitexdiaxusuario;
    @SerializedName("EmpresaImagen")
    @Expose
    private String EmpresaImagen;
    /**
     * Kept as text exactly as received. Nothing here ties it to the numeric
     * cantidadlimitexdiaxusuario field, so the two can disagree.
     */
    @SerializedName("leycantidadlimitexdiaxusuario")
    @Expose
    private String leycantidadlimitexdiaxusuario;

    @SerializedName("urlShared")
    @Expose
    private String urlShared;


    /**
     * A Boolean that is null when the key is absent. A caller that unboxes getHabilitado() into a
     * boolean throws NullPointerException in that case. The same holds for Favorito and
     * restringido.
     */
    @SerializedName("Habilitado")
    @Expose
    private Boolean Habilitado;

    @SerializedName("Nombre")
    @Expose
    private String nombre;

    @SerializedName("EmpresaId")
    @Expose
    private Integer empresaId;

    /**
     * Primitive int, so it reads as 0 when the JSON omits it.
     */
    @SerializedName("tipoaccion")
    @Expose
    private int tipoaccion;

    public int getTipoaccion() {
        return tipoaccion;
    }

    public void setTipoaccion(int tipoaccion) {
        this.tipoaccion = tipoaccion;
    }

    public int getCantidadSeleccionada() {
        return CantidadSeleccionada;
    }

    public void setCantidadSeleccionada(int cantidadSeleccionada) {
        CantidadSeleccionada = cantidadSeleccionada;
    }

    private int CantidadSeleccionada = 0;

    public String getPrecioAnterior() {
        return precioAnterior;
    }

    public void setPrecioAnterior(String precioAnterior) {
        this.precioAnterior = precioAnterior;
    }

    public String getPorcentajeDescuento() {
        return porcentajeDescuento;
    }

    public void setPorcentajeDescuento(String porcentajeDescuento) {
        this.porcentajeDescuento = porcentajeDescuento;
    }

    /**
     * Price and discount are held as strings, not numbers. Any arithmetic on them needs parsing
     * first, and a malformed value would only fail at that point.
     */
    @SerializedName("precioAnterior")
    @Expose
    private String precioAnterior;

    @SerializedName("porcentajeDescuento")
    @Expose
    private String porcentajeDescuento;

    public boolean isTieneDescuento() {
        return tieneDescuento;
    }

    public void setTieneDescuento(boolean tieneDescuento) {
        this.tieneDescuento = tieneDescuento;
    }

    /**
     * Primitive boolean, so it becomes false when the key is missing. Nothing here checks it
     * against porcentajeDescuento or precioAnterior.
     */
    @SerializedName("tieneDescuento")
    @Expose
    private boolean tieneDescuento;

    /**
     * Client-side flag with no Gson annotations, starting at false. Like CantidadSeleccionada, it
     * is skipped by an Expose-filtering Gson but still included in Java serialization.
     */
    private Boolean ShowCategoria = false;

    public Boolean getShowCategoria() {
        return ShowCategoria;
    }

    public void setShowCategoria(Boolean showCategoria) {
        ShowCategoria = showCategoria;
    }

    public String getUrlShared() {
        return urlShared;
    }

    public void setUrlShared(String urlShared) {
        this.urlShared = urlShared;
    }

    public Boolean getHabilitado() {
        return Habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        Habilitado = habilitado;
    }

    public String getCateogriaNombre() {
        return CateogriaNombre;
    }

    public void setCateogriaNombre(String cateogriaNombre) {
        CateogriaNombre = cateogriaNombre;
    }

    public Boolean getFavorito() {
        return Favorito;
    }

    public void setFavorito(Boolean favorito) {
        Favorito = favorito;
    }

    public Integer getCateogriaId() {
        return CateogriaId;
    }

    public void setCateogriaId(Integer cateogriaId) {
        CateogriaId = cateogriaId;
    }

    public Boolean getRestringido() {
        return restringido;
    }

    public void setRestringido(Boolean restringido) {
        this.restringido = restringido;
    }

    public int getCantidadlimitexdiaxusuario() {
        return cantidadlimitexdiaxusuario;
    }

    public void setCantidadlimitexdiaxusuario(int cantidadlimitexdiaxusuario) {
        this.cantidadlimitexdiaxusuario = cantidadlimitexdiaxusuario;
    }

    public String getEmpresaImagen() {
        return EmpresaImagen;
    }

    public void setEmpresaImagen(String empresaImagen) {
        EmpresaImagen = empresaImagen;
    }

    public String getLeycantidadlimitexdiaxusuario() {
        return leycantidadlimitexdiaxusuario;
    }

    public void setLeycantidadlimitexdiaxusuario(String leycantidadlimitexdiaxusuario) {
        this.leycantidadlimitexdiaxusuario = leycantidadlimitexdiaxusuario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getEmpresaId() {
        return empresaId;
    }

    public void setEmpresaId(Integer empresaId) {
        this.empresaId = empresaId;
    }

    public String getEmpresaNombre() {
        return empresaNombre;
    }

    public void setEmpresaNombre(String empresaNombre) {
        this.empresaNombre = empresaNombre;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getReferenciaPrecios() {
        return referenciaPrecios;
    }

    public void setReferenciaPrecios(String referenciaPrecios) {
        this.referenciaPrecios = referenciaPrecios;
    }

    @SerializedName("EmpresaNombre")
    @Expose
    private String empresaNombre;

    @SerializedName("Detalle")
    @Expose
    private String detalle;



    /**
     * The blank line between the annotations and the field changes nothing, because the
     * annotations still apply to referenciaPrecios.
     */
    @SerializedName("ReferenciaPrecios")
    @Expose

    private String referenciaPrecios;

    @SerializedName("ProductoId")
    @Expose
    private Integer productoId;
    public Integer getProductoId() {
        return productoId;
    }

    public void setProductoId(Integer productoId) {
        this.productoId = productoId;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    @SerializedName("Imagen")
    @Expose
    private String imagen;

    /**
     * Both lists stay null when their keys are absent, so callers must check for null before
     * iterating. The getters return this same list object, so a caller that adds to or removes
     * from it changes this record.
     */
    @SerializedName("Presentaciones")
    @Expose
    private List<Presentacione> presentaciones = null;
    @SerializedName("Extras")
    @Expose
    private List<Extra> extras = null;

    public List<Presentacione> getPresentaciones() {
        return presentaciones;
    }

    public void setPresentaciones(List<Presentacione> presentaciones) {
        this.presentaciones = presentaciones;
    }

    public List<Extra> getExtras() {
        return extras;
    }

    public void setExtras(List<Extra> extras) {
        this.extras = extras;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing EEmpresaJSON
     * instance, as in record.new Extra().
     */
    public class Extra implements Serializable {

        @SerializedName("ExtraId")
        @Expose
        private Integer extraId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("Obligatorio")
        @Expose
        private Boolean obligatorio;
        @SerializedName("Multiseleccion")
        @Expose
        private Boolean multiseleccion;
        /**
         * Stays null if the JSON has no "Opciones" key, so treat null and empty as separate cases.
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

        /**
         * Each with* method sets the field and returns this, so calls can be chained. For example,
         * new Extra().withExtraId(3).withNombre(n) yields one object with both fields set.
         */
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

        public Boolean getMultiseleccion() {
            return multiseleccion;
        }

        public void setMultiseleccion(Boolean multiseleccion) {
            this.multiseleccion = multiseleccion;
        }

        public Extra withMultiseleccion(Boolean multiseleccion) {
            this.multiseleccion = multiseleccion;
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
     * Another non-static inner class. Each option is built and decoded on its own; it holds no
     * link to the Extra whose list contains it.
     */
    public class Opcione implements Serializable {

        @SerializedName("OpcionId")
        @Expose
        private Integer opcionId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        /**
         * Holds its own ExtraId value, separate from the ExtraId of the Extra that lists it.
         * Nothing in these classes keeps the two equal.
         */
        @SerializedName("ExtraId")
        @Expose
        private Integer extraId;
        @SerializedName("InfluyePrecio")
        @Expose
        private Boolean influyePrecio;
        /**
         * Primitive double, so 0.0 when absent. The separate influyePrecio flag is not read by any
         * code here, so a nonzero price can sit beside a false or null flag.
         */
        @SerializedName("Precio")
        @Expose
        private double precio;
        @SerializedName("denominacionmonetaria")
        @Expose
        private String denominacionmonetaria;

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

        public Opcione withPrecio(double precio) {
            this.precio = precio;
            return this;
        }


        public String getDenominacionmonetaria() {
            return denominacionmonetaria;
        }

        public void setDenominacionmonetaria(String denominacionmonetaria) {
            this.denominacionmonetaria = denominacionmonetaria;
        }

        /**
         * This method's name is in all lowercase after "with" and must be called exactly as
         * written. Like the other with* methods, it returns this for chaining.
         */
        public Opcione withdenominacionmonetaria(String denominacionmonetaria) {
            this.denominacionmonetaria = denominacionmonetaria;
            return this;
        }

    }

    /**
     * A third non-static inner class, holding a named price with its monetary text. Instances sit
     * in the enclosing record's presentaciones list.
     */
    public class Presentacione implements Serializable {

        @SerializedName("PresentacionId")
        @Expose
        private Integer presentacionId;
        @SerializedName("Nombre")
        @Expose
        private String nombre;
        @SerializedName("Precio")
        @Expose
        private double precio;
        @SerializedName("denominacionmonetaria")
        @Expose
        private String denominacionmonetaria;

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
         * Takes a boxed Double and unboxes it into the primitive field. Passing null therefore
         * throws NullPointerException, unlike setPrecio, which only accepts a primitive.
         */
        public Presentacione withPrecio(Double precio) {
            this.precio = precio;
            return this;
        }

        public String getDenominacionmonetaria() {
            return denominacionmonetaria;
        }

        public void setDenominacionmonetaria(String denominacionmonetaria) {
            this.denominacionmonetaria = denominacionmonetaria;
        }

        /**
         * Sets the monetary text and returns this, so it can be chained with the other with* calls
         * on the same presentation.
         */
        public Presentacione withdenominacionmonetaria(String denominacionmonetaria) {
            this.denominacionmonetaria = denominacionmonetaria;
            return this;
        }

    }

}
