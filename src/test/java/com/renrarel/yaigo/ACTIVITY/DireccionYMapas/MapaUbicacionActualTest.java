/*
 * Opens the current-location map from the home screen's location line and checks its address and
 * reference fields. desdeElInicio seeds a user with a saved location and waits for the home
 * categories to load. It then taps the location line and waits until the map camera sits on the
 * saved latitude, passing the map out through a one-element array. One test empties each required
 * field in turn and expects "Dato requerido", no next screen and the saved address unchanged. The
 * other drags the map and expects the address field to follow the new centre, looked up off the
 * main thread.
 */
package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.renrarel.yaigo.ACTIVITY.Encargos.EncargoActivityTest;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** From the home screen's location line: the map opens on the saved location and checks its fields. */
public class MapaUbicacionActualTest extends Anfitrion {

    /** The home screen's location line tapped: the map, once it shows the saved location; listo gets its HuaweiMap. */
    private static MapaUbicacionActual desdeElInicio(HuaweiMap[] listo) {
        usuarioConUbicacion(-17.7833, -63.1821, "Av. Monseñor Rivero 200");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        // The location line is tapped only once the category list has rows, that is, after the
        // home screen has loaded its data.
        esperar(() -> categorias.getChildCount() > 0);
        inicio.findViewById(R.id.tv_categoria_ubicacion).performClick();

        MapaUbicacionActual mapa = abrirSiguiente(inicio, MapaUbicacionActual.class);
        ((MapFragment) mapa.getFragmentManager().findFragmentById(R.id.map_ubicacion_actual)).getMapAsync(m -> listo[0] = m);
        // The check on latitude -17.7833 shows that the map has moved to the saved location, not
        // merely that it has loaded.
        esperar(() -> listo[0] != null && listo[0].getCameraPosition().target.latitude == -17.7833);
        return mapa;
    }

    @Test
    public void cambiarLaUbicacionPideDireccionYReferencia() {
        // This is written before the screen opens, so the reference field is filled from it.
        preferencias("DatosUsuario").edit().putString("referencia", "Frente a la plaza").commit();
        MapaUbicacionActual mapa = desdeElInicio(new HuaweiMap[1]);
        EditText direccion = mapa.findViewById(R.id.et_mapa_ubicacion_direccion);
        EditText referencia = mapa.findViewById(R.id.et_mapa_ubicacion_referencia);
        assertEquals("Av. Monseñor Rivero 200", direccion.getText().toString());
        assertEquals("Frente a la plaza", referencia.getText().toString());
        // On this path from the home's location line, the saved-places button is hidden.
        assertEquals(View.GONE, mapa.findViewById(R.id.btn_mapa_ubicacion_mis_lugares).getVisibility());

        // Each required field is emptied in turn while the other stays filled, so each error comes
        // from that field's own check.
        referencia.setText("");
        mapa.findViewById(R.id.btn_mapa_ubicacion_confirmar).performClick();
        assertEquals("Dato requerido", referencia.getError().toString());
        direccion.setText("");
        referencia.setText("Frente a la plaza");
        mapa.findViewById(R.id.btn_mapa_ubicacion_confirmar).performClick();
        assertEquals("Dato requerido", direccion.getError().toString());

        // The failed confirmations neither start a screen nor finish this one, and the stored
        // address stays as seeded.
        assertNull(shadowOf(mapa).getNextStartedActivity());
        assertFalse(mapa.isFinishing());
        assertEquals("Av. Monseñor Rivero 200", preferencias("DatosUsuario").getString("direccion", ""));
    }

    @Test
    @Config(shadows = MisDireccionesActivityTest.GeocoderDelDispositivo.class)
    public void moverElMapaPoneLaDireccionDelPuntoSinTrabarLaPantalla() {
        HuaweiMap[] listo = new HuaweiMap[1];
        MapaUbicacionActual mapa = desdeElInicio(listo);
        EditText direccion = mapa.findViewById(R.id.et_mapa_ubicacion_direccion);
        // Moving the finger 300 pixels up pans the map so that its centre goes south; the latitude
        // check below relies on that direction.
        EncargoActivityTest.arrastrar(mapa.getFragmentManager().findFragmentById(R.id.map_ubicacion_actual).getView(), 0, -300);
        // The shadow geocoder returns "Calle <latitude>, Santa Cruz", so the field is expected to
        // hold its street part for the camera's final latitude.
        esperar(() -> direccion.getText().toString().equals("Calle " + listo[0].getCameraPosition().target.latitude));
        assertTrue(listo[0].getCameraPosition().target.latitude < -17.7833);
        // The flag stays true once any lookup has run on the main looper, so false means none did.
        assertFalse(MisDireccionesActivityTest.GeocoderDelDispositivo.enElHiloPrincipal);
    }
}
