/*
 * Gives the cart RecyclerView a product type of its own, which ProductoCarr wraps as a product
 * row, while keeping every field and behaviour of ProductoCarrito.
 */
package com.renrarel.yaigo.adapters.carrito;

import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;

import java.util.List;

/**
 * Se extiende de ProductoCarrito proporcionando los parametros necesarios
 */
public class ProductoCarritoModel extends ProductoCarrito {
    /**
     * Passes all eleven arguments to ProductoCarrito's constructor in the same order and adds
     * nothing of its own.
     */
    public ProductoCarritoModel(String codigo, String nombreProducto, double precioTotal, int cantidad, String aclaracion, String leyendaCantidadMax, String descripcion, String imagen, List<ProductoDetallesCarritoObligatorio> obligatorio, List<ProductoDetallesCarrito> adicional, int cantidadMax) {
        super(codigo, nombreProducto, precioTotal, cantidad, aclaracion, leyendaCantidadMax, descripcion, imagen, obligatorio, adicional, cantidadMax);
    }
}
