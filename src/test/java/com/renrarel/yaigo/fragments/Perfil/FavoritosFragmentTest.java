/*
 * Tests favourites. They mark a product's heart in a store catalogue and a store's heart in the
 * store list, where unmarking asks for confirmation. They check that a guest or incognito user is
 * sent to sign in, and that the profile's favourites list pages through items as the user scrolls.
 * Results are checked both on screen and in the server state's per-user id arrays, which marcado
 * reads. favoritos opens the list from the profile and waits for its loading dialog to close
 * before the callers read rows.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirCategoria;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirComercio;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.productos;
import static com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivityTest.abrirBusqueda;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivity;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import servidor.Json;

/** Marking favourite stores and products, and the profile's list of favourites. */
public class FavoritosFragmentTest extends Anfitrion {

    /**
     * Looks up the user's named id array in the server state; contains compares JSON elements, so
     * the id is wrapped as a JsonPrimitive.
     */
    private static boolean marcado(int idPersona, String lista, int id) {
        JsonArray ids = Json.arreglo(servidor.estado().usuario(idPersona), lista);
        return ids.contains(new com.google.gson.JsonPrimitive(id));
    }

    /** The favourites list of the profile of this user, once it answered. */
    private static Fragment favoritos(int idPersona) {
        PerfilFragment perfil = perfilDe(idPersona);
        // The profile's favourites button opens the list.
        perfil.requireView().findViewById(R.id.bt_perfil_lugares_favorios).performClick();
        MenuPrincipal menu = (MenuPrincipal) perfil.requireActivity();
        // The tap replaces the main container asynchronously, so wait for FavoritosFragment to be
        // there.
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof FavoritosFragment);
        Fragment f = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The list counts as loaded once its view exists and the latest dialog has closed.
        esperar(() -> f.getView() != null && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return f;
    }

    /** The heart of that product in the catalogue of Pollos El Buen Sabor, tapped by this user. */
    private static void tocarCorazonDeProducto(int idPersona, String producto) {
        usuarioConSesion(idPersona, -17.7833, -63.1821, "Mi casa");
        MenuPrincipal menu = abrirComercio(abrirCategoria("Restaurantes"), "Pollos El Buen Sabor");
        // The catalogue loads asynchronously, so wait for the product's row before tapping its
        // heart.
        esperar(() -> filaCon(productos(menu), producto) != null);
        filaCon(productos(menu), producto).findViewById(R.id.img_catalogo_producto_favorito).performClick();
    }

    @Test
    public void marcarYDesmarcarUnProductoSeVeEnFavoritos() {
        cuentaDe(1801);
        tocarCorazonDeProducto(1801, "Combo pollo broaster");
        // The heart's request updates the server, so wait for product 101 in productosFavoritos.
        esperar(() -> marcado(1801, "productosFavoritos", 101));
        Fragment lista = favoritos(1801);
        RecyclerView filas = lista.requireView().findViewById(R.id.rv_productos_favoritos);
        esperar(() -> filaCon(filas, "Combo pollo broaster") != null);
        // Only the marked product is listed.
        assertEquals(1, filas.getAdapter().getItemCount());
        captura(lista.requireActivity(), "favoritos");

        // The search screen's favourites section must list the same product.
        BusquedaRecientesActivity busqueda = abrirBusqueda(Robolectric.buildActivity(RubrosActivity.class).setup().get());
        esperar(() -> busqueda.findViewById(R.id.ll_busqueda_fav).getVisibility() == View.VISIBLE);
        assertNotNull(filaCon(busqueda.findViewById(R.id.rcv_busquedas_fav), "Combo pollo broaster"));

        // A second tap on the same heart unmarks it.
        tocarCorazonDeProducto(1801, "Combo pollo broaster");
        esperar(() -> !marcado(1801, "productosFavoritos", 101));
        Fragment vacia = favoritos(1801);
        // With no favourites left, the empty panel is shown.
        esperar(() -> vacia.requireView().findViewById(R.id.ll_favoritos_sin_pedido).getVisibility() == View.VISIBLE);
        assertNull(filaCon(vacia.requireView().findViewById(R.id.rv_productos_favoritos), "Combo pollo broaster"));
    }

