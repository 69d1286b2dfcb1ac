/*
 * Runs the sign-in screen: its buttons open IngresoActivity for email login or sign-up, or start
 * Google or Facebook sign-in. A social sign-in first trades the provider token for a Firebase
 * credential through mAuth. The resulting FirebaseUser is then sent to the backend through
 * Cliente, and the profile the backend returns is copied into the "DatosUsuario" preferences
 * before the next screen opens. State is shared through two SharedPreferences files, the fields
 * set up in iniciar and static fields of PasoDeParametros. iniciar must run before any click or
 * activity result, because every later path reads the fields it assigns.
 */
package com.renrarel.yaigo.ACTIVITY.Inicio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EUsuarioJSON;
import com.renrarel.yaigo.pojo.EEditarJSON;
import com.renrarel.yaigo.pojo.Login.LoginFacebookPOJO;
import com.renrarel.yaigo.pojo.Login.LoginGooglePOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.utilis.Validaciones.Permisos;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the email login button, the register button and the register
 * frame. The Google and Facebook buttons get their own anonymous listeners in iniciarGoogle and
 * iniciarFacebook.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Log tag used only by the Facebook callback; TAG is used for the Firebase and Google steps.
     */
    String TAGF ="7777";
    /**
     * Created in iniciarFacebook. onActivityResult hands it every result whose request code is not
     * REQUEST_CODE_GOOGLE, so it must exist before any such result arrives.
     */
    private CallbackManager mCallbackManager;
    /**
     * Passed to startActivityForResult in signIn and compared in onActivityResult; any other
     * request code is routed to the Facebook callback manager instead.
     */
    static int REQUEST_CODE_GOOGLE=200;
    FloatingActionButton btn_registrarse;
    /**
     * Assigned in iniciar before either provider is set up. Both sign-in paths call
     * signInWithCredential on it and read getCurrentUser after success.
     */
    private FirebaseAuth mAuth;
    String TAG ="8888";
    /**
     * Built in iniciarGoogle with options that request an ID token and the email; signIn uses its
     * sign-in intent.
     */
    GoogleSignInClient mGoogleSignInClient;
    TextView tv_registrate,tv_notienescuenta,tv_iniciarsesion;
    /**
     * Opens the "DatosUsuario" file, which holds the session flags, the photo URL and the profile
     * written by the guardarDatos methods. It is also read for the saved location when the cart
     * flag is set.
     */
    SharedPreferences prefsLogin;

    FrameLayout frm_register_new;
    Button btn_reg,btn_login;

    /**
     * Opens the "DatosPermiso" file, where the solicitarPermisos flag is stored once the
     * permissions have been granted.
     */
    SharedPreferences preferences;
    /**
     * pDialog is replaced by a new progress dialog on every LoginFacebook or LoginGoogle call, and
     * the Retrofit callbacks dismiss whichever instance the field holds at that moment.
     */
    SweetAlertDialog pDialog,alertDialog;
    EditText et_usuario,et_contrasena;
    ImageView img;
    PopupWindow popupWindow;
    /**
     * direccion, latitud and longitud are filled from prefsLogin only when
     * PasoDeParametros.CARRITOLOGIN is true. Otherwise direccion stays "" and the two coordinates
     * stay null.
     */
    String direccion="";
    Permisos permisos;
    String latitud,longitud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniciar has to come before the permission check, because it is the method that assigns
        // preferences and prefsLogin; reading them earlier would hit null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_login);
        iniciar();
        // The prompt is offered only while the stored permission flag reads false; a true flag
        // skips it on every later launch.
        if(!Preferences.getSolicitarPermisos(preferences)){
            mostarMensajePermisos();
        }
    }
    /**
     * Checks Preferences.getSolicitarPermisos again, this time against prefsLogin, so the dialog
     * is built only when the check on both preference files returns false.
     */
    private void mostarMensajePermisos()
    {
        if(!Preferences.getSolicitarPermisos(prefsLogin)){
            // Marked non-cancellable, so the user can leave the dialog only through Aceptar, and
            // that button starts the permission request.
            new RonaldAlertDialog.Builder(LoginActivity.this)
                    .setTitle("YAIGO")
                    .setMessage("Para mejorar tu experiencia acepta los siguientes permisos.")
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP)
                    .isCancellable(false)
                    .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            // The outcome of this request comes back through
                            // onRequestPermissionsResult under
                            // Permisos.MULTIPLE_PERMISSIONS_REQUEST_CODE.
                            permisos.solicitarPermisos();
                        }
                    }).build();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1000) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
        else if (requestCode == Permisos.MULTIPLE_PERMISSIONS_REQUEST_CODE) {
            // validatePermissions gets the full grantResults array. Only when it returns true is
            // solicitarPermisos set to true in preferences, which is the same key that
            // guardarDatosPermisos writes. A denial leaves the flag false, so the prompt comes
            // back on the next onCreate.
            if(permisos.validatePermissions(grantResults)){
                preferences.edit().putBoolean("solicitarPermisos",true).apply();
            }
        }

    }

    /**
     * Order matters here. Permisos needs this activity, the preference files are opened before
     * anything reads them, the listeners are attached to views from the layout set in onCreate,
     * and mAuth is assigned before the provider setups whose callbacks use it.
     */
    private void iniciar(){

        permisos= new Permisos(this);
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        preferences = getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
        img=findViewById(R.id.img_login);
        btn_login=findViewById(R.id.btn_login_new);
        btn_reg=findViewById(R.id.btn_register_new);
        btn_login.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        frm_register_new=findViewById(R.id.frame_register_new);
        frm_register_new.setOnClickListener(this);
        // Only in the cart flow does it copy the saved latitude, longitude and address from
        // prefsLogin into the fields.
        if (PasoDeParametros.CARRITOLOGIN){
           latitud=Preferences.getLatitud(prefsLogin);
           longitud=Preferences.getLontitud(prefsLogin);
           direccion=Preferences.getDireccion(prefsLogin);
        }
        // Resets three global flags each time this screen is created, so values left there by
        // other screens are replaced with false, 1 and true.
        PasoDeParametros.fav=false;
        PasoDeParametros.ID_RUBRO=1;
        PasoDeParametros.REALACIONADAS=true;
        // Must be assigned before iniciarGoogle and iniciarFacebook, because the completion
        // handlers they lead to call mAuth.
        mAuth=FirebaseAuth.getInstance();
        iniciarGoogle();
        iniciarFacebook();


    }

    /**
     * Writes three session flags in a single editor batch and applies them together: iniciarSesion
     * true, incognito true and invitado false.
     */
    private void guardarDatosInicio() {
        SharedPreferences.Editor editor = prefsLogin.edit();
        editor.putBoolean("iniciarSesion", true);
        editor.putBoolean("incognito", true);
        editor.putBoolean("invitado", false);
        editor.apply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login_new:
                Intent intent= new Intent(LoginActivity.this, IngresoActivity.class);
                intent.putExtra("login",true);
                startActivity(intent);
                break;

            case R.id.btn_register_new:
                Intent rg= new Intent(LoginActivity.this, IngresoActivity.class);
                rg.putExtra("nuevo",true);
                startActivity(rg);
                break;
            case R.id.frame_register_new:
                Intent reg= new Intent(LoginActivity.this, IngresoActivity.class);
                reg.putExtra("nuevo",true);
                startActivity(reg);
                break;




        }
    }
