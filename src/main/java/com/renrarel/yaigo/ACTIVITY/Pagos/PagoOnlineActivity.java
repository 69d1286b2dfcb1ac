/*
 * Takes card payment for one order. On start it profiles the device with TMXProfiling, and the
 * result's session id is kept for the payment call. On submit, a new card is checked and a
 * signature is fetched from the backend. The card is then encrypted by InAppSDKApiClient, whose
 * callback to this activity sends the encrypted data to the backend. A saved card picked from a
 * paged bottom-sheet list skips encryption and sends only its id. progressDialog is created by the
 * submit click and dismissed by whichever later step ends the flow. Back and close both ask to
 * cancel the order on the server.
 */
package com.renrarel.yaigo.ACTIVITY.Pagos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cybersource.inappsdk.common.error.SDKError;
import com.cybersource.inappsdk.common.exceptions.SDKInvalidCardException;
import com.cybersource.inappsdk.connectors.inapp.InAppSDKApiClient;
import com.cybersource.inappsdk.connectors.inapp.connection.InAppConnectionData;
import com.cybersource.inappsdk.datamodel.response.SDKGatewayResponse;
import com.cybersource.inappsdk.datamodel.transaction.SDKTransactionObject;
import com.cybersource.inappsdk.datamodel.transaction.SDKTransactionType;
import com.cybersource.inappsdk.datamodel.transaction.callbacks.SDKApiConnectionCallback;
import com.cybersource.inappsdk.datamodel.transaction.fields.SDKBillTo;
import com.cybersource.inappsdk.datamodel.transaction.fields.SDKCardData;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Tarjetas.AMisTarjetas;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EListarTarjetasJSON;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.pojo.EPagoOnlinePOJO;
import com.renrarel.yaigo.pojo.ListTarjetaPOJO;
import com.renrarel.yaigo.pojo.Pedido.IdPedidoPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.utilis.Validaciones.ValidacionesTarjetaDeCredito;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SDKApiConnectionCallback so the client from getInAPPSDKClientBuildet reports to
 * onErrorReceived or onApiConnectionFinished, which continue the payment chain.
 */
public class  PagoOnlineActivity extends AppCompatActivity implements SDKApiConnectionCallback {

    Button btn_atras;
    TextView tv_total_online;
    Button btn_elegir_tarjeta;
    /**
     * Org_id and Fpserver come from the launching intent and configure TMXProfiling in onCreate;
     * Merchan_id is also the encryption client's merchant id and the prefix of the profiling
     * session id.
     */
    String Org_id;
    String Merchan_id;
    /**
     * Random per-activity UUID, joined to the merchant id in doProfile.
     */
    String SESSION_ID;
    /**
     * Order identifier: merchant reference of the encrypted transaction, first custom profiling
     * attribute, and key for the signature, payment and cancel requests.
     */
    String identificador;
    EditText et_agregar_titular_online;
    EditText et_agregar_numero_online;
    EditText et_agregar_expiracion_online;
    EditText et_agregar_cvv_online;
    EditText et_agregar_correo_online;
    EditText et_agregar_apellidos_online;
    String Fpserver;
    //Algunas variables utiles

    boolean isDelete = false;
    /**
     * Month and year are filled only by verificarDatos, with the year widened to four digits;
     * getCard reads them, so it must run after that method.
     */
    String ExpireMonthOnline;
    String ExpireYearOnline;
    /**
     * Set by the number watcher's onTextChanged and read in its afterTextChanged, so spacing is
     * undone while deleting instead of re-added.
     */
    boolean isDeleteNumber = false;
    Button btn_visa_tarjeta;
    Button btn_mastercard_tarjeta;
    Button btn_realizar_pedido;
    /**
     * Written by CompletionNotifier when profiling ends and sent with the payment; it stays null
     * if the payment is sent before profiling completes.
     */
    String m_sessionID;
    /**
     * Compared with "delivery" after a successful payment to decide whether the cart is emptied.
     */
    String TipoSolicitud;
    CheckBox chkboxtarjetaCredito,chkbox_guardatTarjeta;
    /**
     * Signature from the latest blueprint response, handed to performApi with the transaction.
     */
    String signature;
    LinearLayout llcheck_guardar;
    /**
     * True while a saved card fills the form; the submit click then sends cardId instead of
     * validating and encrypting the typed card.
     */
    boolean isFromTarjeta =false;
    String cardId;
    SharedPreferences preferences;
    /**
     * Created on each submit click and dismissed by the validation, signature, SDK or payment
     * callbacks, whichever ends the flow.
     */
    SweetAlertDialog progressDialog;
    /**
     * 1 when the save-card checkbox is ticked, 0 otherwise; sent as is with the payment.
     */
    int guardatTarjeta =0;
    /**
     * Paging gate: closed while a page is loading or after an empty page, reopened by a non-empty
     * page or a failed load.
     */
    boolean aptoParaRecargar = true;
    AMisTarjetas aMisTarjetas;
    RecyclerView rc_mis_tarjetas;
    ProgressBar progress_bar_dialog;
    LinearLayout llmensaje;
    /**
     * Zero-based page index sent to ListarMisTarjetas; reset to 0 on every dialog opening.
     */
    int skip =0;

