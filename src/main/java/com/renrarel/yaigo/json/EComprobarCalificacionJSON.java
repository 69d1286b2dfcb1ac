/*
 * Holds the data Gson maps to and from a JSON object with the keys empresas, conductor,
 * habilitadoCodigo, idCliente and numeroPedido; the two arrays become lists of the inner Empresa
 * and Conductor records. Each field has @SerializedName, which fixes the exact, case-sensitive
 * JSON key, and @Expose, which keeps the field in use when Gson is built to skip fields without
 * that annotation. Every property has a getter, a setter, and a with-method that sets the value
 * and returns the same object, so values can be filled in one chained expression. No method checks
 * or changes a value: each one only stores or returns a reference.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable holder with no validation. When Gson builds it through its implicit no-arg
 * constructor, a key missing from the JSON leaves its field at the initial value below: an empty
 * list for the two lists and null for the boxed scalars.
 */
public class EComprobarCalificacionJSON {

    /**
     * Starts as an empty ArrayList, so code reading getEmpresas() on an object built without this
     * key sees size 0 rather than null. A setter call with null can still replace it, so callers
     * should not assume the list is non-null.
     */
    @SerializedName("empresas")
    @Expose
    private List<Empresa> empresas = new ArrayList<Empresa>();

    /**
     * Despite the singular key, this is a JSON array mapped to a list of Conductor records, and it
     * also starts empty.
     */
    @SerializedName("conductor")
    @Expose
    private List<Conductor> conductor = new ArrayList<Conductor>();

    /**
     * A boxed Boolean, so it can be true, false, or null when the key was absent. An unboxing test
     * such as if (getHabilitadoCodigo()) throws NullPointerException in the null case.
     */
    @SerializedName("habilitadoCodigo")
    @Expose
    private Boolean habilitadoCodigo;

    /**
     * Boxed like the other numbers here, so it stays null when not supplied. Compare it with
     * equals rather than ==, because two Integer objects outside the small cached range, such as
     * 1000 and 1000, are not the same reference.
     */
    @SerializedName("idCliente")
    @Expose
    private Integer idCliente;

    /**
     * Kept as text, so leading zeros or other characters are carried through exactly as received.
     */
    @SerializedName("numeroPedido")
    @Expose
    private String numeroPedido;

    /**
     *
     * @return
     * The numeroPedido
     */
    public String getNumeroPedido() {
        return numeroPedido;
    }

    /**
     *
     * @param numeroPedido
     * The numeroPedido
     */
    public void setNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    /**
     * Has the same effect as setNumeroPedido but returns this object. For example, new
     * EComprobarCalificacionJSON().withIdCliente(7).withNumeroPedido("A1") yields one object
     * holding both values.
     */
    public EComprobarCalificacionJSON withNumeroPedido(String numeroPedido) {
        this.numeroPedido = numeroPedido;
        return this;
    }

    /**
     *
     * @return
     * The idCliente
     */
    public Integer getIdCliente() {
        // May return null; see the note on the field.
        return idCliente;
    }

    /**
     *
     * @param idCliente
     * The idCliente
     */
    public void setIdCliente(Integer idCliente) {
        this.idCliente = idCliente;
    }

    public EComprobarCalificacionJSON withIdCliente(Integer idCliente) {
        this.idCliente = idCliente;
        return this;
    }

    /**
     * 
     * @return
     *     The empresas
     */
    public List<Empresa> getEmpresas() {
        // Returns the stored list itself, not a copy. Adding or removing entries through the
        // result changes this object and anything Gson later serializes from it.
        return empresas;
    }

    /**
     * 
     * @param empresas
     *     The Empresas
     */
    public void setEmpresas(List<Empresa> empresas) {
        // Keeps a reference to the caller's list, so later changes the caller makes to that list
        // show up here. Passing null drops the initial empty list.
        this.empresas = empresas;
    }

    public EComprobarCalificacionJSON withEmpresas(List<Empresa> empresas) {
        this.empresas = empresas;
        return this;
    }

    /**
     * 
     * @return
     *     The conductor
     */
    public List<Conductor> getConductor() {
        // Returns the live list of Conductor records, shared in the same way as the list from
        // getEmpresas().
        return conductor;
    }

    /**
     * 
     * @param conductor
     *     The conductor
     */
    public void setConductor(List<Conductor> conductor) {
        this.conductor = conductor;
    }

