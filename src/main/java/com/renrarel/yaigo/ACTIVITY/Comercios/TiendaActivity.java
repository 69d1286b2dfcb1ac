/*
 * Shows the stores of the rubro in PasoDeParametros.ID_RUBRO as a paged list, with category chips,
 * city promotions, a delivery/pickup toggle and a cart badge. Iniciar wires the views and
 * listeners, picks one of three list adapters from PasoDeParametros.TiPO_VISTA_COMERCIO, then asks
 * for page 0 and the categories. filtrarEmpresasPorCategoria sends one filter object built from
 * the activity's fields and, on success, replaces or appends rows in all three adapters. Reaching
 * the end of the scroll view bumps skip and loads the next page after a delay, and pull-to-refresh
 * resets every filter and reloads. The fields skip, aptoParaRecargar, criterioDeBusqueda,
 * listCategorias and filtrarPickUp, plus static PasoDeParametros values, are shared across the
 * request callbacks.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Catalogos.ACatalogoEmpresas;
import com.renrarel.yaigo.adapters.Catalogos.ACatalogoEmpresasNew;
import com.renrarel.yaigo.adapters.Catalogos.ACatalogoEmpresasTarjeta;
import com.renrarel.yaigo.adapters.Categorias.ACategoriasRubro;
import com.renrarel.yaigo.adapters.Promociones.APromosCiudad;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Empresas.EmpresasFragment;
import com.renrarel.yaigo.interfaces.FavoritoInterface;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.json.EPromocionCiudadJSON;
import com.renrarel.yaigo.pojo.CategoriaPOJO;
import com.renrarel.yaigo.pojo.FiltroOrdenPOJO;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TiendaActivity extends AppCompatActivity {
    /**
     * Pickup filter sent with every list request through setPickup. The delivery button sets it
     * false and the pickup button sets it true. Pull-to-refresh keeps its current value.
     */
    private boolean filtrarPickUp = false;
    SharedPreferences prefsLogin;
    EditText et_buscador;
    NestedScrollView nstd_scroll_tienda;
    ImageView iv_buscar,img_tienda_buscar;
    TextView tv_count_carrito;
    ProgressBar progressBar;
    Button btn_tienda_delivery,btn_tienda_recoger_tienda,btn_cerrar;
    /**
     * Search text sent with each request. The empty string means no text, and it is reset to "" at
     * start and on refresh.
     */
    String criterioDeBusqueda;
    private RecyclerView recyclerViewRubroCategorias;
    private RecyclerView recyclerViewCatalogoEmpresas;
    SwipeRefreshLayout swipeRefreshLayout;
    int paginacion;
    /**
     * Holds the rows of the last page received, not the accumulated list.
     */
    List<EEmpresasCatalogoJSON> eEmpresasJSONS;
    FavoritoInterface favoritoInterface;
    /**
     * Order code sent to the server. It is 3 at start and after a refresh.
     */
    int orden;
    FiltroOrdenPOJO filtroOrdenPOJO;
    private ACategoriasRubro categoriasRubro;
    private ACatalogoEmpresas adapterACatalogoEmpresas;
    ACatalogoEmpresasNew aCatalogoEmpresasNew;
    ACatalogoEmpresasTarjeta aCatalogoEmpresasTarjeta;
    /**
     * Category ids sent as a filter. When it is empty and there is no search text, an unsuccessful
     * answer on a later page stops paging instead of showing an alert.
     */
    List<Integer> listCategorias;
    List<String> listNombreCategoria;
    private ShimmerFrameLayout mShimmerViewContainer ;
    /**
     * Page counter passed as the first value of FiltroOrdenPOJO. It goes up by one per next page,
     * and 0 makes the answer replace the rows instead of appending them.
     */
    private int skip = 0;
    /**
     * Gate that lets only one next-page request wait at a time. A scroll to the bottom clears it,
     * and a successful page or an error sets it again.
     */
    private boolean aptoParaRecargar;
    int take;
    boolean cargar;
    RelativeLayout rll_tienda1;
    LinearLayout ll_tienda_promos_ciudad;
    ImageView bt_ventana_carrito;
    private RecyclerView rcv_tienda_promos_ciudad;

    /**
     * Mirrors the last page received. The scroll pager reads its size, so a page that arrives
     * empty stops further paging.
     */
    List<EEmpresasCatalogoJSON> empresa=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Iniciar, because Iniciar finds every view by id.
        setContentView(R.layout.fragment_tienda_collapse);
        Iniciar();
    }
    /**
     * Wires the whole screen in a fixed order: views and listeners first, then the adapters, then
     * the first list page and the categories. The first request reads skip, orden and
     * aptoParaRecargar, so they are set just before it.
     */
    public  void Iniciar(){
        // The person id, latitude and longitude sent in every request are read through Preferences
        // from this preferences file.
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        btn_cerrar=findViewById(R.id.bt_ventana_cerrar);
        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        criterioDeBusqueda = "";
        take = 15;
        // Shared static selections are cleared each time the screen starts, so the values left by
        // another screen are not sent. PasoDeParametros.IdCategoria is not cleared here, and it is
        // sent as it stands.
        PasoDeParametros.CategoriaID = 0;
        PasoDeParametros.POSICION = -1;
        PasoDeParametros.IdCategoriaProductoLISTA = 0;
        PasoDeParametros.VISTA_PROMOCION = false;
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        listCategorias = new ArrayList<>();
        listNombreCategoria = new ArrayList<>();
        tv_count_carrito = findViewById(R.id.tv_count_carrito);
        progressBar = findViewById(R.id.progress_bar);
        et_buscador = findViewById(R.id.act_tienda);
        iv_buscar=findViewById(R.id.iv_buscar);
        img_tienda_buscar=findViewById(R.id.img_tienda_buscar);
        bt_ventana_carrito=findViewById(R.id.bt_ventana_carrito);
        rll_tienda1=findViewById(R.id.rll_tienda1);
        TextView tv_titulo_tienda=findViewById(R.id.tv_titulo_tienda);

        ll_tienda_promos_ciudad=findViewById(R.id.ll_tienda_promos_ciudad);
        rcv_tienda_promos_ciudad=findViewById(R.id.rcv_tienda_promos_ciudad);
        nstd_scroll_tienda=findViewById(R.id.nstd_scroll_tienda);
        btn_tienda_delivery=findViewById(R.id.btn_tienda_delivery);
        btn_tienda_recoger_tienda=findViewById(R.id.btn_tienda_recoger_tienda);

        // The title comes from the static rubro name that the opening screen leaves in
        // PasoDeParametros.
        tv_titulo_tienda.setText(PasoDeParametros.NOMBRE_RUBRO);
        // The promotions scroll as a single row: flex direction ROW with NOWRAP keeps every card
        // on one line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.NOWRAP);
        rcv_tienda_promos_ciudad.setLayoutManager(layoutManager);
        rcv_tienda_promos_ciudad.setHasFixedSize(false);
        // Marks delivery as selected (primary tint, white text, raised) and pickup as unselected,
        // then reloads from the first page.
        btn_tienda_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtrarPickUp = false;
                btn_tienda_delivery.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btn_tienda_delivery.setTextColor(getResources().getColor(R.color.colorBlanco));
                btn_tienda_delivery.setTranslationZ(2);
                btn_tienda_recoger_tienda.setTranslationZ(1);
                btn_tienda_recoger_tienda.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btn_tienda_recoger_tienda.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                // skip returns to 0 and the list reloads from page 0, so it is replaced rather than
                // appended with the other fulfilment mode and later pages follow on from it.
                // filtrarPickUp must be set before this call because the request reads it.
                skip = 0;
                filtrarEmpresasPorCategoria(0);
            }
        });
        // Mirror of the delivery button: pickup becomes selected and the list reloads from page 0
        // with filtrarPickUp true.
        btn_tienda_recoger_tienda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtrarPickUp = true;
                btn_tienda_recoger_tienda.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btn_tienda_recoger_tienda.setTextColor(getResources().getColor(R.color.colorBlanco));
                btn_tienda_recoger_tienda.setTranslationZ(2);
                btn_tienda_delivery.setTranslationZ(1);
                btn_tienda_delivery.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btn_tienda_delivery.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                // As with delivery, skip returns to 0 so the answer replaces the rows instead of
                // being appended.
                skip = 0;
                filtrarEmpresasPorCategoria(0);
            }
        });

        // Tapping the search field opens the recent-searches screen instead of typing here.
        et_buscador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TiendaActivity.this, BusquedaRecientesActivity.class));
            }
        });
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_tienda);
        // When the bar is fully collapsed, the title is centred at 18sp and the search icon
        // appears. When it is fully expanded, the title is start-aligned at 22sp and the icon is
        // hidden. Any other state leaves the views as they are.
        appBarLayout.addOnOffsetChangedListener(new EmpresasFragment.AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                if (state.name().equals("COLLAPSED")) {
                    tv_titulo_tienda.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    tv_titulo_tienda.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                    img_tienda_buscar.setVisibility(View.VISIBLE);

                } else if (state.name().equals("EXPANDED")) {
                    tv_titulo_tienda.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    tv_titulo_tienda.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                    img_tienda_buscar.setVisibility(View.GONE);
                }
            }

        });

        // Opens MenuPrincipal with the extra carrito=true. The shared FRAGMENT value is cleared
        // first.
        bt_ventana_carrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasoDeParametros.FRAGMENT="";
                startActivity(new Intent(TiendaActivity.this, MenuPrincipal.class).putExtra("carrito",true));
            }
        });
        // Puts the title back in its expanded style and expands the bar with animation before
        // opening the recent-searches screen.
        img_tienda_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_titulo_tienda.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                tv_titulo_tienda.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                img_tienda_buscar.setVisibility(View.GONE);
                appBarLayout.setExpanded(true,true);
                startActivity(new Intent(TiendaActivity.this, BusquedaRecientesActivity.class));
            }
        });

        et_buscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is copied on every change, so the next page request already carries it.
                criterioDeBusqueda = et_buscador.getText().toString();
                if (et_buscador.getText().length() > 0) {
                    System.out.println("ESCRITO: " + et_buscador.getText().toString());
                }
                else {
                    InputMethodManager inputManager = (InputMethodManager) et_buscador.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(et_buscador.getWindowToken(), 0);
                    criterioDeBusqueda = "";
                    filtrarEmpresasPorCriterio();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Hides the keyboard now and sets the window so it stays hidden when the screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_buscador.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progressBar.setVisibility(View.GONE);
        // Registers the pull-to-refresh listener. It does not load anything on its own.
        refrescarPantalla();

        recyclerViewRubroCategorias = findViewById(R.id.rv_tienda_categorias);
        recyclerViewRubroCategorias.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false ));
        // The chip row stays hidden until LoadCategorias shows it.
        recyclerViewRubroCategorias.setVisibility(View.GONE);
        cargar=true;

        recyclerViewCatalogoEmpresas=findViewById(R.id.rv_tienda_empresas);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // All three adapters are created whatever the view type, because the callbacks fill all of
        // them.
        // The hearts of the list report each change here, so every row of that store follows it.
        favoritoInterface = (idEmpresa, favorito, posicion) -> adapterACatalogoEmpresas.actualizarFavorito(idEmpresa, favorito);
        adapterACatalogoEmpresas = new ACatalogoEmpresas(this, favoritoInterface);
        aCatalogoEmpresasNew = new ACatalogoEmpresasNew(this);
        aCatalogoEmpresasTarjeta = new ACatalogoEmpresasTarjeta(this, "");
        // Chooses the layout and adapter. 0 gives a vertical list with ACatalogoEmpresas, 1 gives
        // a vertical list with ACatalogoEmpresasNew, and 8 or any other value gives a two-column
        // grid with ACatalogoEmpresasTarjeta. For example, a value of 5 falls to default and looks
        // the same as 8.
        switch (PasoDeParametros.TiPO_VISTA_COMERCIO){
            case 0:
                recyclerViewCatalogoEmpresas.setLayoutManager(linearLayoutManager);
                recyclerViewCatalogoEmpresas.setAdapter(adapterACatalogoEmpresas);
                break;
            case 1:
                recyclerViewCatalogoEmpresas.setLayoutManager(linearLayoutManager);
                recyclerViewCatalogoEmpresas.setAdapter(aCatalogoEmpresasNew);
                break;
            case 8:
                recyclerViewCatalogoEmpresas.setLayoutManager(new GridLayoutManager(this, 2,LinearLayoutManager.VERTICAL, false));
                recyclerViewCatalogoEmpresas.setAdapter(aCatalogoEmpresasTarjeta);
                break;
            default:
                recyclerViewCatalogoEmpresas.setLayoutManager(new GridLayoutManager(this, 2,LinearLayoutManager.VERTICAL, false));
                recyclerViewCatalogoEmpresas.setAdapter(aCatalogoEmpresasTarjeta);
                break;
        }

        recyclerViewCatalogoEmpresas.setHasFixedSize(false);
        // Al llegar al final del scroll se pide la siguiente página
        nstd_scroll_tienda.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The difference is zero only when the bottom of the last child lines up with the
                // bottom of the viewport. For example, a child bottom of 3000 with height 1200 and
                // scrollY 1800 gives 3000 - 3000 = 0, so the next page is asked for.
                if (nstd_scroll_tienda.getChildAt(nstd_scroll_tienda.getChildCount() - 1).getBottom() - (nstd_scroll_tienda.getHeight() + nstd_scroll_tienda.getScrollY()) == 0){
                    // A page is loaded only when no other is pending, the first-page shimmer is
                    // not running, the last page had rows, and the search field is empty.
                    if(aptoParaRecargar && !mShimmerViewContainer.isAnimationStarted() && empresa.size()>0 && et_buscador.getText().toString().equals("")){
                        // The gate is closed before the delayed request, so the repeated scroll
                        // events fired at the bottom do not queue more pages.
                        aptoParaRecargar = false;
                        skip += 1;
                        aptoParaRecargar();
                    }
                }
            }
        });
        recyclerViewCatalogoEmpresas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);

            }
        });

        // Initial paging state: the gate is open, and orden starts at 3. skip is still 0 here, so
        // the first call loads page 0.
        aptoParaRecargar = true;
        paginacion = 0;
        orden = 3;
        filtrarEmpresasPorCategoria(skip);
        LoadCategorias();

    }
    /**
     * Shows the small progress bar and asks for page skip after 800 ms. The value of skip is read
     * when the delay ends, not when the call is made.
     */
    private void aptoParaRecargar(){
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                filtrarEmpresasPorCategoria(skip);
            }
        }, 800);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The cart badge is refreshed each time the screen comes to the front, for example after
        // returning from the cart. It shows the number of entries in VariablesCarrito.carritoList,
        // and it is hidden when that number is 0.
        if (VariablesCarrito.carritoList.size() > 0) {
            tv_count_carrito.setText(""+VariablesCarrito.carritoList.size());
            tv_count_carrito.setVisibility(View.VISIBLE);
        } else {
            tv_count_carrito.setVisibility(View.GONE);
        }
    }
    /**
     * Loads one page of stores. Skip 0 shows the shimmer and hides the list, while a later page
     * keeps the current rows visible and only adds to them.
     */
    public void filtrarEmpresasPorCategoria(int Skip){
        if(Skip == 0){
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
            recyclerViewCatalogoEmpresas.setVisibility(View.GONE);
        }
        // Both delivery and pickup buttons stay disabled while a request is in flight, so the
        // filter cannot be switched mid-load. They are re-enabled when any answer arrives and in
        // onFailure.
        btn_tienda_delivery.setEnabled(false);
        btn_tienda_recoger_tienda.setEnabled(false);
        YaigoService client = Cliente.getClient();
        System.out.println("usuario ID "+Preferences.getLatitud(prefsLogin)+"   "+Preferences.getLontitud(prefsLogin));
        // The arguments go in this order: page counter, page size 15, rubro, search text, person
        // id, category ids, latitude, longitude, order, IdCategoria, and a trailing 0.
        filtroOrdenPOJO = new FiltroOrdenPOJO(Skip,
                15,
                PasoDeParametros.ID_RUBRO,
                criterioDeBusqueda,
                Preferences.getidPersona(prefsLogin),
                listCategorias,
                Preferences.getLatitud(prefsLogin),
                Preferences.getLontitud(prefsLogin),
                orden,
                PasoDeParametros.IdCategoria,
                0
        );
        // The pickup flag is not part of the constructor, so it is set afterwards and must come
        // before enqueue.
        filtroOrdenPOJO.setPickup(filtrarPickUp);
        client.filtrarEmpresasPagina(filtroOrdenPOJO).enqueue(new Callback<Respuesta<List<EEmpresasCatalogoJSON>>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, @NotNull Response<Respuesta<List<EEmpresasCatalogoJSON>>> response) {
                if (response.isSuccessful()) {
                    try {
                        // A successful HTTP answer re-enables the toggle before its body is
                        // checked.
                        btn_tienda_delivery.setEnabled(true);
                        btn_tienda_recoger_tienda.setEnabled(true);
                        Respuesta<List<EEmpresasCatalogoJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            recyclerViewCatalogoEmpresas.setVisibility(View.VISIBLE);
                            // Only this page is kept in empresa, so the scroll pager sees the size
                            // of the latest page.
                            eEmpresasJSONS = respuesta.getData();
                            empresa=eEmpresasJSONS;
                            cargar = true;
                            aptoParaRecargar = true;
                            progressBar.setVisibility(View.GONE);
                            // The city promotions are asked for again after every successful page.
                            ObtenerPromosxCiudad();
                            // Page 0 clears all three adapters before adding, and later pages
                            // append. For example, page 0 with 15 stores and then page 1 with 15
                            // leaves 30 rows. All three adapters are filled, so switching the view
                            // type later needs no reload.
                            if (Skip == 0) {
                                aCatalogoEmpresasNew.Clear();
                                aCatalogoEmpresasNew.adicionarListaDeEmpresas(eEmpresasJSONS);
                                adapterACatalogoEmpresas.Clear();
                                adapterACatalogoEmpresas.adicionarListaDeEmpresas(eEmpresasJSONS);
                                aCatalogoEmpresasTarjeta.Clear();
                                aCatalogoEmpresasTarjeta.AddAll(eEmpresasJSONS);
                            }
                            else {
                                aCatalogoEmpresasNew.adicionarListaDeEmpresas(eEmpresasJSONS);
                                adapterACatalogoEmpresas.adicionarListaDeEmpresas(eEmpresasJSONS);
                                aCatalogoEmpresasTarjeta.AddAll(eEmpresasJSONS);
                            }
                        }
                        else if (!respuesta.respuestaExitosa()) {
                            progressBar.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            if(filtroOrdenPOJO.getCriterio().equals("") && filtroOrdenPOJO.getCategorias().size()==0){
                                if(Skip != 0){
                                    skip = 0;
                                    aptoParaRecargar = false;
                                }
                            }
                            else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        }
                    }
                    catch (Exception exception){
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                    }
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    mostrarErrorEmpresas();
                }
            }
            @Override
            public void onFailure(@NotNull Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, @NotNull Throwable t) {
                mostrarErrorEmpresas();
            }
        });
    }

    /**
     * After an HTTP error or a network failure on the store list: the shimmer stops, the delivery
     * and pickup buttons and paging are enabled again, and the connection notice is shown unless
     * the user has already closed the screen.
     */
    private void mostrarErrorEmpresas() {
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        btn_tienda_delivery.setEnabled(true);
        btn_tienda_recoger_tienda.setEnabled(true);
        cargar = true;
        aptoParaRecargar = true;
        ventanaInternet();
    }
    /**
     * Reloads with the current search text, always from offset 0 with 20 rows, and replaces the
     * rows in all three adapters. It does not disable the toggle buttons and does not change skip.
     */
    private void filtrarEmpresasPorCriterio(){
        YaigoService client = Cliente.getClient();
        FiltroOrdenPOJO filtroOrdenPOJO1 = new FiltroOrdenPOJO(
                0,
                20,
                PasoDeParametros.ID_RUBRO,
                criterioDeBusqueda,
                Preferences.getidPersona(prefsLogin),
                listCategorias,
                Preferences.getLatitud(prefsLogin),
                Preferences.getLontitud(prefsLogin),
                orden,
                PasoDeParametros.IdCategoria,
                0
        );
        filtroOrdenPOJO1.setPickup(filtrarPickUp);
        client.filtrarEmpresasPagina(filtroOrdenPOJO1).enqueue(new Callback<Respuesta<List<EEmpresasCatalogoJSON>>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, @NotNull Response<Respuesta<List<EEmpresasCatalogoJSON>>> response) {
                // The error window is only shown for a network failure, so an HTTP error answer
                // here changes nothing visible.
                cargar = true;
                if (response.isSuccessful()) {
                    try{
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Respuesta<List<EEmpresasCatalogoJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            System.out.println("exito exito exito exitoexito");
                            List<EEmpresasCatalogoJSON> eEmpresasJSONS=respuesta.getData();
                            aCatalogoEmpresasNew.Clear();
                            aCatalogoEmpresasNew.adicionarListaDeEmpresas(eEmpresasJSONS);
                            adapterACatalogoEmpresas.Clear();
                            adapterACatalogoEmpresas.adicionarListaDeEmpresas(eEmpresasJSONS);
                            aCatalogoEmpresasTarjeta.Clear();
                            aCatalogoEmpresasTarjeta.AddAll(eEmpresasJSONS);
                            // After a successful search, the text is added to the stored recent
                            // searches. With empty text this does nothing.
                            GuardarBusquedaEnMemoria();
                        } else  {
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            ShowAlert(respuesta.getMensaje());
                        }
                    }
                    catch (Exception exception){
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(@NotNull Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, @NotNull Throwable t) {
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                cargar = true;
                ventanaInternet();
            }
        });
    }
    /**
     * Hides the promotions block first, so it becomes visible only when the server returns at
     * least one promotion for this rubro. The request carries the person id, latitude, longitude
     * and rubro id. The adapter is tagged "Promocion Rubro" in subTipoPromocionEvent. An HTTP
     * error or a failure leaves the block hidden.
     */
    public  void ObtenerPromosxCiudad(){
        ll_tienda_promos_ciudad.setVisibility(View.GONE);
        YaigoService client = Cliente.getClient();
        RubroPOJO rubroPOJO = new RubroPOJO( Preferences.getidPersona(prefsLogin), Preferences.getLatitud(prefsLogin), Preferences.getLontitud(prefsLogin));
        rubroPOJO.setRubroId(PasoDeParametros.ID_RUBRO);
        client.ObtenerPromosCiudad(rubroPOJO).enqueue(new Callback<Respuesta<List<EPromocionCiudadJSON>>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<List<EPromocionCiudadJSON>>> call, @NotNull Response<Respuesta<List<EPromocionCiudadJSON>>> response) {
                if (response.isSuccessful()) {
                    Respuesta<List<EPromocionCiudadJSON>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        if (respuesta.getData().size() > 0){
                            ll_tienda_promos_ciudad.setVisibility(View.VISIBLE);
                            APromosCiudad adapterPromosCiudad = new APromosCiudad(TiendaActivity.this,respuesta.getData());
                            adapterPromosCiudad.subTipoPromocionEvent = "Promocion Rubro";
                            rcv_tienda_promos_ciudad.setAdapter(adapterPromosCiudad);
                        }
                        else {
                            ll_tienda_promos_ciudad.setVisibility(View.GONE);
                        }
                    }
                    else{
                        ll_tienda_promos_ciudad.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(@NotNull Call<Respuesta<List<EPromocionCiudadJSON>>> call, @NotNull Throwable t) {
                ll_tienda_promos_ciudad.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Stores the current search text in the "listaBusquedaRecientes" string set. With 10 or more
     * stored entries, the entry at index 0 of the list read back is overwritten. Otherwise the
     * text is added. For example, 4 stored entries plus "pizza" gives 5, or stays 4 if "pizza" was
     * already there, because a set holds each text once. Any exception is printed and ignored.
     */
    public void GuardarBusquedaEnMemoria(){
        try {
            if(!criterioDeBusqueda.equals("")) {
                SharedPreferences.Editor editor = prefsLogin.edit();
                List<String> listOfStringsBusquedasRecientes= new ArrayList<>(Preferences.getListBusquedaRecientes(prefsLogin));
                // The stream dedupe needs API 24 or above. Below that, the HashSet built next
                // removes duplicates anyway.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    listOfStringsBusquedasRecientes = listOfStringsBusquedasRecientes.
                            stream().
                            distinct().
                            collect(Collectors.toList());
                }
                Set<String> set;
                if (listOfStringsBusquedasRecientes.size() >= 10) {
                    listOfStringsBusquedasRecientes.set(0, criterioDeBusqueda);
                    set = new HashSet<>(listOfStringsBusquedasRecientes);
                } else {
                    set = new HashSet<>(listOfStringsBusquedasRecientes);
                    set.add(criterioDeBusqueda);
                }
                System.out.println("LISTA_BUSQUEDA_RECIENTE " + set);
                editor.putStringSet("listaBusquedaRecientes", set);
                // apply writes the preference in the background, so the caller does not wait on
                // disk.
                editor.apply();
            }
        }
        catch (Exception exception){
            System.out.println("Error_busqueda" + exception.getMessage());
        }
    }
    /**
     * Pull-to-refresh: after 500 ms, it empties every adapter and resets order, the shared
     * category id, the search text, the category list and skip. It then reloads the first page,
     * the promotions and the categories. The delivery/pickup choice is kept.
     */
    private void refrescarPantalla() {
        swipeRefreshLayout = findViewById(R.id.swipelayout_Inicio);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorCeleste, R.color.colorCelesteBajo, R.color.colorBlanco);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        aCatalogoEmpresasTarjeta.Clear();
                        aCatalogoEmpresasNew.Clear();
                        // The chip adapter exists only after the first successful categories
                        // answer, so it is null before that.
                        if (categoriasRubro != null) {
                            categoriasRubro.Clear();
                        }
                        adapterACatalogoEmpresas.Clear();
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.startShimmerAnimation();
                        paginacion = 0;
                        orden = 3;
                        PasoDeParametros.IdCategoria = 0;
                        criterioDeBusqueda = "";
                        listCategorias = new ArrayList<>();
                        listNombreCategoria = new ArrayList<>();
                        skip = 0;
                        filtrarEmpresasPorCategoria(skip);
                        ObtenerPromosxCiudad();
                        LoadCategorias();
                    }
                }, 500);
            }
        });
    }
    /**
     * Shows the chip row and asks for the rubro's categories at the stored location. The
     * delivery/pickup buttons are shown only when more than one category comes back: with 1 they
     * are hidden, and with 2 they are visible. A new chip adapter replaces the old one on each
     * answer.
     */
    public void  LoadCategorias(){
        recyclerViewRubroCategorias.setVisibility(View.VISIBLE);
        CategoriaPOJO categoriaPOJO = new CategoriaPOJO(PasoDeParametros.ID_RUBRO, Preferences.getLatitud(prefsLogin), Preferences.getLontitud(prefsLogin));
        Cliente.getClient().listarcategoriasparafiltro(categoriaPOJO).enqueue(new Callback<Respuesta<List<EEmpresaDetalleJSON.CategoriaComercios>>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<List<EEmpresaDetalleJSON.CategoriaComercios>>> call, @NotNull Response<Respuesta<List<EEmpresaDetalleJSON.CategoriaComercios>>> response) {
                if (response.isSuccessful()) {
                    Respuesta<List<EEmpresaDetalleJSON.CategoriaComercios>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        List<EEmpresaDetalleJSON.CategoriaComercios> categorias = respuesta.getData();
                        if(respuesta.getData().size() > 1){
                            btn_tienda_delivery.setVisibility(View.VISIBLE);
                            btn_tienda_recoger_tienda.setVisibility(View.VISIBLE);
                        }
                        else{
                            btn_tienda_delivery.setVisibility(View.GONE);
                            btn_tienda_recoger_tienda.setVisibility(View.GONE);
                        }

                        categoriasRubro = new ACategoriasRubro(TiendaActivity.this, categorias);
                        recyclerViewRubroCategorias.setAdapter(categoriasRubro);
                        categoriasRubro.notifyDataSetChanged();
                    }
                    else if (!respuesta.respuestaExitosa()) {
                        // A refused answer shows the server message. An HTTP error opens the
                        // connection window, and a network failure shows the exception's message
                        // in an alert.
                        ShowAlert(respuesta.getMensaje());
                    }
                }
                else {
                    ventanaInternet();
                }
            }
            @Override
            public void onFailure(@NotNull Call<Respuesta<List<EEmpresaDetalleJSON.CategoriaComercios>>> call, @NotNull  Throwable t) {
                ShowAlert(t.getMessage());
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The shared category id is set back to 0 when the screen is destroyed, and the shimmer
        // animation is stopped.
        super.onDestroy();
        PasoDeParametros.IdCategoria = 0;
        mShimmerViewContainer.stopShimmerAnimation();
    }

    private void ventanaInternet(){
        // A notice asked for after the screen was closed has no window left to show on.
        if (isFinishing() || isDestroyed()) return;
        // Opens a dialog with no title and a transparent background, with the alert_internet
        // layout. Its OK button only dismisses it.
        final Dialog ventana_emergente = new Dialog(this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_internet);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button ok = ventana_emergente.findViewById(R.id.bt_alert_internet_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ventana_emergente.dismiss();

            }
        });
        // The dialog window is sized to the full display width and height in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }
    /**
     * Wraps the drawable with DrawableCompat and tints it with the given colour. The wrapped
     * drawable is returned, and it is the one that carries the tint.
     */
    public Drawable PintarDrawable(Drawable unwrappedDrawable, int colorWhiteCode){
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        DrawableCompat.setTint(wrappedDrawable, colorWhiteCode);
        return wrappedDrawable;
    }

    /**
     * Builds a cancellable notice titled "Aviso" with an "Aceptar" button, a POP animation and the
     * error icon. The positive button's listener does nothing more.
     */
    public void ShowAlert(String message) {
        new RonaldAlertDialog.Builder(this).setTitle("Aviso").setMessage(message)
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
