/*
 * Lets the user pick a point for an errand on a Huawei map, where the point is whatever lies at
 * the center of the camera. Iniciar adds the map fragment, and onMapReady later checks location
 * permission, centers the camera on the last known device location and registers the camera
 * listeners. Each time the camera stops, the center is reverse-geocoded on a background thread,
 * and the first part of the address is written into the address field. Confirm copies the center,
 * the address and the reference into the static origin or destination fields of PasoDeParametros,
 * chosen by the "isOrigen" extra, and then closes the screen. Returning from a permission request
 * or from the location settings runs the location steps again.
 */
package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The three camera callbacks keep ubicacionActual equal to the map center. The LocationListener
 * callbacks further down have empty bodies, so positions come only from the fused provider and
 * from the camera.
 */
public class MapaEncargoHuaweiActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener, HuaweiMap.OnCameraMoveListener, HuaweiMap.OnCameraMoveStartedListener, HuaweiMap.OnCameraIdleListener {
    HuaweiMap hMap;
    /**
     * This is the point that confirm saves. It stays null until onMapReady, so pressing confirm
     * before the map is ready does nothing.
     */
    LatLng ubicacionActual;
    SharedPreferences preferences;
    EditText et_mapa_encargo_direccion,et_mapa_encargo_referencia;
    Button btn_mapa_encargo_direcciones,btn_mapa_encargo_confirmar;
    ImageView img_mapa_encargo_ubicacion,img_mapa_encargo_atras;
    TextView tv_mapa_encargo_titulo;
    /**
     * Chooses both the title text and the set of PasoDeParametros fields that confirm writes to.
     * It is read from the intent extra, which defaults to true.
     */
    boolean isOrigen = true;
    boolean fromFavoritos =  false;      //variable para indicar si vengo de mis favoritos

    private LocationManager mlocManager = null;

    /**
     * Handled in onActivityResult next to code 100, which is the code the GPS dialog actually
     * uses; both cases run Mylocation(16).
     */
    private static final int PERMISSIONS_REQUEST_ENABLE_GPS = 9001;

    /**
     * Set on the geocoding background thread and then read inside the runOnUiThread lambda that
     * fills the address field.
     */
    String detalleDireccion  = "";   //necesario para obtener direcciones(Huawei)

    //------------------------------------- Metodos del ciclo de vida ----------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_encargo_huawei);
        // Read before Iniciar because Iniciar uses it to pick the title.
        isOrigen = getIntent().getBooleanExtra("isOrigen",true);
        //--- inicializa la pantalla --//
        Iniciar();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    //---------------------------------------------------- Fin de metodos del ciclo de vida --------------------------------------


    //--- metodos de funcionalidad de pantalla --//


