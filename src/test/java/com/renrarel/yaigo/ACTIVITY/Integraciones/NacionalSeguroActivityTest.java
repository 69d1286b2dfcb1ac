/*
 * Drives the Nacional Seguros screens under Robolectric as a user would: a search from the home
 * screen, a tap on a product in the store's list, then the holder step, the address step and, for
 * pets, the pet step. Helpers find the current step as the fragment in fragment_nacional and type
 * into or tap its views, and list fields are filled through elegir on the list dialog each field
 * opens. Each flow checks the order the replacement stores and the QR payment screen it leads to,
 * while the base class starts signed in and puts the replacement's orders and integrations back
 * after every test.
 */
package com.renrarel.yaigo.ACTIVITY.Integraciones;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.productos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.NacionalSeguro.SeguroDatosDomicilioFragment;
import com.renrarel.yaigo.fragments.Integraciones.NacionalSeguro.SeguroDatosFragment;
import com.renrarel.yaigo.fragments.Integraciones.NacionalSeguro.SeguroMascotaFragment;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import servidor.Json;

/** A Nacional Seguros policy (personal, or for a pet) from its product in the store found in the search to its QR payment. */
public class NacionalSeguroActivityTest extends IntegracionesAnfitrion {

    /**
     * The insurance screen that a product of the Nacional Seguros store (found by searching
     * "nacional" from the home screen) opens when tapped, by its tipoaccion.
     */
    private static ActivityController<NacionalSeguroActivity> abrirSeguro(String producto) {
        // The store opens inside the main menu, whose product list arrives later, so the row is
        // waited for before it is tapped.
        MenuPrincipal menu = buscarYAbrir("nacional", "Nacional Seguros", MenuPrincipal.class).get();
        esperar(() -> productos(menu) != null && filaCon(productos(menu), producto) != null);
        filaCon(productos(menu), producto).performClick();
        // The controller is returned rather than the activity so a test can drive its lifecycle,
        // as salirAntesDeQueLlegueUnaLista does with pause, stop and destroy.
        ActivityController<NacionalSeguroActivity> a = abrirSiguienteControlado(menu, NacionalSeguroActivity.class);
        esperar(() -> paso(a.get()) instanceof SeguroDatosFragment);
        return a;
    }

