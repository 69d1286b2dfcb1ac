/*
 * Maps one JSON object of six keys to public fields through Gson: an int idpais, an int
 * diferenciahoraria, and four text values. The getters and setters read and write the same fields.
 * Because the fields are public, direct assignment and the setters have the same effect.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPaisListJSON {

    /**
     * idpais is a primitive int, so an absent key gives 0, the same as an explicit 0.
     */
    @SerializedName("idpais")
    @Expose
    public int idpais;
    @SerializedName("nombre")
    @Expose
    public String nombre;
    @SerializedName("siglamoneda")
    @Expose
    public String siglamoneda;
    /**
     * diferenciahoraria is also a primitive int, so a missing key and a value of 0 cannot be told
     * apart.
     */
    @SerializedName("diferenciahoraria")
    @Expose
    public int diferenciahoraria;
    @SerializedName("codigotelefonico")
    @Expose
    public String codigotelefonico;
    /**
     * bandera is stored as received text, and nothing here loads or checks what it refers to.
     */
    @SerializedName("bandera")
    @Expose
    public String bandera;

    public int getIdpais() {
        return idpais;
    }

    public void setIdpais(int idpais) {
        this.idpais = idpais;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSiglamoneda() {
        return siglamoneda;
    }

    public void setSiglamoneda(String siglamoneda) {
        this.siglamoneda = siglamoneda;
    }

    public int getDiferenciahoraria() {
        return diferenciahoraria;
    }

    public void setDiferenciahoraria(int diferenciahoraria) {
        this.diferenciahoraria = diferenciahoraria;
    }

    public String getCodigotelefonico() {
        return codigotelefonico;
    }

    public void setCodigotelefonico(String codigotelefonico) {
        this.codigotelefonico = codigotelefonico;
    }

    public String getBandera() {
        return bandera;
    }

    public void setBandera(String bandera) {
        this.bandera = bandera;
    }

}
