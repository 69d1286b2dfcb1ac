/*
 * Groups PushID, Imei, Tipo and UsuarioId in package-private fields with no accessors, so outside
 * this package they can only be given values through the four-argument constructor.
 */
package com.renrarel.yaigo.pojo;

public class NotificacionPOJO {

    String PushID;
    String Imei;
    String Tipo;
    int UsuarioId;

    /**
     * Leaves the three strings null and UsuarioId at 0.
     */
    public NotificacionPOJO() {

    }

    public NotificacionPOJO(String PushID, String Imei, String Tipo, int UsuarioId) {


        this.PushID = PushID;
        this.Imei = Imei;
        this.Tipo = Tipo;
        this.UsuarioId = UsuarioId;

    }

}
