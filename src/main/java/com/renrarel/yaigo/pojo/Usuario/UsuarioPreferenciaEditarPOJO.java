/*
 * Pairs a person id with a list of entries, each carrying a preference id and a boolean estado,
 * and can print its contents to standard output for inspection.
 */
package com.renrarel.yaigo.pojo.Usuario;

import java.util.List;

public class UsuarioPreferenciaEditarPOJO {

    public int idPersona;
    public List<EditarPreferencia> preferencias;

     /**
      * Prints idPersona, then two lines per entry in list order. preferencias must be non-null,
      * and a null entry throws NullPointerException at its getter call.
      */
     public void Imprimir(){
         System.out.println("idPersona "+idPersona);
         for(int i=0 ; i<preferencias.size();i++)
         {
             EditarPreferencia preferencia = preferencias.get(i);
             System.out.println("idPreferencia "+preferencia.getIdPreferencia());
             System.out.println("estado "+preferencia.getEstado());

         }
    }


    /**
     * Stores the list reference as given; Imprimir reads it later.
     */
    public UsuarioPreferenciaEditarPOJO(int idPersona, List<EditarPreferencia> preferencias) {
        this.idPersona = idPersona;
        this.preferencias = preferencias;
    }

    public static class EditarPreferencia {

        int idPreferencia;
        boolean estado;

        public EditarPreferencia(int idPreferencia, boolean estado) {
            this.idPreferencia = idPreferencia;
            this.estado = estado;
        }

        public int getIdPreferencia() {
            return idPreferencia;
        }

        public void setIdPreferencia(int idPreferencia) {
            this.idPreferencia = idPreferencia;
        }

        public boolean getEstado() {
            return estado;
        }

        public void setEstado(boolean estado) {
            this.estado = estado;
        }
    }
}
