/*
 * Opens a curated collection in two ways, from the home screen's city collections and from a
 * shared link, and checks its title and rows against the test server. On the link path the link
 * screen starts the main menu, which in turn starts the collection screen. A collection id with
 * nothing behind it ends in a notice instead of a list.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A curated collection, from the home screen and from its shared link. */
public class ColeccionesActivityTest extends Anfitrion {

    /** The collection screen that the app's link to that collection id opens. */
    private static ColeccionesActivity abrirEnlace(int idColeccion) {
        // The collection id travels Base64-encoded, without line wraps, as the last path segment;
        // for id 2 the segment is the encoding of the text "2".
        VinculosDirectosActivity vinculo = Robolectric.buildActivity(VinculosDirectosActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("yaigo://yaigoapp.example/coleccion/"
                        + Base64.encodeToString(String.valueOf(idColeccion).getBytes(), Base64.NO_WRAP)))).setup().get();
        // Two hops: the link screen starts the main menu, and the main menu starts the collection
        // screen.
        return abrirSiguiente(abrirSiguiente(vinculo, MenuPrincipal.class), ColeccionesActivity.class);
    }

    @Test
    public void coleccionDelInicioMuestraSusComerciosYAbreUno() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        RecyclerView colecciones = inicio.findViewById(R.id.rcv_rubro_coleccion_ciudad);
        // The city collections load asynchronously; waiting for a first card keeps the tap off an
        // empty list.
        esperar(() -> colecciones.getChildCount() > 0);
        colecciones.getChildAt(0).findViewById(R.id.tv_card_catalogo_vermas).performClick();
        ColeccionesActivity coleccion = abrirSiguiente(inicio, ColeccionesActivity.class);
        assertEquals("Los favoritos de la ciudad", ((TextView) coleccion.findViewById(R.id.tv_colecciones_titulo)).getText().toString());
        RecyclerView lista = coleccion.findViewById(R.id.rcv_colecciones);
        esperar(() -> filaCon(lista, "Farmacia Central") != null);
        // The first collection holds two entries, one of them the pharmacy tapped below.
        assertEquals(2, lista.getAdapter().getItemCount());
        captura(coleccion, "coleccion");

        // Tapping a row opens the main menu on that store, and branch 21 in the shared parameters
        // identifies it.
        filaCon(lista, "Farmacia Central").performClick();
        abrirSiguiente(coleccion, MenuPrincipal.class);
        assertEquals(21, PasoDeParametros.SUCURSALID);
    }

    @Test
    public void enlaceDeUnaColeccionLaTraeDelServidor() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        ColeccionesActivity coleccion = abrirEnlace(2);
        // A linked collection gets its title from the server, so the test waits for the title
        // instead of reading it at once.
        esperar(() -> "Antojos de la semana".equals(((TextView) coleccion.findViewById(R.id.tv_colecciones_titulo)).getText().toString()));
        RecyclerView lista = coleccion.findViewById(R.id.rcv_colecciones);
        esperar(() -> filaCon(lista, "Vitamina C 1 g x 30") != null);
        assertNotNull(filaCon(lista, "Alitas picantes x6"));
        // Back from a link's collection goes to the home screen and leaves the collection behind.
        coleccion.onBackPressed();
        abrirSiguiente(coleccion, RubrosActivity.class);
        assertTrue(coleccion.isFinishing());

        // Id 99 has no collection for the user's city, as the notice shows, so no list opens.
        abrirEnlace(99);
        assertEquals("Esta colección ya no está disponible en tu ciudad", textoDelAviso());
    }
}
