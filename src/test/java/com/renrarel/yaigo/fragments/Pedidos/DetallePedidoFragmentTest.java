/*
 * Drives one delivery order in the server state up to pickup, then opens DetallePedidoFragment for
 * it and checks the driver, the address, the in-transit marker, the chat button and the pop-up of
 * order lines. The order is created directly in the shared server state under its lock. Store and
 * driver steps then move it forward through actuar. The detail is launched with an intent carrying
 * the order number and a state label. Afterwards the driver walks the rest of the route and
 * delivers with the order's completion code, so the order does not stay open.
 */
package com.renrarel.yaigo.fragments.Pedidos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import servidor.Pedidos;

/**
 * The order's status timeline and lines on DetallePedidoFragment (an activity), opened
 * the way MenuPrincipal's ColocarDetallePedido opens it for the order in progress (no screen of the
 * app calls it: its only caller under MenuPrincipal, the help's order panel, skips it).
 */
public class DetallePedidoFragmentTest extends Anfitrion {

    /**
     * One point serves as the customer's location, the saved place and the delivery address, so
     * the address the detail shows matches the session's place name.
     */
    private static final double CASA_LAT = -17.7833, CASA_LNG = -63.1821;

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraElConductorYLasLineasDelPedido() {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        JsonObject pedido;
        // The server state is shared with the server's request handling, so writing into it
        // happens under that state's monitor.
        synchronized (servidor.estado()) {
            // The trailing ints are product and quantity pairs: product 101 twice and product 102
            // once, which gives the two lines and the "x 2" checked in the pop-up.
            pedido = Pedidos.nuevo(servidor.estado(), usuario.get("idPersona").getAsInt(), 11, Pedidos.DELIVERY, CASA_LAT, CASA_LNG, "Mi casa", 101, 2, 102, 1);
        }
        int id = pedido.get("idPedido").getAsInt();
        // Accept, assign driver 501, then pick up: this order of steps puts the order in transit,
        // which the en-camino view checks.
        actuar("comercio/aceptarpedido", "idPedido", id);
        actuar("conductor/asignarpedido", "idPedido", id, "idConductor", 501);
        actuar("conductor/recogerpedido", "idPedido", id);
        // The screen shows the order last chosen in the orders list (its detail asked for there).
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        inicio.findViewById(R.id.tv_rubro_pedido).performClick();
        // The orders list loads asynchronously, so wait for the RecyclerView to exist and lay out
        // a card before tapping its detail button.
        esperar(() -> inicio.findViewById(R.id.rv_pedidos) != null && ((RecyclerView) inicio.findViewById(R.id.rv_pedidos)).getChildCount() > 0);
        ((RecyclerView) inicio.findViewById(R.id.rv_pedidos)).getChildAt(0).findViewById(R.id.btn_card_pedido_ver_detalle).performClick();
        // The extras carry the order's NroPedido as a string and the state label; setup() then
        // runs the activity through create, start and resume.
        Intent intent = new Intent(app(), DetallePedidoFragment.class).putExtra("pedido", pedido.get("NroPedido").getAsString()).putExtra("estado", "En curso");
        ActivityController<DetallePedidoFragment> controlador = Robolectric.buildActivity(DetallePedidoFragment.class, intent).setup();
        DetallePedidoFragment detalle = controlador.get();
        // Reading from the decor view covers the whole window of the activity.
        View pantalla = detalle.getWindow().getDecorView();

        // The driver's name arrives from a server call, so wait for it before the synchronous
        // checks below.
        esperar(() -> texto(pantalla, R.id.tv_conductor_nombre).equals("Conductor: Carlos"));
        assertEquals("Mi casa", texto(pantalla, R.id.tv_seguimiento_direccion));
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.tv_seguimiento_encamino).getVisibility());
        detalle.findViewById(R.id.bt_detalle_pedido_whatssap).performClick();
        // The chat button must start an activity whose data is a messaging link built with the
        // driver's phone; getNextStartedActivity returns that intent.
        assertEquals("https://api.whatsapp.com/send?phone=59170011223", shadowOf(detalle).getNextStartedActivity().getData().toString());

        // The order's lines, in a pop-up: the store above the first one, quantity, product, amount.
        detalle.findViewById(R.id.order).performClick();
        // The dialog is built after the tap, so wait until Robolectric records one that contains
        // the lines list.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_detalle_orden) != null);
        Dialog lineas = ShadowDialog.getLatestDialog();
        RecyclerView lista = lineas.findViewById(R.id.rv_detalle_orden);
        // One child per product line of the order, two here.
        esperar(() -> lista.getChildCount() == 2);
        assertEquals("Pollos El Buen Sabor", texto(lista.getChildAt(0), R.id.tv_card_detalle_pedido_empresa));
        assertEquals("x 2", texto(lista.getChildAt(0), R.id.tv_card_detalle_pedido_cantidad));
        assertEquals("Combo pollo broaster - Unidad", texto(lista.getChildAt(0), R.id.tv_card_detalle_pedido_nombre));
        // The store name shows only above the first line and is hidden on later ones.
        assertEquals(View.GONE, lista.getChildAt(1).findViewById(R.id.tv_card_detalle_pedido_empresa).getVisibility());
        // The expected total is the cart amount through String.valueOf, so an amount of 50 would
        // read "50.0".
        assertEquals(String.valueOf(pedido.get("montocarrito").getAsDouble()), texto(lineas.getWindow().getDecorView(), R.id.tv_detalle_orden_total));
        // Ends the detail's lifecycle before the order is finished below.
        controlador.pause().stop().destroy();

        // The driver hands it over and is free again.
        for (int i = 1; i < pedido.getAsJsonArray("ruta").size(); i++) {
            // Runs once per route point after the first; a three-point route gives two advances,
            // leaving the driver at the last point.
            actuar("conductor/avanzar", "idConductor", 501);
        }
        // Delivery takes the completion code generated with the order.
        actuar("conductor/entregarpedido", "idPedido", id, "codigo", pedido.get("codigoFinalizacion").getAsString());
    }
}
