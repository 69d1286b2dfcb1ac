/*
 * Lets the user pick a point on a Huawei map and save it as a favourite place through the Retrofit
 * client, either as a new place or as an edit of one passed in by intent extras. Iniciar reads the
 * extras and wires the views, and the map callback then centres the camera on the device's last
 * known location or on the coordinates being edited. Camera movement keeps ubicacionActual on the
 * map centre, and an idle camera reverse-geocodes that point into the address field. Saving
 * validates the two text fields and asks for an alias in a bottom sheet. IdLugar then routes the
 * save to the add or modify call, whose reply either finishes the screen or opens RubrosActivity
 * after storing the place in shared preferences.
 */
package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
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

/**
 * Registers itself as the map-ready callback, the LocationManager listener and the three camera
 * listeners; of the camera callbacks only onCameraMove and onCameraIdle have a body.
 */
public class LugarNewEditHuaweiActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener, HuaweiMap.OnCameraMoveListener, HuaweiMap.OnCameraMoveStartedListener, HuaweiMap.OnCameraIdleListener {

    ImageView btn_mi_ubicacion_lugar_new,img_atras_lugar_new;
    Button  btn_agregar_lugar_new,btn_agregar_lugar_casa,btn_agregar_lugar_oficina,btn_agregar_lugar_otro;
    HuaweiMap hMap;
    EditText et_agregar_lugar_direccion,et_agregar_lugar_referencia;
    private LocationManager mlocManager=null;
    /**
     * Point that gets saved: the camera target, kept current by onCameraMove and set directly by
     * moveCamera and onMapReady.
     */
    LatLng ubicacionActual;
    SharedPreferences preferences;
    /**
     * Progress dialog shown while a save call is in flight; it is held in a field so the Retrofit
     * callbacks can dismiss it on every outcome.
     */
    SweetAlertDialog pDialog;
    /**
     * When true, a successful save opens RubrosActivity and records the place in preferences
     * instead of finishing this screen.
     */
    boolean goHome=false;
    /**
     * Zero, the default when the extra is absent, means a new place; any other value selects the
     * modify call and is sent as the place id.
     */
    int IdLugar;
    /**
     * Edit-mode values from the intent; each stays empty when its extra is missing, and empty
     * latitude and longitude mean add mode. DireccionEditar is also cleared after the first camera
     * idle, see onCameraIdle.
     */
    String DireccionEditar="",ReferenciaEditar="",AliasEditar="",LatitudEditar="",LongitudEditar="",detalleDireccion="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lugar_new_edit_huawei);
        Iniciar();
    }

    public void Iniciar(){
        // Each string extra is copied only when present, so the empty-string defaults survive an
        // intent that carries only some of them.
        if (getIntent().getExtras()!=null){
            if (getIntent().getStringExtra("Direccion")!=null){
                DireccionEditar=getIntent().getStringExtra("Direccion");
            }
            if (getIntent().getStringExtra("Referencia")!=null){
                ReferenciaEditar=getIntent().getStringExtra("Referencia");
            }
            if (getIntent().getStringExtra("Alias")!=null){
                AliasEditar=getIntent().getStringExtra("Alias");
            }
            if (getIntent().getStringExtra("Latitud")!=null){
                LatitudEditar=getIntent().getStringExtra("Latitud");
            }
            if (getIntent().getStringExtra("Longitud")!=null){
                LongitudEditar=getIntent().getStringExtra("Longitud");
            }
            IdLugar=getIntent().getIntExtra("idLugar",0);
            goHome=getIntent().getBooleanExtra("goHome",false);
        }

        et_agregar_lugar_direccion=findViewById(R.id.et_agregar_lugar_direccion);
        et_agregar_lugar_referencia=findViewById(R.id.et_agregar_lugar_referencia);
        img_atras_lugar_new=findViewById(R.id.img_atras_lugar_new);

        btn_agregar_lugar_new=findViewById(R.id.btn_agregar_lugar_new);
        btn_agregar_lugar_casa=findViewById(R.id.btn_agregar_lugar_casa);
        btn_agregar_lugar_oficina=findViewById(R.id.btn_agregar_lugar_oficina);
        btn_agregar_lugar_otro=findViewById(R.id.btn_agregar_lugar_otro);


        btn_mi_ubicacion_lugar_new=findViewById(R.id.btn_mi_ubicacion_lugar_new);
        // The map fragment is created in code and placed into the layout container; getMapAsync
        // later calls onMapReady on this activity.
        Fragment MAPFRAGMENT = MapFragment.newInstance();
        getFragmentManager().beginTransaction().replace(R.id.map_agregar_lugar_huawei, MAPFRAGMENT).commit();
        // The API key is set before getMapAsync asks for the map.
        MapsInitializer.setApiKey("YOUR_HUAWEI_MAP_API_KEY");
        ((MapFragment) MAPFRAGMENT).getMapAsync(this);

        // Same preferences object that Preferences reads for the user id and phone, and that
        // ShowAlertRedireccinar writes the chosen place into.
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        img_atras_lugar_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Recentres on the last known location at zoom 16; ignored until onMapReady has stored the
        // map.
        btn_mi_ubicacion_lugar_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hMap!=null){
                    Mylocation(16);
                }
            }
        });

        btn_agregar_lugar_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ubicacionActual stays null until the map is set up, which needs location
                // permission; until then there is no point to save.
                if (ValidarDatos() && ubicacionActual != null){
                    ModalAgregarAlias();
                }
            }
        });
        // Edit mode is signalled by both coordinates being non-empty; only then are the passed
        // address and reference shown in the fields.
        if (LongitudEditar!=null&&!LongitudEditar.equals("")&&LatitudEditar!=null&&!LatitudEditar.equals("")){
            et_agregar_lugar_direccion.setText(DireccionEditar);
            et_agregar_lugar_referencia.setText(ReferenciaEditar);
        }
    }

    /**
     * Bottom sheet that collects the alias before saving; back can close it but a tap outside
     * cannot.
     */
    public void ModalAgregarAlias(){
        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(LugarNewEditHuaweiActivity.this,R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_agregar_alias);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(false);
        ventana_emergente.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_dialog_agregar_alias_guardar=ventana_emergente.findViewById(R.id.btn_dialog_agregar_alias_guardar);
        ImageView img_dialog_agregar_alias_cerrar=ventana_emergente.findViewById(R.id.img_dialog_agregar_alias_cerrar);
        final EditText et_dialog_agregar_alias=ventana_emergente.findViewById(R.id.et_dialog_agregar_alias);
        et_dialog_agregar_alias.requestFocus();
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the alias can be typed at once; the close icon and a valid
        // save both hide it again using the field's window token.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        et_dialog_agregar_alias.requestFocus();
        // In edit mode the alias passed in the intent is pre-filled so it can be kept or changed.
        if (AliasEditar!=null&&!AliasEditar.equals("")){
            et_dialog_agregar_alias.setText(AliasEditar);
        }
        img_dialog_agregar_alias_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_dialog_agregar_alias.getWindowToken(),0);
                ventana_emergente.dismiss();
            }
        });

        btn_dialog_agregar_alias_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty alias only sets an error on the field; a non-empty one shows the
                // progress dialog and starts the network call.
                if (!et_dialog_agregar_alias.getText().toString().equals("")){
                    imm.hideSoftInputFromWindow(et_dialog_agregar_alias.getWindowToken(),0);
                    pDialog = new SweetAlertDialog(LugarNewEditHuaweiActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(LugarNewEditHuaweiActivity.this, R.color.colorPrimary));
                    pDialog.setTitle("Guardando...");
                    pDialog.setCancelable(true);
                    pDialog.show();
                    // IdLugar picks the call: 0 adds a place, while for example idLugar 7 from the
                    // intent modifies place 7.
                    if (IdLugar==0){
                        agregarLugarFavorito(""+et_dialog_agregar_alias.getText().toString());
                    }else {
                        EditarLugarFavorito(""+et_dialog_agregar_alias.getText().toString());
                    }
                }else {
                    et_dialog_agregar_alias.setError("Dato requerido");
                    et_dialog_agregar_alias.requestFocus();
                }
            }
        });
        ventana_emergente.show();
    }

    //Agregar lugar favorito
    private void agregarLugarFavorito(final String Alias) {
        // Builds the request from the stored user, the current camera point and both text fields;
        // numbers go in as text by string concatenation, so a null idPersona becomes the text
        // null.
        Integer idPersona=Preferences.getidPersona(preferences);
        String movil=Preferences.getmovil(preferences);
        LugarFavoritoPOJO lugarFavoritoPOJO=new LugarFavoritoPOJO();
        // ubicacionActual is non-null here because the add button only opens the alias sheet when
        // it is set.
        lugarFavoritoPOJO.setLatitud(""+ubicacionActual.latitude);
        lugarFavoritoPOJO.setlongitud(""+ubicacionActual.longitude);
        lugarFavoritoPOJO.setIdPersona(""+idPersona);
        lugarFavoritoPOJO.setDireccion(et_agregar_lugar_direccion.getText().toString());
        lugarFavoritoPOJO.setReferencia(et_agregar_lugar_referencia.getText().toString());
        lugarFavoritoPOJO.setAlias(Alias);
        lugarFavoritoPOJO.setMovil(movil);
        // The call is enqueued, so the callbacks run later on the main thread and may touch the
        // dialogs directly.
        Cliente.getClient().agregarLugarFavorito(lugarFavoritoPOJO).enqueue(new Callback<Respuesta<ELugarFavoritoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ELugarFavoritoJSON>> call, Response<Respuesta<ELugarFavoritoJSON>> response) {
                // A 2xx reply is unpacked; a server-level failure shows the server's message, and
                // any exception while reading the body is shown as an alert.
                if(response.isSuccessful()){
                    try{
                        Respuesta<ELugarFavoritoJSON> re = response.body();
                        if (re.respuestaExitosa()){
                            pDialog.dismiss();
                            ShowAlertRedireccinar(re.getMensaje(), re.getData());
                        }else {

                            pDialog.dismiss();
                            ShowAlert(re.getMensaje());
                        }
                    }catch (Exception ex){
                        pDialog.dismiss();
                        ShowAlert(ex.getMessage().toString());
                    }
                }else {
                    // Non-2xx replies are passed to onFailure with the HTTP status message, so
                    // both error routes dismiss the progress dialog and show one alert.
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
     * Same request as the add path plus IdLugar, sent to the modify endpoint; on success it shows
     * a fixed confirmation text instead of the server message.
     */
    private void EditarLugarFavorito(final String Alias) {

         Integer idPersona=Preferences.getidPersona(preferences);
        String movil=Preferences.getmovil(preferences);
        LugarFavoritoPOJO lugarFavoritoPOJO=new LugarFavoritoPOJO();
        lugarFavoritoPOJO.setIdLugar(IdLugar);
        lugarFavoritoPOJO.setLatitud(""+ubicacionActual.latitude);
        lugarFavoritoPOJO.setlongitud(""+ubicacionActual.longitude);
        lugarFavoritoPOJO.setIdPersona(""+idPersona);
        lugarFavoritoPOJO.setDireccion(et_agregar_lugar_direccion.getText().toString());
        lugarFavoritoPOJO.setReferencia(et_agregar_lugar_referencia.getText().toString());
        lugarFavoritoPOJO.setAlias(Alias);
        lugarFavoritoPOJO.setMovil(movil);
        Cliente.getClient().ModificarLugarFavorito(lugarFavoritoPOJO).enqueue(new Callback<Respuesta<ELugarFavoritoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ELugarFavoritoJSON>> call, Response<Respuesta<ELugarFavoritoJSON>> response) {
                if(response.isSuccessful()){
                    try{
                        Respuesta<ELugarFavoritoJSON> re = response.body();
                        if (re.respuestaExitosa()){
                            pDialog.dismiss();
                            ShowAlertRedireccinar("Dirección editada exitosamente!", re.getData());
                        }else {

                            pDialog.dismiss();
                            ShowAlert(re.getMensaje());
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
    public void onMapReady(HuaweiMap hMap) {
        this.hMap=hMap;
        this.hMap.setBuildingsEnabled(true);
        // With neither fine nor coarse permission, the request is made and the map is left
        // unpositioned until onRequestPermissionsResult calls this again once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            checkPermissionLocation();
            return;
        }else {
            // Both coordinates empty means add mode, so the camera goes to the last known
            // location; otherwise the edit coordinates are parsed as decimal strings and shown at
            // zoom 16.
            if (LongitudEditar.equals("")&&LatitudEditar.equals("")){
                Mylocation(16);
            }else {
                moveCamera(new LatLng(Double.parseDouble(LatitudEditar), Double.parseDouble(LongitudEditar)), 16f);
            }

        }
        // Location updates and camera listeners are registered only after the permission check
        // above has passed.
        locationStart();
        this.hMap.setBuildingsEnabled(true);
        this.hMap.setOnCameraMoveListener(this);
        this.hMap.setOnCameraMoveStartedListener(this);
        this.hMap.setOnCameraIdleListener(this);
        // Only reached with permission. On the early-return path above, locationStart and the
        // camera listeners are registered when the grant runs this again.
        ubicacionActual = this.hMap.getCameraPosition().target;

    }

    /**
     * Registers this activity for network and GPS updates; it repeats the permission check itself
     * and does nothing without a grant.
     */
    private void locationStart() {
        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Zero interval and zero distance ask each provider for every fix. onDestroy removes them.
        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates started by locationStart; mlocManager is already set in Iniciar, so it
        // is non-null here even if the map never became ready.
        mlocManager.removeUpdates(this);
    }

    /**
     * Reads the last known location from the Huawei fused location client. A null result, for
     * example with location turned off, opens the full-screen settings prompt instead of moving
     * the camera.
     */
    public void Mylocation(final int zoom){
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(LugarNewEditHuaweiActivity.this);
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location == null) {
                    ModalActivarGps();
                } else {
                    // The map's my-location layer is enabled only when a location exists.
                    hMap.setMyLocationEnabled(true);
                    moveCamera(new LatLng(
                            location.getLatitude(), location.getLongitude()), zoom);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only a resolvable failure is acted on: it starts the resolution screen with
                // request code 205; any other failure ends here with no message.
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(LugarNewEditHuaweiActivity.this, 205);
                    } catch (IntentSender.SendIntentException sendEx) {
                        System.out.println(sendEx.getMessage());
                    }
                }
            }
        });
    }
    /**
     * Animates to the target with bearing 0 and tilt 30 and records the target at once, so
     * ubicacionActual is correct even before the animation ends or onCameraMove fires.
     */
    public void moveCamera(LatLng latLng, float zoom) {
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        LatLng latLng1 = new LatLng(latLng.latitude,  latLng.longitude);

        CameraPosition build = new CameraPosition
                .Builder()
                .target(latLng1)
                .zoom(zoom)
                .bearing(0.0f)
                .tilt(30.0f)
                .build();

        hMap.animateCamera(CameraUpdateFactory.newCameraPosition(build));

        this.ubicacionActual = latLng;

    }


    @Override
    public void onCameraIdle() {
       // In edit mode the first idle skips geocoding so the passed address is kept, then
       // DireccionEditar is cleared so every later idle fills the field from the map; in add mode
       // it is already empty, so each idle geocodes.
       if (DireccionEditar.equals("")){
           setLocation();
       }
        DireccionEditar="";
    }
    /**
     * Reverse-geocodes the camera point on a background thread and writes back, on the UI thread,
     * the part of the first address line before its first comma, for example A, B, C gives A.
     */
    public void setLocation() {
        Location mLocation = new Location("");
        mLocation.setLatitude(ubicacionActual.latitude);
        mLocation.setLongitude(ubicacionActual.longitude);
        Log.v("latitudeU", "latitude: " + String.valueOf(ubicacionActual.latitude + " longitude:" + String.valueOf(ubicacionActual.longitude)));
        // A coordinate of exactly 0.0 on either axis skips the lookup entirely.
        if (mLocation.getLatitude() != 0.0 && mLocation.getLongitude() != 0.0) AsyncTask.execute(() -> {
            try {
                Geocoder mGeocoder = new Geocoder(this, Locale.getDefault());
                List<Address> mAddressList = mGeocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
                // No match or an IOException leaves the address field unchanged.
                if (!mAddressList.isEmpty()) {
                    Address mAddress = mAddressList.get(0);
                    Log.v("TAG", mAddress.getAddressLine(0));
                    detalleDireccion=mAddress.getAddressLine(0).split(",")[0];
                    runOnUiThread(() -> et_agregar_lugar_direccion.setText(detalleDireccion));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the settings screen opened by ModalActivarGps; coming back
        // retries the last-location lookup, with 100 passed as the zoom argument.
        if (requestCode == 100) {
            Mylocation(100);
        }
    }

    /**
     * Full-screen dialog that back and outside taps cannot dismiss; its only way out is the button
     * that opens the system location settings.
     */
    public void ModalActivarGps() {
        final Dialog dialog = new Dialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_activar_gps);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Button btn_dialog_activar_gps = dialog.findViewById(R.id.btn_dialog_activar_gps);
        ImageView img_dialog_activar_gps = dialog.findViewById(R.id.img_dialog_activar_gps);

        // Spins the icon one full turn about its centre over 2000 ms; no repeat count is set, so
        // it runs once.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setDuration(2000);

        img_dialog_activar_gps.startAnimation(rotateAnimation);


        btn_dialog_activar_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
                dialog.dismiss();


            }
        });
        dialog.show();
    }

    /**
     * Requests both fine and coarse permission with code 205 when fine is not granted;
     * onRequestPermissionsResult matches that code to rerun the map setup.
     */
    public void checkPermissionLocation() {
        int[] permission = null;
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLocationAprox = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        permission = new int[]{permissionLocation, permissionLocationAprox};

        if (permission[0] != PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "Permission not granted.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 205);
        } else {
            Log.i("TAG", "You already have permission!");
        }

    }

    /**
     * Checks the address first, then the reference; the first empty one gets the error and focus
     * and ends the check, so only one field shows an error at a time. Text of only spaces passes.
     */
    public boolean ValidarDatos(){
        if (et_agregar_lugar_direccion.getText().toString().equals("")){
            et_agregar_lugar_direccion.setError("Dato requerido");
            et_agregar_lugar_direccion.requestFocus();
            return false;
        }else if (et_agregar_lugar_referencia.getText().toString().equals("")){
            et_agregar_lugar_referencia.setError("Dato requerido");
            et_agregar_lugar_referencia.requestFocus();
            return false;
        }else {
            return true;
        }
    }

    /**
     * Error-style alert that cannot be cancelled; its button listener is empty, so pressing it
     * runs no extra code here.
     */
    public void ShowAlert(String Mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }
    /**
     * Success alert; pressing its button either finishes this screen or, with goHome, starts
     * RubrosActivity and saves the returned place.
     */
    public void ShowAlertRedireccinar(String Mensaje, final ELugarFavoritoJSON eLugarFavoritoJSON) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        if (goHome){
                            startActivity(new Intent(LugarNewEditHuaweiActivity.this, RubrosActivity.class));
                            // The place the server returned, not the local fields, is stored under
                            // latitud, longitud, direccion, referencia and alias; apply writes to
                            // disk in the background.
                            SharedPreferences.Editor editor=preferences.edit();
                            editor.putString("latitud", String.valueOf(eLugarFavoritoJSON.getLatitud()));
                            editor.putString("longitud", String.valueOf(eLugarFavoritoJSON.getLongitud()));
                            editor.putString("direccion", eLugarFavoritoJSON.getDireccion());
                            editor.putString("referencia", eLugarFavoritoJSON.getReferencia());
                            editor.putString("alias", eLugarFavoritoJSON.getalias());
                            editor.apply();
                        }else {
                            finish();
                        }
                    }
                })
                .build();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once either permission is granted for code 205, the map setup that onMapReady skipped runs now.
        if (requestCode == 205 && hMap != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) { onMapReady(hMap); }
    }


    @Override
    public void onCameraMove() {
        // Tracks the camera centre during each drag so a save uses the point under the centre,
        // while geocoding waits for onCameraIdle.
        ubicacionActual = hMap.getCameraPosition().target;

    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}
