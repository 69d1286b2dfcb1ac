/*
 * Holds telefono, nombre and codigo strings. The constructor maps tel and nom onto telefono and
 * nombre.
 */
package com.renrarel.yaigo.pojo;

public class WppPOJO {
    public String telefono;
    public String nombre;
    public String codigo;

    public WppPOJO(String tel, String nom, String codigo){
        this.telefono=tel;
        this.nombre=nom;
        this.codigo=codigo;
    }
}
