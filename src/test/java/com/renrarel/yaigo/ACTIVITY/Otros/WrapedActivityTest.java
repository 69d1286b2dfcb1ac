/*
 * Drives the yearly summary end to end against the in-process server state. It seeds a customer's
 * orders for the current year, runs one more through store acceptance and delivery, signs the
 * customer in and lets the home screen open the summary by itself. It then checks the order count,
 * the top store and the minutes. It shares the summary as a PNG through the app's file provider,
 * and reopens the saved copy from the profile icon.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.LocalDateTime;

import servidor.Json;
import servidor.Pedidos;

/** The yearly summary: shown once from the home screen, and shared as an image. */
public class WrapedActivityTest extends Anfitrion {

    /**
     * Appends an order straight into the server state. Dates get the current year prefixed so they
     * fall inside the summary's year. The branch id is derived from the company, so company 2
     * gives branch 21.
     */
    private static void pedido(int idPersona, int idPedido, int idEmpresa, int nEstado, String desde, String hasta) {
        String anio = LocalDate.now().getYear() + "-";
        servidor.estado().pedidos.add(Json.obj("idPedido", idPedido, "NroPedido", "YG-" + idPedido, "usuarioId", idPersona,
                "nEstado", nEstado, "idEmpresa", idEmpresa, "idSucursal", idEmpresa * 10 + 1, "calificado", true,
                "fechacreacion", anio + desde, "fechaentrega", anio + hasta));
    }

    private static String texto(WrapedActivity w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    @Test
    public void elInicioMuestraUnaVezElResumenDelAnioYSeComparteComoImagen() {
        cuentaDe(4401);
        pedido(4401, 440101, 1, 5, "01-10T12:00:00", "01-10T12:40:00");
        pedido(4401, 440102, 2, 5, "02-14T20:00:00", "02-14T20:50:00");
        pedido(4401, 440104, 2, 7, "03-04T13:00:00", "03-04T13:30:00");
        // One more, placed an hour and a half ago, goes the whole way through the store and the driver.
        JsonObject entregado;
        // The order is created and back-dated under the state's lock, so other code locking the
        // same object never sees it half-built. The creation time goes 90 minutes back with
        // nanoseconds dropped, matching the seconds format of the seeded dates.
        synchronized (servidor.estado()) {
            entregado = Pedidos.nuevo(servidor.estado(), 4401, 11, Pedidos.DELIVERY, -17.7833, -63.1821, "Mi casa", 101, 1);
            entregado.addProperty("fechacreacion", LocalDateTime.now().minusMinutes(90).withNano(0).toString());
            entregado.addProperty("calificado", true);
        }
        int id = entregado.get("idPedido").getAsInt();
        // The store accepts the order through its own call, and entregar then completes it with
        // driver 501.
        actuar("comercio/aceptarpedido", "idPedido", id);
        entregar(entregado, 501);
        usuarioConSesion(4401, -17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        // The home screen starts the summary on its own, so the test waits for a started activity
        // before taking it.
        esperar(() -> shadowOf(inicio).peekNextStartedActivity() != null);
        WrapedActivity resumen = abrirSiguiente(inicio, WrapedActivity.class);
        // The summary fills in asynchronously, so the count is awaited rather than read at once.
        esperar(() -> texto(resumen, R.id.tv_wrapped_pedidos).equals("3 pedidos"));
        assertEquals("Pollos El Buen Sabor", texto(resumen, R.id.tv_wrapped_comercio));
        // The 180 matches 40 + 50 minutes from the two seeded orders in state 5, plus 90 for the
        // order delivered now. The order in state 7 adds nothing, which also fits the count of 3.
        assertEquals("180 minutos", texto(resumen, R.id.tv_wrapped_horas));

        resumen.findViewById(R.id.tv_wrapped_share).performClick();
        // The share tap must start an ACTION_SEND carrying a PNG stream whose Uri comes from the
        // app's provider authority.
        Intent compartir = shadowOf(resumen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertEquals("image/png", compartir.getType());
        Uri imagen = compartir.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.renrarel.yaigo.provider", imagen.getAuthority());

        // Shown once: the next start of the home screen goes on to the profile, whose icon opens the saved summary.
        assertNotNull(preferencias("DatosUsuario").getString("WrappedSave", null));
        // Once the summary has been saved in DatosUsuario, the profile's icon reopens it with the
        // same count.
        PerfilFragment perfil = perfilDe(4401);
        perfil.requireView().findViewById(R.id.img_perfil_wraped).performClick();
        WrapedActivity guardado = abrirSiguiente(perfil.requireActivity(), WrapedActivity.class);
        assertEquals("3 pedidos", texto(guardado, R.id.tv_wrapped_pedidos));
    }
}
