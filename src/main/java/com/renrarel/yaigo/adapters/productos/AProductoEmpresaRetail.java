/*
 * Shows a company's retail products in a RecyclerView and carries a tap on a product card through
 * to the cart. onBindViewHolder fills each card and wires its clicks. A product with a tipoaccion
 * goes to NacionalSeguroActivity through a ProductoCarrito placed in PasoDeParametros; any other
 * product opens a full-screen detail dialog from mostarDetalleProducto. That dialog fills its
 * option list through mostarDetalleProductoServicio, which creates the AProductoDetalle that
 * AgregarCarrito and msjCamposObligatorios later read, so the dialog must be built before either
 * of them runs. A per-position list of flags, set through a BotonComprarCarrito callback, controls
 * the quantity and add buttons, and the adapter keeps both a full product list and a shown list
 * that the name filter replaces.
 */
package com.renrarel.yaigo.adapters.productos;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.textfield.TextInputLayout;
import com.renrarel.yaigo.ACTIVITY.Integraciones.NacionalSeguroActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Categorias.ACategoriaEmpresa;
import com.renrarel.yaigo.adapters.producto_detalle.AProductoDetalle;
import com.renrarel.yaigo.adapters.producto_detalle.Cabecera;
import com.renrarel.yaigo.adapters.producto_detalle.DetalleCabecera;
import com.renrarel.yaigo.adapters.producto_detalle.DetalleCaberceraModel;
import com.renrarel.yaigo.adapters.producto_detalle.ListItempProductoDetalle;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Empresas.EmpresaRetailFragment;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.pojo.FavoritoPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Otros.Capitalize;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.utilis.Otros.RoundedLayout;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.stfalcon.imageviewer.StfalconImageViewer;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over two lists that hold the same EEmpresaJSON objects: the full list filled by addAll,
 * and the shown list that the RecyclerView binds and counts. The filter copies references, never
 * products, so a change to a product's favourite flag made through one list is seen through the
 * other.
 */
