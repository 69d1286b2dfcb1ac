package com.renrarel.yaigo.pojo;

import com.renrarel.yaigo.interfaces.PedidoDetalle;

/**
 * The observations row that follows a product and its extras in an order's detail list.
 */
public class Observaciones implements PedidoDetalle {

    private String texto;

    public Observaciones(String texto) {
        this.texto = texto;
    }

    public String getTexto() {
        return texto;
    }

    @Override
    public int getType() {
        return TYPE_OBSERVACIONES;
    }
}
