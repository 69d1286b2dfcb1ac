/*
 * Drives the app under Robolectric from the home screen (RubrosActivity) to a category's store
 * list (TiendaActivity) and on to a store (MenuPrincipal). The tests check list counts, category
 * chips, the pickup button, the access-code dialog, paging, and a network drop after the screen
 * closes. The other store tests share its public static helpers: conTexto and filaCon find views
 * by their shown text, tocarCategoria and abrirCategoria open a category, and abrirComercio and
 * productos reach a store's product list. Results are read from list adapters, from dialogs
 * through ShadowDialog, and from static fields of PasoDeParametros that the taps set.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Empresas.EmpresaRetailFragment;
import com.renrarel.yaigo.fragments.Empresas.EmpresasFragment;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** A category of the home screen, its stores, a store opened, one behind an access code. */
public class TiendaActivityTest extends Anfitrion {

    /** The first view under v (itself included) that shows exactly that text, or null. */
    public static View conTexto(View v, String texto) {
        // The search is depth-first and checks a view before its children, taking children in
        // index order. The match is on exact, whole text, so "Club Gourmet 2" does not match "Club
        // Gourmet".
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = conTexto(((ViewGroup) v).getChildAt(i), texto);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows that text, scrolled into view, or null. */
    public static View filaCon(RecyclerView lista, String texto) {
        // A RecyclerView holds views only for the rows it has laid out, so a row off screen cannot
        // be found among its children. The loop therefore scrolls one position at a time. A
        // missing adapter counts as zero items, which leaves a single pass over the current
        // children.
        int total = lista.getAdapter() == null ? 0 : lista.getAdapter().getItemCount();
        // n runs up to total inclusive, so the children are checked once more after the last
        // scroll. With 3 items the steps are: check, scroll to 0, check, scroll to 1, check,
        // scroll to 2, check.
        for (int n = 0; n <= total; n++) {
            for (int i = 0; i < lista.getChildCount(); i++) {
                if (conTexto(lista.getChildAt(i), texto) != null) {
                    // The list's direct child is returned (the row's root), not the matching
                    // TextView, so callers can click the row or look up ids inside it.
                    return lista.getChildAt(i);
                }
            }
            if (n < total) {
                lista.scrollToPosition(n);
                // Idling the main looper runs the layout that the scroll posts, so the newly shown
                // rows are attached before the next check.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return null;
    }

    /** The stores' screen of a category, reached from the home screen as a user taps it (in the grid or under "more"). */
    public static TiendaActivity abrirCategoria(String rubro) {
        RubrosActivity inicio = tocarCategoria(rubro);
        TiendaActivity tienda = abrirSiguiente(inicio, TiendaActivity.class);
        // The screen counts as ready once at least one store row is attached.
        esperar(() -> ((RecyclerView) tienda.findViewById(R.id.rv_tienda_empresas)).getChildCount() > 0);
        return tienda;
    }

    /** The home screen, once the category tapped on it (or on its "more" sheet) asked for its screen. */
    public static RubrosActivity tocarCategoria(String rubro) {
        // setup() takes the activity through create, start and resume, so its lists can load.
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        tocarRubro(inicio, rubro);
        // peekNextStartedActivity leaves the intent in the queue, so the caller can still read it.
        esperar(() -> shadowOf(inicio).peekNextStartedActivity() != null);
        return inicio;
    }

    /** Taps the category on the home's grid, or on its "more" sheet when the grid does not show it. */
    private static void tocarRubro(RubrosActivity inicio, String rubro) {
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0);
        // filaCon runs twice here, once to test and once to click; the second search repeats the
        // first.
        if (filaCon(categorias, rubro) != null) {
            filaCon(categorias, rubro).performClick();
        } else {
            // When the grid does not show the category, the "more" card in the grid's first row is
            // tapped and the dialog it opens is searched instead.
            categorias.getChildAt(0).findViewById(R.id.cardrubro_more).performClick();
            RecyclerView mas = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_dialog_mas_categoria);
            esperar(() -> filaCon(mas, rubro) != null);
            filaCon(mas, rubro).findViewById(R.id.cardrubro).performClick();
        }
    }

    /** A store of the category's list tapped: the store screen that opens, once its catalogue shows. */
    public static MenuPrincipal abrirComercio(TiendaActivity tienda, String comercio) {
        filaCon(tienda.findViewById(R.id.rv_tienda_empresas), comercio).performClick();
        MenuPrincipal menu = abrirSiguiente(tienda, MenuPrincipal.class);
        // productos is null until the store's fragment has a view, so it is checked for null
        // before its children are counted.
        esperar(() -> productos(menu) != null && productos(menu).getChildCount() > 0);
        return menu;
    }

    /** The product list of the store screen (either layout), or null before it is shown. */
    public static RecyclerView productos(MenuPrincipal menu) {
        Fragment f = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (f == null || f.getView() == null) {
            return null;
        }
        // An EmpresasFragment keeps its products in rv_productosEmpresa. Any other fragment, such
        // as the EmpresaRetailFragment of the access-code test, uses rcProductos.
        return f.getView().findViewById(f instanceof EmpresasFragment ? R.id.rv_productosEmpresa : R.id.rcProductos);
    }

    private static int filas(RecyclerView lista) {
        // This counts adapter items, not attached rows, so rows off screen are counted too; a list
        // without an adapter throws NullPointerException.
        return lista.getAdapter().getItemCount();
    }

    @Test
    public void categoriaMuestraSusComerciosYAbreUno() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        RecyclerView comercios = tienda.findViewById(R.id.rv_tienda_empresas);
        // In the test data, "Restaurantes" holds two stores.
        assertEquals(2, filas(comercios));
        assertNotNull(filaCon(comercios, "Club Gourmet"));
        // The promotions block is awaited before the screenshot, so the capture includes it.
        esperar(() -> tienda.findViewById(R.id.ll_tienda_promos_ciudad).getVisibility() == View.VISIBLE);
        captura(tienda, "tienda-restaurantes");

        MenuPrincipal menu = abrirComercio(tienda, "Pollos El Buen Sabor");
        Fragment f = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(f instanceof EmpresasFragment);
        esperar(() -> conTexto(f.getView(), "Combo pollo broaster") != null);
        // Opening the store leaves its branch id, 11, in PasoDeParametros.SUCURSALID.
        assertEquals(11, PasoDeParametros.SUCURSALID);
        captura(menu, "comercio-pollos");
    }

