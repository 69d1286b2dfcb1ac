/*
 * Robolectric tests open the help screen from RubrosActivity, search and read its articles, start
 * chats and rate an agent. The public static helpers abrirAyuda, dialogoCon and chatAtendido can
 * be called from other tests; chatAtendido builds chats through the agent-side endpoints before
 * the screen is opened. Chats in servidor.estado() are emptied before each test. The one test that
 * switches on zendeskHabilitado switches it off again in a finally block, since that state
 * outlives the test. One test holds the monitor of servidor.estado() to delay answers until the
 * user has left, and another cuts the network first.
 */
package com.renrarel.yaigo.fragments.Otros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import servidor.Json;
import zendesk.messaging.MessagingActivity;

/** Help and contact centre from the home screen's Ayuda option. */
public class AyudaFragmentTest extends Anfitrion {

    /**
     * Coordinates handed to usuarioConUbicacion and usuarioConSesion; the guest test shows that
     * the first gives no session, because chatting then asks the user to sign in.
     */
    public static final double SANTA_CRUZ_LAT = -17.7833, SANTA_CRUZ_LNG = -63.1821;

    @Before
    public void sinChats() {
        // Removes from the front until the list is empty, so chats created by chatAtendido in an
        // earlier test neither reach this test's help screen nor shift chats.get(0).
        while (servidor.estado().chats.size() > 0) {
            servidor.estado().chats.remove(0);
        }
    }

