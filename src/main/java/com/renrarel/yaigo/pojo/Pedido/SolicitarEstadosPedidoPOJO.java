/*
 * Wraps an int idSolicitudPedido, set by the constructor and reachable outside the package only
 * through its getter and setter.
 */
package com.renrarel.yaigo.pojo.Pedido;

public class SolicitarEstadosPedidoPOJO {
    int idSolicitudPedido;

    public SolicitarEstadosPedidoPOJO(int idSolicitudPedido) {
        this.idSolicitudPedido = idSolicitudPedido;
    }

    public int getIdSolicitudPedido() {
        return idSolicitudPedido;
    }

    public void setIdSolicitudPedido(int idSolicitudPedido) {
        this.idSolicitudPedido = idSolicitudPedido;
    }
}
