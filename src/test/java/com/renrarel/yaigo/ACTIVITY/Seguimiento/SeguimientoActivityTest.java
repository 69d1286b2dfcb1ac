/*
 * Drives the order-tracking screens end to end under Robolectric, moving each order through store
 * and driver actions with actuar and waiting for the screens' own polling to show every new state.
 * Each test adds an order to the shared servidor.estado() while holding its monitor, opens the
 * home screen, then reaches a tracking screen through abrir so the screen is recorded in abiertas.
 * The @Before grants location and enables GPS before any screen starts. The @After backs out of
 * every recorded screen and keeps draining the main looper, so answers still in flight are
 * delivered before the test ends. The three tests cover a delivery followed from the home panel, a
 * pickup finished at the branch only once, and an errand followed from its detail.
 */
package com.renrarel.yaigo.ACTIVITY.Seguimiento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.model.Marker;
import com.renrarel.yaigo.ACTIVITY.Detalles.DetallePedidoActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servidor.Pedidos;

/** Following an order on the tracking screens while the store and the driver move it on. */
public class SeguimientoActivityTest extends Anfitrion {

    /**
     * The customer's home point, used to create the signed-in customer and as each order's
     * destination, so routes and markers come from the same coordinates.
     */
    private static final double CASA_LAT = -17.7833, CASA_LNG = -63.1821;

