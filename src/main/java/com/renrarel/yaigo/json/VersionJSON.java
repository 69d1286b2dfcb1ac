/*
 * Carries version data read by Gson from a JSON response: a version code, an update message, a
 * button label, an operating-system type, an update URL, an image and a close-button flag. Each
 * field is public and also has a plain getter and setter that read or replace it without
 * conversion.
 */
package com.renrarel.yaigo.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Does not implement Serializable, unlike ListEmpresFiltro, so it cannot go through java.io
 * serialization.
 */
public class VersionJSON {

    /**
     * Held as a String, so any comparison of version codes happens in the calling code, not here.
     */
    @SerializedName("codigoVersion")
    @Expose
    public String codigoVersion;

    @SerializedName("mensajeActualizacion")
    @Expose
    public String mensajeActualizacion;

    /**
     * NombreBoton, TipoSistemaOperativo, UrlActualizacion and Imagen match capitalized keys;
     * renaming the fields is safe, changing the key strings is not.
     */
    @SerializedName("NombreBoton")
    @Expose
    public String NombreBoton;

    @SerializedName("TipoSistemaOperativo")
    @Expose
    public String TipoSistemaOperativo;

    @SerializedName("UrlActualizacion")
    @Expose
    public String UrlActualizacion;

    @SerializedName("Imagen")
    @Expose
    public String Imagen;

    /**
     * A primitive boolean, so a missing key leaves false.
     */
    @SerializedName("BotonCerrar")
    @Expose
    public boolean BotonCerrar;

    public String getCodigoVersion() {
        return codigoVersion;
    }

    public void setCodigoVersion(String codigoVersion) {
        this.codigoVersion = codigoVersion;
    }

    public String getMensajeActualizacion() {
        return mensajeActualizacion;
    }

    public void setMensajeActualizacion(String mensajeActualizacion) {
        this.mensajeActualizacion = mensajeActualizacion;
    }

    public String getNombreBoton() {
        return NombreBoton;
    }

    public void setNombreBoton(String nombreBoton) {
        NombreBoton = nombreBoton;
    }

    public boolean isBotonCerrar() {
        return BotonCerrar;
    }

    public void setBotonCerrar(boolean botonCerrar) {
        BotonCerrar = botonCerrar;
    }

    public String getTipoSistemaOperativo() {
        return TipoSistemaOperativo;
    }

    public void setTipoSistemaOperativo(String tipoSistemaOperativo) {
        TipoSistemaOperativo = tipoSistemaOperativo;
    }

    public String getUrlActualizacion() {
        return UrlActualizacion;
    }

    public void setUrlActualizacion(String urlActualizacion) {
        UrlActualizacion = urlActualizacion;
    }

    public String getImagen() {
        return Imagen;
    }

    public void setImagen(String imagen) {
        Imagen = imagen;
    }
}
