/*
 * Holds the ints RubroId, UsuarioId, IdUsuario, IdCuponReferido and IdReferido and the strings
 * Lat, Lng and Imei. One of two constructors fills them, each setting a different subset, and the
 * setters fill the rest.
 */
package com.renrarel.yaigo.pojo;

public class RubroPOJO {
     /**
      * Copies idUsuario into both UsuarioId and IdUsuario. For example, new RubroPOJO(5, lat, lng)
      * gives getUsuarioId() and getIdUsuario() both 5, while IdCuponReferido, IdReferido and
      * RubroId stay 0 and Imei stays null.
      */
     public RubroPOJO(int idUsuario, String lat, String lng){
         UsuarioId = idUsuario;
         IdUsuario = idUsuario;
         this.Lat = lat;
         this.Lng = lng;
     }

    /**
     * Sets IdUsuario but not UsuarioId. With idUsuario 5, getIdUsuario() returns 5 and
     * getUsuarioId() returns 0 until setUsuarioId is called.
     */
    public RubroPOJO(int idUsuario, String lat, String lng, String imei, int idCuponReferido, int idReferido){
        IdUsuario = idUsuario;
        this.Lat = lat;
        this.Lng = lng;
        IdCuponReferido = idCuponReferido;
        IdReferido = idReferido;
        this.Imei = imei;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public int getIdUsuario() { return IdUsuario; }

    public void setIdUsuario(int idUsuario) { this.IdUsuario = idUsuario; }

    public int getIdCuponReferido() { return IdCuponReferido; }

    public void setIdCuponReferido(int idCuponReferido) { this.IdCuponReferido = idCuponReferido; }

    public int getIdReferido() { return IdReferido; }

    public void setIdReferido(int idReferido) { this.IdReferido = idReferido; }

    public int getRubroId() {
        return RubroId;
    }

    public void setRubroId(int rubroId) {
        RubroId = rubroId;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getImei() { return Imei; }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    /**
     * No constructor sets RubroId; only setRubroId gives it a value, so it reads 0 until then.
     */
    int RubroId;
    int UsuarioId;
    int IdUsuario;
    int IdCuponReferido;
    int IdReferido;
    String Lat;
    String Lng;
    String Imei;

}
