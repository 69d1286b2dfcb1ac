/*
 * Tests the cash-delivery screen (YaigoCashActivity), reached by tapping the home's "Billetera"
 * category or, for a guest, by searching for the store. mostrada treats the screen as loaded once
 * the delivery-cost line shows Bs8.0. The tests check the notice for an order with no banknote,
 * the notice for a guest, and a full order paid by QR, whose stored order on the stub server is
 * read back.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios;

import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;

import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragmentTest;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;

/**
 * Cash delivery ("Yaigo Cash", page type 4), opened from the home's "Billetera" category,
 * which leads to the nearest branch of the replacement's cash store: its delivery price, the
 * amounts of its product list, the checks before the order and the QR order.
 */
public class YaigoCashActivityTest extends Anfitrion {

    private static YaigoCashActivity abrir() {
        // This reuses TiendaActivityTest.tocarCategoria, which waits until the home screen has
        // started the next screen.
        return mostrada(abrirSiguiente(TiendaActivityTest.tocarCategoria("Billetera"), YaigoCashActivity.class));
    }

    private static YaigoCashActivity mostrada(YaigoCashActivity cash) {
        // startsWith allows more text after the price.
        esperar(() -> ((TextView) cash.findViewById(R.id.tv_cash_costo_envio)).getText().toString().startsWith("Costo de envío Bs8.0"));
        return cash;
    }

    @Test
    public void muestraElEnvioYPideElegirUnBilleteAntesDePedir() {
        usuarioConSesion(-17.7833, -63.1821, "Mi casa");
        YaigoCashActivity cash = abrir();

        // Requesting with no banknote chosen only shows a notice.
        cash.findViewById(R.id.btn_solicitar_cash).performClick();
        assertEquals("Selecciona por lo menos un billete para terminar con tu pedido", textoDelAviso());
    }

    @Test
    public void eligeUnBilleteYPideConQr() {
        clienteNuevoConSesion(-17.7833, -63.1821, "Mi casa");
        YaigoCashActivity cash = abrir();
        RecyclerView billetes = cash.findViewById(R.id.rcv_productos_cash);
        esperar(() -> billetes.getChildCount() > 0);
        // The price button on the first row selects that banknote.
        billetes.getChildAt(0).findViewById(R.id.btn_precio_card_cash).performClick();

        cash.findViewById(R.id.btn_solicitar_cash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cash_realizar_pedido).performClick();
        esperar(() -> shadowOf(cash).peekNextStartedActivity() != null);
        assertEquals(PagoQrActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
        // The last order stored on the stub server is the one just placed; its number must match
        // PasoDeParametros.idpedido.
        JsonObject pedido = servidor.estado().pedidos.get(servidor.estado().pedidos.size() - 1).getAsJsonObject();
        assertEquals(PasoDeParametros.idpedido, pedido.get("NroPedido").getAsString());
        assertEquals(0, pedido.get("nEstado").getAsInt());
        // 50.0 for the banknote plus 8.0 for delivery gives 58.0, within 0.001.
        assertEquals(50.0 + 8.0, pedido.get("montototal").getAsDouble(), 0.001);
    }

    @Test
    public void unInvitadoDebeIniciarSesion() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        // The category asks a guest to sign in first; the store found in the search opens.
        YaigoCashActivity cash = mostrada(buscarYAbrir("cash", "Yaigo Cash", YaigoCashActivity.class).get());

        // The guest reaches the screen, but requesting the cash asks them to sign in.
        cash.findViewById(R.id.btn_solicitar_cash).performClick();
        assertEquals("Hola, para continuar inicia sesión o regístrate!", textoDelAviso());
    }
}
