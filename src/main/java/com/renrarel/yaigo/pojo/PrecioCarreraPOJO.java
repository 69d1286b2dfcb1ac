package com.renrarel.yaigo.pojo;

/**
 * Asks the delivery price from branch idSucursal to the point latitud, longitud.
 */
public class PrecioCarreraPOJO {

    public int idSucursal;
    public double latitud;
    public double longitud;

    public PrecioCarreraPOJO(int idSucursal, double latitud, double longitud) {
        this.idSucursal = idSucursal;
        this.latitud = latitud;
        this.longitud = longitud;
    }
}
