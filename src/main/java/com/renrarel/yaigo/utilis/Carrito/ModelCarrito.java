package com.renrarel.yaigo.utilis.Carrito;

import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;

import java.io.Serializable;
import java.util.List;

/**
 * The cart lines of one company, as the cart screen groups them. Serializable because the saved
 * cart is written with ObjectSerializer. The list is kept by reference.
 */
public class ModelCarrito implements Serializable {

    private String nombreEmpresa;
    private List<ProductoCarrito> productos;

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public List<ProductoCarrito> getProductos() {
        return productos;
    }

    public void setProductos(List<ProductoCarrito> productos) {
        this.productos = productos;
    }
}
