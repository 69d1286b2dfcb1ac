/*
 * Shows one customer order on screen. cargarSpinner loads the order's completed sub-requests into
 * a spinner, and picking one either shows a rejected or cancelled notice or loads a four-step
 * status tracker through cargarSeguimiento. An Alertar background task ticks every ten seconds;
 * while the screen is in the foreground and no request is pending, it calls refrescarPantalla to
 * repeat that status request with the selection saved in PasoDeParametros static fields. The order
 * button runs detallePedido, which fetches product details for every sub-request in parallel and
 * opens a summary dialog with the summed total once all have answered. Tracker steps are decided
 * from listaAcciones, which collects action ids across responses, and the buttons call or message
 * the driver or open the tracking screen.
 */
package com.renrarel.yaigo.fragments.Pedidos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.producto_detalle.ADetallePedido;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EDetalleIdPedidoJSON;
import com.renrarel.yaigo.json.ESolicitarEstadosPedidosJSON;
import com.renrarel.yaigo.json.ESolicitarSolicitudesJSON;
import com.renrarel.yaigo.pojo.Pedido.DetallePedidoPOJO;
import com.renrarel.yaigo.pojo.Pedido.SolicitarEstadosPedidoPOJO;
import com.renrarel.yaigo.pojo.SolicitarSolicitudesPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Carrito.DetalleProducto;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetallePedidoFragment extends AppCompatActivity implements View.OnClickListener{

    //Spinner
    private Spinner spinnerCategorias;
    /**
     * Spinner labels, one company name per completed sub-request, kept in the same order as
     * listaDetalle so that one spinner position indexes both lists.
     */
    private List<String> listaFechas;
    /**
     * Sub-requests backing the spinner; onItemSelected reads the entry at the selected position,
     * so this list must stay index-aligned with listaFechas.
     */
    private List<DetalleCompletada> listaDetalle;
    /**
     * Action ids gathered from every status response. They are appended and never removed in this
     * class, so an id seen in an earlier poll, or for an earlier selection, still counts in
     * verificarSiAccionPaso.
     */
    List<Integer> listaAcciones;
    ArrayAdapter<String> dataAdapter;
    /////////////
    TextView tv_seguimiento_direccion;
    /*=====LAYOUTS=====*/
    LinearLayout lldisponibilidad, bloqueseguimiento, linearseguimiento;
    CardView card_direccion;
    RelativeLayout cv_conductor;
    /*=====BUTTONES DEL ESPINER=====*/
    Button order, update;
    TextView tv_disponibilidad;
    ImageView iv_barra_a, iv_barra_b, iv_barra_c;
    /*=====PROGRESOS =====*/
    CircleImageView cv_a,cv_b,cv_c,cv_d;

    /*=====SEGUIMIENTO=====*/

    TextView tv_confirmado, tv_preparando, tv_encamino, tv_entregado, tv_confirmado_titulo, tv_preparando_titulo, tv_encamino_titulo, tv_entregado_titulo;


    /*=====CONDUCTOR=====*/
    TextView tv_conductor_nombre, tv_conductor_vehiculo, tv_conductor_licencia;

    /*=====OTROS=====*/
    Button bt_pedido_atras;

    /*=====BUTONES=====*/
    Button bt_seguimiento, bt_whatsapp, bt_llamada;

    /*=====================Categoria==================================*/
    HomeInterface homeInterface;
    /*=================DetallePedido=================================*/
    String nombre, nit;
    /**
     * Holds the same objects that are added to listaDetalle. detallePedido walks it to send one
     * detail request per sub-request, and its size is the number of successful responses that
     * round waits for.
     */
    List<DetalleCompletada>listaDeSolicitudes=new ArrayList<>();
    private Alertar alertar;
    /**
     * Products collected from detail responses; detallePedido refills it and mostrardetalle hands
     * it to the dialog adapter.
     */
    List<DetalleProducto> detallePedidos=new ArrayList<>();
    /**
     * Built by CargarDatosSeguimiento after a successful status response and started by the
     * tracking button; it stays null until that first success.
     */
    Intent customIntent;
    SharedPreferences prefsLogin;
    /**
     * Count of successful detail responses in the current detallePedido round; the summary dialog
     * opens when it equals the sub-request count.
     */
    int detallesRecibidos=0;
    /**
     * Set when a polling refresh is sent and cleared when the status request finishes. It
     * keeps the 10 s poller from sending a second request while one is pending.
     */
    boolean realizandoPeticion = false;
    /**
     * Progress dialog shared by cargarSpinner and detallePedido. Each creates a new one, and their
     * callbacks dismiss whichever dialog is stored here at that moment.
     */
    SweetAlertDialog pDialog;
    /**
     * Text form of PasoDeParametros.estadoPedido, shown as the status title in the detail dialog.
     */
    String estado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_pedido_estados);

        // String concatenation turns the static value into text whatever its type and fixes it at
        // creation time.
        estado=""+PasoDeParametros.estadoPedido;
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        iniciar();
    }

    public void iniciar(){

        // Starts the 10 s poller immediately. Its first tick comes after ten seconds and refreshes
        // with whatever PasoDeParametros holds at that time.
        alertar = new Alertar();
        alertar.execute();
        // This runs before the views below are bound. The spinner's selection callback uses those
        // views, but it only fires after the network response is delivered on the main thread,
        // which happens after iniciar has returned.
        cargarSpinner();

        tv_seguimiento_direccion = findViewById(R.id.tv_seguimiento_direccion);

        lldisponibilidad = findViewById(R.id.lldisponibilidad);
        bloqueseguimiento = findViewById(R.id.bloqueseguimiento);
        order = findViewById(R.id.order);
        tv_disponibilidad = findViewById(R.id.tv_disponibilidad);


        card_direccion = findViewById(R.id.card_direccion);
        linearseguimiento = findViewById(R.id.linearseguimiento);
        cv_conductor = findViewById(R.id.cv_conductor);
        listaAcciones = new ArrayList<>();



        iv_barra_a = findViewById(R.id.barra_a);
        iv_barra_b = findViewById(R.id.barra_b);
        iv_barra_c = findViewById(R.id.barra_c);


        cv_a = findViewById(R.id.cv_a);
        cv_b = findViewById(R.id.cv_b);
        cv_c = findViewById(R.id.cv_c);
        cv_d = findViewById(R.id.cv_d);

        // The order button fetches product details for every listed sub-request and then opens the
        // summary dialog.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detallePedido();
            }
        });



        tv_confirmado = findViewById(R.id.tv_seguimiento_confirmado);
        tv_preparando = findViewById(R.id.tv_seguimiento_preparando);
        tv_encamino = findViewById(R.id.tv_seguimiento_encamino);
        tv_entregado = findViewById(R.id.tv_seguimiento_entregado);

        tv_confirmado_titulo = findViewById(R.id.tv_seguimiento_confirmado_titulo);
        tv_preparando_titulo = findViewById(R.id.tv_seguimiento_preparando_titulo);
        tv_encamino_titulo = findViewById(R.id.tv_seguimiento_encamino_titulo);
        tv_entregado_titulo = findViewById(R.id.tv_seguimiento_entregado_titulo);

        tv_conductor_nombre = findViewById(R.id.tv_conductor_nombre);
        tv_conductor_vehiculo = findViewById(R.id.tv_conductor_vehiculo);
        tv_conductor_licencia = findViewById(R.id.tv_conductor_licencia);


        bt_pedido_atras = findViewById(R.id.bt_pedido_atras);

        bt_seguimiento = findViewById(R.id.bt_detalle_pedido_seguimiento);
        bt_whatsapp = findViewById(R.id.bt_detalle_pedido_whatssap);
        bt_llamada = findViewById(R.id.bt_detalle_pedido_llamada);


        // The four buttons share the Activity's onClick, which dispatches on the view id.
        bt_pedido_atras.setOnClickListener(this);
        bt_seguimiento.setOnClickListener(this);
        bt_whatsapp.setOnClickListener(this);
        bt_llamada.setOnClickListener(this);





    }

    /**
     * Sends one detail request per sub-request at once, with no ordering between them. Each
     * successful response appends its products to detallePedidos and increments detallesRecibidos,
     * and the response that makes the count equal listaDeSolicitudes.size() opens the dialog.
     * Example: three sub-requests give three calls, and the dialog opens after the third success
     * in whatever order they arrive. A failed call dismisses the progress dialog; the count then
     * cannot reach the size, so no summary opens for that round.
     */
    private void detallePedido() {

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(true);
        pDialog.show();

        // Reset so that a repeat tap starts a fresh round instead of adding to the previous
        // round's products and count.
        detallePedidos=new ArrayList<>();
        detallesRecibidos=0;
        System.out.println("DETALLE");
        for (int i=0;i<listaDeSolicitudes.size();i++){
            System.out.println("DETALLE "+listaDeSolicitudes.get(i).getNroPedido());


            // NroPedido is stored as text and parsed here; a non-numeric value throws
            // NumberFormatException out of this loop.
            DetallePedidoPOJO detallePedidoPOJO = new DetallePedidoPOJO(Integer.parseInt(listaDeSolicitudes.get(i).getNroPedido()));
            Cliente.getClient().detallePedido(detallePedidoPOJO).enqueue(new Callback<Respuesta<EDetalleIdPedidoJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<EDetalleIdPedidoJSON>> call, Response<Respuesta<EDetalleIdPedidoJSON>> response) {
                    Respuesta<EDetalleIdPedidoJSON> respuesta = response.body();
                    if (response.isSuccessful()) {
                        DetalleProducto detalleProducto = null;

                        // Overwritten by every response, so the NIT and name shown come from
                        // whichever response arrives last.
                        nit=respuesta.getData().getNit();
                        nombre=respuesta.getData().getRazonsocial();
                        detallesRecibidos++;


                        // solo el primer producto lleva el nombre de la empresa
                        boolean primeraIteracion = true;
                        // Only the first order in each response's pedidos list is read.
                        for (int i=0;i<respuesta.getData().getPedidos().get(0).getProductos().size();i++)
                        {
                            // The flag is reset for each response, so each sub-request's group of
                            // products begins with one item carrying its company name, and the
                            // remaining items carry an empty string.
                            if(primeraIteracion==true){

                                detalleProducto=new DetalleProducto(respuesta.getData().getPedidos().get(0).getProductos().get(i).getNombre(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getPresentacion(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getPrecio(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getCantidad(),respuesta.getData().getPedidos().get(0).getNombrempresa());
                                primeraIteracion=false;
                            }else {
                                detalleProducto=new DetalleProducto(respuesta.getData().getPedidos().get(0).getProductos().get(i).getNombre(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getPresentacion(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getPrecio(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getCantidad(),"");
                            }
                            // Extras become DetalleProducto.extra items; cantidad arrives boxed
                            // and is turned into an int here.
                            if(respuesta.getData().getPedidos().get(0).getProductos().get(i).getExtras().size()>0){
                                List<DetalleProducto.extra> extrass=new ArrayList<>();

                                for(int a=0;a<respuesta.getData().getPedidos().get(0).getProductos().get(i).getExtras().size();a++){
                                    DetalleProducto.extra extra =new DetalleProducto.extra(respuesta.getData().getPedidos().get(0).getProductos().get(i).getExtras().get(a).getNombre(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getExtras().get(a).getPrecio(),respuesta.getData().getPedidos().get(0).getProductos().get(i).getExtras().get(a).getCantidad().intValue());
                                    extrass.add(extra);
                                }
                                detalleProducto.setExtras(extrass);
                            }else {
                                // Sets an empty list rather than leaving extras unset, so every
                                // product returns a list from getExtras.
                                detalleProducto.setExtras(new ArrayList<DetalleProducto.extra>());
                            }
                            detallePedidos.add(detalleProducto);
                        }
                        System.out.println("biensisisisimo c "+detallesRecibidos);

                        // The check runs after the increment, so the last response to arrive, not
                        // the last one sent, triggers the dialog; the product groups therefore sit
                        // in arrival order.
                        if(detallesRecibidos==listaDeSolicitudes.size()){
                            mostrardetalle();
                        }
                        System.out.println("biensisisisimo ");

                    } else {
                        pDialog.dismissWithAnimation();
                        System.out.println("isSuccessful mal ");
                    }
                }
                @Override
                public void onFailure(Call<Respuesta<EDetalleIdPedidoJSON>> call, Throwable t) {
                    pDialog.dismissWithAnimation();
                    System.out.println("onFailure mal ");
                }
            });
        }

    }
    /**
     * Builds the summary dialog from the collected products and computes the total. The address,
     * subtotal, shipping and payment rows are hidden. The order number shown is
     * PasoDeParametros.idpedido, which onItemSelected overwrites with the selected sub-request's
     * number.
     */
    private void mostrardetalle(){
        pDialog.dismissWithAnimation();
        final Dialog ventana_emergente = new Dialog(this);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_detalle_orden_detalle);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button siguiente = ventana_emergente.findViewById(R.id.bt_detalle_orden_ok);
        RecyclerView rcv = ventana_emergente.findViewById(R.id.rv_detalle_orden);

        TextView direccion = ventana_emergente.findViewById(R.id.tv_detalle_orden_direccion);
        TextView direccion_titulo = ventana_emergente.findViewById(R.id.tv_detalle_orden_direcciontitulo);
        direccion_titulo.setVisibility(View.GONE);
        direccion.setVisibility(View.GONE);

        TextView numeroOrden = ventana_emergente.findViewById(R.id.tv_detalle_orden_nroOrden);

        TextView estado_titulo = ventana_emergente.findViewById(R.id.estado);
        estado_titulo.setText(estado);
        numeroOrden.setText(PasoDeParametros.idpedido);


                TextView nombrem = ventana_emergente.findViewById(R.id.tv_detalle_orden_nombre);
                nombrem.setText(nombre);

        TextView nitf = ventana_emergente.findViewById(R.id.tv_detalle_orden_nit);
        nitf.setText(nit);

        TextView total = ventana_emergente.findViewById(R.id.tv_detalle_orden_total);


        LinearLayout layoutSub = ventana_emergente.findViewById(R.id.llsubtotal);
        LinearLayout layoutEnvio = ventana_emergente.findViewById(R.id.llenvio);

        layoutEnvio.setVisibility(View.GONE);
        layoutSub.setVisibility(View.GONE);

        rcv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rcv.setHasFixedSize(true);

        // Keeps a reference to the filled list, because the field is replaced at the end of this
        // method while the adapter still needs these rows.
        List<DetalleProducto> detallePedidos1=detallePedidos;
        // The total is quantity times price for each product, plus quantity times price for each
        // of its extras. Example: 2 items at 15.5 with one extra of 1 at 3 gives 31 + 3 = 34.0,
        // which String.valueOf shows as "34.0".
        double suma=0;
        for (int i = 0; i < detallePedidos1.size(); i++) {
            suma += (detallePedidos1.get(i).getCantidad() * detallePedidos1.get(i).getPrecio());
            if(detallePedidos1.get(i).getExtras()==null || detallePedidos1.get(i).getExtras().isEmpty()){

            }
            else {

                if(detallePedidos1.get(i).getExtras().size()>0){
                    for(int a=0;a<detallePedidos1.get(i).getExtras().size();a++){
                        suma+=(detallePedidos1.get(i).getExtras().get(a).getCantidad()*detallePedidos1.get(i).getExtras().get(a).getPrecio());
                    }
                }
            }
        }
        total.setText(String.valueOf(suma));
        // Shared state is cleared only after its values have been written to the views, ready for
        // the next round.
        detallePedidos=new ArrayList<>();

        detallesRecibidos=0;

        nombre="";
        nit="";

        final TextView tituloPago = ventana_emergente.findViewById(R.id.tv_detalle_orden_metodoPago);
        TextView pago = ventana_emergente.findViewById(R.id.tv_detalle_orden_metodoPagotitulo);
        tituloPago.setVisibility(View.GONE);
        pago.setVisibility(View.GONE);



        // The adapter gets detallePedidos1, the list filled in this round, not the fresh empty
        // field.
        rcv.setAdapter(new ADetallePedido(DetallePedidoFragment.this,detallePedidos1));


        siguiente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        // width * 100 / 100 is integer arithmetic equal to width, so the dialog fills the screen
        // width and 95% of the height. For a 1080 x 2340 screen that is 1080 x 2223 pixels.
        int width =  getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int height =  getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        double newWidth = (double) ((width * 100 )/100);
        double newHeight = (double) ((height* 100 ) /100);
        ventana_emergente.getWindow().setLayout((int)newWidth, (int)(newHeight*0.95));
        ventana_emergente.show();
    }

    /**
     * Polling refresh that repeats the status request with the selection onItemSelected saved in
     * PasoDeParametros; the id comes from idSolicitud, not from idpedido.
     */
    private void refrescarPantalla() {
        cargarSeguimiento(PasoDeParametros.idSolicitud, PasoDeParametros.nombreEmpresa, PasoDeParametros.urlImagen, PasoDeParametros.lat, PasoDeParametros.lon);
    }

    @Override
    protected void onResume() {
        // Lets the poller publish ticks again once the screen is back in the foreground.
        alertar.setPause(false);
        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onPause() {
        // Stops new refresh ticks while the screen is not in the foreground.
        alertar.setPause(true);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alertar.setPause(true);
        // cancel(true) interrupts the sleeping thread; the caught InterruptedException lets the
        // loop re-check isCancelled and exit.
        alertar.cancel(true);

        // Returns the tracker views to hidden and grey, the same reset cargarSeguimiento performs
        // before each request.
        cv_conductor.setVisibility(View.INVISIBLE);

        cv_a.setVisibility(View.GONE);
        cv_b.setVisibility(View.GONE);
        cv_c.setVisibility(View.GONE);
        cv_d.setVisibility(View.GONE);


        iv_barra_a.setVisibility(View.GONE);
        iv_barra_b.setVisibility(View.GONE);
        iv_barra_c.setVisibility(View.GONE);


        tv_confirmado.setVisibility(View.INVISIBLE);
        tv_confirmado_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));

        tv_preparando.setVisibility(View.INVISIBLE);
        tv_preparando_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));

        tv_encamino.setVisibility(View.INVISIBLE);
        tv_encamino_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));


        tv_entregado.setVisibility(View.INVISIBLE);
        tv_entregado_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
    }

    /**
     * Opens a messaging web link for the driver's phone number, prefixed with a fixed digit
     * string. Any exception from starting the view intent, such as having no app to handle it,
     * becomes a toast instead.
     */
    private void mensajeWhatssap() {

        try {
            Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+"591"+PasoDeParametros.Pedido_conductorTelef);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }catch(Exception e) {
            Toast.makeText(this,"Funcion no disponible version de Android incompatible",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and waits for the user, so no call
     * permission is needed. An empty or null number shows a toast instead.
     */
    public void llamar(){
        String number = PasoDeParametros.Pedido_conductorTelef;
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "Enter a phone number", Toast.LENGTH_SHORT).show();


        } else {
            String dial = "tel:" + number;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
        }
    }

    /*========================= CATEGORIA PEDIDO =========================*/

    private void cargarSpinner()  {
        // Requests the completed sub-requests for PasoDeParametros.idpedido and fills both lists
        // and the spinner. The adapter is set only when at least one item arrives. Every outcome
        // shown here dismisses the progress dialog, including an exception while reading the body.
        // The selection listener is attached at once, before the response comes back.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(true);
        pDialog.show();


                spinnerCategorias= findViewById(R.id.sp_detalle_pedido_ordenes);
                listaFechas=new ArrayList<>();
                listaDetalle=new ArrayList<>();

                 final  YaigoService listarSoli = Cliente.getClient();
                final SolicitarSolicitudesPOJO solicitarSolicitudesPOJO = new SolicitarSolicitudesPOJO(PasoDeParametros.idpedido);
                System.out.println(solicitarSolicitudesPOJO.getIdPedido()+"IIIIIIIIIIIIIIDDDDDDDDDDDDDDDDDD");
                listarSoli.listarSolicitudesDetalle(solicitarSolicitudesPOJO).enqueue(new Callback<Respuesta<ESolicitarSolicitudesJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Response<Respuesta<ESolicitarSolicitudesJSON>> response) {
                        if (response.isSuccessful()) {
                            try{
                                //respuesta si no hay un error
                                Respuesta<ESolicitarSolicitudesJSON> respuesta = response.body();
                                //si la respuesta fue exitoso
                                if (respuesta.respuestaExitosa()) {

                                    System.out.println("correcto");

                                    if (respuesta.getData().getCompletadas().size()>0){

                                        for (int i=0; i<respuesta.getData().getCompletadas().size(); i++){
                                            // The response has no sEstado value, so it is stored
                                            // as an empty string.
                                            DetalleCompletada solicitudCompletada = new DetalleCompletada(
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

                                            listaDetalle.add(solicitudCompletada);
                                            listaDeSolicitudes.add(solicitudCompletada);
                                            listaFechas.add(respuesta.getData().getCompletadas().get(i).getNEmpresa());
                                        }
                                        // Setting the adapter makes the spinner select position 0
                                        // and fire onItemSelected, so the first sub-request's
                                        // panel loads without user action.
                                        dataAdapter = new ArrayAdapter<String>(DetallePedidoFragment.this, android.R.layout.simple_spinner_dropdown_item, listaFechas);
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinnerCategorias.setAdapter(dataAdapter);
                                    }

                                    pDialog.dismissWithAnimation();
                                } else if (!respuesta.respuestaExitosa()) {

                                    pDialog.dismissWithAnimation();
                                    System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL NO EXITOSA");
                                }
                            }catch (Exception ex){
                                //capturamos cualquier error durante el proceso
                                pDialog.dismissWithAnimation();
                            }
                        } else {
                            pDialog.dismissWithAnimation();
                            System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL   NO isSuccessful");
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<ESolicitarSolicitudesJSON>> call, Throwable t) {
                        pDialog.dismissWithAnimation();
                    }
                });











        spinnerCategorias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // All three panels are hidden first so that only the one matching this item's
                // disponible value is shown.
                card_direccion.setVisibility(View.GONE);
                bloqueseguimiento.setVisibility(View.GONE);
                lldisponibilidad.setVisibility(View.GONE);

                System.out.println(listaDetalle.get(position).getNroPedido()+"       NRO PEDIDO");
                System.out.println(listaDetalle.get(position).getDisponible()+"       DISPONIBLE PEDIDO");

              // disponible 1 shows the address and tracker and loads the status. 2 and 3 set the
              // rejected or cancelled text. Any other value shows the availability block with its
              // previous text.
              if(listaDetalle.get(position).getDisponible()==1){
                  card_direccion.setVisibility(View.VISIBLE);
                  bloqueseguimiento.setVisibility(View.VISIBLE);
                  cargarSeguimiento(Integer.parseInt(listaDetalle.get(position).getNroPedido()),listaDetalle.get(position).getnEmpresa(),
                          listaDetalle.get(position).getUrlimagen(),
                          listaDetalle.get(position).getLatdes(),
                          listaDetalle.get(position).getLondes());
                  // idSolicitud is updated only for trackable items, so the poller keeps
                  // refreshing the last trackable selection, while the fields below follow every
                  // selection.
                  PasoDeParametros.idSolicitud = Integer.parseInt(listaDetalle.get(position).getNroPedido());

              }else {
                  if(listaDetalle.get(position).getDisponible()==2){
                      tv_disponibilidad.setText("El pedido fue rechazado");
                  }else  if(listaDetalle.get(position).getDisponible()==3){
                      tv_disponibilidad.setText("El pedido fue cancelado");
                  }
                  lldisponibilidad.setVisibility(View.VISIBLE);
              }


                // Saved for refrescarPantalla and for the detail dialog; from here on idpedido
                // names this sub-request.
                PasoDeParametros.idpedido=listaDetalle.get(position).getNroPedido();
                PasoDeParametros.nombreEmpresa=listaDetalle.get(position).getnEmpresa();
                PasoDeParametros.urlImagen=listaDetalle.get(position).getUrlimagen();
                PasoDeParametros.lat=listaDetalle.get(position).getLatdes();
                PasoDeParametros.lon=listaDetalle.get(position).getLondes();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Prints every collected action id to standard output; it runs after each successful status
     * response.
     */
    public void imprimirAcciones(){
        for (int i=0; i<listaAcciones.size(); i++){
            System.out.println(listaAcciones.get(i)+" LISTAS DE ACCION ");
        }

    }

    /**
     * Resets the four-step tracker to hidden and grey, then requests the status of one
     * sub-request. On success it shows the driver if named and the address, then walks the action
     * list. Each recognised id moves the blinking marker and bar one step and writes the company
     * name with that step's time. Steps run in list order, so a response holding ids 2, 4, 10 and
     * 12 ends with the last step marked. Finally it builds the tracking intent and stores the
     * branch position.
     */
    private void cargarSeguimiento(int idsolicitud,String nombreEmpresa,String urlImagen,String lang,String lon) {

        cv_conductor.setVisibility(View.INVISIBLE);

        cv_a.setVisibility(View.GONE);
        cv_b.setVisibility(View.GONE);
        cv_c.setVisibility(View.GONE);
        cv_d.setVisibility(View.GONE);


        iv_barra_a.setVisibility(View.GONE);
        iv_barra_b.setVisibility(View.GONE);
        iv_barra_c.setVisibility(View.GONE);


        tv_confirmado.setVisibility(View.INVISIBLE);
        tv_confirmado_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));

        tv_preparando.setVisibility(View.INVISIBLE);
        tv_preparando_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));

        tv_encamino.setVisibility(View.INVISIBLE);
        tv_encamino_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));


        tv_entregado.setVisibility(View.INVISIBLE);
        tv_entregado_titulo.setTextColor(getResources().getColor(R.color.colorPlomoMedio));



        Cliente.getClient().listarSolicitarEstadoPedido(new SolicitarEstadosPedidoPOJO(idsolicitud)).enqueue(new Callback<Respuesta<ESolicitarEstadosPedidosJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Response<Respuesta<ESolicitarEstadosPedidosJSON>> response) {

                if (response.isSuccessful()) {

                    try {
                        //respuesta si no hay un error
                        Respuesta<ESolicitarEstadosPedidosJSON> respuesta = response.body();
                        // Cleared on every successful HTTP reply, before the body is read, so a
                        // later exception cannot leave the poller blocked.
                        realizandoPeticion = false;

                        //si la respuesta fue exitoso
                        if (respuesta.respuestaExitosa()) {
                            // A null driver name leaves the driver card hidden and also blocks the
                            // in-transit step below.
                            if (respuesta.getData().getConductor().getNombres()!=null){
                                cv_conductor.setVisibility(View.VISIBLE);
                                tv_conductor_nombre.setText("Conductor: "+respuesta.getData().getConductor().getNombres());
                                tv_conductor_vehiculo.setText("Celular: "+respuesta.getData().getConductor().getMovil());
                                PasoDeParametros.Pedido_conductorTelef=respuesta.getData().getConductor().getMovil();
                                PasoDeParametros.Pedido_IDconductor=respuesta.getData().getConductor().getIdPersona();

                            }






                            // The delivery address is also kept in PasoDeParametros for use
                            // outside this screen.
                            tv_seguimiento_direccion.setText(respuesta.getData().getEntrega().getPedidoDireccion());


                            PasoDeParametros.Pedido_Direccion=respuesta.getData().getEntrega().getPedidoDireccion();


                            System.out.println("correcto");
                            for (int i=0; i<respuesta.getData().getAccion().size(); i++){

                                //CAPTURAMOS LA ACCION
                                listaAcciones.add(respuesta.getData().getAccion().get(i).getIdAccion());
                                System.out.println("ACCION "+respuesta.getData().getAccion().get(i).getIdAccion());

                                // Each id is added to listaAcciones before these checks, so
                                // verificarSiAccionPaso(2) is already true here. The step
                                // therefore needs only an id 1 seen earlier in this list or in a
                                // previous response.
                                if(respuesta.getData().getAccion().get(i).getIdAccion()==2){

                                    if(verificarSiAccionPaso(1) && verificarSiAccionPaso(2)){
                                        cv_a.setVisibility(View.VISIBLE);
                                        repeatAnimation(cv_a);
                                        tv_confirmado_titulo.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        tv_confirmado.setVisibility(View.VISIBLE);
                                        String fecha1 = respuesta.getData().getAccion().get(i).getFecha();
                                        String[] partes = fecha1.split("T");
                                        // The time is the text after "T", cut to five characters:
                                        // a part after "T" of "14:32:10" shows "14:32". A fecha
                                        // with no "T" throws, and the catch below ends processing
                                        // of the remaining actions.
                                        tv_confirmado.setText(nombreEmpresa + "   " + partes[1].substring(0,5));
                                    }
                                }

                                if(respuesta.getData().getAccion().get(i).getIdAccion()==4){

                                    // Id 4 has just been added, so this condition holds for every
                                    // id 4; the marker moves from the first step to the second.
                                    if(verificarSiAccionPaso(3) || verificarSiAccionPaso(4)){
                                        tv_confirmado_titulo.setTextColor(getResources().getColor(R.color.colorNegro));
                                        detenerAnimation(cv_a);
                                        cv_a.setVisibility(View.GONE);
                                        cv_b.setVisibility(View.VISIBLE);
                                        repeatAnimation(cv_b);

                                        iv_barra_a.setVisibility(View.VISIBLE);
                                        tv_preparando.setVisibility(View.VISIBLE);
                                        tv_preparando_titulo.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        String fecha1 = respuesta.getData().getAccion().get(i).getFecha();
                                        String[] partes = fecha1.split("T");
                                        tv_preparando.setText(nombreEmpresa + "   " + partes[1].substring(0,5));
                                    }
                                }

                                // EN CAMINO
                                if(respuesta.getData().getAccion().get(i).getIdAccion()==10 && respuesta.getData().getConductor().getNombres()!=null){
                                    // This check is also true once 10 has been added. The branch
                                    // hides bar a and shows bar b, so only the bar of the latest
                                    // step stays visible.
                                    if (verificarSiAccionPaso(10)) {
                                        linearseguimiento.setVisibility(View.VISIBLE);
                                        tv_preparando_titulo.setTextColor(getResources().getColor(R.color.colorNegro));
                                        detenerAnimation(cv_b);
                                        cv_b.setVisibility(View.GONE);
                                        cv_c.setVisibility(View.VISIBLE);
                                        repeatAnimation(cv_c);

                                        iv_barra_b.setVisibility(View.VISIBLE);
                                        iv_barra_a.setVisibility(View.GONE);


                                        tv_encamino.setVisibility(View.VISIBLE);
                                        tv_encamino_titulo.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        String fecha1 = respuesta.getData().getAccion().get(i).getFecha();
                                        String[] partes = fecha1.split("T");
                                        tv_encamino.setText(nombreEmpresa + "   " + partes[1].substring(0,5));
                                    }
                                }

                                //ENTREGADO
                                if(respuesta.getData().getAccion().get(i).getIdAccion()==12){
                                    // The last step shows its marker without the blinking
                                    // animation, and its title is made visible as well.
                                    if(verificarSiAccionPaso(12)){
                                        tv_encamino_titulo.setTextColor(getResources().getColor(R.color.colorNegro));
                                        detenerAnimation(cv_c);
                                        cv_c.setVisibility(View.GONE);
                                        cv_d.setVisibility(View.VISIBLE);

                                        iv_barra_c.setVisibility(View.VISIBLE);
                                        iv_barra_b.setVisibility(View.GONE);


                                        tv_entregado.setVisibility(View.VISIBLE);
                                        tv_entregado_titulo.setVisibility(View.VISIBLE);
                                        tv_entregado_titulo.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        String fecha1 = respuesta.getData().getAccion().get(i).getFecha();
                                        String[] partes = fecha1.split("T");
                                        tv_entregado.setText(nombreEmpresa + "   " + partes[1].substring(0,5));
                                    }
                                }
                            }
                            // The tracking intent uses the spinner item's image and coordinates,
                            // not values from this response.
                            CargarDatosSeguimiento(urlImagen,  lang,  lon);


                            // Branch coordinates arrive as text; a parse failure is swallowed by
                            // the catch below.
                            PasoDeParametros.ORIGEN = new LatLng(Double.parseDouble(respuesta.getData().getSucursal().getLatitud()), Double.parseDouble(respuesta.getData().getSucursal().getLongitud()));
                            PasoDeParametros.DESTINO = new LatLng(1,1);


                            imprimirAcciones();
                        } else if (!respuesta.respuestaExitosa()) {

                            Toast.makeText(DetallePedidoFragment.this, respuesta.getMensaje(), Toast.LENGTH_SHORT).show();
                            System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL");
                        }
                    } catch (Exception ex) {
                        //capturamos cualquier error durante el proceso
                    }
                } else {
                    // The flag is also cleared on HTTP errors and in onFailure, so every finished
                    // request lets the next poll through.
                    realizandoPeticion = false;
                    System.out.println("MMMMMMMMMMMMMMMMMMMMMMAAAAAAAAAAAAAAAAAAALLLLLLLLLLLLLL");
                }

            }

            @Override
            public void onFailure(Call<Respuesta<ESolicitarEstadosPedidosJSON>> call, Throwable t) {
                realizandoPeticion = false;
            }
        });

    }

    /**
     * Only prepares the intent; the tracking button starts it. The lang value is passed under the
     * "lat" key.
     */
    private void CargarDatosSeguimiento(String urlImagen, String lang, String lon) {

        customIntent = new Intent(this, SeguimientoActivity.class);
        customIntent.putExtra("urlImagen", urlImagen);
        customIntent.putExtra("lat", lang);
        customIntent.putExtra("lon", lon);
    }

    /**
     * Loops a blink: fade in, wait one second with a CountDownTimer, fade out, then fade in again
     * when the fade-out ends. The loop continues until detenerAnimation clears the view's
     * animation. The listeners are attached just after startAnimation, but the animation only
     * begins on a later frame, so they are in place before it ends.
     */
    private void repeatAnimation(final CircleImageView cv_a) {




            final Animation animFadein = AnimationUtils.loadAnimation(this, R.anim.fade_in_button);
            final Animation animFadeout = AnimationUtils.loadAnimation(this, R.anim.fade_out_button);



            cv_a.startAnimation(animFadein);

            animFadein.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }
                    @Override
                    public void onFinish() {
                        cv_a.startAnimation(animFadeout);
                    }
                }.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animFadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cv_a.startAnimation(animFadein);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
    }

    public void detenerAnimation(CircleImageView vista_a){
        vista_a.clearAnimation();
    }


    /**
     * Linear search of listaAcciones; returns true when the id occurs at least once.
     */
    private boolean verificarSiAccionPaso(int i) {
        boolean existe = false;
        for (int k=0; k<listaAcciones.size(); k++){
            if (i==listaAcciones.get(k)){
                existe = true;
                break;
            }
        }
        return existe;
    }

    @Override
    public void onClick(View v) {
        // The tracking button starts customIntent, which exists only after a successful status
        // response.
        switch (v.getId()){
            case R.id.bt_detalle_pedido_llamada:
                llamar();
                break;
            case R.id.bt_pedido_atras:
                finish();
                break;

            case R.id.bt_detalle_pedido_whatssap:
                mensajeWhatssap();
                break;

            case R.id.bt_detalle_pedido_seguimiento:
                startActivity(customIntent);
                break;
        }
    }


    /*===================================SEGUIMIENTO * ===========================*/
    /*=============== CLASE ALERTAR ===============*/
    private class Alertar extends AsyncTask<Void, Void, Void>{


        /**
         * doInBackground reads this to decide whether to sleep and tick. It is set from the UI
         * thread by onPause, onResume and onDestroy.
         */
        private boolean pause = false;
        public Alertar(){
            super();
        }

        public boolean isPause() {
            return pause;
        }

        public void setPause(boolean pause) {
            this.pause = pause;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Sleeps ten seconds, then publishes a tick, repeating until cancelled;
            // publishProgress moves each tick to the UI thread.
            while(!isCancelled()){
                if (!pause){
                    try {
                        Thread.sleep(10000);
                        this.publishProgress();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread and sends a refresh only when none is pending. The flag can be set
         * after the call because the callback that clears it runs later on this same thread.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            System.out.println("Actualizando");
            if (!realizandoPeticion) {
                refrescarPantalla();
                realizandoPeticion = true;
            }
        }
    }



    /*========================== SPINNER CLASS ====================*/
    public static class  DetalleCompletada {
        /**
         * One completed sub-request as received for the spinner. NroPedido is kept as text and
         * parsed to int wherever a request needs it, and disponible picks which panel
         * onItemSelected shows.
         */
        String nEmpresa;
        int nEstado;
        String sEstado;
        String NroPedido;
        int RubroId;
        String urlimagen;
        String latdes;
        String londes;
        int disponible;


        public String getNombreEntrega() {
            return NombreEntrega;
        }

        public void setNombreEntrega(String nombreEntrega) {
            NombreEntrega = nombreEntrega;
        }

        String NombreEntrega;

        public int getDisponible() {
            return disponible;
        }

        public void setDisponible(int disponible) {
            this.disponible = disponible;
        }

        /**
         * The parameter order matches the call in cargarSpinner, where sEstado is passed as an
         * empty string.
         */
        public DetalleCompletada(String nEmpresa, int nEstado, String sEstado, String nroPedido, int rubroId, String urlimagen, String latdes, String londes, int disponible, String nombreEntrega) {
            this.nEmpresa = nEmpresa;
            this.nEstado = nEstado;
            this.sEstado = sEstado;
            NroPedido = nroPedido;
            RubroId = rubroId;
            this.urlimagen = urlimagen;
            this.latdes = latdes;
            this.londes = londes;
            this.disponible=disponible;
            NombreEntrega = nombreEntrega;
        }

        public String getnEmpresa() {
            return nEmpresa;
        }

        public void setnEmpresa(String nEmpresa) {
            this.nEmpresa = nEmpresa;
        }

        public int getnEstado() {
            return nEstado;
        }

        public void setnEstado(int nEstado) {
            this.nEstado = nEstado;
        }

        public String getsEstado() {
            return sEstado;
        }

        public void setsEstado(String sEstado) {
            this.sEstado = sEstado;
        }

        public String getNroPedido() {
            return NroPedido;
        }

        public void setNroPedido(String nroPedido) {
            NroPedido = nroPedido;
        }

        public int getRubroId() {
            return RubroId;
        }

        public void setRubroId(int rubroId) {
            RubroId = rubroId;
        }

        public String getUrlimagen() {
            return urlimagen;
        }

        public void setUrlimagen(String urlimagen) {
            this.urlimagen = urlimagen;
        }

        public String getLatdes() {
            return latdes;
        }

        public void setLatdes(String latdes) {
            this.latdes = latdes;
        }

        public String getLondes() {
            return londes;
        }

        public void setLondes(String londes) {
            this.londes = londes;
        }
    }

}
