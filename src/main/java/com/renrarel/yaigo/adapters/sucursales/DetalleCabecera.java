/*
 * Branch row that wraps one DetalleCaberceraModel; it reports TYPE_DETALLE so the adapter inflates
 * the branch card.
 */
package com.renrarel.yaigo.adapters.sucursales;

public class DetalleCabecera extends ListItempProductoDetalle  {
    private DetalleCaberceraModel detalle;
    public DetalleCabecera(DetalleCaberceraModel detalle) {
        this.detalle = detalle; }
    public DetalleCaberceraModel getDetalleProducto() { return detalle;}
    @Override
    public int getType() {
        return TYPE_DETALLE;
    }
}
