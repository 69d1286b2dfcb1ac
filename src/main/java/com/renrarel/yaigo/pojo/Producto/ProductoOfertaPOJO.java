/*
 * Holds a single string, paginacion, with a plain getter and setter; nothing here parses or checks
 * it.
 */
package com.renrarel.yaigo.pojo.Producto;

public class ProductoOfertaPOJO {

    public String paginacion;

    public String getPaginacion() {
        return paginacion;
    }

    public void setPaginacion(String paginacion) {
        this.paginacion = paginacion;
    }
}
