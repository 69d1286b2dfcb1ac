/*
 * Shows a list of businesses as cards in a RecyclerView and handles taps on them. Data enters
 * through adicionarListaDeEmpresas, which appends the same items to two lists. onBindViewHolder
 * and getItemCount read one list, while the view holder's click path reads the other, so both must
 * stay equal in order and length. A tap on an open business either goes straight to its view or
 * first asks for an access code, typed or scanned from a QR code, which the server checks. A
 * closed business first shows a sheet offering to schedule, and opening a business logs analytics
 * events and stores the access-code id globally before RedirectView takes over.
 */
package com.renrarel.yaigo.adapters.Catalogos;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.CameraUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each item is one business card. The host must pass an Activity as the context, because the
 * permission request and the alert dialogs cast it to Activity.
 */
public class ACatalogoEmpresasNew extends  RecyclerView.Adapter<ACatalogoEmpresasNew.ViewHolder>{
    FragmentManager Manager;

    Context c;
    /**
     * An empty name means the list is not a collection, so ObtenerVista logs ecommerce-view
     * events; any other value is sent as the collection name in tap-menu events instead.
     */
    public String NombreColeccion="";
    /**
     * Read only in onBindViewHolder to switch between a compact fixed-size card and a full-width
     * card, so a change shows only on items bound afterwards.
     */
    public boolean HideSomeData=false;
    /**
     * When true, the card image prefers the cover image over the regular image.
     */
    public boolean fromCollectionEvent=false;
    /**
     * Backs binding and getItemCount.
     */
    private List<EEmpresasCatalogoJSON>  publicacionesList=new ArrayList<>();
    /**
     * Backs the click handlers. It is modified only alongside publicacionesList, with the same
     * items in the same order, so an adapter position indexes the same business in both.
     */
    private List<EEmpresasCatalogoJSON>  publicacionesFilterList=new ArrayList<>();
    SharedPreferences PrefsLogin;
    AnalyticsFirebase fireb;
    AnalyticsFacebook facebook;
    AnalyticsCleverTap clevertap;
    /**
     * Reads the user's saved login data, used for the guest check and the person id. It also
     * creates one instance of each analytics helper, shared by every card.
     */
    public  ACatalogoEmpresasNew(Context c)
    {
        this.c=c;
        PrefsLogin=c.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        fireb=new AnalyticsFirebase(c);
        facebook=new AnalyticsFacebook(c);
        clevertap=new AnalyticsCleverTap(c);
    }
    /////////////////////______INICIO_VIEWHOLDER_DEL_ADAPTER_____///////////////////////////////////////
    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        TextView tv_card_catalogo_empresa_titulo,id_txt_calificiacion_2,
                 txt_catalogo_horario2
                , tv_card_catalogo_empresa_etiqueta,
                 tv_empresa_pago_online2,
                 tv_card_catalogo_empresas_aceptCupon,
                 tv_card_catalogo_empresas_tiempo2;
        ImageView img_card_catalogo_empresa_imagen2;
        RatingBar rb_card_catalogo_empresas_rating_2;
        RelativeLayout rll_catalogo_empresa_tienda;
        /**
         * Inflated cards are not allowed to shrink inside a flexbox row and align to the start of
         * the cross axis. The check leaves layouts managed by other layout managers untouched.
         */
        public ViewHolder(final View itemView){
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLayoutParams = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLayoutParams.setFlexShrink(0.0f);
                flexboxLayoutParams.setAlignSelf(AlignItems.FLEX_START);
            }
            tv_card_catalogo_empresa_titulo=itemView.findViewById(R.id.tv_card_catalogo_empresa_titulo);
            id_txt_calificiacion_2=itemView.findViewById(R.id.id_txt_calificiacion_2);
            rb_card_catalogo_empresas_rating_2=itemView.findViewById(R.id.rb_card_catalogo_empresas_rating_2);
            tv_empresa_pago_online2=itemView.findViewById(R.id.tv_empresa_pago_online2);
            tv_card_catalogo_empresas_tiempo2=itemView.findViewById(R.id.tv_card_catalogo_empresas_tiempo2);
            txt_catalogo_horario2 =itemView.findViewById(R.id.txt_catalogo_horario2);
            tv_card_catalogo_empresa_etiqueta =itemView.findViewById(R.id.tv_card_catalogo_empresa_etiqueta);
            img_card_catalogo_empresa_imagen2=itemView.findViewById(R.id.img_card_catalogo_empresa_imagen2);
            tv_card_catalogo_empresas_aceptCupon=itemView.findViewById(R.id.tv_card_catalogo_empresas_aceptCupon);
            rll_catalogo_empresa_tienda=itemView.findViewById(R.id.rll_catalogo_empresa_tienda);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // The business is looked up from the filter list at the holder's current adapter
            // position, so the click always acts on whatever item is bound now.
            if(publicacionesFilterList.get(getAdapterPosition()).getAbierto()) {
                if (publicacionesFilterList.get(getAdapterPosition()).isCodigoAcceso())
                {
                    // Businesses that require a code never reach ObtenerVista directly. They pass
                    // through the code dialog, and ObtenerVista is only called after the server
                    // accepts the code.
                    ModalCodigoAcceso();
                }
                else
                {

                    // Zero is the access-code id used when no code was entered; ObtenerVista
                    // stores it globally as the current code.
                    ObtenerVista(0);
                }
            }
            else
            {
                // Comercio cerrado: se ofrece programar el pedido
                final BottomSheetDialog ventana_emergente = new BottomSheetDialog(c, R.style.SlideTheme);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.alert_comercio_cerrado);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button btn_alert_cerrado_programar=ventana_emergente.findViewById(R.id.btn_alert_cerrado_programar);

