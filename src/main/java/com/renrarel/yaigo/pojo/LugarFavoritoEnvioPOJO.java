/*
 * Holds one public string, idPersona, which is read through getidPersona and written through
 * setIdPersona.
 */
package com.renrarel.yaigo.pojo;

public class LugarFavoritoEnvioPOJO {
    public String getidPersona() {
        return idPersona;
    }

    public void setIdPersona(String idPersona) {
        this.idPersona = idPersona;
    }

    public String idPersona;


}
