/*
 * Tests RubrosActivity, the home screen, under Robolectric against the backend replacement that
 * Anfitrion starts, with a user whose saved location chooses the city. Each test opens the screen
 * and runs the main looper through esperar until the category grid, a list or a dialog appears. It
 * then checks section visibility, dialog texts, the started intent or the shown fragment against
 * the replacement's city records, read live from servidor.estado(). The tests expect the Santa
 * Cruz point to fall in ciudad(0).
 */
package com.renrarel.yaigo.ACTIVITY.rubros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Login.NewLoginYaigoFragment;
import com.renrarel.yaigo.fragments.Otros.AyudaFragment;
import com.renrarel.yaigo.fragments.Pedidos.MisPedidosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's own parts, against the backend replacement's data. */
public class RubrosActivityTest extends Anfitrion {

    /**
     * The tests compare this point's screen with the first city's modal, promotions, rubros and
     * call-center phone.
     */
    private static final double SANTA_CRUZ_LAT = -17.7833, SANTA_CRUZ_LNG = -63.1821;

    /**
     * The location is saved before the activity is built, because setup() runs the lifecycle that
     * reads those preferences. The method returns only once the grid has laid out at least one
     * category.
     */
    private RubrosActivity abrirInicio(double latitud, double longitud) {
        usuarioConUbicacion(latitud, longitud, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0);
        return inicio;
    }

    /**
     * The index follows the order of the replacement's ciudades array, read at call time.
     */
    private static JsonObject ciudad(int indice) {
        return servidor.estado().ciudades.get(indice).getAsJsonObject();
    }

