/*
 * Holds the details of a business sign-up as plain mutable fields: contact name, city, email,
 * mobile number, country id, business name and type, and a Facebook address. Every field is public
 * and also has a getter and setter, so callers may read or write either way and reach the same
 * field.
 */
package com.renrarel.yaigo.pojo;

public class AfiliacionComercioPOJO {
    public String Nombres;
    public String Ciudad;
    public String Email;
    public String Celular;
    /**
     * A primitive int, so an object whose setIdPais was never called carries 0 rather than null.
     */
    public int IdPais;
    public String Negocio;
    public String TipoNegocio;
    public String FacebookURL;

    public String getNombres() {
        return Nombres;
    }

    public void setNombres(String nombres) {
        Nombres = nombres;
    }

    public String getCiudad() {
        return Ciudad;
    }

    public void setCiudad(String ciudad) {
        Ciudad = ciudad;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCelular() {
        return Celular;
    }

    public void setCelular(String celular) {
        Celular = celular;
    }

    public int getIdPais() {
        return IdPais;
    }

    public void setIdPais(int idPais) {
        IdPais = idPais;
    }

    public String getNegocio() {
        return Negocio;
    }

    public void setNegocio(String negocio) {
        Negocio = negocio;
    }

    public String getTipoNegocio() {
        return TipoNegocio;
    }

    public void setTipoNegocio(String tipoNegocio) {
        TipoNegocio = tipoNegocio;
    }

    public String getFacebookURL() {
        return FacebookURL;
    }

    public void setFacebookURL(String facebookURL) {
        FacebookURL = facebookURL;
    }
}
