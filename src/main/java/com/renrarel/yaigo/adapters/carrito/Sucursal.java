package com.renrarel.yaigo.adapters.carrito;

/**
 * Sucursal hereda propiedades de la clase ListItem
 */
public class Sucursal extends ListItem{

    private String String;

    public Sucursal(String s){
    String = s;
    }

    public String getString(){
    return String;
    }

    @Override
    public int getType(){
    // Always returns type 0, so this row is never treated as a product.
    return TYPE_EMPRESA;
    }
}
