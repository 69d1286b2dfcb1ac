/*
 * Robolectric tests of the saved-card list opened from the profile: adding a typed card, deleting
 * it, rejecting bad input, and keeping paging correct after an add. abrirTarjetas walks to the
 * list. agregar fills the add dialog with a fixed holder, email and CVV plus the given number and
 * expiry. tarjetasGuardadas reads user 1001's cards from servidor.estado().
 * elegirLaTarjetaGuardada is public for checkout tests that open this list in MenuPrincipal and
 * come back once a card is tapped.
 */
package com.renrarel.yaigo.fragments.Otros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Perfil.PerfilAnfitrion;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.Json;

/** From the profile: the saved cards, adding one typed in (encrypted by the payment SDK) and deleting it. */
public class MisTarjetasFragmentTest extends PerfilAnfitrion {

    /** The profile's "Tarjetas": the gateway's keys, then the card list. */
    private static MenuPrincipal abrirTarjetas() {
        MenuPrincipal menu = abrirPerfil();
        vista(menu, R.id.bt_perfil_tarjetas).performClick();
        // Also waits for the fragment's view, since the lookups by id that follow need it.
        esperar(() -> enPantalla(menu) instanceof MisTarjetasFragment && enPantalla(menu).getView() != null);
        return menu;
    }

    /**
     * From a checkout that asked for the saved cards (kept by its controller): the card list opens
     * in MenuPrincipal with its one card, which is tapped; back on the checkout.
     */
    public static void elegirLaTarjetaGuardada(ActivityController<? extends Activity> pantalla) {
        // The checkout is paused and stopped, as when it is left, and is restarted and resumed at
        // the end to mimic returning to it.
        pantalla.pause().stop();
        MenuPrincipal menu = abrirSiguiente(pantalla.get(), MenuPrincipal.class);
        // Exactly one card row is expected, and tapping it must then finish MenuPrincipal.
        esperar(() -> enPantalla(menu) instanceof MisTarjetasFragment && enPantalla(menu).getView() != null
                && ((RecyclerView) vista(menu, R.id.rc_mis_tarjetas)).getChildCount() == 1);
        ((RecyclerView) vista(menu, R.id.rc_mis_tarjetas)).getChildAt(0).performClick();
        assertTrue(menu.isFinishing());
        pantalla.restart().resume();
    }

    /** Opens the add dialog, types the card and saves it. */
    private static void agregar(MenuPrincipal menu, String numero, String vence) {
        vista(menu, R.id.btn_agregar_tarjetas).performClick();
        // The dialog is read straight after the click; the result of saving is left to the caller.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_agregar_titular)).setText("Ana");
        ((EditText) d.findViewById(R.id.et_agregar_apellidos)).setText("Rojas");
        ((EditText) d.findViewById(R.id.et_agregar_correo)).setText("ana@correo.example");
        ((EditText) d.findViewById(R.id.et_agregar_numero)).setText(numero);
        ((EditText) d.findViewById(R.id.et_agregar_expiracion)).setText(vence);
        ((EditText) d.findViewById(R.id.et_agregar_cvv)).setText("123");
        d.findViewById(R.id.btn_dialog_guardar).performClick();
    }

    private static JsonArray tarjetasGuardadas() {
        return Json.arreglo(servidor.estado().usuario(1001), "tarjetas");
    }

