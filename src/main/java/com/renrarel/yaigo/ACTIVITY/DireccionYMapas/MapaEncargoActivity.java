/*
 * Lets the user choose the pickup or drop-off point of an errand by panning a Google map, where
 * the camera's center is the chosen point. onCreate reads the "isOrigen" flag, and Iniciar wires
 * the views and requests the map. onMapReady checks location permission, centers on the last known
 * location and installs camera listeners that keep ubicacionActual equal to the camera target.
 * Each time the camera stops, setLocation reverse-geocodes that point off the UI thread and fills
 * the address field. Confirming copies coordinates, address and reference into static
 * PasoDeParametros fields (origin or destination set, per the flag) and closes the screen.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own map-ready and camera listener, so onMapReady, onCameraChange and
 * onCameraIdle below are the map's callbacks; the LocationListener methods have empty bodies.
 */
public class MapaEncargoActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraChangeListener {

 /**
        Vista
    * */

    //Buttons

    Button btn_mapa_encargo_direcciones, btn_mapa_encargo_confirmar;
    ImageView img_mapa_encargo_ubicacion, img_mapa_encargo_atras;


    /**
     * Null until onMapReady runs, and Mylocation and moveCamera dereference it, so they must not
     * run before the map is ready.
     */
    GoogleMap mMap;

    TextView tv_mapa_encargo_titulo;

    //EditText

    EditText et_mapa_encargo_direccion, et_mapa_encargo_referencia;




    /**
        Variables
    * */

    LatLng ubicacionActual;
    /**
     * Chooses the title text and which group of PasoDeParametros fields the confirm button writes.
     */
    boolean isOrigen = true;

     private LocationManager mlocManager = null;

    //Location Provider
    private static final int PERMISSIONS_REQUEST_ENABLE_GPS = 9001;

    /**
     * Holds the first comma-separated part of the latest geocoded address; it is written from a
     * background thread in setLocation.
     */
    String detalleDireccion="";

    /**
     * Set to true just before the saved-addresses screen is opened.
     */
    boolean fromFavoritos = false;

