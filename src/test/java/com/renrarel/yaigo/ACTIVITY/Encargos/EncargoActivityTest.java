/*
 * Walks an errand from the home's Encargos category through the errand form and the map screens
 * for origin and destination to the confirmation screen. It then pays by cash, wallet, QR, saved
 * card or web gateway and checks the order recorded in the server state. Before each test,
 * location permission is granted, GPS is enabled and the order count is noted; afterwards, added
 * orders and the seed user's cards are removed, so tests can share the state. abrirEncargo, elegir
 * and desdeElEncargo form the chain most tests use: fill the contact, pick two points by dragging
 * the map, wait for a price, then tap Siguiente. Prices are checked with precio, which applies the
 * first city's base and per-kilometre rates to the distance the app stored in PasoDeParametros.
 */
package com.renrarel.yaigo.ACTIVITY.Encargos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.Detalles.DatosFacturacionActivity;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaEncargoHuaweiActivity;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MisDireccionesActivityTest;
import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoEncargoActivity;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest;
import com.renrarel.yaigo.ACTIVITY.Pagos.CarritoConfirmarActivityTest;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Otros.MisTarjetasFragmentTest;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Locale;

import servidor.Json;
import servidor.Wallet;

/** An errand from the category of type 2 to its tracking screen, its price and its checks. */
public class EncargoActivityTest extends Anfitrion {

    /**
     * The device and home location used by most tests; an origin picked with no drags lies here.
     */
    private static final double LAT = -17.7833, LNG = -63.1821;
    /**
     * The order count at setup, so the cleanup removes exactly the orders a test added.
     */
    private int pedidosAntes;

    @Before
    public void dispositivo() {
        pedidosAntes = servidor.estado().pedidos.size();
        // Every test starts with location allowed and GPS on; the no-permission test revokes the
        // permissions itself.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void quitarEncargos() {
        // Orders are removed from the end until the count is back to pedidosAntes, which relies on
        // new orders being appended.
        while (servidor.estado().pedidos.size() > pedidosAntes) {
            servidor.estado().pedidos.remove(servidor.estado().pedidos.size() - 1);
        }
        // Cards written by tarjetaGuardada live on the user object, so they are removed here.
        servidor.estado().usuario(1001).remove("tarjetas");
    }

    private static JsonObject ciudad() {
        // precio and the gateway test both read the settings of the first city in the state.
        return servidor.estado().ciudades.get(0).getAsJsonObject();
    }

