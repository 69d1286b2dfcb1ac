/*
 * Shows a two-column grid of promotion items received from the launching intent, and lets the user
 * replace them with results from a server search. Iniciar binds the views, prepares a reusable
 * progress dialog and the adapter, then loads the "listaPromociones" extra into the adapter and
 * keeps it in itemPromo so that emptying the search box can restore it. Pressing the keyboard's
 * search action calls BuscarPromocion, which posts a request built from PasoDeParametros values
 * and the stored person id, turns each returned EEmpresaJSON into a PromocionesCat and swaps the
 * adapter contents. onResume redraws the cart badge from the shared VariablesCarrito.carritoList.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios.Yummy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.carrito.ListItem;
import com.renrarel.yaigo.adapters.productos.AProductosEmpresas;
import com.renrarel.yaigo.adapters.productos.ProductoCatalogoModel;
import com.renrarel.yaigo.adapters.productos.PromocionesCat;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YummyPromocionActivity extends AppCompatActivity {

    /**
     * Unfiltered list taken from the intent; the search box puts it back when its text becomes
     * empty. It starts empty, so with no extras an emptied box restores an empty grid.
     */
    List<ListItem> itemPromo = new ArrayList<>();

    Button btb_yummy_promo_atras;
    ImageView img_yummy_promo_carrito;
    TextView tv_yummy_promo_count_carrito;
    EditText et_yummy_promo_buscar;
    RecyclerView rcv_yummy_promociones;
    /**
     * The "DatosUsuario" store; here it is only read, to get the person id sent with each search.
     */
    SharedPreferences preferences;
    /**
     * One progress dialog reused by every search: shown before the request and dismissed first on
     * the response, failure and exception paths.
     */
    SweetAlertDialog alertDialog;

    AProductosEmpresas aProductosEmpresas;

    CarritoInterface carritoInterface;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yummy_promociones);
        Iniciar();
    }

    private void Iniciar(){
        btb_yummy_promo_atras = findViewById(R.id.btb_yummy_promo_atras);
        img_yummy_promo_carrito = findViewById(R.id.img_yummy_promo_carrito);
        tv_yummy_promo_count_carrito = findViewById(R.id.tv_yummy_promo_count_carrito);
        et_yummy_promo_buscar = findViewById(R.id.et_yummy_promo_buscar);
        rcv_yummy_promociones = findViewById(R.id.rcv_yummy_promociones);
        preferences = getSharedPreferences("DatosUsuario",Context.MODE_PRIVATE);

        alertDialog = new SweetAlertDialog(YummyPromocionActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        alertDialog.getProgressHelper().setBarColor(ContextCompat.getColor(YummyPromocionActivity.this, R.color.colorPrimary));

        // The isFromYummy flag is set before any item is added, so every item the adapter binds
        // later sees it.
        aProductosEmpresas = new AProductosEmpresas(YummyPromocionActivity.this,null,null,false,carritoInterface,0);
        aProductosEmpresas.isFromYummy=true;
        aProductosEmpresas.notifyDataSetChanged();
        // Two vertical columns in a staggered grid, so cells of different heights pack without row
        // alignment.
        rcv_yummy_promociones.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        rcv_yummy_promociones.setAdapter(aProductosEmpresas);

        // Without extras the grid stays empty until a search fills it.
        if (getIntent().getExtras() !=null){
            try {
                // The cast to List is checked, so an extra that is not a List throws into the
                // catch; the element type is not checked here.
                itemPromo = (List<ListItem>) getIntent().getExtras().getSerializable("listaPromociones");
                aProductosEmpresas.Clear();
                aProductosEmpresas.adicionarListaDeProducto(itemPromo);
            }catch (Exception e){
                // The error dialog's button goes back, so the user never stays on an unusable
                // screen.
                ShowAlertBack("Hubo un error inesperado, intenta de nuevo más tarde por favor");
            }
        }

        // The cart icon clears PasoDeParametros.FRAGMENT and opens MenuPrincipal with "carrito"
        // set to true; this activity is not finished, so returning to it runs onResume and
        // refreshes the badge.
        img_yummy_promo_carrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasoDeParametros.FRAGMENT = "";
                startActivity(new Intent(YummyPromocionActivity.this, MenuPrincipal.class).putExtra("carrito",true));
            }
        });

        btb_yummy_promo_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





        et_yummy_promo_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty box acts here: typed text does not filter locally, because
                // searching waits for the search key. Deleting the last character restores the
                // intent list and hides the keyboard.
                if (et_yummy_promo_buscar.getText().length() <=  0 ){
                    aProductosEmpresas.Clear();
                    aProductosEmpresas.adicionarListaDeProducto(itemPromo);
                    InputMethodManager inputMethodManager = (InputMethodManager) et_yummy_promo_buscar.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_yummy_promo_buscar.getWindowToken(),0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_yummy_promo_buscar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request. Returning false leaves the action
                // unconsumed for the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    BuscarPromocion(et_yummy_promo_buscar.getText().toString());
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
                return false;
            }
        });

    }

    /**
     * Runs asynchronously through Retrofit's enqueue, so the method returns at once and the
     * adapter changes later in the callbacks, on the main thread. Only the adapter contents
     * change; itemPromo is left as it was.
     */
    public void BuscarPromocion(String busqueda){

        try {
            alertDialog.setTitleText("Buscando...");
            alertDialog.show();
            // The request combines the shared company and branch ids from PasoDeParametros, the
            // person id from preferences and the search text; the other literal arguments are
            // passed as they stand.
            ListarEmpresaProductoRetailPOJO listarEmpresaProductoRetailPOJO = new ListarEmpresaProductoRetailPOJO(PasoDeParametros.ID_EMPRESA,Preferences.getidPersona(preferences),PasoDeParametros.SUCURSALID,0,busqueda,-1,true,YummyPromocionActivity.this);
            Cliente.getClient().listarProductosEmpresaRetail(listarEmpresaProductoRetailPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
                @Override
                public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                    alertDialog.dismiss();
                    // If the HTTP status is not successful, this method stops after the dismiss
                    // and shows no message.
                    if (response.isSuccessful()){
                        Respuesta<List<EEmpresaJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()){
                            // An empty data list keeps the grid as it was and shows the server's
                            // message instead.
                            if (respuesta.getData().size() > 0 ){
                                List<ListItem> listItems = new ArrayList<>();
                                for (int i = 0; i < respuesta.getData().size(); i++){

                                    EEmpresaJSON item = response.body().getData().get(i);


                                    // Each item becomes a PromocionesCat holding a catalog model
                                    // and the raw EEmpresaJSON. The numeric ids become strings, so
                                    // a product id of 15 becomes "15".
                                    listItems.add(new PromocionesCat(new ProductoCatalogoModel(item.getDetalle(),
                                            item.getNombre(),
                                            ""+item.getProductoId(),
                                            String.valueOf(item.getCateogriaId()),
                                            item.getImagen(),
                                            item.getReferenciaPrecios()),item));

                                }
                                // The grid is cleared before the new items are added, so results
                                // replace the list rather than adding to it.
                                aProductosEmpresas.Clear();
                                aProductosEmpresas.adicionarListaDeProducto(listItems);
                            }else{
                                ShowAlert(respuesta.getMensaje());
                            }
                        }else{
                            // Failure code "2" goes to FormatNumber.ShowAlertUpdateApp; any other
                            // failure code shows the message in a plain alert.
                            if (respuesta.getCodigo().equals("2")){
                                FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(),YummyPromocionActivity.this);
                            }else{
                                ShowAlert(respuesta.getMensaje());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                    // Reached on network errors or when the response cannot be converted; a short
                    // toast replaces the dialog.
                    alertDialog.dismiss();
                    Toast.makeText(YummyPromocionActivity.this,"Hubo un problema inesperado intente nuevamente por favor",Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            // Catches exceptions thrown while the request is built or enqueued, before any
            // callback exists.
            alertDialog.dismiss();
            Toast.makeText(YummyPromocionActivity.this,"Hubo un problema inesperado intente nuevamente por favor",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same dialog as ShowAlert, except that its button calls onBackPressed and closes this screen.
     */
    public void ShowAlertBack(String msg){

        new RonaldAlertDialog
                .Builder(this)
                .setTitle("Aviso")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        onBackPressed();
                    }
                })
                .build();

    }

    /**
     * A notice that only closes; its button handler is empty.
     */
    public void ShowAlert(String msg){

        new RonaldAlertDialog
                .Builder(this)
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
     * Runs on every return to the foreground, including after the cart screen, so the badge
     * reflects cart changes made elsewhere. With 3 items it shows "3"; with none it is GONE and
     * takes no space.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (VariablesCarrito.carritoList.size() > 0 ){
            tv_yummy_promo_count_carrito.setText("" + VariablesCarrito.carritoList.size());
            tv_yummy_promo_count_carrito.setVisibility(View.VISIBLE);
        }else{
            tv_yummy_promo_count_carrito.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
