/*
 * Shows the confirmation screen for a delivery request (encargo) and submits it with the payment
 * method the user picked. The screen is filled from values other screens left in PasoDeParametros
 * and from the user's stored preferences, and a route from origin to destination is drawn on a
 * Google or Huawei map, whichever the device supports. The payment label's text is the only record
 * of the chosen method: the change-method dialog writes it, and the confirm button reads it to
 * choose between the cash, QR, wallet and online-card requests. The online-card path runs in a
 * chain: a backend call, then device profiling through the TMX library, then a second payment call
 * once profiling completes. Each successful submission ends in the same success sheet and the same
 * set of analytics events.
 */
package com.renrarel.yaigo.ACTIVITY.Encargos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapsInitializer;
import com.renrarel.yaigo.ACTIVITY.Detalles.DatosFacturacionActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoEncargoActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.informacion_seguimiento.DirectionFinder;
import com.renrarel.yaigo.informacion_seguimiento.DirectionFinderListener;
import com.renrarel.yaigo.informacion_seguimiento.Route;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.json.WalletHistorialJSON;
import com.renrarel.yaigo.pojo.EPagoOnlinePOJO;
import com.renrarel.yaigo.pojo.SolicitudEncargoPOJO;
import com.renrarel.yaigo.pojo.Wallet.WalletHistorialPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.threatmetrix.TrustDefender.TMXConfig;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the map-ready callback for both map SDKs and as the listener for DirectionFinder, so
 * map loading and route drawing both come back into this class.
 */
public class EncargoConfirmarActivity extends AppCompatActivity implements OnMapReadyCallback, com.huawei.hms.maps.OnMapReadyCallback, DirectionFinderListener {

    /**
     * Progress dialog shared by every submit flow. Each flow creates a new one and overwrites this
     * field, and the network callbacks dismiss whatever dialog the field holds when they run.
     */
    SweetAlertDialog pDialog;
    SharedPreferences preferences;
    /**
     * Wallet balance. It stays 0.0 until the SaldoWallet response arrives, so a wallet label built
     * before then shows 0.0.
     */
    double saldoWallet =0.0;

    /**
     * Request identifier returned by the backend in the online-card or QR flow. CompletionNotifier
     * reads it later, so it must be set before profiling starts.
     */
    String identificador = "";
    /**
     * Created in Iniciar; EventFb depends on it, so EventFb must not run before Iniciar.
     */
    AppEventsLogger logger;

