package com.renrarel.yaigo.pojo;

/**
 * Assigns the coupon with this codigo, as the user typed it, to the person idPersona.
 */
public class AgregarCuponPOJO {

    public int idPersona;
    public String codigo;

    public AgregarCuponPOJO(int idPersona, String codigo) {
        this.idPersona = idPersona;
        this.codigo = codigo;
    }
}
