/*
 * Shows a payment QR code received as Base64 text, checks with the server every ten seconds
 * whether the order has been paid, and lets the user save the code to the gallery or share it as a
 * PNG. Iniciar reads the intent extras, wires the buttons, draws the image and starts the timer.
 * Each timer tick and each tap on Confirm calls VerificarQr. A reply whose message contains "ok"
 * stops the timer, logs purchase events, empties the cart and opens one of four success dialogs.
 * Leaving through back goes through a confirmation dialog that also cancels polling.
 */
package com.renrarel.yaigo.ACTIVITY.Pagos;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoEncargoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoReservaActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.pojo.Pedido.IdPedido2POJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Iniciar fills the fields once from the launching intent. The success path writes
 * PasoDeParametros.idpedido, and the tracking buttons of the success dialogs test that value to
 * pick their target screen.
 */
public class PagoQrActivity extends AppCompatActivity {
    TextView tv_total_pago_qr,tv_instruccionoes_qr;
    ImageView img_codigo_pago_qr,img_descargar_pago_qr,img_compartir_pago_qr;
    /**
     * ImagenQr holds the Base64 text of the QR image. identificador goes through Integer.parseInt
     * for the verify call, so it must be a decimal integer string; it also names the saved file,
     * for example "Qr-57.jpg" for "57". nroPedido becomes PasoDeParametros.idpedido on success. If
     * it stays empty, the tracking buttons open RubrosActivity instead of a tracking screen.
     */
    String ImagenQr="",nroPedido="",identificador="1",nombreSoat="";
    /**
     * Amount from the "total" extra. It is shown with thousands formatting, sent as plain text to
     * the native purchase event and logged as a BigDecimal purchase in verMensaje.
     */
    double total=0;
    /**
     * These flags pick the success dialog. Soat is tested before Seguro, so when both are true
     * only the SOAT dialog opens.
     */
    boolean Soat = false, Seguro=false;
     Button btn_confirmar_pago_qr,bt_atras_pago_qr;
    /**
     * One Timer per activity instance. The constructor creates it, so it exists before Iniciar
     * schedules the polling task on it.
     */
    private Timer timer;
    // Set by a failed check and cleared by any answer or a tap on Confirm, so a poll that fails
    // again while the network stays down opens no further notice.
    private boolean avisoSinRed;
    /**
     * The "DatosUsuario" store holds the review counter "CantidadPedidos", the saved cart
     * "CarritoSave" and the "showModalReferido" flag that this screen writes.
     */
    SharedPreferences preferences;

    //COMPARTIR IMAGEN
    Uri uriguardado=null;

    //Funcionalidad post Compra
    ReviewManager manager;

    //FIREBASE-ANALYTICS
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook ;
    AnalyticsCleverTap analyticsCleverTap ;
    AppEventsLogger logger;

    /**
     * Building the Timer here rather than in onCreate means startSlider always finds a fresh,
     * uncancelled timer on a new instance.
     */
    public PagoQrActivity() {
        timer = new Timer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pago_qr);
        preferences = getApplicationContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        //FUNCIONALIDAD POST COMPRA
        manager  = ReviewManagerFactory.create(this);

