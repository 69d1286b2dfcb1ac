package com.renrarel.yaigo.pojo;

/**
 * Lists the branches of the company idEmpresa (sucursal/listadesucursales2). It carries the same
 * idEmpresa as IdSucursalPOJO, which it extends.
 */
public class SucursalPOJO extends IdSucursalPOJO {
}
