/*
 * Promotions screen with a ViewPager of tabs and a search box; tab position 0 lists product
 * promotions and any other position lists delivery promotions. Both list adapters are created here
 * and passed to the pager adapter along with `busquedaInterface`, whose callbacks replace the
 * adapter fields that later replies fill. Searching, either with the keyboard search action or by
 * clearing the text, sends the current filter for the tab selected at that moment. Server-side
 * errors show an alert, and transport failures open a full-screen connection dialog.
 */
package com.renrarel.yaigo.ACTIVITY.Promociones;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Promociones.promoDeliveryAdapter;
import com.renrarel.yaigo.adapters.Promociones.promoProductoAdapter;
import com.renrarel.yaigo.adapters.TabView.TabViewPagerAdapter;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.FavoritoInterface;
import com.renrarel.yaigo.interfaces.busquedaInterface;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.pojo.FiltroOrdenPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state is set up in Iniciar; afterwards it changes only through the page listener, the text
 * watcher and the interface callbacks.
 */
public class PromocionesActivity extends AppCompatActivity {

    Button bt_ventana_cerrar;
    SharedPreferences prefsLogin;
    RecyclerView rcvPromoP;
    /**
     * Receives replies for tab 0; it can be swapped through busquedaPromociones.
     */
    promoProductoAdapter prodAdapter;
    /**
     * Receives replies for every tab other than 0; it can be swapped through busquedaDelivery.
     */
    promoDeliveryAdapter proDeliveryadapter;
    busquedaInterface busquedaInterface;
    FavoritoInterface favoritoInterface;
    /*Tab View*/
    private TabLayout tabLayout;
    private ViewPager viewPager;
    List<Integer> listCategorias;
    /**
     * Kept current by onPageSelected; it starts at 0, so until the user changes page the requests
     * target the product tab.
     */
    int posicion_view_pager = 0;
    /**
     * Null until the text first changes, then always the full current text of the search box.
     */
    String criterioDeBusqueda;
    EditText et_buscador;
    int orden;
    /**
     * Set to true whenever a promotions request finishes, whether it succeeded or failed.
     */
    boolean cargar;
    SharedPreferences preferences;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_promociones);
        Iniciar();
    }

    public void Iniciar(){

        // prefsLogin is the handle the request reads; `preferences`, assigned later, opens the
        // same "DatosUsuario" file.
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        bt_ventana_cerrar = findViewById(R.id.bt_ventana_cerrar);
        rcvPromoP = findViewById(R.id.rcv_promo_productos);

        // Both adapters must exist before the pager adapter is built, since its constructor
        // receives these instances.
        prodAdapter = new promoProductoAdapter(PromocionesActivity.this,favoritoInterface);
        proDeliveryadapter = new promoDeliveryAdapter(PromocionesActivity.this,favoritoInterface);
        // When either callback fires, the field is replaced, so later replies fill the adapter
        // that was passed in rather than the one created above.
        busquedaInterface = new busquedaInterface() {
            @Override
            public void busquedaPromociones(promoProductoAdapter adapter) {
                prodAdapter = adapter;
                System.out.println("PROMOOOO!!");

            }

            @Override
            public void busquedaDelivery(promoDeliveryAdapter adapter) {
                proDeliveryadapter = adapter;
                System.out.println("DELIVERYYYY");
            }
        };


        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        /*Tab Layout*/
        tabLayout = findViewById(R.id.tabLayout1);
        // Stays empty in this screen and is sent as the category list of every request.
        listCategorias = new ArrayList<>();
        et_buscador = findViewById(R.id.act_tienda);
        // Sort code sent with every request; nothing here changes it after this.
        orden = 3;

        viewPager = findViewById(R.id.viewPager1);

        TabViewPagerAdapter tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), busquedaInterface, prodAdapter, proDeliveryadapter);
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        viewPager.setAdapter(tabViewPagerAdapter);

        // The tabs take their titles and count from the pager adapter and follow its pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.bringToFront();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println(position+" ");
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so the next search targets the page now shown.
                posicion_view_pager = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                System.out.println(state+" ");
            }
        });

        // Handles the keyboard's search action; see MainActivityOnEditorActionListener.
        et_buscador.setOnEditorActionListener(new MainActivityOnEditorActionListener());

        et_buscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Updates the criterion on every keystroke but searches only when the box becomes
                // empty. For example, deleting the last character of "pizza" hides the keyboard
                // and requests the current tab with an empty criterion.
                criterioDeBusqueda = et_buscador.getText().toString();
                if (!(et_buscador.getText().length() > 0)){
                    InputMethodManager inputManager = (InputMethodManager) et_buscador.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(et_buscador.getWindowToken(), 0);
                    filtrarEmpresasPorCriterio();

                } else {
                    System.out.println("ESCRITO: "+et_buscador.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Keeps the keyboard hidden when the screen opens, until the user taps the search box.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_buscador.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Requests promotions for the current rubro, text, location, sort and tab; each reply replaces
     * the list of the tab it was requested for instead of appending to it.
     */
    private void filtrarEmpresasPorCriterio(){
        // Captured so a page change during the call cannot redirect the reply: a request sent from
        // tab 1 still fills the delivery list even if the user has moved to tab 0.
        final int posicionSolicitada = posicion_view_pager;
        // The rubro is read from the global PasoDeParametros, and the person id and coordinates
        // from prefsLogin, each time a search is made.
        Call<Respuesta<List<EEmpresasCatalogoJSON>>> call =
        Cliente.getClient().filtroPaginacionPromos(
                new FiltroOrdenPOJO(
                        0, 20, PasoDeParametros.ID_RUBRO,
                        criterioDeBusqueda,
                        Preferences.getidPersona(prefsLogin),
                        listCategorias,
                        Preferences.getLatitud(prefsLogin),
                        Preferences.getLontitud(prefsLogin),
                        orden,
                        0,
                        posicion_view_pager));

        call.enqueue(new Callback<Respuesta<List<EEmpresasCatalogoJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, Response<Respuesta<List<EEmpresasCatalogoJSON>>> response) {
                cargar = true;
                if(response.isSuccessful()){
                    Respuesta<List<EEmpresasCatalogoJSON>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        System.out.println("exito exito exito exito" + "exito");
                        List<EEmpresasCatalogoJSON> listEmpresas = respuesta.getData();
                        // Position 0 maps to the product adapter and any other position to the
                        // delivery adapter; Clear before addAll makes each reply replace the list
                        // rather than extend it.
                        if (posicionSolicitada==0){
                            prodAdapter.Clear();
                            prodAdapter.addAll(listEmpresas);
                        } else {
                            proDeliveryadapter.Clear();
                            proDeliveryadapter.addAll(listEmpresas);
                        }

                    } else if (!respuesta.respuestaExitosa()){
                        // Shows the message the server returned with the failed result.
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    // An HTTP error status is only printed; the lists keep their previous contents
                    // and no alert is shown.
                    System.out.println("FALLO FALLO FALLO FALLO");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, Throwable t) {
                cargar = true;
                // A failed call that was not cancelled opens the connection dialog.
                if (!call.isCanceled()){
                    ventanaInternet();
                }
            }
        });

    }

    /**
     * Starts a search only for IME_ACTION_SEARCH, then hides the keyboard; other actions are
     * ignored.
     */
    class MainActivityOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filtrarEmpresasPorCriterio();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                System.out.println("ESCRITO " + et_buscador.getText().toString());

            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        }
    }

    /**
     * Builds a cancellable "Aviso" dialog with one "Aceptar" button whose handler does nothing.
     */
    public void ShowAlert(String texto){
        new RonaldAlertDialog.Builder(PromocionesActivity.this)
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

    /**
     * Builds a new dialog on every call, so repeated failures can stack several of them; OK
     * dismisses only its own.
     */
    private void ventanaInternet(){
        final Dialog ventana_emergente = new Dialog(this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_internet);
        // A transparent window background lets the alert_internet layout supply its own shape and
        // backdrop.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button bt_ok = ventana_emergente.findViewById(R.id.bt_alert_internet_ok);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        // Measured in pixels from the current display metrics and used below to make the dialog
        // window cover the whole screen.
        int ancho = getResources().getDisplayMetrics().widthPixels;
        int alto = getResources().getDisplayMetrics().heightPixels;

        ventana_emergente.getWindow().setLayout(ancho,alto);
        ventana_emergente.show();

    }
}
