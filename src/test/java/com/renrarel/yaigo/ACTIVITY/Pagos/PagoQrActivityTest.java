package com.renrarel.yaigo.ACTIVITY.Pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import servidor.Json;

/** Paying an order by bank QR: the QR the replacement made, saving it, the bank's payment, the poll. */
public class PagoQrActivityTest extends Anfitrion {

    /** The user's saved cart, confirmed with QR payment: the screen that then opens the QR. */
    private static CarritoConfirmarActivity confirmadoConQr(JsonObject u) {
        carritoGuardado(11, 101, 2);
        CarritoConfirmarActivity confirmacion = CarritoConfirmarActivityTest.confirmar(u);
        CarritoConfirmarActivityTest.pedir(confirmacion, R.id.rb_carrito_confirmar_qr);
        esperar(() -> shadowOf(confirmacion).peekNextStartedActivity() != null);
        return confirmacion;
    }

    @Test
    public void elQrDelPedidoSeGuardaSeComparteYAlPagarLlevaAlSeguimiento() throws Exception {
        JsonObject u = CarritoConfirmarActivityTest.clienteNuevo();
        PagoQrActivity pago = abrirSiguiente(confirmadoConQr(u), PagoQrActivity.class);

        JsonObject pedido = CarritoConfirmarActivityTest.ultimoPedido(u);
        assertEquals("QR", pedido.get("MetodoPagoNombre").getAsString());
        assertTrue(((TextView) pago.findViewById(R.id.tv_total_pago_qr)).getText().toString().contains("82.00"));
        ImageView qr = pago.findViewById(R.id.img_codigo_pago_qr);
        assertEquals(240, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        captura(pago, "pago-qr");

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pago.findViewById(R.id.img_descargar_pago_qr).performClick();
        assertEquals("Imagen guardada en la galería.", ShadowToast.getTextOfLatestToast());

        // Not paid yet: confirming leaves the screen as it is.
        pago.findViewById(R.id.btn_confirmar_pago_qr).performClick();
        esperar(() -> true);
        assertTrue(VariablesCarrito.carritoList.size() > 0);

        // The bank, as the other party: the customer paid the QR of the order.
        comoOtraParte("/app/service/api/BnbQr/pagarQR", Json.obj("identificador", pedido.get("identificador").getAsString()));
        pago.findViewById(R.id.btn_confirmar_pago_qr).performClick();
        Dialog registrado = CarritoConfirmarActivityTest.pedidoRegistrado();
        assertTrue(VariablesCarrito.carritoList.isEmpty());
        assertTrue(CarritoConfirmarActivityTest.carritoGuardadoVacio());
        registrado.findViewById(R.id.bt__dialog_pedido_seguimiento).performClick();
        assertEquals(SeguimientoActivity.class.getName(), shadowOf(pago).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guardarElQrConElPermisoNegadoNoLoVuelveAPedir() {
        JsonObject u = CarritoConfirmarActivityTest.clienteNuevo();
        PagoQrActivity pago = abrirSiguiente(confirmadoConQr(u), PagoQrActivity.class);

        // The user taps save and denies the storage prompt.
        pago.findViewById(R.id.img_descargar_pago_qr).performClick();
        ShadowActivity.PermissionsRequest pedido = shadowOf(pago).getLastRequestedPermission();
        pago.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(pedido, shadowOf(pago).getLastRequestedPermission());
    }

    @Test
    public void pagadoTrasVolverDelAvisoDeSalirSeRegistra() {
        JsonObject u = CarritoConfirmarActivityTest.clienteNuevo();
        ActivityController<PagoQrActivity> controlador = abrirSiguienteControlado(confirmadoConQr(u), PagoQrActivity.class);
        PagoQrActivity pago = controlador.get();

        // The user leaves with back and "Si", then comes back from the home screen and confirms the paid QR.
        pago.findViewById(R.id.bt_atras_pago_qr).performClick();
        aceptarAviso();
        assertEquals(RubrosActivity.class.getName(), shadowOf(pago).getNextStartedActivity().getComponent().getClassName());
        controlador.pause().stop().restart().start().resume();
        comoOtraParte("/app/service/api/BnbQr/pagarQR", Json.obj("identificador", CarritoConfirmarActivityTest.ultimoPedido(u).get("identificador").getAsString()));
        pago.findViewById(R.id.btn_confirmar_pago_qr).performClick();
        CarritoConfirmarActivityTest.pedidoRegistrado();
        assertTrue(VariablesCarrito.carritoList.isEmpty());
    }

    /** The network drops while the QR screen polls: the failed polls leave one notice open, not one each. */
    @Test
    public void sinRedLasConsultasFallidasDejanUnSoloAviso() throws IOException {
        JsonObject u = CarritoConfirmarActivityTest.clienteNuevo();
        PagoQrActivity pago = abrirSiguiente(confirmadoConQr(u), PagoQrActivity.class);
        sinRed();
        // The poll ten seconds after the first fails, and so does the one after it.
        dejarPasar(6000);
        esperar(() -> avisosAbiertos(pago) == 1);
        dejarPasar(9000);
        dejarPasar(3000);
        assertEquals(1, avisosAbiertos(pago));
    }

    /** The notices open over this screen (the QR screens of earlier cases still poll on their own). */
    private static long avisosAbiertos(PagoQrActivity pago) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> de(d.getContext(), pago) && d.isShowing() && d.findViewById(R.id.message) != null).count();
    }

    private static boolean de(Context contexto, PagoQrActivity pago) {
        while (contexto != pago && contexto instanceof ContextWrapper) {
            contexto = ((ContextWrapper) contexto).getBaseContext();
        }
        return contexto == pago;
    }
}
