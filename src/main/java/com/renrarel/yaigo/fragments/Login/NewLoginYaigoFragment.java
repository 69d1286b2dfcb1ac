/*
 * Signs a user in, or recovers a password in two server calls: request a code, then send the code
 * and a new password. Each call shows a non-cancelable progress dialog, held in pDialog, which its
 * callback dismisses. A successful log-in either stores the session and restarts into the next
 * activity, or, when the account has no phone, stores only the id and mobile code and opens
 * VerificarPhoneFragment. The static helpers guardarSesion, continuar, abrir and aviso take
 * everything they need as arguments.
 */
package com.renrarel.yaigo.fragments.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.json.EUsuarioJSON;
import com.renrarel.yaigo.pojo.Login.LoginPOJO;
import com.renrarel.yaigo.pojo.RecuPasswPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log-in with e-mail and password, and the recovery of a forgotten password (a code sent to the
 * e-mail, then the new password). Hosted in IngresoActivity's frame_registro (argument "nuevo"
 * = true) or in MenuPrincipal's main_fragment; the screens it opens go in the same container.
 */
public class NewLoginYaigoFragment extends Fragment {

    /**
     * The "DatosUsuario" file where the session keys are written.
     */
    SharedPreferences prefsLogin;
    EditText et_correo, et_contrasena, et_codigo, et_nueva;
    View ll_recuperar;
    /**
     * Replaced by each mostrarProgreso call. The pending callback dismisses whichever dialog is
     * current.
     */
    SweetAlertDialog pDialog;