        //FACEBOOK ANALYTICS
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The logger is bound to this activity; verMensaje uses it for the viewed-content and
        // purchase events.
        logger = AppEventsLogger.newLogger(this);
        // Iniciar must run after setContentView because it looks up views in this layout.
        Iniciar();
    }
    /**
     * Missing keys, or a missing Bundle, fall back to empty strings, "1" and 0.0. The total text
     * is set before startSlider runs, because the success branch reads that text back from
     * tv_total_pago_qr for its analytics events.
     */
    public void Iniciar(){
        if(getIntent().getExtras()!=null){
            ImagenQr=getIntent().getExtras().getString("ImagenQr","");
            nroPedido=getIntent().getExtras().getString("NroOrden","");
            identificador=getIntent().getExtras().getString("Identificador","1");
            total=getIntent().getExtras().getDouble("total",0.0);
            Soat = getIntent().getExtras().getBoolean("Soat",false);
            Seguro = getIntent().getExtras().getBoolean("Seguro",false);
            nombreSoat = getIntent().getExtras().getString("nombreSoat","");
        }
        firebase = new AnalyticsFirebase(this);
        analyticsFacebook = new AnalyticsFacebook(this);
        analyticsCleverTap = new AnalyticsCleverTap(this);
        tv_total_pago_qr=findViewById(R.id.tv_total_pago_qr);
        img_codigo_pago_qr=findViewById(R.id.img_codigo_pago_qr);
        img_descargar_pago_qr=findViewById(R.id.img_descargar_pago_qr);
        img_compartir_pago_qr = findViewById(R.id.img_compartir_pago_qr);
        btn_confirmar_pago_qr=findViewById(R.id.btn_confirmar_pago_qr);
        bt_atras_pago_qr=findViewById(R.id.bt_atras_pago_qr);
        tv_instruccionoes_qr=findViewById(R.id.tv_instruccionoes_qr);
        tv_instruccionoes_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModalInstrucciones();
            }
        });
        bt_atras_pago_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_descargar_pago_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // buildDrawingCache renders the ImageView into a bitmap, so the saved image is the
                // view as displayed, at its on-screen size.
                img_codigo_pago_qr.buildDrawingCache();
                Bitmap bm = img_codigo_pago_qr.getDrawingCache();
                SaveImage(bm);
            }
        });

        //COMPARTIR QR
        img_compartir_pago_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    img_codigo_pago_qr.buildDrawingCache();
                    Bitmap bm = img_codigo_pago_qr.getDrawingCache();


                    // The file sits in the app cache directory and is named after the bitmap's
                    // toString. The authority getPackageName() + ".provider" has to match a
                    // provider declared in the manifest; otherwise getUriForFile throws and the
                    // catch shows the toast.
                    File file = new File(getCacheDir(), bm + ".png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK starts the chooser target in its own task rather than
                    // on top of this screen's stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
                    intent.setType("image/png");
                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(PagoQrActivity.this, "Hubo un problema al compartir el Qr intenta nuevamente por favor", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_confirmar_pago_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Clearing the flag first lets this tap open the network notice again if its
                    // own call also fails.
                    avisoSinRed = false;
                    // A non-numeric identificador makes Integer.parseInt throw inside VerificarQr
                    // before anything is sent, and this catch turns that into a toast.
                    VerificarQr();
                }catch (Exception e){
                    Toast.makeText(PagoQrActivity.this, "Hubo un Problema interno, intente nuevamente.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // An empty ImagenQr decodes to zero bytes, for which BitmapFactory.decodeByteArray returns
        // null, so the ImageView stays blank.
        byte[] decodedString = Base64.decode(ImagenQr, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        img_codigo_pago_qr.setImageBitmap(decodedByte);
        img_codigo_pago_qr.buildDrawingCache();
        // The success branch reuses this exact label as the amount in four analytics events, so
        // changing its format changes what they record.
        tv_total_pago_qr.setText(PasoDeParametros.obtDenominacionMonetaria+" "+ FormatNumber.FormatNumberMiles(total));
        // The first check runs at once, with delay 0, and then every 10000 ms until the timer is
        // cancelled.
        startSlider();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Wraps identificador as an int in IdPedido2POJO and enqueues the call, so both the Confirm
     * button and the timer thread return at once; the answer is handled in the callback. A
     * successful body whose message contains "ok" completes the purchase. A body where
     * respuestaExitosa is false shows its mensaje. Anything else, such as a non-2xx status or a
     * paid flag not yet set, does nothing and waits for the next tick.
     */
    public void VerificarQr() throws Exception {

        Call<Respuesta<EPagoOnlineRealizadoJSON>> call = Cliente.getClient().VerificarQrBnb(new IdPedido2POJO(Integer.parseInt(identificador)));
        call.enqueue(new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                // Any answer, paid or not, shows the network is reachable, so the next failure may
                // open the notice again.
                avisoSinRed = false;
                if(response.isSuccessful()){
                    Respuesta<EPagoOnlineRealizadoJSON> respuesta = response.body();
                    if(respuesta.respuestaExitosa()) {
                        // contains("ok") is case-sensitive and matches anywhere in the message. A
                        // null message counts as not paid yet, and polling continues.
                        if (respuesta.getData().getMessage()!=null && respuesta.getData().getMessage().contains("ok")){


                            // These two statics are set before any success dialog opens, because
                            // the dialogs' tracking buttons test PasoDeParametros.idpedido and
                            // send an empty value to RubrosActivity.
                            PasoDeParametros.idpedido = nroPedido;
                            PasoDeParametros.idSolicitud = Integer.parseInt(identificador);
                            // Each of the four analytics wrappers gets the same five values: the
                            // label "Qr", the displayed total text, the server message, and the
                            // cart's company and category names.
                            firebase.EventMakeOrder("Qr", tv_total_pago_qr.getText().toString()
                                    , respuesta.getData().getMessage(), PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsFacebook.EventMakeOrder("Qr",tv_total_pago_qr.getText().toString()
                                    ,respuesta.getData().getMessage(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsCleverTap.EventMakeOrder("Qr",tv_total_pago_qr.getText().toString()
                                    ,respuesta.getData().getMessage(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(PagoQrActivity.this).EventMakeOrder("Qr",tv_total_pago_qr.getText().toString()
                                    ,respuesta.getData().getMessage(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            // The native purchase event takes the raw total through
                            // String.valueOf, for example 150.5 becomes "150.5", not the formatted
                            // label.
                            AnalyticsAppsFlyer.getInstance(PagoQrActivity.this).EventPurchaseNativo(PasoDeParametros.ID_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.TipoSolicitudEmpresa,
                                    String.valueOf(total),
                                    PasoDeParametros.MONEDA_ISO);
                            // Stopping the timer here ends polling, so the success branch runs
                            // once per payment. A cancelled java.util.Timer cannot be scheduled
                            // again; a later startSlider on this instance throws
                            // IllegalStateException, which its own catch swallows. ShowAlertBack
                            // may have cancelled it and set it to null already.
                            if (timer != null) {
                                timer.cancel();
                            }
                            preferences.edit().putBoolean("showModalReferido", true).apply();
                            // The branch order decides which dialog opens: SOAT, then insurance,
                            // then the streaming check on the cart, then the general dialog.
                            if (Soat) {
                                SoatPagoExito();
                            }else if (Seguro){
                                SeguroPagoExito();

                            } else if (VariablesCarrito.carritoList.size()>0 &&
                                    VariablesCarrito.carritoList.get(0).getNombreEmpresa().toLowerCase().contains("streaming service")) {
                                VerMensajeStreamming();
                            } else {
                                verMensaje();
                            }
                            // The cart is emptied for every success branch; the SOAT and insurance
                            // dialogs do not empty it themselves.
                            VariablesCarrito.vaciarCarrito();

                        }
                    }else{
                        // Polling keeps running after this notice, so each later tick that gets
                        // the same rejection opens it again.
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }
            @Override
            public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                // Network or parsing failures on any poll, button or timer, end up here. Only the
                // first of a run of failures opens the notice, and none once the screen is closing.
                if (!avisoSinRed && !isFinishing()) ShowAlert("Hubo un problema inesperado, intente nuevamente en unos minutos por favor");
                avisoSinRed = true;
            }
        });

    }
    /**
     * The TimerTask runs on the Timer's own background thread and only enqueues the network call.
     * If ShowAlertBack has already set timer to null, the call throws NullPointerException, which
     * the outer catch also prints.
     */
    public void startSlider(){
        try {
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Exceptions are caught per tick so the task keeps running. An exception
                    // escaping run() would end the Timer thread and stop every later check.
                    try {
                        VerificarQr ();
                        System.out.println("CORRECTO_VERIFICACION_QR-------------- ");
                    } catch (Exception e) {
                        System.out.println("ErrorSegumientoQR--------------"+e.getMessage());

                    }
                }
            }, 0,10000);
        } catch (Exception e) {
            System.out.print("ERROR--TIMER---"+e.getMessage());
        }
    }
    /**
     * Opens a dismissible bottom sheet with the QR instructions. The close icon and the OK button
     * only dismiss it.
     */
    public void ModalInstrucciones(){
        BottomSheetDialog ventana_emergente = new BottomSheetDialog(this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_instruccion_qr);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img_dialog_instruccion_cerrar = ventana_emergente.findViewById(R.id.img_dialog_instruccion_cerrar);
        img_dialog_instruccion_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ventana_emergente.dismiss();
            }
        });
        Button btn_dialog_instruccion_ok = ventana_emergente.findViewById(R.id.btn_dialog_instruccion_ok);
        btn_dialog_instruccion_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ventana_emergente.dismiss();
            }
        });
        ventana_emergente.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // design_bottom_sheet is the Material container view. Forcing STATE_EXPANDED when
                // the sheet shows displays the whole layout instead of the collapsed peek height.
                FrameLayout bottomSheet = ventana_emergente.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        ventana_emergente.show();
    }
    /**
     * Handles the general success case. It updates the review counter, saves an empty cart, shows
     * a full-screen dialog with tracking and home buttons, plays the notification sound and logs
     * Facebook viewed-content and purchase events.
     */
    private void verMensaje(){
        SharedPreferences.Editor editor = preferences.edit();
            if(isGMSAvailable()) {
                // "CantidadPedidos" decides when the in-app review is requested. At 0 it is
                // requested and the counter becomes 1. At 4 it is requested and the counter resets
                // to 0. At 1, 2 or 3 nothing changes here. Without Google Play services the
                // counter is not touched.
                if (Preferences.getCantidadPedidos(preferences) == 0 || Preferences.getCantidadPedidos(preferences) == 4) {
                    if (Preferences.getCantidadPedidos(preferences) == 0) {
                        editor.putInt("CantidadPedidos", Preferences.getCantidadPedidos(preferences) + 1).apply();
                    } else if (Preferences.getCantidadPedidos(preferences) == 4) {
                        editor.putInt("CantidadPedidos", 0).apply();
                    }
                    // The review outcome is ignored: neither a failure nor a finished flow changes
                    // what the dialog below does.
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    request.addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We got the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = manager.launchReviewFlow(PagoQrActivity.this, reviewInfo);
                            flow.addOnCompleteListener(task1 -> {
                                System.out.print("Correcto_REVIEW_INFO");
                            });
                        } else {
                            // There was some problem, continue regardless of the result.
                            String err = task.getException().getMessage();
                        }
                    });

                } else {
                    if (Preferences.getCantidadPedidos(preferences) == 0) {
                        editor.putInt("CantidadPedidos", Preferences.getCantidadPedidos(preferences) + 1).apply();
                    } else if (Preferences.getCantidadPedidos(preferences) == 4) {
                        editor.putInt("CantidadPedidos", 0).apply();
                    }
                }
        }
       //VACIAR CARRITO
         try {
            VariablesCarrito.vaciarCarrito();
            // guardar el carrito de compras vacío
            ArrayList<Object> listaCarritoEnviados = new ArrayList<>();
            editor.putString("CarritoSave", ObjectSerializer.serialize(listaCarritoEnviados)).apply();

        } catch (IOException e) {
            editor.remove("CarritoSave");
            editor.commit();
            System.out.println("ERROR_SAVE_CARRITO---"+e.getMessage());
        }
        editor.apply();
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_pedido_registrado);
        // Back press and outside touches cannot close this dialog, so the user leaves only through
        // one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sonidoNotificaion();
        Button bt__dialog_pedido_seguimiento = dialog.findViewById(R.id.bt__dialog_pedido_seguimiento);
        Button bt_dialog_inicio = dialog.findViewById(R.id.bt_dialog_inicio);
        bt__dialog_pedido_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty idpedido opens RubrosActivity with FRAGMENT set to "Pedidos". NEW_TASK
                // with CLEAR_TASK removes this screen along with the rest of the task, so no
                // finish() is needed there.
                if (!PasoDeParametros.idpedido.equals("")) {
                    // The request type picks the tracking screen. "Reserva" and "Encargos" have
                    // their own screens; "Delivery" and any other value open SeguimientoActivity.
                    // Every route passes "redirectHome" and clears the back stack, so back from
                    // tracking cannot return to this QR screen.
                    switch (PasoDeParametros.TipoSolicitudEmpresa){
                        case "Delivery":
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        case "Reserva":
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoReservaActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        case "Encargos":
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoEncargoActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        default:
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                    }
                }else {
                    Intent i = new Intent(PagoQrActivity.this, RubrosActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PasoDeParametros.FRAGMENT = "Pedidos";
                    startActivity(i);
                }
            }
        });

        bt_dialog_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens RubrosActivity on top of this screen without clearing the stack or calling
                // finish().
                startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));
            }
        });
        // The window takes the display's pixel width and height so the sheet covers the whole
        // screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.show();

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(PasoDeParametros.ID_EMPRESA_CARRITO));
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "delivery");
        // The currency parameter uses the display denomination. logPurchase below needs MONEDA_ISO
        // to be a valid ISO 4217 code, because Currency.getInstance throws
        // IllegalArgumentException otherwise.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,PasoDeParametros.obtDenominacionMonetaria );
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT,PasoDeParametros.NOMBRE_EMPRESA_CARRITO );

        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, parameters);
        logger.logPurchase(BigDecimal.valueOf(total), Currency.getInstance(PasoDeParametros.MONEDA_ISO),parameters);

    }

    //Vista streamming service
    public void VerMensajeStreamming(){
        // Runs the same counter, review and empty-cart steps as verMensaje, then shows the
        // streaming success dialog. It logs no Facebook events.
        SharedPreferences.Editor editor = preferences.edit();
        if(isGMSAvailable()){
            if(Preferences.getCantidadPedidos(preferences)==0 || Preferences.getCantidadPedidos(preferences)==4){
                if(Preferences.getCantidadPedidos(preferences)==0){
                    editor.putInt("CantidadPedidos", Preferences.getCantidadPedidos(preferences)+1).apply();
                }else if(Preferences.getCantidadPedidos(preferences)==4){
                    editor.putInt("CantidadPedidos", 0).apply();
                }

                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(PagoQrActivity.this, reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                            System.out.print("Correcto_REVIEW_INFO");
                        });
                    } else {
                        // There was some problem, continue regardless of the result.
                        String err = task.getException().getMessage();
                    }
                });

            }else{
                if(Preferences.getCantidadPedidos(preferences)==0){
                    editor.putInt("CantidadPedidos", Preferences.getCantidadPedidos(preferences)+1).apply();
                }else if(Preferences.getCantidadPedidos(preferences)==4){
                    editor.putInt("CantidadPedidos", 0).apply();
                }
            }
        }

        //VACIAR CARRITO
        try {
            VariablesCarrito.vaciarCarrito();
            // guardar el carrito de compras vacío
            ArrayList<Object> listaCarritoEnviados = new ArrayList<>();
            editor.putString("CarritoSave", ObjectSerializer.serialize(listaCarritoEnviados)).apply();

        } catch (IOException e) {
            editor.remove("CarritoSave");
            editor.commit();
            System.out.println("ERROR_SAVE_CARRITO---"+e.getMessage());
        }
        editor.apply();
        //  INICIO DE MODAL
        final Dialog dialog = new Dialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_qr_exito_streamming);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // MATCH_PARENT on both sides plus a white background make this plain Dialog cover the
        // screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        ImageView bt_dialog_atras=dialog.findViewById(R.id.bt_dialog_atras_streamming);
        Button btn_dialog_seguro_inicio=dialog.findViewById(R.id.bt_dialog_streamming_inicio);
        Button btn_dialog_seguro_document=dialog.findViewById(R.id.bt__dialog_streamming_seguimiento);

        sonidoNotificaion();
        bt_dialog_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon and the home button both open RubrosActivity and finish this
                // screen. The tracking button follows the same routing as in verMensaje.
                startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));
                finish();
            }
        });
        btn_dialog_seguro_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));
                finish();
            }
        });
        btn_dialog_seguro_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PasoDeParametros.idpedido.equals("")) {
                    switch (PasoDeParametros.TipoSolicitudEmpresa){
                        case "Delivery":
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        case "Reserva":
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoReservaActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        case "Encargos":
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoEncargoActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        default:
                            startActivity(new Intent(PagoQrActivity.this, SeguimientoActivity.class).putExtra("redirectHome", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                    }
                }else {
                    Intent i = new Intent(PagoQrActivity.this, RubrosActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PasoDeParametros.FRAGMENT = "Pedidos";
                    startActivity(i);
                }
            }
        });

        dialog.show();
        //FIN MODAL
    }
    /**
     * Shows the insurance success dialog. It skips the review counter and cart saving; the caller
     * empties the in-memory cart right after it returns.
     */
    public void SeguroPagoExito(){
        //  INICIO DE MODAL
        final Dialog dialog = new Dialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_seguro_exito);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        ImageView bt_dialog_atras=dialog.findViewById(R.id.bt_dialog_atras_seguro);
        Button btn_dialog_seguro_inicio=dialog.findViewById(R.id.btn_dialog_seguro_inicio);
        Button btn_dialog_seguro_document=dialog.findViewById(R.id.btn_dialog_seguro_document);

        sonidoNotificaion();
        bt_dialog_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));
                finish();
            }
        });
        btn_dialog_seguro_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));
                finish();
            }
        });
        btn_dialog_seguro_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FRAGMENT "Perfil" is set before MenuPrincipal starts with "documento" true and
                // TipoDoc 1; the SOAT dialog passes 2. This screen is not finished, so it stays
                // below MenuPrincipal.
                PasoDeParametros.FRAGMENT = "Perfil";
                startActivity(new Intent(PagoQrActivity.this, MenuPrincipal.class).putExtra("documento",true).putExtra("TipoDoc",1));
            }
        });

        dialog.show();
        //FIN MODAL
    }
    /**
     * Same flow as SeguroPagoExito, with its own layout and a title built from nombreSoat. For
     * example, "Basic" gives "SOAT Basic!" and an empty name gives "SOAT !".
     */
    public void SoatPagoExito(){
        //  INICIO DE MODAL
        final Dialog dialog = new Dialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_soat_exito);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        ImageView bt_dialog_atras = dialog.findViewById(R.id.bt_dialog_atras_soat);
        Button btn_dialog_soat_inicio=dialog.findViewById(R.id.btn_dialog_soat_inicio);
        Button btn_dialog_soat_document=dialog.findViewById(R.id.btn_dialog_soat_document);

        sonidoNotificaion();

        TextView tv_dialog_soat_title = dialog.findViewById(R.id.tv_dialog_soat_title);
        tv_dialog_soat_title.setText("SOAT "+nombreSoat+"!");

        bt_dialog_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));
                finish();
            }
        });
        btn_dialog_soat_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));
                finish();
            }
        });
        btn_dialog_soat_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasoDeParametros.FRAGMENT = "Perfil";
                startActivity(new Intent(PagoQrActivity.this, MenuPrincipal.class).putExtra("documento",true).putExtra("TipoDoc",2));
            }
        });

        dialog.show();
        //FIN MODAL
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save is retried for code 100 only when both storage permissions were granted; a
        // denial leaves it, so SaveImage does not ask again in a loop.
        if (requestCode == 100 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
            img_codigo_pago_qr.buildDrawingCache();
            Bitmap bm = img_codigo_pago_qr.getDrawingCache();
            SaveImage(bm);
        }
    }
    /**
     * Each call creates its own player for the raw sound, starts it and frees it from the
     * completion listener, so no player is kept in a field.
     */
    public  void  sonidoNotificaion(){
        MediaPlayer mp = MediaPlayer.create(this, R.raw.abc);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy stops the timer thread from calling VerificarQr after the activity
        // is gone. The null check covers the case where ShowAlertBack already cleared the timer.
        if (timer != null) {
            timer.cancel();
        }
    }
    @Override protected void onPause() {
        super.onPause();

    }
    /**
     * Only ConnectionResult.SUCCESS counts as available. Any other result, such as an update being
     * required, skips the review logic in both success dialogs.
     */
    private boolean isGMSAvailable(){
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        return api.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

    }
    //guardar qr en galeria
    public void SaveImage(Bitmap finalBitmap) {
        // Both storage permissions must be granted before the image is written. Otherwise they are
        // requested with code 100, and onRequestPermissionsResult calls this method again once
        // both are granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Inserts an image row into MediaStore, then writes the compressed bytes through the
            // Uri it returns. Quality 100 has no effect for PNG, which is lossless.
            try {
                String fichero = "Qr-" + identificador + ".jpg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, fichero);
                values.put(MediaStore.Images.Media.DESCRIPTION, "Yaigo-foto tomada en " + System.currentTimeMillis());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                ByteArrayOutputStream outStream2 = new ByteArrayOutputStream();
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream2);
                byte[] bytes = outStream2.toByteArray();
                OutputStream os = getContentResolver().openOutputStream(uri);
                os.write(bytes);
                os.close();
                Toast.makeText(this, "Imagen guardada en la galería.", Toast.LENGTH_SHORT).show();
                // The saved image opens in a viewer. FLAG_ACTIVITY_NO_HISTORY keeps that viewer
                // out of the back stack, so back returns to this screen.
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            } catch (IOException e) {
                Toast.makeText(this, "¡No se ha podido guardar la imagen!", Toast.LENGTH_SHORT).show();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }
    /**
     * Asks the media scanner to index the file and stores the content Uri it reports. The callback
     * arrives asynchronously, so uriguardado is still null right after this call.
     */
    private void MakeSureFileWasCreatedThenMakeAvabile(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                uriguardado = uri;
            }
        });
    }

    //-----------------AlertDialog
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always opens the confirmation dialog first.
        ShowAlertBack("¿Estas seguro de cerrar esta ventana?");
    }
    /**
     * "Si" opens RubrosActivity and stops polling; "No" only closes the dialog, and polling goes
     * on.
     */
    public void ShowAlertBack(String title){
        new RonaldAlertDialog.Builder(this).setTitle("Aviso")
                .setMessage(title).setNegativeBtnText("No").setPositiveBtnText("Si")
                .setAnimation(Animacion.POP).isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        startActivity(new Intent(PagoQrActivity.this, RubrosActivity.class));

                        // timer is set to null after cancelling so the null checks in onDestroy
                        // and in the paid branch of VerificarQr skip a second cancel.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }).OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
    }
    /**
     * Single-button notice. Its Ok handler adds no action, so closing it leaves polling running.
     */
    public void ShowAlert(String title){
        new RonaldAlertDialog.Builder(this).setTitle("Aviso")
                .setMessage(title).setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP).isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
    }
    public void ShowAlertImagen(String titulo, String action, final Uri uri){
        new RonaldAlertDialog.Builder(this).setTitle(titulo)
                .setMessage(action).setNegativeBtnText("Cancelar").setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP).isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "image/*");
                        startActivity(intent);
                    }
                }).build();
    }
}
