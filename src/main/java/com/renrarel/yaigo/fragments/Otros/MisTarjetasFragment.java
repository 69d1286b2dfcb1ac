/*
 * Shows the saved payment cards of the user whose id is stored in preferences, in two lists, and
 * lets the user add a card through a full-screen dialog. Listing pages through the server with a
 * page counter that a scroll listener advances, and a flag stops a new page request while one is
 * pending. Adding a card runs local field checks, fetches a signature from the server, has the
 * CyberSource in-app SDK encrypt the card data, and then sends the encrypted result with a
 * device-profiling session id to the server. The progress dialog, the dialog's input fields and
 * the profiling session id are shared fields read by these asynchronous steps, so the dialog must
 * be open and the progress dialog created before any of those callbacks run.
 */
package com.renrarel.yaigo.fragments.Otros;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Tarjetas.AMisTarjetas;
import com.renrarel.yaigo.adapters.Tarjetas.AmisTarjetasNew;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EListarTarjetasJSON;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.pojo.ListTarjetaPOJO;
import com.renrarel.yaigo.pojo.Pedido.IdPedidoPOJO;
import com.renrarel.yaigo.pojo.RegistrarTarjetaPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.utilis.Validaciones.ValidacionesTarjetaDeCredito;
import com.threatmetrix.TrustDefender.TMXConfig;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment passes itself as the SDK connection callback, so the result of the encryption call
 * started in GenerarBluePrint arrives in onApiConnectionFinished or onErrorReceived below.
 */
public class MisTarjetasFragment extends Fragment implements SDKApiConnectionCallback {

