/*
 * Drives the profile's documents screen from start to finish. Each test seeds completed orders for
 * user 1001 through `compra`, which stamps the owner, state and creation time on each order and
 * registers it with `agregar`, so the base class removes it after the test. `abrirDocumentos`
 * opens the screen and returns its list. `fila` switches tab and waits until the list shows
 * exactly one row with the expected name. `pdfAbierto` waits for the viewer intent and reads the
 * saved PDF back through the content resolver. The paging tests seed fifteen orders and scroll on
 * a 400 by 400 dp screen, so the list reaches its end and asks for more.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import servidor.Json;

/** My documents: the three tabs and their PDFs, made by the replacement from each order. */
public class MisDocumentosFragmentTest extends PerfilAnfitrion {

    /** A completed purchase of the seed user, as the insurance, SOAT, carnival and Herbalife flows store it. */
    private void compra(Object... pares) {
        // The caller's pairs give the order's own fields. The three fields set below are the same
        // for every seeded order, so each one belongs to the seed user.
        JsonObject pedido = Json.obj(pares);
        pedido.addProperty("usuarioId", 1001);
        pedido.addProperty("nEstado", 5);
        pedido.addProperty("fechacreacion", "2026-12-01T10:00:00");
        // `agregar` appends under the server state's lock and remembers the record, so
        // `restaurarEstado` removes it after the test and seeded orders never reach other tests.
        agregar(servidor.estado().pedidos, pedido);
    }

    private static RecyclerView abrirDocumentos(MenuPrincipal menu) {
        // The click only requests the navigation. The list view does not exist until the fragment
        // in the main container is MisDocumentosFragment, so the next line waits for it.
        vista(menu, R.id.bt_perfil_documentos).performClick();
        esperar(() -> enPantalla(menu) instanceof MisDocumentosFragment);
        return vista(menu, R.id.rcv_documentos);
    }