    @Test
    public void agregarYEliminarUnaTarjeta() {
        MenuPrincipal menu = abrirTarjetas();
        esperar(() -> vista(menu, R.id.llmensaje).isShown());

        // This number passes the check digit, so the card is accepted, unlike the variants in
        // datosDeTarjetaRechazados.
        agregar(menu, "4242424242424242", "12/30");
        assertEquals("Tu tarjeta se registró correctamente", aceptarAviso());
        // The replacement keeps the brand, the last four digits and the expiry, not the number.
        assertEquals(1, tarjetasGuardadas().size());
        assertEquals("4242", Json.texto(tarjetasGuardadas().get(0).getAsJsonObject(), "NroTarjetaSufijo", ""));
        assertFalse(tarjetasGuardadas().toString().contains("4242424242424242"));

        RecyclerView lista = vista(menu, R.id.rc_mis_tarjetas);
        esperar(() -> lista.getChildCount() == 1);
        assertEquals("Visa", ((TextView) lista.getChildAt(0).findViewById(R.id.tv_card_mis_tarjetas_marca)).getText().toString());
        assertEquals("**** 4242", ((TextView) lista.getChildAt(0).findViewById(R.id.tv_card_mis_tarjetas_numero)).getText().toString());
        // The two-digit expiry year that was typed is shown with four digits.
        assertEquals("Vence 12/2030", ((TextView) lista.getChildAt(0).findViewById(R.id.tv_card_mis_tarjetas_vence)).getText().toString());
        captura(menu, "tarjetas");

        lista.getChildAt(0).findViewById(R.id.img_card_mis_tarjetas_eliminar).performClick();
        // The confirmation names the card by its last four digits; accepting it removes the card
        // from the list and from the stored array.
        assertEquals("¿Deseas eliminar la tarjeta **** 4242?", aceptarAviso());
        esperar(() -> "Tarjeta eliminada".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals(0, tarjetasGuardadas().size());
    }

    @Test
    public void datosDeTarjetaRechazados() {
        MenuPrincipal menu = abrirTarjetas();
        esperar(() -> vista(menu, R.id.llmensaje).isShown());

        // An empty field is marked before anything is checked.
        vista(menu, R.id.btn_agregar_tarjetas).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_dialog_guardar).performClick();
        // The expected text has a trailing space and is matched exactly.
        assertEquals("Dato requerido ", ((EditText) d.findViewById(R.id.et_agregar_titular)).getError().toString());
        d.dismiss();

        // A number that fails the check digit, then an expiry already past.
        agregar(menu, "4242424242424241", "12/30");
        assertEquals("Proporciona un número de tarjeta válido por favor", textoDelAviso());
        agregar(menu, "4242424242424242", "01/20");
        assertEquals("Proporciona una fecha válida de expiración por favor", textoDelAviso());
        // Neither rejected card reached the stored array.
        assertTrue(tarjetasGuardadas().size() == 0);
    }

    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void trasAgregarUnaTarjetaLaSegundaPaginaSigue() {
        // Eleven cards with ids 470101 to 470111 and suffixes from %04d; for example, i = 7 gives
        // "0007".
        JsonObject cuenta = cuentaDe(4701);
        JsonArray tarjetas = new JsonArray();
        for (int i = 1; i <= 11; i++) {
            tarjetas.add(Json.obj("CardId", 470100 + i, "NroTarjetaSufijo", String.format("%04d", i), "ExpMes", "12",
                    "ExpAnho", "2031", "Tipo", 0, "FirstName", "Ana", "LastName", "Rojas"));
        }
        cuenta.add("tarjetas", tarjetas);
        // perfilDe opens the profile for account 4701 at La Paz, and its activity is the
        // MenuPrincipal the list opens in.
        MenuPrincipal menu = (MenuPrincipal) perfilDe(4701, LA_PAZ_LAT, LA_PAZ_LNG).requireActivity();
        vista(menu, R.id.bt_perfil_tarjetas).performClick();
        esperar(() -> enPantalla(menu) instanceof MisTarjetasFragment && enPantalla(menu).getView() != null);
        RecyclerView lista = vista(menu, R.id.rc_mis_tarjetas);
        // Pages hold ten, so 10 cards show first and the eleventh comes after scrolling to the
        // end.
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        lista.scrollBy(0, 5000);
        esperar(() -> lista.getAdapter().getItemCount() == 11);

        // The list starts again from its first page; scrolling then brings the second one, with the new card.
        agregar(menu, "4242424242424242", "12/30");
        assertEquals("Tu tarjeta se registró correctamente", aceptarAviso());
        // After the add there are twelve cards, but the list reloads to its first ten before
        // scrolling brings the other two.
        esperar(() -> lista.getAdapter().getItemCount() == 10 && lista.isShown());
        lista.scrollBy(0, -5000);
        lista.scrollBy(0, 5000);
        esperar(() -> lista.getAdapter().getItemCount() == 12);
    }
}
