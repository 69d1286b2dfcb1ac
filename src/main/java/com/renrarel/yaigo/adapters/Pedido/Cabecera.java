/*
 * A list entry that carries only a header text and reports TYPE_CABECERA, so APedidos draws it
 * with the header layout.
 */
package com.renrarel.yaigo.adapters.Pedido;

public class Cabecera extends ListItemPedido {
    private String text;

    public Cabecera(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    @Override
    public int getType() {
        return TYPE_CABECERA;
    }
}
