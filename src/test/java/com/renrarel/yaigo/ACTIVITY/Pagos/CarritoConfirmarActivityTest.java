/*
 * Exercises the checkout screen against the in-process server. Each test signs in a fresh
 * customer, fills the saved cart or adds products in a store, opens checkout from the cart tab and
 * orders with one payment method. It then reads the stored order back from the server state. The
 * static helpers here (opening checkout, ordering with a method, waiting for the registered sheet,
 * reading the last order or the saved cart) are shared with other test classes. Cases cover cash,
 * card on delivery, pickup without a delivery charge, wallet balance checks, online card choice,
 * and a coupon refused for another store.
 */
package com.renrarel.yaigo.ACTIVITY.Pagos;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirCategoria;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.abrirComercio;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.productos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.Detalles.DatosFacturacionActivity;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MisDireccionesActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoReservaActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Empresas.EmpresasFragmentTest;
import com.renrarel.yaigo.fragments.Otros.MisTarjetasFragmentTest;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragmentTest;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import servidor.Json;
import servidor.Wallet;

/** Confirming an order: delivery or pickup and the payment method, against the replacement. */
public class CarritoConfirmarActivityTest extends Anfitrion {

    /**
     * Home coordinates used for every session that clienteNuevo opens.
     */
    static final double LAT = -17.7833, LNG = -63.1821;

    /** From the launcher, the saved cart, then "Pedir" on the cart tab. */
    static CarritoConfirmarActivity confirmar(JsonObject usuario) {
        // Returns only the activity; callers that must pause, leave or recreate checkout use
        // confirmarControlado instead.
        return confirmarControlado().get();
    }

    /** The same, keeping the checkout's controller (to leave it and come back). */
    static ActivityController<CarritoConfirmarActivity> confirmarControlado() {
        // One-element array so abrirCarrito can hand back the home activity it builds; that
        // activity is needed to catch the checkout it starts.
        RubrosActivity[] inicio = new RubrosActivity[1];
        View carrito = NewCarritoFragmentTest.abrirCarrito(inicio);
        // Waits until the cart tab's total no longer ends in " 0.00", so confirm is pressed only
        // once the saved cart has been priced.
        esperar(() -> !((TextView) carrito.findViewById(R.id.tv_carrito_tipo_orden)).getText().toString().endsWith(" 0.00"));
        carrito.findViewById(R.id.bt_fragment_carrito_confirmar).performClick();
        // The controller is returned so a caller can drive the lifecycle, as the saved-card case
        // does when the card list opens elsewhere and returns.
        return abrirSiguienteControlado(inicio[0], CarritoConfirmarActivity.class);
    }

