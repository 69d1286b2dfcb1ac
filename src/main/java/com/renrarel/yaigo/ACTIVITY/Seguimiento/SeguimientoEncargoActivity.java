/*
 * Tracks one delivery order on a map. The map is Google Maps when Play services report success and
 * Huawei maps otherwise. CargarEmpresa fetches the order detail and stores its number, destination
 * and flags in PasoDeParametros and in fields, then starts a Timer that calls CargarSeguimiento
 * every 5 seconds. Each poll updates the four step bars and texts, shows the driver, moves the
 * driver marker and the ETA, and places the pickup marker and requests the route. DESTINO must be
 * set before polling and ORIGEN before the markers, because both feed the route and the ETA.
 * Polling stops at action id 12 and pauses between onPause and onResume.
 */
package com.renrarel.yaigo.ACTIVITY.Seguimiento;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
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
import com.renrarel.yaigo.json.ETrackingJSON;
import com.renrarel.yaigo.json.ReferidoModaJSON;
import com.renrarel.yaigo.pojo.Pedido.SolicitarEstadosPedidoPOJO;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.pojo.SolicitarSolicitudesPOJO;
import com.renrarel.yaigo.pojo.Usuario.TrackingPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both providers' map-ready callbacks and the DirectionFinderListener, so route results
 * for either map arrive at the same two methods. onCreate attaches just one map fragment, so only
 * one of the two onMapReady methods is reached.
 */
