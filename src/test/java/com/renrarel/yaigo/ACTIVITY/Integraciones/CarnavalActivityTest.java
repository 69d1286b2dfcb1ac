package com.renrarel.yaigo.ACTIVITY.Integraciones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Carnaval.CarnavalCarnetFragment;
import com.renrarel.yaigo.fragments.Integraciones.Carnaval.CarnavalCredencialFragment;
import com.renrarel.yaigo.fragments.Integraciones.Carnaval.CarnavalInfoFragment;
import com.renrarel.yaigo.fragments.Perfil.AlmacenMedios;
import com.renrarel.yaigo.fragments.Perfil.MisDocumentosFragment;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import servidor.Json;

/** A carnival credential, from the ACCC store found in the search, the comparsero's data and ID card photo to its registration and its documents tab. */
public class CarnavalActivityTest extends IntegracionesAnfitrion {

    @Before
    public void dispositivo() {
        Robolectric.setupContentProvider(AlmacenMedios.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** ACCC found by searching "carnaval" from the home screen, and tapped. */
    private static CarnavalActivity abrirCarnaval() {
        CarnavalActivity a = buscarYAbrir("carnaval", "ACCC", CarnavalActivity.class).get();
        esperar(() -> paso(a) instanceof CarnavalInfoFragment);
        return a;
    }

    private static Fragment paso(CarnavalActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_carnaval);
    }

    private static <T extends android.view.View> T vista(CarnavalActivity a, int id) {
        return paso(a).requireView().findViewById(id);
    }

    /** Name, ID card and comparsa (from ACCC's list), then on to the ID card step. */
    private static void datos(CarnavalActivity a, String ci) {
        ((EditText) vista(a, R.id.et_carnaval_nombre_completo)).setText("Ana Rojas");
        ((EditText) vista(a, R.id.et_carnaval_ci)).setText(ci);
        vista(a, R.id.et_carnaval_comparsa).performClick();
        elegir("Los Coyotes");
        vista(a, R.id.btn_carnaval_continuar).performClick();
        esperar(() -> paso(a) instanceof CarnavalCarnetFragment);
        // The step loads the store's credential product behind its progress dialog.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The ID card's photo taken with the camera. */
    private static void fotoDelCarnet(CarnavalActivity a) throws IOException {
        fotoDelCarnet(a, null);
    }

    /** The same, with the result intent that the camera app answers. */
    private static void fotoDelCarnet(CarnavalActivity a, Intent resultado) throws IOException {
        vista(a, R.id.btn_carnaval_carnet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_foto_camara).performClick();
        ShadowActivity.IntentForResult camara = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
        tomarFoto(camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(camara.intent, Activity.RESULT_OK, resultado);
    }

    @Test
    public void credencialConLaFotoDelCarnetRegistrada() throws IOException {
        CarnavalActivity a = abrirCarnaval();
        datos(a, "7788990");

        fotoDelCarnet(a);

        int pedidos = servidor.estado().pedidos.size();
        vista(a, R.id.btn_carnaval_solicitar).performClick();
        esperar(() -> paso(a) instanceof CarnavalCredencialFragment);
        JsonObject pedido = servidor.estado().pedidos.get(pedidos).getAsJsonObject();
        assertEquals("carnaval", Json.texto(pedido, "tipo", ""));
        assertEquals("Los Coyotes", Json.texto(pedido, "comparsa", ""));
        assertEquals("7788990", Json.texto(pedido, "ci", ""));
        assertEquals("En revisión", Json.texto(pedido, "sEstado", ""));
        assertEquals("Efectivo", Json.texto(pedido, "MetodoPagoNombre", ""));
        assertEquals(30.0, Json.real(pedido, "montototal", 0), 0.001);
        assertTrue(servidor.estado().archivos.get(Json.texto(pedido, "fotoCarnet", "")).length > 0);
        captura(a, "carnaval-credencial");

        // The steps to follow lead to the credentials tab of the documents: this one not yet verified, the other tab empty.
        vista(a, R.id.btn_carnaval_credencial).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_instruccion_ok).performClick();
        assertEquals("Perfil", PasoDeParametros.FRAGMENT);
        MenuPrincipal menu = abrirSiguiente(a, MenuPrincipal.class);
        assertEquals(3, menu.getIntent().getIntExtra("TipoDoc", 0));
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MisDocumentosFragment);
        RecyclerView lista = menu.findViewById(R.id.rcv_documentos);
        esperar(() -> lista.getChildCount() == 1 && texto(lista.getChildAt(0), R.id.tv_doc_nombre).equals("ACCC"));
        assertEquals("En revisión", texto(lista.getChildAt(0), R.id.tv_doc_verificado));
        assertFalse(lista.getChildAt(0).findViewById(R.id.btn_doc_desc_vineta).isEnabled());

        menu.findViewById(R.id.tv_documento_comp).performClick();
        esperar(() -> lista.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_mensaje_doc).getVisibility());
    }

