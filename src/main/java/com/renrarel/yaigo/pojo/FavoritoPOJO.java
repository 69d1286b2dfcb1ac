/*
 * Pairs product, branch and user ids with a boolean Favorito flag; the branch field is spelled
 * SurcursalId and is filled from the constructor's surcursalId.
 */
package com.renrarel.yaigo.pojo;

public class FavoritoPOJO {

    public int ProductoId;
    public int SurcursalId;
    public int UsuarioId;
    public boolean Favorito;

    public FavoritoPOJO(int productoId, int surcursalId, int usuarioId, boolean favorito) {
        ProductoId = productoId;
        SurcursalId = surcursalId;
        UsuarioId = usuarioId;
        Favorito = favorito;
    }
}
