/*
 * Exercises the promotions lists against the in-process server: the Ofertas category's pager with
 * product and delivery tabs, the home screen's city strip with its full list, and the promotions
 * tab inside a store. The tests check row counts and paging as a list is scrolled to its end. They
 * also check that a pull-to-refresh restarts at the first page, that lists survive rotation, and
 * that nothing breaks when reloads fail after the screen is gone. deslizarHaciaAbajo sends a
 * synthetic pull and ends the spinner's animation by reflection, so the layout's refresh runs.
 */
package com.renrarel.yaigo.ACTIVITY.Promociones;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.tocarCategoria;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Empresas.EmpresasFragmentTest;
import com.renrarel.yaigo.fragments.promociones.AllPromocionesFragment;
import com.renrarel.yaigo.fragments.promociones.PromocionesFragment;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import servidor.Json;

/** The promotions of the city, from the home screen's strip and from the promotions category. */
public class PromocionesActivityTest extends Anfitrion {

    /**
     * Casts to RecyclerView and asks its adapter, so it fails if no adapter is set yet; the
     * rotation case waits for the adapters first.
     */
    private static int filas(View lista) {
        return ((RecyclerView) lista).getAdapter().getItemCount();
    }

    @Test
    public void ofertasMuestraPromocionesDeProductosYDeEnvioYAbreElComercio() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = tocarCategoria("Ofertas");
        PromocionesActivity promociones = abrirSiguiente(inicio, PromocionesActivity.class);
        View pager = promociones.findViewById(R.id.viewPager1);
        RecyclerView productos = pager.findViewById(R.id.rcv_promo_productos);
        RecyclerView envios = pager.findViewById(R.id.rcv_promo_delivery);
        // The seed holds three product promotions and one delivery promotion for this location.
        esperar(() -> filas(productos) == 3 && filas(envios) == 1);
        assertNotNull(filaCon(productos, "Farmacia Central"));
        assertNotNull(filaCon(envios, "Yummy Burger"));
        captura(promociones, "promociones");

        filaCon(productos, "Pollos El Buen Sabor").performClick();
        esperar(() -> org.robolectric.Shadows.shadowOf(promociones).peekNextStartedActivity() != null);
        // Opening a promotion stores branch 11 for the next screen and records one visit for
        // company 1 on the server.
        assertEquals(11, PasoDeParametros.SUCURSALID);
        assertEquals(1, servidor.estado().comercio(1).get("visitas").getAsInt());
        MenuPrincipal menu = abrirSiguiente(promociones, MenuPrincipal.class);

