/*
 * Displays a catalogue of businesses as RecyclerView cards and handles each card's taps: favourite
 * toggling, opening the business and access-code entry. Businesses arrive through
 * adicionarListaDeEmpresas into two lists that share the same element objects: a master list, and
 * a displayed list that binding, counting and clicks read and that the Filter replaces. Tapping a
 * card goes through CustomViewHolder.onClick to ObtenerVista, or first to an access-code dialog
 * that is filled by typing or by QR scanning and checked on the server. Favourite changes are sent
 * to the server by activarFavorito or desactivarFavorito; a successful reply reaches
 * confirmarFavorito, which updates the displayed list, informs the FavoritoInterface and shows a
 * toast. Guest and session flags come from the "DatosUsuario" shared preferences, and every dialog
 * casts the context to Activity, so the adapter must be built with an Activity.
 */
package com.renrarel.yaigo.adapters.Catalogos;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.FavoritoInterface;
import com.renrarel.yaigo.interfaces.ItemCLickListener;
import com.renrarel.yaigo.json.CodigoAccesoJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.pojo.CodigoAccesoPOJO;
import com.renrarel.yaigo.pojo.ContadorVisitaSucursalPOJO;
import com.renrarel.yaigo.pojo.Empresa.EmpresaIdUsuarioPOJO;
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

public class ACatalogoEmpresas extends RecyclerView.Adapter<ACatalogoEmpresas.CustomViewHolder> implements Filterable{
    /**
     * Rows currently shown: getItemCount, onBindViewHolder and every click handler index into this
     * list, and publishResults swaps in a new list object.
     */
    private List<EEmpresasCatalogoJSON> publicacionesFilterList = new ArrayList<>();
    /**
     * Master list of every business added so far; the filter builds its results from it and never
     * modifies it.
     */
    private List<EEmpresasCatalogoJSON> publicacionesList = new ArrayList<>();
    Context context;
    FragmentManager manager;
    /**
     * Written by the callbacks that activarFavorito enqueues, which run after that method has
     * already returned.
     */
    boolean exito;
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    FavoritoInterface favoritoInterface;
    /**
     * Read once in the constructor and consulted on each click for the guest flag, the Facebook
     * and Google session flags and the incognito flag.
     */
    SharedPreferences prefsLogin;

    public static TextView obtestrellita;
    public static TextView obttiempo;


