/*
 * Shows a sign-up form (name, surname, email, password, phone) plus Facebook and Google shortcuts,
 * and routes each path to the next screen. The form path checks the fields in VerificarDatos and
 * passes them in a Bundle to VerificarPhoneFragment. Each social path signs in to Firebase with
 * the provider's token and then calls the backend through Cliente. If the backend returns an empty
 * mobile number, phone verification opens; otherwise session flags go into the "DatosUsuario"
 * preferences and a fresh activity task starts. onActivityResult sends the Google One Tap result
 * by request code and every other result to the Facebook CallbackManager, so iniciarFacebook and
 * iniciarGoogle must run during view creation, before any result can arrive.
 */
package com.renrarel.yaigo.fragments.Login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EUsuarioJSON;
import com.renrarel.yaigo.pojo.CorreoPOJO;
import com.renrarel.yaigo.pojo.Login.LoginFacebookPOJO;
import com.renrarel.yaigo.pojo.Login.LoginGooglePOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The boolean "nuevo" argument decides which container the fragment swaps into (frame_registro or
 * main_fragment) and whether the social sign-in row is shown.
 */
public class NewRegisterFragment extends Fragment {

    /**
     * Opened on the "DatosUsuario" file in iniciar; the Preferences helpers read from it and the
     * login callbacks write session data into it.
     */
    SharedPreferences prefsLogin;
    EditText et_nombre, et_email, et_pass, et_telefono, et_apellido_reg;
    Button bt_atras,btn_registrar;
    LinearLayout ll_register_opciones;
    ImageView facebook, google;
    private Context context;
    String telefono;
    private FirebaseAuth mAuth;
    /**
     * Passed to startIntentSenderForResult when One Tap opens and matched in onActivityResult; any
     * other request code goes to the Facebook callback manager instead.
     */
    static int REQUEST_CODE_GOOGLE = 200;
    FirebaseUser user;
    GoogleSignInClient mGoogleSignInClient;
    private CallbackManager mCallbackManager;
    private static final String TAG = "PhoneAuthActivity";

    private boolean mVerificationInProgress = false;

    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private static final String TOKEN = "Token";
    SweetAlertDialog pDialog;
    /**
     * True only when the arguments carry "nuevo" = true; it then selects the frame_registro
     * container and hides the social options.
     */
    boolean fromIngresoActivity = false;
    TextInputLayout input_pass;
    /**
     * Read by VerificarDatos to block the form. Only the callbacks in cambiarVariableCorreo change
     * it; until one runs it stays false.
     */
    boolean correoExiste = false;
    /**
     * Filled from preferences only when PasoDeParametros.CARRITOLOGIN is set; guardarDatosUsuario
     * writes them back in that same case.
     */
    String latitud, longitud;
    String direccion = "";
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;
    /**
     * Counts One Tap cancellations that end with status 16; onActivityResult keeps it in the range
     * 0 to 3.
     */
    int CountshowOneTapUI = 0;


    Boolean bandera = true;

    List<String> paises;
    List<String> paises_Abre;
    List<String> codepaises;

    /**
     * Inflates the layout, sets the keyboard mode and wires everything through iniciar; context is
     * cached first because iniciar needs it for the preferences.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_register, container, false);
        // ADJUST_PAN makes the window pan to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context = requireContext();
        iniciar(view);
        return view;
    }

    /**
     * Reads the arguments, binds the views, attaches all listeners, pre-fills the form from the
     * current session, and then sets up both social providers.
     */
    private void iniciar(View view) {
        // The same Bundle object is captured by the login link below, so the arguments are passed
        // on unchanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromIngresoActivity = getArguments().getBoolean("nuevo", false);//NUEVO SE USA PARA SABER SI PROVIENE DIRECTAMENTE DE OTRO ACTIVITY
        }

        prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        input_pass = view.findViewById(R.id.input_contra);

        et_nombre = view.findViewById(R.id.et_nombre_reg);
        et_email = view.findViewById(R.id.et_correo_reg);
        et_pass = view.findViewById(R.id.et_pass_reg);
        bt_atras = view.findViewById(R.id.bt_atras_register);
        et_telefono = view.findViewById(R.id.et_login_registro3_telefono);
        et_apellido_reg = view.findViewById(R.id.et_apellido_reg);
        btn_registrar = view.findViewById(R.id.btn_registrar);
        facebook = view.findViewById(R.id.img_fb_register);
        ll_register_opciones=view.findViewById(R.id.ll_register_opciones);
        google = view.findViewById(R.id.img_google_register);
        TextView tvLoginRegister = view.findViewById(R.id.tv_login_register);


