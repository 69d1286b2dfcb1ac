/*
 * Wraps one public string, Movil, which the only constructor sets.
 */
package com.renrarel.yaigo.pojo;

public class MovilPOJO {

    public MovilPOJO(String movil) {
        Movil = movil;
    }

    public String Movil;
}
