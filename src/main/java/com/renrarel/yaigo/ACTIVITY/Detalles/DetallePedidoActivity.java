/*
 * Shows the detail screen for one order. Status, date, number and payment method come from static
 * fields in PasoDeParametros; everything else arrives through two chained Retrofit calls. iniciar
 * binds the views, sets the click handlers and loads the user's profile photo. It then calls
 * cargarSolicitudes, which fetches the request list for the order id, fills listaDeSolicitudes and
 * tipoSolicitudClase, and only then calls detallePedido. detallePedido sends one detail request
 * per collected entry, and each response overwrites the same price, coupon, fee, address, driver
 * and product views. The follow-up button reads tipoSolicitudClase at click time to choose the
 * tracking screen.
 */
package com.renrarel.yaigo.ACTIVITY.Detalles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoEncargoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoReservaActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Pedido.APedidoDetalle;
import com.renrarel.yaigo.fragments.Pedidos.DetallePedidoFragment;
import com.renrarel.yaigo.json.EDetalleIdPedidoJSON;
import com.renrarel.yaigo.json.ESolicitarSolicitudesJSON;
import com.renrarel.yaigo.pojo.Pedido.DetallePedidoPOJO;
import com.renrarel.yaigo.pojo.SolicitarSolicitudesPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Carrito.DetalleProducto;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in view fields and a few plain fields that the network callbacks write. Both
 * Retrofit callbacks and the click handlers run on the main thread, so they never touch these
 * fields at the same time.
 */
public class DetallePedidoActivity extends AppCompatActivity {
    RecyclerView rv_detalle_pedido;
    /**
     * Price, header and status text views. The network callbacks overwrite them each time a
     * response arrives; until then they show whatever the layout defines.
     */
    TextView tv_card_pedido_total,tv_card_pedido_envio,tv_card_pedido_cupon,
            tv_card_pedido_subtotal, tv_detalle_pedido_comercio,tv_detalle_pedido_nro,
            tv_detalle_pedido_fecha, tv_detalle_pedido_estado, tv_detalle_pedido_nombre_conductor,
            tv_detalle_pedido_direccion_alias, tv_detalle_pedido_direccion, tv_detalle_pedido_metodo_pago,
            tv_detalle_pedido_calificar_conductor,tv_detalle_pedido1 ;

    /**
     * Service-fee and pickup-discount amounts. Each sits inside a ConstraintLayout
     * (cst_detalle_fee_service, cst_detalle_desc_pickup) that is shown or hidden as a whole.
     */
    TextView tv_detalle_fee_service, tv_detalle_desc_pickup;

    /**
     * Round image views for the user, the business and the driver. Glide fills them
     * asynchronously, with a placeholder until the bitmap arrives.
     */
    CircleImageView iv_detalle_pedido_perfil, cv_detalle_pedido_foto_empresa, cv_detalle_pedido_foto_conductor;
    /**
     * const_detalle_pedido_subCupon wraps the coupon row. It is hidden together with
     * tv_card_pedido_cupon when the order has no coupon.
     */
    ConstraintLayout const_detalle_pedido_subCupon,cst_detalle_fee_service,
            cst_detalle_desc_pickup;
    /**
     * The follow-up button's action depends on its current text, not on a separate flag; see its
     * click handler.
     */
    Button btn_detalle_pedido_seguimiento, bt_atras_detalle_pedido;
    /**
     * ll_detalle_pedido_conductor starts hidden in iniciar and is only shown once a detail
     * response carries a non-empty driver name.
     */
    LinearLayout ll_detalle_pedido_pedidos, ll_detalle_pedido_conductor, ll_detalle_pedido_ayuda;
    /**
     * A new adapter is built on every successful detail response, replacing the one set before.
     */
    APedidoDetalle adapter;
    //Login para obtener la ruta de la foto
    SharedPreferences prefsLogin;

