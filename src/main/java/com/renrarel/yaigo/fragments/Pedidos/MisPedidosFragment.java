/*
 * Shows the user's orders in three tabs: in progress, completed and rejected. Each tab is filled
 * page by page from the same listarSeguimientoPedidos call, with status 0, 1 or 2. CambiarVista
 * holds the chosen tab, skip the page counter, and aptoParaRecargar whether a fresh load or a
 * scroll-triggered page is due; tab taps, swipe-to-refresh, the scroll listener and the three
 * loaders all read and reset these shared fields. A tab tap or refresh restarts at page 0 behind a
 * shimmer placeholder, while scrolling to the bottom raises skip and, one second later, appends
 * the next page to that tab's adapter. Guest sessions never call the server and go straight to the
 * empty-state panel, and the search box filters whichever adapter belongs to the current tab.
 */
package com.renrarel.yaigo.fragments.Pedidos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Pedido.APedidoCompletado;
import com.renrarel.yaigo.adapters.Pedido.APedidoEnProceso;
import com.renrarel.yaigo.adapters.Pedido.APedidoRechazado;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EPedidosJSON;
import com.renrarel.yaigo.pojo.Pedido.ListarPedidosPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MisPedidosFragment extends Fragment implements View.OnClickListener{
    Context context;
    SharedPreferences prefsLogin;
    ProgressBar progressBar;
    CircleImageView iv_pedido_perfil;
    TextView btn_enproceso;
    TextView btn_completadas;
    TextView btn_rechazadas;
    private RecyclerView recyclerViewPedidos;
    /**
     * One adapter per tab, created by its loader when a fresh load returns a non-empty page; each
     * stays null until then, which the search and refresh code check for.
     */
    private APedidoEnProceso adapterAPedidosEnProceso;
    private APedidoCompletado adapterAPedidosCompletados;
    private APedidoRechazado adapterAPedidosRechazados;
    LinearLayout linearLayoutSinpedido;
    EditText et_pais_buscar;
    Boolean bandera=true;
    /**
     * Index of the chosen tab: 0 in progress, 1 completed, 2 rejected. It picks the loader for
     * paging and refresh and the adapter for search, and lets each loader drop replies meant for
     * another tab.
     */
    int CambiarVista=0;
    SwipeRefreshLayout swipeRefreshLayout;
    Button bt_atras_pedido;
    TextView titulo,tv_sms_pedido_vacio;
    ShimmerFrameLayout mShimmerViewContainer;
    TextView mensaje;
    /**
     * Page counter sent with every request: 0 for a fresh load, raised by one for each
     * scroll-triggered page, so it counts pages rather than items.
     */
    int skip;
    SweetAlertDialog pDialog;
    /**
     * Set only by the one-argument constructor, so it is null when the no-argument one was used.
     */
    HomeInterface homeInterface;

    /**
     * Kept as a field because the scroll listener reads the child count, item count and first
     * visible position from it.
     */
    LinearLayoutManager layoutManager;
    /**
     * True when no scroll-triggered page is pending; the scroll listener clears it before asking
     * for the next page, and the loaders set it again.
     */
    private boolean aptoParaRecargar;
    /**
     * Holds the last page received by the completed-orders loader; each page replaces it rather
     * than extending it.
     */
    List<EPedidosJSON> ePedidosJSONS;
    /**
     * The system recreates fragments through this no-argument constructor, so after such a
     * recreation homeInterface is null, which iniciar checks before using it.
     */
    public MisPedidosFragment() {
        // Required empty public constructor
    }
    /**
     * Keeps the host callback that iniciar uses to report this screen, and that each loader hands
     * to the adapters it creates.
     */
    public MisPedidosFragment(HomeInterface homeInterface) {
        this.homeInterface=homeInterface;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pedidos, container, false);
        // Opened before iniciar because iniciar and every loader read session flags, ids and the
        // photo path from these preferences.
        prefsLogin = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        iniciar(view);
        return view;
    }

    public void iniciar(View view) {
        // Shared static marker of the current screen; the profile click below overwrites it with
        // "Perfil" just before launching MenuPrincipal.
        PasoDeParametros.FRAGMENT = "Pedidos";
        // Null when the fragment was built with the no-argument constructor.
        if (homeInterface != null){
            homeInterface.ChangeColor("PedidosFragment");
        }
        progressBar = view.findViewById(R.id.progressBar);
        iv_pedido_perfil     = view.findViewById(R.id.iv_pedido_perfil);
        recyclerViewPedidos  = view.findViewById(R.id.rv_pedidos);
        linearLayoutSinpedido = view.findViewById(R.id.ll_pedidos_sin_pedido);
        btn_enproceso = view.findViewById(R.id.btn_pedidos_enproceso);
        btn_completadas = view.findViewById(R.id.btn_pedidos_completadas);
        btn_rechazadas = view.findViewById(R.id.btn_pedidos_rechazado);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        mensaje = view.findViewById(R.id.tv_favorito_msj2);
        tv_sms_pedido_vacio = view.findViewById(R.id.tv_sms_pedido_vacio);
        bt_atras_pedido = view.findViewById(R.id.bt_atras_pedido);
        et_pais_buscar = view.findViewById(R.id.et_pais_buscar);
        // Each build of the view starts at page 0 with a fresh load due, which is the state the
        // first loader call below expects.
        skip = 0;
        aptoParaRecargar = true;
        // Hidden at first; it is shown only while a scroll-triggered page is on its way.
        progressBar.setVisibility(View.GONE);
        recyclerViewPedidos.setHasFixedSize(true);
        recyclerViewPedidos.setNestedScrollingEnabled(false);
        // Vertical, non-reversed list whose counts drive the paging check in the scroll listener.
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewPedidos.setLayoutManager(layoutManager);

        // Wires swipe-to-refresh; its handler touches the list and shimmer views, which are
        // already found above.
        refrescarPantalla(view);

        String foto;
        // Google and Facebook sessions store a complete image address, loaded as is, while other
        // accounts store a path relative to BaseUrl.URL_ARCHIVOS, prefixed below.
        // skipMemoryCache(true) makes Glide bypass its memory cache while still using the disk
        // cache.
        if (Preferences.getSesionGoogle(prefsLogin) || Preferences.getSesionFacebook(prefsLogin)){ //google + facebook
            foto = Preferences.getfoto(prefsLogin);
            System.out.println(foto+"IMAGEN GUARDADA FACEBOOK O GOOGLE");
            Glide.with(this)
                    .load(foto)
                    .placeholder(R.drawable.ic_perfil_perfil)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .into(iv_pedido_perfil);
        } else {
            foto = Preferences.getrutafoto(prefsLogin);
            System.out.println(foto+"IMAGEN GUARDADA NORMAL");
            Glide.with(this)
                    .load(BaseUrl.URL_ARCHIVOS+foto)
                    .placeholder(R.drawable.ic_perfil_perfil)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .into(iv_pedido_perfil);
        }
        // Opens MenuPrincipal with the shared screen marker set to "Perfil".
        iv_pedido_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasoDeParametros.FRAGMENT = "Perfil";
                requireContext().startActivity(new Intent(requireContext(), MenuPrincipal.class));
            }
        });

        // The back button delegates to the activity's own back handling.
        bt_atras_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });

        // Each tab tap hides the list behind the shimmer, hides the empty panel, resets paging to
        // page 0 with a fresh load due, and recolors the labels so that only the chosen one uses
        // the primary color. Changing CambiarVista first also makes any reply still pending for
        // the previous tab be dropped by its loader.
        btn_enproceso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CambiarVista = 0;
                recyclerViewPedidos.setVisibility(View.GONE);
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                linearLayoutSinpedido.setVisibility(View.GONE);
                skip = 0;
                aptoParaRecargar = true;
                btn_enproceso.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_completadas.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                btn_rechazadas.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                // Guests have nothing to fetch, so the empty-state panel with the in-progress
                // wording is shown directly instead of a request.
                if (!Preferences.getInvitado(prefsLogin)){
                    LoadRecyclerPedidosEnproceso(skip);
                } else {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    recyclerViewPedidos.setVisibility(View.GONE);
                    linearLayoutSinpedido.setVisibility(View.VISIBLE);
                    mensaje.setText("No hay pedidos en progreso");
                    tv_sms_pedido_vacio.setText("Aún no tienes pedidos en progreso. ¿Qué tal si\n" + "empiezas ordenando algo?");
                }
            }
        });

        // Same sequence as the in-progress tap, for tab 1 and the completed-orders loader.
        btn_completadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CambiarVista = 1;
                recyclerViewPedidos.setVisibility(View.GONE);
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                linearLayoutSinpedido.setVisibility(View.GONE);
                btn_enproceso.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                btn_completadas.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_rechazadas.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                skip = 0;
                aptoParaRecargar = true;
                // Guests get the completed-orders empty state without any request.
                if (!Preferences.getInvitado(prefsLogin)){
                    LoadRecyclerPedidosCompletadas(skip);
                } else {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    recyclerViewPedidos.setVisibility(View.GONE);
                    linearLayoutSinpedido.setVisibility(View.VISIBLE);
                    mensaje.setText("No hay pedidos completados");
                    tv_sms_pedido_vacio.setText("Aún no tienes pedidos completados. ¿Qué tal si\n" +"empiezas ordenando algo?");
                }
            }
        });

        // Same sequence again, for tab 2 and the rejected-orders loader, whose empty-state wording
        // speaks of cancelled orders.
        btn_rechazadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CambiarVista = 2;
                recyclerViewPedidos.setVisibility(View.GONE);
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                linearLayoutSinpedido.setVisibility(View.GONE);
                btn_enproceso.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                btn_completadas.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                btn_rechazadas.setTextColor(getResources().getColor(R.color.colorPrimary));
                skip = 0;
                aptoParaRecargar = true;
                if (!Preferences.getInvitado(prefsLogin)){
                    LoadRecyclerPedidosRechazadas(skip);
                } else {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    recyclerViewPedidos.setVisibility(View.GONE);
                    linearLayoutSinpedido.setVisibility(View.VISIBLE);
                    mensaje.setText("No hay pedidos cancelados");
                    tv_sms_pedido_vacio.setText("Aún no tienes pedidos cancelados. ¿Qué tal si\n" + "empiezas ordenando algo?");
                }
            }
        });

        et_pais_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // On every edit the whole box text is passed to the filter of the current tab's
            // adapter. A tab whose adapter was never created, for example for a guest or an empty
            // first page, is skipped, so typing there has no effect.
            @Override
            public void afterTextChanged(Editable editable) {
                switch (CambiarVista){
                    case 0:
                        if(adapterAPedidosEnProceso!=null){
                            adapterAPedidosEnProceso.getFilter().filter(editable.toString());
                            adapterAPedidosEnProceso.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if(adapterAPedidosCompletados!=null){
                            adapterAPedidosCompletados.getFilter().filter(editable.toString());
                            adapterAPedidosCompletados.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        if(adapterAPedidosRechazados!=null){
                            adapterAPedidosRechazados.getFilter().filter(editable.toString());
                            adapterAPedidosRechazados.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        // Initial load always targets the in-progress tab at page 0, mirroring what a tap on that
        // tab does.
        recyclerViewPedidos.setVisibility(View.GONE);
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.startLayoutAnimation();
        if (!Preferences.getInvitado(prefsLogin)){
            LoadRecyclerPedidosEnproceso(skip);
        } else {
            // Guest path: the shimmer is hidden and stopped and the in-progress empty state is
            // shown instead of a request.
            mShimmerViewContainer.setVisibility(View.GONE);
            mShimmerViewContainer.stopShimmerAnimation();
            recyclerViewPedidos.setVisibility(View.GONE);
            linearLayoutSinpedido.setVisibility(View.VISIBLE);
            mensaje.setText("No hay pedidos en progreso");
            tv_sms_pedido_vacio.setText("Aún no tienes pedidos en progreso. ¿Qué tal si\n" + "empiezas ordenando algo?");
        }
        recyclerViewPedidos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can ask for more rows.
                if (dy>0){
                    int visibleItemCount    = layoutManager.getChildCount();
                    int totalItemCount      = layoutManager.getItemCount();
                    int pastVisibleItemCount= layoutManager.findFirstVisibleItemPosition();
                    // Fires when the last visible row reaches the end of the loaded rows. For
                    // example, with 20 items, 6 rows on screen and the first visible at position
                    // 14, 6 + 14 = 20 ≥ 20, so the next page is requested.
                    if (aptoParaRecargar && (visibleItemCount+pastVisibleItemCount>=totalItemCount)){
                        // The flag is cleared before the request so that further scroll events
                        // while the page is pending queue no duplicate loads. Every loader sets it
                        // back to true on a non-empty page, and the completed and rejected loaders
                        // also do so on failure. An empty page leaves it false, which stops
                        // further paging until a tab tap resets it.
                        aptoParaRecargar = false;
                        skip++;
                        aptoParaRecargar();
                    }
                }
            }
        });
    }

    /**
     * Shows the bottom progress bar, then one second later loads page skip for the tab chosen at
     * that moment. CambiarVista and skip are read when the delayed task runs, not when it is
     * posted, so a tab switch within that second sends the request for the new tab with whatever
     * skip then holds.
     */
    private void aptoParaRecargar(){
        progressBar.setVisibility(View.VISIBLE);
        // The Handler binds to the calling thread's looper, the main thread when called from the
        // scroll listener, so the loader and its view changes run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CambiarVista == 0){
                    LoadRecyclerPedidosEnproceso(skip);
                } else if (CambiarVista == 1){
                    LoadRecyclerPedidosCompletadas(skip);
                } else if (CambiarVista == 2){
                    LoadRecyclerPedidosRechazadas(skip);
                }
            }
        },1000);
    }

    /**
     * After a half-second pause the refresh stops the spinner, shows the shimmer, resets skip to
     * 0, empties the current tab's adapter when it exists, and requests page 0 again.
     */
    private void refrescarPantalla(final  View view){
        swipeRefreshLayout = view.findViewById(R.id.swipelayout_Inicios);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorCeleste, R.color.colorCelesteBajo, R.color.colorBlanco);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerViewPedidos.setVisibility(View.GONE);
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.startShimmerAnimation();
                        // aptoParaRecargar is not reset here. For the completed and rejected tabs
                        // the loader's append-or-replace choice follows whatever value the flag
                        // still holds, while the in-progress loader decides by page number
                        // instead.
                        skip = 0;
                        if (CambiarVista == 0){
                            if (adapterAPedidosEnProceso != null){
                                adapterAPedidosEnProceso.Clear();
                            }
                            LoadRecyclerPedidosEnproceso(skip);
                        } else if (CambiarVista == 1){
                            if (adapterAPedidosCompletados != null){
                                adapterAPedidosCompletados.Clear();
                            }
                            LoadRecyclerPedidosCompletadas(skip);
                        } else if (CambiarVista == 2){
                            if (adapterAPedidosRechazados != null){
                                adapterAPedidosRechazados.Clear();
                            }
                            LoadRecyclerPedidosRechazadas(skip);
                        }
                    }
                },500);
            }
        });
    }

    /**
     * Loads one page of completed orders (status 1). Retrofit on Android delivers these callbacks
     * on the main thread, so views are touched directly. An answer that arrives after another tab
     * was chosen is dropped, and an HTTP error is handled as a failed request.
     */
    private void LoadRecyclerPedidosCompletadas(int Skip) {
        YaigoService service = Cliente.getClient();
        // Arguments are the person id and mobile code from preferences, the status for this tab,
        // and the page counter.
        ListarPedidosPOJO pojo = new ListarPedidosPOJO(Preferences.getidPersona(prefsLogin), Preferences.getcodigoMovil(prefsLogin),1,Skip);
        // Both prints write the request identity and body to standard output on every load.
        System.out.println("id " + Preferences.getidPersona(prefsLogin) +" codigo movil " +Preferences.getcodigoMovil(prefsLogin));
        System.out.println(pojo.toString());
        service.listarSeguimientoPedidos(pojo).enqueue(new Callback<Respuesta<List<EPedidosJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EPedidosJSON>>> call, Response<Respuesta<List<EPedidosJSON>>> response) {
                if (CambiarVista != 1) return;
                if (response.isSuccessful()) {
                    try{
                        // body() can be null on a successful response; the call below then throws,
                        // and the catch block just reveals the list.
                        final Respuesta<List<EPedidosJSON>> respuesta = response.body();
                        // The list is revealed and the shimmer removed before the outcome is
                        // checked, so every branch, server errors included, leaves the placeholder
                        // gone.
                        recyclerViewPedidos.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        if (respuesta.respuestaExitosa()) {
                            ePedidosJSONS = respuesta.getData();
                            // Hidden for both empty and non-empty pages.
                            progressBar.setVisibility(View.GONE);
                            if (respuesta.getData().size() > 0) {
                                linearLayoutSinpedido.setVisibility(View.GONE);
                                recyclerViewPedidos.setVisibility(View.VISIBLE);
                                // aptoParaRecargar is false only after the scroll listener asked
                                // for this page, so the rows are appended to the existing adapter.
                                // True means a tab tap, refresh or first load, so a new adapter
                                // replaces the old one. Example: page 0 creates the adapter with
                                // its rows; scrolling sets the flag false and skip to 1; page 1 is
                                // then appended and the flag goes back to true.
                                if (!aptoParaRecargar) {
                                    aptoParaRecargar = true;
                                    adapterAPedidosCompletados.addAll(respuesta.getData());
                                } else {
                                    aptoParaRecargar = true;
                                    adapterAPedidosCompletados = new APedidoCompletado(requireContext(), homeInterface);

                                    recyclerViewPedidos.setAdapter(adapterAPedidosCompletados);
                                    adapterAPedidosCompletados.addAll(respuesta.getData());
                                    recyclerViewPedidos.setHasFixedSize(true);
                                }
                            } else {
                                // An empty first page swaps the list for the empty-state panel. An
                                // empty later page changes nothing and leaves aptoParaRecargar
                                // false, so scrolling stops requesting pages. The check reads the
                                // field skip, not the Skip argument.
                                if (skip == 0) {
                                    recyclerViewPedidos.setVisibility(View.GONE);
                                    linearLayoutSinpedido.setVisibility(View.VISIBLE);
                                    mensaje.setText("No hay pedidos completados");
                                    tv_sms_pedido_vacio.setText("Aún no tienes pedidos completados.\n¿Qué tal si empiezas ordenando algo?");
                                }
                            }
                        } else {
                            if (!respuesta.respuestaExitosa()) {
                                mShimmerViewContainer.stopShimmerAnimation();
                                System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL");
                            }
                        }
                    } catch (Exception e){
                        // Any exception while handling the reply only reveals the list and removes
                        // the shimmer; no message is shown.
                        recyclerViewPedidos.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                    }
                } else {
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EPedidosJSON>>> call, Throwable t) {
                // Reveals the list and re-enables paging. No message is shown, and the bottom
                // progress bar keeps its current visibility.
                recyclerViewPedidos.setVisibility(View.VISIBLE);
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
                aptoParaRecargar = true;
            }
        });
    }

    /**
     * Same flow as the completed-orders loader but with status 2 and the rejected adapter, and
     * without keeping the page in ePedidosJSONS; replies that arrive after another tab was chosen
     * are dropped.
     */
    private void LoadRecyclerPedidosRechazadas(int Skip) {
        YaigoService service = Cliente.getClient();
        ListarPedidosPOJO pojo = new ListarPedidosPOJO(Preferences.getidPersona(prefsLogin), Preferences.getcodigoMovil(prefsLogin),2,Skip);
        System.out.println("id " + Preferences.getidPersona(prefsLogin) +" codigo movil " +Preferences.getcodigoMovil(prefsLogin));
        System.out.println(pojo.toString());
        service.listarSeguimientoPedidos(pojo).enqueue(new Callback<Respuesta<List<EPedidosJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EPedidosJSON>>> call, Response<Respuesta<List<EPedidosJSON>>> response) {
                if (CambiarVista != 2) return;
                if (response.isSuccessful()) {
                    try{
                        // Placeholder removed before the body is read, so a null body still leaves
                        // the list visible via the catch block.
                        recyclerViewPedidos.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        final Respuesta<List<EPedidosJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            progressBar.setVisibility(View.GONE);
                            if (respuesta.getData().size() > 0) {
                                linearLayoutSinpedido.setVisibility(View.GONE);
                                recyclerViewPedidos.setVisibility(View.VISIBLE);
                                // Same append-or-replace rule, keyed on aptoParaRecargar: false
                                // appends a scrolled page, true builds a new adapter.
                                if (!aptoParaRecargar) {
                                    aptoParaRecargar = true;
                                    adapterAPedidosRechazados.addAll(respuesta.getData());
                                } else {
                                    aptoParaRecargar = true;
                                    adapterAPedidosRechazados = new APedidoRechazado(requireContext(), homeInterface);
                                    recyclerViewPedidos.setAdapter(adapterAPedidosRechazados);
                                    adapterAPedidosRechazados.addAll(respuesta.getData());
                                    recyclerViewPedidos.setHasFixedSize(true);
                                }
                            } else {
                                // Empty first page shows the cancelled-orders empty state; an
                                // empty later page leaves the flag false and ends paging.
                                if (skip == 0) {
                                    recyclerViewPedidos.setVisibility(View.GONE);
                                    linearLayoutSinpedido.setVisibility(View.VISIBLE);
                                    mensaje.setText("No hay pedidos cancelados");
                                    tv_sms_pedido_vacio.setText("Aún no tienes pedidos cancelados.\n¿Qué tal si empiezas ordenando algo?");
                                }
                            }
                        } else {
                            if (!respuesta.respuestaExitosa()) {
                                System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL");
                            }
                        }
                    } catch (Exception e){
                        recyclerViewPedidos.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                    }
                } else {
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EPedidosJSON>>> call, Throwable t) {
                // Reveals the list and re-enables paging without any message.
                recyclerViewPedidos.setVisibility(View.VISIBLE);
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
                aptoParaRecargar = true;
            }
        });
    }

    /**
     * Loads one page of in-progress orders (status 0). Unlike the other two loaders it reports
     * server, HTTP and network errors through ShowAlert. An answer that arrives after the
     * fragment has left its activity is dropped, since there is no screen left to show it on, and
     * so is one that arrives after another tab was chosen.
     */
    private void LoadRecyclerPedidosEnproceso(int Skip) {
        YaigoService service = Cliente.getClient();
        // Status 0 selects in-progress orders; Skip is also captured by the callback below for its
        // append-or-replace choice.
        ListarPedidosPOJO pojo = new ListarPedidosPOJO(Preferences.getidPersona(prefsLogin), Preferences.getcodigoMovil(prefsLogin),0,Skip);
        System.out.println("id " + Preferences.getidPersona(prefsLogin) +" codigo movil " +Preferences.getcodigoMovil(prefsLogin));
        System.out.println(pojo.toString());
        service.listarSeguimientoPedidos(pojo).enqueue(new Callback<Respuesta<List<EPedidosJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EPedidosJSON>>> call, Response<Respuesta<List<EPedidosJSON>>> response) {
                if (!isAdded() || CambiarVista != 0) return;
                if (response.isSuccessful()) {
                    try {
                        recyclerViewPedidos.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        // Read after the placeholder is removed, so a null body ends in the catch
                        // block with the list already visible.
                        final Respuesta<List<EPedidosJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            System.out.println("correcto_pedido_pendiente");
                            progressBar.setVisibility(View.GONE);
                            final List<EPedidosJSON> listaPedidos = respuesta.getData();
                            if (respuesta.getData().size() > 0) {
                                System.out.println("correctonros" + respuesta.getData().size());
                                linearLayoutSinpedido.setVisibility(View.GONE);
                                recyclerViewPedidos.setVisibility(View.VISIBLE);
                                // Chooses by page number rather than by aptoParaRecargar: any page
                                // above 0 is appended to the current adapter, and page 0 always
                                // builds a new one. Example: a refresh sends Skip 0, so the rows
                                // land in a fresh adapter even though the old one was just
                                // cleared.
                                if (Skip != 0) {
                                    aptoParaRecargar = true;
                                    adapterAPedidosEnProceso.addAll(listaPedidos);
                                } else {
                                    aptoParaRecargar = true;
                                    adapterAPedidosEnProceso = new APedidoEnProceso(requireContext(), homeInterface);
                                    recyclerViewPedidos.setAdapter(adapterAPedidosEnProceso);
                                    adapterAPedidosEnProceso.addAll(listaPedidos);
                                    recyclerViewPedidos.setHasFixedSize(true);
                                }
                            } else {
                                // Empty first page shows the in-progress empty state. An empty
                                // later page leaves aptoParaRecargar false, so scrolling asks for
                                // no more pages until a tab tap.
                                if (skip == 0) {
                                    recyclerViewPedidos.setVisibility(View.GONE);
                                    linearLayoutSinpedido.setVisibility(View.VISIBLE);
                                    mensaje.setText("No hay pedidos en progreso");
                                    tv_sms_pedido_vacio.setText("Aún no tienes pedidos en progreso.\n¿Qué tal si empiezas ordenando algo?");
                                }
                            }
                        } else {
                            // The server answered but reported failure, so its own message is
                            // shown in an alert.
                            recyclerViewPedidos.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            ShowAlert(respuesta.getMensaje());
                        }

                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a null body, shows the
                        // exception's message in an alert.
                        recyclerViewPedidos.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        ShowAlert(e.getMessage());
                    }
                }else{
                    // The HTTP status was not 2xx: handled as a failed request, with the status
                    // reason text shown.
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EPedidosJSON>>> call, Throwable t) {
                // This path also receives non-2xx replies from onResponse. aptoParaRecargar is not
                // reset here, so paging stays off after a failed scroll-triggered page.
                recyclerViewPedidos.setVisibility(View.VISIBLE);
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
                // ShowAlert uses requireActivity, which throws when the fragment is not attached,
                // so the alert is skipped in that case.
                if (isAdded()) ShowAlert(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stops the shimmer animation that the initial load, tab taps and refresh start; the view was
     * found in iniciar.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mShimmerViewContainer.stopShimmerAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds a one-button notice titled "Aviso" with the given text, a pop animation and an error
     * icon, cancellable, whose Aceptar handler does nothing extra. Because it uses
     * requireActivity, it may only be called while the fragment is attached, which is why the
     * in-progress loader checks isAdded first.
     */
    public void ShowAlert(String mensaje){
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
}
