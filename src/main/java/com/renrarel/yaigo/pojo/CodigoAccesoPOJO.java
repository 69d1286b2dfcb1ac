/*
 * Bundles company, branch and user ids with a code string; swapping the three int arguments
 * compiles without error but mixes the ids.
 */
package com.renrarel.yaigo.pojo;

public class CodigoAccesoPOJO {
    public int idEmpresa;
    public int idSucursal;
    public int idUsuario;
    public String codigo;

    public CodigoAccesoPOJO(int idEmpresa, int idSucursal, int idUsuario, String codigo) {
        this.idEmpresa = idEmpresa;
        this.idSucursal = idSucursal;
        this.idUsuario = idUsuario;
        this.codigo = codigo;
    }
}
