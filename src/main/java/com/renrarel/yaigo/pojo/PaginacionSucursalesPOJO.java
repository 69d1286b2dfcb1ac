/*
 * Holds one int, paginacion, as a public field with a getter and setter; it starts at 0 until set.
 */
package com.renrarel.yaigo.pojo;

public class PaginacionSucursalesPOJO {
    public int paginacion;

    public int getPaginacion() {
        return paginacion;
    }

    public void setPaginacion(int paginacion) {
        this.paginacion = paginacion;
    }
}
