/*
 * List item that pairs a catalog model with the product's EEmpresaJSON data. It reports type 1 so
 * a mixed list can tell it apart from PromocionesCat, which reports 0.
 */
package com.renrarel.yaigo.adapters.productos;

import com.renrarel.yaigo.adapters.carrito.ListItem;
import com.renrarel.yaigo.json.EEmpresaJSON;

public class ProductoCat extends ListItem {
    private com.renrarel.yaigo.adapters.productos.ProductoCatalogoModel event;
    private EEmpresaJSON producto;

    public ProductoCat(com.renrarel.yaigo.adapters.productos.ProductoCatalogoModel event, EEmpresaJSON producto) {
        this.event = event;
        this.producto=producto;
    }

    /**
     * Returns the catalog model; the EEmpresaJSON data comes from getProductodetalle instead.
     */
    public com.renrarel.yaigo.adapters.productos.ProductoCatalogoModel getProducto() {
        return event;
    }

    public EEmpresaJSON getProductodetalle(){
        return producto;
    }
    @Override
    public int getType() {
        return 1;
    }
}
