/*
 * Gson maps a list-of-requests response onto this object: two sections kept as raw Object values
 * and one section parsed into a typed list of Completada records. Each Completada carries an
 * order's identifiers, its state as both text and number, a company name, destination coordinates
 * and image fields, all filled from the JSON keys in @SerializedName. Three fields have two sets
 * of accessors whose names differ only in capitalisation; both sets read and write the same field,
 * so either can be used. The with methods return the same instance so assignments chain.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ESolicitarSolicitudesJSON {

    /**
     * Typed Object, as is porConfirmar, so Gson fills it with whatever shape arrives: an array
     * becomes a List, an object a Map, a number a Double, and an absent key leaves null.
     */
    @SerializedName("EnProceso")
    @Expose
    private Object enProceso;
    @SerializedName("PorConfirmar")
    @Expose
    private Object porConfirmar;
    /**
     * Starts as an empty list. When Gson uses the implicit no-argument constructor and
     * "Completadas" is missing, the result is an empty list rather than null. Note that the key
     * begins with a capital C.
     */
    @SerializedName("Completadas")
    @Expose
    private List<Completada> completadas = new ArrayList<Completada>();

    public Object getEnProceso() {
        return enProceso;
    }

    public void setEnProceso(Object enProceso) {
        this.enProceso = enProceso;
    }

    public ESolicitarSolicitudesJSON withEnProceso(Object enProceso) {
        this.enProceso = enProceso;
        return this;
    }

    public Object getPorConfirmar() {
        return porConfirmar;
    }

    public void setPorConfirmar(Object porConfirmar) {
        this.porConfirmar = porConfirmar;
    }

    public ESolicitarSolicitudesJSON withPorConfirmar(Object porConfirmar) {
        this.porConfirmar = porConfirmar;
        return this;
    }

    public List<Completada> getCompletadas() {
        return completadas;
    }

    public void setCompletadas(List<Completada> completadas) {
        this.completadas = completadas;
    }

    public ESolicitarSolicitudesJSON withCompletadas(List<Completada> completadas) {
        this.completadas = completadas;
        return this;
    }

    /**
     * Builds a debug string by concatenation, where a null field prints as "null". The list prints
     * through List.toString, and because Completada does not override toString, each entry appears
     * only as its class name followed by @ and a hex hash code.
     */
    @Override
    public String toString() {
        return "ESolicitarSolicitudesJSON{" +
                "enProceso=" + enProceso +
                ", porConfirmar=" + porConfirmar +
                ", completadas=" + completadas +
                '}';
    }

    /**
     * One element of the "Completadas" array, declared as an inner class. Fields and accessors are
     * interleaved, but Gson matches by key, so their order does not affect parsing.
     */
    public class Completada {

        public String getIconoMarcador() {
            return iconoMarcador;
        }

        public void setIconoMarcador(String iconoMarcador) {
            this.iconoMarcador = iconoMarcador;
        }

        @SerializedName("idPedido")
        @Expose
        private String idPedido;

        @SerializedName("iconoMarcador")
        @Expose
        private String iconoMarcador;

        /**
         * The field name starts with a capital letter to mirror the key. Its setter assigns
         * without this because the parameter nombreEntrega differs in case, so the two names do
         * not clash.
         */
        @SerializedName("NombreEntrega")
        @Expose
        private String  NombreEntrega;
        @SerializedName("RubroId")
        @Expose
        private Integer rubroId;
        @SerializedName("NroPedido")
        @Expose
        private String nroPedido;
        @SerializedName("sEstado")
        @Expose
        private String sEstado;
        /**
         * Numeric state alongside the text state in sEstado. As an Integer it is null when absent,
         * and a fractional value fails the parse.
         */
        @SerializedName("nEstado")
        @Expose
        private Integer nEstado;
        @SerializedName("tipo")
        @Expose
        private Object tipo;

        public Integer getSolicitudclase() {
            return solicitudclase;
        }

        public void setSolicitudclase(Integer solicitudclase) {
            this.solicitudclase = solicitudclase;
        }

        @SerializedName("solicitudclase")
        @Expose
        private Integer solicitudclase;

        /**
         * This getter and getNEstado below both return the same nEstado field, so they are
         * interchangeable; the same holds for setnEstado and setNEstado.
         */
        public Integer getnEstado() {
            return nEstado;
        }

        public void setnEstado(Integer nEstado) {
            this.nEstado = nEstado;
        }

        public String getNombreEntrega() {
            return NombreEntrega;
        }

        public void setNombreEntrega(String nombreEntrega) {
            NombreEntrega = nombreEntrega;
        }

        @SerializedName("disponible")
        @Expose
        private Integer disponible;
        @SerializedName("nEmpresa")
        @Expose
        private String nEmpresa;
        /**
         * Destination coordinates as strings, like londes; they must be parsed, e.g.
         * Double.parseDouble("-17.78"), before use.
         */
        @SerializedName("latdes")
        @Expose
        private String latdes;
        @SerializedName("londes")
        @Expose
        private String londes;
        @SerializedName("img")
        @Expose
        private String img;

        @SerializedName("direccionSucursal")
        @Expose
        private String direccionSucursal;

        @SerializedName("urlimagen")
        @Expose
        private String urlimagen;

        public Integer getDisponible() {
            return disponible;
        }

        public void setDisponible(Integer disponible) {
            this.disponible = disponible;
        }

        public Completada withDisponible(Integer disponible) {
            this.disponible = disponible;
            return this;
        }

        public String getNEmpresa() {
            return nEmpresa;
        }

        public void setNEmpresa(String nEmpresa) {
            this.nEmpresa = nEmpresa;
        }

        public Completada withNEmpresa(String nEmpresa) {
            this.nEmpresa = nEmpresa;
            return this;
        }


        public String getDireccionSucursal() {
            return direccionSucursal;
        }

        public void setDireccionSucursal(String direccionSucursal) {
            this.direccionSucursal = direccionSucursal;
        }


        public String getUrlimagen() {
            return urlimagen;
        }

        public void setUrlimagen(String urlimagen) {
            this.urlimagen = urlimagen;
        }

        public Completada withUrlimagen(String urlimagen) {
            this.urlimagen = urlimagen;
            return this;
        }

        public String getLatdes() {
            return latdes;
        }

        public void setLatdes(String latdes) {
            this.latdes = latdes;
        }

        public Completada withLatdes(String latdes) {
            this.latdes = latdes;
            return this;
        }

        public String getLondes() {
            return londes;
        }

        public void setLondes(String londes) {
            this.londes = londes;
        }

        public Completada withLondes(String londes) {
            this.londes = londes;
            return this;
        }

        public Integer getNEstado() {
            return nEstado;
        }

        public void setNEstado(Integer nEstado) {
            this.nEstado = nEstado;
        }

        public Completada withNEstado(Integer nEstado) {
            this.nEstado = nEstado;
            return this;
        }

        public String getSEstado() {
            return sEstado;
        }

        public void setSEstado(String sEstado) {
            this.sEstado = sEstado;
        }

        public Completada withSEstado(String sEstado) {
            this.sEstado = sEstado;
            return this;
        }

        public String getNroPedido() {
            return nroPedido;
        }

        public void setNroPedido(String nroPedido) {
            this.nroPedido = nroPedido;
        }

        public Completada withNroPedido(String nroPedido) {
            this.nroPedido = nroPedido;
            return this;
        }

        public Integer getRubroId() {
            return rubroId;
        }

        public void setRubroId(Integer rubroId) {
            this.rubroId = rubroId;
        }

        public Completada withRubroId(Integer rubroId) {
            this.rubroId = rubroId;
            return this;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Completada withImg(String img) {
            this.img = img;
            return this;
        }

        public boolean isSolicitarCodigoFinalizacion() {
            return solicitarCodigoFinalizacion;
        }

        public void setSolicitarCodigoFinalizacion(boolean solicitarCodigoFinalizacion) {
            this.solicitarCodigoFinalizacion = solicitarCodigoFinalizacion;
        }

        /**
         * A primitive boolean, unlike the wrapper fields. An absent or null value leaves false, so
         * callers cannot tell a missing key from an explicit false.
         */
        @SerializedName("solicitarCodigoFinalizacion")
        @Expose
        private boolean solicitarCodigoFinalizacion;

        /**
         * Returns the String field typed as Object, so callers must cast to String or call
         * toString. It is null when "idPedido" is absent, and toString then throws.
         */
        public Object getIdPedido() {
            return idPedido;
        }

        /**
         * Shares the nEmpresa field with getNEmpresa, setNEmpresa and withNEmpresa; any of them
         * reads or writes the same value.
         */
        public String getnEmpresa() {
            return nEmpresa;
        }

        public void setnEmpresa(String nEmpresa) {
            this.nEmpresa = nEmpresa;
        }

        /**
         * Shares the sEstado field with getSEstado, setSEstado and withSEstado, so a value set
         * through one pair is read back through the other.
         */
        public String getsEstado() {
            return sEstado;
        }

        public void setsEstado(String sEstado) {
            this.sEstado = sEstado;
        }

        public void setIdPedido(String idPedido) {
            this.idPedido = idPedido;
        }

        public Object getTipo() {
            return tipo;
        }

        public void setTipo(Object tipo) {
            this.tipo = tipo;
        }

        /**
         * Stores the value as given and returns this Completada, so calls chain, e.g.
         * c.withNroPedido(n).withTipo(t).
         */
        public Completada withTipo(Object tipo) {
            this.tipo = tipo;
            return this;
        }

    }

}