    /**
     * Like withEmpresas, stores the given list by reference and returns this for chaining.
     */
    public EComprobarCalificacionJSON withConductor(List<Conductor> conductor) {
        this.conductor = conductor;
        return this;
    }

    /**
     * @return
     * The habilitadoCodigo
     */
    public Boolean getHabilitadoCodigo() {
        // May return null; see the note on the field before treating the result as a boolean.
        return habilitadoCodigo;
    }

    /**
     * @param habilitadoCodigo
     * The habilitadoCodigo
     */
    public void setHabilitadoCodigo(Boolean habilitadoCodigo) {
        this.habilitadoCodigo = habilitadoCodigo;
    }

    public EComprobarCalificacionJSON withHabilitadoCodigo(Boolean habilitadoCodigo) {
        this.habilitadoCodigo = habilitadoCodigo;
        return this;
    }

    /**
     * A non-static inner class: an instance made in code needs an enclosing object, as in
     * outer.new Empresa(), and holds a hidden reference to it. Its fields pair an Empresa id, name
     * and image with a Sucursal id, name and image.
     */
    public class Empresa {

        @SerializedName("idEmpresa")
        @Expose
        private Integer idEmpresa;

        /**
         * In this class the name and image keys are capitalised (NombreEmpresa, ImgEmpresa,
         * NombreSucursal, ImgSucursal) but the id keys are not. Gson matches keys exactly, so a
         * payload using nombreEmpresa would leave this field null.
         */
        @SerializedName("NombreEmpresa")
        @Expose
        private String nombreEmpresa;

        /**
         * The string from the JSON is kept unchanged; nothing here loads or resolves it.
         */
        @SerializedName("ImgEmpresa")
        @Expose
        private String imgEmpresa;

        @SerializedName("idSucursal")
        @Expose
        private Integer idSucursal;

        @SerializedName("NombreSucursal")
        @Expose
        private String nombreSucursal;

        @SerializedName("ImgSucursal")
        @Expose
        private String imgSucursal;

        /**
         * 
         * @return
         *     The idEmpresa
         */
        public Integer getIdEmpresa() {
            return idEmpresa;
        }

        /**
         * 
         * @param idEmpresa
         *     The idEmpresa
         */
        public void setIdEmpresa(Integer idEmpresa) {
            this.idEmpresa = idEmpresa;
        }

        /**
         * Each with-method on Empresa returns the Empresa, not the outer object, so a chain stays
         * at this level, e.g. e.withIdEmpresa(3).withIdSucursal(9).
         */
        public Empresa withIdEmpresa(Integer idEmpresa) {
            this.idEmpresa = idEmpresa;
            return this;
        }

        /**
         * 
         * @return
         *     The nombreEmpresa
         */
        public String getNombreEmpresa() {
            return nombreEmpresa;
        }

        /**
         * 
         * @param nombreEmpresa
         *     The NombreEmpresa
         */
        public void setNombreEmpresa(String nombreEmpresa) {
            this.nombreEmpresa = nombreEmpresa;
        }

        public Empresa withNombreEmpresa(String nombreEmpresa) {
            this.nombreEmpresa = nombreEmpresa;
            return this;
        }

        /**
         * 
         * @return
         *     The imgEmpresa
         */
        public String getImgEmpresa() {
            return imgEmpresa;
        }

        /**
         * 
         * @param imgEmpresa
         *     The ImgEmpresa
         */
        public void setImgEmpresa(String imgEmpresa) {
            this.imgEmpresa = imgEmpresa;
        }

        public Empresa withImgEmpresa(String imgEmpresa) {
            this.imgEmpresa = imgEmpresa;
            return this;
        }

        /**
         * 
         * @return
         *     The idSucursal
         */
        public Integer getIdSucursal() {
            return idSucursal;
        }

        /**
         * 
         * @param idSucursal
         *     The idSucursal
         */
        public void setIdSucursal(Integer idSucursal) {
            this.idSucursal = idSucursal;
        }

        public Empresa withIdSucursal(Integer idSucursal) {
            this.idSucursal = idSucursal;
            return this;
        }

        /**
         * 
         * @return
         *     The nombreSucursal
         */
        public String getNombreSucursal() {
            return nombreSucursal;
        }

        /**
         * 
         * @param nombreSucursal
         *     The NombreSucursal
         */
        public void setNombreSucursal(String nombreSucursal) {
            this.nombreSucursal = nombreSucursal;
        }

