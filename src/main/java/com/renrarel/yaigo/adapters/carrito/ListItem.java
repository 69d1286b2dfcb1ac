package com.renrarel.yaigo.adapters.carrito;

import java.io.Serializable;

/**
 * Clase madre que se utiliza en Adaptador en el RecyclerView de Carrito
 */
public abstract class ListItem implements Serializable {
    /**
     * Row type codes from getType(): 0 is a Sucursal header and 1 is a ProductoCarr product.
     */
    public static final int TYPE_EMPRESA = 0;
    public static final int TYPE_PRODUCT = 1;

    abstract public int getType();
}
