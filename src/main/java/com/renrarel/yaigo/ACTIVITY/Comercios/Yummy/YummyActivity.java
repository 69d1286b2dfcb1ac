/*
 * Shows one store branch's menu screen. On creation it binds the views and reads any launch
 * extras, forwarding at once to the product screen when a product id is given. It then starts two
 * asynchronous Retrofit requests: branch detail (categories, suggestion carousel, store info and
 * payment flags) and the promotions list. Their results land in the fields eEmpresaDetalleJSON and
 * itemPromo, which later clicks, onResume and the info sheet read, so those handlers must cope
 * with the empty state before the responses arrive. The cart bar is rebuilt from the static
 * VariablesCarrito list on every resume, and back navigation depends on which extras started the
 * screen.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios.Yummy;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Yummy.ATabViewYummySugerencia;
import com.renrarel.yaigo.adapters.Yummy.AYummyCategoria;
import com.renrarel.yaigo.adapters.carrito.ListItem;
import com.renrarel.yaigo.adapters.productos.AProductosEmpresas;
import com.renrarel.yaigo.adapters.productos.ProductoCatalogoModel;
import com.renrarel.yaigo.adapters.productos.PromocionesCat;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Empresas.EmpresasFragment;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.interfaces.ItemCLickListener;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresaJSON;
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
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one switch in onClick serves the header, tab and toggle
 * buttons registered in Iniciar, keyed by view id.
 */
