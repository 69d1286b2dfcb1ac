/*
 * Robolectric tests of the coupon book reached from the profile: listing available and redeemed
 * coupons page by page, adding a coupon by typed code or by a verificarcupon link, and showing a
 * coupon's detail. The helper cuponera creates the account, opens the profile and taps its coupons
 * button; agregar opens the add modal and submits a code without waiting. Coupons assigned to a
 * person live in servidor.estado().cuponesAsignados, matched by idPersona, and each test uses its
 * own person id so that entries made by other tests do not show up. The tests that check late
 * answers either hold the monitor of servidor.estado() or cut the network first.
 */
package com.renrarel.yaigo.fragments.Otros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Otros.VinculosDirectosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import servidor.Json;

/** The coupon book: listing, adding by code or link, a coupon's detail. */
public class CuponeraFragmentTest extends Anfitrion {

    private static CuponeraFragment cuponera(int idPersona) {
        // The account is created before the profile is opened for the same id.
        cuentaDe(idPersona);
        PerfilFragment perfil = perfilDe(idPersona);
        perfil.requireView().findViewById(R.id.bt_perfil_cupones).performClick();
        esperar(() -> perfil.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof CuponeraFragment);
        return (CuponeraFragment) perfil.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static RecyclerView lista(CuponeraFragment cuponera) {
        return cuponera.requireView().findViewById(R.id.rcv_cupones);
    }

    /** Opens the add modal, types the code and validates it; answers the modal. */
    private static Dialog agregar(CuponeraFragment cuponera, String codigo) {
        cuponera.requireView().findViewById(R.id.btn_AgregarCupones).performClick();
        // The latest dialog is read straight after the click, so the modal must be shown by the
        // click itself; validation results are left for the caller to wait for or read.
        Dialog modal = ShadowDialog.getLatestDialog();
        ((EditText) modal.findViewById(R.id.et_codigoCupon)).setText(codigo);
        modal.findViewById(R.id.btn_validarCupon).performClick();
        return modal;
    }

    @Test
    public void agregaUnCuponPorSuCodigoYVeSuDetalle() {
        CuponeraFragment cuponera = cuponera(4101);
        TextView mensaje = cuponera.requireView().findViewById(R.id.txtmensaje);
        esperar(() -> "No tienes cupones disponibles".equals(mensaje.getText().toString()));

        // Typed in lower case; the row below shows the code as BIENVENIDA.
        Dialog modal = agregar(cuponera, "bienvenida");
        // Without Google Play services (the Huawei branch here) the QR scanner is not offered.
        assertEquals(View.GONE, modal.findViewById(R.id.img_cupon_QR).getVisibility());
        // The modal closes and the list gains a row only once the code is accepted.
        esperar(() -> !modal.isShowing() && lista(cuponera).getChildCount() == 1);
        assertEquals("¡Cupón Bienvenida agregado a tu cuponera!",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sms)).getText().toString());
        View fila = lista(cuponera).getChildAt(0);
        assertEquals("BIENVENIDA", ((TextView) fila.findViewById(R.id.tv_card_codigo)).getText().toString());
        assertEquals("Bs 20", ((TextView) fila.findViewById(R.id.textPrecio)).getText().toString());
        assertEquals("Válido hasta el 31/12/2030", ((TextView) fila.findViewById(R.id.tv_card_validez)).getText().toString());

