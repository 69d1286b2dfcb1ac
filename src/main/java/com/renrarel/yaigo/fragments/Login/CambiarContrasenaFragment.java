/*
 * Screen for changing the signed-in user's password. Iniciar binds the three password fields and
 * two buttons. Confirm runs ValidarDatos, then checks that the new and repeated values match, and
 * only then calls CambiarPassword. CambiarPassword sends the stored user id with the current and
 * new passwords through the Retrofit client without blocking. Its callback dismisses the shared
 * progress dialog and shows either the success notice, whose Aceptar triggers the activity's back
 * handling, or an error notice that keeps the user on the form.
 */
package com.renrarel.yaigo.fragments.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.pojo.CambiarContraPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CambiarContrasenaFragment extends Fragment {
    EditText et_cambiar_passw_repetir, et_cambiar_passw_nueva, et_cambiar_passw_actual;
    Button btn_cambiar_passw_confirmar, bt_cambiar_passw_atras;

    SharedPreferences preferences;
    /**
     * Created anew on each confirm tap and read later by the asynchronous callback, so the
     * callback dismisses the most recently created dialog.
     */
    SweetAlertDialog pDialog;

    public CambiarContrasenaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View vista = inflater.inflate(R.layout.fragment_cambiar_contrasenha, container, false);
        Iniciar(vista);
        return vista;
    }

    public void Iniciar(View view) {
        // Must be set before CambiarPassword runs, since the request reads the user id from these
        // preferences.
        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        et_cambiar_passw_repetir = view.findViewById(R.id.et_cambiar_passw_repetir);
        et_cambiar_passw_nueva = view.findViewById(R.id.et_cambiar_passw_nueva);
        et_cambiar_passw_actual = view.findViewById(R.id.et_cambiar_passw_actual);
        btn_cambiar_passw_confirmar = view.findViewById(R.id.btn_cambiar_passw_confirmar);
        bt_cambiar_passw_atras = view.findViewById(R.id.bt_cambiar_passw_atras);

        bt_cambiar_passw_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back stack entry, returning to the previous screen when this
                // fragment was added with addToBackStack.
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });

        btn_cambiar_passw_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presence and length are checked before equality. For example, "abc123" and
                // "abc124" both pass ValidarDatos but fail the equals test, so no request is sent.
                if(ValidarDatos()){
                    if(et_cambiar_passw_nueva.getText().toString().equals(et_cambiar_passw_repetir.getText().toString()) == true){
                        CambiarPassword();
                    }else{
                        ShowAlert("Las contraseñas nuevas no son iguales, revisa e intenta nuevamente");
                    }
                }
            }
        });
    }


    public void CambiarPassword() {
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Verificando...");
        // Dismissing the progress dialog does not cancel the call. The callback still shows its
        // alert when the response arrives, unless the user has left this screen by then.
        pDialog.setCancelable(true);
        pDialog.show();

        // Only the current and new texts are sent; the repeated text has already been proven equal
        // to the new one. The values are sent as typed, with no trimming.
        Call<Respuesta<String>> call = Cliente.getClient().CambiarPassword(new CambiarContraPOJO(Preferences.getidPersona(preferences), et_cambiar_passw_actual.getText().toString(),et_cambiar_passw_nueva.getText().toString()));
        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // Guards the alert calls below, because requireActivity throws
                // IllegalStateException once the fragment is detached.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    // For an HTTP 2xx response, the body's own success flag decides the outcome:
                    // getData on success, getMensaje on failure.
                    Respuesta<String> responseApi = response.body();
                    if (responseApi.respuestaExitosa() == true) {
                        ShowAlert2(responseApi.getData());
                    } else {
                        ShowAlert(responseApi.getMensaje());
                    }
                } else {
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente en unos minutos");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // Covers network errors and response conversion failures. The dialog is dismissed
                // before the isAdded check, so it is closed even when no alert can be shown.
                pDialog.dismiss();
                if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta nuevamente en unos minutos");
            }
        });
    }

    /**
     * Checks the fields in a fixed order: current, new, repeated, then the two minimum lengths.
     * Only the first failing field gets an error and focus. For example, a new value of "12345" (5
     * characters) is rejected at the length step. A value made only of spaces is not empty, so it
     * passes the empty check.
     */
    public boolean ValidarDatos() {
        if (et_cambiar_passw_actual.getText().toString().equals("")) {
            et_cambiar_passw_actual.setError("Dato requerido");
            et_cambiar_passw_actual.requestFocus();
            return false;
        } else if (et_cambiar_passw_nueva.getText().toString().equals("")) {
            et_cambiar_passw_nueva.setError("Dato requerido");
            et_cambiar_passw_nueva.requestFocus();
            return false;
        } else if (et_cambiar_passw_repetir.getText().toString().equals("")) {
            et_cambiar_passw_repetir.setError("Dato requerido");
            et_cambiar_passw_repetir.requestFocus();
            return false;
        } else {
            if(et_cambiar_passw_nueva.getText().toString().length() < 6){
                et_cambiar_passw_nueva.setError("Contraseña mínima de 6 caracteres");
                et_cambiar_passw_nueva.requestFocus();
                return false;
            } else if (et_cambiar_passw_repetir.getText().toString().length() < 6) {
                et_cambiar_passw_repetir.setError("Contraseña mínima de 6 caracteres");
                et_cambiar_passw_repetir.requestFocus();
                return false;
            }else{
                return true;
            }
        }
    }

    //Dialogo para Avisos
    public void ShowAlert2(String texto) {
        // Differs from ShowAlert only in its positive action, which routes Aceptar to the
        // activity's back handling so the user can leave after a successful change.
        RonaldAlertDialog.Builder builder = new RonaldAlertDialog.Builder(requireActivity());
        builder.setTitle("Aviso");
        builder.setMessage(texto);
        builder.setPositiveBtnText("Aceptar");
        builder.setAnimation(Animacion.POP);
        builder.isCancellable(true);
        builder.setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible);
        builder.OnPositiveClicked(new RonaldAlertDialogListener() {
            @Override
            public void OnClick() {
                requireActivity().onBackPressed();
            }
        });
        builder.build();
    }

    public void ShowAlert(String texto){
        RonaldAlertDialog.Builder builder = new RonaldAlertDialog.Builder(requireActivity());
        builder.setTitle("Aviso");
        builder.setMessage(texto);
        builder.setPositiveBtnText("Aceptar");
        builder.setAnimation(Animacion.POP);
        builder.isCancellable(true);
        builder.setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible);
        // The listener body is empty, so Aceptar adds no action and the user stays on the form to
        // correct the input.
        builder.OnPositiveClicked(new RonaldAlertDialogListener() {
            @Override
            public void OnClick() {

            }
        });
        builder.build();
    }


}