    @Test
    public void filtrosPorCategoriaDeComercioYRecogerEnTienda() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        RecyclerView comercios = tienda.findViewById(R.id.rv_tienda_empresas);
        RecyclerView chips = tienda.findViewById(R.id.rv_tienda_categorias);
        // The chips load separately from the store list, so the "Gourmet" chip is awaited before
        // it is tapped.
        esperar(() -> filaCon(chips, "Gourmet") != null);

        filaCon(chips, "Gourmet").performClick();
        // The "Gourmet" chip narrows the list to one store and stores category id 3 in
        // PasoDeParametros.IdCategoria.
        esperar(() -> filas(comercios) == 1);
        assertEquals(3, PasoDeParametros.IdCategoria);
        esperar(() -> filaCon(comercios, "Club Gourmet") != null);

        filaCon(chips, "Todos").performClick();
        esperar(() -> filas(comercios) == 2);
        tienda.findViewById(R.id.btn_tienda_recoger_tienda).performClick();
        esperar(() -> filas(comercios) == 1);
        esperar(() -> filaCon(comercios, "Pollos El Buen Sabor") != null);
    }

    @Test
    public void categoriaSinOperacionMuestraElAvisoDelServidor() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        // A dialog that appears when the home screen opens is closed first; after the tap, the
        // category's notice is the latest dialog.
        esperar(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        tocarRubro(inicio, "Mascotas");

        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sms_saturacion) != null);
        assertEquals("Mascotas aún no está disponible en tu ciudad, ¡muy pronto!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sms_saturacion)).getText().toString());
        // getNextStartedActivity returning null shows that the category opened no screen.
        assertNull(shadowOf(inicio).getNextStartedActivity());
    }

    @Test
    public void comercioConCodigoDeAccesoPideUnCodigoValido() {
        usuarioConSesion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        // For this store the tap opens the access-code dialog, not the store.
        filaCon(tienda.findViewById(R.id.rv_tienda_empresas), "Club Gourmet").performClick();
        Dialog codigo = ShadowDialog.getLatestDialog();
        EditText campo = codigo.findViewById(R.id.et_codigoCupon);

        codigo.findViewById(R.id.btn_validarCupon).performClick();
        // An empty field gets an error and the dialog stays open.
        assertEquals("Dato requerido", campo.getError().toString());

        campo.setText("NOSOYSOCIO");
        codigo.findViewById(R.id.btn_validarCupon).performClick();
        // A wrong code shows a notice dialog, which becomes the latest dialog. codigo still refers
        // to the code dialog, so the next tries reuse its field and button.
        esperar(() -> conTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "El código de acceso no es válido para Club Gourmet") != null);
        assertNull(shadowOf(tienda).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // The accepted code stores access-code id 7, closes the dialog, and opens the store with
        // the retail layout.
        campo.setText("socio2026");
        codigo.findViewById(R.id.btn_validarCupon).performClick();
        esperar(() -> shadowOf(tienda).peekNextStartedActivity() != null);
        assertEquals(7, PasoDeParametros.ID_CODIGO_ACCESO);
        assertTrue(!codigo.isShowing());
        MenuPrincipal menu = abrirSiguiente(tienda, MenuPrincipal.class);
        esperar(() -> productos(menu) != null && productos(menu).getChildCount() > 0);
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof EmpresaRetailFragment);
    }

    @Test
    public void trasCambiarARecogerEnTiendaLaSiguientePaginaEsLaSegunda() {
        copias(1, "sucursales", 0, 1101, 19);
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        RecyclerView comercios = tienda.findViewById(R.id.rv_tienda_empresas);
        NestedScrollView pantalla = tienda.findViewById(R.id.nstd_scroll_tienda);
        // The first load shows 15 rows and scrolling to the bottom brings the total to 21, so a
        // page holds 15 stores.
        esperar(() -> filas(comercios) == 15);
        // Scrolling by the content's height reaches the bottom of the NestedScrollView, which
        // makes the list ask for its next page.
        pantalla.scrollTo(0, pantalla.getChildAt(0).getHeight());
        esperar(() -> filas(comercios) == 21);

        // Pickup starts again from its first page; the end of it brings its second (20 of the 21 pick up).
        tienda.findViewById(R.id.btn_tienda_recoger_tienda).performClick();
        esperar(() -> filas(comercios) == 15);
        // The screen may still be at the bottom after the reload, and scrolling to the same offset
        // causes no scroll change. Going to the top first makes the second scroll reach the bottom
        // again, and the list grows from 15 to 20.
        pantalla.scrollTo(0, 0);
        pantalla.scrollTo(0, pantalla.getChildAt(0).getHeight());
        esperar(() -> filas(comercios) == 20);
    }

    /** The network drops while the list reloads and the user closes the screen: no notice opens over the closed screen. */
    @Test
    public void sinRedTrasCerrarLaListaNoAbreElAviso() throws IOException {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        // The controller is kept so the test can pause, stop and destroy the screen itself.
        ActivityController<TiendaActivity> controlador = abrirSiguienteControlado(tocarCategoria("Restaurantes"), TiendaActivity.class);
        TiendaActivity tienda = controlador.get();
        esperar(() -> ((RecyclerView) tienda.findViewById(R.id.rv_tienda_empresas)).getChildCount() > 0);
        sinRed();
        // Pickup starts a reload with the network off; the screen is closed and destroyed before
        // that reload can end.
        tienda.findViewById(R.id.btn_tienda_recoger_tienda).performClick();
        tienda.findViewById(R.id.bt_ventana_cerrar).performClick();
        controlador.pause().stop().destroy();
        dejarPasar(1500);
        // Each dialog shown during the test is checked; none holding the internet-notice button
        // may still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && d.findViewById(R.id.bt_alert_internet_ok) != null);
        }
    }
}
