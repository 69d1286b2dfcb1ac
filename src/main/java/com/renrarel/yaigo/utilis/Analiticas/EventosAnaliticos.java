/*
 * Each public method builds a new Bundle, puts its arguments under fixed keys and passes the
 * Bundle, with a fixed event name, to logEvent, which the subclass implements. Nothing is kept
 * between calls, so the methods can be called in any order and from separate instances.
 */
package com.renrarel.yaigo.utilis.Analiticas;

import android.os.Bundle;

/**
 * The events of AnalyticsCleverTap (same names and keys) as name and Bundle, for the SDKs that
 * take them that way (AnalyticsFacebook, AnalyticsFirebase). Numbers go in as ints and
 * everything else as strings.
 */
public abstract class EventosAnaliticos {

    /**
     * Arguments are stored as given, and Bundle accepts null strings, so a null categoria is
     * passed on here rather than rejected.
     */
    public void EventControlCategory(String categoria) {
        Bundle params = new Bundle();
        params.putString("YCategory", categoria);
        logEvent("YaigoApp_Control_Category", params);
    }

    /**
     * cantidad is the only int parameter and goes in with putInt, while precio arrives already as
     * text. For example, EventAddCart("Pizza", 2, "45.00", "X") sends YCantidad as the number 2
     * and YPrecio as the string "45.00".
     */
    public void EventAddCart(String nombre, int cantidad, String precio, String site) {
        Bundle params = new Bundle();
        params.putString("YProducto", nombre);
        params.putInt("YCantidad", cantidad);
        params.putString("YPrecio", precio);
        params.putString("YComercio", site);
        logEvent("YaigoApp_add_cart", params);
    }

    /**
     * All five order values arrive as strings, the amount included, so monto keeps whatever
     * formatting the caller gave it.
     */
    public void EventMakeOrder(String metodo, String monto, String pedido, String comercio, String rubro) {
        Bundle params = new Bundle();
        params.putString("YMetodo_pago", metodo);
        params.putString("YPrecioTotal", monto);
        params.putString("YCodigoPedido", pedido);
        params.putString("YComercio", comercio);
        params.putString("YRubro", rubro);
        logEvent("YaigoApp_Make_Order", params);
    }

    public void EventViewEcommerce(String Ecommerce) {
        Bundle params = new Bundle();
        params.putString("YEcommerce", Ecommerce);
        logEvent("YaigoApp_view_ecommerce", params);
    }

    public void EventShowProduct(String producto, String precio, String comercio) {
        Bundle params = new Bundle();
        params.putString("YProducto", producto);
        params.putString("YPrecio", precio);
        params.putString("YComercio", comercio);
        logEvent("YaigoApp_showProducto", params);
    }

    /**
     * The two Wrapped events share their keys and differ only in event name. The first argument
     * goes under YFecha and the second under YMail.
     */
    public void EventWrappShow(String price, String cod) {
        Bundle params = new Bundle();
        params.putString("YFecha", price);
        params.putString("YMail", cod);
        logEvent("YaigoApp_WrappedVisto", params);
    }

    public void EventWrappShare(String price, String cod) {
        Bundle params = new Bundle();
        params.putString("YFecha", price);
        params.putString("YMail", cod);
        logEvent("YaigoApp_WrappedCompartido", params);
    }

    public void EventRubroCategoria(String Rubro, String Categoria) {
        Bundle params = new Bundle();
        params.putString("YRubro", Rubro);
        params.putString("YCategoria", Categoria);
        logEvent("YaigoApp_ControlRubroCategoria", params);
    }

    public void EventRubroInactivo(String Rubro, String Tipo) {
        Bundle params = new Bundle();
        params.putString("YRubro", Rubro);
        params.putString("YUsuario", Tipo);
        logEvent("YaigoApp_RubroInactivo", params);
    }

    /**
     * An empty Bundle is passed rather than null, so logEvent implementations always receive
     * non-null params.
     */
    public void EventMobileInAppHome() {
        Bundle params = new Bundle();
        logEvent("YaigoApp_MOBILEINAPP_Principal", params);
    }

    public void EventMobileInAppComercio(String Nombre, String id) {
        Bundle params = new Bundle();
        params.putString("YSucursalNombre", Nombre);
        params.putString("YSucursalId", id);
        logEvent("YaigoApp_MOBILEINAPP_Comercio", params);
    }

    public void EventTapMenu(String Tipo, String Subtipo, String Producto, String Comercio, String Rubro) {
        Bundle params = new Bundle();
        params.putString("YTipo", Tipo);
        params.putString("YSubtipo", Subtipo);
        params.putString("YPoducto", Producto);
        params.putString("YComercio", Comercio);
        params.putString("YRubro", Rubro);
        logEvent("YaigoApp_TapMenu", params);
    }

    public void EventTapSearch(String Criterio, String Comercio) {
        Bundle params = new Bundle();
        params.putString("YCriterioBusqueda", Criterio);
        params.putString("YComercio", Comercio);
        logEvent("YaigoApp_TapSearch", params);
    }

    /**
     * The second argument is stored under YTipoIngreso.
     */
    public void EventTapColeccion(String Coleccion, String Comercio) {
        Bundle params = new Bundle();
        params.putString("YNombreColeccion", Coleccion);
        params.putString("YTipoIngreso", Comercio);
        logEvent("YaigoApp_TapColeccion", params);
    }

    /**
     * Hands the event on to the SDK. An analytics failure is only logged, so it never stops the
     * screen that sent the event.
     */
    protected abstract void logEvent(String nombre, Bundle params);
}
