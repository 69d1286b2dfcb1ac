/*
 * Wraps a single client code string in a public field set by the constructor.
 */
package com.renrarel.yaigo.pojo;

public class CodigoClientePOJO {

    public String CodigoCliente;

    public CodigoClientePOJO(String codigoCliente) {
        CodigoCliente = codigoCliente;
    }
}