    /** The errand screen as the home's "Encargos" category opens it, with its intro sheet closed. */
    private static ActivityController<EncargoActivity> abrirEncargo() {
        RubrosActivity inicio = TiendaActivityTest.tocarCategoria("Encargos");
        ActivityController<EncargoActivity> encargo = abrirSiguienteControlado(inicio, EncargoActivity.class);
        // The intro sheet shows when the screen opens and is closed before the form is used.
        Dialog intro = ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.btn_dialog_que_llevar_encargo).performClick();
        EncargoActivity a = encargo.get();
        // The form is filled only after the prefix field shows +591, which marks the screen's data
        // as loaded.
        esperar(() -> "+591".equals(texto(a, R.id.et_encargo_prefijo)));
        escribir(a, R.id.nombreEncargo, "Luis");
        escribir(a, R.id.et_encargo_apellido, "Paz");
        escribir(a, R.id.telefonoEncargo, "71234567");
        escribir(a, R.id.descripcionEncargo, "Llaves de la oficina");
        return encargo;
    }

    /**
     * Taps the origin or destination field, and on the map screen centres the map on the device's
     * fix, drags it south by the given number of drags, writes the address and confirms; back on
     * the errand screen.
     */
    private static void elegir(ActivityController<EncargoActivity> encargo, int campo, int arrastres, String direccion) {
        encargo.get().findViewById(campo).performClick();
        // The errand screen is paused and stopped by hand while the map covers it, and later
        // restarted and resumed, as Android would do.
        encargo.pause().stop();
        MapaEncargoHuaweiActivity mapa = abrirSiguiente(encargo.get(), MapaEncargoHuaweiActivity.class);
        // Pending main-looper work is run, so the map screen has finished setting up before it is
        // dragged.
        shadowOf(Looper.getMainLooper()).idle();
        View vista = mapa.getFragmentManager().findFragmentById(R.id.map_encargos_huawei).getView();
        // Each drag pans further south: 0 keeps the device fix, and the 4 drags in desdeElEncargo
        // give the point about 2.7 km south.
        for (int i = 0; i < arrastres; i++) {
            arrastrar(vista, 0, -300);
        }
        escribir(mapa, R.id.et_mapa_encargo_direccion, direccion);
        escribir(mapa, R.id.et_mapa_encargo_referencia, "Portón verde");
        mapa.findViewById(R.id.btn_mapa_encargo_confirmar).performClick();
        // Confirming must finish the map screen; a test that reaches this with a missing field or
        // point fails here.
        assertTrue(mapa.isFinishing());
        encargo.restart().resume();
    }

    /** A one-finger drag on the map by (dx, dy) pixels. */
    public static void arrastrar(View vista, float dx, float dy) {
        // The drag starts at the view's centre, so the whole path stays on the map.
        float x = vista.getWidth() / 2f, y = vista.getHeight() / 2f;
        // All four events share the down time t and are 50 ms apart, with a midpoint move, so the
        // gesture is a drag and not a tap.
        long t = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The main looper is idled so the camera move and the listeners it triggers have run
        // before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void escribir(android.app.Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The price the city's rates give for a distance in metres, as the screens show it. */
    private static String precio(double metros) {
        JsonObject envio = Json.objeto(ciudad(), "envio");
        // Worked example: with base b and porKm k, 2700 metres gives b + k × 2.7, printed with two
        // decimals; Locale.ROOT keeps the decimal mark a dot. A missing rate counts as 0.
        return String.format(Locale.ROOT, "%.2f", Json.real(envio, "base", 0) + Json.real(envio, "porKm", 0) * metros / 1000);
    }

    /**
     * Signed in, from the device's place to a point about 2.7 km south: the errand screen with
     * its price, then "Siguiente" to its confirmation screen.
     */
    private static EncargoConfirmarActivity hastaConfirmar() {
        return hastaConfirmarControlado().get();
    }

    /** The same, keeping the confirmation screen's controller (to leave it and come back). */
    private static ActivityController<EncargoConfirmarActivity> hastaConfirmarControlado() {
        // The seed user is signed in at the device location before the shared path.
        usuarioConSesion(LAT, LNG, "Mi casa");
        return desdeElEncargo();
    }

    /** The same for the user already signed in. */
    private static ActivityController<EncargoConfirmarActivity> desdeElEncargo() {
        // The device fix is set on every run, because the origin map centres on it.
        dispositivoEn(LAT, LNG);
        ActivityController<EncargoActivity> encargo = abrirEncargo();
        // The origin is the device fix with no drags, and the destination is four drags south.
        elegir(encargo, R.id.et_direccion_origen, 0, "Av. Monseñor Rivero 100");
        elegir(encargo, R.id.etDireccion_destino, 4, "Calle Sucre 250");
        EncargoActivity a = encargo.get();
        // A price label starting with "Bs " shows that the distance and the price have come back.
        esperar(() -> texto(a, R.id.tv_precio_encargo).startsWith("Bs "));
        captura(a, "encargo");
        a.findViewById(R.id.btnSiguienteEncargo).performClick();
        // The controller is returned so that callers can stop and restart the confirmation screen.
        return abrirSiguienteControlado(a, EncargoConfirmarActivity.class);
    }

    /** The same, with another payment method chosen in the method dialog. */
    private static EncargoConfirmarActivity confirmarCon(int metodo) {
        return conMetodo(hastaConfirmar(), metodo);
    }

    private static EncargoConfirmarActivity conMetodo(EncargoConfirmarActivity confirmar, int metodo) {
        // metodo is the view id of a row inside the payment-method dialog that this click opens.
        confirmar.findViewById(R.id.tv_carrito_confirmar_cambiar_metodo_pago).performClick();
        ShadowDialog.getLatestDialog().findViewById(metodo).performClick();
        return confirmar;
    }

    @Test
    public void encargoPagadoEnEfectivoHastaSuSeguimiento() {
        EncargoConfirmarActivity confirmar = hastaConfirmar();
        assertEquals("Av. Monseñor Rivero 100", texto(confirmar, R.id.tv_encargo_confirmar_origen));
        assertEquals("Calle Sucre 250", texto(confirmar, R.id.tv_encargo_confirmar_direccion_destino));
        // The total shown is the price the errand screen left in PasoDeParametros.PrecioEncargo.
        assertEquals("Bs " + PasoDeParametros.PrecioEncargo, texto(confirmar, R.id.tv_encargo_confirmar_total));
        assertEquals("Efectivo", texto(confirmar, R.id.tv_carrito_confirmar_metodo_pago));
        // The route between both points, from the directions service, is drawn on the map.
        esperar(() -> confirmar.HMap != null && !confirmar.HMap.getPolylines().isEmpty());
        captura(confirmar, "encargo-confirmar");

        confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
        // pedidoRegistrado returns the success dialog; the new order is then read as the last
        // entry of the list.
        Dialog registrado = CarritoConfirmarActivityTest.pedidoRegistrado();
        JsonObject pedido = servidor.estado().pedidos.get(servidor.estado().pedidos.size() - 1).getAsJsonObject();
        assertEquals(1001, Json.entero(pedido, "usuarioId", 0));
        // The errand is recorded with solicitudclase 3.
        assertEquals(3, Json.entero(pedido, "solicitudclase", 0));
        assertEquals("Efectivo", Json.texto(pedido, "MetodoPagoNombre", ""));
        assertEquals("Luis Paz", Json.texto(pedido, "nombreEntrega", ""));
        // The phone is stored as the prefix and the number joined by a space.
        assertEquals("+591 71234567", Json.texto(pedido, "telefonoEntrega", ""));
        assertEquals("Llaves de la oficina", Json.texto(pedido, "observaciones", ""));
        // montototal must equal the displayed price text exactly, compared as strings.
        assertEquals(PasoDeParametros.PrecioEncargo, Json.texto(pedido, "montototal", ""));

        registrado.findViewById(R.id.bt__dialog_pedido_seguimiento).performClick();
        SeguimientoEncargoActivity seguimiento = abrirSiguiente(confirmar, SeguimientoEncargoActivity.class);
        assertEquals(Json.texto(pedido, "NroPedido", ""), PasoDeParametros.idpedido);
        assertTrue(seguimiento.getIntent().getBooleanExtra("redirectHome", false));
        // Leaving it stops its polling; its last answers land here, not in the next test.
        seguimiento.onBackPressed();
        // The looper is run in 100 ms steps of scheduled time for 1.5 s of wall time, so the
        // tracking screen's late replies are handled inside this test.
        long fin = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void elPrecioCambiaConLaDistancia() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        dispositivoEn(LAT, LNG);
        ActivityController<EncargoActivity> encargo = abrirEncargo();
        EncargoActivity a = encargo.get();
        elegir(encargo, R.id.et_direccion_origen, 0, "Av. Monseñor Rivero 100");
        elegir(encargo, R.id.etDireccion_destino, 2, "Calle Sucre 250");
        // The test waits until a price exists and the label shows it.
        esperar(() -> !PasoDeParametros.PrecioEncargo.isEmpty() && texto(a, R.id.tv_precio_encargo).startsWith("Bs "));
        String cerca = PasoDeParametros.PrecioEncargo;
        // The price must follow from the rate formula applied to the distance the app stored, not
        // from a distance computed here.
        assertEquals(precio(Double.parseDouble(PasoDeParametros.DistanciaEncargo)), cerca);

        // Six drags put the destination farther south than two, so both the distance and the price
        // must grow.
        elegir(encargo, R.id.etDireccion_destino, 6, "Av. Santos Dumont 900");
        // Waiting for a change from the earlier price keeps the old value from being read.
        esperar(() -> !PasoDeParametros.PrecioEncargo.equals(cerca));
        double metros = Double.parseDouble(PasoDeParametros.DistanciaEncargo);
        assertEquals(precio(metros), PasoDeParametros.PrecioEncargo);
        assertTrue(Double.parseDouble(PasoDeParametros.PrecioEncargo) > Double.parseDouble(cerca));
        assertEquals("Bs " + PasoDeParametros.PrecioEncargo, texto(a, R.id.tv_precio_encargo));

        // From a place the replacement serves no errands from, the screen shows its refusal.
        dispositivoEn(-17.3895, -66.1568);
        // The device fix changes first, so the origin picked with no drags is the new point.
        elegir(encargo, R.id.et_direccion_origen, 0, "Plaza 14 de Septiembre");
        assertEquals("Aún no hacemos encargos desde esa ubicación", textoDelAviso());
    }

    @Test
    public void faltaElDestino() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        dispositivoEn(LAT, LNG);
        ActivityController<EncargoActivity> encargo = abrirEncargo();
        elegir(encargo, R.id.et_direccion_origen, 0, "Av. Monseñor Rivero 100");
        EncargoActivity a = encargo.get();
        // With only the origin set, Siguiente shows the notice and starts nothing.
        a.findViewById(R.id.btnSiguienteEncargo).performClick();
        assertEquals("Elige una ubicación en donde dejemos tu encargo por favor", textoDelAviso());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(shadows = MisDireccionesActivityTest.GeocoderDelDispositivo.class)
    public void moverElMapaPoneLaDireccionDelPuntoSinTrabarLaPantalla() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        dispositivoEn(LAT, LNG);
        ActivityController<EncargoActivity> encargo = abrirEncargo();
        encargo.get().findViewById(R.id.et_direccion_origen).performClick();
        MapaEncargoHuaweiActivity mapa = abrirSiguiente(encargo.get(), MapaEncargoHuaweiActivity.class);
        MapFragment fragmento = (MapFragment) mapa.getFragmentManager().findFragmentById(R.id.map_encargos_huawei);
        HuaweiMap[] listo = new HuaweiMap[1];
        // The map handle is caught through the callback so the camera can be read after the drag.
        fragmento.getMapAsync(m -> listo[0] = m);
        // The first lookup is for the device fix, so the field reads "Calle -17.7833".
        esperar(() -> texto(mapa, R.id.et_mapa_encargo_direccion).equals("Calle " + LAT));
        arrastrar(fragmento.getView(), 0, -300);
        esperar(() -> texto(mapa, R.id.et_mapa_encargo_direccion).equals("Calle " + listo[0].getCameraPosition().target.latitude));
        // The upward drag has moved the centre south of LAT.
        assertTrue(listo[0].getCameraPosition().target.latitude < LAT);
        assertFalse(MisDireccionesActivityTest.GeocoderDelDispositivo.enElHiloPrincipal);
    }

    @Test
    public void sinPermisoDeUbicacionConfirmarElMapaNoCierraLaApp() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        dispositivoEn(LAT, LNG);
        ActivityController<EncargoActivity> encargo = abrirEncargo();
        // The user answers "no" to the map screen's location prompt, then writes the address and confirms.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permissions are denied after the errand screen is up and before the map screen
        // starts, so only the map's own request meets the refusal.
        encargo.get().findViewById(R.id.et_direccion_origen).performClick();
        encargo.pause().stop();
        MapaEncargoHuaweiActivity mapa = abrirSiguiente(encargo.get(), MapaEncargoHuaweiActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The map screen's last request is answered with two denials, one for each entry.
        ShadowActivity.PermissionsRequest pedido = shadowOf(mapa).getLastRequestedPermission();
        mapa.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        escribir(mapa, R.id.et_mapa_encargo_direccion, "Av. Monseñor Rivero 100");
        mapa.findViewById(R.id.btn_mapa_encargo_confirmar).performClick();
        // No place was picked on the map, so nothing is confirmed.
        assertFalse(mapa.isFinishing());
    }

    @Test
    public void pagoConWallet() {
        // The new client's balance is only the recharges below: 5 + 45 = 50.
        int id = clienteNuevoConSesion(LAT, LNG, "Mi casa").get("idPersona").getAsInt();
        // A balance of 5.0 must fall short of the errand price, so the first confirmation is
        // refused.
        Wallet.registrar(servidor.estado(), id, "Recarga", "recarga", "Recarga en punto autorizado", 5.0);
        EncargoConfirmarActivity confirmar = conMetodo(desdeElEncargo().get(), R.id.ll_dialog_metodo_wallet);
        assertTrue(texto(confirmar, R.id.tv_carrito_confirmar_metodo_pago).startsWith("Wallet Bs "));
        int pedidos = servidor.estado().pedidos.size();
        confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
        assertEquals("Tu saldo wallet no alcanza para pagar este pedido", textoDelAviso());
        // A refused wallet payment records no order.
        assertEquals(pedidos, servidor.estado().pedidos.size());

        // With enough money in the wallet the errand goes through and its price leaves the balance.
        Wallet.registrar(servidor.estado(), id, "Recarga", "recarga", "Recarga en punto autorizado", 45.0);
        // The second attempt comes from the same screen, with a balance of 50.0.
        confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
        CarritoConfirmarActivityTest.pedidoRegistrado();
        JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
        assertEquals("Wallet", Json.texto(pedido, "MetodoPagoNombre", ""));
        // The remaining balance is 50 minus the price; for example, a price of 12.50 leaves 37.50.
        assertEquals(50.0 - Double.parseDouble(PasoDeParametros.PrecioEncargo), Wallet.saldo(servidor.estado(), id), 0.001);
    }

    @Test
    public void pagoConQr() {
        EncargoConfirmarActivity confirmar = confirmarCon(R.id.ll_dialog_metodo_qr);
        assertEquals("Qr", texto(confirmar, R.id.tv_carrito_confirmar_metodo_pago));
        confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
        // The QR screen starts only after the order is created, so the test waits for the started
        // intent before taking it.
        esperar(() -> shadowOf(confirmar).peekNextStartedActivity() != null);
        PagoQrActivity qr = abrirSiguiente(confirmar, PagoQrActivity.class);

        JsonObject pedido = servidor.estado().pedidos.get(servidor.estado().pedidos.size() - 1).getAsJsonObject();
        // A QR errand is recorded with nEstado 0 before its QR is paid.
        assertEquals(0, Json.entero(pedido, "nEstado", -1));
        assertEquals(Json.texto(pedido, "NroPedido", ""), PasoDeParametros.idpedido);
        assertTrue(((ImageView) qr.findViewById(R.id.img_codigo_pago_qr)).getDrawable() != null);
        // The QR screen shows the order's montototal formatted by FormatNumberMiles.
        assertEquals("Bs " + FormatNumber.FormatNumberMiles(Json.real(pedido, "montototal", 0)), texto(qr, R.id.tv_total_pago_qr));
        captura(qr, "encargo-qr");

        // The bank, as the other party, pays the errand's QR; its tracking is the errand's.
        comoOtraParte("/app/service/api/BnbQr/pagarQR", Json.obj("identificador", Json.texto(pedido, "identificador", "")));
        qr.findViewById(R.id.btn_confirmar_pago_qr).performClick();
        CarritoConfirmarActivityTest.pedidoRegistrado().findViewById(R.id.bt__dialog_pedido_seguimiento).performClick();
        // The tracking screen that starts is the errand one.
        assertEquals(SeguimientoEncargoActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void elQrElegidoSigueTrasVolverDeLaFacturacion() {
        // The controller is kept so the confirmation screen can be stopped and restarted around
        // the billing screen that covers it.
        ActivityController<EncargoConfirmarActivity> controlador = hastaConfirmarControlado();
        EncargoConfirmarActivity confirmar = conMetodo(controlador.get(), R.id.ll_dialog_metodo_qr);
        // The billing data opens on its own screen; going back from it keeps the chosen QR.
        confirmar.findViewById(R.id.tv_encargo_confirmar_facturacion).performClick();
        controlador.pause().stop();
        // The billing screen is left with back, without saving.
        abrirSiguiente(confirmar, DatosFacturacionActivity.class).onBackPressed();
        controlador.restart().resume();
        // After the restart the label still reads Qr, and confirming leads to the QR screen.
        assertEquals("Qr", texto(confirmar, R.id.tv_carrito_confirmar_metodo_pago));
        confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
        esperar(() -> shadowOf(confirmar).peekNextStartedActivity() != null);
        abrirSiguiente(confirmar, PagoQrActivity.class);
    }

    /** A card of the seed user in the replacement's state, as one saved earlier. */
    private static void tarjetaGuardada(int id, String sufijo, String mes, String anho) {
        JsonObject u = servidor.estado().usuario(1001);
        JsonArray tarjetas = Json.arreglo(u, "tarjetas");
        // ExpMes and ExpAnho are strings; 12/2030 is the valid card and 01/2020 the expired one
        // used by the tests below.
        tarjetas.add(Json.obj("CardId", id, "Email", "ana@correo.example", "NroTarjetaSufijo", sufijo, "ExpMes", mes,
                "ExpAnho", anho, "Tipo", 0, "Telefono", "70000001", "FirstName", "Ana", "LastName", "Rojas"));
        u.add("tarjetas", tarjetas);
    }

    @Test
    public void pagoConTarjetaGuardadaElegida() {
        tarjetaGuardada(7, "4242", "12", "2030");
        ActivityController<EncargoConfirmarActivity> controlador = hastaConfirmarControlado();
        EncargoConfirmarActivity confirmar = controlador.get();

        // The card method opens the saved cards; tapping one keeps it for the payment and
        // returns to the checkout, which shows it.
        confirmar.findViewById(R.id.tv_carrito_confirmar_cambiar_metodo_pago).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_metodo_online).performClick();
        // elegirLaTarjetaGuardada picks the saved card on the cards screen and brings the
        // confirmation screen back through its controller.
        MisTarjetasFragmentTest.elegirLaTarjetaGuardada(controlador);
        // The label shows the stored suffix masked, so 4242 becomes "**** 4242".
        assertEquals("**** 4242", texto(confirmar, R.id.tv_carrito_confirmar_metodo_pago));

        // The errand waits for its card payment; the app profiles the device and the saved card
        // is charged: the order is paid and the success sheet shows.
        int pedidos = servidor.estado().pedidos.size();
        confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
        // The order appears first and reaches nEstado 1 only after the charge, so the wait covers
        // both steps.
        esperar(() -> servidor.estado().pedidos.size() > pedidos
                && Json.entero(servidor.estado().pedidos.get(pedidos).getAsJsonObject(), "nEstado", 0) == 1);
        JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
        assertEquals("En linea", Json.texto(pedido, "MetodoPagoNombre", ""));
        // The payment carries card 7 and uses the order's total as its amount.
        assertEquals(7, Json.entero(Json.objeto(pedido, "pago"), "CardId", 0));
        assertEquals(Json.texto(pedido, "montototal", ""), Json.texto(Json.objeto(pedido, "pago"), "monto", ""));
        // The confirmation screen exposes the order's identificador in a public field, which must
        // match the recorded order.
        assertEquals(Json.texto(pedido, "identificador", ""), confirmar.identificador);
        CarritoConfirmarActivityTest.pedidoRegistrado();
        captura(confirmar, "encargo-tarjeta");
    }

    @Test
    public void pagoConTarjetaVencidaRechazado() {
        tarjetaGuardada(8, "1881", "01", "2020");
        // Card id, masked number and type stored in preferences make the card the current method,
        // so the confirmation screen shows it without a choice being made.
        preferencias("DatosUsuario").edit().putInt("idTarjeta", 8).putString("NroTarjeta", "**** 1881").putInt("TipoTarjeta", 0).commit();
        EncargoConfirmarActivity confirmar = hastaConfirmar();
        assertEquals("**** 1881", texto(confirmar, R.id.tv_carrito_confirmar_metodo_pago));

        int pedidos = servidor.estado().pedidos.size();
        confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
        assertEquals("Pago rechazado: la tarjeta está vencida", textoDelAviso());
        JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
        // A refused charge keeps the order with nEstado 12 and sEstado "Pago rechazado".
        assertEquals(12, Json.entero(pedido, "nEstado", -1));
        assertEquals("Pago rechazado", Json.texto(pedido, "sEstado", ""));
    }

    @Test
    public void pagoEnLaPaginaDeLaPasarela() throws Exception {
        JsonObject pagos = Json.objeto(ciudad(), "pagos");
        // With pasarelaWeb on for the first city, the card payment opens a web view; finally
        // removes the flag again.
        pagos.addProperty("pasarelaWeb", true);
        try {
            // The card comes only from preferences; the card number is typed on the gateway page
            // further down.
            preferencias("DatosUsuario").edit().putInt("idTarjeta", 7).putString("NroTarjeta", "**** 4242").putInt("TipoTarjeta", 0).commit();
            EncargoConfirmarActivity confirmar = hastaConfirmar();
            int pedidos = servidor.estado().pedidos.size();
            confirmar.findViewById(R.id.btn_encargo_confirmar_confirmar).performClick();
            // The payment dialog's web view appears once the order exists.
            esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.webviewPagoOnline) != null);
            JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("REALIZANDO PAGO #" + Json.texto(pedido, "NroPedido", ""), ((TextView) d.findViewById(R.id.txt_titulo_web_view)).getText().toString());
            String pagina = shadowOf((WebView) d.findViewById(R.id.webviewPagoOnline)).getLastLoadedUrl();
            // The page loaded is the server's /pasarela/pagar for the order's identificador.
            assertEquals(servidor.url() + "/pasarela/pagar?id=" + Json.texto(pedido, "identificador", ""), pagina);

            // The user pays on the gateway's page (the replacement's, on loopback).
            HttpClient web = HttpClient.newHttpClient();
            // A plain java.net.http client fetches the page directly from the server, outside the
            // app, and the form must name the order.
            String formulario = web.send(HttpRequest.newBuilder(URI.create(pagina)).build(), HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(formulario.contains("Pedido #" + Json.texto(pedido, "NroPedido", "")));
            // The form is posted as the page would post it: id, card number with spaces encoded as
            // +, month, four-digit year and CVV.
            String fin = web.send(HttpRequest.newBuilder(URI.create(servidor.url() + "/pasarela/fin"))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("id=" + Json.texto(pedido, "identificador", "")
                            + "&numero=4242+4242+4242+4242&mm=12&aaaa=2030&cvv=123")).build(), HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(fin.contains("Pago aprobado"));
            // The order object read earlier is checked again; its nEstado of 1 shows that the
            // server updated that same object.
            assertEquals(1, Json.entero(pedido, "nEstado", 0));
        } finally {
            // The flag is removed in finally, so a failed assertion does not leave the gateway on
            // for later tests.
            pagos.remove("pasarelaWeb");
        }
    }
}
