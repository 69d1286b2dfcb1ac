/*
 * Drives the app's account screens under Robolectric against the test server inherited from
 * Anfitrion, checking both the server's stored users and the local "DatosUsuario" preferences.
 * Each scenario starts on LoginActivity after a user with a saved location is set up, clicks
 * through to IngresoActivity, and reads whichever fragment currently fills frame_registro.
 * Registration and Facebook sign-in both end on VerificarPhoneFragment, whose code is read back
 * from Personas.codigos. A successful flow ends when the next started activity is
 * MapaUbicacionActual. Profile tests begin from perfilDe and end the same way after the
 * confirmation dialog is accepted.
 */
package com.renrarel.yaigo.ACTIVITY.Inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookActivity;
import com.facebook.login.PantallaFacebook;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Login.NewLoginYaigoFragment;
import com.renrarel.yaigo.fragments.Login.NewRegisterFragment;
import com.renrarel.yaigo.fragments.Login.VerificarPhoneFragment;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;

import servidor.Json;
import servidor.Personas;

/** The account: log-in, Google, Facebook, registration with the phone code, recovery, log-out, deletion. */
public class CuentaTest extends Anfitrion {

    /**
     * Coordinates handed to usuarioConUbicacion before every login screen opens, so the "Mi casa"
     * address is already stored when a log-in succeeds.
     */
    private static final double LAT = -17.7833, LNG = -63.1821;

