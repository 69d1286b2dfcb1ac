/*
 * Gson-mapped record of seven fields, each bound to a same-named JSON key. When Gson is built with
 * excludeFieldsWithoutExposeAnnotation, @Expose keeps a field in mapping; otherwise it has no
 * effect. The getters and setters read and write the public fields directly, with no validation.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AfiliacionComercioJSON {
    /**
     * When a key is absent, the two int fields stay 0 and the Strings stay null, so an absent id
     * cannot be told apart from an id of 0.
     */
    @SerializedName("AfiliacionComercioId")
    @Expose
    public int AfiliacionComercioId;

    @SerializedName("Nombres")
    @Expose
    public String Nombres;

    @SerializedName("Apellidos")
    @Expose
    public String Apellidos;

    @SerializedName("Mail")
    @Expose
    public String Mail;

    /**
     * Kept as a String, so formatting characters and leading zeros survive parsing.
     */
    @SerializedName("Telefono")
    @Expose
    public String Telefono;

    @SerializedName("IdPais")
    @Expose
    public int IdPais;

    @SerializedName("NombreNegocio")
    @Expose
    public String NombreNegocio;

    public int getAfiliacionComercioId() {
        return AfiliacionComercioId;
    }

    public void setAfiliacionComercioId(int afiliacionComercioId) {
        AfiliacionComercioId = afiliacionComercioId;
    }

    public String getNombres() {
        return Nombres;
    }

    public void setNombres(String nombres) {
        Nombres = nombres;
    }

    public String getApellidos() {
        return Apellidos;
    }

    public void setApellidos(String apellidos) {
        Apellidos = apellidos;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public int getIdPais() {
        return IdPais;
    }

    public void setIdPais(int idPais) {
        IdPais = idPais;
    }

    public String getNombreNegocio() {
        return NombreNegocio;
    }

    public void setNombreNegocio(String nombreNegocio) {
        NombreNegocio = nombreNegocio;
    }
}
