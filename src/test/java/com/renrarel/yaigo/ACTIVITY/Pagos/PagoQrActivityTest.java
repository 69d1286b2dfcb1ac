package com.renrarel.yaigo.ACTIVITY.Pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Paying an order by bank QR (job 22): the QR the replacement made, the bank's payment, the poll. */
public class PagoQrActivityTest extends Anfitrion {

    /** The bank, as the other party: it reports that the customer paid the QR of the order. */
    static String bancoPaga(int idPedido, double monto) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(servidor.url() + "/app/service/api/BnbQr/pagoRecibido").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream salida = c.getOutputStream()) {
            salida.write(("{\"idPedido\":" + idPedido + ",\"monto\":" + monto + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream entrada = c.getInputStream()) {
            return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void elQrDelPedidoSeGuardaSeComparteYAlPagarLlevaAlSeguimiento() throws Exception {
        JsonObject u = CarritoConfirmarActivityTest.clienteNuevo();
        carritoGuardado(11, 101, 2);
        CarritoConfirmarActivity confirmacion = CarritoConfirmarActivityTest.confirmar(u);
        CarritoConfirmarActivityTest.pedir(confirmacion, R.id.rb_carrito_confirmar_qr);
        esperar(() -> shadowOf(confirmacion).peekNextStartedActivity() != null);
        PagoQrActivity pago = abrirSiguiente(confirmacion, PagoQrActivity.class);

        JsonObject pedido = CarritoConfirmarActivityTest.ultimoPedido(u);
        assertEquals("QR", pedido.get("MetodoPagoNombre").getAsString());
        assertTrue(((TextView) pago.findViewById(R.id.tv_total_pago_qr)).getText().toString().contains("100.00"));
        ImageView qr = pago.findViewById(R.id.img_codigo_pago_qr);
        assertEquals(240, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        captura(pago, "pago-qr");

        pago.findViewById(R.id.img_compartir_pago_qr).performClick();
        Intent compartir = shadowOf(pago).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertNotNull(compartir.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pago.findViewById(R.id.img_descargar_pago_qr).performClick();
        assertEquals("Imagen guardada en la galería.", ShadowToast.getTextOfLatestToast());

        // Not paid yet: confirming leaves the screen as it is.
        pago.findViewById(R.id.btn_confirmar_pago_qr).performClick();
        esperar(() -> true);
        assertTrue(VariablesCarrito.carritoList.size() > 0);

        bancoPaga(pedido.get("idPedido").getAsInt(), 100.0);
        pago.findViewById(R.id.btn_confirmar_pago_qr).performClick();
        Dialog registrado = CarritoConfirmarActivityTest.pedidoRegistrado();
        assertTrue(VariablesCarrito.carritoList.isEmpty());
        assertTrue(CarritoConfirmarActivityTest.carritoGuardadoVacio());
        registrado.findViewById(R.id.bt__dialog_pedido_seguimiento).performClick();
        assertEquals(SeguimientoActivity.class.getName(), shadowOf(pago).getNextStartedActivity().getComponent().getClassName());
    }
}
