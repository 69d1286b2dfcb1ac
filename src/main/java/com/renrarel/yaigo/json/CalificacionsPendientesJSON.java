/*
 * Gson-mapped record pairing an integer EventoId with one nested Colaborador object read from the
 * "Colaborador" key. Getters and setters only copy references. A missing Colaborador key leaves
 * colaborador null, so callers must check it before reading its fields.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalificacionsPendientesJSON {
    @SerializedName("EventoId")
    @Expose
    public int EventoId;

    @SerializedName("Colaborador")
    @Expose
    public Colaborador colaborador;

    public int getEventoId() {
        return EventoId;
    }

    public void setEventoId(int eventoId) {
        EventoId = eventoId;
    }

    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    /**
     * Non-static inner class: each instance is tied to an enclosing CalificacionsPendientesJSON,
     * so code outside must create one with outer.new Colaborador().
     */
    public class Colaborador{
        @SerializedName("FuncionarioId")
        @Expose
        public int FuncionarioId;

        @SerializedName("Nombre")
        @Expose
        public String Nombre;

        @SerializedName("Apellido")
        @Expose
        public String Apellido;

        /**
         * Kept as a String, so leading zeros or letters survive.
         */
        @SerializedName("Ci")
        @Expose
        public String Ci;

        /**
         * The JSON key must be spelled exactly FotoPefil, case included, for this field to be
         * filled.
         */
        @SerializedName("FotoPefil")
        @Expose
        public String FotoPefil;

        public int getFuncionarioId() {
            return FuncionarioId;
        }

        public void setFuncionarioId(int funcionarioId) {
            FuncionarioId = funcionarioId;
        }

        public String getNombre() {
            return Nombre;
        }

        public void setNombre(String nombre) {
            Nombre = nombre;
        }

        public String getApellido() {
            return Apellido;
        }

        public void setApellido(String apellido) {
            Apellido = apellido;
        }

        public String getCi() {
            return Ci;
        }

        public void setCi(String ci) {
            Ci = ci;
        }

        public String getFotoPefil() {
            return FotoPefil;
        }

        public void setFotoPefil(String fotoPefil) {
            FotoPefil = fotoPefil;
        }
    }


}