    /**
     * Steps replace one another in this container, so the fragment is looked up on every call
     * instead of being kept.
     */
    private static Fragment paso(NacionalSeguroActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_nacional);
    }

    /**
     * The id is searched only in the current step's view; an id from another step finds null and
     * the cast-and-set throws.
     */
    private static void escribir(NacionalSeguroActivity a, int id, String texto) {
        ((EditText) paso(a).requireView().findViewById(id)).setText(texto);
    }

    private static void tocar(NacionalSeguroActivity a, int id) {
        paso(a).requireView().findViewById(id).performClick();
    }

    /** The policy holder's data, each list from the insurer's parameters, and "Continuar". */
    private static void datosDelTomador(NacionalSeguroActivity a) {
        // A 1990 birth year keeps the holder inside the 14 to 64 range, so the step moves on to
        // the address.
        datosDelTomador(a, 1990);
        esperar(() -> paso(a) instanceof SeguroDatosDomicilioFragment);
    }

    /** The same, born on 10 May of that year. */
    private static void datosDelTomador(NacionalSeguroActivity a, int anho) {
        escribir(a, R.id.et_seguro_dato_nombre, "Ana");
        escribir(a, R.id.et_seguro_dato_apellido, "Rojas");
        escribir(a, R.id.et_seguro_dato_nro_doc, "1234567");
        escribir(a, R.id.et_seguro_dato_profesion, "Contadora");
        tocar(a, R.id.et_seguro_dato_fecha);
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 is May.
        fecha.updateDate(anho, 4, 10);
        // The positive button hands the chosen date to the dialog's listener, which fills the date
        // field.
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tocar(a, R.id.et_seguro_dato_genero);
        elegir("Femenino");
        tocar(a, R.id.et_seguro_dato_tipo_doc);
        elegir("CI");
        tocar(a, R.id.et_seguro_dato_extension);
        elegir("SC");
        tocar(a, R.id.et_seguro_dato_estado_civil);
        elegir("Soltero(a)");
        // The caller decides what follows: the one-argument form waits for the address step, while
        // the 2011 test expects a refusal on this step.
        tocar(a, R.id.btn_seguro_dato_continuar);
    }

    /** The address, phone and billing step, then its button (Finalizar or Continuar). */
    private static void domicilio(NacionalSeguroActivity a) {
        escribir(a, R.id.et_seguro_domicilio_celular, "70000001");
        escribir(a, R.id.et_seguro_domicilio_direccion, "Av. Beni 123");
        escribir(a, R.id.et_seguro_domicilio_razon_social, "Rojas");
        escribir(a, R.id.et_seguro_domicilio_nit, "1234567");
        tocar(a, R.id.et_seguro_domicilio_tipo_direccion);
        elegir("Domicilio");
        tocar(a, R.id.et_seguro_domicilio_tipo_telefono);
        elegir("Celular");
        tocar(a, R.id.et_seguro_domicilio_ciudad);
        elegir("Santa Cruz de la Sierra");
        // Only the button is tapped here; whether it ends the policy or goes on to the pet step
        // depends on the product.
        tocar(a, R.id.btn_seguro_domicilio_continuar);
    }

    /** The QR payment screen the policy opens, with the replacement's QR and the product's price. */
    private static PagoQrActivity pagoQr(NacionalSeguroActivity a, JsonObject pedido) {
        // The payment screen is started only after the order is stored, so its intent is awaited
        // before abrirSiguiente opens it.
        esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        PagoQrActivity qr = abrirSiguiente(a, PagoQrActivity.class);
        // The QR screen works on the order number placed in this global, which must match the
        // stored order's NroPedido.
        assertEquals(Json.texto(pedido, "NroPedido", ""), PasoDeParametros.idpedido);
        assertTrue(((ImageView) qr.findViewById(R.id.img_codigo_pago_qr)).getDrawable() != null);
        // The expected total is built with the app's own formatter, so the check does not depend
        // on its thousands format.
        assertEquals("Bs " + FormatNumber.FormatNumberMiles(Json.real(pedido, "montototal", 0)),
                ((TextView) qr.findViewById(R.id.tv_total_pago_qr)).getText().toString());
        return qr;
    }

    @Test
    public void polizaPersonalHastaSuPagoQr() throws Exception {
        NacionalSeguroActivity a = abrirSeguro("Seguro de accidentes personales").get();
        assertEquals(View.GONE, a.findViewById(R.id.ll_nacional_mascota).getVisibility());
        datosDelTomador(a);
        // For the personal policy the address step is the last one, so its button reads Finalizar.
        assertEquals("Finalizar", ((TextView) paso(a).requireView().findViewById(R.id.btn_seguro_domicilio_continuar)).getText().toString());
        int pedidos = servidor.estado().pedidos.size();
        domicilio(a);
        // The order is stored asynchronously, so the count is awaited before ultimoPedido reads it
        // under the state's lock.
        esperar(() -> servidor.estado().pedidos.size() > pedidos);
        JsonObject pedido = ultimoPedido();
        assertEquals("nacional", Json.texto(pedido, "tipo", ""));
        assertEquals("Accidentes personales", Json.texto(pedido, "descServicio", ""));
        assertEquals("Ana Rojas", Json.texto(pedido, "asegurado", ""));
        assertEquals(150.0, Json.real(pedido, "montototal", 0), 0.001);
        // An unpaid order has nEstado 0; after the bank's payment and the screen's check it
        // becomes 5.
        assertEquals(0, Json.entero(pedido, "nEstado", -1));
        PagoQrActivity qr = pagoQr(a, pedido);
        captura(qr, "nacional-seguro-qr");

        // The bank confirms the payment; the screen's next check shows the policy's success and
        // the policy, now complete, has its number for the documents.
        bancoPaga(pedido);
        // The check is called directly instead of waiting for the screen's timer.
        qr.VerificarQr();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_seguro_document) != null);
        assertEquals(5, Json.entero(pedido, "nEstado", -1));
        // The policy number is given only once the payment completes the order.
        assertTrue(Json.texto(pedido, "poliza", "").startsWith("NS-"));
    }

    @Test
    public void seguroDeMascotaHastaSuPagoQr() {
        NacionalSeguroActivity a = abrirSeguro("Seguro para tu mascota").get();
        datosDelTomador(a);
        domicilio(a);
        esperar(() -> paso(a) instanceof SeguroMascotaFragment);
        escribir(a, R.id.et_seguro_mascota_nombre, "Firulais");
        escribir(a, R.id.et_seguro_mascota_raza, "Mestizo");
        escribir(a, R.id.et_seguro_mascota_edad, "3");
        escribir(a, R.id.et_seguro_mascota_color, "Café");
        tocar(a, R.id.btn_seguro_finalizar);
        // The other pet fields are filled, so the missing pet type alone refuses the step.
        assertEquals("Selecciona un tipo de mascota por favor", textoDelAviso());
        tocar(a, R.id.et_seguro_mascota_mascota);
        elegir("Perro");
        int pedidos = servidor.estado().pedidos.size();
        tocar(a, R.id.btn_seguro_finalizar);
        esperar(() -> servidor.estado().pedidos.size() > pedidos);
        JsonObject pedido = ultimoPedido();
        assertEquals("Seguro de mascotas", Json.texto(pedido, "descServicio", ""));
        assertEquals("Firulais", Json.texto(pedido, "mascota", ""));
        assertEquals(120.0, Json.real(pedido, "montototal", 0), 0.001);
        // The pet policy reaches the same QR screen, with its own price of 120.
        pagoQr(a, pedido);
    }

    @Test
    public void datosQueFaltanOEdadFueraDelRango() {
        NacionalSeguroActivity a = abrirSeguro("Seguro de accidentes personales").get();
        tocar(a, R.id.btn_seguro_dato_continuar);
        EditText nombre = paso(a).requireView().findViewById(R.id.et_seguro_dato_nombre);
        // An empty form stops on the first step and marks the name as required.
        assertEquals("Dato requerido", nombre.getError().toString());

        // A holder of 15 years is outside the insurer's range.
        datosDelTomador(a, 2011);
        // The refusal leaves the holder on the data step and starts no screen.
        assertEquals("La edad excede los límites del seguro, rango permitido entre los 14 años a 64 años de edad.", textoDelAviso());
        assertTrue(paso(a) instanceof SeguroDatosFragment);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The wait for a list closed and the insurance left before the list arrives: the late list opens nothing. */
    @Test
    public void salirAntesDeQueLlegueUnaLista() {
        ActivityController<NacionalSeguroActivity> seguro = abrirSeguro("Seguro de accidentes personales");
        NacionalSeguroActivity a = seguro.get();
        // The replacement holds the list while the user closes the wait and leaves.
        synchronized (servidor.estado()) {
            // The tap asks the replacement for the country list, which cannot answer while this
            // block holds the state.
            tocar(a, R.id.et_seguro_dato_pais);
            ShadowDialog.getLatestDialog().onBackPressed();
            a.onBackPressed();
            // The activity is destroyed before the lock is released, so the list answer can only
            // arrive afterwards.
            seguro.pause().stop().destroy();
        }
        // Time for the held answer to arrive and its callback to run.
        dejarPasar(1500);
        // Had the late list opened a dialog, it would now be the latest one and showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
