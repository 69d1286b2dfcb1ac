/*
 * Wraps one user id, which only the constructor sets and which stays private with no accessors.
 */
package com.renrarel.yaigo.pojo.Usuario;

public class TrackingPOJO {

        private int idusuario;


        public TrackingPOJO(int  idusuario) {
            this.idusuario = idusuario;
        }


}
