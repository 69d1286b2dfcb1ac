/*
 * Shows a paged list of promotions fetched from the service, in a vertical RecyclerView whose
 * adapter is handed in by the tab pager. iniciar resets the filter state, wires the list and loads
 * page 0 through filtrarEmpresasPorCategoria, then installs pull-to-refresh and a scroll listener.
 * Scrolling to the end raises skip and, after a two-second delay, asks for the next page. Each
 * response either replaces the adapter's items (page 0) or appends to them, switches between the
 * list and the empty-state layout, and sets aptoParaRecargar, the flag that gates further paging.
 * Network failures open a full-screen connection dialog, and service errors under a search
 * criterion or category filter show an alert with the service's message.
 */
package com.renrarel.yaigo.fragments.promociones;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Catalogos.ACatalogoEmpresasNew;
import com.renrarel.yaigo.adapters.Promociones.promoProductoAdapter;
import com.renrarel.yaigo.adapters.TabView.TabViewPagerAdapter;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.FavoritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.interfaces.busquedaInterface;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.pojo.FiltroOrdenPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoProductoFragment extends Fragment {
    RecyclerView rcvPromoP;
    LinearLayout ll_promo_producto;
    SharedPreferences prefsLogin;
    HomeInterface homeInterface;
    FavoritoInterface favoritoInterface;
    busquedaInterface busquedaInterface;
    ProgressBar progress_bar;
    promoProductoAdapter PromoPAdapter;
    ACatalogoEmpresasNew aCatalogoEmpresasNew;
    /**
     * Holds the most recent page returned by the service; the scroll listener only pages further
     * while it is non-empty, and it stays null until the first successful response arrives.
     */
    List<EEmpresasCatalogoJSON> EmpresaVerificacion;
    /**
     * Counts requested pages: 0 for the first load, then 1, 2 and so on, one more for each time
     * the scroll listener reaches the end.
     */
    int skip = 0;
    TextView msj;
    ShimmerFrameLayout mShimmerViewContainer;
    int orden;
    String criterioDeBusqueda;
    List<Integer> listCategorias;
    FiltroOrdenPOJO filtroOrdenPOJO;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while another page may be requested; cleared as soon as a page request starts or an
     * empty page arrives, and set again only by a response that brings results.
     */
    boolean aptoParaRecargar;
    boolean cargar;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; a fragment
     * built this way has no search interface and no adapter until onCreateView fetches one from
     * the pager.
     */
    public PromoProductoFragment() {

    }

    /**
     * Keeps the search interface and the adapter supplied by the caller; after this constructor
     * runs, the field holds the caller's adapter, and that adapter is the one the list shows.
     */
    public PromoProductoFragment(busquedaInterface busquedaInterface, promoProductoAdapter promoPAdapter) {
        this.busquedaInterface = busquedaInterface;
        PromoPAdapter = new promoProductoAdapter(this.getContext(), this.favoritoInterface);
        PromoPAdapter = promoPAdapter;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vista =  inflater.inflate(R.layout.fragment_promo_productos, container, false);
        //-------------usuario logiado-----------------------------------------
        prefsLogin = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        //--------------------------------------------------------------------------
        // A tab the system restored (after a rotation) was not built by the pager's getItem: it
        // takes the screen's adapter from the pager it sits in, as getItem would have given it.
        if (PromoPAdapter == null) PromoPAdapter = ((TabViewPagerAdapter) ((ViewPager) container).getAdapter()).promoProductoAdapter;
        // iniciar must run after prefsLogin and PromoPAdapter are set, because it attaches the
        // adapter and immediately sends the first request, which reads the user's id and position
        // from those preferences.
        iniciar(vista);
        return vista;
    }


    public void iniciar(View vista) {
        orden = 3;
        listCategorias = new ArrayList<>();
        // These are static fields reached through the class, so resetting them to -1 here changes
        // the value seen by any other code that reads them.
        PasoDeParametros.IdCategoriaProductoLISTA = -1;
        PasoDeParametros.CategoriaID = -1;
        criterioDeBusqueda = "";
        cargar = true;

        ll_promo_producto = vista.findViewById(R.id.ll_promo_producto);
        msj =       vista.findViewById(R.id.tv_promo_producto_msj);
        rcvPromoP = vista.findViewById(R.id.rcv_promo_productos);

        //AGREGANDO LA INTERFAZ DE SHIMMER
        mShimmerViewContainer = vista.findViewById(R.id.shimmer_view_container);

        progress_bar = vista.findViewById(R.id.progress_bar);
        // Paging is allowed from the start, but the scroll listener also needs a non-empty
        // EmpresaVerificacion, so no second page is requested before the first one has returned
        // results.
        aptoParaRecargar = true;
        progress_bar.setVisibility(View.GONE);

        //CONFIGURAR EL ADAPTADOR DE LISTA DE EMPRESAS
        aCatalogoEmpresasNew = new ACatalogoEmpresasNew(requireContext());
        // Declared final so the anonymous scroll listener below can read the same layout manager.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        rcvPromoP.setLayoutManager(linearLayoutManager);
        // The list shows the adapter given to the two-argument constructor, or, on a restored
        // tab, the one taken from the pager.
        rcvPromoP.setAdapter(PromoPAdapter);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout when items are added.
        rcvPromoP.setHasFixedSize(true);

        //CARGAR LISTA DE LOS PRODUCTOS
        filtrarEmpresasPorCategoria(0);

        //REFRESCAR PANTALLA
        refrescarPantalla(vista);

        //CARGAR RECICLER - ITEM
        rcvPromoP.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //llegar al final
                if (dy > 0) {
                    int visibleItems = linearLayoutManager.getChildCount();
                    int totalItems = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (aptoParaRecargar && EmpresaVerificacion.size() > 0) {
                        // Reached the end when the visible rows plus the index of the first
                        // visible row cover every item: with 5 rows visible, the first at position
                        // 15 and 20 items loaded, 5 + 15 = 20 >= 20 and the next page is
                        // requested.
                        if ((visibleItems + pastVisibleItems) >= totalItems ) {
                            // The flag is cleared before the delayed request so the many scroll
                            // events fired during the wait do not queue extra pages or raise skip
                            // again.
                            aptoParaRecargar = false;
                            skip++;
                            //CARGAR LA LISTA DE PRODUCTOS
                            aptoParaRecargar();
                        }
                    }

                }

            }


        });

    }

    /**
     * Shows the progress bar, then after 2000 ms requests the page whose number skip holds at that
     * moment; skip was already raised by the scroll listener.
     */
    private void aptoParaRecargar()
    {
        progress_bar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //CARGAR LA LISTA DE PRODUCTOS
                filtrarEmpresasPorCategoria(skip);
            }
        }, 2000);
    }

    /**
     * Skip 0 marks a first load, which uses the shimmer placeholder; later pages rely on the
     * progress bar shown by aptoParaRecargar. The filter is rebuilt on every call from the current
     * order, criterion, categories, static rubro id and the user's id and position stored in
     * preferences.
     */
    private void filtrarEmpresasPorCategoria(final int Skip) {

        if (Skip == 0) {
            //AGREGANDO LA INTERFAZ DE SHIMMER
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }
        //BUSCAR LAS PROMOCIONES PAGINADAS
        YaigoService client = Cliente.getClient();
        System.out.println("usuario ID " + Preferences.getLatitud(prefsLogin) + "   " + Preferences.getLontitud(prefsLogin) );
        filtroOrdenPOJO = new FiltroOrdenPOJO(Skip,20, PasoDeParametros.ID_RUBRO, criterioDeBusqueda, Preferences.getidPersona(prefsLogin).intValue(),listCategorias, Preferences.getLatitud(prefsLogin),Preferences.getLontitud(prefsLogin),orden,0,0);
        Call<Respuesta<List<EEmpresasCatalogoJSON>>> call =
                client.filtroPaginacionPromos(filtroOrdenPOJO);
        // enqueue sends the request on a background thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the callbacks can change the views directly.
        call.enqueue(new Callback<Respuesta<List<EEmpresasCatalogoJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call,
                                   Response<Respuesta<List<EEmpresasCatalogoJSON>>> response) {
                cargar = true;
                if (response.isSuccessful()) {
                    // Any exception thrown while handling the body lands in the catch below, which
                    // only hides both loading indicators and leaves the list and the paging flag
                    // unchanged.
                    try {
                        progress_bar.setVisibility(View.GONE);
                        //AGREGANDO LA INTERFAZ DE SHIMMER
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        Respuesta<List<EEmpresasCatalogoJSON>> r = response.body();
                        if (r.respuestaExitosa()) {
                            // Se obtuvo respuesta exitosa del servicio
                            List<EEmpresasCatalogoJSON> productos = r.getData();
                            EmpresaVerificacion = productos;
                            // An empty page stops further paging; an empty first page also swaps
                            // the list for the empty-state layout, and a first page with results
                            // swaps it back.
                            if (EmpresaVerificacion.size() <= 0) {
                                aptoParaRecargar = false;
                                if (Skip == 0) {
                                    ll_promo_producto.setVisibility(View.VISIBLE);
                                    rcvPromoP.setVisibility(View.GONE);
                                }
                            } else {
                                aptoParaRecargar = true;
                                if (Skip == 0) {
                                    ll_promo_producto.setVisibility(View.GONE);
                                    rcvPromoP.setVisibility(View.VISIBLE);
                                    // Clearing first makes page 0 replace whatever the adapter
                                    // already holds, such as items kept by a shared adapter when
                                    // the tab is rebuilt; later pages only append.
                                    PromoPAdapter.Clear();
                                    PromoPAdapter.addAll(productos);
                                } else {
                                    PromoPAdapter.addAll(productos);
                                }
                            }


                        } else {
                            if (!r.respuestaExitosa()) {
                                // With no search criterion and no categories, a failed service
                                // result is treated as no promotions: on page 0 the empty-state
                                // layout replaces the list, and on later pages paging stops. With
                                // a filter active, the service's message is shown instead.
                                if (filtroOrdenPOJO.getCriterio().equals("") && filtroOrdenPOJO.getCategorias().size() == 0) {
                                    if (Skip == 0) {
                                        ll_promo_producto.setVisibility(View.VISIBLE);
                                        rcvPromoP.setVisibility(View.GONE);
                                    } else {
                                        aptoParaRecargar = false;
                                    }
                                } else {
                                   //GENERAR MENSAJE
                                    ShowAlert(r.getMensaje());
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        progress_bar.setVisibility(View.GONE);
                        //AGREGANDO LA INTERFAZ DE SHIMMER
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                    }
                }
                else
                {
                    // A non-2xx HTTP reply only hides the loaders; aptoParaRecargar keeps its
                    // value, so after a failed page request paging stays off until a page 0 reload
                    // brings results.
                    progress_bar.setVisibility(View.GONE);
                    //AGREGANDO LA INTERFAZ DE SHIMMER
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    System.out.println("FALLO FALLO FALLO FALLO");
                }
            }
            @Override
            public void onFailure(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, Throwable t) {
                // Network or parsing failure: loaders are hidden, and the dialog is opened only
                // while the fragment is still attached, because ventanaInternet calls
                // requireContext, which throws once the fragment is detached.
                progress_bar.setVisibility(View.GONE);
                //AGREGANDO LA INTERFAZ DE SHIMMER
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
                cargar = true;
                if (isAdded()) ventanaInternet();
            }
        });
    }


    /**
     * Builds a cancellable dialog titled Aviso showing the given message with an error icon and
     * the pop animation; its positive-click listener is empty.
     */
    public void ShowAlert(String msg) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }

                }).build();
    }

    //CONEXION A INTERNET
    private void ventanaInternet()
    {
        //VENTANA PERSONALIZADO PARA INTERNET
        final Dialog ventana_emergente = new Dialog(requireContext());
//SIN TITULO
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog has no title bar and a transparent window background, so only the
        // alert_internet layout is visible.
        ventana_emergente.setContentView(R.layout.alert_internet);
//PERMITIR TRANSPARENTAR
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
//BOTON
        Button bt_ok = ventana_emergente.findViewById(R.id.bt_alert_internet_ok);
//METODO DEL CLICK
        bt_ok.setOnClickListener(new View.OnClickListener() {
            // The button's only action is to dismiss the dialog.
            @Override
            public void onClick(View v) {
//CERRR VENTANA
                ventana_emergente.dismiss();
            }
        });
        //PODER DISPONER TODO EL ANCHO
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int largo = getResources().getDisplayMetrics().heightPixels;
        // The window is sized to the display's full width and height in pixels, so the dialog
        // covers the whole screen.
        ventana_emergente.getWindow().setLayout(ancho,largo);
//MOSTRAR VENTANA
        ventana_emergente.show();
    }

    private void iniciarInterface() {
        //FUNCION QUE SE UTILIZA PARA DETECTAR EL CAMBIO EN LA LISTA - RECIBE LA NOTIFICACION
        this.favoritoInterface= new FavoritoInterface() {
            @Override
            public void actualizarFavorito(int empresaId, boolean estado, int posicionLink) {
                if (posicionLink == 1) {
                    PromoPAdapter.actualizarFavorito(empresaId, estado);
                }else{
                    PromoPAdapter.actualizarFavorito(empresaId, estado);
                }

            }
        };
    }

    /**
     * Sets up pull-to-refresh on the swipe layout, with its spinner colored from three color
     * resources.
     */
    private void refrescarPantalla(View vista)
    {
        //REFRESCAR PANTALLA SWIPELAYOUT
        swipeRefreshLayout = vista.findViewById( R.id.swipelayout_PromoP );
        swipeRefreshLayout.setColorSchemeResources( R.color.colorCeleste, R.color.colorCelesteBajo,R.color.colorBlanco);
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // After 1.5 seconds the list is cleared and order, criterion, categories and skip
                // go back to their starting values, then the first page is reloaded.
                swipeRefreshLayout.setRefreshing(true);
                (new Handler()).postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // The swipe spinner stops before the reload, and the page 0 request then
                        // shows the shimmer placeholder while it waits.
                        swipeRefreshLayout.setRefreshing(false);
                        PromoPAdapter.Clear();
                        orden  = 3;
                        criterioDeBusqueda = "";
                        listCategorias = new ArrayList<>();
                        // skip goes back to 0 so the next scroll-triggered page after the refresh
                        // is page 1 again.
                        skip = 0;
                        filtrarEmpresasPorCategoria(0);
                    }
                },1500);
            }
        } );
    }

}