    /** The home screen with its categories loaded, then its Ayuda option. */
    public static AyudaFragment abrirAyuda(RubrosActivity inicio) {
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        // The Ayuda option is tapped only after the categories list has rows, that is once the
        // home screen has loaded.
        esperar(() -> categorias.getChildCount() > 0);
        inicio.findViewById(R.id.tv_rubro_ayuda).performClick();
        esperar(() -> inicio.getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro) instanceof AyudaFragment);
        return (AyudaFragment) inicio.getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro);
    }

    /** The latest dialog on screen that holds the view, once it shows. */
    public static Dialog dialogoCon(int id) {
        // A one-slot array lets the lambda store the match. Every pass scans all shown dialogs,
        // skips dismissed ones and keeps the last match, so with two showing dialogs holding the
        // id the later one in getShownDialogs order wins; once set, the slot stays set.
        Dialog[] hallado = new Dialog[1];
        esperar(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    hallado[0] = d;
                }
            }
            return hallado[0] != null;
        });
        return hallado[0];
    }

    /** A chat of the seed user on "Pedidos" that the agent has answered (and closed, if said); answers its thread id. */
    public static int chatAtendido(boolean cerrado) {
        JsonObject cliente = Json.obj("CodigoCliente", "1001", "Nombres", "Ana", "Apellidos", "Rojas", "Correo", "ana@correo.example");
        // The event for client 1001 answers an EventoHiloId, which ties the agent's reply and the
        // optional close to the same thread.
        int hilo = comoOtraParte("/ContactCenter/Service/api/evento/registrar",
                Json.obj("TipoAtencionId", 1, "CiudadId", 1, "cliente", cliente)).getAsJsonObject().get("EventoHiloId").getAsInt();
        comoOtraParte("/ContactCenter/Service/api/colaborador/responder", Json.obj("EventoHiloId", hilo, "Texto", "Ya llegó tu pedido"));
        if (cerrado) {
            comoOtraParte("/ContactCenter/Service/api/colaborador/cerrar", Json.obj("EventoHiloId", hilo, "Resuelto", true));
        }
        return hilo;
    }

    private static void buscar(AyudaFragment ayuda, String texto, RecyclerView articulos) {
        ((EditText) ayuda.getView().findViewById(R.id.et_ayuda_buscar)).setText(texto);
        // Waits for exactly one row whose description contains the text, ignoring case, so "sigo"
        // and "QR" each narrow the list to a single article.
        esperar(() -> articulos.getChildCount() == 1 && ((TextView) articulos.getChildAt(0)
                .findViewById(R.id.tv_card_ayuda_detalle_descripcion)).getText().toString().toLowerCase().contains(texto.toLowerCase()));
    }

    @Test
    public void leeUnArticuloDeTextoYUnoDeImagenes() {
        usuarioConUbicacion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        AyudaFragment ayuda = abrirAyuda(Robolectric.buildActivity(RubrosActivity.class).setup().get());
        RecyclerView articulos = ayuda.getView().findViewById(R.id.rcAyuda);
        // Five articles show before any search.
        esperar(() -> articulos.getAdapter().getItemCount() == 5);

        buscar(ayuda, "sigo", articulos);
        articulos.getChildAt(0).findViewById(R.id.rll_card_ayuda).performClick();
        // A text article opens a dialog with a paragraph list, while an image article opens one
        // with a pager; that is how the two kinds are told apart below.
        Dialog texto = dialogoCon(R.id.rc_ayuda_texto);
        RecyclerView parrafos = texto.findViewById(R.id.rc_ayuda_texto);
        esperar(() -> parrafos.getChildCount() == 1);
        assertTrue(((TextView) parrafos.getChildAt(0).findViewById(R.id.txt_descripcion_ayuda)).getText().toString()
                .startsWith("En Inicio verás tu pedido en curso"));
        texto.findViewById(R.id.bt_ayuda_atras).performClick();

        ((EditText) ayuda.getView().findViewById(R.id.et_ayuda_buscar)).setText("");
        // Clearing the search brings back all five articles before the second search, which shows
        // that the filter can be undone.
        esperar(() -> articulos.getAdapter().getItemCount() == 5);
        buscar(ayuda, "QR", articulos);
        articulos.getChildAt(0).findViewById(R.id.rll_card_ayuda).performClick();
        Dialog imagenes = dialogoCon(R.id.pager_ayuda);
        assertEquals(View.VISIBLE, imagenes.findViewById(R.id.rll_carousel_ayuda).getVisibility());
        assertEquals("¿Cómo pago con QR?", ((TextView) imagenes.findViewById(R.id.txt_titulo_ayuda)).getText().toString());
        assertEquals(2, ((ViewPager) imagenes.findViewById(R.id.pager_ayuda)).getAdapter().getCount());
        captura(ayuda.requireActivity(), "ayuda-articulo-imagenes");
    }

    @Test
    public void laAyudaSigueTrasGirarElTelefono() {
        usuarioConUbicacion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        ActivityController<RubrosActivity> inicio = Robolectric.buildActivity(RubrosActivity.class).setup();
        abrirAyuda(inicio.get());
        // recreate() destroys and rebuilds the activity, so the fragment is looked up again on the
        // new instance from inicio.get(); the old reference would point at the destroyed one.
        inicio.recreate();
        AyudaFragment ayuda = (AyudaFragment) inicio.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro);
        RecyclerView articulos = ayuda.getView().findViewById(R.id.rcAyuda);
        esperar(() -> articulos.getAdapter().getItemCount() == 5);
    }

    /** Back out of the help before its chats arrive: the late answers are dropped and the home screen stays. */
    @Test
    public void atrasAntesDeQueLleguenLosChats() {
        usuarioConSesion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        // One closed and one open chat give the help screen chat requests to make, and their
        // answers are the ones held below.
        chatAtendido(true);
        chatAtendido(false);
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0);
        // The replacement holds its answers while the user goes in and back out.
        synchronized (servidor.estado()) {
            inicio.findViewById(R.id.tv_rubro_ayuda).performClick();
            // The back button being present stands for the help screen being shown, and its
            // absence for the screen being gone.
            esperar(() -> inicio.findViewById(R.id.bt_ayuda_atras) != null);
            inicio.findViewById(R.id.bt_ayuda_atras).performClick();
            esperar(() -> inicio.findViewById(R.id.bt_ayuda_atras) == null);
        }
        dejarPasar(1500);
        // The categories container being visible means the home screen is still on show after the
        // late answers.
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.ll_contenedor_rubros).getVisibility());
    }

    /** The network drops and the user backs out of the help before its list fails: the failure is dropped and the home screen stays. */
    @Test
    public void sinRedAtrasAntesDeQueFalleLaAyuda() throws IOException {
        usuarioConSesion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        // Also waits for the in-progress order banner to be hidden, so the home screen has settled
        // before the network is cut.
        esperar(() -> categorias.getChildCount() > 0 && inicio.findViewById(R.id.main_pedido_encurso).getVisibility() == View.GONE);
        sinRed();
        // In and back out before the main looper runs again, so the failure comes after.
        inicio.findViewById(R.id.tv_rubro_ayuda).performClick();
        // executePendingTransactions runs the fragment transaction at once, so the help's back
        // button exists for the next lookup without the looper running.
        inicio.getSupportFragmentManager().executePendingTransactions();
        inicio.findViewById(R.id.bt_ayuda_atras).performClick();
        inicio.getSupportFragmentManager().executePendingTransactions();
        dejarPasar(1500);
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.ll_contenedor_rubros).getVisibility());
    }

    @Test
    public void unInvitadoDebeIniciarSesionParaChatear() {
        usuarioConUbicacion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        AyudaFragment ayuda = abrirAyuda(Robolectric.buildActivity(RubrosActivity.class).setup().get());

        ayuda.getView().findViewById(R.id.ll_ayuda_chat_new).performClick();
        // A guest, set up with usuarioConUbicacion only, gets a sign-in message instead of a chat.
        TextView aviso = dialogoCon(R.id.message).findViewById(R.id.message);
        assertEquals("Para poder usar el chat, inicia sesión por favor.", aviso.getText().toString());
    }

    @Test
    public void conZendeskHabilitadoElChatAbreZendesk() {
        usuarioConSesion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        servidor.estado().contactCenter.addProperty("zendeskHabilitado", true);
        // Cleared first so that the assertion below reflects this click and not a value left by an
        // earlier test.
        MessagingActivity.lastToolbarTitle = null;
        try {
            AyudaFragment ayuda = abrirAyuda(Robolectric.buildActivity(RubrosActivity.class).setup().get());
            View nuevo = ayuda.getView().findViewById(R.id.ll_ayuda_chat_new);
            // The new-chat option is tapped only once it is visible.
            esperar(() -> nuevo.getVisibility() == View.VISIBLE);

            nuevo.performClick();
            assertEquals("Contact Center", MessagingActivity.lastToolbarTitle);
        } finally {
            // Reset even when the test fails, because the contact-centre settings live in
            // servidor.estado() and would otherwise reach later tests.
            servidor.estado().contactCenter.addProperty("zendeskHabilitado", false);
        }
    }

    @Test
    public void calificaUnaVezAlAgenteDelChatCerrado() {
        usuarioConSesion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        chatAtendido(true);
        abrirAyuda(Robolectric.buildActivity(RubrosActivity.class).setup().get());

        // A closed chat makes the rating sheet appear on its own when the help opens, with the
        // agent's name taken from the server state.
        Dialog hoja = dialogoCon(R.id.srb_alert_opinion_pedido);
        assertEquals("Lucía Suárez", ((TextView) hoja.findViewById(R.id.tv_alert_opnion_pedido)).getText().toString());
        hoja.findViewById(R.id.btn_alert_opinion_calificar).performClick();
        TextView aviso = dialogoCon(R.id.message).findViewById(R.id.message);
        // Rating with zero stars shows this message and leaves the sheet open.
        assertEquals("Elige de 1 a 5 estrellas para calificar", aviso.getText().toString());
        assertTrue(hoja.isShowing());

        SimpleRatingBar estrellas = hoja.findViewById(R.id.srb_alert_opinion_pedido);
        long t = SystemClock.uptimeMillis();
        // A touch ending at x = width - 1, y = 1 lands at the right end of the bar, which gives
        // the highest rating; the assertion below expects 5.
        estrellas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, estrellas.getWidth() - 1, 1, 0));
        ((EditText) hoja.findViewById(R.id.et_alert_opinion_comentario)).setText("Muy amable");
        hoja.findViewById(R.id.btn_alert_opinion_calificar).performClick();
        esperar(() -> !hoja.isShowing());

        assertEquals("Gracias por tu calificación!", ShadowToast.getTextOfLatestToast());
        // Index 0 is the only chat, since the list was emptied before the test and chatAtendido
        // ran once.
        JsonObject calificacion = servidor.estado().chats.get(0).getAsJsonObject().getAsJsonObject("calificacion");
        assertEquals(5, calificacion.get("puntuacion").getAsInt());
        assertEquals("Muy amable", calificacion.get("comentario").getAsString());
    }
}
