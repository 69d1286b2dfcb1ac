/*
 * Exercises the cart tab on the home screen. It covers restoring a saved cart with its delivery
 * fee and suggestions, changing quantities, removing a line and emptying the cart. It also covers
 * the checks before ordering (an empty cart, a guest, a missing phone) and coupons: a code entered
 * by hand, rejected codes, and a continuous mandatory coupon that applies itself. `abrirCarrito`
 * starts from the welcome activity, follows it to RubrosActivity, waits for the categories,
 * dismisses a sponsor dialog if one appeared and opens the cart tab. Tests set the session and
 * saved cart before starting the app, then poll the fragment's text views until the asynchronously
 * computed amounts appear.
 */
package com.renrarel.yaigo.fragments.carrito_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.renrarel.yaigo.ACTIVITY.Inicio.PantallaBienvenidaActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Pagos.CarritoConfirmarActivity;
import com.renrarel.yaigo.ACTIVITY.Pagos.CarritoConfirmarActivityTest;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Login.VerificarPhoneFragment;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The cart and coupons in the cart, on the home screen's Carrito tab. */
public class NewCarritoFragmentTest extends Anfitrion {

    /**
     * The signed-in user's address for the tests where the business can deliver.
     */
    static final double LAT = -17.7833, LNG = -63.1821;

