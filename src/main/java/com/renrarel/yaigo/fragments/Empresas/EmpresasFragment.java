/*
 * Shows one store's page: a header filled from static PasoDeParametros fields, a paged product
 * list, a horizontal category list, an optional promotions strip and a cart bar. onCreateView
 * calls iniciar, which wires the views and listeners and then calls LoadRecycler(0) followed by
 * CargarCategorias. LoadRecycler asks for a page selected by skip, the search text and the
 * category filter, and passes the built items to the AProductosEmpresas adapter. Scroll paging is
 * driven by the skip counter and the aptoParaRecargar gate, with paginaFallida undoing a failed
 * step. CargarCategorias fetches the store detail, fills the categories, the info-dialog fields
 * and several PasoDeParametros flags, and can start TraerPromocionesEmpresa and ModalSugerencia.
 */
package com.renrarel.yaigo.fragments.Empresas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Categorias.ACategoriaEmpresaLista;
import com.renrarel.yaigo.adapters.carrito.ListItem;
import com.renrarel.yaigo.adapters.productos.AProductosEmpresas;
import com.renrarel.yaigo.adapters.productos.ProductoCat;
import com.renrarel.yaigo.adapters.productos.ProductoCatalogoModel;
import com.renrarel.yaigo.adapters.productos.PromocionesCat;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.pojo.Empresa.EmpresaIdUsuarioPOJO;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.pojo.Producto.ListarProductosEmpresaPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Animacion.Animations;
import com.renrarel.yaigo.utilis.Otros.RoundedLayout;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import de.hdodenhof.circleimageview.CircleImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpresasFragment extends Fragment implements View.OnClickListener, View.OnScrollChangeListener {

    private static final String TAG = "TAG";
    /**
     * Result flag written by activarFavorito and its callback. It is reset to true at the start of
     * each call.
     */
    boolean exito;
    /**
     * Items built from the latest product page, plus the deep-linked product on the first page.
     * LoadRecycler clears and refills it on every successful response, and ModalSugerencia feeds
     * the current contents to a fresh adapter.
     */
    private List<ListItem> items;
    /**
     * Adapter for the horizontal category list. It is also passed to every product adapter this
     * fragment creates, and CargarCategorias fills it once the store detail arrives.
     */
    private ACategoriaEmpresaLista categoriaEmpresaLista;
    NestedScrollView ntscroll_empresa;
    LinearLayoutManager linearLayoutManager;
    Toolbar mToolbar;
    CircleImageView cv_empresa_imagen;
    ImageView imageView;
    RecyclerView simpleRecyclerView,rcvCategoriaEmpresa,rv_productosEmpresaPromociones;
    /**
     * Adapter of the main product list. iniciar creates it, and ModalSugerencia replaces it when
     * an in-app product link is followed.
     */
    AProductosEmpresas carritoInfo;
    /**
     * Placeholder animation shown while a first page (skip 0) loads. The scroll listener refuses
     * to page while it is still animating.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Product id read from the "idProducto" argument, 0 when absent. A nonzero value selects the
     * adapter constructor that takes an id and allows the deep-linked product to be prepended.
     * LoadRecycler sets it back to 0 after the first unfiltered non-empty page 0.
     */
    int IdProducto;
    /**
     * "DatosUsuario" preferences, read for the person id sent with product and category requests.
     */
    SharedPreferences preferences;
    Button btn_empresa_carrito,btnEnviarDireccionEmpresa,btnRecogerTiendaEmpresa;
    TextView tv_empresa_sub_total,tv_empresa_cantidad,tv_empresa_envio,tv_empresa_estado,horario,direccion,tiempo,calificacion,nombre, tv_empresa_cancelar, tv_empresas_nombre, tv_empresa_pago_online,tv_empresa_aceptaCupon;
    RoundedLayout roundedLayout;
    FragmentActivity context;
    ProgressBar progress_bar;
    EditText et_buscador;
    LinearLayout ll_empresa_promociones,ll3_empresa_carrito,ll_detalle_empresa,ll_empresa_pagolinea,ll_empresa_estado, ll_empresa_info, ll_empresa_type;
    RatingBar ic_estrella;
    RelativeLayout ll1_empresa;

    /**
     * Store info shown by ModalInfoEmpresa, filled by CargarCategorias. Those without an initial
     * value stay null until that response arrives.
     */
    String
            telefonoEmpresa = "",
            tiempoEmpresa,
            horarioEmpresa,
            paginawebEmpresa = "",
            emailEmpresa = "",
            DireccionEmpresa,
            descripcionEmpresa = "";
    ImageView bt_favorito,img_empresa_buscar,bt_atras,imagen_comercio;

    /**
     * Passed on to the product adapters and to the cart fragment. It stays null when the
     * no-argument constructor is used.
     */
    HomeInterface homeInterface;
    CarritoInterface carritoInterface;

    /**
     * Page index sent to the product request. It starts at 0, is incremented by the end-of-scroll
     * listener and is reset to 0 when an unfiltered page comes back empty, when a search is run and
     * when the search field is cleared.
     */
    int skip = 0;
    /**
     * Scroll-paging gate. The end-of-scroll listener closes it before asking for the next page.
     * LoadRecycler reopens it on a non-empty unfiltered page and closes it on an empty one or on a
     * server-reported failure, and paginaFallida reopens it after an error.
     */
    boolean aptoParaRecargar = true;
    /**
     * criterioDeBusqueda holds the search text, copied on every text change and sent with each
     * product request; it is null until the field first changes. urlShared is the share link set
     * by CargarCategorias and sent by the share button.
     */
    String criterioDeBusqueda,urlShared;
    TextView tituloEmpresa;
    AnalyticsCleverTap analyticsCleverTap;
    /**
     * Order type picked with the two buttons: 0 for delivery, 1 for pickup. The cart button maps
     * it to "Delivery" or "Reserva" before opening the cart.
     */
    int TipoSolicitud=0;
    /**
     * Data of the last successful product page. The end-of-scroll listener only pages while it is
     * non-null and non-empty, so an empty page stops paging.
     */
    List<EEmpresaJSON> empresaJSON;

    /**
     * Company and branch ids copied from PasoDeParametros by LoadRecycler and
     * TraerPromocionesEmpresa. CargarCategorias reads them without setting them, so LoadRecycler
     * has to run first.
     */
    int idEm,idSu;

    /**
     * Product passed in through the "productoDeepLink" argument. LoadRecycler puts it at the head
     * of the first page it builds, while IdProducto is still set.
     */
    EEmpresaJSON eEmpresaJSONDeepLink;



    public EmpresasFragment() {

    }

    /**
     * Keeps the interface that is later handed to the product adapters and to NewCarritoFragment.
     */
    public EmpresasFragment(HomeInterface homeInterface) {
        this.homeInterface = homeInterface;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button pops this fragment off the activity's back stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                context.getSupportFragmentManager().popBackStack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root =inflater.inflate(R.layout.fragment_empresas, container, false);
        setHasOptionsMenu(true);
        context = requireActivity();
        // When returning to a store from the cart, the store fields are restored from their cart
        // copies before iniciar reads them. The flag is cleared so the restore happens once per
        // return.
        if (PasoDeParametros.VOLVER_A_COMERCIO) {
            PasoDeParametros.SUCURSALID = PasoDeParametros.SUCURSALID_CARRITO;
            PasoDeParametros.FAVORITO = PasoDeParametros.FAVORITO_CARRITO;
            PasoDeParametros.ID_EMPRESA = PasoDeParametros.ID_EMPRESA_CARRITO;
            PasoDeParametros.IMAGEN_SUCURSAL = PasoDeParametros.IMAGEN_SUCURSAL_CARRITO;
            PasoDeParametros.NOMBRE_EMPRESA = PasoDeParametros.NOMBRE_EMPRESA_CARRITO;
            PasoDeParametros.VOLVER_A_COMERCIO = false;

        }
        // iniciar has to run after the restore above, because it reads PasoDeParametros to fill
        // the header and build the requests.
        iniciar(root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the activity to route the toolbar's home button to onOptionsItemSelected.
        setHasOptionsMenu(true);
    }


    /**
     * Reads the arguments, binds every view, attaches the listeners, sets up both lists and their
     * adapters, loads the cover images and then starts the first product page and the store detail
     * request, in that order.
     */
    @SuppressLint("WrongConstant")
    public void iniciar(View root){


        Bundle bundle = this.getArguments();
        // Arguments are optional. Without them, IdProducto stays 0 and no deep-linked product is
        // shown.
        if (bundle != null) {
            IdProducto = bundle.getInt("idProducto", 0);
            eEmpresaJSONDeepLink = (EEmpresaJSON) bundle.getSerializable("productoDeepLink");
        }
        // The paging gate starts open and the item list starts empty each time the view is built.
        aptoParaRecargar = true;
        items = new ArrayList<>();
        preferences = getContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        ImageView bt_infoEmpresa =root.findViewById(R.id.btn_infoEmpresa);
        ImageView btn_export =root.findViewById(R.id.btn_export);
        tv_empresa_sub_total =root.findViewById(R.id.tv_empresa_sub_total);
        tv_empresa_cantidad =root.findViewById(R.id.tv_empresa_cantidad);
        btnEnviarDireccionEmpresa =root.findViewById(R.id.btnEnviarDireccionEmpresa);
        btn_empresa_carrito =root.findViewById(R.id.btn_empresa_carrito);
        ll_empresa_type =root.findViewById(R.id.ll_empresa_type);
        tv_empresa_cancelar =root.findViewById(R.id.tv_empresa_cancelar);
        btnRecogerTiendaEmpresa =root.findViewById(R.id.btnRecogerTiendaEmpresa);

        //progress
        progress_bar =root.findViewById(R.id.progress_bar);
        ntscroll_empresa =root.findViewById(R.id.ntscroll_empresa);
        mToolbar =root.findViewById(R.id.collapsing_toolbar);
        ll3_empresa_carrito =root.findViewById(R.id.ll3_empresa_carrito);
        ll_empresa_promociones =root.findViewById(R.id.ll_empresa_promociones);
        rv_productosEmpresaPromociones =root.findViewById(R.id.rv_productosEmpresaPromociones);

        tv_empresas_nombre =root.findViewById(R.id.tv_empresas_nombre);
        tv_empresa_pago_online =root.findViewById(R.id.tv_empresa_pago_online);
        tv_empresa_estado =root.findViewById(R.id.tv_empresa_estado);
        tv_empresa_envio =root.findViewById(R.id.tv_empresa_envio);
        et_buscador =root.findViewById(R.id.et_Search_empresa);
        imagen_comercio =root.findViewById(R.id.imagen_comercio);
        img_empresa_buscar = root.findViewById(R.id.img_empresa_buscar);
        nombre =root.findViewById(R.id.tv_empresa_nombre);
        ll_empresa_pagolinea =root.findViewById(R.id.ll_empresa_pagolinea);
        ll_detalle_empresa =root.findViewById(R.id.ll_detalle_empresa);
        ll_empresa_estado =root.findViewById(R.id.ll_empresa_estado);
        ll_empresa_info =root.findViewById(R.id.ll_empresa_info);
        ll1_empresa =root.findViewById(R.id.ll1_empresa);
        tituloEmpresa =root.findViewById(R.id.tituloEmpresa);
        rcvCategoriaEmpresa =root.findViewById(R.id.rcvCategoriaEmpresas);
        horario =root.findViewById(R.id.tv_dialogo_info_empresa_horarios);
        direccion =root.findViewById(R.id.tv_dialogo_info_empresa_direccion);
        tiempo =root.findViewById(R.id.tv_empresa_tiempo);
        calificacion =root.findViewById(R.id.tv_empresa_calificiacion);
        ic_estrella =root.findViewById(R.id.ic_estrellas);
        cv_empresa_imagen =root.findViewById(R.id.cv_empresa_imagen);
        bt_favorito =root.findViewById(R.id.bt_empresa_favorito);
        tv_empresa_aceptaCupon =root.findViewById(R.id.tv_empresa_aceptaCupon);


        btn_empresa_carrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the numeric order type into the string that PasoDeParametros carries to
                // the cart screen.
                if(TipoSolicitud==0){
                    PasoDeParametros.TipoSolicitudEmpresa = "Delivery";
                }else{
                    PasoDeParametros.TipoSolicitudEmpresa = "Reserva";
                }
                ((MenuPrincipal) requireActivity()).goFragment(new NewCarritoFragment(homeInterface), "carrito");

            }
        });

        //INTERFERS
        carritoInterface = new CarritoInterface() {
            @Override
            public void ShowBottomCarrito() {
                ShowCarritoBottom();
            }

            @Override
            public void ActualizarCarrito() {

            }
        };
        // Hidden until TraerPromocionesEmpresa receives at least one promotion.
        ll_empresa_promociones.setVisibility(View.GONE);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        //start--- menu collapse
        final CollapsingToolbarLayout collapsingToolbarLayout = root.findViewById(R.id.collapsing_toolbar_layout);
        // Keeps the collapsing layout from drawing its own title, since the store name is shown in
        // tv_empresas_nombre.
        collapsingToolbarLayout.setTitle("");
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.colorBlanco));
        final AppBarLayout appBarLayout = root.findViewById(R.id.collapsing_toolbar_appbarlayout);
        // Reacts only to state changes reported by AppBarStateChangeListener. The state is
        // compared by its enum name.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(){
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                mToolbar.setVisibility(View.VISIBLE);
                Log.d("STATE", state.name());

                // Fully collapsed: the header blocks are animated out upward by 1000, the name
                // shrinks to 16 and the search icon appears, so the search field can be reopened.
                if(state.name().equals("COLLAPSED")){
                    new Animations(requireContext()).AnimateGoneTopLayout(cv_empresa_imagen,-1000);
                    new Animations(requireContext()).AnimateGoneTopLayout(ll_empresa_estado,-1000);
                    new Animations(requireContext()).AnimateGoneTopLayout(ll_empresa_info,-1000);
                    new Animations(requireContext()).AnimateGoneTopLayout(ll_empresa_type,-1000);

                    tv_empresas_nombre.setTextSize(16);
                    img_empresa_buscar.setVisibility(View.VISIBLE);

                } else if(state.name().equals("EXPANDED")){
                    new Animations(requireContext()).AnimateVisibleCenterYLayout(cv_empresa_imagen);
                    new Animations(requireContext()).AnimateVisibleCenterYLayout(ll_empresa_estado);
                    new Animations(requireContext()).AnimateVisibleCenterYLayout(ll_empresa_type);
                    new Animations(requireContext()).AnimateVisibleCenterYLayout(ll_empresa_info);
                    tv_empresas_nombre.setTextSize(20);
                    img_empresa_buscar.setVisibility(View.GONE);

                } else {
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
        // The search icon restores the header layout and focuses the search field, and expands the
        // app bar so the field becomes visible.
        img_empresa_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup.MarginLayoutParams) tv_empresas_nombre.getLayoutParams()).setMargins(0,0,0,0);
                cv_empresa_imagen.setVisibility(View.VISIBLE);
                ll_empresa_estado.setVisibility(View.VISIBLE);
                ll_empresa_info.setVisibility(View.VISIBLE);
                tv_empresas_nombre.setTextSize(20);
                et_buscador.requestFocus();
                appBarLayout.setExpanded(true, true);
            }
        });
        //end++ menu collapse
        calificacion.setText(PasoDeParametros.Obt_Calificacion);
        tiempo.setText(PasoDeParametros.Obt_tiempo);

        tv_empresa_envio.setText(PasoDeParametros.PRECIO_ENVIO_COMERCIO);
        tv_empresa_estado.setText(PasoDeParametros.APERTURA_COMERCIO);
        // A closed store shows its opening text in red. An open one keeps the layout's color.
        if(!PasoDeParametros.ABIERTO){
            tv_empresa_estado.setTextColor(getResources().getColor(R.color.colorRojoLight));
        }
        tv_empresa_aceptaCupon.setVisibility(PasoDeParametros.PERMITE_CUPON?View.VISIBLE:View.GONE);

        // The rating bar is set only when the text is neither null, empty nor the word "null". For
        // example, "4.5" becomes 4.5 stars.
        if (PasoDeParametros.Obt_Calificacion != null && !PasoDeParametros.Obt_Calificacion.equals("") && !PasoDeParametros.Obt_Calificacion.equals("null")) {
            ic_estrella.setRating(Float.parseFloat(PasoDeParametros.Obt_Calificacion));
        }

        //Recoger en tienda
        if(!PasoDeParametros.PermitePickUp){
            btnEnviarDireccionEmpresa.setVisibility(View.GONE);
            btnRecogerTiendaEmpresa.setVisibility(View.GONE);
        }

        // The discount is rounded to a whole percent, so 12.6 becomes "Recoger en tienda 13% OFF".
        if(PasoDeParametros.DESCUENTO_PICK_UP>0){
            btnRecogerTiendaEmpresa.setText("Recoger en tienda "+Math.round(PasoDeParametros.DESCUENTO_PICK_UP)+"% OFF");
        }

        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS+PasoDeParametros.IMAGEN_SUCURSAL)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.yaigo_y)
                .into(cv_empresa_imagen);

        // Marks delivery as chosen: it stores 0 and the "Delivery" string, colors this button as
        // selected and raises it above the other.
        btnEnviarDireccionEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipoSolicitud=0;
                PasoDeParametros.TipoSolicitudEmpresa = "Delivery";
                btnEnviarDireccionEmpresa.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btnEnviarDireccionEmpresa.setTextColor(getResources().getColor(R.color.colorBlanco));
                btnRecogerTiendaEmpresa.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btnRecogerTiendaEmpresa.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                btnEnviarDireccionEmpresa.setTranslationZ(2);
                btnRecogerTiendaEmpresa.setTranslationZ(1);
            }
        });
        // Marks pickup as chosen: it stores 1 and the "Reserva" string, and mirrors the delivery
        // button's styling.
        btnRecogerTiendaEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipoSolicitud=1;
                PasoDeParametros.TipoSolicitudEmpresa = "Reserva";
                btnRecogerTiendaEmpresa.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btnRecogerTiendaEmpresa.setTextColor(getResources().getColor(R.color.colorBlanco));
                btnEnviarDireccionEmpresa.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btnEnviarDireccionEmpresa.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                btnEnviarDireccionEmpresa.setTranslationZ(1);
                btnRecogerTiendaEmpresa.setTranslationZ(2);
            }
        });

        // Only acts when there is text. Emptying the field runs the watcher's empty branch first,
        // which sets skip to 0, so the call here also asks for page 0.
        tv_empresa_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_buscador.getText().toString().equals("")) {
                    et_buscador.setText("");
                    LoadRecycler(skip);
                }

            }
        });

        et_buscador.setOnEditorActionListener(new MainActivityOnEditorActionListener());
        et_buscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The search term is stored on every keystroke, but the list is not reloaded while
            // text remains. Reloading happens on the keyboard search action, or here from the
            // first page once the field becomes empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                criterioDeBusqueda = et_buscador.getText().toString();
                // While text remains, the header is collapsed and the name moved down by the
                // "description" dimension, so the product list is seen under the search field.
                if (et_buscador.getText().length() > 0) {
                    ((ViewGroup.MarginLayoutParams) tv_empresas_nombre.getLayoutParams())
                            .setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.description), 0, 0);
                    cv_empresa_imagen.setVisibility(View.GONE);
                    ll_empresa_estado.setVisibility(View.GONE);
                    ll_empresa_info.setVisibility(View.GONE);
                    ll_empresa_type.setVisibility(View.GONE);
                    appBarLayout.setExpanded(false, true);
                    tv_empresas_nombre.setTextSize(16);
                    img_empresa_buscar.setVisibility(View.VISIBLE);
                    System.out.println("ESCRITO: " + et_buscador.getText().toString());
                } else {
                    appBarLayout.setExpanded(true, true);
                    cv_empresa_imagen.setVisibility(View.VISIBLE);
                    ll_empresa_estado.setVisibility(View.VISIBLE);
                    ll_empresa_info.setVisibility(View.VISIBLE);
                    ll_empresa_type.setVisibility(View.VISIBLE);
                    tv_empresas_nombre.setTextSize(20);
                    img_empresa_buscar.setVisibility(View.GONE);
                    // Clearing the search starts over from the first unfiltered page and hides the
                    // keyboard.
                    skip = 0;
                    LoadRecycler(skip);
                    InputMethodManager imm = (InputMethodManager) et_buscador.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_buscador.getWindowToken(), 0);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bt_infoEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ModalInfoEmpresa();
            }
        });

        // Sends urlShared as plain text through the system chooser. That value is set once
        // CargarCategorias has returned.
        btn_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,urlShared);
                startActivity(Intent.createChooser(intent,"Compartir vía"));
            }
        });

        // The favorite button is hidden, so the favorite requests below are not reached from this
        // view.
        bt_favorito.setVisibility(View.GONE);

        bt_atras = root.findViewById(R.id.bt_empresa_atras);
        bt_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the back action to the activity, which runs the same path as the system
                // back key.
                requireActivity().onBackPressed();

            }
        });

        nombre.setText(PasoDeParametros.NOMBRE_EMPRESA);
        progress_bar.setVisibility(View.GONE);
        simpleRecyclerView = root.findViewById(R.id.rv_productosEmpresa); // Assigning the RecyclerView Object to the xml View

        analyticsCleverTap = new AnalyticsCleverTap(requireActivity());

        //Configuracio
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            simpleRecyclerView.setLayoutManager(linearLayoutManager);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvCategoriaEmpresa.setLayoutManager(layoutManager);
        // The category adapter gets this fragment and its RecyclerView together with its own
        // layout manager.
        categoriaEmpresaLista = new ACategoriaEmpresaLista(getContext(), getFragmentManager(), EmpresasFragment.this, rcvCategoriaEmpresa,layoutManager);
        rcvCategoriaEmpresa.setAdapter(categoriaEmpresaLista);

        // A deep-link product id selects the adapter constructor that takes that id. Otherwise the
        // id-less constructor is used with 0 as its last argument.
        if (IdProducto != 0) {
            carritoInfo = new AProductosEmpresas(getContext(), IdProducto, homeInterface, categoriaEmpresaLista,carritoInterface);
            simpleRecyclerView.setAdapter(carritoInfo);
        } else {
            carritoInfo = new AProductosEmpresas(getContext(), homeInterface, categoriaEmpresaLista, false,carritoInterface, 0);
            simpleRecyclerView.setAdapter(carritoInfo);
        }

        // Paging runs on the outer NestedScrollView, because the product list sits inside it.
        ntscroll_empresa.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Al llegar al final del scroll se carga la siguiente pagina
                if (ntscroll_empresa.getChildAt(ntscroll_empresa.getChildCount() - 1).getBottom() - (ntscroll_empresa.getHeight() + ntscroll_empresa.getScrollY()) == 0) {
                    if (aptoParaRecargar && !mShimmerViewContainer.isAnimationStarted() && empresaJSON != null && empresaJSON.size() > 0) {
                        // The gate is closed before skip is incremented, so further scroll events
                        // at the end do not ask for the same page again until a response reopens
                        // it.
                        aptoParaRecargar = false;
                        skip++;
                        aptoParaRecargar();

                    }
                }
            }
        });
        simpleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The cover uses the branch cover image when one is set, and otherwise falls back to the
        // branch image used for the avatar.
        if (PasoDeParametros.IMAGEN__PORTADA_SUCURSAL != null && !PasoDeParametros.IMAGEN__PORTADA_SUCURSAL.equals("")) {
            Glide.with(getContext())
                    .load(BaseUrl.URL_ARCHIVOS + PasoDeParametros.IMAGEN__PORTADA_SUCURSAL)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_yaigo_yummy)
                    .into(imagen_comercio);
        } else {
            Glide.with(getContext())
                    .load(BaseUrl.URL_ARCHIVOS + PasoDeParametros.IMAGEN_SUCURSAL)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_yaigo_yummy)
                    .into(imagen_comercio);
        }
        // LoadRecycler goes first because it copies the company and branch ids into idEm and idSu,
        // which CargarCategorias sends.
        LoadRecycler(skip);
        CargarCategorias();
    }
    /**
     * Opens a bottom sheet with the store's details. It copies the state of the header views
     * (coupon and online-payment visibility, image, name, status text and color) and shows the
     * fields filled by CargarCategorias.
     */
    public void ModalInfoEmpresa() {
        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(getContext(),R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_info_empresa);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView tv_dialogo_info_empresa_direccion = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_direccion);
        final TextView tv_dialogo_info_empresa_horarios = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_horarios);
        final TextView tv_dialogo_info_empresa_tiempo = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_tiempo1);
        final TextView tv_dialogo_info_empresa_horarios_terminos = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_estado);
        final TextView tv_dialogo_info_empresa_online = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_online);
        ImageView img_dialog_info_empresa_cerrar = ventana_emergente.findViewById(R.id.img_dialog_info_empresa_cerrar);
        final CircleImageView cv_dialogo_info_empresa_imagen = ventana_emergente.findViewById(R.id.cv_dialogo_info_empresa_imagen);
        final TextView tv_dialogo_info_empresa_nombre = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_nombre);
        final TextView tv_dialogo_info_empresa_calificiacion = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_calificiacion);
        final TextView tv_dialogo_info_empresa_descripcion = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_descripcion);
        final TextView tv_dialogo_info_empresa_correo = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_correo);
        final TextView tv_dialogo_info_empresa_web = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_web);
        final TextView tv_dialogo_info_empresa_aceptaCupon = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_aceptaCupon);
        final RatingBar rb_dialogo_info_empresa_rating = ventana_emergente.findViewById(R.id.rb_dialogo_info_empresa_rating);
        tv_dialogo_info_empresa_aceptaCupon.setVisibility(tv_empresa_aceptaCupon.getVisibility());
        cv_dialogo_info_empresa_imagen.setImageDrawable(cv_empresa_imagen.getDrawable());
        tv_dialogo_info_empresa_nombre.setText(tv_empresas_nombre.getText().toString());
        tv_dialogo_info_empresa_online.setVisibility(ll_empresa_pagolinea.getVisibility());
        // Uses the same guard as the header rating: null, empty or the word "null" leaves the
        // rating bar unchanged.
        if (PasoDeParametros.Obt_Calificacion != null && !PasoDeParametros.Obt_Calificacion.equals("") && !PasoDeParametros.Obt_Calificacion.equals("null")) {
            rb_dialogo_info_empresa_rating.setRating(Float.parseFloat(PasoDeParametros.Obt_Calificacion));
        }
        tv_dialogo_info_empresa_calificiacion.setText(PasoDeParametros.Obt_Calificacion);
        tv_dialogo_info_empresa_horarios_terminos.setText(tv_empresa_estado.getText().toString());
        tv_dialogo_info_empresa_horarios_terminos.setTextColor(tv_empresa_estado.getTextColors());
        img_dialog_info_empresa_cerrar.setOnClickListener(v -> ventana_emergente.dismiss());
        // Once shown, the sheet is moved to the expanded state, so it does not stop half open.
        ventana_emergente.setOnShowListener(dialog -> {
            FrameLayout BottomSheet = ventana_emergente.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(BottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        // Before the store detail response arrives, these fields hold their initial values ("" or
        // null).
        tv_dialogo_info_empresa_descripcion.setText(descripcionEmpresa);
        tv_dialogo_info_empresa_correo.setText(emailEmpresa);
        tv_dialogo_info_empresa_web.setText(paginawebEmpresa);
        tv_dialogo_info_empresa_direccion.setText(DireccionEmpresa);
        tv_dialogo_info_empresa_horarios.setText(horarioEmpresa);
        tv_dialogo_info_empresa_tiempo.setText(tiempoEmpresa);
        ventana_emergente.show();

    }


    /**
     * After a page that did not load: the bottom progress bar goes and paging reopens. A failed
     * later page is asked for again at the next scroll to the end, unless a search has reset skip
     * meanwhile.
     */
    private void paginaFallida(int Skip) {
        progress_bar.setVisibility(View.GONE);
        aptoParaRecargar = true;
        // For example, if page 3 fails while skip is still 3, skip drops to 2, and the next scroll
        // to the end increments it back to 3. A failed page 0, or a skip already changed by a
        // search, is left alone.
        if (Skip != 0 && skip == Skip) skip--;
    }

    /**
     * Shows the bottom progress bar and asks for the page in skip after 500 ms, unless the user has
     * left the store by then. The value of skip is read when the delay ends, not when the call is
     * made.
     */
    private void aptoParaRecargar() {
        progress_bar.setVisibility(View.VISIBLE);
        // The Handler is created on the calling thread, which is the main thread when this comes
        // from the scroll listener, so LoadRecycler runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) LoadRecycler(skip);

            }
        }, 500);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the placeholder animation and resets the category filter to 0, so the next store
        // opened starts with no category selected.
        mShimmerViewContainer.stopShimmerAnimation();
        PasoDeParametros.IdCategoriaProductoLISTA = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart bar each time the fragment resumes, for example when returning from
        // the cart with a changed item count.
        ShowCarritoBottom();

    }

    /**
     * Turns raw app bar offsets into three states and reports only transitions. It starts in IDLE,
     * so a first offset in the middle range reports nothing.
     */
    public static abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener
    {
        public enum State
        {
            EXPANDED, COLLAPSED, IDLE
        }
        private State mCurrentState = State.IDLE;
        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i)
        {
            // An offset of 0 means fully expanded. An absolute offset at or beyond the total
            // scroll range means collapsed, and anything between is IDLE. For example, with a
            // range of 300, an offset of -150 is IDLE and -300 is COLLAPSED.
            if (i == 0)
            {
                if (mCurrentState != State.EXPANDED)
                    onStateChanged(appBarLayout, State.EXPANDED);
                mCurrentState = State.EXPANDED;
            }
            else if (Math.abs(i) >= appBarLayout.getTotalScrollRange())
            {
                if (mCurrentState != State.COLLAPSED)
                {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            }
            else
            {
                if (mCurrentState != State.IDLE)
                {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    //Carrito show bottom
    public void ShowCarritoBottom() {
        if (VariablesCarrito.carritoList.size() > 0) {
            ll3_empresa_carrito.setVisibility(View.VISIBLE);
            // The count is the number of entries in carritoList, not the sum of their quantities.
            tv_empresa_cantidad.setText(VariablesCarrito.carritoList.size() + "");
            tv_empresa_sub_total.setText(PasoDeParametros.obtDenominacionMonetaria + FormatNumber.FormatNumberMiles(VariablesCarrito.PRECIO));
            // With the bar shown, extra bottom padding is added to the content and the progress
            // bar. Without it, the content's bottom padding is 0 and the progress bar keeps a
            // small padding.
            ll1_empresa.setPadding(0, getResources().getDimensionPixelSize(R.dimen.relavite_carrito_empresa), 0, getResources().getDimensionPixelSize(R.dimen.relavite_carrito_empresa_bottom));
            progress_bar.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.relavite_carrito_empresa_bottom));
        } else {
            ll1_empresa.setPadding(0, getResources().getDimensionPixelSize(R.dimen.relavite_carrito_empresa), 0, 0);
            progress_bar.setPadding(0, 0, 0,  getResources().getDimensionPixelSize(R.dimen.padding_10));
            ll3_empresa_carrito.setVisibility(View.GONE);
        }
    }

    //Fin Carrito

    private boolean desactivarFavorito(int idEmpresa) {
        // A one-element array, so the anonymous callback can assign the flag, since captured
        // locals must be effectively final.
        final Boolean[] exito = {true};
        SharedPreferences mSharedPreference = requireActivity().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO empresaFavoritaPOJO = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(mSharedPreference));
        // Sends the remove-favorite request for this user and company. While the fragment is
        // added, an unsuccessful body, an exception while handling it, or a network failure shows
        // a toast.
        Cliente.getClient().eliminarEmpresaFavorita(empresaFavoritaPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<String>> call, @NonNull Response<Respuesta<String>> response) {
                // Responses that arrive after the fragment is detached are dropped before any
                // toast is built.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {

                        } else {
                            if (!respuesta.respuestaExitosa()) {
                                Toast.makeText(getContext(), "Error al agregar", Toast.LENGTH_SHORT).show();
                                exito[0] = false;
                            }

                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(ex.getMessage().toString());
                        exito[0] = false;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<String>> call, @NonNull Throwable t) {
                if (isAdded()) Toast.makeText(getContext(), "Error al agregar", Toast.LENGTH_SHORT).show();
                exito[0] = false;
            }
        });
        return exito[0];
    }


    /**
     * Requests one product page. Skip 0 replaces the list under a placeholder animation, and a
     * higher Skip is appended below a progress bar. Each request sends the current search text and
     * category filter, and the branch in the response decides whether paging continues.
     */
    public void LoadRecycler(int Skip) {
        // Only the first page hides the list behind the placeholder. Later pages keep the list
        // visible and rely on the bottom progress bar shown by aptoParaRecargar.
        if (Skip == 0) {

            simpleRecyclerView.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }
        // The ids are read from PasoDeParametros on every call, so the request follows whichever
        // store is currently set there.
        idEm = PasoDeParametros.ID_EMPRESA;
        idSu = PasoDeParametros.SUCURSALID;
        ListarEmpresaProductoRetailPOJO listarEmpresaProductoPOJO = new ListarEmpresaProductoRetailPOJO(idEm, Preferences.getidPersona(preferences), idSu,
                Skip, criterioDeBusqueda, PasoDeParametros.IdCategoriaProductoLISTA, true, requireContext());
        Cliente.getClient().listarProductosEmpresaRetail(listarEmpresaProductoPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @SuppressLint("SwitchIntDef")
            @Override
            public void onResponse(@NonNull Call<Respuesta<List<EEmpresaJSON>>> call, @NonNull Response<Respuesta<List<EEmpresaJSON>>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {

                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            simpleRecyclerView.setVisibility(View.VISIBLE);
                            // The scroll listener reads this list to decide whether another page
                            // may be requested.
                            empresaJSON = (List<EEmpresaJSON>) respuesta.getData();
                            progress_bar.setVisibility(View.GONE);
                            int tope = response.body().getData().size();
                            // The item list is rebuilt from scratch for each response, and only
                            // this page's items are then appended or swapped into the adapter.
                            items.clear();
                            // The deep-linked product goes at index 0 of the first page only (while
                            // IdProducto is still set), ahead of the server results.
                            if (eEmpresaJSONDeepLink != null && IdProducto != 0) {
                                ProductoCatalogoModel productoFoto = new ProductoCatalogoModel(
                                        eEmpresaJSONDeepLink.getDetalle(),
                                        eEmpresaJSONDeepLink.getNombre(),
                                        eEmpresaJSONDeepLink.getProductoId() + "",
                                        eEmpresaJSONDeepLink.getCateogriaId() + "",
                                        eEmpresaJSONDeepLink.getImagen(),
                                        eEmpresaJSONDeepLink.getReferenciaPrecios());
                                items.add(0, new ProductoCat(productoFoto, eEmpresaJSONDeepLink));
                            }
                            // Each result becomes a ProductoCat that wraps a display model
                            // (detail, name, product id, category id as text, image and prices)
                            // together with the original JSON entry.
                            for (int i = 0; i < tope; i++) {
                                EEmpresaJSON eJson = response.body().getData().get(i);
                                int idCategoriaPro = (eJson.getCateogriaId());
                                String cat = "" + idCategoriaPro;
                                ProductoCatalogoModel productoFoto = new ProductoCatalogoModel(eJson.getDetalle(), eJson.getNombre(), eJson.getProductoId() + "", cat, eJson.getImagen(), eJson.getReferenciaPrecios());
                                items.add(new ProductoCat(productoFoto, ((List<EEmpresaJSON>) respuesta.getData()).get(i)));
                            }
                            // With no search text, a non-empty page reopens the gate. Page 0
                            // replaces the list and later pages are appended. An empty page resets
                            // skip to 0 and closes the gate, which ends paging. With search text, a
                            // non-empty page or an empty page 0 (no match) replaces the list.
                            if (et_buscador.getText().toString().equals("")) {
                                if (empresaJSON.size() > 0) {
                                    aptoParaRecargar = true;
                                    if (Skip != 0) {
                                        carritoInfo.adicionarListaDeProducto(items);
                                    } else {
                                        carritoInfo.Clear();
                                        // Both branches clear and fill the adapter in the same
                                        // way. The deep-link branch also clears IdProducto, so
                                        // later first pages no longer prepend the deep-linked
                                        // product.
                                        if (IdProducto == 0) {
                                            carritoInfo.Clear();
                                            carritoInfo.adicionarListaDeProducto(items);

                                        } else {
                                            carritoInfo.Clear();
                                            carritoInfo.adicionarListaDeProducto(items);
                                            IdProducto = 0;
                                        }
                                    }
                                } else {
                                    // An empty unfiltered page sets skip back to 0 and keeps the
                                    // gate shut, so scrolling asks for nothing more until a search
                                    // or the cancel control restarts loading.
                                    skip = 0;
                                    aptoParaRecargar = false;
                                }
                            } else {
                                // During a search, an empty later page leaves the shown list as it
                                // is. An empty first page clears the list, showing that nothing
                                // matched.
                                if (empresaJSON.size() > 0 || Skip == 0) {
                                    carritoInfo.Clear();
                                    carritoInfo.adicionarListaDeProducto(items);
                                }
                            }

                        } else {
                            // A server-reported failure closes the paging gate. Code "2" shows the
                            // app-update alert with the server message, and any other code shows
                            // the message in a plain alert.
                            if (!respuesta.respuestaExitosa()) {
                                aptoParaRecargar = false;
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                if (respuesta.getCodigo().equals("2")) {
                                    FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), requireActivity());
                                } else {
                                    ShowAlert(respuesta.getMensaje());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // An exception while handling the body, including a null body, hides the
                        // placeholder and undoes the paging step through paginaFallida.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        paginaFallida(Skip);
                    }

                } else {
                    // A non-2xx response is handled like the exception path: no alert is shown,
                    // the placeholder stops and the paging step is undone.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    paginaFallida(Skip);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<List<EEmpresaJSON>>> call, @NonNull Throwable t) {

                // A network failure undoes the paging step and, if the fragment is still attached,
                // shows the error message in an alert.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                paginaFallida(Skip);
                if (isAdded()) ShowAlert(t.getMessage());
            }
        });
    }

    /**
     * Fetches the store detail using idEm and idSu from the last LoadRecycler call, page 0, an
     * empty search and the PasoDeParametros.VISTA_PROMOCION value. The result fills the category
     * list, the name, the info fields and the payment flags.
     */
    private void CargarCategorias() {
        ListarProductosEmpresaPOJO sPOJO = new ListarProductosEmpresaPOJO(idEm, Preferences.getidPersona(preferences), idSu,0, "",PasoDeParametros.VISTA_PROMOCION);
        Cliente.getClient().EmpresaDetalle(sPOJO).enqueue(new Callback<Respuesta<EEmpresaDetalleJSON>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<EEmpresaDetalleJSON>> call, @NonNull Response<Respuesta<EEmpresaDetalleJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta<EEmpresaDetalleJSON> respuesta = response.body();
                    // Failed or unsuccessful responses are ignored without any message, and the
                    // header keeps its earlier values.
                    if (respuesta.respuestaExitosa()) {
                        EEmpresaDetalleJSON categoriaProductoEmpresas = respuesta.getData();
                        try {

                            // Categories are added to the adapter that the product adapters also
                            // hold.
                            categoriaEmpresaLista.AddAll(categoriaProductoEmpresas.CategoriasProductosLista);
                            tv_empresas_nombre.setText(categoriaProductoEmpresas.getNombreSucursal());
                            // Each of the four analytics helpers records the store view with the
                            // branch name and the branch id as text.
                            analyticsCleverTap.EventMobileInAppComercio(categoriaProductoEmpresas.getNombreSucursal(), categoriaProductoEmpresas.getSucursalId() + "");
                            new AnalyticsFacebook(requireContext()).EventMobileInAppComercio(categoriaProductoEmpresas.getNombreSucursal(), categoriaProductoEmpresas.getSucursalId() + "");
                            new AnalyticsFirebase(requireContext()).EventMobileInAppComercio(categoriaProductoEmpresas.getNombreSucursal(), categoriaProductoEmpresas.getSucursalId() + "");
                            AnalyticsAppsFlyer.getInstance(requireContext()).EventMobileInAppComercio(categoriaProductoEmpresas.getNombreSucursal(), categoriaProductoEmpresas.getSucursalId() + "");

                            // The online-payment badge is only hidden here. It keeps the layout's
                            // visibility when the store allows online payment.
                            if (!categoriaProductoEmpresas.isPermitePagoEnLinea()) {
                                ll_empresa_pagolinea.setVisibility(View.GONE);
                            }
                            // The payment, fee, pickup and coupon settings are copied into
                            // PasoDeParametros so that later screens can read them.
                            PasoDeParametros.PermitePagoEnLinea = categoriaProductoEmpresas.isPermitePagoEnLinea();
                            PasoDeParametros.PermitePagoQR = categoriaProductoEmpresas.isPermitePagoQr();
                            PasoDeParametros.PermitePagoEfectivo = categoriaProductoEmpresas.isPermitePagoEnEfectivo();
                            PasoDeParametros.DIRECCION_EMPRESA = categoriaProductoEmpresas.getDireccion();
                            PasoDeParametros.PERMITE_CUPON = categoriaProductoEmpresas.isPermiteUsoCupon();

                            PasoDeParametros.PORCENTAJE_FEE = categoriaProductoEmpresas.getPorcentajeFee();
                            PasoDeParametros.PERMITE_EFECTIVO_PICKUP = categoriaProductoEmpresas.isPermitePagoEnEfectivoPickup();
                            PasoDeParametros.PERMITE_QR_PICKUP = categoriaProductoEmpresas.isPermitePagoQrPickup();
                            PasoDeParametros.PERMITE_ENLINEA_PICKUP = categoriaProductoEmpresas.isPermitePagoEnLineaPickup();
                            PasoDeParametros.APLICA_FEE_PICK_UP = categoriaProductoEmpresas.isAplicarFeePickup();


                            //info comrcio
                            String horasCompleto = "";
                            // Builds HTML with each schedule's days in bold and color followed by
                            // its hours, each on its own line. Html.fromHtml plus String.valueOf
                            // keeps only the text, so days "Lun-Vie" and hours "08:00-18:00" give
                            // one line for the days and the next line for the hours.
                            for (int i = 0; i < categoriaProductoEmpresas.getHorarios().size(); i++) {
                                horasCompleto = horasCompleto + "<font color=\"#7F47DD\"><b>" + categoriaProductoEmpresas.getHorarios().get(i).getDias() + "</b></font><br>"
                                        + categoriaProductoEmpresas.getHorarios().get(i).getHorarios() + "</b></font> <br>";
                            }
                            DireccionEmpresa = categoriaProductoEmpresas.getDireccion();
                            paginawebEmpresa = categoriaProductoEmpresas.getPaginaWebEmpresa();
                            emailEmpresa = categoriaProductoEmpresas.getEmailEmpresa();
                            descripcionEmpresa = categoriaProductoEmpresas.getDescripcionEmpresa();
                            tiempoEmpresa = categoriaProductoEmpresas.getTiempo();
                            horarioEmpresa = String.valueOf(Html.fromHtml(horasCompleto));
                            urlShared = categoriaProductoEmpresas.getUrlShared();
                            PasoDeParametros.PLACEHOLDER_NOTAS = categoriaProductoEmpresas.getsPlaceHolderNotas();
                            // The phone number is replaced only by a non-empty value, so an empty
                            // one keeps the earlier value.
                            if (categoriaProductoEmpresas.getsNroTelefono() != null && !categoriaProductoEmpresas.getsNroTelefono().equals("")) {
                                telefonoEmpresa = categoriaProductoEmpresas.getsNroTelefono();
                            }
                            //Sugerencia
                            if(categoriaProductoEmpresas.isbModalActivo() && !categoriaProductoEmpresas.getsCodModal().equals(PasoDeParametros.CodModalEmpresa)){
                                PasoDeParametros.CodModalEmpresa=categoriaProductoEmpresas.getsCodModal();
                                ModalSugerencia(categoriaProductoEmpresas.getsUrlImagenModal(),categoriaProductoEmpresas.getsUrlAcccionModal(),categoriaProductoEmpresas.getsTituloAcccionModal());
                            }
                            //Lista de promociones
                            boolean promocionencontrada=false;
                            // The first category whose lowercased name starts with "promo" (for
                            // example "Promociones") starts the promotions request. The flag stops
                            // any later match from starting a second one.
                            for (int i = 0; i < categoriaProductoEmpresas.CategoriasProductosLista.size(); i++) {
                                if(categoriaProductoEmpresas.CategoriasProductosLista.get(i).getNombre().toLowerCase().startsWith("promo") && !promocionencontrada){
                                    TraerPromocionesEmpresa(categoriaProductoEmpresas.CategoriasProductosLista.get(i).getCategoriaId());
                                    promocionencontrada=true;
                                }
                            }

                        } catch (Exception ex) {
                            PasoDeParametros.PLACEHOLDER_NOTAS = "";
                            System.out.println("MAAL" + ex.getMessage());
                        }
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<EEmpresaDetalleJSON>> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Starts a background thread that builds a page-0 product request with the current search text
     * and a category value of -1, then enqueues it. The callback fills the promotions strip when
     * promotions come back.
     */
    public void TraerPromocionesEmpresa(int CodCategoria) {
        new Thread() {
            @Override
            public void run() {
                try {
                    idEm = PasoDeParametros.ID_EMPRESA;
                    idSu = PasoDeParametros.SUCURSALID;
                    // The ids are read again from PasoDeParametros here, and requireContext throws
                    // if the fragment has been detached, which sends control to the catch below.
                    ListarEmpresaProductoRetailPOJO listarEmpresaProductoPOJO = new ListarEmpresaProductoRetailPOJO(idEm, Preferences.getidPersona(preferences), idSu,
                            0, criterioDeBusqueda,-1, true, requireContext());
                    Cliente.getClient().listarProductosEmpresaRetail(listarEmpresaProductoPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
                        @SuppressLint("SwitchIntDef")
                        @Override
                        public void onResponse(@NonNull Call<Respuesta<List<EEmpresaJSON>>> call, @NonNull Response<Respuesta<List<EEmpresaJSON>>> response) {
                            if (response.isSuccessful()) {
                                Respuesta respuesta = response.body();
                                if (respuesta.respuestaExitosa()) {
                                    System.out.println("promocion_size--"+((List<EEmpresaJSON>)respuesta.getData()).size());
                                    // A non-empty result shows the strip and builds a separate
                                    // adapter holding PromocionesCat items. A result with no items
                                    // hides the strip.
                                    if(((List<EEmpresaJSON>)respuesta.getData()).size()>0){
                                        ll_empresa_promociones.setVisibility(View.VISIBLE);
                                        List<ListItem>items=new ArrayList<>();
                                        for (int i = 0; i < ((List<EEmpresaJSON>)respuesta.getData()).size(); i++) {
                                            EEmpresaJSON eJson = response.body().getData().get(i);
                                            ProductoCatalogoModel productoFoto = new ProductoCatalogoModel(eJson.getDetalle(), eJson.getNombre(), eJson.getProductoId() + "", String.valueOf(eJson.getCateogriaId()), eJson.getImagen(), eJson.getReferenciaPrecios());
                                            items.add(new PromocionesCat(productoFoto,eJson));
                                        }
                                        AProductosEmpresas carritoInfoPromociones = new AProductosEmpresas(context, homeInterface, categoriaEmpresaLista, false, carritoInterface, IdProducto);
                                        // Row direction with NOWRAP keeps the promotions in a
                                        // single row.
                                        FlexboxLayoutManager gridLayoutManager=new FlexboxLayoutManager(getContext());
                                        gridLayoutManager.setFlexDirection(FlexDirection.ROW);
                                        gridLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
                                        rv_productosEmpresaPromociones.setLayoutManager(gridLayoutManager);
                                        rv_productosEmpresaPromociones.setAdapter(carritoInfoPromociones);
                                        carritoInfoPromociones.adicionarListaDeProducto(items);
                                    }else{
                                        ll_empresa_promociones.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Respuesta<List<EEmpresaJSON>>> call, @NonNull Throwable t) {
                            // A network failure shows a generic toast only while the fragment is
                            // attached. Unsuccessful responses change nothing.
                            if (isAdded()) Toast.makeText(requireActivity(), "Hubo un problema inesperado intente nuevamente por favor", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // This catch runs on the background thread, so the toast is posted to the
                    // activity's UI thread, and only if the activity still exists.
                    FragmentActivity actividad = getActivity();
                    if (actividad != null) actividad.runOnUiThread(() -> Toast.makeText(actividad, "Hubo un problema inesperado intente nuevamente por favor", Toast.LENGTH_SHORT).show());

                }
            }
        }.start();
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    /**
     * Shows a dialog with the suggestion image and an optional action button. The button is hidden
     * when the action URL is null or empty, and its text is set to tituloAccion.
     */
    public void ModalSugerencia(String urlImagen,String urlModal,String tituloAccion){
        final Dialog ModalSugerencia = new Dialog(getContext(),R.style.SlideTheme);
        ModalSugerencia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ModalSugerencia.setContentView(R.layout.dialog_sugerencia);
        ModalSugerencia.setCancelable(true);
        ModalSugerencia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img_sugerencia = ModalSugerencia.findViewById(R.id.img_sugerencia);
        ImageView btn_cerrar_foto = ModalSugerencia.findViewById(R.id.btn_cerrar_foto);
        LinearLayout llbuton_sugerencia = ModalSugerencia.findViewById(R.id.llbuton_sugerencia);
        Button btn_ir_sugerencia = ModalSugerencia.findViewById(R.id.btn_ir_sugerencia);
        if(urlModal == null || urlModal.equals("")){
            llbuton_sugerencia.setVisibility(View.GONE);
        }
        btn_ir_sugerencia.setText(tituloAccion);
        btn_ir_sugerencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Los enlaces propios llevan el id del producto en Base64; los demas se abren fuera
                    String cadenaYaigo[]=urlModal.split("\\/");
                    if(cadenaYaigo[2].equals("tienda.example")){
                        // The decoded text is split on "|", and the second piece is parsed as the
                        // product id. For example, a decoded "x|42" gives 42.
                        byte[] decode = Base64.decode(cadenaYaigo[4], Base64.DEFAULT);
                        String cadena= new String(decode, StandardCharsets.UTF_8);
                        int IdProducto=Integer.parseInt(cadena.split("\\|")[1]);
                        // A new adapter with that product id replaces the current one and is
                        // filled with the current page items. The dialog is then closed.
                        carritoInfo = new AProductosEmpresas(getContext(), IdProducto, homeInterface, categoriaEmpresaLista,carritoInterface);
                        simpleRecyclerView.setAdapter(carritoInfo);
                        carritoInfo.adicionarListaDeProducto(items);
                        carritoInfo.notifyDataSetChanged();
                        ModalSugerencia.dismiss();
                    }else{
                        // Any other URL is handed to the system to open with a view intent, and
                        // the dialog stays open.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(urlModal));
                        startActivity(myIntent);
                    }
                }catch (Exception ex){
                    // A URL with too few parts, bad Base64 or a non-numeric id ends here and is
                    // only printed.
                    System.out.println("MAAL"+ex.getMessage());
                }
            }
        });
        btn_cerrar_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalSugerencia.dismiss();
            }
        });
        // The image path is appended to the file base URL. A placeholder shows until it loads.
        Glide.with(getContext()).asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + urlImagen).centerCrop()
                .placeholder(R.drawable.icon_sin_imagen_producto).into(img_sugerencia);
        ModalSugerencia.show();
    }

    /**
     * Loads the first page of matches when the keyboard search action is pressed and hides the
     * keyboard. It returns false so the default editor-action handling still runs.
     */
    class MainActivityOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                // Only the search action is handled. Other editor actions fall through to the
                // shared return.
                case EditorInfo.IME_ACTION_SEARCH:
                    skip = 0;
                    LoadRecycler(skip);
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    System.out.println("ESSSSSSSSSSSSSSSSSSCCCCCCCCCCCCBBBBRRRIIIOOOOO " + et_buscador.getText().toString());
                    break;
            }
            return false;
        }
    }

    /**
     * Density is taken as the screen's logical density. For example, a density of 2.0 turns 10 dp
     * into 20 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
    /**
     * Builds an alert with a title, the given message, one "Aceptar" button and an error icon. The
     * button's listener does nothing.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder(requireActivity())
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
     * Clears every "DatosUsuario" entry but keeps the solicitarPermisos value. The value is read
     * before the clear and written back after it, because clear removes it too. "DatosPermiso" is
     * read only to print a value.
     */
    private void RemoveSharedPreferences() {
        SharedPreferences preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        System.out.println("INCOGNITO "+preferences.getBoolean("incognito",false));
        //Conserva solicitarPermisos despues de limpiar las preferencias del usuario
        boolean solicitarPermisos=Preferences.getSolicitarPermisos(preferences);
        preferences.edit().clear().apply();
        preferences = context.getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
        System.out.println("PERMISOS DE SOLICITAR "+preferences.getBoolean("solicitarPermisos",false));
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("solicitarPermisos",solicitarPermisos).apply();
    }
    /**
     * Sends the add-favorite request for this user and company. An unsuccessful body or an
     * exception while the fragment is added, or a network failure, sets exito to false, with a
     * toast while the fragment is added.
     */
    private boolean activarFavorito(int idEmpresa) {
        // The field is reset before the request. The callback sets it to false on an unsuccessful
        // body, an exception or a network failure.
        exito = true;
        SharedPreferences mSharedPreference = requireActivity().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        EmpresaIdUsuarioPOJO empresaFavoritaPOJO = new EmpresaIdUsuarioPOJO(idEmpresa, Preferences.getidPersona(mSharedPreference));
        Cliente.getClient().agregarEmpresaFavorita(empresaFavoritaPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<String>> call, @NonNull Response<Respuesta<String>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    try {
                        Respuesta<String> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {

                        } else {
                            if (!respuesta.respuestaExitosa()) {
                                Toast.makeText(getContext(), "Error al agregar", Toast.LENGTH_SHORT).show();
                                exito = false;
                            }

                        }
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println(ex.getMessage().toString());
                        exito = false;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<String>> call, @NonNull Throwable t) {
                if (isAdded()) Toast.makeText(getContext(), "Error al agregar", Toast.LENGTH_SHORT).show();
                exito = false;
            }
        });
        return exito;
    }
}
