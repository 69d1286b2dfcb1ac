/*
 * Shows a grid of cash denominations loaded from the server, lets the user tap them to build a
 * running total, and submits the selection as a "Cash" order paid by QR. Iniciar wires the views
 * and a CashInterface callback for the grid adapter, then starts two independent requests: the
 * delivery price and the denomination list. Each tap through the callback adds an entry to
 * carritoList, adds to the static totalPrecio, and recomputes Envio from the promotion fields that
 * CalcularPrecioEnvio stored. The order button passes guest and total checks before
 * ModalConfirmarCash, whose confirm button calls EnviarPedidoConPagoQr, which opens PagoQrActivity
 * on success.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Integraciones.AYaigoCash;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.CashInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.EnvioJSON;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.pojo.PrecioCarreraPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YaigoCashActivity extends AppCompatActivity {
    Button bt_ventana_cerrar;
    TextView tv_cash_total,tv_cajero_cash,tv_cash_costo_envio,tv_cash_monetario;
    RecyclerView rcv_productos_cash;
    Button btn_solicitar_cash;
    /**
     * Static, so the value outlives this instance; SumPrecio adds to it, and the clear path,
     * onDestroy and onBackPressed reset it to 0.
     */
    public static double totalPrecio;
    CashInterface cashInterface;
    AYaigoCash aYaigoCash;
    GifImageView gifCash;
    /**
     * This flag and importeMinimo, precioPromocion and envioReal are set only when the
     * CalcularPrecioEnvio response arrives; taps before that see false and 0.0, so Envio is
     * computed as 0.0.
     */
    boolean habilitadoPromocionImporte = false;
    /**
     * Delivery cost currently shown, and added to the subtotal in ModalConfirmarCash.
     */
    double Envio = 0.0;
    double importeMinimo = 0.0;
    double precioPromocion = 0.0;
    /**
     * Undiscounted server price, used whenever the promotion does not apply.
     */
    double envioReal = 0.0;
    /**
     * Each tap adds a separate ProductoCarrito, so tapping the same denomination twice gives two
     * entries rather than one updated entry.
     */
    List<ProductoCarrito> carritoList = new ArrayList<>();
    SweetAlertDialog pDialog;

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaigo_cash);

        Iniciar();
    }

    public void Iniciar(){
        tv_cash_total = findViewById(R.id.tv_cash_total);
        rcv_productos_cash = findViewById(R.id.rcv_productos_cash);
        btn_solicitar_cash = findViewById(R.id.btn_solicitar_cash);
        tv_cash_costo_envio = findViewById(R.id.tv_cash_costo_envio);
        tv_cajero_cash = findViewById(R.id.tv_cajero_cash);
        tv_cash_monetario = findViewById(R.id.tv_cash_monetario);
        bt_ventana_cerrar = findViewById(R.id.bt_ventana_cerrar);
        gifCash = findViewById(R.id.gif_yaigo_cash);

        // Read through the Preferences helpers for the guest flag, person id, coordinates, address
        // and billing data.
        preferences = getSharedPreferences("DatosUsuario", MODE_PRIVATE);

        // Two-column vertical grid of denominations.
        rcv_productos_cash.setLayoutManager(new GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false));
        rcv_productos_cash.setHasFixedSize(true);

        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Leaving this screen also empties the cart held by VariablesCarrito.
                VariablesCarrito.vaciarCarrito();
            }
        });

        // Handed to the AYaigoCash adapter in LoadCashesProduct; eliminar true clears the whole
        // selection, otherwise costo is added for the item eEmpresaJSON.
        cashInterface = new CashInterface() {
            @Override
            public void SumPrecio(double costo, boolean eliminar,EEmpresaJSON eEmpresaJSON) {

                // Clear path: total and list go back to empty, the static cashier view returns and
                // the GIF stops.
                if(eliminar){
                    totalPrecio = 0;
                    carritoList.clear();
                    // Shows envioReal, since with a zero total the promotion cannot apply.
                    tv_cash_costo_envio.setText("Costo de envío "+PasoDeParametros.obtDenominacionMonetaria+envioReal);
                    tv_cajero_cash.setVisibility(View.VISIBLE);
                    gifCash.setVisibility(View.GONE);
                    ((GifDrawable)gifCash.getDrawable()).stop();
                    tv_cash_total.setText(PasoDeParametros.obtDenominacionMonetaria+"00.00");
                }else{
                    // Running sum of every tapped denomination, e.g. 50 then 100 gives 150.
                    totalPrecio += costo;

                    // Only the first presentation of the item is used, so the item must have at
                    // least one.
                    ProductoCarrito productoCarrito = new ProductoCarrito(eEmpresaJSON.getNombre(),String.valueOf(eEmpresaJSON.getPresentaciones().get(0).getPresentacionId()),
                            costo,1,"",String.valueOf(eEmpresaJSON.getEmpresaId()),
                            eEmpresaJSON.getEmpresaImagen(),eEmpresaJSON.getEmpresaNombre(), new ArrayList<>(),
                            new ArrayList<>(),eEmpresaJSON.getPresentaciones().get(0).getPresentacionId());
                    // Branch and permission flags are copied from PasoDeParametros as they are at
                    // the time of the tap.
                    productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                    // Matches the "Cash" request type set in EnviarPedidoConPagoQr.
                    productoCarrito.setTipoSolicitud("Cash");
                    productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                    productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                    productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                    productoCarrito.setIdProducto(eEmpresaJSON.getProductoId());

                    carritoList.add(productoCarrito);

                    System.out.print(carritoList.size() + "----data");

                    tv_cash_total.setText(PasoDeParametros.obtDenominacionMonetaria+ FormatNumber.FormatNumberMiles(totalPrecio));

                    // Once something is selected the static view is swapped for the animated GIF.
                    tv_cajero_cash.setVisibility(View.GONE);
                    gifCash.setVisibility(View.VISIBLE);
                    ((GifDrawable)gifCash.getDrawable()).start();
                    // Example with importeMinimo 100, precioPromocion 0 and envioReal 10: a first
                    // tap of 50 gives Envio 10, a second of 50 reaches 100 >= 100 and gives Envio
                    // 0.
                    if(habilitadoPromocionImporte){
                        if(totalPrecio > 0 && totalPrecio >= importeMinimo && importeMinimo > 0){

                            // A negative promotion price leaves Envio at whatever value it already
                            // held.
                            if(precioPromocion >= 0) {
                                Envio = precioPromocion;
                            }

                        }else{
                            Envio = envioReal;
                        }
                    }else{
                        Envio = envioReal;
                    }

                    // Envio is concatenated as a raw double, e.g. "10.0", not passed through
                    // FormatNumberMiles like the total.
                    tv_cash_costo_envio.setText("Costo de envío "+PasoDeParametros.obtDenominacionMonetaria+Envio);

                }

            }
        };
        tv_cash_monetario.setText(PasoDeParametros.obtDenominacionMonetaria);
        btn_solicitar_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are stopped first, before the total is checked.
                if(!Preferences.getInvitado(preferences)){
                    // At least one denomination must be selected, since totalPrecio starts at 0.
                    if(totalPrecio > 0 ){
                        ModalConfirmarCash();
                    }else{
                        ShowAlert("Selecciona por lo menos un billete para terminar con tu pedido");
                    }
                }else{
                    ShowAlert("Hola, para continuar inicia sesión o regístrate!");
                }
            }
        });

        // Initial state before any selection: cashier view visible, GIF hidden and stopped.
        tv_cajero_cash.setVisibility(View.VISIBLE);
        gifCash.setVisibility(View.GONE);
        ((GifDrawable)gifCash.getDrawable()).stop();


        // The two requests run independently, and their callbacks run on the main thread in
        // whichever order they finish.
        CalcularPrecioEnvio();
        LoadCashesProduct();

    }

    public void LoadCashesProduct(){
        // Request built from the current company, user, branch and category held in
        // PasoDeParametros and preferences.
        ListarEmpresaProductoRetailPOJO listarEmpresaProductoRetailPOJO = new ListarEmpresaProductoRetailPOJO(PasoDeParametros.ID_EMPRESA,
                Preferences.getidPersona(preferences),PasoDeParametros.SUCURSALID,0,"",PasoDeParametros.IdCategoriaProductoLISTA,true, this);

        Cliente.getClient().listarProductosEmpresaRetail(listarEmpresaProductoRetailPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                // A non-successful HTTP response falls through with no message and no grid.
                if(response.isSuccessful()){

                    try {

                        Respuesta respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {

                            // An empty list sets no adapter, so the grid stays empty.
                            if(((List<EEmpresaJSON>)respuesta.getData()).size() > 0){

                                // An extra entry with only its name set is appended after the
                                // server items, so the grid has one more cell than the data.
                                EEmpresaJSON eEmpresaJSON = new EEmpresaJSON();
                                eEmpresaJSON.setNombre("Borrar");
                                ((List<EEmpresaJSON>)respuesta.getData()).add(eEmpresaJSON);


                                System.out.print("data_cash " + ((List<EEmpresaJSON>)respuesta.getData()).toString());


                                aYaigoCash = new AYaigoCash((List<EEmpresaJSON>)respuesta.getData(),YaigoCashActivity.this,cashInterface);

                                rcv_productos_cash.setAdapter(aYaigoCash);
                            }

                        } else {

                            // Code "2" routes to the app-update alert instead of the plain notice.
                            if (respuesta.getCodigo().equals("2")) {

                                FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), YaigoCashActivity.this);

                            } else {

                                ShowAlert(respuesta.getMensaje());

                            }
                        }

                    }catch (Exception ex){

                        // Any exception in parsing or adapter setup shows its own message text to
                        // the user.
                        ShowAlert(ex.getMessage());

                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {

                // Network-level failure, with no response at all.
                ShowAlert("Ocurrio un problema inesperado, intenta nuevamente por favor");

            }
        });

    }

    public void CalcularPrecioEnvio(){

        // Coordinates are stored as strings; Double.parseDouble throws on null or non-numeric
        // values, and this runs before enqueue, outside any try.
        PrecioCarreraPOJO precioCarreraPOJO = new PrecioCarreraPOJO(Integer.valueOf(PasoDeParametros.SUCURSALID), Double.parseDouble(Preferences.getLatitud(preferences)),
                Double.parseDouble(Preferences.getLontitud(preferences)));
        Cliente.getClient().precioCarrera(precioCarreraPOJO).enqueue(new Callback<Respuesta<EnvioJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EnvioJSON>> call, Response<Respuesta<EnvioJSON>> response) {

                if(response.isSuccessful()){

                    try {

                        Respuesta respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {

                            // Both fields start at the server price; Envio may be lowered just
                            // below.
                            envioReal = ((EnvioJSON)respuesta.getData()).getPrecio();

                            Envio = ((EnvioJSON)respuesta.getData()).getPrecio();
                            // The promotion rules are stored and evaluated here against the
                            // current total, and again on each SumPrecio add.
                            importeMinimo = ((EnvioJSON)respuesta.getData()).getPromocionEnvioXImporte().getImporteMinimo();
                            precioPromocion = ((EnvioJSON)respuesta.getData()).getPromocionEnvioXImporte().getPrecioPromocion();
                            habilitadoPromocionImporte = ((EnvioJSON)respuesta.getData()).getPromocionEnvioXImporte().isHabilitado();
                            // Same rule as in SumPrecio, e.g. a total of 150 with importeMinimo
                            // 100 and precioPromocion 0 gives Envio 0, and a total of 0 keeps the
                            // full price.
                            if(habilitadoPromocionImporte && totalPrecio > 0 && totalPrecio >= importeMinimo && importeMinimo > 0 && precioPromocion >= 0){
                                Envio = precioPromocion;
                            }

                            tv_cash_costo_envio.setText("Costo de envío "+PasoDeParametros.obtDenominacionMonetaria+Envio);


                        } else {

                            ShowAlert(respuesta.getMensaje());

                        }
                    }catch (Exception ex){

                        // Covers a null body, data or promotion object, among other errors.
                        ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");

                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EnvioJSON>> call, Throwable t) {

                ShowAlert("Ocurrió un problema inesperado intenta nuevamente por favor");

            }
        });

    }

    /**
     * Full-screen summary of subtotal, delivery and total before the order is sent.
     */
    public void ModalConfirmarCash(){
        final Dialog ventana_emergente = new Dialog(YaigoCashActivity.this, R.style.SlideTheme);  //Para mostrar sobre toda la pantalla (FULLSCREEN)
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_confirmar_yaigo_cash);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tv_cash_subtotal = ventana_emergente.findViewById(R.id.tv_cash_subtotal);
        TextView tv_cash_envio = ventana_emergente.findViewById(R.id.tv_cash_envio);
        TextView tv_cash_total = ventana_emergente.findViewById(R.id.tv_cash_total);
        TextView tv_cash_total_2 = ventana_emergente.findViewById(R.id.tv_cash_total_2);

        Button bt_cash_confirmar_cerrar = ventana_emergente.findViewById(R.id.bt_cash_confirmar_cerrar);
        Button btn_cash_realizar_pedido = ventana_emergente.findViewById(R.id.btn_cash_realizar_pedido);

        // Raw doubles, e.g. subtotal 150.0 and Envio 10.0 give a total of 160.0 in both total
        // views.
        tv_cash_subtotal.setText(PasoDeParametros.obtDenominacionMonetaria+totalPrecio);
        tv_cash_envio.setText(PasoDeParametros.obtDenominacionMonetaria+Envio);
        tv_cash_total.setText(PasoDeParametros.obtDenominacionMonetaria+(totalPrecio+Envio));
        tv_cash_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+(totalPrecio+Envio));

        bt_cash_confirmar_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; the selection and total are kept.
                ventana_emergente.dismiss();
            }
        });

        btn_cash_realizar_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Starts the QR order request with the current carritoList.
                    EnviarPedidoConPagoQr();
            }
        });

        ventana_emergente.show();

    }

    public void EnviarPedidoConPagoQr(){
        // Non-cancelable progress dialog; each response and failure path dismisses it.
        pDialog = new SweetAlertDialog(YaigoCashActivity.this,SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitle("Generando QR...");
        pDialog.setCancelable(false);
        pDialog.show();

        RealizarPedidoPOJO realizarPedidoPedido = new RealizarPedidoPOJO();

        List<RealizarPedidoPOJO.ProdCarrito> detallesi = new ArrayList<>();

        // setIdSucursal runs for every item, so the last item's branch is the one sent; all of
        // them were stamped with PasoDeParametros.SUCURSALID.
        for (int i = 0; i < carritoList.size(); i++){
            realizarPedidoPedido.setIdSucursal(carritoList.get(i).getIdSucursal());

            RealizarPedidoPOJO.ProdCarrito prodCarrito = new RealizarPedidoPOJO.ProdCarrito();
            prodCarrito.setCantidad(carritoList.get(i).getCantidad());
            prodCarrito.setObservacion(carritoList.get(i).getAclaracion());
            prodCarrito.setPresentacioId(carritoList.get(i).getIdPresentacion());
            // Cash items carry no options, so an empty list is sent.
            prodCarrito.setOpciones(new ArrayList<>()); //se envia vacio en el caso de cash

            detallesi.add(prodCarrito);

        }

        // A fresh random identifier for each submission.
        realizarPedidoPedido.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPedido.setDetallePedido(detallesi);

        realizarPedidoPedido.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        // Longitude is passed before latitude here, followed by address and reference.
        realizarPedidoPedido.setUbicacion(new RealizarPedidoPOJO.Ubicacion(
                Preferences.getLontitud(preferences),Preferences.getLatitud(preferences),Preferences.getDireccion(preferences),
                Preferences.getReferencia(preferences)
        ));

        realizarPedidoPedido.setFacturacion(new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences),
                Preferences.getnit(preferences)));

        realizarPedidoPedido.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPedido.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPedido.setCodigoMovil(Preferences.getcodigoMovil(preferences));

        // Fixed order type, online payment method, coupon id 0 and the payment gateway name.
        realizarPedidoPedido.setTipoSolicitud("Cash");
        realizarPedidoPedido.setMetodoPago("En Linea");
        realizarPedidoPedido.setCuponId(0);
        realizarPedidoPedido.setPasarelaDePago("Libelula");


        Cliente.getClient().solicitarPedidoPagoQr(realizarPedidoPedido).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {

                if(response.isSuccessful()){

                    try {

                        Respuesta<EPagoOnLineJSON> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {

                            pDialog.dismiss();

                            // Order number, request id and type are stored in static
                            // PasoDeParametros for later screens; parseInt throws on a non-numeric
                            // identifier, which lands in the catch below.
                            PasoDeParametros.idpedido = respuesta.getData().getNumeroorden();
                            PasoDeParametros.idSolicitud = Integer.parseInt(respuesta.getData().getIdentificador());
                            PasoDeParametros.solicitudClase = respuesta.getData().getTipo();

                            // The QR image, order number, identifier and total are handed to
                            // PagoQrActivity as extras.
                            Intent intent = new Intent(YaigoCashActivity.this, PagoQrActivity.class);
                            intent.putExtra("ImagenQr",respuesta.getData().getQR());
                            intent.putExtra("NroOrden",respuesta.getData().getNumeroorden());
                            intent.putExtra("Identificador",respuesta.getData().getIdentificador());
                            intent.putExtra("total",respuesta.getData().getTotal());
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, and onDestroy
                            // resets totalPrecio.
                            finish();

                        } else {

                            pDialog.dismiss();
                            ShowAlert( response.body().getMensaje());

                        }
                    }catch (Exception ex){
                        // Any exception above, including a null data field, shows a generic
                        // error message instead.
                        pDialog.dismiss();
                        Respuesta <EPagoOnLineJSON> respuesta = response.body();
                        ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");

                    }
                }else{
                    // Non-successful HTTP responses close the progress dialog and show a notice.
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {

                // Network-level failure, with no response at all.
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
                pDialog.dismiss();
            }
        });

    }

    /**
     * Single alert used for every validation and error message here, titled "Aviso"; its Aceptar
     * listener takes no action of its own.
     */
    public void ShowAlert(String Mensaje){
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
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
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static total so the next instance starts from 0.
        totalPrecio = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same reset on back navigation, before onDestroy runs.
        totalPrecio = 0;
    }


}
