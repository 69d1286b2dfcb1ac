/*
 * Carries a product id and a user id as two public int fields, set together by the constructor and
 * also reachable through get/set pairs.
 */
package com.renrarel.yaigo.pojo.Producto;

public class ListarProductosDetallePOJO {

    /**
     * Reads ProductoId, the value given as the constructor's first argument.
     */
    public int getEmpresaId() {
        return ProductoId;
    }

    public void setEmpresaId(int Id) {
        ProductoId = Id;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public int  ProductoId;
    public int   UsuarioId ;

    public ListarProductosDetallePOJO(int id,int usuarioId) {
        this.ProductoId = id;
        this.UsuarioId = usuarioId;

    }

}
