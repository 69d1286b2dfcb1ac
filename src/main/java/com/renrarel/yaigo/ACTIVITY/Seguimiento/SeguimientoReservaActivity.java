/*
 * Shows the live tracking screen for one order on a map, using Google Maps when Google Play
 * services report success and Huawei maps otherwise. onCreate attaches the matching map fragment,
 * and Iniciar loads the order's branch data. A successful load starts a Timer that requests the
 * order status every 5 seconds; each response updates the status texts, the camera bearing, the
 * branch marker and, once, the route drawn from the device location. The map-ready callbacks check
 * location permission and GPS and then center the camera on the last known location, which becomes
 * the route origin. The Timer is cancelled when action 4 arrives, on back and on destroy, and it
 * is also cancelled on pause and replaced on resume. A referral bottom sheet is shown while a
 * stored preference flag is still set, and a finish button calls the finish-order service.
 */
package com.renrarel.yaigo.ACTIVITY.Seguimiento;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapsInitializer;
import com.renrarel.yaigo.ACTIVITY.Otros.ReferidoActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Pedidos.DetallePedidoFragment;
import com.renrarel.yaigo.informacion_seguimiento.DirectionFinder;
import com.renrarel.yaigo.informacion_seguimiento.DirectionFinderListener;
import com.renrarel.yaigo.informacion_seguimiento.Route;
import com.renrarel.yaigo.json.ESolicitarEstadosPedidosJSON;
import com.renrarel.yaigo.json.ESolicitarSolicitudesJSON;
import com.renrarel.yaigo.json.ReferidoModaJSON;
import com.renrarel.yaigo.pojo.Pedido.IdPedidoPOJO;
import com.renrarel.yaigo.pojo.Pedido.SolicitarEstadosPedidoPOJO;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.pojo.SolicitarSolicitudesPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeguimientoReservaActivity extends AppCompatActivity implements OnMapReadyCallback, com.huawei.hms.maps.OnMapReadyCallback, DirectionFinderListener {
    /**
     * Google map handed over in onMapReady; it stays null until then, and MarkerClienteComercio
     * checks for that before drawing.
     */
    GoogleMap mMap;
    /**
     * Huawei map handed over in the Huawei onMapReady; it stays null until then, and
     * MarkerClienteComercioHuawei checks for that.
     */
    HuaweiMap HMap;
    /**
     * Route origin and bearing start on the Google path. onMapReady first sets it to the camera
     * target, and moveCamera replaces it with the device location.
     */
    LatLng ubicacionActual;
    /**
     * Huawei counterpart of ubicacionActual, set by the Huawei onMapReady and by moveCameraHuawei.
     */
    com.huawei.hms.maps.model.LatLng ubicacionActualHuawei;
    /**
     * Branch marker on the Huawei map. It is assigned only inside the Glide callback, so it stays
     * null until the image has loaded.
     */
    com.huawei.hms.maps.model.Marker marker_comercio_huawei;
    /**
     * Branch marker on the Google map. Once it is non-null, MarkerClienteComercio does nothing
     * more, so the marker and the route request happen at most once after the image loads.
     */
    Marker marker_comercio;

    /**
     * Polling timer. Every path that cancels it also sets it to null, and startSlider and onPause
     * test for null before using it.
     */
    private Timer timer = new Timer();
    /**
     * True when onPause stopped a live Timer, so onResume creates a new one.
     */
    private boolean pausado = false;
    /**
     * True once startSlider has been asked to start polling.
     */
    private boolean sondeo = false;
    /**
     * Camera bearing in degrees, as returned by angleBteweenCoordinate. It stays 0 until a status
     * response arrives after the current location is known, and moveCamera and moveCameraHuawei
     * read it.
     */
    double bearing = 0;
    /**
     * Set to true by the first successful route result, after which no further route is requested.
     */
    boolean pintar = false;

    CircleImageView cv_seguimiento_comercio;
    ImageView img_seguimiento_atras;
    TextView tv_seguimiento_estado;
    TextView tv_seguimiento_descripcion;
    TextView tv_seguimiento_direccion;
    SharedPreferences prefsLogin;
    Button btn_seguimiento_finalizar,btn_seguimiento_reserva_maps,btn_seguimiento_reserva_waze;
    /**
     * Copy of PasoDeParametros.lat with commas turned into dots, so "-12,05" becomes "-12.05".
     */
    String lat;
    String lon;
    /**
     * Referral campaign texts, filled from the first detail entry by CargarDetalleCampana. They
     * stay empty strings until then, which is what the share text and VerReglas show if no
     * campaign loaded.
     */
    String DescMaxReferido = "";
    String DescFuncionamiento = "";
    String DescBeneficio = "";
    String DescVisualaizacion = "";
    String DescRestriccion = "";
    String Descuento1 = "";
    String Descuento2 = "";
    String Descuento1Tipo = "";
    String Descuento2Tipo = "";
    /**
     * Coupon id of the referral campaign. It is encoded into the share link and stays 0 until
     * CargarDetalleCampana fills it.
     */
    int IdCampanha=0;

    /**
     * Route overlays per provider. onDirectionFinderStart removes what they hold, and
     * onDirectionFinderSuccess replaces the lists with new ones.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();
    private List<com.huawei.hms.maps.model.Marker> originMarkers_Huawei = new ArrayList<>();
    private List<com.huawei.hms.maps.model.Marker> destinationMarkers_Huawei = new ArrayList<>();
    private List<com.huawei.hms.maps.model.Polyline> polylinePaths_Huawei = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seguimiento_reserva);

        // Picks the map provider once here. The getMapAsync calls deliver the map to whichever
        // onMapReady overload matches the fragment type.
        if(isGMSAvailable()) {

            MapFragment mapFragment = MapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.mapContainer_seguimiento_reserva, mapFragment).commit();
            mapFragment.getMapAsync(this);
        }else{

            com.huawei.hms.maps.MapFragment mapFragment = com.huawei.hms.maps.MapFragment.newInstance();

            getFragmentManager().beginTransaction().replace(R.id.mapContainer_seguimiento_reserva, mapFragment).commit();
            // The Huawei API key comes from a string resource and is set before the map is
            // requested.
            MapsInitializer.setApiKey(getString(R.string.ID_Huawei_map));
            mapFragment.getMapAsync(this);

        }

        // Store read by the Preferences helpers for the referral flag, the person id and the
        // stored coordinates.
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // Called after prefsLogin is assigned, because Iniciar reads it through Preferences.
        Iniciar();
    }

    /**
     * Binds the views and their click handlers, requests the referral campaign only while the
     * stored flag is set, and then starts the branch load that leads to polling.
     */
    public void Iniciar(){
        img_seguimiento_atras = findViewById(R.id.img_seguimiento_atras);
        cv_seguimiento_comercio = findViewById(R.id.cv_seguimiento_comercio);
        tv_seguimiento_estado = findViewById(R.id.tv_seguimiento_estado);
        tv_seguimiento_descripcion = findViewById(R.id.tv_seguimiento_descripcion);
        tv_seguimiento_direccion = findViewById(R.id.tv_seguimiento_direccion);
        btn_seguimiento_finalizar = findViewById(R.id.btn_seguimiento_finalizar);
        btn_seguimiento_reserva_maps = findViewById(R.id.btn_seguimiento_reserva_maps);
        btn_seguimiento_reserva_waze = findViewById(R.id.btn_seguimiento_reserva_waze);
        img_seguimiento_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_seguimiento_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinalizarPedido();
            }
        });
        btn_seguimiento_reserva_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both navigation buttons use PasoDeParametros.ORIGEN, which CargarSeguimiento
                // sets from the branch coordinates on each status response. Before the first
                // response, they get whatever that shared field already held.
                FormatNumber.NavegarMapaUbicacion(PasoDeParametros.ORIGEN.latitude,PasoDeParametros.ORIGEN.longitude,SeguimientoReservaActivity.this);
            }
        });
        btn_seguimiento_reserva_waze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormatNumber.NavegarWazeUbicacion(PasoDeParametros.ORIGEN.latitude,PasoDeParametros.ORIGEN.longitude,SeguimientoReservaActivity.this);
            }
        });

        // CargarDetalleCampana is declared to throw, so any exception raised while building or
        // enqueuing the request is shown in an alert instead of ending onCreate.
        try {
            if (Preferences.isShowModalReferido(prefsLogin)) {
                CargarDetalleCampana();
            }
        }catch (Exception cd){
            ShowAlert(cd.getMessage());
        }

        // Runs whether or not the campaign request was made, since polling depends only on this
        // call.
        CargarEmpresa();

    }

    /**
     * Requests the details for PasoDeParametros.idpedido. For each completed entry it overwrites
     * the shared id, name and image, loads the image and sets the address, so with several entries
     * the last one wins. startSlider then runs once for each successful, non-empty response.
     */
    public void CargarEmpresa(){
        Call<Respuesta<ESolicitarSolicitudesJSON>> regSolicitudesCall =
                Cliente.getClient().listarSolicitudesDetalle(new SolicitarSolicitudesPOJO(PasoDeParametros.idpedido));
        regSolicitudesCall.enqueue(new Callback<Respuesta<ESolicitarSolicitudesJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Response<Respuesta<ESolicitarSolicitudesJSON>> response) {
                if(response.isSuccessful()){
                    Respuesta<ESolicitarSolicitudesJSON> regSolicitudes = response.body();
                    if (regSolicitudes.respuestaExitosa()){
                        if(regSolicitudes.getData().getCompletadas().size()>0){
                            for (int i =0;i<regSolicitudes.getData().getCompletadas().size();i++){
                                DetallePedidoFragment.DetalleCompletada item = new DetallePedidoFragment.DetalleCompletada(
                                        regSolicitudes.getData().getCompletadas().get(i).getNEmpresa(),
                                        regSolicitudes.getData().getCompletadas().get(i).getNEstado(),
                                        "",
                                        regSolicitudes.getData().getCompletadas().get(i).getNroPedido(),
                                        regSolicitudes.getData().getCompletadas().get(i).getRubroId(),
                                        regSolicitudes.getData().getCompletadas().get(i).getUrlimagen(),
                                        regSolicitudes.getData().getCompletadas().get(i).getLatdes(),
                                        regSolicitudes.getData().getCompletadas().get(i).getLondes(),
                                        regSolicitudes.getData().getCompletadas().get(i).getDisponible(),
                                        regSolicitudes.getData().getCompletadas().get(i).getNombreEntrega()
                                        );
                                // The order number is parsed as an int. A non-numeric value throws
                                // NumberFormatException inside this callback, which stops the loop
                                // before startSlider is reached.
                                PasoDeParametros.idSolicitud = Integer.parseInt(item.getNroPedido());
                                PasoDeParametros.nombreEmpresa = item.getnEmpresa();
                                PasoDeParametros.urlImagen = item.getUrlimagen();
                                // Uses the application context so the load is not tied to this
                                // activity's lifecycle. skipMemoryCache makes each load come from
                                // the disk cache or the network.
                                Glide.with(getApplicationContext())
                                        .asBitmap()
                                        .load(BaseUrl.URL_ARCHIVOS + regSolicitudes.getData().getCompletadas().get(i).getUrlimagen())
                                        .placeholder(R.drawable.yaigo_y)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .skipMemoryCache(true)
                                        .into(cv_seguimiento_comercio);

                                tv_seguimiento_direccion.setText(regSolicitudes.getData().getCompletadas().get(i).getDireccionSucursal());
                                // Turns comma decimal separators into dots, for example "-16,5"
                                // becomes "-16.5".
                                lat = PasoDeParametros.lat.replace(",",".");
                                lon = PasoDeParametros.lon.replace(",",".");

                            }
                            // Called after the loop, so the status requests use the idSolicitud
                            // from the last completed entry.
                            startSlider();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Throwable t) {
                // On a network failure only a toast is shown, and polling is not started.
                Toast.makeText(SeguimientoReservaActivity.this, "Hubo un problema inesperado, intenta nuevamente", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends one status request for the given order and is called from the Timer's background
     * thread. The response arrives through Retrofit's callback, which on Android runs on the main
     * thread, so the UI updates below are made from there.
     */
    public void CargarSeguimiento(int idpedido)throws Exception{
        Call<Respuesta<ESolicitarEstadosPedidosJSON>> regSolicitudesCall =
                Cliente.getClient().listarSolicitarEstadoPedido(new SolicitarEstadosPedidoPOJO(idpedido));
        regSolicitudesCall.enqueue(new Callback<Respuesta<ESolicitarEstadosPedidosJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Response<Respuesta<ESolicitarEstadosPedidosJSON>> response) {
                if(response.isSuccessful()){
                    Respuesta<ESolicitarEstadosPedidosJSON> regSolicitudes = response.body();
                    if (regSolicitudes.respuestaExitosa()){
                        ESolicitarEstadosPedidosJSON data = regSolicitudes.getData();
                        // The branch latitude and longitude strings are parsed with
                        // Double.parseDouble, which accepts only a dot as decimal separator.
                        // ORIGEN is then shared with the markers and the navigation buttons.
                        PasoDeParametros.ORIGEN = new LatLng(Double.parseDouble(regSolicitudes.getData().getSucursal().getLatitud()), Double.parseDouble(regSolicitudes.getData().getSucursal().getLongitud()));

                        if(isGMSAvailable()) {
                            // The bearing is kept until ubicacionActual (or ubicacionActualHuawei)
                            // has been set in onMapReady or moveCamera.
                            if (ubicacionActual != null) {
                                bearing = angleBteweenCoordinate(ubicacionActual.latitude, ubicacionActual.longitude, PasoDeParametros.ORIGEN.latitude, PasoDeParametros.ORIGEN.longitude);
                            }
                        }else if (ubicacionActualHuawei != null) {
                            bearing = angleBteweenCoordinate(ubicacionActualHuawei.latitude, ubicacionActualHuawei.longitude, PasoDeParametros.ORIGEN.latitude, PasoDeParametros.ORIGEN.longitude);
                        }
                            // Walks every action in order, so a later matching action overwrites
                            // the texts of an earlier one. Ids 1 and 2 mean received, id 4 means
                            // preparing, and any other id leaves the texts as they were.
                            for(int i=0;i<data.getAccion().size();i++){
                                if(data.getAccion().get(i).getIdAccion() == 1 || data.getAccion().get(i).getIdAccion() == 2) {
                                    tv_seguimiento_estado.setText("Pedido recibido");
                                    tv_seguimiento_descripcion.setText("Esperando que el comercio acepte el pedido");
                                }
                                if(data.getAccion().get(i).getIdAccion() == 4){
                                    tv_seguimiento_estado.setText("Preparando");
                                    tv_seguimiento_descripcion.setText("El comercio está alistando tu pedido");
                                    btn_seguimiento_finalizar.setVisibility(View.GONE);
                                    // Setting timer to null after cancel means onPause later finds
                                    // nothing to stop and leaves pausado false. onResume therefore
                                    // does not restart polling once the order is being prepared.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                }
                            }


                        // Runs on every successful response. The marker methods add the marker
                        // only while it is still null and the map is ready.
                        if(isGMSAvailable()) {
                            MarkerClienteComercio();
                        }else{
                            MarkerClienteComercioHuawei();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Throwable t) {
                System.out.println("Error seguimiento "+t.getMessage());
            }
        });
    }

    /**
     * Asks the server to finish the order PasoDeParametros.idSolicitud, sending an empty second
     * field. The progress dialog is dismissed on every outcome, and a successful answer leads to
     * ShowAlertFinalizar, which opens RubrosActivity.
     */
    protected void FinalizarPedido() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(SeguimientoReservaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(SeguimientoReservaActivity.this, R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(true);
        // The spinner is cancelable, so the user can close it.
        pDialog.show();

        Call<Respuesta<String>> Finalizar = Cliente.getClient().FinalizarPedido(
                new IdPedidoPOJO(String.valueOf(PasoDeParametros.idSolicitud),""));
        Finalizar.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()){
                    pDialog.dismiss();
                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        String res = respuesta.getMensaje();
                        ShowAlertFinalizar(res);
                    }else{
                        ShowAlert(respuesta.getMensaje());
                    }
                }else{
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                }
            }
            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Adds the branch marker at ORIGEN and requests the route from ubicacionActual to it. Both
     * steps run only while marker_comercio is null and mMap is ready, and the route is requested
     * only while pintar is false.
     */
    public void MarkerClienteComercio(){
        LatLng ubicacionComercio = new LatLng(PasoDeParametros.ORIGEN.latitude,PasoDeParametros.ORIGEN.longitude);
        if(marker_comercio == null) {
            if (mMap != null) {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS+PasoDeParametros.urlImagen)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Scales the downloaded image to 100 by 100 pixels without
                                // filtering before passing it to
                                // SeguimientoActivity.getRoundedCornerBitmap.
                                Bitmap original_comercio = Bitmap.createScaledBitmap(resource, 100, 100, false);

                                Bitmap new_marker_comercio = SeguimientoActivity.getRoundedCornerBitmap(original_comercio, true);

                                marker_comercio = mMap.addMarker(new MarkerOptions().position(ubicacionComercio).icon(BitmapDescriptorFactory.fromBitmap(new_marker_comercio)));

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

                // The route request does not wait for the image. If ubicacionActual is still null,
                // obtenerRuta returns without doing anything.
                if (!pintar) {
                    obtenerRuta(ubicacionActual, ubicacionComercio);
                }
            }
        }
    }

    /**
     * Huawei version of MarkerClienteComercio. It draws on HMap and routes from
     * ubicacionActualHuawei with Huawei coordinate types.
     */
    public void MarkerClienteComercioHuawei(){
        com.huawei.hms.maps.model.LatLng ubicacionComercio = new com.huawei.hms.maps.model.LatLng(PasoDeParametros.ORIGEN.latitude,PasoDeParametros.ORIGEN.longitude);
        if(marker_comercio_huawei == null) {
            if (HMap != null) {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS+PasoDeParametros.urlImagen)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Same 100 by 100 pixel scaling as on the Google path, so both
                                // providers show markers of the same size.
                                Bitmap original_comercio = Bitmap.createScaledBitmap(resource, 100, 100, false);

                                Bitmap new_marker_comercio = SeguimientoActivity.getRoundedCornerBitmap(original_comercio, true);

                                marker_comercio_huawei = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(ubicacionComercio).icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(new_marker_comercio)));

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

                // The route goes from the Huawei camera position or device location to the branch.
                // obtenerRuta_huawei ignores the request while either point is null.
                if (!pintar) {
                    obtenerRuta_huawei(ubicacionActualHuawei, ubicacionComercio);
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored first so that the UI settings, the location callbacks and the marker code can use
        // the map.
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        // The early return happens only when both fine and coarse permissions are denied. With
        // coarse location alone, the code continues. On return, the request for missing permission
        // is made and ubicacionActual stays null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissionLocation();
            return;
        }
        mMap.setMyLocationEnabled(true);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the user is sent to the GPS dialog instead of asking for the
        // last location.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ModalActivarGps();
        } else {
            getLastLocationNewMethod(16,true);
        }

        // Taken from the camera target right away, before the asynchronous last-location result.
        // moveCamera replaces it with the device location when that result arrives.
        ubicacionActual = mMap.getCameraPosition().target;

    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        // Stored first so that the location callbacks and MarkerClienteComercioHuawei can use it.
        HMap = huaweiMap;

        HMap.getUiSettings().setZoomControlsEnabled(false);
        HMap.getUiSettings().setCompassEnabled(true);
        HMap.getUiSettings().setMyLocationButtonEnabled(true);
        HMap.setMyLocationEnabled(true);

        // Same rule as the Google path: the method stops only when both location permissions are
        // denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissionLocation();
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ModalActivarGps();
        } else {
            getLastLocationNewMethod(16,false);
        }

        // Initial route origin for the Huawei path, later replaced by moveCameraHuawei with the
        // device location.
        ubicacionActualHuawei = HMap.getCameraPosition().target;
    }

    /**
     * Asks the chosen fused location client for its last known location and moves that provider's
     * camera to it at zoomLevel. A null location opens the GPS dialog. A resolvable failure starts
     * the resolution flow with request code 205, which onActivityResult does not act on, since it
     * handles only 100.
     */
    private void getLastLocationNewMethod(float zoomLevel,boolean GMS) {
        if(GMS){
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationClient.getLastLocation().addOnSuccessListener(new  com.google.android.gms.tasks.OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                // Logic to handle location object
                                mMap.setMyLocationEnabled(true);
                                moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), zoomLevel);
                            } else {
                                ModalActivarGps();
                            }
                        }
                    })
                    .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (e instanceof ResolvableApiException) {
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    resolvable.startResolutionForResult(SeguimientoReservaActivity.this, 205);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    // Ignore the error.
                                }
                            }
                        }
                    });

        }else{
            // The Huawei branch reports through the Huawei task listeners but otherwise mirrors
            // the Google branch.
            com.huawei.hms.location.FusedLocationProviderClient fusedLocationClient = com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(this);
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new com.huawei.hmf.tasks.OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                // Logic to handle location object
                                HMap.setMyLocationEnabled(true);
                                moveCameraHuawei(new com.huawei.hms.maps.model.LatLng(location.getLatitude(), location.getLongitude()), zoomLevel);
                            } else {
                                ModalActivarGps();
                            }
                        }
                    })
                    .addOnFailureListener(new com.huawei.hmf.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (e instanceof ResolvableApiException) {
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    resolvable.startResolutionForResult(SeguimientoReservaActivity.this, 205);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    System.out.println(sendEx.getMessage());
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Animates the Google camera to latLng at the given zoom, with the current bearing and a 30
     * degree tilt. It then records latLng as ubicacionActual, which later route requests and
     * bearing updates use as their starting point.
     */
    public void moveCamera(LatLng latLng, float zoo) {
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: "
                + latLng.longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoo)
                .bearing((float) bearing)
                .tilt(30)
                .build();

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Stored after the animation starts, so the next status response computes its bearing from
        // this point.
        ubicacionActual = latLng;
    }

    /**
     * Requests the referral campaign with the person id and stored coordinates, and copies only
     * the first detail entry into the fields. The modal is shown only when the campaign is enabled
     * and the flag is still set.
     */
    private void CargarDetalleCampana() throws Exception {
        RubroPOJO rubroPOJO = new RubroPOJO(Preferences.getidPersona(prefsLogin), Preferences.getLatitud(prefsLogin), Preferences.getLontitud(prefsLogin));
        Call<Respuesta<ReferidoModaJSON>> call = Cliente.getClient().referido_modal((rubroPOJO));
        call.enqueue(new Callback<Respuesta<ReferidoModaJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ReferidoModaJSON>> call, Response<Respuesta<ReferidoModaJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta<ReferidoModaJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa() == true) {
                        // With an empty detail list nothing is copied, and the modal is not shown,
                        // even for an enabled campaign.
                        if (respuesta.getData().getDetalle().size() > 0) {
                            Descuento1 = respuesta.getData().getDetalle().get(0).getDescuento1Valor();
                            Descuento2 = respuesta.getData().getDetalle().get(0).getDescuento2Valor();
                            Descuento1Tipo = respuesta.getData().getDetalle().get(0).getDescuento1Tipo();
                            Descuento2Tipo = respuesta.getData().getDetalle().get(0).getDescuento2Tipo();
                            IdCampanha = respuesta.getData().getDetalle().get(0).getIdCuponReferido();
                            DescMaxReferido = respuesta.getData().getDetalle().get(0).getDescripcionMaximoReferido();
                            DescBeneficio = respuesta.getData().getDetalle().get(0).getDescripcionBeneficio();
                            DescFuncionamiento = respuesta.getData().getDetalle().get(0).getDescripcionFuncionamiento();
                            DescRestriccion = respuesta.getData().getDetalle().get(0).getDescripcionRestriccion();
                            DescVisualaizacion = respuesta.getData().getDetalle().get(0).getDescripcionVisualizacionBeneficio();
                            if (respuesta.getData().isHabilitado() && Preferences.isShowModalReferido(prefsLogin)) {
                                // Clears the flag before showing the modal so it appears only
                                // once. apply writes the preference in the background, while the
                                // in-memory value changes at once.
                                prefsLogin.edit().putBoolean("showModalReferido", false).apply();
                                ModalReferido(SeguimientoReservaActivity.this, respuesta.getData());
                            }
                        }
                    } else {
                        // An unsuccessful answer shows the server's message in a cancelable alert.
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ReferidoModaJSON>> call, Throwable t) {
                // On network failure a generic alert is shown, and the flag stays set, so a later
                // visit asks again.
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Bottom sheet that cannot be dismissed by back or by touching outside; only the close icon
     * dismisses it. Title and description come from the response, and the buttons share the invite
     * or open the rules.
     */
    public void ModalReferido(final Context contexto, ReferidoModaJSON referidoModaJSON) {
        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(contexto, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_show_data_generic);
        ventana_emergente.setCancelable(false);
        ventana_emergente.setCanceledOnTouchOutside(false);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView tv_dialog_data_title = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_title);
        final TextView tv_dialog_data_name = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_name);
        final TextView tv_dialog_data_text = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_text);
        final ImageView iv_dialog_data_cerrar = ventana_emergente.findViewById(R.id.img_dialog_data_generic_cerrar);
        final Button btn_dialog_data_ok = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_ok);
        final Button btn_dialog_data_terminos = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_reglas);

        tv_dialog_data_title.setText(referidoModaJSON.getTitulo());
        tv_dialog_data_text.setText(referidoModaJSON.getDescripcion());

        btn_dialog_data_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Descuento1 "10%" and Descuento1Tipo "pedido", this gives "¡Obtén 10% de
                // descuento en tu pedido". The second discount part is added only when Descuento2
                // is not empty.
                String texto1 = "¡Obtén " + Descuento1 + " de descuento en tu "+Descuento1Tipo;
                String texto2 = "";

                if(!Descuento2.equals("")) {
                    texto2 = " y " + Descuento2 + " de descuento en tu " + Descuento2Tipo;
                }

                // The person id and IdCampanha each go through
                // ReferidoActivity.EncodeYDecodeBase64 with true before being joined into the
                // path.
                String link = "https://app.example/referido/"+ReferidoActivity.EncodeYDecodeBase64(true,String.valueOf(Preferences.getidPersona(prefsLogin)))+"/"+ReferidoActivity.EncodeYDecodeBase64(true,String.valueOf(IdCampanha))+"/app";
                // Removes any newline characters coming from the encoded parts, so the link stays
                // on one line in the shared text.
                link = link.replace("\n", "");

                // Lines are joined with the platform line separator, which puts a blank line
                // between the offer and the download text.
                String mensaje = texto1+texto2+"!"+System.getProperty("line.separator")+System.getProperty("line.separator")+"Descarga YAIGO ingresando a este link \uD83D\uDC9C" + System.getProperty("line.separator") + link + System.getProperty("line.separator")+"y Aprovecha \uD83E\uDD73";

                // Plain-text ACTION_SEND inside a chooser lets the user pick any app that accepts
                // shared text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(Intent.EXTRA_TEXT, mensaje);
                startActivity(Intent.createChooser(intent, "Compartir vía"));
            }
        });

        btn_dialog_data_terminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerReglas();
            }
        });

        iv_dialog_data_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        ventana_emergente.show();
    }
    /**
     * Full-screen dialog that shows the five rule texts copied by CargarDetalleCampana. They are
     * empty if the campaign was never loaded.
     */
    public void VerReglas() {
        final Dialog dialog = new Dialog(SeguimientoReservaActivity.this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reglas_referido);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        final TextView tv_dialog_referido_max = dialog.findViewById(R.id.tv_dialog_referido_max);
        final TextView tv_dialog_referido_func = dialog.findViewById(R.id.tv_dialog_referido_func);
        final TextView tv_dialog_referido_benef = dialog.findViewById(R.id.tv_dialog_referido_benef);
        final TextView tv_dialog_referido_visual = dialog.findViewById(R.id.tv_dialog_referido_visual);
        final TextView tv_dialog_referido_restr = dialog.findViewById(R.id.tv_dialog_referido_restr);
        final Button btn_dialog_referido_atras = dialog.findViewById(R.id.tv_dialog_referido_atras);

        tv_dialog_referido_max.setText(DescMaxReferido);
        tv_dialog_referido_func.setText(DescFuncionamiento);
        tv_dialog_referido_benef.setText(DescBeneficio);
        tv_dialog_referido_visual.setText(DescVisualaizacion);
        tv_dialog_referido_restr.setText(DescRestriccion);

        btn_dialog_referido_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stopping the Timer here pauses polling; onResume starts it again with a new Timer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Set only when a live Timer was stopped. A timer already cancelled by action 4 or by
            // back is null here, so it is not revived on resume.
            pausado = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause, a new Timer always replaces the cancelled one. It is scheduled only if
        // startSlider had been called; otherwise it waits for CargarEmpresa's call.
        if (pausado) {
            pausado = false;
            timer = new Timer();
            if (sondeo) {
                startSlider();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so its thread stops sending status requests after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Huawei version of moveCamera. It builds the Huawei camera position with the same bearing and
     * tilt and records the point as ubicacionActualHuawei.
     */
    public void moveCameraHuawei(com.huawei.hms.maps.model.LatLng latLng, float zoo) {
        Log.d("TAG: ", "moveCamera: moving the camera to: lat: " + latLng.latitude + ", lng: "
                + latLng.longitude);
        com.huawei.hms.maps.model.LatLng ubicacion = new com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude);
        com.huawei.hms.maps.model.CameraPosition cameraPosition = new com.huawei.hms.maps.model.CameraPosition.Builder()
                .target(ubicacion)
                .zoom(zoo)
                .bearing((float) bearing)
                .tilt(30)
                .build();

        HMap.animateCamera(com.huawei.hms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
        ubicacionActualHuawei = latLng;
    }

    /**
     * Formats both points as "lat,lng" text, for example "-12.05,-77.04", because Double's string
     * form always uses a dot. It then starts DirectionFinder with this activity as listener. A
     * null point means no request.
     */
    public void obtenerRuta(LatLng origen, LatLng destino) {
        if (origen != null && destino != null) {

            String origin = origen.latitude + "," + origen.longitude;
            String destination = destino.latitude + "," + destino.longitude;

            try {
                new DirectionFinder(this, origin, destination, this).execute();
            } catch (UnsupportedEncodingException e) {
                System.out.println("error.........................................");
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request as obtenerRuta. The result reaches onDirectionFinderSuccess, which reads
     * route.points_Huawei on this path.
     */
    public void obtenerRuta_huawei(com.huawei.hms.maps.model.LatLng origen, com.huawei.hms.maps.model.LatLng destino) {
        if (origen != null && destino != null) {

            String origin = origen.latitude + "," + origen.longitude;
            String destination = destino.latitude + "," + destino.longitude;

            try {
                new DirectionFinder(this, origin, destination, this).execute();
            } catch (UnsupportedEncodingException e) {
                System.out.println("error.........................................");
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when a route request starts. It removes from the active provider's map the overlays
     * held by the current lists, so an older route is not left drawn.
     */
    @Override
    public void onDirectionFinderStart() {

        if(isGMSAvailable()) {

            if (originMarkers != null) {

                for (Marker marker : originMarkers) {
                    marker.remove();
                }

            }

            if (destinationMarkers != null) {

                for (Marker marker : destinationMarkers) {
                    marker.remove();
                }

            }

            if (polylinePaths != null) {

                for (Polyline polyline : polylinePaths) {
                    polyline.remove();
                }

            }
        }else{

            if (originMarkers_Huawei != null) {

                for (com.huawei.hms.maps.model.Marker marker : originMarkers_Huawei) {
                    marker.remove();
                }

            }

            if (destinationMarkers_Huawei != null) {

                for (com.huawei.hms.maps.model.Marker marker : destinationMarkers_Huawei) {
                    marker.remove();
                }

            }

            if (polylinePaths_Huawei != null) {

                for (com.huawei.hms.maps.model.Polyline polyline : polylinePaths_Huawei) {
                    polyline.remove();
                }

            }
        }

    }

    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        // pintar is set first, so the marker methods stop requesting routes after this first
        // success. Fresh lists replace the old ones, whose overlays onDirectionFinderStart already
        // removed.
        pintar = true;
        polylinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarkers = new ArrayList<>();
        polylinePaths_Huawei = new ArrayList<>();
        originMarkers_Huawei = new ArrayList<>();
        destinationMarkers_Huawei = new ArrayList<>();

        for (Route route : routes) {

            if(isGMSAvailable()) {

                // Google polyline of width 8 in the app's purple, drawn geodesic so long segments
                // follow the earth's curve.
                PolylineOptions polylineOptions = new PolylineOptions().
                        geodesic(true).
                        color(Color.parseColor("#7E4EDA")).
                        width(8);

                for (int i = 0; i < route.points.size(); i++)
                    polylineOptions.add(route.points.get(i));

                polylinePaths.add(mMap.addPolyline(polylineOptions));
            }else{

                // Huawei polyline in the same color but width 5, built from the Huawei point list
                // of each route.
                com.huawei.hms.maps.model.PolylineOptions polylineOptions_huawei = new com.huawei.hms.maps.model.PolylineOptions().
                        geodesic(true).
                        color(Color.parseColor("#7E4EDA")).
                        width(5);

                for (int i = 0; i < route.points_Huawei.size(); i++)
                    polylineOptions_huawei.add(route.points_Huawei.get(i));

                polylinePaths_Huawei.add(HMap.addPolyline(polylineOptions_huawei));
            }
        }
    }

    /**
     * Starts the status polling. It is called once per successful CargarEmpresa load with a
     * non-empty list, and from onResume with a new Timer; a second call on the same live Timer
     * would add a second 5-second task.
     */
    public void startSlider() {
        sondeo = true;
        try {
            // A cancelled Timer rejects new tasks with IllegalStateException. The field is set to
            // null whenever it is cancelled, and a new Timer is assigned only in onResume after a
            // pause, so once polling stops otherwise it stays stopped for this activity instance.
            if (timer != null) {
                // The first run starts with no delay, then every 5000 ms at a fixed rate. Each run
                // only enqueues a Retrofit call, so the Timer thread is not blocked by the
                // network.
                timer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        try {
                            CargarSeguimiento(PasoDeParametros.idSolicitud);
                        } catch (Exception e) {
                            System.out.println("ERROR--SEGUIMIENTO-------------- " + e.getMessage());
                        }
                    }
                }, 0, 5000);
            }
        }catch (Exception e){
            // Catches the IllegalStateException that a cancelled Timer raises on scheduling, along
            // with any other error while scheduling.
            System.out.print("ERROR--TIMER---"+e.getMessage());
        }
    }

    /**
     * Full-screen dialog that cannot be cancelled. Its only exit is the button that opens the
     * system location settings with request code 100, which onActivityResult handles.
     */
    public void ModalActivarGps() {
        final Dialog dialog = new Dialog(SeguimientoReservaActivity.this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_activar_gps);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Button btn_dialog_activar_gps = dialog.findViewById(R.id.btn_dialog_activar_gps);
        ImageView img_dialog_activar_gps = dialog.findViewById(R.id.img_dialog_activar_gps);

        // Rotates the icon once around its center over 2000 ms; no repeat count is set.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000);
        img_dialog_activar_gps.startAnimation(anim);

        btn_dialog_activar_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on any return from the location settings, whatever the result code. It does not
        // re-check GPS and jumps the camera to PasoDeParametros.DESTINO at zoom 12.
        if (requestCode == 100) {
            if(isGMSAvailable()) {
                mMap.setMyLocationEnabled(true);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude), 12));
            }else{
                HMap.setMyLocationEnabled(true);
                HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(new com.huawei.hms.maps.model.LatLng(PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude), 12));
            }
        }
    }

    /**
     * Initial great-circle bearing from point 1 to point 2, first in [0,360) clockwise from north,
     * then mirrored as 360 minus that value. From (0,0) to (0,1), y is sin(1°) and x is 0, so
     * atan2 gives 90 and the result is 270. Due north gives 360, the same heading as 0.
     */
    private double angleBteweenCoordinate(double lat1, double long1, double lat2, double long2) {
        double dLon = Math.toRadians(long2 - long1);
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double brng = Math.atan2(y, x);
        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;
        brng = 360 - brng; // count degrees counter-clockwise
        return brng;
    }

    /**
     * Only ConnectionResult.SUCCESS counts, so any other status, such as missing, outdated or
     * disabled services, sends every caller down the Huawei path.
     */
    private boolean isGMSAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        return googleAPI.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

    }

    @Override
    public void onBackPressed() {

        // Stops polling before leaving. When redirectHome is true, RubrosActivity is started
        // without finishing this activity, and onResume later finds pausado false and does not
        // restart polling.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("redirectHome", false)) {
                startActivity(new Intent(SeguimientoReservaActivity.this, RubrosActivity.class));
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Checks only the fine-location result. If it is not granted, both location permissions are
     * requested with code 205.
     */
    public void checkPermissionLocation() {
        int[] grantResults = new int[]{ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION), ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)};

        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG","Permission not granted.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 205);
        } else {
            Log.i("TAG","You already have permission!");
        }

    }

    /**
     * Alert that cannot be cancelled, shown after the order is finished. Its Aceptar button opens
     * RubrosActivity.
     */
    public void ShowAlertFinalizar(String Mensaje){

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
                        startActivity(new Intent(SeguimientoReservaActivity.this, RubrosActivity.class));
                    }
                })
                .build();

    }

    /**
     * Cancelable alert for error messages. Its positive listener is empty, so pressing it runs no
     * extra code of its own.
     */
    public void ShowAlert(String Mensaje){

        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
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

}
