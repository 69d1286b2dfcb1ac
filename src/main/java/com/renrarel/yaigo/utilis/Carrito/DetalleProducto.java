package com.renrarel.yaigo.utilis.Carrito;

import java.util.List;

/**
 * One product line of an order's detail, with its extras. nombreEmpresa is filled only on the
 * first line of an order and empty on the rest.
 */
public class DetalleProducto {

    private String nombre;
    private String presentacion;
    private double precio;
    private Integer cantidad;
    private String nombreEmpresa;
    private List<extra> extras;

    public DetalleProducto(String nombre, String presentacion, double precio, Integer cantidad, String nombreEmpresa) {
        this.nombre = nombre;
        this.presentacion = presentacion;
        this.precio = precio;
        this.cantidad = cantidad;
        this.nombreEmpresa = nombreEmpresa;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPresentacion() {
        return presentacion;
    }

    public double getPrecio() {
        return precio;
    }

    /**
     * Boxed, as the order JSON gives it; multiplying a null cantidad throws NullPointerException.
     */
    public Integer getCantidad() {
        return cantidad;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public List<extra> getExtras() {
        return extras;
    }

    public void setExtras(List<extra> extras) {
        this.extras = extras;
    }

    /**
     * One extra of the line, with its own price and quantity.
     */
    public static class extra {

        private String nombre;
        private double precio;
        private int cantidad;

        public extra(String nombre, double precio, int cantidad) {
            this.nombre = nombre;
            this.precio = precio;
            this.cantidad = cantidad;
        }

        public String getNombre() {
            return nombre;
        }

        public double getPrecio() {
            return precio;
        }

        public int getCantidad() {
            return cantidad;
        }
    }
}
