/*
 * Wraps one PedidoModel as a list entry reporting TYPE_PEDIDO, so APedidos draws it as an order
 * card and reads the model from getPedido.
 */
package com.renrarel.yaigo.adapters.Pedido;

public class Pedido extends ListItemPedido {
    private PedidoModel producto;
    public Pedido(PedidoModel producto){
        this.producto=producto;
    }

    public PedidoModel getPedido(){
        return producto;
    }

    @Override
    public int getType() {
        return TYPE_PEDIDO;
    }
}