    private static View fila(MenuPrincipal menu, RecyclerView lista, int pestana, String nombre) {
        // Tab 0 means staying on the tab already showing. Any other value is the id of the tab
        // view to click.
        if (pestana != 0) {
            vista(menu, pestana).performClick();
        }
        // Requiring exactly one row with the expected name means neither a row left from the
        // previous tab nor a list still loading is taken for the new tab. The tests seed at most
        // one order per tab.
        esperar(() -> lista.getChildCount() == 1 && texto(lista.getChildAt(0), R.id.tv_doc_nombre).equals(nombre));
        return lista.getChildAt(0);
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The PDF the app saved to the media store and opened in a viewer (screens the home opened are passed over). */
    private static String pdfAbierto(MenuPrincipal menu) throws IOException {
        // A one-slot array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] abierto = new Intent[1];
        // Each poll takes the next started activity and keeps polling until one carries
        // ACTION_VIEW. Any other screens started before the viewer are consumed and skipped.
        esperar(() -> (abierto[0] = shadowOf(menu).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(abierto[0].getAction()));
        // The intent's data URI points into the media store provider installed in
        // `prepararPerfil`. Reading it back proves the bytes were written there.
        try (InputStream pdf = app().getContentResolver().openInputStream(abierto[0].getData())) {
            // ISO-8859-1 maps each byte to exactly one char, so binary PDF content decodes without
            // error and ASCII markers such as the header can be searched.
            String texto = new String(pdf.readAllBytes(), StandardCharsets.ISO_8859_1);
            // Every document must start with the PDF header and carry the seed user's holder line.
            assertTrue(texto.startsWith("%PDF-") && texto.contains("Titular: Ana Rojas"));
            return texto;
        }
    }

    @Test
    public void descargaElCertificadoDeLaPolizaYSuFactura() throws IOException {
        // A policy order with a policy number, transaction id and voucher id. Its row must show
        // the company name as title and the policy number as description.
        compra("idPedido", 9101, "tipo", "nacional", "NombreEmpresa", "Nacional Seguros", "poliza", "NS-2026-000123",
                "idTransaccion", "77001", "comprobanteId", "88001", "descServicio", "Accidentes personales", "montototal", 150.0);
        MenuPrincipal menu = abrirPerfil();
        View poliza = fila(menu, abrirDocumentos(menu), 0, "Nacional Seguros");
        assertEquals("NS-2026-000123", texto(poliza, R.id.tv_doc_descripcion));
        // On a policy row the vignette button is labelled as the coverage certificate.
        assertEquals("Certificado de cobertura", texto(poliza, R.id.btn_doc_desc_vineta));

        poliza.findViewById(R.id.btn_doc_desc_vineta).performClick();
        String certificado = pdfAbierto(menu);
        assertTrue(certificado.contains("Certificado de cobertura") && certificado.contains("NS-2026-000123"));
        // The toast confirms the PDF was saved before the viewer opened it.
        assertEquals("¡Documento guardado con éxito, en tu carpeta de documentos!.", ShadowToast.getTextOfLatestToast());

        // The invoice button on the same row produces a second, separate PDF that carries the
        // voucher number and the NIT line.
        poliza.findViewById(R.id.btn_doc_desc_factura).performClick();
        String factura = pdfAbierto(menu);
        assertTrue(factura.contains("Comprobante: 88001") && factura.contains("NIT: 1234567"));
    }

    @Test
    public void reciboHerbalifeFacturaSoatYCredencialEnSusPestanas() throws IOException {
        // Three orders, one per tab: this one shows on the first tab, the "soat" order on the
        // invoice tab and the "carnaval" order on the credential tab.
        compra("idPedido", 9102, "tipo", "herbalife", "NombreEmpresa", "Herbalife", "descServicio", "Pedido Herbalife",
                "idDepartamento", 7, "nroOperacion", 5501, "fechaOperativa", 20261201, "cuenta", "HB-1001", "servicio", 31);
        compra("idPedido", 9103, "tipo", "soat", "NombreEmpresa", "SOAT", "nombre", "Gestión 2026", "descServicio", "SOAT motocicleta",
                "idDepartamento", 7, "nroOperacion", 5502, "fechaOperativa", 20261202, "cuenta", "2345ABC", "servicio", 12);
        compra("idPedido", 9104, "tipo", "carnaval", "NombreEmpresa", "ACCC", "comparsa", "Los Chirapas", "sEstado", "Verificado");
        MenuPrincipal menu = abrirPerfil();
        RecyclerView lista = abrirDocumentos(menu);

        View herbalife = fila(menu, lista, 0, "Herbalife");
        // This order has no invoice, so its invoice button is hidden.
        assertEquals(View.GONE, herbalife.findViewById(R.id.btn_doc_desc_factura).getVisibility());
        herbalife.findViewById(R.id.btn_doc_desc_vineta).performClick();
        assertTrue(pdfAbierto(menu).contains("Recibo de pago Herbalife"));

        // Switches tab by the tab's view id. `fila` then waits until only the "soat" row is
        // listed.
        View soat = fila(menu, lista, R.id.tv_documento_factura, "SOAT");
        assertEquals("2345ABC", texto(soat, R.id.tv_doc_cuenta));
        soat.findViewById(R.id.btn_doc_desc_factura).performClick();
        // The invoice includes the nroOperacion value, 5502.
        assertTrue(pdfAbierto(menu).contains("Operación: 5502"));

        View credencial = fila(menu, lista, R.id.tv_documento_credencial, "ACCC");
        // The credential row's description is built from the order's comparsa field.
        assertEquals("Credencial de Los Chirapas", texto(credencial, R.id.tv_doc_descripcion));
        credencial.findViewById(R.id.btn_doc_desc_vineta).performClick();
        assertTrue(pdfAbierto(menu).contains("Comparsa: Los Chirapas"));
    }

    /** With fifteen policies bought, the documents open from the profile on their first page of ten. */
    private RecyclerView documentosConQuincePolizas(MenuPrincipal menu) {
        // Fifteen orders with distinct ids and policy numbers, 9201 to 9215. With pages of ten,
        // the first load shows ten and the second load the remaining five.
        for (int i = 1; i <= 15; i++) {
            compra("idPedido", 9200 + i, "tipo", "nacional", "NombreEmpresa", "Nacional Seguros", "poliza", "NS-2026-" + (9200 + i),
                    "descServicio", "Accidentes personales", "montototal", 150.0);
        }
        RecyclerView lista = abrirDocumentos(menu);
        // Waits for the first page only, so callers start from a known count of 10.
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        return lista;
    }

    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void alFinalDeLaListaLlegaLaSiguientePaginaYLaListaSigue() {
        MenuPrincipal menu = abrirPerfil();
        RecyclerView lista = documentosConQuincePolizas(menu);
        // On the 400 dp screen, scrolling by 5000 px passes the last of the ten rows, which makes
        // the list ask for the next page.
        lista.scrollBy(0, 5000);
        // 10 + 5 = 15 once the second page has arrived.
        esperar(() -> lista.getAdapter().getItemCount() == 15);

        // The third page comes back empty: the fifteen documents stay on screen.
        View progreso = vista(menu, R.id.progress_bar_doc);
        // A second scroll asks for a third page, and the progress bar is visible while that
        // request is open.
        lista.scrollBy(0, 5000);
        assertEquals(View.VISIBLE, progreso.getVisibility());
        esperar(() -> progreso.getVisibility() == View.GONE);
        // The list stays shown and the empty-state message stays hidden, even though the last page
        // had no items.
        assertTrue(lista.isShown());
        assertEquals(View.GONE, vista(menu, R.id.ll_mensaje_doc).getVisibility());
    }

    /** Back to the profile during the wait for the next page, or once it is asked for with no network: the page is dropped. */
    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void salirAntesDeLaSiguientePaginaNoCierraLaApp() throws IOException {
        MenuPrincipal menu = abrirPerfil();
        RecyclerView lista = documentosConQuincePolizas(menu);
        lista.scrollBy(0, 5000);
        // Back is pressed while the request for the second page is still pending.
        vista(menu, R.id.img_atras_doc).performClick();
        // Lets the pending page be answered after the screen has already been left.
        dejarPasar(1500);

        // A fresh screen and list are opened. The first page still loads because `sinRed` is
        // called only after it.
        RecyclerView otra = abrirDocumentos(menu);
        esperar(() -> otra.getAdapter().getItemCount() == 10);
        // From here on, every request fails.
        sinRed();
        View atras = vista(menu, R.id.img_atras_doc);
        // Reaching the end of the list starts the wait that precedes the next-page request.
        otra.scrollBy(0, 5000);
        // The user taps back just after the 800 ms wait, before the failed request is answered.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            atras.performClick();
            // Runs the back transaction at once, so the fragment is already gone when the failed
            // answer arrives.
            menu.getSupportFragmentManager().executePendingTransactions();
        }, 800);
        dejarPasar(1500);
        // Ending on PerfilFragment shows that the dropped page neither crashed the app nor changed
        // the screen.
        assertTrue(enPantalla(menu) instanceof PerfilFragment);
    }
}