    @Test
    public void marcarYDesmarcarUnComercioDesdeLaLista() {
        cuentaDe(1802);
        usuarioConSesion(1802, -17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        filaCon(tienda.findViewById(R.id.rv_tienda_empresas), "Pollos El Buen Sabor").findViewById(R.id.bt_empresa_favorito).performClick();
        // Store 1 enters the user's "favoritos" array.
        esperar(() -> marcado(1802, "favoritos", 1));

        TiendaActivity otra = abrirCategoria("Restaurantes");
        filaCon(otra.findViewById(R.id.rv_tienda_empresas), "Pollos El Buen Sabor").findViewById(R.id.bt_empresa_favorito).performClick();
        // Unmarking a store asks for confirmation; the positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        esperar(() -> !marcado(1802, "favoritos", 1));
    }

    @Test
    public void unInvitadoQueTocaUnCorazonDebeIniciarSesion() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        View corazon = filaCon(tienda.findViewById(R.id.rv_tienda_empresas), "Pollos El Buen Sabor").findViewById(R.id.bt_empresa_favorito);
        corazon.performClick();
        // A guest only gets a notice asking to sign in.
        assertEquals("Inicia Sesión por favor", textoDelAviso());

        // Signed out but incognito: commit writes at once, so the next tap already sees it.
        preferencias("DatosUsuario").edit().putBoolean("invitado", false).putBoolean("incognito", true).commit();
        corazon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // Confirming the dialog starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(tienda).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void cadaVezQueLaListaLlegaAlFinalTraeOtraPagina() {
        JsonObject cuenta = cuentaDe(1803);
        JsonArray favoritos = new JsonArray();
        for (JsonObject p : copias(1, "productos", 1, 18031, 21)) {
            // Each copy is renamed from its id, so id 18031 becomes "Alitas 1".
            p.addProperty("nombre", "Alitas " + (p.get("id").getAsInt() - 18030));
            favoritos.add(p.get("id"));
        }
        synchronized (servidor.estado()) {
            // The favourites are written under the server state's lock.
            cuenta.add("productosFavoritos", favoritos);
        }
        RecyclerView filas = favoritos(1803).requireView().findViewById(R.id.rv_productos_favoritos);
        // Pages hold 10 items; each scroll to the end of the small screen fetches the next page,
        // giving 10, 20, then 21.
        esperar(() -> filas.getAdapter().getItemCount() == 10);
        filas.scrollBy(0, 5000);
        esperar(() -> filas.getAdapter().getItemCount() == 20);
        filas.scrollBy(0, 5000);
        esperar(() -> filas.getAdapter().getItemCount() == 21);
    }

    /** With no network, back to the profile right after scrolling to the end: the failed page is dropped. */
    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void salirAntesDeQueFalleLaSiguientePaginaNoCierraLaApp() throws IOException {
        JsonObject cuenta = cuentaDe(1804);
        JsonArray favoritos = new JsonArray();
        // One more favourite than a page holds, so reaching the end asks for a second page.
        for (JsonObject p : copias(1, "productos", 1, 18041, 11)) {
            favoritos.add(p.get("id"));
        }
        synchronized (servidor.estado()) {
            cuenta.add("productosFavoritos", favoritos);
        }
        Fragment lista = favoritos(1804);
        MenuPrincipal menu = (MenuPrincipal) lista.requireActivity();
        RecyclerView filas = lista.requireView().findViewById(R.id.rv_productos_favoritos);
        esperar(() -> filas.getAdapter().getItemCount() == 10);
        // With the network off, that second page request fails.
        sinRed();
        filas.scrollBy(0, 5000);
        // Back is tapped before the failure comes back.
        lista.requireView().findViewById(R.id.bt_atras_favorito).performClick();
        dejarPasar(1500);
        // The profile is shown again after the failure had time to arrive.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof PerfilFragment);
    }
}
