/*
 * Shows a grid of category cards (image and name) from a ListEmpresFiltro and sends the user to
 * the screen that fits a tapped category. A tap, or a pending id handed to addAll, runs
 * VerificarIngresarRubro. It logs analytics, asks the server whether the category is operating in
 * the city, and on success writes static fields in PasoDeParametros before opening an activity, a
 * web page or the branch search. SearchSucursal depends on PasoDeParametros.ID_RUBRO having been
 * set just before it is called, and it takes the first branch the server returns. A card's "more"
 * button opens a bottom sheet with the remaining categories, and alerts are built through
 * RonaldAlertDialog.
 */
package com.renrarel.yaigo.adapters.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivity;
import com.renrarel.yaigo.ACTIVITY.Encargos.EncargoActivity;
import com.renrarel.yaigo.ACTIVITY.Promociones.PromocionesActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.RubroInterface;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.json.ERubroJSON;
import com.renrarel.yaigo.json.ListEmpresFiltro;
import com.renrarel.yaigo.pojo.FiltroOrdenPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.utilis.Validaciones.RedirectView;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class rubroImageAdapter extends RecyclerView.Adapter<rubroImageAdapter.RubroAdapter> {


    /**
     * Backing data for getItemCount, onBindViewHolder and getItem. Rows are always read through
     * its listRubros, and the field may be replaced while a server call is in flight.
     */
    ListEmpresFiltro empresaFiltroJSON;
    /**
     * Set by addAll to the same list object as empresaFiltroJSON.listRubros.
     */
    List<ERubroJSON> listErubroJson;
    Context mContext;
    RubroInterface rubroInterface;
    /**
     * Result of the last operating check: true when the server accepted the category, false when
     * it refused it.
     */
    boolean operacionActiva= false;
    /**
     * Server message from the last refused check, shown in the saturation sheet.
     */
    String MensajeOperacion="";
    SharedPreferences preferences;
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    /**
     * Id of a category to open automatically when its row is bound; 0 means nothing is pending.
     */
    int idRubro=0;
    //CONSTRUCTOR
    public rubroImageAdapter (Context context, RubroInterface rubroInterface) {
        //INICIAMOS EL ARRAY
        this.mContext = context;
        // Starts with an empty list so getItemCount returns 0 before addAll is first called.
        this.empresaFiltroJSON=new ListEmpresFiltro();
        this.empresaFiltroJSON.listRubros=new ArrayList<>();
        this.listErubroJson = new ArrayList<>();
        this.firebase=new AnalyticsFirebase(this.mContext);
        this.rubroInterface=rubroInterface;
        analyticsFacebook=new AnalyticsFacebook(mContext);
        analyticsCleverTap=new AnalyticsCleverTap(mContext);
        // Private preferences file from which Preferences reads guest status, person id,
        // coordinates and the user's name.
        preferences=this.mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }
    //METODO PARA LLENAR ARRAY
    public void addAll(ListEmpresFiltro empresaFiltroJSON, int idRubro) {
        // Keeps the caller's object itself rather than a copy, so later changes to it show up in
        // the rows.
        this.empresaFiltroJSON=empresaFiltroJSON;
        this.listErubroJson=empresaFiltroJSON.listRubros;

        // Example: addAll(data, 12) leaves 12 pending; the first bind of the row whose
        // getIdrubro() is 12 clears it and opens that category. If no such row is ever bound, the
        // id stays pending until the next addAll.
        this.idRubro=idRubro;
        // Rebinds every row, which is also what lets a pending idRubro be found.
        notifyDataSetChanged();
    }
    //METODOS DEL RECYCLER VIEW
    @Override
    public int getItemCount() {return this.empresaFiltroJSON.listRubros.size();}
    /**
     * Each row is inflated with its parent but not attached, so the view holder can read layout
     * params supplied by the parent's layout manager.
     */
    @Override
    public RubroAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        //INFLAMOS EL DISEÑO
        View v= LayoutInflater.from(this.mContext).inflate(R.layout.card_circle,parent,false);
        //pasamos el diseño a nuestr view holder
        return new RubroAdapter(v);
    }

    @Override
    public void onBindViewHolder(RubroAdapter holder, final int position) {

        // Rows are read from empresaFiltroJSON at bind time, the same list that getItemCount
        // measures.
        final ERubroJSON item =  this.empresaFiltroJSON.listRubros.get(position);
        // Marks each bound category with false. ModalMasCategorias keeps only categories whose
        // value is null, so a row already shown in this grid stays out of the modal, provided
        // ERubroJSON returns the value set.
        item.setShowInModal(false);
        // Requires getNombre() to be non-null and at least one character long, because the
        // capitalised copy is built with substring(0,1).
        final String nombre = item.getNombre().substring(0,1).toUpperCase() + item.getNombre().substring(1).toLowerCase();
        holder.tv_rubro_nombre.setText(item.getNombre());
        // This runs only on the first bind of the matching row, because idRubro is cleared before
        // the analytics events and the server check in VerificarIngresarRubro.
        if(idRubro!=0){
            if(item.getIdrubro()==idRubro){
                idRubro=0;
                // Runs the same check and navigation as a tap, without waiting for the user.
                VerificarIngresarRubro(position);
            }
        }


        holder.cardrubro_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole category list and the city's id and payment permissions to the
                // modal; the modal's own filter drops the categories already bound here.
                ModalMasCategorias(empresaFiltroJSON.listRubros,empresaFiltroJSON.getCiudadid(),empresaFiltroJSON.isCiudadEncargoPermitePagoOnLine(),empresaFiltroJSON.isCiudadEncargoPermitePagoEfectivo(),empresaFiltroJSON.isCiudadEncargoPermitePagoQr());
            }
        });



        // Picks the active or inactive image path; the file URL is the file base URL followed by
        // that path.
        if (item.getActivo()) {
            // Shows the app placeholder while loading, scales to fit inside the view and lets
            // Glide choose the disk cache strategy.
            Glide.with(this.mContext).load(com.renrarel.yaigo.retrofit.BaseUrl.URL_ARCHIVOS+item.getRutaimagenActiva()).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.yaigo_y).into(holder.card_image);
        } else {
            Glide.with(this.mContext).load(com.renrarel.yaigo.retrofit.BaseUrl.URL_ARCHIVOS+item.getRutaimagenInactiva()).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.yaigo_y).into(holder.card_image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                VerificarIngresarRubro(position);
            }
        });


    }

    //METODO PARA CLASES DETALLLADAS O FIJA CON DETALLES////////ABRIENDO SUCURSAL
    public void SearchSucursal(final int tipovista) {

        // Guests are told to sign in and no request is sent; the loading indicator is hidden here
        // as well.
        if(Preferences.getInvitado(preferences)){
            ShowAlert("Para poder usar esta categoria, inicia sesión por favor");
            rubroInterface.ShowGif(false);
        }else {
            // Empty list passed as the filter's id list.
            ArrayList<Integer> arregloCommas = new ArrayList<>();
            YaigoService service = Cliente.getClient();
            System.out.println("usuario ID "+Preferences.getLatitud(preferences)+Preferences.getLontitud(preferences));
            // Builds the filter from PasoDeParametros.ID_RUBRO and PasoDeParametros.IdCategoria
            // plus the stored person id and coordinates. Callers must set ID_RUBRO before calling,
            // as VerificarIngresarRubro does for view types 4 to 7.
            FiltroOrdenPOJO filtrar = new FiltroOrdenPOJO(0, 15, PasoDeParametros.ID_RUBRO, "", Preferences.getidPersona(preferences), arregloCommas, Preferences.getLatitud(preferences), Preferences.getLontitud(preferences), 0, PasoDeParametros.IdCategoria, 0);
            // Every branch of this callback hides the loading indicator that
            // VerificarIngresarRubro turned on.
            service.filtrarEmpresasPagina(filtrar).enqueue(new Callback<Respuesta<List<EEmpresasCatalogoJSON>>>() {
                @Override
                public void onResponse(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, Response<Respuesta<List<EEmpresasCatalogoJSON>>> response) {
                    if (response.isSuccessful()) {
                        // A null body or null data throws inside this block and ends in the
                        // generic retry alert from the catch.
                        try {
                            Respuesta<List<EEmpresasCatalogoJSON>> respuesta = response.body();
                            if (!respuesta.respuestaExitosa()) {
                                rubroInterface.ShowGif(false);
                                ShowAlert(respuesta.getMensaje() + "--error");
                            } else {

                                if (respuesta.getData().size() > 0) {
                                    rubroInterface.ShowGif(false);
                                    // Only the first branch in the response is used.
                                    EEmpresasCatalogoJSON emp = respuesta.getData().get(0);
                                    // For a closed branch a full-screen sheet is shown first. The
                                    // user may go on and open the branch anyway, or close the
                                    // sheet.
                                    if (!emp.getAbierto()) {
                                        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(mContext, R.style.SlideTheme);
                                        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        ventana_emergente.setContentView(R.layout.alert_comercio_cerrado);
                                        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                        Button continuar = ventana_emergente.findViewById(R.id.btn_alert_cerrado_programar);
                                        ImageView close = ventana_emergente.findViewById(R.id.img_alert_cerrar);

                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ventana_emergente.dismiss();
                                            }
                                        });


                                        continuar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the branch with the category's view type;
                                                // the sheet itself is not dismissed here.
                                                ObtenerVista(emp, tipovista);
                                            }
                                        });

                                        // Sizes the sheet to the full display width and height in
                                        // pixels.
                                        int width = mContext.getResources().getDisplayMetrics().widthPixels;
                                        int height = mContext.getResources().getDisplayMetrics().heightPixels;
                                        ventana_emergente.getWindow().setLayout(width, height);
                                        ventana_emergente.show();
                                    } else {
                                        // An open branch is opened directly, with no sheet.
                                        ObtenerVista(emp, tipovista);
                                    }
                                } else {
                                    rubroInterface.ShowGif(false);
                                    // An empty result gives a "not near any branch" alert.
                                    ShowAlert("Al parecer no te encuentras cercano a alguna sucursal");

                                }


                            }
                        }catch (Exception p){
                            rubroInterface.ShowGif(false);
                            ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                        }

                    } else {
                        rubroInterface.ShowGif(false);
                        ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, Throwable t) {
                    rubroInterface.ShowGif(false);
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor--rubro_fail");





                }
            });
        }







    }

    /**
     * Opens a branch through RedirectView, choosing the screen by the branch's own view type and
     * recording the company data with GuardarDatosEmpresa.
     */
    public void ObtenerVista(EEmpresasCatalogoJSON item,int tv){
        new RedirectView(mContext,tv,item.getTipoVistaSucursal(),0,false,0,-2,null).GuardarDatosEmpresa(item);
    }


    //METODO AL DAR CLICK A LOS ITEMS
    public void VerificarIngresarRubro(final int position) {
        // Turns on the loading indicator. Every path below turns it off again; for view types 4 to
        // 7 this happens inside SearchSucursal.
        rubroInterface.ShowGif(true);

        // The category name is sent to all four analytics services before the server is asked, so
        // the event is logged whatever the server answers.
        firebase.EventControlCategory(this.empresaFiltroJSON.listRubros.get(position).getNombre());
        analyticsFacebook.EventControlCategory(this.empresaFiltroJSON.listRubros.get(position).getNombre());
        analyticsCleverTap.EventControlCategory(this.empresaFiltroJSON.listRubros.get(position).getNombre());
        AnalyticsAppsFlyer.getInstance(mContext).EventControlCategory(this.empresaFiltroJSON.listRubros.get(position).getNombre());
        YaigoService service = com.renrarel.yaigo.retrofit.Cliente.getClient();
        // Asks whether this category is operating in the list's city; respuestaExitosa() on the
        // answer decides between navigation and the saturation sheet.
        Call<Respuesta<String>> call = service.verificarOperacionActiva(this.empresaFiltroJSON.listRubros.get(position).getIdrubro(), this.empresaFiltroJSON.getCiudadid());
        call.enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

                if(response.isSuccessful()){
                    Respuesta<String> resp= response.body();
                    // Accepted: record the result, reset the shared fragment name and raise the
                    // in-progress order flag before routing.
                    if(resp.respuestaExitosa()){


                        operacionActiva=true;
                        PasoDeParametros.FRAGMENT="";
                        PasoDeParametros.MOSTRAR_MODAL_PEDIDO_EN_CURSO=true;

                        // The callback reads empresaFiltroJSON when the answer arrives, and addAll
                        // may have replaced it with a shorter list by then, so the position is
                        // checked again before use.
                        if (position >= empresaFiltroJSON.listRubros.size()) { rubroInterface.ShowGif(false); return; }
                        // A null or empty content URL routes by the category's view type; any
                        // other value opens that URL instead.
                        if (empresaFiltroJSON.listRubros.get(position).getUrlContenido() == null || empresaFiltroJSON.listRubros.get(position).getUrlContenido().equals("")) {
                            if (position < empresaFiltroJSON.listRubros.size()) {
                                // View type 2 opens EncargoActivity. It first clears both delivery
                                // addresses and copies the city's online, cash and QR payment
                                // permissions into the shared fields.
                                if (empresaFiltroJSON.listRubros.get(position).getTipoVista() == 2) {
                                    PasoDeParametros.IMAGENOPERACION = empresaFiltroJSON.listRubros.get(position).getImagenOperacion();
                                    PasoDeParametros.TIEMPOAPROX = empresaFiltroJSON.listRubros.get(position).getTiempoEstimado();
                                    PasoDeParametros.rubroInexistente = false;
                                    PasoDeParametros.DireccionDestinoEncargos = "";
                                    PasoDeParametros.DireccionOrigenEncargos = "";


                                    PasoDeParametros.PagoEnLineaPorCuidadEncargo = empresaFiltroJSON.isCiudadEncargoPermitePagoOnLine();
                                    PasoDeParametros.EfectivoPorCuidadEncargo = empresaFiltroJSON.isCiudadEncargoPermitePagoEfectivo();
                                    PasoDeParametros.PagoQRPorCuidadEncargo=empresaFiltroJSON.isCiudadEncargoPermitePagoQr();
                                    PasoDeParametros.fav = false;
                                    PasoDeParametros.REALACIONADAS = empresaFiltroJSON.listRubros.get(position).getRealacionadas();
                                    PasoDeParametros.ID_RUBRO = empresaFiltroJSON.listRubros.get(position).getIdrubro();
                                    PasoDeParametros.RUTAIMAGENRUBRO = empresaFiltroJSON.listRubros.get(position).getRutaimagenGeneral();

                                    Intent intent = new Intent(mContext, EncargoActivity.class);
                                    mContext.startActivity(intent);
                                    rubroInterface.ShowGif(false);
                                } else if (empresaFiltroJSON.listRubros.get(position).getTipoVista() == 3) {
                                    PasoDeParametros.TIEMPOAPROX = empresaFiltroJSON.listRubros.get(position).getTiempoEstimado();
                                    PasoDeParametros.rubroInexistente = false;
                                    PasoDeParametros.REALACIONADAS = empresaFiltroJSON.listRubros.get(position).getRealacionadas();
                                    PasoDeParametros.ID_RUBRO = empresaFiltroJSON.listRubros.get(position).getIdrubro();
                                    PasoDeParametros.NOMBRE_RUBRO = empresaFiltroJSON.listRubros.get(position).getNombre();
                                    PasoDeParametros.RUTAIMAGENRUBRO = empresaFiltroJSON.listRubros.get(position).getRutaimagenGeneral();
                                    Intent intent = new Intent(mContext, PromocionesActivity.class);
                                    mContext.startActivity(intent);
                                    rubroInterface.ShowGif(false);
                                } else if (empresaFiltroJSON.listRubros.get(position).getTipoVista() == 4 || empresaFiltroJSON.listRubros.get(position).getTipoVista() == 5 || empresaFiltroJSON.listRubros.get(position).getTipoVista() == 6 || empresaFiltroJSON.listRubros.get(position).getTipoVista() == 7) {
                                    PasoDeParametros.ID_RUBRO = empresaFiltroJSON.listRubros.get(position).getIdrubro();
                                    SearchSucursal(empresaFiltroJSON.listRubros.get(position).getTipoVista());
                                } else {
                                    //DETALLADAS O FIJA CON DETALLES
                                    PasoDeParametros.TIEMPOAPROX = empresaFiltroJSON.listRubros.get(position).getTiempoEstimado();
                                    PasoDeParametros.REALACIONADAS = true;
                                    PasoDeParametros.ID_RUBRO = empresaFiltroJSON.listRubros.get(position).getIdrubro();
                                    PasoDeParametros.rubroInexistente = true;
                                    PasoDeParametros.TiPO_VISTA_COMERCIO = empresaFiltroJSON.listRubros.get(position).getTipoVista();
                                    PasoDeParametros.NOMBRE_RUBRO = empresaFiltroJSON.listRubros.get(position).getNombre();
                                    PasoDeParametros.RUTAIMAGENRUBRO = empresaFiltroJSON.listRubros.get(position).getRutaimagenGeneral();

                                    mContext.startActivity(new Intent(mContext, TiendaActivity.class));
                                    rubroInterface.ShowGif(false);
                                }

                            } else {
                                rubroInterface.ShowGif(false);
                            }
                        } else {
                            rubroInterface.ShowGif(false);
                            // The category decides whether its URL opens in the in-app WebView
                            // dialog or in whichever app handles an ACTION_VIEW intent for it.
                            if(empresaFiltroJSON.listRubros.get(position).isAbrirUrlContenidoInterno()){
                                MostrarWebView(empresaFiltroJSON.listRubros.get(position).getUrlContenido());
                            }else {
                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(empresaFiltroJSON.listRubros.get(position).getUrlContenido())));
                            }
                        }



                    }else {
                        // Refused: the inactive event is tagged with the category name plus "(
                        // Inactivo)" and the user's stored name, or "Invitado" when that name is
                        // empty.
                        rubroInterface.ShowGif(false);
                        firebase.EventRubroInactivo(
                                empresaFiltroJSON.listRubros.get(position).getNombre()+"( Inactivo)",
                                Preferences.getnombres(preferences).equals("") ? "Invitado" :Preferences.getnombres(preferences));
                        analyticsFacebook.EventRubroInactivo(
                                empresaFiltroJSON.listRubros.get(position).getNombre()+"( Inactivo)",
                                Preferences.getnombres(preferences).equals("") ? "Invitado" :Preferences.getnombres(preferences));
                        analyticsCleverTap.EventRubroInactivo(
                                empresaFiltroJSON.listRubros.get(position).getNombre()+"( Inactivo)",
                                Preferences.getnombres(preferences).equals("") ? "Invitado" :Preferences.getnombres(preferences));
                        // Same fallback to "Invitado" as the three calls above, with the condition
                        // written the other way round.
                        AnalyticsAppsFlyer.getInstance(mContext).EventRubroInactivo(
                                empresaFiltroJSON.listRubros.get(position).getNombre()+"( Inactivo)",
                                !Preferences.getnombres(preferences).equals("") ? Preferences.getnombres(preferences) :"Invitado");
                        operacionActiva=false;
                        MensajeOperacion=resp.getMensaje();
                        // Shows the server's message in a cancellable sheet that closes on outside
                        // touch or on its button.
                        final BottomSheetDialog dialogSaturacion = new BottomSheetDialog(mContext, R.style.SlideTheme);
                        dialogSaturacion.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogSaturacion.setContentView(R.layout.dialog_saturacion);
                        dialogSaturacion.setCancelable(true);
                        dialogSaturacion.setCanceledOnTouchOutside(true);
                        dialogSaturacion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView sms_saturacion=dialogSaturacion.findViewById(R.id.sms_saturacion);
                        Button btn_entendido_saturacion=dialogSaturacion.findViewById(R.id.btn_entendido_saturacion);
                        sms_saturacion.setText(MensajeOperacion);
                        btn_entendido_saturacion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogSaturacion.dismiss();
                            }
                        });
                        dialogSaturacion.show();

                    }

                }else{
                    // An unsuccessful HTTP status only hides the indicator and prints to standard
                    // output; the user sees no message.
                    rubroInterface.ShowGif(false);
                    System.out.println("MAAAL");
                }

            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                System.out.println("MAAAL");
                // A network or parsing failure shows a short toast and hides the indicator.
                Toast.makeText(mContext, "Hubo un problema inesperado intenta nuevamente por favor", Toast.LENGTH_SHORT).show();
                rubroInterface.ShowGif(false);
            }
        });



    }
    //CLONE DE METODO GET
    public ERubroJSON getItem(int position) {
        // Reads from the same list that getItemCount and onBindViewHolder use, so positions match
        // the displayed rows.
        return this.empresaFiltroJSON.listRubros.get( position);
    }



    //CLASE VIEW HOLDER CON LAS REFERECIAS
    public class RubroAdapter extends RecyclerView.ViewHolder{
        /**
         * Category image loaded by Glide in onBindViewHolder.
         */
        ImageView card_image ;
        /**
         * cardrubro_more carries the click that opens the categories modal.
         */
        CardView cardrubro,cardrubro_more;
        TextView tv_rubro_nombre;
        RelativeLayout rlrubro;
        public RubroAdapter(View itemView) {
            super(itemView);

            // Adjusted only when the parent's layout manager is a FlexboxLayoutManager. There each
            // card is set not to shrink and is aligned to the start of its line.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
                flexboxLp.setFlexShrink(0.0f);
                flexboxLp.setAlignSelf(AlignItems.FLEX_START);
            }

            card_image = itemView.findViewById(R.id.img_li);
            cardrubro=itemView.findViewById(R.id.cardrubro);
            cardrubro_more=itemView.findViewById(R.id.cardrubro_more);

            tv_rubro_nombre=itemView.findViewById(R.id.tv_rubro_nombre);
            rlrubro=itemView.findViewById(R.id.rlrubro);
        }


    }


    /**
     * Shows the categories not already bound in the grid in a four-column vertical grid inside a
     * cancellable bottom sheet. The sheet is passed to the modal adapter along with the city id
     * and payment permissions.
     */
    public void ModalMasCategorias (List<ERubroJSON> listaResultados,int cityId,boolean permitePagoOnLine,boolean permitePagoEfectivo,boolean permitePagoQr) {

        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(this.mContext, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_mas_categorias);

        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RecyclerView recyclerViewCategoriaSecundarias = ventana_emergente.findViewById(R.id.rcv_dialog_mas_categoria);
            final ImageView ImageViewCerrar = ventana_emergente.findViewById(R.id.img_dialog_categoria_cerrar);
            ImageViewCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ventana_emergente.dismiss();
                }
            });


            // Keeps only entries whose showInModal value is null, in their original order; an
            // empty result gives an empty grid.
            List<ERubroJSON> nlist = new ArrayList<>();
            for(int i = 0; i<listaResultados.size(); i++)
                if(listaResultados.get(i).getShowInModal() == null){
                    nlist.add(listaResultados.get(i));
                }


            final ARubroImageModal categoriaSecundariaAdapter = new ARubroImageModal( nlist, this.mContext,cityId,permitePagoOnLine,permitePagoEfectivo,ventana_emergente,permitePagoQr);
            recyclerViewCategoriaSecundarias.setHasFixedSize(true);
            // Four columns, scrolling vertically, not reversed.
            recyclerViewCategoriaSecundarias.setLayoutManager(new GridLayoutManager(this.mContext, 4, RecyclerView.VERTICAL, false));
            recyclerViewCategoriaSecundarias.setAdapter(categoriaSecundariaAdapter);

        ventana_emergente.show();


    }
    //MOSTRAR
    public void MostrarWebView(String url) {

        // Full-window dialog in the light theme that shows a category's content URL.
        final Dialog ventana_emergente = new Dialog(this.mContext, android.R.style.Theme_Light);

        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_web_view_pago_online);

        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.setCancelable(true);


        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WebView webViewPagoOnline = ventana_emergente.findViewById(R.id.webviewPagoOnline);
        Button btn_cerrar_webView = ventana_emergente.findViewById(R.id.btn_cerrar_webView);
        TextView textViewComercio = ventana_emergente.findViewById(R.id.txt_titulo_web_view);



        // Closing asks for confirmation first. "Si" dismisses the web dialog and "No" leaves it
        // open. The context must be an Activity for the cast to succeed.
        btn_cerrar_webView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final RonaldAlertDialog dialog = new RonaldAlertDialog.Builder((Activity) mContext)
                        .setTitle("Aviso")
                        .setMessage("¿Esta seguro que desea cancelar y volver atrás?")
                        .setNegativeBtnText("No")
                        .setPositiveBtnText("Si")
                        .setAnimation(Animacion.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                ventana_emergente.dismiss();

                            }
                        }).OnNegativeClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        }).build();
            }
        });


        // JavaScript is turned on before the URL is loaded, so the page's scripts can run.
        webViewPagoOnline.getSettings().setJavaScriptEnabled(true);
        webViewPagoOnline.loadUrl(url);
        // The client is set after loadUrl. Its onPageFinished override returns without doing
        // anything.
        webViewPagoOnline.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                return;
            }

        });

        ventana_emergente.show();
    }

    /**
     * Builds a cancellable one-button notice titled "Aviso" with the given message. Its "Aceptar"
     * listener does nothing more, and the context must be an Activity for the cast.
     */
    public void ShowAlert(String mgs){
        final RonaldAlertDialog dialog=new RonaldAlertDialog.Builder((Activity) mContext)
                .setTitle("Aviso")
                .setMessage(mgs)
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
