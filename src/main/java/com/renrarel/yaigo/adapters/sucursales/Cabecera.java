/*
 * Header row of the branch list: holds the heading text the adapter displays and a required flag,
 * and reports TYPE_CABECERA.
 */
package com.renrarel.yaigo.adapters.sucursales;

public class Cabecera extends ListItempProductoDetalle{
    private String texto;
    private boolean obligatorio;
    public Cabecera(String texto, boolean obligatorio) {
        this.texto = texto;
        this.obligatorio = obligatorio;
    }
    public String getString(){
        return texto;
    }

    public boolean getObligario(){
        return obligatorio;
    }

    @Override
    public int getType() {
        return  TYPE_CABECERA;
    }
}
