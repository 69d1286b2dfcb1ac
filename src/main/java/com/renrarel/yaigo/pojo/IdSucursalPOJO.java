/*
 * Holds one string identifier, idEmpresa, exposed both as a public field and through a getter and
 * setter.
 */
package com.renrarel.yaigo.pojo;

public class IdSucursalPOJO {
    public String  idEmpresa;

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }
}