                ImageView img_alert_cerrar = ventana_emergente.findViewById(R.id.img_alert_cerrar);
                img_alert_cerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ventana_emergente.dismiss();
                    }
                });
                btn_alert_cerrado_programar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scheduling follows the same branching as an open business: ask for a
                        // code if required, otherwise open the view. The sheet is then dismissed
                        // in either case.
                        if(publicacionesFilterList.get(getAdapterPosition()).isCodigoAcceso())
                        {
                            ModalCodigoAcceso();
                        }
                        else
                        {
                            ObtenerVista(0);
                        }
                        ventana_emergente.dismiss();
                    }
                });
                // The sheet window is sized to the full screen in pixels so the transparent
                // background covers the whole display.
                int Ancho = c.getResources().getDisplayMetrics().widthPixels;
                int Alto = c.getResources().getDisplayMetrics().heightPixels;
                ventana_emergente.getWindow().setLayout(Ancho,Alto);
                ventana_emergente.show();

            }



        }
        /**
         * Reuses the coupon-entry layout and relabels its title, hint, description and button for
         * access codes. The dialog fills the screen and can be cancelled by back or by touching
         * outside.
         */
        public  void ModalCodigoAcceso()
        {
            final Dialog ventana_emergente=new Dialog(c, R.style.SlideTheme);
            ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ventana_emergente.setCancelable(true);
            ventana_emergente.setCanceledOnTouchOutside(true);
            ventana_emergente.setContentView(R.layout.dialog_agregar_cupon);
            ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            ventana_emergente.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            TextView tv_title=ventana_emergente.findViewById(R.id.tv_title);
            TextView tv_descripcion_cupon=ventana_emergente.findViewById(R.id.tv_descripcion_cupon);
            EditText  et_codigoCupon =ventana_emergente.findViewById(R.id.et_codigoCupon);
            TextInputLayout input_nombre=ventana_emergente.findViewById(R.id.input_nombre);
            ImageView img_cupon_QR=ventana_emergente.findViewById(R.id.img_cupon_QR);
            Button btn_validarCupon=ventana_emergente.findViewById(R.id.btn_validarCupon);
            Button btn_dialog_agregar_cupon_cerrar=ventana_emergente.findViewById(R.id.btn_dialog_agregar_cupon_cerrar);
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
                    // Guests cannot validate a code and get a sign-in prompt instead. Logged-in
                    // users with an empty field get an inline error and focus on the field, and no
                    // request is sent.
                    if (!Preferences.getInvitado(PrefsLogin)) {
                        if(!et_codigoCupon.getText().toString().equals(""))
                        {
                            VerificarCodigoAcceso(ventana_emergente,et_codigoCupon.getText().toString());
                        }
                        else
                        {
                            et_codigoCupon.setError("Dato requerido");
                            et_codigoCupon.requestFocus();
                        }
                    }
                    else
                    {
                        ShowAlert("Hola, para continuar inicia sesión o regístrate ");
                    }
                }
            });
            // The scanner opens only if camera permission is already granted. Otherwise the
            // permission is requested and the user must tap the QR icon again after granting it.
            img_cupon_QR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermissionCamera()) {
                        ModalLecturaQR(et_codigoCupon);
                    }
                }
            });
            ventana_emergente.show();
        }

        /**
         * Sends the business id, branch id, person id and typed code to the server. A
         * non-cancellable progress dialog blocks the screen until the call ends, so the user
         * cannot send duplicate taps.
         */
        public void  VerificarCodigoAcceso(final Dialog  Modal ,String CodigoAcceso){

            final SweetAlertDialog pDialog =new  SweetAlertDialog(c, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(c.getResources().getColor(R.color.colorPrimary));
            pDialog.setTitleText("Verificando código...");
            pDialog.setCancelable(false);
            pDialog.show();
            // The ids are read at request time from the holder's current position, so they belong
            // to the card that opened the dialog.
            Call<Respuesta<CodigoAccesoJSON>> call = Cliente.getClient().
                    VerificarCodigoAcceso(new CodigoAccesoPOJO(
                            publicacionesFilterList.get(getAdapterPosition()).getIdEmpresa(),
                            publicacionesFilterList.get(getAdapterPosition()).getSucursalid(),
                            Preferences.getidPersona(PrefsLogin),
                            CodigoAcceso
                    ));
            call.enqueue(new Callback<Respuesta<CodigoAccesoJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<CodigoAccesoJSON>> call, Response<Respuesta<CodigoAccesoJSON>> response) {
                    pDialog.dismiss();
                    // For a non-2xx HTTP status, only the progress dialog is dismissed and no
                    // message is shown.
                    if (response.isSuccessful()) {
                        Respuesta<CodigoAccesoJSON> respuesta=response.body();
                        // A code counts as valid only when the response reports success and
                        // carries a non-zero code id. For example, a successful body with id 0
                        // still shows the server's message and leaves the code dialog open.
                        if(respuesta.respuestaExitosa()&&(respuesta.getData().getIdCodigoAcceso()!=0))
                        {
                            // The code dialog is closed before navigating, and the accepted id is
                            // passed on so it ends up in PasoDeParametros.ID_CODIGO_ACCESO.
                            Modal.dismiss();
                            ObtenerVista(respuesta.getData().getIdCodigoAcceso());
                        }
                        else {
                            ShowAlert(respuesta.getMensaje());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<CodigoAccesoJSON>> call, Throwable t) {
                    pDialog.dismiss();
                    // Network or conversion failures show a generic retry message, and the code
                    // dialog stays open for another try.
                    ShowAlert("Hubo un problema inesperado intente nuevamente por favor");
                }
            });
        }

        /**
         * Opens a full-screen camera preview that reads QR codes and writes the first code found
         * into the given field.
         */
        public void ModalLecturaQR(final EditText et_codigoCupon)
        {
            final Dialog dialog = new Dialog(c,android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_lectura_qr);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            final SurfaceView surface_view=dialog.findViewById(R.id.surface_view);
            // The raw camera is opened only to read its preview size and is released right away.
            // This frees the device camera for the CameraSource that actually streams frames.
            final Camera camaraINT=CameraUtils.getCameraInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                camaraINT.setDisplayOrientation(90);
            }
            Camera.Parameters parameters = camaraINT.getParameters();
            // Width and height are swapped because the preview is rotated 90 degrees for portrait.
            // For example, a 1280x720 preview gives a surface 720 wide and 1280 tall.
            surface_view.getLayoutParams().width=parameters.getPreviewSize().height;
            surface_view.getLayoutParams().height=parameters.getPreviewSize().width;
            camaraINT.release();
            // The surface is placed above other media surfaces in the window so the preview is not
            // hidden.
            surface_view.setZOrderMediaOverlay(true);
            SurfaceHolder surfaceHolder = surface_view.getHolder();
            final BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(c)
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();
            // The CameraSource feeds back-camera frames to a detector limited to QR codes, at a
            // requested 24 fps and 1920x1024 preview, with autofocus.
            final CameraSource cameraSource = new CameraSource.Builder(c,barcodeDetector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedFps(24.0f)
                    .setAutoFocusEnabled(true)
                    .setRequestedPreviewSize(1920,1024)
                    .build();
            // Streaming is tied to the surface's life. It starts once the surface exists, because
            // CameraSource needs a ready holder, and stops when the surface goes away.
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        // If starting fails, the exception is only printed and the preview stays
                        // blank.
                        cameraSource.start(surface_view.getHolder());
                    } catch (IOException ex) {
                        ex.printStackTrace();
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
            // Detections arrive off the main thread.
            barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {

                }
                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    final SparseArray<Barcode> barcodes=detections.getDetectedItems();
                    if(barcodes.size()!=0){
                        // Posting to the field runs the UI work on the main thread. Only the first
                        // detected code is used, and stopping the source before dismissing
                        // prevents further detections from posting more results.
                        et_codigoCupon.post(new Runnable() {
                            @Override
                            public void run() {
                                cameraSource.stop();
                                String codigo=barcodes.valueAt(0).displayValue;
                                dialog.dismiss();
                                et_codigoCupon.setText(codigo);

                            }
                        });
                    }else{
                        Log.d("TAG", " lectura de codigo QR no satisfactoria intentelo de nuevo por favor");
                    }
                }
            });
            // Closing the dialog by any path, whether a scan, back or touching outside, releases
            // the camera source and the detector.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    cameraSource.release();
                    barcodeDetector.release();
                }
            });
            dialog.show();
        }
        /**
         * Uses getAbsoluteAdapterPosition while the click path uses getAdapterPosition; both index
         * the filter list. The global access-code id is overwritten on every open, so opening
         * without a code resets it to 0.
         */
        private   void ObtenerVista (int idCodigoAcceso){
            EEmpresasCatalogoJSON empresa =publicacionesFilterList.get(getAbsoluteAdapterPosition());
            PasoDeParametros.ID_CODIGO_ACCESO =idCodigoAcceso;

            // Collection context decides which analytics event is fired. The same event goes to
            // all four providers with the business name, and the collection case also sends its
            // category and the fixed "0".
            if(NombreColeccion.equals("")){
                fireb.EventViewEcommerce(empresa.getNombre());
                facebook.EventViewEcommerce(empresa.getNombre());
                clevertap.EventViewEcommerce(empresa.getNombre());
                AnalyticsAppsFlyer.getInstance(c).EventViewEcommerce(empresa.getNombre());

            }else{
                clevertap.EventTapMenu("Coleccion", NombreColeccion, "0", empresa.getNombre(), empresa.getRubro());
                facebook.EventTapMenu("Coleccion", NombreColeccion, "0", empresa.getNombre(), empresa.getRubro());
                fireb.EventTapMenu("Coleccion", NombreColeccion, "0", empresa.getNombre(), empresa.getRubro());
                AnalyticsAppsFlyer.getInstance(c).EventTapMenu("Coleccion", NombreColeccion, "0", empresa.getNombre(), empresa.getRubro());

            }
            // Navigation is handed to RedirectView, built from the business's three view-type
            // values, and starts from GuardarDatosEmpresa with the whole business object.
            new RedirectView(c,
                     empresa.getTipoVista(),
                     empresa.getTipoVistaSucursal(),
                     empresa.getTipoVistaComercio(),
                    false,
                    0,
                    -2,
                    null
                    ).GuardarDatosEmpresa(empresa);

        }

        /**
         * Returns true only when camera permission is already granted. Otherwise it asks the
         * Activity for the permission with request code 205 and returns false, so the caller does
         * not open the camera on that tap.
         */
        public boolean checkPermissionCamera() {
            int result = ContextCompat.checkSelfPermission(c, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                Log.i("TAG", "You already have permission!");
                return true;
            }
            else {
                Log.i("TAG", "Permission not granted.");
                ActivityCompat.requestPermissions((Activity) c,new String[]{Manifest.permission.CAMERA},205);
                return false;
            }
        }
        /**
         * Builds an Aviso dialog with one Aceptar button. The positive listener is empty, so
         * pressing it triggers no extra action from this code.
         */
        public void ShowAlert(String msg)
        {
            new RonaldAlertDialog.Builder((Activity) c)
                    .setTitle("Aviso")
                    .setMessage(msg)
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
    ///////////////////////////////////____FIN_VIEWHOLDER_DEL_ADAPTER____/////////////////////////////////////
    //////////////////////////////////___SECCION_PARA_EL_ADAPTER___///////////////////////////////////////////


    public void adicionarListaDeEmpresas(List<EEmpresasCatalogoJSON> menu){
        publicacionesList.addAll(menu);
        publicacionesFilterList.addAll(menu);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_catalogo_empresas_tienda,parent,false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position){
        // Binding reads publicacionesList, while clicks read publicacionesFilterList at the same
        // position.
        final EEmpresasCatalogoJSON lp=publicacionesList.get(position);
        // Compact mode gives the card fixed pixel dimensions from resources, hides the
        // online-payment and coupon badges, and sets a bordered background. Full mode restores
        // match-parent width with wrap-content height.
        if(HideSomeData)
        {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(c.getResources().getDimensionPixelSize(R.dimen.doscientoscuarenta), c.getResources().getDimensionPixelSize(R.dimen.ochentayocho));
            param.setMargins(c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho),c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho),c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho) );
            holder.rll_catalogo_empresa_tienda.setLayoutParams(param);
            // Both paths set visibility and layout explicitly because recycled holders keep the
            // state of the last item bound to them.
            holder.tv_empresa_pago_online2.setVisibility(View.GONE);
            holder.tv_card_catalogo_empresas_aceptCupon.setVisibility(View.GONE);
            holder.rll_catalogo_empresa_tienda.setBackground( c.getResources().getDrawable(R.drawable.border_switch_8));

        }
        else
        {
            holder.tv_empresa_pago_online2.setVisibility(View.VISIBLE);
            holder.tv_card_catalogo_empresas_aceptCupon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho),c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho),c.getResources().getDimensionPixelSize(R.dimen.spacing_ocho) );
            holder.rll_catalogo_empresa_tienda.setLayoutParams(param);
        }


        holder.tv_card_catalogo_empresa_titulo.setText(lp.getNombre());
        String Calificacion =String.valueOf(lp.getCalificacionSucursal());
        holder.id_txt_calificiacion_2.setText(Calificacion);
        // The rating text is parsed back to a float for the bar. For example, a rating of 4.5
        // shows "4.5" and fills four and a half stars.
        holder.rb_card_catalogo_empresas_rating_2.setRating(Float.valueOf(Calificacion));
        // Strips the "utos" ending to shorten the time label. For example, "30 minutos" becomes
        // "30 min".
        holder.tv_card_catalogo_empresas_tiempo2.setText(lp.getSTiempo().replace("utos",""));
        // This global is overwritten on every bind, so it holds the value of the most recently
        // bound card, not of the card the user taps.
        PasoDeParametros.Obt_tiempo = lp.getsTiempo();
        if(lp.getAbierto())
        {
            // Open businesses show "Abierto" in the light colour; closed ones show their opening
            // text in red.
            holder.txt_catalogo_horario2.setText("Abierto");
            holder.txt_catalogo_horario2.setTextColor(c.getResources().getColor(R.color.colorLilaClaro));
        }
        else
        {
            holder.txt_catalogo_horario2.setText(lp.getsApertura());
            holder.txt_catalogo_horario2.setTextColor(c.getResources().getColor(R.color.colorRojoLight));
        }
        // Badges and the promotion tag show only in full mode and only when the business supports
        // them. Each has an explicit GONE branch so recycled cards do not keep stale badges.
        if(lp.getHabilitadopagocontarjeta()&&!HideSomeData)
        {
            holder.tv_empresa_pago_online2.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tv_empresa_pago_online2.setVisibility(View.GONE);
        }
        if(lp.getAceptaCupones()&&!HideSomeData)
        {
            holder.tv_card_catalogo_empresas_aceptCupon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tv_card_catalogo_empresas_aceptCupon.setVisibility(View.GONE);
        }
        // An empty promotion message hides the tag.
        if((!lp.getMensajePromocionEnvio().equals("")&&!HideSomeData))
        {
            holder.tv_card_catalogo_empresa_etiqueta.setVisibility(View.VISIBLE);
            holder.tv_card_catalogo_empresa_etiqueta.setText(lp.getMensajePromocionEnvio());
        }
        else
        {
            holder.tv_card_catalogo_empresa_etiqueta.setVisibility(View.GONE);
        }

        // Image choice: in collection mode a non-empty cover path wins, then the regular path.
        // Otherwise only the regular path is used, and if none applies Foto stays empty.
        String Foto = "";
        if(fromCollectionEvent)
        {
            if(lp.getRutaImagenPortada()!=null&&!lp.getRutaImagenPortada().equals(""))
            {
                Foto=lp.getRutaImagenPortada();
            }
            else if(lp.getRutaImagen()!=null)
            {
                Foto = lp.getRutaImagen();
            }
        }
        else
        {
            if(lp.getRutaImagen()!=null)
            {
                Foto = lp.getRutaImagen();
            }
        }
        // Paths that already start with "http" (which includes "https") are loaded as they are;
        // any other path is appended to the file base URL. A placeholder shows while loading, and
        // no cross-fade is applied.
        Glide.with(c)
                .asBitmap()
                .load(Foto.startsWith("http") ? Foto : BaseUrl.URL_ARCHIVOS + Foto)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_yaigo_yummy)
                .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_imagen2) {
                    @Override
                    protected void setResource(Bitmap res) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(c.getResources(), res);
                        circularBitmapDrawable.setCornerRadius(dpToPx(8));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.img_card_catalogo_empresa_imagen2.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
    /**
     * Both lists are cleared together so the positions stay aligned; when the filter list is
     * already empty nothing is cleared and no refresh is sent.
     */
    public void Clear() {
        if(publicacionesFilterList.size()>0)
        {
            publicacionesFilterList.clear();
            publicacionesList.clear();
            notifyDataSetChanged();
        }
    }
    public int dpToPx(int dp) {
        // This uses the logical density of the screen. With a density of
        // 2.0 the factor is 2.0, so 8 dp becomes 16 px.
        float density = c.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
    /**
     * Reveals the view with a circle growing from its top-left corner out to its larger dimension.
     * For example, a 300x200 view uses a final radius of 300. It only runs on Lollipop and newer;
     * older versions leave the view as it is.
     */
    private void animacionCircular(View item){
        int cx = item.getWidth();
        int cy = item.getHeight();
        int finalRadius = Math.max(cx, cy);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Animator animator = ViewAnimationUtils.createCircularReveal(item, 0, 0, 0, finalRadius);
            item.setVisibility(View.VISIBLE);
            animator.start();
        }
    }
    @Override
    public int getItemCount() {
        return publicacionesList.size();
    }
}
