/*
 * Drives the app from its launcher activity through three starts. A first run reaches the
 * introduction and then the log-in. A returning user with a saved location lands on the
 * categories. A guest with no saved location is sent to the map, pans it and confirms an address.
 * Each test builds the launcher activity with Robolectric, follows it with abrirSiguiente to the
 * screen it opens, and checks views and stored preferences.
 */
package com.renrarel.yaigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.model.LatLng;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.ACTIVITY.Otros.IntroYaigo;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README's start command): the app starts from its launcher screen against the
 * backend replacement, and a PNG of each screen it reaches is written to target/screens.
 */
public class InicioAppTest extends Anfitrion {

    @Test
    public void primerInicioPasaPorLaIntroduccionHastaElIngreso() {
        // setup() runs the activity through create, start and resume, so its launch logic has
        // chosen the next screen before abrirSiguiente looks for it.
        PantallaBienvenidaActivity bienvenida = Robolectric.buildActivity(PantallaBienvenidaActivity.class).setup().get();
        IntroYaigo intro = abrirSiguiente(bienvenida, IntroYaigo.class);
        captura(intro, "01-introduccion");
        ViewPager diapositivas = intro.findViewById(R.id.vp_imagenes_login);
        // The pager's adapter must report four slides, and its first child must carry this exact
        // mixed-case title.
        assertEquals(4, diapositivas.getAdapter().getCount());
        assertEquals("BÚSQUEDA RáPIDA",
                ((TextView) diapositivas.getChildAt(0).findViewById(R.id.tv_login)).getText().toString());

        intro.findViewById(R.id.bt_intro_login).performClick();
        LoginActivity login = abrirSiguiente(intro, LoginActivity.class);
        captura(login, "02-ingreso");
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_new).getVisibility());
    }

    @Test
    public void usuarioQueVuelveVeLasCategoriasDeSuCiudad() {
        // The address given here is the text the categories screen must show once it opens.
        usuarioConUbicacion(-17.7833, -63.1821, "Av. Monseñor Rivero 200");
        PantallaBienvenidaActivity bienvenida = Robolectric.buildActivity(PantallaBienvenidaActivity.class).setup().get();
        RubrosActivity inicio = abrirSiguiente(bienvenida, RubrosActivity.class);

        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        // Both counts are required: the adapter can hold items before the RecyclerView has laid
        // out any row, and getChildAt(0) below needs a row.
        esperar(() -> categorias.getAdapter().getItemCount() > 0 && categorias.getChildCount() > 0);
        captura(inicio, "03-inicio");

        TextView primera = categorias.getChildAt(0).findViewById(R.id.tv_rubro_nombre);
        // The expected name is read from the first city's first category in the server state, so
        // the check follows that data rather than a fixed label.
        assertEquals(servidor.estado().ciudades.get(0).getAsJsonObject().getAsJsonArray("rubros")
                .get(0).getAsJsonObject().get("nombre").getAsString(), primera.getText().toString());
        assertEquals("Av. Monseñor Rivero 200",
                ((TextView) inicio.findViewById(R.id.tv_categoria_ubicacion)).getText().toString());
    }

    @Test
    public void sinUbicacionGuardadaElInicioLlevaAlMapa() {
        // Through the permission prompt, no location saved yet (a guest who left the log-in).
        preferencias("DatosPermiso").edit().putBoolean("solicitarPermisos", true).commit();
        // The device latitude -17.7790 is what the map's camera target is compared with before and
        // after the drag.
        dispositivoEn(-17.7790, -63.1800);
        PantallaBienvenidaActivity bienvenida = Robolectric.buildActivity(PantallaBienvenidaActivity.class).setup().get();
        MapaUbicacionActual mapa = abrirSiguiente(bienvenida, MapaUbicacionActual.class);

        // The map starts on the device's location; the user drags it a little to the door.
        MapFragment fragmento = (MapFragment) mapa.getFragmentManager().findFragmentById(R.id.map_ubicacion_actual);
        // A one-element array lets the callback lambda hand the map out, since a lambda may only
        // capture effectively final locals.
        HuaweiMap[] mapaListo = new HuaweiMap[1];
        fragmento.getMapAsync(m -> mapaListo[0] = m);
        // Waiting on the exact latitude makes sure the camera sits on the device position before
        // the drag starts.
        esperar(() -> mapaListo[0] != null && mapaListo[0].getCameraPosition().target.latitude == -17.7790);
        View superficie = fragmento.getView();
        // The finger goes down at (200, 300) and up at (160, 260), 40 px left and 40 px up.
        // Pulling the content up and left moves the camera south and east, so latitude must fall
        // below -17.7790 and longitude rise above -63.1800.
        superficie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        superficie.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 260, 0));
        superficie.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 260, 0));
        captura(mapa, "05-mapa");  // runs the next frame, where the map stops
        LatLng punto = mapaListo[0].getCameraPosition().target;
        assertTrue(punto.latitude < -17.7790 && punto.longitude > -63.1800);
        ((EditText) mapa.findViewById(R.id.et_mapa_ubicacion_direccion)).setText("Calle Warnes 45");
        ((EditText) mapa.findViewById(R.id.et_mapa_ubicacion_referencia)).setText("Portón verde");
        mapa.findViewById(R.id.btn_mapa_ubicacion_confirmar).performClick();

        RubrosActivity nuevoInicio = abrirSiguiente(mapa, RubrosActivity.class);
        RecyclerView categorias = nuevoInicio.findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0);
        assertEquals("Calle Warnes 45", ((TextView) nuevoInicio.findViewById(R.id.tv_categoria_ubicacion)).getText().toString());
        // The stored strings must equal String.valueOf of the dragged camera target, not the
        // device fix, so rounding on save would fail here.
        assertEquals(String.valueOf(punto.latitude), preferencias("DatosUsuario").getString("latitud", ""));
        assertEquals(String.valueOf(punto.longitude), preferencias("DatosUsuario").getString("longitud", ""));
        assertEquals("Portón verde", preferencias("DatosUsuario").getString("referencia", ""));
    }
}
