/*
 * Starts the online payment screen directly, feeding it the answer the server gives to a card-paid
 * errand request. From there it pays with a new card, pays with a saved card, or cancels. Each
 * test's order is the first one appended after the count taken before it. The teardown removes the
 * appended orders and the seed user's cards, so the shared state is left as it was.
 */
package com.renrarel.yaigo.ACTIVITY.Pagos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import servidor.Json;

/**
 * PagoOnlineActivity, which nothing in the app starts: started with the answer of an
 * order call paid by card (here an errand's), it pays with a new card or a saved one, or cancels.
 */
public class PagoOnlineActivityTest extends Anfitrion {

    private static final double LAT = -17.7833, LNG = -63.1821;
    /**
     * Order count in the shared state before the test; the test's own order sits at this index.
     */
    private int pedidosAntes;

    @Before
    public void contarPedidos() {
        pedidosAntes = servidor.estado().pedidos.size();
    }

    @After
    public void quitar() {
        // Removes from the end back down to the recorded size, so only orders appended during the
        // test are dropped.
        while (servidor.estado().pedidos.size() > pedidosAntes) {
            servidor.estado().pedidos.remove(servidor.estado().pedidos.size() - 1);
        }
        // Cards saved for user 1001 during the test are removed, so the next test starts with
        // none.
        servidor.estado().usuario(1001).remove("tarjetas");
    }

    /** Signed in, an errand asked for with card payment; the payment screen with that answer. */
    private static PagoOnlineActivity abrirPago() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        // comoOtraParte posts the errand request as another client would. Its answer supplies
        // identificador and the other values the screen takes as extras.
        JsonObject pago = comoOtraParte("/app/service/api/pedido/solicitarPedidoEncargoPagoEnLineaDefinitiva2021", Json.obj(
                "idusuario", 1001, "Facturacion", Json.obj("Nombre", "Rojas", "Nit", "1234567"),
                "Ubicacion", Json.obj("Latitudorigen", LAT, "Longitudorigen", LNG, "Latituddestino", -17.80, "Longituddestino", LNG)))
                .getAsJsonObject();
        // The screen is built from an explicit intent with those extras, since nothing in the app
        // starts it.
        Intent intent = new Intent(app(), PagoOnlineActivity.class)
                .putExtra("identificador", Json.texto(pago, "identificador", ""))
                .putExtra("merchandid", Json.texto(pago, "merchanid", ""))
                .putExtra("orgid", Json.texto(pago, "orgid", ""))
                .putExtra("fpserver", Json.texto(pago, "fpserver", ""))
                .putExtra("TipoSolicitud", "Encargos");
        return Robolectric.buildActivity(PagoOnlineActivity.class, intent).setup().get();
    }

    private static void escribir(PagoOnlineActivity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private JsonObject pedido() {
        return servidor.estado().pedidos.get(pedidosAntes).getAsJsonObject();
    }

    /**
     * Presses pay, then waits first for the order to reach state 1 and then for the dialog that
     * offers the home button.
     */
    private void esperarPagado(PagoOnlineActivity a) {
        a.findViewById(R.id.btn_realizar_pedido).performClick();
        esperar(() -> Json.entero(pedido(), "nEstado", 0) == 1);
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_inicio) != null);
    }

    @Test
    public void pagoConTarjetaNuevaQueSeGuarda() {
        PagoOnlineActivity a = abrirPago();
        escribir(a, R.id.et_agregar_correo_online, "ana@correo.example");
        escribir(a, R.id.et_agregar_titular_online, "Ana");
        escribir(a, R.id.et_agregar_apellidos_online, "Rojas");
        escribir(a, R.id.et_agregar_numero_online, "5555555555554444");
        escribir(a, R.id.et_agregar_expiracion_online, "11/29");
        escribir(a, R.id.et_agregar_cvv_online, "321");
        // Ticking this box asks for the new card to be kept on the user's account.
        a.findViewById(R.id.chkbox_guardatTarjeta).performClick();
        esperarPagado(a);
        // The card, encrypted by the payment SDK, paid the order and is kept for the user.
        JsonArray tarjetas = Json.arreglo(servidor.estado().usuario(1001), "tarjetas");
        // One card is saved, ending in 4444 with Tipo 1, and the order's payment record points to
        // that same CardId.
        assertEquals(1, tarjetas.size());
        assertEquals("4444", Json.texto(tarjetas.get(0).getAsJsonObject(), "NroTarjetaSufijo", ""));
        assertEquals(1, Json.entero(tarjetas.get(0).getAsJsonObject(), "Tipo", 0));
        assertEquals(Json.entero(tarjetas.get(0).getAsJsonObject(), "CardId", 0), Json.entero(Json.objeto(pedido(), "pago"), "CardId", -1));
        captura(a, "pago-online");
    }

    @Test
    public void pagoConTarjetaGuardada() {
        JsonArray tarjetas = new JsonArray();
        tarjetas.add(Json.obj("CardId", 31, "Email", "ana@correo.example", "NroTarjetaSufijo", "4242", "ExpMes", "12",
                "ExpAnho", "2030", "Tipo", 0, "Telefono", "70000001", "FirstName", "Ana", "LastName", "Rojas"));
        servidor.estado().usuario(1001).add("tarjetas", tarjetas);
        PagoOnlineActivity a = abrirPago();
        a.findViewById(R.id.btn_elegir_tarjeta).performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        RecyclerView lista = hoja.findViewById(R.id.rcv_mis_tarjetas);
        // The sheet's list binds asynchronously, so the test waits for its single row before
        // tapping it.
        esperar(() -> lista.getChildCount() == 1);
        lista.getChildAt(0).performClick();
        hoja.findViewById(R.id.btn_confirmar_tarjeta).performClick();
        // The chosen card fills the form masked as "**** **** **** 4242". ExpMes "12" with ExpAnho
        // "2030" shows as "12/30"; only the CVV still needs typing.
        assertEquals("**** **** **** 4242", ((EditText) a.findViewById(R.id.et_agregar_numero_online)).getText().toString());
        assertEquals("12/30", ((EditText) a.findViewById(R.id.et_agregar_expiracion_online)).getText().toString());
        escribir(a, R.id.et_agregar_cvv_online, "123");
        esperarPagado(a);
        assertEquals(31, Json.entero(Json.objeto(pedido(), "pago"), "CardId", 0));
    }

    @Test
    public void cancelarElPago() {
        PagoOnlineActivity a = abrirPago();
        // Closing asks for confirmation. Accepting sets the order to state 14 and then starts
        // checkout again.
        a.findViewById(R.id.bt_ventana_cerrar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(14, Json.entero(pedido(), "nEstado", 0));
        Intent siguiente = shadowOf(a).getNextStartedActivity();
        assertEquals(CarritoConfirmarActivity.class.getName(), siguiente.getComponent().getClassName());
    }
}
