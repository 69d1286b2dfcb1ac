/*
 * Sends named app events with key/value maps to AppsFlyer through AppsFlyerLib. getInstance
 * records the Context in a static field, builds one shared request listener the first time, and
 * then returns a fresh object. Each Event method builds a new HashMap from its arguments and
 * passes the static Context, the event name, the map and that listener to logEvent. Because both
 * the Context and the listener are static, every instance uses the Context from the most recent
 * getInstance call. getInstance must run before any Event method, or logEvent receives a null
 * Context and listener.
 */
package com.renrarel.yaigo.utilis.Analiticas;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Event methods read only the two static fields, so no instance differs from another in anything
 * that affects sending.
 */
public class AnalyticsAppsFlyer {

    SharedPreferences preferences;
    /**
     * This field is static and overwritten on every getInstance call, so for all instances it
     * refers to the last Context passed.
     */
    static Context context;
    /**
     * Created once and reused by every event; its callbacks only write to the log, so send
     * failures never reach the caller.
     */
    static AppsFlyerRequestListener appsFlyerRequestListener;

    /**
     * This is not a singleton: each call returns a new object, but all objects share the static
     * Context and the listener set here.
     */
    public static AnalyticsAppsFlyer getInstance(Context context) {

        AnalyticsAppsFlyer.context = context;

        // The null check keeps the first listener, and later calls reuse it.
        if (appsFlyerRequestListener == null) {
            appsFlyerRequestListener = new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("EventAppsFlyer", "Event sent successfully");
                }

                @Override
                public void onError(int i, String s) {
                    // The error code i and description s come from the SDK and are only logged,
                    // under a different tag from the success case.
                    Log.d("EventAppsFlyerError", "Event failed to be sent:\n" +
                            "Error code: " + i + "\n"
                            + "Error description: " + s);
                }
            };

        }
        return new AnalyticsAppsFlyer();
    }

    /**
     * Each Event method follows this shape: a fresh map, fixed key names, then one logEvent call.
     * A null argument goes into the map as is.
     */
    public void EventLogin(String autentificacion) {
        // The value under YAutentification is whatever string the caller passes.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YAutentification", autentificacion);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_Login", eventValue, appsFlyerRequestListener);
    }

    public void EventRegister(String autentificacion) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YAutentification", autentificacion);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_Register", eventValue, appsFlyerRequestListener);
    }

    public void EventControlCategory(String categoria) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YCategory", categoria);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_Control_Category", eventValue, appsFlyerRequestListener);
    }

    /**
     * cantidad goes in as an Integer while precio stays a string, so the price is sent exactly as
     * the caller formatted it.
     */
    public void EventAddCart(String nombre, int cantidad, String precio, String site) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YProducto", nombre);
        eventValue.put("YCantidad", cantidad);
        eventValue.put("YPrecio", precio);
        eventValue.put("YComercio", site);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_add_cart", eventValue, appsFlyerRequestListener);
    }

    /**
     * All five values are strings, and monto is not parsed or checked before sending.
     */
    public void EventMakeOrder(String metodo, String monto, String pedido, String comercio, String rubro) {

        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YMetodo_pago", metodo);
        eventValue.put("YPrecioTotal", monto);
        eventValue.put("YCodigoPedido", pedido);
        eventValue.put("YComercio", comercio);
        eventValue.put("YRubro", rubro);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_Make_Order", eventValue, appsFlyerRequestListener);
    }

    public void EventViewEcommerce(String Ecommerce) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YEcommerce", Ecommerce);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_view_ecommerce", eventValue, appsFlyerRequestListener);
    }

    public void EventShowProduct(String producto, String precio, String comercio) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YProducto", producto);
        eventValue.put("YPrecio", precio);
        eventValue.put("YComercio", comercio);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_showProducto", eventValue, appsFlyerRequestListener);
    }

    public void EventWrappShow(String price, String cod) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YFecha", price);
        eventValue.put("YMail", cod);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_WrappedVisto", eventValue, appsFlyerRequestListener);
    }

    /**
     * Uses the same two keys as EventWrappShow, under a different event name.
     */
    public void EventWrappShare(String price, String cod) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YFecha", price);
        eventValue.put("YMail", cod);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_WrappedCompartido", eventValue, appsFlyerRequestListener);
    }

    public void EventRubroCategoria(String Rubro, String Categoria) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YRubro", Rubro);
        eventValue.put("YCategoria", Categoria);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_ControlRubroCategoria", eventValue, appsFlyerRequestListener);
    }

    public void EventRubroInactivo(String Rubro, String Tipo) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YRubro", Rubro);
        eventValue.put("YUsuario", Tipo);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_RubroInactivo", eventValue, appsFlyerRequestListener);
    }

    /**
     * Sends the event with an empty map, not null, so it carries no attributes.
     */
    public void EventMobileInAppHome() {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_MOBILEINAPP_Principal", eventValue, appsFlyerRequestListener);
    }

    /**
     * id arrives as a string, so it is sent as text rather than as a number.
     */
    public void EventMobileInAppComercio(String Nombre, String id) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YSucursalNombre", Nombre);
        eventValue.put("YSucursalId", id);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_MOBILEINAPP_Comercio", eventValue, appsFlyerRequestListener);
    }

    /**
     * Sends the same five keys as the CleverTap tracker's EventTapMenu, so both back ends receive
     * matching attribute names.
     */
    public void EventTapMenu(String Tipo, String Subtipo, String Producto, String Comercio, String Rubro) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YTipo", Tipo);
        eventValue.put("YSubtipo", Subtipo);
        eventValue.put("YPoducto", Producto);
        eventValue.put("YComercio", Comercio);
        eventValue.put("YRubro", Rubro);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_TapMenu", eventValue, appsFlyerRequestListener);
    }

    public void EventTapSearch(String Criterio, String Comercio) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YCriterioBusqueda", Criterio);
        eventValue.put("YComercio", Comercio);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_TapSearch", eventValue, appsFlyerRequestListener);
    }

    public void EventTapColeccion(String Coleccion, String Comercio) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YNombreColeccion", Coleccion);
        eventValue.put("YTipoIngreso", Comercio);
        AppsFlyerLib.getInstance().logEvent(context, "YaigoApp_TapColeccion", eventValue, appsFlyerRequestListener);
    }

    /**
     * Uses the SDK's af_-prefixed standard names instead of the app's own YaigoApp_ names, and the
     * phone number goes under af_content.
     */
    public void EventLoginNativo(String phoneNumber) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content", phoneNumber);
        AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue, appsFlyerRequestListener);
    }

    /**
     * ComercioId and Quantity are boxed as Integer values, while PriceCart and af_currency are
     * sent as strings.
     */
    public void EventAddtoCartNativo(int ComercioId, String content_type, String PriceCart, int Quantity, String ProductName, String af_currency) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_price", PriceCart);
        eventValue.put("af_content_id", ComercioId);
        eventValue.put("af_content_type", ProductName);
        eventValue.put("af_content", content_type);
        eventValue.put("af_quantity", Quantity);
        eventValue.put("af_currency", af_currency);
        AppsFlyerLib.getInstance().logEvent(context, "af_add_to_cart", eventValue, appsFlyerRequestListener);
    }

    /**
     * PriceCart is sent twice, as both af_price and af_revenue, so the two values are always equal
     * for this event.
     */
    public void EventPurchaseNativo(int ComercioId, String content_type, String ProductName, String PriceCart, String af_currency) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_price", PriceCart);
        eventValue.put("af_content_id", ComercioId);
        eventValue.put("af_content_type", ProductName);
        eventValue.put("af_content", content_type);
        eventValue.put("af_revenue", PriceCart);
        eventValue.put("af_currency", af_currency);
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue, appsFlyerRequestListener);
    }



}
