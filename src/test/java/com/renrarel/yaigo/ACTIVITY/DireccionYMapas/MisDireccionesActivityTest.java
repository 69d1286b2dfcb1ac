/*
 * Tests the signed-in user's saved places across the list screen, the add/edit screen with its
 * map, and the map that chooses a place, comparing what the screens show with the lugares array in
 * the server state. Before each test, user 1001 is signed in and that user's places are removed.
 * Tests then add fixtures with lugar, open MisDireccionesActivity through the profile, with the
 * perfil extra or from the map, and read rows with lista and alias. Saving goes through the
 * editor's save button and its alias sheet, and lugarGuardado reads the result back by alias.
 * GeocoderDelDispositivo is a Robolectric shadow that two other test classes also use to see on
 * which thread address lookups run.
 */
package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.renrarel.yaigo.ACTIVITY.Encargos.EncargoActivityTest;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The signed-in user's saved places (list, add, edit, choose, delete) against the replacement. */
public class MisDireccionesActivityTest extends Anfitrion {

    /** The seed user starts each test with no saved places, or with those the test gives. */
    @Before
    public void sinLugares() {
        // The seed user gets a device location and a home address; the loop then runs backwards,
        // so removing index i never shifts an element it has not yet visited.
        usuarioConSesion(-17.7833, -63.1821, "Av. Monseñor Rivero 200");
        for (int i = servidor.estado().lugares.size() - 1; i >= 0; i--) {
            // Only places of person 1001 are removed; other users' places in the shared state
            // stay.
            if (servidor.estado().lugares.get(i).getAsJsonObject().get("idpersona").getAsInt() == 1001) {
                servidor.estado().lugares.remove(i);
            }
        }
    }

    /**
     * Adds an active place for user 1001 directly to the server state, with the coordinates as
     * strings (String.valueOf(-17.77) gives "-17.77"), as the tests later compare them; every
     * fixture gets the reference "Portón negro".
     */
    private static void lugar(int id, String alias, double latitud, double longitud, String direccion) {
        JsonObject l = new JsonObject();
        l.addProperty("idLugar", id);
        l.addProperty("idpersona", 1001);
        l.addProperty("latitud", String.valueOf(latitud));
        l.addProperty("longitud", String.valueOf(longitud));
        l.addProperty("direccion", direccion);
        l.addProperty("referencia", "Portón negro");
        l.addProperty("Alias", alias);
        l.addProperty("estado", true);
        servidor.estado().lugares.add(l);
    }

