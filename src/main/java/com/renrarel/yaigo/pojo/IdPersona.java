package com.renrarel.yaigo.pojo;

/**
 * Body holding only idPersona, which stays null until setIdPersona runs.
 */
public class IdPersona {

    public Integer idPersona;

    public void setIdPersona(Integer idPersona) {
        this.idPersona = idPersona;
    }
}
