package com.renrarel.yaigo.pojo.Pedido;

/**
 * Int ids of an order, a payment transaction or a receipt, one per call. Unlike IdPedidoPOJO the
 * ids are ints, and those not set are sent as 0.
 */
public class IdPedido2POJO {

    public int idPedido;
    public int idTransaccion;
    public int comprobanteId;

    public IdPedido2POJO() {
    }

    public IdPedido2POJO(int idPedido) {
        this.idPedido = idPedido;
    }

    public void setIdTransaccion(int idTransaccion) {
        this.idTransaccion = idTransaccion;
    }

    public void setComprobanteId(int comprobanteId) {
        this.comprobanteId = comprobanteId;
    }
}
