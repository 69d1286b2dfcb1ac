/*
 * Bundles four int values, a search string and a boolean flag as public fields, all set together
 * by the constructor, with a get/set pair for each.
 */
package com.renrarel.yaigo.pojo.Producto;

public class ListarProductosEmpresaPOJO {

    /**
     * Skip is stored exactly as given, with no range check, so a negative value passes through
     * unchanged.
     */
    public int EmpresaId,UsuarioId, SucursalId,Skip;

    public boolean Promocion;
    /**
     * sCriterio may be null, since neither the constructor nor setsCriterio checks it.
     */
    public String sCriterio;

    /**
     * The argument order differs from the field order: criterio comes fifth and the boolean flag
     * comes last.
     */
    public ListarProductosEmpresaPOJO(int empresaId, int usuarioId, int sucursalId, int skip, String criterio, boolean Promocion) {
        this.EmpresaId = empresaId;
        this.UsuarioId = usuarioId;
        this.SucursalId = sucursalId;
        this.Skip= skip;
        this.sCriterio = criterio;
        this.Promocion=Promocion;

    }

    public String getsCriterio() {
        return sCriterio;
    }

    public void setsCriterio(String sCriterio) {
        this.sCriterio = sCriterio;
    }

    public int getSkip() {
        return Skip;
    }

    public void setSkip(int skip) {
        Skip = skip;
    }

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

    public int getSucursalId() {
        return SucursalId;
    }

    public void setSucursalId(int sucursalId) {
        SucursalId = sucursalId;
    }

    public boolean isPromocion() {
        return Promocion;
    }

    public void setPromocion(boolean promocion) {
        Promocion = promocion;
    }
}
