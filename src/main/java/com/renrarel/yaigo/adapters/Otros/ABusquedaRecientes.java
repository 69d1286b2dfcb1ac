/*
 * Lists recent searches and businesses, and decides what a tap on a row does. A row whose image
 * path is "reloj" is a saved search text; tapping it reruns the search in the host activity. Any
 * other row is a business: a closed one first shows a bottom sheet, and one needing an access code
 * opens a code dialog. That code is typed or scanned from a QR, then checked by the server before
 * ObtenerVista opens the business. All holders share the adapter's list, its context (cast to
 * BusquedaRecientesActivity and Activity) and the criterio sent with analytics.
 */
package com.renrarel.yaigo.adapters.Otros;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.CodigoAccesoJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.pojo.CodigoAccesoPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.utilis.Validaciones.RedirectView;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.CameraUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context must be a BusquedaRecientesActivity, because the holder casts it to call SetText,
 * FiltrarPorCriterio and GuardarBusquedaInMemoria. It is also cast to Activity for permission
 * requests and alerts.
 */
public class ABusquedaRecientes extends RecyclerView.Adapter<ABusquedaRecientes.CustomHolder> {
    Context context;
    /**
     * Login preferences from the "DatosUsuario" file, read for the guest check before verifying a
     * code and for the person id sent with it.
     */
    SharedPreferences prefsLogin;
    /**
     * Backing list for every row; holder positions index straight into it.
     */
    List<EEmpresasCatalogoJSON> eBusquedasJSONList = new ArrayList<>();
    AnalyticsFirebase firebase;
    AnalyticsCleverTap analyticsCleverTap;
    AnalyticsFacebook analyticsFacebook;
    /**
     * Search text sent with each tap-search analytics event in ObtenerVista; it stays empty unless
     * the caller sets it.
     */
    public String criterio = "";

    public ABusquedaRecientes(Context context) {
        this.context = context;
        firebase = new AnalyticsFirebase(context);
        analyticsFacebook = new AnalyticsFacebook(context);
        analyticsCleverTap = new AnalyticsCleverTap(context);
        prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }

