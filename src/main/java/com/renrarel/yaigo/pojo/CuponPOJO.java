/*
 * Holds a coupon query: person and code ids, a used flag, a skip count, a branch id and a request
 * type name, all set by one constructor.
 */
package com.renrarel.yaigo.pojo;

public class CuponPOJO {

    /**
     * Package-private fields, so from other packages they are read and changed only through the
     * accessors below.
     */
    int idPersona,idCodigo,skip,sucursalid;
    boolean usado;
    /**
     * Set only through the constructor; unlike every other field it has no getter or setter, so it
     * cannot be read back or changed afterwards.
     */
    String nombreTipoSolicitud;

    public CuponPOJO(int idPersona, int idCodigo, boolean usado, int skip, int sucursalid, String nombreTipoSolicitud) {
        this.idPersona = idPersona;
        this.idCodigo = idCodigo;
        this.usado = usado;
        this.skip = skip;
        this.sucursalid = sucursalid;
        this.nombreTipoSolicitud = nombreTipoSolicitud;
    }

    public int getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(int idPersona) {
        this.idPersona = idPersona;
    }

    public int getIdCodigo() {
        return idCodigo;
    }

    public void setIdCodigo(int idCodigo) {
        this.idCodigo = idCodigo;
    }

    public boolean isUsado() {
        return usado;
    }

    public void setUsado(boolean usado) {
        this.usado = usado;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getSucursalid() {
        return sucursalid;
    }

    public void setSucursalid(int sucursalid) {
        this.sucursalid = sucursalid;
    }
}
