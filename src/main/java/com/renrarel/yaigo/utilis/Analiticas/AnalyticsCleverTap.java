/*
 * Sends the same YaigoApp_ event names and attribute keys as the AppsFlyer tracker to CleverTap,
 * and can push a stored user profile and location. The constructor takes the default CleverTap
 * instance and the private DatosUsuario shared preferences. Each Event method builds a new HashMap
 * from its arguments and calls pushEvent with a fixed event name. IdentifyUser reads profile
 * fields and coordinates from those preferences through Preferences, sets the location, then calls
 * onUserLogin. Unlike the AppsFlyer tracker, the Context and the SDK handle belong to each
 * instance and are fixed when the object is built.
 */
package com.renrarel.yaigo.utilis.Analiticas;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.clevertap.android.sdk.CleverTapAPI;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.HashMap;

public class AnalyticsCleverTap {
    /**
     * Obtained once in the constructor and reused by every push and by IdentifyUser.
     */
    CleverTapAPI clevertapDefaultInstance;
    Context context;
    /**
     * IdentifyUser reads every profile value from this file, so nothing is sent unless the file
     * holds a nonzero idPersona.
     */
    SharedPreferences preferences;

    /**
     * context must be non-null, because the constructor dereferences it right away for the SDK
     * instance and getSharedPreferences.
     */
    public AnalyticsCleverTap(Context context) {
        this.context = context;
        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }

    /**
     * Each Event method pushes a fresh map, with keys identical to those of the AppsFlyer
     * tracker's matching method.
     */
    public void EventLogin(String autentificacion) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YAutentification", autentificacion);
        clevertapDefaultInstance.pushEvent("YaigoApp_Login", eventValue);
    }

    public void EventRegister(String autentificacion) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YAutentification", autentificacion);
        clevertapDefaultInstance.pushEvent("YaigoApp_Register", eventValue);
    }

    public void EventControlCategory(String categoria) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YCategory", categoria);
        clevertapDefaultInstance.pushEvent("YaigoApp_Control_Category", eventValue);
    }

    /**
     * cantidad is boxed to Integer, while precio and site stay strings as passed.
     */
    public void EventAddCart(String nombre, int cantidad, String precio, String site) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YProducto", nombre);
        eventValue.put("YCantidad", cantidad);
        eventValue.put("YPrecio", precio);
        eventValue.put("YComercio", site);
        clevertapDefaultInstance.pushEvent("YaigoApp_add_cart", eventValue);
    }

    public void EventMakeOrder(String metodo, String monto, String pedido, String comercio, String rubro) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YMetodo_pago", metodo);
        eventValue.put("YPrecioTotal", monto);
        eventValue.put("YCodigoPedido", pedido);
        eventValue.put("YComercio", comercio);
        eventValue.put("YRubro", rubro);
        clevertapDefaultInstance.pushEvent("YaigoApp_Make_Order", eventValue);
    }

    public void EventViewEcommerce(String Ecommerce) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YEcommerce", Ecommerce);
        clevertapDefaultInstance.pushEvent("YaigoApp_view_ecommerce", eventValue);
    }

    public void EventShowProduct(String producto, String precio, String comercio) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YProducto", producto);
        eventValue.put("YPrecio", precio);
        eventValue.put("YComercio", comercio);
        clevertapDefaultInstance.pushEvent("YaigoApp_showProducto", eventValue);
    }

    public void EventWrappShow(String price, String cod) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YFecha", price);
        eventValue.put("YMail", cod);
        clevertapDefaultInstance.pushEvent("YaigoApp_WrappedVisto", eventValue);
    }

    public void EventWrappShare(String price, String cod) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YFecha", price);
        eventValue.put("YMail", cod);
        clevertapDefaultInstance.pushEvent("YaigoApp_WrappedCompartido", eventValue);
    }

    public void EventRubroCategoria(String Rubro, String Categoria) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YRubro", Rubro);
        eventValue.put("YCategoria", Categoria);
        clevertapDefaultInstance.pushEvent("YaigoApp_ControlRubroCategoria", eventValue);
    }

    public void EventRubroInactivo(String Rubro, String Tipo) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YRubro", Rubro);
        eventValue.put("YUsuario", Tipo);
        clevertapDefaultInstance.pushEvent("YaigoApp_RubroInactivo", eventValue);
    }

    /**
     * Pushes an empty map, so the event has no attributes.
     */
    public void EventMobileInAppHome() {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        clevertapDefaultInstance.pushEvent("YaigoApp_MOBILEINAPP_Principal", eventValue);
    }

    public void EventMobileInAppComercio(String Nombre, String id) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YSucursalNombre", Nombre);
        eventValue.put("YSucursalId", id);
        clevertapDefaultInstance.pushEvent("YaigoApp_MOBILEINAPP_Comercio", eventValue);
    }

    public void EventTapMenu(String Tipo, String Subtipo, String Producto, String Comercio, String Rubro) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YTipo", Tipo);
        eventValue.put("YSubtipo", Subtipo);
        eventValue.put("YPoducto", Producto);
        eventValue.put("YComercio", Comercio);
        eventValue.put("YRubro", Rubro);
        clevertapDefaultInstance.pushEvent("YaigoApp_TapMenu", eventValue);
    }

    public void EventTapSearch(String Criterio, String Comercio) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YCriterioBusqueda", Criterio);
        eventValue.put("YComercio", Comercio);
        clevertapDefaultInstance.pushEvent("YaigoApp_TapSearch", eventValue);
    }

    public void EventTapColeccion(String Coleccion, String Comercio) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("YNombreColeccion", Coleccion);
        eventValue.put("YTipoIngreso", Comercio);
        clevertapDefaultInstance.pushEvent("YaigoApp_TapColeccion", eventValue);
    }

    /**
     * Pushes the stored profile only when idPersona is nonzero; idPersona 0 skips everything. Any
     * exception from the reads, the parsing or the SDK calls is caught and only prints
     * error_identify without a newline, so callers cannot tell whether the profile was sent.
     */
    public void IdentifyUser() {
        try {
            // getidPersona is read twice, once for this test and once for Identity.
            if (Preferences.getidPersona(preferences) != 0) {
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put("Name", Preferences.getnombres(preferences));
                profileUpdate.put("Identity", Preferences.getidPersona(preferences));
                profileUpdate.put("Email", Preferences.getmail(preferences));
                // Adds the fixed prefix +591 to the stored movil, so a stored 71234567 becomes
                // +59171234567. A stored value that already starts with a prefix gets it twice.
                profileUpdate.put("Phone", "+591" + Preferences.getmovil(preferences));
                profileUpdate.put("Gender", Preferences.getsexo(preferences));
                profileUpdate.put("DOB", Preferences.getfechaNacimiento(preferences));
                // The four messaging flags are always sent as true, and none of them is read from
                // preferences.
                profileUpdate.put("MSG-email", true);
                profileUpdate.put("MSG-push", true);
                profileUpdate.put("MSG-sms", true);
                profileUpdate.put("MSG-whatsapp", true);

                // The location is set before onUserLogin. If a stored coordinate is missing or not
                // a number, the exception skips the login call as well.
                Location location = clevertapDefaultInstance.getLocation();
                // When the SDK has no location, a new Location with an empty provider name is
                // used; otherwise the returned object is modified and then passed back to
                // setLocation.
                if (location == null) {
                    location = new Location("");
                }
                // parseDouble accepts strings such as "-17.78", and a null string throws
                // NullPointerException, which the catch below also absorbs.
                location.setLatitude(Double.parseDouble(Preferences.getLatitud(preferences)));
                location.setLongitude(Double.parseDouble(Preferences.getLontitud(preferences)));
                clevertapDefaultInstance.setLocation(location);
                // onUserLogin receives the ten-entry map built above, where Identity is the int id
                // and not a string.
                clevertapDefaultInstance.onUserLogin(profileUpdate);
            }
        } catch (Exception e) {
            // Uses print rather than println, and prints no stack trace, so the exception's type
            // and message are lost.
            System.out.print("error_identify");
        }
    }
}
