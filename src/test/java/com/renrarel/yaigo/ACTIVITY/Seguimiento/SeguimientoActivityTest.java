package com.renrarel.yaigo.ACTIVITY.Seguimiento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.model.Marker;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import servidor.Pedidos;

/** Job 28: following an order on the tracking screens while the store and the driver move it on. */
public class SeguimientoActivityTest extends Anfitrion {

    private static final double CASA_LAT = -17.7833, CASA_LNG = -63.1821;

    @Before
    public void ubicacionPermitida() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** An order placed by the user at the branch, as checkout stores it. */
    private static JsonObject pedido(JsonObject usuario, int idSucursal, int clase) {
        synchronized (servidor.estado()) {
            return Pedidos.nuevo(servidor.estado(), usuario.get("idPersona").getAsInt(), idSucursal, clase, CASA_LAT, CASA_LNG, "Mi casa", 101, 2);
        }
    }

    /** The screens poll every 5 or 8 seconds on a timer of their own: waits for the next answers. */
    private static void esperarSondeo(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 25_000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("La pantalla de seguimiento no mostró lo esperado a tiempo");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static HuaweiMap mapa(Activity activity, int contenedor) {
        HuaweiMap[] mapa = new HuaweiMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(contenedor)).getMapAsync(m -> mapa[0] = m);
        esperar(() -> mapa[0] != null);
        return mapa[0];
    }

    private static boolean hayMarcadorEn(HuaweiMap mapa, JsonArray punto) {
        for (Marker m : mapa.getMarkers()) {
            if (Math.abs(m.getPosition().latitude - punto.get(0).getAsDouble()) < 1e-5
                    && Math.abs(m.getPosition().longitude - punto.get(1).getAsDouble()) < 1e-5) {
                return true;
            }
        }
        return false;
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void entregaSeSigueDesdeElPanelDelInicioHastaQueLlega() {
        JsonObject pedido = pedido(clienteNuevoConSesion(CASA_LAT, CASA_LNG, "Mi casa"), 11, Pedidos.DELIVERY);
        int id = pedido.get("idPedido").getAsInt();
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        esperar(() -> inicio.findViewById(R.id.tv_encurso_nro) != null && texto(inicio, R.id.tv_encurso_nro).endsWith("#" + id));
        inicio.findViewById(R.id.btn_encurso_ver_mas).performClick();
        SeguimientoActivity seguimiento = abrirSiguiente(inicio, SeguimientoActivity.class);
        HuaweiMap mapa = mapa(seguimiento, R.id.mapContainer_seguimiento);

        // Received: the route from the customer to the branch is drawn, no driver yet.
        esperarSondeo(() -> mapa.getPolylines().size() == 1);
        assertEquals(View.GONE, seguimiento.findViewById(R.id.llseguimiento_detalle).getVisibility());
        String codigo = texto(seguimiento, R.id.tv_seguimiento_codigo);
        assertEquals(pedido.get("codigoFinalizacion").getAsString(), codigo);

        // The store accepts it, a driver takes it and leaves the branch: on its way, his name and position.
        actuar("comercio/aceptarpedido", "idPedido", id);
        actuar("conductor/asignarpedido", "idPedido", id, "idConductor", 501);
        actuar("conductor/recogerpedido", "idPedido", id);
        JsonArray ruta = pedido.getAsJsonArray("ruta");
        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_estado).equals("Pedido en camino") && hayMarcadorEn(mapa, ruta.get(0).getAsJsonArray()));
        assertEquals("Carlos", texto(seguimiento, R.id.tv_seguimiento_nombre_conductor));
        assertEquals(View.VISIBLE, seguimiento.findViewById(R.id.llseguimiento_detalle).getVisibility());
        captura(seguimiento, "seguimiento-en-camino");

        // He moves along the route: the map follows him.
        actuar("conductor/avanzar", "idConductor", 501);
        esperarSondeo(() -> hayMarcadorEn(mapa, ruta.get(1).getAsJsonArray()));

        seguimiento.findViewById(R.id.tv_seguimienti_chatear).performClick();
        Intent chat = shadowOf(seguimiento).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=70011223", chat.getData().toString());

        // At the door he hands it over with the code the screen shows to the customer.
        for (int i = 1; i < ruta.size() - 1; i++) {
            actuar("conductor/avanzar", "idConductor", 501);
        }
        actuar("conductor/entregarpedido", "idPedido", id, "codigo", codigo);
        esperarSondeo(() -> texto(seguimiento, R.id.tv_seguimiento_estado).equals("Tu pedido ha sido entregado"));
        assertEquals(View.GONE, seguimiento.findViewById(R.id.mapContainer_seguimiento).getVisibility());
        assertTrue(seguimiento.isFinalizado);
    }
}
