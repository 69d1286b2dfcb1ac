/*
 * Exercises a store that MenuPrincipal shows with the grid screen, reached through the Farmacias
 * category and the Farmacia Central store by helpers shared with TiendaActivityTest. Tests cover
 * category filtering and search, and the product dialog, where a presentation and a quantity must
 * be chosen before adding to the cart. They also cover sharing a product link, a forced and then
 * an optional update notice, answers that arrive after the store is destroyed, and paging after a
 * search is cleared. Several tests lock the server state to hold answers back or to edit its data.
 */
package com.renrarel.yaigo.fragments.Empresas;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirCategoria;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirComercio;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.conTexto;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.productos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A grid-layout store: categories, search, a product's detail with presentations into the cart; the notice of a newer version. */
public class EmpresaRetailFragmentTest extends Anfitrion {

    /**
     * Saves a location and address before opening the category and the store, then returns the
     * store's MenuPrincipal.
     */
    private MenuPrincipal abrirFarmacia() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        return abrirComercio(abrirCategoria("Farmacias"), "Farmacia Central");
    }

    /**
     * The store screen is whichever fragment currently fills main_fragment, looked up on each call
     * because that fragment can be replaced.
     */
    private static View vista(MenuPrincipal menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    private static String mensajeDelAviso() {
        // Returns an empty string when the latest dialog has no standard message view, so a wait
        // can keep polling while another dialog is on top.
        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return mensaje == null ? "" : mensaje.getText().toString();
    }

    @Test
    public void categoriasYBusquedaFiltranLosProductos() {
        MenuPrincipal menu = abrirFarmacia();
        RecyclerView lista = productos(menu);
        // The pharmacy starts with two products; Vitaminas narrows them to one, and searching
        // protector inside that category finds nothing.
        assertEquals(2, lista.getAdapter().getItemCount());
        RecyclerView categorias = vista(menu).findViewById(R.id.rcCategoria);
        esperar(() -> filaCon(categorias, "Vitaminas") != null);
        captura(menu, "comercio-farmacia");

        conTexto(filaCon(categorias, "Vitaminas"), "Vitaminas").performClick();
        esperar(() -> productos(menu).getAdapter().getItemCount() == 1 && filaCon(productos(menu), "Vitamina C 1 g x 30") != null);

        EditText buscador = vista(menu).findViewById(R.id.et_Search_empresaR);
        buscador.setText("protector");
        // The search runs on the keyboard's search action, not on each text change.
        buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar(() -> mensajeDelAviso().startsWith("No se ha encontrado resultados"));
        ShadowDialog.getLatestDialog().dismiss();

        conTexto(filaCon(categorias, "Todos"), "Todos").performClick();
        esperar(() -> productos(menu).getAdapter().getItemCount() == 2);
        buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar(() -> productos(menu).getAdapter().getItemCount() == 1 && filaCon(productos(menu), "Protector solar FPS 50") != null);
    }

    @Test
    public void detalleDeProductoEligePresentacionYAgregaAlCarrito() {
        MenuPrincipal menu = abrirFarmacia();
        filaCon(productos(menu), "Protector solar FPS 50").performClick();
        Dialog detalle = ShadowDialog.getLatestDialog();
        TextView agregar = detalle.findViewById(R.id.bt_ventana_aceptar);
        agregar.performClick();
        // Without a presentation, the add button only changes its label to a prompt and the cart
        // stays empty.
        assertTrue(agregar.getText().toString().startsWith("Elige"));
        assertEquals(0, VariablesCarrito.carritoList.size());

        RecyclerView opciones = detalle.findViewById(R.id.rv_detalleProductos);
        esperar(() -> filaCon(opciones, "200 ml") != null);
        filaCon(opciones, "200 ml").findViewById(R.id.card_producto_detalle_nombre_radiobutton).performClick();
        detalle.findViewById(R.id.bt_dialogo_producto_positivo).performClick();
        assertEquals("2", ((TextView) detalle.findViewById(R.id.tv_dialogo_producto_cantidad)).getText().toString());
        captura(menu, "producto-detalle");
        agregar.performClick();

        assertEquals(1, VariablesCarrito.carritoList.size());
        ProductoCarrito linea = VariablesCarrito.carritoList.get(0);
        assertEquals(201, linea.getIdProducto());
        assertEquals(2, linea.getCantidad());
        // Two units of the 200 ml presentation total 119.0, that is 59.5 each, stored with product
        // id 201 and presentation id 2012.
        assertEquals(119.0, linea.getPrecioTotal(), 0.001);
        assertEquals(2012, linea.getIdPresentacion());
        assertTrue(!detalle.isShowing());

        // Adding closed the dialog, so the product is tapped again to reach its share button.
        filaCon(productos(menu), "Protector solar FPS 50").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_export).performClick();
        Intent compartir = shadowOf(menu).getNextStartedActivity();
        // The started intent is a chooser, which carries the real send intent in EXTRA_INTENT; the
        // link text sits in that inner intent's EXTRA_TEXT.
        String enlace = ((Intent) compartir.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertNotNull(enlace);
        assertTrue(enlace.contains("/producto/"));
    }
    @Test
    public void versionAntiguaMuestraElAvisoDeActualizacion() {
        // The returned array is kept because its entries are edited below to make the next notice
        // closable.
        JsonArray versiones = versionNueva();
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Farmacias");
        filaCon(tienda.findViewById(R.id.rv_tienda_empresas), "Farmacia Central").performClick();
        MenuPrincipal menu = abrirSiguiente(tienda, MenuPrincipal.class);
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_update_app) != null);
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals(versiones.get(0).getAsJsonObject().get("mensaje").getAsString(),
                ((TextView) aviso.findViewById(R.id.tv_dialog_update_text)).getText().toString());
        // The forced notice cannot be cancelled and hides its back arrow, and the product list
        // behind it stays empty.
        assertFalse(shadowOf(aviso).isCancelable());
        assertEquals(View.GONE, aviso.findViewById(R.id.img_dialog_update_atras).getVisibility());
        assertEquals(0, productos(menu).getAdapter().getItemCount());
        captura(menu, "actualizar-app");
        aviso.findViewById(R.id.btn_dialog_update_app).performClick();
        Intent mercado = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mercado.getAction());
        // Opening the store listing leaves the forced notice showing, so the user cannot go on
        // without updating.
        assertTrue(aviso.isShowing());

        // With every version marked closable, tapping a category brings a new notice, a different
        // dialog whose back arrow is visible and dismisses it.
        for (JsonElement v : versiones) {
            v.getAsJsonObject().addProperty("cerrable", true);
        }
        RecyclerView categorias = vista(menu).findViewById(R.id.rcCategoria);
        esperar(() -> filaCon(categorias, "Vitaminas") != null);
        conTexto(filaCon(categorias, "Vitaminas"), "Vitaminas").performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != aviso && ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_update_atras) != null);
        Dialog opcional = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, opcional.findViewById(R.id.img_dialog_update_atras).getVisibility());
        opcional.findViewById(R.id.img_dialog_update_atras).performClick();
        assertFalse(opcional.isShowing());
    }

    /**
     * The store's details and products answer, and a search fails, once the user has left the
     * store (back, and Android ends the screen): the app goes on.
     */
    @Test
    public void pedidosQueLleganTrasSalirDeLaFarmacia() throws Exception {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        TiendaActivity tienda = abrirCategoria("Farmacias");
        ActivityController<MenuPrincipal> farmacia;
        // Requests the store sends inside this block are held until the lock is released, which
        // happens only after the activity is destroyed.
        synchronized (servidor.estado()) {
            filaCon(tienda.findViewById(R.id.rv_tienda_empresas), "Farmacia Central").performClick();
            // A controller is kept instead of the bare activity so the test can drive pause, stop
            // and destroy itself.
            farmacia = abrirSiguienteControlado(tienda, MenuPrincipal.class);
            esperar(() -> productos(farmacia.get()) != null);
            // The store's first requests are on their way; then the network goes down for a search.
            sinRed();
            EditText buscador = vista(farmacia.get()).findViewById(R.id.et_Search_empresaR);
            buscador.setText("vitamina");
            buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Back must finish the activity before the test destroys it, as when the user leaves.
            farmacia.get().onBackPressed();
            assertTrue(farmacia.get().isFinishing());
            farmacia.pause().stop().destroy();
        }
        // Only now do the answers and the search's failure reach the app.
        dejarPasar(1000);
    }

    /**
     * Scrolled to the third page, the user types in the search box and clears it, so the first
     * page comes back; scrolling down then brings the second page again.
     */
    @Test
    public void trasBorrarLaBusquedaElScrollTraeLaSegundaPagina() {
        // 28 copies plus the 2 products make 30, enough for pages of 10 to give 10, 20 and 30
        // rows; each copy is renamed Protector followed by its id.
        List<JsonObject> copias = copias(2, "productos", 0, 2101, 28);
        synchronized (servidor.estado()) {
            copias.forEach(c -> c.addProperty("nombre", "Protector " + c.get("id").getAsInt()));
        }
        MenuPrincipal menu = abrirFarmacia();
        RecyclerView categorias = vista(menu).findViewById(R.id.rcCategoria);
        esperar(() -> filaCon(categorias, "Vitaminas") != null);
        RecyclerView lista = productos(menu);
        // A 100000 px scroll reaches the end in one step and asks for the next page; waiting for
        // 20 before scrolling again keeps the two page loads apart.
        lista.scrollBy(0, 100000);
        esperar(() -> lista.getAdapter().getItemCount() == 20);
        lista.scrollBy(0, 100000);
        esperar(() -> lista.getAdapter().getItemCount() == 30);

        EditText buscador = vista(menu).findViewById(R.id.et_Search_empresaR);
        // The text is set and cleared without the search action, so clearing alone must reset the
        // list to its first page of 10.
        buscador.setText("p");
        buscador.setText("");
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        // Scrolling up and then down is needed to reach the end again and ask for the second page,
        // bringing the count back to 20.
        lista.scrollBy(0, -100000);
        lista.scrollBy(0, 100000);
        esperar(() -> lista.getAdapter().getItemCount() == 20);
        assertNotNull(filaCon(lista, "Protector 2110"));
    }
}
