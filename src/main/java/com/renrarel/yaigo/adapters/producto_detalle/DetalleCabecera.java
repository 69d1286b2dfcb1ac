/*
 * Wraps one selectable option model as a detail row of the product detail list, reported to the
 * adapter as view type TYPE_DETALLE.
 */
package com.renrarel.yaigo.adapters.producto_detalle;

public class DetalleCabecera extends  ListItempProductoDetalle {

    private DetalleCaberceraModel detalleProducto;


    public DetalleCabecera(DetalleCaberceraModel detalleProducto) {
        this.detalleProducto = detalleProducto;

    }

    public DetalleCaberceraModel getDetalleProducto() {
        return detalleProducto;
    }


    @Override
    public int getType() {
        return TYPE_DETALLE;
    }
}