    /**
     * Holds only the most recently loaded page, not the whole list; the scroll listener uses its
     * size to know whether more pages may exist.
     */
    List<EListarTarjetasJSON> listarTarjetasJSONS = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pago_online);
        // Started with the order's payment data (the keys MisTarjetasFragment reads) and the
        // kind of request ("delivery" empties the cart after the payment).
        preferences = getSharedPreferences("DatosUsuario", MODE_PRIVATE);
        identificador = getIntent().getStringExtra("identificador");
        Merchan_id = getIntent().getStringExtra("merchandid");
        Org_id = getIntent().getStringExtra("orgid");
        Fpserver = getIntent().getStringExtra("fpserver");
        // String.valueOf turns a missing extra into the text "null", so the later
        // equals("delivery") call has a non-null receiver.
        TipoSolicitud = String.valueOf(getIntent().getStringExtra("TipoSolicitud"));
        SESSION_ID = java.util.UUID.randomUUID().toString();
        // One adapter for the activity's lifetime, attached again each time the card dialog opens;
        // page 0 clears it.
        aMisTarjetas = new AMisTarjetas(this, false, null);
        Iniciar();
        // The profiling instance is initialised with org id and fingerprint server before
        // doProfile, which uses the same singleton.
        TMXProfiling.getInstance().init(new com.threatmetrix.TrustDefender.TMXConfig().setOrgId(Org_id).setContext(this).setFPServer(Fpserver));
        doProfile();
    }
    public static String API_LOGIN_ID ="YOUR_API_LOGIN_ID";


    /**
     * A new client is built on each call, against the production payments endpoint with a 5000 ms
     * connection timeout, and reports back to this activity.
     */
    private InAppSDKApiClient getInAPPSDKClientBuildet() {
        //Create an instance of SDKApi Client
        InAppSDKApiClient sdkApiClient = new InAppSDKApiClient.Builder(this,InAppSDKApiClient.Environment.ENV_PROD,Merchan_id)
                .sdkConnectionCallback(this)
                .sdkApiProdEndpoint(InAppConnectionData.PAYMENTS_PROD_URL)
                .sdkConnectionTimeout(5000)
                .build();

        return sdkApiClient;
    }

    /**
     * Starts asynchronous device profiling. The session id is merchant id, a space, then the UUID:
     * merchant "m1" and UUID "u1" give "m1 u1". Attributes go in the order identificador, then
     * "ANDROID".
     */
    public void doProfile()
    {
        List<String> customAttributes = new ArrayList<String>();
        customAttributes.add(identificador);
        customAttributes.add("ANDROID");
        String session_id = Merchan_id+" "+SESSION_ID;
        // ThreatMetrix Profiling options
        TMXProfilingOptions pOptions = new TMXProfilingOptions()
                .setCustomAttributes(customAttributes);


        // Set to the merchant-defined ID
       pOptions.setSessionID(session_id);

        // ProfilingHandle is returned in results
        TMXProfilingHandle pHandle = TMXProfiling.getInstance().profile(pOptions, new CompletionNotifier());
        // Prints the handle's session id at once; the notifier's result later sets m_sessionID.
        System.out.println("SESION ID CYBER_SOURCE="+pHandle.getSessionID());


        CompletionNotifier cbHandle = new CompletionNotifier();
    }

    /**
     * Returns null when getCard rejected the card; getCard has then already closed the progress
     * dialog and alerted, so GenerarBluePrint just skips performApi.
     */
    private SDKTransactionObject getTransactionObject() {
        SDKTransactionObject sdkTransactionObject = null;
        SDKCardData cardData = getCard();
        if (cardData == null) {
            return null;
        }
        sdkTransactionObject = SDKTransactionObject.createTransactionObject(SDKTransactionType.SDK_TRANSACTION_ENCRYPTION)
                .merchantReferenceCode(this.identificador)  //Este es un id o etiqueta unica de pedido
                .cardData(cardData)     //Card Details
                .billTo(getBillTo())        //User Details
                .build();
        return sdkTransactionObject;
    }

    /**
     * Removes the spaces the number watcher inserted ("4111 1111 1111 1111" becomes
     * "4111111111111111") and builds card data with the expiry fields verificarDatos set. An
     * SDKInvalidCardException ends the flow here: the progress dialog is dismissed, an alert
     * shown, and null returned.
     */
    private SDKCardData getCard() {
        //CardDetails
        String CardNumber = et_agregar_numero_online.getText().toString().replace(" ","");
        String cvvNumber = et_agregar_cvv_online.getText().toString();


        SDKCardData cardData = null;
        try
        {
            cardData = new SDKCardData.Builder(CardNumber,ExpireMonthOnline,ExpireYearOnline)
                    .cvNumber(cvvNumber)
                    .build();

        } catch(SDKInvalidCardException e) {

            progressDialog.dismiss();
            ShowAlert("No fue posible completar la transacción, se han encontrado algunos datos inválidos.");
        }
        return cardData;
    }

    /**
     * Billing data carries only first and last name from the form, with an empty postal code.
     */
    private SDKBillTo getBillTo() {
        //userDetails
        String name = et_agregar_titular_online.getText().toString();
        String apellido = et_agregar_apellidos_online.getText().toString();

        return new SDKBillTo.Builder()
                .firstName(name)
                .lastName(apellido)
                .postalCode("")
                .build();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Location collection for profiling is paused while the window lacks focus and resumed
        // when it regains it.
        TMXProfiling.getInstance().pauseLocationServices(!hasFocus);
    }

    /**
     * Receives the profiling result and stores its session id for RealizarPedidoPagoOnline; the
     * UI-thread runnable it posts does nothing.
     */
    private class CompletionNotifier implements TMXEndNotifier {
        @Override
        public void complete(TMXProfilingHandle.Result result) {
            m_sessionID = result.getSessionID();
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                }
            }
            );
        }
    }

    /**
     * Binds the form views and wires every listener; onCreate calls it before profiling starts.
     */
    public void Iniciar()
{
    tv_total_online = findViewById(R.id.tv_total_online);
    btn_elegir_tarjeta = findViewById(R.id.btn_elegir_tarjeta);
    btn_atras = findViewById(R.id.bt_ventana_cerrar);
    et_agregar_titular_online = findViewById(R.id.et_agregar_titular_online);
    et_agregar_numero_online = findViewById(R.id.et_agregar_numero_online);
    et_agregar_expiracion_online = findViewById(R.id.et_agregar_expiracion_online);
    et_agregar_cvv_online = findViewById(R.id.et_agregar_cvv_online);
    et_agregar_correo_online = findViewById(R.id.et_agregar_correo_online);
    et_agregar_apellidos_online = findViewById(R.id.et_agregar_apellidos_online);
    btn_visa_tarjeta = findViewById(R.id.btn_visa_tarjeta);
    btn_mastercard_tarjeta = findViewById(R.id.btn_mastercard_tarjeta);
    btn_realizar_pedido = findViewById(R.id.btn_realizar_pedido);
    chkboxtarjetaCredito = findViewById(R.id.chkboxtarjetaCredito);
    chkbox_guardatTarjeta = findViewById(R.id.chkbox_guardatTarjeta);
    llcheck_guardar = findViewById(R.id.llcheck_guardar);

    // The total is the static cart amount string, shown unchanged and later sent unchanged as the
    // payment amount.
    String monto = PasoDeParametros.PEDIDO_CARRITO_MONTO_TOTAL;
    //Mostrando el monto del carrito
    tv_total_online.setText(monto);
    //Check box para que no se modifique
    chkboxtarjetaCredito.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chkboxtarjetaCredito.setChecked(true);
        }
    });
    chkbox_guardatTarjeta.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chkbox_guardatTarjeta.isChecked()){
                guardatTarjeta =1;
            }else {
                guardatTarjeta=0;
            }
        }
    });
    btn_atras.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowAlertCancelar("¿ESTA SEGURO QUE DESEA CANCELAR Y VOLVER ATRÁS?");
        }
    });
    // The button's label is its mode, compared as exact text: "mis tarjetas" opens the saved-card
    // sheet; "quitar mi tarjeta" re-enables the fields, clears every one, shows the save option
    // and leaves saved-card mode.
    btn_elegir_tarjeta.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (btn_elegir_tarjeta.getText().toString().equals("mis tarjetas")){
                Dialog_Mis_Tarjetas();
            }else if (btn_elegir_tarjeta.getText().toString().equals("quitar mi tarjeta")){
                isFromTarjeta = false;
                et_agregar_titular_online.setEnabled(true);
                et_agregar_numero_online.setEnabled(true);
                et_agregar_apellidos_online.setEnabled(true);
                et_agregar_correo_online.setEnabled(true);
                et_agregar_expiracion_online.setEnabled(true);
                btn_elegir_tarjeta.setText("mis tarjetas");
                llcheck_guardar.setVisibility(View.VISIBLE);
                et_agregar_titular_online.setText("");
                et_agregar_numero_online.setText("");
                et_agregar_expiracion_online.setText("");
                et_agregar_apellidos_online.setText("");
                et_agregar_correo_online.setText("");
                et_agregar_cvv_online.setText("");
            }
        }
    });
    // Runs only when all six fields are non-empty. The non-cancelable progress dialog is shown,
    // then after 500 ms either the typed card is validated or the saved card's id is sent straight
    // to the payment call.
    btn_realizar_pedido.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VerificarCamposVacios()){
                        progressDialog = new SweetAlertDialog(PagoOnlineActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(PagoOnlineActivity.this, R.color.colorPrimary));
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Verificando datos");
                        progressDialog.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFromTarjeta) {
                                    verificarDatos();
                                } else {
                                    // Saved-card path: empty encrypted data plus the chosen
                                    // cardId; the typed CVV is not read here.
                                    RealizarPedidoPagoOnline("",cardId);
                                }
                            }
                        }, 500);
                    }
                }
            }
    );

    //TEXT MONTH YEAR
    et_agregar_expiracion_online.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A non-zero before means the edit removed characters, so afterTextChanged deletes
            // instead of adding the slash.
            isDelete = before!= 0;

        }

        // Acts only at length 2. Typing "1","2" gives "12" and the watcher makes it "12/".
        // Deleting the slash from "12/" leaves "12", and the watcher removes the "2" as well. The
        // recursive setText call yields length 3 or 1, which changes nothing, so it stops. The
        // cursor is moved to the end.
        @Override
        public void afterTextChanged(Editable s) {
            String input_Text = s.toString();
            int input_Size = input_Text.length();
            StringBuilder input_Text_New_Format = new StringBuilder();
            input_Text_New_Format.append(input_Text);

            if (input_Size > 0){
                if (input_Size == 2){
                    if (isDelete){
                        input_Text_New_Format.deleteCharAt(input_Size-1);
                    }
                    else
                    {
                        input_Text_New_Format.insert(input_Size,"/");
                    }
                    et_agregar_expiracion_online.setText(input_Text_New_Format);
                    et_agregar_expiracion_online.setSelection(et_agregar_expiracion_online.getText().toString().length());
                }
            }
        }
    });

    et_agregar_numero_online.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isDeleteNumber = before!= 0;
        }

        // Adds a space at lengths 4, 9 and 14, so typing 16 digits gives "4111 1111 1111 1111" (19
        // chars). On deletion, reaching one of those lengths drops one more char: backspacing
        // "4111 " gives "4111", which becomes "411". The recursive setText lands on a length
        // outside the set, so it ends.
        @Override
        public void afterTextChanged(Editable s) {
            String input_Text = s.toString();
            int input_Size = input_Text.length();
            StringBuilder input_Text_New_Format = new StringBuilder();
            input_Text_New_Format.append(input_Text);

            if (input_Size > 0){
                if ( (input_Size == 4) ||
                        (input_Size == 9) ||
                        (input_Size == 14) ){
                    if (isDeleteNumber){
                        input_Text_New_Format.deleteCharAt(input_Size-1);
                    }
                    else
                    {
                        input_Text_New_Format.insert(input_Size," ");
                    }
                    et_agregar_numero_online.setText(input_Text_New_Format);
                    et_agregar_numero_online.setSelection(et_agregar_numero_online.getText().toString().length());
                }
            }
        }
    });




}


    /**
     * Final payment request. The two callers fill exactly one of jsonString (encrypted card data)
     * or cardId (saved card) and pass "" for the other. Names and email are read from the form,
     * the country is fixed to "BO", and the save flag and profiling session id go along.
     */
    public void RealizarPedidoPagoOnline(String jsonString,String cardId){
        progressDialog.setTitle("Realizando pedido");
        String nombre = et_agregar_titular_online.getText().toString();
        String apellido = et_agregar_apellidos_online.getText().toString();
        String correo = et_agregar_correo_online.getText().toString();
        EPagoOnlinePOJO ePagoOnlinePOJO = new EPagoOnlinePOJO(jsonString,
                                            m_sessionID,
                              identificador,
                     PasoDeParametros.PEDIDO_CARRITO_MONTO_TOTAL,
                            nombre,
                            apellido,
                            "BO",
                            correo,
                            guardatTarjeta
                ,cardId);
        Cliente
                .getClient()
                .pagarCyberSource(ePagoOnlinePOJO)
                .enqueue(new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                        // The progress dialog is closed before the body is read, so every branch
                        // below leaves it dismissed.
                        if (response.isSuccessful()){
                            progressDialog.dismiss();
                            Respuesta<EPagoOnlineRealizadoJSON> respuesta = response.body();
                            if (respuesta.respuestaExitosa()){
                                // The cart is emptied only for "delivery"; coupon selection and
                                // coupon id are reset for every successful payment before and
                                // after the success dialog is built.
                                if (TipoSolicitud.equals("delivery")){
                                    VariablesCarrito.vaciarCarrito();//Aqui va vaciar todo el carrito
                                }
                                PasoDeParametros.SELECCIONAR_CUPON = false;//Aca reseteas las variables de cupones
                                verMensaje();//Aqui avisas que todo se compro
                                PasoDeParametros.CUPON_ID = 0;
                            }else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        }else {
                            progressDialog.dismiss();
                            ShowAlert("No fue posible completar el pago, intente de nuevo por favor");
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                        progressDialog.dismiss();
                        // Shows the network error text followed by an "ONFAILURE" marker.
                        ShowAlert(t.getMessage()+" "+"ONFAILURE");

                    }
                });
    }

    /**
     * Bottom sheet listing saved cards with paging. It reuses the activity's adapter, resets skip
     * to 0 and loads page 0, which clears old rows; confirming a card switches the form to
     * saved-card mode.
     */
    public void Dialog_Mis_Tarjetas()
    {
        final BottomSheetDialog dialog = new BottomSheetDialog(this,R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_listar_mis_tarjetas);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rc_mis_tarjetas = dialog.findViewById(R.id.rcv_mis_tarjetas);
        Button btn_confirmar_tarjeta = dialog.findViewById(R.id.btn_confirmar_tarjeta);
        progress_bar_dialog = dialog.findViewById(R.id.progress_bar_dialog);
        llmensaje = dialog.findViewById(R.id.llmensaje);
        // Keeps the soft keyboard hidden while the sheet is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rc_mis_tarjetas.setLayoutManager(linearLayoutManager);
        rc_mis_tarjetas.setAdapter(aMisTarjetas);
        rc_mis_tarjetas.setHasFixedSize(true);
        skip = 0;
        ListarMisTarjetas(0);
        // Only downward scrolls count. A next page is requested when the last visible row reaches
        // the end, the gate is open and the last page had rows. With 5 visible rows starting at
        // position 5 of 10, 5+5 >= 10 triggers it: the gate closes and skip goes up by one before
        // the delayed load.
        rc_mis_tarjetas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy>0){
                    int visibleItemCount = linearLayoutManager.getChildCount(); //Recuenta los items visibles
                    int totalItemCount = linearLayoutManager.getItemCount(); // recuenta el total de items
                    int pastVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (aptoParaRecargar){
                        if (listarTarjetasJSONS.size()>0){
                            if ((visibleItemCount + pastVisibleItem) >= totalItemCount) {
                                aptoParaRecargar = false;
                                skip++;
                                aptoParaRecargar();
                            }
                        }else {
                            // If the last loaded page was empty while the gate is open, paging
                            // restarts from page 0.
                            skip=0;
                        }
                    }
                }
            }
        });
        btn_confirmar_tarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // itemSelected of -1 means no row chosen, so only a toast is shown and the sheet
                // stays open.
                if (aMisTarjetas.itemSelected!=-1) {
                    EListarTarjetasJSON tarjetasJSON = aMisTarjetas.getTarjeta(aMisTarjetas.itemSelected);
                    cardId = String.valueOf(tarjetasJSON.getCardId());
                    Toast.makeText(PagoOnlineActivity.this, "Elegido exitosamente", Toast.LENGTH_SHORT).show();
                    et_agregar_titular_online.setEnabled(false);
                    et_agregar_numero_online.setEnabled(false);
                    et_agregar_apellidos_online.setEnabled(false);
                    et_agregar_correo_online.setEnabled(false);
                    et_agregar_expiracion_online.setEnabled(false);
                    btn_elegir_tarjeta.setText("quitar mi tarjeta");
                    llcheck_guardar.setVisibility(View.GONE);
                    isFromTarjeta = true;
                    et_agregar_titular_online.setText(tarjetasJSON.getFirstName());
                    // The number field gets a masked text ending in the stored suffix; at 19 chars
                    // it is outside the watcher's spacing lengths, so it is left as set.
                    et_agregar_numero_online.setText("**** **** **** "+tarjetasJSON.getNroTarjetaSufijo());
                    // Expiry is shown as month plus the last two digits of the four-char year:
                    // month "05" and year "2027" give "05/27". The CVV field stays editable and
                    // gets focus and the keyboard.
                    et_agregar_expiracion_online.setText(tarjetasJSON.getExpMes() + "/"+ tarjetasJSON.getExpAnho().substring(2,4));
                    et_agregar_apellidos_online.setText(tarjetasJSON.getLastName());
                    et_agregar_correo_online.setText(tarjetasJSON.getEmail());
                    et_agregar_cvv_online.setFocusable(true);
                    et_agregar_cvv_online.setFocusableInTouchMode(true);
                    showSoftKeyboard(et_agregar_cvv_online);
                    dialog.dismiss();
                }else {
                    Toast.makeText(PagoOnlineActivity.this, "Selecciona una tarjeta", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Expands the sheet fully once shown, so the list isn't cut off at the default peek
        // height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                FrameLayout id = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(id).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        dialog.show();

    }

    /**
     * Asks the server to cancel the order, with identificador as the first field of IdPedidoPOJO
     * (the blueprint call uses the second). Success opens CarritoConfirmarActivity in a cleared
     * task; a business failure shows the server message. Unlike the payment dialog, this progress
     * dialog can be cancelled.
     */
    private void CancelarPagoOnline() {
        final SweetAlertDialog progressCancelar = new SweetAlertDialog(PagoOnlineActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        progressCancelar.setTitle("cancelando");
        progressCancelar.setCancelable(true);
        progressCancelar.getProgressHelper().setBarColor(ContextCompat.getColor(PagoOnlineActivity.this, R.color.colorPrimary));
        progressCancelar.show();

        IdPedidoPOJO idPedidoPOJO = new IdPedidoPOJO(identificador,"");
        Cliente
                .getClient()
                .cancelarPedidoOnline(idPedidoPOJO)
                .enqueue(new Callback<Respuesta<String>>() {
                    @Override
                    public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                        if (response.isSuccessful()){
                            Respuesta<String> stringRespuesta = response.body();
                            if (stringRespuesta.respuestaExitosa()){
                                progressCancelar.dismiss();
                                Intent intent = new Intent(PagoOnlineActivity.this,CarritoConfirmarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                onBackPressed();
                            }else {
                                progressCancelar.dismiss();
                                ShowAlert(stringRespuesta.getMensaje());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                        progressCancelar.dismiss();
                        System.out.println("MAAAL");
                        ShowAlert("No fue posible cancelar el pedido, intente de nuevo por favor");
                    }
                });
    }

    /**
     * Shows the sheet's spinner and loads page skip after a fixed 2000 ms; the scroll listener has
     * already closed the gate, so a single load is scheduled.
     */
    private void aptoParaRecargar()
    {
        progress_bar_dialog.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ListarMisTarjetas(skip);
            }
        },2000);
    }

    /**
     * The view takes focus first, so showSoftInput targets it.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }
    /**
     * Full-screen, non-cancelable success dialog with a notification sound; it closes only by
     * leaving through one of its two buttons.
     */
    private void verMensaje(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_pedido_registrado);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sonidoNotificaion();


        Button btn_pedido_seguimiento = dialog.findViewById(R.id.bt__dialog_pedido_seguimiento);
        Button btn_inicio = dialog.findViewById(R.id.bt_dialog_inicio);


        btn_pedido_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking opens RubrosActivity as the root of a new, cleared task.
                Intent intent = new Intent(PagoOnlineActivity.this, RubrosActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        btn_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PagoOnlineActivity.this, MenuPrincipal.class);
                // PasoDeParametros.FRAGMENT is set to "Pedidos" before MenuPrincipal starts, which
                // is launched without task flags.
                PasoDeParametros.FRAGMENT ="Pedidos";
                startActivity(intent);
            }});

        // The dialog window is sized to the full display in pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(width,height);
        dialog.show();

    }
    /**
     * A new player for each call, freed in its own completion listener once the sound ends.
     */
    public void sonidoNotificaion(){
        MediaPlayer mp = MediaPlayer.create(this,R.raw.abc);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mp.start();
    }
    // Verifica que los campos no esten vacios
    public boolean VerificarCamposVacios(){
        // Fields are checked in the order email, first name, last name, number, expiry, CVV; only
        // the first empty one gets the error and focus, then false is returned.
        if (et_agregar_correo_online.getText().toString().equals(""))
        {
            et_agregar_correo_online.setError("Dato requerido ");
            et_agregar_correo_online.requestFocus();
            return false;
        }else if (et_agregar_titular_online.getText().toString().equals(""))
        {
            et_agregar_titular_online.setError("Dato requerido ");
            et_agregar_titular_online.requestFocus();
            return false;
        }else if (et_agregar_apellidos_online.getText().toString().equals(""))
        {
            et_agregar_apellidos_online.setError("Dato requerido ");
            et_agregar_apellidos_online.requestFocus();
            return false;
        }
        else if (et_agregar_numero_online.getText().toString().equals(""))
        {
            et_agregar_numero_online.setError("Dato requerido ");
            et_agregar_numero_online.requestFocus();
            return false;
        }
        else if (et_agregar_expiracion_online.getText().toString().equals(""))
        {
            et_agregar_expiracion_online.setError("Dato requerido ");
            et_agregar_expiracion_online.requestFocus();
            return false;
        }
        else if (et_agregar_cvv_online.getText().toString().equals(""))
        {
            et_agregar_cvv_online.setError("Dato requerido ");
            et_agregar_cvv_online.requestFocus();
            return false;
        }

        return true;

    }
    /**
     * Splits the expiry on "/": "05/27" gives month "05" and year "2027", while a four-digit year
     * stays as typed. "05/" splits to a single part, and the index error is caught by the generic
     * handler, which shows the check-fields alert. A valid number and date go on to
     * GenerarBluePrint; each failure closes the progress dialog with its own message.
     */
    public void verificarDatos(){
        try {
            ValidacionesTarjetaDeCredito validacionesTarjetaDeCredito = new ValidacionesTarjetaDeCredito();
            String numero = et_agregar_numero_online.getText().toString().replace(" ","");
            String[] tarjeta = et_agregar_expiracion_online.getText().toString().split("\\/");
            ExpireMonthOnline = tarjeta[0];
            ExpireYearOnline = tarjeta[1];
            if (ExpireYearOnline.length() == 2){
                ExpireYearOnline = "20" + tarjeta[1];
            }
            if (validacionesTarjetaDeCredito.isValidateCard(numero) == true){
                if (validacionesTarjetaDeCredito.isValidDate(ExpireMonthOnline,ExpireYearOnline)==true){
                    GenerarBluePrint();
                }else {
                    progressDialog.dismiss();
                    ShowAlert("Proporcione una fecha válida de expiración por favor");
                }
            }else {
                progressDialog.dismiss();
                ShowAlert("Proporcione un número de tarjeta válido por favor");
            }
        }catch (Exception e){
            progressDialog.dismiss();
            System.out.println(e.getMessage()+"ERROR");
            ShowAlert( "Verifique los campos e intente de nuevo por favor");
        }
    }
    /**
     * Fetches the order's signature, with identificador as the second IdPedidoPOJO field, then
     * builds the encrypted transaction from the form. performApi answers through
     * onApiConnectionFinished or onErrorReceived, so the progress dialog stays open across that
     * call.
     */
    private void GenerarBluePrint(){
        IdPedidoPOJO idPedidoPOJO = new IdPedidoPOJO("",identificador);
        Cliente
                .getClient()
                .cybersource_singleBluePrint(idPedidoPOJO)
                .enqueue(new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                        if (response.isSuccessful()){
                            Respuesta<EPagoOnlineRealizadoJSON> respuesta = response.body();
                            if (respuesta.respuestaExitosa()){

                                // The condition only replaces the stored signature when it
                                // differs, so afterwards signature always equals the response's
                                // value.
                                if (signature == null || !signature.equals(respuesta.getData().getSignature())){
                                    signature = respuesta.getData().getSignature();
                                }
                                SDKTransactionObject transactionObject = getTransactionObject();
                                //Perform api
                                if (transactionObject != null) {
                                    getInAPPSDKClientBuildet().performApi(InAppSDKApiClient.Api.API_ENCRYPTION, transactionObject, signature);
                                }


                            }else {
                                progressDialog.dismiss();
                                ShowAlert(respuesta.getMensaje());
                            }
                        }else {
                            progressDialog.dismiss();
                            ShowAlert("No fue posible completar el pago, intente de nuevo por favor");
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                        System.out.println("mAAAAL");
                        progressDialog.dismiss();
                        ShowAlert("No fue posible completar el pago, intente de nuevo por favor");
                    }
                });
    }

    /**
     * btn_id is the page index. Page 0 clears the adapter, shows the saved-card button and adds
     * the rows; later pages only append. An empty page closes the gate, and on page 0 it also
     * swaps the list for the no-cards message.
     */
    public void ListarMisTarjetas(int btn_id){
        int idPersona = Preferences.getidPersona(preferences);
        ListTarjetaPOJO listTarjetaPOJO = new ListTarjetaPOJO(idPersona,btn_id,0);
        Cliente
                .getClient()
                .listarTarjetas(listTarjetaPOJO)
                .enqueue(new Callback<Respuesta<List<EListarTarjetasJSON>>>() {
                    @Override
                    public void onResponse(Call<Respuesta<List<EListarTarjetasJSON>>> call, Response<Respuesta<List<EListarTarjetasJSON>>> response) {
                        if (response.isSuccessful())
                        {
                            Respuesta<List<EListarTarjetasJSON>> listRespuesta = response.body();
                            if (listRespuesta.respuestaExitosa()){
                                progress_bar_dialog.setVisibility(View.GONE);
                                // Replaces the field with this page only, which the scroll
                                // listener then tests for emptiness.
                                listarTarjetasJSONS = listRespuesta.getData();
                                if (listarTarjetasJSONS.size()>0)
                                {
                                    aptoParaRecargar = true;
                                    rc_mis_tarjetas.setVisibility(View.VISIBLE);
                                    llmensaje.setVisibility(View.GONE);
                                    if (btn_id == 0)
                                    {
                                        aMisTarjetas.Clear();
                                        btn_elegir_tarjeta.setVisibility(View.VISIBLE);
                                        aMisTarjetas.AdAll(listarTarjetasJSONS);
                                    }else {
                                        aMisTarjetas.AdAll(listarTarjetasJSONS);
                                    }
                                }else {
                                    if (btn_id == 0)
                                    {
                                        rc_mis_tarjetas.setVisibility(View.GONE);
                                        llmensaje.setVisibility(View.VISIBLE);
                                    }
                                    aptoParaRecargar=false;
                                }
                            }else {
                                ShowAlert(listRespuesta.getMensaje());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<List<EListarTarjetasJSON>>> call, Throwable t) {
                        System.out.println("MAAAL"+t.getMessage());
                        progress_bar_dialog.setVisibility(View.GONE);
                        // A failed later page undoes the skip increment so the same page is
                        // retried, and the gate reopens for another scroll.
                        if (btn_id > 0) {
                            skip--;
                        }
                        aptoParaRecargar = true;
                        ShowAlert("No fue posible cargar las tarjetas, intente de nuevo por favor");
                    }
                });
    }

    @Override
    public void onErrorReceived(SDKError sdkError) {
        // SDK errors, such as a failed encryption request, end the flow: the dialog closes and the
        // SDK message is shown.
        progressDialog.dismiss();
        ShowAlert(sdkError.getErrorMessage());
    }

    @Override
    public void onApiConnectionFinished(SDKGatewayResponse sdkGatewayResponse) {
        // Encrypted card data goes to the payment call with an empty cardId; the still-open
        // progress dialog is retitled there.
        RealizarPedidoPagoOnline(sdkGatewayResponse.getEncryptedPaymentData().toString(),"");
    }

    /**
     * Single-button alert used by every error path; its positive click does nothing beyond what
     * the dialog itself does.
     */
    public void ShowAlert(String message){
        new RonaldAlertDialog.Builder(PagoOnlineActivity.this)
                .setTitle("Aviso")
                .setMessage(message)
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
     * Yes runs CancelarPagoOnline; No does nothing.
     */
    public void ShowAlertCancelar(String message){
        new RonaldAlertDialog.Builder(PagoOnlineActivity.this)
                .setTitle("Aviso")
                .setMessage(message)
                .setNegativeBtnText("NO")
                .setPositiveBtnText("Si")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        CancelarPagoOnline();
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }
    @Override
    public void onBackPressed() {
        ShowAlertCancelar("¿ESTA SEGURO QUE DESEA CANCELAR Y VOLVER ATRAS?");
    }
}