public class YummyActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_empresa_carrito_yummy, btn_enviar_direccion_yummy, btn_recoger_tienda_yummy;

    TextView tv_empresa_cantidad_yummy, tv_empresa_sub_total_yummy, tv_rubro_ver_sugerencia_yummy, tv_rubro_ver_promociones_yummy, tv_rubro_ver_categoria_yummy;
    RecyclerView rv_productosEmpresaPromociones_yummy, rcv_categorias_yummy;
    RelativeLayout ll_empresa_promociones_yummy, rll_yummy_sugerencia, Rl_empresa_categoria_yummy;
    LinearLayout ll3_carrito_yummy;
    ProgressBar progress_bar_yummy;
    AProductosEmpresas empresas;

    AYummyCategoria aCategoriaYummy;
    /**
     * backtoHome comes from the launch extras; when true and no product or category was given,
     * back navigation clears the task and opens the category home instead of popping this screen.
     */
    boolean hasIntent = false, backtoHome = false;
    SharedPreferences preferences;
    AnalyticsCleverTap analyticsCleverTap;
    /**
     * Zero selects delivery and one selects pick-up; the two toggle buttons set it, and the cart
     * button turns it into the TipoSolicitudEmpresa string before opening the cart.
     */
    int TipoSolicitud = 0;
    CarritoInterface carritoInterface;
    /**
     * Stays 0 unless the launch extras carry a positive IdProducto; onBackPressed treats any other
     * value as a deep-link entry.
     */
    int idProd = 0;
    EEmpresaJSON productoDeepLink;
    TextView tv_empresas_nombre_yummy;

    ViewPager pager_yummy;
    ItemCLickListener itemCLickListener;
    /**
     * Carousel position and page count shared by CarrouselSugerencia's runnable; currentPage is
     * post-incremented on each tick and wraps to 0 when it reaches NUM_PAGES.
     */
    int currentPage = 0, NUM_PAGES = 0;
    /**
     * At most one timer drives the carousel; it is cancelled before a replacement is scheduled and
     * again in onDestroy.
     */
    Timer swipeTimer;
    LinearLayout ll_empresa_type_yummy;
    ImageView bt_empresa_atras_yummy;
    CircleImageView cv_empresa_imagen_yummy;
    AppBarLayout appBarLayout;
    ShimmerFrameLayout shimmer_yummy_sugerencia, shimmer_yummy_promociones, shimmer_yummy_categoria;
    ImageView imagen_comercio_yummy, img_export_yummy, img_infoEmpresa_yummy;
    /**
     * -2 means no category was requested. Any larger value from the extras makes
     * CargarCategorias(true) open that category once the detail arrives, e.g. IdCategoria 5 gives
     * 5 > -2, so true.
     */
    int IdCategoria = -2;
    /**
     * Empty until the detail response sets it, so sharing before then sends an empty text.
     */
    String urlShared = "";
    EEmpresaDetalleJSON eEmpresaDetalleJSON;
    /**
     * These store-info strings are filled only by a successful detail response and shown by
     * ModalInfoEmpresa; opening the sheet earlier shows empty fields.
     */
    String descripcionEmpresa = "", emailEmpresa = "", paginawebEmpresa = "";
    String DireccionEmpresa = "", horarioEmpresa = "", tiempoEmpresa = "";
    EditText et_yummy_buscar;
    /**
     * Starts as an empty list so the size checks in onResume and onClick never meet null; each
     * successful promotions response replaces it with a new list.
     */
    List<ListItem> itemPromo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yummy);

        //Esta funcion es para evitar escribir con las cosas ocultas
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // All view binding, listener setup and both network requests happen here, once per
        // activity instance.
        Iniciar();
    }

    /**
     * Order matters: views are bound and adapters attached before the two requests at the end
     * start, so their callbacks always find the views and adapters they fill.
     */
    private void Iniciar() {
        rv_productosEmpresaPromociones_yummy = findViewById(R.id.rv_productosEmpresaPromociones_yummy);
        ll_empresa_promociones_yummy = findViewById(R.id.ll_empresa_promociones_yummy);
        ll3_carrito_yummy = findViewById(R.id.ll3_carrito_yummy);
        tv_empresa_cantidad_yummy = findViewById(R.id.tv_empresa_cantidad_yummy);
        tv_empresa_sub_total_yummy = findViewById(R.id.tv_empresa_sub_total_yummy);
        btn_empresa_carrito_yummy = findViewById(R.id.btn_empresa_carrito_yummy);
        progress_bar_yummy = findViewById(R.id.progress_bar_yummy);
        tv_rubro_ver_sugerencia_yummy = findViewById(R.id.tv_rubro_ver_sugerencia_yummy);
        tv_rubro_ver_promociones_yummy = findViewById(R.id.tv_rubro_ver_promociones_yummy);
        tv_rubro_ver_categoria_yummy = findViewById(R.id.tv_rubro_ver_categoria_yummy);
        rcv_categorias_yummy = findViewById(R.id.rcv_categorias_yummy);
        tv_empresas_nombre_yummy = findViewById(R.id.tv_empresas_nombre_yummy);
        cv_empresa_imagen_yummy = findViewById(R.id.cv_empresa_imagen_yummy);
        ll_empresa_type_yummy = findViewById(R.id.ll_empresa_type_yummy);
        bt_empresa_atras_yummy = findViewById(R.id.bt_empresa_atras_yummy);
        shimmer_yummy_sugerencia = findViewById(R.id.shimmer_yummy_sugerencia);
        shimmer_yummy_promociones = findViewById(R.id.shimmer_yummy_promociones);
        shimmer_yummy_categoria = findViewById(R.id.shimmer_yummy_categoria);
        rll_yummy_sugerencia = findViewById(R.id.rll_yummy_sugerencia);
        Rl_empresa_categoria_yummy = findViewById(R.id.Rl_empresa_categoria_yummy);
        pager_yummy = findViewById(R.id.pager_yummy);
        imagen_comercio_yummy = findViewById(R.id.imagen_comercio_yummy);

        btn_enviar_direccion_yummy = findViewById(R.id.btn_enviar_direccion_yummy);
        btn_recoger_tienda_yummy = findViewById(R.id.btn_recoger_tienda_yummy);
        img_export_yummy = findViewById(R.id.img_export_yummy);
        img_infoEmpresa_yummy = findViewById(R.id.img_infoEmpresa_yummy);
        et_yummy_buscar = findViewById(R.id.et_yummy_buscar);

        //Appbar

        appBarLayout = findViewById(R.id.collapsing_toolbar_appbarlayout_yummy);

        // getInt and getBoolean fall back to 0, -2 and false, so a missing key leaves the same
        // sentinels as a launch with no extras.
        if (getIntent().getExtras() != null) {
            idProd = getIntent().getExtras().getInt("IdProducto", 0);
            IdCategoria = getIntent().getExtras().getInt("IdCategoria", -2);
            backtoHome = getIntent().getExtras().getBoolean("backtoHome", false);
            // Stays null when the extra is absent; it is forwarded as is to the product screen.
            productoDeepLink = (EEmpresaJSON) getIntent().getExtras().getSerializable("productoDeepLink");
            hasIntent = true;

            // Only a positive product id forwards; this activity stays underneath and still runs
            // its requests, so it is ready when the user returns.
            if (idProd > 0) {
                Intent intent = new Intent(YummyActivity.this, YummyProductosActivity.class);
                intent.putExtra("IdProducto", idProd);
                intent.putExtra("productoDeepLink", productoDeepLink);
                startActivity(intent);
            }
        }
        // Used by the suggestion carousel. The id passed in is matched against the loaded
        // categories in a linear scan; encontrado makes only the first match launch a screen even
        // if ids repeat. Before the detail arrives, or with no match, a click does nothing.
        itemCLickListener = new ItemCLickListener() {
            @Override
            public void onItemClick(View view, int idCategoria) {

                boolean encontrado = false;
                if (eEmpresaDetalleJSON != null) {
                    for (int i = 0; i < eEmpresaDetalleJSON.CategoriasProductosLista.size(); i++) {
                        if (eEmpresaDetalleJSON.CategoriasProductosLista.get(i).getCategoriaId() == idCategoria && !encontrado) {
                            Intent intent = new Intent(YummyActivity.this, YummyProductosActivity.class);
                            intent.putExtra("NombreCategoria", eEmpresaDetalleJSON.CategoriasProductosLista.get(i).getNombre());
                            intent.putExtra("IdCategoria", idCategoria);
                            intent.putExtra("UrlShared", eEmpresaDetalleJSON.CategoriasProductosLista.get(i).getUrlShared());
                            startActivity(intent);
                            encontrado = true;
                        }
                    }
                }
            }
        };


        //Carrito

        carritoInterface = new CarritoInterface() {
            @Override
            public void ShowBottomCarrito() {
                ShowCarritoBottom();
            }

            @Override
            public void ActualizarCarrito() {

            }
        };

        //Listeneer

        bt_empresa_atras_yummy.setOnClickListener(this);
        // Every one of these views routes through the single onClick switch below.
        tv_rubro_ver_categoria_yummy.setOnClickListener(this);
        tv_rubro_ver_sugerencia_yummy.setOnClickListener(this);
        tv_rubro_ver_promociones_yummy.setOnClickListener(this);
        btn_empresa_carrito_yummy.setOnClickListener(this);
        btn_enviar_direccion_yummy.setOnClickListener(this);
        btn_recoger_tienda_yummy.setOnClickListener(this);
        img_export_yummy.setOnClickListener(this);
        img_infoEmpresa_yummy.setOnClickListener(this);


        // The person id read from these preferences goes into both request bodies, so this must
        // run before CargarCategorias and TraerPromocionesEmpresa.
        preferences = getSharedPreferences("DatosUsuario", MODE_PRIVATE);
        analyticsCleverTap = new AnalyticsCleverTap(this);
        // Created empty; rows appear only when the promotions callback calls
        // adicionarListaDeProducto, and onResume may replace this adapter.
        empresas = new AProductosEmpresas(YummyActivity.this, null, null, false, carritoInterface, 0);

        //ListaPromociones
        FlexboxLayoutManager llm = new FlexboxLayoutManager(YummyActivity.this);
        // Row direction without wrapping keeps all promotions on one horizontal line.
        llm.setFlexDirection(FlexDirection.ROW);
        llm.setFlexWrap(FlexWrap.NOWRAP);
        rv_productosEmpresaPromociones_yummy.setLayoutManager(llm);
        rv_productosEmpresaPromociones_yummy.setAdapter(empresas);

        //Categorias
        aCategoriaYummy = new AYummyCategoria(YummyActivity.this, -1);
        // Categories are laid out as a two-column vertical grid.
        rcv_categorias_yummy.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        rcv_categorias_yummy.setAdapter(aCategoriaYummy);

        //Listener del Toolbar

        appBarLayout.addOnOffsetChangedListener(new EmpresasFragment.AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                // States are compared by name. COLLAPSED slides the logo and type row up out of
                // view (offset -1000) and shrinks the title to 16; EXPANDED clears the title
                // margins, slides both back and restores size 20. Any other state changes nothing.
                if (state.name().equals("COLLAPSED")) {
                    new Animations(YummyActivity.this).AnimateGoneTopLayout(cv_empresa_imagen_yummy, -1000);
                    new Animations(YummyActivity.this).AnimateGoneTopLayout(ll_empresa_type_yummy, -1000);
                    tv_empresas_nombre_yummy.setTextSize(16);
                } else if (state.name().equals("EXPANDED")) {
                    // The title's margins are zeroed before the logo and type row animate back in.
                    ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) tv_empresas_nombre_yummy.getLayoutParams();
                    params1.setMargins(0, 0, 0, 0);
                    new Animations(YummyActivity.this).AnimateVisibleCenterYLayout(cv_empresa_imagen_yummy);
                    new Animations(YummyActivity.this).AnimateVisibleCenterYLayout(ll_empresa_type_yummy);
                    tv_empresas_nombre_yummy.setTextSize(20);
                }

            }
        });


        // Cargar productos con el precio segun la busqueda

        et_yummy_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search field opens the product screen in search mode rather than
                // filtering here.
                Intent yummyProductos = new Intent(YummyActivity.this, YummyProductosActivity.class);
                yummyProductos.putExtra("isFromBuscar", true);
                startActivity(yummyProductos);
            }
        });

        // Typed text only changes the header: any non-empty text collapses it, and clearing the
        // text expands it again.
        et_yummy_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing "a" gives length 1, so the header collapses and the title shrinks to 16;
                // deleting back to an empty field takes the else branch and restores size 20.
                if (et_yummy_buscar.getText().toString().length() > 0) {

                    cv_empresa_imagen_yummy.setVisibility(View.GONE);
                    ll_empresa_type_yummy.setVisibility(View.GONE);
                    tv_empresas_nombre_yummy.setTextSize(16);
                    appBarLayout.setExpanded(false, true);

                } else {
                    ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) tv_empresas_nombre_yummy.getLayoutParams();
                    params1.setMargins(0, 0, 0, 0);

                    cv_empresa_imagen_yummy.setVisibility(View.VISIBLE);
                    ll_empresa_type_yummy.setVisibility(View.VISIBLE);
                    appBarLayout.setExpanded(true, true);
                    tv_empresas_nombre_yummy.setTextSize(20);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Deshabilitar los botones

        if (!PasoDeParametros.PermitePickUp) {
            // Without pick-up both toggles are hidden, so TipoSolicitud stays 0 and the cart
            // button always sends delivery.
            btn_enviar_direccion_yummy.setVisibility(View.GONE);
            btn_recoger_tienda_yummy.setVisibility(View.GONE);
        }
        if (PasoDeParametros.DESCUENTO_PICK_UP > 0) {
            // The discount is rounded to a whole percent for the label, e.g. 12.5 becomes 13 and
            // the text reads "Recoger en tienda 13% OFF".
            btn_recoger_tienda_yummy.setText("Recoger en tienda " + Math.round(PasoDeParametros.DESCUENTO_PICK_UP) + "% OFF");
        }

        // The branch logo path is appended to the files base URL; the placeholder shows while the
        // image loads.
        Glide.with(this)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + PasoDeParametros.IMAGEN_SUCURSAL)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.yaigo_y)
                .into(cv_empresa_imagen_yummy);

        // The cover uses the cover image path when it is non-empty and otherwise falls back to the
        // logo path, so the header never stays without an image source.
        if (!PasoDeParametros.IMAGEN__PORTADA_SUCURSAL.equals("")) {
            Glide.with(this)
                    .load(BaseUrl.URL_ARCHIVOS + PasoDeParametros.IMAGEN__PORTADA_SUCURSAL)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_yaigo_yummy).
                    into(imagen_comercio_yummy);
        } else {
            Glide.with(this)
                    .load(BaseUrl.URL_ARCHIVOS + PasoDeParametros.IMAGEN_SUCURSAL)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_yaigo_yummy).
                    into(imagen_comercio_yummy);
        }
        //En esta linea extraigo la data de los productos

        CargarCategorias(IdCategoria > -2);
        // Runs in parallel with the detail request; the two callbacks touch separate views and
        // fields.
        TraerPromocionesEmpresa(0);
    }

    /**
     * Installs a new pager adapter for the suggestions and starts auto-paging every 3000 ms after
     * a first 3000 ms delay. The Timer runs on its own thread, so each tick only posts to a
     * main-thread Handler, which then moves the pager.
     */
    public void CarrouselSugerencia(List<EEmpresaDetalleJSON.Sugerencias> lista_productos) {
        pager_yummy.setAdapter(new ATabViewYummySugerencia(YummyActivity.this, lista_productos, itemCLickListener));
        NUM_PAGES = lista_productos.size();
        //After setting the adapter use the timer
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With 3 pages the ticks show 0, 1, 2, then currentPage equals 3, resets, and page
                // 0 shows again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                pager_yummy.setCurrentItem(currentPage++, true);
            }
        };

        // Cancelling first keeps a second load from leaving two timers paging the same pager.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
    }

    /**
     * Shows shimmer placeholders, hides the grid and asks for the branch detail. The parameter
     * only controls whether the category in IdCategoria is opened automatically after a successful
     * load.
     */
    private void CargarCategorias(boolean isFromBuscar) {
        shimmer_yummy_categoria.startShimmerAnimation();
        shimmer_yummy_categoria.setVisibility(View.VISIBLE);

        shimmer_yummy_sugerencia.setVisibility(View.VISIBLE);
        shimmer_yummy_sugerencia.startShimmerAnimation();

        rcv_categorias_yummy.setVisibility(View.GONE);

        // The request carries the company, person and branch ids plus the promotion view flag, all
        // read at call time from the static parameters and preferences.
        ListarProductosEmpresaPOJO listarProductosEmpresaPOJO = new ListarProductosEmpresaPOJO(PasoDeParametros.ID_EMPRESA, Preferences.getidPersona(preferences),
                PasoDeParametros.SUCURSALID,
                0, "", PasoDeParametros.VISTA_PROMOCION);

        // enqueue returns at once; the callbacks below run later on the main thread, after
        // onCreate has finished.
        Cliente.getClient().EmpresaDetalle(listarProductosEmpresaPOJO).enqueue(new Callback<Respuesta<EEmpresaDetalleJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EEmpresaDetalleJSON>> call, Response<Respuesta<EEmpresaDetalleJSON>> response) {

                try {
                    // Only successful HTTP responses are processed; any other status leaves the
                    // shimmers and hidden grid as they are.
                    if (response.isSuccessful()) {

                        Respuesta<EEmpresaDetalleJSON> respuesta = response.body();

                        shimmer_yummy_categoria.stopShimmerAnimation();
                        shimmer_yummy_categoria.setVisibility(View.GONE);
                        rcv_categorias_yummy.setVisibility(View.VISIBLE);

                        shimmer_yummy_sugerencia.setVisibility(View.GONE);
                        shimmer_yummy_sugerencia.startShimmerAnimation();

                        // A body marked unsuccessful skips all updates and shows the server's
                        // message in the alert dialog.
                        if (respuesta.respuestaExitosa()) {

                            // Stored in the field so the carousel listener, the category and
                            // suggestion buttons and onBackPressed's targets can use it later.
                            eEmpresaDetalleJSON = respuesta.getData();

                            //Proceso para reedirigir al producto a travez del DeepLink
                            boolean encontrado = false;
                            // Opens the requested category's product screen, passing its name and
                            // share URL; encontrado stops a second launch if ids repeat.
                            if (isFromBuscar) {
                                for (int i = 0; i < eEmpresaDetalleJSON.CategoriasProductosLista.size(); i++) {

                                    if (eEmpresaDetalleJSON.CategoriasProductosLista.get(i).getCategoriaId() == IdCategoria && !encontrado) {
                                        Intent intent = new Intent(YummyActivity.this, YummyProductosActivity.class);
                                        intent.putExtra("NombreCategoria", eEmpresaDetalleJSON.CategoriasProductosLista.get(i).getNombre());
                                        intent.putExtra("IdCategoria", IdCategoria);
                                        intent.putExtra("UrlShared", eEmpresaDetalleJSON.CategoriasProductosLista.get(i).getUrlShared());
                                        startActivity(intent);
                                        encontrado = true;
                                    }

                                }
                            }

                            // The carousel section appears only for a non-null, non-empty list;
                            // otherwise it is hidden and no timer is started.
                            if (eEmpresaDetalleJSON.getSugerencias() != null && eEmpresaDetalleJSON.getSugerencias().size() > 0) {


                                rll_yummy_sugerencia.setVisibility(View.VISIBLE);
                                CarrouselSugerencia(eEmpresaDetalleJSON.getSugerencias());//Carruses Sugerencias

                            } else {
                                rll_yummy_sugerencia.setVisibility(View.GONE); //Carruses Sugerencias
                            }
                            // The category adapter receives the whole detail object and takes its
                            // categories from it.
                            aCategoriaYummy.addAll(eEmpresaDetalleJSON);

                            tv_empresas_nombre_yummy.setText(eEmpresaDetalleJSON.getNombreSucursal());

                            // The same branch name and id, the id turned into a string by
                            // concatenation, go to each of the four analytics helpers.
                            analyticsCleverTap.EventMobileInAppComercio(
                                    eEmpresaDetalleJSON.getNombreSucursal(), eEmpresaDetalleJSON.getSucursalId() + ""
                            );

                            new AnalyticsFacebook(YummyActivity.this).EventMobileInAppComercio(
                                    eEmpresaDetalleJSON.getNombreSucursal(), eEmpresaDetalleJSON.getSucursalId() + ""
                            );

                            new AnalyticsFirebase(YummyActivity.this).EventMobileInAppComercio(
                                    eEmpresaDetalleJSON.getNombreSucursal(), eEmpresaDetalleJSON.getSucursalId() + ""
                            );

                            AnalyticsAppsFlyer.getInstance(YummyActivity.this).EventMobileInAppComercio(
                                    eEmpresaDetalleJSON.getNombreSucursal(), eEmpresaDetalleJSON.getSucursalId() + ""
                            );

                            // This local variable hides the field of the same name; the HTML is
                            // built here and only its plain-text form is stored in the field
                            // further down.
                            String horarioEmpresa;

                            horarioEmpresa = "";

                            for (int i = 0; i < eEmpresaDetalleJSON.getHorarios().size(); i++) {
                                // Each schedule entry adds a bold, colored day line and an hours
                                // line, each ending in <br>. Two entries build two such pairs,
                                // which fromHtml later turns into four text lines.
                                horarioEmpresa += "<font color=\"#7F47DD\"><b>" + eEmpresaDetalleJSON.getHorarios().get(i).getDias() + "</b></font><br>" + eEmpresaDetalleJSON.getHorarios().get(i).getHorarios() + "</b></font> <br>";
                            }

                            // These store flags are written into static fields that outlive this
                            // activity; until this response arrives they keep whatever values were
                            // set earlier.
                            PasoDeParametros.PermitePagoEfectivo = eEmpresaDetalleJSON.isPermitePagoEnEfectivo();
                            PasoDeParametros.DIRECCION_EMPRESA = eEmpresaDetalleJSON.getDireccion();
                            PasoDeParametros.PERMITE_CUPON = eEmpresaDetalleJSON.isPermiteUsoCupon();
                            PasoDeParametros.PLACEHOLDER_NOTAS = eEmpresaDetalleJSON.getsPlaceHolderNotas();
                            PasoDeParametros.PORCENTAJE_FEE = eEmpresaDetalleJSON.getPorcentajeFee();
                            PasoDeParametros.PERMITE_EFECTIVO_PICKUP = eEmpresaDetalleJSON.isPermitePagoEnEfectivoPickup();
                            PasoDeParametros.PERMITE_QR_PICKUP = eEmpresaDetalleJSON.isPermitePagoQrPickup();
                            PasoDeParametros.PERMITE_ENLINEA_PICKUP = eEmpresaDetalleJSON.isPermitePagoEnLineaPickup();
                            PasoDeParametros.APLICA_FEE_PICK_UP = eEmpresaDetalleJSON.isAplicarFeePickup();

                            DireccionEmpresa = eEmpresaDetalleJSON.getDireccion();
                            paginawebEmpresa = eEmpresaDetalleJSON.getPaginaWebEmpresa();
                            emailEmpresa = eEmpresaDetalleJSON.getEmailEmpresa();
                            descripcionEmpresa = eEmpresaDetalleJSON.getDescripcionEmpresa();
                            tiempoEmpresa = eEmpresaDetalleJSON.getTiempo();
                            // Html.fromHtml turns the <br> tags into line breaks, and
                            // String.valueOf keeps the text while dropping the color and bold.
                            YummyActivity.this.horarioEmpresa = String.valueOf(Html.fromHtml(horarioEmpresa));
                            urlShared = eEmpresaDetalleJSON.getUrlShared();

                            //Modal sugerencia

                            if (eEmpresaDetalleJSON.isbModalActivo() && !eEmpresaDetalleJSON.getsCodModal().equals(PasoDeParametros.CodModalEmpresa)) {
                                PasoDeParametros.CodModalEmpresa = eEmpresaDetalleJSON.getsCodModal();
                                ModalSugerencia(eEmpresaDetalleJSON.getsUrlImagenModal(), eEmpresaDetalleJSON.getsUrlAcccionModal(), eEmpresaDetalleJSON.getsTituloAcccionModal());
                            }
                        } else {
                            ShowAlert(respuesta.getMensaje());
                        }
                    }
                } catch (Exception e) {

                    // Any exception while handling the body, including a null body, lands here.
                    // Updates already made before it stay, the notes placeholder is reset to
                    // empty, and a generic alert is shown.
                    shimmer_yummy_categoria.stopShimmerAnimation();
                    shimmer_yummy_categoria.setVisibility(View.GONE);
                    rcv_categorias_yummy.setVisibility(View.VISIBLE);

                    shimmer_yummy_sugerencia.setVisibility(View.VISIBLE);
                    shimmer_yummy_sugerencia.startShimmerAnimation();

                    PasoDeParametros.PLACEHOLDER_NOTAS = "";
                    ShowAlert("Ocurrio un problema inesperado intenta nuevamente por favor");
                }

            }

            @Override
            public void onFailure(Call<Respuesta<EEmpresaDetalleJSON>> call, Throwable t) {

                // On a network failure the grid is revealed even though it has no data, and the
                // suggestion shimmer keeps running behind the alert.
                shimmer_yummy_categoria.stopShimmerAnimation();
                shimmer_yummy_categoria.setVisibility(View.GONE);
                rcv_categorias_yummy.setVisibility(View.VISIBLE);

                shimmer_yummy_sugerencia.setVisibility(View.VISIBLE);
                shimmer_yummy_sugerencia.startShimmerAnimation();
                ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });

    }

    /**
     * Loads the branch's promotions into the horizontal list. The whole call sits in a try so an
     * exception while building or enqueuing the request still hides the shimmer and shows a toast.
     */
    public void TraerPromocionesEmpresa(int posicion) {

        try {
            shimmer_yummy_promociones.startShimmerAnimation();
            shimmer_yummy_promociones.setVisibility(View.VISIBLE);
            rv_productosEmpresaPromociones_yummy.setVisibility(View.GONE);

            // The request reuses the same company, person and branch ids as the detail request.
            ListarEmpresaProductoRetailPOJO listarEmpresaProductoRetailPOJO = new ListarEmpresaProductoRetailPOJO(PasoDeParametros.ID_EMPRESA,
                    Preferences.getidPersona(preferences),
                    PasoDeParametros.SUCURSALID, 0, "", -1, true, this);

            Cliente.getClient().listarProductosEmpresaRetail(listarEmpresaProductoRetailPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {

                @Override
                public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                    // As with the detail call, a non-2xx status leaves the promotions shimmer
                    // showing.
                    if (response.isSuccessful()) {

                        shimmer_yummy_promociones.stopShimmerAnimation();
                        shimmer_yummy_promociones.setVisibility(View.GONE);
                        rv_productosEmpresaPromociones_yummy.setVisibility(View.VISIBLE);

                        Respuesta<List<EEmpresaJSON>> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {

                            // An empty list hides the whole promotions section instead of showing
                            // an empty row.
                            if (respuesta.getData().size() > 0) {

                                ll_empresa_promociones_yummy.setVisibility(View.VISIBLE);
                                // A new list rather than a cleared one, so the older list handed
                                // to the adapter earlier is not changed under it.
                                itemPromo = new ArrayList<>();

                                for (int i = 0; i < respuesta.getData().size(); i++) {
                                    // response.body() returns the same object as respuesta, so
                                    // this reads the same data list.
                                    EEmpresaJSON item = response.body().getData().get(i);

                                    // Each item keeps its original EEmpresaJSON next to a catalog
                                    // model, with the product and category ids converted to
                                    // strings.
                                    PromocionesCat promocionesCat = new PromocionesCat(new ProductoCatalogoModel(item.getDetalle(),
                                            item.getNombre(), item.getProductoId() + "", String.valueOf(item.getCateogriaId()), item.getImagen(),
                                            item.getReferenciaPrecios()), item);

                                    itemPromo.add(promocionesCat);
                                }
                                empresas.adicionarListaDeProducto(itemPromo);
                            } else {
                                ll_empresa_promociones_yummy.setVisibility(View.GONE);
                            }

                        } else {
                            ll_empresa_promociones_yummy.setVisibility(View.GONE);
                            // When the code equals "2" the message goes to
                            // FormatNumber.ShowAlertUpdateApp; any other code uses the plain
                            // alert.
                            if (respuesta.getCodigo().equals("2")) {
                                FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), YummyActivity.this);
                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {

                    // A network failure reveals the (possibly empty) list and shows a short toast
                    // instead of a dialog.
                    shimmer_yummy_promociones.stopShimmerAnimation();
                    shimmer_yummy_promociones.setVisibility(View.GONE);
                    rv_productosEmpresaPromociones_yummy.setVisibility(View.VISIBLE);
                    Toast.makeText(YummyActivity.this, "Hubo un problema inesperado intente nuevamente por favor", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {

            // Reached only if building or enqueuing the request throws; errors inside the
            // callbacks are not caught here.
            shimmer_yummy_promociones.stopShimmerAnimation();
            shimmer_yummy_promociones.setVisibility(View.GONE);
            rv_productosEmpresaPromociones_yummy.setVisibility(View.VISIBLE);
            Toast.makeText(YummyActivity.this, "Ocurrio un problema inesperado intente nuevamente por favor", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after onCreate and on every return to this screen. The cart bar is recomputed from the
     * static cart list, and if promotions have loaded, a fresh adapter is built and refilled from
     * itemPromo rather than reusing the old one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ShowCarritoBottom();

        // Skipped while itemPromo is empty, that is, until the promotions response has arrived.
        if (itemPromo.size() > 0) {
            empresas = new AProductosEmpresas(YummyActivity.this, null, null, false, carritoInterface, 0);
            rv_productosEmpresaPromociones_yummy.setAdapter(empresas);

            empresas.adicionarListaDeProducto(itemPromo);
        }
    }

    /**
     * Cancelling the timer stops its thread from posting page changes after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_rubro_ver_categoria_yummy:

                // The category, promotion and suggestion buttons only work once their data has
                // loaded; before that a toast explains there is nothing more to show.
                if (eEmpresaDetalleJSON != null) {
                    try {
                        Intent yummyCategoriaActivity = new Intent(YummyActivity.this, YummyCategoriaActivity.class);
                        // The whole detail object is passed as the extra; failures while building
                        // or starting the intent are caught and shown as a toast.
                        yummyCategoriaActivity.putExtra("listaCategoria", eEmpresaDetalleJSON);
                        startActivity(yummyCategoriaActivity);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Hubo un problema al traer más categorias, intenta nuevamente por favor", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "No se encontraron más categorias", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_rubro_ver_promociones_yummy:

                if (itemPromo.size() > 0) {
                    try {
                        Intent yummyPromocionActivity = new Intent(YummyActivity.this, YummyPromocionActivity.class);
                        // The Serializable cast relies on itemPromo always being an ArrayList, the
                        // type both field assignments create.
                        yummyPromocionActivity.putExtra("listaPromociones", (Serializable) itemPromo);
                        startActivity(yummyPromocionActivity);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Hubo un problema al traer más promociones, intenta nuevamente por favor", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "No se encontraron más promociones", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_rubro_ver_sugerencia_yummy:

                if (eEmpresaDetalleJSON != null) {
                    try {
                        Intent yummySugerenciaActivity = new Intent(YummyActivity.this, YummySugerenciaActivity.class);
                        // Passes the suggestions list from the loaded detail, even when the
                        // carousel section was hidden.
                        yummySugerenciaActivity.putExtra("listaSugerencia", (Serializable) eEmpresaDetalleJSON.getSugerencias());
                        startActivity(yummySugerenciaActivity);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Hubo un problema al traer más sugerencias, intenta nuevamente por favor", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "No se encontraron más sugerencias", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.bt_empresa_atras_yummy:
                onBackPressed();
                break;
            case R.id.btn_empresa_carrito_yummy:

                // TipoSolicitud 0 maps to "Delivery" and any other value to "Reserva"; the static
                // fragment name is cleared and the main menu opens with the carrito flag set.
                if (TipoSolicitud == 0) {
                    PasoDeParametros.TipoSolicitudEmpresa = "Delivery";
                } else {
                    PasoDeParametros.TipoSolicitudEmpresa = "Reserva";
                }

                PasoDeParametros.FRAGMENT = "";
                startActivity(new Intent(YummyActivity.this, MenuPrincipal.class).putExtra("carrito", true));
                break;
            case R.id.btn_enviar_direccion_yummy:

                // The chosen toggle gets the primary tint, white text and the higher elevation 2,
                // while the other is greyed and set to 1, so exactly one looks selected; pick-up
                // below mirrors this.
                TipoSolicitud = 0;
                PasoDeParametros.TipoSolicitudEmpresa = "Delivery";
                btn_enviar_direccion_yummy.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btn_enviar_direccion_yummy.setTextColor(getResources().getColor(R.color.colorBlanco));
                btn_enviar_direccion_yummy.setTranslationZ(2);

                btn_recoger_tienda_yummy.setTranslationZ(1);
                btn_recoger_tienda_yummy.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btn_recoger_tienda_yummy.setTextColor(getResources().getColor(R.color.colorNegroBajo));

                break;
            case R.id.btn_recoger_tienda_yummy:

                TipoSolicitud = 1;
                PasoDeParametros.TipoSolicitudEmpresa = "Reserva";
                btn_recoger_tienda_yummy.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btn_recoger_tienda_yummy.setTextColor(getResources().getColor(R.color.colorBlanco));
                btn_enviar_direccion_yummy.setTranslationZ(1);
                btn_recoger_tienda_yummy.setTranslationZ(2);
                btn_enviar_direccion_yummy.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btn_enviar_direccion_yummy.setTextColor(getResources().getColor(R.color.colorNegroBajo));

                break;
            case R.id.img_export_yummy:

                // Shares urlShared as plain text through the system chooser; the text is empty
                // before the detail response sets it.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, urlShared);
                startActivity(Intent.createChooser(intent, "Compartir vía"));
                break;
            case R.id.img_infoEmpresa_yummy:

                ModalInfoEmpresa();
                break;
        }
    }


    /**
     * Shows the bar only when the static cart list has entries. The count is the number of list
     * entries, e.g. 3 entries shows "3", and the subtotal is the currency prefix plus
     * VariablesCarrito.PRECIO formatted in thousands. The progress bar's bottom padding grows with
     * the bar so it stays above it.
     */
    public void ShowCarritoBottom() {

        if (VariablesCarrito.carritoList.size() > 0) {
            ll3_carrito_yummy.setVisibility(View.VISIBLE);
            tv_empresa_cantidad_yummy.setText(VariablesCarrito.carritoList.size() + "");
            tv_empresa_sub_total_yummy.setText(PasoDeParametros.obtDenominacionMonetaria + FormatNumber.
                    FormatNumberMiles(VariablesCarrito.PRECIO));
            progress_bar_yummy.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.relavite_carrito_empresa_bottom));
        } else {
            progress_bar_yummy.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.padding_10));
            ll3_carrito_yummy.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a full-image dialog with a close icon and an optional action button labelled with
     * titulo; a null or empty UrlModal hides the button row.
     */
    public void ModalSugerencia(String urlImagen, final String UrlModal, String titulo) {
        final Dialog ModalSugerencia = new Dialog(this, R.style.SlideTheme);
        ModalSugerencia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ModalSugerencia.setContentView(R.layout.dialog_sugerencia);
        ModalSugerencia.setCancelable(true);
        ModalSugerencia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgSugerencia = ModalSugerencia.findViewById(R.id.img_sugerencia);
        ImageView btnCerrarFoto = ModalSugerencia.findViewById(R.id.btn_cerrar_foto);
        LinearLayout llBotonSugerencia = ModalSugerencia.findViewById(R.id.llbuton_sugerencia);
        Button btnIrSugerencia = ModalSugerencia.findViewById(R.id.btn_ir_sugerencia);

        Glide.with(this)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + urlImagen)
                .centerCrop()
                .placeholder(R.drawable.icon_sin_imagen_producto)
                .into(imgSugerencia);

        if (UrlModal == null || UrlModal.equals("")) {
            llBotonSugerencia.setVisibility(View.GONE);
        }

        btnIrSugerencia.setText(titulo);
        btnIrSugerencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String[] urldata = UrlModal.split("\\/");

                    // For the matching host, segment 4 is Base64-decoded as UTF-8 text and split
                    // on "|". A short URL, bad Base64 or non-numeric second field throws into the
                    // catch and leaves the dialog open. Any other host is opened with ACTION_VIEW.
                    if (urldata[2].equals("app.example")) {
                        byte[] decodedBytes = Base64.decode(urldata[4], Base64.DEFAULT);
                        String decodedString = new String(decodedBytes, "UTF-8");
                        String[] ParametrosURL = decodedString.split("\\|");
                        // Valida que el enlace traiga un id de producto antes de cerrar
                        Integer.parseInt(ParametrosURL[1]);
                        ModalSugerencia.dismiss();

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(UrlModal));
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    // Exceptions are only printed; the user sees no message and the dialog stays
                    // open.
                    System.out.println("MAAL" + e.getMessage());
                }
            }
        });
        btnCerrarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalSugerencia.dismiss();
            }
        });

        ModalSugerencia.show();
    }

    /**
     * Builds the store-info bottom sheet from the static parameters and from the strings saved by
     * the detail response, copying the header's logo drawable and title text so it matches the
     * screen.
     */
    public void ModalInfoEmpresa() {
        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_info_empresa);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvDireccion = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_direccion);
        TextView tvHorarios = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_horarios);
        TextView TiempoEntrega = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_tiempo1);
        TextView EstadoEmpresa = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_estado);
        TextView OnlineEmpresa = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_online);
        ImageView imgCerrar = ventana_emergente.findViewById(R.id.img_dialog_info_empresa_cerrar);
        CircleImageView cv_dialogo_info_empresa_imagen = ventana_emergente.findViewById(R.id.cv_dialogo_info_empresa_imagen);
        TextView tv_dialogo_info_empresa_nombre = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_nombre);
        TextView tv_dialogo_info_empresa_calificiacion = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_calificiacion);
        TextView tv_dialogo_info_empresa_descripcion = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_descripcion);
        TextView tv_dialogo_info_empresa_correo = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_correo);
        TextView tv_dialogo_info_empresa_web = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_web);
        TextView tv_dialogo_info_empresa_aceptaCupon = ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_aceptaCupon);
        RatingBar rb_dialogo_info_empresa_rating = ventana_emergente.findViewById(R.id.rb_dialogo_info_empresa_rating);

        tv_dialogo_info_empresa_aceptaCupon.setVisibility(PasoDeParametros.PERMITE_CUPON ? View.VISIBLE : View.GONE);
        OnlineEmpresa.setVisibility((PasoDeParametros.PermitePagoEnLinea || PasoDeParametros.PermitePagoQR) ? View.VISIBLE : View.GONE);
        cv_dialogo_info_empresa_imagen.setImageDrawable(cv_empresa_imagen_yummy.getDrawable());
        tv_dialogo_info_empresa_nombre.setText(tv_empresas_nombre_yummy.getText().toString());
        // The rating string is parsed as a float; a non-numeric value throws
        // NumberFormatException, which is not caught here.
        rb_dialogo_info_empresa_rating.setRating(Float.parseFloat(PasoDeParametros.Obt_Calificacion));
        tv_dialogo_info_empresa_calificiacion.setText(PasoDeParametros.Obt_Calificacion);

        // Only a closed store changes the status line, showing the opening text in red; an open
        // store keeps the layout's default text.
        if (!PasoDeParametros.ABIERTO) {

            EstadoEmpresa.setText(PasoDeParametros.APERTURA_COMERCIO);
            EstadoEmpresa.setTextColor(getResources().getColor(R.color.colorRojoLight));
        }


        imgCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Looks up the bottom sheet container inside the dialog and forces it fully
                // expanded once it is shown, so the sheet does not open half-height.
                FrameLayout bottomSheet = ventana_emergente.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });

        // These fields hold empty strings until the detail response fills them.
        tv_dialogo_info_empresa_descripcion.setText(descripcionEmpresa);
        tv_dialogo_info_empresa_correo.setText(emailEmpresa);
        tv_dialogo_info_empresa_web.setText(paginawebEmpresa);
        tvDireccion.setText(DireccionEmpresa);
        tvHorarios.setText(horarioEmpresa);
        TiempoEntrega.setText(tiempoEmpresa);

        ventana_emergente.show();

    }

    /**
     * Builds the app's alert dialog with a fixed title, the given message and one accept button
     * whose listener does nothing more.
     */
    public void ShowAlert(String mensaje) {

        new RonaldAlertDialog.Builder(YummyActivity.this)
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

    @Override
    public void onBackPressed() {

        // A plain entry (idProd 0 and IdCategoria -2) pops normally unless backtoHome is set. Any
        // deep-link entry goes home instead, e.g. IdCategoria 3 leads to RedirectHome.
        if (idProd == 0 && IdCategoria == -2) {
            if (backtoHome) {
                RedirectHome();
            } else {
                super.onBackPressed();
            }
        } else {
            RedirectHome();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, this one included, so
     * the category screen becomes the only one and back cannot return here.
     */
    public void RedirectHome() {
        Intent homeIntent = new Intent(YummyActivity.this, RubrosActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
    }
}
