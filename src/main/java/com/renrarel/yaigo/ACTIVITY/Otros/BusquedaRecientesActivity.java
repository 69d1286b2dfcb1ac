/*
 * Search screen that lists the user's recent search strings from shared preferences, a horizontal
 * strip of favorite businesses for logged-in users, and server search results in the same list as
 * the recents. Iniciar wires views, adapters and listeners, then fills the list through
 * MostrarUltimasBusquedas. Typing short text brings the recents back, and the keyboard search
 * action with three or more characters calls FiltrarPorCriterio, whose Retrofit callback swaps the
 * list for results or an empty-state panel. aBusquedaRecientes serves both modes, so each path
 * clears it before adding rows. GuardarBusquedaInMemoria writes recent strings under the key
 * listaBusquedaRecientes, and ShowAlertLimpiar resets that key to an empty set.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Favoritos.AFavoritosTarjeta;
import com.renrarel.yaigo.adapters.Otros.ABusquedaRecientes;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.pojo.EFavoritoSPOJO;
import com.renrarel.yaigo.pojo.FiltroOrdenPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusquedaRecientesActivity extends AppCompatActivity {

    EditText et_busqueda_reciente;
    RecyclerView rcv_busquedas_fav, rcv_busquedas_recientes;
    TextView tv_busqueda_reciente_limpiar,tv_busqueda_recientes_title;
    Button bt_busqueda_reciente_cerrar;
    ABusquedaRecientes aBusquedaRecientes;
    AFavoritosTarjeta aFavoritosTarjeta;
    /**
     * Replaced with a new list on each MostrarUltimasBusquedas call, built from the stored
     * strings.
     */
    List<EEmpresasCatalogoJSON> eBusquedasJSONList = new ArrayList<>();
    SharedPreferences preferences;
    /**
     * Set on each text change to whether that edit removed or replaced characters.
     */
    boolean isDelete = false;
    /**
     * Progress dialog shown by FiltrarPorCriterio and dismissed on each path of its callback.
     */
    SweetAlertDialog pDialog;
    /**
     * Holds the favorites from the last cargarFavoritos response that had data.
     */
    List<EEmpresaJSON> prodList = new ArrayList<>();
    LinearLayout ll_busqueda_vacio,ll_busqueda_fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueda_recientes);
        // Asks the window to show the keyboard when it gains focus, alongside the forced toggle in
        // Iniciar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Iniciar();

    }

    public void Iniciar() {
        // Private preferences file read through Preferences for session data and the recent-search
        // set.
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        et_busqueda_reciente = findViewById(R.id.et_busqueda_reciente);
        rcv_busquedas_fav = findViewById(R.id.rcv_busquedas_fav);
        bt_busqueda_reciente_cerrar = findViewById(R.id.bt_busqueda_reciente_cerrar);
        tv_busqueda_reciente_limpiar = findViewById(R.id.tv_busqueda_reciente_limpiar);
        rcv_busquedas_recientes = findViewById(R.id.rcv_busquedas_recientes);
        tv_busqueda_recientes_title = findViewById(R.id.tv_busqueda_recientes_title);
        ll_busqueda_vacio = findViewById(R.id.ll_busqueda_vacio);
        ll_busqueda_fav = findViewById(R.id.ll_busqueda_fav);

        aFavoritosTarjeta = new AFavoritosTarjeta(this);
        rcv_busquedas_recientes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rcv_busquedas_recientes.setHasFixedSize(false);
        rcv_busquedas_fav.setAdapter(aFavoritosTarjeta);


        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Buscando...");
        pDialog.setCancelable(true);

        FlexboxLayoutManager layoutManagerFlex = new FlexboxLayoutManager(BusquedaRecientesActivity.this);
        layoutManagerFlex.setFlexDirection(FlexDirection.ROW);
        layoutManagerFlex.setFlexWrap(FlexWrap.NOWRAP);

        // Favorites scroll sideways, while results and recents stack vertically in
        // rcv_busquedas_recientes.
        rcv_busquedas_fav.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        aBusquedaRecientes = new ABusquedaRecientes(this);
        rcv_busquedas_recientes.setAdapter(aBusquedaRecientes);

        // Must run after aBusquedaRecientes is created just above, since it clears and fills that
        // adapter.
        MostrarUltimasBusquedas();
        tv_busqueda_reciente_limpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared only after the user accepts this confirmation.
                ShowAlertLimpiar( "¿Estas seguro de eliminar todas tus búsquedas recientes?");
            }
        });
        bt_busqueda_reciente_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusquedaRecientesActivity.this.finish();
            }
        });

        // abrir el teclado al abrir el activty
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the search action
        // does below.
        imm.toggleSoftInputFromWindow(et_busqueda_reciente.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        et_busqueda_reciente.requestFocus();
        et_busqueda_reciente.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // before counts the characters replaced by this edit, so typing gives false and
                // deleting gives true.
                isDelete = before != 0;
                // An emptied field returns to recents here, and afterTextChanged does so again for
                // the same edit.
                if (et_busqueda_reciente.getText().length() <= 0) {
                    MostrarUltimasBusquedas();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fewer than two characters, e.g. "a", restores recents; two characters such as
                // "ab" leave the current list as it is, and they are still too few to search.
                if (editable.length() < 2) {
                    MostrarUltimasBusquedas();
                }
            }
        });
        et_busqueda_reciente.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Search needs at least three characters: "caf" searches while "ca" does
                    // nothing. The keyboard is hidden only when a search starts.
                    if(v.getText().toString().length()>=3){
                        FiltrarPorCriterio();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                // Returning false lets the default handling of the editor action still run.
                return false;
            }
        });
        // The favorites strip stays hidden until cargarFavoritos receives a non-empty list.
        ll_busqueda_fav.setVisibility(View.GONE);

        // Favorites are requested only for a logged-in session, starting at page 0.
        if (Preferences.getINICIARSESION(preferences)) {
            cargarFavoritos(0);
        }
    }

    public void FiltrarPorCriterio() {
        pDialog.show();
        // The title shows the query sent in this request.
        tv_busqueda_recientes_title.setText("Resultados para "+et_busqueda_reciente.getText().toString());
        // The filter is built from the typed text, the stored person id, the stored latitude and
        // longitude, an empty list and fixed numeric arguments.
        FiltroOrdenPOJO filtroOrdenPOJO = new FiltroOrdenPOJO(0, 20, 0, et_busqueda_reciente.getText().toString(),
                Preferences.getidPersona(preferences).intValue(), new ArrayList<>(), Preferences.getLatitud(preferences),
                Preferences.getLontitud(preferences), 0, 0, 0);
        // enqueue runs asynchronously, so the user may have changed the text before a callback
        // runs.
        Cliente.getClient().filtrarEmpresasPagina(filtroOrdenPOJO).enqueue(new Callback<Respuesta<List<EEmpresasCatalogoJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, Response<Respuesta<List<EEmpresasCatalogoJSON>>> response) {
                // A non-2xx HTTP status goes to the alert branch; the progress dialog is dismissed
                // on both branches.
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<List<EEmpresasCatalogoJSON>> respuesta = response.body();

                    if (respuesta.respuestaExitosa()) {
                        if (respuesta.getData().size() > 0) {
                            ll_busqueda_vacio.setVisibility(View.GONE);
                            rcv_busquedas_recientes.setVisibility(View.VISIBLE);
                            // The field is read again at response time: if it was emptied
                            // meanwhile, recents are shown instead of the results.
                            if(!et_busqueda_reciente.getText().toString().equals("")){
                                aBusquedaRecientes.Clear();
                                // The query is given to the adapter together with the new rows.
                                aBusquedaRecientes.criterio=et_busqueda_reciente.getText().toString();
                                aBusquedaRecientes.AddAll(respuesta.getData());
                            }else{
                                MostrarUltimasBusquedas();
                            }

                        } else {

                            // With no results, a non-empty query shows the empty-state panel in
                            // place of the list, and an emptied field falls back to recents.
                            if(!et_busqueda_reciente.getText().toString().equals(""))
                            {
                                aBusquedaRecientes.Clear();
                                ll_busqueda_vacio.setVisibility(View.VISIBLE);
                                rcv_busquedas_recientes.setVisibility(View.GONE);
                            }else{
                                ll_busqueda_vacio.setVisibility(View.GONE);
                                MostrarUltimasBusquedas();
                                rcv_busquedas_recientes.setVisibility(View.VISIBLE);
                            }


                        }
                    } else {
                        // A response the server marks unsuccessful is handled like an empty
                        // result.
                        aBusquedaRecientes.Clear();
                        if(!et_busqueda_reciente.getText().toString().equals(""))
                        {
                            aBusquedaRecientes.Clear();
                            ll_busqueda_vacio.setVisibility(View.VISIBLE);
                            rcv_busquedas_recientes.setVisibility(View.GONE);
                        }else{
                            ll_busqueda_vacio.setVisibility(View.GONE);
                            MostrarUltimasBusquedas();
                            rcv_busquedas_recientes.setVisibility(View.VISIBLE);
                        }


                    }
                } else {
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresasCatalogoJSON>>> call, Throwable t) {
                // A network or parsing failure gets the same alert as a non-2xx status.
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });

    }

    /**
     * Loads page pag of the person's favorite businesses into the horizontal strip. Rows are
     * appended with AddAll. A failed call, an empty list or an unsuccessful response hides the
     * strip, and an unsuccessful response also shows the server's message.
     */
    public void cargarFavoritos(int pag) {
        EFavoritoSPOJO eFavoritoSPOJO = new EFavoritoSPOJO(Preferences.getidPersona(preferences), pag);
        Cliente.getClient().ListarProductosFavoritos(eFavoritoSPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                // A non-2xx status changes nothing, so the strip keeps its current visibility.
                if (response.isSuccessful()) {
                    Respuesta<List<EEmpresaJSON>> respuesta = response.body();

                    if (respuesta.respuestaExitosa()) {
                        if (respuesta.getData().size() > 0) {
                            ll_busqueda_fav.setVisibility(View.VISIBLE);
                            prodList = respuesta.getData();
                            // The same list is also stored in the static
                            // PasoDeParametros.FAVORITOS_LIST.
                            PasoDeParametros.FAVORITOS_LIST = prodList;
                            aFavoritosTarjeta.AddAll(prodList);
                        } else {

                            ll_busqueda_fav.setVisibility(View.GONE);
                        }


                    } else {
                        ll_busqueda_fav.setVisibility(View.GONE);
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                ll_busqueda_fav.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the list contents with one row per stored recent string, each given the fixed image
     * route "reloj" and no other fields set here. Row order follows the set's iteration order, not
     * the order the searches were made in. Also resets the title and hides the empty-state panel.
     */
    public void MostrarUltimasBusquedas() {
        aBusquedaRecientes.Clear();
        HashSet<EEmpresasCatalogoJSON> eBusquedas = new HashSet<>();

        eBusquedasJSONList = new ArrayList<>();
        Set<String> pair_lista = Preferences.getListBusquedaRecientes(preferences);

        List<String> pairsToSort = new ArrayList<>(pair_lista);
        for (int i = 0; i < pairsToSort.size(); i++) {
            EEmpresasCatalogoJSON eBusquedasJSON = new EEmpresasCatalogoJSON();
            eBusquedasJSON.setNombre(pairsToSort.get(i));
            eBusquedasJSON.setRutaImagen("reloj");
            eBusquedasJSONList.add(eBusquedasJSON);
        }
        rcv_busquedas_recientes.setVisibility(View.VISIBLE);
        ll_busqueda_vacio.setVisibility(View.GONE);
        tv_busqueda_recientes_title.setText("Búsquedas recientes");
        aBusquedaRecientes.AddAll(eBusquedasJSONList);

    }

    /**
     * Adds the current text to the recent set, capped at ten entries. Below ten, the text is added
     * to the set, so a repeated string leaves the size unchanged. At ten or more, the first
     * element of the list copied from the set is overwritten: ten stored strings stay ten, or
     * become nine if the new text was already among them. Empty text writes nothing, and any
     * exception is only printed.
     */
    public void GuardarBusquedaInMemoria() {
        try{
            if (!et_busqueda_reciente.getText().toString().equals("")) {
                SharedPreferences.Editor editor = preferences.edit();
                List<String> conjunto = new ArrayList<>(Preferences.getListBusquedaRecientes(preferences));
                // Streams are available from API 24 (N); on older versions the copied list is used
                // as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    conjunto = conjunto.stream().distinct().collect(Collectors.toList());
                }
                Set<String> nuevoContacto;
                if (conjunto.size() >= 10) {
                    // Which string is replaced depends on the set's iteration order, not on how
                    // old the search is.
                    conjunto.set(0, et_busqueda_reciente.getText().toString());
                    nuevoContacto = new HashSet<>(conjunto);
                } else {
                    nuevoContacto = new HashSet<>(conjunto);
                    nuevoContacto.add(et_busqueda_reciente.getText().toString());
                }
                System.out.println("LISTA_BUSQUEDA_RECIENTE "+ nuevoContacto);
                // A new HashSet is stored rather than the set read back from preferences.
                editor.putStringSet("listaBusquedaRecientes", nuevoContacto);
                // apply writes asynchronously and reports no errors.
                editor.apply();
            }
        }catch (Exception e){
            System.out.println("Error_busqueda"+e.getMessage());
        }

    }

    /**
     * Replacing the text fires the TextWatcher in Iniciar, so text shorter than two characters
     * brings the recents back.
     */
    public void SetText(String nombre) {
        et_busqueda_reciente.setText(nombre);
    }

    /**
     * Error dialog with one Aceptar button, whose listener does nothing more.
     */
    public void ShowAlert( String pMensaje) {

        new RonaldAlertDialog.Builder(BusquedaRecientesActivity.this)
                .setTitle("Aviso")
                .setMessage(pMensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true).setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();


    }

    /**
     * Confirmation before clearing recents: only Aceptar empties the adapter and writes an empty
     * set, and Cancelar does nothing.
     */
    public void ShowAlertLimpiar( String pMensaje) {

        new RonaldAlertDialog.Builder(BusquedaRecientesActivity.this)
                .setTitle("Aviso")
                .setMessage(pMensaje)
                .setNegativeBtnText("Cancelar")
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // The adapter is emptied at once, so the list shows no rows before the
                        // empty set is written.
                        aBusquedaRecientes.Clear();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putStringSet("listaBusquedaRecientes", new HashSet<>());
                        editor.apply();

                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();


    }
}
