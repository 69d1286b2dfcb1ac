/*
 * Carries a collection id, a user id and a position as latitude and longitude strings.
 */
package com.renrarel.yaigo.pojo;

public class ColeccionPOJO {

    public int coleccionId, usuarioId;
    public String lat, lng;

    /**
     * The arguments run collection id, lat, lng, then user id, an order that differs from the
     * field declarations.
     */
    public ColeccionPOJO(int coleccionId, String lat, String lng, int usuarioId) {
        this.coleccionId = coleccionId;
        this.lat = lat;
        this.lng = lng;
        this.usuarioId = usuarioId;
    }
}