//    ************************************************************************************************
//      facebook
//     ************************************************************************************************




    private void iniciarFacebook(){
        AppEventsLogger.activateApp(getApplication());
        FacebookSdk.getApplicationSignature(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        //Obtener keygenerado
        // Add code to print out the key hash
        try {
            // Reads the package's signatures with GET_SIGNATURES. Each one gets a fresh SHA
            // MessageDigest, and the digest is Base64-encoded and written to logcat under the
            // "KeyHash:" tag.
            PackageInfo info = getPackageManager().getPackageInfo(
                   "com.renrarel.yaigo",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException e) {

        }
        catch (NoSuchAlgorithmException e) {

        }
        Button btn_facebook = findViewById(R.id.btn_facebook);
        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login for this activity. The result comes back through
                // onActivityResult, which forwards it to mCallbackManager, and the manager then
                // calls the FacebookCallback registered just below.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile, email"));
                // Registers the callback on the shared mCallbackManager inside the click handler,
                // so the registration runs again on every tap.
                LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAGF, "facebook:onSuccess:" + loginResult);
                        // On success the access token goes straight to Firebase; the backend call
                        // happens only after Firebase accepts it.
                        handleFacebookAccessToken(loginResult.getAccessToken());

                    }


                    @Override
                    public void onCancel() {
                        Log.d(TAGF, "facebook:onCancel");
                        // On cancel, if an access token is still present, the SDK session is
                        // logged out and a toast reports that the Facebook email is already
                        // registered.
                        if(AccessToken.getCurrentAccessToken() != null){
                            LoginManager.getInstance().logOut();
                            Toast.makeText(getApplicationContext(),"El correo asociado a facebook ya esta registrado..",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d(TAGF, "facebook:onError", error);
                        Toast.makeText(getApplicationContext(),"Ocurrió un error..",Toast.LENGTH_SHORT).show();
                    }
                });
                // Runs right after the login call on the same tap. If an access token already
                // exists, it logs out of the SDK and shows the same already-registered toast.
                if(AccessToken.getCurrentAccessToken() != null){
                    LoginManager.getInstance().logOut();
                    Toast.makeText(getApplicationContext(),"El correo asociado a facebook ya esta registrado..",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Turns the Facebook token into a Firebase credential. The listener is bound to this activity,
     * so Firebase removes it when the activity stops. On success it stores the user globally,
     * writes sesionFacebook and the photo URL, and only then calls LoginFacebook.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        mAuth.signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()))
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            System.out.println(user.getPhoneNumber()+"getPhoneNumber********************************************************");
                            System.out.println(user.getEmail()+"getEmail********************************************************");
                            System.out.println(user.getDisplayName()+"getDisplayName********************************************************");
                            System.out.println(user.getUid()+"getUid********************************************************");
                            System.out.println(user.getPhotoUrl()+"PHOTO*************************************************");
                            // Publishes the signed-in FirebaseUser through a static field so other
                            // screens can read it.
                            PasoDeParametros.FirebaseUser =user;
                            SharedPreferences.Editor editor2 = prefsLogin.edit();
                            editor2.putBoolean("sesionFacebook",true);
                            // The photo URL is stored with the query string "?height=500" appended
                            // as-is; the Google path stores its URL unchanged.
                            editor2.putString("foto",user.getPhotoUrl().toString()+"?height=500");
                            System.out.println(user.getPhotoUrl().toString() + "FOTO DE SESION");
                            editor2.apply();
                            // Called after apply, so the sesionFacebook flag and the photo are
                            // already visible in memory before the backend request is sent.
                            LoginFacebook(user);

                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }
//    ************************************************************************************************
//                                                  google
//     ************************************************************************************************
    private void iniciarGoogle(){

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_app_id_cliente))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Button btnGoogle = findViewById(R.id.btn_google_new);
        btnGoogle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signIn();
            }
        });

    }

    /**
     * Opens the Google account picker. Its result comes back to onActivityResult under
     * REQUEST_CODE_GOOGLE.
     */
    private void signIn() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GOOGLE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            System.out.println(data+"***************************KKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
            try {
                // getResult(ApiException.class) throws ApiException when the Google sign-in did
                // not succeed. The catch only logs it, so the screen stays as it was and no
                // backend call is made.
                firebaseAuthWithGoogle(task.getResult(ApiException.class));
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);

            }

        }else
            {
                // Any request code other than REQUEST_CODE_GOOGLE is passed to the Facebook SDK,
                // which then calls the registered FacebookCallback.
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
                System.out.println("proceso facebook***************************KKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
            }
    }

    /**
     * Works like the Facebook path, with three differences: it writes sesionGoogle, stores the
     * photo URL without a size suffix, and sets PasoDeParametros.FirebaseUser after applying the
     * edits rather than before.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // The second argument is the access token, which is passed as null; only the ID token from
        // the account is used for the credential.
        mAuth.signInWithCredential(GoogleAuthProvider.getCredential(acct.getIdToken(), null))
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();

                            System.out.println(user.getDisplayName()+"getDisplayName*************************************************");
                            System.out.println(user.getEmail()+"getEmail*************************************************");
                            System.out.println(user.getPhoneNumber()+"getPhoneNumber*************************************************");
                            System.out.println(user.getUid()+"getUid*************************************************");
                            System.out.println(user.getPhotoUrl()+"PHOTO*************************************************");
                            SharedPreferences.Editor editor2 = prefsLogin.edit();
                            editor2.putString("foto",user.getPhotoUrl().toString());
                            editor2.putBoolean("sesionGoogle",true);
                            System.out.println(user.getPhotoUrl().toString() + "FOTO DE SESION");
                            editor2.apply();
                            PasoDeParametros.FirebaseUser=user;
                            // Starts the backend login with the Firebase user. The preference
                            // edits above have been applied by this point.
                            LoginGoogle(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Shows a cancellable progress dialog, then builds the request body from the Firebase user.
     * The uid goes in as idFacebook along with the display name and email, while apellidos and
     * movil are set to empty strings. The call is enqueued asynchronously, and Retrofit on Android
     * delivers onResponse and onFailure on the main thread.
     */
    public void LoginFacebook(FirebaseUser us){
        pDialog= new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
        pDialog.setTitle("Verificando datos");
        pDialog.setCancelable(true);
        pDialog.show();
        LoginFacebookPOJO facebookPOJO= new LoginFacebookPOJO();
        facebookPOJO.setIdFacebook(us.getUid());
        facebookPOJO.setNombres(us.getDisplayName());
        facebookPOJO.setApellidos("");
        facebookPOJO.setMail(us.getEmail());
        facebookPOJO.setMovil("");
        System.out.println("FACEBOOK////////////////FACEBOOK/////////////FACEBOOK/////////////////");
        System.out.println("ID:"+us.getUid()+" NAME:"+us.getDisplayName()+" APELLIDO: "+  " EMAIL:"+us.getEmail()+ " NUMBER"+us.getPhoneNumber());
        Cliente.getClient().loginFacebook(facebookPOJO).enqueue(new Callback<Respuesta<EUsuarioJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EUsuarioJSON>> call, Response<Respuesta<EUsuarioJSON>> response) {
                // Only a successful HTTP status enters this block; for any other status the
                // callback does nothing further.
                if (response.isSuccessful()){


                    try
                    {
                        Respuesta<EUsuarioJSON> respuesta=response.body();
                        // respuestaExitosa decides between the two branches. The progress dialog
                        // is dismissed in the success branch before navigation.
                        if (respuesta.respuestaExitosa()){
                            pDialog.dismiss();
                            // Both branches save the profile first. An empty movil from the
                            // backend sends the user to IngresoActivity with "nuevo"=true, while a
                            // non-empty movil continues to the main flow below.
                            if(respuesta.getData().getMovil().equals(""))
                            {
                                guardarDatosUsuarioFacebook(respuesta,prefsLogin);
                                Intent intent= new Intent(LoginActivity.this, IngresoActivity.class);
                                intent.putExtra("nuevo",true);
                                startActivity(intent);
                            }else {
                                guardarDatosUsuarioFacebook(respuesta,prefsLogin);
                                Intent intent;
                                // Outside the cart flow the next screen is MapaUbicacionActual; in
                                // the cart flow it is MenuPrincipal with "carrito"=true.
                                if (!PasoDeParametros.CARRITOLOGIN){
                                     intent= new Intent(LoginActivity.this, MapaUbicacionActual.class);
                                }else {
                                     intent= new Intent(LoginActivity.this, MenuPrincipal.class);
                                     intent.putExtra("carrito",true);
                                }
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // pressing back from the next screen does not return to this login
                                // screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }else if (!respuesta.respuestaExitosa()) {
                            // When the backend reports a failure, its own message is shown in the
                            // alert dialog.
                            ShowAlert(respuesta.getMensaje());
                        }

                    }catch (Exception ex)
                    {
                        // Any exception thrown while reading the body or its data is caught here,
                        // and its message is shown in the alert dialog.
                        ShowAlert(ex.getMessage().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call<Respuesta<EUsuarioJSON>> call, Throwable t) {
                // Network or conversion failure: the progress dialog is closed and the throwable's
                // message is shown.
                pDialog.dismiss();
                ShowAlert(t.getMessage().toString());
            }
        });



    }


    /**
     * Mirrors LoginFacebook, but the uid goes in as idGoogle, no movil is set on the request, and
     * the profile is saved with guardarDatosUsuarioGoogle.
     */
    public void LoginGoogle(FirebaseUser us){
        pDialog= new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
        pDialog.setTitle("Verificando datos");
        pDialog.setCancelable(true);
        pDialog.show();
        LoginGooglePOJO googlePOJO= new LoginGooglePOJO();
        googlePOJO.setIdGoogle(us.getUid());
        googlePOJO.setNombres(us.getDisplayName());
        googlePOJO.setApellidos("");
        googlePOJO.setMail(us.getEmail());
        System.out.println("GOOGLE////////////////GOOGLE/////////////GOOGLE/////////////////");
        System.out.println("ID:"+us.getUid()+" NAME:"+us.getDisplayName()+" APELLIDO: "+  " EMAIL:"+us.getEmail()+ " NUMBER"+us.getPhoneNumber());
        Cliente.getClient().loginGoogle(googlePOJO).enqueue(new Callback<Respuesta<EUsuarioJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EUsuarioJSON>> call, Response<Respuesta<EUsuarioJSON>> response) {
                if (response.isSuccessful()){


                    try
                    {
                        Respuesta<EUsuarioJSON> respuesta=response.body();
                        if (respuesta.respuestaExitosa()){
                            pDialog.dismiss();
                            // The same movil rule as the Facebook path decides between
                            // IngresoActivity with "nuevo"=true and the main flow.
                            if(respuesta.getData().getMovil().equals(""))
                            {
                                guardarDatosUsuarioGoogle(respuesta,prefsLogin);
                                Intent intent= new Intent(LoginActivity.this, IngresoActivity.class);
                                intent.putExtra("nuevo",true);
                                startActivity(intent);
                            }else {
                                guardarDatosUsuarioGoogle(respuesta,prefsLogin);
                                Intent intent;
                                if (!PasoDeParametros.CARRITOLOGIN){
                                    intent= new Intent(LoginActivity.this, MapaUbicacionActual.class);
                                }else {
                                    intent= new Intent(LoginActivity.this, MenuPrincipal.class);
                                    intent.putExtra("carrito",true);
                                }
                                // Clears the task so the login screen is not left beneath the next
                                // one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }else if (!respuesta.respuestaExitosa()) {
                            ShowAlert(respuesta.getMensaje());
                        }

                    }catch (Exception ex)
                    {
                        ShowAlert(ex.getMessage().toString());
                    }
                }
            }
            @Override
            public void onFailure(Call<Respuesta<EUsuarioJSON>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert(t.getMessage().toString());
            }
        });
    }

    /**
     * Writes the session flags and copies every EUsuarioJSON field into a key of the same name,
     * all in one editor batch. apply makes the values visible in memory at once and writes them to
     * disk asynchronously. Other code reads these keys by name, so renaming one here means
     * renaming it wherever it is read.
     */
    public void guardarDatosUsuarioFacebook(Respuesta<EUsuarioJSON> respuestaHttp, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sesionFacebook",true);
        editor.putBoolean("iniciarSesion", true);
        editor.putBoolean("registroPaso2", true);
        editor.putBoolean("invitado",false);
        editor.putInt("idPersona", respuestaHttp.getData().getIdPersona());
        editor.putString("nombres", respuestaHttp.getData().getNombres());
        editor.putString("apellidos", respuestaHttp.getData().getApellidos());
        editor.putString("ci", respuestaHttp.getData().getCi());
        editor.putString("exped", respuestaHttp.getData().getExped());
        editor.putString("direccion", respuestaHttp.getData().getDireccion());
        editor.putString("movil", respuestaHttp.getData().getMovil());
        editor.putString("nombreFactura", respuestaHttp.getData().getNombreFactura());
        editor.putString("nit", respuestaHttp.getData().getNit());
        editor.putString("fechaNacimiento", respuestaHttp.getData().getFechaNacimiento());
        System.out.println("fechaNacimiento GUARDADO, "+respuestaHttp.getData().getFechaNacimiento() );
        editor.putString("codigoPersona", respuestaHttp.getData().getCodigoPersona());
        editor.putString("nombreUsuario", respuestaHttp.getData().getNombreUsuario());
        // Removes any stored contrasenha so that no password entry remains after a social sign-in;
        // newpassword is removed a few lines below for the same reason.
        editor.remove("contrasenha");
        editor.putBoolean("eliminado", respuestaHttp.getData().getEliminado());
        editor.putBoolean("habilitado", respuestaHttp.getData().getHabilitado());
        editor.putInt("tipoPersona", respuestaHttp.getData().getTipoPersona());
        editor.putBoolean("primerInicio", respuestaHttp.getData().getPrimerInicio());
        editor.putString("codigoMovil", respuestaHttp.getData().getCodigoMovil());
        editor.putString("mail", respuestaHttp.getData().getMail());
        editor.putString("rutafoto", respuestaHttp.getData().getRutafoto());
        editor.putString("tipo", respuestaHttp.getData().getTipo());
        editor.remove("newpassword");
        editor.putString("sexo", respuestaHttp.getData().getSexo());
        editor.apply();
    }
    /**
     * Writes the same key set as the Facebook version, except that sesionGoogle is set in place of
     * sesionFacebook; it also logs the stored sexo.
     */
    public void guardarDatosUsuarioGoogle(Respuesta<EUsuarioJSON> respuestaHttp, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sesionGoogle", true);
        editor.putBoolean("iniciarSesion", true);
        editor.putBoolean("registroPaso2", true);
        editor.putBoolean("invitado",false);
        editor.putInt("idPersona", respuestaHttp.getData().getIdPersona());
        editor.putString("nombres", respuestaHttp.getData().getNombres());
        editor.putString("apellidos", respuestaHttp.getData().getApellidos());
        editor.putString("ci", respuestaHttp.getData().getCi());
        editor.putString("exped", respuestaHttp.getData().getExped());
        editor.putString("direccion", respuestaHttp.getData().getDireccion());
        editor.putString("movil", respuestaHttp.getData().getMovil());
        editor.putString("nombreFactura", respuestaHttp.getData().getNombreFactura());
        editor.putString("nit", respuestaHttp.getData().getNit());
        editor.putString("fechaNacimiento", respuestaHttp.getData().getFechaNacimiento());
        System.out.println("fechaNacimiento GUARDADO, "+respuestaHttp.getData().getFechaNacimiento() );
        editor.putString("codigoPersona", respuestaHttp.getData().getCodigoPersona());
        editor.putString("nombreUsuario", respuestaHttp.getData().getNombreUsuario());
        editor.remove("contrasenha");
        editor.putBoolean("eliminado", respuestaHttp.getData().getEliminado());
        editor.putBoolean("habilitado", respuestaHttp.getData().getHabilitado());
        editor.putInt("tipoPersona", respuestaHttp.getData().getTipoPersona());
        editor.putBoolean("primerInicio", respuestaHttp.getData().getPrimerInicio());
        editor.putString("codigoMovil", respuestaHttp.getData().getCodigoMovil());
        editor.putString("mail", respuestaHttp.getData().getMail());
        editor.putString("rutafoto", respuestaHttp.getData().getRutafoto());
        editor.putString("tipo", respuestaHttp.getData().getTipo());
        editor.remove("newpassword");
        editor.putString("sexo", respuestaHttp.getData().getSexo());
        System.out.println("SEXO GUARDADO, "+respuestaHttp.getData().getSexo() );
        editor.apply();
    }
    /**
     * Takes a Respuesta<EEditarJSON> instead of EUsuarioJSON and writes the same keys and flags as
     * guardarDatosUsuarioFacebook.
     */
    public void guardarDatosUsuarioFacebook2(Respuesta<EEditarJSON> respuestaHttp, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sesionFacebook",true);
        editor.putBoolean("iniciarSesion", true);
        editor.putBoolean("registroPaso2", true);
        editor.putBoolean("invitado",false);
        editor.putInt("idPersona", respuestaHttp.getData().getIdPersona());
        editor.putString("nombres", respuestaHttp.getData().getNombres());
        editor.putString("apellidos", respuestaHttp.getData().getApellidos());
        editor.putString("ci", respuestaHttp.getData().getCi());
        editor.putString("exped", respuestaHttp.getData().getExped());
        editor.putString("direccion", respuestaHttp.getData().getDireccion());
        editor.putString("movil", respuestaHttp.getData().getMovil());
        editor.putString("nombreFactura", respuestaHttp.getData().getNombreFactura());
        editor.putString("nit", respuestaHttp.getData().getNit());
        editor.putString("fechaNacimiento", respuestaHttp.getData().getFechaNacimiento());
        System.out.println("fechaNacimiento GUARDADO, "+respuestaHttp.getData().getFechaNacimiento() );
        editor.putString("codigoPersona", respuestaHttp.getData().getCodigoPersona());
        editor.putString("nombreUsuario", respuestaHttp.getData().getNombreUsuario());
        editor.remove("contrasenha");
        editor.putBoolean("eliminado", respuestaHttp.getData().getEliminado());
        editor.putBoolean("habilitado", respuestaHttp.getData().getHabilitado());
        editor.putInt("tipoPersona", respuestaHttp.getData().getTipoPersona());
        editor.putBoolean("primerInicio", respuestaHttp.getData().getPrimerInicio());
        editor.putString("codigoMovil", respuestaHttp.getData().getCodigoMovil());
        editor.putString("mail", respuestaHttp.getData().getMail());
        editor.putString("rutafoto", respuestaHttp.getData().getRutafoto());
        editor.putString("tipo", respuestaHttp.getData().getTipo());
        editor.remove("newpassword");
        editor.putString("sexo", respuestaHttp.getData().getSexo());
        editor.apply();
    }
    /**
     * Takes an EEditarJSON payload. Unlike the other three savers, it writes neither sesionGoogle
     * nor sesionFacebook.
     */
    public void guardarDatosUsuarioGoogle2(Respuesta<EEditarJSON> respuestaHttp, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("iniciarSesion", true);
        editor.putBoolean("registroPaso2", true);
        editor.putBoolean("invitado",false);
        editor.putInt("idPersona", respuestaHttp.getData().getIdPersona());
        editor.putString("nombres", respuestaHttp.getData().getNombres());
        editor.putString("apellidos", respuestaHttp.getData().getApellidos());
        editor.putString("ci", respuestaHttp.getData().getCi());
        editor.putString("exped", respuestaHttp.getData().getExped());
        editor.putString("direccion", respuestaHttp.getData().getDireccion());
        editor.putString("movil", respuestaHttp.getData().getMovil());
        editor.putString("nombreFactura", respuestaHttp.getData().getNombreFactura());
        editor.putString("nit", respuestaHttp.getData().getNit());
        editor.putString("fechaNacimiento", respuestaHttp.getData().getFechaNacimiento());
        System.out.println("fechaNacimiento GUARDADO, "+respuestaHttp.getData().getFechaNacimiento() );
        editor.putString("codigoPersona", respuestaHttp.getData().getCodigoPersona());
        editor.putString("nombreUsuario", respuestaHttp.getData().getNombreUsuario());
        editor.remove("contrasenha");
        editor.putBoolean("eliminado", respuestaHttp.getData().getEliminado());
        editor.putBoolean("habilitado", respuestaHttp.getData().getHabilitado());
        editor.putInt("tipoPersona", respuestaHttp.getData().getTipoPersona());
        editor.putBoolean("primerInicio", respuestaHttp.getData().getPrimerInicio());
        editor.putString("codigoMovil", respuestaHttp.getData().getCodigoMovil());
        editor.putString("mail", respuestaHttp.getData().getMail());
        editor.putString("rutafoto", respuestaHttp.getData().getRutafoto());
        editor.putString("tipo", respuestaHttp.getData().getTipo());
        editor.remove("newpassword");
        editor.putString("sexo", respuestaHttp.getData().getSexo());
        System.out.println("SEXO GUARDADO, "+respuestaHttp.getData().getSexo() );
        editor.apply();
    }

    /**
     * Sets solicitarPermisos in the "DatosPermiso" file, the same key that
     * onRequestPermissionsResult writes after a successful validation.
     */
    private void guardarDatosPermisos() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("solicitarPermisos", true);
        editor.apply();
    }

    /**
     * Shows a cancellable alert with the given message. The positive listener is empty, so tapping
     * Aceptar runs no extra code.
     */
    public void ShowAlert(String auxMensaje){
        new RonaldAlertDialog.Builder(LoginActivity.this)
                .setTitle("Aviso")
                .setMessage(auxMensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp,Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
    }

    /**
     * ELIMINA TODA LA INFORMACION DEL USUARIO ALMACENADA LOCALMENTE
     */
    private void RemoveSharedPreferences(){
        // Clears every key in "DatosUsuario", including the session flags, the photo and the
        // profile written by the savers; apply commits the empty file asynchronously.
        getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
