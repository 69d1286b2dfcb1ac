/*
 * Fills a RecyclerView of category (rubro) cards shown inside a bottom sheet, and loads each
 * card's active or inactive image according to the item's active flag. Tapping a card logs the
 * category name to three analytics helpers. It then asks the server, through Cliente, whether
 * operation is open for that category and for the city id given to the constructor. When the
 * server allows it, the choice reaches the next screen through static fields of PasoDeParametros
 * set just before an activity starts, or the category's content URL opens in an in-app WebView
 * dialog or in an external viewer. When the server refuses, its message appears in a separate
 * bottom sheet.
 */
package com.renrarel.yaigo.adapters.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivity;
import com.renrarel.yaigo.ACTIVITY.Encargos.EncargoActivity;
import com.renrarel.yaigo.ACTIVITY.Promociones.PromocionesActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.ERubroJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ARubroImageModal extends RecyclerView.Adapter<ARubroImageModal.CustomHolder> {
    /**
     * The sheet that hosts this list; it is dismissed once the availability call returns a
     * successful HTTP response, whether or not the server allows the operation.
     */
    BottomSheetDialog dialog;
    List<ERubroJSON> eRubroJSONS;
    /**
     * Both are set from the latest server answer: operacionActiva becomes true after an allowed
     * answer and false after a refused one, and MensajeOperacion holds the refusal text shown in
     * the saturation sheet.
     */
    boolean operacionActiva=false;
    String MensajeOperacion="";
    Context context;
    /**
     * Sent with each category id to verificarOperacionActiva; it stays 0 only if the constructor
     * is given 0.
     */
    int CiudadId=0;
    /**
     * The payment flags are copied into PasoDeParametros only on the route for category id 7, just
     * before EncargoActivity is started.
     */
    Boolean isCiudadEncargoPermitePagoOnLine, isCiudadEncargoPermitePagoEfectivo, isCiudadEncargoPermitePagoQR;
    // Constructor
    public ARubroImageModal(List<ERubroJSON> eRubroJSONS, Context context, int ciudadId, boolean permitePagoOnLine,
                            boolean permitePagoEfectivo, BottomSheetDialog dialog, boolean permitePagoEfectivoAlFinal) {
        this.eRubroJSONS = eRubroJSONS;
        this.context = context;
        this.isCiudadEncargoPermitePagoOnLine= permitePagoOnLine;
        this.isCiudadEncargoPermitePagoEfectivo= permitePagoEfectivo;
        this.CiudadId= ciudadId;
        this.dialog= dialog;
        // The analytics helpers are built here from the same context, so the fields declared below
        // are set before any card can be tapped.
        firebase = new AnalyticsFirebase(context);
        analyticsFacebook = new AnalyticsFacebook(context);
        analyticsCleverTap = new AnalyticsCleverTap(context);
        this.isCiudadEncargoPermitePagoEfectivo= permitePagoEfectivoAlFinal;
        // The caller passes the city's QR flag in this last argument.
        this.isCiudadEncargoPermitePagoQR= permitePagoEfectivoAlFinal;
    }

    /**
     * On every tap, each helper receives EventControlCategory with the category name before the
     * network call is made.
     */
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    @Override
    public ARubroImageModal.CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the holder's view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.card_circle, parent, false);
        return new ARubroImageModal.CustomHolder(view);

    }

    @Override
    public void onBindViewHolder(ARubroImageModal.CustomHolder holder, final int position) {
        ERubroJSON item = eRubroJSONS.get(position);
        holder.tv_rubro_nombre.setText(item.getNombre());
        // The image URL is BaseUrl.URL_ARCHIVOS followed by the active or inactive path, picked by
        // getActivo(); the yaigo_y placeholder shows while Glide loads.
        if (item.getActivo()) {
            Glide.with(this.context ).load(BaseUrl.URL_ARCHIVOS + item.getRutaimagenActiva())
                    .fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.yaigo_y).into(holder.card_image);
        }
        else{
            Glide.with(this.context ).load(BaseUrl.URL_ARCHIVOS +item.getRutaimagenInactiva())
                    .fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.yaigo_y).into(holder.card_image);
        }
        // The listener keeps the position from bind time and reads eRubroJSONS.get(position) again
        // at click time and when the reply arrives, so the list must still hold the same item at
        // that index by then.
        holder.cardrubro.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        firebase.EventControlCategory(eRubroJSONS.get(position).getNombre());
                        analyticsFacebook.EventControlCategory(eRubroJSONS.get(position).getNombre());
                        analyticsCleverTap.EventControlCategory(eRubroJSONS.get(position).getNombre());

                        // The call is enqueued asynchronously; Retrofit on Android delivers
                        // onResponse and onFailure on the main thread, which is why the callbacks
                        // can show dialogs and start activities directly.
                        Call<Respuesta<String>> call =
                                Cliente.getClient().verificarOperacionActiva(eRubroJSONS.get(position).getIdrubro(), CiudadId);
                        call.enqueue(new Callback<Respuesta<String>>() {
                            @Override
                            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                                if (response.isSuccessful()) {
                                    // The sheet is dismissed before respuestaExitosa is checked,
                                    // so it closes on both allowed and refused answers, and a
                                    // refusal then shows the saturation sheet on its own.
                                    dialog.dismiss();
                                    Respuesta<String> respuesta = response.body();
                                    if (respuesta.respuestaExitosa()) {
                                        operacionActiva=true;
                                        // Every allowed answer clears FRAGMENT and sets
                                        // MOSTRAR_MODAL_PEDIDO_EN_CURSO, including the URL route
                                        // that returns early below.
                                        PasoDeParametros.FRAGMENT = "";
                                        PasoDeParametros.MOSTRAR_MODAL_PEDIDO_EN_CURSO = true;

                                        // A non-empty content URL takes priority over every
                                        // activity route. isAbrirUrlContenidoInterno picks the
                                        // WebView dialog or an ACTION_VIEW intent, and the return
                                        // skips all category routing; for example, a URL of ""
                                        // falls through to the id checks.
                                        if (eRubroJSONS.get(position).getUrlContenido() != null &&
                                                eRubroJSONS.get(position).getUrlContenido().equals("") == false) {

                                            if (eRubroJSONS.get(position).isAbrirUrlContenidoInterno()) {
                                                MostrarWebView(eRubroJSONS.get(position).getUrlContenido());

                                            } else {

                                                Intent intent= new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse( eRubroJSONS.get(position).getUrlContenido()));
                                                context.startActivity(intent);
                                            }
                                            return;
                                        }
                                        else if(position >= eRubroJSONS.size()) {
                                            return;
                                        }

                                        // The routes are checked in order: id 7 goes to
                                        // EncargoActivity, then getRealacionadas() false goes to
                                        // PromocionesActivity, then an active item goes to
                                        // TiendaActivity, and anything else goes to TiendaActivity
                                        // with rubroInexistente true. For example, an inactive
                                        // item with id 3 and related true reaches the last branch.
                                        if (eRubroJSONS.get(position).getIdrubro()==7) {
                                            PasoDeParametros.IMAGENOPERACION = eRubroJSONS.get(position).getImagenOperacion();
                                            PasoDeParametros.TIEMPOAPROX = eRubroJSONS.get(position).getTiempoEstimado();
                                            PasoDeParametros.rubroInexistente = false;
                                            // Origin and destination addresses are reset to empty
                                            // each time this route is taken, and fav is cleared.
                                            PasoDeParametros.DireccionDestinoEncargos = "";
                                            PasoDeParametros.DireccionOrigenEncargos = "";
                                            PasoDeParametros.PagoEnLineaPorCuidadEncargo = isCiudadEncargoPermitePagoOnLine;
                                            PasoDeParametros.EfectivoPorCuidadEncargo = isCiudadEncargoPermitePagoEfectivo;
                                            PasoDeParametros.PagoQRPorCuidadEncargo = isCiudadEncargoPermitePagoQR;
                                            PasoDeParametros.fav = false;
                                            PasoDeParametros.REALACIONADAS = eRubroJSONS.get(position).getRealacionadas();
                                            PasoDeParametros.ID_RUBRO = eRubroJSONS.get(position).getIdrubro();
                                            PasoDeParametros.RUTAIMAGENRUBRO = eRubroJSONS.get(position).getRutaimagenGeneral();
                                            context.startActivity(new Intent(context, EncargoActivity.class));
                                        }
                                        else if (eRubroJSONS.get(position).getRealacionadas() == false) {
                                            PasoDeParametros.TIEMPOAPROX = eRubroJSONS.get(position).getTiempoEstimado();
                                            PasoDeParametros.rubroInexistente = false;
                                            PasoDeParametros.REALACIONADAS = eRubroJSONS.get(position).getRealacionadas();
                                            PasoDeParametros.ID_RUBRO = eRubroJSONS.get(position).getIdrubro();
                                            PasoDeParametros.NOMBRE_RUBRO = eRubroJSONS.get(position).getNombre();
                                            PasoDeParametros.RUTAIMAGENRUBRO = eRubroJSONS.get(position).getRutaimagenGeneral();
                                            Intent intencion = new Intent(context, PromocionesActivity.class);
                                            context.startActivity(intencion);
                                        } else if (eRubroJSONS.get(position).getActivo()) {
                                            PasoDeParametros.TIEMPOAPROX = eRubroJSONS.get(position).getTiempoEstimado();
                                            PasoDeParametros.rubroInexistente = false;
                                            // REALACIONADAS is set to true in this branch and the
                                            // next, which matches the item here because the branch
                                            // above catches false.
                                            PasoDeParametros.REALACIONADAS = true;
                                            PasoDeParametros.ID_RUBRO = eRubroJSONS.get(position).getIdrubro();
                                            PasoDeParametros.NOMBRE_RUBRO = eRubroJSONS.get(position).getNombre();
                                            PasoDeParametros.RUTAIMAGENRUBRO = eRubroJSONS.get(position).getRutaimagenGeneral();
                                            Intent intencion = new Intent(context, TiendaActivity.class);
                                            context.startActivity(intencion);
                                        } else {
                                            PasoDeParametros.TIEMPOAPROX = eRubroJSONS.get(position).getTiempoEstimado();
                                            PasoDeParametros.REALACIONADAS = true;
                                            PasoDeParametros.ID_RUBRO = eRubroJSONS.get(position).getIdrubro();
                                            // rubroInexistente true is what separates this
                                            // inactive-category launch from the active one above,
                                            // since both start TiendaActivity.
                                            PasoDeParametros.rubroInexistente = true;
                                            PasoDeParametros.NOMBRE_RUBRO = eRubroJSONS.get(position).getNombre();
                                            PasoDeParametros.RUTAIMAGENRUBRO = eRubroJSONS.get(position).getRutaimagenGeneral();
                                            context.startActivity(new Intent(context, TiendaActivity.class));
                                        }
                                    } else {

                                        operacionActiva=false;
                                        MensajeOperacion=respuesta.getMensaje();
                                        // A new sheet is built on each refused answer; back, an
                                        // outside tap or the button dismisses it.
                                        final BottomSheetDialog dialogSaturacion=new BottomSheetDialog(context, R.style.SlideTheme);
                                        dialogSaturacion.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogSaturacion.setContentView(R.layout.dialog_saturacion);
                                        dialogSaturacion.setCancelable(true);
                                        dialogSaturacion.setCanceledOnTouchOutside(true);
                                        // A transparent window background leaves only what the
                                        // dialog_saturacion layout draws visible.
                                        dialogSaturacion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        TextView smsSaturacion= dialogSaturacion.findViewById(R.id.sms_saturacion);
                                        final Button btnEntendido= dialogSaturacion.findViewById(R.id.btn_entendido_saturacion);

                                        smsSaturacion.setText(MensajeOperacion);

                                        btnEntendido.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogSaturacion.dismiss();
                                            }
                                        });

                                        dialogSaturacion.show();
                                    }

                                } else {
                                    // After an HTTP error the category sheet stays open, because
                                    // dismiss runs only on the successful-response path.
                                    System.out.println("MAAAL");
                                }
                            }

                            @Override
                            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                                System.out.println("MAAAL");
                            }
                        });
                    }
                });
    }

    /**
     * Shows the URL in a full-screen light-theme dialog hosting a WebView, which the close button,
     * back or an outside tap dismisses.
     */
    public void MostrarWebView(String url){
        final Dialog dialog = new Dialog(context,android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_web_view_pago_online);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WebView webView = dialog.findViewById(R.id.webviewPagoOnline);

        Button btnCerrar= dialog.findViewById(R.id.btn_cerrar_webView);
        TextView tvTitulo = dialog.findViewById(R.id.txt_titulo_web_view);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // JavaScript is enabled before loadUrl so that scripts on the first page run.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);

        // Having a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser; it is set right after loadUrl is called.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        dialog.show();
    }
    @Override
    public int getItemCount() {
        // Every item is counted, unlike the wheel adapter, which shows only 6 of 7 items.
        return eRubroJSONS.size();
    }

    /**
     * Looks up the card_circle views once per holder; onBindViewHolder uses the image, the name
     * text and the cardrubro click target.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {
        ImageView card_image;
        CardView cardrubro, cardrubro_more;
        TextView tv_rubro_nombre;
        RelativeLayout rlrubro;
        public CustomHolder(View itemView) {
            super(itemView);
            card_image = itemView.findViewById(R.id.img_li);
            cardrubro = itemView.findViewById(R.id.cardrubro);
            cardrubro_more = itemView.findViewById(R.id.cardrubro_more);
            tv_rubro_nombre = itemView.findViewById(R.id.tv_rubro_nombre);
            rlrubro = itemView.findViewById(R.id.rlrubro);

        }
    }



}
