/*
 * Collects company, branch and user ids, the ids of the products in the cart, and a skip count.
 */
package com.renrarel.yaigo.pojo;

import java.util.List;

public class CrossSellingPOJO {

    public int EmpresaId,SucursalId,UsuarioId,Skip;
    public List<Integer> IdsProductosCarrito;

    public CrossSellingPOJO(int empresaId, int sucursalId, int usuarioId, List<Integer> idsProductosCarrito, int skip) {
        EmpresaId = empresaId;
        SucursalId = sucursalId;
        UsuarioId = usuarioId;
        // Keeps the caller's list reference itself, so later changes to that list show up in this
        // object too.
        IdsProductosCarrito = idsProductosCarrito;
        Skip = skip;
    }
}
