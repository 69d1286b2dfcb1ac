/*
 * Builds a swipeable pager of suggestion images and decides what a tap on each slide opens.
 * instantiateItem inflates one slide per suggestion and loads its image with Glide, either from an
 * absolute URL or from a path joined onto BaseUrl.URL_ARCHIVOS. It also attaches a click handler
 * that routes to one of four targets: an in-app WebView dialog, an external ACTION_VIEW intent,
 * the product screen, or the ItemCLickListener for a category. Errors during that routing, and
 * server errors from DetalleDeepLink, are reported through ShowAlert, which needs the Context to
 * be an Activity. Location and person id for the deep-link request come from the "DatosUsuario"
 * preferences opened in the constructor.
 */
package com.renrarel.yaigo.adapters.Yummy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.Comercios.Yummy.YummyProductosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.ItemCLickListener;
import com.renrarel.yaigo.json.EDeepLinksJSON;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ATabViewYummySugerencia extends PagerAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, and getCount reads its size
     * directly, so the pager and the caller share one list instance.
     */
    List<EEmpresaDetalleJSON.Sugerencias> sugerenciasList = new ArrayList<>();
    ItemCLickListener itemCLickListener;

    /**
     * Opened in the constructor. Only DetalleDeepLink reads from it.
     */
    SharedPreferences mSharedPreferences;

    Context context;
    private LayoutInflater inflater;

    public ATabViewYummySugerencia(Context context, List<EEmpresaDetalleJSON.Sugerencias> sugerenciasList, ItemCLickListener itemCLickListener ) {
        this.context = context;
        this.sugerenciasList = sugerenciasList;
        this.inflater = LayoutInflater.from(context);
        this.itemCLickListener = itemCLickListener;
        mSharedPreferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The slide is inflated without being attached. container.addView attaches it at the end
        // of this method.
        View itemView = inflater.inflate(R.layout.card_slide_images, container, false);
        EEmpresaDetalleJSON.Sugerencias eSugerencia = sugerenciasList.get(position);

        ImageView imageView = itemView.findViewById(R.id.image);

        Glide.with(context).load(BaseUrl.URL_ARCHIVOS + eSugerencia.getsUrlImagen()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo2).into(imageView);

        // A value starting with "http" is loaded as is. Any other value is treated as a path under
        // URL_ARCHIVOS, so "img/a.png" loads URL_ARCHIVOS + "img/a.png".
        if (eSugerencia.getsUrlImagen().startsWith("http")) {
            Glide.with(context).load(eSugerencia.getsUrlImagen()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo2).into(imageView);
        } else {
            Glide.with(context).load(BaseUrl.URL_ARCHIVOS + eSugerencia.getsUrlImagen()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo2).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // A non-empty content URL takes priority. The action URL is read only when the
                    // content URL is null or empty.
                    if (eSugerencia.getsUrlContenido() != null && !eSugerencia.getsUrlContenido().equals("")) {
                        // The flag chooses between the in-app WebView dialog and whatever external
                        // app handles ACTION_VIEW for the URL.
                        if (eSugerencia.isbAbrirUrlContenidoInterno())
                            MostrarWebView(eSugerencia.getsUrlContenido());
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(eSugerencia.getsUrlContenido()));
                            context.startActivity(intent);

                        }
                    } else {

                        String[] url = eSugerencia.getsUrlAccion().split("\\/");
                        // Only hosts containing the app's own domain string are decoded in-app.
                        // Every other host goes to the ACTION_VIEW branch below.
                        if (url[2].contains("yaigoapp.com")) {
                            String tipoDeepLink = url[3];
                            String urlCifrada = url[4];
                            // A link type other than "producto" or "categoria" matches no case, so
                            // the tap has no effect.
                            switch (tipoDeepLink) {

                                case "producto":
                                    byte[] valueDecoded = Base64.decode(urlCifrada,
                                            Base64.DEFAULT);
                                    try {
                                        // The pipe is escaped because split takes a regex, in
                                        // which a bare | means alternation. The decoded UTF-8 text
                                        // holds pipe-separated fields.
                                        String[] concatenado = new String(valueDecoded, "UTF-8").split("\\|");
                                        // the company id must still be numeric
                                        Integer.parseInt(concatenado[0]);
                                        // Field 1 is the product id, so a payload decoding to
                                        // "12|345" opens product 345. A non-numeric field throws
                                        // NumberFormatException, which reaches the outer catch and
                                        // its generic alert.
                                        int idProducto = Integer.parseInt(concatenado[1]);
                                        // Opens the product screen, with extras marking the tap as
                                        // coming from the suggestion menu.
                                        context.startActivity(new Intent(context, YummyProductosActivity.class)
                                                .putExtra("tipoTapMenu", "Sugerencia")
                                                .putExtra("subTipoTapMenu", "Sugerencia Yummy")
                                                .putExtra("IdProducto", idProducto)
                                        );
                                    } catch (UnsupportedEncodingException e) {
                                        ShowAlert("Enlace invalido");


                                    }
                                    break;
                                case "categoria":
                                    valueDecoded = Base64.decode(urlCifrada,
                                            Base64.DEFAULT);
                                    try {
                                        // Same payload format as "producto". Here field 0 is not
                                        // parsed, and field 1 is the category id, so "7|42" passes
                                        // 42 to the listener.
                                        String[] concatenado = new String(valueDecoded, "UTF-8").split("\\|");

                                        int idCategoria = Integer.parseInt(concatenado[1]);
                                        System.out.println("yummy_sugerencia--"+idCategoria);
                                        // Category taps go to the listener, with the tapped view
                                        // and the id, instead of starting an activity here.
                                        itemCLickListener.onItemClick(v,idCategoria);
                                    } catch (UnsupportedEncodingException e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;
                            }
                        } else {
                            // A link on any other host is handed to an external app.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(eSugerencia.getsUrlAccion()));
                            context.startActivity(intent);
                        }


                    }
                } catch (Exception e) {
                    // Exceptions from splitting, indexing, parsing or startActivity land here, for
                    // example when no app can open the URL.
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente en unos minutos por favor");
                }

            }
        });

        // The inflated view itself is returned as the page key. isViewFromObject compares against
        // it and destroyItem removes it.
        container.addView(itemView, 0);
        return itemView;
    }

    /**
     * Sends an asynchronous Retrofit request with the given key, identifier and category ids, plus
     * the user's stored latitude, longitude and person id. On Android, Retrofit delivers enqueue
     * callbacks on the main thread, so ShowAlert can build a dialog there.
     */
    public void DetalleDeepLink(String clave, int identificador, int idCategoriaNegocio, int idSubCategoriaNegocio) {

        Cliente.getClient().DetalleDeeplinks(clave, identificador, idCategoriaNegocio, idSubCategoriaNegocio, Preferences.getLatitud(mSharedPreferences), Preferences.getLontitud(mSharedPreferences), Preferences.getidPersona(mSharedPreferences)).enqueue(new Callback<Respuesta<EDeepLinksJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EDeepLinksJSON>> call, Response<Respuesta<EDeepLinksJSON>> response) {
                try {
                    if (response.isSuccessful()) {
                        Respuesta<EDeepLinksJSON> apiResult = response.body();
                        // A body whose success flag is false shows the server's message. Any
                        // exception in this block, including a null body, shows "Enlace inválido"
                        // instead.
                        if (apiResult.respuestaExitosa()) {
                            EDeepLinksJSON datos = apiResult.getData();
                        } else {
                            ShowAlert(apiResult.getMensaje());
                        }
                    } else System.out.println("MAAAAL");
                } catch (Exception e) {
                    ShowAlert("Enlace inválido");
                }

            }

            @Override
            public void onFailure(Call<Respuesta<EDeepLinksJSON>> call, Throwable t) {
                System.out.println("MAAAAL");
            }
        });
    }

    /**
     * Precondition: context must be an Activity, because the builder is given a cast of it. The
     * dialog has one "Aceptar" button whose handler does nothing, and tapping outside cancels it.
     */
    public void ShowAlert(String Aviso) {
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage(Aviso)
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

    @Override
    public int getCount() {
        return sugerenciasList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, so a view belongs to the page whose key equals it.
        return view.equals(o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {

    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, so after recreation every slide is rebuilt from
        // sugerenciasList.
        return null;
    }

    public void MostrarWebView(String url) {
        // Opens a full-screen, light-themed dialog that reuses the online-payment WebView layout.
        // The close button and an outside touch both dismiss it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_web_view_pago_online);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WebView myWebView = dialog.findViewById(R.id.webviewPagoOnline);
        Button btnCerrar = dialog.findViewById(R.id.btn_cerrar_webView);
        TextView txtTitulo = dialog.findViewById(R.id.txt_titulo_web_view);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // JavaScript is enabled for the loaded page. Installing a WebViewClient keeps link
        // navigation inside this WebView instead of opening a browser.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl(url);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        dialog.show();
    }
}