        public Empresa withNombreSucursal(String nombreSucursal) {
            this.nombreSucursal = nombreSucursal;
            return this;
        }

        /**
         * 
         * @return
         *     The imgSucursal
         */
        public String getImgSucursal() {
            return imgSucursal;
        }

        /**
         * 
         * @param imgSucursal
         *     The ImgSucursal
         */
        public void setImgSucursal(String imgSucursal) {
            this.imgSucursal = imgSucursal;
        }

        public Empresa withImgSucursal(String imgSucursal) {
            this.imgSucursal = imgSucursal;
            return this;
        }

    }

    /**
     * Also a non-static inner class, so new instances need an enclosing
     * EComprobarCalificacionJSON. It holds sixteen fields read from each element of the conductor
     * array, mixing identifiers, free text and whole numbers.
     */
    public class Conductor {

        /**
         * The id fields are Integer, so each one is null when its key is missing.
         */
        @SerializedName("idPersona")
        @Expose
        private Integer idPersona;

        @SerializedName("idTransporte")
        @Expose
        private Integer idTransporte;

        @SerializedName("nombres")
        @Expose
        private String nombres;

        @SerializedName("apellidos")
        @Expose
        private String apellidos;

        @SerializedName("nombrestandart")
        @Expose
        private String nombrestandart;

        @SerializedName("movil")
        @Expose
        private String movil;

        @SerializedName("rutafoto")
        @Expose
        private String rutafoto;

        /**
         * Coordinates arrive and are kept as strings. A caller needing numbers must parse them,
         * e.g. Double.parseDouble(getLastLat()), which throws NumberFormatException on non-numeric
         * text and NullPointerException on null.
         */
        @SerializedName("LastLat")
        @Expose
        private String lastLat;

        @SerializedName("LastLon")
        @Expose
        private String lastLon;

        @SerializedName("estado")
        @Expose
        private String estado;

        /**
         * Calificacion and Tipo are capitalised in the JSON while their neighbours are not. This
         * field is an Integer, so Gson fails to read a fractional value such as 4.5 into it.
         */
        @SerializedName("Calificacion")
        @Expose
        private Integer calificacion;

        @SerializedName("Tipo")
        @Expose
        private String tipo;

        @SerializedName("codigo")
        @Expose
        private String codigo;

        @SerializedName("descripcion")
        @Expose
        private String descripcion;

        /**
         * Also an Integer, so only whole numbers are accepted, and it stays null if the key is
         * absent.
         */
        @SerializedName("precio")
        @Expose
        private Integer precio;

        /**
         * Despite the plural key, this is a single String, not a list; a JSON array under this key
         * would fail to map to it.
         */
        @SerializedName("transportes")
        @Expose
        private String transportes;

        /**
         * 
         * @return
         *     The idPersona
         */
        public Integer getIdPersona() {
            return idPersona;
        }

        /**
         * 
         * @param idPersona
         *     The idPersona
         */
        public void setIdPersona(Integer idPersona) {
            this.idPersona = idPersona;
        }

        /**
         * Like Empresa's with-methods, these return the Conductor itself, so a chain stays at this
         * level.
         */
        public Conductor withIdPersona(Integer idPersona) {
            this.idPersona = idPersona;
            return this;
        }

        /**
         * 
         * @return
         *     The idTransporte
         */
        public Integer getIdTransporte() {
            return idTransporte;
        }

        /**
         * 
         * @param idTransporte
         *     The idTransporte
         */
        public void setIdTransporte(Integer idTransporte) {
            this.idTransporte = idTransporte;
        }

        public Conductor withIdTransporte(Integer idTransporte) {
            this.idTransporte = idTransporte;
            return this;
        }

        /**
         * 
         * @return
         *     The nombres
         */
        public String getNombres() {
            return nombres;
        }

        /**
         * 
         * @param nombres
         *     The nombres
         */
        public void setNombres(String nombres) {
            this.nombres = nombres;
        }

        public Conductor withNombres(String nombres) {
            this.nombres = nombres;
            return this;
        }

        /**
         * 
         * @return
         *     The apellidos
         */
        public String getApellidos() {
            return apellidos;
        }

        /**
         * 
         * @param apellidos
         *     The apellidos
         */
        public void setApellidos(String apellidos) {
            this.apellidos = apellidos;
        }

        public Conductor withApellidos(String apellidos) {
            this.apellidos = apellidos;
            return this;
        }

