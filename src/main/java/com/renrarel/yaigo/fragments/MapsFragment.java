/*
 * Hosts a Google Map and, once startSlider has run, polls a tracking endpoint every ten seconds,
 * replacing the marker with the reported position. onViewCreated requests the map asynchronously,
 * and onMapReady stores it and enables the zoom, compass and my-location controls. Each timer tick
 * hops to the UI thread and sends a Retrofit request, whose callback clears the map, drops a
 * scaled marker and recentres the camera. onPause cancels the timer and any pending restart, and
 * onResume schedules a fresh timer ten seconds later, but only if a timer existed before.
 */
package com.renrarel.yaigo.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.ETrackingJSON;
import com.renrarel.yaigo.pojo.Usuario.TrackingPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

    private int position;
    View view;
    Context context;

    Button b1, b2, b3, b4;
    TextView tv_direccion;

    private GoogleMap mMap;

    SharedPreferences preferences;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Polling period in milliseconds: 10000 means one request every 10 s.
     */
    private static final Integer DURATION = 10000;
    /**
     * Stays non-null after cancel(), which is how onResume knows that polling had started.
     */
    private Timer timer = null;
    private final Handler handler = new Handler();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_mapa_seguimiento, container, false);
        context = requireContext();
        iniciar(view);
        return view;
    }

    private void iniciar(View v){
        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the layout hosts a SupportMapFragment with this id; mMap stays null until
        // onMapReady runs.
        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapContainer_seguimiento);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;


        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    public void startSlider(){
        // A cancelled Timer can't be rescheduled, so each start creates a new one; the delay of 0
        // fires the first request at once.
        timer=new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, while map calls must run on the
                // UI thread.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mostrarUbicacion();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        },0,DURATION);
    }


    private void mostrarUbicacion() {
        TrackingPOJO trackingRequest = new TrackingPOJO(5);
        Cliente.getClient().trackingConductor(trackingRequest).enqueue(new Callback<Respuesta<ETrackingJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ETrackingJSON>> call, Response<Respuesta<ETrackingJSON>> response) {
                if (response.isSuccessful()) {
                    // A null body or unparsable coordinates throw here and are caught, which skips
                    // this update and leaves the last marker in place.
                    try {
                        ETrackingJSON conductor = response.body().getData();

                        if (response.body().respuestaExitosa()) {
                            // Clearing first keeps a single marker on the map.
                            mMap.clear();
                            double latitud = Double.parseDouble(conductor.getLatitud());
                            double longitud = Double.parseDouble(conductor.getLongitud());
                            Bitmap bitmapPalomita = ((BitmapDrawable) getResources().getDrawable(R.drawable.marker_seguimiento)).getBitmap();
                            // The marker bitmap is scaled to 100x90 pixels.
                            Bitmap bitmapPalomitaMarker = Bitmap.createScaledBitmap(bitmapPalomita, 100, 90, false);
                            mMap.addMarker(new MarkerOptions().position(new LatLng(latitud, longitud)).icon(BitmapDescriptorFactory.fromBitmap(bitmapPalomitaMarker)));
                            // Jumps without animation to zoom 16, so every poll recentres the
                            // camera.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 16.0f));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ETrackingJSON>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a restart still pending from onResume, so polling doesn't begin while the fragment
        // is paused.
        handler.removeCallbacksAndMessages(null);
        if (timer!=null) timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timer!=null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSlider();
                }
            },10000);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
