/*
 * Receives one JSON object from Gson with nine capitalised keys, each tied to a public field of
 * the same name. The fields are public and also have getters and setters, so code can read or
 * write them either way with the same effect. Nothing checks or converts the values.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EListarTarjetasJSON {

    /**
     * CardId is a primitive int, so a JSON object without CardId deserializes to 0, which looks
     * the same as an explicit 0. Tipo behaves the same way.
     */
    @SerializedName("CardId")
    @Expose
    public int CardId;
    @SerializedName("Email")
    @Expose
    public String Email;
    @SerializedName("NroTarjetaSufijo")
    @Expose
    public String NroTarjetaSufijo;
    /**
     * ExpMes and ExpAnho stay Strings, so text such as "05" keeps its leading zero exactly as
     * received.
     */
    @SerializedName("ExpMes")
    @Expose
    public String ExpMes;
    @SerializedName("ExpAnho")
    @Expose
    public String ExpAnho;
    @SerializedName("Tipo")
    @Expose
    public int Tipo;
    /**
     * The remaining text fields are stored as given, and an absent key leaves the field null.
     */
    @SerializedName("Telefono")
    @Expose
    public String Telefono;
    @SerializedName("FirstName")
    @Expose
    public String FirstName;
    @SerializedName("LastName")
    @Expose
    public String LastName;

    public int getCardId() {
        return CardId;
    }

    public void setCardId(int cardId) {
        CardId = cardId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getNroTarjetaSufijo() {
        return NroTarjetaSufijo;
    }

    public void setNroTarjetaSufijo(String nroTarjetaSufijo) {
        NroTarjetaSufijo = nroTarjetaSufijo;
    }

    public String getExpMes() {
        return ExpMes;
    }

    public void setExpMes(String expMes) {
        ExpMes = expMes;
    }

    public String getExpAnho() {
        return ExpAnho;
    }

    public void setExpAnho(String expAnho) {
        ExpAnho = expAnho;
    }

    public int getTipo() {
        return Tipo;
    }

    public void setTipo(int tipo) {
        Tipo = tipo;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }
}
