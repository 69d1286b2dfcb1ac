package com.renrarel.yaigo.variables_globales.carrito;

/**
 * One selected extra of a cart line. It carries the same data as a required option (name, codigo,
 * price, opcionId), so it extends ProductoDetallesCarritoObligatorio, with no required group
 * (idObligatorio 0, empty nombreCabecera). Serializable through its parent, as the saved cart needs.
 */
public class ProductoDetallesCarrito extends ProductoDetallesCarritoObligatorio {

    /**
     * true when the extra was picked in the product modal (AProdutoDetalleModal), false in the
     * product detail list (AProductoDetalle).
     */
    boolean desdeModal;

    public ProductoDetallesCarrito(String nombreProducto, String codigo, double precio, int opcionId, boolean desdeModal) {
        super(nombreProducto, codigo, precio, 0, opcionId, "");
        this.desdeModal = desdeModal;
    }
}
