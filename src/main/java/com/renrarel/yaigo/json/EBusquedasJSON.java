/*
 * Holds one search string in a public field with accessors; it carries no Gson annotations.
 */
package com.renrarel.yaigo.json;

public class EBusquedasJSON {

    public String busqueda;

    public EBusquedasJSON() {
    }

    public String getBusqueda() {
        return busqueda;
    }

    public void setBusqueda(String busqueda) {
        this.busqueda = busqueda;
    }
}
