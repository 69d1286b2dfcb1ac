/*
 * Shows a list of suggestion cards, each an image loaded with Glide and drawn with rounded
 * corners, and turns a tap on the image into navigation. AddAll and Clear change the backing list
 * and redraw every row, while onBindViewHolder picks the image address and installs the tap
 * handler. A tap opens a content URL, either in an in-app WebView dialog through MostrarWebView or
 * in an outside app through an ACTION_VIEW intent. Failing that, it reads the action URL as an app
 * link to YummyProductosActivity. Failures surface as a notice built by ShowAlert, which needs the
 * context to be an Activity.
 */
package com.renrarel.yaigo.adapters.Yummy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.ACTIVITY.Comercios.Yummy.YummyProductosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AYummySugerencia extends RecyclerView.Adapter<AYummySugerencia.CustomHolder> {
    List<EEmpresaDetalleJSON.Sugerencias> sugerenciasList=new ArrayList<>();
    /**
     * The list starts empty and fills only through AddAll. The context given here is used for
     * Glide, resources, intents and dialogs.
     */
    public AYummySugerencia(Context context){
        this.sugerenciasList= new ArrayList<>();
        this.context=context;
    }
    Context context;
    /**
     * Appends to the current items rather than replacing them, so a fresh set needs Clear first.
     * notifyDataSetChanged rebinds every row.
     */
    public void AddAll(List<EEmpresaDetalleJSON.Sugerencias> list){
        sugerenciasList.addAll(list);
        notifyDataSetChanged();
    }
    public void Clear(){
        sugerenciasList.clear();
        notifyDataSetChanged();
    }
    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_promociones_all,null);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        // Final so the click listener below still reads this row's item when the tap comes later.
        final EEmpresaDetalleJSON.Sugerencias sugerencias= sugerenciasList.get(position);
        // Addresses starting with "http" are loaded as they are. Anything else is treated as a
        // path on the file server and prefixed with BaseUrl.URL_ARCHIVOS. Both branches show the
        // same placeholder and crop to fill the view.
        if(sugerencias.getsUrlImagen().startsWith("http")){
            Glide.with(context).asBitmap().load(sugerencias.getsUrlImagen()).centerCrop()
                    .placeholder(R.drawable.imagen_espera_yaigo2)
                    .into(new BitmapImageViewTarget(holder.img_card_promo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Glide hands the decoded bitmap here instead of setting it directly,
                            // so it can be wrapped in a drawable with 8 dp corners. dpToPx scales
                            // that radius to the screen density.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(8));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.img_card_promo.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }
        else{
            Glide.with(context).asBitmap().load(BaseUrl.URL_ARCHIVOS+sugerencias.getsUrlImagen()).centerCrop()
                    .placeholder(R.drawable.imagen_espera_yaigo2)
                    .into(new BitmapImageViewTarget(holder.img_card_promo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(8));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.img_card_promo.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }

        // Only the image reacts to taps, not the rest of the card.
        holder.img_card_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A content URL is used when it is non-null and either non-empty or flagged
                    // for internal opening, so an empty URL with the flag set still opens the
                    // WebView dialog. In every other case the action URL is used.
                    if(sugerencias.getsUrlContenido()!=null && (!sugerencias.getsUrlContenido().equals("") || sugerencias.isbAbrirUrlContenidoInterno())){
                        if(sugerencias.isbAbrirUrlContenidoInterno()){
                            MostrarWebView(sugerencias.getsUrlContenido());
                        }
                        else{
                            // The system picks an app for the URL. If none can handle it,
                            // startActivity throws and the outer catch shows the generic notice.
                            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                            httpIntent.setData(Uri.parse(sugerencias.getsUrlContenido()));
                            context.startActivity(httpIntent);
                        }

                    }
                    else{
                        // App link: the path segment after "producto" is Base64 of "IdSucursal|IdProducto"
                        String[]aux = sugerencias.getsUrlAccion().split("\\/");
                        if(aux[2].contains("deeplink.example")){
                            String PathLogico = aux[3];
                            String LinkData = aux[4];
                            // When the host matches but the path lacks "producto", the tap does
                            // nothing.
                            if(PathLogico.contains("producto")){
                                byte[] data = Base64.decode(LinkData, Base64.DEFAULT);
                                try {
                                    String Cadena = new String(data, "UTF-8");
                                    String[] Negocio = Cadena.split("\\|");
                                    // Bad Base64, a missing "|" or non-numeric parts throw
                                    // unchecked exceptions. These pass the inner catch and reach
                                    // the outer one. Only IdProducto is put into the intent.
                                    int IdSucursal= Integer.parseInt(Negocio[0]);
                                    int IdProducto= Integer.parseInt(Negocio[1]);
                                    context.startActivity(new Intent(context, YummyProductosActivity.class).putExtra("IdProducto", IdProducto));
                                } catch (UnsupportedEncodingException e) {
                                    ShowAlert("Enlace invalido");
                                }
                            }
                        }
                        else{
                            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                            httpIntent.setData(Uri.parse(sugerencias.getsUrlAccion()));
                            context.startActivity(httpIntent);
                        }
                    }

                }
                catch (Exception ex){
                    // Catches everything thrown on the tap path, including a null action URL, and
                    // shows one generic message.
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente en unos minutos por favor");
                }

            }
        });


    }

    /**
     * The cast means the context must be an Activity, or a ClassCastException is thrown. The
     * positive-button listener is empty, so that button runs no code of its own.
     */
    public void ShowAlert(String message){
        new RonaldAlertDialog.Builder((Activity) context)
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
     * Opens the link in a full-screen, light-themed dialog without a title bar. Back or an outside
     * touch cancels it, and btn_cerrar dismisses it.
     */
    public void MostrarWebView(String link){
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_web_view_pago_online);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WebView web_view_pago=dialog.findViewById(R.id.webviewPagoOnline);
        Button btn_cerrar =dialog.findViewById(R.id.btn_cerrar_webView);
        TextView tv_titulo=dialog.findViewById(R.id.txt_titulo_web_view);

        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Turns JavaScript on for the loaded page. Setting a WebViewClient keeps link navigation
        // inside this WebView rather than handing it to a browser.
        web_view_pago.getSettings().setJavaScriptEnabled(true);
        web_view_pago.loadUrl(link);
        web_view_pago.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        dialog.show();

    }

    /**
     * Views are looked up once when a row is inflated and reused on every later bind.
     */
    public class CustomHolder extends RecyclerView.ViewHolder{
        ImageView img_card_promo;
        TextView tv_card_promo_descripcion;


        public CustomHolder(View itemView) {
            super(itemView);
            img_card_promo = itemView.findViewById(R.id.img_card_promo);
            tv_card_promo_descripcion = itemView.findViewById(R.id.tv_card_promo_descripcion);
        }
    }


    /**
     * Converts dp to pixels from the logical density, e.g. 8 dp at a density of 2.0
     * gives 16 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    @Override
    public int getItemCount() {
        return sugerenciasList.size();
    }
}