    @Before
    public void ubicacionPermitida() {
        // Runs before every test, so any screen opened later finds both location permissions
        // granted and the GPS provider reported as enabled.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The tracking screens opened by a test: they poll on timers of their own until they are left. */
    private final List<Activity> abiertas = new ArrayList<>();

    private <T extends Activity> T abrir(Activity anterior, Class<T> clase) {
        T activity = abrirSiguiente(anterior, clase);
        abiertas.add(activity);
        return activity;
    }

    /** The user leaves the tracking screens (which stops their polling), and their last answers arrive. */
    @After
    public void salirDelSeguimiento() {
        abiertas.forEach(Activity::onBackPressed);
        // Backing out comes first so the timers stop. The loop then runs for a fixed 1.5 s with no
        // early exit: each pass moves the main looper 100 ms and sleeps 20 ms of real time so
        // answers from other threads can post.
        long fin = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An order placed by the user at the branch, as checkout stores it. */
    private static JsonObject pedido(JsonObject usuario, int idSucursal, int clase) {
        synchronized (servidor.estado()) {
            // Holding the state's monitor keeps the new order from interleaving with other access
            // to the same object; the customer id comes from the session user, the destination is
            // the home point, and the remaining arguments are passed as given.
            return Pedidos.nuevo(servidor.estado(), usuario.get("idPersona").getAsInt(), idSucursal, clase, CASA_LAT, CASA_LNG, "Mi casa", 101, 2);
        }
    }

    /** The screens poll every 5 or 8 seconds on a timer of their own: waits for the next answers. */
    private static void esperarSondeo(BooleanSupplier condicion) {
        // 25 s spans several 5 or 8 s poll cycles. The condition is tested before the first pass,
        // so one that already holds returns at once; each pass advances the looper clock 100 ms so
        // scheduled timers fire, then sleeps 20 ms for network replies.
        long fin = System.currentTimeMillis() + 25_000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("La pantalla de seguimiento no mostró lo esperado a tiempo");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static HuaweiMap mapa(Activity activity, int contenedor) {
        HuaweiMap[] mapa = new HuaweiMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(contenedor)).getMapAsync(m -> mapa[0] = m);
        esperar(() -> mapa[0] != null);
        return mapa[0];
    }

    private static boolean hayMarcadorEn(HuaweiMap mapa, JsonArray punto) {
        for (Marker m : mapa.getMarkers()) {
            // Matches when a marker lies within 1e-5 degrees of the [lat, lng] pair on both axes:
            // a marker at -17.783305 against -17.7833 differs by 5e-6 and matches, while -17.78332
            // differs by 2e-5 and does not. An empty map gives false.
            if (Math.abs(m.getPosition().latitude - punto.get(0).getAsDouble()) < 1e-5
                    && Math.abs(m.getPosition().longitude - punto.get(1).getAsDouble()) < 1e-5) {
                return true;
            }
        }
        return false;
    }

    private static String texto(Activity activity, int id) {
        // The view must exist and be a TextView; a missing id throws instead of returning text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void entregaSeSigueDesdeElPanelDelInicioHastaQueLlega() {
        JsonObject pedido = pedido(clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa"), 11, Pedidos.DELIVERY);
        int id = pedido.get("idPedido").getAsInt();
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        // The null check is needed because the in-progress panel may not be inflated yet; its
        // number text must end with "#" and the order id.
        esperar(() -> inicio.findViewById(R.id.tv_encurso_nro) != null && texto(inicio, R.id.tv_encurso_nro).endsWith("#" + id));
        inicio.findViewById(R.id.btn_encurso_ver_mas).performClick();
        SeguimientoActivity seguimiento = abrir(inicio, SeguimientoActivity.class);
        HuaweiMap mapa = mapa(seguimiento, R.id.mapContainer_seguimiento);

        // Received: the route from the customer to the branch is drawn, no driver yet.
        esperarSondeo(() -> mapa.getPolylines().size() == 1);
        // The driver detail block stays hidden while no driver is assigned.
        assertEquals(View.GONE, seguimiento.findViewById(R.id.llseguimiento_detalle).getVisibility());
        String codigo = texto(seguimiento, R.id.tv_seguimiento_codigo);
        // The code shown to the customer must be the order's completion code; it is kept to hand
        // over at delivery.
        assertEquals(pedido.get("codigoFinalizacion").getAsString(), codigo);

        // The store accepts it, a driver takes it and leaves the branch: on its way, his name and position.
        actuar("comercio/aceptarpedido", "idPedido", id);
        actuar("conductor/asignarpedido", "idPedido", id, "idConductor", 501);
        actuar("conductor/recogerpedido", "idPedido", id);
        // Route points read from the order object as created; after pickup the driver's marker is
        // expected on point 0.
        JsonArray ruta = pedido.getAsJsonArray("ruta");
        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_estado).equals("Pedido en camino") && hayMarcadorEn(mapa, ruta.get(0).getAsJsonArray()));
        assertEquals("Carlos", texto(seguimiento, R.id.tv_seguimiento_nombre_conductor));
        assertEquals(View.VISIBLE, seguimiento.findViewById(R.id.llseguimiento_detalle).getVisibility());
        captura(seguimiento, "seguimiento-en-camino");

        // He moves along the route: the map follows him.
        actuar("conductor/avanzar", "idConductor", 501);
        esperarSondeo(() -> hayMarcadorEn(mapa, ruta.get(1).getAsJsonArray()));

        seguimiento.findViewById(R.id.tv_seguimienti_chatear).performClick();
        // Only the next started activity is checked, and its data URI must be the chat link.
        Intent chat = shadowOf(seguimiento).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=70011223", chat.getData().toString());

        // At the door he hands it over with the code the screen shows to the customer.
        for (int i = 1; i < ruta.size() - 1; i++) {
            // The earlier avanzar left the driver on point 1; this loop runs size minus 2 more
            // times, so with 5 points it runs for i = 1, 2, 3 and ends on point 4, the last.
            actuar("conductor/avanzar", "idConductor", 501);
        }
        // The code read from the screen is the one handed over, so delivery only passes if the
        // displayed code is the one the server expects.
        actuar("conductor/entregarpedido", "idPedido", id, "codigo", codigo);
        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_estado).equals("Tu pedido ha sido entregado"));
        // Once delivered, the map is hidden and the screen marks itself finished.
        assertEquals(View.GONE, seguimiento.findViewById(R.id.mapContainer_seguimiento).getVisibility());
        assertTrue(seguimiento.isFinalizado);
    }

    /** The first card of the order history's list, once it shows. */
    private static View tarjeta(Activity activity) {
        // Waits for the list to be visible with at least one laid-out row, then returns row 0, the
        // first card.
        esperar(() -> {
            RecyclerView lista = activity.findViewById(R.id.rv_pedidos);
            return lista != null && lista.getVisibility() == View.VISIBLE && lista.getChildCount() > 0;
        });
        return ((RecyclerView) activity.findViewById(R.id.rv_pedidos)).getChildAt(0);
    }

    @Test
    public void recogerEnElComercioSeFinalizaUnaSolaVez() {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        JsonObject pedido = pedido(usuario, 21, Pedidos.RECOGER);
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        // Categories loading shows the home screen is ready before the orders tab is tapped.
        esperar(() -> categorias.getChildCount() > 0);
        inicio.findViewById(R.id.tv_rubro_pedido).performClick();
        View tarjeta = tarjeta(inicio);
        // As checkout leaves it after a first order: the referral invitation is due.
        preferencias("DatosUsuario").edit().putBoolean("showModalReferido", true).commit();
        // The preference is set before tracking opens, so the screen reads it on start.
        tarjeta.findViewById(R.id.btn_card_pedido_seguimiento).performClick();
        SeguimientoReservaActivity reserva = abrir(inicio, SeguimientoReservaActivity.class);

        // The referral sheet shows once, and shares the user's invitation.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog referido = ShadowDialog.getLatestDialog();
        // The sheet's title must be the title of the first referral campaign in the server state.
        assertEquals(servidor.estado().campanasReferido.get(0).getAsJsonObject().get("titulo").getAsString(),
                ((TextView) referido.findViewById(R.id.tv_dialog_data_generic_title)).getText().toString());
        // The default here is true, so the assertion only passes if the screen stored false
        // explicitly when showing the sheet.
        assertFalse(preferencias("DatosUsuario").getBoolean("showModalReferido", true));
        referido.findViewById(R.id.btn_dialog_data_generic_ok).performClick();
        // Sharing goes through a chooser; the text check is made on the inner intent it wraps.
        Intent compartir = shadowOf(reserva).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, compartir.getAction());
        assertTrue(((Intent) compartir.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Bs 15"));
        referido.findViewById(R.id.img_dialog_data_generic_cerrar).performClick();

        // The pickup screen only reads Pedido recibido once a poll has answered.
        esperarSondeo(() -> texto(reserva, R.id.tv_seguimiento_estado).equals("Pedido recibido"));
        JsonObject sucursal = servidor.estado().sucursal(21);
        assertEquals(sucursal.get("direccion").getAsString(), texto(reserva, R.id.tv_seguimiento_direccion));
        reserva.findViewById(R.id.btn_seguimiento_reserva_waze).performClick();
        // The Waze link joins the branch's lat and lng with Java's double formatting, so the
        // expected string is built the same way.
        assertEquals("https://waze.com/ul?ll=" + sucursal.get("lat").getAsDouble() + "," + sucursal.get("lng").getAsDouble(),
                shadowOf(reserva).getNextStartedActivity().getData().toString());
        reserva.findViewById(R.id.btn_seguimiento_finalizar).performClick();
        assertTrue(aceptarAviso().contains("finalizado"));
        // The order's state is read back from the object returned at creation and must be
        // delivered after finishing.
        assertEquals(Pedidos.ENTREGADO, pedido.get("nEstado").getAsInt());
        RubrosActivity vuelta = abrirSiguiente(reserva, RubrosActivity.class);

        // From the completed orders it can be opened again, but not finished twice.
        vuelta.findViewById(R.id.tv_rubro_pedido).performClick();
        // Once the in-progress tab has loaded (now empty), as its late answer would hide the other tab's list.
        esperar(() -> vuelta.findViewById(R.id.ll_pedidos_sin_pedido) != null
                && vuelta.findViewById(R.id.ll_pedidos_sin_pedido).getVisibility() == View.VISIBLE);
        vuelta.findViewById(R.id.btn_pedidos_completadas).performClick();
        tarjeta(vuelta).findViewById(R.id.btn_card_pedido_seguimiento).performClick();
        SeguimientoReservaActivity otra = abrir(vuelta, SeguimientoReservaActivity.class);
        // Waits until the reopened screen has stored this order's id in the shared
        // PasoDeParametros.idSolicitud before tapping finish.
        esperar(() -> PasoDeParametros.idSolicitud == pedido.get("idPedido").getAsInt());
        otra.findViewById(R.id.btn_seguimiento_finalizar).performClick();
        // A second finish on the same order gives the already-finished notice instead of changing
        // it again.
        assertEquals("Este pedido ya fue finalizado", textoDelAviso());
    }

    @Test
    public void encargoSeSigueDesdeSuDetalle() {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        JsonObject encargo;
        synchronized (servidor.estado()) {
            // An errand has its own pickup point and address; the destination is the customer's
            // home.
            encargo = Pedidos.encargo(servidor.estado(), usuario.get("idPersona").getAsInt(), -17.7712, -63.1956, "Av. San Martín 455",
                    CASA_LAT, CASA_LNG, "Mi casa");
        }
        int id = encargo.get("idPedido").getAsInt();
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        inicio.findViewById(R.id.tv_rubro_pedido).performClick();
        tarjeta(inicio).findViewById(R.id.btn_card_pedido_ver_detalle).performClick();
        DetallePedidoActivity detalle = abrirSiguiente(inicio, DetallePedidoActivity.class);
        // The detail shows the errand's destination label in the store field.
        esperar(() -> texto(detalle, R.id.tv_detalle_pedido_comercio).equals("Mi casa"));
        detalle.findViewById(R.id.btn_detalle_pedido_seguimiento).performClick();
        SeguimientoEncargoActivity seguimiento = abrir(detalle, SeguimientoEncargoActivity.class);

        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_estado).equals("Encargo recibido"));
        actuar("conductor/asignarpedido", "idPedido", id, "idConductor", 502);
        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_descripcion).equals("El conductor esta de ida a recoger tu encargo"));
        assertEquals("Ana", texto(seguimiento, R.id.tv_seguimiento_nombre_conductor));
        actuar("conductor/recogerpedido", "idPedido", id);
        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_descripcion).equals("Tu encargo se encuentra en camino"));
        // No advance happened before this loop, so it runs size minus 1 times: with 4 points it
        // moves the driver from point 0 to point 3, the last.
        for (int i = 1; i < encargo.getAsJsonArray("ruta").size(); i++) {
            actuar("conductor/avanzar", "idConductor", 502);
        }
        // Delivery uses the code currently shown on the errand screen.
        actuar("conductor/entregarpedido", "idPedido", id, "codigo", texto(seguimiento, R.id.tv_seguimiento_codigo));
        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_estado).equals("Tu encargo ha sido entregado"));
    }
}