    /**
     * Empties the list and redraws every row.
     */
    public void Clear() {
        eBusquedasJSONList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so call Clear first to show a fresh result set.
     */
    public void AddAll(List<EEmpresasCatalogoJSON> eEmpresasJSONList) {
        eBusquedasJSONList.addAll(eEmpresasJSONList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent the root's layout_ attributes from the XML are not applied against
        // the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_busquedas_recientes, null);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder customHolder, int i) {
        EEmpresasCatalogoJSON eEmpresasCatalogoJSON = eBusquedasJSONList.get(i);

        customHolder.tv_card_busqueda_reciente.setText(eEmpresasCatalogoJSON.getNombre());

        // The "reloj" marker means a saved search text rather than a business, so it gets the
        // local clock icon with 5 px padding instead of a downloaded logo.
        if (eEmpresasCatalogoJSON.getRutaImagen() != null && eEmpresasCatalogoJSON.getRutaImagen().equals("reloj")) {
            int sizeImg = 5;
            customHolder.cv_card_busqueda_reciente.setPadding(sizeImg, sizeImg, sizeImg, sizeImg);
            customHolder.cv_card_busqueda_reciente.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_reloj_busqueda_new));
        } else {
            // Padding is reset because a recycled holder may still carry the 5 px from a clock
            // row.
            customHolder.cv_card_busqueda_reciente.setPadding(0, 0, 0, 0);
            // The logo URL is BaseUrl.URL_ARCHIVOS followed by the item's image path. Disk caching
            // is left to Glide, but the memory cache is skipped, and the placeholder shows until
            // the bitmap arrives.
            Glide.with(context)
                    .asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + eEmpresasCatalogoJSON.getRutaImagen())
                    .placeholder(R.drawable.yaigo_y)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .into(customHolder.cv_card_busqueda_reciente);
        }
    }

    @Override
    public int getItemCount() {
        return eBusquedasJSONList.size();
    }


    /**
     * Only the text view drives navigation; the row's own click handler is registered but empty.
     */
    public class CustomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView cv_card_busqueda_reciente;
        TextView tv_card_busqueda_reciente;


        public CustomHolder(@NonNull View itemView) {
            super(itemView);
            cv_card_busqueda_reciente = itemView.findViewById(R.id.cv_card_busqueda_reciente);
            tv_card_busqueda_reciente = itemView.findViewById(R.id.tv_card_busqueda_reciente);

            // Taps on the row outside the name land in the empty onClick below and do nothing.
            itemView.setOnClickListener(this);
            tv_card_busqueda_reciente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a saved search, the name is copied into the activity's search box and
                    // the filter is rerun, so no business screen opens.
                    if(eBusquedasJSONList.get(getAbsoluteAdapterPosition()).getRutaImagen()!= null && eBusquedasJSONList.get(getAbsoluteAdapterPosition()).getRutaImagen().equals("reloj")){
                        ((BusquedaRecientesActivity) context).SetText(eBusquedasJSONList.get(getAbsoluteAdapterPosition()).getNombre());
                        ((BusquedaRecientesActivity) context).FiltrarPorCriterio();
                    }else{

                        // An open business without an access code goes straight to ObtenerVista
                        // with 0, meaning no code. One that needs a code goes through the
                        // access-code dialog first.
                        if (eBusquedasJSONList.get(getAbsoluteAdapterPosition()).getAbierto()) {
                            if(!eBusquedasJSONList.get(getAbsoluteAdapterPosition()).isCodigoAcceso()){
                                ObtenerVista(0);
                            }else{
                                ModalCodigoAcceso();
                            }
                        } else {
                            // For a closed business, a full-screen bottom sheet appears whose
                            // schedule button continues down the same code-or-direct path. The
                            // close icon only dismisses it.
                            final BottomSheetDialog ventana_emergente = new BottomSheetDialog(context, R.style.SlideTheme);
                            ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            ventana_emergente.setContentView(R.layout.alert_comercio_cerrado);
                            ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button btn_alert_cerrado_programar = ventana_emergente.findViewById(R.id.btn_alert_cerrado_programar);
                            ventana_emergente.findViewById(R.id.img_alert_cerrar).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ventana_emergente.dismiss();
                                }
                            });
                            btn_alert_cerrado_programar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(!eBusquedasJSONList.get(getAbsoluteAdapterPosition()).isCodigoAcceso()){
                                        ObtenerVista(0);
                                    }else{
                                        ModalCodigoAcceso();
                                    }
                                    ventana_emergente.dismiss();
                                }
                            });


                            // Sized to the full display in pixels so the transparent sheet covers
                            // the screen.
                            int width = context.getResources().getDisplayMetrics().widthPixels;
                            int height = context.getResources().getDisplayMetrics().heightPixels;
                            ventana_emergente.getWindow().setLayout(width, height);
                            ventana_emergente.show();
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
        }

        //codigo de acceso
        public void ModalCodigoAcceso() {
            // Reuses the coupon dialog layout, relabelled for access codes, shown full screen on
            // white. It can be dismissed by back or by an outside touch.
            final Dialog ventana_emergente = new Dialog(context, R.style.SlideTheme);
            ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ventana_emergente.setCancelable(true);
            ventana_emergente.setCanceledOnTouchOutside(true);
            ventana_emergente.setContentView(R.layout.dialog_agregar_cupon);
            ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            ventana_emergente.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView tv_title = ventana_emergente.findViewById(R.id.tv_title);
            TextView tv_descripcion_cupon = ventana_emergente.findViewById(R.id.tv_descripcion_cupon);
            EditText et_codigoCupon = ventana_emergente.findViewById(R.id.et_codigoCupon);
            TextInputLayout input_nombre = ventana_emergente.findViewById(R.id.input_nombre);
            ImageView img_cupon_QR = ventana_emergente.findViewById(R.id.img_cupon_QR);
            Button btn_validarCupon = ventana_emergente.findViewById(R.id.btn_validarCupon);
            Button btn_dialog_agregar_cupon_cerrar = ventana_emergente.findViewById(R.id.btn_dialog_agregar_cupon_cerrar);
            tv_title.setText("Código de acceso");
            input_nombre.setHint("Ingresa tu código de acceso aquí");
            tv_descripcion_cupon.setText("Coloca o escanea tu código QR de tu acceso");
            btn_validarCupon.setText("Usar código de acceso");
            btn_dialog_agregar_cupon_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ventana_emergente.dismiss();
                }
            });
            btn_validarCupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests get a sign-in prompt instead of a request. An empty field shows "Dato
                    // requerido" and keeps focus there.
                    if (Preferences.getInvitado(prefsLogin) == false) {
                        if (!et_codigoCupon.getText().toString().equals("")) {
                            VerificarCodigoAcceso(ventana_emergente,et_codigoCupon.getText().toString());
                        } else {
                            et_codigoCupon.setError("Dato requerido");
                            et_codigoCupon.requestFocus();
                        }
                    } else {
                        ShowAlert("Hola, para continuar inicia sesión o regístrate ");
                    }
                }
            });

            img_cupon_QR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the permission is missing it is requested and false is returned, so the
                    // user must tap the QR icon again after granting it.
                    if(checkPermissionCamera()){
                        ModalLecturaQR(et_codigoCupon);
                    }
                }
            });

            ventana_emergente.show();
        }

        /**
         * Shows a non-cancelable spinner, then sends the business id, branch id, person id and
         * typed code to the server. A successful reply with a non-zero code id closes the code
         * dialog and opens the business with that id.
         */
        public void VerificarCodigoAcceso(final Dialog ventana_emergente,String codigo) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
            sweetAlertDialog.setTitleText("Verificando código...");
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();
            // The item is looked up by getAdapterPosition at send time, so it is the row whose
            // text was tapped.
            Cliente.getClient().VerificarCodigoAcceso(new CodigoAccesoPOJO(eBusquedasJSONList.get(getAdapterPosition()).getIdEmpresa(),(eBusquedasJSONList.get(getAdapterPosition()).getSucursalid()),Preferences.getidPersona(prefsLogin),codigo)).enqueue(new Callback<Respuesta<CodigoAccesoJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<CodigoAccesoJSON>> call, Response<Respuesta<CodigoAccesoJSON>> response) {
                    sweetAlertDialog.dismiss();
                    // On an unsuccessful HTTP status only the spinner is dismissed and the code
                    // dialog stays open.
                    if (response.isSuccessful()) {
                        Respuesta<CodigoAccesoJSON> respuesta = response.body();
                        // A zero code id counts as a rejection even when the reply reports
                        // success; the server's message is then passed to ShowAlert.
                        if(respuesta.respuestaExitosa() && respuesta.getData().getIdCodigoAcceso() != 0){
                            ventana_emergente.dismiss();
                            ObtenerVista(respuesta.getData().getIdCodigoAcceso());
                        }else{
                            ShowAlert(respuesta.getMensaje());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<CodigoAccesoJSON>> call, Throwable t) {
                    // Network or parsing failures dismiss the spinner and pass a generic retry
                    // message to ShowAlert.
                    sweetAlertDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intente nuevamente por favor");
                }
            });
        }

        /**
         * Opens a full-screen camera preview that scans QR codes and writes the first one read
         * into the given field.
         */
        public void ModalLecturaQR(EditText et_codigoCupon) {
            final Dialog dialogQR = new Dialog(context, android.R.style.Theme_Light);
            dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogQR.setContentView(R.layout.dialog_lectura_qr);
            dialogQR.setCancelable(true);
            dialogQR.setCanceledOnTouchOutside(true);

            final SurfaceView surface_view = dialogQR.findViewById(R.id.surface_view);
            // The camera is opened only to read its preview size and is released at once, so
            // CameraSource can open it later. Width and height are swapped for the 90° portrait
            // rotation: for example, a 1280×720 preview gives a surface 720 wide and 1280 tall.
            final Camera camera = CameraUtils.getCameraInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                camera.setDisplayOrientation(90);

            Camera.Parameters parameters = camera.getParameters();
            camera.release();

            ViewGroup.LayoutParams params = surface_view.getLayoutParams();
            params.width = parameters.getPreviewSize().height;
            params.height = parameters.getPreviewSize().width;
            surface_view.setZOrderMediaOverlay(true);
            final SurfaceHolder holder = surface_view.getHolder();

            // Restricted to QR codes so other barcode formats are ignored.
            final BarcodeDetector detector = new BarcodeDetector.Builder(context)
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();


            // Back camera at 24 fps with autofocus; 1920×1024 is only a requested size, and the
            // source picks the nearest one the camera supports.
            final CameraSource cameraSource = new CameraSource.Builder(context, detector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedFps(24)
                    .setAutoFocusEnabled(true)
                    .setRequestedPreviewSize(1920, 1024)
                    .build();

            // The camera starts only once the surface exists and stops when the surface is
            // destroyed; a start failure is just printed.
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {


                    try {
                        cameraSource.start(surface_view.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    cameraSource.stop();
                }
            });

            // Detections arrive off the main thread, so the UI work is posted through the text
            // field.
            detector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {

                }


                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes.size() != 0) {
                        et_codigoCupon.post(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the camera before dismissing; the dismiss listener then
                                // releases the source.
                                cameraSource.stop();
                                // With several codes in one frame, only the first in the array is
                                // used.
                                String codigo = barcodes.valueAt(0).displayValue;
                                dialogQR.dismiss();
                                et_codigoCupon.setText(codigo);
                            }
                        });
                    } else {
                        Log.d("TAG", "lectura de codigo QR no satisfactoria intentelo de nuevo por favor");
                    }
                }
            });

            // Every way of closing the dialog (a scan, back, or an outside touch) releases the
            // camera source.
            dialogQR.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cameraSource.release();
                }
            });

            dialogQR.show();
        }

        /**
         * Saves the current search in the activity first, then stores the access-code id (0 when
         * none) in a global and hands the business to RedirectView. It then logs a view event and
         * a tap-search event, with criterio and the business name, to each of the four analytics
         * helpers.
         */
        private void ObtenerVista(int idCodigoAcceso) {
            //Guardado memoria activity busqueda de recientes
            ((BusquedaRecientesActivity) context).GuardarBusquedaInMemoria();

            EEmpresasCatalogoJSON eEmpresasCatalogoJSON = eBusquedasJSONList.get(getAdapterPosition());

            // A global static rather than an intent extra, set before the redirect runs.
            PasoDeParametros.ID_CODIGO_ACCESO = idCodigoAcceso;
            new RedirectView(context, eEmpresasCatalogoJSON.getTipoVista(),
                    eEmpresasCatalogoJSON.getTipoVistaSucursal(),
                    eEmpresasCatalogoJSON.getTipoVistaComercio(), false, 0, -2, null)
                    .GuardarDatosEmpresa(eEmpresasCatalogoJSON);
            firebase.EventViewEcommerce(eEmpresasCatalogoJSON.getNombre());
            analyticsFacebook.EventViewEcommerce(eEmpresasCatalogoJSON.getNombre());
            analyticsCleverTap.EventViewEcommerce(eEmpresasCatalogoJSON.getNombre());
            AnalyticsAppsFlyer.getInstance(context).EventViewEcommerce(eEmpresasCatalogoJSON.getNombre());

            analyticsCleverTap.EventTapSearch(criterio, eEmpresasCatalogoJSON.getNombre());
            analyticsFacebook.EventTapSearch(criterio, eEmpresasCatalogoJSON.getNombre());
            firebase.EventTapSearch(criterio, eEmpresasCatalogoJSON.getNombre());
            AnalyticsAppsFlyer.getInstance(context).EventTapSearch(criterio, eEmpresasCatalogoJSON.getNombre());
        }

        /**
         * Returns true only when CAMERA is already granted. Otherwise it requests the permission
         * with code 205, whose result goes to the activity's onRequestPermissionsResult.
         */
        public boolean checkPermissionCamera() {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

            if (result != PackageManager.PERMISSION_GRANTED) {
                Log.i("TAG", "Permission not granted.");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 205);
                return false;
            }
            Log.i("TAG", "You already have permission!");
            return true;
        }

        /**
         * Builds a cancelable "Aviso" dialog with the given message, a pop animation, an error
         * icon and an "Aceptar" button whose listener adds no action.
         */
        public void ShowAlert(String mensaje) {
            RonaldAlertDialog.Builder alert = new RonaldAlertDialog.Builder((Activity) context)
                    .setTitle("Aviso")
                    .setMessage(mensaje)
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP)
                    .isCancellable(true)
                    .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    });
            RonaldAlertDialog ronaldAlertDialog = alert.build();
        }
    }
}