    public void Iniciar(){
        et_mapa_encargo_direccion = findViewById(R.id.et_mapa_encargo_direccion);
        et_mapa_encargo_referencia = findViewById(R.id.et_mapa_encargo_referencia);
        btn_mapa_encargo_direcciones = findViewById(R.id.btn_mapa_encargo_direcciones);
        btn_mapa_encargo_confirmar = findViewById(R.id.btn_mapa_encargo_confirmar);
        img_mapa_encargo_ubicacion = findViewById(R.id.img_mapa_encargo_ubicacion);
        img_mapa_encargo_atras = findViewById(R.id.img_mapa_encargo_atras);
        tv_mapa_encargo_titulo=findViewById(R.id.tv_mapa_encargo_titulo);

        // Only the destination mode changes the title; origin mode keeps the text from the layout.
        if (!isOrigen){
            tv_mapa_encargo_titulo.setText("¿Dónde dejamos tu encargo?");
        }


        mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        //----------------------------------------------- inicializar el mapa ---------------------------------------------------------

        MapFragment mapFragment = MapFragment.newInstance();
        getFragmentManager().beginTransaction().replace(R.id.map_encargos_huawei, mapFragment).commit();
        // The API key is set before getMapAsync, which later calls onMapReady with the map
        // instance.
        MapsInitializer.setApiKey(getString(R.string.ID_Huawei_map));
        mapFragment.getMapAsync(this);
        //-----------------------------------------------------------------------------------------------------------------------------------


        //----PULSAR EN ICONO DE UBICACION ACTUAL --//
        img_mapa_encargo_ubicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Can run before the map is ready; Mylocation's callback returns early while hMap
                // is null.
                Mylocation(16);
            }
        });
        //----------//

        //----PULSAR EN ICONO ATRAS--//
        img_mapa_encargo_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //----------//

        //----PULSAR EN BOTON IR A DIRRECCIONES--//
        btn_mapa_encargo_direcciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list and closes this screen without writing anything to
                // PasoDeParametros.
                fromFavoritos=true;
                startActivity(new Intent(MapaEncargoHuaweiActivity.this,MisDireccionesActivity.class));
                finish();
            }
        });
        //----------//

        //----PULSAR EN BOTON CONFIRMAR EN EL MAPA--//
        btn_mapa_encargo_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed: validarDatos rejects an empty address, and
                // ubicacionActual stays null until the map is ready.
                if (validarDatos() && ubicacionActual != null){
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
                    // The values are passed back through static fields rather than a result
                    // intent, so the previous screen has to read them from PasoDeParametros.
                    finish();
                }
            }
        });
        //----------//
    }

    //--- metodo abstracto que es llamado cuando el mapa esta listo para usarse-- //
    @Override
    public void onMapReady(HuaweiMap map) {

        hMap = map;
        hMap.setBuildingsEnabled(true);
        // Setup continues only if at least one of fine or coarse location is granted. Otherwise it
        // asks for permission and returns, and onRequestPermissionsResult calls onMapReady again
        // once a grant arrives.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissionLocation();
            return;
        }
        hMap.getUiSettings().setMyLocationButtonEnabled(true);  //Agregar un botón para moverte a la posición actual en el fragmento del mapa.
        hMap.getUiSettings().setZoomControlsEnabled(true);      //Controles de zoom predeterminados; Configuración predeterminada: true
        hMap.getUiSettings().setZoomGesturesEnabled(true);      //Compatibilidad con gestos de ampliación.

        //Activar ubicacion actual del celular del usuario
        Mylocation(16);

        hMap.setBuildingsEnabled(true);
        hMap.setOnCameraMoveListener(this);
        hMap.setOnCameraMoveStartedListener(this);
        hMap.setOnCameraIdleListener(this);

        // This reads the center right away so confirm has a point even if the camera never moves.
        // It is usually replaced later when Mylocation's callback calls moveCamera.
        ubicacionActual = hMap.getCameraPosition().target;  //objet_LAT_LNG de tipo LatLng que contiene la latitud y longitud.
    }
    //--------//


    //--- metodo para capturar ubiacion actual -- //
    public void Mylocation(int zoom) {
        // Asks the Huawei fused provider for the last known location. A null result, for example
        // when location is switched off, opens the GPS dialog instead of moving the camera.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (hMap == null) return;
                        if (location != null) {
                            hMap.setMyLocationEnabled(true);
                            moveCamera(new LatLng(location.getLatitude(),
                                    location.getLongitude()), zoom);
                        } else {
                            ModalActivarGps();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e instanceof ResolvableApiException) {
                        }
                    }
                });
    }

    //--- metodo para mover camara a la ubicacion gps -- //
    public void moveCamera(LatLng latLng, float zoom) {
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: " + latLng.longitude);
        // The camera gets its own LatLng built from the same coordinates.
        LatLng latLng1 = new LatLng(latLng.latitude, latLng.longitude);
        CameraPosition position = new CameraPosition.Builder()
                .target(latLng1)    //Establece el centro de la cámara
                .zoom(zoom)         //Establece el zoom
                .bearing(0)         //Establece la orientación de la cámara hacia el norte
                .tilt(30)           //Establece la inclinación de la cámara hacia abajo en 30 grados
                .build();           //Crea una CameraPosition desde el creador
        hMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        // Set to the target right away, before the animation ends. onCameraMove then keeps
        // updating it during the animation, and onCameraIdle geocodes the final position.
        ubicacionActual = latLng;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes look up the location again after the user comes back from the system location
        // settings.
        switch (requestCode) {

            case 100:
                Mylocation(16);
                break;

            case PERMISSIONS_REQUEST_ENABLE_GPS:
                Mylocation(16);
                break;
        }
    }

    //--- metodo para habilitar el gps -- //
    public void ModalActivarGps() {
        // Full screen and not cancelable, so the button is the only way to close it.
        final Dialog dialog = new Dialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //sin titulo
        dialog.setContentView(R.layout.dialog_activar_gps);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btn_dialog_activar_gps = dialog.findViewById(R.id.btn_dialog_activar_gps);
        ImageView img_dialog_activar_gps = dialog.findViewById(R.id.img_dialog_activar_gps);

        //---- animacion del icono --//
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        img_dialog_activar_gps.startAnimation(rotate);
        //----------//

        btn_dialog_activar_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result comes back to onActivityResult under case 100.
                startActivityForResult(intent, 100); //request code = 100
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public void checkPermissionLocation() {
        // Index 0 is fine location and index 1 is coarse, but only index 0 is checked below.
        int[] permission = new int[]{
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION),
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION),
        };
        // If fine location is missing, both permissions are requested with code 205, even when
        // coarse is already granted.
        if (permission[0] != (PackageManager.PERMISSION_GRANTED)) {
            Log.i("TAG", "Permission not granted.");
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            }, 205);
        } else {
            Log.i("TAG", "You already have permission!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies both permissions, nothing runs here, and the map stays without
        // location setup or camera listeners.
        if (requestCode == 205 && hMap != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            onMapReady(hMap);
        }
    }

    public boolean validarDatos(){
        // Only the address is required; the reference field may be left empty.
        if (et_mapa_encargo_direccion.getText().toString().isEmpty()){
            et_mapa_encargo_direccion.setError("Dato requerido");
            et_mapa_encargo_direccion.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    public void onCameraIdle() {
        // Runs after every pan or zoom ends, including the animation started by moveCamera, so
        // each stop triggers a new geocoding request.
        setLocation();
    }

    @Override
    public void onCameraMove() {
        // hMap is never null here because this listener is registered on it in onMapReady.
        ubicacionActual = hMap.getCameraPosition().target;
    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    public void setLocation() {
        Location loc = new Location("");
        loc.setLatitude(ubicacionActual.latitude);
        loc.setLongitude(ubicacionActual.longitude);
        Log.v("latitudeU","latitude: " + String.valueOf(ubicacionActual.latitude + " longitude:"+ String.valueOf(ubicacionActual.longitude)));
        // Geocoding is skipped when either coordinate is exactly 0.0, for example a point on the
        // equator. getFromLocation does blocking I/O, so it runs off the UI thread.
        if (loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0) AsyncTask.execute(() -> {
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(this, Locale.getDefault());

            try {
                // Asks for at most one result. An IOException is only printed, and the address
                // field keeps its previous text.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                if (!addresses.isEmpty()) {
                    Address returnedAddress = addresses.get(0);
                    Log.v("TAG", returnedAddress.getAddressLine(0));

                    String add = returnedAddress.getAddressLine(0);
                    // Only the text before the first comma is kept; for example, "X, Y, Z" becomes
                    // "X".
                    String parts[] = add.split(",");

                    detalleDireccion = parts[0];
                    // Views may only be touched on the UI thread. This also overwrites anything
                    // the user typed in the address field each time the camera stops.
                    runOnUiThread(() -> et_mapa_encargo_direccion.setText(detalleDireccion));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

}
