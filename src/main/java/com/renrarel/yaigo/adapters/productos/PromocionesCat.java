/*
 * Promotion list item that pairs a catalog model with its EEmpresaJSON product. It reports type 0,
 * unlike ProductoCat's 1. Serializing it succeeds only if both held objects are themselves
 * serializable.
 */
package com.renrarel.yaigo.adapters.productos;

import com.renrarel.yaigo.adapters.carrito.ListItem;
import com.renrarel.yaigo.json.EEmpresaJSON;

import java.io.Serializable;

public class PromocionesCat extends ListItem implements Serializable {
    private ProductoCatalogoModel event;

    private EEmpresaJSON producto;

    public PromocionesCat(ProductoCatalogoModel event, EEmpresaJSON producto) {
        this.event = event;
        this.producto= producto;
    }


    public ProductoCatalogoModel getProducto() {
        return event;

    }

    public EEmpresaJSON  getProductodetalle() {
        return producto;

    }

    @Override
    public int getType() {
        return 0;
    }
}
