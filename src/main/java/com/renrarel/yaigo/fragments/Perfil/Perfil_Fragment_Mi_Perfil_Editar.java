/*
 * Lets a signed-in user edit the profile kept in the "DatosUsuario" preferences and sends the
 * changes to the backend as a multipart request. iniciar binds the views and listeners, fills the
 * form from the preferences and fetches the country list used by the phone-prefix picker. Saving
 * with an unchanged phone number calls editar at once. A changed number is first checked with the
 * server and then confirmed by SMS, through Firebase phone auth when Google Play services are
 * available and through Huawei AGConnect otherwise, and only a successful sign-in leads to editar.
 * editar writes the server's answer back into the preferences, while the logout path clears them,
 * except the permission flag, and restarts at the map screen.
 */
package com.renrarel.yaigo.fragments.Perfil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.VerifyCodeSettings;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.adapters.Paises.APaises;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Login.CambiarContrasenaFragment;
import com.renrarel.yaigo.json.EPaisListJSON;
import com.renrarel.yaigo.pojo.EEditarJSON;
import com.renrarel.yaigo.pojo.EditarDatosPerfilPOJO;
import com.renrarel.yaigo.pojo.MovilPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Otros.Capitalize;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.CoordenadasLatLog;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Perfil_Fragment_Mi_Perfil_Editar extends Fragment {
    /**
     * The six et_codigo fields are not found in the fragment layout; they are assigned each time
     * ModalVerificarCodigo builds the code dialog, and EditextChangedListener can only run after
     * that assignment.
     */
    EditText et_perfil_editar_nombres, et_perfil_editar_correo, et_perfil_editar_telefono, et_perfil_editar_prefijo,
            et_perfil_editar_fechaN, et_perfil_editar_apellido, et_codigo_1, et_codigo_2, et_codigo_3, et_codigo_4, et_codigo_5, et_codigo_6;

    Button btn_editar_perfil, btn_perfil_editar_atras, btn_perfil_editar_hombre, btn_perfil_editar_mujer,
            btn_perfil_editar_change_passw, btn_perfil_editar_cerrar_sesion;
    CheckBox chk_terminos_code;
    ImageView img_perfil_editar_prefijo;
    /**
     * genero holds "m" or "f" and is sent as the sex part in editar. telefono is the prefix plus
     * number passed to Firebase. telefonoGuardado is the number last read from the preferences,
     * set only in RecuperarDatos, and is the value the save button compares against to decide
     * whether SMS verification is needed.
     */
    String genero = "m", telefono = "", codigoVerificacion = "", telefonoGuardado = "";
    View view;
    /**
     * The progress dialog is replaced with a fresh instance before each save, so the editar
     * callbacks dismiss whichever instance this field holds when the response arrives.
     */
    SweetAlertDialog pDialog;
    Retrofit retrofit;
    GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    SharedPreferences preferences;
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Shared by every Firebase verification request that startPhoneNumberVerification starts;
     * onCodeSent fills mVerificationId, which verifyPhoneNumberWithCode needs to build the
     * credential.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    APaises aPaises;
    /**
     * The calendar is read once, when the fragment is constructed, so mes, dia and anho hold that
     * day and the date picker always opens on it. Calendar.MONTH is zero-based, the same
     * convention DatePickerDialog expects, so no adjustment is made.
     */
    Calendar c = new GregorianCalendar();
    /**
     * yyyy-MM-dd is the single format shown in the birth-date field, whether the value comes from
     * the picker or from the stored date reformatted in RecuperarDatos; editar sends the field's
     * text as-is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    int mes = c.get(Calendar.MONTH);
    int dia = c.get(Calendar.DAY_OF_MONTH);
    int anho = c.get(Calendar.YEAR);

    /**
     * Written by the date picker; editar reads the birth date from the text field instead of this
     * field.
     */
    String fecha = "";
    /**
     * Kept as a field so that a successful save in editar can close the verification dialog; it
     * stays null until a changed number is first verified, which is why editar checks it for null.
     */
    Dialog dialogCodigo = null;
    /**
     * Starts as an empty list and is replaced by the server list in ObtenerPaises, so a picker
     * opened before that response shows no countries.
     */
    List<EPaisListJSON> paisesJSONS = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_perfil__fragment__mi__perfil__editar, container, false);
        // Everything, including the network calls, is started from here, so each time the view is
        // created the form is refilled from the preferences and the country list is fetched again.
        iniciar(view);
        return view;
    }

    private void iniciar(View view) {
        // The same preferences file is read by RecuperarDatos, written by guardarDatosUsuario and
        // cleared by RemoveSharedPreferences, so all of them must keep using the name
        // "DatosUsuario".
        preferences = requireActivity().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        et_perfil_editar_nombres = view.findViewById(R.id.et_perfil_editar_nombre);
        et_perfil_editar_correo = view.findViewById(R.id.et_perfil_editar_correo);
        et_perfil_editar_telefono = view.findViewById(R.id.et_perfil_editar_telefono);
        et_perfil_editar_prefijo = view.findViewById(R.id.et_perfil_editar_prefijo);
        btn_editar_perfil = view.findViewById(R.id.btn_editar_perfil);
        btn_perfil_editar_atras = view.findViewById(R.id.btn_perfil_editar_atras);
        et_perfil_editar_fechaN = view.findViewById(R.id.et_perfil_editar_fechaN);
        et_perfil_editar_apellido = view.findViewById(R.id.et_perfil_editar_apellido);
        btn_perfil_editar_atras = view.findViewById(R.id.btn_perfil_editar_atras);
        img_perfil_editar_prefijo = view.findViewById(R.id.img_perfil_editar_prefijo);
        btn_perfil_editar_hombre = view.findViewById(R.id.btn_perfil_editar_hombre);
        btn_perfil_editar_mujer = view.findViewById(R.id.btn_perfil_editar_mujer);
        btn_perfil_editar_change_passw = view.findViewById(R.id.btn_perfil_editar_change_passw);
        btn_perfil_editar_cerrar_sesion = view.findViewById(R.id.btn_perfil_editar_cerrar_sesion);
        retrofit = new Retrofit.Builder()
                .baseUrl("https://restcountries.eu/rest/v2/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The save button takes one of two paths: an unchanged number goes straight to editar
        // behind a progress dialog, and a changed number is validated and sent through the server
        // check and SMS verification, which calls editar only after sign-in succeeds.
        btn_editar_perfil.setOnClickListener(v -> {
            // The comparison is exact text, so any change in the number field, even one that
            // leaves the same digits after editing and retyping differently, counts as a new
            // number and triggers verification.
            if (telefonoGuardado.equals(et_perfil_editar_telefono.getText().toString())) {
                pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                pDialog.setTitle("Guardando...");
                pDialog.setCancelable(false);
                pDialog.show();
                editar(v);
            } else {
                if (validarnúmero()) {
                    // Firebase takes the full number as one string, so the prefix text and the
                    // number text are joined here; the Huawei path instead receives them as two
                    // separate arguments.
                    telefono = et_perfil_editar_prefijo.getText().toString() + et_perfil_editar_telefono.getText().toString();
                    VerificarMovil(false);
                }

            }
        });
        // Accounts signed in through Google or Facebook do not get the change-password button.
        if (Preferences.getSesionGoogle(preferences) || Preferences.getSesionFacebook(preferences)) {
            btn_perfil_editar_change_passw.setVisibility(View.GONE);
        }
        // The password screen replaces this fragment inside main_fragment and is pushed on the
        // back stack, so going back from it returns here.
        btn_perfil_editar_change_passw.setOnClickListener(v -> {
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, new CambiarContrasenaFragment())
                    .addToBackStack("mi perfil").setTransitionStyle(
                    FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        });
        // Tapping the prefix field opens the country list instead of letting the user type a
        // prefix; the choice is copied back when that dialog is dismissed.
        et_perfil_editar_prefijo.setOnClickListener(v -> ModalListarPaises());
        // Both gender buttons only change genero and swap the tints so the selected one uses the
        // primary colour; nothing is sent until the profile is saved.
        btn_perfil_editar_hombre.setOnClickListener(view1 -> {
            genero = "m";
            btn_perfil_editar_hombre.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
            btn_perfil_editar_mujer.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
            btn_perfil_editar_hombre.setTextColor(getResources().getColor(R.color.colorBlanco));
            btn_perfil_editar_mujer.setTextColor(getResources().getColor(R.color.colorNegroBajo));
        });
        btn_perfil_editar_mujer.setOnClickListener(view1 -> {
            genero = "f";
            btn_perfil_editar_hombre.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
            btn_perfil_editar_mujer.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
            btn_perfil_editar_mujer.setTextColor(getResources().getColor(R.color.colorBlanco));
            btn_perfil_editar_hombre.setTextColor(getResources().getColor(R.color.colorNegroBajo));
        });
        btn_perfil_editar_cerrar_sesion.setOnClickListener(v -> {
            cerrarSesion();
        });
        et_perfil_editar_fechaN.setOnClickListener(view12 -> {
            // The picker is seeded with anho, mes and dia, the day the fragment was created, not
            // with the date already shown in the field.
            DatePickerDialog dp = new DatePickerDialog(requireContext(),
                    R.style.MyDatePickerDialogTheme2, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // A new calendar is filled with the picked day, month and year and
                            // formatted with sdf; for example year 1995, monthOfYear 2 and
                            // dayOfMonth 14 give "1995-03-14" because the month index is
                            // zero-based.
                            Calendar date = new GregorianCalendar();
                            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            date.set(Calendar.MONTH, monthOfYear);
                            date.set(Calendar.YEAR, year);
                            fecha = sdf.format(date.getTime());
                            et_perfil_editar_fechaN.setText(fecha);
                        }

                    }, anho, mes, dia);

            dp.show();

        });

        // Back only pops the fragment back stack; nothing typed is saved.
        btn_perfil_editar_atras.setOnClickListener(v -> {
            requireActivity().getSupportFragmentManager().popBackStack();
        });
        mAuth = FirebaseAuth.getInstance();
        // These callbacks serve every call to startPhoneNumberVerification, both the first send
        // and each resend from the code dialog.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Log.d("TAG", "onVerificationCompleted:" + credential);
                signInWithPhoneAuthCredential(credential);
                System.out.println("COMPLETADO******************");
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w("TAG", "onVerificationFailed", e);
                // The same throttling message is shown whatever the cause of the failure; the
                // greeting adds the stored first name only when the session is not a guest one.
                String nombre = "";
                if (!Preferences.getInvitado(preferences))
                    nombre = " " + Preferences.getnombres(preferences);
                new RonaldAlertDialog.Builder(requireActivity())
                        .setTitle("Aviso")
                        .setMessage("Hola" + nombre + ", Intentó enviar muy seguido el sms de verificación, por favor inténtelo en unos minutos.")
                        .setPositiveBtnText("OK")
                        .setAnimation(Animacion.POP)
                        .isCancellable(false)
                        .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }

            @Override
            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(verificationId, token);
                // Each new send overwrites the stored verification id, so after a resend only a
                // code from the latest SMS can match.
                mVerificationId = verificationId;
                mResendToken = token;
                Toast.makeText(requireContext(), "Código enviado con éxito", Toast.LENGTH_LONG).show();

            }

        };
        // The form is filled from the preferences first; ObtenerPaises may later rewrite the
        // prefix with the same CODIGO_PAIS value and add its flag once the country list arrives.
        RecuperarDatos();
        // This try only covers starting the request; ObtenerPaises enqueues the call, so anything
        // thrown inside its callbacks happens later and is not caught here.
        try {
            ObtenerPaises();
        } catch (Exception e) {
            System.out.println("Error" + e.getMessage());
        }
    }


    /**
     * Asks the backend whether the typed number already belongs to an account before any SMS is
     * sent; the number is sent without the prefix, and the reenviar argument is not read.
     */
    public void VerificarMovil(boolean reenviar) {
        pDialog.setTitle("Verificando datos...");
        pDialog.setCancelable(false);
        pDialog.show();
        MovilPOJO movilPOJO = new MovilPOJO(et_perfil_editar_telefono.getText().toString());
        Cliente.getClient().verificarMovil(movilPOJO).enqueue(new Callback<Respuesta<Boolean>>() {
            @Override
            public void onResponse(Call<Respuesta<Boolean>> call, Response<Respuesta<Boolean>> response) {
                // The progress dialog is closed before any branch runs, so every outcome,
                // including an unsuccessful HTTP status that shows no message at all, leaves the
                // screen usable.
                pDialog.dismiss();

                if (response.isSuccessful()) {
                    Respuesta<Boolean> rs = response.body();
                    if (rs.respuestaExitosa()) {
                        // A data value of false means the number is free; only then is a code sent
                        // and the code dialog opened, while true shows the "account already
                        // exists" alert.
                        if (!rs.getData()) {
                            // Firebase is used when Play services report success; on any other
                            // status the Huawei AGConnect path sends the code with the prefix and
                            // number as separate values.
                            if (isGMSAvailable()) {
                                startPhoneNumberVerification(telefono);
                            } else
                                getCode_Huawei(et_perfil_editar_prefijo.getText().toString(), et_perfil_editar_telefono.getText().toString());
                            // The code dialog is opened right after the send is started, without
                            // waiting for onCodeSent or the Huawei success callback.
                            ModalVerificarCodigo();
                        } else {
                            ShowAlert("Ya existe una cuenta asociada al número de teléfono, intenta con otro por favor");
                        }
                    } else ShowAlert(rs.getMensaje());


                }
            }

            @Override
            public void onFailure(Call<Respuesta<Boolean>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Ocurrió un error inesperado al intentar verificar su número de teléfono, intenta nuevamente por favor");
            }
        });
    }

    /**
     * Builds the full-screen dialog where the six-digit code is typed, resent and submitted; it is
     * stored in dialogCodigo so editar can close it after a successful save.
     */
    public void ModalVerificarCodigo() {
        dialogCodigo = new Dialog(requireContext(), R.style.SlideTheme);
        dialogCodigo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCodigo.setContentView(R.layout.dialog_verificar_codigo);
        dialogCodigo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialogCodigo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialogCodigo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tv_reenviar_code = dialogCodigo.findViewById(R.id.tv_reenviar_code);
        et_codigo_1 = dialogCodigo.findViewById(R.id.et_codigo_1);
        et_codigo_2 = dialogCodigo.findViewById(R.id.et_codigo_2);
        et_codigo_3 = dialogCodigo.findViewById(R.id.et_codigo_3);
        et_codigo_4 = dialogCodigo.findViewById(R.id.et_codigo_4);
        et_codigo_5 = dialogCodigo.findViewById(R.id.et_codigo_5);
        et_codigo_6 = dialogCodigo.findViewById(R.id.et_codigo_6);

        Button btn_verificar_code = dialogCodigo.findViewById(R.id.btn_verificar_code);
        Button bt_atras_code = dialogCodigo.findViewById(R.id.bt_atras_code);
        TextView tv_terminos_code = dialogCodigo.findViewById(R.id.tv_terminos_code);
        chk_terminos_code = dialogCodigo.findViewById(R.id.chk_terminos_code);
        // The terms checkbox and its text are hidden, yet the verify button still requires the
        // checkbox to be checked; the only code that checks it is the accept button in
        // ModalTerminosYaigo.
        chk_terminos_code.setVisibility(View.GONE);
        tv_terminos_code.setVisibility(View.GONE);
        tv_terminos_code.setText(Html.fromHtml("Al registrarte aceptas nuestros <font color='#7F47DD'>Terminos " + "y condiciones</font>."), TextView.BufferType.SPANNABLE);

        bt_atras_code.setOnClickListener(view -> {
            dialogCodigo.dismiss();
        });
        tv_terminos_code.setOnClickListener(view -> {
            ModalTerminosYaigo();
        });
        // A resend repeats the same send call as VerificarMovil, choosing Firebase or Huawei again
        // with isGMSAvailable.
        tv_reenviar_code.setOnClickListener(view -> {
            Toast.makeText(requireContext(), "Reenviando código...", Toast.LENGTH_SHORT).show();
            if (isGMSAvailable()) {
                startPhoneNumberVerification(telefono);
            } else
                getCode_Huawei(et_perfil_editar_prefijo.getText().toString(), et_perfil_editar_telefono.getText().toString());
        });
        btn_verificar_code.setOnClickListener(view -> {
            // The code is the six fields joined in order; for example fields 1 to 6 holding
            // "1","2","3","4","5","6" give "123456", while one empty field gives a length of 5 and
            // the "Código no válido" alert.
            codigoVerificacion = et_codigo_1.getText().toString() + et_codigo_2.getText().toString() + et_codigo_3.getText().toString() + et_codigo_4.getText().toString()
                    + et_codigo_5.getText().toString() + et_codigo_6.getText().toString();
            if (codigoVerificacion.length() == 6) {
                if (chk_terminos_code.isChecked()) {
                    // The path chosen here must match the one that sent the code, which holds as
                    // long as isGMSAvailable returns the same answer as at send time; Firebase
                    // needs the stored verification id, while Huawei rebuilds the credential from
                    // prefix, number and code.
                    if (isGMSAvailable()) {
                        verifyPhoneNumberWithCode(mVerificationId, codigoVerificacion);

                    } else {
                        login_Huawei(et_perfil_editar_prefijo.getText().toString(), et_perfil_editar_telefono.getText().toString(), codigoVerificacion);
                    }
                } else {
                    ShowAlert("Para registrarte debes Aceptar nuestros términos y condiciones");
                }
            } else {
                ShowAlert("Código no válido, intenta nuevamente");

            }
        });
        // The dialog is shown before the listeners are attached; EditextChangedListener relies on
        // the et_codigo fields assigned above in this method.
        dialogCodigo.show();
        EditextChangedListener();
    }

    /**
     * Starts a Firebase SMS verification for the full number with a 40-second timeout, reporting
     * to mCallbacks.
     */
    private void startPhoneNumberVerification(String phoneNumber) {
        // Any current Firebase user is signed out first, so the sign-in with the phone credential
        // that follows starts from no user.
        mAuth.signOut();
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phoneNumber)       // Phone number to verify
                        .setTimeout(40L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(requireActivity())                 // (optional) Activity for callback binding
                        // If no activity is passed, reCAPTCHA verification can not be used.
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    private void getCode_Huawei(String countryCode, String phoneNumber) {
        // Signs out of AGConnect first, matching the Firebase path, before asking it to send a
        // verification code.
        AGConnectAuth.getInstance().signOut();
        // The verify id and interval returned on success are not kept; login_Huawei later builds
        // its credential from the prefix, number and typed code alone.
        com.huawei.agconnect.auth.PhoneAuthProvider.verifyPhoneCode(countryCode, phoneNumber, VerifyCodeSettings.newBuilder().action(1001).sendInterval(60).build(), new VerifyCodeSettings.OnVerifyCodeCallBack() {
            @Override
            public void onVerifySuccess(String verifyId, String shortestInterval) {
                Toast.makeText(requireContext(), "Código enviado con éxito", Toast.LENGTH_LONG).show();
                // The verification code was successfully sent.
            }

            @Override
            public void onVerifyFailure(Exception exception) {
                // As in onVerificationFailed, any failure is reported with the same "sent too
                // often" message, greeting the user by name only when not a guest.
                String nombre = "";
                if (!Preferences.getInvitado(preferences))
                    nombre = " " + Preferences.getnombres(preferences);
                new RonaldAlertDialog.Builder(requireActivity())
                        .setTitle("Aviso")
                        .setMessage("Hola" + nombre + ", Intentó enviar muy seguido el sms de verificación, por favor inténtelo de nuevo en unos minutos.")
                        .setPositiveBtnText("OK")
                        .setAnimation(Animacion.POP)
                        .isCancellable(false)
                        .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }
        });
    }

    /**
     * Signs in to Firebase with the phone credential; success is the proof that the new number
     * belongs to the user and is the only Firebase path that leads to editar.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(requireActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            System.out.println("isSuccessful");
                            // The "autenticadoSMS" flag is stored before the profile is saved, so
                            // it stays true even if editar later fails.
                            preferences.edit().putBoolean("autenticadoSMS", true).apply();
                            Toast.makeText(requireActivity(), "Código Verificado Correctamente", Toast.LENGTH_SHORT).show();
                            pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
                            pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                            pDialog.setTitle("Guardando...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                            // The fragment root view is passed as editar's view argument here,
                            // instead of a clicked button as in the save-button path.
                            editar(view);
                        } else {
                            System.out.println("isSuccessful false");
                            // A failed sign-in, for example a wrong or expired code, leaves the
                            // code dialog open so the user can retype or resend.
                            new RonaldAlertDialog.Builder(requireActivity())
                                    .setTitle("Aviso")
                                    .setMessage("Hola " + Capitalize.capitalize(Preferences.getnombres(preferences)) + ", El código que ingresó no es válido, intente nuevamente")
                                    .setPositiveBtnText("OK")
                                    .setAnimation(Animacion.POP)
                                    .isCancellable(false)
                                    .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                        }
                    }
                });
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        // Any exception while building the credential, such as a code entered before onCodeSent
        // stored an id, is logged and the user is told the code is not valid.
        try {
            signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(verificationId, code));
        } catch (Exception e) {
            System.out.println("error_verify" + e.getMessage());
            ShowAlert("Código no válido, intenta nuevamente");
        }
    }

    /**
     * Signs in to AGConnect with a credential built from the prefix, number and typed code; the
     * null argument is the password slot of that credential builder.
     */
    private void login_Huawei(String countryCode, String phoneNumber, String verifyCode) {
        AGConnectAuthCredential credential = com.huawei.agconnect.auth.PhoneAuthProvider.credentialWithVerifyCode(
                countryCode, phoneNumber, null, verifyCode);
        AGConnectAuth.getInstance().signIn(credential)
                .addOnSuccessListener((OnSuccessListener<SignInResult>) signInResult -> {
                    Toast.makeText(requireActivity(), "Código Verificado Correctamente", Toast.LENGTH_SHORT).show();
                    preferences.edit().putBoolean("autenticadoSMS", true).apply();
                    pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    pDialog.setTitle("Guardando...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    editar(view);
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the same wrong-code message as the Firebase path is shown, with the
                // stored first name passed through Capitalize.
                new RonaldAlertDialog.Builder(requireActivity())
                        .setTitle("Aviso")
                        .setMessage("Hola " + Capitalize.capitalize(Preferences.getnombres(preferences)) + ", El código que ingresó no es válido intente nuevamente")
                        .setPositiveBtnText("OK")
                        .setAnimation(Animacion.POP)
                        .isCancellable(false)
                        .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }
        });
    }


    /**
     * Shows the searchable country list; picking a country is read from the adapter's codeSelect
     * and drawableImg when the dialog closes.
     */
    public void ModalListarPaises() {
        final Dialog dialogPaises = new Dialog(requireContext(), R.style.SlideTheme);
        dialogPaises.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaises.setContentView(R.layout.dialog_paises);
        dialogPaises.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialogPaises.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        EditText et_pais_buscar = dialogPaises.findViewById(R.id.et_pais_buscar);
        RecyclerView rcv_paises = dialogPaises.findViewById(R.id.rcv_paises);

        rcv_paises.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rcv_paises.setHasFixedSize(true);

        // A new adapter is built each time the dialog opens, over whatever paisesJSONS holds at
        // that moment, and it receives the dialog so it can close it when a country is chosen.
        aPaises = new APaises(requireContext(), paisesJSONS, dialogPaises);
        rcv_paises.setAdapter(aPaises);


        Button bt_pais_atras = dialogPaises.findViewById(R.id.bt_pais_atras);
        bt_pais_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPaises.dismiss();
            }
        });

        // Closing by the back button also runs this; the prefix and flag change only when the
        // adapter's codeSelect is not empty, so closing without a pick keeps the current prefix.
        dialogPaises.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!aPaises.codeSelect.equals("")) {
                    et_perfil_editar_prefijo.setText(aPaises.codeSelect);
                    img_perfil_editar_prefijo.setImageDrawable(aPaises.drawableImg);
                }
            }
        });
        et_pais_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is delegated to the adapter's filter with the full search text after
                // each change.
                if (aPaises != null) {
                    aPaises.getFilter().filter(s.toString());
                    aPaises.notifyDataSetChanged();
                }
            }
        });


        dialogPaises.show();

    }

    /**
     * Sends the form as a multipart edit request and, when the server accepts it, stores the
     * returned data in the preferences and tells the user with a custom toast.
     */
    private void editar(View view) {
        YaigoService service = Cliente.getClient();
        EditarDatosPerfilPOJO editarDatosPerfilPOJO = new EditarDatosPerfilPOJO();
        // The person id, mobile code, CI and expedition come from the preferences rather than the
        // form, so they are resent unchanged with every edit.
        RequestBody rbId = RequestBody.create(MultipartBody.FORM, String.valueOf(Preferences.getidPersona(preferences)));
        RequestBody rbCodigoMovil = RequestBody.create(MultipartBody.FORM, Preferences.getcodigoMovil(preferences));
        RequestBody rbNombres = RequestBody.create(MultipartBody.FORM, et_perfil_editar_nombres.getText().toString());
        RequestBody rbApellidos = RequestBody.create(MultipartBody.FORM, et_perfil_editar_apellido.getText().toString());
        RequestBody rbCI = RequestBody.create(MultipartBody.FORM, String.valueOf(Preferences.getci(preferences)));
        RequestBody rbExpedido = RequestBody.create(MultipartBody.FORM, String.valueOf(Preferences.getexped(preferences)));
        RequestBody rbSexo = RequestBody.create(MultipartBody.FORM, genero);
        // rbMovil carries only the number without the prefix and is used only when the number
        // differs from telefonoGuardado.
        RequestBody rbMovil = RequestBody.create(MultipartBody.FORM, et_perfil_editar_telefono.getText().toString());

        // The phone number is only sent when it changed, and the e-mail only when none was stored yet
        Call<Respuesta<EEditarJSON>> registroJSONCall = service.editarDatosPerfil2(null, rbId, rbCodigoMovil, rbNombres, rbApellidos, rbCI, rbExpedido, rbSexo,
                null, null, !telefonoGuardado.equals(et_perfil_editar_telefono.getText().toString()) ? rbMovil : null, null, null, RequestBody.create(MultipartBody.FORM, et_perfil_editar_fechaN.getText().toString()),
                null, null, Preferences.getmail(preferences).equals("") ? RequestBody.create(MultipartBody.FORM, et_perfil_editar_correo.getText().toString()) : null, null);
        // Every argument to editarDatosPerfil2 is positional, so each part must stay in the slot
        // matching the service method's parameter order, with null for the parts this screen does
        // not send.
        registroJSONCall.enqueue(new Callback<Respuesta<EEditarJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EEditarJSON>> call, Response<Respuesta<EEditarJSON>> response) {
                if (response.isSuccessful()) {
                    // A null body or missing data throws inside this block and is turned into the
                    // generic error alert, with the progress dialog still dismissed.
                    try {
                        Respuesta<EEditarJSON> registroJSONRespuesta = response.body();
                        if (registroJSONRespuesta.respuestaExitosa()) {
                            // The preferences are updated before the toast is built, so the
                            // profile data is stored even if showing the toast fails afterwards.
                            guardarDatosUsuario(registroJSONRespuesta, preferences);

                            LayoutInflater li = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customToastroot = li.inflate(R.layout.toast_custom_carrito_ok,
                                    view.findViewById(R.id.relativeLayout1));
                            TextView text = customToastroot.findViewById(R.id.sms);
                            ImageView img_toast_cerrar = customToastroot.findViewById(R.id.img_toast_cerrar);
                            text.setText("Se han guardado los cambios correctamente.");
                            Toast customtoast = new Toast(requireContext());
                            customtoast.setView(customToastroot);
                            customtoast.setDuration(Toast.LENGTH_LONG);
                            customtoast.setGravity(Gravity.TOP, 0, 250);
                            customtoast.show();
                            img_toast_cerrar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customtoast.cancel();
                                }
                            });
                            // The verification dialog exists only when the number was changed; an
                            // unchanged-number save has no dialog to close.
                            if (dialogCodigo != null)
                                dialogCodigo.dismiss();
                            customtoast.show();
                        } else {
                            ShowAlert(registroJSONRespuesta.getMensaje());
                            System.out.println("Error al cargar las preferencias del usuario");
                        }

                        // Dismissed in every branch of the response, both after success and after
                        // a rejected edit.
                        pDialog.dismissWithAnimation();
                    } catch (Exception e) {
                        ShowAlert("Hubo un error inesperado intenta nuevamente, por favor");
                        System.out.println("Error al cargar las preferencias del usuario");
                        pDialog.dismissWithAnimation();
                    }
                } else {
                    pDialog.dismissWithAnimation();
                    ShowAlert("Hubo un error inesperado intenta nuevamente, por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EEditarJSON>> call, Throwable t) {

                pDialog.dismissWithAnimation();
                ShowAlert("Hubo un error inesperado intenta nuevamente, por favor");
            }
        });
    }

    /**
     * Fills the form from the preferences, sets the gender buttons, reformats the birth date and
     * decides whether the e-mail field can be edited; an exception anywhere in it stops the
     * remaining steps and shows a toast.
     */
    private void RecuperarDatos() {
        try {
            et_perfil_editar_nombres.setText(Preferences.getnombres(preferences));
            et_perfil_editar_correo.setText(Preferences.getmail(preferences));
            // The prefix is not stored with the profile; it is taken from
            // PasoDeParametros.CODIGO_PAIS.
            et_perfil_editar_telefono.setText(Preferences.getmovil(preferences));
            et_perfil_editar_prefijo.setText(PasoDeParametros.CODIGO_PAIS);
            et_perfil_editar_apellido.setText(Preferences.getapellidos(preferences));
            // This snapshot is what the save button compares against to decide whether the number
            // changed.
            telefonoGuardado = Preferences.getmovil(preferences);
            // Only "f" changes the buttons; any other stored value leaves the default "m"
            // selection.
            if (Preferences.getsexo(preferences).equals("f")) {
                genero = "f";
                btn_perfil_editar_hombre.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btn_perfil_editar_mujer.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btn_perfil_editar_mujer.setTextColor(getResources().getColor(R.color.colorBlanco));
                btn_perfil_editar_hombre.setTextColor(getResources().getColor(R.color.colorNegroBajo));

            }
            // The stored birth date is parsed as "yyyy-MM-dd HH:mm:ss" after replacing 'T' with a
            // space, so "1995-03-14T00:00:00" becomes "1995-03-14 00:00:00" and is shown as
            // "1995-03-14"; a value without the time part fails to parse and skips the e-mail
            // rules below.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (!Preferences.getfechaNacimiento(preferences).equals("")) {
                Date convertedDate = formatter.parse(Preferences.getfechaNacimiento(preferences).replace('T', ' '));
                et_perfil_editar_fechaN.setText(sdf.format(convertedDate));
            }
            // The e-mail field is editable only while no e-mail is stored; once one exists it can
            // be shown but not changed, matching editar, which sends the e-mail part only when the
            // stored e-mail is empty.
            if (Preferences.getmail(preferences) == null || Preferences.getmail(preferences).equals("")) {
                et_perfil_editar_correo.setFocusable(true);
                et_perfil_editar_correo.setFocusableInTouchMode(true);
            } else {
                et_perfil_editar_correo.setFocusable(false);
                et_perfil_editar_correo.setFocusableInTouchMode(false);
            }
            // For Google or Facebook sessions the same rule is applied: editable only when no
            // e-mail is stored.
            if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences)) {
                if (Preferences.getmail(preferences) == null || Preferences.getmail(preferences).equals("")) {
                    et_perfil_editar_correo.setFocusable(true);
                    et_perfil_editar_correo.setFocusableInTouchMode(true);
                } else {
                    et_perfil_editar_correo.setFocusable(false);
                    et_perfil_editar_correo.setFocusableInTouchMode(false);
                }
            }
        } catch (Exception e) {
            Toast.makeText(requireContext(), "Ocurrio un problema inesperado al obtener los datos, intente nuevamente por favor", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the country list from the backend, makes it the list used by the prefix picker and
     * shows the flag for the country whose phone code equals PasoDeParametros.CODIGO_PAIS.
     */
    public void ObtenerPaises() throws Exception {
        Cliente.getClient().getPaises().enqueue(new Callback<Respuesta<List<EPaisListJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EPaisListJSON>>> call, Response<Respuesta<List<EPaisListJSON>>> response) {

                    if (response.isSuccessful()) {
                        List<EPaisListJSON> paisListJSONRespuesta = response.body().getData();
                        // The whole list is replaced, so a picker opened after this point works on
                        // the server list.
                        paisesJSONS = paisListJSONRespuesta;

                        for (int i = 0; i < paisesJSONS.size(); i++)
                        {
                            String name = paisListJSONRespuesta.get(i).getCodigotelefonico();
                            // Each country's phone code is compared as text with CODIGO_PAIS;
                            // every match sets the prefix and starts a flag load, and the last
                            // load to finish wins.
                            if (name.equals(PasoDeParametros.CODIGO_PAIS)) {
                                et_perfil_editar_prefijo.setText(name);
                                // The flag URL is the files base URL plus the country's bandera
                                // path, loaded at 35 by 30 into the prefix image; a cleared load
                                // puts the placeholder back.
                                Glide.with(requireActivity()).load(BaseUrl.URL_ARCHIVOS + paisesJSONS.get(i).getBandera())
                                        .into(new CustomTarget<Drawable>(35, 30) {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                img_perfil_editar_prefijo.setImageDrawable(resource);
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                                img_perfil_editar_prefijo.setImageDrawable(placeholder);

                                            }
                                        });
                            }
                        }
                    } else {
                        ShowAlert("Hubo un problema inesperado con la carga de paises, intenta nuevamente");
                    }
                }
            @Override
            public void onFailure(Call<Respuesta<List<EPaisListJSON>>> call, Throwable t) {
                ShowAlert("Hubo un problema inesperado con la carga de paises, intenta nuevamente");
            }
        });
    }

    /**
     * Shows the terms sheet; its accept button is the only code that checks chk_terminos_code,
     * which the verify button requires.
     */
    public void ModalTerminosYaigo() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_terminos_yaigo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn_terminos_yaigo_aceptar = dialog.findViewById(R.id.btn_terminos_yaigo_aceptar);

        // The sheet is closed first and then the checkbox is checked, so the next tap on the
        // verify button can pass the terms check.
        btn_terminos_yaigo_aceptar.setOnClickListener(view -> {
            dialog.dismiss();
            chk_terminos_code.setChecked(true);
        });
        dialog.show();
    }

    /**
     * Asks for confirmation and, on "Sí", signs out of the providers that were used, resets the
     * app state and restarts at the map screen; "No" does nothing.
     */
    private void cerrarSesion() {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage("¿Desea cerrar sesión?")
                .setNegativeBtnText("No")
                .setPositiveBtnText("Sí")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        mAuth = FirebaseAuth.getInstance();
                        // A Google session is ended by signing out of both Firebase and the Google
                        // client; the client is built here because this fragment keeps none from
                        // sign-in.
                        if (Preferences.getSesionGoogle(preferences)) {
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestIdToken(getString(R.string.google_app_id_cliente))
                                    .requestEmail()
                                    .build();
                            mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);
                            mAuth.signOut();
                            mGoogleSignInClient.signOut();
                        }
                        // A Facebook session is ended by signing out of Firebase and logging out
                        // through LoginManager.
                        if (Preferences.getSesionFacebook(preferences)) {
                            LoginManager
                                    .getInstance()
                                    .logInWithReadPermissions(requireActivity(), Arrays.asList("public_profile, email"));
                            mAuth.signOut();
                            LoginManager.getInstance().logOut();
                        }
                        // The map screen is started before the preferences are cleared; the steps
                        // after it still run because starting an activity returns at once.
                        LogOut();
                        RemoveSharedPreferences();
                        // The cart is emptied only when the main menu's bottom navigation exists.
                        if (MenuPrincipal.bottomNavigation != null)
                            VariablesCarrito.vaciarCarrito();

                        CoordenadasLatLog.cerrarSesion();
                        new com.renrarel.yaigo.utilis.Preferencia.Preferences(requireContext()).setWrappedShow(false);
                        // Putting null for "WrappedSave" removes that key from the preferences.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("WrappedSave", null);
                        editor.apply();
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }


    /**
     * Resets the shared navigation values to their starting state and opens the map screen as a
     * new task; NEW_TASK together with CLEAR_TASK removes the activities already in the task, so
     * back cannot return to the signed-in screens.
     */
    private void LogOut() {
        PasoDeParametros.fav = false;
        PasoDeParametros.ID_RUBRO = 1;
        PasoDeParametros.REALACIONADAS = true;
        Intent intent = new Intent(requireContext(), MapaUbicacionActual.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Wipes the user preferences but keeps the "solicitarPermisos" flag, then writes guest
     * defaults so the rest of the app sees an anonymous session.
     */
    private void RemoveSharedPreferences() {
        SharedPreferences shared = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        System.out.println("INCOGNITO " + shared.getBoolean("incognito", false));
        // The permission flag is read before clear() and written back after it, so it is the only
        // earlier value that survives logout.
        Boolean permisos = Preferences.getSolicitarPermisos(shared);
        shared.edit().clear().apply();
        // This second preferences file is only read for logging; it is neither cleared nor
        // changed.
        SharedPreferences sharedPermisos = requireContext().getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
        System.out.println("PERMISOS DE SOLICITAR " + sharedPermisos.getBoolean("solicitarPermisos", false));
        shared.edit().putBoolean("solicitarPermisos", permisos).apply();
        SharedPreferences.Editor editor;
        // preferences and shared point to the same "DatosUsuario" file, so these guest values land
        // in the file that was just cleared.
        editor = preferences.edit();
        editor.putBoolean("invitado", true);
        editor.putBoolean("iniciarSesion", false);
        editor.putString("nombres", "INVITADO");
        editor.putBoolean("sesionGoogle", false);
        editor.putBoolean("sesionFacebook", false);
        editor.apply();
    }

    /**
     * A number passes when it has from 8 to 20 characters, with no check on which characters they
     * are; for example "70123456" passes, while "7012345" (7 characters) or an empty field marks
     * the field with an error and takes focus.
     */
    private boolean validarnúmero() {
        if (!et_perfil_editar_telefono.getText().toString().equals("") && et_perfil_editar_telefono.getText().toString().length() <= 20) {
            if (et_perfil_editar_telefono.getText().toString().length() >= 8) {
                return true;
            }
        }
        et_perfil_editar_telefono.setError("Ingresa un número de telefono válido");
        et_perfil_editar_telefono.requestFocus();
        return false;
    }

    /**
     * Only the SUCCESS status counts as available; any other result, such as missing or outdated
     * Play services, sends verification through Huawei AGConnect.
     */
    private boolean isGMSAvailable() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext());
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Shows a cancellable alert with the given message; its button only closes it.
     */
    public void ShowAlert(String mE) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mE)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }



    /**
     * Stores the profile returned by the server as the current session and marks it as signed in
     * and not a guest.
     */
    public void guardarDatosUsuario(Respuesta<EEditarJSON> registroJSONRespuesta, SharedPreferences preferences) {
        System.out.println("NOMBRE :" + registroJSONRespuesta.getData().getNombres());
        SharedPreferences.Editor editor;
        editor = preferences.edit();
        editor.putBoolean("iniciarSesion", true);
        // The e-mail is taken from the form, not from the server answer, while names, phone, birth
        // date and sex come from the returned data.
        editor.putString("mail", et_perfil_editar_correo.getText().toString());
        editor.putBoolean("invitado", false);
        editor.putString("nombres", registroJSONRespuesta.getData().getNombres());
        editor.putString("apellidos", registroJSONRespuesta.getData().getApellidos());
        editor.putString("movil", registroJSONRespuesta.getData().getTelefono());
        editor.putString("fechaNacimiento", registroJSONRespuesta.getData().getFechaNacimiento());
        editor.putString("sexo", registroJSONRespuesta.getData().getSexo());
        System.out.println("SEXO GUARDADO, " + registroJSONRespuesta.getData().getSexo());
        editor.apply();
    }

    /**
     * Gives the six code fields their focus highlight and auto-advance; it must run after
     * ModalVerificarCodigo has assigned them, since it reads the et_codigo fields directly.
     */
    public void EditextChangedListener() {
        // Each field shows the border drawable while focused and the light drawable otherwise.
        et_codigo_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_codigo_1.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));

                } else {
                    et_codigo_1.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                }
            }
        });
        et_codigo_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_codigo_2.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));

                } else {
                    et_codigo_2.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                }
            }
        });
        et_codigo_3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_codigo_3.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));

                } else {
                    et_codigo_3.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                }
            }
        });
        et_codigo_4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_codigo_4.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));

                } else {
                    et_codigo_4.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                }
            }
        });
        et_codigo_5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_codigo_5.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));

                } else {
                    et_codigo_5.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                }
            }
        });
        et_codigo_6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_codigo_6.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));

                } else {
                    et_codigo_6.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                }
            }
        });
        // Typing into a field moves focus to the next one and moves the highlight with it;
        // deleting leaves focus where it is, because the length check is then false.
        et_codigo_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_codigo_1.getText().length() > 0) {
                    et_codigo_2.requestFocus();
                    et_codigo_1.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                    et_codigo_2.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));
                }
            }
        });
        et_codigo_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_codigo_2.getText().length() > 0) {
                    et_codigo_3.requestFocus();
                    et_codigo_2.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                    et_codigo_3.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));
                }
            }
        });
        et_codigo_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_codigo_3.getText().length() > 0) {
                    et_codigo_4.requestFocus();
                    et_codigo_3.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                    et_codigo_4.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));
                }
            }
        });
        et_codigo_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Auto-retrieval and instant verification end up here without the user typing a code.
            // The credential goes straight to sign-in, and a successful sign-in saves the profile.
            // The "autenticadoSMS" flag is set only once sign-in has succeeded.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_codigo_4.getText().length() > 0) {
                    et_codigo_5.requestFocus();
                    et_codigo_4.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                    et_codigo_5.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));
                }
            }
        });
        et_codigo_5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_codigo_5.getText().length() > 0) {
                    et_codigo_6.requestFocus();
                    et_codigo_5.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_light));
                    et_codigo_6.setBackground(getResources().getDrawable(R.drawable.boton_border_actual));
                }
            }
        });
        // The sixth field has no field after it, so its watcher leaves focus and backgrounds as
        // they are.
        et_codigo_6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_codigo_6.getText().length() > 0) {
                }
            }
        });
    }
}