    /**
     * rc_mis_tarjetas is the vertical list whose scrolling drives paging; rcv_tarjetas_design is a
     * horizontal list that receives the same pages through its own adapter.
     */
    RecyclerView rc_mis_tarjetas,rcv_tarjetas_design;
    AMisTarjetas aMisTarjetas;
    AmisTarjetasNew amisTarjetasNew;
    SharedPreferences preferences;
    Button btn_agregar_tarjetas;
    Button btn_atras;
    Dialog dialog_agregar;
    EditText et_agregar_titular;
    EditText et_agregar_apellidos;
    EditText et_agregar_correo;
    EditText et_agregar_numero;
    EditText et_agregar_expiracion;
    EditText et_agregar_cvv;
    /**
     * Session id reported by the last completed profiling run through CompletionNotifier;
     * RegistrarTarjeta sends it, and it stays null until a profile has completed.
     */
    String m_sessionID;
    /**
     * Request code for the card scanner; onActivityResult acts only on results that carry this
     * code.
     */
    int MY_SCAN_REQUEST_CODE = 105;
    SweetAlertDialog progressDialog;
    ProgressBar progress_bar;
    /**
     * Set in onTextChanged when characters were removed or replaced, then read in the matching
     * afterTextChanged to choose between stripping and inserting a separator.
     */
    boolean isDelete = false;
    boolean isDeleteNumber = false;
    private static final String AES = "AES/ECB/PKCS5Padding";
    String password = "1234";
    String encode = "UTF-8";
    LinearLayout llmensaje;
    int tipo_tarjeta=0;
    /**
     * Holds only the page returned by the latest list response, not every card on screen; the
     * scroll listener checks its size.
     */
    List<EListarTarjetasJSON> listarTarjetasJSONS = new ArrayList<>();
    /**
     * Paging gate: cleared when a next page is requested and set again only when a page comes back
     * with items, so repeated scroll events cannot queue duplicate requests and an empty page
     * stops further loading.
     */
    boolean aptoParaRecargar = true;
    //CYBER_SOURCE
    String SESSION_ID = "";
    /**
     * Read from the arguments, then replaced by the signature in each blueprint response before
     * encryption runs.
     */
    String signature;
    //GATEWAY ON LINE
    String Merchan_id,Org_id,identificador;
    /**
     * Filled from the expiry field when saving, with a two-digit year widened to four digits, and
     * read by getCard.
     */
    String ExpireMonthOnline,ExpireYearOnline;
    String Fpserver;
    /**
     * Zero-based page index sent with each list request; the scroll listener increments it, a
     * failed later page steps it back, and a saved card resets it to 0.
     */
    int skip = 0;
    LinearLayout ll_tarjeta1;
    ShimmerFrameLayout shimmerFrameLayout;
    boolean TarjetaValida;
    ImageView img_agregar_tarjeta;
    boolean isFromCarrito = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mis_tarjetas, container, false);
        Bundle bundle = getArguments();

        // The arguments carry the gateway settings used by profiling and encryption; missing keys
        // become empty strings and isFromCarrito defaults to false.
        if(bundle!=null){

            signature = bundle.getString("signature", "");
            Fpserver = bundle.getString("fpserver", "");
            Merchan_id = bundle.getString("merchandid", "");
            Org_id = bundle.getString("orgid", "");
            identificador = bundle.getString("identificador", "");
            isFromCarrito = bundle.getBoolean("isFromCarrito",false);

            // A new session id is made each time the view is created with arguments. Without
            // arguments SESSION_ID stays "" and opening the add dialog starts no profiling.
            SESSION_ID = UUID.randomUUID().toString();

        }
        // The person id used to list and register cards is read from this preferences file, so it
        // must be loaded before Iniciar starts the first page load.
        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        Iniciar(view);
        return view;
    }
 //iniciar cybersource
    public void iniciarCyberSource(){

        // Profiling connections time out after 20 seconds and are retried 3 times; the whole
        // profile also has its own 20-second limit.
        TMXProfilingConnections profilingConnections = new TMXProfilingConnections()
                .setConnectionTimeout(20, TimeUnit.SECONDS)
                .setRetryTimes(3);

        //seteo de configuracion
        TMXConfig tmxConfig = new TMXConfig();
        tmxConfig.setOrgId(Org_id)
                .setContext(requireContext())
                .setFPServer(Fpserver)
                .setProfilingConnections(profilingConnections)
                .setProfileTimeout(20, TimeUnit.SECONDS)
                .setRegisterForLocationServices(true);
        // The singleton is initialised again on every opening of the add dialog, and doProfile
        // uses this same instance right after.
        TMXProfiling.getInstance().init(tmxConfig);
        doProfile();
    }
    //creacion interna de profile
    public void doProfile(){
        final CompletionNotifier notifier = new CompletionNotifier();

        List<String> optionAttributes = new ArrayList<>();
        optionAttributes.add(identificador);
        optionAttributes.add("ANDROID");
        // The profiling session name joins the merchant id and SESSION_ID with a space; merchant
        // "m1" and session "u1" give "m1 u1".
        String session_id = Merchan_id+" "+SESSION_ID;

        TMXProfilingOptions options = new TMXProfilingOptions()
                .setCustomAttributes(optionAttributes);
        options.setSessionID(session_id);
        // profile returns a handle at once; the final session id arrives later through the
        // notifier's complete callback, which writes m_sessionID.
        TMXProfilingHandle handle = TMXProfiling.getInstance().profile(options, notifier);
        System.out.println("SESION ID CYBER_SOURCE="+handle.getSessionID());

        final CompletionNotifier notifier2 = new CompletionNotifier();
    }
    //construir cliente del SDK de pagos
    private InAppSDKApiClient getInAPPSDKClientBuildet() {
        // A new client is built for every encryption request, set to the SDK's test environment
        // and payments test URL, with a 5000 ms connection timeout and this fragment as its
        // callback.
        InAppSDKApiClient apiClient = new InAppSDKApiClient.Builder(requireContext(),
                InAppSDKApiClient.Environment.ENV_TEST,
                Merchan_id)
                .sdkConnectionCallback(this)
                .sdkApiProdEndpoint(InAppConnectionData.PAYMENTS_TEST_URL)
                .sdkConnectionTimeout(5000)
                .build();

        return apiClient;
    }
    //llamada a getcard y billto previa valdacion
    private SDKTransactionObject getTransactionObject() {
        // When getCard returns null it has already dismissed the progress dialog and shown an
        // alert, so the null here only stops the flow without a second message.
        SDKCardData cardData = getCard();
        if (cardData == null) {
            return null;
        }
        // The transaction type asks the SDK only to encrypt the card data; the card comes from the
        // dialog fields and the billing name from getBillTo.
        SDKTransactionObject transactionObject = SDKTransactionObject.createTransactionObject(SDKTransactionType.SDK_TRANSACTION_ENCRYPTION)
                .merchantReferenceCode(identificador)
                .cardData(cardData)
                .billTo(getBillTo())
                .build();
        return transactionObject;
    }
    //obtener valores para el blueprint
    private void GenerarBluePrint() {
        // Runs after the local checks pass and returns the signature performApi needs. Every
        // failure branch dismisses the progress dialog and shows an alert, while the success
        // branch leaves it open for the SDK callback or RegistrarTarjeta to close.
        Cliente.getClient().cybersource_singleBluePrint(new IdPedidoPOJO("",identificador)).enqueue(new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta<EPagoOnlineRealizadoJSON> body = response.body();

                    if (body.respuestaExitosa()) {
                        signature = body.getData().getSignature();
                        try {
                            SDKTransactionObject sdkTransactionObject = getTransactionObject();
                            if (sdkTransactionObject == null) {
                                return;
                            }
                            // Starts the encryption asynchronously; its outcome reaches
                            // onApiConnectionFinished or onErrorReceived on this fragment.
                            getInAPPSDKClientBuildet().performApi(InAppSDKApiClient.Api.API_ENCRYPTION, sdkTransactionObject, signature);
                        } catch (Exception ex) {
                            System.out.println("registro_tarjeta_mal" + ex.getMessage());
                            progressDialog.dismiss();
                            ShowAlert("Verifique los campos e intente de nuevo por favor");
                        }
                    } else {
                        progressDialog.dismiss();
                        ShowAlert(body.getMensaje()+"(blueprint).");
                    }
                } else {
                    progressDialog.dismiss();
                    ShowAlert("Ocurri\u00f3 un error, intente de nuevo por favor");
                }
            }
            @Override
            public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                progressDialog.dismiss();
                System.out.println("mAAAAL");
                ShowAlert("Ocurri\u00f3 un error, intente de nuevo por favor");
            }
        });
    }
    //validar datos del card
    private SDKCardData getCard() {
        SDKCardData cardData = null;
        // Spaces added by the number watcher are removed, so "1234 5678 9012 3456" becomes 16
        // digits.
        String numeroTarjeta = et_agregar_numero.getText().toString().replace(" ","");
        String cvv = et_agregar_cvv.getText().toString();

        try {
            // Uses the month and year set by the save runnable; when the builder throws
            // SDKInvalidCardException the alert is shown here and null is returned.
            cardData = new SDKCardData.Builder(numeroTarjeta, ExpireMonthOnline, ExpireYearOnline)
                    .cvNumber(cvv)
                    .build();
        } catch (SDKInvalidCardException exception) {
            progressDialog.dismiss();
            ShowAlert("No fue posible completar la transacci\u00f3n, se han encontrado algunos datos inv\u00e1lidos.");
        }
        return cardData;
    }
    //validar datos de billto
    private SDKBillTo getBillTo() {
        //DATOS Persona
        String firstname = et_agregar_titular.getText().toString();
        String lastname = et_agregar_apellidos.getText().toString();
        String codigopostal = "";

        // The billing details carry only the holder's first and last name from the dialog; the
        // email field is sent separately by RegistrarTarjeta.
        SDKBillTo billTo = new SDKBillTo.Builder()
                .firstName(firstname)
                .lastName(lastname)
                .postalCode(codigopostal)
                .build();
        return billTo;
    }
    //INICIAR VISTAS Y LISTAR ITEMS
    private void Iniciar(View view) {
        rc_mis_tarjetas = view.findViewById(R.id.rc_mis_tarjetas);
        rcv_tarjetas_design = view.findViewById(R.id.rcv_tarjetas_design);
        btn_agregar_tarjetas = view.findViewById(R.id.btn_agregar_tarjetas);
        btn_atras = view.findViewById(R.id.bt_ventana_cerrar);
        llmensaje = view.findViewById(R.id.llmensaje);
        ll_tarjeta1 = view.findViewById(R.id.ll_tarjeta1);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        progress_bar = view.findViewById(R.id.progress_bar);
        img_agregar_tarjeta = view.findViewById(R.id.img_agregar_tarjeta);

        amisTarjetasNew = new AmisTarjetasNew(requireContext());
        // Both adapters receive the same pages; the list adapter is also handed the horizontal
        // adapter and the isFromCarrito flag.
        aMisTarjetas = new AMisTarjetas(requireContext(),isFromCarrito,amisTarjetasNew);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rc_mis_tarjetas.setLayoutManager(linearLayoutManager);
        rc_mis_tarjetas.setAdapter(aMisTarjetas);
        rc_mis_tarjetas.setHasFixedSize(true);
        rcv_tarjetas_design.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcv_tarjetas_design.setAdapter(amisTarjetasNew);
        rcv_tarjetas_design.setHasFixedSize(true);

        // The button and the image both open the same add dialog.
        btn_agregar_tarjetas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAgregarTarjeta();
            }
        });
        img_agregar_tarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAgregarTarjeta();
            }
        });
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });

        // Loads page 0, which shows the shimmer placeholder until the response arrives.
        ListarMisTarjetas(0);

        rc_mis_tarjetas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (aptoParaRecargar) {
                        if(listarTarjetasJSONS.size()>0){
                            // Fires when the last item is on screen: with 6 children visible, the
                            // first at position 4 and 10 items in the adapter, 6 + 4 >= 10
                            // requests the next page.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                aptoParaRecargar = false;
                                //cargar la siguiente pagina
                                skip+=1;
                                aptoParaRecargar();

                            }
                        }else {
                            // When the last fetched page is empty the counter returns to 0.
                            skip = 0;
                        }
                    }
                }
            }
        });
    }
    //PAGINACION
    private void aptoParaRecargar() {
        // Shows the bottom progress bar, then requests page skip after 500 ms; the list response
        // hides the bar again.
        progress_bar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ListarMisTarjetas(skip);
            }
        }, 500);

    }
    //DIALOG PARA REGISTRAR TARJETA
    public void DialogAgregarTarjeta() {

        // Nothing here assigns SESSION_ID. With arguments, every opening of the dialog
        // initialises and profiles again; without them there is nothing to profile with.
        if(!SESSION_ID.equals("")){
            iniciarCyberSource();
        }
        // A new dialog and new field views are created on every opening and the field references
        // are overwritten, so later callbacks read the most recently opened dialog.
        dialog_agregar = new Dialog(requireContext(), R.style.SlideTheme);//create a new dialog
        dialog_agregar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_agregar.setContentView(R.layout.dialog_agregar_tarjeta);
        // Pan mode keeps the focused field visible above the keyboard without resizing the
        // full-screen dialog.
        dialog_agregar.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog_agregar.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog_agregar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //INICIAR VARIABLES DE DIALOGO
        Button btn_dialog_guardar = dialog_agregar.findViewById(R.id.btn_dialog_guardar);
        Button btn_dialog_scanner = dialog_agregar.findViewById(R.id.btn_dialog_scanner);
        et_agregar_titular = dialog_agregar.findViewById(R.id.et_agregar_titular);
        et_agregar_apellidos = dialog_agregar.findViewById(R.id.et_agregar_apellidos);
        et_agregar_correo = dialog_agregar.findViewById(R.id.et_agregar_correo);
        et_agregar_numero = dialog_agregar.findViewById(R.id.et_agregar_numero);
        et_agregar_expiracion = dialog_agregar.findViewById(R.id.et_agregar_expiracion);
        et_agregar_cvv = dialog_agregar.findViewById(R.id.et_agregar_cvv);
        Button bt_ventana_cerrar = dialog_agregar.findViewById(R.id.bt_ventana_cerrar);

        //VALORES DE CREDITO CARD
        TextView tv_dialog_tarjeta_numero = dialog_agregar.findViewById(R.id.tv_dialog_tarjeta_numero);
        TextView tv_dialog_tarjeta_fecha = dialog_agregar.findViewById(R.id.tv_dialog_tarjeta_fecha);
        TextView tv_dialog_tarjeta_nombre = dialog_agregar.findViewById(R.id.tv_dialog_tarjeta_nombre);
        RelativeLayout rl_dialog_tarjeta = dialog_agregar.findViewById(R.id.rl_dialog_tarjeta);


        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_agregar.dismiss();
            }
        });
        //INTENT AL ESCANEAR
        btn_dialog_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner is started without asking for expiry, CVV or postal code; its result
                // arrives in onActivityResult with MY_SCAN_REQUEST_CODE.
                Intent scanIntent = new Intent(requireActivity(), CardIOActivity.class);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
            }
        });
        //LISTENER CAMBIOS EN ET TARJETA DE CREDITO
        et_agregar_titular.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the holder name onto the card preview as it is typed.
                tv_dialog_tarjeta_nombre.setText(et_agregar_titular.getText().toString());
            }
        });

        //LISTENER CAMBIOS EN ET TARJETA DE CREDITO
        et_agregar_expiracion.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before is nonzero when characters were removed or replaced, including when
                // setText below replaces the whole text.
                isDelete = (before != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);

                // Acts only when the text is exactly 2 characters. Typing "1" then "2" gives "12",
                // so "/" is appended to make "12/". Backspacing over the slash of "12/" leaves
                // "12" with isDelete set, so the month's last digit is removed too, leaving "1".
                // The nested watcher call caused by setText sees a length of 3 or 1 and changes
                // nothing.
                if (length > 0 && length == 2) {
                    if (isDelete) {
                        stringBuilder.deleteCharAt(length - 1);
                    } else {
                        stringBuilder.insert(length, "/");
                    }
                    et_agregar_expiracion.setText(stringBuilder);
                    // setText moves the cursor to the start, so it is put back at the end so
                    // typing continues in place.
                    et_agregar_expiracion.setSelection(et_agregar_expiracion.getText().toString().length());
                }
                tv_dialog_tarjeta_fecha.setText(et_agregar_expiracion.getText().toString());

            }


        });


        btn_dialog_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ValidacionesTarjetaDeCredito validacionesTarjetaDeCredito = new ValidacionesTarjetaDeCredito();

                    // A failing field stops the save here with an error shown on that field.
                    if(VerificarCamposVacios()){

                        progressDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("Verificando datos..");
                        progressDialog.show();
                        // The checks run on the main thread 500 ms after the progress dialog
                        // appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                //DAR FORMATO
                                String[] spliting = et_agregar_expiracion.getText().toString().split("\\/");
                                // An expiry without a slash, such as "1225", splits into a single
                                // part and is rejected here.
                                if (spliting.length < 2) {
                                    progressDialog.dismiss();
                                    ShowAlert("Proporciona una fecha v\u00e1lida de expiraci\u00f3n por favor");
                                    return;
                                }
                                ExpireMonthOnline = spliting[0];
                                ExpireYearOnline = spliting[1];
                                // A two-digit year is widened: "12/25" gives month "12" and year
                                // "2025"; a four-digit year from the scanner, as in "7/2027", is
                                // kept unchanged.
                                if (ExpireYearOnline.length() == 2) {
                                    ExpireYearOnline = "20" + spliting[1];
                                }

                                //AGREGAR DATOS
                                String numero_tarjeta = et_agregar_numero.getText().toString().replace(" ","");
                                // The number is checked on digits only, then the date; only when
                                // both pass does the flow go on to GenerarBluePrint, which keeps
                                // the progress dialog open.
                                if(validacionesTarjetaDeCredito.isValidateCard(numero_tarjeta)){
                                    boolean valid_date = validacionesTarjetaDeCredito.isValidDate(ExpireMonthOnline,ExpireYearOnline);//mesmonth

                                    if(valid_date){
                                        GenerarBluePrint();
                                    }else {
                                        progressDialog.dismiss();
                                        ShowAlert("Proporciona una fecha v\u00e1lida de expiraci\u00f3n por favor");
                                    }

                                }else {
                                    progressDialog.dismiss();
                                    ShowAlert("Proporciona un n\u00famero de tarjeta v\u00e1lido por favor");
                                }


                            }
                        }, 500);
                    }
                }catch (Exception ex){
                    // Only exceptions raised while the checks are being set up land here; the
                    // delayed runnable runs later, outside this try.
                    System.out.println("MAAL" + ex.getMessage());
                    progressDialog.dismiss();
                    ShowAlert("Verifique los campos e intente de nuevo por favor");
                }

            }
        });
        //LISTENER CAMBIOS EN ET TARJETA DE CREDITO
        et_agregar_numero.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isDeleteNumber = (before != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {


                if (s.length() > 0) {
                    // The preview background is chosen from the first digit: 3, 4 and 5 select the
                    // three brand images, and any other digit selects the default image.
                    switch (s.toString().substring(0, 1)) {
                        case "3":
                            rl_dialog_tarjeta.setBackground(getResources().getDrawable(R.drawable.ic_tarjeta_american_express));
                            break;
                        case "4":
                            rl_dialog_tarjeta.setBackground(getResources().getDrawable(R.drawable.ic_tarjeta_visa_new_2));
                            break;
                        case "5":
                            rl_dialog_tarjeta.setBackground(getResources().getDrawable(R.drawable.ic_tarjeta_mastercard));
                            break;
                        default:
                            rl_dialog_tarjeta.setBackground(getResources().getDrawable(R.drawable.ic_tarjeta_default_new));
                            break;

                    }
                } else {
                    rl_dialog_tarjeta.setBackground(getResources().getDrawable(R.drawable.ic_tarjeta_default_new));
                }

                String str = s.toString();
                int length = str.length();

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);

                // Inserts a space after each group of four digits: lengths 4, 9 and 14 become
                // "1234 ", "1234 5678 " and "1234 5678 9012 ", so 16 digits end as 19 characters.
                // Backspacing onto one of these lengths also drops the digit before the removed
                // space.
                if ((length > 0 && length == 4) || length == 9 || length == 14) {
                    if (isDeleteNumber) {
                        stringBuilder.deleteCharAt(length - 1);
                    } else {
                        stringBuilder.insert(length, " ");
                    }
                    et_agregar_numero.setText(stringBuilder);
                    et_agregar_numero.setSelection(et_agregar_numero.getText().toString().length());
                }
                tv_dialog_tarjeta_numero.setText(et_agregar_numero.getText().toString());


            }


        });

        dialog_agregar.show();
    }
    //RECIBIR RESPUESTAS DE LA ACTIVIDAD
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultDisplayStr;
        String resultLogStr;
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            // When the scan is cancelled, data is null or has no scan result, and the alert reads
            // "Escaneo cancelado.".
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                // Never log a raw card number
                resultLogStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
                // The formatted number already contains spaces and its length is not 4, 9 or 14,
                // so the number watcher inserts nothing but still updates the preview and brand
                // image.
                et_agregar_numero.setText(scanResult.getFormattedCardNumber());
                resultDisplayStr = "Card Number FORMAT: " + scanResult.getFormattedCardNumber() + "\n";

                if (scanResult.isExpiryValid()) {
                    // The expiry is written as month/year without padding, so 7 and 2027 give
                    // "7/2027"; the expiry watcher leaves it alone because its length is not 2.
                    et_agregar_expiracion.setText(scanResult.expiryMonth + "/" + scanResult.expiryYear);
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }
                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    et_agregar_cvv.setText("" + scanResult.cvv);
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

            } else {
                resultDisplayStr = "Escaneo cancelado.";
                resultLogStr = resultDisplayStr;
            }
            // The on-screen alert shows resultDisplayStr, while the log gets only resultLogStr.
            ShowAlert(resultDisplayStr);
            Log.i("resultDisplayStr",resultLogStr);
        }
    }
    //VALIDAR CAMPOS DEL FORMULARIO
    public boolean VerificarCamposVacios(){
        // Fields are checked in this order: holder name, number, expiry, CVV, email, surname. The
        // first empty one gets an error and focus, and the method returns false at once.
        if(et_agregar_titular.getText().toString().equals("")){
            et_agregar_titular.setError("Dato requerido " );
            et_agregar_titular.requestFocus();
            return false;
        }
        if(et_agregar_numero.getText().toString().equals("")){
            et_agregar_numero.setError("Dato requerido " );
            et_agregar_numero.requestFocus();
            return false;
        }
        if(et_agregar_expiracion.getText().toString().equals("")){
            et_agregar_expiracion.setError("Dato requerido " );
            et_agregar_expiracion.requestFocus();
            return false;
        }
        if(et_agregar_cvv.getText().toString().equals("")){
            et_agregar_cvv.setError("Dato requerido " );
            et_agregar_cvv.requestFocus();
            return false;
        }
        if(et_agregar_correo.getText().toString().equals("")){
            et_agregar_correo.setError("Dato requerido" );
            et_agregar_correo.requestFocus();
            return false;
        }
        // The only email format check is that the text contains "@".
        if(!et_agregar_correo.getText().toString().contains("@")){
            et_agregar_correo.setError("Email inv\u00e1lido" );
            et_agregar_correo.requestFocus();
            return false;
        }
        if(et_agregar_apellidos.getText().toString().equals("")){
            et_agregar_apellidos.setError("Dato requerido " );
            et_agregar_apellidos.requestFocus();
            return false;
        }

        return true;
    }
    //ENVIAR DATOS A SERVER
    public void RegistrarTarjeta(String numero,String nombre,String apellido,String correo,String viaCodCard,String viaRespCode,String viaAuthResponse) {
        // Reuses the progress dialog opened by the save button; it is still showing because only
        // the SDK success callback calls this method.
        progressDialog.setTitle("Guardando tarjeta...");
        YaigoService yaigoService = Cliente.getClient();
        // The person id comes from preferences and the session id from m_sessionID, so a profile
        // that has not completed leaves that value null or from an earlier run.
        RegistrarTarjetaPOJO tarjetaPOJO = new RegistrarTarjetaPOJO(numero, m_sessionID, nombre, apellido, viaCodCard, viaRespCode, viaAuthResponse, correo, String.valueOf(Preferences.getidPersona(preferences)));
        yaigoService.guardarTarjetas(tarjetaPOJO).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {

                try {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        Respuesta<String> body = response.body();
                        // On success the redirecting alert closes the add dialog and reloads the
                        // list; on a refused request the server's message is shown and the dialog
                        // stays open with its data.
                        if (body.respuestaExitosa()) {
                            String mensaje = body.getMensaje();
                            ShowAlertRedireccionar(mensaje);
                        } else {

                            ShowAlert(body.getMensaje());

                        }
                    } else {
                        progressDialog.dismiss();
                        ShowAlert("Ocurri\u00f3 un error, intente de nuevo por favor");
                    }
                } catch (Exception ex) {
                    progressDialog.dismiss();
                    ShowAlert("Ocurri\u00f3 un error, intente de nuevo por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {

                progressDialog.dismiss();
                System.out.println("MAAAL" + t.getMessage());
                ShowAlert("Ocurri\u00f3 un error, intente de nuevo por favor");

            }
        });
    }
    //LISTAR MIS TARJETAS
    public void ListarMisTarjetas(int Skip){
        // Page 0 hides the list and card area and shows the shimmer; later pages rely on the
        // progress bar shown by aptoParaRecargar.
        if(Skip == 0){
            rc_mis_tarjetas.setVisibility(View.GONE);
            ll_tarjeta1.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
        }

        // Sends the person id and page index; the third argument is always 0 here.
        ListTarjetaPOJO tarjetaPOJO = new ListTarjetaPOJO(Preferences.getidPersona(preferences), Skip, 0);
        Cliente.getClient().listarTarjetas(tarjetaPOJO).enqueue(new Callback<Respuesta<List<EListarTarjetasJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EListarTarjetasJSON>>> call, Response<Respuesta<List<EListarTarjetasJSON>>> response) {
                try {
                    if (response.isSuccessful()) {
                        progress_bar.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        Respuesta<List<EListarTarjetasJSON>> body = response.body();
                        if (body.respuestaExitosa()) {

                            // On page 0 both adapters are cleared before filling, so a reload
                            // replaces all earlier pages; later pages are appended.
                            listarTarjetasJSONS = body.getData();
                            if (listarTarjetasJSONS.size() > 0) {
                                rc_mis_tarjetas.setVisibility(View.VISIBLE);
                                llmensaje.setVisibility(View.GONE);
                                ll_tarjeta1.setVisibility(View.VISIBLE);
                                aptoParaRecargar = true;
                                if (Skip == 0) {
                                    //Limpiar datos
                                    amisTarjetasNew.Clear();
                                    amisTarjetasNew.AdAll(listarTarjetasJSONS);
                                    //Limpiar datos
                                    aMisTarjetas.Clear();
                                    aMisTarjetas.AdAll(listarTarjetasJSONS);
                                } else {
                                    amisTarjetasNew.AdAll(listarTarjetasJSONS);
                                    aMisTarjetas.AdAll(listarTarjetasJSONS);
                                }

                            } else {
                                // An empty page 0 shows the no-cards message, while an empty later
                                // page leaves the cards on screen and stops paging through the
                                // flag.
                                if (Skip == 0) {
                                    ll_tarjeta1.setVisibility(View.GONE);
                                    rc_mis_tarjetas.setVisibility(View.GONE);
                                    llmensaje.setVisibility(View.VISIBLE);
                                }
                                aptoParaRecargar = false;
                            }


                        } else {
                            // A refused response leaves aptoParaRecargar as the scroll listener
                            // set it, false for a later page, so no further page is requested
                            // after it.
                            ShowAlert(body.getMensaje());

                        }
                    } else {
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        progress_bar.setVisibility(View.GONE);
                        ShowAlert("Ocurri\u00f3 un error, intente de nuevo por favor");
                    }
                } catch (Exception ex) {

                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.GONE);
                    System.out.println("MAAAL" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EListarTarjetasJSON>>> call, Throwable t) {
                System.out.println("MAAAL" + t.getMessage());
                // The failed page is asked for again on the next scroll.
                if (Skip > 0) {
                    // If page 3 fails, skip becomes 2, and the next scroll adds one and asks for
                    // page 3 again.
                    skip = Skip - 1;
                    aptoParaRecargar = true;
                }
                shimmerFrameLayout.stopShimmerAnimation();
                progress_bar.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.GONE);
                ShowAlert(t.getMessage() + "  TF_listT02");
            }
        });
    }


    //ENCRIPTAR Y DESENCRIPTAR DATOS
    private String encriptarCampos(String data) throws Exception {
        // Encrypts with AES in ECB mode with PKCS5 padding and the key from generatekey, and
        // returns the ciphertext as Base64 with DEFAULT flags, which adds line breaks.
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, generatekey());
        return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
    }
    private SecretKeySpec generatekey() throws Exception {
        // The key is the 32-byte SHA-256 digest of the password field's bytes in the encode
        // charset, so AES runs with a 256-bit key.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes(encode);
        byte[] key = digest.digest(bytes);
        return new SecretKeySpec(key, AES);
    }
    /**
     * Reverses encriptarCampos: Base64-decodes, decrypts with the same derived key and reads the
     * result as UTF-8.
     */
    private String desencriptarCampos(String data) throws Exception {
        SecretKeySpec secretKeySpec = generatekey();
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] decodedValue = Base64.decode(data, Base64.DEFAULT);
        byte[] decValue = cipher.doFinal(decodedValue);
        return new String(decValue, "utf-8");
    }

    /**
     * The SDK error path ends the save: the progress dialog closes and a generic alert appears,
     * while the add dialog stays open.
     */
    @Override
    public void onErrorReceived(SDKError sdkError) {
        //error y codigo de respuesta
        progressDialog.dismiss();
        System.out.println("onErrorRecived"+sdkError.getErrorMessage());
        ShowAlert("Verifique todos los campos e intente de nuevo por favor");

    }
    /**
     * On success the string form of the encrypted payment data goes to RegistrarTarjeta as its
     * first argument, with the holder's name, surname and email, and blank values for the last
     * three arguments.
     */
    @Override
    public void onApiConnectionFinished(SDKGatewayResponse sdkGatewayResponse) {
        //Respuesta con los datos de pago encriptados
        String viaRespCode = sdkGatewayResponse.getEncryptedPaymentData().toString();
        String nombre = et_agregar_titular.getText().toString();
        String apellido = et_agregar_apellidos.getText().toString();
        String correo = et_agregar_correo.getText().toString();
        String numero = et_agregar_numero.getText().toString().replace(" ","");
        RegistrarTarjeta(viaRespCode,nombre,apellido,correo,"","","");

    }
    //Casos de finalizacion exitoso
    private class CompletionNotifier implements TMXEndNotifier {
        /**
         * Called when profiling finishes; it stores the session id that RegistrarTarjeta sends
         * later.
         */
        @Override
        public void complete(TMXProfilingHandle.Result result) {
            m_sessionID = result.getSessionID();
        }
    }
    //MOSTAR ALERTA AVISO
    public void ShowAlertRedireccionar(String mensaje){
        // Accepting closes the add dialog, resets the page counter and reloads from page 0 so the
        // new card appears.
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        dialog_agregar.dismiss();
                        skip = 0;
                        ListarMisTarjetas(0);
                    }
                })
                .build();
    }
    //MOSTAR ALERTA AVISO
    public void ShowAlert(String mensaje){
        // The same alert with no action on accept; it is used for every error and for the scan
        // result.
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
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
}