    /**
     * Profiling session id written by CompletionNotifier.complete and sent in the second online
     * payment call.
     */
    String   m_sessionID  =   "";
    TextView tv_encargo_confirmar_nombre, tv_encargo_confirmar_origen,tv_encargo_confirmar_nombre_destino;
    TextView tv_encargo_confirmar_direccion_destino, tv_carrito_confirmar_metodo_pago;
    TextView tv_carrito_confirmar_cambiar_metodo_pago,tv_encargo_confirmar_facturacion;
    TextView tv_encargo_confirmar_distancia,tv_encargo_confirmar_total;
    ImageView img_carrito_confirmar_metodo_pago;
    Button btn_encargo_confirmar_confirmar;
    Button bt_ventana_cerrar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encargo_confirmar);
        // All setup is done in Iniciar, right after the layout is inflated, so every findViewById
        // there finds its view.
        Iniciar();
    }

    /**
     * Binds views, wires the click handlers, fills the labels from shared parameters and
     * preferences, loads the right map SDK, sets the initial payment label and starts the wallet
     * balance request. The balance request runs asynchronously, so the balance may still be 0.0
     * when the user opens the method dialog.
     */
    public void Iniciar()
    {
        // Every Preferences getter below and every editor in the method dialog use this same file,
        // so a card cleared in the dialog is also cleared for onStart.
        preferences  = getApplicationContext().getSharedPreferences( "DatosUsuario",Context.MODE_PRIVATE );

        /** TextView **/
        tv_encargo_confirmar_nombre = findViewById(R.id.tv_encargo_confirmar_nombre);
        tv_encargo_confirmar_origen = findViewById(R.id.tv_encargo_confirmar_origen);
        tv_encargo_confirmar_nombre_destino = findViewById(R.id.tv_encargo_confirmar_nombre_destino);
        tv_encargo_confirmar_direccion_destino = findViewById(R.id.tv_encargo_confirmar_direccion_destino);
        tv_carrito_confirmar_metodo_pago = findViewById(R.id.tv_carrito_confirmar_metodo_pago);
        tv_carrito_confirmar_cambiar_metodo_pago = findViewById(R.id.tv_carrito_confirmar_cambiar_metodo_pago);
        tv_encargo_confirmar_facturacion = findViewById(R.id.tv_encargo_confirmar_facturacion);
        tv_encargo_confirmar_distancia = findViewById(R.id.tv_encargo_confirmar_distancia);
        tv_encargo_confirmar_total = findViewById(R.id.tv_encargo_confirmar_total);
        /** Image **/
        img_carrito_confirmar_metodo_pago = findViewById(R.id.img_carrito_confirmar_metodo_pago);
        /** Button **/
        btn_encargo_confirmar_confirmar = findViewById(R.id.btn_encargo_confirmar_confirmar);
        bt_ventana_cerrar = findViewById(R.id.bt_ventana_cerrar);

        // The close button uses the same path as the system back button.
        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens the billing screen. The edited name and NIT are picked up in onStart when the user
        // comes back.
        tv_encargo_confirmar_facturacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EncargoConfirmarActivity.this, DatosFacturacionActivity.class));
            }
        });
        // Opens the payment method dialog; the dialog only rewrites the label and the stored card.
        tv_carrito_confirmar_cambiar_metodo_pago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalChangeMetodoPago();
            }
        });
        // Chooses the submit flow from the label text. The order matters: "Efectivo" and "Qr" must
        // match exactly, any text containing "Wallet" counts as wallet, and anything else, such as
        // a card number, falls to the online-card flow.
        btn_encargo_confirmar_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash request, sent with no pre-payment step.
                if (tv_carrito_confirmar_metodo_pago.getText().toString().equals("Efectivo")) {
                    ConfirmarSolicitudEncargo();
                } else
                if (tv_carrito_confirmar_metodo_pago.getText().toString().equals("Qr")) {
                    GenerarCodigoQR();
                } else
                if (tv_carrito_confirmar_metodo_pago.getText().toString().contains("Wallet")) {
                    ConfirmarEncargoPagoWallet();
                } else {
                    // The label then holds the stored card number set in Iniciar or onStart.
                    PagoOnlineCyberSource();
                }
            }
        });

        /** Cargando los datos **/
        String ATRIBUTOS_NOMBRE_DESTINO = Preferences.getnombres(preferences)+" "+Preferences.getapellidos(preferences)+" <font color='#8F8FAA'>"+Preferences.getmovil(preferences)+"</font>";
        // The phone number is wrapped in a font tag so that Html.fromHtml shows it in grey after
        // the name. SPANNABLE keeps the styled spans.
        tv_encargo_confirmar_nombre.setText( Html.fromHtml(ATRIBUTOS_NOMBRE_DESTINO),TextView.BufferType.SPANNABLE );
        tv_encargo_confirmar_origen.setText(PasoDeParametros.DireccionOrigenEncargos);

        // Same name-plus-grey-phone layout for the recipient, taken from the shared parameters the
        // previous screen filled.
        String ATRIBUTOS_NOMBRE_DESTINO_FINAL = PasoDeParametros.nombreClienteEncargo+" <font color='#8F8FAA'>"+PasoDeParametros.telefonoEncargo+"</font>";
        tv_encargo_confirmar_nombre_destino.setText( Html.fromHtml(ATRIBUTOS_NOMBRE_DESTINO_FINAL),TextView.BufferType.SPANNABLE );
        tv_encargo_confirmar_direccion_destino.setText(PasoDeParametros.DireccionDestinoEncargos);

        // Integer division turns metres into whole kilometres, so "2500" shows as "2 Km" and "800"
        // as "0 Km". DistanciaEncargo must be an integer string, or parseInt throws.
        tv_encargo_confirmar_distancia.setText( String.valueOf(Integer.parseInt(PasoDeParametros.DistanciaEncargo)/1000)+" Km" );

        // The total is the currency label followed by the price string, with no formatting
        // applied.
        tv_encargo_confirmar_total.setText( PasoDeParametros.obtDenominacionMonetaria+" "+PasoDeParametros.PrecioEncargo );

        // The br tag puts the NIT on its own line under the billing name. onStart rebuilds this
        // text.
        String ATRIBUTOS_FACTURACION = Preferences.getnombreFactura(preferences)+"<br/>NIT: "+Preferences.getnit(preferences);
        tv_encargo_confirmar_facturacion.setText(Html.fromHtml(ATRIBUTOS_FACTURACION));

        //CARGO EL MAPA
        if (isGMSAvailable())
        {
            // The Google fragment replaces whatever is in the map container. getMapAsync later
            // calls back into onMapReady(GoogleMap).
            MapFragment mapFragment = MapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.map_confirmar_encargo, mapFragment).commit();
            mapFragment.getMapAsync(this);
        }else {
            // Fallback when Play services are not reported as available; this path later calls
            // back into onMapReady(HuaweiMap).
            com.huawei.hms.maps.MapFragment mapFragment = com.huawei.hms.maps.MapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.map_confirmar_encargo, mapFragment).commit();
            // The Huawei SDK needs its API key set before the map is requested.
            MapsInitializer.setApiKey("YOUR_HUAWEI_MAPS_API_KEY");
            mapFragment.getMapAsync(this);
        }

        // A stored card is shown only when one exists (id not 0) and online payment is enabled for
        // the city. Otherwise the label falls back to cash.
        if (Preferences.getIdTarjetaLast(preferences)!=0 && PasoDeParametros.PagoEnLineaPorCuidadEncargo)
        {
            tv_carrito_confirmar_metodo_pago.setText( ""+Preferences.getNroTarjetaLast(preferences));
            img_carrito_confirmar_metodo_pago.setVisibility(View.VISIBLE);
            // The dots icon goes before the card number, and the brand logo appears in the
            // separate image view.
            tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_dots_tarjeta),
                    null,
                    null,
                    null);
            // Card type 0 shows the Visa logo; any other value shows Mastercard.
            if (Preferences.getTipoTarjetaLast(preferences)==0)
            {
                img_carrito_confirmar_metodo_pago.setImageDrawable(getDrawable(R.drawable.ic_visa));
            }else
            {
                img_carrito_confirmar_metodo_pago.setImageDrawable(getDrawable(R.drawable.ic_mastercard));
            }
        }else {
            // Resetting the label to "Efectivo" also makes the confirm button take the cash flow.
            img_carrito_confirmar_metodo_pago.setVisibility(View.GONE);
            tv_carrito_confirmar_metodo_pago.setText("Efectivo");
            tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        // When online payment is off for the city, the change-method link is disabled and greyed
        // out, so the user stays on cash.
        if (!PasoDeParametros.PagoEnLineaPorCuidadEncargo){
            tv_carrito_confirmar_cambiar_metodo_pago.setEnabled(false);
            tv_carrito_confirmar_cambiar_metodo_pago.setTextColor( getResources().getColor(R.color.colorPlomoMedio) );
        }else
        {
            tv_carrito_confirmar_cambiar_metodo_pago.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_carrito_confirmar_cambiar_metodo_pago.setEnabled(true);
        }

        /**
         * Metodo para inicializar el sdk de facebook
         * **/
        FacebookSdk.setIsDebugEnabled(false);
        // Facebook app events are logged from here on through the logger created next.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        logger = AppEventsLogger.newLogger(EncargoConfirmarActivity.this);

        // Starts loading the balance in the background so the wallet option can show it.
        SaldoWallet();
    }

    /**
     * Runs after onCreate and again each time the user returns from the billing or card screens.
     * It refreshes the billing text and the payment label so that choices made there show up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt here because DatosFacturacionActivity may have changed the billing name or NIT.
        String ATRIBUTOS_FACTURACION = Preferences.getnombreFactura(preferences)+"<br/>NIT: "+Preferences.getnit(preferences);
        tv_encargo_confirmar_facturacion.setText(Html.fromHtml(ATRIBUTOS_FACTURACION));

        // A card chosen in the card screen is stored in preferences and is shown here when the
        // user returns.
        if (Preferences.getIdTarjetaLast(preferences)!=0 && PasoDeParametros.PagoEnLineaPorCuidadEncargo)
        {
            tv_carrito_confirmar_metodo_pago.setText( ""+Preferences.getNroTarjetaLast(preferences));
            img_carrito_confirmar_metodo_pago.setVisibility(View.VISIBLE);
            tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_dots_tarjeta),
                    null,
                    null,
                    null);
            if (Preferences.getTipoTarjetaLast(preferences)==0)
            {
                img_carrito_confirmar_metodo_pago.setImageDrawable(getDrawable(R.drawable.ic_visa));
            }else
            {
                img_carrito_confirmar_metodo_pago.setImageDrawable(getDrawable(R.drawable.ic_mastercard));
            }
        }else if (!tv_carrito_confirmar_metodo_pago.getText().toString().equals("Qr") && !tv_carrito_confirmar_metodo_pago.getText().toString().contains("Wallet")) {
            // Resets to cash only when the label is not "Qr" and does not contain "Wallet". A QR
            // or wallet choice made in the dialog survives a trip to another screen, while a
            // removed card falls back to cash.
            img_carrito_confirmar_metodo_pago.setVisibility(View.GONE);
            tv_carrito_confirmar_metodo_pago.setText("Efectivo");
            tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    /**
     * Metodo para registrar el evento de pedir en facebook
     */
    public void EventFb() {
        // The same parameters are sent with both events: the content type "encargo" and the
        // currency label.
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_type", "encargo");
        parameters.putString("fb_currency", PasoDeParametros.obtDenominacionMonetaria);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, parameters);
        // The price string must parse as a double, for example "15.50" gives 15.5, or a
        // NumberFormatException is thrown. Inside the submit callbacks, that lands in their catch
        // block.
        double valor = Double.parseDouble(PasoDeParametros.PrecioEncargo);

        // Currency.getInstance needs a valid ISO 4217 code and throws IllegalArgumentException
        // otherwise.
        Currency currency = Currency.getInstance(PasoDeParametros.MONEDA_ISO);
        logger.logPurchase(BigDecimal.valueOf(valor), currency, parameters);
    }

    /**
     * Metodo para verificar si está o no el dispositivo tenga o no google maps
     * */
    private boolean isGMSAvailable() {
        // Only a SUCCESS result counts as available. Any other result, such as a missing or
        // outdated Play services, selects the Huawei path here and in onDirectionFinderSuccess.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Shows a full-screen dialog with one entry per payment method. Choosing an entry rewrites the
     * payment label, which is what the confirm button reads. Cash, QR and wallet also clear the
     * stored card, so onStart will not bring the card label back.
     */
    public void ModalChangeMetodoPago()
    {
        Dialog  dialog = new Dialog( EncargoConfirmarActivity.this,R.style.SlideTheme );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_metodo_pago);
        dialog.getWindow().setLayout( ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.WHITE ) );

        Button bt_atras_dialog_metodo = dialog.findViewById( R.id.bt_atras_dialog_metodo );
        LinearLayout ll_dialog_metodo_qr = dialog.findViewById( R.id.ll_dialog_metodo_qr );
        LinearLayout ll_dialog_metodo_online = dialog.findViewById( R.id.ll_dialog_metodo_online );
        LinearLayout ll_dialog_metodo_efectivo = dialog.findViewById( R.id.ll_dialog_metodo_efectivo );
        TextView tv_dialog_metodo_wallet_desc = dialog.findViewById( R.id.tv_dialog_metodo_wallet_desc );
        LinearLayout ll_dialog_metodo_wallet = dialog.findViewById( R.id.ll_dialog_metodo_wallet );

        // Each method is hidden when its city flag is off. Cash is always offered.
        if (!PasoDeParametros.PagoEnLineaPorCuidadEncargo)
        {
            ll_dialog_metodo_online.setVisibility( View.GONE );
        }

        if (!PasoDeParametros.PagoQRPorCuidadEncargo)
        {
            ll_dialog_metodo_qr.setVisibility( View.GONE );
        }

        if (!PasoDeParametros.PagoWalletPorCuidadEncargo)
        {
            ll_dialog_metodo_wallet.setVisibility( View.GONE );
        }

        // Shows the balance known when the dialog opens. It reads 0.0 if the balance request has
        // not returned yet or has failed.
        tv_dialog_metodo_wallet_desc.setText( "Paga con tu wallet "+PasoDeParametros.obtDenominacionMonetaria+" "+saldoWallet );

        // Clears the stored card id, number and type so that the card check in Iniciar and onStart
        // fails and the label stays on cash.
        ll_dialog_metodo_efectivo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes asynchronously, but the in-memory values change at once, so onStart
                // sees the cleared card.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("idTarjeta", 0);
                editor.putString("NroTarjeta", "");
                editor.putInt("TipoTarjeta", 0);
                editor.apply();
                dialog.dismiss();
                img_carrito_confirmar_metodo_pago.setVisibility(View.GONE);
                tv_carrito_confirmar_metodo_pago.setText("Efectivo");
                tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        } );
        // The card is chosen in another screen. MenuPrincipal is opened on its "Tarjetas"
        // fragment, and when the user comes back, onStart shows the newly stored card.
        ll_dialog_metodo_online.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These shared values tell MenuPrincipal which fragment to open and that the
                // selection is for a delivery request.
                PasoDeParametros.FRAGMENT = "Tarjetas";
                PasoDeParametros.TipoSolicitud = "Encargos";

                startActivity(new Intent(EncargoConfirmarActivity.this, MenuPrincipal.class));
                dialog.dismiss();
            }
        } );
        // Same card reset as cash, but the label becomes "Qr", which the confirm button matches
        // exactly.
        ll_dialog_metodo_qr.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("idTarjeta", 0);
                editor.putString("NroTarjeta", "");
                editor.putInt("TipoTarjeta", 0);
                editor.apply();
                dialog.dismiss();
                img_carrito_confirmar_metodo_pago.setVisibility(View.GONE);
                tv_carrito_confirmar_metodo_pago.setText("Qr");
                tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        } );

        // Same card reset. The label includes the word "Wallet", which the confirm button looks
        // for with contains.
        ll_dialog_metodo_wallet.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("idTarjeta", 0);
                editor.putString("NroTarjeta", "");
                editor.putInt("TipoTarjeta", 0);
                editor.apply();
                dialog.dismiss();
                img_carrito_confirmar_metodo_pago.setVisibility(View.GONE);
                // The balance is copied into the label at selection time. A later balance update
                // does not change this text.
                tv_carrito_confirmar_metodo_pago.setText("Wallet "+PasoDeParametros.obtDenominacionMonetaria+" "+saldoWallet);
                tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        R.drawable.ic_diamond,
                        0);
            }
        } );

        bt_atras_dialog_metodo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * Requests the user's wallet balance with the person id and 0 as the second value, and stores
     * the result in saldoWallet. A backend rejection or a network failure shows an alert, while an
     * unsuccessful HTTP status is ignored silently.
     */
    public void SaldoWallet()
    {
        // The person id is turned into a string by concatenating it with an empty string.
        WalletHistorialPOJO obj = new WalletHistorialPOJO(""+Preferences.getidPersona(preferences),0);
        Cliente.getClient().saldoWallet(obj).enqueue( new Callback<Respuesta<WalletHistorialJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<WalletHistorialJSON>> call, Response<Respuesta<WalletHistorialJSON>> response) {
                // Non-2xx responses fall through without an alert, and saldoWallet stays
                // unchanged.
                if (response.isSuccessful())
                {
                    Respuesta<WalletHistorialJSON> obj = response.body();
                    // The body is assumed non-null on a 2xx response.
                    if (obj.respuestaExitosa())
                    {
                        // This is the only place saldoWallet is written; the change-method dialog
                        // reads it.
                        saldoWallet = obj.getData().getSaldo();
                    }else {
                        ShowAlert(obj.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<WalletHistorialJSON>> call, Throwable t) {
                // Network or parsing failures show the raw exception message.
                ShowAlert(t.getMessage());
            }
        } );
    }

    /**
     * Only delegates to the default behaviour; the close button also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Mapa google
     * */
    GoogleMap mMap;
    /**
     * Set only when the Huawei map SDK is in use; onDirectionFinderSuccess relies on it in that
     * case.
     */
    HuaweiMap HMap;
    /**
     * Polylines for the Google map.
     */
    private List<Polyline> polylinePaths = new ArrayList<>();
    /**
     * Holds each polyline added to the Huawei map in onDirectionFinderSuccess.
     */
    private List<com.huawei.hms.maps.model.Polyline> polylinePaths_Huawei = new ArrayList<>();

    /**
     * Keeps the map, centres it on the origin at zoom 14 if GPS is on (otherwise asks the user to
     * enable it), then requests the route. The route request runs even when GPS is off.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; the network location provider is not considered.
        if (service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(PasoDeParametros.latitudUbicacionOrigen,
                    PasoDeParametros.lontitudUbicacionOrigen), 14));
        } else {
            // The camera is not moved in this case, but route drawing continues below and later
            // centres the map anyway.
            ModalActivarGps();
        }
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Both points come from the shared parameters, not from the device location.
        obtenerRuta(new LatLng(PasoDeParametros.latitudUbicacionOrigen, PasoDeParametros.lontitudUbicacionOrigen), new LatLng(PasoDeParametros.latitudUbicacionDestino, PasoDeParametros.lontitudUbicacionDestino));

    }

    /**
     * Huawei version of the Google callback, with the same camera and GPS logic; it does not set
     * the my-location button.
     */
    @Override
    public void onMapReady(HuaweiMap hMap) {
        HMap = hMap;
        HMap.getUiSettings().setZoomControlsEnabled(false);
        HMap.getUiSettings().setCompassEnabled(true);

        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Zoom 14 matches the Google path, so both map SDKs start at the same view.
            HMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(new com.huawei.hms.maps.model.LatLng(PasoDeParametros.latitudUbicacionOrigen,
                    PasoDeParametros.lontitudUbicacionOrigen), 14 ));
        } else {
            ModalActivarGps();
        }
        // Builds Huawei LatLng objects and hands them to the Huawei variant, which formats them as
        // the same "lat,lng" strings.
        obtenerRuta_huawei(new com.huawei.hms.maps.model.LatLng(PasoDeParametros.latitudUbicacionOrigen, PasoDeParametros.lontitudUbicacionOrigen),
                new com.huawei.hms.maps.model.LatLng(PasoDeParametros.latitudUbicacionDestino, PasoDeParametros.lontitudUbicacionDestino));

    }

    /**
     * Submits the request to the wallet endpoint. The body is built exactly as in the cash
     * request, including the "Efectivo" method string, so only the endpoint differs. On success it
     * shows the confirmation sheet and fires the analytics events labelled "Wallet".
     */
    private void ConfirmarEncargoPagoWallet() {
        pDialog = new SweetAlertDialog(EncargoConfirmarActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitle("Realizando Encargo...");
        pDialog.setCancelable(false);
        pDialog.show();

        String nombreFacturacion = "";
        // When no billing name is stored, the recipient name from the launching Intent is used
        // instead. If that extra is missing, the name is null.
        if (Preferences.getnombreFactura(preferences).isEmpty()) {
            nombreFacturacion = getIntent().getStringExtra("NombreDestino");
        } else {
            nombreFacturacion = Preferences.getnombreFactura(preferences);
        }

        YaigoService yaigoService = Cliente.getClient();
        // A new random UUID is generated on every tap, so a second tap sends a second request with
        // a different identifier.
        UUID chars = UUID.randomUUID();
        SolicitudEncargoPOJO obj = new SolicitudEncargoPOJO();
        obj.setIdusuario(Preferences.getidPersona(preferences));
        obj.setFacturacion(new SolicitudEncargoPOJO.Facturacion(nombreFacturacion, Preferences.getnit(preferences)));
        obj.setIdentificador(chars.toString());
        obj.setTipoSolicitud("Encargos");
        obj.setObservaciones(PasoDeParametros.descripcionEncargo);
        obj.setPreciodelivery(PasoDeParametros.PrecioEncargo);
        obj.setDistancia(PasoDeParametros.DistanciaEncargo);
        // The method string matches the cash request; the wallet charge is chosen by the endpoint
        // called below.
        obj.setMetodoPago("Efectivo");
        System.out.print(PasoDeParametros.DistanciaEncargo+"DEDEDDEEDDEDEDEDEDEDDEEDEDED");
        // Origin and destination coordinates go as strings, followed by the addresses shown on
        // screen, the two references, two empty fields, and the recipient phone and name from the
        // Intent extras.
        obj.setUbicacion(new SolicitudEncargoPOJO.Ubicacion(
                String.valueOf(PasoDeParametros.latitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.lontitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.latitudUbicacionDestino),
                String.valueOf(PasoDeParametros.lontitudUbicacionDestino),
                tv_encargo_confirmar_origen.getText().toString(),
                tv_encargo_confirmar_direccion_destino.getText().toString(),
                PasoDeParametros.referenciaOrigen,
                PasoDeParametros.referenciaDestino,
                "",
                getIntent().getStringExtra("TelefonoDestino"),
                "",
                getIntent().getStringExtra("NombreDestino")));

        // Retrofit delivers this callback on the main thread, so the views and dialogs can be
        // touched directly.
        yaigoService.solicitarEncargoPagoWallet(obj).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful())
                {
                    try{
                        Respuesta<String> obj = response.body();
                        if (obj.respuestaExitosa())
                        {
                            // The success sheet opens before the progress dialog closes, and the
                            // returned data is used as the order id for tracking.
                            verMensaje(obj.getData());
                            pDialog.dismiss();

                            // The label and total sent to Firebase, Facebook, CleverTap and
                            // AppsFlyer are the same in all four calls; the total is the displayed
                            // text including the currency label.
                            new AnalyticsFirebase(EncargoConfirmarActivity.this).EventMakeOrder(
                                    "Wallet",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);

                            new AnalyticsFacebook(EncargoConfirmarActivity.this).EventMakeOrder(
                                    "Wallet",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);

                            new AnalyticsCleverTap(EncargoConfirmarActivity.this).EventMakeOrder(
                                    "Wallet",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);

                            // AppsFlyer is used through a shared instance, while the other three
                            // helpers are created for each call.
                            AnalyticsAppsFlyer.getInstance(EncargoConfirmarActivity.this).EventMakeOrder("Wallet",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);

                            // getNumberofString pulls the numeric amount out of the displayed
                            // total text before it is sent as the purchase value.
                            AnalyticsAppsFlyer.getInstance(EncargoConfirmarActivity.this).EventPurchaseNativo(PasoDeParametros.ID_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    "Encargos",
                                    NewCarritoFragment.getNumberofString(tv_encargo_confirmar_total.getText().toString()),
                                    PasoDeParametros.MONEDA_ISO);

                            // Runs last, so if parsing fails here, the catch below only closes the
                            // progress dialog.
                            EventFb();
                        } else if (!response.body().respuestaExitosa()){

                            // A backend rejection closes the progress dialog and shows the
                            // backend's message.
                            pDialog.dismiss();
                            ShowAlert(response.body().getMensaje());
                        }

                    }catch (Exception e)
                    {
                        // Any exception in the success path, for example a null body or a failing
                        // analytics call, only closes the progress dialog and shows no alert.
                        pDialog.dismiss();
                        Respuesta<String> obj = response.body();
                    }
                } else {
                    // An HTTP error closes the progress dialog and nothing else is shown to the
                    // user.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // A network failure closes the progress dialog without an alert.
                pDialog.dismiss();
            }
        });
    }

    /**
     * Submits a cash-on-delivery request. The body is built like the other flows, with the
     * "Efectivo" method, and success is handled the same way as the wallet flow but with the
     * analytics label "Efectivo".
     */
    public void ConfirmarSolicitudEncargo()
    {
        pDialog = new SweetAlertDialog(EncargoConfirmarActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitle("Realizando Encargo...");
        pDialog.setCancelable(false);
        pDialog.show();

        // Same billing-name fallback as the wallet flow: a stored name is used, otherwise the
        // recipient name extra.
        String nombreFacturacion = "";
        if (Preferences.getnombreFactura(preferences).isEmpty())
        {
            nombreFacturacion = getIntent().getStringExtra("NombreDestino");
        }else
        {
            nombreFacturacion = Preferences.getnombreFactura(preferences);
        }

        YaigoService yaigoService = Cliente.getClient();
        UUID chars = UUID.randomUUID();
        SolicitudEncargoPOJO obj = new SolicitudEncargoPOJO();
        obj.setIdusuario(Preferences.getidPersona(preferences));
        obj.setFacturacion(new SolicitudEncargoPOJO.Facturacion(nombreFacturacion,Preferences.getnit(preferences)));
        obj.setIdentificador(chars.toString());
        obj.setTipoSolicitud("Encargos");
        obj.setObservaciones(PasoDeParametros.descripcionEncargo);
        obj.setPreciodelivery(PasoDeParametros.PrecioEncargo);
        obj.setDistancia(PasoDeParametros.DistanciaEncargo);
        // The method string is the only cash-specific field; everything else matches the other
        // flows.
        obj.setMetodoPago("Efectivo");
        System.out.print(PasoDeParametros.DistanciaEncargo+"DEDEDDEEDDEDEDEDEDEDDEEDEDED");
        obj.setUbicacion(new SolicitudEncargoPOJO.Ubicacion(
                String.valueOf(PasoDeParametros.latitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.lontitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.latitudUbicacionDestino),
                String.valueOf(PasoDeParametros.lontitudUbicacionDestino),
                tv_encargo_confirmar_origen.getText().toString(),
                tv_encargo_confirmar_direccion_destino.getText().toString(),
                PasoDeParametros.referenciaOrigen,
                PasoDeParametros.referenciaDestino,
                "",
                getIntent().getStringExtra("TelefonoDestino"),
                "",
                getIntent().getStringExtra("NombreDestino")));

        // Goes to the plain request endpoint; no payment step follows.
        yaigoService.solicitarEncargo(obj).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful())
                {
                    try{
                        Respuesta<String> obj = response.body();
                        if (obj.respuestaExitosa())
                        {
                            // The returned string is treated as the order id and drives the
                            // tracking button in the success sheet.
                            verMensaje(obj.getData());
                            pDialog.dismiss();
                            
                            // Analiticas
                            new AnalyticsFirebase(EncargoConfirmarActivity.this).EventMakeOrder(
                                    "Efectivo",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);

                            new AnalyticsFacebook(EncargoConfirmarActivity.this).EventMakeOrder(
                                    "Efectivo",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);


                            new AnalyticsCleverTap(EncargoConfirmarActivity.this).EventMakeOrder(
                                    "Efectivo",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);

                            // AppsFlyer gets the same order event as the other analytics helpers.
                            AnalyticsAppsFlyer.getInstance(EncargoConfirmarActivity.this).EventMakeOrder("Efectivo",
                                    tv_encargo_confirmar_total.getText().toString(),
                                    obj.getData(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);

                            AnalyticsAppsFlyer.getInstance(EncargoConfirmarActivity.this).EventPurchaseNativo(PasoDeParametros.ID_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    "Encargos",
                                    NewCarritoFragment.getNumberofString(tv_encargo_confirmar_total.getText().toString()),
                                    PasoDeParametros.MONEDA_ISO);

                            // Facebook gets both the helper's event above and this
                            // view-plus-purchase pair.
                            EventFb();
                        } else if (!response.body().respuestaExitosa()){

                            pDialog.dismiss();
                            ShowAlert(response.body().getMensaje());
                        }

                    }catch (Exception e)
                    {
                        // Errors after a successful HTTP response only close the progress dialog.
                        pDialog.dismiss();
                        Respuesta<String> obj = response.body();
                    }
                } else {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                pDialog.dismiss();
            }
        } );
    }

    /**
     * Starts an online card payment. The backend answers with either a gateway URL, shown in a
     * WebView, or profiling settings. In the second case the progress dialog stays open while TMX
     * profiling runs, and CompletionNotifier then sends the actual charge.
     */
    public void PagoOnlineCyberSource()
    {
        pDialog = new SweetAlertDialog(EncargoConfirmarActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitle("Realizando Encargo...");
        pDialog.setCancelable(false);
        pDialog.show();

        String nombreFacturacion = "";
        if (Preferences.getnombreFactura(preferences).isEmpty())
        {
            nombreFacturacion = getIntent().getStringExtra("NombreDestino");
        }else
        {
            nombreFacturacion = Preferences.getnombreFactura(preferences);
        }

        YaigoService yaigoService = Cliente.getClient();
        UUID chars = UUID.randomUUID();
        SolicitudEncargoPOJO obj = new SolicitudEncargoPOJO();
        obj.setIdusuario(Preferences.getidPersona(preferences));
        obj.setFacturacion(new SolicitudEncargoPOJO.Facturacion(nombreFacturacion,Preferences.getnit(preferences)));
        obj.setIdentificador(chars.toString());
        obj.setTipoSolicitud("Encargos");
        obj.setObservaciones(PasoDeParametros.descripcionEncargo);
        obj.setPreciodelivery(PasoDeParametros.PrecioEncargo);
        obj.setDistancia(PasoDeParametros.DistanciaEncargo);
        // "En linea" marks an online payment; the QR flow sends the same string.
        obj.setMetodoPago("En linea");
        obj.setUbicacion(new SolicitudEncargoPOJO.Ubicacion(
                String.valueOf(PasoDeParametros.latitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.lontitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.latitudUbicacionDestino),
                String.valueOf(PasoDeParametros.lontitudUbicacionDestino),
                tv_encargo_confirmar_origen.getText().toString(),
                tv_encargo_confirmar_direccion_destino.getText().toString(),
                PasoDeParametros.referenciaOrigen,
                PasoDeParametros.referenciaDestino,
                "",
                getIntent().getStringExtra("TelefonoDestino"),
                "",
                getIntent().getStringExtra("NombreDestino")));

        // The result decides which of the two online branches runs.
        yaigoService.pagarEncargoCyberSource(obj).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                if (response.isSuccessful())
                {
                    try {
                        Respuesta<EPagoOnLineJSON> obj = response.body();

                        if (obj.respuestaExitosa())
                        {
                            EPagoOnLineJSON json=  obj.getData();
                            // Type 0 or 1 means payment on a hosted gateway page; any other type
                            // goes to device profiling.
                            if (json.getTipo()==1 || json.getTipo()==0)
                            {
                                // The progress dialog closes only on the WebView branch. On the
                                // profiling branch it stays open until RealizarPedidoPagoOnline
                                // gets its response.
                                pDialog.dismiss();
                                MostrarWebView(json);
                            }else {
                                // These shared values are read after profiling: idpedido goes to
                                // the success sheet, and identificador is passed to the charge
                                // request by CompletionNotifier.
                                PasoDeParametros.idpedido = json.getNumeroorden();
                                identificador = json.getIdentificador();
                                PasoDeParametros.SELECCIONAR_CUPON = false;
                                // The org id, fingerprint server and merchant id all come from the
                                // backend response, not from constants in the app.
                                iniciarCyberSource(json.getOrgid(), json.getFpserver(), json.getIdentificador(), json.getMerchanid());
                            }

                        }else {
                            // A backend rejection shows its message and closes the progress
                            // dialog.
                            ShowAlert(obj.getMensaje());
                            pDialog.dismiss();
                        }

                    }catch (Exception e)
                    {
                        // If reading the body failed, response.body() here can throw again inside
                        // the catch.
                        pDialog.dismiss();
                        ShowAlert(response.body().getMensaje());
                    }

                }else
                {
                    // An HTTP error shows a generic retry message.
                    pDialog.dismiss();
                    Respuesta<EPagoOnLineJSON> obj = response.body();
                    ShowAlert("Hubo un problema inesperado intenta nuevavmente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                System.out.println("MAALLLL");
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevavmente por favor");
            }
        } );
    }

    /**
     * Second step of the card payment. It sends the profiling session id, the request identifier,
     * the shared cart total and the stored card id to the charge endpoint. On success it shows the
     * same sheet and events as the other flows, using the order number saved earlier.
     */
    public void RealizarPedidoPagoOnline(String identificador)
    {
        // The amount comes from PEDIDO_CARRITO_MONTO_TOTAL, not PrecioEncargo. The card id is sent
        // as text, for example "0" when no card is stored.
        EPagoOnlinePOJO obj = new EPagoOnlinePOJO("",m_sessionID,identificador, PasoDeParametros.PEDIDO_CARRITO_MONTO_TOTAL,"","","BO","",0,String.valueOf(Preferences.getIdTarjetaLast(preferences)));
        // m_sessionID must already hold the profiling session id; CompletionNotifier sets it just
        // before calling here.
        Cliente.getClient().pagarCyberSource(obj).enqueue( new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                if (response.isSuccessful())
                {
                    // The progress dialog left open by PagoOnlineCyberSource is closed as soon as
                    // any HTTP response arrives.
                    pDialog.dismiss();
                    Respuesta<EPagoOnlineRealizadoJSON> obj = response.body();
                    if (obj.respuestaExitosa())
                    {
                        // Facebook events are logged before the sheet opens, which is the opposite
                        // order from the cash and wallet flows.
                        EventFb();
                        PasoDeParametros.SELECCIONAR_CUPON = false;
                        // Uses the order number stored in PagoOnlineCyberSource, because this
                        // response is not read for one. Coupon selection and coupon id are reset
                        // after a successful charge.
                        verMensaje(PasoDeParametros.idpedido);
                        PasoDeParametros.CUPON_ID = 0;
                        new AnalyticsFirebase(EncargoConfirmarActivity.this).EventMakeOrder(
                                "En linea",
                                tv_encargo_confirmar_total.getText().toString(),
                                PasoDeParametros.idpedido,
                                PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);

                        new AnalyticsFacebook(EncargoConfirmarActivity.this).EventMakeOrder(
                                "En linea",
                                tv_encargo_confirmar_total.getText().toString(),
                                PasoDeParametros.idpedido,
                                PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);


                        new AnalyticsCleverTap(EncargoConfirmarActivity.this).EventMakeOrder(
                                "En linea",
                                tv_encargo_confirmar_total.getText().toString(),
                                PasoDeParametros.idpedido,
                                PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);

                        AnalyticsAppsFlyer.getInstance(EncargoConfirmarActivity.this).EventMakeOrder("En linea",
                                tv_encargo_confirmar_total.getText().toString(),
                                PasoDeParametros.idpedido,
                                PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);

                        AnalyticsAppsFlyer.getInstance(EncargoConfirmarActivity.this).EventPurchaseNativo(PasoDeParametros.ID_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                "Encargos",
                                NewCarritoFragment.getNumberofString(tv_encargo_confirmar_total.getText().toString()),
                                PasoDeParametros.MONEDA_ISO);
                    }else
                    {
                        ShowAlert(obj.getMensaje());
                    }
                }else
                {
                    // An HTTP error on the charge shows a generic retry message.
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intenta nuevavmente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                // The failure message gets " OnFailure" appended so network errors can be told
                // apart from backend messages.
                pDialog.dismiss();
                ShowAlert(t.getMessage()+" OnFailure");
            }
        } );
    }

    /**
     * Requests a QR payment for the delivery request and, on success, stores the ids in shared
     * parameters and opens PagoQrActivity with the QR image, order number, identifier and total.
     * This screen stays on the back stack.
     */
    public void GenerarCodigoQR()
    {
        pDialog = new SweetAlertDialog(EncargoConfirmarActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitle("Generando Qr de encargo...");
        pDialog.setCancelable(false);
        pDialog.show();

        String nombreFacturacion = "";
        if (Preferences.getnombreFactura(preferences).isEmpty())
        {
            nombreFacturacion = getIntent().getStringExtra("NombreDestino");
        }else
        {
            nombreFacturacion = Preferences.getnombreFactura(preferences);
        }

        YaigoService yaigoService = Cliente.getClient();
        UUID chars = UUID.randomUUID();
        SolicitudEncargoPOJO obj = new SolicitudEncargoPOJO();
        obj.setIdusuario(Preferences.getidPersona(preferences));
        obj.setFacturacion(new SolicitudEncargoPOJO.Facturacion(nombreFacturacion,Preferences.getnit(preferences)));
        obj.setIdentificador(chars.toString());
        obj.setTipoSolicitud("Encargos");
        obj.setObservaciones(PasoDeParametros.descripcionEncargo);
        obj.setPreciodelivery(PasoDeParametros.PrecioEncargo);
        obj.setDistancia(PasoDeParametros.DistanciaEncargo);
        // Sent with the same "En linea" method as the card flow; the QR endpoint below is what
        // sets it apart.
        obj.setMetodoPago("En linea");
        obj.setUbicacion(new SolicitudEncargoPOJO.Ubicacion(
                String.valueOf(PasoDeParametros.latitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.lontitudUbicacionOrigen),
                String.valueOf(PasoDeParametros.latitudUbicacionDestino),
                String.valueOf(PasoDeParametros.lontitudUbicacionDestino),
                tv_encargo_confirmar_origen.getText().toString(),
                tv_encargo_confirmar_direccion_destino.getText().toString(),
                PasoDeParametros.referenciaOrigen,
                PasoDeParametros.referenciaDestino,
                "",
                getIntent().getStringExtra("TelefonoDestino"),
                "",
                getIntent().getStringExtra("NombreDestino")));

        // Unlike the cash and card callbacks, this success path has no try/catch around it.
        yaigoService.pagarEncargoQr(obj).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                if (response.isSuccessful())
                {
                    Respuesta<EPagoOnLineJSON> obj = response.body();
                    if (obj.respuestaExitosa())
                    {
                        pDialog.dismiss();
                        // The identifier has to be numeric text, because parseInt below converts
                        // it into the request id that PagoQrActivity reads.
                        identificador = obj.getData().getIdentificador();
                        PasoDeParametros.idpedido = obj.getData().getNumeroorden();
                        System.out.println("nroOrdenEncargoOnline--"+obj.getData().getNumeroorden());
                        // For example, an identifier "1234" becomes idSolicitud 1234; a
                        // non-numeric identifier makes parseInt throw.
                        PasoDeParametros.idSolicitud = Integer.parseInt(identificador);
                        PasoDeParametros.solicitudClase = obj.getData().getTipo();
                        PasoDeParametros.TipoSolicitudEmpresa = "Encargos";
                        // The QR screen takes its data from these extras and from the shared
                        // values set just above.
                        Intent intent = new Intent(EncargoConfirmarActivity.this, PagoQrActivity.class);
                        intent.putExtra("ImagenQr", obj.getData().getQR());
                        intent.putExtra("NroOrden", obj.getData().getNumeroorden());
                        intent.putExtra("Identificador", obj.getData().getIdentificador());
                        intent.putExtra("total", obj.getData().getTotal());
                        startActivity(intent);
                    } else if (!response.body().respuestaExitosa()){

                        pDialog.dismiss();
                        // A backend rejection shows its message and no QR screen is opened.
                        ShowAlert(response.body().getMensaje());
                    }

                }else
                {
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intenta nuevavmente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                pDialog.dismiss();
                // Same " OnFailure" suffix as the card charge.
                ShowAlert(t.getMessage() + " OnFailure");
            }
        });

    }

    /**
     * Sets up the TMX profiling SDK with the backend's org id and fingerprint server, a 20-second
     * connection timeout with 3 retries, and a 20-second overall profile timeout, then starts
     * profiling at once.
     */
    public void iniciarCyberSource(String
                                           OrId,String FPServer,String identificador,String merchanId)
    {
        TMXProfilingConnections profilingConnections = new TMXProfilingConnections().
                setConnectionTimeout(20, TimeUnit.SECONDS).
                setRetryTimes(3);

        // The setters chain, so the whole configuration is built in a single expression.
        TMXConfig tmxConfig = new TMXConfig();
        tmxConfig.setOrgId(OrId).
                setContext(EncargoConfirmarActivity.this) .
                setFPServer(FPServer).
                setProfilingConnections(profilingConnections).
                        setProfileTimeout(20, TimeUnit.SECONDS).
                setRegisterForLocationServices(true);


        // init must run before profile, which doDoProfile calls next.
        TMXProfiling.getInstance().init(tmxConfig);
        doProfile(identificador, merchanId);
    }

    /**
     * Runs one profiling pass. The session id is built from the merchant id and a fresh UUID, the
     * request identifier and "ANDROID" go in as custom attributes, and a CompletionNotifier is
     * registered to send the charge when profiling ends.
     */
    public void doProfile(String identificador,String merchanId)
    {
        // A new UUID for every pass, so each profiling session id is unique.
        String uuiId = UUID.randomUUID().toString();
        List<String> customAttributes = new ArrayList<>();
        customAttributes .add(identificador);
        customAttributes .add("ANDROID");
        // For example, merchant "m1" with UUID "abc-…" gives "m1 abc-…", joined by a single space.
        uuiId = merchanId +" "+uuiId;

        TMXProfilingOptions options = new TMXProfilingOptions().setCustomAttributes(customAttributes);
        options.setSessionID(uuiId);

        // The notifier passed here is the one whose complete method starts
        // RealizarPedidoPagoOnline.
        TMXProfilingHandle handle = TMXProfiling.getInstance().profile(options, new CompletionNotifier());
        System.out.println("SESION ID CYBER_SOURCE="+handle.getSessionID());

        TMXEndNotifier notifier = new CompletionNotifier();
    }

    /**
     * Shows a full-screen dialog that cannot be dismissed except through its button, which opens
     * the system location settings. A rotating icon plays once for two seconds.
     */
    public void ModalActivarGps()
    {
        Dialog                  dialog                  = new Dialog(EncargoConfirmarActivity.this, R.style.SlideTheme);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_activar_gps );
        dialog.setCanceledOnTouchOutside( false );
        dialog.setCancelable( false);

        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.WHITE ) );
        dialog.getWindow().setLayout( ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT );
        Button btn_dialog_activar_gps = dialog.findViewById( R.id.btn_dialog_activar_gps );
        ImageView img_dialog_activar_gps = dialog.findViewById( R.id.img_dialog_activar_gps );
        // Rotates 0 to 360 degrees around the image centre (0.5, 0.5 relative to itself).
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        img_dialog_activar_gps.startAnimation(rotate);
        btn_dialog_activar_gps.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started with request code 100; the dialog is dismissed right after the settings
                // screen is launched.
                startActivityForResult(intent, 100);
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * Formats both points as "lat,lng" strings and starts a DirectionFinder that reports back to
     * this activity. A null point skips the request, so no route is drawn.
     */
    public void obtenerRuta(LatLng origen, LatLng destino) {
        if (origen != null && destino != null) {
            // For example, latitude -17.78 and longitude -63.18 become "-17.78,-63.18".
            String stringOrigen = "" + origen.latitude + "," + origen.longitude;
            String stringDestino = "" + destino.latitude + "," + destino.longitude;

            try {
                // This activity is both the context and the listener, so results come to
                // onDirectionFinderSuccess. An encoding error is only printed.
                new DirectionFinder(this, stringOrigen, stringDestino, this).execute();
            } catch (UnsupportedEncodingException e) {
                System.out.println("error.........................................");
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request as obtenerRuta for Huawei coordinates; the shared DirectionFinder returns
     * routes that carry points for both SDKs.
     */
    public void obtenerRuta_huawei(com.huawei.hms.maps.model.LatLng origen, com.huawei.hms.maps.model.LatLng destino) {
        if (origen != null && destino != null) {
            String stringOrigen = "" + origen.latitude + "," + origen.longitude;
            String stringDestino = "" + destino.latitude + "," + destino.longitude;

            try {
                new DirectionFinder(this, stringOrigen, stringDestino, this).execute();
            } catch (UnsupportedEncodingException e) {
                System.out.println("error.........................................");
                e.printStackTrace();
            }
        }

    }

    /**
     * No loading indicator is shown while the route is being fetched.
     */
    @Override
    public void onDirectionFinderStart() {

    }

    /**
     * For each returned route, centres the active map on the origin at zoom 11 and draws the
     * route's points as a purple geodesic line. An empty list changes nothing on the map.
     */
    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        // With more than one route, the camera move repeats for each, and every route gets its own
        // line.
        for (Route route : routes) {
            // Re-checks the SDK with the same test used in Iniciar, so the map chosen here is the
            // one that was loaded.
            if (isGMSAvailable()){
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(PasoDeParametros.latitudUbicacionOrigen, PasoDeParametros.lontitudUbicacionOrigen))
                        .zoom(11)
                        .bearing(0)
                        .tilt(0)
                        .build())); // Creates a CameraPosition from the builder
            }else {
                com.huawei.hms.maps.model.CameraPosition cameraPosition = new com.huawei.hms.maps.model.CameraPosition.Builder()
                        .target(new com.huawei.hms.maps.model.LatLng(PasoDeParametros.latitudUbicacionOrigen, PasoDeParametros.lontitudUbicacionOrigen))   //设置中心点经纬度
                        .zoom(11)// 设置放大倍率
                        .bearing(0)
                        .tilt(0)
                        .build();
                com.huawei.hms.maps.CameraUpdate cameraUpdate = com.huawei.hms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition);

                // Centra la camara en el origen
                HMap.moveCamera(cameraUpdate);
            }

            // The Google line is 5 px wide and the Huawei line below is 3 px wide; both use the
            // same colour.
            if (isGMSAvailable()) {
                PolylineOptions polylineOptions = new PolylineOptions().
                        geodesic(true).
                        color(Color.parseColor("#7E4EDA")).
                        width(5);
                // Google uses route.points and Huawei uses route.points_Huawei, so each SDK gets
                // its own point type.
                for (int i = 0; i < route.points.size(); i++)
                    polylineOptions.add(route.points.get(i));

                mMap.addPolyline(polylineOptions);
            } else {
                com.huawei.hms.maps.model.PolylineOptions polylineOptions = new com.huawei.hms.maps.model.PolylineOptions().
                        geodesic(true).
                        color(Color.parseColor("#7E4EDA")).
                        width(3);
                // Points are copied one at a time into the Huawei options.
                for (int i = 0; i < route.points_Huawei.size(); i++)
                    polylineOptions.add(route.points_Huawei.get(i));

                // Huawei polylines are kept in this list; the Google polyline above is not stored.
                polylinePaths_Huawei.add(HMap.addPolyline(polylineOptions));
            }
        }
    }

    /**
     * Opens the payment gateway page in a full-screen, non-cancelable dialog with JavaScript
     * enabled. The only way out is the close button, which asks for confirmation first.
     */
    public void MostrarWebView(EPagoOnLineJSON pagoOnLineJSON)
    {
        // The platform light theme makes the dialog fill the screen without the slide animation
        // used by the other dialogs.
        Dialog                  dialog                  = new Dialog(EncargoConfirmarActivity.this, android.R.style.Theme_Light);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_web_view_pago_online );
        dialog.setCanceledOnTouchOutside( false );
        dialog.setCancelable( false);
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        WebView webviewPagoOnline = dialog.findViewById( R.id.webviewPagoOnline );
        Button btn_cerrar_webView = dialog.findViewById( R.id.btn_cerrar_webView );
        TextView txt_titulo_web_view = dialog.findViewById( R.id.txt_titulo_web_view );
        // The title shows the order number from the gateway response.
        txt_titulo_web_view.setText( "REALIZANDO PAGO #"+pagoOnLineJSON.getNumeroorden() );
        btn_cerrar_webView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "Si" closes the payment dialog; choosing "No" leaves it open.
                new RonaldAlertDialog.Builder(EncargoConfirmarActivity.this)
                        .setTitle("Aviso")
                        .setMessage("¿Esta seguro que desea cancelar y volver atrás?")
                        .setNegativeBtnText("No")
                        .setPositiveBtnText("Si")
                        .setAnimation(Animacion.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                dialog.dismiss();
                            }
                        })
                        .OnNegativeClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        }).build();
            }
        } );
        // JavaScript is turned on before the gateway URL loads.
        webviewPagoOnline.getSettings().setJavaScriptEnabled(true);
        webviewPagoOnline.loadUrl(pagoOnLineJSON.getUrlpasareladepago());
        // The client watches each finished page so the callback URL can be recognised.
        webviewPagoOnline.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The query string is dropped before comparing, so "path?a=1" becomes "path".
                String nuevaUrl = url.split("\\?")[0];

                // When the page reaches the callback URL, this branch runs without taking any
                // action.
                if (nuevaUrl.equals( pagoOnLineJSON.getUrlcallback() ))
                {

                }
            }

        });
        dialog.show();
    }

    /**
     * Shows the non-cancelable success sheet and plays the notification sound. Its buttons clear
     * the task and go either to tracking or to the home screen. idPedido must not be null, because
     * equals is called on it.
     */
    private void verMensaje(String idPedido) {

        BottomSheetDialog dialog = new BottomSheetDialog(EncargoConfirmarActivity.this , R.style.SlideTheme);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.alert_pedido_registrado );
        // The sheet can only be left through one of its two buttons.
        dialog.setCancelable( false );
        dialog.setCanceledOnTouchOutside( false );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        // The sound plays as soon as the sheet is built.
        sonidoNotificaion();
        Button bt__dialog_pedido_seguimiento=                   dialog.findViewById( R.id.bt__dialog_pedido_seguimiento );
        Button bt_dialog_inicio=                                dialog.findViewById( R.id.bt_dialog_inicio );

        bt__dialog_pedido_seguimiento.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a flag, before leaving, that asks another screen to show its referral
                // dialog.
                preferences.edit().putBoolean("showModalReferido",true).apply();

                // An empty order id cannot be tracked, so the user goes to the orders tab instead.
                if (!idPedido.equals(""))
                {
                    PasoDeParametros.idpedido = idPedido;
                    // The tracking screen becomes the only activity in a new task, and
                    // redirectHome is passed to it as true.
                    startActivity( new Intent( EncargoConfirmarActivity.this, SeguimientoEncargoActivity.class ).putExtra("redirectHome",true).setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK) );
                    finish();
                }
                else {

                    // With no order id, the home screen opens on its "Pedidos" fragment, which is
                    // selected through the shared FRAGMENT value.
                    Intent intent = new Intent(EncargoConfirmarActivity.this, RubrosActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PasoDeParametros.FRAGMENT = "Pedidos";
                    startActivity(intent);
                    finish();
                }

            }
        } );

        // Goes home without setting FRAGMENT, so whatever fragment value is left over is used.
        bt_dialog_inicio.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EncargoConfirmarActivity.this, RubrosActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } );

        // The sheet window is sized to the full display in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height= getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout( width,height);
        dialog.show();
    }

    /**
     * Plays the bundled notification sound once and frees the player when it finishes.
     */
    public void sonidoNotificaion()
    {
        MediaPlayer mediaPlayer;
        // MediaPlayer.create returns an already prepared player, so start can be called right
        // away; it returns null if the resource cannot be loaded.
        mediaPlayer = MediaPlayer.create(EncargoConfirmarActivity.this, R.raw.abc);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing on completion frees the player without keeping a reference to it.
                mp.release();
            }
        });
        mediaPlayer.start();
    }
    /**
     * Shows a cancelable notice with a single "Ok" button that does nothing beyond closing it;
     * every error path uses this.
     */
    public void ShowAlert(String mensaje)
    {
        // build both creates and shows the dialog; no separate show call is made.
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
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
     * Called by TMX when profiling finishes. It stores the session id and sends the card charge,
     * the last link in the online-card chain.
     */
    private class CompletionNotifier implements TMXEndNotifier {
        @Override
        public void complete(TMXProfilingHandle.Result result)
        {
            // The session id reported by the result replaces the empty initial value and goes into
            // the charge body.
            m_sessionID = result.getSessionID();
            // Reads the identificador field set in PagoOnlineCyberSource before profiling started.
            RealizarPedidoPagoOnline(identificador);
        }
    }
}