        // Popping the back stack returns to whatever screen added this fragment.
        bt_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Opens the login fragment in the same container this fragment uses and keeps a back-stack
        // entry, so Back returns here.
        tvLoginRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewLoginYaigoFragment fragment=new NewLoginYaigoFragment();
                // Passing the original arguments on lets the login fragment see the same "nuevo"
                // flag.
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                // The container must match where this fragment lives: frame_registro when opened
                // from the other activity, main_fragment otherwise.
                if (fromIngresoActivity){
                    requireActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_registro, fragment, "fragmento")
                            .addToBackStack("fragment")
                            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }else {
                    requireActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, fragment, "fragmento")
                            .addToBackStack("fragment")
                            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }
            }
        });

        // Only the visibility of the social row changes; iniciarFacebook and iniciarGoogle still
        // attach their click listeners either way.
        if (fromIngresoActivity) {
            ll_register_opciones.setVisibility(View.GONE);
        } else {
            ll_register_opciones.setVisibility(View.VISIBLE);
        }

        mAuth = FirebaseAuth.getInstance();

        // The listener returns false for every action, so the keyboard's default handling still
        // runs.
        et_telefono.setOnEditorActionListener(new MainActivityOnEditorActionListener());

        btn_registrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only after every check passes. The Bundle holds name,
                // surname, email, password and "tipo" = "Normal"; the phone field's text is not
                // included.
                if (VerificarDatos()){
                    VerificarPhoneFragment fragment=new VerificarPhoneFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("nombre",et_nombre.getText().toString());
                    bundle.putString("apellidos",et_apellido_reg.getText().toString());
                    bundle.putString("correo",et_email.getText().toString());
                    bundle.putString("contraseña",et_pass.getText().toString());
                    bundle.putString("tipo","Normal");
                    fragment.setArguments(bundle);
                    // Same container rule as the login link; the back-stack name "verificarPhone"
                    // lets that entry be popped by name later.
                    if (fromIngresoActivity){
                        requireActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_registro, fragment, "fragmento")
                                .addToBackStack("verificarPhone")
                                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commit();
                    }else {
                        requireActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main_fragment, fragment, "fragmento")
                                .addToBackStack("verificarPhone")
                                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commit();
                    }

                }
            }
        });

        // Pre-fill order: with a Facebook or Google session, the user stored in PasoDeParametros
        // supplies name and email and the password field is hidden. Without one, a non-guest gets
        // name and email from preferences. A guest gets an empty form.
        if (Preferences.getSesionFacebook(prefsLogin) || Preferences.getSesionGoogle(prefsLogin)) {
            user = PasoDeParametros.FirebaseUser;
            input_pass.setVisibility(View.GONE);
            cargarDatos();
        } else if (!Preferences.getInvitado(prefsLogin)) {
            cargarDatos();
        }
        // In the cart login flow, the saved location is kept in fields so guardarDatosUsuario can
        // write it back after the profile is stored.
        if (PasoDeParametros.CARRITOLOGIN) {
            latitud = Preferences.getLatitud(prefsLogin);
            longitud = Preferences.getLontitud(prefsLogin);
            direccion = Preferences.getDireccion(prefsLogin);
        }

        // The watcher only prints to stdout; it does not call cambiarVariableCorreo, so typing an
        // email does not change correoExiste.
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                System.out.println("verificacndo verificacndo verificacndo verificacndo verificacndo");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                System.out.println("verificacndo verificacndo verificacndo verificacndo verificacndo");
            }
        });
        // The Google button is hidden when Play services are unavailable, but iniciarGoogle still
        // builds its clients below.
        if (!isGMSAvailable()) {
            google.setVisibility(View.GONE);
        }
        // Both calls must run here, in view creation, because onActivityResult uses
        // mCallbackManager and oneTapClient, which these calls create.
        iniciarFacebook();
        iniciarGoogle();
    }

    /**
     * Initialises the Facebook SDK and event logging, creates the callback manager, logs the app's
     * signing key hashes, and attaches the Facebook button's click handler.
     */
    private void iniciarFacebook() {
        // INICIALIZANDO LOS COMPONENTES DE FACEBOOK
        FacebookSdk.sdkInitialize(requireContext().getApplicationContext());
        AppEventsLogger.activateApp(requireActivity().getApplication());
        FacebookSdk.getApplicationSignature(requireContext());

        // onActivityResult hands every non-Google result to this manager, which passes it to the
        // callback registered at click time.
        mCallbackManager = CallbackManager.Factory.create();

        // Logs the key hash of each app signature
        PackageInfo info;
        // For each signing certificate of the package, the digest of its bytes is Base64-encoded
        // and logged. Both exceptions are swallowed, so setup continues even if the package or
        // algorithm lookup fails.
        try {
            info = requireActivity().getPackageManager().getPackageInfo("com.renrarel.yaigo", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                // "SHA" gives a SHA-1 digest from the standard providers. Base64.DEFAULT adds a
                // trailing newline to each logged hash.
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // Login starts before the callback is registered; this order works because the result only
        // comes back later, through onActivityResult.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logInWithReadPermissions(requireActivity(), Arrays.asList("public_profile", "email"));
                // The callback is registered again on every tap, against the same shared
                // CallbackManager created in iniciarFacebook.
                LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("TAGF", "facebook:onSuccess:" + loginResult);
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    // Cancelling logs out of Facebook so the next tap starts a fresh login, and
                    // shows a toast.
                    @Override
                    public void onCancel() {
                        Log.d("TAGF", "facebook:onCancel");
                        LoginManager.getInstance().logOut();
                        Toast.makeText(requireContext(), "El correo asociado a facebook ya esta registrado..", Toast.LENGTH_SHORT).show();
                    }

                    // Errors are logged and the Facebook session is cleared; no message is shown
                    // to the user.
                    @Override
                    public void onError(FacebookException error) {
                        Log.d("TAGF", "facebook:onError", error);
                        LoginManager.getInstance().logOut();

                    }
                });
            }
        });
    }

    /**
     * Exchanges the Facebook token for a Firebase credential, then picks the email to send to the
     * backend, or ends the session when no email is found.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d("TAG", "handleFacebookAccessToken:" + token);

        // The listener is tied to the activity, so it is not called once the activity has stopped.
        mAuth.signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()))
                .addOnCompleteListener(requireActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("TAG", "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            System.out.println(user.getPhoneNumber() + "getPhoneNumber********************************************************");
                            System.out.println(user.getEmail() + "getEmail********************************************************");
                            System.out.println(user.getDisplayName() + "getDisplayName********************************************************");
                            System.out.println(user.getUid() + "getUid********************************************************");
                            System.out.println(user.getPhotoUrl() + "PHOTO*************************************************");
                            // The Firebase user is stored globally; iniciar reads it back on a
                            // later visit when a Facebook or Google session flag is set.
                            PasoDeParametros.FirebaseUser = user;
                                // Email order: the Firebase user's own email if non-empty;
                                // otherwise, if there are at least two provider entries, the email
                                // of the entry at index 1; otherwise the session is dropped and an
                                // alert is shown.
                                if (user.getEmail() != null && !user.getEmail().equals("")) {
                                    LoginFacebook(user, user.getEmail());
                                } else if (user.getProviderData().size() > 1) {
                                    if (user.getProviderData().get(1).getEmail() != null) {
                                        LoginFacebook(user, user.getProviderData().get(1).getEmail());
                                    } else {
                                        LoginManager.getInstance().logOut();
                                        ShowAlert("No se encontro un correo asociado a esta cuenta, intenta con otra por favor");
                                    }
                                } else {
                                    LoginManager.getInstance().logOut();
                                    ShowAlert("No se encontro un correo asociado a esta cuenta, intenta con otra por favor");
                                }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("TAG", "signInWithCredential:failure", task.getException());
                            Toast.makeText(requireContext(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows a cancellable progress dialog and sends the Firebase profile to the backend's Facebook
     * login. It then sends the user to phone verification or straight into the app, depending on
     * the mobile number the backend returns.
     */
    public void LoginFacebook(FirebaseUser firebaseUser, String email) {
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Verificando datos...");
        pDialog.setCancelable(true);
        pDialog.show();
        //INICIO ................. LLAMADA AL SERVICIO WEB LOGINFACEBOOK
        LoginFacebookPOJO loginFacebookPOJO = new LoginFacebookPOJO();
        // The Firebase uid is sent as the Facebook id; surname and mobile go as empty strings
        // because Firebase does not provide them here.
        loginFacebookPOJO.setIdFacebook(firebaseUser.getUid());
        loginFacebookPOJO.setNombres(firebaseUser.getDisplayName());
        loginFacebookPOJO.setApellidos("");
        loginFacebookPOJO.setMail(email);
        loginFacebookPOJO.setMovil("");
        System.out.println("FACEBOOK////////////////FACEBOOK/////////////FACEBOOK/////////////////");
        System.out.println("ID:" + firebaseUser.getUid() + " NAME:" + firebaseUser.getDisplayName() + " APELLIDO: " + " EMAIL:" + firebaseUser.getEmail() + " NUMBER" + firebaseUser.getPhoneNumber());
        // Retrofit runs the call in the background and, on Android, delivers onResponse and
        // onFailure on the main thread, so the UI work below runs on that thread.
        Cliente.getClient().loginFacebook(loginFacebookPOJO).enqueue(new Callback<Respuesta<EUsuarioJSON>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<EUsuarioJSON>> call, @NonNull Response<Respuesta<EUsuarioJSON>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<EUsuarioJSON> respuesta = response.body();
                        // The Facebook SDK session is cleared on every outcome of this call,
                        // including errors; the Firebase session started earlier is not signed out
                        // here.
                        LoginManager.getInstance().logOut();
                        pDialog.dismiss();
                        // An empty mobile string from the backend means the account has no phone.
                        // idPersona and codigoMovil are saved first so the verification screen can
                        // use them, and "isEditPhone" marks the Bundle for that screen.
                        if (respuesta.respuestaExitosa()) {
                            if (respuesta.getData().getMovil().equals("")) {
                                SharedPreferences.Editor editor = prefsLogin.edit();
                                editor.putInt("idPersona", respuesta.getData().getIdPersona());
                                editor.putString("codigoMovil", respuesta.getData().getCodigoMovil());
                                editor.apply();
                                VerificarPhoneFragment fragment=new VerificarPhoneFragment();
                                Bundle bundle2=new Bundle();
                                bundle2.putString("nombre",respuesta.getData().getNombres());
                                bundle2.putString("apellidos",respuesta.getData().getApellidos());
                                bundle2.putString("correo",respuesta.getData().getMail());
                                bundle2.putBoolean("isEditPhone", true);
                                fragment.setArguments(bundle2);
                                    // This push always targets main_fragment and adds the
                                    // "fragment" back-stack entry.
                                    requireActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.main_fragment, fragment, "fragmento")
                                            .addToBackStack("fragment")
                                            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                            .commit();


                            } else {
                                // With a phone on record, the login is complete: the Facebook
                                // session flag and the profile photo are stored before
                                // LoginActivity's helper saves the remaining user data.
                                SharedPreferences.Editor editor = prefsLogin.edit();
                                editor.putBoolean("sesionFacebook", true);
                                // "?height=500" is appended to the photo URL; the Google path
                                // stores its URL unchanged.
                                editor.putString("foto", firebaseUser.getPhotoUrl().toString() + "?height=500");
                                System.out.println(firebaseUser.getPhotoUrl().toString() + "FOTO DE SESION");
                                editor.apply();
                                // A new LoginActivity instance is created only to reuse its saving
                                // method with this fragment's preferences.
                                new LoginActivity().guardarDatosUsuarioFacebook(respuesta, prefsLogin);
                                Intent intent;
                                // Outside the cart flow the user goes to the current-location map;
                                // in the cart flow RubrosActivity opens with the "carrito" extra
                                // set to true.
                                if (!PasoDeParametros.CARRITOLOGIN) {
                                    intent = new Intent(requireContext(), MapaUbicacionActual.class);
                                } else {
                                    intent = new Intent(requireContext(), RubrosActivity.class);
                                    intent.putExtra("carrito", true);
                                }
                                // NEW_TASK together with CLEAR_TASK ends the current task, so Back
                                // cannot return to the login screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                        } else if (!respuesta.respuestaExitosa()) {
                            // A backend rejection shows the server's own message.
                            LoginManager.getInstance().logOut();
                            ShowAlert(respuesta.getMensaje());
                        }

                    } catch (Exception e) {
                        // Any exception while reading the body, such as a null body or null data,
                        // ends the Facebook session and shows the exception message.
                        LoginManager.getInstance().logOut();
                        ShowAlert(e.getMessage().toString());
                    }
                } else {
                    // A non-2xx HTTP status dismisses the progress dialog and shows a generic
                    // retry message.
                    pDialog.dismiss();
                    LoginManager.getInstance().logOut();
                    ShowAlert("No se pudo verificar los datos, intentalo nuevamente por favor");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<EUsuarioJSON>> call, @NonNull Throwable t) {
                // Network or conversion failures show the Throwable's message.
                pDialog.dismiss();
                LoginManager.getInstance().logOut();
                ShowAlert(t.getMessage().toString());
            }
        });
        //-------------------TERMINO DE LLAMADA- -----------------------//
    }



    //------------------ INICIO MSS GOOGLE --------------------//
    private void iniciarGoogle() {

        // Builds the classic GoogleSignInClient and a One Tap request; the button's click path
        // below uses only the One Tap client and request.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_app_id_cliente))
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);

        //new google mss
        oneTapClient = Identity.getSignInClient(requireActivity());
        // The request asks for a Google ID token for the web client id, which
        // firebaseAuthWithGoogle needs to build the credential.
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        // Your server's client ID, not your Android client ID.
                        .setServerClientId(getString(R.string.default_web_client_id))
                        // Show all accounts on the device.
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                // No automatic sign in; the user always picks an account.
                .setAutoSelectEnabled(false)
                .build();


        // Each tap starts a new One Tap flow; the result comes back through onActivityResult, not
        // through these listeners.
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneTapClient.beginSignIn(signInRequest)
                        .addOnSuccessListener(requireActivity(), new OnSuccessListener<BeginSignInResult>() {
                            @Override
                            public void onSuccess(BeginSignInResult result) {
                                try {
                                     // Calling the fragment's own startIntentSenderForResult sends
                                     // the result back to this fragment's onActivityResult with
                                     // REQUEST_CODE_GOOGLE.
                                     startIntentSenderForResult(
                                            result.getPendingIntent().getIntentSender(), REQUEST_CODE_GOOGLE,
                                            null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException e) {
                                    Log.e("ERROR_LOGIN_GOOGLE", "Couldn't start One Tap UI: " + e.getLocalizedMessage());
                                }
                            }
                        })
                        .addOnFailureListener(requireActivity(), new OnFailureListener() {
                            // Any failure to start One Tap shows the same alert about repeated
                            // attempts, whatever the cause.
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                ShowAlert("No puedes intentar iniciar sesión varias veces seguidas, por favor intentalo más tarde");
                                Log.d("Failure_login_google", e.getLocalizedMessage());
                            }
                        });
            }
        });
    }

    /**
     * Signs in to Firebase with the Google ID token (no access token). The email to use comes from
     * the One Tap credential id, not from the Firebase user.
     */
    private void firebaseAuthWithGoogle(String idToken, String email) {
        mAuth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                .addOnCompleteListener(requireActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("TAG", "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            System.out.println(user.getDisplayName() + "getDisplayName*************************************************");
                            System.out.println(user.getEmail() + "getEmail*************************************************");
                            System.out.println(user.getPhoneNumber() + "getPhoneNumber*************************************************");
                            System.out.println(user.getUid() + "getUid*************************************************");
                            System.out.println(user.getPhotoUrl() + "PHOTO*************************************************");
                            PasoDeParametros.FirebaseUser = user;
                            // A null or empty email stops the flow with an alert; the Firebase
                            // sign-in that just succeeded stays in place.
                            if (email != null && !email.equals("")) {
                                LoginGoogle(user, email);
                            } else {
                                ShowAlert("No se encontro un correo asociado a esta cuenta, intenta con otra por favor");
                            }

                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("TAG", "signInWithCredential:failure", task.getException());
                            Toast.makeText(requireContext(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // Runs in addition to the complete listener, which also sees an unsuccessful task.
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(requireContext(), "Authentication failed.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as LoginFacebook, except no mobile number is sent, the Facebook session is not
     * touched, and success sets "sesionGoogle" instead.
     */
    public void LoginGoogle(FirebaseUser firebaseUser, String email) {
        //INGRESO A LA APP POR GOOGLE
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Verificando datos...");
        pDialog.setCancelable(true);
        pDialog.show();
        //INICIO ................. LLAMADA AL SERVICIO WEB LOGINGOOGLE
        LoginGooglePOJO loginFacebookPOJO = new LoginGooglePOJO();
        // The Firebase uid is sent as the Google id, and the surname as an empty string.
        loginFacebookPOJO.setIdGoogle(firebaseUser.getUid());
        loginFacebookPOJO.setNombres(firebaseUser.getDisplayName());
        loginFacebookPOJO.setApellidos("");
        loginFacebookPOJO.setMail(email);
        System.out.println("GOOGLE////////////////GOOGLE/////////////GOOGLE/////////////////");
        System.out.println("ID:" + firebaseUser.getUid() + " NAME:" + firebaseUser.getDisplayName() + " APELLIDO: " + " EMAIL:" + firebaseUser.getEmail() + " NUMBER" + firebaseUser.getPhoneNumber());
        // The response handling below matches the Facebook path. An empty mobile string leads to
        // phone verification in main_fragment; otherwise the session is stored and a new task
        // starts.
        Cliente.getClient().loginGoogle(loginFacebookPOJO).enqueue(new Callback<Respuesta<EUsuarioJSON>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<EUsuarioJSON>> call, @NonNull Response<Respuesta<EUsuarioJSON>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<EUsuarioJSON> respuesta = response.body();
                        pDialog.dismiss();
                        if (respuesta.respuestaExitosa()) {
                            // idPersona and codigoMovil are saved before the verification screen
                            // opens, which receives "isEditPhone" = true.
                            if (respuesta.getData().getMovil().equals("")) {
                                SharedPreferences.Editor editor = prefsLogin.edit();
                                editor.putInt("idPersona", respuesta.getData().getIdPersona());
                                editor.putString("codigoMovil", respuesta.getData().getCodigoMovil());
                                editor.apply();
                                VerificarPhoneFragment fragment=new VerificarPhoneFragment();
                                Bundle bundle2=new Bundle();
                                bundle2.putString("nombre",respuesta.getData().getNombres());
                                bundle2.putString("apellidos",respuesta.getData().getApellidos());
                                bundle2.putString("correo",respuesta.getData().getMail());
                                bundle2.putBoolean("isEditPhone", true);
                                fragment.setArguments(bundle2);
                                    requireActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.main_fragment, fragment, "fragmento")
                                            .addToBackStack("fragment")
                                            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                            .commit();
                            } else {
                                // The photo URL is stored unchanged, and the session flag is set
                                // before LoginActivity's helper saves the rest of the profile.
                                SharedPreferences.Editor editor = prefsLogin.edit();
                                editor.putString("foto", firebaseUser.getPhotoUrl().toString());
                                editor.putBoolean("sesionGoogle", true);
                                editor.apply();
                                new LoginActivity().guardarDatosUsuarioGoogle(respuesta, prefsLogin);
                                Intent intent;
                                if (!PasoDeParametros.CARRITOLOGIN) {
                                    intent = new Intent(requireContext(), MapaUbicacionActual.class);
                                } else {
                                    intent = new Intent(requireContext(), RubrosActivity.class);
                                    intent.putExtra("carrito", true);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                        } else if (!respuesta.respuestaExitosa()) {
                            ShowAlert(respuesta.getMensaje());
                        }

                    } catch (Exception e) {
                        // Any exception while handling the body dismisses the dialog and shows the
                        // exception message.
                        pDialog.dismiss();
                        ShowAlert(e.getMessage().toString());
                    }
                } else {
                    pDialog.dismiss();
                    ShowAlert("No se pudo verificar los datos, intentalo nuevamente por favor");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<EUsuarioJSON>> call, @NonNull Throwable t) {
                pDialog.dismiss();
                ShowAlert(t.getMessage().toString());
            }
        });
        //-------------------TERMINO DE LLAMADA- -----------------------//
    }
    // --------------------- END MSS GOOGLE -----------------------//

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing depends only on the request code: REQUEST_CODE_GOOGLE goes to the One Tap
        // handling, and every other code goes to Facebook.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GOOGLE) {
            System.out.println(data + "***************************KKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
            try {
                // Throws ApiException when the user cancels or One Tap fails; those cases go to
                // the status switch below.
                SignInCredential googleCredential = oneTapClient.getSignInCredentialFromIntent(data);
                String idToken = googleCredential.getGoogleIdToken();
                String email = googleCredential.getId();
                String password = googleCredential.getPassword();
                // Got an ID token from Google. Use it to authenticate
                // with Firebase.
                if (idToken != null) {
                    // A credential without an ID token ends here, with no message.
                    firebaseAuthWithGoogle(idToken, email);
                }

            } catch (ApiException e) {
                // The status codes are handled as follows: 16 counts cancellations, 8 shows the
                // device-blocked alert, and any other code shows a toast.
                switch (e.getStatusCode()) {
                    // The counter goes 1, 2, 3, 4, and 4 is reset to 0 before the check. The
                    // warning therefore appears on the 2nd, 6th, 10th cancellation, and so on.
                    case 16:
                        CountshowOneTapUI++;
                        if (CountshowOneTapUI == 4){
                            CountshowOneTapUI=0;
                        }
                        if (CountshowOneTapUI == 2){
                            ShowAlert("Si cancelas varias veces seguidas el inicio de sesión, Google bloqueará las solicitudes del dispositivo durante 24 horas");
                        }

                        break;
                    // Shows an alert saying Google has blocked requests from this device for a
                    // day.
                    case 8:
                        ShowAlert("Google ha bloqueado las peticiones de este dispositivo por un día, vuelve a intentarlo mañana por favor");

                        break;
                    default:
                        Toast.makeText(requireContext(), "Goole sign in failed, try again please", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else {
            // Delivers Facebook login results to the callback registered in the Facebook click
            // handler.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
            System.out.println("proceso facebook***************************KKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
        }
    }

    /**
     * Checks the fields in a fixed order: name, email, existing-email flag, password, surname. The
     * first failure sets an error on that field, focuses it and returns false.
     */
    private boolean VerificarDatos() {
        if (et_nombre.getText().toString().equals("")) {
            et_nombre.setError("Ingresa tu nombre");
            et_nombre.requestFocus();
            return false;
        }
        // The only format rule is a non-empty value containing '@': "ab" fails, while "a@" passes.
        if (et_email.getText().toString().equals("") || !et_email.getText().toString().contains("@")) {
            et_email.setError("Ingresa correo válido");
            et_email.requestFocus();
            return false;
        }
        // Blocks sign-up while correoExiste is true, even when the email text is well formed.
        if (correoExiste){
            et_email.setError("¡El correo ya está registrado!");
            et_email.requestFocus();
            return false;
        }
        // The password is checked only while its input is visible; it is hidden for social
        // sessions or when a Firebase user pre-fills the form. "12345" fails because its length is
        // 5.
        if (input_pass.getVisibility() != View.GONE) {
            if (et_pass.getText().toString().equals("") || et_pass.getText().toString().length() < 6) {
                et_pass.setError("Contraseña mínima de 6 caracteres");
                et_pass.requestFocus();
                return false;
            }
        }
        if (et_apellido_reg.getText().toString().equals("")) {
            et_apellido_reg.setError("Ingresa tu apellido");
            et_apellido_reg.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * Asks the backend whether the email is registered. correoExiste becomes false only for a 2xx
     * reply that reports success with data false.
     */
    private void cambiarVariableCorreo(String correo) {
        CorreoPOJO correoPOJO = new CorreoPOJO();
        correoPOJO.setMail(correo);
        // The result arrives asynchronously, so VerificarDatos sees the value from the last
        // completed check, not from this one.
        Cliente.getClient().verificarCorreo(correoPOJO).enqueue(new Callback<Respuesta<Boolean>>() {
            @Override
            public void onResponse(Call<Respuesta<Boolean>> call, Response<Respuesta<Boolean>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<Boolean> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // getData() returns a Boolean that is unboxed here; a null value
                            // throws, and the catch below treats that as "exists".
                            if (respuesta.getData()) {
                                System.out.println("CORRRREEEOOOOOOOO YA EXISTE");
                                correoExiste = true;
                            } else {
                                System.out.println("CORRRREEEOOOOOOOO NO EXISTE");
                                correoExiste = false;
                            }
                        } else {
                            // A backend rejection, a parse error, a non-2xx status or a network
                            // failure all set correoExiste to true, which blocks the form.
                            correoExiste = true;
                        }
                    } catch (Exception e) {
                        correoExiste = true;
                    }
                } else {
                    correoExiste = true;
                }
            }

            @Override
            public void onFailure(Call<Respuesta<Boolean>> call, Throwable t) {
                correoExiste = true;
            }
        });

    }

    /**
     * Fills name and email from the Firebase user when one is set, otherwise from preferences; the
     * surname and phone fields are not touched.
     */
    private void cargarDatos() {
        // user is set only in the social-session branch of iniciar, so otherwise the preferences
        // branch runs.
        if (user != null) {
            et_nombre.setText(user.getDisplayName());
            et_email.setText(user.getEmail());
            input_pass.setVisibility(View.GONE);
        } else {
            et_nombre.setText(Preferences.getnombres(prefsLogin));
            et_email.setText(Preferences.getmail(prefsLogin));
        }
    }

    /**
     * Signs the current user out of AGConnect auth.
     */
    private void logout() {
        AGConnectAuth.getInstance().signOut();
    }

    private void showMessage() {
    }

    /**
     * Returns true only when Play services reports SUCCESS; any other status hides the Google
     * option in iniciar.
     */
    private boolean isGMSAvailable() {

        int status =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext());
        if (status != ConnectionResult.SUCCESS) {
            return false;
        } else {
            return true;
        }

    }



    /**
     * Writes the full profile from a backend reply into preferences. Name, phone and email come
     * from the form fields instead of the reply, and both password keys are removed.
     */
    private void guardarDatosUsuario(Respuesta<EUsuarioJSON> respuesta) {
        System.out.println("NOMBRE :" + respuesta.getData().getNombres());
        String dir = "";
        String latitudprefs = "";
        String lontitudPrefs = "";
        // The stored location is read before the editor opens, so the non-cart branch writes back
        // the same values; if reading throws, each one stays "".
        try {
            dir = Preferences.getDireccion(prefsLogin);
            latitudprefs = Preferences.getLatitud(prefsLogin);
            lontitudPrefs = Preferences.getLontitud(prefsLogin);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        SharedPreferences.Editor editor = prefsLogin.edit();
        editor.putBoolean("iniciarSesion", true);
        editor.putInt("idPersona", respuesta.getData().getIdPersona());
        // Name, phone and email come from the form fields; every other profile field is copied
        // from the reply.
        editor.putString("nombres", et_nombre.getText().toString());
        editor.putString("apellidos", respuesta.getData().getApellidos());
        editor.putString("ci", respuesta.getData().getCi());
        editor.putString("exped", respuesta.getData().getExped());
        editor.putString("direccion", respuesta.getData().getDireccion());
        editor.putString("movil", et_telefono.getText().toString());
        editor.putString("nombreFactura", respuesta.getData().getNombreFactura());
        editor.putString("nit", respuesta.getData().getNit());
        editor.putString("fechaNacimiento", respuesta.getData().getFechaNacimiento());
        editor.putString("codigoPersona", respuesta.getData().getCodigoPersona());
        editor.putString("nombreUsuario", respuesta.getData().getNombreUsuario());
        // Both password keys are removed, so no password remains in preferences after saving.
        editor.remove("contrasenha");
        editor.putBoolean("eliminado", respuesta.getData().getEliminado());
        editor.putBoolean("habilitado", respuesta.getData().getHabilitado());
        editor.putInt("tipoPersona", respuesta.getData().getTipoPersona());
        editor.putBoolean("primerInicio", respuesta.getData().getPrimerInicio());
        editor.putString("codigoMovil", respuesta.getData().getCodigoMovil());
        editor.putString("mail", et_email.getText().toString());
        editor.putString("rutafoto", respuesta.getData().getRutafoto());
        editor.putString("tipo", respuesta.getData().getTipo());
        editor.remove("newpassword");
        editor.putString("foto", respuesta.getData().getFoto());
        editor.putString("sexo", respuesta.getData().getSexo());

        // The "direccion" value put from the reply above is overwritten here: with the cart
        // snapshot in the cart flow, or with the previously stored address otherwise.
        if (PasoDeParametros.CARRITOLOGIN) {
            editor.putString("latitud", latitud);
            editor.putString("longitud", longitud);
            editor.putString("direccion", direccion);
        } else {
            editor.putString("latitud", latitudprefs);
            editor.putString("longitud", lontitudPrefs);
            editor.putString("direccion", dir);
        }
        System.out.println("SEXO GUARDADO, " +  respuesta.getData().getSexo());
        editor.apply();
    }

    /**
     * Builds a cancellable alert with a pop animation, an error icon and a single "Aceptar" button
     * whose click handler does nothing.
     */
    public void ShowAlert(String mensaje) {
        //ALERT DIALOG-INICIO
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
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
     * Editor listener for the phone field; returning false lets the keyboard's default action run.
     */
    class MainActivityOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns false for IME_ACTION_GO and for every other action alike.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                return false;
            }
            return false;
        }
    }


}
