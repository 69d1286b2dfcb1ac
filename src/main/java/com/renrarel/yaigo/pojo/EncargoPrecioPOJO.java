/*
 * Holds an origin and a destination point as four string coordinates, a latitude and a longitude
 * for each, set together by the constructor and each replaceable through its own setter.
 */
package com.renrarel.yaigo.pojo;

public class EncargoPrecioPOJO {
    /**
     * Coordinates are kept as text, so no range check or number parsing happens here, and
     * malformed values pass through unchanged.
     */
    String latitudorigen;
    String longitudorigen;
    String latituddestino;
    String longituddestino;

    /**
     * Arguments run origin latitude, origin longitude, destination latitude, destination
     * longitude; all are Strings, so swapping any two compiles without error.
     */
    public EncargoPrecioPOJO(String latitudorigen, String longitudorigen, String latituddestino, String longituddestino) {
        this.latitudorigen = latitudorigen;
        this.longitudorigen = longitudorigen;
        this.latituddestino = latituddestino;
        this.longituddestino = longituddestino;
    }

    public String getLatitudorigen() {
        return latitudorigen;
    }

    public void setLatitudorigen(String latitudorigen) {
        this.latitudorigen = latitudorigen;
    }

    public String getLongitudorigen() {
        return longitudorigen;
    }

    public void setLongitudorigen(String longitudorigen) {
        this.longitudorigen = longitudorigen;
    }

    public String getLatituddestino() {
        return latituddestino;
    }

    public void setLatituddestino(String latituddestino) {
        this.latituddestino = latituddestino;
    }

    public String getLongituddestino() {
        return longituddestino;
    }

    public void setLongituddestino(String longituddestino) {
        this.longituddestino = longituddestino;
    }
}
