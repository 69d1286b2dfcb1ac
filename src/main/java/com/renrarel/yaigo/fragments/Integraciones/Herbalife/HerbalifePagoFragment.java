/*
 * Shows a Herbalife order's payment QR and total, and polls the server until the payment is
 * confirmed. Iniciar reads the order values from the fragment arguments, decodes the Base64 QR
 * into the image, prints the total and starts the Timer. Each tick calls VerificarQr, which sends
 * Identificador as an integer order id. A success whose message contains "ok" stops the Timer,
 * records the purchase with the analytics helpers, moves to HerbalifeFinFragment and empties the
 * cart. The single Timer is shared by startSlider, VerificarQr and onDestroy, and either of the
 * last two ends the polling.
 */
package com.renrarel.yaigo.fragments.Integraciones.Herbalife;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.pojo.Pedido.IdPedido2POJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HerbalifePagoFragment extends Fragment {
    TextView tv_hlife_total,tv_hlife_pago_instr_qr;
    ImageView img_hlife_qr;
    SoatInterface soatInterface;
    /**
     * All of these default to empty, so missing arguments keep ""; Identificador must hold an
     * integer string because VerificarQr parses it.
     */
    String NroOrden = "", ImagenQr = "", Total = "", NombreHerbalife = "", Identificador = "";
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    /**
     * One Timer per fragment instance; once cancelled it accepts no new tasks, so a later
     * startSlider on the same instance hits IllegalStateException, which startSlider catches.
     */
    private Timer timer = new Timer();

    public HerbalifePagoFragment(SoatInterface soatInterface) {
        this.soatInterface = soatInterface;
    }

    public HerbalifePagoFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (soatInterface == null) {
            // Re-created fragments come through the no-argument constructor, so the host interface
            // is looked up here before Iniciar calls changeColor on it.
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herbalife_pago, container, false);
        Iniciar(view);
        return view;
    }

    /**
     * Leaving the payment screen stops the status checks, and with them the Timer's thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void Iniciar(View view) {
        Bundle extras = this.getArguments();
        // Without arguments every field stays empty, so the QR image stays blank and each poll
        // fails when it parses the id.
        if (extras != null) {
            NroOrden = extras.getString("NroOrden", "");
            ImagenQr = extras.getString("ImagenQr", "");
            Total = extras.getString("Total", "");
            Identificador = extras.getString("Identificador", "");
            NombreHerbalife = extras.getString("NombreHerbalife", "");

        }
        // The three analytics helpers are built once here and reused in the confirmed-payment
        // branch; AppsFlyer is reached through its getInstance instead.
        firebase = new AnalyticsFirebase(requireActivity());
        analyticsFacebook = new AnalyticsFacebook(requireActivity());
        analyticsCleverTap = new AnalyticsCleverTap(requireActivity());
        soatInterface.changeColor("Pago");
        img_hlife_qr=view.findViewById(R.id.img_hlife_qr);
        tv_hlife_total=view.findViewById(R.id.tv_hlife_total);
        tv_hlife_pago_instr_qr=view.findViewById(R.id.tv_hlife_pago_instr_qr);
        tv_hlife_pago_instr_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalInstrucciones();
            }
        });

        // An empty ImagenQr decodes to zero bytes, for which decodeByteArray returns null and the
        // image view is left empty; malformed Base64 makes Base64.decode throw
        // IllegalArgumentException.
        byte[] decodedString = Base64.decode(ImagenQr, Base64.DEFAULT);
        img_hlife_qr.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
        img_hlife_qr.buildDrawingCache();

        // The label is the currency prefix, a space, then Total, e.g. prefix "$" and Total
        // "150.00" show "$ 150.00"; the analytics calls later send this same label text.
        tv_hlife_total.setText(PasoDeParametros.obtDenominacionMonetaria + " "+Total);
        startSlider();
    }

    public void VerificarQr() throws Exception{
        // This runs on the Timer thread. A non-numeric Identificador throws NumberFormatException
        // before any request is made, and the task in startSlider catches it, so the next tick
        // simply fails again.
        Call<Respuesta<EPagoOnlineRealizadoJSON>> call = Cliente.getClient().VerificarQrBnb(new IdPedido2POJO(Integer.parseInt(Identificador)));
        call.enqueue(new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                // The fragment may be gone by the time the response arrives; returning early keeps
                // requireContext and the view fields from being touched.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Respuesta<EPagoOnlineRealizadoJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // A case-sensitive substring match; any other message leaves the Timer
                        // running for the next check 10,000 ms later.
                        if(respuesta.getData().getMessage().contains("ok")){
                            // Pago confirmado: se detiene la verificacion periodica
                            timer.cancel();
                            // The amount argument is the label text, currency prefix included, not
                            // the bare Total.
                            firebase.EventMakeOrder("Qr",
                                    tv_hlife_total.getText().toString(), respuesta.getData().getMessage(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsFacebook.EventMakeOrder("Qr",
                                    tv_hlife_total.getText().toString(), respuesta.getData().getMessage(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            analyticsCleverTap.EventMakeOrder("Qr",
                                    tv_hlife_total.getText().toString(), respuesta.getData().getMessage(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            AnalyticsAppsFlyer.getInstance(requireContext()).EventMakeOrder("Qr",
                                    tv_hlife_total.getText().toString(), respuesta.getData().getMessage(),
                                    PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);
                            // The purchase value is the paid total; this payment never fills the cart.
                            AnalyticsAppsFlyer.getInstance(requireContext()).EventPurchaseNativo(PasoDeParametros.ID_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.TipoSolicitudEmpresa, Total, PasoDeParametros.MONEDA_ISO);
                            // Navigation happens before the cart is cleared; both run on the main
                            // thread inside this callback.
                            soatInterface.IdentificarFragment(new HerbalifeFinFragment(soatInterface));
                            VariablesCarrito.vaciarCarrito();
                        }
                    } else{
                        // A failed Respuesta shows its message but does not stop the Timer, so the
                        // same alert can appear again on later ticks.
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }
            @Override
            public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                // Network failures also leave the Timer running, so polling retries on its own.
                if (isAdded()) ShowAlert("Hubo un problema inesperado, intente nuevamente en unos minutos por favor" );
            }
        });
    }

    /**
     * First check runs immediately, then every 10,000 ms on the Timer's background thread, until
     * the payment is confirmed or the fragment is destroyed. Only the enqueue happens there;
     * Retrofit delivers the responses on the main thread.
     */
    public void startSlider(){
        try{
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try{
                        VerificarQr();
                        // Printed once the call is queued, not when the payment is verified.
                        System.out.println("CORRECTO_VERIFICACION_QR--------------"+" ");
                    }catch (Exception e){
                        System.out.println("ErrorVerifyQR--------------"+e.getMessage());
                    }
                }
            }, 0, 10000);
        } catch (Exception e) {
            // Catches the IllegalStateException that scheduleAtFixedRate throws on an already
            // cancelled Timer.
            System.out.print("ERROR--TIMER---"+e.getMessage());
        }
    }

    public void ModalInstrucciones(){

        // Instruction sheet whose close icon and OK button both just dismiss it; a touch outside
        // also closes it.
        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(requireActivity(), R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_instruccion_qr);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img_close = ventana_emergente.findViewById(R.id.img_dialog_instruccion_cerrar);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        Button btn_aceptar = ventana_emergente.findViewById(R.id.btn_dialog_instruccion_ok);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // design_bottom_sheet is the Material library's sheet container; forcing
                // STATE_EXPANDED on show makes the whole layout visible without dragging.
                FrameLayout bottomSheet =ventana_emergente. findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        ventana_emergente.show();
    }

    /**
     * requireActivity throws if the fragment is detached, so a poll response that arrives after
     * the user left is dropped before it gets here.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() { }
                })
                .build();
    }
}
