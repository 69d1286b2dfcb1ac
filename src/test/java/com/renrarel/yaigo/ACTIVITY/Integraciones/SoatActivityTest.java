package com.renrarel.yaigo.ACTIVITY.Integraciones;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.tocarCategoria;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Soat.SoatInfoFragment;
import com.renrarel.yaigo.fragments.Integraciones.Soat.SoatPagoFragment;
import com.renrarel.yaigo.fragments.Integraciones.Soat.SoatVehiculoFragment;
import com.renrarel.yaigo.fragments.Otros.MisTarjetasFragmentTest;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import servidor.Json;

/** SOAT from the home screen's category and the plate to its payment by QR or by the saved card. */
public class SoatActivityTest extends IntegracionesAnfitrion {

    /** The SOAT screen that the home screen's SOAT category (page type 5) opens, its instructions read. */
    private static ActivityController<SoatActivity> abrirSoat() {
        ActivityController<SoatActivity> soat = abrirSiguienteControlado(tocarCategoria("SOAT"), SoatActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_instruccion_ok).performClick();
        esperar(() -> paso(soat.get()) instanceof SoatVehiculoFragment);
        return soat;
    }

    private static Fragment paso(SoatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_soat);
    }

    private static <T extends android.view.View> T vista(SoatActivity a, int id) {
        return paso(a).requireView().findViewById(id);
    }

    private static String texto(SoatActivity a, int id) {
        return ((TextView) vista(a, id)).getText().toString();
    }

    /** Department, use and plate, then "Continuar" (the plate search). */
    private static void buscar(SoatActivity a, String placa) {
        vista(a, R.id.et_soat_ciudad).performClick();
        elegir("Santa Cruz de la sierra");
        vista(a, R.id.et_soat_tipo).performClick();
        elegir("Particular");
        ((EditText) vista(a, R.id.et_soat_placa)).setText(placa);
        vista(a, R.id.btn_soat_datos_continuar).performClick();
    }

    /** The vehicle's data shown, then on to the payment step with the billing data filled. */
    private static void hastaElPago(SoatActivity a, String monto) {
        esperar(() -> paso(a) instanceof SoatInfoFragment);
        assertEquals("Bs " + FormatNumber.FormatNumberMiles(Double.parseDouble(monto)), texto(a, R.id.et_soat_monto));
        captura(a, "soat-info");
        vista(a, R.id.btn_soat_info_continuar).performClick();
        esperar(() -> paso(a) instanceof SoatPagoFragment);
        // The step loads the store's SOAT product (the product list) behind its progress dialog.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) vista(a, R.id.et_soat_razon_social)).setText("Rojas");
        ((EditText) vista(a, R.id.et_soat_nit)).setText("1234567");
    }

    @Test
    public void soatPorPlacaPagadoConQr() throws Exception {
        SoatActivity a = abrirSoat().get();
        buscar(a, "2345ABC");
        hastaElPago(a, "190");
        assertEquals("2345ABC", texto(a, R.id.et_soat_placa));
        assertEquals("Qr", texto(a, R.id.et_soat_metodo_pago));
        int pedidos = servidor.estado().pedidos.size();
        vista(a, R.id.btn_soat_pago_continuar).performClick();
        esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        PagoQrActivity qr = abrirSiguiente(a, PagoQrActivity.class);
        JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
        assertEquals("soat", Json.texto(pedido, "tipo", ""));
        assertEquals("2345ABC", Json.texto(pedido, "cuenta", ""));
        assertEquals("SOAT automóvil", Json.texto(pedido, "descServicio", ""));
        assertEquals(190.0, Json.real(pedido, "montototal", 0), 0.001);
        assertEquals("Bs " + FormatNumber.FormatNumberMiles(190.0), ((TextView) qr.findViewById(R.id.tv_total_pago_qr)).getText().toString());
        captura(qr, "soat-qr");

        // The bank confirms the payment; the screen's next check shows the SOAT bought, whose
        // invoice the documents offer.
        bancoPaga(pedido);
        qr.VerificarQr();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_soat_title) != null);
        Dialog exito = ShadowDialog.getLatestDialog();
        assertEquals("SOAT Gestión 2027!", ((TextView) exito.findViewById(R.id.tv_dialog_soat_title)).getText().toString());
        assertEquals(5, Json.entero(pedido, "nEstado", -1));
        exito.findViewById(R.id.btn_dialog_soat_document).performClick();
        Intent documentos = shadowOf(qr).getNextStartedActivity();
        assertEquals(MenuPrincipal.class.getName(), documentos.getComponent().getClassName());
        assertEquals(2, documentos.getIntExtra("TipoDoc", 0));
    }

    @Test
    public void vehiculoSinTipoPagadoConLaTarjetaGuardada() {
        JsonObject cliente = clienteNuevoConSesion(LAT, LNG, "Mi casa");
        JsonArray tarjetas = new JsonArray();
        tarjetas.add(Json.obj("CardId", 7, "NroTarjetaSufijo", "4242", "ExpMes", "12", "ExpAnho", "2030", "Tipo", 0,
                "FirstName", "Ana", "LastName", "Rojas"));
        cliente.add("tarjetas", tarjetas);
        ActivityController<SoatActivity> soat = abrirSoat();
        SoatActivity a = soat.get();
        // The vehicle has no type on record: the user picks it among the insurer's types.
        buscar(a, "4567XYZ");
        elegir("Vagoneta");
        hastaElPago(a, "230");

        // "En línea" opens the user's saved cards; the one tapped shows on SOAT's payment.
        vista(a, R.id.et_soat_metodo_pago).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_metodo_online).performClick();
        MisTarjetasFragmentTest.elegirLaTarjetaGuardada(soat);
        assertEquals("**** 4242", texto(a, R.id.et_soat_metodo_pago));

        // The order waits for the card; the app profiles the device and the card is charged.
        int pedidos = servidor.estado().pedidos.size();
        vista(a, R.id.btn_soat_pago_continuar).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_soat_title) != null);
        JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
        assertEquals("SOAT vagoneta", Json.texto(pedido, "descServicio", ""));
        assertEquals("En linea", Json.texto(pedido, "MetodoPagoNombre", ""));
        assertEquals(7, Json.entero(pedido, "idTarjeta", 0));
        assertEquals(5, Json.entero(pedido, "nEstado", -1));
        assertEquals(Json.texto(pedido, "NroPedido", ""), PasoDeParametros.idpedido);
    }

    @Test
    public void efectivoNoPagaElSoat() {
        // The branch also takes cash, which neither of the SOAT's requests (QR, card) carries.
        JsonObject pagos = servidor.estado().sucursal(521).getAsJsonObject("pagos");
        pagos.addProperty("efectivo", true);
        try {
            SoatActivity a = abrirSoat().get();
            buscar(a, "2345ABC");
            hastaElPago(a, "190");
            vista(a, R.id.et_soat_metodo_pago).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_metodo_efectivo).performClick();
            assertEquals("Efectivo", texto(a, R.id.et_soat_metodo_pago));
            int pedidos = servidor.estado().pedidos.size();
            vista(a, R.id.btn_soat_pago_continuar).performClick();
            assertEquals("El SOAT se paga con QR o con tarjeta, elige uno de ellos por favor", textoDelAviso());
            assertEquals(pedidos, servidor.estado().pedidos.size());
        } finally {
            pagos.addProperty("efectivo", false);
        }
    }

    /** The plate search's wait cancelled and SOAT left before its answer: the late answer shows no notice. */
    @Test
    public void salirAntesDeLaRespuestaDeLaPlaca() {
        ActivityController<SoatActivity> soat = abrirSoat();
        SoatActivity a = soat.get();
        // The replacement holds its answer while the user cancels the wait and leaves.
        synchronized (servidor.estado()) {
            buscar(a, "9999ZZZ");
            ShadowDialog.getLatestDialog().onBackPressed();
            a.onBackPressed();
            soat.pause().stop().destroy();
        }
        dejarPasar(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void placaVaciaOQueNoSeEncuentra() {
        SoatActivity a = abrirSoat().get();
        vista(a, R.id.btn_soat_datos_continuar).performClick();
        assertEquals("Dato requerido", ((EditText) vista(a, R.id.et_soat_placa)).getError().toString());

        buscar(a, "9999ZZZ");
        assertEquals("No encontramos un vehículo con la placa 9999ZZZ, revisa e intenta nuevamente", textoDelAviso());
        assertTrue(paso(a) instanceof SoatVehiculoFragment);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
