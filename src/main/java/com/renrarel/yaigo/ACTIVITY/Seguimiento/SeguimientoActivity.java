/*
 * Runs a live order-tracking screen. CargarEmpresa loads the order's details and stores the
 * destination coordinates and shared ids in fields and PasoDeParametros. It then starts a Timer
 * that calls CargarSeguimiento every 8 seconds until delivery. Each poll updates the four-step
 * progress bar and texts, shows the driver panel, places the client and store markers once, and
 * requests the driver's position to move the driver marker and refresh the arrival time. Map steps
 * pick Google Maps or Huawei maps by checking Play services. A referral promotion sheet may also
 * open once, driven by a stored flag.
 */
package com.renrarel.yaigo.ACTIVITY.Seguimiento;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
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
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.ACTIVITY.Otros.ReferidoActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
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
import com.renrarel.yaigo.retrofit.YaigoService;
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

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both map-ready callbacks so one activity can host whichever map fragment onCreate
 * chose. It receives the route requested by the marker methods through the DirectionFinderListener
 * methods.
 */
public class SeguimientoActivity extends FragmentActivity implements OnMapReadyCallback, com.huawei.hms.maps.OnMapReadyCallback,
        View.OnClickListener, DirectionFinderListener {

    /**
     * Only one of mMap and HMap is assigned in a run, by the matching onMapReady; code on the
     * other provider's path would find its map null.
     */
    private GoogleMap mMap;
    private HuaweiMap HMap;
    private ImageView mCustomMarkerView;
    /**
     * Google markers: marker follows the driver, marker_cliente sits at the order destination and
     * marker_comercio at the store. marker_comercio_customer is the store-name bubble at the
     * store, and marker_time_customer is the minutes bubble that follows the driver.
     */
    Marker marker, marker_cliente, marker_comercio, marker_time_customer, marker_comercio_customer;
    /**
     * Huawei counterparts of the Google markers above, in the same order and with the same roles.
     */
    com.huawei.hms.maps.model.Marker marker_Huawei, marker_huawei_cliente, marker_huawei_comercio,marker_huawei_time_customer, marker_huawei_comercio_customer;
    /**
     * Latest driver position from the tracking call; the Glide callbacks that add the driver
     * marker read it when they run.
     */
    private LatLng ubicacionActual;
    private com.huawei.hms.maps.model.LatLng ubicacionActual_Huawei;
    /**
     * Created with the activity, then cancelled and set to null once delivery is seen or back is
     * pressed. After that, startSlider can no longer schedule on it.
     */
    private Timer timer = new Timer();
    /**
     * True from iniciar until the first route result is drawn. While it is true, route callbacks
     * clear and redraw overlays; afterwards they are skipped.
     */
    private boolean pintarRuta;
    /**
     * Period in milliseconds between the tracking polls scheduled by startSlider. The animate
     * methods declare their own local DURATION of 2000, which hides this one.
     */
    private static final Integer DURATION = 8000;
    SharedPreferences preferences;
    /**
     * Every action id from every poll is appended, and no code here empties the list, so ids
     * repeat across polls; verificarSiAccionPaso searches it.
     */
    List<Integer> listaAcciones = new ArrayList<>();
    Context context;
    TextView tv_seguimiento_hora_estimada, tv_seguimiento_nombre_conductor, tv_seguimienti_chatear, tv_seguimiento_descripcion, tv_seguimiento_placa, tv_seguimiento_estado;
    View view_seguimiento_paso1, view_seguimiento_paso2, view_seguimiento_paso3, view_seguimiento_paso4;
    CircleImageView cv_seguimiento_foto_conductor;
    ImageView img_seguimiento_atras;
    GifImageView img_seguimiento_pedido_recibido;
    FrameLayout mapContainer_seguimiento;
    RelativeLayout llseguimiento_detalle;
    RelativeLayout Rll_seguimiento_codigo_repartidor;
    TextView tv_seguimiento_codigo;
    ImageView img_seguimiento_info_codigo;
    int totalKilometros;
    /**
     * Set when action 12 arrives; the timer task then stops requesting status even if it is still
     * scheduled.
     */
    Boolean isFinalizado = false;
    Boolean isSolicitarCodigoFin = false;

    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Request code checked in onRequestPermissionsResult, where only a denial is logged.
     */
    final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;

    /**
     * lat and lon hold the destination coordinates from CargarEmpresa, with commas turned into
     * dots. The marker and arrival-time code parse them, so they must be set before polling
     * reaches that code.
     */
    String urlImagen,lat,lon;
    TextView tv_marker_customer_comercio;
    TextView tv_marker_customer_time,tv_marker_customer_estado;
    /**
     * These views are inflated without a parent and never attached; createDrawableFromView renders
     * them into marker icons. Text set on their TextViews therefore shows on the map only after
     * the icon is rebuilt.
     */
    View viewMarker,viewMarker_time;
    LinearLayout ll_marker_customer_comercio,ll_marker_customer_timer;
    /**
     * Path appended to BaseUrl.URL_ARCHIVOS for the driver icon; null or empty means the bundled
     * ic_moto_new_2 drawable is used.
     */
    String IconoMarkerConductor = "";
    SharedPreferences prefsLogin;

    /**
     * Referral texts and discounts copied from the first campaign detail by CargarDetalleCampana.
     * VerReglas and the share button read them, and they stay empty strings or 0 until that
     * response arrives.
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
    int IdCampanha = 0;

    /**
     * 0 until the plate, name and photo are filled from a poll, then 1 so later polls do not load
     * them again.
     */
    int countDatosConductor = 0;

    SweetAlertDialog pDialog;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mapa_seguimiento);

        // The provider is chosen here by Play services availability. Later steps call
        // isGMSAvailable again and rely on getting the same answer.
        if (isGMSAvailable()){
            // call Map API
            MapFragment mapFragment = MapFragment.newInstance();
            // The fragment replaces whatever the container holds; getMapAsync later calls
            // onMapReady(GoogleMap) on this activity.
            getFragmentManager().beginTransaction().replace(R.id.mapContainer_seguimiento, mapFragment).commit();
            mapFragment.getMapAsync(this);
        }else {
            // call HMS MAP API
            com.huawei.hms.maps.MapFragment mapFragment = com.huawei.hms.maps.MapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.mapContainer_seguimiento, mapFragment).commit();
            // The Huawei key is set from a string resource after the fragment is committed and
            // before the map is requested.
            MapsInitializer.setApiKey(getString(R.string.ID_Huawei_map));
            mapFragment.getMapAsync(this);
        }


        // prefsLogin and preferences both open the same DatosUsuario file, so a value written
        // through one is read through the other.
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        // iniciar binds views and starts the network loads while the map arrives separately
        // through onMapReady. The two can finish in either order, which is why the marker methods
        // check the map for null.
        iniciar();
    }

    private void iniciar() {

        // Reset so the first route result after the screen opens is drawn.
        pintarRuta = true;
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

        img_seguimiento_info_codigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom sheet explaining the delivery code; the button and a tap outside both
                // close it.
                final BottomSheetDialog ventana_emergente = new BottomSheetDialog(SeguimientoActivity.this,R.style.SlideTheme);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.dialog_info_codigo_repartidor);
                ventana_emergente.setCancelable(true);
                ventana_emergente.setCanceledOnTouchOutside(true);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btn_dialog_codigo_repartidor = ventana_emergente.findViewById(R.id.btn_dialog_codigo_repartidor);

                btn_dialog_codigo_repartidor.setOnClickListener(new View.OnClickListener() {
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

        tv_seguimienti_chatear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Builds a chat link from the driver's phone number saved by
                    // CargarSeguimiento; before a driver is known it uses whatever
                    // PasoDeParametros held. If no app can open the link, startActivity throws and
                    // the toast is shown instead.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+ PasoDeParametros.Pedido_conductorTelef);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }catch (Exception e){
                    Toast.makeText(SeguimientoActivity.this, "Funcion no disponible version de Android incompatible", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Must be assigned before the referral flag check below reads it.
        preferences = this.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated here, before CargarEmpresa runs, because its callback writes the store name
        // into this bubble and the polls write the state text.
        viewMarker = inflater.inflate(R.layout.marker_customer_comercio,null);
        tv_marker_customer_comercio = viewMarker.findViewById(R.id.tv_marker_customer_comercio);
        tv_marker_customer_estado = viewMarker.findViewById(R.id.tv_marker_customer_estado);
        ll_marker_customer_comercio = viewMarker.findViewById(R.id.ll_marker_customer);

        LayoutInflater inflater_time = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewMarker_time = inflater_time.inflate(R.layout.marker_customer,null);
        // The minutes bubble layout reuses the id tv_marker_customer_comercio; here that TextView
        // carries the arrival minutes, not a store name.
        tv_marker_customer_time = viewMarker_time.findViewById(R.id.tv_marker_customer_comercio);
        TextView tv_marker_customer_estado_time = viewMarker_time.findViewById(R.id.tv_marker_customer_estado);
        ll_marker_customer_timer = viewMarker_time.findViewById(R.id.ll_marker_customer);

        // Hidden so the minutes bubble shows only the minutes text.
        tv_marker_customer_estado_time.setVisibility(View.GONE);

        // The referral sheet is requested only while the stored flag is set. An exception thrown
        // while building the request is shown in the alert rather than stopping the screen.
        try {
            if(Preferences.isShowModalReferido(preferences)){
                CargarDetalleCampana();
            }
        }catch (Exception e){
            ShowAlert(e.getMessage());
        }

        // Starts the tracking chain: its response stores the destination and ids, then starts
        // polling.
        CargarEmpresa();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Map setup stops here when neither fine nor coarse location is granted. The permission
        // result (code 205) runs this setup again once either is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissionLocation();
            return;
        }

        // Reached only with a location permission: zoom buttons off, compass and my-location
        // button on.
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        mMap.setMyLocationEnabled(true);/*Te aparece en el mapa esa carita dorada de donde estas posicionado*/

        // Only the GPS provider is checked. When it is off, the full-screen modal asks the user to
        // open location settings, and the return lands in onActivityResult under code 100.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ModalActivarGps();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 is the return from the location settings screen opened by ModalActivarGps. The
        // camera moves only once CargarEmpresa has set lat and lon.
        switch (requestCode){
            case 100:
                // The provider branch mirrors the one in onCreate, so only the map that was
                // assigned is touched.
                if (isGMSAvailable()){
                    // USAR MAPS DE GOOGLE
                    mMap.setMyLocationEnabled(true);
                    if (lat != null && lon != null)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lon)), 12));
                }else {
                    // USAR MAPS DE HUAWEI
                    HMap.setMyLocationEnabled(true);
                    if (lat != null && lon != null)
                    HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(new com.huawei.hms.maps.model.LatLng(Double.valueOf(lat), Double.valueOf(lon)), 12));
                }

                break;

        }

    }
    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        HMap = huaweiMap;

        // Unlike the Google path, zoom and compass settings are applied before the permission
        // check, so they hold even when setup stops for a permission request.
        HMap.getUiSettings().setZoomControlsEnabled(false);
        HMap.getUiSettings().setCompassEnabled(true);


        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissionLocation();
            return;
        }

        HMap.getUiSettings().setMyLocationButtonEnabled(true);

        HMap.setMyLocationEnabled(true);/*Te aparece en el mapa esa carita dorada de donde estas posicionado*/

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ModalActivarGps();
        }

    }

    private void CargarDetalleCampana() throws Exception {

        // The request carries the person id and the latitude and longitude stored in DatosUsuario.
        RubroPOJO pojo = new RubroPOJO(
                Preferences.getidPersona(prefsLogin),
                Preferences.getLatitud(prefsLogin),
                Preferences.getLontitud(prefsLogin)
        );

        Cliente.getClient().referido_modal(pojo).enqueue(new Callback<Respuesta<ReferidoModaJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ReferidoModaJSON>> call, Response<Respuesta<ReferidoModaJSON>> response) {

                // A non-2xx response is ignored without any message; only a body that reports
                // failure shows its text in the alert.
                if(response.isSuccessful()){

                    Respuesta respuesta = response.body();

                    if(respuesta.respuestaExitosa()){

                        // Only the first detail entry is read; an empty list leaves every referral
                        // field at its previous value and shows nothing.
                        if(((ReferidoModaJSON) respuesta.getData()).getDetalle().size() > 0 ){

                            Descuento1 = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento1Valor();
                            Descuento2 = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento2Valor();

                            Descuento1Tipo = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento1Tipo();
                            Descuento2Tipo = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescuento2Tipo();

                            IdCampanha = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getIdCuponReferido();

                            DescMaxReferido = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionMaximoReferido();
                            DescBeneficio = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionBeneficio();
                            DescFuncionamiento =((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionFuncionamiento();

                            DescRestriccion = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionRestriccion();
                            DescVisualaizacion = ((ReferidoModaJSON) respuesta.getData()).getDetalle().get(0).getDescripcionVisualizacionBeneficio();

                            // The texts above are stored whether or not the campaign is enabled,
                            // but the sheet opens only for an enabled one.
                            if(((ReferidoModaJSON) respuesta.getData()).isHabilitado()){

                                if(Preferences.isShowModalReferido(prefsLogin)){

                                    // The flag is cleared before the sheet is shown, so the sheet
                                    // appears once for each time the flag is set. Because both
                                    // preference handles share a file, the checks here and in
                                    // iniciar both see the cleared value afterwards.
                                    preferences.edit().putBoolean("showModalReferido", false).apply();
                                    ModalReferido(SeguimientoActivity.this,(ReferidoModaJSON) respuesta.getData());

                                }

                            }

                        }

                    }else {


                        ShowAlert(respuesta.getMensaje());

                    }

                }

            }

            @Override
            public void onFailure(Call<Respuesta<ReferidoModaJSON>> call, Throwable t) {
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });

    }
    public void ModalReferido(Context context, ReferidoModaJSON info){

        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(context, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_show_data_generic);
        // Neither back nor an outside tap closes this sheet; only the close image dismisses it.
        ventana_emergente.setCancelable(false);
        ventana_emergente.setCanceledOnTouchOutside(false);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView tv_dialog_data_generic_title = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_title);
        TextView tv_dialog_data_generic_name = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_name);
        TextView tv_dialog_data_generic_text = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_text);
        ImageView img_dialog_data_generic_cerrar = ventana_emergente.findViewById(R.id.img_dialog_data_generic_cerrar);
        Button btn_dialog_data_generic_ok = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_ok);
        Button btn_dialog_data_generic_reglas = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_reglas);

        // Only the title and description come from the response; the name TextView keeps what the
        // layout defines.
        tv_dialog_data_generic_title.setText(info.getTitulo());
        tv_dialog_data_generic_text.setText(info.getDescripcion());

        btn_dialog_data_generic_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With Descuento2 empty, the share text carries one discount. Otherwise it adds "
                // y <Descuento2> de descuento en tu <Descuento2Tipo>".
                String segundoDescuento = Descuento2.equals("") ? "" : " y " + Descuento2 + " de descuento en tu " + Descuento2Tipo;

                // The link carries the encoded person id and campaign id as two path segments.
                // Newlines are removed from the whole string so the link stays on one line.
                String nombreUrl = ("https://referidos.example/referido/" + ReferidoActivity.EncodeYDecodeBase64(true, ""+ Preferences.getidPersona(preferences)) + "/" + ReferidoActivity.EncodeYDecodeBase64(true, ""+IdCampanha) + "/yaigo").replace("\n", "");

                // The platform line separator splits the offer, the download prompt, the link and
                // the closing line.
                String nameShare = "¡Obtén "+ Descuento1 + " de descuento en tu "+ Descuento1Tipo + segundoDescuento + "!" + System.getProperty("line.separator") + System.getProperty("line.separator") + "Descarga YAIGO ingresando a este link \uD83D\uDC9C"+ System.getProperty("line.separator") + nombreUrl  + System.getProperty("line.separator") +"y Aprovecha \uD83E\uDD73" ;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, nameShare);
                // A chooser lets the user pick the app that receives the plain-text share.
                startActivity(Intent.createChooser(sharingIntent, "Compartir vía"));

            }
        });

        btn_dialog_data_generic_reglas.setOnClickListener(new View.OnClickListener() {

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
    public void VerReglas(){

        // Full-screen white dialog listing the five referral texts, which are empty if the
        // campaign response has not arrived. No cancel settings are changed, so back closes it as
        // well as the button.
        final Dialog ventana_emergente = new Dialog(this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_reglas_referido);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tv_dialog_referido_max = ventana_emergente.findViewById(R.id.tv_dialog_referido_max);
        TextView tv_dialog_referido_func = ventana_emergente.findViewById(R.id.tv_dialog_referido_func);
        TextView tv_dialog_referido_benef = ventana_emergente.findViewById(R.id.tv_dialog_referido_benef);
        TextView tv_dialog_referido_visual = ventana_emergente.findViewById(R.id.tv_dialog_referido_visual);
        TextView tv_dialog_referido_restr = ventana_emergente.findViewById(R.id.tv_dialog_referido_restr);

        tv_dialog_referido_max.setText(DescMaxReferido);
        tv_dialog_referido_func.setText(DescFuncionamiento);
        tv_dialog_referido_benef.setText(DescBeneficio);
        tv_dialog_referido_visual.setText(DescVisualaizacion);
        tv_dialog_referido_restr.setText(DescRestriccion);

        Button tv_dialog_referido_atras = ventana_emergente.findViewById(R.id.tv_dialog_referido_atras);
        tv_dialog_referido_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.show();

    }

    public void CargarEmpresa(){
        YaigoService service = Cliente.getClient();
        // PasoDeParametros.idpedido must be set by the screen that opened this one; it selects the
        // order whose details are loaded.
        SolicitarSolicitudesPOJO pojo = new SolicitarSolicitudesPOJO(PasoDeParametros.idpedido);
        service.listarSolicitudesDetalle(pojo).enqueue(new Callback<Respuesta<ESolicitarSolicitudesJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Response<Respuesta<ESolicitarSolicitudesJSON>> response) {

                if (response.isSuccessful()){

                    Respuesta<ESolicitarSolicitudesJSON> solicitudDetalleJSON = response.body();

                    if (solicitudDetalleJSON.respuestaExitosa()){

                        // With no completed entries, nothing is stored and polling never starts.
                        if (solicitudDetalleJSON.getData().getCompletadas().size() > 0 ){
                            // Each entry overwrites the same fields and statics. With several
                            // entries, the last one decides the destination, store image, driver
                            // icon and delivery-code visibility.
                            for (int i = 0 ; i < solicitudDetalleJSON.getData().getCompletadas().size(); i++){

                                DetallePedidoFragment.DetalleCompletada solicitudes = new DetallePedidoFragment.DetalleCompletada(solicitudDetalleJSON.getData().getCompletadas().get(i).getNEmpresa(),
                                        solicitudDetalleJSON.getData().getCompletadas().get(i).getNEstado(),
                                        "", solicitudDetalleJSON.getData().getCompletadas().get(i).getNroPedido(),
                                        solicitudDetalleJSON.getData().getCompletadas().get(i).getRubroId(),
                                        solicitudDetalleJSON.getData().getCompletadas().get(i).getUrlimagen(),
                                        solicitudDetalleJSON.getData().getCompletadas().get(i).getLatdes(),
                                        solicitudDetalleJSON.getData().getCompletadas().get(i).getLondes(),
                                        solicitudDetalleJSON.getData().getCompletadas().get(i).getDisponible(),
                                        solicitudDetalleJSON.getData().getCompletadas().get(i).getNombreEntrega());
                                tv_marker_customer_comercio.setText(solicitudes.getnEmpresa());

                                // getNroPedido must be a decimal integer string, or parseInt
                                // throws inside the callback. This id is what every poll sends.
                                PasoDeParametros.idSolicitud = Integer.parseInt(solicitudes.getNroPedido());
                                PasoDeParametros.nombreEmpresa = solicitudes.getnEmpresa();
                                PasoDeParametros.urlImagen = solicitudes.getUrlimagen();
                                PasoDeParametros.lat = solicitudes.getLatdes();
                                PasoDeParametros.lon = solicitudes.getLondes();

                                urlImagen = PasoDeParametros.urlImagen;
                                // Commas become dots so Double.valueOf can parse the values later;
                                // for example "-12,0464" becomes "-12.0464". The PasoDeParametros
                                // copies keep the raw text.
                                lat = solicitudes.getLatdes().replace(",", ".");
                                lon = solicitudes.getLondes().replace(",", ".");

                                IconoMarkerConductor = solicitudDetalleJSON.getData().getCompletadas().get(i).getIconoMarcador();

                                // ESTADO DE CODIGO DE FINALIZACION PEDIDO
                                isSolicitarCodigoFin = solicitudDetalleJSON.getData().getCompletadas().get(i).isSolicitarCodigoFinalizacion();
                                // This visibility can change again, because CargarSeguimiento
                                // shows the code row whenever a driver name is present.
                                if(solicitudDetalleJSON.getData().getCompletadas().get(i).isSolicitarCodigoFinalizacion()){
                                    Rll_seguimiento_codigo_repartidor.setVisibility(View.VISIBLE);
                                }else {
                                    Rll_seguimiento_codigo_repartidor.setVisibility(View.GONE);
                                }

                            }

                            // Polling starts after the loop, so the first poll already sees the
                            // final idSolicitud, lat and lon.
                            startSlider();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Throwable t) {
                Toast.makeText(SeguimientoActivity.this, "Hubo un problema inesperado, intenta nuevamente", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Called from the Timer thread. enqueue returns at once, and with Retrofit on Android the
     * callbacks below run on the main thread, where they update views.
     */
    public void CargarSeguimiento(final int idPedido) throws Exception {
        YaigoService service = Cliente.getClient();
        SolicitarEstadosPedidoPOJO pojo = new SolicitarEstadosPedidoPOJO(idPedido);
        System.out.println("idPedidof--"+idPedido);
        service.listarSolicitarEstadoPedido(pojo).enqueue(new Callback<Respuesta<ESolicitarEstadosPedidosJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Response<Respuesta<ESolicitarEstadosPedidosJSON>> response) {

                if (response.isSuccessful()){

                    Respuesta<ESolicitarEstadosPedidosJSON> solicitarEstadosPedidosJSON = response.body();

                    // A non-2xx response or a failure flag leaves the screen as it was until the
                    // next poll.
                    if (solicitarEstadosPedidosJSON.respuestaExitosa()){
                        ESolicitarEstadosPedidosJSON estadosPedidos = solicitarEstadosPedidosJSON.getData();

                        // Shows the delivery code, refreshed on every poll. The store position is
                        // then stored in PasoDeParametros.ORIGEN, which the marker methods below
                        // read; its coordinates must parse as numbers.
                        tv_seguimiento_codigo.setText(estadosPedidos.getCodigoFinalizacionPedido());

                        // PUNTO UBICACION DE LA SUCURSAL
                        PasoDeParametros.ORIGEN = new LatLng(Double.parseDouble(solicitarEstadosPedidosJSON.getData().getSucursal().getLatitud()), Double.parseDouble(solicitarEstadosPedidosJSON.getData().getSucursal().getLongitud()));
                        // ARMAR UNA LISTA BASANDOME EN ACCIONES
                        for (int indice = 0; indice < estadosPedidos.getAccion().size(); indice++){
                            // Actions are handled in response order, and a later action's step
                            // overwrites texts set by an earlier one, so the last listed state
                            // decides what is shown. Example: actions 1, 4 and 10 light steps 1, 2
                            // and 3 and end on "Pedido en camino".
                            listaAcciones.add(solicitarEstadosPedidosJSON.getData().getAccion().get(indice).getIdAccion());

                            // Ids 1 and 2 both light only the first step and change no text.
                            if (estadosPedidos.getAccion().get(indice).getIdAccion() == 1 || estadosPedidos.getAccion().get(indice).getIdAccion() == 2 ){
                                changePasoAnimation(view_seguimiento_paso1);
                            }

                            // PREPARANDO
                            if (estadosPedidos.getAccion().get(indice).getIdAccion() == 4 ){
                                // Action 4 lights step 2, and its text depends on whether 10 is
                                // already in listaAcciones. That list holds earlier polls, but for
                                // this poll only the actions already looped over.
                                if (verificarSiAccionPaso(10)){
                                    changePasoAnimation(view_seguimiento_paso2);
                                    tv_seguimiento_estado.setText("Pedido en camino");
                                    tv_marker_customer_estado.setText("Pedido en camino");
                                    tv_seguimiento_descripcion.setText("Tu pedido se encuentra en camino");
                                }else {
                                    changePasoAnimation(view_seguimiento_paso2);
                                    tv_seguimiento_estado.setText("Preparando");
                                    tv_marker_customer_estado.setText("Alistando tu pedido");
                                    tv_seguimiento_descripcion.setText("El comercio está alistando tu pedido");
                                }

                            }

                            if (estadosPedidos.getAccion().get(indice).getIdAccion() == 10 ){

                                // Action 10 swaps the animated image for the map and lights step
                                // 3.
                                img_seguimiento_pedido_recibido.setVisibility(View.GONE);
                                mapContainer_seguimiento.setVisibility(View.VISIBLE);

                                // The image's current drawable is cast to GifDrawable to stop it,
                                // so this step expects the view to still hold a GIF drawable.
                                GifDrawable gifDrawable = (GifDrawable) img_seguimiento_pedido_recibido.getDrawable();
                                gifDrawable.stop();
                                changePasoAnimation(view_seguimiento_paso3);
                                tv_seguimiento_estado.setText("Pedido en camino");
                                tv_marker_customer_estado.setText("Pedido en camino");
                                tv_seguimiento_descripcion.setText("Tu pedido se encuentra en camino");
                            }

                            if (estadosPedidos.getAccion().get(indice).getIdAccion() == 12 ){
                                // Action 12 shows the success GIF over the hidden map, lights step
                                // 4 and ends polling. The timer is cancelled and cleared, and
                                // isFinalizado keeps any run that still starts from sending
                                // another request.
                                img_seguimiento_pedido_recibido.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(R.drawable.gif_pedido_exitoso_new).into(img_seguimiento_pedido_recibido);

                                mapContainer_seguimiento.setVisibility(View.GONE);
                                changePasoAnimation(view_seguimiento_paso4);
                                if(timer != null){
                                    timer.cancel();
                                }
                                timer = null;
                                isFinalizado = true;
                                tv_marker_customer_estado.setText("Pedido entregado");
                                tv_seguimiento_estado.setText("Tu pedido ha sido entregado");
                                tv_seguimiento_descripcion.setVisibility(View.GONE);
                            }

                        }

                        // A non-null driver name is what shows the driver panel. Before a driver
                        // is assigned, the panel stays hidden and the driver statics keep their
                        // old values.
                        if (solicitarEstadosPedidosJSON.getData().getConductor().getNombres() != null) {
                            llseguimiento_detalle.setVisibility(View.VISIBLE);
                            Rll_seguimiento_codigo_repartidor.setVisibility(View.VISIBLE);

                            // These statics feed the chat link and the tracking call in
                            // mostrarUbicacion.
                            PasoDeParametros.Pedido_conductorTelef = estadosPedidos.getConductor().getMovil();
                            PasoDeParametros.Pedido_IDconductor = estadosPedidos.getConductor().getIdPersona();
                            PasoDeParametros.Pedido_NombreConductor = estadosPedidos.getConductor().getNombres().toString();

                            // Plate, name and photo are loaded only on the first poll with a
                            // driver; later changes to them are not shown.
                            if(countDatosConductor == 0){

                                tv_seguimiento_placa.setText("Placa: " + estadosPedidos.getConductor().getPlaca());
                                tv_seguimiento_nombre_conductor.setText(estadosPedidos.getConductor().getNombres().toString());

                                countDatosConductor = 1;

                                // The photo is loaded at 400x400, skips the memory cache and uses
                                // the profile drawable as placeholder.
                                Glide.with(getApplicationContext())
                                        .load(BaseUrl.URL_ARCHIVOS + estadosPedidos.getConductor().getRutafoto())
                                        .centerCrop()
                                        .dontAnimate()
                                        .fitCenter()
                                        .placeholder(getResources().getDrawable(R.drawable.ic_perfil_perfil))
                                        .override(400, 400)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .skipMemoryCache(true)
                                        .into(cv_seguimiento_foto_conductor);

                            }

                        }

                        // Markers are attempted on every poll, but the methods add them only once,
                        // when the map is ready and none exist yet.
                        if (isGMSAvailable()){
                            MarkerClienteComercio();
                        }else {
                            MarkerClienteComercioHuawei();
                        }

                        // The driver position is requested on every poll, using Pedido_IDconductor
                        // as set by this poll or an earlier one.
                        if (isGMSAvailable()) {
                            mostrarUbicacion();

                        }else {
                            mostrarUbicacion_Huawei();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Throwable t) {
                System.out.println("Error seguimiento " + t.getMessage());
            }
        });
    }

    private boolean verificarSiAccionPaso(int accion) {

        // Linear search comparing each stored Integer with accion after unboxing. Example: with
        // [1, 4, 4, 10], a query for 10 returns true and a query for 12 returns false.
        for (int i = 0; i < listaAcciones.size(); i++){
            if (accion == listaAcciones.get(i)){
                return true;
            }
        }
        return false;
    }

    public void changePasoAnimation(View view) {

        // Fades the step's background from colorLetras to colorPrimary over 800 ms. Each poll
        // calls this again for steps already reached, so the fade restarts from colorLetras every
        // 8 seconds.
        int colorFrom = getResources().getColor(R.color.colorLetras);
        int colorTo = getResources().getColor(R.color.colorPrimary);

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(800); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The view captured from the parameter gets the interpolated colour on each
                // animation frame.
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    /*view que se usa como marcador*/
    public static Bitmap createDrawableFromView(Context context, View view) {
        // Turns an unattached view into a bitmap, and context must be an Activity for the cast.
        // The raw screen width and height are passed as measure specs; with no mode bits set they
        // act as unspecified specs, so the view takes its wrap-content size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, 0, 0);
        view.buildDrawingCache();
        // The bitmap is ARGB_8888 at exactly the measured size, so transparent parts of the layout
        // stay transparent on the map. A measured width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void startSlider() {

        try {
            
            // The first run is immediate (delay 0), then one runs every DURATION ms on the timer's
            // own thread. With fixed-rate scheduling, late runs are followed by catch-up runs. If
            // the timer was already cancelled or set to null, scheduling throws and the exception
            // is only logged.
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {

                    try {

                        // Checked on every run, so no request is sent once delivery is seen, even
                        // before the timer is cancelled.
                        if (!isFinalizado){
                            System.out.println("CORRECTO_SEGUIMIENTO-------------- ");
                            CargarSeguimiento(PasoDeParametros.idSolicitud);
                        }

                    } catch (Exception e) {

                        System.out.println("ERROR--SEGUIMIENTO-------------- " + e.getMessage());

                    }
                }
            }, 0, DURATION);
        } catch (Exception e) {

            System.out.print("ERROR--TIMER---" + e.getMessage());

        }
    }

    public void MarkerClienteComercio(){

        // Runs once per screen: marker_comercio_customer is assigned synchronously on the first
        // pass, so later calls skip even while the Glide loads for the client and store icons are
        // pending. Needs mMap, lat, lon and ORIGEN.
        if (marker_cliente == null && marker_comercio == null && mMap != null && marker_comercio_customer == null ){

            LatLng ubicacionMarker = new LatLng(Double.valueOf(lat), Double.valueOf(lon));

            String imagen ="";

            SharedPreferences prefs;
            prefs = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
            // Users with either social-login session flag set use the photo field; others use the
            // stored path. An empty value picks the bundled client icon.
            if(Preferences.getSesionGoogle(prefs) || Preferences.getSesionFacebook(prefs)){
                imagen = Preferences.getfoto(prefs);
            }else {
                imagen = Preferences.getrutafoto(prefs);
            }

            System.out.println(imagen + "IMAGEN GUARDADA FACEBOOK O GOOGLE");

            if (!imagen.equals("")){

                Glide.with(getApplicationContext()).asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS + imagen)
                        .placeholder(getResources().getDrawable(R.drawable.yaigo_y))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                // The profile image is scaled to 100x100 and rounded before it
                                // becomes the client marker.
                                Bitmap bit = getRoundedCornerBitmap(Bitmap.createScaledBitmap(resource, 100,100,false),true);
                                marker_cliente = mMap.addMarker(new MarkerOptions().position(ubicacionMarker).icon(BitmapDescriptorFactory.fromBitmap(bit)));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                // If Glide clears the load, the client marker is added with the
                                // bundled icon instead.
                                Bitmap bit = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_lugar_cliente)).getBitmap(),100,100,false);
                                marker_cliente = mMap.addMarker(new MarkerOptions().position(ubicacionMarker).icon(BitmapDescriptorFactory.fromBitmap(bit)));
                            }
                        });
            }else {

                /*Cliente*/
                Bitmap BmpCliente = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_lugar_cliente)).getBitmap(),100,100,false);

                marker_cliente = mMap.addMarker(new MarkerOptions()
                        .position(ubicacionMarker)
                        .icon(BitmapDescriptorFactory.fromBitmap(BmpCliente)));

            }


            // The store position comes from the sucursal coordinates of the latest poll.
            LatLng ubicacionMarker_comercio = new LatLng(PasoDeParametros.ORIGEN.latitude, PasoDeParametros.ORIGEN.longitude);

            /*Comercio*/
            if (urlImagen != null && !urlImagen.equals("")){

                // With a store image, the store marker is added only after Glide delivers it; a
                // cleared load adds no store marker.
                Glide.with(getApplicationContext()).asBitmap()
                        .placeholder(getResources().getDrawable(R.drawable.yaigo_y))
                        .load(BaseUrl.URL_ARCHIVOS + urlImagen)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                Bitmap bit = getRoundedCornerBitmap(Bitmap.createScaledBitmap(resource, 100,100,false),true);
                                marker_comercio = mMap.addMarker(new MarkerOptions().position(ubicacionMarker_comercio).icon(BitmapDescriptorFactory.fromBitmap(bit)));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }else {

                // Without an image, the bundled store icon is used at 100x100.
                Bitmap BmpComercio = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_lugar_comercio)).getBitmap(),100,100,false);

                marker_comercio  =  mMap.addMarker(new MarkerOptions().position(ubicacionMarker_comercio).icon(BitmapDescriptorFactory.fromBitmap(BmpComercio)));

            }

            // The store-name bubble sits on the same point as the store icon. It is rendered from
            // viewMarker as it is at this moment, so later state-text changes do not reach it.
            marker_comercio_customer = mMap.addMarker(new MarkerOptions()
                    .position(ubicacionMarker_comercio)
                    .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(SeguimientoActivity.this, viewMarker))));

            // The route is requested once, from the destination to the store.
            obtenerRuta(ubicacionMarker, ubicacionMarker_comercio);

        }
    }

    public void MarkerClienteComercioHuawei(){

        // Same one-time guard as the Google version, checked against the Huawei markers and HMap.
        if (marker_huawei_cliente == null && marker_huawei_comercio == null && HMap != null && marker_huawei_comercio_customer == null ){

            com.huawei.hms.maps.model.LatLng ubicacionMarker = new com.huawei.hms.maps.model.LatLng(Double.valueOf(lat), Double.valueOf(lon));

            String imagen ="";

            SharedPreferences prefs;
            prefs = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
            if(Preferences.getSesionGoogle(prefs) || Preferences.getSesionFacebook(prefs)){
                imagen = Preferences.getfoto(prefs);
            }else {
                imagen = Preferences.getrutafoto(prefs);
            }

            // Unlike the Google version, the placeholder is the client icon, and a cleared client
            // image load adds no marker.
            if (!imagen.equals("")){

                Glide.with(getApplicationContext()).asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS + imagen)
                        .placeholder(getResources().getDrawable(R.drawable.ic_lugar_cliente))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                Bitmap bit = getRoundedCornerBitmap(Bitmap.createScaledBitmap(resource, 100,100,false),true);
                                marker_huawei_cliente = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(ubicacionMarker).icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bit)));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }else {

                /*Cliente*/
                Bitmap BmpCliente = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_lugar_cliente)).getBitmap(),100,100,false);
                marker_huawei_cliente = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                        .position(ubicacionMarker)
                        .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(BmpCliente)));

            }

            com.huawei.hms.maps.model.LatLng ubicacionMarker_comercio = new com.huawei.hms.maps.model.LatLng(PasoDeParametros.ORIGEN.latitude, PasoDeParametros.ORIGEN.longitude);

            /*Comercio*/
            if (urlImagen != null && !urlImagen.equals("")){

                Glide.with(getApplicationContext()).asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS + urlImagen)
                        .placeholder(getResources().getDrawable(R.drawable.yaigo_y))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                Bitmap bit = getRoundedCornerBitmap(Bitmap.createScaledBitmap(resource, 100,100,false),true);
                                marker_huawei_comercio = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(ubicacionMarker_comercio).icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bit)));

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }else {

                Bitmap BmpComercio = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_lugar_comercio)).getBitmap(),100,100,false);

                marker_huawei_comercio  =  HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(ubicacionMarker_comercio).icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(BmpComercio)));

            }

            marker_huawei_comercio_customer = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                    .position(ubicacionMarker_comercio)
                    .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(createDrawableFromView(SeguimientoActivity.this, viewMarker))));

            // Requests the route with Huawei coordinates; the result arrives in the same listener
            // methods as on the Google path.
            obtenerRuta_huawei(ubicacionMarker, ubicacionMarker_comercio);

        }
    }

    private void mostrarUbicacion() {
        // The driver id comes from the last poll that had a driver name; until then it is whatever
        // the static held.
        TrackingPOJO pojo = new TrackingPOJO(PasoDeParametros.Pedido_IDconductor);

        Call<Respuesta<ETrackingJSON>> call = Cliente.getClient().trackingConductor(pojo);
        System.out.println(call);
        call.enqueue(new Callback<Respuesta<ETrackingJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ETrackingJSON>> call, final Response<Respuesta<ETrackingJSON>> response) {
                if (response.isSuccessful()) {
                    // getData is read before the success check, and the coordinates are parsed
                    // only after it.
                    ETrackingJSON trackin = response.body().getData();

                    if (response.body().respuestaExitosa()) {
                        // Local lat and lng are the driver's position; the destination is read
                        // from the fields through SeguimientoActivity.this below.
                        double lat = Double.parseDouble(trackin.getLatitud());
                        double lng = Double.parseDouble(trackin.getLongitud());

                        //punto 1 conductor
                        final Location conductor = new Location("punto Conductor");
                        // conductor is built from the same text parsed as float, so it carries
                        // less precision than ubicacionActual. No bearing is set on it, so
                        // getBearing returns 0 and the markers are not rotated.
                        conductor.setLatitude(Float.parseFloat(trackin.getLatitud()));
                        conductor.setLongitude(Float.parseFloat(trackin.getLongitud()));

                        ubicacionActual = new LatLng(lat, lng);

                        // On the first position, the driver marker is added, which moves the
                        // camera there at zoom 12, along with the minutes bubble. Later positions
                        // animate the existing marker.
                        if (marker == null) {

                            // A custom icon loads asynchronously, so marker stays null until Glide
                            // delivers it; the bundled-icon branch assigns it at once.
                            if (IconoMarkerConductor != null && !IconoMarkerConductor.equals("")){

                                Glide.with(SeguimientoActivity.this)
                                        .asBitmap()
                                        .load(BaseUrl.URL_ARCHIVOS + IconoMarkerConductor)
                                        .placeholder(R.drawable.ic_moto_new_2)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // Scaled to 100x100 without rounding, unlike on the
                                                // Huawei path.
                                                Bitmap bitmap = Bitmap.createScaledBitmap(resource,100,100,false);
                                                marker = pintarMarker(ubicacionActual, true, conductor, bitmap);
                                                System.out.println("onRrsourceready--");
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                                Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_moto_new_2)).getBitmap(),100,100,false);
                                                marker = pintarMarker(ubicacionActual, true, conductor, bitmap);

                                            }
                                        });

                            }else {

                                Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_moto_new_2)).getBitmap(),100,100,false);
                                marker = pintarMarker(ubicacionActual, true, conductor, bitmap);
                                System.out.println("loadcleared--entro");
                            }


                            // The bubble is added with the minutes text left from the previous
                            // poll; its icon is rebuilt below with the new value.
                            marker_time_customer = mMap.addMarker(new MarkerOptions()
                                    .position(ubicacionActual)
                                    .rotation(conductor.getBearing())
                                    .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(SeguimientoActivity.this, viewMarker_time))));

                        }else {

                            // Slides the driver marker to the new fix over 2 seconds while the
                            // bubble jumps straight there.
                            animateMarker(marker, conductor);
                            marker_time_customer.setPosition(ubicacionActual);
                            marker_time_customer.setRotation(conductor.getBearing());

                        }

                        // The arrival time is now plus the estimated minutes. Example: at 14:50
                        // with 9 minutes, fechaHoraLlegada is 14:59.
                        Date date = Calendar.getInstance().getTime();
                        int tiempo = tiempoEstimadoDeLlegada(lat, lng, Double.valueOf(SeguimientoActivity.this.lat), Double.valueOf(SeguimientoActivity.this.lon));
                        Calendar ca = Calendar.getInstance();
                        ca.setTime(date);
                        ca.add(Calendar.MINUTE, tiempo);
                        Date fechaHoraLlegada = ca.getTime();

                        // "hh" is a 12-hour hour followed by an AM/PM marker, for example "02:05
                        // PM". The default locale is used.
                        tv_seguimiento_hora_estimada.setText(""+new SimpleDateFormat("hh:mm a").format(fechaHoraLlegada));
                        tv_marker_customer_time.setText(tiempo+" min");
                        // The icon is rendered again because the bubble text changes between
                        // polls, after the new minutes are set.
                        marker_time_customer.setIcon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(SeguimientoActivity.this, viewMarker_time)));

                    }else {
                        System.out.println("tracking_error---"+response.body().getMensaje());
                    }

                }

            }

            @Override
            public void onFailure(Call<Respuesta<ETrackingJSON>> call, Throwable t) {
                System.out.println("ERRROR_seguimiento--------");
            }
        });
    }

    public void mostrarUbicacion_Huawei() {
        TrackingPOJO pojo = new TrackingPOJO(PasoDeParametros.Pedido_IDconductor);

        Cliente.getClient().trackingConductor(pojo).enqueue(new Callback<Respuesta<ETrackingJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ETrackingJSON>> call, Response<Respuesta<ETrackingJSON>> response) {

                if (response.isSuccessful()) {

                    Respuesta<ETrackingJSON> trackingJSON = response.body();

                    if (trackingJSON.respuestaExitosa()) {
                        double lat = Double.parseDouble(trackingJSON.getData().getLatitud());
                        double lng = Double.parseDouble(trackingJSON.getData().getLongitud());

                        //punto 1 conductor
                        final Location conductor = new Location("punto Conductor");
                        conductor.setLatitude(Float.parseFloat(trackingJSON.getData().getLatitud()));
                        conductor.setLongitude(Float.parseFloat(trackingJSON.getData().getLongitud()));

                        ubicacionActual_Huawei = new com.huawei.hms.maps.model.LatLng(lat, lng);

                        // Here the minutes are computed before the markers, so the first bubble
                        // already shows the current value.
                        Date date = Calendar.getInstance().getTime();
                        int tiempo = tiempoEstimadoDeLlegada(lat, lng, Double.valueOf(SeguimientoActivity.this.lat), Double.valueOf(SeguimientoActivity.this.lon));
                        Calendar ca = Calendar.getInstance();
                        ca.setTime(date);
                        ca.add(Calendar.MINUTE, tiempo);
                        Date fechaHoraLlegada = ca.getTime();

                        tv_seguimiento_hora_estimada.setText(""+new SimpleDateFormat("hh:mm a").format(fechaHoraLlegada));
                        tv_marker_customer_time.setText(tiempo+" min");

                        // The first fix adds the bubble synchronously. The driver marker follows
                        // when its icon is ready, so marker_Huawei may still be null on the next
                        // poll.
                        if (marker_Huawei == null) {

                            marker_huawei_time_customer = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                                    .position(ubicacionActual_Huawei)
                                    .rotation(conductor.getBearing())
                                    .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(createDrawableFromView(SeguimientoActivity.this, viewMarker_time))));

                            if (IconoMarkerConductor != null && !IconoMarkerConductor.equals("")){

                                Glide.with(SeguimientoActivity.this)
                                        .asBitmap()
                                        .load(BaseUrl.URL_ARCHIVOS + IconoMarkerConductor)
                                        .placeholder(R.drawable.ic_moto_new_2)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                // The Huawei path rounds the custom driver icon; the
                                                // Google path does not.
                                                Bitmap bit = getRoundedCornerBitmap(Bitmap.createScaledBitmap(resource, 100,100,false),true);
                                                marker_Huawei = pintarMarker_Huawei(ubicacionActual_Huawei, true, conductor, bit);

                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                                Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_moto_new_2)).getBitmap(),100,100,false);
                                                marker_Huawei = pintarMarker_Huawei(ubicacionActual_Huawei, true, conductor, bitmap);

                                            }
                                        });

                            }else {

                                Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_moto_new_2)).getBitmap(),100,100,false);
                                marker_Huawei = pintarMarker_Huawei(ubicacionActual_Huawei, true, conductor, bitmap);

                            }


                        } else {

                            // Animates the driver marker, moves the bubble, then rebuilds the
                            // bubble icon with the new minutes.
                            animateMarkerHuawei(marker_Huawei, conductor);
                            marker_huawei_time_customer.setPosition(ubicacionActual_Huawei);
                            marker_huawei_time_customer.setRotation(conductor.getBearing());
                            marker_huawei_time_customer.setIcon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(createDrawableFromView(SeguimientoActivity.this, viewMarker_time)));
                        }

                    }
                }
            }
            @Override
            public void onFailure(Call<Respuesta<ETrackingJSON>> call, Throwable t) {
                System.out.println("ERRROR--------");
            }
        });
    }

    public void ModalActivarGps() {

        final Dialog ventana_emergente = new Dialog(this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_activar_gps);
        // Back and outside taps cannot dismiss this dialog. The button is the only way out, and it
        // opens the system location settings under result code 100.
        ventana_emergente.setCanceledOnTouchOutside(false);
        ventana_emergente.setCancelable(false);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        final Button btn_dialog_activar_gps  = ventana_emergente.findViewById(R.id.btn_dialog_activar_gps);
        final ImageView img_dialog_activar_gps  = ventana_emergente.findViewById(R.id.img_dialog_activar_gps);

        // Spins the icon once around its centre over 2 seconds; the animation does not repeat.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        img_dialog_activar_gps.startAnimation(rotateAnimation);

        btn_dialog_activar_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after settings are launched. On return, onActivityResult
                // enables my-location and centres on the destination.
                startActivityForResult(new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100 );
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.show();

    }

    /**
     * Straight-line ETA in minutes: metres to kilometres, times 2.90, rounded. 3000 m gives 3 ×
     * 2.90 = 8.7, so 9 minutes. A product of 2 or less falls back to 2, so 300 m (0.87) and 400 m
     * (1.16) both give 2.
     */
    public int tiempoEstimadoDeLlegada(double lat, double lng, double lat2, double lng2) {


        //punto destino del pedido
        final Location origen = new Location("ubicacion destino del pedido");
        // lat2 and lng2 are the destination, and lat and lng are the driver. distanceTo gives the
        // straight-line distance in metres, not the road distance of the drawn route.
        origen.setLatitude(lat2);
        origen.setLongitude(lng2);

        //punto 1 conductor
        final Location conductor = new Location("punto ubicacion Conductor");
        conductor.setLatitude(lat);
        conductor.setLongitude(lng);

        float distanciaEnMetros = origen.distanceTo(conductor);

        float distanciaEnMetrosSegundo = (distanciaEnMetros/1000)*2.90f;

        if (distanciaEnMetrosSegundo > 2){

            return Math.round(distanciaEnMetrosSegundo);

        }
        return 2;

    }

    public void animateMarker(final Marker marker, final Location location) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // The projection is taken once, at the start. The start point is the marker position
        // converted to screen pixels and back, so it matches where the marker is drawn.
        Projection proj = mMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        // Local 2000 ms animation length, separate from the polling DURATION field.
        final long DURATION = 2000;
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Because the interpolator is linear, t is elapsed/2000. At 500 ms t is 0.25, so
                // the marker sits a quarter of the way from startLatLng to the new fix; latitude
                // and longitude are blended separately.
                float t = interpolator.getInterpolation((float) elapsed / DURATION);
                double lng = t * location.getLongitude() + (1 - t) * startLatLng.longitude;
                double lat = t * location.getLatitude() + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Frames repeat until t reaches 1. The Handler belongs to the calling thread,
                // which is the main thread when this is called from a Retrofit callback.
                if (t < 1.0) {
                    // Post again 12ms later.
                    handler.postDelayed(this, 12);
                }
            }
        });
    }

    public void animateMarkerHuawei(final com.huawei.hms.maps.model.Marker marker, final Location location) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // Same interpolation as animateMarker, using HMap's projection and the Huawei LatLng type.
        com.huawei.hms.maps.Projection proj = HMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final com.huawei.hms.maps.model.LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long DURATION = 2000;
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / DURATION);
                double lng = t * location.getLongitude() + (1 - t) * startLatLng.longitude;
                double lat = t * location.getLatitude() + (1 - t) * startLatLng.latitude;
                marker.setPosition(new com.huawei.hms.maps.model.LatLng(lat, lng));
                if (t < 1.0) {
                    // Post again 12ms later.
                    handler.postDelayed(this, 12);
                }
            }
        });
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean esCuadrado) {

        Bitmap output;
        int widthLight, heightLight;
        // With esCuadrado, the output is a square of the shorter side taken from the top-left
        // corner; for example, 120x80 gives 80x80 from the left 80 columns. Otherwise the full
        // size is kept.
        if (esCuadrado) {

            if (bitmap.getWidth() < bitmap.getHeight()) {
                widthLight = bitmap.getWidth();
                heightLight = bitmap.getWidth();
            } else {
                widthLight = bitmap.getHeight();
                heightLight = bitmap.getHeight();
            }

            output = Bitmap.createBitmap(widthLight, heightLight, Bitmap.Config.ARGB_8888);

        } else {
            heightLight = bitmap.getHeight();
            widthLight = bitmap.getWidth();
            output = Bitmap.createBitmap(widthLight, heightLight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, widthLight, heightLight);
        final RectF rectF = new RectF(rect);
        // Fixed 90 px radius; on the 100x100 icons used here it exceeds half the side, and the
        // drawn shape becomes a circle.
        final float roundPx = 90;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so everything outside the rounded shape stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The opaque grey rounded rect serves only as a mask; its colour is replaced by the image
        // in the next draw.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the mask is already drawn, which cuts the
        // image to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination use the same rect, so nothing is scaled; only the top-left part
        // of the input is copied.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Requests fine and coarse location together under code 205. onRequestPermissionsResult then
     * runs the map setup again when either is granted.
     */
    public void checkPermissionLocation() {

        final int[] grantFine = {ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)};
        final int[] grantCoarse = {ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)};

        // Only the fine grant is tested, so a device with just coarse location still receives the
        // request for both.
        if (grantFine[0] != PackageManager.PERMISSION_GRANTED) {

            Log.i("TAG", "Permission not granted.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 205);

        } else {

            Log.i("TAG", "You already have permission!");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further polls when the screen is destroyed.
        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Polling stops before leaving, whichever branch follows.
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        // With redirectHome true in the launching intent, the user goes to RubrosActivity instead
        // of the previous screen; this activity is not finished in that branch.
        if (getIntent().getExtras() != null){

            boolean redirecthome = getIntent().getExtras().getBoolean("redirectHome", false);

            System.out.println("redirecthom--"+redirecthome);

            if (redirecthome){
                startActivity(new Intent(SeguimientoActivity.this, RubrosActivity.class));
            }else {
                super.onBackPressed();
            }

        }else {
            super.onBackPressed();
        }
    }

    private class Alertar extends AsyncTask<Void, Void, Void> {

        private boolean pause = false;

        public boolean isPause() {
            return pause;
        }

        public void setPause(boolean pause) {
            this.pause = pause;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs for as long as the task does: every 10 seconds it publishes progress, which
            // triggers a driver-position request on the main thread.
            while (true) {

                while (pause) {
                    Toast.makeText(SeguimientoActivity.this, "doInBackground.... SEGUIMIENTO", Toast.LENGTH_SHORT).show();
                }

                try {
                    Thread.sleep(10000);
                    super.publishProgress();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

            // Same provider choice as on the polling path.
            if (isGMSAvailable()) {
                mostrarUbicacion();
            }else {
                mostrarUbicacion_Huawei();
            }

        }

    }

    @Override
    public void onClick(View v) {

        // No ids are handled here; this screen's clicks go through the anonymous listeners set in
        // iniciar.
        switch (v.getId()) {

        }
    }

    public Marker pintarMarker(LatLng lng, boolean cam, Location location, Bitmap bitmap) {
        // When cam is set, the camera moves to lng at zoom 12 first. The marker ends up at
        // location, since the second position call replaces the first, so lng only places the
        // camera.
        if (cam)
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 12));

        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(lng)
                .position(new LatLng(location.getLatitude(),location.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        return marker;

    }

    public Marker pintarMarker2(LatLng lng, boolean cam, String tipo) {
        // Zoom 16 when cam is set. tipo "Cliente" selects the client icon; any other value,
        // including other casings, selects the store icon, and a null tipo throws.
        if (cam)
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 16));

        Bitmap bitmap;
        if (tipo.equals("Cliente")){
            BitmapDrawable bitmapUser = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_lugar_cliente);
            bitmap = bitmapUser.getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap,100,100,false);
        }else {
            BitmapDrawable bitmapUser = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_lugar_comercio);
            bitmap = bitmapUser.getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap,100,100,false);
        }

        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(lng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        return marker;
    }

    /*verificacion de servicios de google play*/
    private boolean isGMSAvailable() {

        // Queried afresh on each call; any result other than SUCCESS, including an outdated Play
        // services install, selects the Huawei path.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

    }

    public void obtenerRuta(LatLng LngInicio, LatLng LngFinal) {

        // Returns without doing anything when either point is null.
        if (LngInicio != null && LngFinal != null) {

            // Coordinates are joined as "lat,lng" from Java's double text, for example
            // "-12.0464,-77.0428". This activity, which implements DirectionFinderListener, is
            // passed in to receive the route callbacks.
            String InicioLong = LngInicio.latitude + "," + LngInicio.longitude;
            String FinLong = LngFinal.latitude + "," + LngFinal.longitude;

            try {
                new DirectionFinder(this, InicioLong, FinLong, this).execute();

            } catch (UnsupportedEncodingException e) {
                System.out.println("error.........................................");
                e.printStackTrace();
            }
        }
    }

    public com.huawei.hms.maps.model.Marker pintarMarker_Huawei(com.huawei.hms.maps.model.LatLng lng, boolean cam, Location location, Bitmap bitmap) {
        if (cam)
            HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(lng, 12));

        BitmapDrawable bitmapdraw=(BitmapDrawable) getResources().getDrawable(R.drawable.ic_moto_new_2);
        Bitmap smallMarker=Bitmap.createScaledBitmap(bitmapdraw.getBitmap(), 200, 200, false);

        // Unlike the Google version, the marker is placed at lng and rotated by the location's
        // bearing; the icon is the bitmap argument.
        com.huawei.hms.maps.model.Marker marker = HMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                .position(lng)
                .rotation(location.getBearing())
                .draggable(false)
                .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)));
        return marker;

    }

    public void obtenerRuta_huawei(com.huawei.hms.maps.model.LatLng LngInicio, com.huawei.hms.maps.model.LatLng LngFinal) {

        if (LngInicio != null && LngFinal != null) {

            // Same as obtenerRuta but reads Huawei LatLng fields; both paths feed the one
            // listener.
            String InicioLong = LngInicio.latitude + "," + LngInicio.longitude;
            String FinLong = LngFinal.latitude + "," + LngFinal.longitude;

            try {
                new DirectionFinder(this, InicioLong, FinLong, this).execute();

            } catch (UnsupportedEncodingException e) {
                System.out.println("error.........................................");
                e.printStackTrace();
            }
        }
    }

    public void ShowAlert(String message){

        // Used for referral-campaign errors; the Ok listener adds no action of its own.
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(message)
                .setPositiveBtnText("Ok")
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
     * Overlays drawn from the last route result, kept per provider so onDirectionFinderStart can
     * remove them before a new route is drawn.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();

    private List<com.huawei.hms.maps.model.Marker> originMarkers_Huawei = new ArrayList<>();
    private List<com.huawei.hms.maps.model.Marker> destinationMarkers_Huawei = new ArrayList<>();
    private List<com.huawei.hms.maps.model.Polyline> polylinePaths_Huawei = new ArrayList<>();

    @Override
    public void onDirectionFinderStart() {

        // Previous route overlays are cleared only while a route may still be drawn; once
        // pintarRuta is false, the old route stays on the map.
        if (pintarRuta){

            new Preferences(this);

            System.out.println("onDirectionFinderStart");

            // Only the current provider's lists are cleared, and each removal takes the overlay
            // off its map.
            if (isGMSAvailable()){
                // DIRECCION MAPS DE GOOGLE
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

            }else {
                // DIRECCION MAPS DE HUAWEI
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

    }

    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {

        if (pintarRuta){
            System.out.println("ENTRO AQUI onDirectionFinderSuccess true");
            // All six lists are replaced, so overlays from an earlier result are no longer
            // tracked; onDirectionFinderStart has already removed them.
            polylinePaths = new ArrayList<>();
            originMarkers = new ArrayList<>();
            destinationMarkers = new ArrayList<>();

            polylinePaths_Huawei = new ArrayList<>();
            originMarkers_Huawei = new ArrayList<>();
            destinationMarkers_Huawei = new ArrayList<>();

            for (Route route : routes) {

                // For each route, the camera keeps its current target and switches to zoom 14,
                // bearing 30 and tilt 45; with several routes, the same move repeats.
                if (isGMSAvailable()){
                    // RUTAS CON MAPA DE GOOGLE
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mMap.getCameraPosition().target).zoom(14).bearing(30).tilt(45).build()));
                }else {
                    // RUTAS CON MAPA DE HUAWEI
                    com.huawei.hms.maps.model.CameraPosition cameraPosition = new com.huawei.hms.maps.model.CameraPosition.Builder()
                            .target(HMap.getCameraPosition().target).zoom(14).bearing(30).tilt(45).build();
                    HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

                if (isGMSAvailable()){
                    // RUTAS CON MAPA DE GOOGLE
                    PolylineOptions polylineOptions = new PolylineOptions().geodesic(true).color(Color.parseColor("#7E4EDA")).width(8);

                    // route.points feeds the Google map and route.points_Huawei the Huawei map, so
                    // each route needs the list for the active provider.
                    for (int i = 0; i < route.points.size(); i++)
                        polylineOptions.add(route.points.get(i));

                    polylinePaths.add(mMap.addPolyline(polylineOptions));
                }else {
                    // RUTAS CON MAPA DE HUAWEI
                    com.huawei.hms.maps.model.PolylineOptions polylineOptions_Huawei = new com.huawei.hms.maps.model.PolylineOptions().geodesic(true).color(Color.parseColor("#7E4EDA")).width(5);

                    for (int i = 0; i < route.points_Huawei.size(); i++)
                        polylineOptions_Huawei.add(route.points_Huawei.get(i));

                    polylinePaths_Huawei.add(HMap.addPolyline(polylineOptions_Huawei));
                }

            }

            // Set to false after the routes are drawn, so later results are ignored and the route
            // is drawn once per screen.
            pintarRuta = false;
        }else {
            System.out.println("ENTRO AQUI onDirectionFinderSuccess FALSE");
        }

        // Both sizes print 0 after a drawn route, since only polylines are added to the new lists.
        System.out.println(originMarkers.size()+" originMarkers");
        System.out.println(destinationMarkers.size()+" destinationMarkers");

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // A denied call permission is only logged; an empty result array, as when the
                // request is interrupted, counts as denied.
                if(grantResults.length <= 0 || grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
                    System.out.println("El usuario ha rechazado el permiso");
                }
                break;
            // The map setup runs again once fine or coarse location is granted.
            case 205:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // onMapReady is called directly with the stored map. A null map means its
                    // callback has not run yet, and that callback then does the setup itself.
                    if (isGMSAvailable()) {
                        if (mMap != null) onMapReady(mMap);
                    } else if (HMap != null) {
                        onMapReady(HMap);
                    }
                }
                break;
        }
    }

}