    /** With more credentials than a page, the credentials tab that the steps open brings its next page at the end of the list. */
    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void laPestanaDeCredencialesTraeSuSiguientePagina() throws IOException {
        for (int i = 1; i <= 10; i++) {
            servidor.estado().pedidos.add(Json.obj("idPedido", 9310 + i, "tipo", "carnaval", "NombreEmpresa", "ACCC", "usuarioId", 1001,
                    "nEstado", 5, "fechacreacion", "2026-12-01T10:00:00", "sEstado", "Verificado", "comparsa", "Los Chirapas"));
        }
        CarnavalActivity a = abrirCarnaval();
        datos(a, "7788990");
        fotoDelCarnet(a);
        vista(a, R.id.btn_carnaval_solicitar).performClick();
        esperar(() -> paso(a) instanceof CarnavalCredencialFragment);
        vista(a, R.id.btn_carnaval_credencial).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_instruccion_ok).performClick();
        MenuPrincipal menu = abrirSiguiente(a, MenuPrincipal.class);
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof MisDocumentosFragment);
        RecyclerView lista = menu.findViewById(R.id.rcv_documentos);
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        lista.scrollBy(0, 5000);
        esperar(() -> lista.getAdapter().getItemCount() == 11);
    }

    /** A camera app that answers with an empty intent (no URI in it): the photo it wrote is shown. */
    @Test
    public void fotoDeUnaCamaraQueRespondeSinUri() throws IOException {
        CarnavalActivity a = abrirCarnaval();
        datos(a, "6655443");
        fotoDelCarnet(a, new Intent());
        assertNotNull(((ImageView) vista(a, R.id.img_carnaval_carnet)).getDrawable());
    }

    /** Turning the phone on the data step re-creates the screen: the step comes back and goes on. */
    @Test
    public void datosTrasGirarElTelefono() {
        ActivityController<CarnavalActivity> carnaval = buscarYAbrir("carnaval", "ACCC", CarnavalActivity.class);
        esperar(() -> paso(carnaval.get()) instanceof CarnavalInfoFragment);
        carnaval.recreate();
        CarnavalActivity a = carnaval.get();
        esperar(() -> paso(a) instanceof CarnavalInfoFragment);
        datos(a, "7788990");
    }

    /** Turning the phone on the ID card step keeps that step, and the credential is still requested from it. */
    @Test
    public void carnetTrasGirarElTelefono() throws IOException {
        ActivityController<CarnavalActivity> carnaval = buscarYAbrir("carnaval", "ACCC", CarnavalActivity.class);
        esperar(() -> paso(carnaval.get()) instanceof CarnavalInfoFragment);
        datos(carnaval.get(), "7788990");
        carnaval.recreate();
        CarnavalActivity a = carnaval.get();
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(paso(a) instanceof CarnavalCarnetFragment);
        fotoDelCarnet(a);
        vista(a, R.id.btn_carnaval_solicitar).performClick();
        esperar(() -> paso(a) instanceof CarnavalCredencialFragment);
    }

    /**
     * The phone turned and turned back while the ID card step loads its product, and a new version of
     * the app published meanwhile: the step left by the first turn gets the answer quietly, the shown one asks to update.
     */
    @Test
    public void carnetGiradoDosVecesMientrasCargaElProducto() {
        ActivityController<CarnavalActivity> carnaval = buscarYAbrir("carnaval", "ACCC", CarnavalActivity.class);
        esperar(() -> paso(carnaval.get()) instanceof CarnavalInfoFragment);
        datos(carnaval.get(), "7788990");
        synchronized (servidor.estado()) {
            carnaval.recreate();
            carnaval.recreate();
            versionNueva();
        }
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_update_app) != null);
        dejarPasar(1000);
        assertTrue(paso(carnaval.get()) instanceof CarnavalCarnetFragment);
    }

    /** ACCC has no credential product on sale: the photo is taken, but the request is refused and nothing is sent. */
    @Test
    public void sinProductoDeCredencialNoSeSolicita() throws IOException {
        JsonObject accc = servidor.estado().comercio(53);
        JsonArray productos = accc.getAsJsonArray("productos");
        accc.add("productos", new JsonArray());
        try {
            CarnavalActivity a = abrirCarnaval();
            datos(a, "5566778");
            fotoDelCarnet(a);
            int pedidos = servidor.estado().pedidos.size();
            vista(a, R.id.btn_carnaval_solicitar).performClick();
            assertEquals("La credencial no está disponible por ahora, intenta nuevamente más tarde por favor", textoDelAviso());
            assertEquals(pedidos, servidor.estado().pedidos.size());
        } finally {
            accc.add("productos", productos);
        }
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void sinCarnetSinFotoOConUnCarnetYaRegistrado() throws IOException {
        CarnavalActivity a = abrirCarnaval();
        vista(a, R.id.et_carnaval_comparsa).performClick();
        elegir("Los Tauras");
        ((EditText) vista(a, R.id.et_carnaval_nombre_completo)).setText("Ana Rojas");
        vista(a, R.id.btn_carnaval_continuar).performClick();
        assertEquals("Dato requerido", ((EditText) vista(a, R.id.et_carnaval_ci)).getError().toString());

        datos(a, "1234567");
        vista(a, R.id.btn_carnaval_solicitar).performClick();
        assertEquals("Sube una foto de tu carnet por favor", textoDelAviso());

        // ACCC already has a credential of this ID card: the replacement refuses a second one.
        servidor.estado().pedidos.add(Json.obj("idPedido", 9301, "tipo", "carnaval", "ci", "1234567", "usuarioId", 1001,
                "nEstado", 5, "sEstado", "Verificado", "comparsa", "Los Chirapas"));
        int pedidos = servidor.estado().pedidos.size();
        fotoDelCarnet(a);
        vista(a, R.id.btn_carnaval_solicitar).performClick();
        assertEquals("Ya existe una credencial registrada con este carnet", textoDelAviso());
        assertEquals(pedidos, servidor.estado().pedidos.size());
    }
}
