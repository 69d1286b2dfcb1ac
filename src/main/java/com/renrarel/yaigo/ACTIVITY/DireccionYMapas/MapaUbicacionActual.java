package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.LatLng;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Screen where the user sets the delivery location: the point under the pin at the centre of the
 * map (Google map with Play services, Huawei map without), its address and a reference. Confirming
 * saves it as the current location and opens the home screen in a new task. Signed-in users may
 * choose one of their saved places instead ("Mis lugares").
 */
public class MapaUbicacionActual extends AppCompatActivity implements com.google.android.gms.maps.OnMapReadyCallback,
        OnMapReadyCallback, GoogleMap.OnCameraIdleListener, HuaweiMap.OnCameraIdleListener {

    EditText et_mapa_ubicacion_direccion, et_mapa_ubicacion_referencia;
    ImageView btn_mapa_ubicacion_mi_ubicacion;
    Button btn_mapa_ubicacion_mis_lugares, btn_mapa_ubicacion_confirmar;
    GoogleMap gMap;
    HuaweiMap hMap;
    SharedPreferences preferences;
    /** The camera target after the last move, which is what gets saved. */
    double latitud, longitud;
    /** A saved address is kept on the first stop of the camera instead of being geocoded again. */
    boolean conservarDireccion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_ubicacion_actual);
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        et_mapa_ubicacion_direccion = findViewById(R.id.et_mapa_ubicacion_direccion);
        et_mapa_ubicacion_referencia = findViewById(R.id.et_mapa_ubicacion_referencia);
        btn_mapa_ubicacion_mi_ubicacion = findViewById(R.id.btn_mapa_ubicacion_mi_ubicacion);
        btn_mapa_ubicacion_mis_lugares = findViewById(R.id.btn_mapa_ubicacion_mis_lugares);
        btn_mapa_ubicacion_confirmar = findViewById(R.id.btn_mapa_ubicacion_confirmar);

        et_mapa_ubicacion_direccion.setText(Preferences.getDireccion(preferences));
        et_mapa_ubicacion_referencia.setText(Preferences.getReferencia(preferences));
        conservarDireccion = !Preferences.getDireccion(preferences).equals("");

        if (FormatNumber.isGMSAvailable(this)) {
            com.google.android.gms.maps.MapFragment mapFragment = com.google.android.gms.maps.MapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.map_ubicacion_actual, mapFragment).commit();
            mapFragment.getMapAsync(this);
        } else {
            MapFragment mapFragment = MapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.map_ubicacion_actual, mapFragment).commit();
            MapsInitializer.setApiKey(getString(R.string.ID_Huawei_map));
            mapFragment.getMapAsync(this);
        }

        btn_mapa_ubicacion_mi_ubicacion.setOnClickListener(v -> miUbicacion());
        // Guests have no saved places. With SelectNewUbicaion the list makes the chosen place the
        // current location and opens the home screen.
        btn_mapa_ubicacion_mis_lugares.setVisibility(Preferences.getInvitado(preferences) ? View.GONE : View.VISIBLE);
        btn_mapa_ubicacion_mis_lugares.setOnClickListener(v -> startActivity(
                new Intent(MapaUbicacionActual.this, MisDireccionesActivity.class).putExtra("SelectNewUbicaion", true)));
        btn_mapa_ubicacion_confirmar.setOnClickListener(v -> {
            if (validarDatos()) {
                guardarUbicacion();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        gMap.setOnCameraIdleListener(this);
        iniciarCamara();
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        hMap = huaweiMap;
        hMap.setOnCameraIdleListener(this);
        iniciarCamara();
    }

    /** Starts on the saved location, or on the device's when there is none. */
    private void iniciarCamara() {
        try {
            double lat = Double.parseDouble(Preferences.getLatitud(preferences));
            double lng = Double.parseDouble(Preferences.getLontitud(preferences));
            if (lat != 0.0 && lng != 0.0) {
                moverCamara(lat, lng);
                return;
            }
        } catch (NumberFormatException e) {
            Log.v("MapaUbicacionActual", "sin ubicación guardada");
        }
        miUbicacion();
    }

    public void moverCamara(double lat, double lng) {
        if (gMap != null) {
            gMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                    new com.google.android.gms.maps.model.LatLng(lat, lng), 16f));
        } else if (hMap != null) {
            hMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16f));
        }
    }

    /** Centres the map on the device's last known location; asks for the permission first. */
    public void miUbicacion() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 205);
            return;
        }
        if (gMap != null) {
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                    .addOnSuccessListener(this, this::ubicar);
        } else if (hMap != null) {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                    .addOnSuccessListener(this::ubicar)
                    .addOnFailureListener(e -> ubicar(null));
        }
    }

    private void ubicar(Location location) {
        if (location != null) {
            moverCamara(location.getLatitude(), location.getLongitude());
        } else {
            Toast.makeText(this, "No pudimos encontrar tu ubicación, mueve el mapa hasta ella", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 205 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            miUbicacion();
        }
    }

    /** The point under the pin is the camera target; its address is looked up with the Geocoder. */
    @Override
    public void onCameraIdle() {
        if (gMap != null) {
            latitud = gMap.getCameraPosition().target.latitude;
            longitud = gMap.getCameraPosition().target.longitude;
        } else {
            latitud = hMap.getCameraPosition().target.latitude;
            longitud = hMap.getCameraPosition().target.longitude;
        }
        if (conservarDireccion) {
            conservarDireccion = false;
            return;
        }
        AsyncTask.execute(() -> {
            try {
                List<Address> direcciones = new Geocoder(this, Locale.getDefault()).getFromLocation(latitud, longitud, 1);
                // Only the text before the first comma is kept, as on the place editors.
                if (direcciones != null && !direcciones.isEmpty()) {
                    runOnUiThread(() -> et_mapa_ubicacion_direccion.setText(direcciones.get(0).getAddressLine(0).split(",")[0]));
                }
            } catch (IOException | IllegalArgumentException e) {
                Log.v("MapaUbicacionActual", "sin dirección para el punto: " + e.getMessage());
            }
        });
    }

    public boolean validarDatos() {
        if (et_mapa_ubicacion_direccion.getText().toString().equals("")) {
            et_mapa_ubicacion_direccion.setError("Dato requerido");
            et_mapa_ubicacion_direccion.requestFocus();
            return false;
        } else if (et_mapa_ubicacion_referencia.getText().toString().equals("")) {
            et_mapa_ubicacion_referencia.setError("Dato requerido");
            et_mapa_ubicacion_referencia.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Saves the point as the current location under the keys the app reads; the alias is emptied
     * because the point is no saved place. The home screen then loads the categories for it.
     */
    private void guardarUbicacion() {
        preferences.edit()
                .putString("latitud", String.valueOf(latitud))
                .putString("longitud", String.valueOf(longitud))
                .putString("direccion", et_mapa_ubicacion_direccion.getText().toString())
                .putString("referencia", et_mapa_ubicacion_referencia.getText().toString())
                .putString("alias", "")
                .apply();
        PasoDeParametros.FRAGMENT = "";
        Intent intent = new Intent(this, RubrosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
