package com.renrarel.yaigo.pojo;

/**
 * The e-mail to check with persona/verificarCorreo, like MovilPOJO does for the phone.
 */
public class CorreoPOJO {

    public String mail;

    public void setMail(String mail) {
        this.mail = mail;
    }
}
