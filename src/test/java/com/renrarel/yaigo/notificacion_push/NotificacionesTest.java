/*
 * Tests the app's two push services under Robolectric by calling their onMessageReceived directly
 * with a backend-shaped data map or a CleverTap bundle. Posted notifications are then read back
 * from the shadow NotificationManager. tocar fakes a tap by starting the activity saved in the
 * notification's PendingIntent and following on to MenuPrincipal. Each test checks what the
 * receipt or the tap produced: a dialog, a started activity, a broadcast or a global value. Every
 * test first sets up a user with a saved location at LAT, LNG.
 */
package com.renrarel.yaigo.notificacion_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.ContactCenter.ChatContactCenterActivity;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest;
import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import servidor.Comercios;

/** The backend's pushes (FCM or HMS) become notifications whose tap shows their content. */
public class NotificacionesTest extends Anfitrion {

    /**
     * Coordinates of the saved location that every test gives its user.
     */
    private static final double LAT = -17.7833, LNG = -63.1821;

    /** A push of the backend: title, alert, image, kind and content id. */
    private static Map<String, String> push(int tipo, int idContenido, String titulo, String texto) {
        // tipo and idContenido go in as strings because both the FCM data map and the copied
        // Bundle entries hold only String values; the image field is left empty.
        return Map.of("title", titulo, "alert", texto, "ulrimg", "", "tipo", String.valueOf(tipo), "idContenido", String.valueOf(idContenido));
    }

    private static List<Notification> notificaciones() {
        // Robolectric's shadow returns every notification posted so far in the test, so get(0) is
        // the first one posted.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: its screen starts, and the welcome screen hands it on to the main menu. */
    @SuppressWarnings("unchecked")
    private static MenuPrincipal tocar(Notification notificacion) throws ClassNotFoundException {
        // The shadow PendingIntent keeps the Intent it was built from, so the test can read the
        // tap's target without firing it.
        Intent toque = shadowOf(notificacion.contentIntent).getSavedIntent();
        // The unchecked cast is why tocar suppresses the warning.
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(toque.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, with the tap's intent as its
        // launch intent.
        Activity abierta = Robolectric.buildActivity(clase, toque).setup().get();
        // When the tap opens some other screen first, abrirSiguiente follows what it starts until
        // it reaches MenuPrincipal.
        return abierta instanceof MenuPrincipal ? (MenuPrincipal) abierta : abrirSiguiente(abierta, MenuPrincipal.class);
    }

    @Test
    public void unAvisoSeMuestraAlTocarSuNotificacion() throws Exception {
        usuarioConUbicacion(LAT, LNG, "Mi casa");
        // create() runs the service's onCreate so that onMessageReceived can be called on a ready
        // instance.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The builder's argument only sets the destination address; the data map is what the
        // service reads.
        fcm.onMessageReceived(new RemoteMessage.Builder("yaigo@fcm.googleapis.com")
                .setData(push(16, 0, "Yaigo", "Hoy el envío es gratis")).build());

        Notification n = notificaciones().get(0);
        assertEquals("Yaigo", n.extras.getString(Notification.EXTRA_TITLE));
        // Receiving the push must also send the refresh_pedido_encurso broadcast, before any tap.
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "refresh_pedido_encurso".equals(i.getAction())));

        tocar(n);
        assertEquals("Hoy el envío es gratis", textoDelAviso());
    }

    @Test
    public void unaNovedadDeComercioAbreSuProductoYUnMensajeDelChatAbreElChat() throws Exception {
        usuarioConUbicacion(LAT, LNG, "Mi casa");
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Using the fake backend's second notification keeps the push's kind, id, title and detail
        // in step with what that backend serves on the tap.
        JsonObject novedad = servidor.estado().notificaciones.get(1).getAsJsonObject();
        fcm.onMessageReceived(new RemoteMessage.Builder("yaigo@fcm.googleapis.com").setData(push(novedad.get("tipo").getAsInt(),
                novedad.get("id").getAsInt(), novedad.get("titulo").getAsString(), novedad.get("detalle").getAsString())).build());
        // The content id 77 of this kind-1006 push is expected back as the chat's EventoId.
        fcm.onMessageReceived(new RemoteMessage.Builder("yaigo@fcm.googleapis.com").setData(push(1006, 77, "Lucía", "Hola, ¿en qué te ayudo?")).build());

        // The older of the two notifications opens its own content.
        tocar(notificaciones().stream()
                .filter(n -> novedad.get("titulo").getAsString().equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get());
        // The product dialog only appears after the tap's work completes, so the test polls for
        // its name view instead of asserting at once.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogo_producto_nombre_producto) != null);
        assertEquals("Alitas picantes x6",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogo_producto_nombre_producto)).getText().toString());