public class SeguimientoEncargoActivity extends FragmentActivity implements OnMapReadyCallback,
        com.huawei.hms.maps.OnMapReadyCallback, DirectionFinderListener {


    /**
     * Lines drawn for the current route on the Google map. onDirectionFinderStart removes them,
     * and onDirectionFinderSuccess replaces the list with new ones.
     */
    private List<Polyline> polylinePaths = new ArrayList<>();
    /**
     * Huawei counterpart of polylinePaths, handled by the same two route callbacks.
     */
    private List<com.huawei.hms.maps.model.Polyline> polylinePaths_Huawei = new ArrayList<>();

    /**
     * Only the map for the provider picked by isGMSAvailable gets assigned; the other stays null,
     * so map code branches on that same check.
     */
    GoogleMap mMap;
    HuaweiMap HMap;
    FrameLayout mapContainer_seguimiento;
    /**
     * Last driver position from mostrarUbicacion. The icon callbacks read this field when they
     * fire, so a marker created after a slow icon load uses the newest position.
     */
    private LatLng ubicacionActual;
    private com.huawei.hms.maps.model.LatLng ubicacionActual_Huawei;
    TextView tv_seguimienti_chatear,
            tv_seguimiento_hora_estimada,
            tv_seguimiento_descripcion,
            tv_seguimiento_codigo,
            tv_seguimiento_nombre_conductor,
            tv_seguimiento_estado,
            tv_seguimiento_placa;
    /**
     * marker is the driver, created once and then animated; marker_cliente is the pickup-point
     * marker created by MarkerClienteYRuta.
     */
    Marker marker, marker_cliente, marker_comercio, marker_comercio_customer, marker_time_customer;
    /**
     * marker_Huawei and marker_huawei_cliente mirror marker and marker_cliente; both comercio
     * fields are part of the guard in MarkerClienteYRutaHuawei.
     */
    com.huawei.hms.maps.model.Marker marker_huawei_cliente, marker_huawei_comercio, marker_Huawei, marker_huawei_comercio_customer, marker_huawei_time_customer;
    ImageView img_seguimiento_atras,
            img_seguimiento_info_codigo,
            img_seguimiento_pedido_recibido;
    CircleImageView cv_seguimiento_foto_conductor;
    View view_seguimiento_paso1, view_seguimiento_paso2, view_seguimiento_paso3, view_seguimiento_paso4;
    RelativeLayout llseguimiento_detalle;
    /**
     * Drives the 5-second poll. onPause cancels it and sets it to null, and onResume builds a new
     * one only when it is null. A cancelled Timer cannot take new tasks, so startSlider needs a
     * new instance before it can schedule again.
     */
    private Timer timer = new Timer();
    /**
     * isFinalizado turns true at action id 12 and stops both the polling task body and any restart
     * in onResume. isSolicitarCodigoFin comes from the order detail and decides whether the
     * delivery-code panel is shown at action ids 9 and 12.
     */
    boolean
            isFinalizado = false,
            isSolicitarCodigoFin = false;
    /**
     * Icon path for the driver marker, taken from the order detail; when it is empty or null, the
     * bundled motorbike drawable is used instead.
     */
    String IconoMarkerConductor = "";
    /**
     * True while the client photo or the driver icon is loading, and once polling has been
     * requested.
     */
    boolean cargandoMarkerCliente = false, cargandoMarkerConductor = false, pollingIniciado = false;
    /**
     * Set to 1 after the first poll that carries a driver name, so plate, name and photo are
     * filled once while the other driver data is refreshed on each poll.
     */
    int countDatosConductor = 0;
    String urlImagen;
    SharedPreferences prefsLogin;

    /**
     * Campaign rule texts shown by VerReglas; they stay empty until CargarDetalleCampana succeeds.
     */
    String
            DescMaxReferido = "",
            DescFuncionamiento = "",
            DescBeneficio = "",
            DescVisualaizacion = "",
            DescRestriccion = "";

    /**
     * Discount amounts and what they apply to, joined into the share message in ModalReferido; an
     * empty Descuento2 drops the second clause.
     */
    String Descuento1 = "",
            Descuento2 = "",
            Descuento1Tipo = "",
            Descuento2Tipo = "";

    /**
     * Campaign id encoded into the referral link; it is 0 until the campaign detail arrives.
     */
    int IdCampanha = 0;

    RelativeLayout Rll_seguimiento_codigo_repartidor;
    /**
     * True until the first route is drawn. After that both direction callbacks skip drawing, so
     * later route requests do not redraw.
     */
    boolean pintarRuta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before Iniciar runs its findViewById calls.
        setContentView(R.layout.fragment_mapa_seguimiento);

        // The same check picks the provider everywhere else, so the attached fragment always
        // matches whichever of mMap or HMap gets used later.
        if (isGMSAvailable()) {
            MapFragment mapFragment = MapFragment.newInstance();
            // The fragment goes into the container, and getMapAsync later calls the matching
            // onMapReady.
            getFragmentManager().beginTransaction().replace(R.id.mapContainer_seguimiento, mapFragment).commit();

            mapFragment.getMapAsync(this);
        } else {
            com.huawei.hms.maps.MapFragment mapFragmentHuawei = com.huawei.hms.maps.MapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.mapContainer_seguimiento, mapFragmentHuawei).commit();
            // The Huawei key is read from a string resource and set before getMapAsync.
            MapsInitializer.setApiKey(getString(R.string.ID_Huawei_map));
            mapFragmentHuawei.getMapAsync(this);
        }

        // prefsLogin must be ready before Iniciar, which reads the referral flag from it, and
        // before the marker code reads the stored photo path.
        prefsLogin = this.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // The map may still be loading when Iniciar starts the order request, which is why the
        // marker methods check that mMap or HMap is not null.
        Iniciar();
    }

    /**
     * Binds the views and click handlers, shows the referral modal if the stored flag asks for it,
     * then calls CargarEmpresa, which starts the polling.
     */
    public void Iniciar() {

        // Re-arms route drawing for this screen instance.
        pintarRuta=true;

        tv_seguimienti_chatear = findViewById(R.id.tv_seguimienti_chatear);
        img_seguimiento_atras = findViewById(R.id.img_seguimiento_atras);
        tv_seguimiento_nombre_conductor = findViewById(R.id.tv_seguimiento_nombre_conductor);
        tv_seguimiento_hora_estimada = findViewById(R.id.tv_seguimiento_hora_estimada);
        view_seguimiento_paso1 = findViewById(R.id.view_seguimiento_paso1);
        view_seguimiento_paso2 = findViewById(R.id.view_seguimiento_paso2);
        view_seguimiento_paso3 = findViewById(R.id.view_seguimiento_paso3);
        view_seguimiento_paso4 = findViewById(R.id.view_seguimiento_paso4);
        tv_seguimiento_descripcion = findViewById(R.id.tv_seguimiento_descripcion);
        cv_seguimiento_foto_conductor = findViewById(R.id.cv_seguimiento_foto_conductor);
        tv_seguimiento_placa = findViewById(R.id.tv_seguimiento_placa);
        tv_seguimiento_estado = findViewById(R.id.tv_seguimiento_estado);
        mapContainer_seguimiento = findViewById(R.id.mapContainer_seguimiento);
        img_seguimiento_pedido_recibido = findViewById(R.id.img_seguimiento_pedido_recibido);
        llseguimiento_detalle = findViewById(R.id.llseguimiento_detalle);
        tv_seguimiento_codigo = findViewById(R.id.tv_seguimiento_codigo);
        img_seguimiento_info_codigo = findViewById(R.id.img_seguimiento_info_codigo);
        Rll_seguimiento_codigo_repartidor = findViewById(R.id.Rll_seguimiento_codigo_repartidor);

        // Shows a cancellable bottom sheet explaining the delivery code; its only button dismisses
        // it.
        img_seguimiento_info_codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final BottomSheetDialog ventana_emergente = new BottomSheetDialog(SeguimientoEncargoActivity.this, R.style.SlideTheme);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.dialog_info_codigo_repartidor);
                ventana_emergente.setCancelable(true);
                ventana_emergente.setCanceledOnTouchOutside(true);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnInfocodigo = ventana_emergente.findViewById(R.id.btn_dialog_codigo_repartidor);
                TextView tv_dialog_info_codigo_titulo = ventana_emergente.findViewById(R.id.tv_dialog_info_codigo_titulo);
                TextView tv_dialog_info_codigo_detalle = ventana_emergente.findViewById(R.id.tv_dialog_info_codigo_detalle);


                tv_dialog_info_codigo_titulo.setText("Recibe tu encargo y comparte el c\u00f3digo");
                tv_dialog_info_codigo_detalle.setText("Cuando recibas tu encargo, comparte el c\u00f3digo con tu repartidor");

                btnInfocodigo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ventana_emergente.dismiss();
                    }
                });
                ventana_emergente.show();
            }
        });

        img_seguimiento_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens a chat link built from the driver phone in PasoDeParametros, which
        // CargarSeguimiento updates on each poll that has a driver. If no app can handle the
        // intent, startActivity throws and a toast is shown instead.
        tv_seguimienti_chatear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + PasoDeParametros.Pedido_conductorTelef);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    Toast.makeText(SeguimientoEncargoActivity.this, "Funcion no disponible, o instale la App whatsapp", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The referral request runs only while the stored flag allows it. An exception thrown
        // while building the request is shown in an alert.
        try {
            if (Preferences.isShowModalReferido(prefsLogin)) {
                CargarDetalleCampana();
            }
        }catch (Exception e){
            ShowAlert(e.getMessage());
        }

        // Runs whether or not the referral branch failed, since that branch's exception is caught
        // above.
        CargarEmpresa();
    }

    /**
     * Fetches the order detail for PasoDeParametros.idpedido and copies each completed entry into
     * shared state. When several entries arrive, the last one wins. Polling starts only after a
     * successful reply with at least one entry. Otherwise the screen gets no updates, and only a
     * network failure shows a toast.
     */
    public void CargarEmpresa() {
        SolicitarSolicitudesPOJO solicitarSolicitudesPOJO = new SolicitarSolicitudesPOJO(PasoDeParametros.idpedido);

        Cliente.getClient().listarSolicitudesDetalle(solicitarSolicitudesPOJO).enqueue(new Callback<Respuesta<ESolicitarSolicitudesJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Response<Respuesta<ESolicitarSolicitudesJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta<ESolicitarSolicitudesJSON> solicitar = response.body();
                    if (solicitar.respuestaExitosa()) {
                        if (solicitar.getData().getCompletadas().size() > 0) {
                            DetallePedidoFragment.DetalleCompletada completada;

                            // Each pass overwrites the same PasoDeParametros fields and flags.
                            for (int i = 0; i < solicitar.getData().getCompletadas().size(); i++) {
                                completada = new DetallePedidoFragment.DetalleCompletada(
                                        solicitar.getData().getCompletadas().get(i).getNEmpresa(),
                                        solicitar.getData().getCompletadas().get(i).getNEstado(),
                                        "",
                                        solicitar.getData().getCompletadas().get(i).getNroPedido(),
                                        solicitar.getData().getCompletadas().get(i).getRubroId(),
                                        solicitar.getData().getCompletadas().get(i).getUrlimagen(),
                                        solicitar.getData().getCompletadas().get(i).getLatdes(),
                                        solicitar.getData().getCompletadas().get(i).getLondes(),
                                        solicitar.getData().getCompletadas().get(i).getDisponible(),
                                        solicitar.getData().getCompletadas().get(i).getNombreEntrega()
                                );
                                // idSolicitud is what the polling task sends to CargarSeguimiento,
                                // so this parse must succeed before startSlider runs.
                                PasoDeParametros.idSolicitud = Integer.parseInt(completada.getNroPedido());

                                PasoDeParametros.nombreEmpresa = completada.getnEmpresa();
                                PasoDeParametros.urlImagen = completada.getUrlimagen();
                                isSolicitarCodigoFin = solicitar.getData().getCompletadas().get(i).isSolicitarCodigoFinalizacion();
                                IconoMarkerConductor = solicitar.getData().getCompletadas().get(i).getIconoMarcador();
                                // Coordinates may arrive with a decimal comma, so "-12,05" becomes
                                // "-12.05" before parsing. DESTINO feeds both the ETA and the
                                // route end.
                                PasoDeParametros.DESTINO = new LatLng(Double.parseDouble(completada.getLatdes().replace(",", ".")), Double.parseDouble(completada.getLondes().replace(",", ".")));
                            }
                            // Set before startSlider so that, if the activity pauses now, onResume
                            // knows to restart polling with a new Timer.
                            pollingIniciado = true;
                            // Schedules CargarSeguimiento at once and then every 5 s. If onPause
                            // has already set the timer to null, nothing is scheduled until
                            // onResume.
                            startSlider();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Throwable t) {
                Toast.makeText(SeguimientoEncargoActivity.this, "Hubo un problema inesperado, intenta nuevamente", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Configures the Google map. Without location permission it requests it and returns before the
     * GPS check, which leaves the camera and the my-location button setting untouched. With GPS
     * on, the camera keeps its target and gets zoom 14, bearing 30 and tilt 45; with GPS off, the
     * GPS prompt is shown.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(true);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissionLocation();
            return;
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(mMap.getCameraPosition().target)
                    .zoom(14)
                    .bearing(30)
                    .tilt(45).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            ModalActivarGps();
        }

        mMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * Huawei version of the Google onMapReady, with the same permission request, camera values and
     * GPS prompt.
     */
    @Override
    public void onMapReady(HuaweiMap hmap) {
        HMap = hmap;
        HMap.getUiSettings().setZoomControlsEnabled(false);
        HMap.getUiSettings().setCompassEnabled(true);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissionLocation();
            return;
        }
        // On this path the button is disabled before the GPS check rather than after it. On both
        // paths this step is skipped when permission is missing.
        HMap.getUiSettings().setMyLocationButtonEnabled(false);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final com.huawei.hms.maps.model.CameraPosition cameraPosition = new com.huawei.hms.maps.model.CameraPosition.Builder()
                    .target(HMap.getCameraPosition().target)
                    .zoom(14)
                    .bearing(30)
                    .tilt(45).build();
            HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            ModalActivarGps();
        }

    }

    /**
     * Polls the order state. The reply sets the delivery code and sets ORIGEN from the branch
     * coordinates. It then walks each action to update the step bars and texts, and finally
     * handles the driver block and the pickup marker. The timer thread only enqueues the request;
     * Retrofit on Android delivers the reply on the main thread, where these view changes happen.
     */
    public void CargarSeguimiento(int idPedido) {
        final SolicitarEstadosPedidoPOJO solicitarEstadosPedidoPOJO = new SolicitarEstadosPedidoPOJO(idPedido);

        Cliente.getClient().listarSolicitarEstadoPedido(solicitarEstadosPedidoPOJO).enqueue(new Callback<Respuesta<ESolicitarEstadosPedidosJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Response<Respuesta<ESolicitarEstadosPedidosJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta<ESolicitarEstadosPedidosJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {

                        ESolicitarEstadosPedidosJSON estadosPedidoJSONS = respuesta.getData();

                        tv_seguimiento_codigo.setText(estadosPedidoJSONS.getCodigoFinalizacionPedido());

                        // ORIGEN must be set here, before MarkerClienteYRuta below, which places
                        // its marker and the route start at this point; commas become dots as in
                        // CargarEmpresa.
                        PasoDeParametros.ORIGEN = new LatLng(
                                Double.parseDouble(respuesta.getData().getSucursal().getLatitud().replace(',', '.')),
                                Double.parseDouble(respuesta.getData().getSucursal().getLongitud().replace(',', '.'))
                        );

                        // Actions are applied in list order on every poll. A later action
                        // overwrites texts set by an earlier one: ids 1 then 3 end with step two's
                        // texts. Steps already reached are re-animated every 5 s.
                        for (int i = 0; i < estadosPedidoJSONS.getAccion().size(); i++) {
                            // Ids 1 and 4 both map to step one with the waiting-for-driver texts;
                            // this branch leaves the map visibility as it is.
                            if (estadosPedidoJSONS.getAccion().get(i).getIdAccion() == 1 || estadosPedidoJSONS.getAccion().get(i).getIdAccion() == 4) {
                                changePasoAnimation(view_seguimiento_paso1);
                                tv_seguimiento_estado.setText("Encargo recibido");
                                tv_seguimiento_descripcion.setText("Esperando un conductor disponible");

                            }
                            // Id 3 hides the placeholder image, shows the map and marks step two.
                            if (estadosPedidoJSONS.getAccion().get(i).getIdAccion() == 3) {
                                img_seguimiento_pedido_recibido.setVisibility(View.GONE);
                                mapContainer_seguimiento.setVisibility(View.VISIBLE);

                                changePasoAnimation(view_seguimiento_paso2);
                                tv_seguimiento_estado.setText("En camino");
                                tv_seguimiento_descripcion.setText("El conductor esta de ida a recoger tu encargo");
                            }
                            // Id 9 marks step three and shows or hides the delivery-code panel
                            // according to the flag from the order detail.
                            if (estadosPedidoJSONS.getAccion().get(i).getIdAccion() == 9) {
                                img_seguimiento_pedido_recibido.setVisibility(View.GONE);
                                mapContainer_seguimiento.setVisibility(View.VISIBLE);

                                changePasoAnimation(view_seguimiento_paso3);
                                tv_seguimiento_estado.setText("En camino");

                                if (isSolicitarCodigoFin){
                                    Rll_seguimiento_codigo_repartidor.setVisibility(View.VISIBLE);
                                }else{
                                    Rll_seguimiento_codigo_repartidor.setVisibility(View.GONE);
                                }
                                tv_seguimiento_descripcion.setText("Tu encargo se encuentra en camino");
                            }
                            // Id 12 is the last state handled. It swaps the map for the success
                            // animation, stops the timer and sets isFinalizado.
                            if (estadosPedidoJSONS.getAccion().get(i).getIdAccion() == 12) {
                                img_seguimiento_pedido_recibido.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(R.drawable.gif_pedido_exitoso_new).into(img_seguimiento_pedido_recibido);
                                mapContainer_seguimiento.setVisibility(View.GONE);

                                changePasoAnimation(view_seguimiento_paso4);

                                // The timer is cancelled but not set to null, so onResume will not
                                // build a new one either. isFinalizado also guards the task body
                                // in case a run is already under way.
                                if (timer != null) {
                                    timer.cancel();
                                }
                                isFinalizado = true;
                                tv_seguimiento_estado.setText("Tu encargo ha sido entregado");

                                if (isSolicitarCodigoFin){
                                    Rll_seguimiento_codigo_repartidor.setVisibility(View.VISIBLE);
                                }else{
                                    Rll_seguimiento_codigo_repartidor.setVisibility(View.GONE);
                                }
                                tv_seguimiento_descripcion.setVisibility(View.GONE);
                            }
                        }

                        // A non-null driver name means a driver is assigned. The detail panel
                        // appears, and the driver's phone, id and name go to PasoDeParametros for
                        // the chat button and the tracking request. Then the driver location is
                        // fetched.
                        if (estadosPedidoJSONS.getConductor().getNombres() != null) {
                            img_seguimiento_pedido_recibido.setVisibility(View.GONE);
                            mapContainer_seguimiento.setVisibility(View.VISIBLE);
                            llseguimiento_detalle.setVisibility(View.VISIBLE);

                            PasoDeParametros.Pedido_conductorTelef = estadosPedidoJSONS.getConductor().getMovil();
                            PasoDeParametros.Pedido_IDconductor = estadosPedidoJSONS.getConductor().getIdPersona();
                            PasoDeParametros.Pedido_NombreConductor = estadosPedidoJSONS.getConductor().getNombres().toString();

                            // Plate, name and photo are set only on the first poll with a driver,
                            // so the photo is not reloaded every 5 s.
                            if (countDatosConductor == 0) {
                                tv_seguimiento_placa.setText("Placa: " + estadosPedidoJSONS.getConductor().getPlaca());
                                tv_seguimiento_nombre_conductor.setText(estadosPedidoJSONS.getConductor().getNombres().toString());
                                countDatosConductor = 1;

                                // The photo is requested at 400 by 400 with automatic disk caching
                                // and no memory cache; the profile drawable shows until it
                                // arrives.
                                Glide.with(getApplicationContext()).load(BaseUrl.URL_ARCHIVOS + estadosPedidoJSONS.getConductor().getRutafoto())
                                        .centerCrop()
                                        .dontAnimate()
                                        .placeholder(getResources().getDrawable(R.drawable.ic_perfil_perfil))
                                        .fitCenter()
                                        .override(400, 400).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .skipMemoryCache(true)
                                        .into(cv_seguimiento_foto_conductor);
                            }

                            // The tracking request reads Pedido_IDconductor, which is assigned
                            // just above, so this call must come after those assignments.
                            if (isGMSAvailable()) {
                                mostrarUbicacion();
                            } else {
                                mostrarUbicacion_Huawei();
                            }
                        }

                        // Runs on every successful poll, with or without a driver. The marker
                        // methods add the pickup marker and request the route only while no marker
                        // exists and none is loading.
                        if (isGMSAvailable()) {
                            MarkerClienteYRuta();
                        } else {
                            MarkerClienteYRutaHuawei();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Throwable t) {


                // A failed poll is only logged; the next timer tick tries again.
                System.out.println("Error seguimiento " + t.getMessage());
            }
        });
    }

    /**
     * Adds the pickup marker at ORIGEN and asks for the route from ORIGEN to DESTINO. It does so
     * only while no marker exists, no photo load is pending and the Google map is ready. The photo
     * path comes from the social-login field when a Google or Facebook session is stored, and from
     * the regular field otherwise. An empty path uses the bundled pin at once. Exceptions are
     * caught and logged.
     */
    public void MarkerClienteYRuta() {
        try {
            if (marker_cliente == null && !cargandoMarkerCliente && mMap != null) {
                LatLng ubicacion = new LatLng(PasoDeParametros.ORIGEN.latitude, PasoDeParametros.ORIGEN.longitude);
                String rutaFoto = "";
                if (Preferences.getSesionGoogle(prefsLogin) || Preferences.getSesionFacebook(prefsLogin)) {
                    rutaFoto = Preferences.getfoto(prefsLogin);
                } else {
                    rutaFoto = Preferences.getrutafoto(prefsLogin);
                }

                if (!rutaFoto.equals("")) {
                    System.out.println(rutaFoto + "IMAGEN GUARDADA FACEBOOK O GOOGLE");
                    // Set before the async load so the next poll does not start a second one. It
                    // is cleared only on failure, so after a success the marker_cliente check
                    // keeps this branch closed.
                    cargandoMarkerCliente = true;
                    Glide.with(getApplicationContext()).asBitmap().load(BaseUrl.URL_ARCHIVOS + rutaFoto).placeholder(getResources().getDrawable(R.drawable.ic_lugar_cliente)).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The photo is scaled to 100 by 100 pixels, then rounded by
                            // SeguimientoActivity.getRoundedCornerBitmap before it becomes the
                            // icon.
                            Bitmap smallMarker = Bitmap.createScaledBitmap(resource, 100, 100, false);
                            Bitmap marker = SeguimientoActivity.getRoundedCornerBitmap(smallMarker, true);
                            marker_cliente = mMap.addMarker(new MarkerOptions().position(ubicacion).icon(BitmapDescriptorFactory.fromBitmap(marker)));

                        }

                        // When Glide clears this target, the bundled pin, scaled to 100 by 100,
                        // becomes the marker icon.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            Drawable circlemarker = getResources().getDrawable(R.drawable.ic_lugar_cliente);
                            Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                            marker_cliente = mMap.addMarker(new MarkerOptions().position(ubicacion).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                        }

                        // A failed load leaves marker_cliente null and clears the flag, so the
                        // next poll retries the photo and asks for the route again.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            cargandoMarkerCliente = false;
                        }
                    });
                } else {
                    Drawable circlemarker = getResources().getDrawable(R.drawable.ic_lugar_cliente);
                    Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                    marker_cliente = mMap.addMarker(new MarkerOptions().position(ubicacion).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                }

                // The route is requested right away, without waiting for the photo; once a route
                // is drawn, pintarRuta stops later requests from redrawing it.
                LatLng destino = new LatLng(PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude);
                obtenerRuta(ubicacion,destino);
            }
        }catch (Exception ex){
            System.out.println("error--"+ex.getMessage());
        }
    }

    /**
     * Huawei version of MarkerClienteYRuta, with the same photo choice, 100 by 100 icons and route
     * request. Its guard also requires both comercio markers to be null.
     */
    public void MarkerClienteYRutaHuawei() {

        if ((marker_huawei_cliente == null && !cargandoMarkerCliente && marker_huawei_comercio == null && HMap != null) && marker_huawei_comercio_customer == null) {
            com.huawei.hms.maps.model.LatLng ubicacion = new com.huawei.hms.maps.model.LatLng(PasoDeParametros.ORIGEN.latitude, PasoDeParametros.ORIGEN.longitude);


            String rutaFoto = "";
            if (Preferences.getSesionGoogle(prefsLogin) || Preferences.getSesionFacebook(prefsLogin)) {
                rutaFoto = Preferences.getfoto(prefsLogin);
            } else {
                rutaFoto = Preferences.getrutafoto(prefsLogin);
            }

            if (!rutaFoto.equals("")) {
                // Shares the in-flight flag with the Google path, since only one provider is
                // active at a time.
                cargandoMarkerCliente = true;
                Glide.with(getApplicationContext()).asBitmap().load(BaseUrl.URL_ARCHIVOS + rutaFoto).placeholder(getResources().getDrawable(R.drawable.ic_lugar_cliente)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap smallMarker = Bitmap.createScaledBitmap(resource, 100, 100, false);
                        Bitmap marker = SeguimientoActivity.getRoundedCornerBitmap(smallMarker, true);
                        marker_huawei_cliente = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(ubicacion).icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(marker)));

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        Drawable circlemarker = getResources().getDrawable(R.drawable.ic_lugar_cliente);
                        Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                        marker_huawei_cliente = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(ubicacion).icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(smallMarker)));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        cargandoMarkerCliente = false;
                    }
                });
            } else {
                Drawable circlemarker = getResources().getDrawable(R.drawable.ic_lugar_cliente);
                Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                marker_huawei_cliente = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(ubicacion).icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(smallMarker)));
            }

            com.huawei.hms.maps.model.LatLng destino = new com.huawei.hms.maps.model.LatLng(PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude);
            obtenerRuta_huawei(ubicacion,destino);
        }
    }

    /**
     * Fetches the driver's last location for Pedido_IDconductor, then creates or moves the driver
     * marker and refreshes the ETA label. When IconoMarkerConductor is set, the first marker waits
     * for that icon; otherwise it uses the bundled motorbike icon straight away. Later polls
     * animate the existing marker to the new point.
     */
    private void mostrarUbicacion() {

        TrackingPOJO trackingPOJO = new TrackingPOJO(PasoDeParametros.Pedido_IDconductor);
        Call<Respuesta<ETrackingJSON>> solicitar = Cliente.getClient().trackingConductor(trackingPOJO);
        System.out.println(solicitar);
        solicitar.enqueue(new Callback<Respuesta<ETrackingJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ETrackingJSON>> call, Response<Respuesta<ETrackingJSON>> response) {
                if (response.isSuccessful()) {
                    ETrackingJSON eTrackingJSON = response.body().getData();
                    if (response.body().respuestaExitosa()) {
                        // Parsed as double for the marker position and the ETA. The Location below
                        // holds the same values parsed as float, and its bearing is never set, so
                        // it reads 0 and the marker is not rotated.
                        Double Latitud = Double.parseDouble(eTrackingJSON.getLatitud());
                        Double Longitud = Double.parseDouble(eTrackingJSON.getLongitud());

                        Location locationConductor = new Location("punto Conductor");
                        locationConductor.setLatitude(Float.parseFloat(eTrackingJSON.getLatitud()));
                        locationConductor.setLongitude(Float.parseFloat(eTrackingJSON.getLongitud()));

                        ubicacionActual = new LatLng(Latitud, Longitud);


                        // While marker is null and a load is pending, this poll only updates
                        // ubicacionActual; the icon callback then places the marker at that newest
                        // value.
                        if (marker == null) {
                            if (cargandoMarkerConductor) {
                                // The marker is added when the icon arrives.
                            } else if (IconoMarkerConductor != null && !IconoMarkerConductor.equals("")) {
                                // Marks the load as in flight; onLoadFailed clears the flag so a
                                // later poll retries.
                                cargandoMarkerConductor = true;
                                Glide.with(getApplicationContext()).asBitmap().load(BaseUrl.URL_ARCHIVOS + IconoMarkerConductor).placeholder(R.drawable.ic_moto_new_2).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Bitmap smallMarker = Bitmap.createScaledBitmap(resource, 100, 100, false);
                                        marker = pintarMarker(ubicacionActual, true, locationConductor, smallMarker);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        Drawable circlemarker = getResources().getDrawable(R.drawable.ic_moto_new_2);
                                        Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                                        marker = pintarMarker(ubicacionActual, true, locationConductor, smallMarker);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        cargandoMarkerConductor = false;
                                    }
                                });
                            } else {
                                Drawable circlemarker = getResources().getDrawable(R.drawable.ic_moto_new_2);
                                Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                                marker = pintarMarker(ubicacionActual, true, locationConductor, smallMarker);
                            }
                        } else {
                            // The existing marker slides from its current spot to the new position
                            // over 2 s.
                            animateMarker(marker, locationConductor);
                        }

                        // ETA clock time is now plus tiempoEstimadoDeLlegada minutes from the
                        // driver to DESTINO. For example, 10 minutes at 3:55 PM shows "04:05 PM"
                        // with the 12-hour pattern below.
                        Date hora_pedido = Calendar.getInstance().getTime();
                        int minutos_estimados_llegada_al_cliente = tiempoEstimadoDeLlegada(Latitud, Longitud, PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(hora_pedido);
                        calendar.add(Calendar.MINUTE, minutos_estimados_llegada_al_cliente);

                        hora_pedido = calendar.getTime();
                        tv_seguimiento_hora_estimada.setText("" + new SimpleDateFormat("hh:mm a").format(hora_pedido));
                    }

                }
            }

            @Override
            public void onFailure(Call<Respuesta<ETrackingJSON>> call, Throwable t) {
                System.out.println("ERRROR--------");
            }
        });

    }

    /**
     * Huawei version of mostrarUbicacion with the same marker and ETA steps; it writes
     * ubicacionActual_Huawei and marker_Huawei.
     */
    public void mostrarUbicacion_Huawei() {

        final TrackingPOJO trackingPOJO = new TrackingPOJO(PasoDeParametros.Pedido_IDconductor);
        Cliente.getClient().trackingConductor(trackingPOJO).enqueue(new Callback<Respuesta<ETrackingJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ETrackingJSON>> call, Response<Respuesta<ETrackingJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta<ETrackingJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        Double Latitud = Double.parseDouble(respuesta.getData().getLatitud());
                        Double Longitud = Double.parseDouble(respuesta.getData().getLongitud());

                        final Location locationConductor = new Location("punto Conductor");
                        locationConductor.setLatitude(Float.parseFloat(respuesta.getData().getLatitud()));
                        locationConductor.setLongitude(Float.parseFloat(respuesta.getData().getLongitud()));

                        ubicacionActual_Huawei = new com.huawei.hms.maps.model.LatLng(Latitud, Longitud);

                        if (marker_Huawei == null) {
                            if (cargandoMarkerConductor) {
                                // The marker is added when the icon arrives.
                            } else if (IconoMarkerConductor != null && !IconoMarkerConductor.equals("")) {
                                cargandoMarkerConductor = true;
                                Glide.with(getApplicationContext()).asBitmap().load(BaseUrl.URL_ARCHIVOS + IconoMarkerConductor).placeholder(R.drawable.ic_moto_new_2).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        Bitmap smallMarker = Bitmap.createScaledBitmap(resource, 100, 100, false);
                                        marker_Huawei = pintarMarker_Huawei(ubicacionActual_Huawei, true, locationConductor, smallMarker);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        Drawable circlemarker = getResources().getDrawable(R.drawable.ic_moto_new_2);
                                        Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                                        marker_Huawei = pintarMarker_Huawei(ubicacionActual_Huawei, true, locationConductor, smallMarker);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        cargandoMarkerConductor = false;
                                    }
                                });
                            } else {
                                Drawable circlemarker = getResources().getDrawable(R.drawable.ic_moto_new_2);
                                Bitmap smallMarker = Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);
                                marker_Huawei = pintarMarker_Huawei(ubicacionActual_Huawei, true, locationConductor, smallMarker);
                            }
                        } else {
                            // Later polls glide the Huawei marker to the new position over 2 s.
                            animateMarkerHuawei(marker_Huawei, locationConductor);
                        }

                        Date hora_pedido = Calendar.getInstance().getTime();
                        int minutos_estimados_llegada_al_cliente = tiempoEstimadoDeLlegada(Latitud, Longitud, PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(hora_pedido);
                        calendar.add(Calendar.MINUTE, minutos_estimados_llegada_al_cliente);

                        hora_pedido = calendar.getTime();
                        tv_seguimiento_hora_estimada.setText("" + new SimpleDateFormat("hh:mm a").format(hora_pedido));
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ETrackingJSON>> call, Throwable t) {
                System.out.println("ERRROR--------");
            }
        });
    }

    /**
     * Requests the referral campaign for the stored person and coordinates. It copies the first
     * detail entry into the discount and rule fields. It then shows ModalReferido when the
     * campaign is enabled and the stored flag is still true. A reply with no detail entries
     * changes nothing; an unsuccessful reply shows its message.
     */
    private void CargarDetalleCampana() throws Exception {
        final RubroPOJO rubroPOJO = new RubroPOJO(Preferences.getidPersona(prefsLogin), Preferences.getLatitud(prefsLogin), Preferences.getLontitud(prefsLogin));

        Cliente.getClient().referido_modal(rubroPOJO).enqueue(new Callback<Respuesta<ReferidoModaJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ReferidoModaJSON>> call, Response<Respuesta<ReferidoModaJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // Only index 0 is read; any further entries are ignored.
                        if (((ReferidoModaJSON) respuesta.getData()).getDetalle().size() > 0) {

                            Descuento1 = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento1Valor();
                            Descuento2 = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento2Valor();
                            Descuento1Tipo = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento1Tipo();
                            Descuento2Tipo = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento2Tipo();
                            IdCampanha = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getIdCuponReferido();
                            DescMaxReferido = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionMaximoReferido();
                            DescBeneficio = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionBeneficio();
                            DescFuncionamiento = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionFuncionamiento();
                            DescRestriccion = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionRestriccion();
                            DescVisualaizacion = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionVisualizacionBeneficio();

                            if (((ReferidoModaJSON) respuesta.getData()).isHabilitado() && Preferences.isShowModalReferido(prefsLogin)) {
                                // False is written to the showModalReferido key before the modal
                                // opens, so a second reply on this screen cannot open it again.
                                prefsLogin.edit().putBoolean("showModalReferido", false).apply();
                                ModalReferido(SeguimientoEncargoActivity.this, (ReferidoModaJSON) respuesta.getData());
                            }

                        }
                    } else {
                        // The server's message is shown as it is.
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ReferidoModaJSON>> call, Throwable t) {
                // A network failure shows a generic notice and leaves the campaign fields empty.
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Non-cancellable bottom sheet showing the campaign title and text; only the close image
     * dismisses it. The share button builds a message from the discount fields plus a referral
     * link, and the rules button opens VerReglas.
     */
    public void ModalReferido(final Context context, final ReferidoModaJSON referidoModaJSON) {

        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(context, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_show_data_generic);
        ventana_emergente.setCancelable(false);
        ventana_emergente.setCanceledOnTouchOutside(false);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_dialog_data_generic_title = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_title);
        TextView tv_dialog_data_generic_name = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_name);
        TextView tv_dialog_data_generic_text = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_text);
        ImageView img_dialog_data_generic_cerrar = ventana_emergente.findViewById(R.id.img_dialog_data_generic_cerrar);
        final Button btnOk = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_ok);
        Button btnReglas = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_reglas);

        tv_dialog_data_generic_title.setText(referidoModaJSON.getTitulo());
        tv_dialog_data_generic_text.setText(referidoModaJSON.getDescripcion());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When Descuento2 is empty the message has one discount clause; when it is set, a
                // second clause with its value and type is appended.
                String pointsDescripcion2 = "";
                if (!Descuento2.equals("")) {
                    pointsDescripcion2 = " y " + Descuento2 + " de descuento en tu " + Descuento2Tipo;
                }

                // The person id and the campaign id are each passed through
                // ReferidoActivity.EncodeYDecodeBase64 with true before they go into the link
                // path.
                String linkReferido = "https://referidos.example/referido/" + ReferidoActivity.EncodeYDecodeBase64(true, "" + Preferences.getidPersona(prefsLogin)) + "/" + ReferidoActivity.EncodeYDecodeBase64(true, "" + IdCampanha) + "/yaigo";

                String message = "\u00a1Obt\u00e9n " + Descuento1 + " de descuento en tu " + Descuento1Tipo + pointsDescripcion2 + "!"
                        + System.getProperty("line.separator")
                        + System.getProperty("line.separator")
                        + "Descarga YAIGO ingresando a este link \uD83D\uDC9C"
                        + System.getProperty("line.separator");


                // Line breaks are stripped from the link so it stays on one line in the message.
                message += linkReferido.replace("\n", "");
                message += System.getProperty("line.separator")
                        + "y Aprovecha \uD83E\uDD73";

                // Plain-text share through the system chooser; the chosen app receives the whole
                // message.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(share, "Compartir v\u00eda"));
            }
        });

        btnReglas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerReglas();

            }
        });

        img_dialog_data_generic_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        ventana_emergente.show();
    }

    /**
     * Full-screen white dialog listing the five rule texts. It shows empty text if the campaign
     * detail never arrived.
     */
    public void VerReglas() {
        final Dialog ventana_emergente_validarServicio = new Dialog(this, R.style.SlideTheme);
        ventana_emergente_validarServicio.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente_validarServicio.setContentView(R.layout.dialog_reglas_referido);
        ventana_emergente_validarServicio.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente_validarServicio.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv_dialog_referido_max = ventana_emergente_validarServicio.findViewById(R.id.tv_dialog_referido_max);
        TextView tv_dialog_referido_func = ventana_emergente_validarServicio.findViewById(R.id.tv_dialog_referido_func);
        TextView tv_dialog_referido_benef = ventana_emergente_validarServicio.findViewById(R.id.tv_dialog_referido_benef);
        TextView tv_dialog_referido_visual = ventana_emergente_validarServicio.findViewById(R.id.tv_dialog_referido_visual);
        TextView tv_dialog_referido_restr = ventana_emergente_validarServicio.findViewById(R.id.tv_dialog_referido_restr);

        tv_dialog_referido_max.setText(DescMaxReferido);
        tv_dialog_referido_func.setText(DescFuncionamiento);
        tv_dialog_referido_benef.setText(DescBeneficio);
        tv_dialog_referido_visual.setText(DescVisualaizacion);
        tv_dialog_referido_restr.setText(DescRestriccion);

        final Button btnAtras = ventana_emergente_validarServicio.findViewById(R.id.tv_dialog_referido_atras);

        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente_validarServicio.dismiss();
            }
        });
        ventana_emergente_validarServicio.show();
    }

    /**
     * Stops polling while the screen is hidden. The timer is set to null because a cancelled Timer
     * rejects new tasks, so onResume must create a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null timer means onPause ran. A new Timer is made, and polling restarts only if
        // CargarEmpresa already started it and the order is not finished. On the first resume the
        // field initializer's timer is not null, so this block is skipped.
        if (timer == null) {
            timer = new Timer();
            if (pollingIniciado && !isFinalizado) {
                startSlider();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer if onPause has not already set it to null.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancels polling. When the launching intent carries redirectHome set to true, it also opens
     * RubrosActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
        }
        if (null != getIntent().getExtras()) {
            if (getIntent().getExtras().getBoolean("redirectHome", false)) {
                startActivity(new Intent(this, RubrosActivity.class));
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * While the route is still to be drawn, removes the active provider's lines before a new
     * result arrives; after the first draw it does nothing.
     */
    @Override
    public void onDirectionFinderStart() {

                if(pintarRuta) {

                    System.out.println("onDirectionFinderStart");
                    if (isGMSAvailable()) {
                        if (polylinePaths != null) {
                            for (Polyline polyline : polylinePaths) {
                                polyline.remove();
                            }
                        }
                    } else {
                        if (polylinePaths_Huawei != null) {
                            for (com.huawei.hms.maps.model.Polyline polyline : polylinePaths_Huawei) {
                                polyline.remove();
                            }
                        }
                    }

                }
    }

    /**
     * Draws the returned routes once. It makes new line lists and sets the camera to zoom 14,
     * bearing 30 and tilt 45 at the current target. It then adds a geodesic purple line through
     * each route's points, width 8 on Google maps and 5 on Huawei. Clearing pintarRuta afterwards
     * makes later results only print a log line.
     */
    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {

        if(pintarRuta){

            System.out.println("ENTRO AQUI onDirectionFinderSuccess true");

            // Both lists are replaced, so lines removed in onDirectionFinderStart are no longer
            // referenced.
            polylinePaths = new ArrayList<>();
            polylinePaths_Huawei = new ArrayList<>();
            for (Route route : routes) {

                if (isGMSAvailable()) {
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(mMap.getCameraPosition().target)
                            .zoom(14)
                            .bearing(30)
                            .tilt(45).build()));
                } else {
                    com.huawei.hms.maps.model.CameraPosition cameraPosition = new com.huawei.hms.maps.model.CameraPosition.Builder()
                            .target(HMap.getCameraPosition().target)
                            .zoom(14)
                            .bearing(30)
                            .tilt(45).build();
                    HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

                if (isGMSAvailable()) {
                    PolylineOptions polylineOptions = new PolylineOptions().
                            geodesic(true).
                            color(Color.parseColor("#7E4EDA")).
                            width(8);

                    // The Google branch reads route.points and the Huawei branch reads
                    // route.points_Huawei, so each draws from the list matching its provider's
                    // LatLng type.
                    for (int i = 0; i < route.points.size(); i++)
                        polylineOptions.add(route.points.get(i));

                    polylinePaths.add(mMap.addPolyline(polylineOptions));
                } else {
                    com.huawei.hms.maps.model.PolylineOptions polylineOptions = new com.huawei.hms.maps.model.PolylineOptions().
                            geodesic(true).
                            color(Color.parseColor("#7E4EDA")).
                            width(5);

                    for (int i = 0; i < route.points_Huawei.size(); i++)
                        polylineOptions.add(route.points_Huawei.get(i));

                    polylinePaths_Huawei.add(HMap.addPolyline(polylineOptions));
                }

            }

            // The route is drawn only once
            pintarRuta=false;

        }else{
            System.out.println("ENTRO AQUI onDirectionFinderSuccess FALSE");
        }


    }

    /**
     * Rough ETA from straight-line distance at 2.9 minutes per kilometre; road distance is not
     * used. Example: 3450 m is 3.45 km, times 2.9 gives 10.005, which rounds to 10. Example: 300 m
     * gives 0.87 min and 0.4 km gives 1.16; neither is above 2, so both return 2.
     */
    public int tiempoEstimadoDeLlegada(double latitudConductor, double longitudConductor, double latitudDestino, double longitudDestino) {

        Location locationDestino = new Location("ubicacion destino del pedido");
        locationDestino.setLatitude(latitudDestino);
        locationDestino.setLongitude(longitudDestino);

        Location locationConductor = new Location("punto ubicacion Conductor");
        locationConductor.setLatitude(latitudConductor);
        locationConductor.setLongitude(longitudConductor);

        float metros = locationDestino.distanceTo(locationConductor);
        float kilometros = metros / 1000;
        float minutos_por_kilometro = 2.9f; // minutos por kilometro
        float minutos = kilometros * minutos_por_kilometro;
        return minutos > 2 ? Math.round(minutos) : 2;
    }

    /**
     * When asked, jumps the camera to the point at zoom 12. It then adds a non-draggable marker
     * with the given bitmap, rotated to the Location's bearing. Callers keep the returned marker
     * to animate it later.
     */
    public Marker pintarMarker(LatLng ubicacion, boolean animarCamara, Location locationConductor, Bitmap smallMarker) {
        if (animarCamara) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ubicacion, 12));
        }

        return mMap.addMarker(new MarkerOptions()
                .position(ubicacion)
                .rotation(locationConductor.getBearing())
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        );
    }

    /**
     * Moves the marker in a straight line from its current position to finalPosition over 2000 ms
     * by reposting a Runnable every 12 ms. For example, at 500 ms t is 0.25, so each axis is 0.25
     * times the target plus 0.75 times the start, a quarter of the way.
     */
    public void animateMarker(final Marker myMarker, final Location finalPosition) {
        // new Handler() binds to the calling thread's Looper; the callers run in Retrofit replies
        // on the main thread, so each frame runs there too.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Projection proj = mMap.getProjection();
        // The start point goes to screen pixels and back, so it is taken at the resolution of the
        // current projection.
        final LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(myMarker.getPosition()));
        final long duration = 2000;
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * finalPosition.getLongitude() + (1 - t) * startLatLng.longitude;
                double lat = t * finalPosition.getLatitude() + (1 - t) * startLatLng.latitude;

                myMarker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 12ms later.
                    handler.postDelayed(this, 12);
                }
            }
        });
    }

    /**
     * Huawei version of animateMarker, with the same 2 s linear glide and 12 ms frames.
     */
    public void animateMarkerHuawei(final com.huawei.hms.maps.model.Marker myMarker, final Location finalPosition) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final com.huawei.hms.maps.Projection proj = HMap.getProjection();
        final com.huawei.hms.maps.model.LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(myMarker.getPosition()));
        final long duration = 2000;
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * finalPosition.getLongitude() + (1 - t) * startLatLng.longitude;
                double lat = t * finalPosition.getLatitude() + (1 - t) * startLatLng.latitude;

                myMarker.setPosition(new com.huawei.hms.maps.model.LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 12ms later.
                    handler.postDelayed(this, 12);
                }
            }
        });
    }

    /**
     * Formats both points as "lat,lng" text, such as "-12.05,-77.04", and starts a DirectionFinder
     * with this activity as listener, so results come back through onDirectionFinderStart and
     * onDirectionFinderSuccess. A null point skips the request.
     */
    public void obtenerRuta(LatLng origin, LatLng destination) {

        if(origin!=null && destination!=null){

        String startLocationStr = origin.latitude + "," + origin.longitude;
        String endLocationStr = destination.latitude + "," + destination.longitude;

        try {
            new DirectionFinder(this, startLocationStr, endLocationStr, this).execute();

        } catch (UnsupportedEncodingException e) {
            System.out.println("error.........................................");
            e.printStackTrace();
        }
    }
    }

    /**
     * Huawei version of pintarMarker. When asked, it jumps the camera to zoom 12, then adds a
     * non-draggable marker with the given bitmap, rotated to the Location's bearing.
     */
    public com.huawei.hms.maps.model.Marker pintarMarker_Huawei(com.huawei.hms.maps.model.LatLng ubicacion, boolean animarCamara, Location locationConductor, Bitmap smallMarker) {

        if (animarCamara) {
            HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(ubicacion, 12));
        }

        Drawable circlemarker = getResources().getDrawable(R.drawable.ic_moto_new_2);
        Bitmap.createScaledBitmap(((BitmapDrawable) circlemarker).getBitmap(), 100, 100, false);

        return HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                .position(ubicacion)
                .rotation(locationConductor.getBearing())
                .draggable(false)
                .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(smallMarker))
        );
    }

    /**
     * Huawei version of obtenerRuta; the same DirectionFinder and listener methods serve both
     * providers.
     */
    public void obtenerRuta_huawei(com.huawei.hms.maps.model.LatLng origin, com.huawei.hms.maps.model.LatLng destination) {
        if (origin != null && destination != null) {
            String startLocationStr = origin.latitude + "," + origin.longitude;
            String endLocationStr = destination.latitude + "," + destination.longitude;

            try {
                new DirectionFinder(this, startLocationStr, endLocationStr, this).execute();
            } catch (UnsupportedEncodingException e) {
                System.out.println("error.........................................");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades the step view's background from colorLetras to colorPrimary over 800 ms. Each call
     * starts again from colorLetras, so repeated polls briefly show the start colour once more.
     */
    public void changePasoAnimation(View view) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.colorLetras), getResources().getColor(R.color.colorPrimary));
        colorAnimation.setDuration(800); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });

        colorAnimation.start();

    }

    /**
     * Schedules the polling task on the shared timer with no initial delay and a 5000 ms period. A
     * cancelled timer throws on scheduling, which the outer catch logs, and a null timer skips
     * scheduling.
     */
    public void startSlider() {
        try {
            if (timer != null) {
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        try {
                            if (!isFinalizado) {
                                // idSolicitud comes from CargarEmpresa. The task runs on the
                                // Timer's own thread and only enqueues the request, so exceptions
                                // caught here come from building that call.
                                CargarSeguimiento(PasoDeParametros.idSolicitud);
                            }

                        } catch (Exception ex) {
                            System.out.println("ERROR--SEGUIMIENTO-------------- " + ex.getMessage());
                        }
                    }
                }, 00, 5000);
            }
        } catch (Exception e) {
            System.out.print("ERROR--TIMER---" + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // we may have been addressed from our GPS on/off activity...
        if (requestCode == 100) {

            // Code 100 is the one ModalActivarGps uses. The result code is not read, so on return
            // the my-location layer is turned on and the camera centres on DESTINO at zoom 12,
            // whether or not GPS was switched on.
            if (isGMSAvailable()) {
                mMap.setMyLocationEnabled(true);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude), 12));
            } else {
                HMap.setMyLocationEnabled(true);
                HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(new com.huawei.hms.maps.model.LatLng(PasoDeParametros.DESTINO.latitude, PasoDeParametros.DESTINO.longitude), 12));
            }
        }
    }

    /**
     * True only when Google Play services report SUCCESS; any other status picks the Huawei path.
     */
    private boolean isGMSAvailable() {
        GoogleApiAvailability available = GoogleApiAvailability.getInstance();
        int err = available.isGooglePlayServicesAvailable(this);
        if (err != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Full-screen, non-cancellable GPS prompt whose image spins once over 2 s. Its button opens
     * the location settings with request code 100, handled in onActivityResult, and closes the
     * dialog.
     */
    public void ModalActivarGps() {
        final Dialog ventana_emergente_validarServicio = new Dialog(this, R.style.SlideTheme);
        ventana_emergente_validarServicio.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente_validarServicio.setContentView(R.layout.dialog_activar_gps);
        ventana_emergente_validarServicio.setCanceledOnTouchOutside(false);
        ventana_emergente_validarServicio.setCancelable(false);
        ventana_emergente_validarServicio.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente_validarServicio.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final Button btnActualizar = ventana_emergente_validarServicio.findViewById(R.id.btn_dialog_activar_gps);
        ImageView img_tools = ventana_emergente_validarServicio.findViewById(R.id.img_dialog_activar_gps);

        // The 1 arguments are Animation.RELATIVE_TO_SELF, so the image turns 360 degrees around
        // its own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, 1, 0.5f, 1, (float) 0.5);
        rotateAnimation.setDuration(2000);

        img_tools.startAnimation(rotateAnimation);

        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callGPSSettingIntent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callGPSSettingIntent1, 100);
                ventana_emergente_validarServicio.dismiss();
            }
        });
        ventana_emergente_validarServicio.show();

    }

    /**
     * Builds a cancellable notice with one accept button whose handler does nothing; campaign
     * errors use it.
     */
    public void ShowAlert(String message) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(message)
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
     * Requests both location permissions with REQUEST_PERMISSION when fine location is not
     * granted, and only logs otherwise; the coarse result is read but does not affect the choice.
     */
    public void checkPermissionLocation() {
        // Checking location permissions
        int[] grantResults = new int[2];

        grantResults[0] = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        grantResults[1] = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "Permission not granted.");
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSION);
        } else {
            Log.i("TAG", "You already have permission!");
        }
    }

    /**
     * Request code passed with the location permission prompt in checkPermissionLocation.
     */
    private static final int REQUEST_PERMISSION = 205;
}
