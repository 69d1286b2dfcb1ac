/*
 * Gathers EmpresaId, UsuarioId, SucursalId, a Skip value, the sCriterio text, CategoriaId and the
 * codigoAcceso flag. It also stamps each instance with a version code and a platform tag when it
 * is built. The constructor calls RubrosActivity.isGMSAvailable with the given Context and picks
 * the matching BaseUrl version constant. The Context serves only that check and is not kept.
 */
package com.renrarel.yaigo.pojo.Empresa;

import android.content.Context;

import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.retrofit.BaseUrl;

public class ListarEmpresaProductoRetailPOJO {

    public int EmpresaId;
    public int UsuarioId;
    public int SucursalId;
    public int Skip;
    public String sCriterio;
    public String codigoVersion;
    public String tipoSistemaOperativo;
    public int CategoriaId;
    public boolean codigoAcceso;

    /**
     * Every argument except the Context is copied straight into a field. Only codigoVersion and
     * tipoSistemaOperativo are derived, so the same arguments can give different platform values
     * on different devices.
     */
    public ListarEmpresaProductoRetailPOJO(int empresaId, int usuarioId, int sucursalId, int skip, String sCriterio,int categoriaId,boolean codigoAcceso, Context context) {
        this.EmpresaId = empresaId;
        this.UsuarioId = usuarioId;
        this.SucursalId = sucursalId;
        this.Skip = skip;
        this.sCriterio = sCriterio;
        this.CategoriaId = categoriaId;
        this.codigoAcceso = codigoAcceso;
        // A true result selects BaseUrl.CodigoVersionAndroid with the tag "android", and a false
        // result selects BaseUrl.CodigoVersionHuawei with the tag "huawei". There is no third
        // branch, so every instance gets one of these two pairs.
        if (RubrosActivity.isGMSAvailable(context)) {
            codigoVersion = BaseUrl.CodigoVersionAndroid;
            tipoSistemaOperativo = "android";
        }else{
            codigoVersion = BaseUrl.CodigoVersionHuawei;
            tipoSistemaOperativo = "huawei";
        }
    }

    public String getCodigoVersion() {
        return codigoVersion;
    }

    /**
     * Overwrites the value the constructor chose. tipoSistemaOperativo has no setter, so the two
     * platform fields change independently when this is used.
     */
    public void setCodigoVersion(String codigoVersion) {
        this.codigoVersion = codigoVersion;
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

    public int getSkip() {
        return Skip;
    }

    public void setSkip(int skip) {
        Skip = skip;
    }

    public String getsCriterio() {
        return sCriterio;
    }

    public void setsCriterio(String sCriterio) {
        this.sCriterio = sCriterio;
    }

    public int getCategoriaId() {
        return CategoriaId;
    }

    public void setCategoriaId(int categoriaId) {
        CategoriaId = categoriaId;
    }
}
