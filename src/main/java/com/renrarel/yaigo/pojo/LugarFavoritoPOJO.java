/*
 * Mutable record holding an int idLugar and the strings nro, idPersona, longitud, latitud,
 * direccion, referencia, Alias and movil. Every field is public and also has a getter and setter.
 * Only the default constructor exists, so fields start as 0 or null and are filled one setter at a
 * time.
 */
package com.renrarel.yaigo.pojo;

public class LugarFavoritoPOJO {


    public int getIdLugar() {
        return idLugar;
    }

    public void setIdLugar(int idLugar) {
        this.idLugar = idLugar;
    }

    /**
     * getLongitud/setLongitud and getlongitud/setlongitud below read and write the same longitud
     * field, so either pair sees the other's changes.
     */
    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getNro() {
        return nro;
    }

    public void setNro(String nro) {
        this.nro = nro;
    }

    public String getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(String idPersona) {
        this.idPersona = idPersona;
    }

    public String getlongitud() {
        return longitud;
    }

    public void setlongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public int idLugar;
    public String nro;
    public String idPersona;
    /**
     * latitud and longitud are strings, so nothing here checks that they hold numbers, and any
     * parsing has to happen outside this class.
     */
    public String longitud;
    public String latitud;
    public String direccion;
    public String referencia;
    public String Alias;
    public String movil;
}
