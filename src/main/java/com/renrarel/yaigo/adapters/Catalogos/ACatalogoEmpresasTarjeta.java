/*
 * Binds a list of catalog businesses (EEmpresasCatalogoJSON) to cards in a RecyclerView and routes
 * taps on them. AddAll fills two lists in step. onBindViewHolder reads one of them to draw the
 * name, open state, delivery time, promo tag and a rounded cover image, while the holder's click
 * handler reads the other list at the same position. A tap on an open business that needs no
 * access code, or whose code the server accepts, ends in ObtenerVista, which records analytics and
 * hands the business to RedirectView; a closed business first shows a bottom sheet. Access codes
 * are typed or scanned as QR with the camera, and the permission request and alerts cast the
 * adapter's context to Activity, so it must be one.
 */
package com.renrarel.yaigo.adapters.Catalogos;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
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
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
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
 * El ACatalogoEmpresasTarjeta en una clase del tipo adaptador, encargado de gestionar cada uno de los datos de cada registro.
 * El ACatalogoEmpresasTarjeta se encargar de mostrar todos los datos en la pestaña de "Catalogos" en la parte de yummy.
 * Ademas es quien redirige a las vistas correspondientes, además de generar  analiticas respectivas.
 */
public class ACatalogoEmpresasTarjeta extends RecyclerView.Adapter<ACatalogoEmpresasTarjeta.CustomHolder> {
    /**
     * Collection name given to the constructor. When it is empty, ObtenerVista sends
     * view-ecommerce events; otherwise it sends tap-menu events tagged "Coleccion" with this name.
     */
    String NombreColeccion = "";
    private List<EEmpresasCatalogoJSON> publicacionesList = new ArrayList<>();//se encarga de enviar toda la información de cada registro al adaptador.
    /**
     * Kept in step with publicacionesList: both are filled by AddAll and emptied by Clear, so a
     * click position read here refers to the same item that was bound from the other list.
     */
    private List<EEmpresasCatalogoJSON> publicacionesFilterList = new ArrayList<>();//lista de la que se obtiene el registro pulsado.
    Context context;
    /**
     * Chooses the card width in onBindViewHolder: true stretches it to the parent, false uses the
     * fixed ciento_sesenta_ocho dimension. It is read on each bind, so a change affects only cards
     * bound afterwards.
     */
    public boolean matchParent = true;
    /**
     * Selects which flag decides the cover image: the collection flag
     * (getMostrarLogoPortadaColeccion) when true, the branch flag (getMostrarLogoPortadaSucursal)
     * when false.
     */
    public boolean fromCollectionEvent = false;
    /**
     * Preferences file "DatosUsuario". The guest flag is read from it before an access code is
     * verified, and the person id sent with the code also comes from it.
     */
    SharedPreferences prefsLogin;
    /*Medios para generar analiticas*/
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;

    /**
     * Constructor del ACatalogoEmpresasTarjeta
     *
     * @param context
     */
    public ACatalogoEmpresasTarjeta(Context context, String NombreColeccion) {
        this.context = context;
        prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        firebase = new AnalyticsFirebase(context);
        analyticsFacebook = new AnalyticsFacebook(context);
        analyticsCleverTap = new AnalyticsCleverTap(context);
        this.NombreColeccion = NombreColeccion;
    }

    //Carga la lista filtrada y normal de todos los datos registrados.
    public void AddAll(List<EEmpresasCatalogoJSON> publicaciones) {
        // Appends rather than replaces, so new items follow any already held; call Clear first to
        // load a fresh set.
        publicacionesList.addAll(publicaciones);
        publicacionesFilterList.addAll(publicaciones);
        // Redraws every row, because the appended range is not reported separately.
        notifyDataSetChanged();
    }

