/*
 * Shows a paged list of companies with promotions for the current rubro. Pages of 15 come from
 * YaigoService.filtroPaginacionPromos and are shown through a promoDeliveryAdapter that the pager
 * supplies. iniciar resets the filters, asks for page 0 under a shimmer placeholder, and adds a
 * scroll listener that, at the end of the list, bumps skip and asks for the next page after 2 s.
 * The response callback either replaces or appends rows, or shows the empty-state layout, and
 * reopens the aptoParaRecargar gate that keeps scrolling from firing a second load.
 * Swipe-to-refresh clears everything and starts again from page 0.
 */
package com.renrarel.yaigo.fragments.promociones;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.renrarel.yaigo.adapters.Promociones.promoDeliveryAdapter;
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

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoDeliveryFragment extends Fragment{
    LinearLayout ll_delivery;
    RecyclerView rcvPromoD;
    TextView msj;
    ProgressBar progress_bar;
    boolean cargar;

    /**
     * Sort code sent with each request; set to 3 in iniciar and again on refresh.
     */
    int orden;
    /**
     * This file only ever sets it to a new empty list, which makes a failed server answer count as
     * "nothing found" rather than an error.
     */
    List<Integer> listCategorias;
    String criterioDeBusqueda;
    /**
     * Raised by one for each scroll-triggered page and set back to 0 on refresh; it is sent
     * together with the page size 15.
     */
    int skip=0;
    /**
     * Gate for scroll loads: closed when a load starts, opened again by a successful server answer
     * with data.
     */
    private boolean aptoParaRecargar;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The filter of the latest request, kept so the callback can check the criterion and
     * categories it was sent with.
     */
    FiltroOrdenPOJO filtroOrdenPOJO;

    SharedPreferences prefsLogin;
    SharedPreferences preferences;

    /**
     * The last page received; an empty page makes the scroll check fail, so no further page is
     * asked for.
     */
    List<EEmpresasCatalogoJSON> EmpresaVerificacion;
    promoDeliveryAdapter PromoDAdapter;
    promoProductoAdapter PromoPAdapter;
    FavoritoInterface favoritoInterface;
    busquedaInterface busquedaInterface;

    /**
     * Placeholder shown only while page 0 loads; later pages use progress_bar instead.
     */
    ShimmerFrameLayout mShimmerViewContainer;

    HomeInterface homeInterface;

    /**
     * Used when the system recreates the tab; PromoDAdapter is then null until onCreateView finds
     * it.
     */
    public PromoDeliveryFragment(){};
    public PromoDeliveryFragment(busquedaInterface busquedaInterface,promoDeliveryAdapter promoDAdapter){
        PromoDAdapter = new promoDeliveryAdapter(getContext(),favoritoInterface);
        PromoDAdapter=promoDAdapter;
        this.busquedaInterface= busquedaInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_promo_delivery, container, false);
        // prefsLogin opens the "DatosUsuario" file, and the request reads person id, latitude and
        // longitude from it; preferences opens "PrefsLogin".
        prefsLogin = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        preferences = requireContext().getSharedPreferences("PrefsLogin", Context.MODE_PRIVATE);
        // A tab the system restored (after a rotation) was not built by the pager's getItem: it
        // takes the screen's adapter from the pager it sits in, as getItem would have given it.
        if (PromoDAdapter == null) PromoDAdapter = ((TabViewPagerAdapter) ((ViewPager) container).getAdapter()).promoDeliveryAdapter;
        iniciar(vista);
        return vista;
    }

    public void iniciar(View vista){
        // Sort, categories and criterion are reset each time the view is built, so a rebuilt tab
        // asks with the default filter.
        orden=3;
        listCategorias = new ArrayList<>();
        criterioDeBusqueda="";
        cargar=true;
        rcvPromoD=vista.findViewById(R.id.rcv_promo_delivery);
        msj=vista.findViewById(R.id.tv_delivery_msj);
        ll_delivery=vista.findViewById(R.id.ll_delivery);
        mShimmerViewContainer = vista.findViewById(R.id.shimmer_view_container);
        progress_bar = vista.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false);
        rcvPromoD.setLayoutManager(linearLayoutManager);
        // Attached before the first request so rows the callback adds appear without any further
        // wiring.
        rcvPromoD.setAdapter(PromoDAdapter);
        rcvPromoD.setHasFixedSize(true);

        // Page 0 is asked for at once, which also starts the shimmer.
        filtrarEmpresasPorCategoria(0);
        refrescarPantalla(vista);
        aptoParaRecargar=true;
        rcvPromoD.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the end of the list is reached
                if(dy>0){
                    // Only downward scrolls reach here. Example: 5 rows visible, first visible
                    // position 10, 15 items in all gives 5 + 10 >= 15, so the next page is asked
                    // for.
                    int visible = linearLayoutManager.getChildCount();
                    int total = linearLayoutManager.getItemCount();
                    int past = linearLayoutManager.findFirstVisibleItemPosition();
                    if(aptoParaRecargar){
                        if(EmpresaVerificacion.size()>0 && (visible + past) >= total){
                            // The gate closes before skip++ so that scroll events during the 2 s
                            // wait and the request cannot queue the same page again.
                            aptoParaRecargar = false;
                            skip++;
                            aptoParaRecargar();
                        }
                    }

                }


            }
        });
    }

    private void aptoParaRecargar() {

        // The bottom spinner covers the 2 s wait and the request; the callback hides it.
        progress_bar.setVisibility(View.VISIBLE);
        // skip is read when the runnable runs, 2 s later, not when it is posted.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                filtrarEmpresasPorCategoria(skip);
            }
        }, 2 * 1000);

    }

    private void filtrarEmpresasPorCategoria(int Skip) {
        // Only the first page shows the shimmer; for later pages the progress bar is already
        // visible.
        if (Skip == 0) {
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }
        YaigoService yaigoService = Cliente.getClient();
        System.out.println("usuario ID "+Preferences.getLatitud(prefsLogin)+"   "+Preferences.getLontitud(prefsLogin));
        // The filter is stored in the field before the call so the callback can read its criterion
        // and categories; if requests overlap, the field holds the latest one.
        Call<Respuesta<List<EEmpresasCatalogoJSON>>> call = yaigoService.filtroPaginacionPromos(filtroOrdenPOJO = new FiltroOrdenPOJO(Skip, 15, PasoDeParametros.ID_RUBRO, criterioDeBusqueda, Preferences.getidPersona(prefsLogin), listCategorias,Preferences.getLatitud(prefsLogin), Preferences.getLontitud(prefsLogin),orden,0,1));
        call.enqueue(new Callback<Respuesta<List<EEmpresasCatalogoJSON>>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, @NotNull Response<Respuesta<List<EEmpresasCatalogoJSON>>> response) {
                cargar = true;

                if (response.isSuccessful()) {
                    try {

                        // An HTTP success hides both loaders whatever the body says.
                        progress_bar.setVisibility(View.GONE);

                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        Respuesta<List<EEmpresasCatalogoJSON>> resp = response.body();
                        // respuestaExitosa is the server's own success flag inside the body,
                        // separate from the HTTP status checked above.
                        if (resp.respuestaExitosa()) {

                            aptoParaRecargar = true;
                            List<EEmpresasCatalogoJSON> lista = resp.getData();
                            // Kept for the scroll check, so an empty later page ends paging.
                            EmpresaVerificacion = lista;
                            // An empty page 0 shows ll_delivery in place of the list and closes
                            // the gate. An empty later page goes to the else branch, appends
                            // nothing and opens the gate, but the size check on
                            // EmpresaVerificacion then blocks further loads.
                            if ((lista.size() <= 0) && Skip == 0) {
                                aptoParaRecargar= false;
                                ll_delivery.setVisibility(View.VISIBLE);
                                rcvPromoD.setVisibility(View.GONE);
                            } else {
                                aptoParaRecargar = true;
                                // Page 0 replaces what the adapter holds and shows the list in
                                // place of the empty state; later pages append.
                                if (Skip == 0) {
                                    ll_delivery.setVisibility(View.GONE);
                                    rcvPromoD.setVisibility(View.VISIBLE);
                                    PromoDAdapter.Clear();
                                    PromoDAdapter.addAll(lista);
                                } else {
                                    PromoDAdapter.addAll(lista);
                                }
                            }

                        }

                        // With no criterion and no categories, a failed answer means no results:
                        // page 0 shows the empty layout and a later page closes the gate. With a
                        // filter set, the server's message is shown in a dialog instead.
                        if (!resp.respuestaExitosa()) {
                            if (filtroOrdenPOJO.getCriterio().equals("") && filtroOrdenPOJO.getCategorias().size() == 0) {
                                if (Skip == 0) {
                                    ll_delivery.setVisibility(View.VISIBLE);
                                    rcvPromoD.setVisibility(View.GONE);
                                } else {
                                    aptoParaRecargar = false;
                                }
                            } else {
                                ShowAlert(resp.getMensaje());
                            }

                        }
                    } catch (Exception e) {
                        // Any exception in handling the body only hides the loaders; the gate
                        // keeps the value it had.
                        progress_bar.setVisibility(View.GONE);
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                    }
                } else {
                    // An HTTP error status hides the loaders and leaves aptoParaRecargar
                    // unchanged, so after a failed scroll load it stays false.
                    progress_bar.setVisibility(View.GONE);
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    System.out.println("FALLO FALLO FALLO FALLO");
                }
            }

            @Override
            public void onFailure(@NotNull Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, @NotNull Throwable t) {
                // A network failure hides the loaders and, while the fragment is still added,
                // opens the alert_internet dialog.
                cargar = true;

                progress_bar.setVisibility(View.GONE);

                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();
               // requireContext and getResources in ventanaInternet throw IllegalStateException
               // once the fragment is detached, so the check must come first.
               if (isAdded()) ventanaInternet();
            }
        });
    }

    public void ShowAlert(String msg) {
        // Called from the response callback for a failed filtered request; requireActivity throws
        // if the fragment is no longer attached.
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
                })
                .build();
    }

    /**
     * Shows alert_internet over the whole screen on a transparent window background; its OK button
     * only dismisses the dialog.
     */
    private void ventanaInternet(){
        final Dialog ventana_emergente;
        ventana_emergente= new Dialog(requireContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_internet);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button bt_alert_internet_ok= ventana_emergente.findViewById(R.id.bt_alert_internet_ok);
        bt_alert_internet_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        // The sizes are in pixels and set after setContentView, so the dialog window fills the
        // display.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width,height);
        ventana_emergente.show();


    }
    private void refrescarPantalla(View vista) {
        swipeRefreshLayout = vista.findViewById(R.id.swipelayout_PromoD);
        // Colour resources for the refresh spinner's animation, in order.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorCeleste, R.color.colorCelesteBajo, R.color.colorBlanco);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays for 1.5 s. Then the adapter is cleared and the filters and
                // skip are reset before page 0 is requested again.
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // The adapter is cleared before the request, so the list empties at once
                        // and page 0 refills it through the Skip == 0 branch.
                        PromoDAdapter.Clear();
                        orden=3;
                        criterioDeBusqueda="";
                        listCategorias = new ArrayList<>();
                        // With skip at 0, the next scroll load asks for page 1 again.
                        skip=0;
                        filtrarEmpresasPorCategoria(0);
                    }
                }, 1500);
            }
        });

    }


}
