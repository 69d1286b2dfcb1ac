/*
 * Runs the last checkout step for the cart. It shows the order totals and lets the user switch
 * between delivery and store pickup and choose a payment method. It then posts the cart through
 * the Retrofit client and shows a success sheet. State is shared through the static
 * PasoDeParametros and VariablesCarrito fields and the "DatosUsuario" preferences, which other
 * screens also write. Totals follow a fixed chain: ChangeTipoEntrega writes the base total, then
 * CheckMetodoPago filters the methods and calls ValidarFeeService, which caches amounts that
 * ValidarFeePickupMetodoPago and ValidarDescuentoPickupMetodoPago rework on each method change.
 * Online card payment either opens the gateway page in a web view or runs TMXProfiling, whose
 * completion callback sends the charge.
 */
package com.renrarel.yaigo.ACTIVITY.Pagos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.renrarel.yaigo.ACTIVITY.Detalles.DatosFacturacionActivity;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MisDireccionesActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoActivity;
import com.renrarel.yaigo.ACTIVITY.Seguimiento.SeguimientoReservaActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Pedido.APropina;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.json.WalletHistorialJSON;
import com.renrarel.yaigo.pojo.EPagoOnlinePOJO;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.pojo.PropinaPOJO;
import com.renrarel.yaigo.pojo.Wallet.WalletHistorialPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Animacion.AnimationWeightLayout;
import com.renrarel.yaigo.utilis.Otros.Capitalize;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.threatmetrix.TrustDefender.TMXConfig;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each order path disables btn_realizar_pedido and shows pDialog before its network call, and
 * undoes both in its callbacks. The callbacks read the pDialog field when they run, so they
 * dismiss whichever progress dialog was created last.
 */
public class CarritoConfirmarActivity extends AppCompatActivity {

    /**
     * Several of these labels, above all tv_card_pedido_total, tv_card_pedido_total_2 and
     * tv_card_pedido_subtotal, are read back and parsed as numbers by the fee, discount and
     * analytics code. Their text therefore works as state, and changing how they are formatted
     * changes the arithmetic that reads them.
     */
    TextView tv_card_pedido_total, tv_card_pedido_subtotal, tv_card_pedido_envio,tv_carrito_confirmar_direccion,tv_card_pedido_desc_pickup,
            tv_card_pedido_total_2, tv_carrito_entrega, tv_carrito_confirmar_direccion_titulo,
            tv_carrito_confirmar_direccion_cambiar,tv_carrito_confirmar_facturacion, tv_pedido_fee_service,tv_carrito_confirmar_cambiar_tarjeta,
            tv_carrito_confirmar_metodo_pago,tv_carrito_confirmar_add_tarjeta, tv_card_cupon;
    /**
     * Horizontal list of tip amounts, filled by ModalPropina with an APropina adapter.
     */
    RecyclerView rcv_carrito_propia;
    /**
     * The delivery and store buttons rerun ChangeTipoEntrega with 1 or 2. btn_realizar_pedido
     * stays disabled while an order request is in flight, which keeps a second tap from posting
     * the same cart twice.
     */
    Button btn_carrito_confirmar_entrega, btn_carrito_confirmar_tienda, btn_realizar_pedido, bt_carrito_confirmar_cerrar;
    /**
     * Analytics helpers built in iniciar. Each successful order path sends the same EventMakeOrder
     * event to all of them, so they must exist before any order callback runs.
     */
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    /**
     * Layouts that change between delivery and pickup mode. ll_carrito_confirmar_tarjeta is shown
     * only when the online card option is checked and a saved card exists.
     */
    LinearLayout ll_carrito_confirmar_entrega, ll_carrito_confirmar_tienda,ll_carrito_entrega,
            ll_carrito_confirmar_direccion, ll_carrito_confirmar_contacto, ll_carrito_confirmar_tarjeta;
    /**
     * The "DatosUsuario" preferences hold the address, the billing name and NIT, the last chosen
     * card (idTarjeta, NroTarjeta, TipoTarjeta) and the CantidadPedidos review counter used by
     * verMensaje.
     */
    SharedPreferences preferences;
    ImageView img_carrito_confirmar_direccion,
            img_carrito_confirmar_metodo_pago;
    /**
     * Rows for invoice, service fee, coupon and pickup discount. Their visibility is switched by
     * ChangeTipoEntrega, ValidarFeeService, ValidarFeePickupMetodoPago and
     * ValidarDescuentoPickupMetodoPago.
     */
    ConstraintLayout const_no_fact, const_fact, cst_pedido_fee_service, const_subCupon,const_desc_pickup;
    /**
     * Blocking progress dialog, recreated by every send method and closed in that method's
     * callbacks. The online path leaves it open for the later payment step to close.
     */
    SweetAlertDialog pDialog;
    /**
     * The checked id picks the send method in EnviarPedidoWithMetodoPago and the fee and discount
     * flags in ValidarFeePickupMetodoPago. An empty group reports -1.
     */
    RadioGroup rbg_carrito_confirmar;
    RadioButton rb_carrito_confirmar_efectivo, rb_carrito_confirmar_qr, rb_carrito_confirmar_linea,
                rb_carrito_confirmar_wallet,rb_carrito_confirmar_contra_entrega;
    /**
     * manager drives the in-app review prompt and logger records the purchase event. verMensaje
     * uses both, so onCreate creates them before iniciar.
     */
    ReviewManager manager;
    AppEventsLogger logger;
    /**
     * Set to true when the server accepts an order or an online payment flow starts.
     */
    boolean pedidoRealizado = false;
    /**
     * Local copy of the request type, "Delivery" or "Reserva", kept equal to
     * PasoDeParametros.TipoSolicitudEmpresa by ChangeTipoEntrega. The QR, pay-on-delivery and
     * online paths send this field, while the cash and wallet paths send the static one.
     */
    String TipoSolicitud = "Delivery";
    /**
     * Taken from PasoDeParametros.PEDIDO_A_REALIZAR in iniciar. The send methods build a fresh
     * RealizarPedidoPOJO from the cart rather than changing this object.
     */
    RealizarPedidoPOJO pedido;
    /**
     * ValidarFeeService caches subTotalN, totalN and precioWithFee so a later payment-method
     * change can rebuild the total from stable numbers instead of the screen. total is a scratch
     * value reused by ChangeTipoEntrega and by the purchase log in verMensaje.
     */
    double subTotalN=0.0, totalN=0.0, precioWithFee=0.0, total=0.0;