    /** Starts the app from its launcher and opens the home screen's cart tab. */
    public static View abrirCarrito(RubrosActivity[] inicio) {
        PantallaBienvenidaActivity bienvenida = Robolectric.buildActivity(PantallaBienvenidaActivity.class).setup().get();
        // `abrirSiguiente` follows the activity the welcome screen starts. The array hands that
        // RubrosActivity back to the caller alongside the returned view.
        inicio[0] = abrirSiguiente(bienvenida, RubrosActivity.class);
        RecyclerView categorias = inicio[0].findViewById(R.id.recycler_imagen);
        esperar(() -> categorias.getChildCount() > 0);
        // A sponsor dialog may or may not appear. Dismissing it keeps it from covering the tab.
        Dialog patrocinio = ShadowDialog.getLatestDialog();
        if (patrocinio != null) {
            patrocinio.dismiss();
        }
        inicio[0].findViewById(R.id.tv_rubro_carrito).performClick();
        // Waits for both the fragment and its view, because `requireView` would throw before the
        // view is created.
        esperar(() -> inicio[0].getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro) instanceof NewCarritoFragment
                && inicio[0].getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro).getView() != null);
        return inicio[0].getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro).requireView();
    }

    static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    @Test
    public void elCarritoGuardadoVuelveConSuEnvioSugerenciasYCantidades() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        // Two units of one product are saved before the app starts. The totals below count 2 x
        // 36.00.
        carritoGuardado(11, 101, 2);
        RubrosActivity[] inicio = new RubrosActivity[1];
        View carrito = abrirCarrito(inicio);

        // 2 x 36.00 (45 - 20%) and the delivery from Equipetrol to the centre (about 2 km): 7 + 1.5/km, to the half unit.
        esperar(() -> texto(carrito, R.id.tv_carrito_tipo_orden).contains("10.00"));
        assertTrue(texto(carrito, R.id.tv_carrito_subtotal).contains("72.00"));
        // 72.00 subtotal + 10.00 delivery = 82.00.
        assertTrue(texto(carrito, R.id.tv_carrito_total).contains("82.00"));
        RecyclerView sugerencias = carrito.findViewById(R.id.rcv_more_products_carrito);
        esperar(() -> sugerencias.getAdapter().getItemCount() == 1);
        captura(inicio[0], "carrito");

        RecyclerView lineas = carrito.findViewById(R.id.rv_carrito_productos);
        RecyclerView productos = lineas.getChildAt(0).findViewById(R.id.productos);
        // The plus button on the first product raises its quantity to 3: 3 x 36.00 + 10.00 =
        // 118.00.
        productos.getChildAt(0).findViewById(R.id.card_carrito_producto_positivo).performClick();
        esperar(() -> texto(carrito, R.id.tv_carrito_total).contains("118.00"));
        // The shared cart list holds the new quantity.
        assertEquals(3, VariablesCarrito.carritoList.get(0).getCantidad());
    }

    @Test
    public void unaDireccionFueraDelAlcanceDelComercioLoAvisa() {
        // A city taken from the server state's list, used as an address out of the business's
        // reach.
        JsonObject laPaz = servidor.estado().ciudades.get(1).getAsJsonObject();
        usuarioConSesion(laPaz.get("lat").getAsDouble(), laPaz.get("lng").getAsDouble(), "Sopocachi");
        carritoGuardado(11, 101, 1);
        View carrito = abrirCarrito(new RubrosActivity[1]);

        // Out of range, a notice appears and the total is the 36.00 subtotal with no delivery.
        assertEquals("El comercio no realiza envíos a tu ubicación", textoDelAviso());
        assertTrue(texto(carrito, R.id.tv_carrito_total).contains("36.00"));
    }

    @Test
    public void quitarUnProductoYVaciarElCarritoTambienEnLoGuardado() throws Exception {
        usuarioConSesion(LAT, LNG, "Mi casa");
        // Two products give a 64.80 subtotal. After the first is removed it drops to 28.80, so the
        // removed line was 36.00.
        carritoGuardado(11, 101, 1, 102, 1);
        View carrito = abrirCarrito(new RubrosActivity[1]);
        esperar(() -> texto(carrito, R.id.tv_carrito_subtotal).contains("64.80"));

        RecyclerView lineas = carrito.findViewById(R.id.rv_carrito_productos);
        RecyclerView productos = lineas.getChildAt(0).findViewById(R.id.productos);
        // The trash view on the first product asks for confirmation, which the next line accepts.
        productos.getChildAt(0).findViewById(R.id.tv_right_view_trash).performClick();
        aceptarAviso();
        esperar(() -> texto(carrito, R.id.tv_carrito_subtotal).contains("28.80"));
        assertEquals(1, VariablesCarrito.carritoList.size());
        // The copy saved in preferences shrinks too; it is read back with ObjectSerializer.
        assertEquals(1, ((List<?>) ObjectSerializer.deserialize(preferencias("DatosUsuario").getString("CarritoSave", ""))).size());

        carrito.findViewById(R.id.img_carrito_vaciar).performClick();
        // Confirming empties the cart, which shows the empty-list panel and hides the order
        // detail.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_carrito_vaciar).performClick();
        assertEquals(View.VISIBLE, carrito.findViewById(R.id.ll_carrito_lista).getVisibility());
        assertEquals(View.GONE, carrito.findViewById(R.id.const_detalle_pedido).getVisibility());
        // The saved copy is now an empty list, so an empty cart comes back on the next start.
        assertTrue(((List<?>) ObjectSerializer.deserialize(preferencias("DatosUsuario").getString("CarritoSave", ""))).isEmpty());
    }

    @Test
    public void unCarritoVacioNoLlevaAPedir() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        RubrosActivity[] inicio = new RubrosActivity[1];
        View carrito = abrirCarrito(inicio);

        assertEquals(View.VISIBLE, carrito.findViewById(R.id.ll_carrito_lista).getVisibility());
        carrito.findViewById(R.id.bt_fragment_carrito_confirmar).performClick();
        // Runs pending main-looper tasks, so any activity start the click scheduled gets recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started activity; none may be the confirmation screen.
        for (Intent i = shadowOf(inicio[0]).getNextStartedActivity(); i != null; i = shadowOf(inicio[0]).getNextStartedActivity()) {
            assertNotEquals(CarritoConfirmarActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void unInvitadoDebeIniciarSesionAntesDePedir() {
        // Only a location is set, with no session, so the user is a guest.
        usuarioConUbicacion(LAT, LNG, "Mi casa");
        carritoGuardado(11, 101, 1);
        RubrosActivity[] inicio = new RubrosActivity[1];
        View carrito = abrirCarrito(inicio);
        esperar(() -> texto(carrito, R.id.tv_carrito_tipo_orden).contains("10.00"));
        // A guest's cart has no coupon section.
        assertEquals(View.GONE, carrito.findViewById(R.id.ll_carrito_cupon).getVisibility());

        carrito.findViewById(R.id.bt_fragment_carrito_confirmar).performClick();
        assertEquals("Hola, para continuar inicia sesión o regístrate", aceptarAviso());
        Intent siguiente = shadowOf(inicio[0]).getNextStartedActivity();
        // Sign-in goes through MenuPrincipal on the Perfil fragment, with CARRITOLOGIN set.
        assertEquals(MenuPrincipal.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("Perfil", PasoDeParametros.FRAGMENT);
        assertTrue(PasoDeParametros.CARRITOLOGIN);
    }

    @Test
    public void sinTelefonoSePideRegistrarloAntesDePedir() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        // Clears the phone. `commit` writes it synchronously, before the app reads the
        // preferences.
        preferencias("DatosUsuario").edit().putString("movil", "").commit();
        carritoGuardado(11, 101, 1);
        Robolectric.buildActivity(PantallaBienvenidaActivity.class).setup();
        // The "carrito" extra opens MenuPrincipal straight on the cart fragment, with no home
        // screen in between.
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class,
                new Intent(app(), MenuPrincipal.class).putExtra("carrito", true)).setup().get();
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof NewCarritoFragment);
        View carrito = menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment).requireView();
        esperar(() -> texto(carrito, R.id.tv_carrito_tipo_orden).contains("10.00"));

        carrito.findViewById(R.id.bt_fragment_carrito_confirmar).performClick();
        aceptarAviso();
        // After the notice, the user is taken to phone verification.
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof VerificarPhoneFragment);
        assertTrue(PasoDeParametros.CARRITOLOGIN);
    }

    @Test
    public void unCuponAgregadoPorSuCodigoDescuentaYMuestraSuDetalle() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        carritoGuardado(11, 101, 2);
        RubrosActivity[] inicio = new RubrosActivity[1];
        View carrito = abrirCarrito(inicio);
        esperar(() -> texto(carrito, R.id.tv_carrito_total).contains("82.00"));

        carrito.findViewById(R.id.btn_usar_cupon).performClick();
        // The coupon dialog is recognised by its list view.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rcv_cupones) != null);
        Dialog lista = ShadowDialog.getLatestDialog();
        RecyclerView cupones = lista.findViewById(R.id.rcv_cupones);
        esperar(() -> cupones.getAdapter().getItemCount() > 0);
        // Reads only the codes of rows currently laid out.
        assertTrue(codigos(cupones).contains("ENVIOGRATIS"));
        assertFalse(codigos(cupones).contains("FARMA15"));
        captura(inicio[0], "carrito-cupones");

        lista.findViewById(R.id.btn_carrito_agregarCupones).performClick();
        Dialog agregar = ShadowDialog.getLatestDialog();
        ((EditText) agregar.findViewById(R.id.et_codigoCupon)).setText("pollo10");
        agregar.findViewById(R.id.btn_validarCupon).performClick();
        // 82.00 − 10.00 = 72.00 once the code applies, and its id, 301, is kept in
        // PasoDeParametros.
        esperar(() -> texto(carrito, R.id.tv_carrito_total).contains("72.00"));
        assertEquals(301, PasoDeParametros.CUPON_ID);

        carrito.findViewById(R.id.txt_carrito_cupon_ver_detalle).performClick();
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_titulo_detalleCupon) != null);
        assertEquals("Bs 10 menos en tu pollo",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_titulo_detalleCupon)).getText().toString());
    }

    @Test
    public void unCodigoSinCuponOVencidoMuestraElMotivo() {
        usuarioConSesion(LAT, LNG, "Mi casa");
        carritoGuardado(11, 101, 1);
        View carrito = abrirCarrito(new RubrosActivity[1]);
        esperar(() -> texto(carrito, R.id.tv_carrito_tipo_orden).contains("10.00"));
        carrito.findViewById(R.id.btn_usar_cupon).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rcv_cupones) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_carrito_agregarCupones).performClick();
        Dialog agregar = ShadowDialog.getLatestDialog();
        EditText codigo = agregar.findViewById(R.id.et_codigoCupon);

        agregar.findViewById(R.id.btn_validarCupon).performClick();
        // An empty code fails on the field itself, before any lookup.
        assertEquals("Dato requerido", codigo.getError().toString());
        codigo.setText("NOEXISTE");
        agregar.findViewById(R.id.btn_validarCupon).performClick();
        assertEquals("El código NOEXISTE no existe", textoDelAviso());
        codigo.setText("VERANO2020");
        agregar.findViewById(R.id.btn_validarCupon).performClick();
        assertEquals("El cupón VERANO2020 ya no está vigente", textoDelAviso());
        // After the failed codes, no coupon is selected.
        assertFalse(PasoDeParametros.SELECCIONAR_CUPON);
    }

    @Test
    public void unCuponContinuoObligatorioSeAplicaSoloYSeGastaConElPedido() {
        // A new client from the confirmation tests; the coupon below is assigned to this client.
        JsonObject u = CarritoConfirmarActivityTest.clienteNuevo();
        int id = u.get("idPersona").getAsInt();
        // Coupon 390 takes 5.00 off each order. It is continuous and mandatory, allows at most two
        // uses, and is valid far into the future.
        JsonObject cupon = JsonParser.parseString("{\"id\": 390, \"codigo\": \"FARMACLUB\", \"nombre\": \"Club Farmacia\","
                + " \"descripcion\": \"Bs 5 en cada compra\", \"idEmpresa\": 2, \"tipoSolicitud\": \"\", \"aplicaa\": 1,"
                + " \"tipovalor\": 1, \"valor\": 5, \"svalor\": \"Bs 5\", \"fechaFin\": \"2099-12-31\", \"continuo\": true,"
                + " \"obligatorio\": true, \"usosMaximos\": 2}").getAsJsonObject();
        // The assignment of coupon 390 to the new client, not used yet.
        JsonObject asignado = JsonParser.parseString("{\"idPersona\": " + id + ", \"idCupon\": 390, \"usado\": false,"
                + " \"fechaAsignado\": \"2026-06-10\"}").getAsJsonObject();
        // Both are added straight into the state, so the finally block removes them even when an
        // assertion fails.
        servidor.estado().cupones.add(cupon);
        servidor.estado().cuponesAsignados.add(asignado);
        try {
            // A different business and product from the other tests, so their 49.50 price and 7.50
            // delivery apply.
            carritoGuardado(21, 202, 1);
            RubrosActivity[] inicio = new RubrosActivity[1];
            View carrito = abrirCarrito(inicio);

            // 49.50 (55 - 10%) + 7.50 of delivery - 5.00
            esperar(() -> texto(carrito, R.id.tv_carrito_total).contains("52.00"));
            assertEquals(View.VISIBLE, carrito.findViewById(R.id.ll_carrito_cuponc).getVisibility());
            assertEquals("FARMACLUB", texto(carrito, R.id.txtCodigoCuponC));
            // No uses yet out of the two allowed.
            assertEquals("0 de 2", texto(carrito, R.id.txtUsoCuponC));
            // The coupon is already applied, so its picker button is hidden.
            assertEquals(View.GONE, carrito.findViewById(R.id.btn_usar_cuponc).getVisibility());
            assertEquals(390, PasoDeParametros.CUPON_ID);

            int antes = servidor.estado().pedidosDe(id).size();
            carrito.findViewById(R.id.bt_fragment_carrito_confirmar).performClick();
            CarritoConfirmarActivity confirmacion = abrirSiguiente(inicio[0], CarritoConfirmarActivity.class);
            // Pay on delivery, then place the order.
            confirmacion.findViewById(R.id.rb_carrito_confirmar_contra_entrega).performClick();
            confirmacion.findViewById(R.id.btn_realizar_pedido).performClick();
            esperar(() -> servidor.estado().pedidosDe(id).size() > antes);
            // The new order records the 5.00 coupon discount.
            assertEquals(5.0, servidor.estado().pedidosDe(id).get(0).get("CuponDescuento").getAsDouble(), 0.001);
            assertEquals(1, asignado.get("usos").getAsInt());
            // One use is recorded. With two allowed, the assignment is not yet marked used.
            assertFalse(asignado.get("usado").getAsBoolean());
        } finally {
            servidor.estado().cupones.remove(cupon);
            servidor.estado().cuponesAsignados.remove(asignado);
        }
    }

    /**
     * Collects the codes from the row views currently attached to the list.
     */
    static List<String> codigos(RecyclerView cupones) {
        List<String> lista = new ArrayList<>();
        for (int i = 0; i < cupones.getChildCount(); i++) {
            lista.add(((TextView) cupones.getChildAt(i).findViewById(R.id.tv_card_codigo)).getText().toString());
        }
        return lista;
    }
}
