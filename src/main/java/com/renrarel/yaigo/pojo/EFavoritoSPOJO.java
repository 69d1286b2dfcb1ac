/*
 * Carries a user id and a skip count, both public ints set by the constructor.
 */
package com.renrarel.yaigo.pojo;

public class EFavoritoSPOJO {

    public int UsuarioId, Skip;

    public EFavoritoSPOJO(int usuarioId, int skip) {
        UsuarioId = usuarioId;
        Skip = skip;
    }
}