    /**
     * Always stores the location first, because the log-in assertions expect "direccion" to read
     * "Mi casa" afterwards.
     */
    private static LoginActivity abrirLogin() {
        usuarioConUbicacion(LAT, LNG, "Mi casa");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The fragment in frame_registro changes asynchronously as the flow advances, so esperar is
     * given a check on its class before the view is fetched; requireView then returns that
     * fragment's root view.
     */
    private static View pantalla(IngresoActivity ingreso, Class<? extends Fragment> clase) {
        esperar(() -> clase.isInstance(ingreso.getSupportFragmentManager().findFragmentById(R.id.frame_registro)));
        return ingreso.getSupportFragmentManager().findFragmentById(R.id.frame_registro).requireView();
    }

    /**
     * The array is an out-parameter: the caller gets the form view as the return value and the
     * opened IngresoActivity in element 0, which later steps need for alMapa and pedirCodigo.
     */
    private static View ingreso(IngresoActivity[] ingreso, int boton, Class<? extends Fragment> clase) {
        LoginActivity login = abrirLogin();
        login.findViewById(boton).performClick();
        ingreso[0] = abrirSiguiente(login, IngresoActivity.class);
        return pantalla(ingreso[0], clase);
    }

    private static void escribir(View raiz, int id, String texto) {
        ((EditText) raiz.findViewById(id)).setText(texto);
    }

    /**
     * The check that a started activity is queued runs before abrirSiguiente, because sign-in and
     * log-out reach the map only after a server reply.
     */
    private static MapaUbicacionActual alMapa(Activity actual) {
        esperar(() -> shadowOf(actual).peekNextStartedActivity() != null);
        return abrirSiguiente(actual, MapaUbicacionActual.class);
    }

    /**
     * Every assertion on the session (iniciarSesion, invitado, idPersona, movil, sesionGoogle)
     * reads this one preference file.
     */
    private static SharedPreferences usuario() {
        return preferencias("DatosUsuario");
    }

    /** A second account of the replacement, with its own e-mail and password. */
    private static void cuenta(int id, String mail, String clave) {
        // Both properties go on the same cuentaDe(id) object, so a log-in with this mail and
        // password resolves to that id, as ids 2001 and 2002 show below.
        cuentaDe(id).addProperty("mail", mail);
        cuentaDe(id).addProperty("contrasenha", clave);
    }

    @Test
    public void ingresaConCorreoYContrasenaYVaAlMapa() {
        IngresoActivity[] ingreso = new IngresoActivity[1];
        View vista = ingreso(ingreso, R.id.btn_login_new, NewLoginYaigoFragment.class);
        escribir(vista, R.id.et_login_correo, "ana@correo.example");
        escribir(vista, R.id.et_login_contrasena, "secreta1");
        vista.findViewById(R.id.btn_login_ingresar).performClick();

        alMapa(ingreso[0]);
        assertTrue(usuario().getBoolean("iniciarSesion", false));
        assertFalse(usuario().getBoolean("invitado", true));
        // The stored mail and password resolve to id 1001 with phone 70000001; the registration
        // and Facebook tests read their ids back instead of hard-coding them.
        assertEquals(1001, usuario().getInt("idPersona", 0));
        assertEquals("70000001", usuario().getString("movil", ""));
        assertEquals("Mi casa", usuario().getString("direccion", ""));
    }

    @Test
    public void ingresoPideLosCamposYRechazaUnaContrasenaIncorrecta() {
        IngresoActivity[] ingreso = new IngresoActivity[1];
        View vista = ingreso(ingreso, R.id.btn_login_new, NewLoginYaigoFragment.class);
        // Clicking with both fields empty must set an error on the mail field and send nothing.
        vista.findViewById(R.id.btn_login_ingresar).performClick();
        assertNotNull(((EditText) vista.findViewById(R.id.et_login_correo)).getError());

        escribir(vista, R.id.et_login_correo, "ana@correo.example");
        escribir(vista, R.id.et_login_contrasena, "otra-clave");
        vista.findViewById(R.id.btn_login_ingresar).performClick();
        assertEquals("Correo o contraseña incorrectos", textoDelAviso());
        // A rejected password leaves the guest flag set and starts no activity.
        assertTrue(usuario().getBoolean("invitado", true));
        assertNull(shadowOf(ingreso[0]).getNextStartedActivity());
    }

    @Test
    public void ingresaConGoogle() {
        LoginActivity login = abrirLogin();
        // The token registered here is the same one placed in the GoogleSignInAccount below, so
        // the Firebase sign-in that follows the picked account returns this user.
        FirebaseAuth.registerAccount("token-google-ana",
                new FirebaseUser("g-ana", "Ana Rojas", "ana@correo.example", null, Uri.parse(servidor.url() + "/recurso/ana.png")));
        login.findViewById(R.id.btn_google_new).performClick();

        // What Google's sign-in screen hands back for the account the user picks.
        Intent pedido = shadowOf(login).getNextStartedActivity();
        // The extras use the keys the Google sign-in result is read from; Status.RESULT_SUCCESS
        // marks the pick as successful.
        Intent cuenta = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa("g-ana", "token-google-ana", "ana@correo.example",
                        "Ana Rojas", "Ana", "Rojas", null, 0L, "ana", new HashSet<>()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivers the fake result to LoginActivity as the answer to the intent it just started.
        shadowOf(login).receiveResult(pedido, Activity.RESULT_OK, cuenta);

        alMapa(login);
        assertTrue(usuario().getBoolean("sesionGoogle", false));
        assertEquals(1001, usuario().getInt("idPersona", 0));
        // The server's user 1001 gains the Google id, which shows the Google account was linked to
        // the existing mail rather than creating a new user.
        assertEquals("g-ana", Json.texto(servidor.estado().usuario(1001), "idGoogle", ""));
    }

    @Test
    public void ingresaConFacebookYVerificaSuCelular() {
        LoginActivity login = abrirLogin();
        FirebaseAuth.registerAccount("token-facebook-marta",
                new FirebaseUser("f-marta", "Marta Vaca", "marta@correo.example", null, Uri.parse(servidor.url() + "/recurso/marta.png")));
        login.findViewById(R.id.btn_facebook).performClick();

        Intent pedido = shadowOf(login).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), pedido.getComponent().getClassName());
        // PantallaFacebook.resultado builds the answer for the same pedido intent, carrying the
        // token registered above and the Facebook id.
        shadowOf(login).receiveResult(pedido, Activity.RESULT_OK, PantallaFacebook.resultado(pedido, "token-facebook-marta", "f-marta"));

        // A new account has no phone yet: the registration, filled from Facebook, asks for it.
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        IngresoActivity ingreso = abrirSiguiente(login, IngresoActivity.class);
        View registro = pantalla(ingreso, NewRegisterFragment.class);
        // The registration form is prefilled with the Facebook display name; only the surname is
        // typed.
        assertEquals("Marta Vaca", ((EditText) registro.findViewById(R.id.et_nombre_reg)).getText().toString());
        assertTrue(usuario().getBoolean("sesionFacebook", false));
        escribir(registro, R.id.et_apellido_reg, "Vaca");
        registro.findViewById(R.id.btn_registrar).performClick();
        esperar(() -> ingreso.getSupportFragmentManager().findFragmentById(R.id.frame_registro) instanceof VerificarPhoneFragment);
        // The verification fragment receives the full name as its "nombre" argument.
        assertEquals("Marta Vaca", ingreso.getSupportFragmentManager().findFragmentById(R.id.frame_registro).requireArguments().getString("nombre"));
        // The new account is created on the server with the Facebook id before the phone is
        // verified.
        assertEquals("f-marta", Json.texto(servidor.estado().usuario(usuario().getInt("idPersona", 0)), "idFacebook", ""));

        // The verified phone completes the account with the names typed in the registration.
        View verificar = pedirCodigo(ingreso, "71112222");
        // Codes sent by WhatsApp are kept under "wpp:" followed by the phone number.
        escribir(verificar, R.id.et_verificar_codigo, Personas.codigos.get("wpp:71112222"));
        verificar.findViewById(R.id.btn_verificar_confirmar).performClick();
        alMapa(ingreso);
        // After verification the typed surname appears both on the server and in the local
        // preferences.
        assertEquals("Vaca", Json.texto(servidor.estado().usuario(usuario().getInt("idPersona", 0)), "apellidos", ""));
        assertEquals("Vaca", usuario().getString("apellidos", ""));
    }

