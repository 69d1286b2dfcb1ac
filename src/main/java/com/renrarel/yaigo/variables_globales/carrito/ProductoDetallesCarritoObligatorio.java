/*
 * Holds one chosen required option of a cart line: its name, code, price and option id, the id of
 * its required group and that group's heading. All of these are set by the constructor and read or
 * changed through accessors.
 */
package com.renrarel.yaigo.variables_globales.carrito;

import java.io.Serializable;

/**
 * Serializable so that a ProductoCarrito holding a list of these can be serialized whole.
 */
public class ProductoDetallesCarritoObligatorio implements Serializable {

    int idObligatorio;
    String nombreProducto;
    String codigo;

    /**
     * These accessors sit above the opcionId declaration; field order has no effect in Java.
     */
    public int getOpcionId() {
        return opcionId;
    }

    public void setOpcionId(int opcionId) {
        this.opcionId = opcionId;
    }

    int opcionId;
    double precio;
    String nombreCabecera;
    /**
     * Arguments come as name, code, price, group id, option id and heading, an order unlike the
     * field declarations.
     */
    public ProductoDetallesCarritoObligatorio(String nombreProducto, String codigo,double precio, int idObligatorio,int opcionId,String nombreCabecera){

        this.idObligatorio = idObligatorio;
        this.nombreProducto = nombreProducto;
        this.codigo = codigo;
        this.precio = precio;
        this.opcionId = opcionId;
        this.nombreCabecera = nombreCabecera;

    }

    public int getIdObligatorio() {
        return idObligatorio;
    }

    public void setIdObligatorio(int idObligatorio) {
        this.idObligatorio = idObligatorio;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNombreCabecera() {
        return nombreCabecera;
    }

    public void setNombreCabecera(String nombreCabecera) {
        this.nombreCabecera = nombreCabecera;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }
}
