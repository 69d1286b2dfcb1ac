/*
 * Pairs a category id with a latitude and longitude, both kept as strings.
 */
package com.renrarel.yaigo.pojo;

public class CategoriaPOJO {
    int RubroId;
    String Lat;
    String Lng;

    public CategoriaPOJO(int rubroId, String lat, String lng) {
        RubroId = rubroId;
        Lat = lat;
        Lng = lng;
    }
}
