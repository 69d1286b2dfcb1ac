/*
 * Checks the orders section of RubrosActivity. In-progress, cancelled and completed orders land in
 * separate tabs, a completed order opens DetallePedidoActivity with its lines and driver, and a
 * guest gets the empty messages. Orders are created straight in the server state, then moved
 * forward with actuar and entregar. Two tests hold the server state's lock while tapping, so the
 * server's replies wait. That makes the screen still be loading when the user backs out or
 * switches tabs, and a late reply must then be dropped or kept out of the wrong tab.
 */
package com.renrarel.yaigo.fragments.Pedidos;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.Detalles.DetallePedidoActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.FormatNumber;

import org.junit.Test;
import org.robolectric.Robolectric;

import servidor.Pedidos;

/** The order history by state, and an order's detail. */
public class MisPedidosFragmentTest extends Anfitrion {

    /**
     * The customer's location, saved place and delivery address all use this one point.
     */
    private static final double CASA_LAT = -17.7833, CASA_LNG = -63.1821;

    /**
     * The lineas are product and quantity pairs, so (201, 1) is one unit of product 201; the state
     * is written under its own lock, as the server shares it.
     */
    private static JsonObject pedido(JsonObject usuario, int idSucursal, int... lineas) {
        synchronized (servidor.estado()) {
            return Pedidos.nuevo(servidor.estado(), usuario.get("idPersona").getAsInt(), idSucursal, Pedidos.DELIVERY, CASA_LAT, CASA_LNG, "Mi casa", lineas);
        }
    }

    /** The only card of the list once it shows, after a tab was chosen. */
    private static View unicaTarjeta(RubrosActivity inicio, String estado) {
        // Called right after a tab was tapped.
        RecyclerView lista = inicio.findViewById(R.id.rv_pedidos);
        // Waits for the first card to carry the expected state text, so a card left from the
        // previous tab does not satisfy the wait.
        esperar(() -> lista.getVisibility() == View.VISIBLE && lista.getChildCount() > 0
                && texto(lista.getChildAt(0), R.id.tv_card_pedido_estado).equals(estado));
        // Exactly one order per tab; an order shown in the wrong tab fails here.
        assertEquals(1, lista.getAdapter().getItemCount());
        return lista.getChildAt(0);
    }

