/*
 * Declares three implicitly static int type codes, 101 to 103, beside a getType method returning
 * an int.
 */
package com.renrarel.yaigo.interfaces;

public interface PedidoDetalle{

    int TYPE_PRODUCTO=101;
    int TYPE_EXTRA=102;
    int TYPE_OBSERVACIONES=103;

    public int getType();
}
