/*
 * Maps a JSON object with a numeric idPersona and an array of preferencias onto Java objects
 * through Gson, and each array element becomes an inner Preferencia. Both levels follow the same
 * pattern: private fields tied to JSON keys, plus getters, setters, and with methods that set a
 * value and return the same object for chaining.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EListarPreferenciasJSON {

    /**
     * This is a boxed Integer, so a missing or null idPersona stays null instead of becoming 0.
     * Unboxing it into an int while it is null throws NullPointerException.
     */
    @SerializedName("idPersona")
    @Expose
    private Integer idPersona;
    /**
     * Starts as null, not as an empty list, so getPreferencias returns null until a list is set or
     * the JSON supplies the key. Callers that iterate it need a null check.
     */
    @SerializedName("preferencias")
    @Expose
    private List<Preferencia> preferencias = null;

    public Integer getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
    }

    public EListarPreferenciasJSON withIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
        return this;
    }

    /**
     * Returns the stored list itself, so adding or removing through the returned reference changes
     * this object.
     */
    public List<Preferencia> getPreferencias() {
        return preferencias;
    }

    public void setPreferencias(List<Preferencia> preferencias) {
        this.preferencias = preferencias;
    }

    public EListarPreferenciasJSON withPreferencias(List<Preferencia> preferencias) {
        this.preferencias = preferencias;
        return this;
    }

    /**
     * This is a non-static inner class, so creating one in Java code needs an enclosing instance,
     * as in outer.new Preferencia().
     */
    public class Preferencia {

        @SerializedName("idPreferencia")
        @Expose
        private Integer idPreferencia;
        @SerializedName("idClaseCategoria")
        @Expose
        private Integer idClaseCategoria;
        /**
         * Boolean rather than boolean, so three states are possible: true, false, or null when the
         * key is absent.
         */
        @SerializedName("estado")
        @Expose
        private Boolean estado;

        public Integer getIdPreferencia() {
            return idPreferencia;
        }

        public void setIdPreferencia(Integer idPreferencia) {
            this.idPreferencia = idPreferencia;
        }

        public Preferencia withIdPreferencia(Integer idPreferencia) {
            this.idPreferencia = idPreferencia;
            return this;
        }

        public Integer getIdClaseCategoria() {
            return idClaseCategoria;
        }

        public void setIdClaseCategoria(Integer idClaseCategoria) {
            this.idClaseCategoria = idClaseCategoria;
        }

        public Preferencia withIdClaseCategoria(Integer idClaseCategoria) {
            this.idClaseCategoria = idClaseCategoria;
            return this;
        }

        public Boolean getEstado() {
            return estado;
        }

        public void setEstado(Boolean estado) {
            this.estado = estado;
        }

        public Preferencia withEstado(Boolean estado) {
            this.estado = estado;
            return this;
        }

    }
}