    /**
     * Scans the displayed list by id and sets the flag on each match, refreshing the whole list
     * after each one. Because both lists hold the same objects, the change is visible in the
     * master list too.
     */
    public void actualizarFavorito(int idEmpresa, boolean favorito) {
        for (int i = 0; i < publicacionesFilterList.size(); i++) {
            if (publicacionesFilterList.get(i).getIdEmpresa() == idEmpresa) {
                publicacionesFilterList.get(i).setFavorito(favorito);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds the same element references to both lists, so an object edited through one list shows
     * the change in the other. There is no de-duplication: adding a business twice shows two
     * cards.
     */
    public void adicionarListaDeEmpresas(List<EEmpresasCatalogoJSON> empresas){
        publicacionesList.addAll(empresas);
        publicacionesFilterList.addAll(empresas);
        notifyDataSetChanged();
    }

    /**
     * Builds the Firebase, Facebook and CleverTap analytics helpers once per adapter; ObtenerVista
     * fires events on all of them.
     */
    public ACatalogoEmpresas(Context context, FavoritoInterface favoritoInterface) {
        this.context = context;
        firebase = new AnalyticsFirebase(this.context);
        analyticsFacebook = new AnalyticsFacebook(this.context);
        analyticsCleverTap = new AnalyticsCleverTap(this.context);
        this.favoritoInterface = favoritoInterface;
        prefsLogin = this.context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }

    @Override
    public ACatalogoEmpresas.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup,  int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView adds the card to the parent
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_catalogo_empresas_tienda_banner, viewGroup,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CustomViewHolder holder) {
        // Runs on every attach, so recycled cards scrolling back into view play the reveal again.
        animacionCircular(holder.itemView);
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Reveals from the top-left corner (0,0) out to the larger side. For a 300x200 px card the
     * final radius is max(300, 200) = 300. Before Lollipop nothing is animated.
     */
    private void animacionCircular(View view) {
        int cx = 0;
        int cy = 0;

        int finalRadius = Math.max(view.getWidth(), view.getHeight());

        // createCircularReveal only exists from API 21 on, so older devices skip the animation and
        // the view keeps its current visibility.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
            view.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Binds from the displayed list, so positions match getItemCount and the current filter
        // result.
        EEmpresasCatalogoJSON publicacion = publicacionesFilterList.get(position);
        holder.nombreEmpresa.setText(publicacion.getNombre());
        // The rating becomes a string for the label and is parsed back to a float for the bar, so
        // both show the same value. For example 4.5 becomes "4.5" and then 4.5f.
        String calificacionSucursal=String.valueOf(publicacion.getCalificacionSucursal());
        holder.txt_calificacion.setText(calificacionSucursal);
        holder.ratingBar.setRating(Float.valueOf(calificacionSucursal));
        // Returning true consumes every touch, so the rating bar only displays the value and the
        // user cannot change it.
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Concatenating with an empty string turns the price value into text whatever its type.
        holder.tv_empresa_envio.setText("" + publicacion.getPrecios());
        // Removes "utos" to shorten the label: "30 minutos" becomes "30 min". This assumes
        // getSTiempo is never null.
        holder.tiempo.setText(publicacion.getSTiempo().replace("utos", ""));

        // A global that is overwritten on every bind, so it holds the time of whichever card was
        // bound last, not the card that was tapped.
        PasoDeParametros.Obt_tiempo = publicacion.getsTiempo();

        // A closed business shows its opening-time text in red; an open one shows "Abierto" in the
        // lilac colour.
        if (!publicacion.getAbierto()) {
            holder.txt_catalogo_horario.setText(publicacion.getsApertura());
            holder.txt_catalogo_horario.setTextColor(context.getResources().getColor(R.color.colorRojoLight));
        } else {

            holder.txt_catalogo_horario.setText("Abierto");
            holder.txt_catalogo_horario.setTextColor(context.getResources().getColor(R.color.colorLilaClaro));
        }
        // The heart is set on every bind, because a recycled holder still carries the icon of the
        // business it showed before.
        if (publicacion.getFavorito()) {
            holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_like_degradiente);

        } else {
            holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_un_like);

        }
        // Shows the promotion label only for a non-empty message. Calling equals on the message
        // means it must not be null.
        if (!publicacion.getMensajePromocionEnvio().equals("")) {
            holder.card_catalogo_empresas_etiqueta.setVisibility(View.VISIBLE);
            holder.card_catalogo_empresas_etiqueta.setText(publicacion.getMensajePromocionEnvio());
        } else {
            holder.card_catalogo_empresas_etiqueta.setVisibility(View.GONE);
        }
        // The card-payment row and the coupon tag below are set on every bind for the same
        // recycling reason as the heart.
        if (publicacion.getHabilitadopagocontarjeta()) {
            holder.ll_empresa_pagolinea.setVisibility(View.VISIBLE);
        } else {
            holder.ll_empresa_pagolinea.setVisibility(View.GONE);
        }
        if (publicacion.getAceptaCupones()) {
            holder.tv_card_catalogo_empresas_aceptCupon.setVisibility(View.VISIBLE);
        } else {
            holder.tv_card_catalogo_empresas_aceptCupon.setVisibility(View.GONE);
        }
        // The banner uses the cover image when it has a path and falls back to the main image
        // otherwise. The URL is BaseUrl.URL_ARCHIVOS followed by the relative path.
        if (publicacion.getRutaImagenPortada() != null && !publicacion.getRutaImagenPortada().equals("")) {
            // Overriding setResource wraps the decoded bitmap in a rounded drawable with 8 dp
            // corners, so the corners are rounded in code and not by the ImageView.
            Glide.with(context).asBitmap().load(BaseUrl.URL_ARCHIVOS + publicacion.getRutaImagenPortada()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.ic_yaigo_yummy).into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_banner) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(dpToPx(8));
                    circularBitmapDrawable.setAntiAlias(true);
                    holder.img_card_catalogo_empresa_banner.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            Glide.with(context).asBitmap().load(BaseUrl.URL_ARCHIVOS + publicacion.getRutaImagen()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.ic_yaigo_yummy).into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_banner) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(dpToPx(8));
                    circularBitmapDrawable.setAntiAlias(true);
                    holder.img_card_catalogo_empresa_banner.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        // The logo always comes from the main image. Both listener methods return false, so Glide
        // still runs its default handling of errors and loaded resources.
        Glide.with(context).asBitmap().load(BaseUrl.URL_ARCHIVOS + publicacion.getRutaImagen()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.yaigo_y).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(new BitmapImageViewTarget(holder.imagen) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(dpToPx(8));
                circularBitmapDrawable.setAntiAlias(true);
                holder.imagen.setImageDrawable(circularBitmapDrawable);
            }
        });
        // Favourite tap flow: a guest only gets a sign-in alert. A user with a Facebook or Google
        // session, or one who is not incognito, may toggle. Anyone else is offered registration.
        holder.bt_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getInvitado(prefsLogin)){
                    ShowAlert("Inicia Sesión por favor");
                } else {
                    if (Preferences.getSesionFacebook(prefsLogin) || Preferences.getSesionGoogle(prefsLogin) || !Preferences.getIncognito(prefsLogin)) {
                        // Adding needs no confirmation. The icon, flag and toast in this block run
                        // only when activarFavorito returns true; the server reply separately
                        // updates the list through confirmarFavorito.
                        if (!publicacionesFilterList.get(position).getFavorito()) {
                            if (activarFavorito(publicacionesFilterList.get(position).getIdEmpresa())) {
                                holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_like);
                                publicacionesFilterList.get(position).setFavorito(true);
                                favoritoInterface.actualizarFavorito(publicacionesFilterList.get(position).getIdEmpresa(), true, 2);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View layout = inflater.inflate(R.layout.toast_custom, v.findViewById(R.id.relativeLayout1));
                                TextView toastMessage = layout.findViewById(R.id.sms);
                                toastMessage.setText("Se ha añadido la empresa a favoritos correctamente");

                                Toast toast = new Toast(context);
                                toast.setView(layout);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        } else {
                            System.out.println("EMPRESA EMPRESA EMPRESA: " + publicacionesList.get(position).getNombre().toUpperCase());
                            // The greeting name is read only for non-guests and stays empty
                            // otherwise.
                            String nombres = "";
                            if (!Preferences.getInvitado(prefsLogin)) {
                                nombres = Preferences.getnombres(prefsLogin);
                            }
                            // Removal needs an explicit OK in a dialog that cannot be cancelled.
                            // The cast means the adapter's context must be an Activity, or a
                            // ClassCastException is thrown here.
                            new RonaldAlertDialog.Builder((Activity) ACatalogoEmpresas.this.context)
                                    .setTitle("ALERTA")
                                    .setMessage("Hola " + nombres + ",  Estás desmarcando " + publicacionesFilterList.get(position).getNombre().toUpperCase() + " de Favoritos, ¿Deseas continuar?")
                                    .setNegativeBtnText("Cancelar")
                                    .setPositiveBtnText("OK")
                                    .setAnimation(Animacion.POP)
                                    .isCancellable(false)
                                    .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Same pattern as adding: the local icon, flag and
                                            // toast update depends on desactivarFavorito's return
                                            // value, while a successful server reply goes through
                                            // confirmarFavorito.
                                            if (desactivarFavorito(publicacionesFilterList.get(position).getIdEmpresa())) {
                                                holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_un_like);
                                                publicacionesFilterList.get(position).setFavorito(false);
                                                favoritoInterface.actualizarFavorito(publicacionesFilterList.get(position).getIdEmpresa(), false, 2);
                                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                View layout = inflater.inflate(R.layout.toast_custom, v.findViewById(R.id.relativeLayout1));
                                                TextView toastMessage = layout.findViewById(R.id.sms);

                                                toastMessage.setText("Se ha desmarcado la empresa de favoritos correctamente");

                                                Toast toast = new Toast(context);
                                                toast.setView(layout);
                                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                                toast.show();
                                            }
                                        }
                                    })
                                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                        }
                                    })
                                    .build();
                        }
                    }
                        else{
                            // Shown to sessions that are neither Facebook, Google nor
                            // non-incognito. Choosing Registrarse wipes the stored user data and
                            // starts LoginActivity.
                            new RonaldAlertDialog.Builder((Activity)context)
                                    .setTitle("Yaigo")
                                    .setMessage("Hola, para marcar como favorita a una empresa debes registrarte.")
                                    .setNegativeBtnText("Cancelar")
                                    .setPositiveBtnText("Registrarse")
                                    .setAnimation(Animacion.POP)
                                    .isCancellable(false)
                                    .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            System.out.println(Preferences.getRegistro(prefsLogin)+"valor");
                                            RemoveSharedPreferences();
                                            Intent i = new Intent(context, LoginActivity.class);
                                            // CLEAR_TASK together with NEW_TASK drops the whole
                                            // back stack, so Back from the login screen cannot
                                            // return to the catalogue.
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(i);
                                        }
                                    })
                                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                        }
                    }
                }
            });
        }
    /**
     * Logs the user out while keeping one setting. solicitarPermisos is read before the clear and
     * written back afterwards; reading it after clear() would give only the default. The
     * "DatosPermiso" preferences are read just for the log line.
     */
    private void RemoveSharedPreferences(){
        SharedPreferences prefs = this.context.getSharedPreferences("DatosUsuario",Context.MODE_PRIVATE);
        System.out.println("INCOGNITO "+prefs.getBoolean("incognito",false));
        boolean solicitarPermisos=Preferences.getSolicitarPermisos(prefs);
        // apply() updates the in-memory preferences at once, so the putBoolean queued next is
        // applied after the clear and survives it.
        prefs.edit().clear().apply();
        SharedPreferences prefsPermiso = this.context.getSharedPreferences("DatosPermiso",Context.MODE_PRIVATE);
        System.out.println("PERMISOS DE SOLICITAR "+prefsPermiso.getBoolean("solicitarPermisos",false));
        prefs.edit().putBoolean("solicitarPermisos",solicitarPermisos).apply();
    }
    /**
     * Both lists are emptied only when the displayed list has items. If a filter has left nothing
     * shown, the call leaves the master list untouched.
     */
    public void Clear() {
        if (publicacionesFilterList.size()>0){

            publicacionesFilterList.clear();
            publicacionesList.clear();
            notifyDataSetChanged();

        }
    }



    /**
     * Converts using the logical density. For example, 8 dp at density 2.0 gives Math.round(8
     * * 2.0) = 16 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, not the master list, so the item count follows the filter.
        return publicacionesFilterList.size();
    }

    @Override
    public Filter getFilter()
    {
        // A new Filter is created on each call. Per the Filter contract, performFiltering runs on
        // a worker thread and publishResults runs on the main thread.
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<EEmpresasCatalogoJSON> resultado;
                // An empty query restores a fresh copy of the master list, so later changes to the
                // displayed list object do not reach the master list.
                if (charString.isEmpty())
                {
                    resultado = new ArrayList<>(publicacionesList);
                }
                else
                {
                    List<EEmpresasCatalogoJSON> filteredList = new ArrayList<>();
                    for (EEmpresasCatalogoJSON row : publicacionesList)
                    {
                    }
                    resultado = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list object instead of copying into it. Elements are
                // still shared with the master list, so favourite flags stay in sync.
                publicacionesFilterList = (ArrayList<EEmpresasCatalogoJSON>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the card's child views once per holder and handles taps on the whole card; it reads
     * the outer adapter's lists, context and preferences directly.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nombreEmpresa;
        TextView  txt_calificacion;
        ItemCLickListener itemCLickListener;
        ImageView img_card_catalogo_empresa_banner;
        ImageView img_hora_apertura;
        CircleImageView imagen;
        TextView card_catalogo_empresas_etiqueta;
        ImageView bt_favorito;
        TextView tiempo;
        LinearLayout ll_empresa_pagolinea;
        TextView txt_catalogo_horario;
        TextView tv_empresa_pago_online;
        TextView tv_empresa_envio;
        TextView tv_card_catalogo_empresas_aceptCupon;
        RatingBar ratingBar;


        public CustomViewHolder(View itemView) {
            super(itemView);
            txt_calificacion = itemView.findViewById(R.id.id_txt_calificiacion);
            nombreEmpresa = itemView.findViewById(R.id.card_catalogo_empresas_nombre_empresa);
            img_card_catalogo_empresa_banner = itemView.findViewById(R.id.img_card_catalogo_empresa_banner);
            imagen = itemView.findViewById(R.id.card_catalogo_empresas_imagen);
            ratingBar = itemView.findViewById(R.id.card_catalogo_empresas_rating);
            this.card_catalogo_empresas_etiqueta = itemView.findViewById(R.id.card_catalogo_empresas_etiqueta);
            this.bt_favorito = itemView.findViewById(R.id.bt_empresa_favorito);
            this.tiempo = itemView.findViewById(R.id.card_catalogo_empresas_tiempo);
            this.ll_empresa_pagolinea = itemView.findViewById(R.id.ll_empresa_pagolinea);
            this.txt_catalogo_horario = itemView.findViewById(R.id.txt_catalogo_horario);
            this.tv_empresa_pago_online = itemView.findViewById(R.id.tv_empresa_pago_online);
            this.tv_empresa_envio = itemView.findViewById(R.id.tv_empresa_envio);
            this.tv_card_catalogo_empresas_aceptCupon = itemView.findViewById(R.id.tv_card_catalogo_empresas_aceptCupon);
            // The card root is the click target, so a tap anywhere outside the favourite button
            // reaches onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            // The position is read when the tap happens, not captured at bind time, so it reflects
            // the row's current place. An open business goes straight to ObtenerVista(0), where 0
            // means no access code. A business that needs a code shows the code dialog first.
            if (publicacionesFilterList.get(getAdapterPosition()).getAbierto()) {
                if (!publicacionesFilterList.get(getAdapterPosition()).isCodigoAcceso()) {
                    ObtenerVista(0);
                } else {
                    ModalCodigoAcceso();
                }

            } else {
                // For a closed business, a full-screen bottom sheet offers to schedule an order.
                // Its transparent window background lets the layout's own shape show.
                final BottomSheetDialog ventana_emergente = new BottomSheetDialog(context, R.style.SlideTheme);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.alert_comercio_cerrado);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button btn_alert_cerrado_programar = ventana_emergente.findViewById(R.id.btn_alert_cerrado_programar);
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
                        // Scheduling follows the same access-code branch as an open business, then
                        // closes the sheet.
                        if (!publicacionesFilterList.get(getAdapterPosition()).isCodigoAcceso()) {
                            ObtenerVista(0);
                        } else {
                            ModalCodigoAcceso();
                        }
                        ventana_emergente.dismiss();
                    }
                });


                // Sizes the sheet window to the full display in pixels, e.g. 1080x2340 on such a
                // screen.
                int width = context.getResources().getDisplayMetrics().widthPixels;
                int height = context.getResources().getDisplayMetrics().heightPixels;
                ventana_emergente.getWindow().setLayout(width,height);
                ventana_emergente.show();
            }
        }

        /**
         * Reuses the coupon dialog layout and relabels its title, hint, description and button for
         * access codes. The dialog fills the screen on white and closes on Back or on an outside
         * touch.
         */
        public void ModalCodigoAcceso(){
            final  Dialog ventana_emergente  = new Dialog(context,R.style.SlideTheme);
            ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ventana_emergente.setCancelable(true);
            ventana_emergente.setCanceledOnTouchOutside(true);
            ventana_emergente.setContentView(R.layout.dialog_agregar_cupon);

            ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            ventana_emergente.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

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
                    // Guests are stopped with an alert. A signed-in user with an empty field gets
                    // an inline error and focus; otherwise the code goes to the server.
                    if(!Preferences.getInvitado(prefsLogin)){
                        if (!et_codigoCupon.getText().toString().equals("")) {
                            VerificarCodigoAcceso(ventana_emergente,et_codigoCupon.getText().toString());
                        } else {
                            et_codigoCupon.setError("Dato requerido");
                            et_codigoCupon.requestFocus();
                        }
                    }else{
                        ShowAlert("Hola, para continuar inicia sesión o regístrate ");
                    }
                }
            });
            img_cupon_QR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the scanner only when camera permission is already granted. Otherwise
                    // checkPermissionCamera asks for it and the user has to tap the QR icon again.
                    if (checkPermissionCamera()) {
                        ModalLecturaQR(et_codigoCupon);
                    }
                }
            });


            ventana_emergente.show();
        }

        /**
         * Checks a code for the tapped business. A progress dialog that cannot be cancelled covers
         * the call, and every callback path dismisses it first. The request carries the business
         * id, branch id, person id and the typed code.
         */
        public void VerificarCodigoAcceso(Dialog dialog,String codigo){
            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
            pDialog.setTitleText("Verificando código...");
            pDialog.setCancelable(false);
            pDialog.show();
            Call<Respuesta<CodigoAccesoJSON>> cuponResponseCall = Cliente.getClient().VerificarCodigoAcceso(new CodigoAccesoPOJO(publicacionesFilterList.get(getAdapterPosition()).getIdEmpresa(),publicacionesFilterList.get(getAdapterPosition()).getSucursalid(),Preferences.getidPersona(prefsLogin),codigo));
            cuponResponseCall.enqueue(new Callback<Respuesta<CodigoAccesoJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<CodigoAccesoJSON>> call, Response<Respuesta<CodigoAccesoJSON>> response) {
                    pDialog.dismiss();
                    if (response.isSuccessful()) {
                        Respuesta<CodigoAccesoJSON> respuesta = response.body();
                        // Success requires an HTTP success, a successful Respuesta and a non-zero
                        // code id. The code dialog then closes and the business opens with that
                        // id; any other reply shows the server's message.
                        if (respuesta.respuestaExitosa() && respuesta.getData().getIdCodigoAcceso()!=0) {
                            dialog.dismiss();
                            ObtenerVista(respuesta.getData().getIdCodigoAcceso());

                        } else {
                            ShowAlert(respuesta.getMensaje());
                        }
                    } else {
                        ShowAlert("Hubo un problema inesperado intente nuevamente por favor");
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<CodigoAccesoJSON>> call, Throwable t) {
                    pDialog.dismiss();
                    // Network or parsing failures show a generic message followed by the exception
                    // text.
                    ShowAlert("Hubo un problema inesperado intente nuevamente por favor "+t.getMessage());
                }
            });
        }

        /**
         * Scans a QR code into the given field. The camera is opened briefly only to read its
         * preview size and is then released so CameraSource can open it. The dismiss listener
         * releases the CameraSource however the dialog closes.
         */
        public void ModalLecturaQR(EditText editText){
            Dialog dialogQR = new Dialog(context, android.R.style.Theme_Light);
            dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogQR.setContentView(R.layout.dialog_lectura_qr);
            dialogQR.setCancelable(true);
            dialogQR.setCanceledOnTouchOutside(true);
            SurfaceView surface_view = dialogQR.findViewById(R.id.surface_view);

            Camera camera = CameraUtils.getCameraInstance();
            Camera.Parameters parameters;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // Rotates the preview 90 degrees for portrait display, which is why the surface
                // size below swaps width and height.
                camera.setDisplayOrientation(90);
            }

            parameters = camera.getParameters();
            // The preview size is landscape, so a 1920x1080 preview sets the surface to 1080 px
            // wide and 1920 px high.
            surface_view.getLayoutParams().width = parameters.getPreviewSize().height;
            surface_view.getLayoutParams().height = parameters.getPreviewSize().width;
            // Released before CameraSource starts, because an Android camera cannot be opened
            // twice at once.
            camera.release();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                // Places the preview surface above the dialog window so the camera image is not
                // hidden by it.
                surface_view.setZOrderMediaOverlay(true);
            }
            SurfaceHolder holder = surface_view.getHolder();

            // Detection is limited to QR codes. The back camera runs at a requested 24 fps with
            // autofocus, and the 1920x1024 preview size is a request that the library matches to a
            // supported size.
            BarcodeDetector detector = new BarcodeDetector.Builder(context)
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();
            CameraSource cameraSource = new CameraSource.Builder(context, detector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedFps(24)
                    .setAutoFocusEnabled(true)
                    .setRequestedPreviewSize(1920, 1024)
                    .build();

            // The camera can only start once the surface exists, so it starts in surfaceCreated
            // and stops in surfaceDestroyed. A start IOException is only printed and leaves the
            // preview blank.
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        cameraSource.start(surface_view.getHolder());
                    } catch (IOException ie) {
                        ie.printStackTrace();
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
            detector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {

                }

                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    // Detections arrive off the main thread, so the UI work is posted to the
                    // EditText's handler.
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                    if (barcodes.size() != 0) {
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the camera before taking the first detected value, then
                                // closes the dialog and writes the value into the field.
                                cameraSource.stop();
                                String codigoQR = barcodes.valueAt(0).displayValue;
                                dialogQR.dismiss();
                                editText.setText(codigoQR);
                            }
                        });

                    } else {
                        Log.d("TAG", " lectura de codigo QR no satisfactoria intentelo de nuevo por favor");
                    }
                }
            });
            // Frees the detector and camera on every dismissal, whether after a successful scan,
            // Back or an outside touch.
            dialogQR.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cameraSource.release();
                }
            });
            dialogQR.show();
        }

        private void ObtenerVista(int idCodigoAcceso){
            // Stores the access-code id globally (0 when no code was needed) so later screens can
            // read it. It then logs a view event with the business name to four analytics
            // services.
            EEmpresasCatalogoJSON publicacion = publicacionesFilterList.get(getAdapterPosition());
            PasoDeParametros.ID_CODIGO_ACCESO = idCodigoAcceso;
            //Firebase
            firebase.EventViewEcommerce(publicacion.getNombre());
            //Facebook
            analyticsFacebook.EventViewEcommerce(publicacion.getNombre());
            //CleverTap
            analyticsCleverTap.EventViewEcommerce(publicacion.getNombre());
            //AppsFlyer
            AnalyticsAppsFlyer.getInstance(context).EventViewEcommerce(publicacion.getNombre());
            // Passes the card's three view-type values with the fixed arguments false, 0, -2 and
            // null to RedirectView, which saves the business data.
            new RedirectView(context,publicacion.getTipoVista(), publicacion.getTipoVistaSucursal(), publicacion.getTipoVistaComercio(), false, 0, -2,null).GuardarDatosEmpresa(publicacion);
        }

        private void ingresarComercio() {
            System.out.println(PasoDeParametros.SUCURSALID+" ID DE LA SUCURSAL");
            SharedPreferences prefs = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
            ContadorVisitaSucursalPOJO contadorVisitaSucursalPOJO = new ContadorVisitaSucursalPOJO();
            contadorVisitaSucursalPOJO.setCanal("1");
            contadorVisitaSucursalPOJO.setIdSucursal("" + PasoDeParametros.ID_EMPRESA);
            contadorVisitaSucursalPOJO.setToken(Preferences.getcodigoMovil(prefs));
            Cliente.getClient().contadorDeVisitas(contadorVisitaSucursalPOJO).enqueue(new Callback<Respuesta<String>>() {
                @Override
                public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                    Respuesta<String> respuesta = response.body();
                    if (response.isSuccessful()) { }
                }
                @Override
                public void onFailure(Call<Respuesta<String>> call, Throwable t) { }
            });
            PasoDeParametros.FRAGMENT = "Tienda";
            context.startActivity(new Intent(context, MenuPrincipal.class));

        }

    }
        /**
         * Returns true when camera permission is granted. Otherwise it requests permission with
         * request code 205 and returns false at once; the user's answer goes to the hosting
         * Activity, so the context must be an Activity.
         */
        public  boolean checkPermissionCamera() {
        boolean flag = true;
        int[] grantResult = new int[1];
        grantResult[0] = ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.CAMERA);
        if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "Permission not granted.");
            flag = false;
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CAMERA}, 205);

        } else {
            Log.i("TAG", "You already have permission!");
        }

        return flag;
    }

    /**
     * A cancellable notice with one Aceptar button whose listener does nothing itself. It is used
     * for sign-in prompts and server messages.
     */
    public void ShowAlert(String mensaje){
        new RonaldAlertDialog.Builder((Activity) this.context)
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
                })
                .build();
    }

    /**
     * Runs from a server callback after a confirmed change. It updates the displayed list through
     * actualizarFavorito, tells the FavoritoInterface with the value 2 and shows a centred custom
     * toast.
     */
    private void confirmarFavorito(int idEmpresa, boolean favorito, String mensaje) {
        actualizarFavorito(idEmpresa, favorito);
        favoritoInterface.actualizarFavorito(idEmpresa, favorito, 2);
        // Inflated without a parent, because the layout is only used as the toast's view.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        TextView toastMessage = layout.findViewById(R.id.sms);
        toastMessage.setText(mensaje);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Sends the add request for the business id and the stored person id. Retrofit delivers the
     * callback later on the main thread, after this method has already returned.
     */
    private boolean activarFavorito(int idEmpresa) {
        exito=false;
        final SharedPreferences prefs = this.context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO usuarioPojo = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(prefs));
        Cliente.getClient().agregarEmpresaFavorita(usuarioPojo).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

                // A non-success HTTP reply takes none of the branches below and shows nothing.
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        // A successful reply updates the list and the interface through
                        // confirmarFavorito; a rejected one shows an error toast.
                        if (respuesta.respuestaExitosa()) {
                            confirmarFavorito(idEmpresa, true, "Se ha añadido la empresa a favoritos correctamente");
                        } else if (!respuesta.respuestaExitosa()) {
                            Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                            exito=false;
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(e.getMessage().toString());
                        exito=false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                exito=false;
            }
        });
        return  exito;
    }

    /**
     * Mirror of activarFavorito for removal through eliminarEmpresaFavorita. The one-element array
     * lets the anonymous callback write to a local variable, which Java requires to be effectively
     * final.
     */
    private boolean desactivarFavorito(int idEmpresa) {
        final  Boolean[] exito={false};
        final SharedPreferences prefs = this.context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO usuarioPojo = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(prefs));
        Cliente.getClient().eliminarEmpresaFavorita(usuarioPojo).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // As with adding, a non-success HTTP reply is ignored and only a successful
                // Respuesta reaches confirmarFavorito.
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            confirmarFavorito(idEmpresa, false, "Se ha desmarcado la empresa de favoritos correctamente");
                        } else if (!respuesta.respuestaExitosa()) {
                            Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                            exito[0] =false;
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(e.getMessage().toString());
                        exito[0] =false;
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                Toast.makeText(context, "Error al agregar", Toast.LENGTH_SHORT).show();
                exito[0] =false;
            }
        });
        return  exito[0];
    }
}
