/*
 * Drives a two-step phone check: enviarCodigo asks the server to send a WhatsApp code to the typed
 * number and reveals the code section, and verificarCodigo sends the number with the entered code.
 * Only a verified answer reaches registrar, which builds the registration from the arguments, the
 * phone and, for an edit or a non-guest session, the stored person id and mobile code. Every call
 * is answered through Respondido, which drops answers after the fragment is detached and shows
 * error answers and failures. On success the session is saved and NewLoginYaigoFragment moves on.
 */
package com.renrarel.yaigo.fragments.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EUsuarioJSON;
import com.renrarel.yaigo.json.WppJSON;
import com.renrarel.yaigo.pojo.RegistroDatosPOJO;
import com.renrarel.yaigo.pojo.WppPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Verifies the user's phone number with a code sent by WhatsApp, then registers. Arguments:
 * "nombre", "apellidos", "correo", "contraseña", "tipo" from the registration, or "isEditPhone" =
 * true for a user without a phone (or a signed-in one), whose account then gets the verified phone.
 */
public class VerificarPhoneFragment extends Fragment {

    /**
     * Stored user data under "DatosUsuario"; registrar reads guest status, person id and mobile
     * code from it, and guardarSesion writes the new session into it.
     */
    SharedPreferences prefsLogin;
    EditText et_telefono, et_codigo;
    /**
     * enviarCodigo makes this section visible once the server confirms a code was sent.
     */
    View ll_codigo;
    Bundle datos;

    public VerificarPhoneFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verificar_phone, container, false);
        prefsLogin = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // An empty Bundle stands in when no arguments were given, so later getString and
        // getBoolean calls never run on null.
        datos = getArguments() != null ? getArguments() : new Bundle();
        et_telefono = view.findViewById(R.id.et_verificar_telefono);
        et_codigo = view.findViewById(R.id.et_verificar_codigo);
        ll_codigo = view.findViewById(R.id.ll_verificar_codigo);
        view.findViewById(R.id.bt_verificar_atras).setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.btn_verificar_enviar).setOnClickListener(v -> enviarCodigo());
        view.findViewById(R.id.btn_verificar_confirmar).setOnClickListener(v -> verificarCodigo());
        return view;
    }

    /**
     * Read fresh on every call, so changing the number after the code was sent changes what
     * verificarCodigo and registrar send.
     */
    private String telefono() {
        return et_telefono.getText().toString().trim();
    }

    private void enviarCodigo() {
        // Only length is checked, after trimming: " 123456 " becomes 6 characters and is refused,
        // while any 7 characters pass.
        if (telefono().length() < 7) {
            et_telefono.setError("Ingresa tu número de celular");
            et_telefono.requestFocus();
            return;
        }
        // The code slot is empty because none exists yet; the name is "" when the arguments carry
        // none.
        Cliente.getClient().EnviarCodigoxWpp(new WppPOJO(telefono(), datos.getString("nombre", ""), ""))
                .enqueue(new Respondido<WppJSON>() {
                    @Override
                    void exito(Respuesta<WppJSON> respuesta) {
                        ll_codigo.setVisibility(View.VISIBLE);
                        Toast.makeText(requireContext(), "Te enviamos un código por WhatsApp", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void verificarCodigo() {
        if (et_codigo.getText().toString().trim().isEmpty()) {
            et_codigo.setError("Ingresa el código");
            et_codigo.requestFocus();
            return;
        }
        Cliente.getClient().VerificarCodigoxWpp(new WppPOJO(telefono(), datos.getString("nombre", ""), et_codigo.getText().toString().trim()))
                .enqueue(new Respondido<WppJSON>() {
                    @Override
                    void exito(Respuesta<WppJSON> respuesta) {
                        // A successful envelope can still report a wrong code, so only
                        // isVerificado true leads to registration.
                        if (respuesta.getData().isVerificado()) {
                            registrar();
                        } else {
                            mostrar("El código ingresado no es correcto");
                        }
                    }
                });
    }

    private void registrar() {
        RegistroDatosPOJO pojo = new RegistroDatosPOJO();
        // These getString calls have no default, so an edit-phone call without registration
        // arguments sends null name, surname, mail, password and type.
        pojo.setNombres(datos.getString("nombre"));
        pojo.setApellidos(datos.getString("apellidos"));
        pojo.setMail(datos.getString("correo"));
        pojo.setContrasenha(datos.getString("contraseña"));
        pojo.setTipo(datos.getString("tipo"));
        pojo.setMovil(telefono());
        // A guest registering sends no person id, so the server gets a new user; an edit or a
        // signed-in session attaches the stored id and mobile code.
        if (datos.getBoolean("isEditPhone", false) || !Preferences.getInvitado(prefsLogin)) {
            pojo.setIdPersona(Preferences.getidPersona(prefsLogin));
            pojo.setCodigoMovil(Preferences.getcodigoMovil(prefsLogin));
        }
        Cliente.getClient().registrarUsuario(pojo).enqueue(new Respondido<EUsuarioJSON>() {
            @Override
            void exito(Respuesta<EUsuarioJSON> respuesta) {
                // The session is saved before continuar so the next screen sees it.
                NewLoginYaigoFragment.guardarSesion(respuesta, prefsLogin);
                NewLoginYaigoFragment.continuar(VerificarPhoneFragment.this);
            }
        });
    }

    /** A call's answer: success goes on, an error answer or a failure is shown. */
    abstract class Respondido<T> implements Callback<Respuesta<T>> {

        abstract void exito(Respuesta<T> respuesta);

        @Override
        public void onResponse(@NonNull Call<Respuesta<T>> call, @NonNull Response<Respuesta<T>> response) {
            // Answers can arrive after the user has left; without this guard requireContext and
            // requireActivity would throw.
            if (!isAdded()) return;
            Respuesta<T> respuesta = response.body();
            if (respuesta != null && respuesta.respuestaExitosa()) {
                exito(respuesta);
            } else {
                // Retrofit leaves the body null for HTTP error codes, which then show the generic
                // text; an error envelope shows its own mensaje.
                mostrar(respuesta != null ? respuesta.getMensaje() : "No se pudo completar la solicitud");
            }
        }

        @Override
        public void onFailure(@NonNull Call<Respuesta<T>> call, @NonNull Throwable t) {
            // Network and conversion failures show the throwable's own message.
            if (isAdded()) mostrar(t.getMessage());
        }
    }

    private void mostrar(String mensaje) {
        NewLoginYaigoFragment.aviso(requireActivity(), mensaje);
    }
}
