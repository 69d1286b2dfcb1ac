/*
 * Wraps one EmpresaId, set by the constructor and left as a public field.
 */
package com.renrarel.yaigo.pojo.Empresa;

public class IdEmpresaPOJO {
    public int EmpresaId;

    public IdEmpresaPOJO(int idEmpresa) {
        EmpresaId = idEmpresa;
    }
}