    SharedPreferences preferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_encargo);

        // A missing extra defaults to origin mode.
        isOrigen = getIntent().getBooleanExtra("isOrigen",true);

        Iniciar();
    }


    public void Iniciar(){

        //VISTA
        //Edittext

        et_mapa_encargo_direccion = findViewById(R.id.et_mapa_encargo_direccion);
        et_mapa_encargo_referencia = findViewById(R.id.et_mapa_encargo_referencia);


        btn_mapa_encargo_direcciones =  findViewById(R.id.btn_mapa_encargo_direcciones);
        btn_mapa_encargo_confirmar =  findViewById(R.id.btn_mapa_encargo_confirmar);
        img_mapa_encargo_ubicacion = findViewById(R.id.img_mapa_encargo_ubicacion);
        img_mapa_encargo_atras = findViewById(R.id.img_mapa_encargo_atras);
        tv_mapa_encargo_titulo = findViewById(R.id.tv_mapa_encargo_titulo);

        // Only destination mode replaces the title; origin mode keeps the layout's text.
        if (!isOrigen){
            tv_mapa_encargo_titulo.setText("¿Dónde dejamos tu encargo?");
        }








        //LOCATION MANAGER
        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        preferences = this.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);



        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_encargos);
        // onMapReady is called back later, so every map-dependent step happens there rather than
        // here.
        mapFragment.getMapAsync(this);


        img_mapa_encargo_ubicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mylocation(16);
            }
        });

        img_mapa_encargo_ubicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mylocation(16);
            }
        });

        img_mapa_encargo_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        btn_mapa_encargo_direcciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromFavoritos  = true;
                // The activity finishes right after launching the saved-addresses screen, so going
                // back from that screen does not return here.
                startActivity(new Intent(MapaEncargoActivity.this, MisDireccionesActivity.class));
                finish();
            }
        });


        btn_mapa_encargo_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ubicacionActual stays null until the map is set up, which needs location
                // permission; until then no point is picked and nothing is confirmed.
                if (validarDatos() && ubicacionActual != null){

                    // With isOrigen false, the same point and texts go to the destination fields
                    // instead, so one screen serves both ends of the errand.
                    if (isOrigen){
                        PasoDeParametros.latitudUbicacionOrigen = ubicacionActual.latitude;
                        PasoDeParametros.lontitudUbicacionOrigen = ubicacionActual.longitude;

                        PasoDeParametros.DireccionOrigenEncargos = et_mapa_encargo_direccion.getText().toString();
                        PasoDeParametros.referenciaOrigen = et_mapa_encargo_referencia.getText().toString();
                    }else{
                        PasoDeParametros.latitudUbicacionDestino = ubicacionActual.latitude;
                        PasoDeParametros.lontitudUbicacionDestino = ubicacionActual.longitude;

                        PasoDeParametros.DireccionDestinoEncargos = et_mapa_encargo_direccion.getText().toString();
                        PasoDeParametros.referenciaDestino = et_mapa_encargo_referencia.getText().toString();
                    }


                    // The result reaches the caller only through the static PasoDeParametros
                    // fields; no setResult is used.
                    finish();

                }


            }
        });






    }


    @Override
    public void onMapReady(GoogleMap googleMap) {



        mMap = googleMap;

        // At least one of fine or coarse location must be granted. Otherwise permission is
        // requested, and the UI settings and camera listeners below are installed once it is
        // granted, when onRequestPermissionsResult calls this again.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED

         ) {
            checkPermissionLocation();
            return;
        }






        //Inicializando Mapa
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true); //zoom
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);    //brujula
        mMap.setBuildingsEnabled(true);








        // Mylocation is asynchronous, so the camera moves later, after the listeners below are
        // installed and this method has returned.
        Mylocation(16);

        mMap.setPadding(0, 0, 0, 0); //rectangulo invisible en el mapa

        // Together these keep ubicacionActual tied to the camera center and trigger a reverse
        // geocode whenever movement stops.
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraChangeListener(this);
        mMap.setOnCameraIdleListener(this);


        // Seeds the point with the current camera target right away, so confirm has a value even
        // before the fused location arrives; moveCamera and onCameraChange overwrite it later.
        ubicacionActual = googleMap.getCameraPosition().target;






    }

    /**
     * Asks the fused provider for the last known location. A non-null fix enables the my-location
     * layer and animates there at the given zoom. A null fix, as when no recent location exists,
     * opens the full-screen GPS dialog. A failure that carries a resolution starts it with request
     * code 205.
     */
    public void Mylocation(final int zoom) {

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);


        // Get the location from the given provider

        //noinspection MissingPermission
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location!= null){
                    mMap.setMyLocationEnabled(true);
                    moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), zoom);
                }else{
                    ModalActivarGps();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException){
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(MapaEncargoActivity.this, 205);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }

            }
        });
    }

    /**
     * Builds a north-up view (bearing 0) tilted 30 degrees at the requested zoom and animates to
     * it; the target is stored at once, so it is set even while the animation runs, and
     * onCameraChange keeps updating it frame by frame.
     */
    public  void moveCamera(LatLng ubicacionActual, float zoom) {
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + ubicacionActual.latitude + ", lng: " + ubicacionActual.longitude);

        CameraPosition position = new CameraPosition.Builder().target(ubicacionActual).zoom(zoom)   // set the zoom
                .bearing(0)  // set angle to be used as North
                .tilt(30)    // optional: set viewing angle of camera
                .build();                  // creates a CameraPosition from the builder

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));

        this.ubicacionActual = ubicacionActual;

    }

    /**
     * Only the address is required; the reference may be empty. On failure the field shows an
     * error and takes focus, so the confirm click does nothing else.
     */
    public boolean validarDatos(){
        if (et_mapa_encargo_direccion.getText().toString().isEmpty()){
            et_mapa_encargo_direccion.setError("Dato requerido");
            et_mapa_encargo_direccion.requestFocus();
            return false;
        }

        return true;
    }








    @Override
    protected void onStart() {
        super.onStart();
    }


        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // 205 matches the code used in checkPermissionLocation. Once either permission is
            // granted, the map setup that onMapReady skipped runs now.
            if (requestCode == 205 && mMap != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                onMapReady(mMap);
            }
        }



        @Override
        protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // resultCode is ignored: after returning from settings the location is simply
            // requested again at zoom 16, and if it is still null the GPS dialog appears again.
            switch (requestCode) {
                case 100:  //Codigo 100 viene de boton activar GPS

                    Mylocation(16);
                    // Configurar mapa y localización

                    break;

                // Last case, so the missing break has no effect.
                case PERMISSIONS_REQUEST_ENABLE_GPS:

                    Mylocation(16);


            }

        }

    /**
     * Shows a white, full-screen dialog that cannot be dismissed by back or an outside tap; its
     * only exit is the button, which opens the system location settings with request code 100 and
     * then dismisses the dialog.
     */
    public void ModalActivarGps(){

        final Dialog dialog2=new Dialog(this, R.style.SlideTheme);

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_activar_gps);

        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(false);

        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);




        //VISTA
        Button button = dialog2.findViewById(R.id.btn_dialog_activar_gps);
        ImageView imgDialog = dialog2.findViewById(R.id.img_dialog_activar_gps);


        // One full turn around the image's own center over 2000 ms, played once since no repeat
        // count is set.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000);

        imgDialog.startAnimation(anim);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
                dialog2.dismiss();

            }
        });


        dialog2.show();





    }

    /**
     * Requests fine and coarse location together with code 205, but only when fine is not granted;
     * onRequestPermissionsResult matches that code to rerun onMapReady. If fine is already
     * granted, it only logs.
     */
    public void checkPermissionLocation() {
        @NonNull String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

        int[] permissionState = {ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION),
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)};






        if (permissionState[0]!= PackageManager.PERMISSION_GRANTED) {

            Log.i("TAG", "Permission not granted.");

            ActivityCompat.requestPermissions(this,permissions,205);

        } else {
            Log.i("TAG", "You already have permission!");
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Fires throughout any camera motion, including user pans and moveCamera animations, so
     * ubicacionActual always tracks the visible center.
     */
    @Override
    public void onCameraChange(CameraPosition position) {

        ubicacionActual = position.target;


    }

    /**
     * Geocoding here instead of in onCameraChange runs one lookup per stop rather than one per
     * frame.
     */
    @Override
    public void onCameraIdle() {
        setLocation();
    }


    public void setLocation() {

        Location locationActual = new Location("");
        locationActual.setLatitude(ubicacionActual.latitude);
        locationActual.setLongitude(ubicacionActual.longitude);

        Log.v("latitudeU", "latitude: " + String.valueOf(ubicacionActual.latitude + " longitude:" + String.valueOf(ubicacionActual.longitude)));


        // Skipped when either coordinate is exactly 0.0, such as the camera's initial target at
        // latitude 0, longitude 0; points lying exactly on the equator or the prime meridian are
        // also not geocoded.
        if (locationActual.getLatitude() != 0.0 && locationActual.getLongitude() != 0.0) AsyncTask.execute(() -> {
            try {

                // getFromLocation blocks on a lookup, so it runs on AsyncTask's background
                // executor and asks for at most one result.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());


                List<Address> list = geocoder.getFromLocation(
                        locationActual.getLatitude(), locationActual.getLongitude(), 1);


                // An empty list leaves the address field unchanged.
                if (!list.isEmpty()) {
                    Address address = list.get(0);
                    Log.v("TAG", address.getAddressLine(0));

                    // For an address line shaped like "street part, city, country", element 0 is
                    // "street part", the value shown to the user.
                    String[] direccion = address.getAddressLine(0).split(",");




                    detalleDireccion = address.getAddressLine(0).split(",")[0];

                    // Views may be touched only on the main thread; this overwrites anything the
                    // user typed in the address field each time the camera stops.
                    runOnUiThread(() -> et_mapa_encargo_direccion.setText(direccion[0]));


                }


            } catch (IOException e) {
                // An I/O failure, such as an unavailable geocoding service, only logs; the field
                // keeps its previous text and confirm still uses the camera point.
                e.printStackTrace();
            }
        });


    }


}
