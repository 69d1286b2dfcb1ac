/*
 * Abstract base for detail list rows, told apart by the integer getType reports.
 */
package com.renrarel.yaigo.adapters.producto_detalle;

public abstract class ListItempProductoDetalle {
    public static final int TYPE_CABECERA = 0;
    public static final int TYPE_DETALLE = 1;

    abstract public int getType();
}
