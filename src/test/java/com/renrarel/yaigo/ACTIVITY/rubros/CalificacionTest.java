/*
 * Checks the rating sheet the home screen shows for the last delivered order. The order is
 * created, accepted and delivered before the home screen opens. Stars are set with real touch
 * events, a submit without a service rating is refused, and a full submit stores exactly three
 * ratings for the order. A second home screen opened after that must not show the sheet again.
 */
package com.renrarel.yaigo.ACTIVITY.rubros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import servidor.Pedidos;

/** Rating the last delivered order from the home screen. */
public class CalificacionTest extends Anfitrion {

    private static final double CASA_LAT = -17.7833, CASA_LNG = -63.1821;

    /** Touches the n-th star of the bar, as a finger would. */
    private static void estrellas(View barra, int n) {
        // Touches the center of the n-th of five equal-width stars: with a width of 500 and n = 4,
        // x is 3.5 × 100 = 350; down and up share one time and point, a single tap.
        float x = (n - 0.5f) * barra.getWidth() / 5;
        long t = SystemClock.uptimeMillis();
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, barra.getHeight() / 2f, 0));
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, barra.getHeight() / 2f, 0));
    }

    private static String texto(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void ultimoPedidoSeCalificaUnaVezYNoSeVuelveAPedir() {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        JsonObject pedido;
        synchronized (servidor.estado()) {
            pedido = Pedidos.nuevo(servidor.estado(), usuario.get("idPersona").getAsInt(), 11, Pedidos.DELIVERY, CASA_LAT, CASA_LNG, "Mi casa", 101, 1);
        }
        int id = pedido.get("idPedido").getAsInt();
        actuar("comercio/aceptarpedido", "idPedido", id);
        // The order must be delivered before the home screen starts, since that screen decides on
        // start whether to ask for a rating.
        entregar(pedido, 501);

        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        esperar(() -> inicio.dialogCalificacion.isShowing());
        Dialog hoja = inicio.dialogCalificacion;
        assertEquals("Pollos El Buen Sabor", texto(hoja, R.id.tv_alert_opnion_pedido));
        assertEquals("Carlos", texto(hoja, R.id.tv_alert_opnion_envio));
        captura(inicio, "inicio-calificacion");

        // Without stars for the service the replacement refuses it and the sheet stays.
        estrellas(hoja.findViewById(R.id.srb_alert_opinion_pedido), 5);
        estrellas(hoja.findViewById(R.id.srb_alert_opinion_envio), 4);
        hoja.findViewById(R.id.btn_alert_opinion_calificar).performClick();
        // Only product and delivery are rated, so the submit is refused with the notice and the
        // sheet stays open.
        assertEquals("Califica con 1 a 5 estrellas", textoDelAviso());
        assertTrue(hoja.isShowing());

        estrellas(hoja.findViewById(R.id.srb_alert_opinion_servicio), 5);
        hoja.findViewById(R.id.btn_alert_opinion_calificar).performClick();
        esperar(() -> !hoja.isShowing());
        assertEquals("Gracias por tu calificación!", ShadowToast.getTextOfLatestToast());
        int guardadas = 0;
        for (JsonElement c : servidor.estado().calificaciones) {
            // Counts stored ratings whose numeroPedido equals this order id as a string; three are
            // expected, one each for product, delivery and service.
            guardadas += c.getAsJsonObject().get("numeroPedido").getAsString().equals(String.valueOf(id)) ? 1 : 0;
        }
        assertEquals(3, guardadas);

        // Back on the home screen the sheet is not asked for again.
        RubrosActivity otra = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = otra.findViewById(R.id.recycler_imagen);
        // The stored NroLastPedido matching the id shows this home screen has already checked the
        // last order.
        esperar(() -> categorias.getChildCount() > 0 && String.valueOf(id).equals(preferencias("DatosUsuario").getString("NroLastPedido", "")));
        // One more second on the main looper gives a delayed sheet time to appear before asserting
        // it did not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(otra.dialogCalificacion.isShowing());
    }
}
