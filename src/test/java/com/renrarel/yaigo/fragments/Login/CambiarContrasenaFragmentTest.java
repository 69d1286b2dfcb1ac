/*
 * Robolectric tests drive the password change screen reached from the profile's personal data,
 * using helpers inherited from PerfilAnfitrion. abrirCambioDeContrasena walks the navigation, and
 * escribir fills the three fields and confirms. Each test then checks the dialog text, the screen
 * on show and the password stored for user 1001 in servidor.estado(), the shared state the tests
 * inspect after the app's requests.
 */
package com.renrarel.yaigo.fragments.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Perfil.PerfilAnfitrion;
import com.renrarel.yaigo.fragments.Perfil.Perfil_Fragment_Mi_Perfil_Editar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Changing the password from the profile's personal data. */
public class CambiarContrasenaFragmentTest extends PerfilAnfitrion {

    /**
     * Each click is followed by a wait for the next fragment, so the following lookup by id finds
     * that screen's views rather than the previous one's.
     */
    private static MenuPrincipal abrirCambioDeContrasena() {
        MenuPrincipal menu = abrirPerfil();
        vista(menu, R.id.bt_perfil_info_mis_datos).performClick();
        esperar(() -> enPantalla(menu) instanceof Perfil_Fragment_Mi_Perfil_Editar);
        vista(menu, R.id.btn_perfil_editar_change_passw).performClick();
        esperar(() -> enPantalla(menu) instanceof CambiarContrasenaFragment);
        return menu;
    }

    /**
     * Only types and taps confirm without waiting, so callers wait for or read whatever the
     * confirmation produces.
     */
    private static void escribir(MenuPrincipal menu, String actual, String nueva, String repetida) {
        ((EditText) vista(menu, R.id.et_cambiar_passw_actual)).setText(actual);
        ((EditText) vista(menu, R.id.et_cambiar_passw_nueva)).setText(nueva);
        ((EditText) vista(menu, R.id.et_cambiar_passw_repetir)).setText(repetida);
        vista(menu, R.id.btn_cambiar_passw_confirmar).performClick();
    }

    @Test
    public void cambiaLaContrasenaYVuelveAMisDatos() {
        MenuPrincipal menu = abrirCambioDeContrasena();
        escribir(menu, "secreta1", "nueva123", "nueva123");

        assertEquals("Tu contraseña se cambió con éxito", aceptarAviso());
        // The stored password moves from secreta1, which the failure test shows is the starting
        // value, to the typed nueva123.
        assertEquals("nueva123", servidor.estado().usuario(1001).get("contrasenha").getAsString());
        esperar(() -> enPantalla(menu) instanceof Perfil_Fragment_Mi_Perfil_Editar);
    }

    /** The wait cancelled and the screen left before the answer: the late answer is dropped and my data stays. */
    @Test
    public void atrasAntesDeLaRespuesta() {
        MenuPrincipal menu = abrirCambioDeContrasena();
        // The replacement holds its answer while the user cancels the wait and goes back.
        synchronized (servidor.estado()) {
            escribir(menu, "secreta1", "nueva123", "nueva123");
            ShadowDialog.getLatestDialog().onBackPressed();
            vista(menu, R.id.bt_cambiar_passw_atras).performClick();
            esperar(() -> enPantalla(menu) instanceof Perfil_Fragment_Mi_Perfil_Editar);
        }
        // Once the lock is released the held answer can arrive; dejarPasar(1500) gives it time to
        // be handled before checking that the screen did not move.
        dejarPasar(1500);
        assertTrue(enPantalla(menu) instanceof Perfil_Fragment_Mi_Perfil_Editar);
    }

    @Test
    public void campoVacioNuevasDistintasYActualIncorrectaNoLaCambian() {
        MenuPrincipal menu = abrirCambioDeContrasena();
        escribir(menu, "", "nueva123", "nueva123");
        assertEquals("Dato requerido", ((EditText) vista(menu, R.id.et_cambiar_passw_actual)).getError().toString());

        // The current password is also wrong here, yet the mismatch message is expected, so the
        // two new passwords are compared first.
        escribir(menu, "otra-clave", "nueva123", "nueva124");
        assertEquals("Las contraseñas nuevas no son iguales, revisa e intenta nuevamente", textoDelAviso());

        escribir(menu, "otra-clave", "nueva123", "nueva123");
        assertEquals("La contraseña actual no es correcta, revisa e intenta nuevamente", textoDelAviso());
        assertEquals("secreta1", servidor.estado().usuario(1001).get("contrasenha").getAsString());
    }
}
