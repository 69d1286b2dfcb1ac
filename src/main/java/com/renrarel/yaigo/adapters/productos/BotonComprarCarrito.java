/*
 * Callback the detail adapter invokes with the product's list position once enough mandatory
 * choices are stored.
 */
package com.renrarel.yaigo.adapters.productos;

public interface BotonComprarCarrito {
    void activarBotonCompra(int posicion);

}