    @Test
    public void muestraBannersPromocionesYColeccionesDeLaCiudadYSuPatrocinio() {
        RubrosActivity inicio = abrirInicio(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG);
        RecyclerView colecciones = inicio.findViewById(R.id.rcv_rubro_coleccion_ciudad);
        // abrirInicio waits only for the grid, so the collections list gets its own wait before
        // the sections are checked.
        esperar(() -> colecciones.getAdapter() != null && colecciones.getAdapter().getItemCount() > 0);

        RecyclerView promociones = inicio.findViewById(R.id.rcv_rubro_promos_ciudad);
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.ll_rubro_promos_ciudad).getVisibility());
        assertTrue(promociones.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.rll_carousel).getVisibility());
        // For this city the latest dialog is the sponsorship modal; its action button carries the
        // city's modal tituloAccion.
        Dialog patrocinio = ShadowDialog.getLatestDialog();
        assertTrue(patrocinio.isShowing());
        assertEquals(ciudad(0).getAsJsonObject("modal").get("tituloAccion").getAsString(),
                ((TextView) patrocinio.findViewById(R.id.btn_ir_sugerencia)).getText().toString());
    }

    @Test
    public void ciudadSinPatrocinioNiPromocionesNoLosMuestra() {
        JsonObject laPaz = ciudad(1);
        // The test expects this city to have neither a modal nor promotions, so no dialog is
        // created and the grid adapter holds every rubro of the city.
        RubrosActivity inicio = abrirInicio(laPaz.get("lat").getAsDouble(), laPaz.get("lng").getAsDouble());

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, inicio.findViewById(R.id.ll_rubro_promos_ciudad).getVisibility());
        assertEquals(View.GONE, inicio.findViewById(R.id.rll_carousel).getVisibility());
        assertEquals(laPaz.getAsJsonArray("rubros").size(),
                ((RecyclerView) inicio.findViewById(R.id.recycler_imagen)).getAdapter().getItemCount());
    }

    @Test
    public void ubicacionSinServicioMuestraElAvisoDelServidor() {
        // The point 0,0 is in no city, so the grid never fills and abrirInicio would time out
        // after 10 s; the activity is built directly and the test waits for the server's notice
        // instead.
        usuarioConUbicacion(0.0, 0.0, "En el mar");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        esperar(() -> ShadowDialog.getLatestDialog() != null);

        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertNotNull(mensaje);
        assertTrue(mensaje.getText().toString().contains("servicio"));
        assertEquals(0, ((RecyclerView) inicio.findViewById(R.id.recycler_imagen)).getAdapter().getItemCount());
    }

    @Test
    public void masCategoriasListaLasQueNoEstanEnLaGrilla() {
        RubrosActivity inicio = abrirInicio(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG);
        // The sponsorship dialog is closed first, so the next latest dialog is the categories
        // sheet.
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        // getChildCount counts the cards laid out in the grid. The sheet must list the rest: 12
        // rubros with 8 in the grid leave 4.
        int enGrilla = categorias.getChildCount();
        // The two-row grid shows several categories side by side, all on the screen.
        View tercera = categorias.getChildAt(2);
        assertTrue(enGrilla > 2 && tercera.getLeft() > categorias.getChildAt(0).getLeft() && tercera.getRight() <= categorias.getWidth());

        // The "more" control is found inside the first card.
        categorias.getChildAt(0).findViewById(R.id.cardrubro_more).performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        RecyclerView mas = hoja.findViewById(R.id.rcv_dialog_mas_categoria);
        JsonArray rubros = ciudad(0).getAsJsonArray("rubros");
        assertEquals(rubros.size() - enGrilla, mas.getAdapter().getItemCount());
    }

    @Test
    public void registraElDispositivoParaLasNotificaciones() {
        abrirInicio(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG);
        // Registration finishes asynchronously, and this preferences flag is what the test waits
        // on before reading the saved token.
        esperar(() -> preferencias("DatosUsuario").getBoolean("registoDispositivo", false));

        String token = preferencias("DatosUsuario").getString("tokenHuawei", "");
        boolean registrado = false;
        for (int i = 0; i < servidor.estado().dispositivos.size(); i++) {
            JsonObject d = servidor.estado().dispositivos.get(i).getAsJsonObject();
            // |= stays true once any device matches both pushId and HUAWEI, so the order of the
            // list and any duplicates do not affect the result.
            registrado |= d.get("pushId").getAsString().equals(token) && d.get("tipo").getAsString().equals("HUAWEI");
        }
        assertTrue(registrado);
    }

    @Test
    public void callCenterAbreUnChatConElNumeroDeLaCiudad() {
        RubrosActivity inicio = abrirInicio(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG);
        inicio.findViewById(R.id.id_callCenter).performClick();

        // getNextStartedActivity takes the intent the click started, whose URI embeds the city's
        // call-center number.
        Intent chat = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("whatsapp://send?phone=" + ciudad(0).get("telefonoCallCenter").getAsString(),
                chat.getData().toString());
    }

    @Test
    public void opcionesInferioresCambianDeSeccion() {
        RubrosActivity inicio = abrirInicio(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG);

        inicio.findViewById(R.id.tv_rubro_pedido).performClick();
        // Fragment transactions commit on the main looper, so the new section is waited for rather
        // than checked at once.
        esperar(() -> enSeccion(inicio) instanceof MisPedidosFragment);

        inicio.findViewById(R.id.tv_rubro_ayuda).performClick();
        esperar(() -> enSeccion(inicio) instanceof AyudaFragment);
        RecyclerView ayuda = enSeccion(inicio).getView().findViewById(R.id.rcAyuda);
        esperar(() -> ayuda.getAdapter() != null && ayuda.getAdapter().getItemCount() > 0);
        // The help list already has items here, so the PNG written to target/screens shows them.
        captura(inicio, "inicio-ayuda");

        inicio.findViewById(R.id.tv_rubro_inicio).performClick();
        // Going back to inicio hides the fragment container and shows the categories container
        // again.
        assertEquals(View.GONE, inicio.findViewById(R.id.main_fragment_rubro).getVisibility());
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.ll_contenedor_rubros).getVisibility());
    }

    /**
     * Before any option is tapped this may be null, which fails the instanceof checks until a
     * section is committed.
     */
    private static Fragment enSeccion(RubrosActivity inicio) {
        return inicio.getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro);
    }

    @Test
    public void fotoDePerfilDeUnInvitadoLlevaAlIngreso() {
        RubrosActivity inicio = abrirInicio(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG);
        inicio.findViewById(R.id.iv_rubros_perfil).performClick();

        // No session was saved, so the user is a guest; abrirSiguiente fails unless the click
        // started MenuPrincipal, which must then show the login fragment.
        MenuPrincipal menu = abrirSiguiente(inicio, MenuPrincipal.class);
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof NewLoginYaigoFragment);
    }
}