public class AProductoEmpresaRetail extends RecyclerView.Adapter<AProductoEmpresaRetail.CustomViewHolder>
        implements Filterable
{
    /**
     * Full product list. The filter searches it, revertirFavorito walks it, and
     * CheckProductoScrollRecycler indexes it by position.
     */
    public List<EEmpresaJSON> eEmpresaJSONList;

    /**
     * Shown product list. getItemCount and onBindViewHolder use it, and publishResults replaces it
     * with each filter result.
     */
    public List<EEmpresaJSON> geteEmpresaJSONList;

    EmpresaRetailFragment empresasFragmentRetail;
    //BUSQUEDA_POR_PALABRAS_RETAIL & MARCAR CATEGORIA CON SCROLL
    public static boolean changeCategoriaColorRetail;
    /**
     * Product id to open automatically the first time its card is bound. It is set back to 0 once
     * matched, so it fires only once; 0 means no pending product.
     */
    int IdProducto;
    Context mContext;
    /**
     * Option adapter of the open detail dialog. mostarDetalleProductoServicio recreates it, and
     * its precio, listaObligatorios, listadeExtras and idPresentacion feed the subtotal and the
     * cart line.
     */
    AProductoDetalle productoDetalle;
    /**
     * Flat list of header rows and option rows for the detail dialog, rebuilt each time the dialog
     * opens.
     */
    List<ListItempProductoDetalle> listaDetalles;
    /**
     * Static, so each detail dialog that opens replaces the button stored by the one before. The
     * add, plus and minus handlers and msjCamposObligatorios all read its text.
     */
    public static Button anadir_pedido;
    /**
     * Subtotal and quantity views of the most recently opened detail dialog. The buttons and
     * AgregarCarrito parse the quantity text as an integer.
     */
    public static TextView tv_precio, tv_cantidad;
    /**
     * Ready flags, one per position of the shown list. inicializarLista fills them with false and
     * BotonComprarCarrito sets one to true. While a position's flag is false, the dialog's plus,
     * minus and add buttons only prompt for the missing choices.
     */
    List<Boolean> listcargar;
    BotonComprarCarrito boton;
    /**
     * The detail dialog's option list. mostarDetalleProducto assigns it before
     * mostarDetalleProductoServicio sets its adapter.
     */
    RecyclerView recyclerView;
    /**
     * Passed to AProductoDetalle. After each rebuild it is true exactly when the product has at
     * least one extra group; presentations alone leave it false.
     */
    boolean isManyPresentaciones = true;

    CarritoInterface carritoInterface;
    ACategoriaEmpresa aCategoriaEmpresa;

    /*CATEGORIAS*/
    List<Cabecera> cabecerasList = new ArrayList<>();
    int countColores = -1;
    /**
     * Image path for the viewer. The picture's click handler sets it just before
     * Dialog_visor_Imagen reads it.
     */
    String imagenVisor="";
    /*MULTICARRITO*/
    SharedPreferences prefsLogin;
    /*GOOGLE ANALYTICS*/
    AnalyticsFirebase firebase;
/*CASOS ESPECIALES*/
    HomeInterface homeInterface;
    /**
     * Currency label put in front of the dialog's subtotal text. It is set from the product's
     * presentations while the option rows are built.
     */
    String obtDenominacionMonetaria;

    /**
     * Facebook App Events logger used by logViewContentEvent and logAddToCartEvent.
     */
    AppEventsLogger logger;

    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;

    /**
     * Starts with empty lists and no ready flags; data arrives later through addAll. Facebook SDK
     * debug output is turned off and app-event logging is added. prefsLogin opens the private
     * DatosUsuario preferences, which this class reads for the guest flag, names and person id,
     * and writes the saved cart to.
     */
    public AProductoEmpresaRetail(Context c, int productoId,HomeInterface mHomeInterface,ACategoriaEmpresa aCategoriaEmpresa,CarritoInterface mCarritoInterface)
    {
        mContext = c;
        IdProducto = productoId;
        eEmpresaJSONList = new ArrayList<>();
        geteEmpresaJSONList = new ArrayList<>();
        homeInterface=mHomeInterface;
        inicializarLista(eEmpresaJSONList.size());
        FacebookSdk.setIsDebugEnabled(false);
        carritoInterface = mCarritoInterface;

        this.aCategoriaEmpresa = aCategoriaEmpresa;
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        logger = AppEventsLogger.newLogger(mContext);

        prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        firebase=new AnalyticsFirebase(c);
        analyticsFacebook = new AnalyticsFacebook(c);
        analyticsCleverTap=new AnalyticsCleverTap(c);
    }
    /**
     * Highlights, in the category adapter, the category of the product at this index of the full
     * list. It does so only while the static flag is on and no category is selected (CategoriaID
     * 0). The size check covers an empty list; position must still be in range.
     */
    public void CheckProductoScrollRecycler(int position)
    {
        int CategoriaId;
        if(eEmpresaJSONList.size()>0)
        {
            EEmpresaJSON product= eEmpresaJSONList.get(position);

            if (changeCategoriaColorRetail && PasoDeParametros.CategoriaID == 0)
            {

                if (aCategoriaEmpresa != null) {

                    CategoriaId = product.getCateogriaId();
                    aCategoriaEmpresa.ChangeColorPosition(CategoriaId);
                }

            }

        }


    }

    /**
     * Rebuilds the flags as size false values and creates the callback that marks one index ready.
     * Each call drops every earlier flag, so any position marked ready before addAll starts over
     * as not ready.
     */
    private void inicializarLista(int size){
        listcargar = new ArrayList<Boolean>(size);
        for (int i=0; i<size;i++){
            listcargar.add(false);
        }
        boton = new BotonComprarCarrito() {
            @Override
            public void activarBotonCompra(int posicion) {
                listcargar.set(posicion,true);
            }
        };
    }
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_producto_emoresa_retail, parent, false);
        return new CustomViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        // Binds from the shown list, so positions follow the filtered order and not the full
        // list's order.
        final EEmpresaJSON product = geteEmpresaJSONList.get(position);
        holder.nombre_Retail.setText(product.getNombre());
        holder.tv_categoria_retail.setText(product.getCateogriaNombre());
        holder.precio_retail.setText(product.getReferenciaPrecios());

        // The old price and the percentage appear only for discounted products; GONE removes them
        // from the layout so the card closes the gap.
        if(product.isTieneDescuento())
        {
            holder.tv_porcentaje_retail.setVisibility(View.VISIBLE);
            holder.ll_precio_desc_retail.setVisibility(View.VISIBLE);
            holder.tv_precio_desc_retail.setText(product.getPrecioAnterior());
            holder.tv_porcentaje_retail.setText(product.getPorcentajeDescuento());
        }
        else
        {
            //si no hay Descuento
            holder.tv_porcentaje_retail.setVisibility(View.GONE);
            holder.ll_precio_desc_retail.setVisibility(View.GONE);
        }

        // A path starting with "http" loads as given; any other path is added to the end of
        // BaseUrl.URL_ARCHIVOS. Both branches round the bitmap's corners to 8 dp before setting it
        // on the view.
        if(product.getImagen().startsWith("http"))
        {
            Glide.with(mContext)
                    .asBitmap()
                    .load(product.getImagen())
                    .centerCrop()
                    .placeholder(R.drawable.ic_retail_default)
                    .into(new BitmapImageViewTarget(holder.img_retail) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            // The radius is in pixels, so the 8 dp becomes 16 px on a 320 dpi
                            // screen.
                            circularBitmapDrawable.setCornerRadius(dpToPx(8));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.img_retail.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }else{

            Glide.with(mContext)
                    .asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS+product.getImagen())
                    .centerCrop()
                    .placeholder(R.drawable.ic_retail_default)
                    .into(new BitmapImageViewTarget(holder.img_retail) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(8));
                            circularBitmapDrawable.setAntiAlias(true);
                            holder.img_retail.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }

        // Auto-open: when the card of the pending IdProducto is bound, it is handled once, as if
        // it had been tapped. IdProducto is cleared first, so binding the same card again does not
        // repeat this.
        if(IdProducto!=0){
            if (IdProducto== product.getProductoId()){
                IdProducto = 0;

                // Products with a tipoaccion skip the detail dialog and open
                // NacionalSeguroActivity with a one-unit, zero-price cart item built from the
                // first presentation. The product needs at least one presentation, or get(0)
                // throws. Guests only get the login alert.
                if (product.getTipoaccion()!=0){
                    if(Preferences.getInvitado(prefsLogin)) {
                        ShowAlert("Para poder usar este producto, inicia sesión por favor");
                    } else {
                    ArrayList listaObligatorios = new ArrayList<>();
                    ArrayList listadeExtras = new ArrayList<>();
                    ProductoCarrito productoCarrito = new ProductoCarrito(product.getNombre(), product.getProductoId() + "", 0.0, 1, "",
                            product.getEmpresaId() + "", product.getEmpresaImagen(),product.getEmpresaNombre(), listaObligatorios, listadeExtras,product.getPresentaciones().get(0).getPresentacionId());
                    productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                    productoCarrito.setTipoSolicitud("Delivery");
                    productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                    productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                    productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                    productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
                    productoCarrito.setIdProducto(product.getProductoId());/*AGREGAR EL ID PRODUCTO*/
                    productoCarrito.setPermitePagoEnEfectivoPickup(PasoDeParametros.PERMITE_EFECTIVO_PICKUP);
                    productoCarrito.setPermitePagoEnLineaPickup(PasoDeParametros.PERMITE_ENLINEA_PICKUP);
                    productoCarrito.setPermitePagoQrPickup(PasoDeParametros.PERMITE_QR_PICKUP);
                    productoCarrito.setAplicarFeePickup(PasoDeParametros.APLICA_FEE_PICK_UP);
                    productoCarrito.setDireccionEmpresa(PasoDeParametros.DIRECCION_EMPRESA);
                    productoCarrito.setLatitudEmpresa(PasoDeParametros.LATITUD_EMPRESA);
                    productoCarrito.setLongitudEmpresa(PasoDeParametros.LONGITUD_EMPRESA);
                    PasoDeParametros.PRODUCTO_NACIONAL_SEGURO = productoCarrito;
                    PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO= product.getTipoaccion();
                    mContext.startActivity(new Intent(mContext, NacionalSeguroActivity.class));
                    }
                }else{
                    // No card was tapped here, so a bare View stands in as the anchor for later
                    // prompts and for the toast.
                    mostarDetalleProducto(new View(mContext), product, position);
                    IdProducto = 0;
                    // 800 ms after the dialog opens, the first entry is removed from both lists
                    // and the removal is animated, whatever position the matched product held.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            geteEmpresaJSONList.remove(0);
                            eEmpresaJSONList.remove(0);
                            notifyItemRemoved(0);
                        }
                    }, 800);
                }

            }
        }
        /*Listeners*/
        holder.img_retail_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag on the product object changes first, so the icon updates at once. The
                // change is then sent to the server, and if the request fails revertirFavorito
                // restores the old flag.
                if(product.getFavorito() == true){

                    product.setFavorito(false);
                    AgregarEliminarFavorito(product.getProductoId(),false);
                    holder.img_retail_favorito.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favoritos_new));
                }else{
                    product.setFavorito(true);
                    AgregarEliminarFavorito(product.getProductoId(),true);
                    holder.img_retail_favorito.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorito_red_new));
                }
                // The icon of this holder is set directly above; the full refresh also rebinds
                // every other card.
                notifyDataSetChanged();
            }
        });


        // imagenVisor is set before Dialog_visor_Imagen runs, because the viewer reads that field
        // rather than a parameter.
        holder.img_retail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagenVisor= product.getImagen();
                Dialog_visor_Imagen(product.getNombre());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same routing as the auto-open path. A tipoaccion product goes to
                // NacionalSeguroActivity as a one-unit, zero-price line carrying the first
                // presentation's id, and any other product opens the detail dialog. A guest gets
                // an alert and nothing else.
                if (product.getTipoaccion()!=0){
                    if(Preferences.getInvitado(prefsLogin)) {
                        ShowAlert("Para poder usar este producto, inicia sesión por favor");
                        return;
                    }
                        ArrayList listaObligatorios = new ArrayList<>();
                        ArrayList listadeExtras = new ArrayList<>();
                        ProductoCarrito productoCarrito = new ProductoCarrito(product.getNombre(), product.getProductoId() + "", 0.0, 1, "",
                                product.getEmpresaId() + "", product.getEmpresaImagen(),product.getEmpresaNombre(), listaObligatorios, listadeExtras,product.getPresentaciones().get(0).getPresentacionId());
                        productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                        productoCarrito.setTipoSolicitud("Delivery");
                        productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                        productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                        productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                        productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
                        productoCarrito.setPermitePagoEnEfectivoPickup(PasoDeParametros.PERMITE_EFECTIVO_PICKUP);
                        productoCarrito.setPermitePagoEnLineaPickup(PasoDeParametros.PERMITE_ENLINEA_PICKUP);
                        productoCarrito.setPermitePagoQrPickup(PasoDeParametros.PERMITE_QR_PICKUP);
                        productoCarrito.setAplicarFeePickup(PasoDeParametros.APLICA_FEE_PICK_UP);
                        productoCarrito.setIdProducto(product.getProductoId());/*AGREGAR EL ID PRODUCTO*/
                        productoCarrito.setDireccionEmpresa(PasoDeParametros.DIRECCION_EMPRESA);
                        productoCarrito.setLatitudEmpresa(PasoDeParametros.LATITUD_EMPRESA);
                        productoCarrito.setLongitudEmpresa(PasoDeParametros.LONGITUD_EMPRESA);
                        // The line reaches NacionalSeguroActivity only through these static
                        // PasoDeParametros fields.
                        PasoDeParametros.PRODUCTO_NACIONAL_SEGURO = productoCarrito;
                        PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO= product.getTipoaccion();
                    mContext.startActivity(new Intent(mContext, NacionalSeguroActivity.class));
                }else {
                    // The tapped card becomes v, the view later passed to msjCamposObligatorios
                    // and used to look up the toast's layout root.
                    mostarDetalleProducto(view, product, position);
                }
            }
        });
    }
    /**
     * The reveal plays each time a card enters the window, not only when it is first bound.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        animacionCircular(holder.itemView);
    }
    /**
     * Reveals the card as a circle from its top-left corner (0, 0), with the radius growing from 0
     * to the larger of width and height; a 400×300 px card ends at radius 400. Before Lollipop no
     * animation runs.
     */
    private void animacionCircular(View view)
    {
        int cx = 0;
        int cy = 0;
        int finalRadius = Math.max(view.getWidth(), view.getHeight());
        Animator anim;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
            view.setVisibility(View.VISIBLE);
            anim.start();
        }
    }
    /**
     * Each call returns a new Filter. Following the Android Filter contract, performFiltering runs
     * on a worker thread and publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                List<EEmpresaJSON> filtered;
                String filterString = constraint.toString();
                // Empty text shows a copy of the whole list, so the shown list stays a separate
                // object from the full list.
                if (filterString.isEmpty()) {
                    filtered = new ArrayList<>(eEmpresaJSONList);
                } else {
                    filtered = new ArrayList<>();
                    // Se filtra sobre la lista completa para que borrar letras recupere resultados
                    for (EEmpresaJSON item : eEmpresaJSONList) {
                        // Case-insensitive substring match on the name: "pan" matches both "Pan
                        // integral" and "Empanada". Both sides are lowercased with the default
                        // locale.
                        if (item.getNombre().toLowerCase().contains(filterString.toLowerCase())) {
                            filtered.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                // When nothing matches, values falls back to a copy of the full list but count
                // stays 0. publishResults then shows the not-found alert and displays the whole
                // list. An empty full list also gives count 0 and the alert, even for empty text.
                if (filtered.size() > 0){
                    filterResults.values = filtered;
                    filterResults.count = filtered.size();
                }else{
                    filterResults.values = new ArrayList<>(eEmpresaJSONList);
                }

                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    ShowAlert("No se han encontrado resultados, intenta buscar nuevamente");
                }
                // The cast holds because every branch of performFiltering stores an ArrayList in
                // values.
                geteEmpresaJSONList = (ArrayList<EEmpresaJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Counts the shown list, so after filtering only the matches exist as rows.
     */
    @Override
    public int getItemCount() {
        return geteEmpresaJSONList.size();
    }

    /**
     * Empties only the shown list. The full list and the ready flags stay as they are, so an empty
     * filter later shows every product again.
     */
    public void Clear()
    {
        if (geteEmpresaJSONList.size() > 0) {geteEmpresaJSONList.clear();notifyDataSetChanged();}
    }

    /**
     * Opens a full-screen, zoomable viewer showing one image, imagenVisor, and dismissed by
     * swiping. The inflated toolbar lies over it with the product name and a back button that
     * closes it, and the layout's own ImageView is the start of the transition.
     */
    public void Dialog_visor_Imagen(String nombreProducto)
    {
        @SuppressLint("InflateParams") View customToolbar =  LayoutInflater.from(mContext).inflate(R.layout.dialog_watch_image, null);
        TextView nombre = customToolbar.findViewById(R.id.tv_dialog_see_image_titulo);
        Button atras = customToolbar.findViewById(R.id.bt_dialog_see_atras);
        ImageView imageViewAux = customToolbar.findViewById(R.id.img_dialog_see_imagen);
        nombre.setText(nombreProducto);

        List<String> imagenes = new ArrayList<>();
        imagenes.add(imagenVisor);
        final StfalconImageViewer<String> stfalconImageViewer = new StfalconImageViewer.Builder<>(mContext, imagenes, new ImageLoader<String>()
        {
            @Override
            public void loadImage(ImageView imageView, String image) {
                // Tests imagenVisor rather than image; with a one-element list, both hold the same
                // string.
                if(imagenVisor.startsWith("http")){
                    Glide.with(mContext).load(image).into(imageView);
                }else{
                    Glide.with(mContext).load(BaseUrl.URL_ARCHIVOS+image).into(imageView);
                }
                // Fixes the height to the max_height dimension and adds the margin dimension as
                // padding on all four sides, then requests a new layout so the sizes take effect.
                imageView.setMaxHeight(mContext.getResources().getDimensionPixelSize(R.dimen.max_height));
                imageView.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.max_height);
                imageView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.margin),mContext.getResources().getDimensionPixelSize(R.dimen.margin),mContext.getResources().getDimensionPixelSize(R.dimen.margin),mContext.getResources().getDimensionPixelSize(R.dimen.margin));
                imageView.requestLayout();
            }
        }).withStartPosition(0).withOverlayView(customToolbar).allowZooming(true).allowSwipeToDismiss(true).withTransitionFrom(imageViewAux).withHiddenStatusBar(false).show(true);
        atras.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                stfalconImageViewer.close();
            }
        });
    }

    //Método para pasar de dp a PXELES
    public int dpToPx(int dp) {
        // Uses the logical density, so the result matches the density bucket. At density 2.0,
        // 8 dp gives round(8 × 2) = 16 px.
        float density = mContext.getResources()
                .getDisplayMetrics()
                .densityDpi;
        // The float division keeps fractional factors: at 240 dpi, 8 dp gives round(8 × 1.5) = 12
        // px.
        return Math.round(dp * (density / 160));
    }

    /*Metodos usados en casos especiales */
    public void addAll(List<EEmpresaJSON> newList)
    {
        // The same objects go into both lists. The flags are then rebuilt to the full list's
        // length, all false, so every position waits for its choices again.
        eEmpresaJSONList.addAll(newList);
        geteEmpresaJSONList.addAll(newList);
        inicializarLista(eEmpresaJSONList.size());
        notifyDataSetChanged();
    }
    /*DETALLE PRODUCTO*/
    private void mostarDetalleProducto(View v, final EEmpresaJSON product, final int posicion)
    {
        // Clears this position's flag, so the buttons of the new dialog wait for fresh choices.
        listcargar.set(posicion,false);
        // The dialog fills the screen, has no title bar, and keeps its layout when the keyboard
        // opens.
        final Dialog ventana_emergente = new Dialog(mContext, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_producto_anadir_carrito_detalles);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ventana_emergente.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        EditText et_aclaracion = ventana_emergente.findViewById(R.id.et_dialogo_producto_aclaraciones);
        // Returning false lets the keyboard's own action handle the editor action.
        et_aclaracion.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // Must be assigned before mostarDetalleProductoServicio runs below, since that method sets
        // this view's adapter.
        recyclerView = ventana_emergente.findViewById(R.id.rv_detalleProductos);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        ImageView bt_dialogo_producto_positivo = ventana_emergente.findViewById(R.id.bt_dialogo_producto_positivo);
        ImageView bt_ventana_cerrar = ventana_emergente.findViewById(R.id.bt_ventana_cerrar);
        ImageView bt_dialogo_producto_negativo = ventana_emergente.findViewById(R.id.bt_dialogo_producto_negativo);
        ImageView btn_share = ventana_emergente.findViewById(R.id.btn_export);
        TextView tv_dialog_producto_porcentaje = ventana_emergente.findViewById(R.id.tv_dialog_producto_porcentaje);
        TextView tv_dialog_producto_desc = ventana_emergente.findViewById(R.id.tv_dialog_producto_desc);
        TextInputLayout input_dialog_producto_nota = ventana_emergente.findViewById(R.id.input_dialog_producto_nota);
        ImageView img_dialog_produc_portada = ventana_emergente.findViewById(R.id.img_dialog_produc_portada);
        // Stored in the static field, which replaces the button from any earlier dialog.
        anadir_pedido = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);
        TextView tv_dialogo_producto_nombre_producto = ventana_emergente.findViewById(R.id.tv_dialogo_producto_nombre_producto);

        ImageView btn_dialog_favoritos = ventana_emergente.findViewById(R.id.btn_dialog_favoritos);
        TextView tv_dialogo_producto_descripcion = ventana_emergente.findViewById(R.id.tv_dialogo_producto_descripcion);
        TextView tv_dialogo_producto_precio = ventana_emergente.findViewById(R.id.tv_dialogo_producto_precio);
            tv_precio =ventana_emergente.findViewById(R.id.tv_dialogo_producto_sub_total);
        tv_cantidad = ventana_emergente.findViewById(R.id.tv_dialogo_producto_cantidad);
        LinearLayout ll_notas_carrito_detalle = ventana_emergente.findViewById(R.id.ll_notas_carrito_detalle);
        LinearLayout ll_dialog_product_productos = ventana_emergente.findViewById(R.id.ll_dialog_product_productos);

        //analytics
        String precio =FormatNumber.FormatNumberMiles(productoDetalle.precio);
        // Turns the formatted price back into a double for the view-content event; a decimal comma
        // becomes a dot, so "12,50" parses as 12.5.
        double precio1=Double.parseDouble(precio.replace(',', '.'));
        if(product.isTieneDescuento())
        {
            tv_dialog_producto_desc.setVisibility(View.VISIBLE);
            tv_dialog_producto_porcentaje.setVisibility(View.VISIBLE);
            tv_dialog_producto_desc.setText(product.getPrecioAnterior());
            tv_dialog_producto_porcentaje.setText(product.getPorcentajeDescuento());

        }

        else{
            tv_dialog_producto_desc.setVisibility(View.GONE);
            tv_dialog_producto_porcentaje.setVisibility(View.GONE);

        }
        String n_producto =product.getNombre();
        String id_producto= String.valueOf(product.getProductoId());
        // This local hides the field of the same name; it takes the shared value held in
        // PasoDeParametros.
        String obtDenominacionMonetaria=PasoDeParametros.obtDenominacionMonetaria;
        // The same view event goes to Facebook here and to four more analytics services below,
        // with the name, price text and company.
        logViewContentEvent("producto",n_producto, id_producto,  obtDenominacionMonetaria, precio1);
        firebase.EventShowProduct(product.getNombre(),product.getReferenciaPrecios(),product.getEmpresaNombre());
        analyticsFacebook.EventShowProduct(product.getNombre(),product.getReferenciaPrecios(),product.getEmpresaNombre());
        analyticsCleverTap.EventShowProduct(product.getNombre(),product.getReferenciaPrecios(),product.getEmpresaNombre());
        AnalyticsAppsFlyer.getInstance(mContext).EventShowProduct(product.getNombre(),product.getReferenciaPrecios(),product.getEmpresaNombre());
        tv_dialogo_producto_precio.setText(product.getReferenciaPrecios());
        tv_dialogo_producto_nombre_producto.setText(product.getNombre());

        Integer.parseInt(tv_cantidad.getText().toString());
        tv_dialogo_producto_descripcion.setText(product.getDetalle());

        // An empty placeholder hides the whole notes section; otherwise the placeholder becomes
        // the input's hint.
        if (PasoDeParametros.PLACEHOLDER_NOTAS.equals("") || PasoDeParametros.PLACEHOLDER_NOTAS.equals(null)) {
            ll_notas_carrito_detalle.setVisibility(View.GONE);
        } else {

            input_dialog_producto_nota.setHint(PasoDeParametros.PLACEHOLDER_NOTAS);
        }



        // The dialog's heart starts from the product's current flag, which a tap on the card may
        // already have changed.
        if (product.getFavorito() == true) {
            btn_dialog_favoritos.setImageResource(R.drawable.ic_favorito_red_new);
        } else {
            btn_dialog_favoritos.setImageResource(R.drawable.ic_favoritos_new);
        }
        btn_dialog_favoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product.getFavorito() == true) {

                    product.setFavorito(false);
                    AgregarEliminarFavorito(product.getProductoId(),false);
                    btn_dialog_favoritos.setImageResource(R.drawable.ic_favoritos_new);
                } else {
                    product.setFavorito(true);
                    AgregarEliminarFavorito(product.getProductoId(),true);
                    btn_dialog_favoritos.setImageResource(R.drawable.ic_favorito_red_new);
                }
                // Refreshes the list so the card's heart matches the change made in the dialog.
                notifyDataSetChanged();
            }
        });

        // With no image the cover is hidden and the content gets extra top padding, taking the
        // space the image would have used.
        if (product.getImagen().isEmpty()) {
            img_dialog_produc_portada.setVisibility(View.GONE);
            ll_dialog_product_productos.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.name), mContext.getResources().getDimensionPixelSize(R.dimen.radius_large), mContext.getResources().getDimensionPixelSize(R.dimen.name), mContext.getResources().getDimensionPixelSize(R.dimen.name));
        } else {
            if (product.getImagen().startsWith("http")) {
                Glide.with(mContext)
                        .load(product.getImagen())
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.imagen_espera_yaigo)
                        .into(img_dialog_produc_portada);
            } else {

                Glide.with(mContext)
                        .load(BaseUrl.URL_ARCHIVOS + product.getImagen())
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.imagen_espera_yaigo)
                        .into(img_dialog_produc_portada);
            }
        }
        // Builds the option rows and a new productoDetalle. The handlers below read
        // productoDetalle when pressed, so they use the one built here.
        mostarDetalleProductoServicio(product, v, posicion);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        // Shares the product's URL as plain text through the system chooser.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, product.getUrlShared());
                sendIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(sendIntent, "Compartir vía"));
            }
        });

        bt_dialogo_producto_positivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works only once the position is ready. A limit of 0 means no cap; any other
                // limit stops the count at that value.
                if (listcargar.get(posicion)==true) {
                    if (product.getCantidadlimitexdiaxusuario() == 0) {

                        int cantActual = Integer.parseInt(tv_cantidad.getText().toString());
                        cantActual += 1;
                        tv_cantidad.setText(cantActual + "");
                        anadir_pedido.setText("Agregar al carrito ");
                        // Subtotal is quantity times productoDetalle.precio: 3 × 12.5 gives 37.5
                        // before formatting, and the currency label goes in front.
                        tv_precio.setText(AProductoEmpresaRetail.this.obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(cantActual * productoDetalle.precio));

                    } else {

                        int cantlimite = product.getCantidadlimitexdiaxusuario();
                        int cantActual = Integer.parseInt(tv_cantidad.getText().toString());
                        cantActual += 1;


                        // With a limit of 3 and a shown quantity of 3, the next value 4 exceeds
                        // it, so the quantity stays at 3 and the limit notice appears.
                        if (cantActual <= cantlimite) {
                            tv_cantidad.setText(cantActual + "");
                            anadir_pedido.setText("Agregar al carrito ");
                            tv_precio.setText(AProductoEmpresaRetail.this.obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(cantActual * productoDetalle.precio));

                        } else {
                            ShowAlert(product.getLeycantidadlimitexdiaxusuario());
                        }

                    }
                }else{
                    msjCamposObligatorios(v);
                }


            }
        });
        bt_dialogo_producto_negativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listcargar.get(posicion)==true) {
                    int cantActual = Integer.parseInt(tv_cantidad.getText().toString());
                    // The quantity never goes below 1; a press at 1 does nothing.
                    if (cantActual > 1) {
                        cantActual -= 1;
                        tv_cantidad.setText(cantActual + "");
                        cantActual = Integer.parseInt(tv_cantidad.getText().toString());
                        anadir_pedido.setText("Agregar al carrito ");
                        tv_precio.setText(AProductoEmpresaRetail.this.obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(cantActual * productoDetalle.precio));
                    }
                }else{
                    msjCamposObligatorios(v);
                }
            }
        });
        anadir_pedido.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {


                // A restricted product cannot be added at all, and the limit notice is shown
                // instead.
                if (!product.getRestringido()) {

                    if (listcargar.get(posicion) == true) {

                        VariablesCarrito carritoVariables = VariablesCarrito.getInstance();

                        // The daily limit counts cart lines with this product id, not units. With
                        // a limit of 2 and two lines already in the cart, the add is refused,
                        // whatever quantity each line has.
                        if(product.getCantidadlimitexdiaxusuario()>0){
                            int cantidadProducto=0;
                            for(int i =0; i<VariablesCarrito.carritoList.size();i++){
                                if(VariablesCarrito.carritoList.get(i).getIdProducto()==product.getProductoId()){
                                    cantidadProducto++;
                                }
                            }
                            if(cantidadProducto>=product.getCantidadlimitexdiaxusuario()){
                                ShowAlert(product.getLeycantidadlimitexdiaxusuario());
                                return;
                            }

                        }
                        // When this check returns true the user is asked to empty the cart, and
                        // confirming adds with nuevocarrito set, which clears the cart before
                        // inserting. Otherwise the item goes straight into the current cart. The
                        // per-day limit is checked above, before either branch.
                        if (VariablesCarrito.verifDiferentesSucursales(String.valueOf(product.getEmpresaId()), PasoDeParametros.SUCURSALID)) {

                            // A guest gets an empty name, so the greeting reads "Hola , ...".
                            String nombre = "";
                            if (!Preferences.getInvitado(prefsLogin)) {
                                nombre = Capitalize.capitalize(Preferences.getnombres(prefsLogin));
                            }
                            String mensaje = "Hola " + nombre + ", tu carrito ya tiene un artículo de " + carritoVariables.getEmpresaCarrito() + " ¿Quieres vaciar tu carrito y agregar este artículo de " + product.getEmpresaNombre() + " en su lugar? ";
                            // The alert builder needs an Activity, so mContext must be one here.
                            new RonaldAlertDialog.Builder((Activity) mContext).setTitle("¿Quieres iniciar un carrito nuevo?").setMessage(mensaje).setPositiveBtnText("Vaciar Carrito").setNegativeBtnText("Cancelar").setAnimation(Animacion.POP).isCancellable(true).setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible).OnPositiveClicked(new RonaldAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                    AgregarCarrito(product, v, et_aclaracion.getText().toString(), true, carritoVariables);
                                    // The detail dialog closes only after the line is added;
                                    // cancelling the alert leaves the dialog open.
                                    ventana_emergente.cancel();

                                }
                            }).OnNegativeClicked(new RonaldAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                }
                            }).build();
                        } else {
                            AgregarCarrito(product, v, et_aclaracion.getText().toString(), false, carritoVariables);
                            ventana_emergente.cancel();
                        }
                    } else {
                        msjCamposObligatorios(v);
                    }
                }else{
                    ShowAlert(product.getLeycantidadlimitexdiaxusuario());
                }
            }
        });
        // Closes the dialog without adding anything.
        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.cancel();
            }
        });
        ventana_emergente.show();
    }

    /**
     * Builds a cart line from the open dialog's productoDetalle and the shown quantity, inserts
     * it, saves the cart, records the store it came from, and notifies the cart listener and the
     * analytics services. precio is the sum of the chosen option prices; it is not multiplied by
     * the quantity, which travels separately.
     */
    public void AgregarCarrito(EEmpresaJSON product, View v, String aclaracion,boolean nuevocarrito,VariablesCarrito carritoVariables)
    {
        String id_producto;
        if(nuevocarrito){
            carritoVariables.vaciarCarrito();
        }
        // The line id joins the product id with each mandatory choice's code. Product 12 with
        // codes "A" and "B" gives "12AB", so different choices of one product become separate
        // lines.
        id_producto = product.getProductoId()+"";
        double precio = 0;
        // Mandatory choices priced 10 and 5 plus one extra priced 2 give precio = 17; only
        // mandatory codes go into the id.
        for (int i = 0; i < productoDetalle.listaObligatorios.size(); i++) {
            precio = precio + productoDetalle.listaObligatorios.get(i).getPrecio();
            id_producto += productoDetalle.listaObligatorios.get(i).getCodigo();
        }

        for (int i = 0; i < productoDetalle.listadeExtras.size(); i++) {
            precio = precio + productoDetalle.listadeExtras.get(i).getPrecio();
        }

        // The count is read from the dialog's quantity text, which the plus and minus buttons keep
        // as a whole number.
        int cantidad = Integer.parseInt(tv_cantidad.getText().toString());
        ProductoCarrito productoCarrito = new ProductoCarrito(product.getNombre(), id_producto, precio, cantidad, aclaracion.trim(),
                product.getEmpresaId() + "",product.getEmpresaImagen(),product.getEmpresaNombre(), productoDetalle.listaObligatorios, productoDetalle.listadeExtras,productoDetalle.idPresentacion);
        productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
        // Unlike the tipoaccion path, which always uses "Delivery", the request type comes from
        // the store's setting.
        productoCarrito.setTipoSolicitud(PasoDeParametros.TipoSolicitudEmpresa);
        productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
        productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
        productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
        productoCarrito.setPermitePagoWalletEmpresa(PasoDeParametros.PermitePagoWallet);
        productoCarrito.setPermitePagoTarjetaEntregaEmpresa(PasoDeParametros.PermitePagoTarjetaEntrega);
        productoCarrito.setPorcentajeFee(PasoDeParametros.PORCENTAJE_FEE);
        productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
        productoCarrito.setIdProducto(product.getProductoId());/*AGREGAR EL ID PRODUCTO*/
        productoCarrito.setPermitePagoEnEfectivoPickup(PasoDeParametros.PERMITE_EFECTIVO_PICKUP);
        productoCarrito.setPermitePagoEnLineaPickup(PasoDeParametros.PERMITE_ENLINEA_PICKUP);
        productoCarrito.setPermitePagoQrPickup(PasoDeParametros.PERMITE_QR_PICKUP);
        productoCarrito.setPermitePagoWalletPickUp(PasoDeParametros.PERMITE_Wallet_PICK_UP);
        productoCarrito.setPermitePagoTarjetaEntregaPickUp(PasoDeParametros.PERMITE_TARJETA_ENTREGA_PICK_UP);
        productoCarrito.setAplicarFeePickup(PasoDeParametros.APLICA_FEE_PICK_UP);
        productoCarrito.setDireccionEmpresa(PasoDeParametros.DIRECCION_EMPRESA);
        productoCarrito.setLatitudEmpresa(PasoDeParametros.LATITUD_EMPRESA);
        productoCarrito.setLongitudEmpresa(PasoDeParametros.LONGITUD_EMPRESA);
        productoCarrito.setCantidadMax(product.getCantidadlimitexdiaxusuario());
        productoCarrito.setLeyendaCantidadMax(product.getLeycantidadlimitexdiaxusuario());
        productoCarrito.setIdRubro(PasoDeParametros.ID_RUBRO + "");
        productoCarrito.setRubroNombre(PasoDeParametros.NOMBRE_RUBRO);
        productoCarrito.setParemetrosPickUp(PasoDeParametros.EFECTIVO_FEE_PICK_UP,PasoDeParametros.QR_FEE_PICK_UP,PasoDeParametros.ENLINEA_FEE_PICK_UP,PasoDeParametros.EFECTIVO_DESCUENTO_PICK_UP,PasoDeParametros.QR_DESCUENTO_PICK_UP,PasoDeParametros.ENLINEA_DESCUENTO_PICK_UP,PasoDeParametros.DESCUENTO_PICK_UP,PasoDeParametros.Wallet_FEE_PICK_UP,PasoDeParametros.Wallet_DESCUENTO_PICK_UP,PasoDeParametros.TARJETA_ENTREGA_DESCUENTO_PICK_UP,PasoDeParametros.TARJETA_ENTREGA_FEE_PICK_UP);

        carritoVariables.insertarProducto(productoCarrito);

        // Saves the cart. The second putString on "CarritoSave" replaces the first, so the stored
        // value is the serialized VariablesCarrito.carritoList, together with the access-code id.
        // On IOException the message is printed, and apply still stores whatever was put before
        // the failure.
        SharedPreferences.Editor obj_editor = prefsLogin.edit();
        try {
            ArrayList<ProductoCarrito> listaCarritoProductos = new ArrayList<>();//Limpiamos la lista
            obj_editor.putInt("IdCodigoAcceso", PasoDeParametros.ID_CODIGO_ACCESO);
            obj_editor.putString("CarritoSave", ObjectSerializer.serialize(listaCarritoProductos));
            obj_editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) VariablesCarrito.carritoList));
        } catch (IOException e) {
            System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
        }
        obj_editor.apply();

        // The toast view is inflated here but shown only at the end, 250 px below the top of the
        // screen.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom_carrito_ok, v.findViewById(R.id.relativeLayout1));
        TextView sms = layout.findViewById(R.id.sms);
        sms.setText("Se agregaron los productos correctamente al carrito.");
        Toast tost = new Toast(mContext);
        tost.setView(layout);
        tost.setGravity(Gravity.TOP, 0, 250);

        // Copies the current store's context into the *_CARRITO fields and sets TipoVistaCarrito.
        // These copies keep describing the store the cart was filled from when the base fields
        // later change to another store.
        PasoDeParametros.SUCURSALID_CARRITO = PasoDeParametros.SUCURSALID;
        PasoDeParametros.FAVORITO_CARRITO = PasoDeParametros.FAVORITO;
        PasoDeParametros.TipoVistaCarrito = "empresaRetail";
        PasoDeParametros.POSICION_CARRITO = PasoDeParametros.POSICION;
        PasoDeParametros.CATEGORIA_ID_CARRITO = PasoDeParametros.CategoriaID;
        PasoDeParametros.ID_EMPRESA_CARRITO = PasoDeParametros.ID_EMPRESA;
        PasoDeParametros.IMAGEN_SUCURSAL_CARRITO = PasoDeParametros.IMAGEN_SUCURSAL;
        PasoDeParametros.NOMBRE_EMPRESA_CARRITO = PasoDeParametros.NOMBRE_EMPRESA;
        PasoDeParametros.PORCENTAJE_FEE_SUCURSAL = PasoDeParametros.PORCENTAJE_FEE;
        PasoDeParametros.CANTIDADLIMITEXDIAXUSUARIO=product.getCantidadlimitexdiaxusuario();
        PasoDeParametros.LEYCANTIDADLIMITEXDIAXUSUARIO=product.getLeycantidadlimitexdiaxusuario();
        PasoDeParametros.SUCURSAL_EMITE_FACTURA_CARRITO = PasoDeParametros.SUCURSAL_EMITE_FACTURA;
        PasoDeParametros.APLICA_FEE_PICK_UP_SUCURSAL = PasoDeParametros.APLICA_FEE_PICK_UP;

        // The listener is optional; without one the cart bar is neither shown nor refreshed.
        if (carritoInterface != null) {
            carritoInterface.ShowBottomCarrito();
            carritoInterface.ActualizarCarrito();
        }


        // The Facebook event takes MONEDA_ISO as currency, while the other services below get the
        // currency label joined to the price text.
        logAddToCartEvent(product.getNombre(), String.valueOf(product.getProductoId()), "producto", PasoDeParametros.MONEDA_ISO, precio);
        firebase.EventAddCart(product.getNombre(),cantidad,PasoDeParametros.obtDenominacionMonetaria+precio,product.getEmpresaNombre());
        analyticsFacebook.EventAddCart(product.getNombre(),cantidad,PasoDeParametros.obtDenominacionMonetaria+precio,product.getEmpresaNombre());
        analyticsCleverTap.EventAddCart(product.getNombre(),cantidad,PasoDeParametros.obtDenominacionMonetaria+precio,product.getEmpresaNombre());
        AnalyticsAppsFlyer.getInstance(mContext).EventAddCart(product.getNombre(),cantidad,PasoDeParametros.obtDenominacionMonetaria+precio,product.getEmpresaNombre());


        AnalyticsAppsFlyer.getInstance(mContext).EventAddtoCartNativo(product.getProductoId(),product.getNombre(),precio+"",cantidad,product.getCateogriaNombre(), PasoDeParametros.MONEDA_ISO);

        // The toast is shown last, after the cart, the preferences and the analytics are updated.
        tost.show();

    }
    /**
     * Builds the flat row list for the dialog: a "Presentaciones" header with one row per
     * presentation, then for each extra group a header and its option rows. It then creates
     * productoDetalle with these rows, the headers, the ready callback and the count of groups
     * needing a choice, and sets it on the dialog's list.
     */
    private void mostarDetalleProductoServicio(EEmpresaJSON producto, View vista, int posicion)
    {

        listaDetalles = new ArrayList<>();
        cabecerasList = new ArrayList<>();

        int obligatorios = 0;
        // Each rebuild starts the row and header lists afresh, so rows from a previous product
        // never remain.
        int cantPresentaciones = producto.getPresentaciones().size();
        if (cantPresentaciones > 0) {
            isManyPresentaciones = true;

            Cabecera cab = new Cabecera("Presentaciones", true);
            cabecerasList.add(cab);
            listaDetalles.add(cab);


            for (int z = 0; z < cantPresentaciones; z++)
            {
                String nombre_Pres=  producto.getPresentaciones().get(z).getNombre();
                double precio=  producto.getPresentaciones().get(z).getPrecio();
                String monedaPresentacion=  producto.getPresentaciones().get(z).getDenominacionmonetaria();
                // Presentation rows get range 1 to cantPresentaciones, the row index z, and -1 for
                // the extra and option indexes.
                DetalleCaberceraModel detalleModel = new DetalleCaberceraModel(
                       nombre_Pres,precio,monedaPresentacion,true, true, 1, cantPresentaciones, z,
                        -1, -1,producto,"Presentaciones");
                listaDetalles.add(new DetalleCabecera(detalleModel));
                // The currency is overwritten on each pass, so the last presentation's label is
                // kept, both in the field and in PasoDeParametros.
                obtDenominacionMonetaria= producto.getPresentaciones().get(z).getDenominacionmonetaria();
                PasoDeParametros.obtDenominacionMonetaria= producto.getPresentaciones().get(z).getDenominacionmonetaria();

            }
            // obligatorios counts the groups that need a choice. Presentations count as one, and each
            // mandatory extra adds one below, so presentations plus two mandatory extras and one
            // optional extra give 3.
            obligatorios = 1;

        }
        int cantExtras = producto.getExtras().size();
        if (cantExtras > 0) {
            isManyPresentaciones = true;

            int posExtra = 0;

            while (posExtra < cantExtras) {
                boolean obligatorio = producto.getExtras().get(posExtra).getObligatorio();
                Cabecera cab = new Cabecera(producto.getExtras().get(posExtra).getNombre(), obligatorio);
                // inicio is the row index of the group's first option. With 2 presentations the
                // rows are header 0 and options 1–2; the first extra's header then lands at 3 and
                // its options start at 4.
                int inicio = (listaDetalles.size() + 1);
                listaDetalles.add(cab);
                cabecerasList.add(cab);
                int cantOpciones = producto.getExtras().get(posExtra).getOpciones().size();
                if (producto.getExtras().get(posExtra).getObligatorio()) {
                    obligatorios++;
                }
                int posOpcion = 0;
                while (posOpcion < cantOpciones) {
                    String nombreOpcion = producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getNombre();
                    double precio = producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getPrecio();
                    String denominacionOpcion = producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getDenominacionmonetaria();
                    boolean influye_Precio = producto.getExtras().get(posExtra).getOpciones().get(posOpcion).getInfluyePrecio();
                    // fin is the row index of the group's last option: with 3 options and inicio
                    // 4, fin = 3 + 4 − 1 = 6.
                    int fin = producto.getExtras().get(posExtra).getOpciones().size() + inicio - 1;
                    String nombreCabecera2 = producto.getExtras().get(posExtra).getNombre();
                    DetalleCaberceraModel detalleModel = new DetalleCaberceraModel(nombreOpcion, precio, denominacionOpcion, influye_Precio, obligatorio, inicio, fin, -1, posExtra, posOpcion,producto,nombreCabecera2);
                    listaDetalles.add(new DetalleCabecera(detalleModel));
                    posOpcion++;
                }
                posExtra++;
            }
            }
        else {
            isManyPresentaciones = false;

        }
            // Replaces productoDetalle; the dialog's buttons and AgregarCarrito read this instance
            // from then on.
            productoDetalle = new AProductoDetalle(listaDetalles, cabecerasList, mContext, boton, producto, obligatorios, posicion,isManyPresentaciones);
            productoDetalle.setCantPresentaciones(cantPresentaciones);
            productoDetalle.setCantExtras(cantExtras);
            recyclerView.setAdapter(productoDetalle);

    }

    /**
     * Sends a Facebook viewed-content event with valueToSum as its value and the type, content, id
     * and currency as parameters.
     */
    public void logViewContentEvent(String contentType, String contentData, String contentId, String currency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, valueToSum, params);
    }

    /**
     * Sends a Facebook added-to-cart event, built the same way as the view event.
     */
    public void logAddToCartEvent(String contentData, String contentId, String contentType, String currency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, valueToSum, params);
    }

    /**
     * Shows a one-button notice. mContext must be a MenuPrincipal, or the cast throws
     * ClassCastException.
     */
    public void ShowAlert(String mensaje)
    {
        new RonaldAlertDialog.Builder((MenuPrincipal)mContext).setTitle("Aviso").setMessage(mensaje).setPositiveBtnText("Aceptar").setAnimation(Animacion.POP).isCancellable(true).setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible).OnPositiveClicked(new RonaldAlertDialogListener() {@Override public void OnClick() {}}).build();
    }

    /**
     * Finds the first header, optional groups included, with no chosen entry in
     * productoDetalle.listaObligatorios, matching by header name. The first press only renames the
     * add button to "Elige <header>". A press while the button already says "Elige" opens that
     * group's picker with its option rows and the row index of its header. When every header has a
     * choice, nothing happens.
     */
    public void msjCamposObligatorios(View view) {
        List<DetalleCabecera> extras = new ArrayList<DetalleCabecera>();
        if (productoDetalle.listaObligatorios != null || cabecerasList.size() > 0) {

            for (int i = 0; i < cabecerasList.size(); i++) {
                boolean flag = false;
                for (int f = 0; f < productoDetalle.listaObligatorios.size(); f++) {
                    // Names decide the match, so two groups with the same name count as one.
                    if (cabecerasList.get(i).getString().equals(productoDetalle.listaObligatorios.get(f).getNombreCabecera())) {
                        flag = true;
                    }
                }
                if (flag == false) {
                    if (anadir_pedido.getText().toString().contains("Elige")) {

                        int pos = 0;
                        int p2 = 0;
                        for (int u = p2; u < listaDetalles.size(); u++) {

                            // Collects every option row whose header name equals the missing
                            // group's name, for the picker.
                            if (listaDetalles.get(u).getType() == ListItempProductoDetalle.TYPE_DETALLE) {
                                DetalleCabecera detalle = (DetalleCabecera) listaDetalles.get(u);
                                String nombre = detalle.getDetalleProducto().getNombreCabecera();
                                if (cabecerasList.get(i).getString().equals(nombre)) {
                                    extras.add(detalle);
                                }
                            }

                            if (listaDetalles.get(u).getType() == ListItempProductoDetalle.TYPE_CABECERA) {
                                Cabecera cab = (Cabecera) listaDetalles.get(u);
                                String nombre = cab.getString();
                                if (cabecerasList.get(i).getString().equals(nombre)) {
                                    // Keeps the index of the last header row with that name, where
                                    // the picker is anchored.
                                    pos = u;

                                }
                            }


                        }
                        productoDetalle.ModalDetalleCabecera(cabecerasList.get(i), extras, pos);
                    }else{
                       anadir_pedido.setText("Elige "+cabecerasList.get(i).getString());
                    }
                    // Stops at the first missing group, so groups are prompted one at a time in
                    // row order.
                    return;
                }
            }
        }
    }

    /**
     * Sends the favourite change for this product, store and person. Success only shows a toast,
     * because the caller has already changed the local flag. A server refusal, an HTTP error or a
     * network failure makes revertirFavorito restore the flag.
     */
    public void AgregarEliminarFavorito(int produtoId,boolean esFavorito){

        Cliente.getClient().AgregarEliminarFavorito(new FavoritoPOJO(produtoId,PasoDeParametros.SUCURSALID,Preferences.getidPersona(prefsLogin),esFavorito)).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                if (response.isSuccessful())
                {
                    Respuesta<String> respuesta_produtos=response.body();
                    // A refusal shows the server's own message after the rollback.
                    if (respuesta_produtos.respuestaExitosa())
                    {
                        if(esFavorito){
                            Toast.makeText(mContext, "Producto agregado a favoritos", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext, "Producto eliminado de favoritos", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        revertirFavorito(produtoId, esFavorito);
                        Toast.makeText(mContext, respuesta_produtos.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    revertirFavorito(produtoId, esFavorito);
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                revertirFavorito(produtoId, esFavorito);
                Toast.makeText(mContext, "Hubo un problema inesperado intente nuevamente", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets every product with this id in the full list back to !esFavorito, the value it had
     * before the tap. The shown list holds the same objects, so the refresh shows the rollback on
     * both.
     */
    private void revertirFavorito(int produtoId, boolean esFavorito) {
        for (EEmpresaJSON item : eEmpresaJSONList) {
            if (item.getProductoId() == produtoId) {
                item.setFavorito(!esFavorito);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the card's views, looked up once when the holder is created, so binding never
     * searches the layout again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_categoria_retail, tv_porcentaje_retail;

        RoundedLayout roundedLayout;

        TextView nombre_Retail, precio_retail;



        ImageView img_retail_favorito, img_retail;

        public TextView tv_precio_desc_retail;

        public LinearLayout ll_precio_desc_retail;

        public CustomViewHolder(View view)
        {
            super(view);

            tv_categoria_retail = view.findViewById(R.id.tv_categoria_retail);
            tv_porcentaje_retail = view.findViewById(R.id.tv_porcentaje_retail);

            nombre_Retail = view.findViewById(R.id.categoria_nombre_retail);
            precio_retail = view.findViewById(R.id.precio_retail);


            img_retail_favorito = view.findViewById(R.id.img_retail_favorito);

            img_retail = view.findViewById(R.id.img_Retail);


            tv_precio_desc_retail = view.findViewById(R.id.tv_precio_desc_retail);

            ll_precio_desc_retail = view.findViewById(R.id.ll_precio_desc_retail);

        }
    }
}
