/*
 * Carries four public ints, idTipoApp, idPersona, tipoTermino and idTermino, which the only
 * constructor sets together; they stay writable afterwards.
 */
package com.renrarel.yaigo.pojo;

public class TerminosPOJO {
    public TerminosPOJO(int idTipoApp, int idPersona, int tipoTermino, int idTermino){
        this.idTipoApp = idTipoApp;
        this.idPersona = idPersona;
        this.tipoTermino = tipoTermino;
        this.idTermino = idTermino;
    }
    public int idTipoApp;
    public int idPersona;
    public int tipoTermino;
    public int idTermino;
}
