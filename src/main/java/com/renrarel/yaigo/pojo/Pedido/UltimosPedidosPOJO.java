/*
 * Holds skip and take values, a UsuarioId, and lat and lon kept as strings. Everything is set by
 * the single constructor and exposed through public fields and accessors.
 */
package com.renrarel.yaigo.pojo.Pedido;

public class UltimosPedidosPOJO {

    public int skip;
    public int take;
    public int UsuarioId;
    public String lat;
    public String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public int getTake() {
        return take;
    }

    public void setTake(int take) {
        this.take = take;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /**
     * Copies the arguments into fields with no checks. lat and lon stay strings, so their number
     * format is whatever the caller passes.
     */
    public UltimosPedidosPOJO(int skip, int take, int usuarioId, String lat, String lon) {
        this.skip = skip;
        this.take = take;
        UsuarioId = usuarioId;
        this.lat = lat;
        this.lon = lon;
    }
}