    /** Fills the registration and reaches the phone check, where a code is sent to the phone. */
    private static View registrarHastaElCodigo(IngresoActivity[] ingreso, String correo, String telefono) {
        View vista = ingreso(ingreso, R.id.btn_register_new, NewRegisterFragment.class);
        escribir(vista, R.id.et_nombre_reg, "Luis");
        escribir(vista, R.id.et_apellido_reg, "Paz");
        escribir(vista, R.id.et_correo_reg, correo);
        escribir(vista, R.id.et_pass_reg, "clave123");
        vista.findViewById(R.id.btn_registrar).performClick();
        // Registration moves IngresoActivity to the phone check, so the same activity from element
        // 0 is reused.
        return pedirCodigo(ingreso[0], telefono);
    }

    /** On the phone check, types the phone and asks for its code. */
    private static View pedirCodigo(IngresoActivity ingreso, String telefono) {
        View verificar = pantalla(ingreso, VerificarPhoneFragment.class);
        escribir(verificar, R.id.et_verificar_telefono, telefono);
        verificar.findViewById(R.id.btn_verificar_enviar).performClick();
        // The code row becomes visible only after the send request is handled, so typing the code
        // must wait for it.
        esperar(() -> verificar.findViewById(R.id.ll_verificar_codigo).getVisibility() == View.VISIBLE);
        return verificar;
    }

    @Test
    public void registraUnaCuentaConElCelularVerificadoPorWhatsApp() {
        IngresoActivity[] ingreso = new IngresoActivity[1];
        View verificar = registrarHastaElCodigo(ingreso, "luis@correo.example", "76543210");
        escribir(verificar, R.id.et_verificar_codigo, Personas.codigos.get("wpp:76543210"));
        verificar.findViewById(R.id.btn_verificar_confirmar).performClick();

        alMapa(ingreso[0]);
        int id = usuario().getInt("idPersona", 0);
        JsonObject nuevo = servidor.estado().usuario(id);
        assertEquals("luis@correo.example", Json.texto(nuevo, "mail", ""));
        assertEquals("76543210", Json.texto(nuevo, "movil", ""));
        assertFalse(usuario().getBoolean("invitado", true));
    }

