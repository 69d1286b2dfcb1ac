/*
 * Each test opens an external link through the link screen and follows where the main menu it
 * starts goes next. A store link opens that store's catalog, a product link opens the product's
 * detail dialog, an insurance product opens the insurance screen, and a link from another site
 * goes to the browser. Links are built by the test server's helper from a kind and an id.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Integraciones.NacionalSeguroActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import servidor.Comercios;

/** A shared link opens what it points at, in the app; another site's link goes to the browser. */
public class VinculosDirectosActivityTest extends Anfitrion {

    /** The link opened from outside the app: the link screen hands it to the main menu. */
    private static MenuPrincipal abrirEnlace(String enlace) {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        VinculosDirectosActivity vinculo = Robolectric.buildActivity(VinculosDirectosActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(enlace))).setup().get();
        // The link screen only forwards; each test continues from the main menu it starts.
        return abrirSiguiente(vinculo, MenuPrincipal.class);
    }

    @Test
    public void elEnlaceDeUnComercioAbreSuCatalogo() {
        MenuPrincipal menu = abrirEnlace(Comercios.enlace("comercio", "1"));
        // The product list exists only once the catalog is shown, so the test waits for both the
        // list and its first row.
        esperar(() -> TiendaActivityTest.productos(menu) != null && TiendaActivityTest.productos(menu).getChildCount() > 0);
        // Store link id 1 resolves to branch 11, the same branch the search test opens.
        assertEquals(11, PasoDeParametros.SUCURSALID);
        TiendaActivityTest.filaCon(TiendaActivityTest.productos(menu), "Combo pollo broaster");
    }

    @Test
    public void elEnlaceDeUnProductoAbreSuDetalle() {
        // A product id is the branch and the product joined by a bar: here product 102 of branch
        // 11.
        abrirEnlace(Comercios.enlace("producto", "11|102"));
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogo_producto_nombre_producto) != null);
        Dialog detalle = ShadowDialog.getLatestDialog();
        assertEquals("Alitas picantes x6", ((TextView) detalle.findViewById(R.id.tv_dialogo_producto_nombre_producto)).getText().toString());
    }

    @Test
    public void elEnlaceDeUnSeguroLoAbreUnaSolaVez() {
        cuentaDe(4601);
        usuarioConSesion(4601, -17.7833, -63.1821, "Mi casa");
        VinculosDirectosActivity vinculo = Robolectric.buildActivity(VinculosDirectosActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(Comercios.enlace("producto", "511|5101")))).setup().get();
        MenuPrincipal menu = abrirSiguiente(vinculo, MenuPrincipal.class);
        // The insurance screen is started only after the menu loads, so the test waits until a
        // start is queued before taking it.
        esperar(() -> shadowOf(menu).peekNextStartedActivity() != null);
        abrirSiguiente(menu, NacionalSeguroActivity.class);

        // Back on the store's list, marking the insurance as a favourite redraws the list.
        esperar(() -> TiendaActivityTest.productos(menu) != null
                && TiendaActivityTest.filaCon(TiendaActivityTest.productos(menu), "Seguro de accidentes personales") != null);
        TiendaActivityTest.filaCon(TiendaActivityTest.productos(menu), "Seguro de accidentes personales")
                .findViewById(R.id.img_retail_favorito).performClick();
        // The favourite tap makes the list lay out again; waiting for that layout and then
        // draining the main looper lets any start the redraw could cause run, and the check below
        // finds none.
        esperar(() -> !TiendaActivityTest.productos(menu).isLayoutRequested());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void elEnlaceDeOtroSitioVaAlNavegador() {
        // A link whose host is not the app's becomes a view intent for the browser, with the same
        // address.
        MenuPrincipal menu = abrirEnlace("https://otro.example/comercio/MQ==");
        Intent navegador = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://otro.example/comercio/MQ==", navegador.getDataString());
    }
}