    static String texto(CarritoConfirmarActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Selects the payment method, asserts its radio button is now checked so a click that did not
     * select fails here, and only then presses the order button.
     */
    static void pedir(CarritoConfirmarActivity a, int metodo) {
        a.findViewById(metodo).performClick();
        assertTrue(((RadioButton) a.findViewById(metodo)).isChecked());
        a.findViewById(R.id.btn_realizar_pedido).performClick();
    }

    /** The order-registered sheet, once it shows. */
    public static Dialog pedidoRegistrado() {
        // Waits for a showing dialog that holds the follow-up button. Other dialogs, such as
        // notices or the tip entry, can be the latest one before the order is registered.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt__dialog_pedido_seguimiento) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A customer of its own (the host's copy of the seed user), signed in at home. */
    public static JsonObject clienteNuevo() {
        // Signs in a new customer at the LAT/LNG home named "Mi casa" and returns that customer's
        // JSON.
        return clienteNuevoConSesion(LAT, LNG, "Mi casa");
    }

    public static JsonObject ultimoPedido(JsonObject u) {
        // Takes element 0 of the orders the server state lists for the customer's idPersona.
        return servidor.estado().pedidosDe(u.get("idPersona").getAsInt()).get(0);
    }

    static int pedidos(JsonObject u) {
        // Counting the customer's orders before and after lets a test show that a refused order
        // stored nothing.
        return servidor.estado().pedidosDe(u.get("idPersona").getAsInt()).size();
    }

    static boolean carritoGuardadoVacio() throws Exception {
        // Checks the persisted cart in the DatosUsuario preferences, not just the in-memory
        // VariablesCarrito list.
        return ((List<?>) ObjectSerializer.deserialize(preferencias("DatosUsuario").getString("CarritoSave", ""))).isEmpty();
    }

    @Test
    public void pedidoEnEfectivoSeRegistraYLlevaAlSeguimiento() throws Exception {
        JsonObject u = clienteNuevo();
        // Branch 11, product 101, quantity 2; the stored order below confirms the quantity.
        carritoGuardado(11, 101, 2);
        CarritoConfirmarActivity confirmacion = confirmar(u);
        // 82.00 is the total including the 10.00 delivery charge, as the stored order's montototal
        // and montoenvio confirm.
        assertTrue(texto(confirmacion, R.id.tv_card_pedido_total).contains("82.00"));
        assertEquals("Mi casa", texto(confirmacion, R.id.tv_carrito_confirmar_direccion));
        captura(confirmacion, "carrito-confirmar");

        // Tip: the options, and a typed amount that is not a number.
        RecyclerView propinas = confirmacion.findViewById(R.id.rcv_carrito_propia);
        // Five tip options; the last one, at position 4, opens the dialog for typing an amount.
        assertEquals(5, propinas.getAdapter().getItemCount());
        propinas.scrollToPosition(4);
        // The holder for position 4 exists only after the scroll has been laid out, so it is
        // awaited before being tapped.
        esperar(() -> propinas.findViewHolderForAdapterPosition(4) != null);
        propinas.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btn_card_propina).performClick();
        Dialog otra = ShadowDialog.getLatestDialog();
        ((EditText) otra.findViewById(R.id.et_dialog_write_precio)).setText("diez");
        otra.findViewById(R.id.btn_dialog_write).performClick();
        // A non-numeric amount is refused with a toast, and the dialog is then dismissed by hand.
        assertEquals("El número ingresado no es válido", ShadowToast.getTextOfLatestToast());
        otra.dismiss();
        // Billing data and the address open their screens.
        confirmacion.findViewById(R.id.tv_carrito_confirmar_facturacion).performClick();
        // getNextStartedActivity consumes each intent, so the billing and address screens are
        // checked in the order they were started.
        assertEquals(DatosFacturacionActivity.class.getName(), shadowOf(confirmacion).getNextStartedActivity().getComponent().getClassName());
        confirmacion.findViewById(R.id.tv_carrito_confirmar_direccion_cambiar).performClick();
        Intent direcciones = shadowOf(confirmacion).getNextStartedActivity();
        assertEquals(MisDireccionesActivity.class.getName(), direcciones.getComponent().getClassName());
        // The address list is opened with isFromCarrito set, which marks that it was reached from
        // checkout.
        assertTrue(direcciones.getBooleanExtra("isFromCarrito", false));

        pedir(confirmacion, R.id.rb_carrito_confirmar_efectivo);
        Dialog registrado = pedidoRegistrado();
        JsonObject pedido = ultimoPedido(u);
        assertEquals(82.0, pedido.get("montototal").getAsDouble(), 0.001);
        assertEquals(10.0, pedido.get("montoenvio").getAsDouble(), 0.001);
        assertEquals("Efectivo", pedido.get("MetodoPagoNombre").getAsString());
        assertEquals(2, pedido.getAsJsonArray("lineas").get(0).getAsJsonObject().get("cantidad").getAsInt());
        // A registered cash order empties both the in-memory cart and the saved one.
        assertTrue(VariablesCarrito.carritoList.isEmpty());
        assertTrue(carritoGuardadoVacio());

        // The follow-up button of the registered sheet leads to delivery tracking.
        registrado.findViewById(R.id.bt__dialog_pedido_seguimiento).performClick();
        Intent seguimiento = shadowOf(confirmacion).getNextStartedActivity();
        assertEquals(SeguimientoActivity.class.getName(), seguimiento.getComponent().getClassName());
    }

    @Test
    public void recogerEnTiendaNoCobraElEnvio() {
        JsonObject u = clienteNuevo();
        carritoGuardado(11, 102, 1);
        CarritoConfirmarActivity confirmacion = confirmar(u);

        // Switching to pickup drops the delivery charge and shows the store's address instead of
        // the customer's.
        confirmacion.findViewById(R.id.btn_carrito_confirmar_tienda).performClick();
        assertTrue(texto(confirmacion, R.id.tv_card_pedido_total).contains("28.80"));
        assertEquals("Av. San Martín 455", texto(confirmacion, R.id.tv_carrito_confirmar_direccion));
        // Choosing how to pay keeps the pickup total.
        confirmacion.findViewById(R.id.rb_carrito_confirmar_efectivo).performClick();
        assertTrue(texto(confirmacion, R.id.tv_card_pedido_total).contains("28.80"));
        assertTrue(texto(confirmacion, R.id.tv_card_pedido_total_2).contains("28.80"));
        pedir(confirmacion, R.id.rb_carrito_confirmar_efectivo);
        // Pickup shows a notice that has to be accepted before the order registers.
        aceptarAviso();
        Dialog registrado = pedidoRegistrado();
        JsonObject pedido = ultimoPedido(u);
        // A pickup order is stored with tipo "Reserva", and its follow-up goes to reservation
        // tracking.
        assertEquals("Reserva", pedido.get("tipo").getAsString());
        assertEquals(28.8, pedido.get("montototal").getAsDouble(), 0.001);

        registrado.findViewById(R.id.bt__dialog_pedido_seguimiento).performClick();
        assertEquals(SeguimientoReservaActivity.class.getName(),
                shadowOf(confirmacion).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagoConWalletSeRechazaConSaldoCortoYLoDescuentaAlAlcanzar() {
        JsonObject u = clienteNuevo();
        int id = u.get("idPersona").getAsInt();
        // The wallet starts at 30.0, below the order total.
        Wallet.registrar(servidor.estado(), id, "Recarga", "recarga", "Recarga en punto autorizado", 30.0);
        // In the store: the combo at its discount with a paid drink (45 - 20% + 5) and the wings at their discount (32 - 10%).
        MenuPrincipal tienda = abrirComercio(abrirCategoria("Restaurantes"), "Pollos El Buen Sabor");
        filaCon(productos(tienda), "Combo pollo broaster").performClick();
        Dialog detalle = EmpresasFragmentTest.comboPersonalCon("Jugo natural");
        detalle.findViewById(R.id.bt_ventana_aceptar).performClick();
        detalle.findViewById(R.id.bt_ventana_cerrar).performClick();
        // Idling the main looper lets the closed combo dialog finish before the wings are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        filaCon(productos(tienda), "Alitas picantes x6").performClick();
        Dialog alitas = ShadowDialog.getLatestDialog();
        // The wings dialog is used only once its product details list the "Presentaciones" row.
        esperar(() -> filaCon(alitas.findViewById(R.id.rv_detalleProductos), "Presentaciones") != null);
        alitas.findViewById(R.id.bt_ventana_aceptar).performClick();
        assertEquals(2, VariablesCarrito.carritoList.size());
        CarritoConfirmarActivity confirmacion = confirmar(u);
        assertTrue(texto(confirmacion, R.id.tv_card_pedido_total).contains("79.80"));
        // The wallet option shows its balance once loaded; ordering before then would not test the
        // balance check.
        esperar(() -> texto(confirmacion, R.id.rb_carrito_confirmar_wallet).equals("Diamantes 30.0"));
        int antes = pedidos(u);

        pedir(confirmacion, R.id.rb_carrito_confirmar_wallet);
        // With 30.0 against 79.80 the order is refused with a notice, and the order count stays
        // the same.
        assertEquals("Tu saldo wallet no alcanza para pagar este pedido", textoDelAviso());
        assertEquals(antes, pedidos(u));

        // Stored and charged at what the checkout showed.
        Wallet.registrar(servidor.estado(), id, "Recarga", "recarga", "Recarga en punto autorizado", 70.0);
        // After a top-up of 70.0 the balance is 100.0. The wallet is still selected, so pressing
        // order again retries the same method.
        confirmacion.findViewById(R.id.btn_realizar_pedido).performClick();
        pedidoRegistrado();
        // 100.0 - 79.8 = 20.2 remains. The stored order keeps 69.8 for the cart and 79.8 in total,
        // the amounts checkout showed.
        assertEquals(100.0 - 79.8, Wallet.saldo(servidor.estado(), id), 0.001);
        JsonObject pedido = ultimoPedido(u);
        assertEquals("Wallet", pedido.get("MetodoPagoNombre").getAsString());
        assertEquals(69.8, pedido.get("montocarrito").getAsDouble(), 0.001);
        assertEquals(79.8, pedido.get("montototal").getAsDouble(), 0.001);
    }

    @Test
    public void pagoConTarjetaEnLaEntrega() {
        JsonObject u = clienteNuevo();
        // Branch 21 and product 201 belong to company 2, whose checkout hides the wallet option.
        carritoGuardado(21, 201, 1);
        CarritoConfirmarActivity confirmacion = confirmar(u);
        assertEquals(View.GONE, confirmacion.findViewById(R.id.rb_carrito_confirmar_wallet).getVisibility());

        pedir(confirmacion, R.id.rb_carrito_confirmar_contra_entrega);
        pedidoRegistrado();
        JsonObject pedido = ultimoPedido(u);
        assertEquals("Tarjeta en la entrega", pedido.get("MetodoPagoNombre").getAsString());
        assertEquals(2, pedido.get("idEmpresa").getAsInt());
    }

    @Test
    public void pagoEnLineaConLaTarjetaElegidaEnLaConfirmacion() {
        JsonObject u = clienteNuevo();
        // The card with CardId 31 is added straight to the customer's account in the server state.
        JsonObject cuenta = servidor.estado().usuario(u.get("idPersona").getAsInt());
        JsonArray tarjetas = new JsonArray();
        tarjetas.add(Json.obj("CardId", 31, "NroTarjetaSufijo", "4242", "ExpMes", "12", "ExpAnho", "2030", "Tipo", 0,
                "FirstName", "Ana", "LastName", "Rojas"));
        cuenta.add("tarjetas", tarjetas);
        carritoGuardado(11, 101, 1);
        // The controller is kept because choosing a saved card goes through MenuPrincipal and
        // comes back to this same checkout.
        ActivityController<CarritoConfirmarActivity> controlador = confirmarControlado();
        CarritoConfirmarActivity confirmacion = controlador.get();

        // The card method with no card chosen offers to choose one; the saved cards open in
        // MenuPrincipal, and the one tapped shows on the checkout.
        confirmacion.findViewById(R.id.rb_carrito_confirmar_linea).performClick();
        // With no card chosen, selecting the online method shows the link for picking one.
        assertEquals(View.VISIBLE, confirmacion.findViewById(R.id.tv_carrito_confirmar_add_tarjeta).getVisibility());
        confirmacion.findViewById(R.id.tv_carrito_confirmar_add_tarjeta).performClick();
        MisTarjetasFragmentTest.elegirLaTarjetaGuardada(controlador);
        assertEquals(View.VISIBLE, confirmacion.findViewById(R.id.ll_carrito_confirmar_tarjeta).getVisibility());
        assertEquals("**** 4242", texto(confirmacion, R.id.tv_carrito_confirmar_metodo_pago));

        // The order waits for its payment; the device is profiled and the card charged.
        pedir(confirmacion, R.id.rb_carrito_confirmar_linea);
        pedidoRegistrado();
        JsonObject pedido = ultimoPedido(u);
        // The stored order's payment record carries the chosen CardId 31, and ordering clears the
        // in-memory cart.
        assertEquals(1, Json.entero(pedido, "nEstado", -1));
        assertEquals(31, Json.entero(Json.objeto(pedido, "pago"), "CardId", 0));
        assertEquals("En linea", Json.texto(pedido, "MetodoPagoNombre", ""));
        assertTrue(VariablesCarrito.carritoList.isEmpty());
    }

    @Test
    public void unCuponDeOtroComercioNoSeAceptaAlPedir() {
        JsonObject u = clienteNuevo();
        carritoGuardado(11, 101, 1);
        // Here the cart tab is opened by hand so a coupon can be applied before confirming.
        RubrosActivity[] inicio = new RubrosActivity[1];
        View carrito = NewCarritoFragmentTest.abrirCarrito(inicio);
        esperar(() -> ((TextView) carrito.findViewById(R.id.tv_carrito_total)).getText().toString().contains("46.00"));
        carrito.findViewById(R.id.btn_usar_cupon).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rcv_cupones) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_carrito_agregarCupones).performClick();
        Dialog agregar = ShadowDialog.getLatestDialog();
        ((EditText) agregar.findViewById(R.id.et_codigoCupon)).setText("FARMA15");
        agregar.findViewById(R.id.btn_validarCupon).performClick();
        // The total drops from 46.00 to 40.60. That is 5.40 off, which is 15% of the 36.00 in
        // products (46.00 less the 10.00 delivery charge).
        esperar(() -> ((TextView) carrito.findViewById(R.id.tv_carrito_total)).getText().toString().contains("40.60"));
        carrito.findViewById(R.id.bt_fragment_carrito_confirmar).performClick();
        // The cart accepted the coupon, but placing the order is where it gets refused for this
        // store.
        CarritoConfirmarActivity confirmacion = abrirSiguiente(inicio[0], CarritoConfirmarActivity.class);
        int antes = pedidos(u);

        pedir(confirmacion, R.id.rb_carrito_confirmar_efectivo);
        // The refusal stores no order and leaves the cart as it was.
        assertEquals("El cupón FARMA15 no aplica a este comercio", textoDelAviso());
        assertEquals(antes, pedidos(u));
        assertNotNull(VariablesCarrito.carritoList.get(0));
    }
}
