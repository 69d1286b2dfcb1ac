package com.renrarel.yaigo.json;

/**
 * One category of a rubro, as categoria/listar returns it. It has the same keys (nombre,
 * descripcion, imagen, idCategoria, tipo) as the categories of categoria/listarcategoriasparafiltro,
 * so it reuses EEmpresaDetalleJSON.CategoriaComercios instead of declaring them again.
 */
public class ECategoriaPorRubrosJSON extends EEmpresaDetalleJSON.CategoriaComercios {
}
