/*
 * Pairs a codigoVersion with a tipoSistemaOperativo string, both set by the constructor and
 * changeable through public fields or setters. ListarEmpresaProductoRetailPOJO fills fields of the
 * same names from BaseUrl constants, chosen by RubrosActivity.isGMSAvailable.
 */
package com.renrarel.yaigo.pojo;

public class VersionAppPOJO {

    public String codigoVersion;
    public String tipoSistemaOperativo;

    public VersionAppPOJO(String codigoVersion,String tipoSistemaOperativo){
        this.codigoVersion=codigoVersion;
        this.tipoSistemaOperativo = tipoSistemaOperativo;
    }

    public String getCodigoVersion() {
        return codigoVersion;
    }

    public void setCodigoVersion(String codigoVersion) {
        this.codigoVersion = codigoVersion;
    }

    public String getTipoSistemaOperativo() {
        return tipoSistemaOperativo;
    }

    public void setTipoSistemaOperativo(String tipoSistemaOperativo) {
        this.tipoSistemaOperativo = tipoSistemaOperativo;
    }
}