        /**
         * 
         * @return
         *     The nombrestandart
         */
        public String getNombrestandart() {
            return nombrestandart;
        }

        /**
         * 
         * @param nombrestandart
         *     The nombrestandart
         */
        public void setNombrestandart(String nombrestandart) {
            this.nombrestandart = nombrestandart;
        }

        public Conductor withNombrestandart(String nombrestandart) {
            this.nombrestandart = nombrestandart;
            return this;
        }

        /**
         * 
         * @return
         *     The movil
         */
        public String getMovil() {
            return movil;
        }

        /**
         * 
         * @param movil
         *     The movil
         */
        public void setMovil(String movil) {
            this.movil = movil;
        }

        public Conductor withMovil(String movil) {
            this.movil = movil;
            return this;
        }

        /**
         * 
         * @return
         *     The rutafoto
         */
        public String getRutafoto() {
            return rutafoto;
        }

        /**
         * 
         * @param rutafoto
         *     The rutafoto
         */
        public void setRutafoto(String rutafoto) {
            this.rutafoto = rutafoto;
        }

        public Conductor withRutafoto(String rutafoto) {
            this.rutafoto = rutafoto;
            return this;
        }

        /**
         * 
         * @return
         *     The lastLat
         */
        public String getLastLat() {
            return lastLat;
        }

        /**
         * 
         * @param lastLat
         *     The LastLat
         */
        public void setLastLat(String lastLat) {
            this.lastLat = lastLat;
        }

        public Conductor withLastLat(String lastLat) {
            this.lastLat = lastLat;
            return this;
        }

        /**
         * 
         * @return
         *     The lastLon
         */
        public String getLastLon() {
            return lastLon;
        }

        /**
         * 
         * @param lastLon
         *     The LastLon
         */
        public void setLastLon(String lastLon) {
            this.lastLon = lastLon;
        }

        public Conductor withLastLon(String lastLon) {
            this.lastLon = lastLon;
            return this;
        }

        /**
         * 
         * @return
         *     The estado
         */
        public String getEstado() {
            return estado;
        }

        /**
         * 
         * @param estado
         *     The estado
         */
        public void setEstado(String estado) {
            this.estado = estado;
        }

        public Conductor withEstado(String estado) {
            this.estado = estado;
            return this;
        }

        /**
         * 
         * @return
         *     The calificacion
         */
        public Integer getCalificacion() {
            // Returns null when no Calificacion key was present; unboxing the result into an int
            // without checking throws NullPointerException.
            return calificacion;
        }

        /**
         * 
         * @param calificacion
         *     The Calificacion
         */
        public void setCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
        }

        public Conductor withCalificacion(Integer calificacion) {
            this.calificacion = calificacion;
            return this;
        }

        /**
         * 
         * @return
         *     The tipo
         */
        public String getTipo() {
            return tipo;
        }

        /**
         * 
         * @param tipo
         *     The Tipo
         */
        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public Conductor withTipo(String tipo) {
            this.tipo = tipo;
            return this;
        }

        /**
         * 
         * @return
         *     The codigo
         */
        public String getCodigo() {
            return codigo;
        }

        /**
         * 
         * @param codigo
         *     The codigo
         */
        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public Conductor withCodigo(String codigo) {
            this.codigo = codigo;
            return this;
        }

        /**
         * 
         * @return
         *     The descripcion
         */
        public String getDescripcion() {
            return descripcion;
        }

        /**
         * 
         * @param descripcion
         *     The descripcion
         */
        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public Conductor withDescripcion(String descripcion) {
            this.descripcion = descripcion;
            return this;
        }

        /**
         * 
         * @return
         *     The precio
         */
        public Integer getPrecio() {
            return precio;
        }

        /**
         * 
         * @param precio
         *     The precio
         */
        public void setPrecio(Integer precio) {
            this.precio = precio;
        }

        public Conductor withPrecio(Integer precio) {
            this.precio = precio;
            return this;
        }

        /**
         * 
         * @return
         *     The transportes
         */
        public String getTransportes() {
            return transportes;
        }

        /**
         * 
         * @param transportes
         *     The transportes
         */
        public void setTransportes(String transportes) {
            this.transportes = transportes;
        }

        /**
         * As with every other with-method here, it overwrites the field without checking the
         * input.
         */
        public Conductor withTransportes(String transportes) {
            this.transportes = transportes;
            return this;
        }

    }

}
