package com.renrarel.yaigo.fragments.carrito_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The cart (job 19) and coupons in the cart (job 20), on the home screen's Carrito tab. */
public class NewCarritoFragmentTest extends Anfitrion {

    static final double LAT = -17.7833, LNG = -63.1821;

    /** Starts the app from its launcher and opens the home screen's cart tab. */
    static View abrirCarrito(RubrosActivity[] inicio) {
        PantallaBienvenidaActivity bienvenida = Robolectric.buildActivity(PantallaBienvenidaActivity.class).setup().get();
        inicio[0] = abrirSiguiente(bienvenida, RubrosActivity.class);
        RecyclerView categorias = inicio[0].findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0);
        Dialog patrocinio = ShadowDialog.getLatestDialog();
        if (patrocinio != null) {
            patrocinio.dismiss();
        }
        inicio[0].findViewById(R.id.tv_rubro_carrito).performClick();
        esperar(() -> inicio[0].getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro) instanceof NewCarritoFragment
                && inicio[0].getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro).getView() != null);
        return inicio[0].getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro).requireView();
    }

    static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /** The text of the alert the screen shows, once it shows; the alert is closed. */
    static String aviso() {
        esperar(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.message) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String texto = ((TextView) d.findViewById(R.id.message)).getText().toString();
        d.dismiss();
        return texto;
    }

    @Test
    public void elCarritoGuardadoVuelveConSuEnvioSugerenciasYCantidades() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        carritoGuardado(11, 101, 2);
        RubrosActivity[] inicio = new RubrosActivity[1];
        View carrito = abrirCarrito(inicio);

        // 2 x 45.00 and the delivery from Equipetrol to the centre (about 2 km): 7 + 1.5/km, to the half unit.
        esperar(() -> texto(carrito, R.id.tv_carrito_tipo_orden).contains("10.00"));
        assertTrue(texto(carrito, R.id.tv_carrito_subtotal).contains("90.00"));
        assertTrue(texto(carrito, R.id.tv_carrito_total).contains("100.00"));
        RecyclerView sugerencias = carrito.findViewById(R.id.rcv_more_products_carrito);
        esperar(() -> sugerencias.getAdapter().getItemCount() == 1);
        captura(inicio[0], "carrito");

        RecyclerView lineas = carrito.findViewById(R.id.rv_carrito_productos);
        RecyclerView productos = lineas.getChildAt(0).findViewById(R.id.productos);
        productos.getChildAt(0).findViewById(R.id.card_carrito_producto_positivo).performClick();
        esperar(() -> texto(carrito, R.id.tv_carrito_total).contains("145.00"));
        assertEquals(3, VariablesCarrito.carritoList.get(0).getCantidad());
    }
}
