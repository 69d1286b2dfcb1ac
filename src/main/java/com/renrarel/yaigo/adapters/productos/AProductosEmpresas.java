package com.renrarel.yaigo.adapters.productos;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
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
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.renrarel.yaigo.ACTIVITY.Integraciones.NacionalSeguroActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Categorias.ACategoriaEmpresaLista;
import com.renrarel.yaigo.adapters.carrito.ListItem;
import com.renrarel.yaigo.adapters.carrito.ProductoCarr;
import com.renrarel.yaigo.adapters.producto_detalle.AProductoDetalle;
import com.renrarel.yaigo.adapters.producto_detalle.Cabecera;
import com.renrarel.yaigo.adapters.producto_detalle.DetalleCabecera;
import com.renrarel.yaigo.adapters.producto_detalle.DetalleCaberceraModel;
import com.renrarel.yaigo.adapters.producto_detalle.ListItempProductoDetalle;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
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
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.stfalcon.imageviewer.StfalconImageViewer;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Filterable so a search field can call getFilter(). The adapter must be built with an
 * Activity as its context, because ShowAlert and the cart-conflict confirmation both cast context
 * to Activity before building their dialogs.
 */
public class AProductosEmpresas extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * View type ids. They must equal the values each ListItem returns from getType(), because
     * getItemViewType passes that value straight through and onCreateViewHolder throws for any
     * other number.
     */
    private final int CATEGORIA_PROMO = 0;
    private final int CATEGORIA_PRODUCTO = 1;
    public Context context;
    /**
     * Rows currently on screen. getItemCount, getItemViewType and onBindViewHolder all read this
     * list, and publishResults replaces it with the filter's result list, so after a search it
     * holds only the matching rows.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Full copy of every row added so far. The filter always searches this list rather than the
     * displayed one, so shortening or clearing a query brings back rows that a longer query had
     * dropped.
     */
    public List<ListItem> publicacionesFilterList = new ArrayList<>();
    public boolean comprar;
    /**
     * The product dialog, created lazily and reused while it is non-null. Its cancel and dismiss
     * listeners set it back to null, so the next open after a close inflates a fresh dialog with
     * the same layout and theme.
     */
    public Dialog ventana_emergente;
    public int Position = 0;
    public List<ProductoDetallesCarritoObligatorio> listaObligatorios;
    public boolean isFromYummy = false;
    /**
     * Product id to open automatically. When a row whose product id equals it is bound, that bind
     * opens the product; zero means nothing is pending, and the detail branches reset it to zero
     * after opening.
     */
    public int IdProducto;
    /**
     * When true, product cards use the second image view and hide the rounded frame, category
     * label and favourite icon, and adding to the cart skips the different-branch confirmation and
     * adds directly.
     */
    public boolean isCrossSelling = false;
    /**
     * URL of the image the viewer will show. Each image click handler sets it just before calling
     * Dialog_visor_Imagen, which reads it both for the image list and for choosing an absolute or
     * relative URL.
     */
    String imagenVisor = "";
    DecimalFormat precision = new DecimalFormat("0.00");
    /**
     * Category id of the product row bound most recently. onBindViewHolder compares each product
     * row against it to decide whether that row shows the category label, then stores the new id.
     */
    int idCategoria = 0;
    /**
     * Callback handed to each AProductoDetalle. inicializarLista creates it; when it fires it
     * restores the add button label and marks the given position ready in listcargar.
     */
    BotonComprarCarrito boton;
    /**
     * Flat list of header and option rows for the open dialog, rebuilt on each detail build.
     * msjCamposObligatorios scans it to collect the option rows of a group that still lacks a
     * choice.
     */
    List<ListItempProductoDetalle> listaDetalles;
    /**
     * Headers of the mandatory groups of the open dialog, in display order: presentations first
     * when present, then each mandatory extra group. msjCamposObligatorios reports the first one
     * without a selection.
     */
    List<Cabecera> cabecerasList;
    boolean isManyPresentaciones = true;
    /**
     * Currency text placed before subtotals in the quantity handlers. The detail builders set it
     * from the product's presentations, so it holds the value of the product opened most recently.
     */
    String obtDenominacionMonetaria;
    RecyclerView recyclerView;
    /**
     * Option adapter of the open dialog, replaced on every detail build. msjCamposObligatorios
     * calls its modal to let the user pick the missing mandatory option.
     */
    AProductoDetalle productoDetalle;
    HomeInterface homeInterface;
    CarritoInterface carritoInterface;
    /**
     * Category list adapter that CheckProductoScrollRecycler recolours while the catalogue
     * scrolls; it may be null, and the recolouring is then skipped.
     */
    ACategoriaEmpresaLista aCategoria;
    /**
     * One readiness flag per row position. Opening a dialog sets the row's flag false and the
     * boton callback sets it true. The plus, minus and add buttons act only while the flag is
     * true; otherwise they call msjCamposObligatorios to point at the missing choice.
     */
    List<Boolean> listcargar;
    /**
     * Static views of whichever dialog was opened last. AgregarCarrito and AgregarCarritoPromo
     * read the quantity from tv_cantidad, and the quantity handlers write the count and subtotal
     * here, so they must run while that dialog is the current one.
     */
    public static TextView tv_cantidad;
    public static TextView tv_precio;
    public static Button anadir_pedido;

    SharedPreferences preferences;
    AppEventsLogger logger;
    /**
     * Static switch read by CheckProductoScrollRecycler. When it is false, scrolling the catalogue
     * never recolours the category strip, whatever the category mode.
     */
    public static boolean changeCategoriaColor;
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    Drawable imagenForPortada;


    /**
     * Constructor that leaves isCrossSelling false. Both constructors load the "DatosUsuario"
     * preferences and create the Facebook logger and three analytics helpers that the dialog and
     * cart methods use.
     */
    public AProductosEmpresas(Context context, int idProducto, HomeInterface homeInterface, ACategoriaEmpresaLista aCategoria, CarritoInterface carritoInterface) {
        this.context = context;
        this.items = new ArrayList<>();
        comprar = false;
        IdProducto = idProducto;
        this.publicacionesFilterList = new ArrayList<>();
        this.aCategoria = aCategoria;
        this.carritoInterface = carritoInterface;
        this.homeInterface = homeInterface;
        // The guest check, the greeting name, the person id sent with favourites and the saved
        // cart all go through this preferences file.
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        this.logger = AppEventsLogger.newLogger(context);
        firebase = new AnalyticsFirebase(context);
        analyticsFacebook = new AnalyticsFacebook(context);
        analyticsCleverTap = new AnalyticsCleverTap(context);
    }


    /**
     * Same setup as the first constructor with a different argument order, plus the isCrossSelling
     * flag that changes the product card layout and drops the cart-conflict confirmation.
     */
    public AProductosEmpresas(Context context, HomeInterface homeInterface, ACategoriaEmpresaLista aCategoria, boolean isCrossSelling, CarritoInterface carritoInterface, int idProducto) {
        this.context = context;
        this.items = new ArrayList<>();
        this.homeInterface = homeInterface;
        this.publicacionesFilterList = new ArrayList<>();
        this.aCategoria = aCategoria;
        this.comprar = false;
        this.carritoInterface = carritoInterface;
        this.IdProducto = idProducto;
        this.isCrossSelling = isCrossSelling;
        this.preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        this.logger = AppEventsLogger.newLogger(context);
        this.firebase = new AnalyticsFirebase(context);
        this.analyticsFacebook = new AnalyticsFacebook(context);
        analyticsCleverTap = new AnalyticsCleverTap(context);
    }

    /**
     * Inflates the promo layout for type 0 and the product layout for type 1, without attaching to
     * the parent; any other type throws IllegalStateException, so every ListItem must report one
     * of these two values.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case CATEGORIA_PROMO:
                View viewPromo = inflater.inflate(R.layout.card_empresa_promo, parent, false);
                return new PromoViewHolder(viewPromo);
            case CATEGORIA_PRODUCTO:
                View viewProducto = inflater.inflate(R.layout.card_catalogo_productos, parent, false);
                return new EventViewHolder(viewProducto);
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Plays the reveal every time a holder is attached, including when a recycled row scrolls back
     * into view, not only on the first display.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        animacionCircular(holder.itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Reveals the row with a circle that grows from the top-left corner, from radius 0 (cx is
     * reused as the start radius) to the larger side; a 300×200 row ends at radius 300. Below API
     * 21 nothing happens. A view attached before it has been measured has width and height 0,
     * which gives an end radius of 0.
     */
    private void animacionCircular(View v) {
        int radius = Math.max(v.getWidth(), v.getHeight());
        int cx = 0;
        int cy = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, cx, radius);
            v.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    /**
     * Resets the readiness flags to one false entry per row and creates the boton callback. It
     * runs after rows are appended, so the flag list always has as many entries as items had at
     * that moment.
     */
    private void inicializarLista(int size) {
        listcargar = new ArrayList<>(size);
        for (int c = 0; c < size; c++) {
            listcargar.add(false);
        }
        boton = new BotonComprarCarrito() {
            @Override
            public void activarBotonCompra(int position) {
                // Runs when the option adapter reports that a row can be bought. It puts back the
                // normal add label, which msjCamposObligatorios may have replaced with an "Elige
                // ..." prompt, and marks the row ready so the quantity and add buttons start
                // working.
                anadir_pedido.setText("Agregar al carrito");
                listcargar.set(position, true);

            }
        };
    }

    /**
     * Empties both the displayed and the full list and redraws. The readiness flags are recreated
     * on the next adicionarListaDeProducto call.
     */
    public void Clear() {
        publicacionesFilterList.clear();
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Called with a scroll position to highlight the category of the product there. The position
     * must point at a product row, because the item is cast to ProductoCat; an empty list does
     * nothing. Recolouring happens only when changeCategoriaColor is set and no single category
     * list is selected, that is when IdCategoriaProductoLISTA is 0.
     */
    public void CheckProductoScrollRecycler(int position) {
        if (items.size() > 0) {
            ProductoCat productoCategoria = (ProductoCat) items.get(position);

            if (changeCategoriaColor) {
                if (PasoDeParametros.IdCategoriaProductoLISTA == 0) {
                    if (aCategoria != null) {
                        aCategoria.ChangeColorPosition(productoCategoria.getProductodetalle().getCateogriaId());
                    }
                }
            }
        }
    }

    /**
     * Binds by view type. Promo rows get name, price, favourite icon, discount fields, click
     * handlers and a rounded image; product rows also choose their layout by cross-selling mode
     * and by whether one category or the whole catalogue is shown.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case CATEGORIA_PROMO:
                PromocionesCat promociones = (PromocionesCat) items.get(position);
                PromoViewHolder viewhodlerPromo = (PromoViewHolder) holder;
                viewhodlerPromo.tv_card_epromo_nombre.setText(promociones.getProductodetalle().getNombre());
                viewhodlerPromo.card_epromo_precio.setText(promociones.getProductodetalle().getReferenciaPrecios());
                if (promociones.getProductodetalle().getFavorito()) {
                    viewhodlerPromo.card_img_epromo_favorito.setImageResource(R.drawable.ic_favorito_red_new);
                } else {
                    viewhodlerPromo.card_img_epromo_favorito.setImageResource(R.drawable.ic_favoritos_new);
                }
                // With a discount the price view is capped at a fixed width so the percentage and
                // old price fit beside it. Without one the cap is lifted to Integer.MAX_VALUE,
                // because a recycled holder may still carry the cap from an earlier row.
                if (promociones.getProductodetalle().isTieneDescuento()) {
                    viewhodlerPromo.tv_porcentaje_card_promo.setVisibility(View.VISIBLE);
                    viewhodlerPromo.card_epromo_precio.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.sesenta));
                    viewhodlerPromo.tv_precio_desc_card_epromo.setVisibility(View.VISIBLE);
                    viewhodlerPromo.tv_porcentaje_card_promo.setText(promociones.getProductodetalle().getPorcentajeDescuento());
                    viewhodlerPromo.tv_precio_desc_card_epromo.setText(promociones.getProductodetalle().getPrecioAnterior());
                } else {
                    viewhodlerPromo.card_epromo_precio.setMaxWidth(Integer.MAX_VALUE);
                    viewhodlerPromo.tv_porcentaje_card_promo.setVisibility(View.GONE);
                    viewhodlerPromo.tv_precio_desc_card_epromo.setVisibility(View.GONE);
                }

                // Abre directamente el producto indicado al crear el adaptador
                System.out.println("ID DEL PRODUCTO " + IdProducto);
                // Opens the requested product once its row is bound. Action-type products
                // (tipoaccion not 0) go to a separate activity; the others open the detail dialog,
                // and IdProducto is then reset to 0 so later binds of the same row do not open it
                // again.
                if (IdProducto != 0) {
                    if (IdProducto == promociones.getProductodetalle().getProductoId()) {
                        if (promociones.getProductodetalle().getTipoaccion() != 0) {
                            // A guest only gets an alert, and the return ends this bind, so the
                            // row's click handlers and image are not set on this pass.
                            if (Preferences.getInvitado(preferences)) {
                                ShowAlert("Inicia sesión por favor, para poder comprar tu seguro");
                                return;
                            }
                            // When the flag checked here is set, TipoVista is reset to 0 before
                            // the hand-off to the activity.
                            if (isFromYummy) {
                                PasoDeParametros.TipoVista = 0;
                            }
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoObligatoriosList = new ArrayList<>();
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoExtrasList = new ArrayList<>();
                            // Builds a one-unit cart item from the first presentation's price and
                            // id, with an empty note and empty option lists, so
                            // getPresentaciones() must hold at least one entry. The item, the
                            // current branch and payment settings, and the action type are left in
                            // static fields of PasoDeParametros before the activity starts.
                            ProductoCarrito productoCarrito = new ProductoCarrito(promociones.getProductodetalle().getNombre(), promociones.getProductodetalle().getProductoId() + "", promociones.getProductodetalle().getPresentaciones().get(0).getPrecio(), 1, "", promociones.getProductodetalle().getEmpresaId() + "", promociones.getProductodetalle().getEmpresaImagen(), promociones.getProductodetalle().getEmpresaNombre(), detallesCarritoObligatoriosList, detallesCarritoExtrasList, promociones.getProductodetalle().getPresentaciones().get(0).getPresentacionId());
                            productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                            productoCarrito.setTipoSolicitud("Delivery");
                            productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                            productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                            productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                            productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
                            productoCarrito.setIdProducto(promociones.getProductodetalle().getProductoId());
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO = productoCarrito;
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO = promociones.getProductodetalle().getTipoaccion();
                            context.startActivity(new Intent(context, NacionalSeguroActivity.class));
                        } else {
                            // A new View is created because no click happened here; it becomes the
                            // v argument that the dialog's handlers pass on to
                            // msjCamposObligatorios.
                            View view = new View(context);
                            imagenForPortada = viewhodlerPromo.card_epromo_imagen.getDrawable();
                            mostarDetalleProductoPromo(view, promociones, position);
                            IdProducto = 0;
                        }
                    }
                }

                // Flips the favourite flag locally, sends the change to the server and swaps the
                // icon at once. notifyDataSetChanged then re-binds every row from the updated
                // flags.
                viewhodlerPromo.card_img_epromo_favorito.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (promociones.getProductodetalle().getFavorito()) {
                            promociones.getProductodetalle().setFavorito(false);
                            AgregarEliminarFavorito(Integer.parseInt(promociones.getProducto().getIdProducto()), false);
                            viewhodlerPromo.card_img_epromo_favorito.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favoritos_new));
                        } else {
                            promociones.getProductodetalle().setFavorito(true);
                            AgregarEliminarFavorito(Integer.parseInt(promociones.getProducto().getIdProducto()), true);
                            viewhodlerPromo.card_img_epromo_favorito.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorito_red_new));

                        }
                        notifyDataSetChanged();
                    }
                });
                // Card tap: action-type products go through the same guest check and activity
                // hand-off as the automatic open above, and the return keeps the dialog closed;
                // every other promo opens the detail dialog for this position.
                viewhodlerPromo.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagenForPortada = viewhodlerPromo.card_epromo_imagen.getDrawable();
                        if (promociones.getProductodetalle().getTipoaccion() != 0) {
                            if (Preferences.getInvitado(preferences)) {
                                ShowAlert("Inicia sesión por favor, para poder comprar tu seguro");
                                return;
                            }
                            if (isFromYummy) {
                                PasoDeParametros.TipoVista = 0;
                            }
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoObligatoriosList = new ArrayList<>();
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoExtrasList = new ArrayList<>();
                            ProductoCarrito productoCarrito = new ProductoCarrito(promociones.getProductodetalle().getNombre(), promociones.getProductodetalle().getProductoId() + "", promociones.getProductodetalle().getPresentaciones().get(0).getPrecio(), 1, "", promociones.getProductodetalle().getEmpresaId() + "", promociones.getProductodetalle().getEmpresaImagen(), promociones.getProductodetalle().getEmpresaNombre(), detallesCarritoObligatoriosList, detallesCarritoExtrasList, promociones.getProductodetalle().getPresentaciones().get(0).getPresentacionId());
                            productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                            productoCarrito.setTipoSolicitud("Delivery");
                            productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                            productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                            productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                            productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
                            productoCarrito.setIdProducto(promociones.getProductodetalle().getProductoId());
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO = productoCarrito;
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO = promociones.getProductodetalle().getTipoaccion();
                            context.startActivity(new Intent(context, NacionalSeguroActivity.class));
                            return;
                        }
                        mostarDetalleProductoPromo(v, promociones, position);
                    }
                });
                // Opens the full-screen viewer only when the product has a photo URL; an empty
                // string does nothing.
                viewhodlerPromo.card_epromo_imagen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagenVisor = promociones.getProducto().getUrlFoto();
                        if (!imagenVisor.equals("")) {
                            Dialog_visor_Imagen(promociones.getProductodetalle().getNombre());
                        }
                    }
                });


                // Photo URLs starting with "http" are loaded as given; anything else is treated as
                // a path under BaseUrl.URL_ARCHIVOS. Each loaded bitmap is wrapped in a drawable
                // with 8 dp corners and anti-aliasing before it replaces the placeholder on the
                // card.
                if (promociones.getProducto().getUrlFoto().startsWith("http")) {
                    if (context == null) {
                        return;
                    }

                    Glide.with(context).asBitmap().load(promociones.getProducto().getUrlFoto()).centerCrop().placeholder(R.drawable.ic_yaigo_yummy).into(new BitmapImageViewTarget(viewhodlerPromo.card_epromo_imagen) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(8));
                            circularBitmapDrawable.setAntiAlias(true);
                            viewhodlerPromo.card_epromo_imagen.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                } else {

                    if (context == null) {
                        return;
                    }

                    Glide.with(context).asBitmap().load(BaseUrl.URL_ARCHIVOS + promociones.getProducto().getUrlFoto()).centerCrop().placeholder(R.drawable.ic_yaigo_yummy).into(new BitmapImageViewTarget(viewhodlerPromo.card_epromo_imagen) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(dpToPx(8));
                            circularBitmapDrawable.setAntiAlias(true);
                            viewhodlerPromo.card_epromo_imagen.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }
                break;
            case CATEGORIA_PRODUCTO:
                ProductoCat productoCategoria = (ProductoCat) items.get(position);
                EventViewHolder viewhodlerProducto = (EventViewHolder) holder;
                // Cross-selling cards show the second image and hide the rounded frame, category
                // label and favourite icon, and cap the name and detail widths. Normal cards set
                // each of those visibilities the other way, so a recycled holder is reset
                // whichever mode the previous row used.
                if (isCrossSelling) {
                    viewhodlerProducto.card_catalogo_producto_imagen_2.setVisibility(View.VISIBLE);
                    viewhodlerProducto.roundedLayout.setVisibility(View.GONE);
                    viewhodlerProducto.tv_catalogo_producto_categoria.setVisibility(View.GONE);
                    viewhodlerProducto.img_catalogo_producto_favorito.setVisibility(View.GONE);
                    viewhodlerProducto.nombre.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.max_height));
                    viewhodlerProducto.detalle.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.max_height));
                } else {
                    viewhodlerProducto.tv_catalogo_producto_categoria.setVisibility(View.VISIBLE);
                    viewhodlerProducto.img_catalogo_producto_favorito.setVisibility(View.VISIBLE);
                    viewhodlerProducto.card_catalogo_producto_imagen_2.setVisibility(View.GONE);
                    viewhodlerProducto.roundedLayout.setVisibility(View.VISIBLE);
                }

                if (productoCategoria.getProductodetalle().isTieneDescuento()) {
                    viewhodlerProducto.tv_precio_desc_catalogo_producto.setVisibility(View.VISIBLE);
                    viewhodlerProducto.tv_precio_desc_catalogo_producto.setText(productoCategoria.getProductodetalle().getPrecioAnterior());
                } else {
                    viewhodlerProducto.tv_precio_desc_catalogo_producto.setVisibility(View.GONE);
                }

                // With no single category selected (0), the full catalogue is grouped by category:
                // the label appears only on a row whose category differs from the row bound just
                // before it. This compares with the previously bound row, not the previous
                // position, so it depends on bind order; binding products of categories 5, 5 and 7
                // in that order shows the label on the first and third.
                if (PasoDeParametros.IdCategoriaProductoLISTA == 0) {
                    viewhodlerProducto.categoria.setText(productoCategoria.getProductodetalle().getCateogriaNombre());
                    viewhodlerProducto.detalle.setText(productoCategoria.getProductodetalle().getDetalle());
                    viewhodlerProducto.nombre.setText(productoCategoria.getProductodetalle().getNombre());
                    viewhodlerProducto.tv_catalogo_producto_categoria.setText(productoCategoria.getProductodetalle().getCateogriaNombre());
                    if (idCategoria != productoCategoria.getProductodetalle().getCateogriaId()) {
                        idCategoria = productoCategoria.getProductodetalle().getCateogriaId();
                        // Cross-selling cards keep the label hidden even when the category
                        // changes.
                        if (!isCrossSelling) {
                            viewhodlerProducto.tv_catalogo_producto_categoria.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewhodlerProducto.tv_catalogo_producto_categoria.setVisibility(View.GONE);
                    }
                    viewhodlerProducto.precio.setText(productoCategoria.getProductodetalle().getReferenciaPrecios());
                } else {
                    viewhodlerProducto.tv_catalogo_producto_categoria.setVisibility(View.GONE);
                    viewhodlerProducto.categoria.setText(productoCategoria.getProductodetalle().getNombre());

                    viewhodlerProducto.detalle.setVisibility(View.VISIBLE);
                    viewhodlerProducto.detalle.setText(productoCategoria.getProductodetalle().getDetalle());
                    viewhodlerProducto.nombre.setText(productoCategoria.getProductodetalle().getNombre());
                    viewhodlerProducto.precio.setText(productoCategoria.getProductodetalle().getReferenciaPrecios());
                }

                if (productoCategoria.getProductodetalle().getFavorito()) {
                    viewhodlerProducto.img_catalogo_producto_favorito.setImageResource(R.drawable.ic_favorito_red_new);
                } else {
                    viewhodlerProducto.img_catalogo_producto_favorito.setImageResource(R.drawable.ic_favoritos_new);
                }

                System.out.println("ID DEL PRODUCTO " + IdProducto);
                // Automatic open for the product row that matches IdProducto, with the same
                // action-type split as promo rows and a different guest message. After the dialog
                // opens, the first row of both lists is removed 800 ms later and the list is told
                // that position 0 went away.
                if (IdProducto != 0) {
                    if (IdProducto == productoCategoria.getProductodetalle().getProductoId()) {
                        if (productoCategoria.getProductodetalle().getTipoaccion() != 0) {
                            if (Preferences.getInvitado(preferences)) {
                                ShowAlert("Para poder ver este producto, inicia sesión por favor");

                                return;
                            }
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoObligatoriosList = new ArrayList<>();
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoExtrasList = new ArrayList<>();
                            ProductoCarrito productoCarrito = new ProductoCarrito(productoCategoria.getProductodetalle().getNombre(), productoCategoria.getProductodetalle().getProductoId() + "", productoCategoria.getProductodetalle().getPresentaciones().get(0).getPrecio(), 1, "", productoCategoria.getProductodetalle().getEmpresaId() + "", productoCategoria.getProductodetalle().getEmpresaImagen(), productoCategoria.getProductodetalle().getEmpresaNombre(), detallesCarritoObligatoriosList, detallesCarritoExtrasList, productoCategoria.getProductodetalle().getPresentaciones().get(0).getPresentacionId());
                            productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                            productoCarrito.setTipoSolicitud("Delivery");
                            productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                            productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                            productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                            productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
                            productoCarrito.setIdProducto(productoCategoria.getProductodetalle().getProductoId());
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO = productoCarrito;
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO = productoCategoria.getProductodetalle().getTipoaccion();
                            context.startActivity(new Intent(context, NacionalSeguroActivity.class));
                        } else {
                            View view = new View(context);
                            imagenForPortada = viewhodlerProducto.imageView.getDrawable();
                            mostarDetalleProducto(view, productoCategoria, position);
                            IdProducto = 0;

                            // The removal runs on the main thread through a Handler created here.
                            // Both lists must still hold a row at index 0 when it fires, or
                            // remove(0) throws.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    items.remove(0);
                                    publicacionesFilterList.remove(0);
                                    notifyItemRemoved(0);
                                }
                            }, 800);
                        }
                    }
                }

                // Same favourite toggle as on promo cards: local flag, server request, icon swap
                // and a full re-bind.
                viewhodlerProducto.img_catalogo_producto_favorito.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (productoCategoria.getProductodetalle().getFavorito()) {
                            productoCategoria.getProductodetalle().setFavorito(false);
                            AgregarEliminarFavorito(Integer.parseInt(productoCategoria.getProducto().getIdProducto()), false);
                            viewhodlerProducto.img_catalogo_producto_favorito.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favoritos_new));
                        } else {
                            productoCategoria.getProductodetalle().setFavorito(true);
                            AgregarEliminarFavorito(Integer.parseInt(productoCategoria.getProducto().getIdProducto()), true);
                            viewhodlerProducto.img_catalogo_producto_favorito.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorito_red_new));
                        }
                        notifyDataSetChanged();
                    }
                });
                // Card tap: action-type products get the same guest check and activity hand-off as
                // above; every other product opens the detail dialog for this position.
                viewhodlerProducto.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imagenForPortada = viewhodlerProducto.imageView.getDrawable();
                        if (productoCategoria.getProductodetalle().getTipoaccion() != 0) {
                            if (Preferences.getInvitado(preferences)) {
                                ShowAlert("Para poder ver este producto inicia sesión por favor");
                                return;
                            }
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoObligatoriosList = new ArrayList<>();
                            List<ProductoDetallesCarritoObligatorio> detallesCarritoExtrasList = new ArrayList<>();
                            ProductoCarrito productoCarrito = new ProductoCarrito(productoCategoria.getProductodetalle().getNombre(), productoCategoria.getProductodetalle().getProductoId() + "", productoCategoria.getProductodetalle().getPresentaciones().get(0).getPrecio(), 1, "", productoCategoria.getProductodetalle().getEmpresaId() + "", productoCategoria.getProductodetalle().getEmpresaImagen(), productoCategoria.getProductodetalle().getEmpresaNombre(), detallesCarritoObligatoriosList, detallesCarritoExtrasList, productoCategoria.getProductodetalle().getPresentaciones().get(0).getPresentacionId());
                            productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                            productoCarrito.setTipoSolicitud("Delivery");
                            productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);

                            productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                            productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                            productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
                            productoCarrito.setIdProducto(productoCategoria.getProductodetalle().getProductoId());
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO = productoCarrito;
                            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO = productoCategoria.getProductodetalle().getTipoaccion();
                            context.startActivity(new Intent(context, NacionalSeguroActivity.class));
                            return;
                        }

                        mostarDetalleProducto(view, productoCategoria, position);
                    }
                });

                // Both image views open the viewer, since either one may be the visible image
                // depending on cross-selling mode.
                viewhodlerProducto.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imagenVisor = productoCategoria.getProducto().getUrlFoto();
                        if (imagenVisor.equals("")) {
                            return;
                        }
                        Dialog_visor_Imagen(productoCategoria.getProductodetalle().getNombre());
                    }
                });

                viewhodlerProducto.card_catalogo_producto_imagen_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imagenVisor = productoCategoria.getProducto().getUrlFoto();
                        if (imagenVisor.equals("")) {
                            return;
                        }
                        Dialog_visor_Imagen(productoCategoria.getProductodetalle().getNombre());
                    }
                });

                // Hides the main image when there is no photo URL; the loads below still run for
                // both image views either way.
                if (productoCategoria.getProducto().getUrlFoto().equals("")) {
                    viewhodlerProducto.imageView.setVisibility(View.GONE);
                } else {
                    viewhodlerProducto.imageView.setVisibility(View.VISIBLE);
                }

                // Loads the photo into both image views, because which one is visible depends on
                // cross-selling mode. Absolute URLs get 8 dp corners and relative paths under
                // BaseUrl.URL_ARCHIVOS get 16 dp, so with density 2.0 the corners come to 16 px
                // and 32 px.
                if (productoCategoria.getProducto().getUrlFoto().startsWith("http")) {
                    Glide.with(context)
                            .asBitmap()
                            .load(productoCategoria.getProducto().getUrlFoto())
                            .centerCrop()
                            .placeholder(R.drawable.ic_yaigo_yummy)
                            .into(new BitmapImageViewTarget(viewhodlerProducto.imageView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(dpToPx(8));
                                    circularBitmapDrawable.setAntiAlias(true);
                                    viewhodlerProducto.imageView.setImageDrawable(circularBitmapDrawable);
                                }
                            });

                    Glide.with(context)
                            .asBitmap()
                            .load(productoCategoria.getProducto().getUrlFoto())
                            .centerCrop()
                            .placeholder(R.drawable.ic_yaigo_yummy)
                            .into(new BitmapImageViewTarget(viewhodlerProducto.card_catalogo_producto_imagen_2) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(dpToPx(8));
                                    circularBitmapDrawable.setAntiAlias(true);
                                    viewhodlerProducto.card_catalogo_producto_imagen_2.setImageDrawable(circularBitmapDrawable);
                                }
                            });


                } else {

                    Glide.with(context)
                            .asBitmap()
                            .load(BaseUrl.URL_ARCHIVOS + productoCategoria.getProducto().getUrlFoto())
                            .centerCrop()
                            .placeholder(R.drawable.ic_yaigo_yummy)
                            .into(new BitmapImageViewTarget(viewhodlerProducto.imageView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(dpToPx(16));
                                    circularBitmapDrawable.setAntiAlias(true);
                                    viewhodlerProducto.imageView.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    Glide.with(context)
                            .asBitmap()
                            .load(BaseUrl.URL_ARCHIVOS + productoCategoria.getProducto().getUrlFoto())
                            .centerCrop()
                            .placeholder(R.drawable.ic_yaigo_yummy)
                            .into(new BitmapImageViewTarget(viewhodlerProducto.card_catalogo_producto_imagen_2) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(dpToPx(16));
                                    circularBitmapDrawable.setAntiAlias(true);
                                    viewhodlerProducto.card_catalogo_producto_imagen_2.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }
                break;

            default:
                throw new IllegalStateException("unsupported item type");
        }
    }


    /**
     * Opens the product detail dialog. The row's readiness flag is cleared first, even when the
     * guard below stops the open, so the quantity and add buttons stay inactive until the option
     * adapter reports back through boton. Nothing else happens while PRODUCT_VIEW is true; only
     * the dialog's dismiss listener clears that flag.
     */
    private void mostarDetalleProducto(View v, ProductoCat producto, int position) {
        listcargar.set(position, false);

        if (!PasoDeParametros.PRODUCT_VIEW) {
            PasoDeParametros.PRODUCT_VIEW = true;
            // Reuses a dialog that is still referenced. The cancel and dismiss listeners null the
            // reference, so after a close a new dialog is created with the slide theme, no title
            // and a white background.
            if (ventana_emergente == null) {
                ventana_emergente = new Dialog(context, R.style.SlideTheme);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.dialogo_producto_anadir_carrito_detalles);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }

            // Every view lookup below runs on each open, and the static tv_cantidad, tv_precio and
            // anadir_pedido are pointed at this dialog's views, replacing whatever an earlier
            // dialog left there.
            ventana_emergente.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            EditText et_aclaracion = ventana_emergente.findViewById(R.id.et_dialogo_producto_aclaraciones);
            recyclerView = ventana_emergente.findViewById(R.id.rv_detalleProductos);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));

            ImageView btn_mas = ventana_emergente.findViewById(R.id.bt_dialogo_producto_positivo);
            ImageView btn_cerrar = ventana_emergente.findViewById(R.id.bt_ventana_cerrar);
            ImageView btn_menos = ventana_emergente.findViewById(R.id.bt_dialogo_producto_negativo);
            ImageView btn_export = ventana_emergente.findViewById(R.id.btn_export);
            ImageView btn_dialog_favoritos = ventana_emergente.findViewById(R.id.btn_dialog_favoritos);
            TextInputLayout input_dialog_producto_nota = ventana_emergente.findViewById(R.id.input_dialog_producto_nota);
            ImageView img_dialog_produc_portada = ventana_emergente.findViewById(R.id.img_dialog_produc_portada);
            LinearLayout ll_dialog_product_productos = ventana_emergente.findViewById(R.id.ll_dialog_product_productos);
            anadir_pedido = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);

            TextView tv_nombre_producto = ventana_emergente.findViewById(R.id.tv_dialogo_producto_nombre_producto);
            TextView tv_precio_desc_producto = ventana_emergente.findViewById(R.id.tv_dialog_producto_porcentaje);
            TextView tv_precio_desc_producto2 = ventana_emergente.findViewById(R.id.tv_dialog_producto_desc);

            TextView tv_descripcion = ventana_emergente.findViewById(R.id.tv_dialogo_producto_descripcion);
            TextView tv_precio_producto = ventana_emergente.findViewById(R.id.tv_dialogo_producto_precio);

            tv_precio = ventana_emergente.findViewById(R.id.tv_dialogo_producto_sub_total);
            tv_cantidad = ventana_emergente.findViewById(R.id.tv_dialogo_producto_cantidad);
            LinearLayout ll_notas_carrito_detalle = ventana_emergente.findViewById(R.id.ll_notas_carrito_detalle);

            // View-content events go to the Facebook logger and the four analytics helpers. The
            // price sent comes from the static AProductoDetalle.precio and is read before this
            // open builds its own option adapter below.
            String producto_nombre = producto.getProducto().getNombreProducto();
            String producto_id = producto.getProducto().getIdProducto();
            String producto_moneda = PasoDeParametros.obtDenominacionMonetaria;
            Double producto_precio = AProductoDetalle.precio;
            logViewContentEvent("producto", producto_nombre, producto_id, producto_moneda, producto_precio);
            firebase.EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());
            analyticsFacebook.EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());
            analyticsCleverTap.EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());
            AnalyticsAppsFlyer.getInstance(context).EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());


            if (producto.getProductodetalle().isTieneDescuento()) {
                tv_precio_desc_producto2.setVisibility(View.VISIBLE);
                tv_precio_desc_producto.setVisibility(View.VISIBLE);
                tv_precio_desc_producto2.setText(producto.getProductodetalle().getPrecioAnterior());
                tv_precio_desc_producto.setText(producto.getProductodetalle().getPorcentajeDescuento());
            } else {
                tv_precio_desc_producto2.setVisibility(View.GONE);
                tv_precio_desc_producto.setVisibility(View.GONE);
            }

            tv_precio_producto.setText(producto.getProducto().getReferenciaPrecio());
            tv_nombre_producto.setText(producto.getProducto().getNombreProducto());
            Integer.parseInt(tv_cantidad.getText().toString());

            // Falls back to the product name when the description is an empty string.
            if (!producto.getProducto().getDetalle().equals("")) {
                tv_descripcion.setText(producto.getProducto().getDetalle());
            } else {
                tv_descripcion.setText(producto.getProducto().getNombreProducto());
            }

            // The note field gets the configured placeholder as its hint; without one the whole
            // notes block is hidden.
            if (!PasoDeParametros.PLACEHOLDER_NOTAS.equals("") && !PasoDeParametros.PLACEHOLDER_NOTAS.equals(null)) {
                input_dialog_producto_nota.setHint(PasoDeParametros.PLACEHOLDER_NOTAS);
            } else {
                ll_notas_carrito_detalle.setVisibility(View.GONE);
            }

            if (producto.getProductodetalle().getFavorito()) {
                btn_dialog_favoritos.setImageResource(R.drawable.ic_favorito_red_new);
            } else {
                btn_dialog_favoritos.setImageResource(R.drawable.ic_favoritos_new);
            }

            // Same toggle as on the cards. notifyDataSetChanged re-binds the list behind the
            // dialog so the card icon matches the dialog icon.
            btn_dialog_favoritos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (producto.getProductodetalle().getFavorito()) {
                        producto.getProductodetalle().setFavorito(false);
                        AgregarEliminarFavorito(Integer.parseInt(producto.getProducto().getIdProducto()), false);
                        btn_dialog_favoritos.setImageResource(R.drawable.ic_favoritos_new);
                    } else {
                        producto.getProductodetalle().setFavorito(true);
                        AgregarEliminarFavorito(Integer.parseInt(producto.getProducto().getIdProducto()), true);
                        btn_dialog_favoritos.setImageResource(R.drawable.ic_favorito_red_new);
                    }
                    notifyDataSetChanged();
                }
            });

            // With no photo the cover image is hidden and the content block gets new padding, with
            // a larger top value; otherwise the cover is loaded from the absolute URL or from a
            // path under BaseUrl.URL_ARCHIVOS, using Glide's automatic disk cache.
            if (producto.getProducto().getUrlFoto().isEmpty()) {
                img_dialog_produc_portada.setVisibility(View.GONE);
                ll_dialog_product_productos.setPadding(context.getResources().getDimensionPixelSize(R.dimen.name), context.getResources().getDimensionPixelSize(R.dimen.radius_large), context.getResources().getDimensionPixelSize(R.dimen.name), context.getResources().getDimensionPixelSize(R.dimen.name));
            } else if (producto.getProducto().getUrlFoto().startsWith("http")) {
                img_dialog_produc_portada.setVisibility(View.VISIBLE);
                Glide.with(context).load(producto.getProducto().getUrlFoto()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo).into(img_dialog_produc_portada);
            } else {
                img_dialog_produc_portada.setVisibility(View.VISIBLE);
                Glide.with(context).load(BaseUrl.URL_ARCHIVOS + producto.getProducto().getUrlFoto()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo).into(img_dialog_produc_portada);
            }
            // Builds the option list and its adapter. This also sets obtDenominacionMonetaria,
            // which the quantity handlers below put before each subtotal.
            mostarDetalleProductoServicio(producto, v, position);

            // Shares the product's share URL as plain text through the system chooser.
            btn_export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, producto.getProductodetalle().getUrlShared());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Compartir vía"));
                }
            });

            /*Aumento o reduccion de productos*/
            btn_mas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Increment: a daily limit of 0 means no cap. Otherwise the new count must not
                    // exceed the limit; with a limit of 3 and 3 showing, the next tap shows the
                    // limit legend instead. The subtotal is the unit price, formatted, parsed back
                    // with ',' turned into '.', times the count, so a unit price of 12.5 and a
                    // count of 3 give 37.5 before formatting.
                    if (listcargar.get(position)) {
                        if (producto.getProductodetalle().getCantidadlimitexdiaxusuario() == 0) {
                            int contador = Integer.parseInt(tv_cantidad.getText().toString());
                            contador = contador + 1;
                            tv_cantidad.setText(contador + "");
                            anadir_pedido.setText("Agregar al carrito ");
                            double valor = Double.parseDouble(FormatNumber.FormatNumberMiles(AProductoDetalle.precio).replace(',', '.'));
                            tv_precio.setText((obtDenominacionMonetaria + "" + FormatNumber.FormatNumberMiles(valor * contador)));
                        } else {
                            int cantidaldiamaxima = producto.getProductodetalle().getCantidadlimitexdiaxusuario();
                            int contador = Integer.parseInt(tv_cantidad.getText().toString());
                            contador = contador + 1;
                            if (contador <= cantidaldiamaxima) {
                                tv_cantidad.setText(contador + "");
                                anadir_pedido.setText("Agregar al carrito ");
                                double valor = Double.parseDouble(FormatNumber.FormatNumberMiles(AProductoDetalle.precio).replace(',', '.'));
                                tv_precio.setText((obtDenominacionMonetaria + "" + FormatNumber.FormatNumberMiles(valor * contador)));
                            } else {
                                ShowAlert(producto.getProductodetalle().getLeycantidadlimitexdiaxusuario());
                            }
                        }
                    } else {
                        msjCamposObligatorios(v);
                    }
                }
            });
            // Dismissing, which also happens after cancel, clears the dialog reference and
            // PRODUCT_VIEW; that is what lets the next card tap open a dialog.
            ventana_emergente.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ventana_emergente = null;
                    PasoDeParametros.PRODUCT_VIEW = false;
                }
            });


            ventana_emergente.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ventana_emergente = null;
                }
            });
            // Decrement stops at 1, so the count never goes below one. The subtotal here is the
            // count times AProductoDetalle.precio, formatted once, without the format-and-parse
            // step used when incrementing.
            btn_menos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listcargar.get(position)) {
                        int contador = Integer.parseInt(tv_cantidad.getText().toString());
                        if (contador > 1) {
                            contador = contador - 1;
                            tv_cantidad.setText(contador + "");
                            contador = Integer.parseInt(tv_cantidad.getText().toString());
                            anadir_pedido.setText("Agregar al carrito ");
                            tv_precio.setText(obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(contador * AProductoDetalle.precio));

                        }
                    } else {
                        msjCamposObligatorios(v);
                    }
                }
            });

            /*Botón agregar pedido*/

            anadir_pedido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restricted products are refused outright with the limit legend, before the
                    // readiness check, so the add never happens for them.
                    if (producto.getProductodetalle().getRestringido()) {
                        ShowAlert(producto.getProductodetalle().getLeycantidadlimitexdiaxusuario());
                        return;
                    }
                    if (listcargar.get(position)) {
                        // This counts cart entries with this product id, not their quantities. The
                        // add is blocked once the count reaches the limit: with a limit of 2,
                        // two entries already block.
                        if (producto.getProductodetalle().getCantidadlimitexdiaxusuario() > 0) {
                            int contador = 0;
                            for (int i = 0; i < VariablesCarrito.carritoList.size(); i++) {
                                if (VariablesCarrito.carritoList.get(i).getIdProducto() == producto.getProductodetalle().getProductoId()) {
                                    contador++;
                                }
                            }
                            if (contador >= producto.getProductodetalle().getCantidadlimitexdiaxusuario()) {
                                ShowAlert(producto.getProductodetalle().getLeycantidadlimitexdiaxusuario());
                                return;
                            }
                        }

                        // A cart that already holds items from another branch, as judged by
                        // verifDiferentesSucursales with the product's company id and the current
                        // branch id, needs confirmation unless in cross-selling mode. Confirming
                        // empties the cart and adds; cancelling leaves both the cart and the
                        // dialog as they were.
                        VariablesCarrito variablesCarrito = VariablesCarrito.getInstance();
                        if (VariablesCarrito.verifDiferentesSucursales(String.valueOf(producto.getProductodetalle().getEmpresaId()), PasoDeParametros.SUCURSALID) && !isCrossSelling) {
                            SharedPreferences preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
                            String empresa = variablesCarrito.getEmpresaCarrito();
                            // The greeting adds the capitalized names of a logged-in user; a guest
                            // just gets "Hola " followed by the comma of the message.
                            String nano = "Hola ";
                            if (!Preferences.getInvitado(preferences)) {
                                nano = nano + (Capitalize.capitalize(Preferences.getnombres(preferences)));
                            }

                            String mensaje = nano + ", tu carrito ya tiene un artículo de " + empresa + " ¿Quieres vaciar tu carrito y agregar este artículo de " + producto.getProductodetalle().getEmpresaNombre() + " en su lugar? ";
                            new RonaldAlertDialog.Builder((Activity) context)
                                    .setTitle("¿Quieres iniciar un carrito nuevo?")
                                    .setMessage(mensaje)
                                    .setPositiveBtnText("Vaciar Carrito")
                                    .setNegativeBtnText("Cancelar")
                                    .setAnimation(Animacion.POP)
                                    .isCancellable(true)
                                    .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // The note text is trimmed before it is stored with
                                            // the cart item.
                                            AgregarCarrito(producto, v, et_aclaracion.getText().toString().trim(), true, variablesCarrito);
                                        }
                                    })
                                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                        } else {
                            AgregarCarrito(producto, v, et_aclaracion.getText().toString().trim(), false, variablesCarrito);

                        }

                    } else {
                        msjCamposObligatorios(v);
                    }
                }
            });
            // The close button cancels, which runs the cancel listener and then the dismiss
            // listener.
            btn_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ventana_emergente.cancel();
                }
            });

            // Shows only a dialog that exists and is not already visible.
            if (ventana_emergente != null && !ventana_emergente.isShowing()) {
                ventana_emergente.show();
            }
        }
    }

    /**
     * Adds the configured product to the cart. The option selections come from AProductoDetalle's
     * static listaObligatorios and listadeExtras, which the open dialog's option adapter fills, so
     * this must run while that dialog is current. vaciarCarrito empties the cart first when the
     * user confirmed starting a new one.
     */
    private void AgregarCarrito(ProductoCat producto, View v, String trim, boolean vaciarCarrito, VariablesCarrito variablesCarrito) {

        if (vaciarCarrito) {
            VariablesCarrito.vaciarCarrito();
        }
        // Copies the current store's settings into the matching *_CARRITO and *_SUCURSAL globals,
        // together with this product's daily limit and legend, so the cart-side values describe
        // the store this item came from.
        PasoDeParametros.SUCURSALID_CARRITO = PasoDeParametros.SUCURSALID;
        PasoDeParametros.TipoVistaCarrito = "empresa";
        PasoDeParametros.FAVORITO_CARRITO = PasoDeParametros.FAVORITO;
        PasoDeParametros.CANTIDADLIMITEXDIAXUSUARIO = producto.getProductodetalle().getCantidadlimitexdiaxusuario();
        PasoDeParametros.LEYCANTIDADLIMITEXDIAXUSUARIO = producto.getProductodetalle().getLeycantidadlimitexdiaxusuario();
        PasoDeParametros.ID_EMPRESA_CARRITO = PasoDeParametros.ID_EMPRESA;
        PasoDeParametros.IMAGEN_SUCURSAL_CARRITO = PasoDeParametros.IMAGEN_SUCURSAL;
        PasoDeParametros.NOMBRE_EMPRESA_CARRITO = PasoDeParametros.NOMBRE_EMPRESA;
        PasoDeParametros.DIRECCION_EMPRESA_CARRITO = PasoDeParametros.DIRECCION_EMPRESA;
        PasoDeParametros.SUCURSAL_EMITE_FACTURA_CARRITO = PasoDeParametros.SUCURSAL_EMITE_FACTURA;

        PasoDeParametros.PORCENTAJE_FEE_SUCURSAL = PasoDeParametros.PORCENTAJE_FEE;
        PasoDeParametros.APLICA_FEE_PICK_UP_SUCURSAL = PasoDeParametros.APLICA_FEE_PICK_UP;

        // The cart key joins the product id with the code of every mandatory selection, so the
        // same product with different choices gets a different key: product 45 with codes 7 and 12
        // becomes "45712". The price adds up the prices of the mandatory and extra selections:
        // 20.0 and 5.5 plus an extra of 3.0 give 28.5.
        String idProducto = "" + producto.getProductodetalle().getProductoId();
        double precioTotal = 0;
        for (int i = 0; i < AProductoDetalle.listaObligatorios.size(); i++) {
            precioTotal += AProductoDetalle.listaObligatorios.get(i).getPrecio();
            idProducto = idProducto + AProductoDetalle.listaObligatorios.get(i).getCodigo();
        }
        for (int i = 0; i < AProductoDetalle.listadeExtras.size(); i++) {
            precioTotal += AProductoDetalle.listadeExtras.get(i).getPrecio();
        }
        // Quantity is read from the dialog's counter text, which the decrement rule keeps at 1 or
        // more.
        int cantidad = Integer.parseInt(tv_cantidad.getText().toString());

        // The item gets the selection lists, the chosen presentation id from AProductoDetalle, the
        // current branch id and request type, and every payment, fee and pickup setting of the
        // store, plus the product's daily limit.
        ProductoCarrito productoCarritoEmpresa =
                new ProductoCarrito(producto.getProductodetalle().getNombre(), idProducto, precioTotal, cantidad, trim, producto.getProductodetalle().getEmpresaId() + "", producto.getProductodetalle().getEmpresaImagen(), producto.getProductodetalle().getEmpresaNombre(), AProductoDetalle.listaObligatorios, AProductoDetalle.listadeExtras, AProductoDetalle.idPresentacion);
        productoCarritoEmpresa.setIdSucursal(PasoDeParametros.SUCURSALID);
        productoCarritoEmpresa.setTipoSolicitud(PasoDeParametros.TipoSolicitudEmpresa);
        productoCarritoEmpresa.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
        productoCarritoEmpresa.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
        productoCarritoEmpresa.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
        productoCarritoEmpresa.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
        productoCarritoEmpresa.setPermitePagoWalletEmpresa(PasoDeParametros.PermitePagoWallet);
        productoCarritoEmpresa.setPermitePagoTarjetaEntregaEmpresa(PasoDeParametros.PermitePagoTarjetaEntrega);
        productoCarritoEmpresa.setPorcentajeFee(PasoDeParametros.PORCENTAJE_FEE);

        productoCarritoEmpresa.setIdProducto(producto.getProductodetalle().getProductoId());

        productoCarritoEmpresa.setPermitePagoEnEfectivoPickup(PasoDeParametros.PERMITE_EFECTIVO_PICKUP);
        productoCarritoEmpresa.setPermitePagoEnLineaPickup(PasoDeParametros.PERMITE_ENLINEA_PICKUP);
        productoCarritoEmpresa.setPermitePagoQrPickup(PasoDeParametros.PERMITE_QR_PICKUP);
        productoCarritoEmpresa.setAplicarFeePickup(PasoDeParametros.APLICA_FEE_PICK_UP);
        productoCarritoEmpresa.setPermitePagoWalletPickUp(PasoDeParametros.PERMITE_Wallet_PICK_UP);
        productoCarritoEmpresa.setPermitePagoTarjetaEntregaPickUp(PasoDeParametros.PERMITE_TARJETA_ENTREGA_PICK_UP);
        productoCarritoEmpresa.setDireccionEmpresa(PasoDeParametros.DIRECCION_EMPRESA);
        productoCarritoEmpresa.setLatitudEmpresa(PasoDeParametros.LATITUD_EMPRESA);
        productoCarritoEmpresa.setLongitudEmpresa(PasoDeParametros.LONGITUD_EMPRESA);
        productoCarritoEmpresa.setIdRubro("" + PasoDeParametros.ID_RUBRO);
        productoCarritoEmpresa.setRubroNombre(PasoDeParametros.NOMBRE_RUBRO);
        productoCarritoEmpresa.setCantidadMax(producto.getProductodetalle().getCantidadlimitexdiaxusuario());
        productoCarritoEmpresa.setLeyendaCantidadMax(producto.getProductodetalle().getLeycantidadlimitexdiaxusuario());
        productoCarritoEmpresa.setParemetrosPickUp(PasoDeParametros.EFECTIVO_FEE_PICK_UP, PasoDeParametros.QR_FEE_PICK_UP, PasoDeParametros.ENLINEA_FEE_PICK_UP, PasoDeParametros.EFECTIVO_DESCUENTO_PICK_UP, PasoDeParametros.QR_DESCUENTO_PICK_UP, PasoDeParametros.ENLINEA_DESCUENTO_PICK_UP, PasoDeParametros.DESCUENTO_PICK_UP, PasoDeParametros.Wallet_FEE_PICK_UP, PasoDeParametros.Wallet_DESCUENTO_PICK_UP, PasoDeParametros.TARJETA_ENTREGA_DESCUENTO_PICK_UP, PasoDeParametros.TARJETA_ENTREGA_FEE_PICK_UP);
        // The item is inserted, then the whole cart list is serialized into "CarritoSave" with the
        // access code id stored alongside; on an IOException only a log line is printed and
        // apply() still writes whatever was put.
        variablesCarrito.insertarProducto(productoCarritoEmpresa);
        System.out.print(VariablesCarrito.carritoList.get(0).isPermiteQREmpresa() + "--CARRITO_QR--EMPRESA");
        SharedPreferences.Editor editor = preferences.edit();
        try {
            ArrayList<Object> save = new ArrayList<>();
            editor.putInt("IdCodigoAcceso", PasoDeParametros.ID_CODIGO_ACCESO);
            editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) save));
            editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) VariablesCarrito.carritoList));

        } catch (IOException e) {
            System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
        }
        editor.apply();
        // Shows a custom long toast near the top, 250 px down, with a close icon that cancels it
        // early.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom_carrito_ok, v.findViewById(R.id.relativeLayout1));
        TextView sms = layout.findViewById(R.id.sms);
        ImageView img_cerrar = layout.findViewById(R.id.img_toast_cerrar);
        sms.setText("Se agregó el producto a tu carrito.");
        final Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 250);
        toast.show();
        img_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.cancel();
            }
        });

        // Lets the host show the bottom cart bar and refresh its contents; without a
        // CarritoInterface only the toast confirms the add.
        if (carritoInterface != null) {
            carritoInterface.ShowBottomCarrito();
            carritoInterface.ActualizarCarrito();
        }

        // Add-to-cart events use the ISO currency code and the summed option price; the helper
        // events send that price as text prefixed with the local denomination string.
        String producto_nombre = producto.getProducto().getNombreProducto();

        String producto_id = producto.getProducto().getIdProducto();
        String producto_moneda = PasoDeParametros.MONEDA_ISO;
        double producto_precio = precioTotal;

        this.logAddToCartEvent(producto_nombre, producto_id, "producto", producto_moneda, producto_precio);
        firebase.EventAddCart(producto.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, producto.getProductodetalle().getEmpresaNombre());
        analyticsFacebook.EventAddCart(producto.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, producto.getProductodetalle().getEmpresaNombre());
        analyticsCleverTap.EventAddCart(producto.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, producto.getProductodetalle().getEmpresaNombre());
        AnalyticsAppsFlyer.getInstance(context).EventAddCart(producto.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, producto.getProductodetalle().getEmpresaNombre());
        AnalyticsAppsFlyer.getInstance(context).EventAddtoCartNativo(Integer.valueOf(producto.getProducto().getIdProducto()), producto.getProducto().getNombreProducto(), (precioTotal + ""), cantidad, producto.getProductodetalle().getCateogriaNombre(), PasoDeParametros.MONEDA_ISO);
        // Cancelling closes the dialog and, through its listeners, clears the reference and
        // PRODUCT_VIEW.
        ventana_emergente.cancel();
    }

    /**
     * Promo counterpart of mostarDetalleProducto. It uses the same dialog and rules, and also logs
     * menu-tap events. It also blocks at the daily limit, and the caller closes the dialog after
     * adding.
     */
    private void mostarDetalleProductoPromo(View v, PromocionesCat producto, int position) {
        listcargar.set(position, false);

        if (!PasoDeParametros.PRODUCT_VIEW) {
            PasoDeParametros.PRODUCT_VIEW = true;
            if (ventana_emergente == null) {
                ventana_emergente = new Dialog(context, R.style.SlideTheme);
                ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ventana_emergente.setContentView(R.layout.dialogo_producto_anadir_carrito_detalles);
                ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }

            ventana_emergente.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            EditText et_aclaracion = ventana_emergente.findViewById(R.id.et_dialogo_producto_aclaraciones);
            recyclerView = ventana_emergente.findViewById(R.id.rv_detalleProductos);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));

            ImageView btn_mas = ventana_emergente.findViewById(R.id.bt_dialogo_producto_positivo);
            ImageView btn_cerrar = ventana_emergente.findViewById(R.id.bt_ventana_cerrar);
            ImageView btn_menos = ventana_emergente.findViewById(R.id.bt_dialogo_producto_negativo);
            ImageView btn_export = ventana_emergente.findViewById(R.id.btn_export);
            ImageView btn_dialog_favoritos = ventana_emergente.findViewById(R.id.btn_dialog_favoritos);
            TextInputLayout input_dialog_producto_nota = ventana_emergente.findViewById(R.id.input_dialog_producto_nota);
            ImageView img_dialog_produc_portada = ventana_emergente.findViewById(R.id.img_dialog_produc_portada);
            LinearLayout ll_dialog_product_productos = ventana_emergente.findViewById(R.id.ll_dialog_product_productos);
            anadir_pedido = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);

            TextView tv_nombre_producto = ventana_emergente.findViewById(R.id.tv_dialogo_producto_nombre_producto);
            TextView tv_precio_desc_producto = ventana_emergente.findViewById(R.id.tv_dialog_producto_porcentaje);
            TextView tv_precio_desc_producto2 = ventana_emergente.findViewById(R.id.tv_dialog_producto_desc);

            TextView tv_descripcion = ventana_emergente.findViewById(R.id.tv_dialogo_producto_descripcion);
            TextView tv_precio_producto = ventana_emergente.findViewById(R.id.tv_dialogo_producto_precio);

            tv_precio = ventana_emergente.findViewById(R.id.tv_dialogo_producto_sub_total);
            tv_cantidad = ventana_emergente.findViewById(R.id.tv_dialogo_producto_cantidad);
            LinearLayout ll_notas_carrito_detalle = ventana_emergente.findViewById(R.id.ll_notas_carrito_detalle);

            // The price logged here is AProductoDetalle.precio formatted and parsed back with ','
            // replaced by '.'; if formatting gives "12,50", the event carries 12.5.
            double precioFormateado = Double.parseDouble(FormatNumber.FormatNumberMiles(AProductoDetalle.precio).replace(',', '.'));
            String producto_nombre = producto.getProducto().getNombreProducto();
            String producto_id = producto.getProducto().getIdProducto();
            String producto_moneda = PasoDeParametros.obtDenominacionMonetaria;
            Double producto_precio = precioFormateado;
            logViewContentEvent("producto", producto_nombre, producto_id, producto_moneda, producto_precio);
            firebase.EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());
            analyticsFacebook.EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());
            analyticsCleverTap.EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());
            AnalyticsAppsFlyer.getInstance(context).EventShowProduct(producto.getProducto().getNombreProducto(), producto.getProducto().getReferenciaPrecio(), producto.getProductodetalle().getEmpresaNombre());

            if (producto.getProductodetalle().isTieneDescuento()) {
                tv_precio_desc_producto2.setVisibility(View.VISIBLE);
                tv_precio_desc_producto.setVisibility(View.VISIBLE);
                tv_precio_desc_producto2.setText(producto.getProductodetalle().getPrecioAnterior());
                tv_precio_desc_producto.setText(producto.getProductodetalle().getPorcentajeDescuento());
            } else {
                tv_precio_desc_producto2.setVisibility(View.GONE);
                tv_precio_desc_producto.setVisibility(View.GONE);
            }

            // The close listeners are attached here, before the content is filled; they clear the
            // same reference and flag as in the product dialog.
            ventana_emergente.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ventana_emergente = null;
                    PasoDeParametros.PRODUCT_VIEW = false;
                }
            });

            ventana_emergente.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ventana_emergente = null;
                }
            });

            tv_precio_producto.setText(producto.getProducto().getReferenciaPrecio());
            tv_nombre_producto.setText(producto.getProducto().getNombreProducto());
            Integer.parseInt(tv_cantidad.getText().toString());

            if (!producto.getProducto().getDetalle().equals("")) {
                tv_descripcion.setText(producto.getProducto().getDetalle());
            } else {
                tv_descripcion.setText(producto.getProducto().getNombreProducto());
            }

            // Same notes rule as the product dialog: a hint when a placeholder is configured,
            // otherwise the notes block is hidden.
            if (!PasoDeParametros.PLACEHOLDER_NOTAS.equals("") && !PasoDeParametros.PLACEHOLDER_NOTAS.equals(null)) {
                input_dialog_producto_nota.setHint(PasoDeParametros.PLACEHOLDER_NOTAS);
            } else {
                ll_notas_carrito_detalle.setVisibility(View.GONE);
            }

            if (producto.getProductodetalle().getFavorito()) {
                btn_dialog_favoritos.setImageResource(R.drawable.ic_favorito_red_new);
            } else {
                btn_dialog_favoritos.setImageResource(R.drawable.ic_favoritos_new);
            }

            btn_dialog_favoritos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (producto.getProductodetalle().getFavorito()) {
                        producto.getProductodetalle().setFavorito(false);
                        AgregarEliminarFavorito(Integer.parseInt(producto.getProducto().getIdProducto()), false);
                        btn_dialog_favoritos.setImageResource(R.drawable.ic_favoritos_new);
                    } else {
                        producto.getProductodetalle().setFavorito(true);
                        AgregarEliminarFavorito(Integer.parseInt(producto.getProducto().getIdProducto()), true);
                        btn_dialog_favoritos.setImageResource(R.drawable.ic_favorito_red_new);
                    }
                    notifyDataSetChanged();
                }
            });

            if (producto.getProducto().getUrlFoto().isEmpty()) {
                img_dialog_produc_portada.setVisibility(View.GONE);
                ll_dialog_product_productos.setPadding(context.getResources().getDimensionPixelSize(R.dimen.name), context.getResources().getDimensionPixelSize(R.dimen.radius_large), context.getResources().getDimensionPixelSize(R.dimen.name), context.getResources().getDimensionPixelSize(R.dimen.name));
            } else if (producto.getProducto().getUrlFoto().startsWith("http")) {
                img_dialog_produc_portada.setVisibility(View.VISIBLE);
                Glide.with(context).load(producto.getProducto().getUrlFoto()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo).into(img_dialog_produc_portada);
            } else {
                img_dialog_produc_portada.setVisibility(View.VISIBLE);
                if (context == null) {
                    return;
                }
                Glide.with(context).load(BaseUrl.URL_ARCHIVOS + producto.getProducto().getUrlFoto()).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo).into(img_dialog_produc_portada);
            }
            // Builds the promo's option list and adapter with the same position rules as for
            // products.
            mostarDetalleProductoServicioPromo(producto, v, position);

            btn_export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, producto.getProductodetalle().getUrlShared());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Compartir vía"));
                }
            });

            /*Aumento o reduccion de productos*/
            btn_mas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same increment rules as the product dialog: a limit of 0 means unlimited,
                    // otherwise the count is capped at the daily limit and the legend is shown
                    // past it.
                    if (listcargar.get(position)) {
                        if (producto.getProductodetalle().getCantidadlimitexdiaxusuario() == 0) {
                            int contador = Integer.parseInt(tv_cantidad.getText().toString());
                            contador = contador + 1;
                            tv_cantidad.setText(contador + "");
                            anadir_pedido.setText("Agregar al carrito ");
                            double valor = Double.parseDouble(FormatNumber.FormatNumberMiles(AProductoDetalle.precio).replace(',', '.'));
                            tv_precio.setText((obtDenominacionMonetaria + "" + FormatNumber.FormatNumberMiles(valor * contador)));
                        } else {
                            int cantidaldiamaxima = producto.getProductodetalle().getCantidadlimitexdiaxusuario();
                            int contador = Integer.parseInt(tv_cantidad.getText().toString());
                            contador = contador + 1;
                            if (contador <= cantidaldiamaxima) {
                                tv_cantidad.setText(contador + "");
                                anadir_pedido.setText("Agregar al carrito ");
                                double valor = Double.parseDouble(FormatNumber.FormatNumberMiles(AProductoDetalle.precio).replace(',', '.'));
                                tv_precio.setText((obtDenominacionMonetaria + "" + FormatNumber.FormatNumberMiles(valor * contador)));
                            } else {
                                ShowAlert(producto.getProductodetalle().getLeycantidadlimitexdiaxusuario());
                            }
                        }
                    } else {
                        msjCamposObligatorios(v);
                    }
                }
            });
            // Decrement floor of 1, with the subtotal computed from AProductoDetalle.precio
            // directly.
            btn_menos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listcargar.get(position)) {
                        int contador = Integer.parseInt(tv_cantidad.getText().toString());
                        if (contador > 1) {
                            contador = contador - 1;
                            tv_cantidad.setText(contador + "");
                            contador = Integer.parseInt(tv_cantidad.getText().toString());
                            anadir_pedido.setText("Agregar al carrito ");
                            tv_precio.setText(obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(contador * AProductoDetalle.precio));
                        }
                    } else {
                        msjCamposObligatorios(v);
                    }
                }
            });

            /*Botón agregar pedido*/

            anadir_pedido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (producto.getProductodetalle().getRestringido()) {
                        ShowAlert(producto.getProductodetalle().getLeycantidadlimitexdiaxusuario());
                        return;
                    }
                    if (listcargar.get(position)) {
                        // Counts cart lines whose product id matches and refuses the add once that
                        // count reaches the daily limit.
                        if (producto.getProductodetalle().getCantidadlimitexdiaxusuario() > 0) {
                            int contador = 0;
                            for (int i = 0; i < VariablesCarrito.carritoList.size(); i++) {
                                if (VariablesCarrito.carritoList.get(i).getIdProducto() == producto.getProductodetalle().getProductoId()) {
                                    contador++;
                                }
                            }
                            if (contador >= producto.getProductodetalle().getCantidadlimitexdiaxusuario()) {
                                ShowAlert(producto.getProductodetalle().getLeycantidadlimitexdiaxusuario());
                                return;
                            }
                        }

                        // Here the dialog is closed by these handlers after AgregarCarritoPromo
                        // returns, on both the confirmed path and the direct path.
                        VariablesCarrito variablesCarrito = VariablesCarrito.getInstance();
                        if (VariablesCarrito.verifDiferentesSucursales(String.valueOf(producto.getProductodetalle().getEmpresaId()), PasoDeParametros.SUCURSALID) && !isCrossSelling) {
                            SharedPreferences preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
                            String empresa = variablesCarrito.getEmpresaCarrito();
                            String nano = "Hola ";
                            if (!Preferences.getInvitado(preferences)) {
                                nano = nano + (Capitalize.capitalize(Preferences.getnombres(preferences)));
                            }

                            String mensaje = nano + ", tu carrito ya tiene un artículo de " + empresa + " ¿Quieres vaciar tu carrito y agregar este artículo de " + producto.getProductodetalle().getEmpresaNombre() + " en su lugar? ";
                            new RonaldAlertDialog.Builder((Activity) context)
                                    .setTitle("¿Quieres iniciar un carrito nuevo?")
                                    .setMessage(mensaje)
                                    .setPositiveBtnText("Vaciar Carrito")
                                    .setNegativeBtnText("Cancelar")
                                    .setAnimation(Animacion.POP)
                                    .isCancellable(true)
                                    .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            AgregarCarritoPromo(producto, true, view, et_aclaracion.getText().toString(), variablesCarrito);
                                            ventana_emergente.cancel();
                                        }
                                    })
                                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                        } else {
                            AgregarCarritoPromo(producto, false, view, et_aclaracion.getText().toString(), variablesCarrito);
                            ventana_emergente.cancel();
                        }

                    } else {
                        msjCamposObligatorios(v);
                    }
                }
            });
            btn_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ventana_emergente.cancel();
                }
            });

            // Tap-menu events go to three of the analytics helpers, with the promo labels, product
            // and company names and PasoDeParametros.NOMBRE_RUBRO.
            analyticsCleverTap.EventTapMenu("Promocion", "Promocion Comercio", producto.getProducto().getNombreProducto(), producto.getProductodetalle().getEmpresaNombre(), PasoDeParametros.NOMBRE_RUBRO);
            analyticsFacebook.EventTapMenu("Promocion", "Promocion Comercio", producto.getProducto().getNombreProducto(), producto.getProductodetalle().getEmpresaNombre(), PasoDeParametros.NOMBRE_RUBRO);
            firebase.EventTapMenu("Promocion", "Promocion Comercio", producto.getProducto().getNombreProducto(), producto.getProductodetalle().getEmpresaNombre(), PasoDeParametros.NOMBRE_RUBRO);

            if (ventana_emergente != null && !ventana_emergente.isShowing()) {
                ventana_emergente.show();
            }
        }
    }

    /**
     * Cart insert for promo rows, using the same key, price, store settings, persistence, toast,
     * host callbacks and events as AgregarCarrito. It does not close the dialog itself, so its
     * callers cancel it afterwards.
     */
    public void AgregarCarritoPromo(PromocionesCat promocionesCat, boolean vaciarCarrito, View v, String trim, VariablesCarrito variablesCarrito) {

        if (vaciarCarrito) {
            VariablesCarrito.vaciarCarrito();
        }
        PasoDeParametros.SUCURSALID_CARRITO = PasoDeParametros.SUCURSALID;
        PasoDeParametros.TipoVistaCarrito = "empresa";
        PasoDeParametros.FAVORITO_CARRITO = PasoDeParametros.FAVORITO;
        PasoDeParametros.CANTIDADLIMITEXDIAXUSUARIO = promocionesCat.getProductodetalle().getCantidadlimitexdiaxusuario();
        PasoDeParametros.LEYCANTIDADLIMITEXDIAXUSUARIO = promocionesCat.getProductodetalle().getLeycantidadlimitexdiaxusuario();
        PasoDeParametros.ID_EMPRESA_CARRITO = PasoDeParametros.ID_EMPRESA;
        PasoDeParametros.IMAGEN_SUCURSAL_CARRITO = PasoDeParametros.IMAGEN_SUCURSAL;
        PasoDeParametros.NOMBRE_EMPRESA_CARRITO = PasoDeParametros.NOMBRE_EMPRESA;
        PasoDeParametros.DIRECCION_EMPRESA_CARRITO = PasoDeParametros.DIRECCION_EMPRESA;
        PasoDeParametros.SUCURSAL_EMITE_FACTURA_CARRITO = PasoDeParametros.SUCURSAL_EMITE_FACTURA;

        PasoDeParametros.PORCENTAJE_FEE_SUCURSAL = PasoDeParametros.PORCENTAJE_FEE;
        PasoDeParametros.APLICA_FEE_PICK_UP_SUCURSAL = PasoDeParametros.APLICA_FEE_PICK_UP;

        // Same key rule as for products: promo product 8 with mandatory codes 2 and 3 gets the key
        // "823".
        String idProducto = "" + promocionesCat.getProductodetalle().getProductoId();
        double precioTotal = 0;
        for (int i = 0; i < AProductoDetalle.listaObligatorios.size(); i++) {
            precioTotal += AProductoDetalle.listaObligatorios.get(i).getPrecio();
            idProducto = idProducto + AProductoDetalle.listaObligatorios.get(i).getCodigo();
        }
        for (int i = 0; i < AProductoDetalle.listadeExtras.size(); i++) {
            precioTotal += AProductoDetalle.listadeExtras.get(i).getPrecio();
        }
        int cantidad = Integer.parseInt(tv_cantidad.getText().toString());

        ProductoCarrito productoCarritoEmpresa =
                new ProductoCarrito(promocionesCat.getProductodetalle().getNombre(), idProducto, precioTotal, cantidad, trim, promocionesCat.getProductodetalle().getEmpresaId() + "", promocionesCat.getProductodetalle().getEmpresaImagen(), promocionesCat.getProductodetalle().getEmpresaNombre(), AProductoDetalle.listaObligatorios, AProductoDetalle.listadeExtras, AProductoDetalle.idPresentacion);
        productoCarritoEmpresa.setIdSucursal(PasoDeParametros.SUCURSALID);
        productoCarritoEmpresa.setTipoSolicitud(PasoDeParametros.TipoSolicitudEmpresa);
        productoCarritoEmpresa.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
        productoCarritoEmpresa.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
        productoCarritoEmpresa.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
        productoCarritoEmpresa.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
        productoCarritoEmpresa.setPermitePagoWalletEmpresa(PasoDeParametros.PermitePagoWallet);
        productoCarritoEmpresa.setPermitePagoTarjetaEntregaEmpresa(PasoDeParametros.PermitePagoTarjetaEntrega);
        productoCarritoEmpresa.setPorcentajeFee(PasoDeParametros.PORCENTAJE_FEE);

        productoCarritoEmpresa.setIdProducto(promocionesCat.getProductodetalle().getProductoId());

        productoCarritoEmpresa.setPermitePagoEnEfectivoPickup(PasoDeParametros.PERMITE_EFECTIVO_PICKUP);
        productoCarritoEmpresa.setPermitePagoEnLineaPickup(PasoDeParametros.PERMITE_ENLINEA_PICKUP);
        productoCarritoEmpresa.setPermitePagoQrPickup(PasoDeParametros.PERMITE_QR_PICKUP);
        productoCarritoEmpresa.setAplicarFeePickup(PasoDeParametros.APLICA_FEE_PICK_UP);
        productoCarritoEmpresa.setPermitePagoWalletPickUp(PasoDeParametros.PERMITE_Wallet_PICK_UP);
        productoCarritoEmpresa.setPermitePagoTarjetaEntregaPickUp(PasoDeParametros.PERMITE_TARJETA_ENTREGA_PICK_UP);
        productoCarritoEmpresa.setDireccionEmpresa(PasoDeParametros.DIRECCION_EMPRESA);
        productoCarritoEmpresa.setLatitudEmpresa(PasoDeParametros.LATITUD_EMPRESA);
        productoCarritoEmpresa.setLongitudEmpresa(PasoDeParametros.LONGITUD_EMPRESA);
        productoCarritoEmpresa.setIdRubro("" + PasoDeParametros.ID_RUBRO);
        productoCarritoEmpresa.setRubroNombre(PasoDeParametros.NOMBRE_RUBRO);
        productoCarritoEmpresa.setCantidadMax(promocionesCat.getProductodetalle().getCantidadlimitexdiaxusuario());
        productoCarritoEmpresa.setLeyendaCantidadMax(promocionesCat.getProductodetalle().getLeycantidadlimitexdiaxusuario());
        productoCarritoEmpresa.setParemetrosPickUp(PasoDeParametros.EFECTIVO_FEE_PICK_UP, PasoDeParametros.QR_FEE_PICK_UP, PasoDeParametros.ENLINEA_FEE_PICK_UP, PasoDeParametros.EFECTIVO_DESCUENTO_PICK_UP, PasoDeParametros.QR_DESCUENTO_PICK_UP, PasoDeParametros.ENLINEA_DESCUENTO_PICK_UP, PasoDeParametros.DESCUENTO_PICK_UP, PasoDeParametros.Wallet_FEE_PICK_UP, PasoDeParametros.Wallet_DESCUENTO_PICK_UP, PasoDeParametros.TARJETA_ENTREGA_DESCUENTO_PICK_UP, PasoDeParametros.TARJETA_ENTREGA_FEE_PICK_UP);


        variablesCarrito.insertarProducto(productoCarritoEmpresa);
        // The cart list is written under "CarritoSave" together with the access code id, and
        // apply() saves asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        try {
            ArrayList<Object> save = new ArrayList<>();
            editor.putInt("IdCodigoAcceso", PasoDeParametros.ID_CODIGO_ACCESO);
            editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) save));
            editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) VariablesCarrito.carritoList));

        } catch (IOException e) {
            System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
        }

        editor.apply();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom_carrito_ok, v.findViewById(R.id.relativeLayout1));
        TextView sms = layout.findViewById(R.id.sms);
        ImageView img_cerrar = layout.findViewById(R.id.img_toast_cerrar);
        sms.setText("Se agregó el producto a tu carrito.");
        final Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 250);
        toast.show();
        img_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.cancel();
            }
        });

        if (carritoInterface != null) {
            carritoInterface.ShowBottomCarrito();
            carritoInterface.ActualizarCarrito();
        }

        String producto_nombre = promocionesCat.getProducto().getNombreProducto();

        String producto_id = promocionesCat.getProducto().getIdProducto();
        String producto_moneda = PasoDeParametros.MONEDA_ISO;
        double producto_precio = precioTotal;

        this.logAddToCartEvent(producto_nombre, producto_id, "producto", producto_moneda, producto_precio);
        firebase.EventAddCart(promocionesCat.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, promocionesCat.getProductodetalle().getEmpresaNombre());
        analyticsFacebook.EventAddCart(promocionesCat.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, promocionesCat.getProductodetalle().getEmpresaNombre());
        analyticsCleverTap.EventAddCart(promocionesCat.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, promocionesCat.getProductodetalle().getEmpresaNombre());
        AnalyticsAppsFlyer.getInstance(context).EventAddCart(promocionesCat.getProducto().getNombreProducto(), cantidad, PasoDeParametros.obtDenominacionMonetaria + precioTotal, promocionesCat.getProductodetalle().getEmpresaNombre());
        AnalyticsAppsFlyer.getInstance(context).EventAddtoCartNativo(Integer.valueOf(promocionesCat.getProducto().getIdProducto()), promocionesCat.getProducto().getNombreProducto(), (precioTotal + ""), cantidad, promocionesCat.getProductodetalle().getCateogriaNombre(), PasoDeParametros.MONEDA_ISO);
    }


    /**
     * Explains why the purchase buttons are inactive. It walks the mandatory headers in order and
     * stops at the first one with no selection in AProductoDetalle.listaObligatorios. The first
     * tap only relabels the add button to "Elige <header>"; a tap while that label shows gathers
     * the header's option rows and opens the option adapter's modal for it. With headers
     * Presentaciones and Salsa and only a presentation chosen, the button first reads "Elige
     * Salsa".
     */
    public void msjCamposObligatorios(View v) {

        List<DetalleCabecera> ld = new ArrayList<>();
        // Returns early only when there is no selection list at all and no mandatory header.
        if (AProductoDetalle.listaObligatorios == null && cabecerasList.size() <= 0) {
            return;
        }
        for (int i = 0; i < cabecerasList.size(); i++) {
            boolean flag = false;

            // A header counts as answered when any selection carries its name.
            for (int j = 0; j < AProductoDetalle.listaObligatorios.size(); j++) {
                if (cabecerasList.get(i).getString().equals(AProductoDetalle.listaObligatorios.get(j).getNombreCabecera())) {
                    flag = true;
                }
            }
            if (!flag) {
                int n = 0;

                if (anadir_pedido.getText().toString().contains("Elige")) {
                    // ld collects the option rows of the missing header, and n ends as that
                    // header's index in listaDetalles; both go to the modal.
                    for (int j = 0; j < listaDetalles.size(); j++) {
                        if (listaDetalles.get(j).getType() == ListItempProductoDetalle.TYPE_DETALLE) {
                            DetalleCabecera dc = (DetalleCabecera) listaDetalles.get(j);
                            if (cabecerasList.get(i).getString().equals(dc.getDetalleProducto().getNombreCabecera())) {
                                ld.add(dc);
                            }
                        }

                        if (listaDetalles.get(j).getType() == ListItempProductoDetalle.TYPE_CABECERA) {

                            Cabecera cabecera = (Cabecera) listaDetalles.get(j);
                            if (cabecerasList.get(i).getString().equals(cabecera.getString())) {
                                n = j;
                            }
                        }
                    }

                    productoDetalle.ModalDetalleCabecera(cabecerasList.get(i), ld, n);
                } else {
                    anadir_pedido.setText("Elige " + cabecerasList.get(i).getString());
                }
                return;
            }
        }
    }

    /**
     * Flattens the product's presentations and extra groups into listaDetalles, each header
     * followed by its options, and creates the option adapter. Presentations always form a
     * mandatory first group with options at positions 1 to the presentation count. Example: 2
     * presentations, a mandatory group of 3 options and an optional group of 2 give header 0,
     * options 1–2, header 3, options 4–6, header 7, options 8–9; cabecerasList holds
     * Presentaciones and the mandatory group, and obligatorios is 2.
     */
    private void mostarDetalleProductoServicio(ProductoCat producto, View view, int pos) {
        listaDetalles = new ArrayList<>();
        cabecerasList = new ArrayList<>();

        // obligatorios counts required choices: 1 for presentations when there are any, plus one
        // for each mandatory extra group.
        int obligatorios = 0;
        int cantidadPresentaciones = producto.getProductodetalle().getPresentaciones().size();

        if (cantidadPresentaciones > 0) {
            isManyPresentaciones = true;
            Cabecera cab = new Cabecera("Presentaciones", true);
            listaDetalles.add(cab);
            cabecerasList.add(cab);
            for (int i = 0; i < cantidadPresentaciones; i++) {
                String nombre = producto.getProductodetalle().getPresentaciones().get(i).getNombre();
                double precioPresentacion = producto.getProductodetalle().getPresentaciones().get(i).getPrecio();
                String denominacionmonetaria = producto.getProductodetalle().getPresentaciones().get(i).getDenominacionmonetaria();
                EEmpresaJSON productoDetallePresentacio = producto.getProductodetalle();
                DetalleCaberceraModel model = new DetalleCaberceraModel(nombre, precioPresentacion, denominacionmonetaria, true, true, 1, cantidadPresentaciones, i, -1, -1, productoDetallePresentacio, "Presentaciones");
                listaDetalles.add(new DetalleCabecera(model));
                // Each presentation overwrites the currency, so the last presentation's
                // denomination is the one used for subtotals and kept in PasoDeParametros.
                obtDenominacionMonetaria = producto.getProductodetalle().getPresentaciones().get(i).getDenominacionmonetaria();
                PasoDeParametros.obtDenominacionMonetaria = producto.getProductodetalle().getPresentaciones().get(i).getDenominacionmonetaria();
            }
            obligatorios = 1;
        }

        // isManyPresentaciones ends true only when there is at least one extra group; with none,
        // the else branch below sets it false.
        int tamañoExtras = producto.getProductodetalle().getExtras().size();


        if (tamañoExtras > 0) {
            isManyPresentaciones = true;

            for (int i = 0; i < tamañoExtras; i++) {
                boolean obligario = producto.getProductodetalle().getExtras().get(i).getObligatorio();
                Cabecera cabecera = new Cabecera(producto.getProductodetalle().getExtras().get(i).getNombre(), obligario);
                // inicio is the index the first option of this group will take: the header goes in at
                // listaDetalles.size() and its options follow it directly. With the
                // "Presentaciones" header at 0 and two presentations at 1 and 2, the next group
                // header lands at 3 and inicio is 4.
                int inicio = listaDetalles.size() + 1;
                listaDetalles.add(cabecera);

                //ARRAY DE CABECERA
                if (cabecera.getObligario()) {
                    // Only mandatory groups go into cabecerasList, so optional groups never
                    // produce an "Elige" prompt.
                    cabecerasList.add(cabecera);
                }

                int tamañoSabores = producto.getProductodetalle().getExtras().get(i).getOpciones().size();
                if (producto.getProductodetalle().getExtras().get(i).getObligatorio()) {
                    obligatorios++;
                }

                for (int j = 0; j < tamañoSabores; j++) {
                    String nombreSabor = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getNombre();
                    double precioTotal = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getPrecio();
                    String denominacionmonetaria = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getDenominacionmonetaria();
                    boolean influyePrecio = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getInfluyePrecio();
                    // The group's last option index is inicio plus the option count minus 1; with
                    // inicio 4 and 3 options the group spans 4 to 6.
                    int ultimaPosicionProductoDetalle = inicio + producto.getProductodetalle().getExtras().get(i).getOpciones().size() - 1;
                    // This local shares its name with the adapter field productoDetalle; the field
                    // itself is assigned only after the loops.
                    EEmpresaJSON productoDetalle = producto.getProductodetalle();
                    String nombreCabezera = producto.getProductodetalle().getExtras().get(i).getNombre();

                    DetalleCaberceraModel model = new DetalleCaberceraModel(nombreSabor, precioTotal, denominacionmonetaria, influyePrecio, obligario, inicio, ultimaPosicionProductoDetalle, -1, i, j, productoDetalle, nombreCabezera);
                    listaDetalles.add(new DetalleCabecera(model));
                }
            }
        } else {
            isManyPresentaciones = false;
        }

        // The adapter receives boton and the row position, which is how it reports readiness back
        // into listcargar.
        productoDetalle = new AProductoDetalle(listaDetalles, cabecerasList, context, boton, producto.getProductodetalle(), obligatorios, pos, isManyPresentaciones);


        productoDetalle.setCantPresentaciones(cantidadPresentaciones);
        productoDetalle.setCantExtras(tamañoExtras);
        recyclerView.setAdapter(productoDetalle);
    }

    /**
     * Sends a favourite add or remove for the product at the current branch and logged-in person.
     * Toasts report the server's answer; an unsuccessful HTTP status shows nothing, and a network
     * failure shows a generic retry message.
     */
    public void AgregarEliminarFavorito(int codigoProducto, boolean favorito) {
        Cliente.getClient().AgregarEliminarFavorito(new FavoritoPOJO(codigoProducto, PasoDeParametros.SUCURSALID, Preferences.getidPersona(preferences), favorito)).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<String>> call, @NonNull Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {
                    Respuesta<String> rs = response.body();
                    // A successful HTTP reply can still carry a failure flag; its message is then
                    // shown as it came.
                    if (rs.respuestaExitosa()) {
                        if (favorito) {
                            Toast.makeText(context, "Producto agregado a favoritos", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Producto eliminado de favoritos", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, rs.getMensaje(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<String>> call, @NonNull Throwable t) {
                Toast.makeText(context, "Hubo un problema inesperado intente nuevamente", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Promo twin of mostarDetalleProductoServicio with the same positions and counts; 1
     * presentation and one optional group of 2 options yield header 0, option 1, header 2, options
     * 3–4, and obligatorios 1.
     */
    private void mostarDetalleProductoServicioPromo(PromocionesCat producto, View view, int pos) {
        listaDetalles = new ArrayList<>();
        cabecerasList = new ArrayList<>();

        int obligatorios = 0;
        int cantidadPresentaciones = producto.getProductodetalle().getPresentaciones().size();

        if (cantidadPresentaciones > 0) {
            isManyPresentaciones = true;
            Cabecera cab = new Cabecera("Presentaciones", true);
            listaDetalles.add(cab);
            cabecerasList.add(cab);
            for (int i = 0; i < cantidadPresentaciones; i++) {
                String nombre = producto.getProductodetalle().getPresentaciones().get(i).getNombre();
                double precioPresentacion = producto.getProductodetalle().getPresentaciones().get(i).getPrecio();
                String denominacionmonetaria = producto.getProductodetalle().getPresentaciones().get(i).getDenominacionmonetaria();
                EEmpresaJSON productoDetallePresentacio = producto.getProductodetalle();
                DetalleCaberceraModel model = new DetalleCaberceraModel(nombre, precioPresentacion, denominacionmonetaria, true, true, 1, cantidadPresentaciones, i, -1, -1, productoDetallePresentacio, "Presentaciones");
                listaDetalles.add(new DetalleCabecera(model));
                obtDenominacionMonetaria = producto.getProductodetalle().getPresentaciones().get(i).getDenominacionmonetaria();
                PasoDeParametros.obtDenominacionMonetaria = producto.getProductodetalle().getPresentaciones().get(i).getDenominacionmonetaria();
            }
            obligatorios = 1;
        }

        int tamañoExtras = producto.getProductodetalle().getExtras().size();
        if (tamañoExtras > 0) {
            isManyPresentaciones = true;

            for (int i = 0; i < tamañoExtras; i++) {
                boolean obligario = producto.getProductodetalle().getExtras().get(i).getObligatorio();
                Cabecera cabecera = new Cabecera(producto.getProductodetalle().getExtras().get(i).getNombre(), obligario);
                int inicio = listaDetalles.size() + 1;
                listaDetalles.add(cabecera);

                //ARRAY DE CABECERA
                if (cabecera.getObligario()) {
                    cabecerasList.add(cabecera);
                }

                int tamañoSabores = producto.getProductodetalle().getExtras().get(i).getOpciones().size();
                if (producto.getProductodetalle().getExtras().get(i).getObligatorio()) {
                    obligatorios++;
                }

                for (int j = 0; j < tamañoSabores; j++) {
                    String nombreSabor = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getNombre();
                    double precioTotal = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getPrecio();
                    String denominacionmonetaria = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getDenominacionmonetaria();
                    boolean influyePrecio = producto.getProductodetalle().getExtras().get(i).getOpciones().get(j).getInfluyePrecio();
                    int ultimaPosicionProductoDetalle = inicio + producto.getProductodetalle().getExtras().get(i).getOpciones().size() - 1;
                    EEmpresaJSON productoDetalle = producto.getProductodetalle();
                    String nombreCabezera = producto.getProductodetalle().getExtras().get(i).getNombre();

                    DetalleCaberceraModel model = new DetalleCaberceraModel(nombreSabor, precioTotal, denominacionmonetaria, influyePrecio, obligario, inicio, ultimaPosicionProductoDetalle, -1, i, j, productoDetalle, nombreCabezera);
                    listaDetalles.add(new DetalleCabecera(model));
                }
            }
        } else {
            isManyPresentaciones = false;
        }

        productoDetalle = new AProductoDetalle(listaDetalles, cabecerasList, context, boton, producto.getProductodetalle(), obligatorios, pos, isManyPresentaciones);


        productoDetalle.setCantPresentaciones(cantidadPresentaciones);
        productoDetalle.setCantExtras(tamañoExtras);
        recyclerView.setAdapter(productoDetalle);
    }

    /**
     * Appends rows to both the displayed and the full list, then recreates the readiness flags for
     * the new total, which sets every flag false, including those of rows added earlier.
     */
    public void adicionarListaDeProducto(List<? extends ListItem> list_productoCats) {
        this.items.addAll(list_productoCats);
        this.publicacionesFilterList.addAll(list_productoCats);
        inicializarLista(items.size());
        notifyDataSetChanged();
    }

    /**
     * Shows imagenVisor full screen with zoom and swipe-to-dismiss, under an overlay carrying the
     * product name and a back button that closes the viewer. Callers must set imagenVisor first.
     */
    public void Dialog_visor_Imagen(String nombre) {
        View overlayView = LayoutInflater.from(context).inflate(R.layout.dialog_watch_image, null);

        TextView tv_dialog_see_image_titulo = overlayView.findViewById(R.id.tv_dialog_see_image_titulo);
        Button bt_dialog_see_atras = overlayView.findViewById(R.id.bt_dialog_see_atras);
        ImageView img_dialog_see_imagen = overlayView.findViewById(R.id.img_dialog_see_imagen);

        tv_dialog_see_image_titulo.setText(nombre);

        List<String> images = new ArrayList<>();
        images.add(imagenVisor);

        StfalconImageViewer<String> build = new StfalconImageViewer.Builder<>(this.context, images, new ImageLoader<String>() {
            @Override
            public void loadImage(ImageView imageView, String image) {
                // Same URL rule as the cards: absolute when it starts with "http", otherwise a
                // path under BaseUrl.URL_ARCHIVOS. The image view then gets a fixed height and
                // equal padding on all sides.
                if (imagenVisor.startsWith("http")) {
                    Glide.with(context).load(image).into(imageView);

                } else {
                    Glide.with(context).load(BaseUrl.URL_ARCHIVOS + image).into(imageView);
                }
                imageView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.max_height));
                imageView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.max_height);
                imageView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin), context.getResources().getDimensionPixelSize(R.dimen.margin), context.getResources().getDimensionPixelSize(R.dimen.margin), context.getResources().getDimensionPixelSize(R.dimen.margin));
                imageView.requestLayout();
            }
        }).withStartPosition(0).withOverlayView(overlayView).allowZooming(true).allowSwipeToDismiss(true).withTransitionFrom(img_dialog_see_imagen).withHiddenStatusBar(false).show(true);

        bt_dialog_see_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.close();
            }
        });
    }

    /**
     * Each call returns a new Filter whose results replace the displayed list; the full list in
     * publicacionesFilterList is never changed by filtering.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            // The match is a case-insensitive substring test on product names, so "piz" matches
            // "Pizza grande" but not "Pollo".
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<ListItem> resultado;
                if (charString.isEmpty()) {
                    List<ListItem> listaFiltro = new ArrayList<>();
                    // An empty query shows a copy of the full list, so items stays a separate
                    // object from publicacionesFilterList.
                    resultado = new ArrayList<>(publicacionesFilterList);
                } else {
                    List<ListItem> listaFiltro = new ArrayList<>();
                    // Filtering starts from publicacionesFilterList, the full list, so a shorter
                    // query brings back rows dropped by a longer one. Only product rows
                    // (type 1) can match, so promos drop out of any non-empty search.
                    for (ListItem item : publicacionesFilterList) {
                        if (item.getType() == CATEGORIA_PRODUCTO) {
                            ProductoCat prod = (ProductoCat) item;
                            String comparar = prod.getProducto().getNombreProducto();
                            if (comparar.toLowerCase().contains(charString.toLowerCase())) {
                                listaFiltro.add(prod);
                            }
                        }
                    }
                    resultado = listaFiltro;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = resultado.size();
                // When nothing matches, values still hold a copy of the full list while count
                // stays 0, so publishResults shows every row together with the no-results alert.
                if (resultado.size() > 0) {
                    filterResults.values = resultado;
                } else {
                    filterResults.values = new ArrayList<>(publicacionesFilterList);
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast relies on values always being an ArrayList, which both branches above
                // produce.
                items = (ArrayList<ListItem>) results.values;
                notifyDataSetChanged();
                if (results.count == 0) {
                    ShowAlert("No se han encontrado resultados, intenta buscar nuevamente");
                }
            }
        };
    }

    /**
     * Holder for product cards; the rounded frame gets an 8 px white border once, when the holder
     * is created.
     */
    private class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedLayout roundedLayout;
        ImageView imageView, card_catalogo_producto_imagen_2;
        ImageView img_catalogo_producto_favorito;
        TextView nombre, precio, detalle, categoria, tv_precio_desc_catalogo_producto, tv_catalogo_producto_categoria;
        ProductoCarr producto;

        EventViewHolder(View view) {
            super(view);
            roundedLayout = view.findViewById(R.id.maplayout);
            roundedLayout.showBorder(true);
            roundedLayout.setBorderWidth(8);
            roundedLayout.setBorderColor(Color.parseColor("#ffffff"));
            imageView = view.findViewById(R.id.card_catalogo_producto_imagen);
            card_catalogo_producto_imagen_2 = view.findViewById(R.id.card_catalogo_producto_imagen_2);
            img_catalogo_producto_favorito = view.findViewById(R.id.img_catalogo_producto_favorito);
            nombre = view.findViewById(R.id.card_catalogo_producto_nombre_producto);
            precio = view.findViewById(R.id.card_catalogo_producto_precio);
            detalle = view.findViewById(R.id.card_catalogo_producto_detalle);
            categoria = view.findViewById(R.id.card_catalogo_producto_categoria);
            tv_precio_desc_catalogo_producto = view.findViewById(R.id.tv_precio_desc_catalogo_producto);
            tv_catalogo_producto_categoria = view.findViewById(R.id.tv_catalogo_producto_categoria);
            // This empty listener is replaced by the one onBindViewHolder sets on itemView.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * Holder for promo cards. Layout params are chosen once, at creation, from the params the
     * parent produced when the card was inflated.
     */
    private class PromoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rll_card_promo_principal;
        ImageView card_epromo_imagen, card_img_epromo_favorito;
        TextView tv_card_epromo_nombre, card_epromo_precio, tv_porcentaje_card_promo, tv_precio_desc_card_epromo;
        RoundedLayout maplayoutPromo;

        PromoViewHolder(View view) {
            super(view);
            tv_card_epromo_nombre = view.findViewById(R.id.tv_card_epromo_nombre);
            card_epromo_imagen = view.findViewById(R.id.card_epromo_imagen);
            card_epromo_precio = view.findViewById(R.id.card_epromo_precio);
            maplayoutPromo = view.findViewById(R.id.maplayoutPromo);
            tv_porcentaje_card_promo = view.findViewById(R.id.tv_porcentaje_card_promo);
            card_img_epromo_favorito = view.findViewById(R.id.card_img_epromo_favorito);
            tv_precio_desc_card_epromo = view.findViewById(R.id.tv_precio_desc_card_epromo);
            rll_card_promo_principal = view.findViewById(R.id.rll_card_promo_principal);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Under a FlexboxLayoutManager the card does not shrink and aligns to the start. When
            // the flag checked below is set the card fills the width; otherwise it takes a fixed
            // width with side margins only. The flag is read here, so it must be set before
            // holders are created.
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLp.setFlexShrink(0.0f);
                flexboxLp.setAlignSelf(AlignSelf.FLEX_START);

                if (isFromYummy) {
                    flexboxLp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    flexboxLp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    flexboxLp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.nav_header_vertical_spacing), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.nav_header_vertical_spacing), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho));
                    new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.app_bar_height));
                } else {
                    flexboxLp.setWidth(context.getResources().getDimensionPixelSize(R.dimen.ciento_veinticinco));
                    flexboxLp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    flexboxLp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.nav_header_vertical_spacing),
                            0, context.getResources().getDimensionPixelSize(R.dimen.nav_header_vertical_spacing),
                            0);
                    new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.ciento_veinticinco));
                }
            } else {
                // Under any other layout manager the inner container and the rounded frame get new
                // relative-layout params: full width with margins, and a fixed frame height.
                RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lay.setMargins(context.getResources().getDimensionPixelSize(R.dimen.nav_header_vertical_spacing), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho), context.getResources().getDimensionPixelSize(R.dimen.nav_header_vertical_spacing), context.getResources().getDimensionPixelSize(R.dimen.spacing_ocho));
                RelativeLayout.LayoutParams layRound = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.app_bar_height));
                rll_card_promo_principal.setLayoutParams(lay);
                maplayoutPromo.setLayoutParams(layRound);
            }
        }
    }

    public int dpToPx(int dp) {
        // This uses the logical density of the screen. With density 2.0,
        // dpToPx(8) = round(8 × 2.0) = 16.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }


    private String obtieneDosDecimales(double monto) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        return df.format(monto);
    }

    /**
     * Any exception from reading the list size yields 0 rows instead of an error.
     */
    @Override
    public int getItemCount() {
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Logs a viewed-content event through the Facebook App Events logger, with price as the value
     * to sum and type, content, id and currency as parameters.
     */
    public void logViewContentEvent(String contentType, String contentData, String contentId, String currency, Double price) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, params);
    }


    /**
     * Logs an added-to-cart event with the same parameters; price is the summed option price
     * passed by the cart methods.
     */
    public void logAddToCartEvent(String contentData, String contentId, String contentType, String currency, double price) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, params);
    }

    /**
     * Shows a one-button notice. The cast means the adapter's context must be an Activity, or this
     * throws ClassCastException.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder((Activity) context)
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
     * Types come straight from the item; onCreateViewHolder accepts only 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

}