        // Moving to item 0 and back to 1 makes the navigation put the promotions fragment in
        // main_fragment.
        MenuPrincipal.bottomNavigation.setCurrentItem(0);
        MenuPrincipal.bottomNavigation.setCurrentItem(1);
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof PromocionesFragment);
        View tabs = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).requireView();
        esperar(() -> filaCon(tabs.findViewById(R.id.rcv_promo_productos), "Yummy Burger") != null);
        captura(menu, "menu-promociones");
    }

    @Test
    public void laFranjaDelInicioLlevaATodasLasPromocionesYAlCarritoAlPrecioQueMuestra() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        esperar(() -> inicio.findViewById(R.id.ll_rubro_promos_ciudad).getVisibility() == View.VISIBLE);
        RecyclerView franja = inicio.findViewById(R.id.rcv_rubro_promos_ciudad);
        View combo = filaCon(franja, "Combo pollo broaster");
        String precio = ((TextView) combo.findViewById(R.id.card_epromo_precio)).getText().toString();
        // The strip shows the combo at Bs 36.00. The combo dialog's subtotal and the cart's price
        // must later match it.
        assertEquals("Bs 36.00", precio);

        inicio.findViewById(R.id.tv_rubro_ver_promociones).performClick();
        // The full list is a fragment added to the home screen's own fragment manager, found once
        // its view exists.
        esperar(() -> inicio.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AllPromocionesFragment && f.getView() != null));
        Fragment todas = inicio.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AllPromocionesFragment).findFirst().get();
        esperar(() -> filas(todas.requireView().findViewById(R.id.rcv_promo_comercios)) == 2);

        // The combo tapped on the strip goes to the cart at the price the strip showed.
        combo.performClick();
        abrirSiguiente(inicio, MenuPrincipal.class);
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_detalleProductos) != null);
        Dialog detalle = EmpresasFragmentTest.comboPersonalCon("Coca-Cola 500 ml");
        assertEquals(precio, ((TextView) detalle.findViewById(R.id.tv_dialogo_producto_sub_total)).getText().toString());
        detalle.findViewById(R.id.bt_ventana_aceptar).performClick();
        assertEquals(36.0, VariablesCarrito.carritoList.get(0).getPrecioTotal(), 0.001);
    }

    @Test
    public void todasLasPromocionesSiguenTrasGirarElTelefono() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        ActivityController<RubrosActivity> inicio = Robolectric.buildActivity(RubrosActivity.class).setup();
        esperar(() -> inicio.get().findViewById(R.id.ll_rubro_promos_ciudad).getVisibility() == View.VISIBLE);
        inicio.get().findViewById(R.id.tv_rubro_ver_promociones).performClick();
        esperar(() -> todas(inicio.get()) != null);
        // Recreation builds a new fragment instance, so todas looks it up again rather than
        // keeping the old reference.
        inicio.recreate();
        esperar(() -> todas(inicio.get()) != null);
        assertEquals(2, filas(todas(inicio.get()).requireView().findViewById(R.id.rcv_promo_comercios)));
    }

    /** The user at home opens "Ofertas": the pager with the product and delivery tabs. */
    private static View paginasDeOfertas() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        return abrirSiguiente(tocarCategoria("Ofertas"), PromocionesActivity.class).findViewById(R.id.viewPager1);
    }

    @Test
    public void trasRefrescarLosEnviosSiguenPorLaSegundaPagina() {
        // With the extra branches from copias, the delivery tab loads 15 rows first and 20 after
        // the end is reached.
        copias(4, "sucursales", 0, 4101, 19);
        View pager = paginasDeOfertas();
        RecyclerView envios = pager.findViewById(R.id.rcv_promo_delivery);
        esperar(() -> filas(envios) == 15);
        // A scroll far past the end reaches the last row, which asks for the next page.
        envios.scrollBy(0, 100000);
        esperar(() -> filas(envios) == 20);

        // Pulled down from the top: the first page again, and the end of it brings the second.
        envios.scrollBy(0, -100000);
        deslizarHaciaAbajo(pager.findViewById(R.id.swipelayout_PromoD));
        esperar(() -> filas(envios) == 15);
        envios.scrollBy(0, 100000);
        esperar(() -> filas(envios) == 20);
    }

    @Test
    public void losProductosSiguenTrasLaUltimaPaginaYTrasRefrescarPorLaSegunda() {
        copias(4, "sucursales", 0, 4101, 19);
        View pager = paginasDeOfertas();
        RecyclerView productos = pager.findViewById(R.id.rcv_promo_productos);
        // The product tab grows from 20 rows to 22 when its second page loads.
        esperar(() -> filas(productos) == 20);
        productos.scrollBy(0, 100000);
        esperar(() -> filas(productos) == 22);

        // The third page is empty: the 22 promotions stay on screen.
        View progreso = ((View) pager.findViewById(R.id.swipelayout_PromoP).getParent()).findViewById(R.id.progress_bar);
        // Asking for the empty third page shows the progress bar, which then hides again while the
        // 22 rows stay visible.
        productos.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, progreso.getVisibility());
        esperar(() -> progreso.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, productos.getVisibility());

        // Pulled down from the top: the first page again, and the end of it brings the second.
        productos.scrollBy(0, -100000);
        deslizarHaciaAbajo(pager.findViewById(R.id.swipelayout_PromoP));
        esperar(() -> filas(productos) == 20);
        productos.scrollBy(0, 100000);
        esperar(() -> filas(productos) == 22);
    }

    @Test
    public void trasUnaListaVaciaElRefrescoMuestraLosEnvios() {
        // Branch 0 of company 4 loses its delivery promotion under the state's lock. The finally
        // block restores it because the state is shared by later tests.
        JsonObject sucursal = Json.arreglo(servidor.estado().comercio(4), "sucursales").get(0).getAsJsonObject();
        synchronized (servidor.estado()) {
            sucursal.addProperty("promocionEnvio", false);
        }
        try {
            View pager = paginasDeOfertas();
            RecyclerView envios = pager.findViewById(R.id.rcv_promo_delivery);
            // With no delivery promotions the list view is hidden.
            esperar(() -> envios.getVisibility() == View.GONE);

            // Yummy Burger starts its delivery promotion; pulled down, the list shows it.
            synchronized (servidor.estado()) {
                sucursal.addProperty("promocionEnvio", true);
            }
            deslizarHaciaAbajo(pager.findViewById(R.id.swipelayout_PromoD));
            esperar(() -> filas(envios) == 1);
            assertEquals(View.VISIBLE, envios.getVisibility());
            // Once the refresh brings a row, the list is shown again and ll_delivery is hidden.
            assertEquals(View.GONE, pager.findViewById(R.id.ll_delivery).getVisibility());
        } finally {
            synchronized (servidor.estado()) {
                sucursal.addProperty("promocionEnvio", true);
            }
        }
    }

    @Test
    public void trasGirarElTelefonoLasPromocionesSeRefrescanYSeBuscan() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        ActivityController<PromocionesActivity> controlador = abrirSiguienteControlado(tocarCategoria("Ofertas"), PromocionesActivity.class);
        esperar(() -> filas(controlador.get().findViewById(R.id.viewPager1).findViewById(R.id.rcv_promo_productos)) == 3);
        // Adding the landscape qualifier before recreate gives the new activity a rotated
        // configuration.
        RuntimeEnvironment.setQualifiers("+land");
        controlador.recreate();

        // The turned screen's tabs list their promotions, pulled down they load again, and the
        // search box still fills the product tab.
        PromocionesActivity girada = controlador.get();
        View pager = girada.findViewById(R.id.viewPager1);
        RecyclerView productos = pager.findViewById(R.id.rcv_promo_productos);
        RecyclerView envios = pager.findViewById(R.id.rcv_promo_delivery);
        // The adapters are awaited before the counts, since filas needs an adapter to read.
        esperar(() -> productos.getAdapter() != null && envios.getAdapter() != null && filas(productos) == 3 && filas(envios) == 1);
        deslizarHaciaAbajo(pager.findViewById(R.id.swipelayout_PromoP));
        deslizarHaciaAbajo(pager.findViewById(R.id.swipelayout_PromoD));
        // Two seconds pass so both refreshes finish before the counts are checked again.
        dejarPasar(2000);
        esperar(() -> filas(productos) == 3 && filas(envios) == 1);
        EditText buscador = girada.findViewById(R.id.act_tienda);
        buscador.setText("Farmacia");
        // The search action is sent as the keyboard would send it, and the product tab narrows to
        // one promotion.
        buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar(() -> filas(productos) == 1);
        assertNotNull(filaCon(productos, "Farmacia Central"));
    }

    @Test
    public void sinRedSeRefrescaYSeSaleAntesDelFallo() throws Exception {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        ActivityController<PromocionesActivity> controlador = abrirSiguienteControlado(tocarCategoria("Ofertas"), PromocionesActivity.class);
        View pager = controlador.get().findViewById(R.id.viewPager1);
        esperar(() -> filas(pager.findViewById(R.id.rcv_promo_productos)) == 3 && filas(pager.findViewById(R.id.rcv_promo_delivery)) == 1);

        // With no network both tabs are pulled down and the user backs out before the reloads
        // fail: the failures find no screen and nothing breaks.
        sinRed();
        deslizarHaciaAbajo(pager.findViewById(R.id.swipelayout_PromoP));
        deslizarHaciaAbajo(pager.findViewById(R.id.swipelayout_PromoD));
        // The screen is backed out of and destroyed while the reloads are pending. Letting 2500 ms
        // pass then delivers the failures with no screen, and the case passes if nothing throws.
        controlador.get().onBackPressed();
        controlador.pause().stop().destroy();
        dejarPasar(2500);
    }

    /**
     * A one-finger pull from the top of the list down by 600 pixels. The host's renderer, which
     * would draw the spinner's move to its place and end it, is not here: its end is told to the
     * spinner (the layout's image child), and the layout then asks for the refresh.
     */
    private static void deslizarHaciaAbajo(View vista) {
        // The pull runs down the middle of the view from y 10 to 610, 600 pixels in all, in steps
        // 50 ms apart from one down time.
        float x = vista.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 610, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 610, 0));
        SwipeRefreshLayout capa = (SwipeRefreshLayout) vista;
        // A pull that long must already have set the layout refreshing, before the spinner's
        // animation is ended.
        assertTrue(capa.isRefreshing());
        try {
            // onAnimationEnd is declared on View and protected, so it is reached by reflection.
            // Invoking it dispatches to each image child's own version.
            Method fin = View.class.getDeclaredMethod("onAnimationEnd");
            fin.setAccessible(true);
            for (int i = 0; i < capa.getChildCount(); i++) {
                if (capa.getChildAt(i) instanceof ImageView) {
                    fin.invoke(capa.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible method fails the case as an assertion rather than being
            // skipped.
            throw new AssertionError(e);
        }
    }

    private static Fragment todas(RubrosActivity inicio) {
        // Returns null until the full list fragment has a view, so callers can wait on it after
        // opening or recreating.
        return inicio.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AllPromocionesFragment && f.getView() != null).findFirst().orElse(null);
    }
}