    /**
     * Throws NullPointerException if the view lacks the id.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void historialSeparaEnCursoCompletadosYRechazadosYMuestraElDetalle() {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        // Three orders: one left pending at store 21, one rejected there with a reason, and one
        // from store 11 accepted and delivered by driver 501.
        JsonObject enCurso = pedido(usuario, 21, 201, 1);
        JsonObject rechazado = pedido(usuario, 21, 202, 1);
        actuar("comercio/rechazarpedido", "idPedido", rechazado.get("idPedido").getAsInt(), "motivo", "Sin stock");
        JsonObject entregado = pedido(usuario, 11, 101, 2, 102, 1);
        int id = entregado.get("idPedido").getAsInt();
        actuar("comercio/aceptarpedido", "idPedido", id);
        // entregar carries the accepted order through to delivery with driver 501.
        entregar(entregado, 501);

        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        inicio.findViewById(R.id.tv_rubro_pedido).performClick();
        // The tab buttons exist only once the orders section is inflated.
        esperar(() -> inicio.findViewById(R.id.btn_pedidos_rechazado) != null);
        // The in-progress tab shows first, holding only the pending order.
        View tarjeta = unicaTarjeta(inicio, "Pedido en curso");
        assertEquals(enCurso.get("NombreEmpresa").getAsString(), texto(tarjeta, R.id.tv_card_pedido_nombre_comercio));

        // The cancelled tab shows the rejection reason given above.
        inicio.findViewById(R.id.btn_pedidos_rechazado).performClick();
        tarjeta = unicaTarjeta(inicio, "Pedido cancelado");
        assertEquals("Motivo de cancelación: Sin stock", texto(tarjeta, R.id.tv_card_pedido_motivo));

        inicio.findViewById(R.id.btn_pedidos_completadas).performClick();
        tarjeta = unicaTarjeta(inicio, "Pedido completado");
        // The card shows the total with a "Bs " prefix, formatted by FormatNumberMiles, so the
        // expected text is built the same way.
        assertEquals("Bs " + FormatNumber.FormatNumberMiles(entregado.get("montototal").getAsDouble()), texto(tarjeta, R.id.tv_card_pedido_costo_total));
        captura(inicio, "mis-pedidos-completados");
        // On a completed card the tracking button is relabelled to offer help.
        assertEquals("Obtener ayuda", texto(tarjeta, R.id.btn_card_pedido_seguimiento));

        // Its detail: the lines of the order, the amounts and the driver.
        tarjeta.findViewById(R.id.btn_card_pedido_ver_detalle).performClick();
        // The detail button starts DetallePedidoActivity from the home screen.
        DetallePedidoActivity detalle = abrirSiguiente(inicio, DetallePedidoActivity.class);
        RecyclerView lineas = detalle.findViewById(R.id.rv_detalle_pedido);
        esperar(() -> lineas.getAdapter() != null && lineas.getChildCount() > 0);
        // The adapter holds four items for this two-product order.
        assertEquals(4, lineas.getAdapter().getItemCount());
        View decor = detalle.getWindow().getDecorView();
        assertEquals("Pollos El Buen Sabor", texto(decor, R.id.tv_detalle_pedido_comercio));
        assertEquals("Carlos", texto(decor, R.id.tv_detalle_pedido_nombre_conductor));
        assertEquals("Completado", texto(decor, R.id.tv_detalle_pedido_estado));
        // A completed order has no tracking button.
        assertEquals(View.GONE, detalle.findViewById(R.id.btn_detalle_pedido_seguimiento).getVisibility());
        captura(detalle, "detalle-pedido");
    }

    /** Back out of the orders before their list arrives: the late answer is dropped and the home screen stays. */
    @Test
    public void atrasAntesDeQueLleguenLosPedidos() {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        pedido(usuario, 21, 201, 1);
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        // The home screen first shows the order's panel.
        esperar(() -> inicio.findViewById(R.id.main_pedido_encurso).getVisibility() == View.VISIBLE
                && inicio.findViewById(R.id.tv_encurso_nro) != null);
        // The replacement holds its answers while the user goes in and back out.
        synchronized (servidor.estado()) {
            // While the lock is held, the orders request cannot be answered, so the list is still
            // pending when back is tapped.
            inicio.findViewById(R.id.tv_rubro_pedido).performClick();
            esperar(() -> inicio.findViewById(R.id.bt_atras_pedido) != null);
            inicio.findViewById(R.id.bt_atras_pedido).performClick();
            // Wait for the orders section to close before releasing the lock.
            esperar(() -> inicio.findViewById(R.id.bt_atras_pedido) == null);
        }
        // Releasing the lock lets the held reply arrive; 1500 ms leaves time for it to be handled.
        dejarPasar(1500);
        // The category container is still shown, so the late reply did not reopen the section.
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.ll_contenedor_rubros).getVisibility());
    }

    /** Pick the completed orders while the in-progress ones are on their way: these stay out of the completed tab. */
    @Test
    public void completadosAntesDeQueLleguenLosPedidosEnCurso() throws InterruptedException {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        pedido(usuario, 21, 201, 1);
        // One order stays pending at store 21 and one from store 11 is delivered, so each tab has
        // exactly one card.
        JsonObject entregado = pedido(usuario, 11, 101, 1);
        actuar("comercio/aceptarpedido", "idPedido", entregado.get("idPedido").getAsInt());
        entregar(entregado, 501);
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        esperar(() -> inicio.findViewById(R.id.main_pedido_encurso).getVisibility() == View.VISIBLE
                && inicio.findViewById(R.id.tv_encurso_nro) != null);
        // The replacement holds its answers while the user opens the orders.
        synchronized (servidor.estado()) {
            // The in-progress request goes out while its answer is held.
            inicio.findViewById(R.id.tv_rubro_pedido).performClick();
            esperar(() -> inicio.findViewById(R.id.btn_pedidos_completadas) != null);
        }
        // The in-progress page comes back; before it shows, the user taps the completed tab, whose
        // answer the replacement holds.
        Thread.sleep(1000);
        // After a second without the lock the in-progress reply can come back; the lock is then
        // taken again, so the completed tab's request is held.
        synchronized (servidor.estado()) {
            inicio.findViewById(R.id.btn_pedidos_completadas).performClick();
            dejarPasar(1000);
            // While its answer is held, the completed tab shows the loading shimmer.
            assertEquals(View.VISIBLE, inicio.findViewById(R.id.shimmer_view_container).getVisibility());
        }
        // After release the completed tab holds only the delivered order; unicaTarjeta asserts a
        // single item, so a pending order mixed in would fail.
        assertEquals("Bs " + FormatNumber.FormatNumberMiles(entregado.get("montototal").getAsDouble()),
                texto(unicaTarjeta(inicio, "Pedido completado"), R.id.tv_card_pedido_costo_total));
    }

    @Test
    public void invitadoNoTienePedidos() {
        // A location with no session leaves the user as a guest.
        usuarioConUbicacion(CASA_LAT, CASA_LNG, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        inicio.findViewById(R.id.tv_rubro_pedido).performClick();
        // A guest gets the empty panel instead of a list.
        esperar(() -> inicio.findViewById(R.id.ll_pedidos_sin_pedido) != null
                && inicio.findViewById(R.id.ll_pedidos_sin_pedido).getVisibility() == View.VISIBLE);
        assertEquals("No hay pedidos en progreso", ((TextView) inicio.findViewById(R.id.tv_favorito_msj2)).getText().toString());
        inicio.findViewById(R.id.btn_pedidos_completadas).performClick();
        // The completed tab swaps in its own empty message.
        assertEquals("No hay pedidos completados", ((TextView) inicio.findViewById(R.id.tv_favorito_msj2)).getText().toString());
    }
}
