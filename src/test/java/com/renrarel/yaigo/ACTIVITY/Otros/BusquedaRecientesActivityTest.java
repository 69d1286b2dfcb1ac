/*
 * Drives the search screen, reached through the home screen's search box, against the test server.
 * A query is typed and sent with the keyboard's search action, and its results fill the same list
 * that holds the recent searches, with the title telling which of the two it shows. One test
 * follows a match to its store and then back to the saved recent search. The other checks that a
 * query with no match swaps the list for the empty notice, and that clearing the box brings the
 * recent searches back.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** Searching stores and products from the home screen's search box, and the recent searches. */
public class BusquedaRecientesActivityTest extends Anfitrion {

    /** The search screen opened from the home screen's search box, once it shows. */
    public static BusquedaRecientesActivity abrirBusqueda(RubrosActivity inicio) {
        // The home screen's search box is tapped, not typed into; the search screen is the
        // activity that this tap starts.
        inicio.findViewById(R.id.et_rubro_buscador).performClick();
        return abrirSiguiente(inicio, BusquedaRecientesActivity.class);
    }

    public static void buscar(BusquedaRecientesActivity busqueda, String texto) {
        EditText campo = busqueda.findViewById(R.id.et_busqueda_reciente);
        campo.setText(texto);
        // The search is sent through the field's editor action for the search key, the same path a
        // user pressing search on the keyboard takes.
        campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void buscaUnComercioLoAbreYLaBusquedaQuedaEntreLasRecientes() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        BusquedaRecientesActivity busqueda = abrirBusqueda(inicio);
        RecyclerView lista = busqueda.findViewById(R.id.rcv_busquedas_recientes);
        buscar(busqueda, "pollo");
        // Results arrive asynchronously, so the test waits for the store's row before counting; a
        // count of one means the query matched only this store.
        esperar(() -> filaCon(lista, "Pollos El Buen Sabor") != null);
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("Resultados para pollo", ((TextView) busqueda.findViewById(R.id.tv_busqueda_recientes_title)).getText().toString());
        captura(busqueda, "busqueda-pollo");

        // Tapping the result opens the main menu on that store, and branch 11 left in the shared
        // parameters identifies it; by then the query is saved as a one-element set in the user's
        // data preferences.
        filaCon(lista, "Pollos El Buen Sabor").findViewById(R.id.tv_card_busqueda_reciente).performClick();
        abrirSiguiente(busqueda, MenuPrincipal.class);
        assertEquals(11, PasoDeParametros.SUCURSALID);
        assertEquals(Collections.singleton("pollo"), preferencias("DatosUsuario").getStringSet("listaBusquedaRecientes", null));

        // A fresh search screen reads the saved set back, and tapping the recent row runs the same
        // search again and brings the same store.
        BusquedaRecientesActivity otra = abrirBusqueda(inicio);
        RecyclerView recientes = otra.findViewById(R.id.rcv_busquedas_recientes);
        filaCon(recientes, "pollo").findViewById(R.id.tv_card_busqueda_reciente).performClick();
        esperar(() -> filaCon(recientes, "Pollos El Buen Sabor") != null);
    }

    @Test
    public void unaBusquedaSinCoincidenciasMuestraElAvisoVacio() {
        usuarioConUbicacion(-17.7833, -63.1821, "Mi casa");
        BusquedaRecientesActivity busqueda = abrirBusqueda(Robolectric.buildActivity(RubrosActivity.class).setup().get());
        buscar(busqueda, "zapatos");
        esperar(() -> busqueda.findViewById(R.id.ll_busqueda_vacio).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, busqueda.findViewById(R.id.rcv_busquedas_recientes).getVisibility());

        ((EditText) busqueda.findViewById(R.id.et_busqueda_reciente)).setText("");
        // Emptying the box, with nothing sent, shows the recent list and its title again and hides
        // the empty notice.
        assertEquals(View.VISIBLE, busqueda.findViewById(R.id.rcv_busquedas_recientes).getVisibility());
        assertEquals(View.GONE, busqueda.findViewById(R.id.ll_busqueda_vacio).getVisibility());
        assertEquals("Búsquedas recientes", ((TextView) busqueda.findViewById(R.id.tv_busqueda_recientes_title)).getText().toString());
    }
}
