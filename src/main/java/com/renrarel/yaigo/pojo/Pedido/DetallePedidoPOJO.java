/*
 * Wraps a single int idSolicitudPedido, set once through the constructor.
 */
package com.renrarel.yaigo.pojo.Pedido;

public class DetallePedidoPOJO {

    public int idSolicitudPedido;

    public DetallePedidoPOJO(int idSolicitudPedido) {
        this.idSolicitudPedido = idSolicitudPedido;
    }
}