        MenuPrincipal menu = tocar(notificaciones().stream()
                .filter(n -> "Lucía".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get());
        // The chat is not the tap's target: MenuPrincipal starts it, so it is read from the menu's
        // started activities.
        Intent chat = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChatContactCenterActivity.class.getName(), chat.getComponent().getClassName());
        // The default 0 would fail this check if the extra were missing.
        assertEquals(77, chat.getIntExtra("EventoId", 0));
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "message_chat".equals(i.getAction())));
    }

    @Test
    public void unaCampanaDeCleverTapAbreSuEnlace() throws Exception {
        usuarioConUbicacion(LAT, LNG, "Mi casa");
        HuaweiPushService hms = Robolectric.buildService(HuaweiPushService.class).create().get();
        Bundle datos = new Bundle();
        datos.putString("wzrk_pn", "true");
        datos.putString("nt", "Pollos El Buen Sabor");
        datos.putString("nm", "Tu combo favorito te espera");
        datos.putString("wzrk_dl", Comercios.enlace("comercio", "1"));
        // These keys make a CleverTap-style push; wzrk_dl holds the link built by Comercios.enlace
        // for comercio 1.
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage(datos));

        MenuPrincipal menu = tocar(notificaciones().get(0));
        // The store screen fills its product list asynchronously, so the test waits for at least
        // one row.
        esperar(() -> TiendaActivityTest.productos(menu) != null && TiendaActivityTest.productos(menu).getChildCount() > 0);
        assertEquals(11, PasoDeParametros.SUCURSALID);

        // A backend push that follows on the same service carries no link.
        Bundle pago = new Bundle();
        // Copies each entry of the backend push into the Bundle, giving it the same shape as the
        // FCM data map.
        push(22, 0, "Pago recibido", "Tu pago por QR fue confirmado").forEach(pago::putString);
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage(pago));
        Notification siguiente = notificaciones().stream()
                .filter(n -> "Pago recibido".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // An empty data extra shows that the earlier campaign's link did not carry over to this
        // notification.
        assertEquals("", shadowOf(siguiente.contentIntent).getSavedIntent().getStringExtra("data"));
    }

    @Test
    public void unPagoQrConfirmadoVaciaElCarritoDelInicioYSuToqueAbreLaAppSinAviso() throws Exception {
        usuarioConUbicacion(LAT, LNG, "Mi casa");
        // Starting the cart at 2 makes the later reset to 0 observable.
        VariablesCarrito.CANTIDAD = 2;
        // The start screen is opened before the push so that it is already running when the push
        // arrives.
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        HuaweiPushService hms = Robolectric.buildService(HuaweiPushService.class).create().get();
        Bundle datos = new Bundle();
        push(22, 0, "Pago recibido", "Tu pago por QR fue confirmado").forEach(datos::putString);
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage(datos));

        esperar(() -> VariablesCarrito.CANTIDAD == 0);
        assertTrue(preferencias("DatosUsuario").getBoolean("resetCarritoPagoQr", false));
        // Exactly one notification means the payment push posted once and nothing else was posted.
        assertEquals(1, notificaciones().size());
        // The start screen is closed so that the tap opens the app afresh.
        inicio.finish();

        // The push carries no link: its tap opens the app without the link error alert.
        tocar(notificaciones().get(0));
        // Running the main looper's pending work gives any alert that the tap would raise the
        // chance to show.
        shadowOf(Looper.getMainLooper()).idle();
        // The link error alert is recognised by its R.id.message view; no shown dialog may contain
        // one.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.message) != null));
    }
}
