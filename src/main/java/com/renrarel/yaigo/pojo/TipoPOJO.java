/*
 * Wraps one public string, tipo, which the only constructor sets.
 */
package com.renrarel.yaigo.pojo;

public class TipoPOJO {

    public String tipo;

    public TipoPOJO(String tipo) {
        this.tipo = tipo;
    }


}