    //Limpia la lista normal y filtrada de todos los datos registrados.
    public void Clear() {
        // Empties both lists together so the bind list and the click list never differ in length.
        publicacionesFilterList.clear();
        publicacionesList.clear();
    }

    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {//el onCreateViewHlder crea un tipo de carpeta llamado CustomHolder, que es una vista previa del inflado del diseño a utilizar por el adapter.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_catalogo_empresas_tienda_tarjeta, parent, false);
        return new CustomHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final CustomHolder holder, final int position) {

        // Rows are drawn from publicacionesList, while clicks look up publicacionesFilterList at
        // the same position.
        final EEmpresasCatalogoJSON publicacionpojo = publicacionesList.get(position);//Obtiene todos los datos de un registro.

        holder.tv_card_catalogo_empresas_tarjeta_nombre.setText(publicacionpojo.getNombre());

        // Open businesses show the fixed label "Abierto" in the primary color. Closed ones show
        // the opening text from the record in light red.
        if (publicacionpojo.getAbierto()) {
            holder.tv_card_catalogo_empresas_tarjeta_estado.setText("Abierto");
            holder.tv_card_catalogo_empresas_tarjeta_estado.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tv_card_catalogo_empresas_tarjeta_estado.setText(publicacionpojo.getsApertura());
            holder.tv_card_catalogo_empresas_tarjeta_estado.setTextColor(context.getResources().getColor(R.color.colorRojoLight));
        }
        // Both branches use height ciento_sesenta and a spacing_ocho margin on all four sides.
        // Only the width differs: MATCH_PARENT here, a fixed dimension in the else branch.
        if(matchParent) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.ciento_sesenta));
            layoutParams2.setMargins(context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho));
            holder.rll_card_catalogo_empresa_tarjeta1.setLayoutParams(layoutParams2);
        } else {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.ciento_sesenta_ocho), context.getResources().getDimensionPixelSize(R.dimen.ciento_sesenta));
            layoutParams2.setMargins(context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho));
            holder.rll_card_catalogo_empresa_tarjeta1.setLayoutParams(layoutParams2);
        }

        // Business and price texts are hidden on every bind, so a recycled holder never shows
        // them.
        holder.tv_card_catalogo_empresas_tarjeta_comercio.setVisibility(View.GONE);
        holder.tv_card_catalogo_empresas_tarjeta_precio.setVisibility(View.GONE);

        // The tint depends on getRutaImagen, the logo path, even when the cover chosen below is
        // the portada image. A non-null, non-empty logo path gives semi-transparent white;
        // otherwise the card is solid white.
        if((publicacionpojo.getRutaImagen()!=null) && (!publicacionpojo.getRutaImagen().equals(""))){
            holder.cv_card_catalogo_empresa_tarjeta.setCardBackgroundColor(context.getResources().getColor(R.color.colorBlancoMedioTransparente));
        } else {
            holder.cv_card_catalogo_empresa_tarjeta.setCardBackgroundColor(context.getResources().getColor(R.color.colorBlanco));
        }

        holder.tv_card_catalogo_empresas_tarjeta_hora.setText(publicacionpojo.getSTiempo());
        holder.tv_card_catalogo_empresas_tarjeta_etiqueta.setText(publicacionpojo.getMensajePromocionEnvio());
        // The promo tag is shown only for a non-empty message. The equals call needs
        // getMensajePromocionEnvio to return a non-null value.
        if (!publicacionpojo.getMensajePromocionEnvio().equals("")) {
            holder.tv_card_catalogo_empresas_tarjeta_etiqueta.setVisibility(View.VISIBLE);
        } else {
            holder.tv_card_catalogo_empresas_tarjeta_etiqueta.setVisibility(View.GONE);
        }

        /*………………SE CARGA LA IMAGEN DEL LA APERTURA DEL CATALOGO………………*/
        /* si el tag es uno se mostrara el logo si no la imagenPortada */

        final String rutaPortada = fromCollectionEvent ? (publicacionpojo.getMostrarLogoPortadaColeccion() == 1 ? publicacionpojo.getRutaImagen() : publicacionpojo.getRutaImagenPortada()) :
                (publicacionpojo.getMostrarLogoPortadaSucursal() == 1 ? publicacionpojo.getRutaImagen() : publicacionpojo.getRutaImagenPortada());
        // Cover choice: when fromCollectionEvent is true and getMostrarLogoPortadaColeccion() is
        // 1, the logo path is used; any other value uses the portada path. When
        // fromCollectionEvent is false, getMostrarLogoPortadaSucursal() decides in the same way.
        // The path is appended to BaseUrl.URL_ARCHIVOS, and the placeholder shows until the bitmap
        // arrives.
        Glide.with(context).asBitmap().load(BaseUrl.URL_ARCHIVOS + rutaPortada).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.ic_yaigo_yummy).into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_tarjeta) {
            @Override
            protected void setResource(Bitmap resource) {
                // Instead of setting the bitmap directly, wraps it in a drawable with 8 dp
                // anti-aliased corners, converted through dpToPx.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(dpToPx(8));
                circularBitmapDrawable.setAntiAlias(true);
                holder.img_card_catalogo_empresa_tarjeta.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * Scales by the screen's logical density. For example, 8 dp at a density of 2.0 gives
     * round(8 * 2.0) = 16 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp*context.getResources().getDisplayMetrics().density);
    }

    private void animacionCircular(View myView) {

        // get the final radius for the clipping circle
        int finalRadius = Math.max(myView.getWidth(), myView.getHeight());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, 0, 0, 0, finalRadius);
            myView.setVisibility(View.VISIBLE);
            anim.start();
        }

    }

    @Override
    public void onViewAttachedToWindow(CustomHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The count comes from publicacionesList; publicacionesFilterList has the same length
        // because both are filled and cleared together.
        return publicacionesList.size();
    }

    /**
     * Esta clase CustomHolder, se encarga de definir los id utilizados en el diseño card_catalogo_empresas_tienda_tarjeta.xml.
     */
    public class CustomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_card_catalogo_empresas_tarjeta_nombre;
        ImageView img_card_catalogo_empresa_tarjeta;
        TextView tv_card_catalogo_empresas_tarjeta_estado;
        TextView tv_card_catalogo_empresas_tarjeta_envio;
        TextView tv_card_catalogo_empresas_tarjeta_hora;
        RelativeLayout rll_card_catalogo_empresa_tarjeta1;
        CardView cv_card_catalogo_empresa_tarjeta;
        TextView tv_card_catalogo_empresas_tarjeta_comercio;
        TextView tv_card_catalogo_empresas_tarjeta_precio;
        TextView tv_card_catalogo_empresas_tarjeta_etiqueta;
        /**
         * Constructor de la clase CustomHolder
         *
         * @param itemView Gestiona toda la vista del diseño utilizado por el adpter
         */
        public CustomHolder(View itemView) {
            super(itemView);
            // When the item's layout params are of the Flexbox layout manager's type, they are
            // adjusted here, once per holder, rather than on every bind.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) layoutParams;
                // A flex shrink of zero keeps each card at the width set in onBindViewHolder
                // instead of squeezing it to fit a line. FLEX_START aligns the card to the
                // cross-axis start of its line rather than stretching it.
                flexboxLp.setFlexShrink(0.0f);
                flexboxLp.setAlignSelf(AlignItems.FLEX_START);
            }
            img_card_catalogo_empresa_tarjeta = itemView.findViewById(R.id.img_card_catalogo_empresa_tarjeta);
            tv_card_catalogo_empresas_tarjeta_nombre = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_nombre);
            tv_card_catalogo_empresas_tarjeta_estado = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_estado);
            tv_card_catalogo_empresas_tarjeta_envio = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_envio);
            tv_card_catalogo_empresas_tarjeta_hora = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_hora);
            rll_card_catalogo_empresa_tarjeta1 = itemView.findViewById(R.id.rll_card_catalogo_empresa_tarjeta1);
            cv_card_catalogo_empresa_tarjeta = itemView.findViewById(R.id.cv_card_catalogo_empresa_tarjeta);
            tv_card_catalogo_empresas_tarjeta_comercio = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_comercio);
            tv_card_catalogo_empresas_tarjeta_precio = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_precio);
            tv_card_catalogo_empresas_tarjeta_etiqueta = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_etiqueta);
            // The holder handles its own item clicks, so onClick and the dialogs it opens find the
            // business through this holder's current adapter position.
            itemView.setOnClickListener(this);
        }

        /**
         * Gestiona el evento click de cada registro.
         *
         * @param v
         */
        @Override
        public void onClick(final View v) {
           // There are three outcomes. An open business with no access code goes straight to
           // ObtenerVista with id 0. An open business that needs a code opens the code dialog. A
           // closed business shows a full-screen bottom sheet from which the user can still
           // continue.
           if (publicacionesFilterList.get(getAdapterPosition()).getAbierto()) {
                if (!publicacionesFilterList.get(getAdapterPosition()).isCodigoAcceso()) {
                    ObtenerVista(0);
                } else {
                    ModalCodigoAcceso();
                }
            } else {
               final BottomSheetDialog ventana_emergente = new BottomSheetDialog(context, R.style.SlideTheme);
               ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
               ventana_emergente.setContentView(R.layout.alert_comercio_cerrado);
               // The transparent window background lets the sheet layout's own shape show instead
               // of the default window fill.
               ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               Button btn_alert_cerrado_programar = ventana_emergente.findViewById(R.id.btn_alert_cerrado_programar);
               ImageView img_alert_cerrar = ventana_emergente.findViewById(R.id.img_alert_cerrar);
               img_alert_cerrar.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       ventana_emergente.dismiss();
                   }
               });
               btn_alert_cerrado_programar.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The schedule button repeats the open-business branching at the moment of
                       // the tap, then closes the sheet. ModalCodigoAcceso opens its own dialog,
                       // so closing the sheet does not close it.
                       if (!publicacionesFilterList.get(getAdapterPosition()).isCodigoAcceso()) {
                           ObtenerVista(0);
                       } else {
                           ModalCodigoAcceso();
                       }
                       ventana_emergente.dismiss();
                   }
               });
               // The sheet is sized to the full screen, in pixels taken from the display metrics.
               int ancho = context.getResources().getDisplayMetrics().widthPixels;
               int alto = context.getResources().getDisplayMetrics().heightPixels;
               ventana_emergente.getWindow().setLayout(ancho,alto);
               ventana_emergente.show();
            }
        }

        /**
         * Reuses the coupon dialog layout, relabeled for access codes and shown full screen on
         * white. The validate button checks, in order, that the user is not a guest and that the
         * field is not empty before calling VerificarCodigoAcceso. The QR icon opens the scanner
         * only when camera permission is already held.
         */
        public void ModalCodigoAcceso(){
            final Dialog ventana_emergente = new Dialog(context, R.style.SlideTheme);
            ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ventana_emergente.setCancelable(true);
            ventana_emergente.setCanceledOnTouchOutside(true);
            ventana_emergente.setContentView(R.layout.dialog_agregar_cupon);
            ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            ventana_emergente.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView tv_title = ventana_emergente.findViewById(R.id.tv_title);
            TextView tv_descripcion_cupon = ventana_emergente.findViewById(R.id.tv_descripcion_cupon);
            final EditText et_codigoCupon = ventana_emergente.findViewById(R.id.et_codigoCupon);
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
                    // Guests get a sign-in prompt instead of a server call. A non-empty field is
                    // required otherwise, and an empty one gets an inline error and focus.
                    if(!Preferences.getInvitado(prefsLogin)) {
                        if (!et_codigoCupon.getText().toString().equals("")) {
                            VerificarCodigoAcceso(ventana_emergente, et_codigoCupon.getText().toString());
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
                public void onClick(View view) {
                    // When permission is missing, checkPermissionCamera starts the request and
                    // returns false, so the user must tap the icon again after granting it.
                    if(checkPermissionCamera())
                        ModalLecturaQR(et_codigoCupon);
                }
            });
            ventana_emergente.show();
        }

        /**
         * Shows a non-cancellable progress dialog, sends the company id, branch id, stored person
         * id and the code, and continues asynchronously in the Retrofit callback. Only a
         * successful result with a non-zero code id closes the code dialog and opens the business
         * with that id. A zero id or an unsuccessful result shows the server message, a transport
         * failure shows a generic alert, and a non-2xx HTTP response only closes the progress
         * dialog.
         */
        public void VerificarCodigoAcceso(final Dialog dialog, String codigoAcceso) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
            sweetAlertDialog.setTitleText("Verificando código...");
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();

            // The company and branch ids come from the item at the holder's current adapter
            // position when the request is built.
            CodigoAccesoPOJO codigoAccesoPOJO = new CodigoAccesoPOJO(
                    publicacionesFilterList.get(getAdapterPosition()).getIdEmpresa(),
                    publicacionesFilterList.get(getAdapterPosition()).getSucursalid(),
                    Preferences.getidPersona(prefsLogin),
                    codigoAcceso
            );

            Call<Respuesta<CodigoAccesoJSON>> call = Cliente.getClient().VerificarCodigoAcceso(codigoAccesoPOJO);
            call.enqueue(new Callback<Respuesta<CodigoAccesoJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<CodigoAccesoJSON>> call, Response<Respuesta<CodigoAccesoJSON>> response) {
                    // The progress dialog is closed first in both onResponse and onFailure, so it
                    // never stays on screen whatever the outcome.
                    sweetAlertDialog.dismiss();
                    if (response.isSuccessful()) {
                        Respuesta<CodigoAccesoJSON> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            if(respuesta.getData().getIdCodigoAcceso() != 0) {
                                dialog.dismiss();
                                ObtenerVista(respuesta.getData().getIdCodigoAcceso());
                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        } else {
                            ShowAlert(respuesta.getMensaje());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<CodigoAccesoJSON>> call, Throwable throwable) {
                    sweetAlertDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intente nuevamente por favor");
                }
            });
        }

        /**
         * Opens a full-screen camera preview that writes the first QR code found into editText and
         * then closes itself. The camera source is started when the surface is created, stopped
         * when it is destroyed and released when the dialog is dismissed.
         */
        public void ModalLecturaQR(final EditText editText) {
            final Dialog dialogQR = new Dialog(context, android.R.style.Theme_Light);
            dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogQR.setContentView(R.layout.dialog_lectura_qr);
            dialogQR.setCancelable(true);
            dialogQR.setCanceledOnTouchOutside(true);

            final SurfaceView surface_view = dialogQR.findViewById(R.id.surface_view);
            // A camera is opened here only to read its preview size. It is released a few lines
            // below, before CameraSource opens its own camera.
            final Camera camera = CameraUtils.getCameraInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // The preview is rotated 90 degrees, so the surface takes the preview's height as
                // its width and its width as its height. For example, a 1280x720 preview gives a
                // surface 720 wide and 1280 tall.
                camera.setDisplayOrientation(90);
            }

            final Camera.Parameters params = camera.getParameters();
            surface_view.getLayoutParams().width = params.getPreviewSize().height;
            surface_view.getLayoutParams().height = params.getPreviewSize().width;
            camera.release();
            surface_view.setZOrderMediaOverlay(true);

            SurfaceHolder holder = surface_view.getHolder();

            BarcodeDetector detector = new BarcodeDetector.Builder(context)
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();

            // Requests the back camera at 24 fps with autofocus. The requested preview size is a
            // preference that CameraSource matches to the closest size the camera supports.
            final CameraSource cameraSource = new CameraSource.Builder(context, detector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedFps(24.0f)
                    .setAutoFocusEnabled(true)
                    .setRequestedPreviewSize(1920, 1024)
                    .build();

            // Preview starts only once the surface exists and stops when the surface is destroyed.
            // An IOException from start is only printed, which leaves the preview blank.
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    try {
                        cameraSource.start(surface_view.getHolder());
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    cameraSource.stop();
                }
            });

            // Releasing on dismiss frees the camera source however the dialog closes: by back
            // press, by an outside tap or after a successful scan.
            dialogQR.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cameraSource.release();
                }
            });

            detector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {

                }

                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes.size() != 0) {
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                cameraSource.stop();
                                // Only the first detected code is used. The source is stopped
                                // first so no further frames reach the detector before the dialog
                                // closes.
                                String code = barcodes.valueAt(0).displayValue;
                                dialogQR.dismiss();
                                editText.setText(code);
                            }
                        });
                    } else {
                        Log.d("TAG", " lectura de codigo QR no satisfactoria intentelo de nuevo por favor");
                    }
                }
            });
            dialogQR.show();
        }

        /**
         * Opens the business at the holder's position. idCodigoAcceso is stored globally in
         * PasoDeParametros before navigation, and it is 0 when no code was needed. Outside a
         * collection, Firebase, Facebook, CleverTap and AppsFlyer each get a view-ecommerce event
         * with the name. Inside one, they each get a tap-menu event with "Coleccion", the
         * collection name, "0", the business name and its rubro. RedirectView then receives the
         * three view types and stores the business through GuardarDatosEmpresa.
         */
        private void ObtenerVista(int idCodigoAcceso) {

            final EEmpresasCatalogoJSON viewTemporalPOJO = publicacionesFilterList.get(getAbsoluteAdapterPosition());
            PasoDeParametros.ID_CODIGO_ACCESO = idCodigoAcceso;
            //ANALITICAS
            if(NombreColeccion.equals("")){
                firebase.EventViewEcommerce(viewTemporalPOJO.getNombre());
                analyticsFacebook.EventViewEcommerce(viewTemporalPOJO.getNombre());
                analyticsCleverTap.EventViewEcommerce(viewTemporalPOJO.getNombre());
                AnalyticsAppsFlyer.getInstance(context).EventViewEcommerce(viewTemporalPOJO.getNombre());
            } else {
                analyticsCleverTap.EventTapMenu("Coleccion", NombreColeccion, "0", viewTemporalPOJO.getNombre(), viewTemporalPOJO.getRubro());
                analyticsFacebook.EventTapMenu("Coleccion", NombreColeccion, "0", viewTemporalPOJO.getNombre(), viewTemporalPOJO.getRubro());
                firebase.EventTapMenu("Coleccion", NombreColeccion, "0", viewTemporalPOJO.getNombre(), viewTemporalPOJO.getRubro());
                AnalyticsAppsFlyer.getInstance(context).EventTapMenu("Coleccion", NombreColeccion, "0", viewTemporalPOJO.getNombre(), viewTemporalPOJO.getRubro());
            }

            RedirectView redirectView = new RedirectView(context, viewTemporalPOJO.getTipoVista(), viewTemporalPOJO.getTipoVistaSucursal(), viewTemporalPOJO.getTipoVistaComercio(), false, 0, -2, null);
            redirectView.GuardarDatosEmpresa(viewTemporalPOJO);
        }

        /**
         * Returns true only when CAMERA is already granted. Otherwise it requests the permission
         * with request code 205 and returns false. The result of that request goes to the
         * Activity, and the cast requires context to be one.
         */
        public boolean checkPermissionCamera() {

            int[] grantResults = new int[1];
            grantResults[0] = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.CAMERA);

            int PERMISSION_REQUEST_CAMERA = 205;
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.i("TAG", "Permission not granted.");
                // Request permission
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CAMERA);
                return false;
            }

            Log.i("TAG", "You already have permission!");
            return true;
        }

        /**
         * Builds a cancellable notice titled "Aviso" that pops in, with an error icon and an
         * "Aceptar" button. The button's listener is empty, so nothing runs after the user
         * acknowledges it. The builder casts context to Activity.
         */
        public void ShowAlert(String mensaje) {
            new RonaldAlertDialog.Builder((Activity) context).setTitle("Aviso")
                    .setMessage(mensaje)
                    .setPositiveBtnText("Aceptar")
                    .setAnimation(Animacion.POP).isCancellable(true)
                    .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    }).build();
        }
    }
}
