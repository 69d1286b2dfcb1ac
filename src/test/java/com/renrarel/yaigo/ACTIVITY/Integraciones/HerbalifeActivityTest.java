package com.renrarel.yaigo.ACTIVITY.Integraciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Herbalife.HerbalifeFinFragment;
import com.renrarel.yaigo.fragments.Integraciones.Herbalife.HerbalifePagoFragment;
import com.renrarel.yaigo.fragments.Integraciones.Herbalife.HerbalifePedidoFragment;

import org.junit.Test;

import servidor.Json;

/** From the Herbalife store found in the search, an order looked up by its number and paid by QR. */
public class HerbalifeActivityTest extends IntegracionesAnfitrion {

    /** The Herbalife store found by searching "herbalife" from the home screen, and tapped. */
    private static HerbalifeActivity abrirHerbalife() {
        HerbalifeActivity a = buscarYAbrir("herbalife", "Herbalife", HerbalifeActivity.class).get();
        esperar(() -> paso(a) instanceof HerbalifePedidoFragment);
        return a;
    }

    private static Fragment paso(HerbalifeActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_herbalife);
    }

    private static <T extends View> T vista(HerbalifeActivity a, int id) {
        return paso(a).requireView().findViewById(id);
    }

    /** The order number typed and searched from the keyboard. */
    private static void buscar(HerbalifeActivity a, String orden) {
        EditText campo = vista(a, R.id.et_hlife_orden);
        campo.setText(orden);
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Order HL5501 searched, paid and confirmed, up to its QR: the index of the order it adds. */
    private static int alQr(HerbalifeActivity a) {
        buscar(a, "HL5501");
        esperar(() -> ((TextView) vista(a, R.id.tv_hlife_titulo)).getText().toString().equals("Pedido Herbalife HL5501"));
        int pedidos = servidor.estado().pedidos.size();
        vista(a, R.id.btn_hlife_pedido_pagar).performClick();
        aceptarAviso();
        esperar(() -> paso(a) instanceof HerbalifePagoFragment);
        return pedidos;
    }

    @Test
    public void ordenBuscadaYPagadaConQr() throws Exception {
        HerbalifeActivity a = abrirHerbalife();
        buscar(a, "HL5501");
        esperar(() -> ((TextView) vista(a, R.id.tv_hlife_titulo)).getText().toString().equals("Pedido Herbalife HL5501"));
        assertEquals(View.VISIBLE, vista(a, R.id.ll_hlife_pedido1).getVisibility());
        assertEquals("Bs 385.5", ((TextView) vista(a, R.id.tv_hlife_detalle)).getText().toString());

        int pedidos = servidor.estado().pedidos.size();
        vista(a, R.id.btn_hlife_pedido_pagar).performClick();
        assertEquals("Revisa que la orden ingresada sea la correcta", aceptarAviso());
        esperar(() -> paso(a) instanceof HerbalifePagoFragment);
        JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
        assertEquals("herbalife", Json.texto(pedido, "tipo", ""));
        assertEquals("HL5501", Json.texto(pedido, "cuenta", ""));
        assertEquals(385.5, Json.real(pedido, "montototal", 0), 0.001);
        assertTrue(((ImageView) vista(a, R.id.img_hlife_qr)).getDrawable() != null);
        assertEquals("Bs 385.5", ((TextView) vista(a, R.id.tv_hlife_total)).getText().toString());
        captura(a, "herbalife-qr");

        // The bank confirms the payment; the screen's next check (every 10 s) ends the payment.
        bancoPaga(pedido);
        ((HerbalifePagoFragment) paso(a)).VerificarQr();
        esperar(() -> paso(a) instanceof HerbalifeFinFragment);
        assertEquals(5, Json.entero(pedido, "nEstado", -1));
        vista(a, R.id.btn_hlife_fin_comprob).performClick();
        Intent documentos = shadowOf(a).getNextStartedActivity();
        assertEquals(MenuPrincipal.class.getName(), documentos.getComponent().getClassName());
        assertEquals(1, documentos.getIntExtra("TipoDoc", 0));

        // A paid order can't be paid again.
        HerbalifeActivity otra = abrirHerbalife();
        buscar(otra, "HL5501");
        assertEquals("La orden HL5501 ya fue pagada", textoDelAviso());
    }

    /** Back from the QR before paying ends its checks: a payment the bank confirms later finds no check of that screen. */
    @Test
    public void atrasDesdeElQrDetieneLasVerificaciones() {
        HerbalifeActivity a = abrirHerbalife();
        int pedidos = alQr(a);
        a.onBackPressed();
        esperar(() -> paso(a) instanceof HerbalifePedidoFragment);

        bancoPaga(servidor.estado().pedidos.get(pedidos).getAsJsonObject());
        // Past the time of the screen's next check (10 s after it opened).
        dejarPasar(6_000);
        dejarPasar(6_000);
        assertTrue(paso(a) instanceof HerbalifePedidoFragment);
    }

    /** Back from the QR while its check is on its way and the bank has confirmed: the late answer is dropped. */
    @Test
    public void atrasMientrasLlegaElPagoConfirmado() throws Exception {
        HerbalifeActivity a = abrirHerbalife();
        int pedidos = alQr(a);
        // The check the screen makes as it opens has had its answer: not paid yet.
        dejarPasar(1500);
        bancoPaga(servidor.estado().pedidos.get(pedidos).getAsJsonObject());
        // The replacement holds the screen's next check while the user goes back.
        synchronized (servidor.estado()) {
            ((HerbalifePagoFragment) paso(a)).VerificarQr();
            a.onBackPressed();
            esperar(() -> paso(a) instanceof HerbalifePedidoFragment);
        }
        dejarPasar(1500);
        assertTrue(paso(a) instanceof HerbalifePedidoFragment);
    }

    @Test
    public void ordenVaciaOQueNoExiste() {
        HerbalifeActivity a = abrirHerbalife();
        vista(a, R.id.btn_hlife_pedido_pagar).performClick();
        assertEquals("Dato requerido", ((EditText) vista(a, R.id.et_hlife_orden)).getError().toString());

        buscar(a, "HL0000");
        assertEquals("No encontramos la orden HL0000, revisa el número e intenta nuevamente", textoDelAviso());
        assertEquals(View.GONE, vista(a, R.id.ll_hlife_pedido1).getVisibility());
        vista(a, R.id.btn_hlife_pedido_pagar).performClick();
        assertEquals("El número de orden no es válida, intenta con otro por favor", textoDelAviso());
    }
}
