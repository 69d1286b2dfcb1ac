/*
 * Base for list rows; getType returns TYPE_CABECERA or TYPE_DETALLE.
 */
package com.renrarel.yaigo.adapters.sucursales;

public abstract class ListItempProductoDetalle {

    public static final int TYPE_CABECERA = 0;
    public static final int TYPE_DETALLE = 1;

    public abstract int getType();

}
