/*
 * Bundles UsuarioId, Tipo, SubCategoriaId and Reclamo in package-private fields with no accessors,
 * so outside this package they are set only through the constructor.
 */
package com.renrarel.yaigo.pojo;

public class ReclamoPOJO {
    public ReclamoPOJO(int usuarioId, int tipo, int subCategoriaId, String reclamo) {
        UsuarioId = usuarioId;
        Tipo = tipo;
        SubCategoriaId = subCategoriaId;
        Reclamo = reclamo;
    }

    int UsuarioId;
    int Tipo;
    int SubCategoriaId;
    String Reclamo;
}
