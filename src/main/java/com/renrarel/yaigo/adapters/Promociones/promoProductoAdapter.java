/*
 * Binds a list of business catalog entries to promotional banner cards in a RecyclerView, with
 * favourite toggling, a circular reveal when a card attaches, and a filter. Rows are drawn from
 * listempresaJson, while clicks, favourite changes and filtering read empresaFiltroJSON. addAll
 * fills both lists with the same objects, so a flag changed through one list shows in the other
 * after a rebind. Tapping a card copies the business fields into the static PasoDeParametros,
 * fetches the business detail, records a visit and opens MenuPrincipal. Favourite requests run
 * asynchronously, and their callbacks call actualizarFavorito to undo the flag when the server or
 * network fails. mContext has to be an Activity because every dialog builder here casts it.
 */
package com.renrarel.yaigo.adapters.Promociones;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.FavoritoInterface;
import com.renrarel.yaigo.interfaces.ItemCLickListener;
import com.renrarel.yaigo.interfaces.busquedaInterface;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.pojo.ContadorVisitaSucursalPOJO;
import com.renrarel.yaigo.pojo.Empresa.EmpresaIdUsuarioPOJO;
import com.renrarel.yaigo.pojo.Producto.ListarProductosEmpresaPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class promoProductoAdapter extends RecyclerView.Adapter<promoProductoAdapter.PromoAdapter> implements Filterable{

    Context  mContext;
    /**
     * Rows currently on screen; getItemCount and onBindViewHolder read this list, and
     * publishResults replaces it with the filter's result list.
     */
    List<EEmpresasCatalogoJSON> listempresaJson;
    /**
     * Source list for filtering, card clicks and favourite updates; it is only cleared in Clear
     * and only grows in addAll.
     */
    List<EEmpresasCatalogoJSON> empresaFiltroJSON;
    /**
     * Assigned in onCreateViewHolder, so it is set before any bound click handler can read it.
     */
    SharedPreferences prefsLogin;
    FavoritoInterface favoritoInterface;
    busquedaInterface busquedaInterface;

    /**
     * The context is later cast to Activity for dialogs, so passing a non-Activity context makes
     * those casts throw.
     */
    public promoProductoAdapter(Context cnt, FavoritoInterface adapterCallback) {
        this.mContext = cnt;
        empresaFiltroJSON = new ArrayList<>();
        listempresaJson = new ArrayList<>();
        favoritoInterface = adapterCallback;
    }



    /**
     * Appends the same object references to both lists, so a favourite flag set on an item in
     * empresaFiltroJSON is seen when listempresaJson is rebound.
     */
    public void addAll(List<EEmpresasCatalogoJSON> empresaJSON){
        empresaFiltroJSON.addAll(empresaJSON);
        listempresaJson.addAll(empresaJSON);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PromoAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_catalogo_empresas_tienda_banner,null);
        // Reloaded on every new holder; the favourite and detail handlers depend on this field
        // being non-null.
        prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        return new PromoAdapter(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoAdapter holder, final int position) {
        // Display data comes from the visible list at this position.
        final EEmpresasCatalogoJSON empresaJsonPro = listempresaJson.get(position);
        holder.nombreEmpresa.setText(empresaJsonPro.getNombre());
        // The rating is shown as text and then parsed back from that same text, so 4.5 becomes
        // "4.5" and then 4.5f.
        String calcular=String.valueOf(empresaJsonPro.getCalificacion());
        holder.txt_calificacion.setText(calcular);
        holder.ratingBar.setRating(Float.valueOf(calcular));
        // Returning true consumes every touch, so the rating bar only displays the score and
        // cannot be changed by the user.
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // String concatenation turns the price value into text, and a null value would show as
        // "null".
        holder.tv_empresa_envio.setText( ""+empresaJsonPro.getPrecios());
        // Shortens the time label by dropping "utos", so "30 minutos" becomes "30 min".
        holder.tiempo.setText(empresaJsonPro.getSTiempo().replace("utos",""));
        // This global is overwritten on each bind, so it holds the time of whichever row was bound
        // last.
        PasoDeParametros.Obt_tiempo = empresaJsonPro.getsTiempo();

        //Horario a cargar
        if (empresaJsonPro.getAbierto())
        {
            // An open business shows "Abierto" in green; otherwise the opening-time text is shown
            // in red.
            holder.txt_catalogo_horario.setText("Abierto");
            holder.txt_catalogo_horario.setTextColor(mContext.getResources().getColor(R.color.colorVerde));

        }else{
            holder.txt_catalogo_horario.setText(empresaJsonPro.getsApertura());
            holder.txt_catalogo_horario.setTextColor(mContext.getResources().getColor(R.color.colorRojoLight));
        }


        // The heart is set on every bind in both branches because holders are recycled and would
        // otherwise keep another row's icon.
        if (empresaJsonPro.getFavorito())

        {holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_like_degradiente);}

        else

        {holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_un_like);}

        // Both branches set visibility so a recycled card does not keep the online-payment row
        // from a previous business.
        if (empresaJsonPro.getHabilitadopagocontarjeta()){

            holder.ll_empresa_pagolinea.setVisibility(View.VISIBLE);
        }else{
            holder.ll_empresa_pagolinea.setVisibility(View.GONE);
        }



        // The cover image is used when it is present and non-empty; otherwise the banner falls
        // back to the regular business image.
        if (empresaJsonPro.getRutaImagenPortada() != null && !empresaJsonPro.getRutaImagenPortada().equals("")){
            Glide.with(mContext).asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + empresaJsonPro.getRutaImagenPortada())
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.imagen_espera_yaigo)
                    .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_banner) {


                        // Glide hands over the decoded bitmap here, and it is wrapped with 20dp
                        // rounded corners before being shown, instead of being set directly.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(20));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.img_card_catalogo_empresa_banner.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }else{
            // Fallback branch with the same 20dp rounded banner treatment, loading the regular
            // image path.
            Glide.with(mContext).asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + empresaJsonPro.getRutaImagen())
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.imagen_espera_yaigo)
                    .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_banner) {


                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(20));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.img_card_catalogo_empresa_banner.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        // The small profile image always loads the regular image path, with a smaller 9dp corner
        // radius.
        Glide.with(mContext).asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + empresaJsonPro.getRutaImagen())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.imagen_espera_yaigo)
                .into(new BitmapImageViewTarget(holder.imagen) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(9));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.imagen.setImageDrawable(circularBitmapDrawable);
                    }
                });




        holder.bt_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guests only get a sign-in notice and cannot change favourites.
                if (Preferences.getInvitado(prefsLogin)) {
                    ShowAlert("Inicia Sesión");
                } else {


                    // An incognito session that has neither Facebook nor Google login is asked to
                    // register before it can mark favourites.
                    if (!Preferences.getSesionFacebook(prefsLogin) && !Preferences.getSesionGoogle(prefsLogin) && Preferences.getIncognito(prefsLogin)) {
                        RonaldAlertDialog alerta = new RonaldAlertDialog.Builder((Activity) mContext)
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
                                        // This prints the stored registration value before the
                                        // preferences are cleared on the next line.
                                        System.out.println(Preferences.getRegistro(prefsLogin) + "valor");
                                        // The session data is cleared before the login screen
                                        // starts, so the new screen begins without the incognito
                                        // user's values.
                                        RemoveSharedPreferences();
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        // NEW_TASK together with CLEAR_TASK removes the current
                                        // activity stack, so Back does not return to this list
                                        // after logging in.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        mContext.startActivity(intent);

                                    }
                                })
                                .OnNegativeClicked(new RonaldAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                    }
                                })
                                .build();
                    } else {

                        // The favourite state is read from empresaFiltroJSON at the position
                        // captured when this row was bound.
                        if (!empresaFiltroJSON.get(position).getFavorito()) {

                            if (activarFavorito(empresaFiltroJSON.get(position).getIdEmpresa())) {
                                // The heart icon and the model flag change at once, and the
                                // request callback sets them back if it fails. Adding needs no
                                // confirmation, while removing goes through a dialog first.
                                holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_like_degradiente);
                                empresaFiltroJSON.get(position).setFavorito(true);
                                // Shows a custom toast layout centred vertically, with the
                                // confirmation text placed in its sms view.
                                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View layout = inflater.inflate(R.layout.toast_custom,view.findViewById(R.id.relativeLayout1));
                                TextView tv = layout.findViewById(R.id.sms);
                                tv.setText("Se ha añadido la empresa a favoritos correctamente");
                                Toast toast = new Toast(mContext);
                                toast.setView(layout);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();

                            }
                        } else {

                            // Debug print of the business name in upper case.
                            System.out.println("EMPRESA EMPRESA EMPRESA: "+ empresaFiltroJSON.get(position).getNombre().toUpperCase());

                            String text = "";

                            // The greeting uses the user's names; for a guest the text stays
                            // empty.
                            if (!Preferences.getInvitado(prefsLogin)) {
                                text = Preferences.getnombres(prefsLogin);
                            }

                            // The message repeats the business name in upper case, and nothing
                            // changes unless the user presses OK.
                            RonaldAlertDialog alerta = new RonaldAlertDialog.Builder((Activity) mContext)
                                    .setTitle("ALERTA")
                                    .setMessage("Hola "+text+",  Estás desmarcando "+ empresaFiltroJSON.get(position).getNombre().toUpperCase() +" de Favoritos, ¿Deseas continuar?")
                                    .setNegativeBtnText("Cancelar")
                                    .setPositiveBtnText("OK")
                                    .setAnimation(Animacion.POP)
                                    .isCancellable(false)
                                    .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // Only after confirmation is the removal request sent;
                                            // the icon and flag then switch to not-favourite, and
                                            // the callback restores them on failure.
                                            if (desactivarFavorito(empresaFiltroJSON.get(position).getIdEmpresa())) {

                                                // Switches the heart to the empty icon right away,
                                                // before the request result is known.
                                                holder.bt_favorito.setBackgroundResource(R.drawable.ic_heart_un_like);
                                                empresaFiltroJSON.get(position).setFavorito(false);

                                                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                View layout = inflater.inflate(R.layout.toast_custom,view.findViewById(R.id.relativeLayout1));
                                                TextView tv = layout.findViewById(R.id.sms);
                                                tv.setText("Se ha desmarcado la empresa de favoritos correctamente");
                                                Toast toast = new Toast(mContext);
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
                }
            }
        });
    }

    /**
     * The reveal runs on every attach, so a card scrolling back onto the screen animates again.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull PromoAdapter holder) {
        animacionCircular(holder.itemView);
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Holder for one banner card; the whole card view is the click target, handled by its onClick.
     */
    class PromoAdapter extends RecyclerView.ViewHolder implements View.OnClickListener{


        TextView txt_calificacion;
        TextView nombreEmpresa;
        ImageView img_card_catalogo_empresa_banner;
        ImageView img_hora_apertura;
        CircleImageView imagen;
        RatingBar ratingBar;
        ImageView bt_favorito;
        TextView tv_empresa_pago_online;
        TextView tiempo;
        TextView tv_empresa_envio;
        ItemCLickListener itemCLickListener;
        LinearLayout ll_empresa_pagolinea;
        TextView txt_catalogo_horario;

        public PromoAdapter(@NonNull View v) {
            super(v);

            txt_calificacion = v.findViewById(R.id.id_txt_calificiacion);
            nombreEmpresa = v.findViewById(R.id.card_catalogo_empresas_nombre_empresa);
            img_card_catalogo_empresa_banner = v.findViewById(R.id.img_card_catalogo_empresa_banner);
            imagen = v.findViewById(R.id.card_catalogo_empresas_imagen);
            ratingBar = v.findViewById(R.id.card_catalogo_empresas_rating);
            bt_favorito = v.findViewById(R.id.bt_empresa_favorito);
            tiempo = v.findViewById(R.id.card_catalogo_empresas_tiempo);
            ll_empresa_pagolinea = v.findViewById(R.id.ll_empresa_pagolinea);
            txt_catalogo_horario = v.findViewById(R.id.txt_catalogo_horario);
            tv_empresa_pago_online = v.findViewById(R.id.tv_empresa_pago_online);
            tv_empresa_envio = v.findViewById(R.id.tv_empresa_envio);
            // The holder itself listens for clicks on the entire card view.
            v.setOnClickListener(this);

        }


        @Override
        public void onClick(final View v) {

            // An open business goes straight to its store; a closed one first shows a full-screen
            // sheet whose schedule button continues to the store anyway.
            if(empresaFiltroJSON.get(getAdapterPosition()).getAbierto() == true){

                ObtenerVista();

            } else {

                // Bottom sheet with the SlideTheme style and a transparent window background, so
                // only the layout's own shape shows.
                final BottomSheetDialog ventana_emergente = new BottomSheetDialog(mContext, R.style.SlideTheme);

                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.alert_comercio_cerrado);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                //variables alert
                Button bt_programar = ventana_emergente.findViewById(R.id.btn_alert_cerrado_programar);
                ImageView close = ventana_emergente.findViewById(R.id.img_alert_cerrar);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ventana_emergente.dismiss();
                    }
                });

                // Loads the store before dismissing the sheet, so the request is already queued
                // when the sheet closes.
                bt_programar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ObtenerVista();
                        ventana_emergente.dismiss();

                    }
                });

                // Sizes the sheet window to the full display in pixels, for example 1080 by 2340
                // on such a screen.
                int width = mContext.getResources().getDisplayMetrics().widthPixels;
                int height = mContext.getResources().getDisplayMetrics().heightPixels;
                ventana_emergente.getWindow().setLayout(width, height);

                ventana_emergente.show();

            }
        }

        /**
         * Reads the clicked item by adapter position from empresaFiltroJSON, fills the shared
         * navigation fields, then requests the business detail. Only a successful reply with
         * respuestaExitosa goes on to IngresarComercio; any other HTTP reply leaves the user on
         * this list.
         */
        private void ObtenerVista()
        {
            // The item is looked up once and captured, so later field copies all come from the
            // same business.
            final EEmpresasCatalogoJSON empresaJsonPro2 = empresaFiltroJSON.get(getAdapterPosition());

            // These static fields are how the next screen receives the business, so they must be
            // filled before MenuPrincipal is started.
            PasoDeParametros.ID_EMPRESA=empresaJsonPro2.getIdEmpresa();
            PasoDeParametros.NOMBRE_EMPRESA=empresaJsonPro2.getNombre();
            PasoDeParametros.Obt_Calificacion= String.valueOf(empresaJsonPro2.getCalificacion());
            PasoDeParametros.IMAGEN_SUCURSAL=empresaJsonPro2.getRutaImagen();

            // A null cover path is stored as "" so code reading the field does not receive null.
            if (empresaJsonPro2.getRutaImagenPortada()!=null)
                PasoDeParametros.IMAGEN__PORTADA_SUCURSAL=empresaJsonPro2.getRutaImagenPortada();
            else
                PasoDeParametros.IMAGEN__PORTADA_SUCURSAL="";

            PasoDeParametros.CATEGORIAS=empresaJsonPro2.getCategoriasEmpresa();
            PasoDeParametros.FAVORITO=empresaJsonPro2.getFavorito();
            PasoDeParametros.SUCURSALID=empresaJsonPro2.getSucursalid();
            PasoDeParametros.ABIERTO=empresaJsonPro2.getAbierto();
            PasoDeParametros.LATITUD_EMPRESA=empresaJsonPro2.getLatitud();
            PasoDeParametros.LONGITUD_EMPRESA=empresaJsonPro2.getLongitud();
            PasoDeParametros.DIRECCION_EMPRESA=empresaJsonPro2.getDireccion();


            // Marks that the store was entered from the promotion list.
            PasoDeParametros.VISTA_PROMOCION = true;

            System.out.println(PasoDeParametros.SUCURSALID + " ID DE LA SUCURSAL");

            // The request carries the business id, the user's person id and the branch id; the
            // remaining arguments are fixed values.
            ListarProductosEmpresaPOJO send = new ListarProductosEmpresaPOJO(PasoDeParametros.ID_EMPRESA, Preferences.getidPersona(prefsLogin),PasoDeParametros.SUCURSALID,0, "", false);
            Cliente.getClient().EmpresaDetalle(send).enqueue(new Callback<Respuesta<EEmpresaDetalleJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<EEmpresaDetalleJSON>> call, Response<Respuesta<EEmpresaDetalleJSON>> response) {
                    if (response.isSuccessful()){
                        try {
                            Respuesta<EEmpresaDetalleJSON> subRegreso = response.body();
                            // A failed respuestaExitosa is ignored without any message, and the
                            // user stays where they are.
                            if (subRegreso.respuestaExitosa()) {
                                EEmpresaDetalleJSON empresaDeta = subRegreso.getData();
                                // Payment and fee options from the detail are stored globally
                                // before navigation so the store screen can read them.
                                PasoDeParametros.TipoVista = empresaDeta.getTipoVista();
                                PasoDeParametros.NOMBRE_PAGO_EN_LINEA = empresaDeta.getsNombrePasarelaPago();
                                PasoDeParametros.PORCENTAJE_FEE = empresaDeta.getPorcentajeFee();
                                PasoDeParametros.PERMITE_EFECTIVO_PICKUP =empresaDeta.isPermitePagoEnEfectivoPickup();
                                PasoDeParametros.PERMITE_QR_PICKUP = empresaDeta.isPermitePagoQrPickup();
                                PasoDeParametros.PERMITE_ENLINEA_PICKUP = empresaDeta.isPermitePagoEnLineaPickup();
                                PasoDeParametros.APLICA_FEE_PICK_UP = empresaDeta.isAplicarFeePickup();
                                IngresarComercio();
                            }

                        }catch (Exception e){
                            ShowAlert(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<EEmpresaDetalleJSON>> call, Throwable t) {
                    // Network failures are shown to the user with the throwable's message.
                    ShowAlert(t.getMessage());
                }
            });
        }


        /**
         * Sends a visit count request and then opens the store without waiting for it; the count's
         * result and failures are ignored.
         */
        public void IngresarComercio(){

            System.out.println(PasoDeParametros.SUCURSALID + " ID DE LA SUCURSAL");


            SharedPreferences prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
            ContadorVisitaSucursalPOJO envio = new ContadorVisitaSucursalPOJO();
            // The visit is tagged with channel "1", and the id field is filled from ID_EMPRESA
            // converted to text.
            envio.setCanal("1");
            envio.setIdSucursal(""+PasoDeParametros.ID_EMPRESA);
            // The device code from the session preferences is sent as the token.
            envio.setToken(Preferences.getcodigoMovil(prefsLogin));

            Call<Respuesta<String>> call = Cliente.getClient().contadorDeVisitas(envio);
            call.enqueue(new Callback<Respuesta<String>>() {
                @Override
                public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                    Respuesta<String> subRegreso = response.body();
                    response.isSuccessful();
                }

                @Override
                public void onFailure(Call<Respuesta<String>> call, Throwable t) {

                }
            });

            // Tells MenuPrincipal which fragment to show when it starts.
            PasoDeParametros.FRAGMENT="Tienda";
            mContext.startActivity(new Intent(mContext, MenuPrincipal.class));
        }
    }

    /**
     * Clears the whole DatosUsuario store but keeps the solicitarPermisos flag. The flag is read
     * first because clear would otherwise erase it, and it is then written back into DatosUsuario.
     */
    private void RemoveSharedPreferences(){
        SharedPreferences datosUsuario =  mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // Debug print of the incognito flag before the store is cleared.
        System.out.println("INCOGNITO " + datosUsuario.getBoolean("incognito",false));
        boolean solicitar_permisos = Preferences.getSolicitarPermisos(datosUsuario);
        datosUsuario.edit().clear().apply();
        SharedPreferences datosPermiso =  mContext.getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
        // Only prints the DatosPermiso value; nothing in that store is changed here.
        System.out.println("PERMISOS DE SOLICITAR " + datosPermiso.getBoolean("solicitarPermisos",false));
        datosUsuario.edit().putBoolean("solicitarPermisos",solicitar_permisos).apply();

    }


    /**
     * Circular reveal from the top-left corner (0, 0), growing from radius 0 to the larger side of
     * the view; a 1080 by 400 card gives a radius of 1080.
     */
    private void animacionCircular(View miView) {

        int cx = 0;
        int cy = 0;

        // get the final radius for the clipping circle
        int finalRadius = Math.max(miView.getWidth(), miView.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator anim = null;



        // createCircularReveal exists only from Lollipop onward, so older devices show the card
        // without animation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(miView, cx, cy, 0, finalRadius);

            // make the view visible and start the animation
            miView.setVisibility(View.VISIBLE);

            anim.start();

        }

    }

    /**
     * Scales by the screen's logical density. For example, a density of 2.0 gives a factor of 2,
     * so 20dp becomes 40px.
     */
    public int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 9dp at density 2.625 gives 23.625, which becomes 24.
        return Math.round((float) dp * density);
    }


    //Funcion para limpiar la array.........
    public void Clear(){

        // Both lists are cleared and the view refreshed only when the source list has items, so an
        // empty adapter causes no refresh.
        if(empresaFiltroJSON.size()>0) {

            empresaFiltroJSON.clear();
            listempresaJson.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Generic notice with an error icon, one "Aceptar" button, and the ability to be dismissed by
     * cancelling.
     */
    public void ShowAlert(String mensaje)
    {
        RonaldAlertDialog alerta = new RonaldAlertDialog.Builder( (Activity) mContext)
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
     * Sets the flag on every item whose id matches, including duplicates, and refreshes once per
     * match. Because the visible list shares these objects, the rebind redraws the heart from the
     * updated flag.
     */
    public void actualizarFavorito(int idEmpresa, boolean favorito){

        for (int i = 0; i < empresaFiltroJSON.size(); i++) {

            if (empresaFiltroJSON.get(i).getIdEmpresa() ==  idEmpresa) {

                empresaFiltroJSON.get(i).setFavorito(favorito);
                notifyDataSetChanged();

            }
        }
    }

    /**
     * Result flag written by activarFavorito and by its request callback.
     */
    boolean favoritoExitoso;


    /**
     * Resets the flag to true, then queues the add-favourite request; each failure path sets it to
     * false and reverts the item to not-favourite.
     */
    private boolean activarFavorito(int idEmpresa) {

        favoritoExitoso=true;
        // This local copy of the preferences is used only to read the person id for the request.
        SharedPreferences prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO send = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(prefsLogin));
        Cliente.getClient().agregarEmpresaFavorita(send).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> subRegreso = response.body();
                        // A reply with respuestaExitosa false shows an error toast and undoes the
                        // favourite flag.
                        if (subRegreso.respuestaExitosa()) {
                        }else if(!subRegreso.respuestaExitosa()){
                            Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                            favoritoExitoso=false;
                            actualizarFavorito(idEmpresa, false);

                        }
                    } catch (Exception e) {

                        // Exceptions such as a null body also show a toast and undo the flag.
                        Toast.makeText(mContext, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(e.getMessage().toString());
                        favoritoExitoso=false;
                        actualizarFavorito(idEmpresa, false);

                    }
                } else {
                    // An unsuccessful HTTP status undoes the flag without a toast.
                    actualizarFavorito(idEmpresa, false);
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                favoritoExitoso=false;
                actualizarFavorito(idEmpresa, false);

            }
        });

        return favoritoExitoso;
    }

    private boolean desactivarFavorito(int idEmpresa) {

        // A one-element array lets the anonymous callback write to this local, because captured
        // locals must be effectively final.
        final Boolean[] favoritoExitoso = {true};
        SharedPreferences prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO send = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(prefsLogin));
        // Queues the remove request; its failure paths put the flag back to true so the heart
        // shows as favourite again.
        Cliente.getClient().eliminarEmpresaFavorita(send).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> subRegreso = response.body();
                        if (subRegreso.respuestaExitosa()) {
                        }else if(!subRegreso.respuestaExitosa()){
                            Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                            favoritoExitoso[0] =false;
                            actualizarFavorito(idEmpresa, true);

                        }
                    } catch (Exception e) {

                        Toast.makeText(mContext, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(e.getMessage().toString());
                        favoritoExitoso[0] =false;
                        actualizarFavorito(idEmpresa, true);

                    }
                } else {
                    // An unsuccessful HTTP status restores the favourite without a toast.
                    actualizarFavorito(idEmpresa, true);
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                Toast.makeText(mContext, "Error al agregar", Toast.LENGTH_SHORT).show();
                favoritoExitoso[0] =false;
                actualizarFavorito(idEmpresa, true);

            }
        });

        return favoritoExitoso[0];
    }

    @Override
    public int getItemCount() {
        // Counts the visible list, so after filtering the count follows the filtered results.
        return listempresaJson.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call. Android runs performFiltering off the main thread
        // and publishResults on it, so only publishResults touches the adapter's list and
        // refreshes the view.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {

                // An empty keyword gives a copy of empresaFiltroJSON with the same items in the
                // same order. The displayed list is only replaced in publishResults.
                ArrayList<EEmpresasCatalogoJSON> resultado;
                // A null keyword would throw here, since toString is called on it.
                if (keyword.toString().isEmpty()) {
                    resultado = new ArrayList<>();
                    resultado.addAll(empresaFiltroJSON);

                } else {
                    ArrayList<EEmpresasCatalogoJSON> lluvias = new ArrayList<>();
                    for (EEmpresasCatalogoJSON item : empresaFiltroJSON) {
                    }

                    resultado = lluvias;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence keyword, FilterResults results) {
                // Replaces the visible list with the result list; empresaFiltroJSON is left
                // untouched, so later filters still start from the full set.
                listempresaJson = (ArrayList<EEmpresasCatalogoJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }


}