    /**
     * Returns the first active place of user 1001 whose alias matches exactly, case included, or
     * null; a place whose estado is false is skipped, so a deleted place reads as null.
     */
    private static JsonObject lugarGuardado(String alias) {
        for (JsonElement e : servidor.estado().lugares) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("idpersona").getAsInt() == 1001 && l.get("estado").getAsBoolean() && l.get("Alias").getAsString().equals(alias)) {
                return l;
            }
        }
        return null;
    }

    /** The list as the screen shows it once its loading GIF has played. */
    private static RecyclerView lista(MisDireccionesActivity lugares, int filas) {
        RecyclerView lista = lugares.findViewById(R.id.rv_lugares_favoritos);
        // The three conditions are awaited together; the hidden loading GIF keeps an empty list
        // from matching filas 0 before loading has ended.
        esperar(() -> lugares.findViewById(R.id.gif_lugares_load).getVisibility() == View.GONE
                && lista.getAdapter() != null && lista.getChildCount() == filas);
        return lista;
    }

    private static String alias(RecyclerView lista, int fila) {
        // getChildAt counts the rows that are laid out, not adapter positions, so fila refers to a
        // visible row.
        return ((TextView) lista.getChildAt(fila).findViewById(R.id.card_lugar_favorito_perfil_alias)).getText().toString();
    }

    private static HuaweiMap mapa(LugarNewEditHuaweiActivity editor) {
        // The map arrives through getMapAsync's callback, so a one-element array carries it out
        // and the method waits until it is set.
        HuaweiMap[] mapa = new HuaweiMap[1];
        ((MapFragment) editor.getFragmentManager().findFragmentById(R.id.map_agregar_lugar_huawei)).getMapAsync(m -> mapa[0] = m);
        esperar(() -> mapa[0] != null);
        return mapa[0];
    }

    private static void escribir(android.app.Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
    }

    /** Saves the place under this alias in the editor's bottom sheet. */
    private static void guardarComo(LugarNewEditHuaweiActivity editor, String alias) {
        editor.findViewById(R.id.btn_agregar_lugar_new).performClick();
        // getLatestDialog returns the dialog that the save click has just shown, which is the
        // alias sheet.
        Dialog hoja = ShadowDialog.getLatestDialog();
        ((EditText) hoja.findViewById(R.id.et_dialog_agregar_alias)).setText(alias);
        hoja.findViewById(R.id.btn_dialog_agregar_alias_guardar).performClick();
    }

    @Test
    public void agregaUnLugarDesdeElPerfil() {
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        // The device fix is set here; the editor later centres on its latitude -17.7750, and that
        // point is the one saved.
        dispositivoEn(-17.7750, -63.1900);
        inicio.findViewById(R.id.iv_rubros_perfil).performClick();
        MenuPrincipal menu = abrirSiguiente(inicio, MenuPrincipal.class);
        // The profile's places button is looked up only once the menu has built it.
        esperar(() -> menu.findViewById(R.id.bt_perfil_lugares) != null);
        menu.findViewById(R.id.bt_perfil_lugares).performClick();

        // The controller is kept so the list can later be taken through stop and restart, which
        // reloads it.
        ActivityController<MisDireccionesActivity> controlador = abrirSiguienteControlado(menu, MisDireccionesActivity.class);
        MisDireccionesActivity lugares = controlador.get();
        lista(lugares, 0);
        // With no places, the empty-state view shows.
        assertEquals(View.VISIBLE, lugares.findViewById(R.id.ll_direccion_vacia).getVisibility());
        lugares.findViewById(R.id.btn_agregar_lugar_favorito).performClick();

        ActivityController<LugarNewEditHuaweiActivity> editorControlado = abrirSiguienteControlado(lugares, LugarNewEditHuaweiActivity.class);
        LugarNewEditHuaweiActivity editor = editorControlado.get();
        HuaweiMap mapa = mapa(editor);
        // Once the camera reaches the device latitude, the point to save is the current fix.
        esperar(() -> mapa.getCameraPosition().target.latitude == -17.7750);
        escribir(editor, R.id.et_agregar_lugar_direccion, "Calle Sucre 12");
        escribir(editor, R.id.et_agregar_lugar_referencia, "Casa amarilla");
        guardarComo(editor, "Casa");
        assertEquals("Lugar agregado correctamente", aceptarAviso());
        assertTrue(editor.isFinishing());
        // The closed editor no longer receives location updates.
        editorControlado.pause().stop().destroy();
        // The editor itself is the registered location listener, so after the controller's destroy
        // it must be gone from the location manager's listeners.
        assertFalse(shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().contains(editor));

        JsonObject casa = lugarGuardado("Casa");
        // The saved coordinates are the device fix in Java's double text: -17.7750 prints as
        // "-17.775" and -63.1900 as "-63.19".
        assertEquals("-17.775", casa.get("latitud").getAsString());
        assertEquals("-63.19", casa.get("longitud").getAsString());
        assertEquals("Casa amarilla", casa.get("referencia").getAsString());
        // After the restart the list shows one row with the new alias, and the empty view is
        // hidden.
        controlador.pause().stop().restart().start().resume();
        RecyclerView lista = lista(lugares, 1);
        assertEquals("Casa", alias(lista, 0));
        assertEquals(View.GONE, lugares.findViewById(R.id.ll_direccion_vacia).getVisibility());
        captura(lugares, "lugares-agregado");
    }

    @Test
    public void editaUnLugarGuardado() {
        // The place lies at -17.7700 while the device is at -17.7750, so a camera at -17.7700
        // shows that the editor opened on the place and not on the device.
        lugar(501, "Casa", -17.7700, -63.1700, "Calle Sucre 12");
        dispositivoEn(-17.7750, -63.1900);
        // With the perfil extra the rows hide their delete icon and offer the edit link, as the
        // next lines use.
        MisDireccionesActivity lugares = Robolectric.buildActivity(MisDireccionesActivity.class,
                new Intent(app(), MisDireccionesActivity.class).putExtra("perfil", true)).setup().get();
        RecyclerView lista = lista(lugares, 1);
        assertEquals(View.GONE, lista.getChildAt(0).findViewById(R.id.iv_lugares_favoritos_eliminar).getVisibility());
        lista.getChildAt(0).findViewById(R.id.tv_card_lugar_favorito_perfil_editar).performClick();

        LugarNewEditHuaweiActivity editor = abrirSiguiente(lugares, LugarNewEditHuaweiActivity.class);
        HuaweiMap mapa = mapa(editor);
        esperar(() -> mapa.getCameraPosition().target.latitude == -17.7700);
        assertEquals("Calle Sucre 12", ((EditText) editor.findViewById(R.id.et_agregar_lugar_direccion)).getText().toString());
        escribir(editor, R.id.et_agregar_lugar_referencia, "Casa azul");
        editor.findViewById(R.id.btn_agregar_lugar_new).performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        // In edit mode the sheet opens already filled with the place's alias.
        assertEquals("Casa", ((EditText) hoja.findViewById(R.id.et_dialog_agregar_alias)).getText().toString());
        hoja.findViewById(R.id.btn_dialog_agregar_alias_guardar).performClick();

        assertEquals("Dirección editada exitosamente!", textoDelAviso());
        JsonObject casa = lugarGuardado("Casa");
        // The same idLugar 501 now carries the new reference, so the place was updated in place,
        // not added again.
        assertEquals(501, casa.get("idLugar").getAsInt());
        assertEquals("Casa azul", casa.get("referencia").getAsString());
        // The saved latitude is the camera centre, written as String.valueOf prints the double.
        assertEquals(String.valueOf(mapa.getCameraPosition().target.latitude), casa.get("latitud").getAsString());
    }

    /** The editor's location prompt, answered by the user. */
    private static void responderPermiso(LugarNewEditHuaweiActivity editor, int respuesta) {
        ShadowActivity.PermissionsRequest pedido = shadowOf(editor).getLastRequestedPermission();
        // Both entries of the result array get the same answer, so two requested permissions are
        // assumed.
        editor.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{respuesta, respuesta});
    }

    @Test
    public void elPermisoDadoAlAbrirElEditorLlevaElMapaAlLugar() {
        lugar(505, "Casa", -17.7700, -63.1700, "Calle Sucre 12");
        MisDireccionesActivity lugares = Robolectric.buildActivity(MisDireccionesActivity.class,
                new Intent(app(), MisDireccionesActivity.class).putExtra("perfil", true)).setup().get();
        lista(lugares, 1).getChildAt(0).findViewById(R.id.tv_card_lugar_favorito_perfil_editar).performClick();
        LugarNewEditHuaweiActivity editor = abrirSiguiente(lugares, LugarNewEditHuaweiActivity.class);
        HuaweiMap mapa = mapa(editor);
        // The device fix is set only after the editor has opened, and the grant follows; a camera
        // still on -17.7700 then shows that the grant did not move it to the device.
        dispositivoEn(-17.7750, -63.1900);
        responderPermiso(editor, PackageManager.PERMISSION_GRANTED);
        // The map goes to the place being edited, not to the device.
        esperar(() -> mapa.getCameraPosition().target.latitude == -17.7700);
    }

    /** The address list with its one place, and its add button tapped: the editor, with its map. */
    private static LugarNewEditHuaweiActivity editorNuevo() {
        MisDireccionesActivity lugares = Robolectric.buildActivity(MisDireccionesActivity.class,
                new Intent(app(), MisDireccionesActivity.class).putExtra("perfil", true)).setup().get();
        // The list must show exactly one row, so callers add one fixture first.
        lista(lugares, 1);
        lugares.findViewById(R.id.btn_agregar_lugar_favorito).performClick();
        LugarNewEditHuaweiActivity editor = abrirSiguiente(lugares, LugarNewEditHuaweiActivity.class);
        // The map is awaited so that later clicks and drags reach a ready map.
        mapa(editor);
        return editor;
    }

    @Test
    public void sinPermisoDeUbicacionGuardarNoCierraLaApp() {
        lugar(506, "Casa", -17.7700, -63.1700, "Calle Sucre 12");
        LugarNewEditHuaweiActivity editor = editorNuevo();
        // After the denial the editor has no point from the device, so with address and reference
        // filled the save still must not open the alias sheet.
        responderPermiso(editor, PackageManager.PERMISSION_DENIED);
        escribir(editor, R.id.et_agregar_lugar_direccion, "Calle Ayacucho 8");
        escribir(editor, R.id.et_agregar_lugar_referencia, "Frente al mercado");
        editor.findViewById(R.id.btn_agregar_lugar_new).performClick();
        // No point was picked on the map, so the alias sheet does not open.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The device's geocoder: the street of a point is named by its latitude; notes whether the app asked it on the main thread. */
    @Implements(Geocoder.class)
    public static class GeocoderDelDispositivo {
        /**
         * The field is volatile because the geocoder may be called from a worker thread while the
         * test reads the flag on the main thread.
         */
        public static volatile boolean enElHiloPrincipal;

        @Implementation
        protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
            // The |= keeps the flag true once any call has run on the main looper.
            enElHiloPrincipal |= Looper.myLooper() == Looper.getMainLooper();
            Address direccion = new Address(Locale.getDefault());
            // The line carries the queried latitude, so a test can tell which point was looked up:
            // for -17.775 it reads "Calle -17.775, Santa Cruz".
            direccion.setAddressLine(0, "Calle " + latitud + ", Santa Cruz");
            return Collections.singletonList(direccion);
        }
    }

    @Test
    @Config(shadows = GeocoderDelDispositivo.class)
    public void moverElMapaPoneLaDireccionDelPuntoSinTrabarLaPantalla() {
        lugar(507, "Casa", -17.7700, -63.1700, "Calle Sucre 12");
        dispositivoEn(-17.7750, -63.1900);
        LugarNewEditHuaweiActivity editor = editorNuevo();
        EditText direccion = editor.findViewById(R.id.et_agregar_lugar_direccion);
        // The first lookup is for the device fix -17.7750, which prints as -17.775.
        esperar(() -> direccion.getText().toString().equals("Calle -17.775"));
        // Moving the finger 300 pixels up pans the map south, so the new centre has a lower
        // latitude, as checked below.
        EncargoActivityTest.arrastrar(editor.getFragmentManager().findFragmentById(R.id.map_agregar_lugar_huawei).getView(), 0, -300);
        // The map is already ready here; the call only returns its handle so the camera can be
        // read.
        HuaweiMap mapa = mapa(editor);
        esperar(() -> direccion.getText().toString().equals("Calle " + mapa.getCameraPosition().target.latitude));
        assertTrue(mapa.getCameraPosition().target.latitude < -17.7750);
        assertFalse(GeocoderDelDispositivo.enElHiloPrincipal);
    }

    @Test
    public void guardarPideDireccionReferenciaYUnAliasQueNoSeRepita() {
        lugar(502, "Casa", -17.7700, -63.1700, "Calle Sucre 12");
        dispositivoEn(-17.7750, -63.1900);
        LugarNewEditHuaweiActivity editor = editorNuevo();
        EditText direccion = editor.findViewById(R.id.et_agregar_lugar_direccion);
        EditText referencia = editor.findViewById(R.id.et_agregar_lugar_referencia);

        editor.findViewById(R.id.btn_agregar_lugar_new).performClick();
        // The checks run in order, address first and then reference, and each one keeps the alias
        // sheet from opening.
        assertEquals("Dato requerido", direccion.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        direccion.setText("Calle Ayacucho 8");
        editor.findViewById(R.id.btn_agregar_lugar_new).performClick();
        assertEquals("Dato requerido", referencia.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        referencia.setText("Frente al mercado");
        editor.findViewById(R.id.btn_agregar_lugar_new).performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        EditText alias = hoja.findViewById(R.id.et_dialog_agregar_alias);
        hoja.findViewById(R.id.btn_dialog_agregar_alias_guardar).performClick();
        // An empty alias shows its error and leaves the sheet open.
        assertEquals("Dato requerido", alias.getError().toString());
        assertTrue(hoja.isShowing());

        // The lowercase "casa" is refused against the saved "Casa", so the duplicate check ignores
        // case, and the notice repeats the alias as it was typed.
        alias.setText("casa");
        hoja.findViewById(R.id.btn_dialog_agregar_alias_guardar).performClick();
        assertEquals("Ya tienes un lugar guardado como casa", aceptarAviso());
        assertFalse(editor.isFinishing());
        // The existing place keeps its address, so the refused save wrote nothing.
        assertEquals("Calle Sucre 12", lugarGuardado("Casa").get("direccion").getAsString());
    }

    @Test
    public void eligeYBorraLugaresDesdeElMapa() {
        lugar(503, "Casa", -17.7700, -63.1700, "Calle Sucre 12");
        lugar(504, "Oficina", -17.7900, -63.1800, "Av. Cañoto 300");
        // The map is built directly rather than from the home screen, and its saved-places button
        // is tapped.
        MapaUbicacionActual mapa = Robolectric.buildActivity(MapaUbicacionActual.class).setup().get();
        mapa.findViewById(R.id.btn_mapa_ubicacion_mis_lugares).performClick();
        MisDireccionesActivity lugares = abrirSiguiente(mapa, MisDireccionesActivity.class);
        RecyclerView lista = lista(lugares, 2);
        // Opened from the map, the rows hide the edit link and show the delete icon.
        assertEquals(View.GONE, lista.getChildAt(0).findViewById(R.id.tv_card_lugar_favorito_perfil_editar).getVisibility());

        lista.getChildAt(0).findViewById(R.id.iv_lugares_favoritos_eliminar).performClick();
        Dialog pregunta = ShadowDialog.getLatestDialog();
        assertEquals("¿Deseas eliminar Casa ?", ((TextView) pregunta.findViewById(R.id.title)).getText().toString());
        pregunta.findViewById(R.id.positiveBtn).performClick();
        // The wait ends on the delete toast; the place is then gone by alias and the adapter holds
        // one item.
        esperar(() -> "Eliminado Correctamente".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(lugarGuardado("Casa"));
        assertEquals(1, lista.getAdapter().getItemCount());

        // The adapter's count can drop before the rows are laid out again, so the remaining row is
        // read only once the child count is 1.
        esperar(() -> lista.getChildCount() == 1);
        assertEquals("Oficina", alias(lista, 0));
        // Tapping a row chooses that place: the list finishes, the home screen opens, and the
        // alias and latitude go to the preferences (-17.7900 stored as "-17.79").
        lista.getChildAt(0).performClick();
        RubrosActivity inicio = abrirSiguiente(lugares, RubrosActivity.class);
        assertTrue(lugares.isFinishing());
        assertEquals("Oficina", preferencias("DatosUsuario").getString("alias", ""));
        assertEquals("-17.79", preferencias("DatosUsuario").getString("latitud", ""));
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0);
        // Once its categories load, the home's location line shows the chosen place's address.
        assertEquals("Av. Cañoto 300", ((TextView) inicio.findViewById(R.id.tv_categoria_ubicacion)).getText().toString());
    }
}
