/*
 * Holds three public strings, mail, codigoRecuperacionPassword and newpassword, which the only
 * constructor sets; they are stored as given with no checks.
 */
package com.renrarel.yaigo.pojo;

public class RecuPasswPOJO {

    public RecuPasswPOJO(String mail, String codigoRecuperacionPassword, String newpassword) {

        this.mail = mail;
        this.codigoRecuperacionPassword = codigoRecuperacionPassword;
        this.newpassword = newpassword;

    }

    public String mail;
    public String codigoRecuperacionPassword;
    public String newpassword;
}
