/*
 * Bundles the three ints IdUsuario, IdCuponReferido and Skip, which are set by the only
 * constructor and stay public and writable afterwards.
 */
package com.renrarel.yaigo.pojo;

public class InvitadoCampanhaPOJO {

    public InvitadoCampanhaPOJO(int idUsuario, int idCuponReferido, int skip) {
        IdUsuario = idUsuario;
        IdCuponReferido = idCuponReferido;
        Skip = skip;
    }
    public int IdUsuario;
    public int IdCuponReferido;
    public int Skip;


}
