/*
 * Lets the user pick a point on a map and save it as a new favourite place, or as an edit of an
 * existing one, with an address, a reference and an alias. Intent extras choose the mode: a
 * non-zero idLugar means edit, and passed coordinates and address prefill the form and centre the
 * map. The camera callbacks keep ubicacionActual on the map centre, and each time the camera
 * stops, that centre is reverse-geocoded on a background thread into the address field. Saving
 * validates both fields, asks for an alias in a bottom sheet, sends the place through the Retrofit
 * client and shows the answer in an alert. Location permission gates map setup: onMapReady asks
 * for it and is run again from onRequestPermissionsResult once it is granted.
 */
package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.ELugarFavoritoJSON;
import com.renrarel.yaigo.pojo.LugarFavoritoPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LugarNewEditActivity extends AppCompatActivity implements OnMapReadyCallback,
        LocationListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraChangeListener {

    /**
     * Set here and again in locationStart; onDestroy uses it to remove the updates registered in
     * locationStart.
     */
    private LocationManager mlocManager = null;
    GoogleMap mMap;
    EditText et_agregar_lugar_direccion, et_agregar_lugar_referencia;
    ImageView img_atras_lugar_new, btn_mi_ubicacion_lugar_new;
    Button btn_agregar_lugar_new, btn_agregar_lugar_casa, btn_agregar_lugar_oficina, btn_agregar_lugar_otro;
    SweetAlertDialog pDialog;
    /**
     * Point that will be saved. onMapReady, moveCamera and onCameraChange set it. It stays null
     * until onMapReady has run with a location permission.
     */
    LatLng ubicacionActual;
    SharedPreferences preferences;
    /**
     * Id of the place being edited. 0, the default when the extra is absent, means a new place is
     * added instead.
     */
    int IdLugar;
    /**
     * When true, a successful save opens RubrosActivity and stores the saved place in preferences
     * instead of closing this screen.
     */
    boolean goHome = false;
    /**
     * Edit-mode values from the intent; each stays an empty string when its extra is absent.
     * onCameraIdle also uses DireccionEditar as a one-shot flag, and detalleDireccion holds the
     * last geocoded street line.
     */
    String DireccionEditar = "",ReferenciaEditar = "",AliasEditar = "",LatitudEditar = "", LongitudEditar = "",detalleDireccion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lugar_new_edit);
        Iniciar();

    }

    /**
     * Reads the extras, binds the views, starts loading the map and wires the buttons. It must run
     * after setContentView, because every findViewById here searches that layout.
     */
    public void Iniciar(){

        // Without extras every edit value stays empty, IdLugar stays 0 and goHome stays false,
        // which is add mode.
        if (getIntent().getExtras() != null){
            if (getIntent().getStringExtra("Direccion") != null){
                DireccionEditar = getIntent().getStringExtra("Direccion");
            }
            if (getIntent().getStringExtra("Referencia") != null){
                ReferenciaEditar = getIntent().getStringExtra("Referencia");
            }
            if (getIntent().getStringExtra("Alias") != null){
                AliasEditar = getIntent().getStringExtra("Alias");
            }
            if (getIntent().getStringExtra("Latitud") != null){
                LatitudEditar = getIntent().getStringExtra("Latitud");
            }
            if (getIntent().getStringExtra("Longitud") != null){  
                LongitudEditar = getIntent().getStringExtra("Longitud");
            }
            IdLugar = getIntent().getIntExtra("idLugar",0);

            goHome = getIntent().getBooleanExtra("goHome", false);

        }
        et_agregar_lugar_direccion = findViewById(R.id.et_agregar_lugar_direccion);
        et_agregar_lugar_referencia = findViewById(R.id.et_agregar_lugar_referencia);

        img_atras_lugar_new = findViewById(R.id.img_atras_lugar_new);

        btn_agregar_lugar_new = findViewById(R.id.btn_agregar_lugar_new);
        btn_agregar_lugar_casa = findViewById(R.id.btn_agregar_lugar_casa);
        btn_agregar_lugar_oficina = findViewById(R.id.btn_agregar_lugar_oficina);
        btn_agregar_lugar_otro = findViewById(R.id.btn_agregar_lugar_otro);

        btn_mi_ubicacion_lugar_new = findViewById(R.id.btn_mi_ubicacion_lugar_new);

        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The same preferences file supplies the user id and mobile for the requests, and
        // ShowAlertRedireccinar writes the chosen place into it.
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_agregar_lugar);
        // onMapReady is called later, once the map is loaded. Until then mMap is null, which the
        // location button checks.
        mapFragment.getMapAsync(this);

        img_atras_lugar_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Recentres on the device location at zoom 16. The button does nothing until onMapReady
        // has stored the map.
        btn_mi_ubicacion_lugar_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMap != null){
                    Mylocation(16);
                }

            }
        });

        btn_agregar_lugar_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ubicacionActual stays null until the map is set up, which needs location
                // permission; until then there is no point to save.
                if(ValidarDatos() && ubicacionActual != null) {
                    ModalAgregarAlias();
                }

            }
        });

        // The form is prefilled only when both coordinates were passed, the case in which
        // onMapReady centres on the passed point.
        if(!LongitudEditar.equals("") && !LatitudEditar.equals("")){

            et_agregar_lugar_direccion.setText(DireccionEditar);
            et_agregar_lugar_referencia.setText(ReferenciaEditar);

        }


    }

    /**
     * Shows a bottom sheet that asks for the alias, prefilled with AliasEditar in edit mode.
     * Saving with an empty alias only flags the field; otherwise it opens the progress dialog and
     * sends the add or modify request.
     */
    public void ModalAgregarAlias(){

        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(LugarNewEditActivity.this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_agregar_alias);
        ventana_emergente.setCancelable(true);
        // The back button can close the sheet, but a tap outside it cannot.
        ventana_emergente.setCanceledOnTouchOutside(false);

        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button button=ventana_emergente.findViewById(R.id.btn_dialog_agregar_alias_guardar);

        final EditText et_dialog_agregar_alias = ventana_emergente.findViewById(R.id.et_dialog_agregar_alias);

        ImageView imgCerrar=ventana_emergente.findViewById(R.id.img_dialog_agregar_alias_cerrar);

        ventana_emergente.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up so the alias can be typed at once. The close button hides it, and
        // so does a save with a non-empty alias.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_dialog_agregar_alias.requestFocus();

        if(!AliasEditar.equals("")){
            et_dialog_agregar_alias.setText(AliasEditar);
        }

        imgCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_dialog_agregar_alias.getWindowToken(), 0);
                ventana_emergente.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!et_dialog_agregar_alias.getText().toString().equals("")){
                    imm.hideSoftInputFromWindow(et_dialog_agregar_alias.getWindowToken(), 0);
                    // pDialog must exist before either request is sent, because both callbacks
                    // dismiss it in every branch.
                    pDialog = new SweetAlertDialog(LugarNewEditActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(LugarNewEditActivity.this, R.color.colorPrimary));
                    pDialog.setTitle("Guardando...");
                    pDialog.setCancelable(true);
                    pDialog.show();
                    // Example: opened with idLugar 7, the place is modified; opened with no
                    // extras, IdLugar is 0 and a new place is added.
                    if(IdLugar == 0){
                        agregarLugarFavorito(et_dialog_agregar_alias.getText().toString());
                    }else{
                        EditarLugarFavorito(et_dialog_agregar_alias.getText().toString());
                    }
                }else{

                    et_dialog_agregar_alias.setError("Dato requerido");
                    et_dialog_agregar_alias.requestFocus();

                }
            }
        });

        ventana_emergente.show();

    }



    /**
     * Builds the place from ubicacionActual, the two text fields, the alias, and the user's id and
     * mobile read from preferences, then posts it asynchronously. The coordinates are sent as
     * decimal strings, so -12.0464 becomes "-12.0464".
     */
    private void agregarLugarFavorito(String _alias){
        Integer idPersona = Preferences.getidPersona(preferences);
        String movil =Preferences.getmovil(preferences);
        LugarFavoritoPOJO lugarFavoritoPOJO = new LugarFavoritoPOJO();
        lugarFavoritoPOJO.setLatitud(ubicacionActual.latitude + "");
        lugarFavoritoPOJO.setlongitud(ubicacionActual.longitude+ "");
        lugarFavoritoPOJO.setIdPersona(idPersona +"");
        lugarFavoritoPOJO.setDireccion(et_agregar_lugar_direccion.getText().toString());
        lugarFavoritoPOJO.setReferencia(et_agregar_lugar_referencia.getText().toString());
        lugarFavoritoPOJO.setAlias(_alias);
        lugarFavoritoPOJO.setMovil(movil);
        Cliente.getClient().agregarLugarFavorito(lugarFavoritoPOJO).enqueue(new Callback<Respuesta<ELugarFavoritoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ELugarFavoritoJSON>> call, Response<Respuesta<ELugarFavoritoJSON>> response) {
                // An HTTP error status goes to onFailure. The try block also catches a missing
                // body or missing data.
                if(response.isSuccessful()){
                    try {
                        Respuesta<ELugarFavoritoJSON> respuesta = response.body();
                        if (respuesta.respuestaExitosa()){
                            pDialog.dismiss();

                            // Shows the server's own message and passes on the returned place,
                            // which the goHome case stores.
                            ShowAlertRedireccinar(respuesta.getMensaje(), respuesta.getData());

                        }else {

                            pDialog.dismiss();
                            ShowAlert(respuesta.getMensaje());

                        }

                    }catch (Exception ex){
                        pDialog.dismiss();
                        ShowAlert(ex.getMessage().toString());
                    }
                }else {
                    // Sends an HTTP error status to the same handler as a network failure, with
                    // the status message as the text shown.
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ELugarFavoritoJSON>> call, Throwable t) {
                pDialog.dismiss();
                    ShowAlert(t.getMessage());
            }
        });

    }

    /**
     * Works like agregarLugarFavorito, but it also sends IdLugar and calls the modify endpoint. On
     * success it shows a fixed message instead of the server's message.
     */
    private void EditarLugarFavorito(String _alias){
        Integer idPersona = Preferences.getidPersona(preferences);
        String movil =Preferences.getmovil(preferences);
        LugarFavoritoPOJO lugarFavoritoPOJO = new LugarFavoritoPOJO();
        lugarFavoritoPOJO.setIdLugar(IdLugar);
        lugarFavoritoPOJO.setLatitud(ubicacionActual.latitude + "");
        lugarFavoritoPOJO.setlongitud(ubicacionActual.longitude+ "");
        lugarFavoritoPOJO.setIdPersona(idPersona +"");
        lugarFavoritoPOJO.setDireccion(et_agregar_lugar_direccion.getText().toString());
        lugarFavoritoPOJO.setReferencia(et_agregar_lugar_referencia.getText().toString());
        lugarFavoritoPOJO.setAlias(_alias);
        lugarFavoritoPOJO.setMovil(movil);
        Cliente.getClient().ModificarLugarFavorito(lugarFavoritoPOJO).enqueue(new Callback<Respuesta<ELugarFavoritoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ELugarFavoritoJSON>> call, Response<Respuesta<ELugarFavoritoJSON>> response) {
                if(response.isSuccessful()){
                    try {
                        Respuesta<ELugarFavoritoJSON> respuesta = response.body();
                        if (respuesta.respuestaExitosa()){
                            pDialog.dismiss();

                            ShowAlertRedireccinar("Dirección editada exitosamente!", respuesta.getData());

                        }else {

                            pDialog.dismiss();
                            ShowAlert(respuesta.getMensaje());

                        }

                    }catch (Exception ex){
                        pDialog.dismiss();
                        ShowAlert(ex.getMessage().toString());
                    }
                }else {
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ELugarFavoritoJSON>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert(t.getMessage());
            }
        });

    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap = googleMap;

        // Without either location permission this only asks for it and returns. The zoom settings,
        // camera listeners and location updates below are set up once it is granted, when
        // onRequestPermissionsResult calls this again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            checkPermissionLocation();
            return;
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.setBuildingsEnabled(true);

        // Edit mode centres on the passed coordinates; otherwise the device's last known location
        // is used. Both use zoom 16.
        if(LongitudEditar.equals("") && LatitudEditar.equals("")){
            Mylocation(16);
        }else{
            moveCamera(new LatLng(Double.parseDouble(LatitudEditar), Double.parseDouble(LongitudEditar)), 16);
        }

        locationStart();
        mMap.setPadding(0, 0, 0, 0);

        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraChangeListener(this);
        mMap.setOnCameraIdleListener(this);
        // Takes the camera's current target as the point to save. moveCamera and later
        // onCameraChange calls replace it.
        ubicacionActual = googleMap.getCameraPosition().target;

    }


    /**
     * Centres the map on the device's last known location, and does nothing without a location
     * permission. A null location opens the GPS prompt. A resolvable failure starts the system
     * resolution flow with code 205.
     */
    public void Mylocation(int _zoom) {
        // Copied to a final local so the anonymous listener can read it.
        final int zoom = _zoom;
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    // The my-location layer is turned on only after a location has been found.
                    mMap.setMyLocationEnabled(true);
                    moveCamera(new LatLng(location.getLatitude(), location.getLongitude()),zoom);
                }else{
                    ModalActivarGps();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(e instanceof ResolvableApiException){
                    try {
                        ((ResolvableApiException)e).startResolutionForResult(LugarNewEditActivity.this, 205);
                    }catch (IntentSender.SendIntentException sendEx){

                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the code ModalActivarGps uses to open the location settings. On return from them,
        // the device location is tried again.
        if(requestCode == 100){
            Mylocation(16);
        }
    }


    /**
     * Animates to the point with bearing 0 (north up) and a tilt of 30 degrees. It needs mMap to
     * be set. ubicacionActual takes the destination at once, so a save during the animation uses
     * the point the camera is heading to.
     */
    public void moveCamera(LatLng latLng, float zoom){
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude );
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .bearing(0)
                .tilt(30)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        this.ubicacionActual=latLng;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 205 is the request code used by checkPermissionLocation. Once either permission is
        // granted, the map setup that onMapReady skipped runs now.
        if(requestCode == 205 && mMap != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
            onMapReady(mMap);
        }
    }


    @Override
    public void onLocationChanged(@NonNull Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Registers this activity for updates from the network and GPS providers. It returns without
     * registering when neither location permission is held.
     */
    private void locationStart() {
        mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks both providers for every change, with minimum time 0 and minimum distance 0.
        // onLocationChanged is empty, so these updates do not move the map. onDestroy removes them.
        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mlocManager is set in Iniciar, so it is not null when this runs.
        mlocManager.removeUpdates(this);
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }

    /**
     * Shows a full-screen dialog that cannot be cancelled. Its only way out is the button, which
     * opens the system location settings with code 100 so that onActivityResult retries Mylocation
     * on return.
     */
    public void ModalActivarGps(){

        final Dialog ventana_emergente = new Dialog(LugarNewEditActivity.this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_activar_gps);
        ventana_emergente.setCanceledOnTouchOutside(false);
        ventana_emergente.setCancelable(false);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        Button button=ventana_emergente.findViewById(R.id.btn_dialog_activar_gps);

        final ImageView img_dialog_activar_gps = ventana_emergente.findViewById(R.id.img_dialog_activar_gps);

        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
                ventana_emergente.dismiss();
            }
        });
        ventana_emergente.show();

    }

    /**
     * Checks the address field first, then the reference field. The first empty one gets the error
     * and the focus, and false is returned. Only an exactly empty string fails, so text made of
     * spaces passes.
     */
    public boolean ValidarDatos(){

        if(et_agregar_lugar_direccion.getText().toString().equals("")){
            et_agregar_lugar_direccion.setError("Dato requerido");
            et_agregar_lugar_direccion.requestFocus();
            return false;
        }

        if(et_agregar_lugar_referencia.getText().toString().equals("")){
            et_agregar_lugar_referencia.setError("Dato requerido");
            et_agregar_lugar_referencia.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * When fine location is not held, asks for both location permissions with code 205. The answer
     * arrives in onRequestPermissionsResult.
     */
    public void checkPermissionLocation(){

        // Check if the location permissions have been granted
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocation2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            Log.i("TAG", "Permission not granted.");
            String[] strPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            ActivityCompat.requestPermissions(this, strPermissions, 205);

        }
        else {
            // Permission HAS ALREADY been Granted!
            Log.i("TAG", "You already have permission!");


        }
    }

    /**
     * Keeps ubicacionActual on the map centre as the user pans, so the saved point is the one
     * under the centre of the map.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        ubicacionActual = cameraPosition.target;

    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    /**
     * When a Direccion extra was given, the first idle keeps the prefilled address. Clearing
     * DireccionEditar then makes every later idle reverse-geocode the new centre. In add mode
     * every idle geocodes and overwrites the address field.
     */
    @Override
    public void onCameraIdle() {
        if(DireccionEditar.equals("")){
        setLocation();}
        DireccionEditar = "";
    }

    /**
     * Reverse-geocodes ubicacionActual off the main thread and puts the first comma-separated part
     * of the first address line into the address field. Example: "Main St 10, Springfield,
     * Country" gives "Main St 10". A point whose latitude or longitude is exactly 0.0 is skipped,
     * and an I/O error leaves the field unchanged.
     */
    public void setLocation(){
        Location loc = new Location("");
        loc.setLatitude(ubicacionActual.latitude);
        loc.setLongitude(ubicacionActual.longitude);

        Log.v("latitudeU", "latitude: "+String.valueOf(ubicacionActual.latitude+" longitude:"+String.valueOf(ubicacionActual.longitude)));

        // The lambda runs on AsyncTask's background executor because a Geocoder lookup blocks
        // until it has an answer.
        if(loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0) AsyncTask.execute(() -> {
            try {

                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> list = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                if (!list.isEmpty()) {
                    Address DirCalle = list.get(0);
                    Log.v("TAG", DirCalle.getAddressLine(0));

                    detalleDireccion = DirCalle.getAddressLine(0).split(",")[0];
                    // Views may only be changed on the UI thread, so the text is posted back with
                    // runOnUiThread.
                    runOnUiThread(() -> et_agregar_lugar_direccion.setText(detalleDireccion));

                }
            } catch (IOException e) {
                e.printStackTrace();

            }

        });
    }

    /**
     * Shows a notice that cannot be cancelled, with the given text and an Aceptar button whose
     * handler does nothing further.
     */
    public void ShowAlert(String _mensaje){

         new RonaldAlertDialog.Builder(LugarNewEditActivity.this)
                .setTitle("Aviso")
                .setMessage(_mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
    }

    /**
     * Shows the same notice as ShowAlert. On Aceptar it either finishes this screen or, when
     * goHome is set, opens RubrosActivity and stores the saved place's coordinates, address,
     * reference and alias as strings in the DatosUsuario preferences.
     */
    public void ShowAlertRedireccinar(String _mensaje, final ELugarFavoritoJSON _lugar){

         new RonaldAlertDialog.Builder(LugarNewEditActivity.this)
                .setTitle("Aviso")
                .setMessage(_mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        if(goHome) {
                            startActivity(new Intent(LugarNewEditActivity.this, RubrosActivity.class));

                            SharedPreferences.Editor preferencesEditor = preferences.edit();
                            preferencesEditor.putString("latitud", String.valueOf(_lugar.getLatitud()));
                            preferencesEditor.putString("longitud", String.valueOf(_lugar.getLongitud()));
                            preferencesEditor.putString("direccion", _lugar.getDireccion());
                            preferencesEditor.putString("referencia", _lugar.getReferencia());
                            preferencesEditor.putString("alias", _lugar.getalias());
                            preferencesEditor.apply();
                        } else {
                            finish();
                        }
                    }
                }).build();
    }

}