    /**
     * Holds the text form of the last request's type. It is written in cargarSolicitudes for each
     * entry, so the last entry in the list wins.
     */
    String TipoSolicitud="";
    /**
     * 1, 2 and 3 select the normal, reservation and errand tracking screens; any other value,
     * including the initial 0 before a response arrives, falls back to SeguimientoActivity.
     */
    int    tipoSolicitudClase=0;
    /**
     * Formatted delivery price from the latest detail response, reused when building the shipping
     * text.
     */
    String costo = "";
    String nombre;
    String nit;
    int counter=0;
    /**
     * Filled only in cargarSolicitudes and never cleared. detallePedido walks it, so every entry
     * added here produces one detail request.
     */
    List<DetallePedidoFragment.DetalleCompletada> listaDeSolicitudes = new ArrayList<DetallePedidoFragment.DetalleCompletada>();
    List<DetalleProducto> detallePedidos = new ArrayList<>();
    /**
     * Replaced wholesale by each detail response; the loop that feeds the adapter reads it right
     * after assignment.
     */
    List<EDetalleIdPedidoJSON.Pedido> pedidos = new ArrayList<>();


    /**
     * The layout must be set before iniciar, because every findViewById call there needs the
     * inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_pedido);
        iniciar();
    }

    /**
     * Order matters here. Views are bound first, then listeners, then the photo and the status
     * styling. The network load starts last, so its callbacks always find the views already bound.
     */
    private void iniciar() {
        //Obteniendo la foto del login
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        // If any of these ids is missing from activity_detalle_pedido, the field stays null and
        // the later setText or setVisibility on it throws.
        rv_detalle_pedido = findViewById(R.id.rv_detalle_pedido);

        tv_card_pedido_total = findViewById(R.id.tv_card_pedido_total);
        tv_card_pedido_envio = findViewById(R.id.tv_card_pedido_envio);
        const_detalle_pedido_subCupon=findViewById(R.id.const_detalle_pedido_subCupon);
        tv_card_pedido_cupon = findViewById(R.id.tv_card_pedido_cupon);
        tv_card_pedido_subtotal = findViewById(R.id.tv_card_pedido_subtotal);
        tv_detalle_pedido_comercio = findViewById(R.id.tv_detalle_pedido_comercio);
        tv_detalle_pedido_nro = findViewById(R.id.tv_detalle_pedido_nro);
        tv_detalle_pedido_fecha = findViewById(R.id.tv_detalle_pedido_fecha);
        ll_detalle_pedido_ayuda = findViewById(R.id.ll_detalle_pedido_ayuda);
        tv_detalle_pedido_estado = findViewById(R.id.tv_detalle_pedido_estado);
        tv_detalle_pedido_nombre_conductor = findViewById(R.id.tv_detalle_pedido_nombre_conductor);
        tv_detalle_pedido_direccion_alias = findViewById(R.id.tv_detalle_pedido_direccion_alias);
        tv_detalle_pedido_direccion = findViewById(R.id.tv_detalle_pedido_direccion);
        tv_detalle_pedido_metodo_pago = findViewById(R.id.tv_detalle_pedido_metodo_pago);
        bt_atras_detalle_pedido = findViewById(R.id.bt_atras_detalle_pedido);
        btn_detalle_pedido_seguimiento = findViewById(R.id.btn_detalle_pedido_seguimiento);
        iv_detalle_pedido_perfil = findViewById(R.id.iv_detalle_pedido_perfil);
        cv_detalle_pedido_foto_empresa = findViewById(R.id.cv_detalle_pedido_foto_empresa);
        cv_detalle_pedido_foto_conductor = findViewById(R.id.cv_detalle_pedido_foto_conductor);
        tv_detalle_pedido_calificar_conductor = findViewById(R.id.tv_detalle_pedido_calificar_conductor);
        ll_detalle_pedido_conductor = findViewById(R.id.ll_detalle_pedido_conductor);
        ll_detalle_pedido_pedidos = findViewById(R.id.ll_detalle_pedido_pedidos);
        tv_detalle_pedido1= findViewById(R.id.tv_detalle_pedido1);

        cst_detalle_fee_service=findViewById(R.id.cst_detalle_fee_service);
        tv_detalle_fee_service=findViewById(R.id.tv_detalle_fee_service);
        cst_detalle_desc_pickup=findViewById(R.id.cst_detalle_desc_pickup);
        tv_detalle_desc_pickup=findViewById(R.id.tv_detalle_desc_pickup);

        // The back button simply closes this activity and returns to whatever screen started it.
        bt_atras_detalle_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //redirigir a mi perfil
        iv_detalle_pedido_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "Perfil" in the shared static field before starting MenuPrincipal. The
                // value stays in place after this screen resumes.
                PasoDeParametros.FRAGMENT="Perfil";
                startActivity(new Intent(DetallePedidoActivity.this, MenuPrincipal.class));
            }
        });

        // The help row and the button's "Obtener ayuda" case below both set FRAGMENT to "Ayuda"
        // and open RubrosActivity.
        ll_detalle_pedido_ayuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasoDeParametros.FRAGMENT="Ayuda";
                startActivity(new Intent(DetallePedidoActivity.this, RubrosActivity.class));
            }
        });

        // With neither a Google nor a Facebook session, the stored photo is a relative path and is
        // joined to BaseUrl.URL_ARCHIVOS. Otherwise the stored value from getfoto is loaded as is.
        // Both branches skip the memory cache but let Glide choose disk caching.
        if (!Preferences.getSesionGoogle(prefsLogin) && !Preferences.getSesionFacebook(prefsLogin)) {
            String foto = Preferences.getrutafoto(prefsLogin);
            System.out.println(foto + "IMAGEN GUARDADA NORMAL");
            Glide.with(this)
                    .asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + foto)
                    .placeholder(R.drawable.ic_perfil_perfil)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .into(iv_detalle_pedido_perfil);
        } else {
            String foto = Preferences.getfoto(prefsLogin);
            System.out.println(foto + "IMAGEN GUARDADA FACEBOOK O GOOGLE");
            Glide.with(this)
                    .asBitmap()
                    .load(foto)
                    .placeholder(R.drawable.ic_perfil_perfil)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .into(iv_detalle_pedido_perfil);
        }



        // Java's switch on a String throws NullPointerException on null, so PEDIDO_DETALLE_ESTADO
        // must be set by the caller before this screen starts.
        tv_detalle_pedido_estado.setText(PasoDeParametros.PEDIDO_DETALLE_ESTADO);
        // Only "Completado" and "Cancelado" change the badge colors and hide the follow-up button.
        // Any other status keeps the layout's default colors and a visible button.
        switch (PasoDeParametros.PEDIDO_DETALLE_ESTADO) {
            case "Completado":
                tv_detalle_pedido_estado.setTextColor(getResources().getColor(R.color.colorVerde));
                tv_detalle_pedido_estado.setBackgroundTintList(getResources().getColorStateList(R.color.colorVerdeClaro));
                btn_detalle_pedido_seguimiento.setVisibility(View.GONE);
                break;
            case "Cancelado":
                tv_detalle_pedido_estado.setTextColor(getResources().getColor(R.color.colorRojoLight));
                tv_detalle_pedido_estado.setBackgroundTintList(getResources().getColorStateList(R.color.colorRojoBajo));
                btn_detalle_pedido_seguimiento.setVisibility(View.GONE);
                break;
        }

        // The handler checks the button text with contains, so a text holding both phrases would
        // run both branches in order.
        btn_detalle_pedido_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tipoSolicitudClase is read at click time. A tap before cargarSolicitudes has
                // answered sees 0 and opens the default SeguimientoActivity.
                if (btn_detalle_pedido_seguimiento.getText().toString().contains("Realizar seguimiento")) {
                    switch(tipoSolicitudClase){
                        case 1:
                            startActivity(new Intent(DetallePedidoActivity.this, SeguimientoActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(DetallePedidoActivity.this, SeguimientoReservaActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(DetallePedidoActivity.this, SeguimientoEncargoActivity.class));
                            break;
                        default:
                            startActivity(new Intent(DetallePedidoActivity.this, SeguimientoActivity.class));
                            break;
                    }
                }
                // Help opens RubrosActivity with FRAGMENT set to "Ayuda", the same as the help
                // row.
                if (btn_detalle_pedido_seguimiento.getText().toString().contains("Obtener ayuda")) {
                    PasoDeParametros.FRAGMENT = "Ayuda";
                    startActivity(new Intent(DetallePedidoActivity.this, RubrosActivity.class));
                }
                btn_detalle_pedido_seguimiento.getText().toString().contains("Volver a ordenar");
            }

        });

        // These header fields come straight from static parameters and are shown before any
        // network data arrives.
        tv_detalle_pedido_fecha.setText(PasoDeParametros.PEDIDO_DETALLE_FECHA);
        // The number shown is the id passed in. For example, id "57" yields "Pedido #57".
        tv_detalle_pedido_nro.setText("Pedido #" + PasoDeParametros.PEDIDO_DETALLE_ID_PEDIDO);
        tv_detalle_pedido_metodo_pago.setText(PasoDeParametros.METODO_PAGO_PEDIDO);
        // Hidden by default. Only detallePedido makes it visible, and only when a driver name is
        // present.
        ll_detalle_pedido_conductor.setVisibility(View.GONE);


        // The catch only sees exceptions thrown while building and enqueueing the request. Errors
        // inside the Retrofit callbacks are handled there and never reach this block.
        try {
            cargarSolicitudes(PasoDeParametros.PEDIDO_DETALLE_ID_PEDIDO,PasoDeParametros.PEDIDO_DETALLE_ESTADO_PEDIDO);
        } catch (Exception e) {
                Toast toast1 = Toast.makeText(this, "Hubo un problema cargando el detalle del pedido,intenta " +
                        "nuevamente por favor", Toast.LENGTH_SHORT);
              toast1.show();
          }

    }

    /**
     * Declared to throw, so iniciar wraps the call. stringEstado is passed through to
     * detallePedido unchanged.
     */
    private void cargarSolicitudes(String idPedido,String stringEstado ) throws Exception {
        YaigoService yaigoService = Cliente.getClient();
        SolicitarSolicitudesPOJO gestionarSolicitudesPOJO = new SolicitarSolicitudesPOJO(idPedido);
        System.out.println(gestionarSolicitudesPOJO.getIdPedido() + "IIIIIIIIIIIIIIDDDDDDDDDDDDDDDDDD");

        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, so the views can be updated directly.
        yaigoService.listarSolicitudesDetalle(gestionarSolicitudesPOJO).enqueue(new Callback<Respuesta<ESolicitarSolicitudesJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Response<Respuesta<ESolicitarSolicitudesJSON>> response) {
                // A non-2xx status is only logged. Nothing is shown and detallePedido is not
                // called.
                if (response.isSuccessful()) {
                    // A null body or any exception while reading the entries is swallowed by the
                    // empty catch, leaving the screen with only the static header data.
                    try {
                        Respuesta<ESolicitarSolicitudesJSON> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            System.out.println("correcto");
                            // With an empty list the loop is skipped but detallePedido still runs.
                            // It then loops zero times, so no detail request is sent.
                            if (respuesta.getData().getCompletadas().size() > 0) {
                                for (int i = 0; i < respuesta.getData().getCompletadas().size(); i++) {
                                    // Every entry loads its image into the same view, so the last
                                    // entry's image is the one that stays.
                                    Glide.with(DetallePedidoActivity.this)
                                            .asBitmap()
                                            .load(BaseUrl.URL_ARCHIVOS +
                                                    respuesta.getData().getCompletadas().get(i).getUrlimagen())
                                            .placeholder(R.drawable.yaigo_y)
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .skipMemoryCache(true)
                                            .into(cv_detalle_pedido_foto_empresa);

                                    // The third argument is always an empty string here.
                                    // getNroPedido must later parse as an int in detallePedido.
                                    DetallePedidoFragment.DetalleCompletada sol = new DetallePedidoFragment.DetalleCompletada(
                                            respuesta.getData().getCompletadas().get(i).getNEmpresa(),
                                            respuesta.getData().getCompletadas().get(i).getNEstado(),
                                            "",
                                            respuesta.getData().getCompletadas().get(i).getNroPedido(),
                                            respuesta.getData().getCompletadas().get(i).getRubroId(),
                                            respuesta.getData().getCompletadas().get(i).getUrlimagen(),
                                            respuesta.getData().getCompletadas().get(i).getLatdes(),
                                            respuesta.getData().getCompletadas().get(i).getLondes(),
                                            respuesta.getData().getCompletadas().get(i).getDisponible(),
                                            respuesta.getData().getCompletadas().get(i).getNombreEntrega()
                                    );
                                    //El tipo para distinguir si es encargo o pedido
                                    TipoSolicitud=respuesta.getData().getCompletadas().get(i).getTipo().toString();
                                    // Overwritten for each entry, so with several entries the
                                    // follow-up button uses the last one's class.
                                    tipoSolicitudClase=respuesta.getData().getCompletadas().get(i).getSolicitudclase();

                                    // "Encargos" entries hide the product list and its title and
                                    // show the delivery name. Any other type shows the business
                                    // name and makes the list visible again.
                                    if (respuesta.getData().getCompletadas().get(i).getTipo().equals("Encargos")){
                                        rv_detalle_pedido.setVisibility(View.GONE);
                                        tv_detalle_pedido1.setVisibility(View.GONE);
                                        tv_detalle_pedido_comercio.setText(respuesta.getData().getCompletadas().get(i).getNombreEntrega());
                                    }
                                    else{
                                        tv_detalle_pedido_comercio.setText(respuesta.getData().getCompletadas().get(i).getNEmpresa());
                                        tv_detalle_pedido1.setVisibility(View.VISIBLE);
                                        rv_detalle_pedido.setVisibility(View.VISIBLE);
                                    }
                                    // Entries are added in response order. This order sets the
                                    // order of the detail requests sent next.
                                    listaDeSolicitudes.add(sol);
                                }

                            }
                            // Called only after the whole list is built, because detallePedido
                            // walks listaDeSolicitudes and would see a partial list otherwise.
                            detallePedido(idPedido,stringEstado);
                        } else {
                            if(!respuesta.respuestaExitosa()) {
                                System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL NO EXITOSA");
                            }
                        }
                    } catch (Exception e) {


                    }
                } else {
                    // Non-2xx answers leave the screen unchanged apart from this log line.
                    System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL   NO isSuccessful");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Throwable t) {
                // Network failures only show this toast. No retry is made and the detail call
                // never runs.
                Toast.makeText(DetallePedidoActivity.this, "Hubo un problema cargando el detalle del pedido,intenta " +
                        "nuevamente por favor", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the toolbar up arrow behave like the system back key. Returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Sends one detail request per entry in listaDeSolicitudes, all at once. The responses can
     * arrive in any order, and each one overwrites the same views, so the last to arrive decides
     * what is shown.
     */
    private void detallePedido(String idSolicitud,String stringEstado) {
        System.out.println("DETALLE");

        for (int i=0;i<listaDeSolicitudes.size();i++) {
            System.out.println("DETALLE " + listaDeSolicitudes.get(i).getNroPedido());
            // Integer.parseInt throws NumberFormatException on a non-numeric number. This method
            // runs inside cargarSolicitudes' try, so such an error is swallowed and no further
            // requests are sent.
            DetallePedidoPOJO detallePedidoPOJO = new DetallePedidoPOJO(Integer.parseInt(listaDeSolicitudes.get(i).getNroPedido()));
            Cliente.getClient().detallePedido(detallePedidoPOJO).enqueue(new Callback<Respuesta<EDetalleIdPedidoJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<EDetalleIdPedidoJSON>> call, Response<Respuesta<EDetalleIdPedidoJSON>> response) {
                    // Non-2xx responses and onFailure are only logged, so the views keep the
                    // values from any earlier response.
                    if (response.isSuccessful()) {
                        Respuesta<EDetalleIdPedidoJSON> respuesta = response.body();
                        // A response body that reports failure changes nothing. A null body would
                        // throw NullPointerException here.
                        if (respuesta.respuestaExitosa()) {
                            nit = respuesta.getData().getNit();
                            nombre = respuesta.getData().getRazonsocial();
                            // Every amount is passed through FormatNumberMiles and prefixed with
                            // the currency label from the same response, so all rows share one
                            // denomination.
                            costo = FormatNumber.FormatNumberMiles(respuesta.getData().getPrecioEnvio());
                            double preciopedido = respuesta.getData().getPrecioPedido();
                            double preciocobrado=respuesta.getData().getPrecioCobrado();

                            tv_card_pedido_envio.setText(respuesta.getData().getDenominacionmonetaria()+" "+costo);
                            // The subtotal row shows the charged price (getPrecioCobrado), while
                            // the total row below uses getPrecioTotal.
                            tv_card_pedido_subtotal.setText(respuesta.getData().getDenominacionmonetaria()+" "+FormatNumber.FormatNumberMiles(respuesta.getData().getPrecioCobrado()));
                            tv_card_pedido_total.setText(respuesta.getData().getDenominacionmonetaria()+" "+FormatNumber.FormatNumberMiles(respuesta.getData().getPrecioTotal()));


                            // Either id being non-zero counts as a coupon. For example, cuponId 0
                            // with cuponDetalleId 5 still shows the row. The discount is written
                            // with a "-" right after the currency label and no space.
                            if(respuesta.getData().getCuponId()!=0 || respuesta.getData().getCuponDetalleId()!=0)
                            {
                                const_detalle_pedido_subCupon.setVisibility(View.VISIBLE);
                                tv_card_pedido_cupon.setVisibility(View.VISIBLE);
                                tv_card_pedido_cupon.setText(respuesta.getData().getDenominacionmonetaria()+"-"+FormatNumber.FormatNumberMiles(respuesta.getData().getCuponDescuento()));
                            }else{
                                const_detalle_pedido_subCupon.setVisibility(View.GONE);
                                tv_card_pedido_cupon.setVisibility(View.GONE);
                            }

                            // The fee row appears only for a strictly positive fee; zero or
                            // negative hides it.
                            if (respuesta.getData().getPrecioCobradoFee()>0){
                                cst_detalle_fee_service.setVisibility(View.VISIBLE);
                                tv_detalle_fee_service.setText(respuesta.getData().getDenominacionmonetaria()+" "+ FormatNumber.FormatNumberMiles(respuesta.getData().getPrecioCobradoFee()));
                            }else{
                                cst_detalle_fee_service.setVisibility(View.GONE);
                            }

                            // The pickup discount is rounded to a whole number before formatting.
                            // For example, 12.6 shows as 13 and 12.4 as 12.
                            if (respuesta.getData().getDescuentoPickup()>0){
                                cst_detalle_desc_pickup.setVisibility(View.VISIBLE);
                                tv_detalle_desc_pickup.setText(respuesta.getData().getDenominacionmonetaria()+"-"+ FormatNumber.FormatNumberMiles(Math.round(respuesta.getData().getDescuentoPickup())));
                            }else{
                                cst_detalle_desc_pickup.setVisibility(View.GONE);
                            }


                            // Only "En Linea" payments can show the card suffix with the card
                            // icon. An empty or null suffix, or any other method, falls back to
                            // the method name passed in.
                            if(PasoDeParametros.METODO_PAGO_PEDIDO.equals("En Linea")){
                                if(respuesta.getData().getSuffix() != null && !respuesta.getData().getSuffix().equals("")){
                                    tv_detalle_pedido_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dots_tarjeta, 0, 0, 0);
                                    tv_detalle_pedido_metodo_pago.setText(respuesta.getData().getSuffix());
                                }else{
                                    tv_detalle_pedido_metodo_pago.setText(PasoDeParametros.METODO_PAGO_PEDIDO);
                                }
                            }else{
                                tv_detalle_pedido_metodo_pago.setText(PasoDeParametros.METODO_PAGO_PEDIDO);
                            }

                            // The delivery address comes from the detail response, not from the
                            // request list.
                            tv_detalle_pedido_direccion.setText(respuesta.getData().getSolicitudDireccion());

                            // The product list is built inside this same try. If the driver data
                            // is missing, the driver block stays hidden. If anything here throws,
                            // the toast appears and the product list is not built either.
                            try {
                                // The driver block is shown only when the driver object and its
                                // name are both present and the name is non-empty. A null photo
                                // path would throw on toString and end in the catch below.
                                if (respuesta.getData().getConductor() != null && respuesta.getData().getConductor().getNombres() != null && !respuesta.getData().getConductor().getNombres().toString().equals("")) {
                                    ll_detalle_pedido_conductor.setVisibility(View.VISIBLE);
                                    tv_detalle_pedido_nombre_conductor.setText(respuesta.getData().getConductor().getNombres().toString());

                                    //CARGAR LA FOTO
                                    Glide.with(DetallePedidoActivity.this)
                                            .asBitmap()
                                            .load(BaseUrl.URL_ARCHIVOS +
                                                    respuesta.getData().getConductor().getRutafoto().toString())
                                            .placeholder(R.drawable.yaigo_y)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .skipMemoryCache(true)
                                            .into(cv_detalle_pedido_foto_conductor);
                                }



                                // The adapter uses the application context, not the activity, so
                                // it does not hold a reference to this screen.
                                adapter = new APedidoDetalle(getApplicationContext());

                                // A null list here would throw in the loop below and end in the
                                // catch, so no adapter would be set.
                                pedidos = respuesta.getData().getPedidos();

                                // setmPedidoDetalleList is called once per pedido, in list order,
                                // each time with that pedido's product list.
                                for (int i = 0; i < pedidos.size(); i++) {
                                    EDetalleIdPedidoJSON.Pedido listaProductos = pedidos.get(i);

                                    adapter.setmPedidoDetalleList(listaProductos.getProductos());
                                }

                                // The layout manager and adapter are attached after the loop, so
                                // the list draws with all product data already passed in.
                                rv_detalle_pedido.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                rv_detalle_pedido.setAdapter(adapter);
                            }catch(Exception e){
                                // Any exception in the driver or product block lands here,
                                // whatever its cause, and shows this toast.
                                Toast.makeText(DetallePedidoActivity.this, "Sin conductor aún", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        System.out.println("isSuccessful mal");
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<EDetalleIdPedidoJSON>> call, Throwable t) {
                    // Detail failures are only logged. The price and driver views keep their
                    // earlier values.
                    System.out.println("onFailure mal ");
                }
            });
        }
    }

    //Método para dar formato a un número
    private String obtieneDosDecimales(double numero) {
        // DecimalFormat follows the device's default locale, so the decimal and grouping
        // separators vary. Values are rounded half-even to at most two decimals with no trailing
        // zeros: 3.14159 gives "3.14", 2.5 gives "2.5" and 4.0 gives "4".
        DecimalFormat pv = new DecimalFormat();
        pv.setMaximumFractionDigits(2);
        return pv.format(numero);
    }

}
