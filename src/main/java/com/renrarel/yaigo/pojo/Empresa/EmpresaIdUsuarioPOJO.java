/*
 * Pairs EmpresaId with UsuarioId. The only constructor takes both, and the public fields plus
 * getters and setters let callers read or change each value.
 */
package com.renrarel.yaigo.pojo.Empresa;

public class EmpresaIdUsuarioPOJO {
    public int EmpresaId;
    public int UsuarioId;

    public int getEmpresaId() {
        return EmpresaId;
    }

    public void setEmpresaId(int empresaId) {
        EmpresaId = empresaId;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public EmpresaIdUsuarioPOJO(int idEmpresa, int idUsuario) {
        this.EmpresaId = idEmpresa;
        this.UsuarioId = idUsuario;
    }
}