    public NewLoginYaigoFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_login_yaigo, container, false);
        prefsLogin = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        et_correo = view.findViewById(R.id.et_login_correo);
        et_contrasena = view.findViewById(R.id.et_login_contrasena);
        et_codigo = view.findViewById(R.id.et_recuperar_codigo);
        et_nueva = view.findViewById(R.id.et_recuperar_nueva);
        ll_recuperar = view.findViewById(R.id.ll_login_recuperar);
        view.findViewById(R.id.bt_login_atras).setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.btn_login_ingresar).setOnClickListener(v -> ingresar());
        view.findViewById(R.id.tv_login_olvide).setOnClickListener(v -> solicitarCodigo());
        view.findViewById(R.id.btn_recuperar_cambiar).setOnClickListener(v -> recuperarPassword());
        // Forwards this fragment's own arguments, so the register screen gets the same hosting
        // flags.
        view.findViewById(R.id.tv_login_registrate).setOnClickListener(v -> {
            NewRegisterFragment fragment = new NewRegisterFragment();
            fragment.setArguments(getArguments());
            abrir(this, fragment);
        });
        return view;
    }

    /**
     * Returns true when the field is empty after trimming, so blank spaces count as empty. It also
     * marks that field with the error and gives it focus.
     */
    private boolean vacio(EditText campo, String mensaje) {
        if (campo.getText().toString().trim().isEmpty()) {
            campo.setError(mensaje);
            campo.requestFocus();
            return true;
        }
        return false;
    }

    private void ingresar() {
        // The || stops at the first empty field, so only that field shows an error.
        if (vacio(et_correo, "Ingresa tu correo") || vacio(et_contrasena, "Ingresa tu contraseña")) {
            return;
        }
        LoginPOJO loginPOJO = new LoginPOJO();
        // The e-mail is trimmed, but the password is sent exactly as typed.
        loginPOJO.setMail(et_correo.getText().toString().trim());
        loginPOJO.setContrasenha(et_contrasena.getText().toString());
        mostrarProgreso("Verificando datos...");
        Cliente.getClient().login(loginPOJO).enqueue(new Callback<Respuesta<EUsuarioJSON>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<EUsuarioJSON>> call, @NonNull Response<Respuesta<EUsuarioJSON>> response) {
                // Dismissed before the isAdded check, so the dialog also closes when the screen is
                // already gone.
                pDialog.dismiss();
                if (!isAdded()) return;
                Respuesta<EUsuarioJSON> respuesta = response.body();
                // A null body also covers non-2xx responses, which Retrofit returns without a
                // body.
                if (respuesta == null) {
                    ShowAlert("No se pudo iniciar sesión");
                } else if (!respuesta.respuestaExitosa()) {
                    ShowAlert(respuesta.getMensaje());
                } else if (respuesta.getData().getMovil() == null || respuesta.getData().getMovil().isEmpty()) {
                    SharedPreferences.Editor editor = prefsLogin.edit();
                    editor.putInt("idPersona", respuesta.getData().getIdPersona());
                    editor.putString("codigoMovil", respuesta.getData().getCodigoMovil());
                    editor.apply();
                    VerificarPhoneFragment fragment = new VerificarPhoneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("nombre", respuesta.getData().getNombres());
                    bundle.putString("apellidos", respuesta.getData().getApellidos());
                    bundle.putString("correo", respuesta.getData().getMail());
                    bundle.putBoolean("isEditPhone", true);
                    fragment.setArguments(bundle);
                    abrir(NewLoginYaigoFragment.this, fragment);
                } else {
                    guardarSesion(respuesta, prefsLogin);
                    continuar(NewLoginYaigoFragment.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<EUsuarioJSON>> call, @NonNull Throwable t) {
                pDialog.dismiss();
                // Shows the exception's message as it is.
                if (isAdded()) ShowAlert(t.getMessage());
            }
        });
    }

    private void solicitarCodigo() {
        if (vacio(et_correo, "Ingresa el correo de tu cuenta")) {
            return;
        }
        // The first step sends only the trimmed e-mail, with empty code and password.
        llamar(Cliente.getClient().SolicitarCodigo(new RecuPasswPOJO(et_correo.getText().toString().trim(), "", "")), true);
    }

    private void recuperarPassword() {
        if (vacio(et_codigo, "Ingresa el código") || vacio(et_nueva, "Ingresa tu nueva contraseña")) {
            return;
        }
        // The e-mail is read again from the same field, so it must still hold the address the code
        // was sent to.
        llamar(Cliente.getClient().RecuperarPassword(new RecuPasswPOJO(et_correo.getText().toString().trim(),
                et_codigo.getText().toString().trim(), et_nueva.getText().toString())), false);
    }

    /** A recovery step: on success the code and new-password fields show (first step) or hide. */
    private void llamar(Call<Respuesta<String>> call, boolean mostrarRecuperar) {
        mostrarProgreso("Enviando...");
        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<String>> call, @NonNull Response<Respuesta<String>> response) {
                pDialog.dismiss();
                if (!isAdded()) return;
                Respuesta<String> respuesta = response.body();
                if (respuesta != null && respuesta.respuestaExitosa()) {
                    // Shows the code fields after the first step and hides them after the second.
                    // The password field is cleared either way.
                    ll_recuperar.setVisibility(mostrarRecuperar ? View.VISIBLE : View.GONE);
                    et_contrasena.setText("");
                    Toast.makeText(requireContext(), respuesta.getMensaje(), Toast.LENGTH_LONG).show();
                } else {
                    ShowAlert(respuesta != null ? respuesta.getMensaje() : "No se pudo enviar");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<String>> call, @NonNull Throwable t) {
                pDialog.dismiss();
                if (isAdded()) ShowAlert(t.getMessage());
            }
        });
    }

    private void mostrarProgreso(String titulo) {
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle(titulo);
        // Not cancelable, so the user cannot start a second request while one is pending.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Keeps the signed-in user: the user keys of the Google log-in, with the session flags and the
     * delivery address the user already had.
     */
    static void guardarSesion(Respuesta<EUsuarioJSON> respuesta, SharedPreferences prefs) {
        // Both values are read before guardarDatosUsuarioGoogle runs and written back after it, so
        // whatever it puts under "sesionGoogle" and "direccion" is replaced by the values from
        // before.
        boolean google = Preferences.getSesionGoogle(prefs);
        String direccion = Preferences.getDireccion(prefs);
        new LoginActivity().guardarDatosUsuarioGoogle(respuesta, prefs);
        prefs.edit().putBoolean("sesionGoogle", google).putString("direccion", direccion).apply();
    }

    /** After signing in, as the social log-ins go: to the location screen, or back to the cart. */
    static void continuar(Fragment fragment) {
        Intent intent;
        // CARRITOLOGIN chooses the destination: the location map normally, or MenuPrincipal with
        // "carrito" true when the log-in came from the cart.
        if (!PasoDeParametros.CARRITOLOGIN) {
            intent = new Intent(fragment.requireContext(), MapaUbicacionActual.class);
        } else {
            intent = new Intent(fragment.requireContext(), MenuPrincipal.class);
            intent.putExtra("carrito", true);
        }
        // Clearing the task means Back cannot return to the log-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);
    }

    /** Opens the next step in the container that holds this one. */
    static void abrir(Fragment actual, Fragment siguiente) {
        // actual.getId() is the container of the current step, so the next step replaces it there.
        // The back stack entry lets Back return to it.
        actual.requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(actual.getId(), siguiente, "fragmento")
                .addToBackStack("fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void ShowAlert(String mensaje) {
        aviso(requireActivity(), mensaje);
    }

    /** The app's alert with this message, as the log-in screens show an error. */
    static void aviso(android.app.Activity activity, String mensaje) {
        // The positive action is empty, so the user stays on the screen to correct the input.
        new RonaldAlertDialog.Builder(activity)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(() -> {
                })
                .build();
    }
}
