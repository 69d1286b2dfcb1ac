/*
 * Base type for APedidos rows, where getType must return TYPE_CABECERA (0) or TYPE_PEDIDO (1) to
 * select the row layout.
 */
package com.renrarel.yaigo.adapters.Pedido;

public abstract class ListItemPedido {
    public static final int TYPE_CABECERA = 0;
    public static final int TYPE_PEDIDO = 1;

    public abstract int getType();
}
