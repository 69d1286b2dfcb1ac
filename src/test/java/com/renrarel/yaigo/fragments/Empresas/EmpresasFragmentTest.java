/*
 * Exercises a store that MenuPrincipal shows with the list screen: Pollos El Buen Sabor in the
 * Restaurantes category. Tests cover its promotions, a combo whose presentation, drink and extras
 * are picked in sheets before it goes to the cart, and sharing the store. They also cover paging
 * by scrolling to the end, searching or clearing after paging, a product opened from a shared
 * link, and requests that fail or answer after the store is gone. Paging tests add 12 product
 * copies to the store's 2, giving a first page of 10 and 14 after one more page.
 */
package com.renrarel.yaigo.fragments.Empresas;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirCategoria;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirComercio;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.conTexto;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.productos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Otros.VinculosDirectosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import servidor.Comercios;

/** A list-layout store: store promotions, a product's options and extras chosen in their sheets into the cart, share. */
public class EmpresasFragmentTest extends Anfitrion {

    /** Opens the sheet of one option group of the product dialog and picks the option. */
    public static void elegir(RecyclerView opciones, String grupo, String opcion, int vista) {
        // Tapping the group row opens a sheet that becomes the latest dialog. The sheet's rows are
        // searched for the option text, and the given view inside that row is clicked: a radio
        // button for single choices or a checkbox for extras.
        filaCon(opciones, grupo).performClick();
        RecyclerView hoja = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_dialog_detalle);
        esperar(() -> filaCon(hoja, opcion) != null);
        filaCon(hoja, opcion).findViewById(vista).performClick();
    }

    /** In the open combo dialog, picks the Personal size and the drink; returns the dialog. */
    public static Dialog comboPersonalCon(String bebida) {
        // The product dialog is taken before any sheet opens, because afterwards the latest dialog
        // is the sheet.
        Dialog detalle = ShadowDialog.getLatestDialog();
        RecyclerView opciones = detalle.findViewById(R.id.rv_detalleProductos);
        esperar(() -> filaCon(opciones, "Bebida") != null);
        elegir(opciones, "Presentaciones", "Personal", R.id.card_producto_detalle_nombre_radiobutton);
        elegir(opciones, "Bebida", bebida, R.id.card_producto_detalle_nombre_radiobutton);
        // Closing the last sheet puts the product dialog in front again for the caller.
        ShadowDialog.getLatestDialog().dismiss();
        return detalle;
    }

    @Test
    public void productoConOpcionesYExtrasVaAlCarrito() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        MenuPrincipal menu = abrirComercio(abrirCategoria("Restaurantes"), "Pollos El Buen Sabor");
        View vista = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        esperar(() -> vista.findViewById(R.id.ll_empresa_promociones).getVisibility() == View.VISIBLE);
        assertTrue(conTexto(vista.findViewById(R.id.rv_productosEmpresaPromociones), "Alitas picantes x6") != null);

        filaCon(productos(menu), "Combo pollo broaster").performClick();
        Dialog detalle = ShadowDialog.getLatestDialog();
        TextView agregar = detalle.findViewById(R.id.bt_ventana_aceptar);
        agregar.performClick();
        // Adding before the required options are picked only relabels the button to ask for a
        // choice.
        assertTrue(agregar.getText().toString().startsWith("Elige"));

        RecyclerView opciones = detalle.findViewById(R.id.rv_detalleProductos);
        esperar(() -> filaCon(opciones, "Bebida") != null);
        elegir(opciones, "Presentaciones", "Familiar", R.id.card_producto_detalle_nombre_radiobutton);
        elegir(opciones, "Bebida", "Jugo natural", R.id.card_producto_detalle_nombre_radiobutton);
        elegir(opciones, "Adicionales", "Papas extra", R.id.chk_card_producto_detalle_select);
        ShadowDialog.getLatestDialog().dismiss();
        // Familiar, Jugo natural and Papas extra together give a subtotal of Bs 81.00, the same
        // 81.0 the cart line must carry.
        assertEquals("Bs 81.00", ((TextView) detalle.findViewById(R.id.tv_dialogo_producto_sub_total)).getText().toString());
        captura(menu, "producto-opciones");
        agregar.performClick();

        assertEquals(1, VariablesCarrito.carritoList.size());
        ProductoCarrito linea = VariablesCarrito.carritoList.get(0);
        assertEquals(101, linea.getIdProducto());
        assertEquals(81.0, linea.getPrecioTotal(), 0.001);
        assertEquals(1012, linea.getIdPresentacion());
        // The extra is kept on the cart line as its own product entry, read back by name.
        assertEquals("Papas extra", linea.getExtras().get(0).getNombreProducto());

        // This share button is on the store screen, so the link must point to the branch rather
        // than to a product.
        vista.findViewById(R.id.btn_export).performClick();
        Intent compartir = shadowOf(menu).getNextStartedActivity();
        String enlace = ((Intent) compartir.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(enlace.contains("/sucursal/"));
    }

    /** The first store's catalogue, scrolled to its end once: its 14 products. */
    private static MenuPrincipal catalogoTrasVerMas() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        MenuPrincipal menu = abrirComercio(abrirCategoria("Restaurantes"), "Pollos El Buen Sabor");
        // The caller must have added 12 copies first; with only the store's 2 products the count
        // never reaches 10.
        esperar(() -> productos(menu).getAdapter().getItemCount() == 10);
        NestedScrollView pantalla = menu.findViewById(R.id.ntscroll_empresa);
        // Scrolling the outer NestedScrollView by its child's full height reaches the end and asks
        // for the next page: 10 plus the remaining 4 gives 14.
        pantalla.scrollTo(0, pantalla.getChildAt(0).getHeight());
        esperar(() -> productos(menu).getAdapter().getItemCount() == 14);
        return menu;
    }

    /** The next page fails with no network: once the network is back, the end of the catalogue brings it. */
    @Test
    public void verMasSinRedLaPideDeNuevoAlVolverLaRed() throws Exception {
        copias(1, "productos", 1, 1021, 12);
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        MenuPrincipal menu = abrirComercio(abrirCategoria("Restaurantes"), "Pollos El Buen Sabor");
        esperar(() -> productos(menu).getAdapter().getItemCount() == 10);
        // The base address is saved before sinRed changes it, so putting it back later restores
        // the network.
        String red = BaseUrl.baseUrl;
        sinRed();
        NestedScrollView pantalla = menu.findViewById(R.id.ntscroll_empresa);
        pantalla.scrollTo(0, pantalla.getChildAt(0).getHeight());
        // The failed page shows a notice, and afterwards the loading indicator must be hidden
        // again.
        textoDelAviso();
        View vista = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        assertEquals(View.GONE, vista.findViewById(R.id.progress_bar).getVisibility());

        BaseUrl.baseUrl = red;
        // Scrolling to the top and back to the end is needed for the end to be reached anew and
        // the page requested again.
        pantalla.scrollTo(0, 0);
        pantalla.scrollTo(0, pantalla.getChildAt(0).getHeight());
        esperar(() -> productos(menu).getAdapter().getItemCount() == 14);
    }

    @Test
    public void buscarTrasVerMasPaginasTraeLasPrimerasCoincidencias() {
        for (JsonObject p : copias(1, "productos", 1, 1021, 12)) {
            // Each copy is named Alitas BBQ followed by its id less 1020, so with Alitas picantes
            // x6 the word alitas matches 13 products.
            p.addProperty("nombre", "Alitas BBQ " + (p.get("id").getAsInt() - 1020));
        }
        MenuPrincipal menu = catalogoTrasVerMas();
        View vista = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();

        EditText buscador = vista.findViewById(R.id.et_Search_empresa);
        buscador.setText("alitas");
        buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search restarts from the first page: of the 13 matches only 10 rows show, and the
        // combo, which does not match, is gone.
        esperar(() -> filaCon(productos(menu), "Combo pollo broaster") == null);
        assertNotNull(filaCon(productos(menu), "Alitas picantes x6"));
        assertEquals(10, productos(menu).getAdapter().getItemCount());
    }

    @Test
    public void borrarLaBusquedaTrasVerMasPaginasVuelveALaPrimera() {
        copias(1, "productos", 1, 1021, 12);
        MenuPrincipal menu = catalogoTrasVerMas();
        View vista = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();

        // Typed and erased again: the catalogue from its first page.
        EditText buscador = vista.findViewById(R.id.et_Search_empresa);
        // Clearing the box without the search action must reset the list to the first page of 10
        // instead of keeping the 14 loaded.
        buscador.setText("alitas");
        buscador.setText("");
        esperar(() -> productos(menu).getAdapter().getItemCount() == 10);
    }

    /** A word that no product holds: the products shown before it go. */
    @Test
    public void buscarSinCoincidenciasQuitaLosProductos() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        MenuPrincipal menu = abrirComercio(abrirCategoria("Restaurantes"), "Pollos El Buen Sabor");
        // No copies are added here, so the store holds only its 2 products.
        esperar(() -> productos(menu).getAdapter().getItemCount() == 2);
        View vista = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();

        EditText buscador = vista.findViewById(R.id.et_Search_empresa);
        buscador.setText("sushi");
        buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match must empty the list rather than leave the earlier rows.
        esperar(() -> productos(menu).getAdapter().getItemCount() == 0);
    }

    /** A shared product link opens its detail over the store; the next page does not bring the product again. */
    @Test
    public void elProductoDelEnlaceSaleUnaVezAlVerMas() {
        for (JsonObject p : copias(1, "productos", 1, 1021, 12)) {
            p.addProperty("nombre", "Alitas BBQ " + (p.get("id").getAsInt() - 1020));
        }
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        VinculosDirectosActivity vinculo = Robolectric.buildActivity(VinculosDirectosActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(Comercios.enlace("producto", "11|102")))).setup().get();
        MenuPrincipal menu = abrirSiguiente(vinculo, MenuPrincipal.class);
        // The product dialog is recognised by its product-name view before the test closes it.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogo_producto_nombre_producto) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // Once its detail opened, the linked product's row ahead of the first page goes.
        esperar(() -> productos(menu).getAdapter().getItemCount() == 10);
        NestedScrollView pantalla = menu.findViewById(R.id.ntscroll_empresa);
        pantalla.scrollTo(0, pantalla.getChildAt(0).getHeight());
        esperar(() -> productos(menu).getAdapter().getItemCount() > 10);
        // 14 is the store's 2 products plus the 12 copies, so showing the linked product a second
        // time would make it 15.
        assertEquals(14, productos(menu).getAdapter().getItemCount());
    }

    /**
     * The store's promotions and a search fail once the user has left the store (back, and Android
     * ends the screen): the app goes on.
     */
    @Test
    public void pedidosQueFallanTrasSalirDelComercio() throws Exception {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        ActivityController<MenuPrincipal> comercio;
        // A server socket on a free local port that the test never reads from, so requests sent to
        // it get no reply until it is closed.
        ServerSocket sinRespuesta = new ServerSocket(0);
        synchronized (servidor.estado()) {
            filaCon(tienda.findViewById(R.id.rv_tienda_empresas), "Pollos El Buen Sabor").performClick();
            comercio = abrirSiguienteControlado(tienda, MenuPrincipal.class);
            esperar(() -> comercio.get().findViewById(R.id.et_Search_empresa) != null);
            // The store's first requests are on their way; those sent from now on get no answer.
            BaseUrl.baseUrl = "http://127.0.0.1:" + sinRespuesta.getLocalPort() + "/app/service/api/";
        }
        MenuPrincipal menu = comercio.get();
        RecyclerView categorias = menu.findViewById(R.id.rcvCategoriaEmpresas);
        // The store's details came; its promotions request goes out and waits, as the search's.
        esperar(() -> categorias.getAdapter().getItemCount() > 0);
        // Half a second lets the promotions request leave and wait on the silent port before the
        // search adds its own.
        dejarPasar(500);
        EditText buscador = menu.findViewById(R.id.et_Search_empresa);
        buscador.setText("sushi");
        buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        // The controller ends the activity fully, so the late failures reach a destroyed screen;
        // the test passes if nothing throws during the wait that follows.
        comercio.pause().stop().destroy();
        // Only now do the waiting requests fail, as with no connection.
        sinRespuesta.close();
        dejarPasar(1000);
    }

    /** Back within the half second before the next page is asked for: the app goes on. */
    @Test
    public void salirAlLlegarAlFinalDelCatalogo() {
        // The 12 copies make a next page exist, so reaching the end really schedules a request.
        copias(1, "productos", 1, 1021, 12);
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Restaurantes");
        filaCon(tienda.findViewById(R.id.rv_tienda_empresas), "Pollos El Buen Sabor").performClick();
        ActivityController<MenuPrincipal> comercio = abrirSiguienteControlado(tienda, MenuPrincipal.class);
        MenuPrincipal menu = comercio.get();
        esperar(() -> productos(menu) != null && productos(menu).getAdapter().getItemCount() == 10);
        NestedScrollView pantalla = menu.findViewById(R.id.ntscroll_empresa);
        pantalla.scrollTo(0, pantalla.getChildAt(0).getHeight());

        menu.onBackPressed();
        comercio.pause().stop().destroy();
        // 600 ms outlasts the half-second delay before the next page is asked for, so that request
        // starts only after the screen is destroyed.
        dejarPasar(600);
    }
}
