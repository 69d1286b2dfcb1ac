/*
 * Shows one category's retail products in a two-column grid, loaded page by page from the Retrofit
 * service, with a search box, a share action and a cart summary bar. Iniciar reads the intent
 * extras, wires every listener and requests the first page through cargarProductos. The scroll
 * listener then advances skip and calls aptoParaRecargar, which requests the next page after a
 * short delay. Each response either replaces the adapter (first page) or appends to it (later
 * pages). The skip, aptoParaRecargar and eEmpresaJSONS fields are shared between the scroll
 * listener and the response callback, and the screen also reads and writes static state in
 * PasoDeParametros and VariablesCarrito.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios.Yummy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.productos.AProductoEmpresaRetail;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YummyProductosActivity extends AppCompatActivity {
    Button btb_yummy_prod_atras;
    ImageView img_yummy_prod_compartir;
    TextView tv_yummy_prod_nombre, tv_yummy_prod_count_carrito;
    EditText et_yummy_prod_buscar;
    RecyclerView rcv_yummy_productos;
    ImageView img_yummy_prod_carrito;
    ShimmerFrameLayout mShimmerViewContainer;
    LinearLayout ll3_carrito_yummy_prod;
    RelativeLayout rll_yummy_prod_carrito;
    LinearLayout ll_yummy_producto_sms_buscar;
    ProgressBar pgbar_yummy_prod;
    LinearLayout ll_yummy_prod_vacio;
    Button btn_empresa_carrito_yummy_prod;
    TextView tv_empresa_cantidad_yummy_prod, tv_empresa_sub_total_yummy_prod;

    AProductoEmpresaRetail aProductoEmpresaRetail;
    SharedPreferences preferences;
    /**
     * Product received through the intent; when not null it is put in front of each non-empty
     * first page, so it also reappears after a search or a cleared search.
     */
    EEmpresaJSON productoDeepLink;
    /**
     * An empty UrlShared makes the share icon show an alert instead of opening the chooser.
     */
    String NombreCategoria = "", UrlShared = "";
    String tipoTapMenuEvent = "";
    String subTipoTapMenuEvent = "";
    /**
     * IdCategoria stays -2 only when the intent has no extras at all, because the extra lookup
     * defaults to 0; Iniciar then shows ShowAlertBack instead of loading. IdProducto goes to the
     * first adapter built for a non-empty first page and is then reset to 0, so later adapters get
     * 0.
     */
    int IdCategoria = -2, IdProducto = 0;
    /**
     * Page index sent to the service. The scroll listener increments it, and any cargarProductos
     * call with skip 0 resets it.
     */
    int skip = 0;
    /**
     * Gate that stops overlapping next-page requests. The scroll listener clears it before each
     * page request, and only a non-empty page sets it back to true. An empty first page, an empty
     * later page or a failed request leaves it false, so scrolling requests nothing more until a
     * non-empty first page arrives.
     */
    boolean aptoParaRecargar = true, isFromBuscar = false;
    /**
     * Holds only the last page received, not everything shown; each successful response replaces
     * it. The scroll listener checks its size to learn whether the previous page was empty.
     */
    List<EEmpresaJSON> eEmpresaJSONS = new ArrayList<>();
    /**
     * Passed to every adapter so that cart changes made in the grid can refresh the cart bar
     * through ShowCarritoBottom.
     */
    CarritoInterface carritoInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yummy_productos);
        // Asks for the soft keyboard to be shown when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Iniciar();
    }

    /**
     * Binds the views, reads the extras, registers the listeners and builds an empty adapter
     * before any data arrives. It ends by choosing between waiting for a search, loading the
     * category, or leaving the screen.
     */
    private void Iniciar(){
        btb_yummy_prod_atras = findViewById(R.id.btb_yummy_prod_atras);
        tv_yummy_prod_nombre = findViewById(R.id.tv_yummy_prod_nombre);
        tv_yummy_prod_count_carrito = findViewById(R.id.tv_yummy_prod_count_carrito);
        et_yummy_prod_buscar = findViewById(R.id.et_yummy_prod_buscar);
        rcv_yummy_productos = findViewById(R.id.rcv_yummy_productos);
        img_yummy_prod_carrito = findViewById(R.id.img_yummy_prod_carrito);
        mShimmerViewContainer = findViewById(R.id.shimmer_yummy_producto);
        ll3_carrito_yummy_prod = findViewById(R.id.ll3_carrito_yummy_prod);
        rll_yummy_prod_carrito = findViewById(R.id.rll_yummy_prod_carrito);
        ll_yummy_producto_sms_buscar = findViewById(R.id.ll_yummy_producto_sms_buscar);
        pgbar_yummy_prod = findViewById(R.id.pgbar_yummy_prod);
        ll_yummy_prod_vacio = findViewById(R.id.ll_yummy_prod_vacio);
        btn_empresa_carrito_yummy_prod = findViewById(R.id.btn_empresa_carrito_yummy_prod);
        tv_empresa_cantidad_yummy_prod = findViewById(R.id.tv_empresa_cantidad_yummy_prod);
        tv_empresa_sub_total_yummy_prod = findViewById(R.id.tv_empresa_sub_total_yummy_prod);
        img_yummy_prod_compartir = findViewById(R.id.img_yummy_prod_compartir);

        if (getIntent().getExtras() != null) {
            tv_yummy_prod_nombre.setText(getIntent().getExtras().getString("NombreCategoria", "Todos"));
            IdCategoria = getIntent().getExtras().getInt("IdCategoria", 0);
            IdProducto = getIntent().getExtras().getInt("IdProducto", 0);
            UrlShared = getIntent().getExtras().getString("UrlShared", "");
            tipoTapMenuEvent = getIntent().getExtras().getString("tipoTapMenu", "");
            subTipoTapMenuEvent = getIntent().getExtras().getString("subTipoTapMenu", "");
            isFromBuscar = getIntent().getExtras().getBoolean("isFromBuscar", false);
            // Cast to EEmpresaJSON. A missing extra gives null, and then no product is inserted
            // into the first page.
            productoDeepLink = (EEmpresaJSON) getIntent().getExtras().getSerializable("productoDeepLink");
        }

        btb_yummy_prod_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only ShowBottomCarrito has behaviour; ActualizarCarrito does nothing here.
        carritoInterface = new CarritoInterface() {
            @Override
            public void ShowBottomCarrito() {
                ShowCarritoBottom();
            }

            @Override
            public void ActualizarCarrito() {

            }
        };

        btn_empresa_carrito_yummy_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FRAGMENT is cleared before MenuPrincipal opens with the carrito extra; the same
                // steps run from the cart icon further down.
                PasoDeParametros.FRAGMENT = "";
                startActivity(new Intent(YummyProductosActivity.this, MenuPrincipal.class).putExtra("carrito", true));
            }
        });

        img_yummy_prod_compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the raw UrlShared text through a plain-text ACTION_SEND chooser.
                if (!UrlShared.equals("")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, UrlShared);
                    startActivity(Intent.createChooser(sendIntent, "Compartir vía"));
                } else {
                    ShowAlert("No se encontro una url válida para compartir");
                }
            }
        });

        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // Sets the global TipoVista to 1 before the adapter is created.
        PasoDeParametros.TipoVista = 1;
        // A two-column grid despite the variable name. It is final because the scroll listener
        // reads its counts.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        // The initial adapter starts empty; the first successful response replaces it with a new
        // one.
        aProductoEmpresaRetail = new AProductoEmpresaRetail(this, IdProducto, null, null, carritoInterface);
        rcv_yummy_productos.setLayoutManager(linearLayoutManager);
        rcv_yummy_productos.setAdapter(aProductoEmpresaRetail);

        rll_yummy_prod_carrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasoDeParametros.FRAGMENT = "";
                startActivity(new Intent(YummyProductosActivity.this, MenuPrincipal.class).putExtra("carrito", true));
            }
        });
        et_yummy_prod_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared search text reloads the full category
                if (et_yummy_prod_buscar.getText().length() <= 0) {
                    // Fires on every edit that leaves the box empty, including deleting the last
                    // character of a search. It reloads page 0 with no name filter and hides the
                    // keyboard.
                    cargarProductos(0, "", IdCategoria);
                    InputMethodManager inputMethodManager = (InputMethodManager) et_yummy_prod_buscar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_yummy_prod_buscar.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_yummy_prod_buscar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search always restarts at page 0 and sends category 0 rather than
                    // IdCategoria. Returning false lets the editor's default action handling run
                    // as well.
                    cargarProductos(0, et_yummy_prod_buscar.getText().toString(), 0);
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
        rcv_yummy_productos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when scrolled to the end (only without a search text)
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (aptoParaRecargar) {
                        if (eEmpresaJSONS.size() > 0) {
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount && et_yummy_prod_buscar.getText().toString().equals("")) {
                                aptoParaRecargar = false;
                                // The flag is cleared before skip advances, so further scroll
                                // events do nothing until the delayed request answers with a
                                // non-empty page.
                                skip++;
                                aptoParaRecargar();
                            }
                        } else {
                            // When the previous page came back empty, skip goes back to 0 instead
                            // of advancing.
                            skip = 0;
                        }
                    }
                }
            }
        });

        if (IdCategoria != -2) {
            // When the screen is opened from a search, nothing loads yet. The search hint is
            // shown, the grid is hidden and the keyboard is forced open until the user submits a
            // query.
            if (isFromBuscar) {
                ll_yummy_producto_sms_buscar.setVisibility(View.VISIBLE);
                rcv_yummy_productos.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(et_yummy_prod_buscar.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                et_yummy_prod_buscar.requestFocus();
            } else {
                ll_yummy_producto_sms_buscar.setVisibility(View.GONE);
                cargarProductos(0, "", IdCategoria);
            }
        } else {
            // Reached only when the intent had no extras. Accepting the alert closes the screen.
            ShowAlertBack("No se encontro la categoria seleccionada, intenta de nuevo por favor");
        }
    }

    /**
     * Shows the bottom progress bar, then requests the page 500 ms later. The request uses the
     * value skip holds at that moment, and the search name is empty.
     */
    private void aptoParaRecargar() {
        pgbar_yummy_prod.setVisibility(View.VISIBLE);
        // The no-argument Handler is tied to the looper of the calling thread, which here is the
        // main thread, so the request starts there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cargarProductos(skip, "", IdCategoria);
            }
        }, 500);
    }

    /**
     * The skip parameter shadows the field. When it is 0, the field is reset as well and the
     * shimmer placeholder replaces the grid, the empty view and the search hint. Later pages keep
     * the grid visible and rely on the progress bar instead.
     */
    public void cargarProductos(int skip, String nombre, int idCategoria) {
        if (skip == 0) {
            YummyProductosActivity.this.skip = 0;
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
            rcv_yummy_productos.setVisibility(View.GONE);
            ll_yummy_prod_vacio.setVisibility(View.GONE);
            ll_yummy_producto_sms_buscar.setVisibility(View.GONE);
        }
        // The request combines the company and branch ids from PasoDeParametros and the person id
        // from the DatosUsuario preferences with the page, the name filter and the category.
        ListarEmpresaProductoRetailPOJO eListSeccionEmpresaPOJO = new ListarEmpresaProductoRetailPOJO(PasoDeParametros.ID_EMPRESA, Preferences.getidPersona(preferences), PasoDeParametros.SUCURSALID, skip, nombre, idCategoria, true, this);
        Cliente.getClient().listarProductosEmpresaRetail(eListSeccionEmpresaPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                try {
                    if (response.isSuccessful()) {
                        Respuesta<List<EEmpresaJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            ll_yummy_producto_sms_buscar.setVisibility(View.GONE);
                            pgbar_yummy_prod.setVisibility(View.GONE);
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            rcv_yummy_productos.setVisibility(View.VISIBLE);
                            // The returned list itself is kept and later changed by the insertion
                            // of productoDeepLink.
                            eEmpresaJSONS = respuesta.getData();
                            if (eEmpresaJSONS.size() > 0) {
                                // Analytics are recorded once per first page, using the company
                                // and product names of the first returned item.
                                if (YummyProductosActivity.this.skip == 0)
                                    RegistrarEventosAnalticas(respuesta.getData().get(0).getEmpresaNombre(), PasoDeParametros.NOMBRE_RUBRO_EVENT, respuesta.getData().get(0).getNombre());
                                if (productoDeepLink != null && skip == 0) {
                                    // While productoDeepLink is set, it is placed first in every
                                    // non-empty first page.
                                    eEmpresaJSONS.add(0, productoDeepLink);
                                }
                                rcv_yummy_productos.setVisibility(View.VISIBLE);
                                ll_yummy_prod_vacio.setVisibility(View.GONE);
                                aptoParaRecargar = true;
                                // Later pages are appended to the current adapter. A first page
                                // always gets a fresh adapter. Both branches below build it the
                                // same way, but the first one passes the pending IdProducto and
                                // then resets it to 0.
                                if (skip > 0) {
                                    aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                                } else {
                                    if (!(IdProducto == 0)) {
                                        aProductoEmpresaRetail.Clear();
                                        aProductoEmpresaRetail = new AProductoEmpresaRetail(YummyProductosActivity.this, IdProducto, null, null, carritoInterface);
                                        rcv_yummy_productos.setAdapter(aProductoEmpresaRetail);
                                        aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                                        IdProducto = 0;
                                    } else {
                                        aProductoEmpresaRetail.Clear();
                                        aProductoEmpresaRetail = new AProductoEmpresaRetail(YummyProductosActivity.this, IdProducto, null, null, carritoInterface);
                                        rcv_yummy_productos.setAdapter(aProductoEmpresaRetail);
                                        aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                                    }
                                }
                            } else {
                                // An empty later page changes nothing visible apart from the
                                // hidden progress bar. An empty first page swaps the grid for the
                                // empty view and stops paging.
                                if (YummyProductosActivity.this.skip == 0) {
                                    rcv_yummy_productos.setVisibility(View.GONE);
                                    ll_yummy_prod_vacio.setVisibility(View.VISIBLE);
                                    ll_yummy_producto_sms_buscar.setVisibility(View.GONE);
                                    YummyProductosActivity.this.skip = 0;
                                    aptoParaRecargar = false;
                                }
                            }
                        } else {
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            pgbar_yummy_prod.setVisibility(View.GONE);
                            rcv_yummy_productos.setVisibility(View.GONE);
                            ll_yummy_producto_sms_buscar.setVisibility(View.GONE);
                            ll_yummy_prod_vacio.setVisibility(View.VISIBLE);
                            // Code "2" shows the update-app dialog; any other unsuccessful code
                            // shows the server message.
                            if (respuesta.getCodigo().equals("2")) {
                                FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), YummyProductosActivity.this);
                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        }
                    } else {
                        mostrarErrorProductos(response.message());
                    }
                } catch (Exception e) {
                    mostrarErrorProductos(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                mostrarErrorProductos(t.getMessage());
            }
        });
    }

    /** A failed product request (HTTP error, unreadable answer or no answer) shows the empty view and mensaje. */
    private void mostrarErrorProductos(String mensaje) {
        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.stopShimmerAnimation();
        pgbar_yummy_prod.setVisibility(View.GONE);
        rcv_yummy_productos.setVisibility(View.GONE);
        ll_yummy_producto_sms_buscar.setVisibility(View.GONE);
        ll_yummy_prod_vacio.setVisibility(View.VISIBLE);
        ShowAlert(mensaje);
    }

    /**
     * Sends the same tap-menu event to CleverTap, Facebook and Firebase. It does so only when the
     * intent supplied a tipoTapMenu value.
     */
    public void RegistrarEventosAnalticas(String Nombre, String Rubro, String NombreProducto){
        if(!tipoTapMenuEvent.equals("")){
            new AnalyticsCleverTap(this).EventTapMenu(tipoTapMenuEvent, subTipoTapMenuEvent, NombreProducto, Nombre, Rubro);

            new AnalyticsFacebook(this).EventTapMenu(tipoTapMenuEvent, subTipoTapMenuEvent, NombreProducto, Nombre, Rubro);

            new AnalyticsFirebase(this).EventTapMenu(tipoTapMenuEvent, subTipoTapMenuEvent, NombreProducto, Nombre, Rubro);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart bar on each resume, because VariablesCarrito is static and other
        // screens can change it.
        ShowCarritoBottom();
    }

    /**
     * The count is the number of cart entries. The subtotal is the currency prefix followed by
     * VariablesCarrito.PRECIO formatted with thousands separators. An empty cart hides both the
     * badge and the bar.
     */
    public void ShowCarritoBottom() {
        if (VariablesCarrito.carritoList.size() > 0) {
            ll3_carrito_yummy_prod.setVisibility(View.VISIBLE);
            tv_empresa_cantidad_yummy_prod.setText(VariablesCarrito.carritoList.size() + "");
            tv_empresa_sub_total_yummy_prod.setText(PasoDeParametros.obtDenominacionMonetaria + FormatNumber.FormatNumberMiles(VariablesCarrito.PRECIO));
            tv_yummy_prod_count_carrito.setText("" + VariablesCarrito.carritoList.size());
            tv_yummy_prod_count_carrito.setVisibility(View.VISIBLE);
        } else {
            tv_yummy_prod_count_carrito.setVisibility(View.GONE);
            ll3_carrito_yummy_prod.setVisibility(View.GONE);
        }
    }

    /**
     * Same dialog as ShowAlert, except that Aceptar closes the screen.
     */
    public void ShowAlertBack(String mensaje) {
        new RonaldAlertDialog.Builder(YummyProductosActivity.this)
                .setTitle("Aviso").setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP).isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        onBackPressed();
                    }
                }).build();
    }

    /**
     * Aceptar only dismisses the dialog, because its listener is empty.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder(YummyProductosActivity.this)
                .setTitle("Aviso").setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP).isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
