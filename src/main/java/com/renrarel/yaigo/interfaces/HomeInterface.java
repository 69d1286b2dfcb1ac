/*
 * Callback contract of mostly no-argument methods: only ChangeColor takes a String, and
 * ColocarDetallePedido takes two Strings, a detail id and a payment state.
 */
package com.renrarel.yaigo.interfaces;

public interface HomeInterface{
    void ChangeColor(String nombre);
    void ColocarTienda();
    void ColocarCarrito();
    void ColocarFavoritos();
    void ColocarEmpresa();
    void VolverACarrito();

    void  ColocarDetallePedido(String IdDetalle, String estadoPago);
    //Actualizar pedidos fragment
    void VolverAPedidos();

    void ColocarSucursales();
    //Mostrar El fragmento EmpresaProducto
    void ColocarEmpresaProducto();
}
