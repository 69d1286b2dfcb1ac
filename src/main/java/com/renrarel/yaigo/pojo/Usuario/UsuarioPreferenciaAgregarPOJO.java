/*
 * Pairs a person id with a list of preference entries, each entry holding idPreferencia and
 * idClaseCategoria with accessors, and builds each object once through its constructor.
 */
package com.renrarel.yaigo.pojo.Usuario;

import java.util.List;

public class UsuarioPreferenciaAgregarPOJO {

    public int idPersona;
    /**
     * The list reference is stored as passed, so later changes to the caller's list show here, and
     * null is accepted.
     */
    public List<AgregarPreferencia> preferencias;

    public UsuarioPreferenciaAgregarPOJO(int idPersona, List<AgregarPreferencia> preferencias) {
        this.idPersona = idPersona;
        this.preferencias = preferencias;
    }

    public static class AgregarPreferencia {

        /**
         * idPreferencia is a double here, while the editing entry type uses an int.
         */
        double idPreferencia;
        int idClaseCategoria;

        public AgregarPreferencia(double idPreferencia, int idClaseCategoria) {
            this.idPreferencia = idPreferencia;
            this.idClaseCategoria = idClaseCategoria;
        }

        public double getIdPreferencia() {
            return idPreferencia;
        }

        public void setIdPreferencia(double idPreferencia) {
            this.idPreferencia = idPreferencia;
        }

        public int getIdClaseCategoria() {
            return idClaseCategoria;
        }

        public void setIdClaseCategoria(int idClaseCategoria) {
            this.idClaseCategoria = idClaseCategoria;
        }
    }
}