    /*  DATOS DE PAGO ONLINE */
    String identificador= "";
    /**
     * identificador, declared just above, holds the order id from the QR or online reply and is
     * what CompletionNotifier passes to RealizarPedidoPagoOnline. m_sessionID is filled by
     * CompletionNotifier when profiling ends and goes into the charge request.
     */
    String m_sessionID= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrito_confirmar);
        // Must be loaded before iniciar, which reads the alias, address, billing data and saved
        // card from it right away.
        preferences = getApplicationContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // The first cart item carries the branch settings for the whole cart. Its permission flags
        // are copied into PasoDeParametros for CheckMetodoPago and ModalChangeMetodoPago. With an
        // empty cart the flags keep whatever an earlier screen left in them.
        if(VariablesCarrito.carritoList.size()>0){
            System.out.print(VariablesCarrito.carritoList.get(0).isPermiteQREmpresa()+"--CARRITO_QR");
            PasoDeParametros.PermitePagoQR = VariablesCarrito.carritoList.get(0).isPermiteQREmpresa();
            PasoDeParametros.PermitePagoEnLinea = VariablesCarrito.carritoList.get(0).isPermitePagoEnLineaEmpresa();
            PasoDeParametros.PermitePagoEfectivo = VariablesCarrito.carritoList.get(0).isPermiteEfectivoEmpresa();
            PasoDeParametros.PermitePickUp = VariablesCarrito.carritoList.get(0).isPermitePickUpEmpresa();
            PasoDeParametros.PermitePagoWallet = VariablesCarrito.carritoList.get(0).isPermitePagoWalletEmpresa();
            PasoDeParametros.DIRECCION_EMPRESA = VariablesCarrito.carritoList.get(0).getDireccionEmpresa();
            // Cleared on creation, so onStart only redraws the card row after SELECT_TARJETA has
            // been set to true again.
            PasoDeParametros.SELECT_TARJETA = false;
        }
        // The review manager and the event logger are both needed by verMensaje, which can run
        // from any successful order callback.
        manager = ReviewManagerFactory.create(this);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        logger = AppEventsLogger.newLogger(this);
        iniciar();
    }

    /**
     * Looks up every view, wires the listeners and draws the first totals. Order matters:
     * ChangeTipoEntrega near the end needs all views found and the preferences loaded.
     * ModalPropina runs last and only prepares the tip list.
     */
    private void iniciar(){
        tv_card_pedido_total = findViewById(R.id.tv_card_pedido_total);
        tv_card_pedido_subtotal = findViewById(R.id.tv_card_pedido_subtotal);
        tv_card_pedido_envio = findViewById(R.id.tv_card_pedido_envio);
        const_subCupon = findViewById(R.id.const_subCupon);
        tv_carrito_confirmar_direccion = findViewById(R.id.tv_carrito_confirmar_direccion);
        tv_card_cupon = findViewById(R.id.tv_card_cupon);
        tv_card_pedido_total_2 = findViewById(R.id.tv_card_pedido_total_2);
        rcv_carrito_propia = findViewById(R.id.rcv_carrito_propia);
        ll_carrito_confirmar_entrega = findViewById(R.id.ll_carrito_confirmar_entrega);
        ll_carrito_confirmar_tienda = findViewById(R.id.ll_carrito_confirmar_tienda);
        ll_carrito_confirmar_contacto = findViewById(R.id.ll_carrito_confirmar_contacto);
        btn_carrito_confirmar_tienda = findViewById(R.id.btn_carrito_confirmar_tienda);
        btn_carrito_confirmar_entrega = findViewById(R.id.btn_carrito_confirmar_entrega);
        const_no_fact = findViewById(R.id.const_no_fact);
        const_fact = findViewById(R.id.const_fact);
        ll_carrito_entrega = findViewById(R.id.ll_carrito_entrega);
        tv_carrito_confirmar_direccion_titulo = findViewById(R.id.tv_carrito_confirmar_direccion_titulo);
        tv_carrito_confirmar_cambiar_tarjeta = findViewById(R.id.tv_carrito_confirmar_cambiar_tarjeta);
        img_carrito_confirmar_direccion = findViewById(R.id.img_carrito_confirmar_direccion);
        tv_carrito_entrega = findViewById(R.id.tv_carrito_entrega);
        img_carrito_confirmar_metodo_pago = findViewById(R.id.img_carrito_confirmar_metodo_pago) ;
        bt_carrito_confirmar_cerrar = findViewById(R.id.bt_carrito_confirmar_cerrar);
        tv_carrito_confirmar_metodo_pago = findViewById(R.id.tv_carrito_confirmar_metodo_pago);
        tv_carrito_confirmar_facturacion = findViewById(R.id.tv_carrito_confirmar_facturacion);
        cst_pedido_fee_service = findViewById(R.id.cst_pedido_fee_service);
        tv_pedido_fee_service = findViewById(R.id.tv_pedido_fee_service);
        tv_carrito_confirmar_direccion_cambiar = findViewById(R.id.tv_carrito_confirmar_direccion_cambiar);
        ll_carrito_confirmar_direccion = findViewById(R.id.ll_carrito_confirmar_direccion);
        rbg_carrito_confirmar = findViewById(R.id.rbg_carrito_confirmar);
        rb_carrito_confirmar_efectivo = findViewById(R.id.rb_carrito_confirmar_efectivo);
        rb_carrito_confirmar_qr = findViewById(R.id.rb_carrito_confirmar_qr);
        rb_carrito_confirmar_linea = findViewById(R.id.rb_carrito_confirmar_linea);
        rb_carrito_confirmar_wallet = findViewById(R.id.rb_carrito_confirmar_wallet);
        ll_carrito_confirmar_tarjeta = findViewById(R.id.ll_carrito_confirmar_tarjeta);
        rb_carrito_confirmar_contra_entrega = findViewById(R.id.rb_carrito_confirmar_contra_entrega);
        tv_carrito_confirmar_add_tarjeta = findViewById(R.id.tv_carrito_confirmar_add_tarjeta);
        const_desc_pickup = findViewById(R.id.const_desc_pickup);
        tv_card_pedido_desc_pickup = findViewById(R.id.tv_card_pedido_desc_pickup);

        // Both card views start hidden. Only the online option's listener, through setTarjetaPago,
        // shows one of them: the saved card or the "add card" link.
        ll_carrito_confirmar_tarjeta.setVisibility(View.GONE);
        tv_carrito_confirmar_add_tarjeta.setVisibility(View.GONE);

        bt_carrito_confirmar_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // RadioGroup.clearCheck in ChangeTipoEntrega also fires this listener with id -1. That id
        // matches no case, so nothing changes until the user picks a method.
        rbg_carrito_confirmar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                System.out.println(PasoDeParametros.TipoSolicitudEmpresa+"---tiposolicitud--");
                // For pickup orders each method has its own fee flag on the first cart item. The
                // ternary turns "cart not empty and flag set" into the boolean for
                // ValidarFeePickupMetodoPago, so an empty cart means no fee. Delivery orders skip
                // this and keep the total from ValidarFeeService.
                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.rb_carrito_confirmar_linea:
                        // Online card shows the saved card when a card id greater than zero is
                        // stored, and the "add card" link otherwise.
                        setTarjetaPago();
                        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva"))
                            ValidarFeePickupMetodoPago(VariablesCarrito.carritoList.size()>0 &&
                                    VariablesCarrito.carritoList.get(0).isEnlineaFeePickup()?true:false);
                        break;
                    case R.id.rb_carrito_confirmar_wallet:
                        // Methods that need no card hide both card views before any pickup fee is
                        // applied.
                        ll_carrito_confirmar_tarjeta.setVisibility(View.GONE);
                        tv_carrito_confirmar_add_tarjeta.setVisibility(View.GONE);
                        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva"))
                            ValidarFeePickupMetodoPago(VariablesCarrito.carritoList.size()>0 &&
                                    VariablesCarrito.carritoList.get(0).isWalletFeePickup()?true:false);
                        break;
                    case R.id.rb_carrito_confirmar_contra_entrega:
                        ll_carrito_confirmar_tarjeta.setVisibility(View.GONE);
                        tv_carrito_confirmar_add_tarjeta.setVisibility(View.GONE);
                        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva"))
                            ValidarFeePickupMetodoPago(VariablesCarrito.carritoList.size()>0 &&
                                    VariablesCarrito.carritoList.get(0).isTarjetaEntregaFeePickUp()?true:false);
                        break;
                    case R.id.rb_carrito_confirmar_qr:
                        ll_carrito_confirmar_tarjeta.setVisibility(View.GONE);
                        tv_carrito_confirmar_add_tarjeta.setVisibility(View.GONE);
                        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva"))
                            ValidarFeePickupMetodoPago(VariablesCarrito.carritoList.size()>0 &&
                                    VariablesCarrito.carritoList.get(0).isQrFeePickup()?true:false);
                        break;
                    case R.id.rb_carrito_confirmar_efectivo:
                        ll_carrito_confirmar_tarjeta.setVisibility(View.GONE);
                        tv_carrito_confirmar_add_tarjeta.setVisibility(View.GONE);
                        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva"))
                            ValidarFeePickupMetodoPago(VariablesCarrito.carritoList.size()>0 &&
                                    VariablesCarrito.carritoList.get(0).isEfectivoFeePickup()?true:false);
                        break;

                }
            }
        });

        // Opens MenuPrincipal on the Tarjetas fragment so the user can add a card. The FRAGMENT
        // and TipoSolicitud statics are written before the start so the next screen can read them.
        tv_carrito_confirmar_add_tarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasoDeParametros.FRAGMENT = "Tarjetas";
                PasoDeParametros.TipoSolicitud = "Delivery";
                startActivity(new Intent(CarritoConfirmarActivity.this, MenuPrincipal.class));

            }
        });

        // The coupon row first shows the stored coupon text. ChangeTipoEntrega then overwrites it
        // with the discount amount for the chosen mode.
        if(PasoDeParametros.SELECCIONAR_CUPON){
            const_subCupon.setVisibility(View.VISIBLE);
            tv_card_cupon.setText(PasoDeParametros.PEDIDO_CARRITO_CUPON.toString());
        }
        else
            const_subCupon.setVisibility(View.GONE);

        firebase = new AnalyticsFirebase(this);
        analyticsFacebook = new AnalyticsFacebook(this);
        analyticsCleverTap = new AnalyticsCleverTap(this);
        // If either the branch or pickup disallows online payment, the saved card is reset to id
        // 0. After that, EnviarPedidoWithMetodoPago asks for a card on the online path and
        // setTarjetaPago shows the "add card" link.
        if(!PasoDeParametros.PermitePagoEnLinea || !PasoDeParametros.PERMITE_ENLINEA_PICKUP){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("idTarjeta",0);
            editor.putString("NroTarjeta","");
            editor.putInt("TipoTarjeta",0);
            editor.apply();
        }

        // An empty alias hides the title. ChangeTipoEntrega(1) repeats this check, and pickup mode
        // replaces the title with the branch name.
        if(!Preferences.getAlias(preferences).isEmpty()){
            tv_carrito_confirmar_direccion_titulo.setText(Preferences.getAlias(preferences));
        }else
            tv_carrito_confirmar_direccion_titulo.setVisibility(View.GONE);

        // The pickup toggle appears only for branches whose first cart item allows pickup.
        if(PasoDeParametros.PermitePickUp) {
            ll_carrito_entrega.setVisibility(View.VISIBLE);
            tv_carrito_entrega.setVisibility(View.VISIBLE);
        }else {
            ll_carrito_entrega.setVisibility(View.GONE);
            tv_carrito_entrega.setVisibility(View.GONE);
        }

        tv_carrito_confirmar_direccion.setText(Preferences.getDireccion(preferences));
        // The billing text is HTML, so the <br> puts the NIT on its own line. onStart and onResume
        // rebuild it after DatosFacturacionActivity may have changed the saved values.
        String dt_factura = Preferences.getnombreFactura(preferences)+"<br>NIT: "+Preferences.getnit(preferences);
        tv_carrito_confirmar_facturacion.setText(Html.fromHtml(dt_factura));
        pedido = PasoDeParametros.PEDIDO_A_REALIZAR;

        tv_carrito_confirmar_facturacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CarritoConfirmarActivity.this, DatosFacturacionActivity.class));
            }
        });

        btn_realizar_pedido = findViewById(R.id.btn_realizar_pedido);
        // Pickup orders go through a confirmation dialog first. Its accept button calls the same
        // EnviarPedidoWithMetodoPago as delivery orders.
        btn_realizar_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PasoDeParametros.TipoSolicitudEmpresa.contains("Reserva"))
                   ShowAlertPickUp("Estás realizando un pedido para recojo en el local. ¿Quieres continuar?");
                else
                   EnviarPedidoWithMetodoPago();

            }
        });



        tv_carrito_confirmar_direccion_cambiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link text doubles as the mode flag. ChangeTipoEntrega sets "Cambiar" for
                // delivery, which opens the address list, and "Ver mapa" for pickup, which opens
                // navigation to the branch coordinates. Renaming either label changes which branch
                // runs here.
                if(tv_carrito_confirmar_direccion_cambiar.getText().toString().toLowerCase().equals("cambiar")){
                    Intent i = new Intent(CarritoConfirmarActivity.this, MisDireccionesActivity.class);
                    i.putExtra("isFromCarrito", true);
                    startActivity(i);
                }else{
                    FormatNumber.NavegarMapaUbicacion(PasoDeParametros.LATITUD_EMPRESA,
                            PasoDeParametros.LONGITUD_EMPRESA,CarritoConfirmarActivity.this);
                }
            }
        });

        tv_carrito_confirmar_cambiar_tarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasoDeParametros.FRAGMENT = "Tarjetas";
                PasoDeParametros.TipoSolicitud = "Delivery";
                startActivity(new Intent(CarritoConfirmarActivity.this, MenuPrincipal.class));
            }
        });

        // When the branch does not issue invoices, the billing block is swapped for the notice
        // row.
        if(!PasoDeParametros.SUCURSAL_EMITE_FACTURA_CARRITO){
            const_fact.setVisibility(View.GONE);
            const_no_fact.setVisibility(View.VISIBLE);
        }

        // The subtotal arrives already formatted from the cart screen. ValidarFeeService and
        // ValidarDescuentoPickupMetodoPago later parse it back with getNumberofString.
        tv_card_pedido_subtotal.setText(PasoDeParametros.PEDIDO_CARRITO_SUBTOTAL);
        // Pickup requests open in pickup mode. Otherwise the wallet balance is requested and
        // delivery mode is drawn. The calls are wrapped because CheckMetodoPago reads
        // carritoList.get(0), which throws on an empty cart; the toast is the only reaction.
        if(PasoDeParametros.TipoSolicitudEmpresa.contains("Reserva")){
            try {
                ChangeTipoEntrega(2);
            }catch (Exception ex){
                Toast.makeText(this, "Hubo un error al cambiar tipo de entrega", Toast.LENGTH_SHORT).show();
            }
        }else {
            try {
                // SaldoWallet is asynchronous. Its label update can arrive after ChangeTipoEntrega
                // has finished, and it only touches the wallet option's text.
                SaldoWallet();
                ChangeTipoEntrega(1);
            } catch (Exception ex) {
                Toast.makeText(this, "Hubo un error al cambiar tipo de entrega", Toast.LENGTH_SHORT).show();
            }
        }
        // Each toggle reruns the whole totals chain and clears the payment choice. Fees and
        // discounts are then rebuilt when a method is picked again.
        btn_carrito_confirmar_entrega.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ChangeTipoEntrega(1);
                }catch (Exception ex){
                    Toast.makeText(CarritoConfirmarActivity.this, "Hubo un error al cambiar tipo de entrega", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_carrito_confirmar_tienda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ChangeTipoEntrega(2);
                }catch (Exception ex){
                    Toast.makeText(CarritoConfirmarActivity.this, "Hubo un error al cambiar tipo de entrega", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Prepares the tip options and the sheet for a custom tip amount.
        ModalPropina();
    }

    /**
     * Sends the order through one of five paths, chosen by the checked radio id. Only the online
     * card path has a precondition: a saved card id greater than zero. With nothing checked (id
     * -1), the user sees an alert and no request is sent.
     */
    public void EnviarPedidoWithMetodoPago(){
        if(rbg_carrito_confirmar.getCheckedRadioButtonId() == R.id.rb_carrito_confirmar_efectivo){
            enviarPedido();
        }else if(rbg_carrito_confirmar.getCheckedRadioButtonId() == R.id.rb_carrito_confirmar_wallet){
            enviarPedidoWallet();
        }else if(rbg_carrito_confirmar.getCheckedRadioButtonId() == R.id.rb_carrito_confirmar_qr){
            EnviarPedidoConPagoQr();
        }else if(rbg_carrito_confirmar.getCheckedRadioButtonId() == R.id.rb_carrito_confirmar_linea){
            // A card id of 0 means no card, as written by the resets in iniciar and
            // ModalChangeMetodoPago.
            if( Preferences.getIdTarjetaLast(preferences)>0 )
                EnviarPedidoConPagoOnLine();
            else
                ShowAlert("Antes de realizar tu pedido, selecciona una tarjeta por favor");
        }else if(rbg_carrito_confirmar.getCheckedRadioButtonId() == R.id.rb_carrito_confirmar_contra_entrega){
            EnviarPedidoContraEntrega();
        }else
            ShowAlert("Antes de realizar tu pedido, selecciona un método de pago por favor");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Full-screen payment picker offering cash, QR and online card. For pickup orders the options
     * are filtered by the first cart item's pickup flags; otherwise by the flags copied into
     * PasoDeParametros. Cash and QR clear the saved card and relabel the method text. Online opens
     * the cards screen and leaves this dialog open.
     */
    public void ModalChangeMetodoPago(){
        final Dialog dialogpago = new Dialog(this, R.style.SlideTheme);
        dialogpago.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpago.setContentView(R.layout.dialog_metodo_pago);
        // Size and background are set after setContentView, so the dialog covers the whole screen
        // on a white background.
        dialogpago.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
        dialogpago.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Button bt_atras_dialog_metodo = dialogpago.findViewById(R.id.bt_atras_dialog_metodo);
        LinearLayout ll_dialog_metodo_qr = dialogpago.findViewById(R.id.ll_dialog_metodo_qr);
        LinearLayout ll_dialog_metodo_online = dialogpago.findViewById(R.id.ll_dialog_metodo_online);
        LinearLayout ll_dialog_metodo_efectivo = dialogpago.findViewById(R.id.ll_dialog_metodo_efectivo);

        // Pickup uses per-method pickup flags from the first cart item. The size check keeps an
        // empty cart on the branch-wide flags instead of calling get(0).
        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva") && VariablesCarrito.carritoList.size()>0){
            if(!VariablesCarrito.carritoList.get(0).isPermitePagoEnLineaPickup())
                ll_dialog_metodo_online.setVisibility(View.GONE);
            if(!VariablesCarrito.carritoList.get(0).isPermitePagoQrPickup())
                ll_dialog_metodo_qr.setVisibility(View.GONE);
            if(!VariablesCarrito.carritoList.get(0).isPermitePagoEnEfectivoPickup())
                ll_dialog_metodo_efectivo.setVisibility(View.GONE);
        }else{
            if(!PasoDeParametros.PermitePagoEnLinea)
                ll_dialog_metodo_online.setVisibility(View.GONE);
            if(!PasoDeParametros.PermitePagoQR)
                ll_dialog_metodo_qr.setVisibility(View.GONE);
            if(!PasoDeParametros.PermitePagoEfectivo)
                ll_dialog_metodo_efectivo.setVisibility(View.GONE);
        }

        ll_dialog_metodo_efectivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing cash zeroes the three saved-card keys, so a later online check finds no
                // card and asks for one.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("idTarjeta",0);
                editor.putString("NroTarjeta","");
                editor.putInt("TipoTarjeta",0);
                editor.apply();
                img_carrito_confirmar_metodo_pago.setVisibility(View.GONE);
                tv_carrito_confirmar_metodo_pago.setText("Efectivo");
                tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
                dialogpago.dismiss();
            }
        });

        ll_dialog_metodo_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the cash and QR options, this one does not dismiss the picker, so it is
                // still showing when the user comes back.
                PasoDeParametros.FRAGMENT = "Tarjetas";
                PasoDeParametros.TipoSolicitud = "Delivery";
                startActivity(new Intent(CarritoConfirmarActivity.this, MenuPrincipal.class));
            }
        });

        ll_dialog_metodo_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QR also clears the saved card. The picker is dismissed before the label changes,
                // which has no visible effect on the result.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("idTarjeta",0);
                editor.putString("NroTarjeta","");
                editor.putInt("TipoTarjeta",0);
                editor.apply();
                dialogpago.dismiss();
                img_carrito_confirmar_metodo_pago.setVisibility(View.GONE);
                tv_carrito_confirmar_metodo_pago.setText("Qr");
                tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
            }
        });

        bt_atras_dialog_metodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogpago.dismiss();
            }
        });
        dialogpago.show();

    }

    /**
     * Runs on every return to this screen. It refreshes the billing text and, when SELECT_TARJETA
     * is set and a card is stored, redraws the card row with setTarjetaPago.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String dt_factura = Preferences.getnombreFactura(preferences)+"<br>NIT: "+Preferences.getnit(preferences);
        tv_carrito_confirmar_facturacion.setText(Html.fromHtml(dt_factura));
        if(PasoDeParametros.SELECT_TARJETA){
            if(Preferences.getIdTarjetaLast(preferences)>0){
                setTarjetaPago();
            }
        }
    }

    /**
     * tipo 1 selects delivery and any other value selects pickup. Delivery example: PRECIO 100
     * plus shipping 10 gives 110; a coupon of 15 and a mixed coupon of 5 bring it to 90. Pickup
     * starts from the real subtotal, or from PRECIO minus the coupon parts whose APLICA flag is
     * not 2. CheckMetodoPago runs at the end and adds the service fee to the total written here.
     */
    public void ChangeTipoEntrega(int tipo) throws Exception{
        total = 0;

        // The delivery base total is product price plus real shipping. The pickup branch
        // overwrites the labels from the real subtotal instead of this value.
        total = VariablesCarrito.PRECIO + PasoDeParametros.PEDIDO_CARRITO_ENVIO_REAL;
        // Clearing the check drops any fee or pickup discount applied for the previous mode. The
        // user must choose a method again before sending.
        rbg_carrito_confirmar.clearCheck();
        if(tipo==1){
            TipoSolicitud = "Delivery";
            PasoDeParametros.TipoSolicitudEmpresa = "Delivery";
            tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(total));
            tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(total));
            tv_card_pedido_envio.setText(PasoDeParametros.obtDenominacionMonetaria+PasoDeParametros.PEDIDO_CARRITO_ENVIO_REAL);
            if(PasoDeParametros.SELECCIONAR_CUPON ){
                // Delivery subtracts both coupon parts with no APLICA check. The coupon row shows
                // their sum as a plain double, for example "-20.0".
                double descuentoCupon =NewCarritoFragment.descuentoCupon+NewCarritoFragment.descuentoCuponMixto;
                 total = VariablesCarrito.PRECIO + PasoDeParametros.PEDIDO_CARRITO_ENVIO_REAL - descuentoCupon;
                 tv_card_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-"+descuentoCupon);
                 tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(total));
                 tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(total));
            }
            // The chosen side gets the primary tint, and setWeightLayout animates both toggles.
            ll_carrito_confirmar_entrega.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
            setWeightLayout(ll_carrito_confirmar_entrega,2,1,true);
            setWeightLayout(ll_carrito_confirmar_tienda,1,2,true);

            // Delivery restores the saved address, the home icon and the "Cambiar" link that the
            // address click listener tests for.
            tv_carrito_confirmar_direccion.setText(Preferences.getDireccion(preferences));
            img_carrito_confirmar_direccion.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));

            ll_carrito_confirmar_direccion.setBackground(getResources().getDrawable(R.drawable.boton_rectangular_plumb));
            tv_carrito_confirmar_direccion_cambiar.setText("Cambiar");
            tv_carrito_confirmar_direccion_cambiar.setTextColor(getResources().getColor(R.color.colorPrimary));
            ll_carrito_confirmar_contacto.setVisibility(View.GONE);
            if(!Preferences.getAlias(preferences).isEmpty()){
                tv_carrito_confirmar_direccion_titulo.setText(Preferences.getAlias(preferences));
            }else
                tv_carrito_confirmar_direccion_titulo.setVisibility(View.GONE);
            const_desc_pickup.setVisibility(View.GONE);
        }else{
            // Both the local field and the static change together, since different send paths read
            // different ones.
            TipoSolicitud = "Reserva";
            PasoDeParametros.TipoSolicitudEmpresa = "Reserva";
            // Pickup has no shipping, so the shipping label reads zero and the totals start from
            // the real subtotal.
            tv_card_pedido_envio.setText(PasoDeParametros.obtDenominacionMonetaria+"0.00");
            tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(PasoDeParametros.PEDIDO_CARRITO_SUBTOTAL_REAL));
            tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(PasoDeParametros.PEDIDO_CARRITO_SUBTOTAL_REAL));
            if(PasoDeParametros.SELECCIONAR_CUPON){
                 // Example: descuentoCupon 10 with APLICA_A_CUPON 1, and descuentoCuponMixto 5
                 // with APLICA_A_CUPON2_MIXTO 2, give descuento 10. PRECIO 100 then yields a total
                 // of 90, and the coupon row reads "-10.0".
                 double descuento = 0;
                if(PasoDeParametros.APLICA_A_CUPON!=2)
                    descuento += NewCarritoFragment.descuentoCupon;
                if(PasoDeParametros.APLICA_A_CUPON2_MIXTO!=2)
                    descuento += NewCarritoFragment.descuentoCuponMixto;
                total = VariablesCarrito.PRECIO - descuento;
                tv_card_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-"+descuento);
                tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(total));
                tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+FormatNumber.FormatNumberMiles(total));
            }
            ll_carrito_confirmar_contacto.setVisibility(View.GONE);
            ll_carrito_confirmar_tienda.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
            setWeightLayout(ll_carrito_confirmar_tienda,2,1,false);
            setWeightLayout(ll_carrito_confirmar_entrega,1,2,false);
            // Pickup shows the branch name, address and pin icon, and relabels the link to "Ver
            // mapa".
            img_carrito_confirmar_direccion.setImageDrawable(getResources().getDrawable(R.drawable.ic_pin_verde));
            ll_carrito_confirmar_direccion.setBackground(getResources().getDrawable(R.drawable.boton_border_verde));
            tv_carrito_confirmar_direccion_cambiar.setText("Ver mapa");
            tv_carrito_confirmar_direccion_titulo.setText(PasoDeParametros.NOMBRE_EMPRESA_CARRITO);
            tv_carrito_confirmar_direccion_cambiar.setTextColor(getResources().getColor(R.color.colorNegroBajo));
            tv_carrito_confirmar_direccion.setText(PasoDeParametros.DIRECCION_EMPRESA);
            const_desc_pickup.setVisibility(View.GONE);
        }
        // Must come after the totals text is written, because ValidarFeeService parses that text
        // to add the fee.
        CheckMetodoPago();
    }

    /**
     * Starts an 800 ms AnimationWeightLayout on one toggle from W1 to W2, then restyles both
     * buttons for the mode given by isEntrega. ChangeTipoEntrega calls it twice, with the mirrored
     * pairs (2,1) and (1,2) and the same isEntrega, so the button styling is applied twice with
     * the same result.
     */
    public void setWeightLayout(LinearLayout view, float W1,float W2,boolean isEntrega){
        if(isEntrega){
            AnimationWeightLayout animation =  new AnimationWeightLayout(W1, W2, view);
            animation.setDuration(800);
            view.startAnimation(animation);
            btn_carrito_confirmar_entrega.setText("Enviar a una dirección");
            btn_carrito_confirmar_entrega.setCompoundDrawablesWithIntrinsicBounds( getDrawable(R.drawable.ic_moto_referido), null, null, null);
            btn_carrito_confirmar_entrega.setTextColor(getResources().getColor(R.color.colorBlanco));
            ll_carrito_confirmar_tienda.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
            btn_carrito_confirmar_tienda.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
            btn_carrito_confirmar_tienda.setText("Recoger");
            btn_carrito_confirmar_tienda.setTextColor(getResources().getColor(R.color.colorNegroBajo));
            btn_carrito_confirmar_tienda.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
        }else{
            AnimationWeightLayout animation =  new AnimationWeightLayout(W1, W2, view);
            animation.setDuration(800);
            view.startAnimation(animation);
            btn_carrito_confirmar_tienda.setText("Recoger en tienda");
            btn_carrito_confirmar_tienda.setCompoundDrawablesWithIntrinsicBounds( getDrawable(R.drawable.ic_tienda_blanco), null, null, null);
            btn_carrito_confirmar_tienda.setTextColor(getResources().getColor(R.color.colorBlanco));
            ll_carrito_confirmar_entrega.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
            btn_carrito_confirmar_entrega.setText("Enviar");
            btn_carrito_confirmar_entrega.setTextColor(getResources().getColor(R.color.colorNegroBajo));
            btn_carrito_confirmar_entrega.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
        }
    }

    /**
     * Applies the pickup fee for the chosen payment method, then that method's pickup discount.
     * valor says whether the method carries the fee. The method uses the amounts cached by the
     * last ValidarFeeService, not the current screen text. When valor is true but the branch has
     * no pickup fee, the totals go back to the cached total without a fee.
     */
    public void ValidarFeePickupMetodoPago(boolean valor){
        // Resetting the label drops any "% OFF" suffix left by the previous method.
        // ValidarDescuentoPickupMetodoPago adds it back when the new method has a discount.
        btn_carrito_confirmar_tienda.setText("Recoger en tienda");
        // Example: totalN 84 and precioWithFee 4 show 88 when the method carries the fee and the
        // branch applies it, and 84 in every other case.
        if(valor){
            if(PasoDeParametros.APLICA_FEE_PICK_UP_SUCURSAL){
                cst_pedido_fee_service.setVisibility(View.VISIBLE);
                tv_pedido_fee_service.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(precioWithFee));
                tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN+precioWithFee));
                tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN+precioWithFee));
            }else{
                tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN));
                tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN));
            }
        }else{
            cst_pedido_fee_service.setVisibility(View.GONE);
            tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN));
            tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN));
        }

        // Descuento de recojo según el método de pago seleccionado
        switch(rbg_carrito_confirmar.getCheckedRadioButtonId()){
            // Each method has its own pickup-discount flag on the first cart item. An unchecked
            // group (id -1) matches no case and leaves the discount row as it was.
            case R.id.rb_carrito_confirmar_linea:
                if(VariablesCarrito.carritoList.size()>0 && VariablesCarrito.carritoList.get(0).isEnLineaDescuentoPickup())
                    ValidarDescuentoPickupMetodoPago();
                else
                    const_desc_pickup.setVisibility(View.GONE);
                break;
            case R.id.rb_carrito_confirmar_wallet:
                if(VariablesCarrito.carritoList.size()>0 && VariablesCarrito.carritoList.get(0).isWalletDescuentoPickup())
                    ValidarDescuentoPickupMetodoPago();
                else
                    const_desc_pickup.setVisibility(View.GONE);
                break;
            case R.id.rb_carrito_confirmar_contra_entrega:
                if(VariablesCarrito.carritoList.size()>0 && VariablesCarrito.carritoList.get(0).isTarjetaEntregaDescuentoPickUp())
                    ValidarDescuentoPickupMetodoPago();
                else
                    const_desc_pickup.setVisibility(View.GONE);
                break;
            case R.id.rb_carrito_confirmar_qr:
                if(VariablesCarrito.carritoList.size()>0 && VariablesCarrito.carritoList.get(0).isQrDescuentoPickup())
                    ValidarDescuentoPickupMetodoPago();
                else
                    const_desc_pickup.setVisibility(View.GONE);
                break;
            case R.id.rb_carrito_confirmar_efectivo:
                if(VariablesCarrito.carritoList.size()>0 && VariablesCarrito.carritoList.get(0).isEfectivoDescuentoPickup())
                    ValidarDescuentoPickupMetodoPago();
                else
                    const_desc_pickup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the pickup discount percent from the first cart item, applies it to the displayed
     * subtotal and subtracts the result from the displayed total. Example: subtotal 80, total 88
     * and 10 percent give a discount of 8 and a total of 80. Because it reads the total from the
     * screen, it must follow a call that has just rewritten that total, as
     * ValidarFeePickupMetodoPago does.
     */
    public void ValidarDescuentoPickupMetodoPago(){

        if(VariablesCarrito.carritoList.size()>0 && VariablesCarrito.carritoList.get(0).getDescuentoPickup()>0){
            const_desc_pickup.setVisibility(View.VISIBLE);
            // The label uses the rounded percent, so 12.5 shows as 13% while the arithmetic below
            // still uses 12.5.
            btn_carrito_confirmar_tienda.setText("Recoger en tienda "+Math.round(VariablesCarrito.carritoList.get(0).getDescuentoPickup())+"% OFF");
            String subtotal = getNumberofString(tv_card_pedido_subtotal.getText().toString());
            String total = getNumberofString(tv_card_pedido_total.getText().toString());

            double montoSubtotal = Double.parseDouble(subtotal);
            double montoTotal = Double.parseDouble(total);
            double desc_pickup = montoSubtotal * (VariablesCarrito.carritoList.get(0).getDescuentoPickup()/100.0);
            // The discount is rounded to a whole amount, so 7.6 becomes 8, before it is shown and
            // subtracted.
            desc_pickup = Math.round(desc_pickup);
            tv_card_pedido_desc_pickup.setText(PasoDeParametros.obtDenominacionMonetaria+"-"+FormatNumber.FormatNumberMiles(desc_pickup));
            montoTotal = montoTotal - desc_pickup;
            tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(montoTotal));
            tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(montoTotal));
        }else
            const_desc_pickup.setVisibility(View.GONE);

    }

    /**
     * Adds the service fee to the displayed total. It caches subTotalN, totalN and precioWithFee
     * for ValidarFeePickupMetodoPago. For pickup without the branch pickup fee, the row is hidden
     * and totalN takes the displayed total.
     */
    public void ValidarFeeService(){
        // Pickup without the branch pickup fee: no fee is added. totalN takes the displayed total
        // so ValidarFeePickupMetodoPago can show it unchanged later.
        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva") && !PasoDeParametros.APLICA_FEE_PICK_UP_SUCURSAL) {
            cst_pedido_fee_service.setVisibility(View.GONE);
            totalN = Double.parseDouble(getNumberofString(tv_card_pedido_total.getText().toString()));
        }else if(VariablesCarrito.carritoList.size()>0 && VariablesCarrito.carritoList.get(0).getPorcentajeFee()>0){
            cst_pedido_fee_service.setVisibility(View.VISIBLE);
            String subtotal = getNumberofString(tv_card_pedido_subtotal.getText().toString());
            String total = getNumberofString(tv_card_pedido_total.getText().toString());

            subTotalN = Double.parseDouble(subtotal);
            totalN = Double.parseDouble(total);
            // The percent is divided by a float 100, and the product with the double subtotal is a
            // double.
            precioWithFee =subTotalN * (VariablesCarrito.carritoList.get(0).getPorcentajeFee()/100.0F);
            if(!PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva"))
                precioWithFee = precioWithFee+NewCarritoFragment.feeConductor;
            precioWithFee = Math.round(precioWithFee);

            tv_pedido_fee_service.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(precioWithFee));
            tv_card_pedido_total.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN+precioWithFee));
            tv_card_pedido_total_2.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(totalN+precioWithFee));
        }else
            cst_pedido_fee_service.setVisibility(View.GONE);
    }

    /**
     * Keeps only digits and dots, then removes one leading dot. Example: "Ab. 12.50" becomes
     * ".12.50" and then "12.50". Callers pass the result to Double.parseDouble, which throws on an
     * empty string, such as a label with no digits.
     */
    public String getNumberofString(String cadenaOriginal)
    {
        // Nueva cadena para almacenar solo los números
        String soloNumeros = cadenaOriginal.toString().replaceAll("[^0-9.]", "");

        // A dot can only lead when the currency text itself contains one. Removing it keeps the
        // first number parseable.
        if(soloNumeros.startsWith("."))
            soloNumeros = soloNumeros.substring(1);

        return soloNumeros;
    }

    /**
     * Fills the horizontal tip list with four fixed amounts and an "Otro" entry. It also builds,
     * but does not show, the bottom sheet for typing a custom amount; the sheet is handed to
     * APropina along with the list.
     */
    public void ModalPropina(){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.SlideTheme);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog.setContentView(R.layout.dialog_write_precio);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn_dialog_write = bottomSheetDialog.findViewById(R.id.btn_dialog_write);
        EditText et_dialog_write_precio = bottomSheetDialog.findViewById(R.id.et_dialog_write_precio);
        ImageView img_dialog_write_cerrar = bottomSheetDialog.findViewById(R.id.img_dialog_write_cerrar);

        img_dialog_write_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        // When the sheet appears, the soft keyboard is forced open and the amount field takes
        // focus, so the user can type at once.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                et_dialog_write_precio.requestFocus();
            }
        });

        rcv_carrito_propia.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        List<PropinaPOJO> propinaPOJOS = new ArrayList<>();
        // Each option carries an id from 1 to 5, its amount as text and the currency symbol from
        // PasoDeParametros.
        propinaPOJOS.add(new PropinaPOJO( 1,"0",PasoDeParametros.obtDenominacionMonetaria));
        propinaPOJOS.add(new PropinaPOJO( 2,"3",PasoDeParametros.obtDenominacionMonetaria));
        propinaPOJOS.add(new PropinaPOJO(3 ,"5",PasoDeParametros.obtDenominacionMonetaria));
        propinaPOJOS.add(new PropinaPOJO(4,"10",PasoDeParametros.obtDenominacionMonetaria));
        propinaPOJOS.add(new PropinaPOJO(5,"Otro",PasoDeParametros.obtDenominacionMonetaria));

        APropina aPropina = new APropina(propinaPOJOS,this,bottomSheetDialog);
        rcv_carrito_propia.setAdapter(aPropina);

        btn_dialog_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A typed amount replaces aPropina.PrecioPropina and closes the sheet. Text
                    // that Double.parseDouble rejects, including an empty field, shows a toast and
                    // keeps the sheet open.
                    aPropina.PrecioPropina = Double.parseDouble(et_dialog_write_precio.getText().toString());
                    bottomSheetDialog.dismiss();
                } catch (Exception ex) {
                    Toast.makeText(CarritoConfirmarActivity.this, "El número ingresado no es válido", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Places a cash order. It disables the send button and shows a blocking progress dialog. It
     * then builds a RealizarPedidoPOJO from the static cart and the saved user data and posts it
     * with solicitarPedido1. On success it reports analytics, resets every coupon static, empties
     * the cart and calls verMensaje for the success sheet.
     */
    public void enviarPedido(){
        btn_realizar_pedido.setEnabled(false);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Realizando Pedido...");
        pDialog.setCancelable(false);
        pDialog.show();

        RealizarPedidoPOJO realizarPedidoPOJO = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> prodCarritoList = new ArrayList<>();

        // One ProdCarrito is built per cart line. setIdSucursal runs on every pass, so the branch
        // of the last line is the one sent.
        for (int i=0; i<VariablesCarrito.carritoList.size();i++){
            realizarPedidoPOJO.setIdSucursal(VariablesCarrito.carritoList.get(i).getIdSucursal());
            RealizarPedidoPOJO.ProdCarrito prodCarrito = new RealizarPedidoPOJO.ProdCarrito();
            prodCarrito.setCantidad(VariablesCarrito.carritoList.get(i).getCantidad());
            prodCarrito.setObservacion(VariablesCarrito.carritoList.get(i).getAclaracion());
            prodCarrito.setPresentacioId(VariablesCarrito.carritoList.get(i).getIdPresentacion());
            List<RealizarPedidoPOJO.ProdCarrito.Opciones> opcionesList = new ArrayList<>();
            // Required options with id 0 are skipped. Extras are added without that check.
            for (int x=0; x<VariablesCarrito.carritoList.get(i).getObligatorios().size();x++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getObligatorios().get(x).getOpcionId();
                if(iopcionid!=0)
                    opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }

            for (int j=0; j<VariablesCarrito.carritoList.get(i).getExtras().size();j++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getExtras().get(j).getOpcionId();
                opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }
            prodCarrito.setOpciones(opcionesList);
            prodCarritoList.add(prodCarrito);
        }

        // Each attempt gets a fresh random UUID, so a retry after a failure carries a new
        // identifier.
        realizarPedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPOJO.setDetallePedido(prodCarritoList);
        realizarPedidoPOJO.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        realizarPedidoPOJO.setUbicacion(new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),Preferences.getReferencia(preferences)));
        realizarPedidoPOJO.setFacturacion(new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences),
                Preferences.getnit(preferences)));
        realizarPedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        // Cash orders send the static request type, which ChangeTipoEntrega keeps equal to
        // TipoSolicitud.
        realizarPedidoPOJO.setTipoSolicitud(PasoDeParametros.TipoSolicitudEmpresa);
        realizarPedidoPOJO.setMetodoPago("Efectivo");
        realizarPedidoPOJO.setCuponId(PasoDeParametros.CUPON_ID);

        Cliente.getClient().solicitarPedido1(realizarPedidoPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {

            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                if(response.isSuccessful()){
                    try {
                        // The button is re-enabled as soon as a 2xx reply arrives, whatever the
                        // body says.
                        btn_realizar_pedido.setEnabled(true);
                        Respuesta<EPagoOnLineJSON> respuesta = response.body();
                        if(respuesta.respuestaExitosa()){

                            // Every event reads the total from tv_card_pedido_total_2 while it is
                            // still on screen. EventPurchaseNativo receives it as a bare number
                            // through getNumberofString.
                            firebase.EventMakeOrder("Efectivo",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsFacebook.EventMakeOrder("Efectivo",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsCleverTap.EventMakeOrder("Efectivo",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this)
                                    .EventMakeOrder("Efectivo",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this).EventPurchaseNativo(
                                    PasoDeParametros.ID_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    TipoSolicitud,
                                    getNumberofString(tv_card_pedido_total_2.getText().toString()),
                                    PasoDeParametros.MONEDA_ISO
                            );
                            pedidoRealizado = true;
                            // Coupon statics go back to their empty values, so the next cart
                            // starts without a coupon.
                            PasoDeParametros.SELECCIONAR_CUPON = false;
                            PasoDeParametros.VALOR_CUPON = 0.0;
                            PasoDeParametros.APLICA_A_CUPON = 0;
                            PasoDeParametros.TIPO_VALOR_CUPON = 0;
                            PasoDeParametros.PEDIDO_CARRITO_CUPON = "";
                            PasoDeParametros.APLICA_A_CUPON2_MIXTO = 0;
                            PasoDeParametros.VALOR_CUPON2_MIXTO = 0.0;
                            PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = 0;
                            PasoDeParametros.CUPON_ID = 0;
                            // The cart is emptied before verMensaje, which also replaces the list
                            // and overwrites the saved copy.
                            VariablesCarrito.vaciarCarrito();

                            verMensaje(response.body().getData().getNumeroorden(), respuesta.getData().getTipo());
                            PasoDeParametros.CUPON_ID = 0;
                            pDialog.dismiss();
                        }
                        else{
                            pDialog.dismiss();
                            // A rejected order shows the server's message. The button was already
                            // re-enabled above.
                            ShowAlert(response.body().getMensaje());
                        }
                    } catch (Exception ex) {
                        // Any exception while reading the body, such as a null body or null data,
                        // lands here and shows the exception message.
                        pDialog.dismiss();
                        btn_realizar_pedido.setEnabled(true);
                        ShowAlert(ex.getMessage());

                    }
                }else{
                    // A non-2xx reply only closes the dialog and re-enables the button, with no
                    // message.
                    pDialog.dismiss();
                    btn_realizar_pedido.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                // Network errors show the throwable's own message.
                pDialog.dismiss();
                ShowAlert(t.getMessage());
                btn_realizar_pedido.setEnabled(true);
            }
        });



    }

    /**
     * Same flow as enviarPedido, but it posts through solicitarPedidoPagoWallet with the method
     * text "En linea" and reports the event as "wallet". It sends the static request type, like
     * the cash path.
     */
    public void enviarPedidoWallet(){
        btn_realizar_pedido.setEnabled(false);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Realizando Pedido...");
        pDialog.setCancelable(false);
        pDialog.show();

        RealizarPedidoPOJO realizarPedidoPOJO = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> prodCarritoList = new ArrayList<>();

        for (int i=0; i<VariablesCarrito.carritoList.size();i++){
            realizarPedidoPOJO.setIdSucursal(VariablesCarrito.carritoList.get(i).getIdSucursal());
            RealizarPedidoPOJO.ProdCarrito prodCarrito = new RealizarPedidoPOJO.ProdCarrito();
            prodCarrito.setCantidad(VariablesCarrito.carritoList.get(i).getCantidad());
            prodCarrito.setObservacion(VariablesCarrito.carritoList.get(i).getAclaracion());
            prodCarrito.setPresentacioId(VariablesCarrito.carritoList.get(i).getIdPresentacion());
            List<RealizarPedidoPOJO.ProdCarrito.Opciones> opcionesList = new ArrayList<>();
            for (int x=0; x<VariablesCarrito.carritoList.get(i).getObligatorios().size();x++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getObligatorios().get(x).getOpcionId();
                if(iopcionid!=0)
                    opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }

            for (int j=0; j<VariablesCarrito.carritoList.get(i).getExtras().size();j++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getExtras().get(j).getOpcionId();
                opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }
            prodCarrito.setOpciones(opcionesList);
            prodCarritoList.add(prodCarrito);
        }

        realizarPedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPOJO.setDetallePedido(prodCarritoList);
        realizarPedidoPOJO.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        realizarPedidoPOJO.setUbicacion(new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),Preferences.getReferencia(preferences)));
        realizarPedidoPOJO.setFacturacion(new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences),
                Preferences.getnit(preferences)));
        realizarPedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        realizarPedidoPOJO.setTipoSolicitud(PasoDeParametros.TipoSolicitudEmpresa);
        realizarPedidoPOJO.setMetodoPago("En linea");
        realizarPedidoPOJO.setCuponId(PasoDeParametros.CUPON_ID);

        Cliente.getClient().solicitarPedidoPagoWallet(realizarPedidoPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {

                if(response.isSuccessful()){
                    try {
                        // As in the cash path, any 2xx reply re-enables the button before the body
                        // is checked.
                        btn_realizar_pedido.setEnabled(true);
                        Respuesta<EPagoOnLineJSON> respuesta = response.body();
                        if(respuesta.respuestaExitosa()){

                            firebase.EventMakeOrder("wallet",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsFacebook.EventMakeOrder("wallet",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsCleverTap.EventMakeOrder("wallet",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this)
                                    .EventMakeOrder("wallet",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this).EventPurchaseNativo(
                                    PasoDeParametros.ID_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    TipoSolicitud,
                                    getNumberofString(tv_card_pedido_total_2.getText().toString()),
                                    PasoDeParametros.MONEDA_ISO
                            );
                            // The success handling matches the cash path: mark done, reset
                            // coupons, empty the cart, then show the sheet.
                            pedidoRealizado = true;
                            PasoDeParametros.SELECCIONAR_CUPON = false;
                            PasoDeParametros.VALOR_CUPON = 0.0;
                            PasoDeParametros.APLICA_A_CUPON = 0;
                            PasoDeParametros.TIPO_VALOR_CUPON = 0;
                            PasoDeParametros.PEDIDO_CARRITO_CUPON = "";
                            PasoDeParametros.APLICA_A_CUPON2_MIXTO = 0;
                            PasoDeParametros.VALOR_CUPON2_MIXTO = 0.0;
                            PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = 0;
                            PasoDeParametros.CUPON_ID = 0;
                            VariablesCarrito.vaciarCarrito();
                            verMensaje(response.body().getData().getNumeroorden(), respuesta.getData().getTipo());
                            PasoDeParametros.CUPON_ID = 0;
                            pDialog.dismiss();
                        }
                        else{
                            pDialog.dismiss();
                            ShowAlert(response.body().getMensaje());
                        }
                    } catch (Exception ex) {
                        // In this path an exception shows the body's message instead of the
                        // exception text. If the body itself is null, this call throws again.
                        pDialog.dismiss();
                        btn_realizar_pedido.setEnabled(true);
                        ShowAlert(response.body().getMensaje());

                    }
                }else{
                    pDialog.dismiss();
                    btn_realizar_pedido.setEnabled(true);
                }


            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                pDialog.dismiss();
                // The throwable's message is shown after an explicit toString.
                ShowAlert(t.getMessage().toString());
                btn_realizar_pedido.setEnabled(true);
            }
        });

    }

    /**
     * Posts the order through solicitarPedidoPagoQr. On success it hands the returned QR image,
     * order number, identifier and total to PagoQrActivity and closes this screen. This path
     * neither empties the cart nor reports analytics here. It saves the order ids in
     * PasoDeParametros for the QR screen.
     */
    public void EnviarPedidoConPagoQr(){
        btn_realizar_pedido.setEnabled(false);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Generando QR...");
        pDialog.setCancelable(false);
        pDialog.show();

        RealizarPedidoPOJO realizarPedidoPOJO = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> prodCarritoList = new ArrayList<>();

        for (int i=0; i<VariablesCarrito.carritoList.size();i++){
            realizarPedidoPOJO.setIdSucursal(VariablesCarrito.carritoList.get(i).getIdSucursal());
            RealizarPedidoPOJO.ProdCarrito prodCarrito = new RealizarPedidoPOJO.ProdCarrito();
            prodCarrito.setCantidad(VariablesCarrito.carritoList.get(i).getCantidad());
            prodCarrito.setObservacion(VariablesCarrito.carritoList.get(i).getAclaracion());
            prodCarrito.setPresentacioId(VariablesCarrito.carritoList.get(i).getIdPresentacion());
            List<RealizarPedidoPOJO.ProdCarrito.Opciones> opcionesList = new ArrayList<>();
            for (int x=0; x<VariablesCarrito.carritoList.get(i).getObligatorios().size();x++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getObligatorios().get(x).getOpcionId();
                if(iopcionid!=0)
                    opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }

            for (int j=0; j<VariablesCarrito.carritoList.get(i).getExtras().size();j++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getExtras().get(j).getOpcionId();
                opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }
            prodCarrito.setOpciones(opcionesList);
            prodCarritoList.add(prodCarrito);
        }

        realizarPedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPOJO.setDetallePedido(prodCarritoList);
        realizarPedidoPOJO.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        realizarPedidoPOJO.setUbicacion(new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),Preferences.getReferencia(preferences)));
        realizarPedidoPOJO.setFacturacion(new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences),
                Preferences.getnit(preferences)));
        realizarPedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        // Unlike the cash and wallet paths, this sends the local TipoSolicitud.
        realizarPedidoPOJO.setTipoSolicitud(TipoSolicitud);
        realizarPedidoPOJO.setMetodoPago("En Linea");
        realizarPedidoPOJO.setCuponId(PasoDeParametros.CUPON_ID);
        realizarPedidoPOJO.setPasarelaDePago("Libelula");

        Cliente.getClient().solicitarPedidoPagoQr(realizarPedidoPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                if(response.isSuccessful()){
                    try {
                        btn_realizar_pedido.setEnabled(true);
                        Respuesta<EPagoOnLineJSON> respuesta = response.body();
                        if(respuesta.respuestaExitosa()){
                            System.out.println("totalqr--"+respuesta.getData().getTotal());
                            pDialog.dismiss();
                            // Coupon statics are cleared before leaving, so a return to the cart
                            // starts without a coupon.
                            PasoDeParametros.SELECCIONAR_CUPON = false;
                            PasoDeParametros.VALOR_CUPON = 0.0;
                            PasoDeParametros.APLICA_A_CUPON = 0;
                            PasoDeParametros.TIPO_VALOR_CUPON = 0;
                            PasoDeParametros.APLICA_A_CUPON2_MIXTO = 0;
                            PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = 0;
                            PasoDeParametros.VALOR_CUPON2_MIXTO = 0.0;
                            PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = 0;
                            PasoDeParametros.CUPON_ID = 0;
                            identificador = respuesta.getData().getIdentificador();
                            PasoDeParametros.idpedido = respuesta.getData().getNumeroorden();
                            // Integer.parseInt throws on a non-numeric identifier. The catch below
                            // then shows the body message instead of opening the QR screen.
                            PasoDeParametros.idSolicitud = Integer.parseInt(identificador);
                            PasoDeParametros.solicitudClase = respuesta.getData().getTipo();


                            Intent intent = new Intent(CarritoConfirmarActivity.this, PagoQrActivity.class);
                            intent.putExtra("ImagenQr",respuesta.getData().getQR());
                            intent.putExtra("NroOrden",respuesta.getData().getNumeroorden());
                            intent.putExtra("Identificador",respuesta.getData().getIdentificador());
                            intent.putExtra("total",respuesta.getData().getTotal());
                            // NEW_TASK with CLEAR_TASK starts a new task and drops the current
                            // back stack, so back from the QR screen does not return to checkout.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            finish();
                            startActivity(intent);

                        }else if(response.body().respuestaExitosa()==false){
                            pDialog.dismiss();
                            ShowAlert(response.body().getMensaje());
                        }

                    } catch (Exception ex) {
                        btn_realizar_pedido.setEnabled(true);
                        pDialog.dismiss();
                        ShowAlert(response.body().getMensaje());
                    }

                }else{
                    // Non-2xx replies re-enable the button and close the dialog silently.
                    btn_realizar_pedido.setEnabled(true);
                    pDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                // Network errors show a fixed retry message instead of the throwable's text.
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
                pDialog.dismiss();
                btn_realizar_pedido.setEnabled(true);
            }
        });

    }

    /**
     * Pay-on-delivery order through solicitarPedidoContraEntrega. It uses the same payload fields
     * as the QR path and the same success handling as the cash path, and reports the event as
     * "contraEntrega".
     */
    public void EnviarPedidoContraEntrega(){
        btn_realizar_pedido.setEnabled(false);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Realizando Pedido...");
        pDialog.setCancelable(false);
        pDialog.show();

        RealizarPedidoPOJO realizarPedidoPOJO = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> prodCarritoList = new ArrayList<>();

        for (int i=0; i<VariablesCarrito.carritoList.size();i++){
            realizarPedidoPOJO.setIdSucursal(VariablesCarrito.carritoList.get(i).getIdSucursal());
            RealizarPedidoPOJO.ProdCarrito prodCarrito = new RealizarPedidoPOJO.ProdCarrito();
            prodCarrito.setCantidad(VariablesCarrito.carritoList.get(i).getCantidad());
            prodCarrito.setObservacion(VariablesCarrito.carritoList.get(i).getAclaracion());
            prodCarrito.setPresentacioId(VariablesCarrito.carritoList.get(i).getIdPresentacion());
            List<RealizarPedidoPOJO.ProdCarrito.Opciones> opcionesList = new ArrayList<>();
            for (int x=0; x<VariablesCarrito.carritoList.get(i).getObligatorios().size();x++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getObligatorios().get(x).getOpcionId();
                if(iopcionid!=0)
                    opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }

            for (int j=0; j<VariablesCarrito.carritoList.get(i).getExtras().size();j++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getExtras().get(j).getOpcionId();
                opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }
            prodCarrito.setOpciones(opcionesList);
            prodCarritoList.add(prodCarrito);
        }

        realizarPedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPOJO.setDetallePedido(prodCarritoList);
        realizarPedidoPOJO.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        realizarPedidoPOJO.setUbicacion(new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),Preferences.getReferencia(preferences)));
        realizarPedidoPOJO.setFacturacion(new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences),
                Preferences.getnit(preferences)));
        realizarPedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        realizarPedidoPOJO.setTipoSolicitud(TipoSolicitud);
        realizarPedidoPOJO.setMetodoPago("En Linea");
        realizarPedidoPOJO.setCuponId(PasoDeParametros.CUPON_ID);
        realizarPedidoPOJO.setPasarelaDePago("Libelula");

        System.out.println(realizarPedidoPOJO.toString());

        Cliente.getClient().solicitarPedidoContraEntrega(realizarPedidoPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                // Here the button is re-enabled on every reply, 2xx or not, before anything else.
                btn_realizar_pedido.setEnabled(true);
                if(response.isSuccessful()){
                    try {
                        Respuesta<EPagoOnLineJSON> respuesta = response.body();
                        if(respuesta.respuestaExitosa()){

                            // pedidoRealizado is set again further down, with the same value.
                            pedidoRealizado = true;
                            firebase.EventMakeOrder("contraEntrega",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsFacebook.EventMakeOrder("contraEntrega",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsCleverTap.EventMakeOrder("contraEntrega",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this)
                                    .EventMakeOrder("contraEntrega",tv_card_pedido_total_2.getText().toString(),
                                    respuesta.getData().getNumeroorden(),PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this).EventPurchaseNativo(
                                    PasoDeParametros.ID_EMPRESA_CARRITO,
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                    TipoSolicitud,
                                    getNumberofString(tv_card_pedido_total_2.getText().toString()),
                                    PasoDeParametros.MONEDA_ISO
                            );
                            pedidoRealizado = true;
                            PasoDeParametros.SELECCIONAR_CUPON = false;
                            PasoDeParametros.VALOR_CUPON = 0.0;
                            PasoDeParametros.APLICA_A_CUPON = 0;
                            PasoDeParametros.TIPO_VALOR_CUPON = 0;
                            PasoDeParametros.PEDIDO_CARRITO_CUPON = "";
                            PasoDeParametros.APLICA_A_CUPON2_MIXTO = 0;
                            PasoDeParametros.VALOR_CUPON2_MIXTO = 0.0;
                            PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = 0;
                            PasoDeParametros.CUPON_ID = 0;
                            VariablesCarrito.vaciarCarrito();
                            verMensaje(response.body().getData().getNumeroorden(), respuesta.getData().getTipo());
                            PasoDeParametros.CUPON_ID = 0;
                            pDialog.dismiss();
                        }else{
                            // A rejected order closes the dialog and shows the server's message.
                            pDialog.dismiss();
                            btn_realizar_pedido.setEnabled(true);
                            ShowAlert(response.body().getMensaje());
                        }
                    } catch (Exception ex) {
                        pDialog.dismiss();
                        btn_realizar_pedido.setEnabled(true);
                        ShowAlert(response.body().getMensaje());
                    }

                }else{
                    // A non-2xx reply only closes the dialog. The button was already re-enabled at
                    // the top.
                    pDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
                pDialog.dismiss();
                btn_realizar_pedido.setEnabled(true);
            }
        });

    }

    /**
     * Creates the order for card payment. The reply's tipo picks the next step: 0 or 1 open the
     * gateway page in MostrarWebView. Any other value starts device profiling with the returned
     * org id, server and merchant id, and the charge follows from CompletionNotifier. On success
     * the progress dialog stays open, so the later step closes it.
     */
    public void EnviarPedidoConPagoOnLine(){
        btn_realizar_pedido.setEnabled(false);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Realizando Pedido...");
        pDialog.setCancelable(false);
        pDialog.show();


        RealizarPedidoPOJO realizarPedidoPOJO = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> prodCarritoList = new ArrayList<>();

        for (int i=0; i<VariablesCarrito.carritoList.size();i++){
            realizarPedidoPOJO.setIdSucursal(VariablesCarrito.carritoList.get(i).getIdSucursal());
            RealizarPedidoPOJO.ProdCarrito prodCarrito = new RealizarPedidoPOJO.ProdCarrito();
            prodCarrito.setCantidad(VariablesCarrito.carritoList.get(i).getCantidad());
            prodCarrito.setObservacion(VariablesCarrito.carritoList.get(i).getAclaracion());
            prodCarrito.setPresentacioId(VariablesCarrito.carritoList.get(i).getIdPresentacion());
            List<RealizarPedidoPOJO.ProdCarrito.Opciones> opcionesList = new ArrayList<>();
            for (int x=0; x<VariablesCarrito.carritoList.get(i).getObligatorios().size();x++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getObligatorios().get(x).getOpcionId();
                if(iopcionid!=0)
                    opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }

            for (int j=0; j<VariablesCarrito.carritoList.get(i).getExtras().size();j++) {
                int iopcionid= VariablesCarrito.carritoList.get(i).getExtras().get(j).getOpcionId();
                opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(iopcionid));
            }
            prodCarrito.setOpciones(opcionesList);
            prodCarritoList.add(prodCarrito);
        }

        realizarPedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPOJO.setDetallePedido(prodCarritoList);
        realizarPedidoPOJO.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        realizarPedidoPOJO.setUbicacion(new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),Preferences.getReferencia(preferences)));
        realizarPedidoPOJO.setFacturacion(new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences),
                Preferences.getnit(preferences)));
        realizarPedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        realizarPedidoPOJO.setTipoSolicitud(TipoSolicitud);
        realizarPedidoPOJO.setMetodoPago("En Linea");
        realizarPedidoPOJO.setCuponId(PasoDeParametros.CUPON_ID);
        realizarPedidoPOJO.setPasarelaDePago("Libelula");
        System.out.println(realizarPedidoPOJO.toString());

        Cliente.getClient().solicitarPedidoPagoEnLineacybersource(realizarPedidoPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {

            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                if(response.isSuccessful()){
                    try {

                        Respuesta<EPagoOnLineJSON> respuesta = response.body();
                        if(respuesta.respuestaExitosa()){
                            // Set as soon as the order is created, before any payment is taken.
                            pedidoRealizado = true;
                            EPagoOnLineJSON pagoOnline = respuesta.getData();

                            // Both web-view tipo values skip the id bookkeeping below; that path
                            // later calls verMensaje with an empty order number.
                            if(pagoOnline.getTipo()==1 || pagoOnline.getTipo()==0){
                                MostrarWebView(pagoOnline);
                            }else {
                                PasoDeParametros.SELECCIONAR_CUPON = false;
                                // identificador lets CompletionNotifier pass the id to
                                // RealizarPedidoPagoOnline. The order number and type go to
                                // PasoDeParametros for the verMensaje call after the charge.
                                identificador = pagoOnline.getIdentificador();
                                PasoDeParametros.idpedido = pagoOnline.getNumeroorden();
                                // parseInt throws for a non-numeric id. The catch then closes the
                                // dialog and shows the body message.
                                PasoDeParametros.idSolicitud = Integer.parseInt(identificador);
                                PasoDeParametros.solicitudClase = pagoOnline.getTipo();
                                // Profiling runs only after the ids are stored, because its
                                // completion reads identificador.
                                iniciarCyberSource(pagoOnline.getOrgid(), pagoOnline.getFpserver(),pagoOnline.getIdentificador(),pagoOnline.getMerchanid());
                            }
                        }else{
                            pDialog.dismiss();
                            btn_realizar_pedido.setEnabled(true);
                            ShowAlert(response.body().getMensaje());
                        }

                    } catch (Exception ex) {
                        pDialog.dismiss();
                        btn_realizar_pedido.setEnabled(true);
                        ShowAlert(response.body().getMensaje());

                    }
                }else{
                    pDialog.dismiss();
                    btn_realizar_pedido.setEnabled(true);
                }


            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
                pDialog.dismiss();
                btn_realizar_pedido.setEnabled(true);
            }
        });

    }

    /**
     * Charges the saved card for the order once profiling has produced m_sessionID. The amount is
     * PEDIDO_CARRITO_MONTO_TOTAL, replaced by the subtotal for pickup orders. On success it shows
     * the order sheet with the ids saved by EnviarPedidoConPagoOnLine, resets coupons, reports
     * analytics and empties the cart.
     */
    public void RealizarPedidoPagoOnline(String id){
        // For pickup, the overwrite happens before the request is built, so the static keeps the
        // subtotal afterwards.
        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva"))
            PasoDeParametros.PEDIDO_CARRITO_MONTO_TOTAL = PasoDeParametros.PEDIDO_CARRITO_SUBTOTAL;

        // The saved card id is sent as text from the preferences. The other literal fields are
        // passed as they stand.
        EPagoOnlinePOJO pagoOnlinePOJO = new EPagoOnlinePOJO("", m_sessionID, id,
                PasoDeParametros.PEDIDO_CARRITO_MONTO_TOTAL,
                "", "", "BO", "", 0,
                String.valueOf(Preferences.getIdTarjetaLast(preferences)));

        Cliente.getClient().pagarCyberSource(pagoOnlinePOJO).enqueue(new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                if(response.isSuccessful()){
                    // Any 2xx reply closes the progress dialog left open by
                    // EnviarPedidoConPagoOnLine.
                    btn_realizar_pedido.setEnabled(true);
                    pDialog.dismiss();
                    Respuesta<EPagoOnlineRealizadoJSON> respuesta = response.body();
                    if(respuesta.respuestaExitosa()){
                        PasoDeParametros.SELECCIONAR_CUPON = false;
                        // verMensaje runs before the analytics calls. The totals label is still on
                        // screen, so the events read the same value.
                        verMensaje(PasoDeParametros.idpedido, PasoDeParametros.solicitudClase);
                        PasoDeParametros.SELECCIONAR_CUPON = false;
                        PasoDeParametros.VALOR_CUPON = 0.0;
                        PasoDeParametros.APLICA_A_CUPON = 0;
                        PasoDeParametros.TIPO_VALOR_CUPON = 0;
                        PasoDeParametros.APLICA_A_CUPON2_MIXTO = 0;
                        PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO = 0;
                        PasoDeParametros.VALOR_CUPON2_MIXTO = 0.0;
                        PasoDeParametros.PEDIDO_CARRITO_CUPON = "";
                        PasoDeParametros.CUPON_ID = 0;
                        firebase.EventMakeOrder("En linea",tv_card_pedido_total_2.getText().toString(),
                                PasoDeParametros.idpedido,PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);
                        analyticsFacebook.EventMakeOrder("En linea",tv_card_pedido_total_2.getText().toString(),
                                PasoDeParametros.idpedido,PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);
                        analyticsCleverTap.EventMakeOrder("En linea",tv_card_pedido_total_2.getText().toString(),
                                PasoDeParametros.idpedido,PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);
                        AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this)
                                .EventMakeOrder("En linea",tv_card_pedido_total_2.getText().toString(),
                                PasoDeParametros.idpedido,PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);
                        AnalyticsAppsFlyer.getInstance(CarritoConfirmarActivity.this).EventPurchaseNativo(
                                PasoDeParametros.ID_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                TipoSolicitud,
                                getNumberofString(tv_card_pedido_total_2.getText().toString()),
                                PasoDeParametros.MONEDA_ISO
                        );
                        // The cart is emptied last, after the events have read the totals.
                        VariablesCarrito.vaciarCarrito();
                    }else{
                        // A declined charge re-enables the button and shows the server's message.
                        btn_realizar_pedido.setEnabled(true);
                        ShowAlert(respuesta.getMensaje());
                    }


                }else{
                    pDialog.dismiss();
                    btn_realizar_pedido.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                pDialog.dismiss();
                btn_realizar_pedido.setEnabled(true);
                // Network errors show a fixed retry message.
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
            }
        });

    }

    /**
     * Shared success step. It may ask for an in-app review, clears the saved cart, shows a
     * full-screen sheet with tracking and home buttons, plays a sound and logs a purchase with the
     * Facebook logger. An empty idpedido means no order number is known, as in the web-view path;
     * the tracking button then opens the orders list.
     */
    private void verMensaje(String idpedido, int Tipo){
        SharedPreferences.Editor editor = preferences.edit();
        // Reviews are requested only when Google Play services are available.
        if(isGMSAvailable()){
            // CantidadPedidos works as a counter. At 0 it becomes 1 and at 4 it returns to 0; in
            // both cases the review flow is requested. Other values are left as they are here.
            if(Preferences.getCantidadPedidos(preferences) == 0 || Preferences.getCantidadPedidos(preferences) == 4){
                if(Preferences.getCantidadPedidos(preferences) == 0 )
                    editor.putInt("CantidadPedidos",Preferences.getCantidadPedidos(preferences)+1).apply();
                else if(Preferences.getCantidadPedidos(preferences) == 4)
                    editor.putInt("CantidadPedidos",0).apply();
                // Solicita la valoración de la app en Play
                Task<ReviewInfo> request = manager.requestReviewFlow();
                // launchReviewFlow needs the ReviewInfo from a successful request. Play decides
                // whether the prompt actually appears, and the completion listener fires either
                // way.
                request.addOnCompleteListener(reviewInfoTask -> {
                    if (reviewInfoTask.isSuccessful()) {
                        ReviewInfo reviewInfo = reviewInfoTask.getResult();
                        Task<Void> flow = manager.launchReviewFlow(CarritoConfirmarActivity.this, reviewInfo);
                        flow.addOnCompleteListener(task -> {
                            System.out.print("Correcto_REVIEW_INFO");
                        });
                    } else {
                        // On a failed request the exception message is read and no prompt is
                        // shown.
                        reviewInfoTask.getException().getMessage();
                    }
                });

            }else{
                if(Preferences.getCantidadPedidos(preferences) == 0 )
                    editor.putInt("CantidadPedidos",Preferences.getCantidadPedidos(preferences)+1).apply();
                else if(Preferences.getCantidadPedidos(preferences) == 4)
                    editor.putInt("CantidadPedidos",0).apply();
            }
        }



        // Vaciar carrito
        try {
            // An empty list replaces the cart, and an empty serialized list overwrites
            // CarritoSave, so a restart does not bring the old cart back. showModalReferido is set
            // to true in the same edit.
            VariablesCarrito.carritoList = new ArrayList<>();
            editor.putBoolean("showModalReferido",true);
            editor.putString("CarritoSave", ObjectSerializer.serialize(new ArrayList<>())).apply();
        } catch (IOException e) {
            // If serialization fails, the saved cart key is removed instead. commit writes that
            // change synchronously.
            editor.remove("CarritoSave");
            editor.commit();
            System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());

        }
        editor.apply();

        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_pedido_registrado);
        // The sheet ignores back and outside touches, so the user leaves through one of its
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The sound plays as the sheet is prepared, whichever order path called this method.
        sonidoNotificaion();

        Button bt__dialog_pedido_seguimiento = dialog.findViewById(R.id.bt__dialog_pedido_seguimiento);
        Button bt_dialog_inicio = dialog.findViewById(R.id.bt_dialog_inicio);


        bt__dialog_pedido_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An order number opens tracking. "Reserva" opens SeguimientoReservaActivity;
                // "Delivery" and any other value open SeguimientoActivity. Each clears the task,
                // passes redirectHome and finishes this screen.
                if (!idpedido.equals("")) {
                    PasoDeParametros.idpedido = idpedido;
                    switch (PasoDeParametros.TipoSolicitudEmpresa) {
                        case "Delivery":
                            startActivity(new Intent(CarritoConfirmarActivity.this, SeguimientoActivity.class)
                                    .putExtra("redirectHome", true)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        case "Reserva":
                            startActivity(new Intent(CarritoConfirmarActivity.this, SeguimientoReservaActivity.class)
                                    .putExtra("redirectHome", true)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                        default:
                            startActivity(new Intent(CarritoConfirmarActivity.this, SeguimientoActivity.class)
                                    .putExtra("redirectHome", true)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            break;
                    }

                } else {
                    // With no order number, RubrosActivity opens with FRAGMENT set to "Pedidos" in
                    // a fresh task.
                    Intent i1 = new Intent(CarritoConfirmarActivity.this, RubrosActivity.class);
                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PasoDeParametros.FRAGMENT = "Pedidos";
                    startActivity(i1);
                }

            }
        });

        bt_dialog_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button starts RubrosActivity without clearing the back stack or
                // finishing this screen.
                startActivity(new Intent(CarritoConfirmarActivity.this, RubrosActivity.class));
            }
        });

        // The sheet is sized to the full display in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width, height);
        dialog.show();

        // Logs a viewed-content event and a purchase for the branch. The amount is parsed from the
        // totals label and the currency from MONEDA_ISO. Currency.getInstance throws for an
        // unrecognized code and parseDouble for a label with no digits; either case shows the
        // "event error" toast and nothing is logged.
        try {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,String.valueOf(PasoDeParametros.ID_EMPRESA_CARRITO));
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, PasoDeParametros.TipoSolicitudEmpresa);
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, PasoDeParametros.obtDenominacionMonetaria);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT,PasoDeParametros.NOMBRE_EMPRESA_CARRITO);
            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);
            total = Double.parseDouble(getNumberofString(tv_card_pedido_total.getText().toString()));
            logger.logPurchase(BigDecimal.valueOf(total), Currency.getInstance(PasoDeParametros.MONEDA_ISO),params);
        }catch (Exception ex){
            Toast.makeText(this, "event error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets up the TMXProfiling singleton with the org id and fingerprint server from the order
     * reply: 20-second connection and profile timeouts, 3 retries and location registration. It
     * then starts profiling. init must run before doProfile, which uses the same singleton.
     */
    public void iniciarCyberSource(String orgid, String fpserver, String identificadorPago, String merchantId){
        TMXProfilingConnections tmxProfilingConnections = new TMXProfilingConnections()
                .setConnectionTimeout(20, TimeUnit.SECONDS)
                .setRetryTimes(3);

        TMXConfig connectionConfig = new TMXConfig();
        connectionConfig
                .setOrgId(orgid)
                .setContext(CarritoConfirmarActivity.this)
                .setFPServer(fpserver)
                .setProfilingConnections(tmxProfilingConnections)
                .setProfileTimeout(20, TimeUnit.SECONDS)
                .setRegisterForLocationServices(true);
        TMXProfiling.getInstance().init(connectionConfig);
        doProfile(identificadorPago, merchantId);
    }

    /**
     * Runs one device profile tagged with the payment identifier and "ANDROID". The session id is
     * the merchant id, a space and a random UUID, so merchant "m1" gives "m1 " followed by the
     * UUID. The result reaches CompletionNotifier, whose complete method starts the charge.
     */
    public void doProfile(String identificadorPago, String merchantId){
        // Generar sessionId único
        String randomSessionId = UUID.randomUUID().toString();

        List<String> customAttributes = new ArrayList<>();
        customAttributes.add(identificadorPago);
        customAttributes.add("ANDROID");
        //MerchantId + sessionId.
        String sessionId =merchantId+" "+randomSessionId;

        TMXProfilingOptions tmxOptions = new TMXProfilingOptions().setCustomAttributes(customAttributes);

        // Establecer sessionId
        tmxOptions.setSessionID(sessionId);

        // profile returns a handle at once. The session id printed next comes from that handle,
        // while the result arrives later through the notifier.
        TMXProfilingHandle profilingHandle = TMXProfiling.getInstance().profile(tmxOptions, new CompletionNotifier());

        System.out.println("SESION ID CYBER_SOURCE="+profilingHandle.getSessionID());
        new CompletionNotifier();

    }

    /**
     * Opens the gateway page in a full-screen, non-cancelable dialog with JavaScript on. When a
     * loaded page's address without its query equals the callback address, payment counts as
     * finished: the cart is emptied and verMensaje shows the sheet without an order number. The
     * close button asks for confirmation first.
     */
    public void MostrarWebView(EPagoOnLineJSON ePagoOnLineJSON){
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_web_view_pago_online);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WebView webView = dialog.findViewById(R.id.webviewPagoOnline);
        Button btn_cerrar = dialog.findViewById(R.id.btn_cerrar_webView);
        TextView txt_titulo = dialog.findViewById(R.id.txt_titulo_web_view);
        txt_titulo.setText("REALIZANDO PAGO #"+ePagoOnLineJSON.getNumeroorden());
        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new RonaldAlertDialog.Builder(CarritoConfirmarActivity.this)
                        .setTitle("Aviso")
                        .setMessage("¿Esta seguro que desea cancelar y volver atrás?")

                        .setNegativeBtnText("No")
                        .setPositiveBtnText("Si")

                        .setAnimation(Animacion.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Yes closes the web dialog and the progress dialog left open by
                                // EnviarPedidoConPagoOnLine, and re-enables sending.
                                dialog.dismiss();
                                pDialog.dismiss();
                                btn_realizar_pedido.setEnabled(true);
                            }
                        })
                        .OnNegativeClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ePagoOnLineJSON.getUrlpasareladepago());

        // Setting a WebViewClient keeps the gateway's redirects inside this WebView, which lets
        // onPageFinished see the callback address.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                // Splitting on "?" drops the query string, so "a/b?c=1" gives "a/b". An address
                // without "?" is compared whole.
                String result[] = url.split("\\?");
                // La pasarela redirige a la URL de retorno cuando termina el pago
                if(result[0].equals(ePagoOnLineJSON.getUrlcallback())){
                    // The empty order number makes the tracking button on the success sheet open
                    // the orders list.
                    VariablesCarrito.vaciarCarrito();
                    verMensaje("",0);
                    pedidoRealizado = true;
                    PasoDeParametros.CUPON_ID = 0;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("Resume");
        String dt_factura = Preferences.getnombreFactura(preferences)+"<br>NIT: "+Preferences.getnit(preferences);
        tv_carrito_confirmar_facturacion.setText(Html.fromHtml(dt_factura));
        if(VariablesCarrito.carritoList.size()>0){
            PasoDeParametros.PermitePagoQR = VariablesCarrito.carritoList.get(0).isPermiteQREmpresa();
            PasoDeParametros.PermitePagoEnLinea = VariablesCarrito.carritoList.get(0).isPermitePagoEnLineaEmpresa();
            PasoDeParametros.PermitePickUp = VariablesCarrito.carritoList.get(0).isPermitePickUpEmpresa();
            PasoDeParametros.PermitePagoEfectivo = VariablesCarrito.carritoList.get(0).isPermiteEfectivoEmpresa();
        }

    }

    /// <summary>
    ///    Clase para obtención del Identificador de Pago
    /// </summary>
    private class CompletionNotifier implements TMXEndNotifier {

        /**
         * Called by TMXProfiling when profiling ends. It stores the session id in m_sessionID and
         * charges with identificador, which EnviarPedidoConPagoOnLine set before profiling
         * started. The result status is not checked here.
         */
        @Override
        public void complete(TMXProfilingHandle.Result result) {
            m_sessionID = result.getSessionID();
            RealizarPedidoPagoOnline(identificador);
        }
    }

    /**
     * True only when GoogleApiAvailability reports SUCCESS. Any other status, such as missing or
     * outdated services, gives false.
     */
    private boolean isGMSAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns false as soon as a -1 is found, and true otherwise, including for an empty list.
     * Example: [3, -1, 5] gives false and [3, 5] gives true.
     */
    public boolean verificarCompletos(List<Integer> listaEnteros){
        boolean vacios = true;
        for(int i=0; i<listaEnteros.size();i++){
            if(listaEnteros.get(i)==-1){
                vacios=false;
                break;
            }
        }

        return vacios;
    }

    /**
     * Shows or hides each payment option. Pickup reads five pickup flags from the first cart item.
     * Delivery reads four flags copied into PasoDeParametros, plus the first item's
     * pay-on-delivery flag. Both branches read carritoList.get(0), so an empty cart throws
     * IndexOutOfBoundsException, which the callers of ChangeTipoEntrega catch.
     */
    public void CheckMetodoPago(){
        if(PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")){
            if(!(VariablesCarrito.carritoList.get(0).isPermitePagoWalletPickUp()))
                rb_carrito_confirmar_wallet.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_wallet.setVisibility(View.VISIBLE);

            if(!(VariablesCarrito.carritoList.get(0).isPermitePagoQrPickup()))
                rb_carrito_confirmar_qr.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_qr.setVisibility(View.VISIBLE);

            if(!(VariablesCarrito.carritoList.get(0).isPermitePagoEnLineaPickup()))
                rb_carrito_confirmar_linea.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_linea.setVisibility(View.VISIBLE);

            if(!(VariablesCarrito.carritoList.get(0).isPermitePagoEnEfectivoPickup()))
                rb_carrito_confirmar_efectivo.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_efectivo.setVisibility(View.VISIBLE);

            if(!(VariablesCarrito.carritoList.get(0).isPermitePagoTarjetaEntregaPickUp()))
                rb_carrito_confirmar_contra_entrega.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_contra_entrega.setVisibility(View.VISIBLE);
        }else{
            if(!PasoDeParametros.PermitePagoWallet)
                rb_carrito_confirmar_wallet.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_wallet.setVisibility(View.VISIBLE);

            if(!PasoDeParametros.PermitePagoQR)
                rb_carrito_confirmar_qr.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_qr.setVisibility(View.VISIBLE);

            if(!PasoDeParametros.PermitePagoEnLinea)
                rb_carrito_confirmar_linea.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_linea.setVisibility(View.VISIBLE);

            if(!PasoDeParametros.PermitePagoEfectivo)
                rb_carrito_confirmar_efectivo.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_efectivo.setVisibility(View.VISIBLE);

            if(!(VariablesCarrito.carritoList.get(0).isPermitePagoTarjetaEntregaEmpresa()))
                rb_carrito_confirmar_contra_entrega.setVisibility(View.GONE);
            else
                rb_carrito_confirmar_contra_entrega.setVisibility(View.VISIBLE);
        }

        // The fee step runs last, working from the total that ChangeTipoEntrega just wrote.
        ValidarFeeService();

    }

    /**
     * With a saved card id above 0, shows the card number and a brand icon: TipoTarjeta 0 picks
     * one icon and any other value the other. With no card, it shows the "add card" link instead.
     */
    private void setTarjetaPago(){
        if(Preferences.getIdTarjetaLast(preferences)>0){
            ll_carrito_confirmar_tarjeta.setVisibility(View.VISIBLE);
            tv_carrito_confirmar_add_tarjeta.setVisibility(View.GONE);
            tv_carrito_confirmar_metodo_pago.setText(""+Preferences.getNroTarjetaLast(preferences));
            img_carrito_confirmar_metodo_pago.setVisibility(View.VISIBLE);
            tv_carrito_confirmar_metodo_pago.setCompoundDrawablesWithIntrinsicBounds( getDrawable(R.drawable.ic_dots_tarjeta), null, null, null);
            if(Preferences.getTipoTarjetaLast(preferences)==0){
                img_carrito_confirmar_metodo_pago.setImageDrawable(getDrawable(R.drawable.ic_visa));
            }else{
                img_carrito_confirmar_metodo_pago.setImageDrawable(getDrawable(R.drawable.ic_mastercard));
            }
        }
        else {
            tv_carrito_confirmar_add_tarjeta.setVisibility(View.VISIBLE);
            ll_carrito_confirmar_tarjeta.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the wallet balance of the current person, with 0 as the second field,
     * and writes it into the wallet option's label. A rejected reply or a network error shows an
     * alert; a non-2xx reply changes nothing.
     */
    public void SaldoWallet(){
        WalletHistorialPOJO walletHistorialPOJO = new WalletHistorialPOJO(""+Preferences.getidPersona(preferences),0);

        Cliente.getClient().saldoWallet(walletHistorialPOJO).enqueue(new Callback<Respuesta<WalletHistorialJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<WalletHistorialJSON>> call, Response<Respuesta<WalletHistorialJSON>> response) {
                if(response.isSuccessful()){
                    Respuesta<WalletHistorialJSON> respuesta = response.body();
                    if(respuesta.respuestaExitosa()){
                        rb_carrito_confirmar_wallet.setText("Diamantes "+respuesta.getData().getSaldo());
                    }else
                        ShowAlert(respuesta.getMensaje());

                }
            }

            @Override
            public void onFailure(Call<Respuesta<WalletHistorialJSON>> call, Throwable t) {
                ShowAlert(t.getMessage());
            }
        });
    }

    /**
     * Plays the raw sound once. The completion listener releases the MediaPlayer, so no reference
     * has to be kept.
     */
    public void sonidoNotificaion() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.abc);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }


    /**
     * Asks whether to change location and empty the cart. The greeting includes the capitalized
     * names unless the user is a guest. Confirming empties the cart and opens MapaUbicacionActual
     * in a new task, dropping the back stack; cancel does nothing.
     */
    private void mostrarMensaje() {
        VariablesCarrito vc = VariablesCarrito.getInstance();

        String mensaje = "Hola "+ (Preferences.getInvitado(preferences) ? "":Capitalize.capitalize(Preferences.getnombres(preferences)))+" ¿Quieres cambiar tu ubicación y vaciar tu carrito? ";
        new RonaldAlertDialog.Builder(CarritoConfirmarActivity.this)
                .setTitle("¿Quieres cambiar tu ubicación?")
                .setMessage(mensaje)

                .setPositiveBtnText("Vaciar Carrito")
                .setNegativeBtnText("Cancelar")

                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        VariablesCarrito.vaciarCarrito();
                        Intent intent = new Intent(CarritoConfirmarActivity.this, MapaUbicacionActual.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

    /**
     * Pickup confirmation. "Aceptar" sends the order with the checked method; "Modificar" only
     * closes the dialog, leaving the screen and choices as they were.
     */
    public void ShowAlertPickUp(String mensaje){
        new RonaldAlertDialog.Builder(this)
                .setTitle("ATENCIÓN")
                .setMessage(mensaje)

                .setPositiveBtnText("Aceptar")
                .setNegativeBtnText("Modificar")

                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        EnviarPedidoWithMetodoPago();

                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }

    /**
     * Single-button notice used for every error and validation message on this screen. The Ok
     * button only closes it.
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
}
