/*
 * Shows promotion suggestions as image-only cards with 8 dp rounded corners and sends each tap to
 * one of three destinations. Image values starting with "http" are loaded as given, and other
 * values are resolved against the shared file base URL. A tap opens the content URL either in an
 * in-app WebView dialog or in an external viewer. When there is no content URL, the tap restarts
 * the main menu with the suggestion's action link as deep-link data.
 */
package com.renrarel.yaigo.adapters.Promociones;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.ListEmpresFiltro;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.util.List;

public class AAllPromos extends RecyclerView.Adapter<AAllPromos.ViewHolder> {

    /**
     * The constructor stores the caller's list reference, and getItemCount reads its current size.
     */
    List<ListEmpresFiltro.sugerencias> sugerenciasList;
    Context context;
    boolean isFromYummy = false;


    public AAllPromos(List<ListEmpresFiltro.sugerencias> sugerenciasList, Context context) {
        this.sugerenciasList = sugerenciasList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_promociones_all, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListEmpresFiltro.sugerencias sugerencia = sugerenciasList.get(position);

        // The image value must be non-null, because startsWith on null throws. For example,
        // "promo/a.png" is loaded as BaseUrl.URL_ARCHIVOS + "promo/a.png", while a value beginning
        // with http is loaded unchanged.
        if (sugerencia.getsUrlImagen().startsWith("http")) {
            Glide.with(context)
                    .asBitmap()
                    .load(sugerencia.getsUrlImagen())
                    .centerCrop()
                    .placeholder(R.drawable.imagen_espera_yaigo2)
                    .into(new BitmapImageViewTarget(holder.img_card_promo){
                        // Overriding setResource replaces Glide's plain bitmap display with a
                        // rounded drawable built from the decoded bitmap. The corner radius is
                        // converted from 8 dp by screen density.
                        @Override
                        protected void setResource(Bitmap resource) {

                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(dpToPx(8));
                            roundedBitmapDrawable.setAntiAlias(true);
                            holder.img_card_promo.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + sugerencia.getsUrlImagen())
                    .centerCrop()
                    .placeholder(R.drawable.imagen_espera_yaigo2)
                    .into(new BitmapImageViewTarget(holder.img_card_promo){
                        @Override
                        protected void setResource(Bitmap resource) {

                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(dpToPx(8));
                            roundedBitmapDrawable.setAntiAlias(true);
                            holder.img_card_promo.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
        }

        holder.img_card_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null content URL and an empty one are both treated as absent and fall through
                // to the deep-link branch.
                if (sugerencia.getsUrlContenido() != null && !sugerencia.getsUrlContenido().equals("")) {
                    if (sugerencia.isbAbrirUrlContenidoInterno()) {
                        MostrarWebView(sugerencia.getsUrlContenido());
                    } else {
                        // ACTION_VIEW with the parsed URI lets the system choose an app to open
                        // it; if no app handles it, startActivity throws
                        // ActivityNotFoundException.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(sugerencia.getsUrlContenido()));
                        context.startActivity(intent);
                    }
                } else {
                    // MenuPrincipal receives the action link as the "data" extra, together with
                    // the closeScreenFromdeepLink flag set to true.
                    Intent intent = new Intent(context, MenuPrincipal.class);
                    intent.putExtra("data", sugerencia.getsUrlAcccion());
                    intent.putExtra("closeScreenFromdeepLink", true);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Opens the URL in a full-screen, light-themed dialog with no title bar, which back, a touch
     * outside or the close button dismiss. A new dialog and WebView are created on every call.
     */
    public void MostrarWebView(String urlDestino){
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_web_view_pago_online);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WebView webView = dialog.findViewById(R.id.webviewPagoOnline);
        Button btn_cerrar_webview = dialog.findViewById(R.id.btn_cerrar_webView);
        TextView txt_titulo_webview = dialog.findViewById(R.id.txt_titulo_web_view);

        btn_cerrar_webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // JavaScript is off by default in WebView, so pages that rely on scripts would not run
        // without this.
        webView.getSettings().setJavaScriptEnabled(true);

        String url = urlDestino;

        webView.loadUrl(url);
        // Setting a WebViewClient makes links followed inside the page load in this WebView
        // instead of being handed to another app. The finish callback does nothing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });


        dialog.show();

    }


    /**
     * Scales by the screen's logical density against the 160 dpi baseline. With density 2.0,
     * 8 dp becomes round(8 × 2.0) = 16 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }


    @Override
    public int getItemCount() {
        return sugerenciasList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_card_promo;
        TextView tv_card_promo_descripcion;

        public ViewHolder(@NonNull View view) {
            super(view);
            img_card_promo = view.findViewById(R.id.img_card_promo);
            tv_card_promo_descripcion = view.findViewById(R.id.tv_card_promo_descripcion);


        }
    }
}
