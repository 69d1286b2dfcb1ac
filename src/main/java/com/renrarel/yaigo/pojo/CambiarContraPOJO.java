/*
 * Groups a person id with the current and the new password, all set once by the constructor in
 * that order.
 */
package com.renrarel.yaigo.pojo;

public class CambiarContraPOJO {

    public int idPersona;
    public String contrasenha;
    public String newpassword;

    public CambiarContraPOJO(int idPersona, String contrasenha, String newpassword) {
        this.idPersona = idPersona;
        this.contrasenha = contrasenha;
        this.newpassword = newpassword;
    }
}
