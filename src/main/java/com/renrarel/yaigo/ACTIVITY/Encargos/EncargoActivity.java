/*
 * Collects an errand between two points: pickup and drop-off addresses, the recipient's name and
 * phone, and a description. It then prices the errand on the server and passes everything to the
 * confirmation screen. Each address is picked on a separate map screen: the Google Play Services
 * one, or the Huawei variant when Play Services is missing. The isOrigen flag records which end
 * the map screen was opened for, so onStart copies back only that end's coordinates and address
 * from PasoDeParametros. Price and distance are requested only once both ends are known. Form
 * values travel onward through PasoDeParametros static fields, which onBackPressed resets so the
 * next errand starts blank.
 */
package com.renrarel.yaigo.ACTIVITY.Encargos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaEncargoActivity;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaEncargoHuaweiActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Paises.APaises;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EPaisListJSON;
import com.renrarel.yaigo.json.Esolicitarpreciodeliveryencargo;
import com.renrarel.yaigo.pojo.EncargoPrecioPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EncargoActivity extends AppCompatActivity {

    /**
     * Errand form widgets; the km and price texts are filled only by Precio_Y_Distancia, and
     * verificarDatos reads them back to decide whether a valid price exists.
     */
    TextView tv_direccion_origen, tv_direccion_destino, tv_km_encargo,tv_precio_encargo;
    EditText et_nombre, et_telefono, et_descripcion, et_encargo_apellido, et_encargo_prefijo;
    ImageView img_encargo_bandera,img_que_llevo_encargo;
    Button btnSiguienteEncargo,btn_dialog_que_llevar_encargo,btn_atras;
    ScrollView scroll_encargo;
    Context context;
    SweetAlertDialog pDialog;

    /**
     * Opened in Iniciar from the "DatosUsuario" store; verificarDatos reads the guest flag from it
     * to block guests.
     */
    SharedPreferences preferences;
    String NombreFactura;

    /**
     * Coordinates as text, empty until onStart copies them from PasoDeParametros; the price
     * request is sent only once all four are non-empty.
     */
    String LatOrigen = "",LntOrigen = "";
    String LatDestino = "",LntDestino = "";
    /**
     * Starts true, so the first onStart after creation reads the origin fields; the address
     * listeners set it just before opening the map screen.
     */
    boolean isOrigen = true;

    /**
     * Replaced by the server list in ObtenerPaises; each country dialog builds its adapter over
     * whatever list this field holds at that moment.
     */
    List<EPaisListJSON> paisesJSONS = new ArrayList<>();
    APaises aPaises;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the scroll layout
        // keeps its size while fields are edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_encargos);
        Iniciar();
    }

    /**
     * Binds the views, shows the intro sheet unless it was already shown for this errand, wires
     * every click handler, and starts the asynchronous country load.
     */
    private void Iniciar() {

        tv_direccion_origen = findViewById(R.id.et_direccion_origen);
        tv_direccion_destino = findViewById(R.id.etDireccion_destino);
        tv_km_encargo = findViewById(R.id.tv_km_encargo);
        tv_precio_encargo = findViewById(R.id.tv_precio_encargo);
        btn_atras = findViewById(R.id.bt_ventana_cerrar);
        et_nombre = findViewById(R.id.nombreEncargo);
        img_encargo_bandera = findViewById(R.id.img_encargo_bandera);
        et_telefono = findViewById(R.id.telefonoEncargo);
        et_encargo_apellido = findViewById(R.id.et_encargo_apellido);
        et_encargo_prefijo = findViewById(R.id.et_encargo_prefijo);
        et_descripcion = findViewById(R.id.descripcionEncargo);
        btnSiguienteEncargo = findViewById(R.id.btnSiguienteEncargo);
        scroll_encargo = findViewById(R.id.scroll_encargo);

        preferences = getApplicationContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        // cargoModal becomes true when a map screen is opened and false on back, so the intro
        // sheet appears once per errand, not again if this screen is created anew mid-errand.
        if (!PasoDeParametros.cargoModal){
            ModalQueLlevar();
        }

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Resets the category globals before leaving; onBackPressed then clears the
                    // rest of the errand state.
                    PasoDeParametros.ID_RUBRO = 1;
                    PasoDeParametros.REALACIONADAS = true;

                    onBackPressed();

            }
        });

        tv_direccion_origen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the intro sheet as shown and sets fav to false for the origin pick; the
                // map screen decides what fav means.
                PasoDeParametros.cargoModal = true;
                PasoDeParametros.fav = false;
                isOrigen = true;
                Intent intent;
                // Play Services must report SUCCESS to use the Google map screen; any other status
                // falls back to the Huawei map screen.
                if (isGMSAvailable()){
                    intent = new Intent(EncargoActivity.this, MapaEncargoActivity.class);
                }else {
                    intent = new Intent(EncargoActivity.this, MapaEncargoHuaweiActivity.class);
                }
                // Tells the map screen which end to fill; on return, onStart uses the matching
                // isOrigen value set above.
                intent.putExtra("isOrigen",true);
                startActivity(intent);
            }
        });

        tv_direccion_destino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasoDeParametros.fav = true;
                PasoDeParametros.cargoModal = true;
                isOrigen = false;
                Intent intent;
                if (isGMSAvailable()){
                    intent = new Intent(EncargoActivity.this, MapaEncargoActivity.class);
                }else {
                    intent = new Intent(EncargoActivity.this, MapaEncargoHuaweiActivity.class);
                }
                intent.putExtra("isOrigen",false);
                startActivity(intent);

            }
        });

        // The prefix field is filled only by picking a country from the dialog, whose dismiss
        // handler writes the chosen code here.
        et_encargo_prefijo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ModalListarPaises();
            }
        });


        btnSiguienteEncargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored or launched unless every check in verificarDatos passes.
                if (verificarDatos()){
                    // Joins the inputs with a single space, e.g. name "A" and surname "B" give "A
                    // B", prefix "P" and number "N" give "P N"; these go both into
                    // PasoDeParametros and into the intent extras.
                    PasoDeParametros.nombreClienteEncargo = et_nombre.getText().toString()+" "+et_encargo_apellido.getText().toString();
                    PasoDeParametros.telefonoEncargo = et_encargo_prefijo.getText().toString()+" "+et_telefono.getText().toString();
                    PasoDeParametros.descripcionEncargo = et_descripcion.getText().toString();
                    Intent intent = new Intent(EncargoActivity.this, EncargoConfirmarActivity.class);
                    intent.putExtra("NombreDestino", PasoDeParametros.nombreClienteEncargo);
                    intent.putExtra("TelefonoDestino", PasoDeParametros.telefonoEncargo);
                    startActivity(intent);
                }
            }
        });


        retrofit = new Retrofit.Builder()
                .baseUrl("https://restcountries.eu/rest/v2/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // ObtenerPaises only enqueues the call, so this catch sees errors raised while queuing;
        // failures in the reply arrive in the callback instead.
        try {
            ObtenerPaises();

        }catch (Exception e){
            e.printStackTrace();

        }


    }


    private boolean isGMSAvailable() {

        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }


    /**
     * Shows a full-screen bottom sheet with the current operation's image loaded from the file
     * server; its button only dismisses it, and cancelling is also allowed.
     */
    public void ModalQueLlevar() {
        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(this,R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_que_llevar_encargo);
        ventana_emergente.setCancelable(true);


        img_que_llevo_encargo = ventana_emergente.findViewById(R.id.img_que_llevo_encargo);
        btn_dialog_que_llevar_encargo = ventana_emergente.findViewById(R.id.btn_dialog_que_llevar_encargo);

        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(this)
                .load(BaseUrl.URL_ARCHIVOS + PasoDeParametros.IMAGENOPERACION)

                .apply(myOptions)
                .into(img_que_llevo_encargo);



        // A transparent window background lets the sheet layout's own background and shape show.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        btn_dialog_que_llevar_encargo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // Forces the sheet fully open as soon as it appears, so it does not rest in the
                // half-collapsed peek state.
                FrameLayout bottomSheet = ventana_emergente.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Sizes the dialog window to the full screen pixel size.
        final int height = getResources().getDisplayMetrics().heightPixels;
        final int width = getResources().getDisplayMetrics().widthPixels;
        ventana_emergente.getWindow().setLayout(width,height);

        ventana_emergente.show();
    }

    /**
     * Runs on first start and again each time a map screen returns. Only the end named by isOrigen
     * is refreshed; the other end keeps its last values.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isOrigen){
            LatOrigen = String.valueOf(PasoDeParametros.latitudUbicacionOrigen);
            LntOrigen = String.valueOf(PasoDeParametros.lontitudUbicacionOrigen);
            tv_direccion_origen.setText(PasoDeParametros.DireccionOrigenEncargos);
            // Pricing needs both coordinate pairs and both address texts. On first start
            // LatDestino is still empty, so no request is sent until a destination has been
            // chosen.
            if(!LatOrigen.equals("") && !LntOrigen.equals("") &&
                    !tv_direccion_origen.getText().toString().isEmpty() && !LatDestino.equals("") &&
                    !LntDestino.equals("") && !tv_direccion_destino.getText().toString().isEmpty()){
                Precio_Y_Distancia();
            }
        }else {
            LatDestino = String.valueOf(PasoDeParametros.latitudUbicacionDestino);
            LntDestino = String.valueOf(PasoDeParametros.lontitudUbicacionDestino);
            tv_direccion_destino.setText(PasoDeParametros.DireccionDestinoEncargos);

            // Same gate as the origin branch, so choosing either end second triggers the price
            // request.
            if(!LatOrigen.equals("") && !LntOrigen.equals("") &&
                    !tv_direccion_origen.getText().toString().isEmpty() && !LatDestino.equals("") &&
                    !LntDestino.equals("") && !tv_direccion_destino.getText().toString().isEmpty()){
                Precio_Y_Distancia();
            }

        }
    }

    /**
     * Sends both ends of the errand and, on a successful reply, shows distance and price and keeps
     * price, distance and currency in PasoDeParametros for the later steps. A non-2xx reply
     * leaves the previous km and price text as it was; a network failure or an unreadable reply
     * clears them.
     */
    private void Precio_Y_Distancia() {
        YaigoService service = Cliente.getClient();
        EncargoPrecioPOJO pojo = new EncargoPrecioPOJO(LatOrigen,LntOrigen,LatDestino, LntDestino);

        System.out.println("encargo---"+LatOrigen+";"+LntOrigen+";"+LatDestino);

        service.solicitarpreciodeliveryencargo(pojo).enqueue(new Callback<Respuesta<Esolicitarpreciodeliveryencargo>>() {
            @Override
            public void onResponse(Call<Respuesta<Esolicitarpreciodeliveryencargo>> call, Response<Respuesta<Esolicitarpreciodeliveryencargo>> response) {

                if (response.isSuccessful()){

                    try {
                        Respuesta<Esolicitarpreciodeliveryencargo> respuesta = response.body();
                        if (respuesta.respuestaExitosa()){
                            Esolicitarpreciodeliveryencargo data = respuesta.getData();
                            // The server distance is divided by 1000 for display, e.g. 2350
                            // becomes 2.35 before FormatNumberMiles formats it and " km" is
                            // appended.
                            tv_km_encargo.setText(FormatNumber.FormatNumberMiles(data.getDistancia()/1000.0)+" km");
                            // Price is shown after the currency name returned with it, separated
                            // by one space.
                            tv_precio_encargo.setText(data.getDenominacionmonetaria()+" "+data.getPrecio());
                            PasoDeParametros.PrecioEncargo = data.getPrecio();
                           BigDecimal PDISTANCIA = new BigDecimal(data.getDistancia());
                           PDISTANCIA.round(new MathContext(5));
                            PasoDeParametros.DistanciaEncargo = String.valueOf(PDISTANCIA);
                            PasoDeParametros.obtDenominacionMonetaria = data.getDenominacionmonetaria();
                            System.out.print(PasoDeParametros.DistanciaEncargo+"DEDEDDEEDDEDEDEDEDEDDEEDEDED");
                        }else {
                            // The server answered but declined; its own message is shown, and the
                            // km and price texts keep their earlier values.
                            ShowAlert(respuesta.getMensaje());
                        }

                    }catch (Exception e){
                        // Clearing the price text makes verificarDatos refuse to continue until a
                        // later request succeeds.
                        tv_km_encargo.setText("");
                        tv_precio_encargo.setText("");
                        ShowAlert("No se pudo calcular el precio, intenta nuevamente");
                    }

                }
            }

            @Override
            public void onFailure(Call<Respuesta<Esolicitarpreciodeliveryencargo>> call, Throwable t) {
                tv_km_encargo.setText("");
                tv_precio_encargo.setText("");
                ShowAlert("No se pudo calcular el precio, intenta nuevamente");
            }
        });


    }

    /**
     * Opens a full-screen searchable country list. A new adapter is created on each open, so it
     * sees the list ObtenerPaises assigned, or the initial empty list if that call has not
     * returned yet.
     */
    public void ModalListarPaises() {
        final Dialog dialogPaises = new Dialog(this,R.style.SlideTheme);
        dialogPaises.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaises.setContentView(R.layout.dialog_paises);
        dialogPaises.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialogPaises.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final EditText et_pais_buscar = dialogPaises.findViewById(R.id.et_pais_buscar);
        RecyclerView rcv_paises =dialogPaises.findViewById(R.id.rcv_paises);
        rcv_paises.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rcv_paises.setHasFixedSize(true);
        // The adapter gets the dialog so that picking a country can close it, which runs the
        // dismiss handler below.
        aPaises = new APaises(this,paisesJSONS,dialogPaises);
        rcv_paises.setAdapter(aPaises);
        Button bt_pais_atras =dialogPaises.findViewById(R.id.bt_pais_atras);
        bt_pais_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPaises.dismiss();
            }
        });

        dialogPaises.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty codeSelect means no country was picked, so the current prefix and flag
                // stay; otherwise both are copied from the adapter's selection.
                if (!aPaises.codeSelect.equals("")){
                    et_encargo_prefijo.setText(aPaises.codeSelect);
                    img_encargo_bandera.setImageDrawable(aPaises.drawableImg);

                }
            }
        });

        et_pais_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (aPaises != null){
                    // Each edit filters the list by the full search text typed so far.
                    aPaises.getFilter().filter(s.toString());
                    aPaises.notifyDataSetChanged();

                }
            }
        });

        dialogPaises.show();
    }

    /**
     * Fetches the country list and pre-selects the prefix and flag whose phone code equals
     * PasoDeParametros.CODIGO_PAIS. The code is compared with exact string equality.
     */
    public void ObtenerPaises() throws Exception {


        Cliente.getClient().getPaises().enqueue(new Callback<Respuesta<List<EPaisListJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EPaisListJSON>>> call, Response<Respuesta<List<EPaisListJSON>>> response) {
                if (response.isSuccessful()) {

                    //Obtenemos la lista

                    paisesJSONS = response.body().getData();
                    // Scans every entry without stopping at the first match, so each matching
                    // country overwrites the prefix text and starts its own flag load.
                    for (int i = 0; i< paisesJSONS.size(); i++){
                        String code_pais = paisesJSONS.get(i).getCodigotelefonico();
                        if (code_pais.equals(PasoDeParametros.CODIGO_PAIS)) {
                            et_encargo_prefijo.setText(code_pais);
                            Glide.with(EncargoActivity.this)
                                    .load(BaseUrl.URL_ARCHIVOS + paisesJSONS.get(i).getBandera())
                                    .into(new CustomTarget<Drawable>(35, 30) {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                            img_encargo_bandera.setImageDrawable(resource);
                                        }
                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                            img_encargo_bandera.setImageDrawable(placeholder);
                                        }
                                    });
                        }
                    }

                } else {
                    ShowAlert("Hubo un problema inesperado con la carga de paises, intenta nuevamente");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EPaisListJSON>>> call, Throwable t) {
                ShowAlert("Hubo un problema inesperado con la carga de paises, intenta nuevamente");

            }
        });
    }


    /**
     * Checks run in a fixed order and stop at the first failure: guest user, origin, destination,
     * name, phone, description, zero distance, missing price. Address, distance and price failures
     * show an alert; field failures mark the field and focus it.
     */
    private boolean verificarDatos(){

        if (Preferences.getInvitado(preferences)){
            ShowAlert("Inicia Sesion por favor");

            return false;
        }

        if (tv_direccion_origen.getText().toString().equals("")){
            ShowAlert("Elige una ubicación desde donde vas a enviar por favor");

            return false;
        }else if (tv_direccion_destino.getText().toString().equals("")){
            ShowAlert("Elige una ubicación en donde dejemos tu encargo por favor");

            return false;
        }else if (et_nombre.getText().toString().equals("")){
            et_nombre.setError("Dato requerido ");
            et_nombre.requestFocus();

            return false;
        }else if (et_telefono.getText().toString().equals("") || et_telefono.getText().toString().length() <8) {
            et_telefono.setError("dato vacio o menor a 8 dígitos ");
            et_telefono.requestFocus();

            return false;
        }else if (et_descripcion.getText().toString().equals("")){
            et_descripcion.setError("Dato requerido ");
            et_descripcion.requestFocus();

            return false;
        }else if (tv_km_encargo.getText().toString().equals(FormatNumber.FormatNumberMiles(0/1000.0)+" km")){
            ShowAlert("Elige un destino diferente al de origen por favor");

            return false;

        }else if (tv_precio_encargo.getText().toString().equals("")){
            ShowAlert("No se pudo calcular el precio, intenta nuevamente");

            return false;

        }else {
            return true;
        }

    }


    /**
     * Builds a cancellable alert titled "Aviso" with the given message; its Ok listener has no
     * extra action.
     */
    public void ShowAlert(String mensaje){
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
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
     * Clears the addresses, references, recipient data and category in PasoDeParametros, and
     * resets cargoModal, so the next errand starts blank and shows the intro sheet again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PasoDeParametros.DireccionOrigenEncargos="";
        PasoDeParametros.DireccionDestinoEncargos="";
        PasoDeParametros.referenciaDestino="";
        PasoDeParametros.referenciaOrigen="";
        PasoDeParametros.nombreClienteEncargo="";
        PasoDeParametros.telefonoEncargo="";
        PasoDeParametros.descripcionEncargo="";
        PasoDeParametros.ID_RUBRO = 1;
        PasoDeParametros.cargoModal = false;
        PasoDeParametros.IdCategoria = 0;

    }
}
