package com.renrarel.yaigo.fragments.Pedidos;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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

/** The home screen's panel of the order in progress. */
public class PedidoEnCursoFragmentTest extends Anfitrion {

    private static final double CASA_LAT = -17.7833, CASA_LNG = -63.1821;

    private static String texto(RubrosActivity inicio, int id) {
        TextView v = inicio.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void panelApareceConElPedidoAbiertoYSeVaCuandoSeEntrega() {
        JsonObject usuario = clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0 && "0".equals(preferencias("DatosUsuario").getString("NroLastPedido", "")));
        assertEquals(View.GONE, inicio.findViewById(R.id.main_pedido_encurso).getVisibility());

        // An order is placed; its notification refreshes the home screen, which shows its panel.
        JsonObject pedido;
        synchronized (servidor.estado()) {
            pedido = Pedidos.nuevo(servidor.estado(), usuario.get("idPersona").getAsInt(), 11, Pedidos.DELIVERY, CASA_LAT, CASA_LNG, "Mi casa", 102, 1);
        }
        int id = pedido.get("idPedido").getAsInt();
        app().sendBroadcast(new Intent("refresh_pedido_encurso"));
        esperar(() -> texto(inicio, R.id.tv_encurso_nro).equals("Estado de tu pedido #" + id));
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.main_pedido_encurso).getVisibility());
        assertEquals("", texto(inicio, R.id.tv_encurso_estado_pedido));
        // The store accepts it: the open panel follows, with no notification and without reopening the home.
        actuar("comercio/aceptarpedido", "idPedido", id);
        esperar(() -> texto(inicio, R.id.tv_encurso_estado_pedido).equals("El comercio está alistando tu pedido"));
        captura(inicio, "inicio-pedido-en-curso");

        // Over the help section the panel opens its help sheet for the order instead.
        inicio.findViewById(R.id.tv_rubro_ayuda).performClick();
        esperar(() -> inicio.getSupportFragmentManager().findFragmentById(R.id.main_fragment_ayuda) instanceof PedidoEnCursoFragment);
        View enAyuda = inicio.getSupportFragmentManager().findFragmentById(R.id.main_fragment_ayuda).requireView();
        Button ayuda = enAyuda.findViewById(R.id.btn_encurso_ver_mas);
        assertEquals("Ayuda", ayuda.getText().toString());
        ayuda.performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        esperar(() -> ((TextView) hoja.findViewById(R.id.tv_dialog_encurso_nro)).getText().toString().equals("Pedido # " + id));
        hoja.findViewById(R.id.bt_dialog_encurso_atras).performClick();
        inicio.findViewById(R.id.tv_rubro_inicio).performClick();

        // Delivered: the next notification closes the panel and keeps the order's number.
        entregar(pedido, 502);
        app().sendBroadcast(new Intent("refresh_pedido_encurso"));
        esperar(() -> inicio.findViewById(R.id.main_pedido_encurso).getVisibility() == View.GONE);
        assertEquals(String.valueOf(id), preferencias("DatosUsuario").getString("NroLastPedido", ""));
    }

    /** The home screen with this user's open order in its panel; answers the order. */
    private static JsonObject pedidoAbierto(int idPersona, ActivityController<RubrosActivity> inicio) {
        cuentaDe(idPersona);
        usuarioConSesion(idPersona, CASA_LAT, CASA_LNG, "Mi casa");
        JsonObject pedido;
        synchronized (servidor.estado()) {
            pedido = Pedidos.nuevo(servidor.estado(), idPersona, 11, Pedidos.DELIVERY, CASA_LAT, CASA_LNG, "Mi casa", 102, 1);
        }
        int id = pedido.get("idPedido").getAsInt();
        inicio.setup();
        esperar(() -> texto(inicio.get(), R.id.tv_encurso_nro).equals("Estado de tu pedido #" + id));
        return pedido;
    }

    /** The user leaves the app for a moment and comes back: the open panel still follows the order. */
    @Test
    public void panelSigueAlPedidoTrasVolverALaApp() {
        ActivityController<RubrosActivity> inicio = Robolectric.buildActivity(RubrosActivity.class);
        int id = pedidoAbierto(4711, inicio).get("idPedido").getAsInt();
        inicio.pause().stop().restart().start().resume();
        // The status asked for on coming back has arrived.
        dejarPasar(1500);
        assertEquals("", texto(inicio.get(), R.id.tv_encurso_estado_pedido));

        actuar("comercio/aceptarpedido", "idPedido", id);
        esperar(() -> texto(inicio.get(), R.id.tv_encurso_estado_pedido).equals("El comercio está alistando tu pedido"));
        inicio.pause().stop().destroy();
    }

    /** Turning the phone re-creates the home screen and its panel, which then sees the order delivered. */
    @Test
    public void panelTrasGirarElTelefonoVeElPedidoEntregado() {
        ActivityController<RubrosActivity> inicio = Robolectric.buildActivity(RubrosActivity.class);
        JsonObject pedido = pedidoAbierto(4712, inicio);
        int id = pedido.get("idPedido").getAsInt();
        inicio.recreate();
        RubrosActivity girada = inicio.get();
        esperar(() -> texto(girada, R.id.tv_encurso_nro).equals("Estado de tu pedido #" + id));

        actuar("comercio/aceptarpedido", "idPedido", id);
        entregar(pedido, 502);
        esperar(() -> texto(girada, R.id.tv_encurso_estado_pedido).equals("Tu pedido ha sido entregado"));
        // The next notification closes the panel.
        app().sendBroadcast(new Intent("refresh_pedido_encurso"));
        esperar(() -> girada.findViewById(R.id.main_pedido_encurso).getVisibility() == View.GONE);
        inicio.pause().stop().destroy();
    }
}