    @Test
    public void registroRechazaUnCodigoIncorrectoYUnCorreoYaUsado() {
        IngresoActivity[] ingreso = new IngresoActivity[1];
        // The user count is taken first, so the test can later show that the rejected registration
        // added nobody.
        int cuentas = servidor.estado().usuarios.size();
        View verificar = registrarHastaElCodigo(ingreso, "ana@correo.example", "72223333");
        String codigo = Personas.codigos.get("wpp:72223333");
        // Any code other than the real one is wrong: if the real code is "0000" the test types
        // "1111", otherwise "0000".
        escribir(verificar, R.id.et_verificar_codigo, codigo.equals("0000") ? "1111" : "0000");
        verificar.findViewById(R.id.btn_verificar_confirmar).performClick();
        assertEquals("El código ingresado no es correcto", textoDelAviso());

        // With the right code the server refuses ana's mail, which already belongs to account
        // 1001.
        escribir(verificar, R.id.et_verificar_codigo, codigo);
        verificar.findViewById(R.id.btn_verificar_confirmar).performClick();
        assertEquals("El correo ya está registrado", textoDelAviso());
        assertEquals(cuentas, servidor.estado().usuarios.size());
        assertTrue(usuario().getBoolean("invitado", true));
    }

    @Test
    public void recuperaLaContrasenaConElCodigoDelCorreoEIngresaConLaNueva() {
        // A fresh account keeps the recovery code lookup apart from account 1001.
        cuenta(2001, "olvido@correo.example", "vieja123");
        IngresoActivity[] ingreso = new IngresoActivity[1];
        View vista = ingreso(ingreso, R.id.btn_login_new, NewLoginYaigoFragment.class);
        escribir(vista, R.id.et_login_correo, "olvido@correo.example");
        vista.findViewById(R.id.tv_login_olvide).performClick();
        esperar(() -> vista.findViewById(R.id.ll_login_recuperar).getVisibility() == View.VISIBLE);

        // Recovery codes sent by mail are kept under "clave:" followed by the address.
        escribir(vista, R.id.et_recuperar_codigo, Personas.codigos.get("clave:olvido@correo.example"));
        escribir(vista, R.id.et_recuperar_nueva, "nueva123");
        vista.findViewById(R.id.btn_recuperar_cambiar).performClick();
        // The panel hides once the password change succeeds; the log-in after it only works with
        // the new password.
        esperar(() -> vista.findViewById(R.id.ll_login_recuperar).getVisibility() == View.GONE);

        escribir(vista, R.id.et_login_contrasena, "nueva123");
        vista.findViewById(R.id.btn_login_ingresar).performClick();
        alMapa(ingreso[0]);
        assertEquals(2001, usuario().getInt("idPersona", 0));
    }

    @Test
    public void cierraSesionDesdeElPerfil() {
        PerfilFragment perfil = perfilDe(1001);
        perfil.requireView().findViewById(R.id.bt_perfil_logout).performClick();
        // Log-out asks for confirmation, and nothing happens until the dialog is accepted.
        aceptarAviso();

        alMapa(perfil.requireActivity());
        assertTrue(usuario().getBoolean("invitado", false));
        assertFalse(usuario().getBoolean("iniciarSesion", true));
        // A guest session stores "INVITADO" as the name.
        assertEquals("INVITADO", usuario().getString("nombres", ""));
    }

    @Test
    public void eliminaLaCuentaDesdeElPerfil() {
        cuenta(2002, "borrar@correo.example", "clave123");
        PerfilFragment perfil = perfilDe(2002);
        perfil.requireView().findViewById(R.id.bt_perfil_delete_account).performClick();
        // The delete button opens DeleteAccountActivity, whose own button and dialog remove the
        // account.
        DeleteAccountActivity eliminar = abrirSiguiente(perfil.requireActivity(), DeleteAccountActivity.class);
        eliminar.findViewById(R.id.bt_delete_account_eliminar).performClick();
        aceptarAviso();

        alMapa(eliminar);
        // The server no longer returns user 2002, and the app falls back to a guest session.
        assertNull(servidor.estado().usuario(2002));
        assertTrue(usuario().getBoolean("invitado", false));
    }
}