        // The detail opens in its own dialog, which is found once the latest dialog holds the
        // detail title.
        fila.findViewById(R.id.txt_verDetalle).performClick();
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_titulo_detalleCupon) != null);
        Dialog detalle = ShadowDialog.getLatestDialog();
        assertEquals("Bienvenida", ((TextView) detalle.findViewById(R.id.txt_titulo_detalleCupon)).getText().toString());
        assertEquals(3, ((RecyclerView) detalle.findViewById(R.id.rcv_terminos_cupones)).getAdapter().getItemCount());
        detalle.findViewById(R.id.bt_ventana_cerrar).performClick();

        // The redeemed tab of a new account is empty and shows its own message.
        cuponera.requireView().findViewById(R.id.btnCanjeados).performClick();
        esperar(() -> "No tienes cupones canjeados".equals(mensaje.getText().toString()));
    }

    @Test
    public void codigoVacioInexistenteVencidoOYaTomadoNoSeAgrega() {
        CuponeraFragment cuponera = cuponera(4102);
        esperar(() -> cuponera.requireView().findViewById(R.id.llmensaje).getVisibility() == View.VISIBLE);

        Dialog modal = agregar(cuponera, "");
        assertEquals("Dato requerido", ((EditText) modal.findViewById(R.id.et_codigoCupon)).getError().toString());
        // An empty code only marks the field and leaves the modal open, so the modal is dismissed
        // before the next try.
        modal.dismiss();
        agregar(cuponera, "NOEXISTE");
        assertEquals("El código NOEXISTE no existe", textoDelAviso());
        agregar(cuponera, "VERANO");
        assertEquals("El cupón VERANO ya no está vigente", textoDelAviso());

        // ENVIO50 is valid, so once it has been added a second try is refused as a duplicate.
        agregar(cuponera, "ENVIO50");
        esperar(() -> lista(cuponera).getChildCount() == 1);
        agregar(cuponera, "ENVIO50");
        assertEquals("El cupón ENVIO50 ya está en tu cuponera", textoDelAviso());

        // The order that used it, as the checkout records it.
        for (JsonElement e : servidor.estado().cuponesAsignados) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("idPersona").getAsInt() == 4102) {
                // Marking the entries used moves ENVIO50 to the redeemed tab; a further add is
                // then refused with a different message than for a coupon that is still available.
                a.addProperty("usado", true);
                a.addProperty("fechaUso", "2026-07-01");
            }
        }
        agregar(cuponera, "ENVIO50");
        assertEquals("Ya canjeaste el cupón ENVIO50", textoDelAviso());
        cuponera.requireView().findViewById(R.id.btnCanjeados).performClick();
        esperar(() -> lista(cuponera).getChildCount() == 1 && cuponera.requireView().findViewById(R.id.rcv_cupones).isShown());
        // fechaUso, stored as year-month-day, is shown as day/month/year after "Canjeado el".
        assertEquals("Canjeado el 01/07/2026",
                ((TextView) lista(cuponera).getChildAt(0).findViewById(R.id.tv_card_validez)).getText().toString());
    }

    /** Scrolling the redeemed tab, after the available one was scrolled, brings the next redeemed page. */
    @Test
    public void alFinalDeLosCanjeadosLleganMasCanjeados() {
        cuentaDe(4104);
        // Twelve redeemed coupons and eleven available ones.
        for (int i = 0; i < 23; i++) {
            // Each entry points at coupon 2; the first twelve (i < 12) are used and the other
            // eleven are available.
            servidor.estado().cuponesAsignados.add(Json.obj("idPersona", 4104, "idCupon", 2, "usado", i < 12,
                    "fechaAsignado", "2026-06-01", "fechaUso", "2026-07-01"));
        }
        CuponeraFragment cuponera = cuponera(4104);
        // A page holds ten, so the available tab shows 10 and then 11 after scrolling to the end;
        // the redeemed tab later shows 10 and then 12.
        esperar(() -> lista(cuponera).isShown() && lista(cuponera).getAdapter().getItemCount() == 10);
        lista(cuponera).scrollBy(0, 5000);
        esperar(() -> lista(cuponera).getAdapter().getItemCount() == 11);

        cuponera.requireView().findViewById(R.id.btnCanjeados).performClick();
        esperar(() -> lista(cuponera).isShown() && lista(cuponera).getAdapter().getItemCount() == 10);
        // Scrolls to the top and back to the end, so the end is reached by a new scroll whatever
        // offset the list kept from the available tab.
        lista(cuponera).scrollBy(0, -5000);
        lista(cuponera).scrollBy(0, 5000);
        esperar(() -> lista(cuponera).getAdapter().getItemCount() == 12);
        // Every row on show must carry the redeemed text, so no available coupon has leaked into
        // this tab.
        for (int i = 0; i < lista(cuponera).getChildCount(); i++) {
            assertEquals("Canjeado el 01/07/2026",
                    ((TextView) lista(cuponera).getChildAt(i).findViewById(R.id.tv_card_validez)).getText().toString());
        }
    }

    /** Pick the redeemed tab while the available coupons are on their way: these stay out of the redeemed tab. */
    @Test
    public void canjeadosAntesDeQueLleguenLosDisponibles() throws InterruptedException {
        cuentaDe(4105);
        // One available coupon and none redeemed, so a leak would show up as a row in the redeemed
        // tab.
        servidor.estado().cuponesAsignados.add(Json.obj("idPersona", 4105, "idCupon", 2, "usado", false,
                "fechaAsignado", "2026-06-01"));
        PerfilFragment perfil = perfilDe(4105);
        // The replacement holds its answers while the user opens the coupon book.
        synchronized (servidor.estado()) {
            perfil.requireView().findViewById(R.id.bt_perfil_cupones).performClick();
            esperar(() -> perfil.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof CuponeraFragment);
        }
        CuponeraFragment cuponera = (CuponeraFragment) perfil.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The available page comes back; before it shows, the user taps the redeemed tab, whose
        // answer the replacement holds.
        Thread.sleep(1000);
        synchronized (servidor.estado()) {
            cuponera.requireView().findViewById(R.id.btnCanjeados).performClick();
            dejarPasar(1000);
            // While the redeemed answer is held, the loading shimmer stays visible even though the
            // available page has arrived.
            assertEquals(View.VISIBLE, cuponera.requireView().findViewById(R.id.shimmer_view_container).getVisibility());
        }
        TextView mensaje = cuponera.requireView().findViewById(R.id.txtmensaje);
        // After the lock is released the redeemed answer is empty and its message shows, with the
        // available coupon kept out.
        esperar(() -> "No tienes cupones canjeados".equals(mensaje.getText().toString()) && mensaje.isShown());
    }

    /** The network drops and the user backs out of the coupon book before its list fails: the failure is dropped and the profile stays. */
    @Test
    public void sinRedAtrasAntesDeQueFalleLaLista() throws IOException {
        cuentaDe(4106);
        PerfilFragment perfil = perfilDe(4106);
        FragmentManager pantallas = perfil.requireActivity().getSupportFragmentManager();
        // The network is cut after the profile is open, so only the coupon book's list meets the
        // failure.
        sinRed();
        // In and back out before the main looper runs again, so the failure comes after.
        perfil.requireView().findViewById(R.id.bt_perfil_cupones).performClick();
        pantallas.executePendingTransactions();
        // The coupon book's close button is found through the fragment now in main_fragment, which
        // the pending transactions have just made current.
        pantallas.findFragmentById(R.id.main_fragment).requireView().findViewById(R.id.bt_ventana_cerrar).performClick();
        pantallas.executePendingTransactions();
        dejarPasar(1500);
        assertTrue(pantallas.findFragmentById(R.id.main_fragment) instanceof PerfilFragment);
    }

    @Test
    public void enlaceVerificarCuponAbreLaCuponeraConElCodigo() {
        cuentaDe(4103);
        // The session is set for the same person id whose account was created, so the link acts on
        // that account.
        usuarioConSesion(4103, -17.7833, -63.1821, "Mi casa");
        // The last path segment of the link is the coupon code that ends up in the modal.
        VinculosDirectosActivity vinculo = Robolectric.buildActivity(VinculosDirectosActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yaigo://yaigoapp.example/verificarcupon/ENVIO50"))).setup().get();
        // The link activity hands over to MenuPrincipal, which opens the coupon book with the add
        // modal already filled.
        MenuPrincipal menu = abrirSiguiente(vinculo, MenuPrincipal.class);
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof CuponeraFragment);
        Dialog modal = ShadowDialog.getLatestDialog();
        EditText codigo = modal.findViewById(R.id.et_codigoCupon);
        assertEquals("ENVIO50", codigo.getText().toString());

        modal.findViewById(R.id.btn_validarCupon).performClick();
        CuponeraFragment cuponera = (CuponeraFragment) menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        esperar(() -> !modal.isShowing() && lista(cuponera).getChildCount() == 1);
        assertTrue(((TextView) lista(cuponera).getChildAt(0).findViewById(R.id.tv_card_codigo)).getText().toString().equals("ENVIO50"));
    }
}
