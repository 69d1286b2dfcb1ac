/*
 * A header row in the product detail list, holding its title text and whether an option under it
 * is mandatory; it reports view type TYPE_CABECERA.
 */
package com.renrarel.yaigo.adapters.producto_detalle;

public class Cabecera extends  ListItempProductoDetalle {


    private String texto;
    private boolean obligatorio;
    public Cabecera(String texto,boolean obligatorio) {
        this.texto = texto;
        this.obligatorio=obligatorio;

    }

    public String getString() {
        return texto;
    }

    public boolean getObligario() {
        return obligatorio;
    }


    @Override
    public int getType() {
        return TYPE_CABECERA;
    }
}
