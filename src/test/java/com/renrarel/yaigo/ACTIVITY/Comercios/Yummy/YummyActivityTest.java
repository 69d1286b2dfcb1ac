/*
 * Tests a restaurant-style store reached from the home's "Comida rápida" category. For a signed-in
 * user, the store screen (YummyActivity) shows its name, categories, promotions and suggestions.
 * Its "see all" links and category cards each start their own screen, and its cart button returns
 * to MenuPrincipal. For a guest, tapping the category shows a sign-in notice and opens nothing.
 * Rows are found with TiendaActivityTest.filaCon, and each started screen is taken with
 * abrirSiguiente right after the tap that starts it.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios.Yummy;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.tocarCategoria;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A restaurant-style store (page type 7), from its category on the home screen. */
public class YummyActivityTest extends Anfitrion {

    @Test
    public void comercioYummyMuestraCategoriasPromocionesYSugerencias() {
        usuarioConSesion(-17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = tocarCategoria("Comida rápida");
        YummyActivity yummy = abrirSiguiente(inicio, YummyActivity.class);
        // The store name in the header is awaited as the sign that the store has loaded.
        esperar(() -> "Yummy Burger - Monseñor Rivero".equals(((TextView) yummy.findViewById(R.id.tv_empresas_nombre_yummy)).getText().toString()));
        RecyclerView categorias = yummy.findViewById(R.id.rcv_categorias_yummy);
        esperar(() -> filaCon(categorias, "Hamburguesas") != null);
        esperar(() -> filaCon(yummy.findViewById(R.id.rv_productosEmpresaPromociones_yummy), "Hamburguesa doble") != null);
        captura(yummy, "yummy");

        // The card of the "Bebidas" category opens a product list for that category only, so the
        // promoted burger must be absent.
        filaCon(categorias, "Bebidas").findViewById(R.id.ll_card_yummy_categoria).performClick();
        YummyProductosActivity productos = abrirSiguiente(yummy, YummyProductosActivity.class);
        RecyclerView lista = productos.findViewById(R.id.rcv_yummy_productos);
        esperar(() -> filaCon(lista, "Limonada frozen") != null);
        assertNull(filaCon(lista, "Hamburguesa doble"));

        // Each link is tapped on yummy and its screen taken from yummy in turn: categories, then
        // promotions, then suggestions.
        yummy.findViewById(R.id.tv_rubro_ver_categoria_yummy).performClick();
        YummyCategoriaActivity todas = abrirSiguiente(yummy, YummyCategoriaActivity.class);
        esperar(() -> filaCon(todas.findViewById(R.id.rcv_yummy_categorias), "Bebidas") != null);

        yummy.findViewById(R.id.tv_rubro_ver_promociones_yummy).performClick();
        YummyPromocionActivity promociones = abrirSiguiente(yummy, YummyPromocionActivity.class);
        esperar(() -> filaCon(promociones.findViewById(R.id.rcv_yummy_promociones), "Hamburguesa doble") != null);

        yummy.findViewById(R.id.tv_rubro_ver_sugerencia_yummy).performClick();
        YummySugerenciaActivity sugerencias = abrirSiguiente(yummy, YummySugerenciaActivity.class);
        // The suggestions screen shows exactly one row.
        esperar(() -> ((RecyclerView) sugerencias.findViewById(R.id.rcv_yummy_sug_sugerencias)).getChildCount() == 1);

        // The cart button starts MenuPrincipal with the boolean extra "carrito" set to true.
        yummy.findViewById(R.id.btn_empresa_carrito_yummy).performClick();
        Intent carrito = shadowOf(yummy).getNextStartedActivity();
        assertEquals(MenuPrincipal.class.getName(), carrito.getComponent().getClassName());
        assertTrue(carrito.getBooleanExtra("carrito", false));
    }

    @Test
    public void unInvitadoDebeIniciarSesionParaEntrar() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView categorias = inicio.findViewById(R.id.recycler_imagen);
        // tocarCategoria is not used here because it waits for a started activity, and a guest
        // never gets one.
        esperar(() -> filaCon(categorias, "Comida rápida") != null);
        // The dialog that appears when the home screen opens is closed before the tap.
        ShadowDialog.getLatestDialog().dismiss();
        filaCon(categorias, "Comida rápida").performClick();
        assertEquals("Para poder usar esta categoria, inicia sesión por favor", textoDelAviso());
        // No screen is started for the guest.
        assertNull(shadowOf(inicio).getNextStartedActivity());
    }
}
