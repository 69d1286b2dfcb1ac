/*
 * Shows the signed-in user's favourite businesses, fetched from the server one page at a time,
 * together with the user's profile picture. onCreateView inflates the layout and passes it to
 * iniciar. iniciar binds the views, starts the first request, wires the back button, the picture
 * and an endless-scroll listener, loads the picture and creates the adapter. The scroll listener
 * and the network callback share skip, aptoParaRecargar and prodList. The listener raises skip and
 * waits 500 ms before LoadRecyclerFavoritos asks for that page, and the callback re-arms the
 * listener and fills or replaces the adapter's contents.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Favoritos.AEmpresasFavoritos;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.FavoritoFragmentInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.pojo.EFavoritoSPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritosFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView_pedidos, recyclerView_fav;
    Button btn_favoritos_atras;
    CircleImageView iv_favorito_perfil;
    SharedPreferences prefsLogin, preferences;
    SweetAlertDialog pDialog;
    List<Integer> listCategorias;
    LinearLayout linearLayout;
    String criterioDeBusqueda;
    int orden;
    boolean cargar;
    FavoritoFragmentInterface favoritoFragmentInterface;
    private AEmpresasFavoritos adapter;
    /**
     * Starts true so the first scroll to the bottom can ask for a page. It is cleared while a page
     * is pending and set again by each successful answer.
     */
    boolean aptoParaRecargar = true;
    /**
     * Page counter sent to the server as it is, starting at 0. Each time the bottom is reached it
     * goes up by one, e.g. 0 → 1 → 2, and after an empty page the next downward scroll resets it
     * to 0.
     */
    int skip = 0;
    /**
     * Holds only the most recent page returned, not the whole list shown; the scroll listener uses
     * its size to tell whether the last page had items.
     */
    List<EEmpresaJSON> prodList = new ArrayList<>();
    HomeInterface homeInterface;



    /**
     * Lets the host pass homeInterface, which iniciar hands to the adapter.
     */
    public FavoritosFragment(HomeInterface homeInterface) {
        this.homeInterface = homeInterface;
    }

    /**
     * Android recreates fragments through the no-argument constructor, so after recreation
     * homeInterface stays null and the adapter receives null.
     */
    public FavoritosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favoritos, container, false);
        iniciar(v);
        return v;
    }

    public void iniciar(View view) {
        // The progress dialog is shown before anything else and is dismissed by an answer that
        // reports success; the user can cancel it meanwhile.
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(true);
        pDialog.show();

        preferences = requireContext().getSharedPreferences("DatosUsuario", MODE_PRIVATE);
        listCategorias = new ArrayList<>();
        btn_favoritos_atras = view.findViewById(R.id.bt_atras_favorito);
        linearLayout = view.findViewById(R.id.ll_favoritos_sin_pedido);
        iv_favorito_perfil = view.findViewById(R.id.iv_favorito_perfil);
        recyclerView_pedidos = view.findViewById(R.id.rv_favoritos_ultimos_pedidos);
        recyclerView_fav = view.findViewById(R.id.rv_productos_favoritos);
        recyclerView_pedidos.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // Kept in a final local so the scroll listener below can read the item counts from it.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_fav.setLayoutManager(linearLayoutManager);

        // Retrofit on Android delivers callbacks on the main thread, so this answer is handled
        // only after iniciar returns and the adapter created below exists.
        LoadRecyclerFavoritos(0);

        // Keeps the soft keyboard hidden while this screen is shown.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btn_favoritos_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                requireActivity().getSupportFragmentManager().popBackStack();

            }
        });

        iv_favorito_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the main container with the profile screen and adds it to the back
                // stack under "perfil", so pressing back returns here.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, new PerfilFragment())
                        .addToBackStack("perfil").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
        });
        recyclerView_fav.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolling can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // The flag is cleared before the delayed request, so further scroll events at
                    // the bottom do not queue duplicate loads of the same page. A successful answer
                    // sets it again.
                    if (aptoParaRecargar) {
                        if (prodList.size() > 0) {

                            // Bottom test: with 10 items, 4 on screen and the first visible at
                            // position 6, 4 + 6 = 10 ≥ 10, so the next page is requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // End of list

                                aptoParaRecargar = false;
                                skip = skip + 1;
                                aptoParaRecargar();
                            }
                        } else {
                            // The latest page was empty, so nothing more is requested; skip only
                            // goes back to 0, and this repeats on later scrolls until a load
                            // returns items.
                            skip = 0;
                        }
                    }
                }


            }
        });

        // Accounts signed in with Google or Facebook store a full picture address, read by
        // getfoto; others store a path that is joined to BaseUrl.URL_ARCHIVOS.
        if (com.renrarel.yaigo.utilis.Preferencia.Preferences.getSesionGoogle(preferences) || com.renrarel.yaigo.utilis.Preferencia.Preferences.getSesionFacebook(preferences)) {
            String rutafoto = com.renrarel.yaigo.utilis.Preferencia.Preferences.getfoto(preferences);
            System.out.println(rutafoto + "IMAGEN GUARDADA FACEBOOK O GOOGLE");

            // The time-based signature gives every load a new cache key, so an earlier cached copy
            // is not reused and a changed picture shows up. The placeholder stays until the image
            // arrives, and the request is sized to 400 by 400 pixels.
            Glide.with(requireActivity())
                    .load(rutafoto)
                    .centerCrop()
                    .dontAnimate()
                    .override(400, 400)
                    .placeholder(R.drawable.ic_usuario_login)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .into(iv_favorito_perfil);

        } else {
            String rutafoto2 = com.renrarel.yaigo.utilis.Preferencia.Preferences.getrutafoto(preferences);
            System.out.println(rutafoto2 + "IMAGEN GUARDADA NORMAL");

            String foto = BaseUrl.URL_ARCHIVOS + rutafoto2;
            Glide.with(requireActivity())
                    .load(foto)
                    .placeholder(R.drawable.ic_usuario_login)
                    .override(400, 400)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .into(iv_favorito_perfil);


        }
        // The adapter starts empty; only LoadRecyclerFavoritos fills it, through Clear and AddAll.
        adapter = new AEmpresasFavoritos(requireContext(), getFragmentManager(), homeInterface);
        recyclerView_fav.setAdapter(adapter);


    }

    private void aptoParaRecargar() {

        // A Handler built with no looper uses the calling thread's looper, here the main one, so
        // the delayed load runs on the UI thread after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // skip is read when the delay ends, not when the load was scheduled.
                LoadRecyclerFavoritos(skip);
            }
        }, 500);
    }


    /**
     * With Skip 0 the adapter contents are replaced, and an empty result shows the empty-state
     * layout. With a later Skip, results are appended, and an empty result leaves the list as it
     * is. An answer that arrives after the fragment has left its activity is dropped.
     */
    public void LoadRecyclerFavoritos(int Skip) {

        // The request carries the stored person id and the page counter.
        EFavoritoSPOJO eFavoritoSPOJO = new EFavoritoSPOJO(com.renrarel.yaigo.utilis.Preferencia.Preferences.getidPersona(preferences), Skip);

        Cliente.getClient().ListarProductosFavoritos(eFavoritoSPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Respuesta<List<EEmpresaJSON>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // prodList is replaced by this page, and the scroll listener checks that
                        // page later.
                        prodList = respuesta.getData();
                        // Paging is re-armed on every successful answer, even an empty one.
                        aptoParaRecargar = true;

                        pDialog.dismissWithAnimation();

                        if (prodList.size() > 0) {
                            linearLayout.setVisibility(View.GONE);
                            recyclerView_fav.setVisibility(View.VISIBLE);
                            if (Skip == 0) {

                                adapter.Clear();
                                adapter.AddAll(prodList);

                            } else {
                                adapter.AddAll(prodList);
                            }
                        } else {
                            if (Skip == 0) {
                                linearLayout.setVisibility(View.VISIBLE);
                                recyclerView_fav.setVisibility(View.GONE);
                            }

                        }

                    } else {

                        // A server-side refusal shows the empty-state layout in place of the list
                        // and puts the server's message in a dialog.
                        linearLayout.setVisibility(View.VISIBLE);
                        recyclerView_fav.setVisibility(View.GONE);
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                linearLayout.setVisibility(View.VISIBLE);
                recyclerView_fav.setVisibility(View.GONE);
                if (isAdded()) ShowAlert("Hubo un eror inesperado, intenta nuevamente por favor");
            }
        });
    }

    public void ShowAlert(String texto) {
        // The fragment's context is its host activity, which the dialog builder takes as an
        // Activity; the positive button's handler does nothing further.
        new RonaldAlertDialog.Builder((Activity) requireContext())
                .setTitle("Aviso")
                .setMessage(texto)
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
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * On the keyboard's search action it hides the keyboard from that text field. It returns
     * false, so the event is not consumed and other handling still runs.
     */
    class MainActivityOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent event) {

            if (id == EditorInfo.IME_ACTION_SEARCH){
                InputMethodManager imm = (InputMethodManager) textView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }

            return false;
        }
    }
}
