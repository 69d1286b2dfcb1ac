/*
 * Shows the wallet home screen with the current balance and buttons to go back, recharge, transfer
 * and open the history. Iniciar binds the views and click listeners, loads the DatosUsuario
 * preferences, then calls getSaldoWallet. getSaldoWallet posts the person id to the saldoWallet
 * service and writes the returned balance into tv_wallet_saldo. Refusals reported by the server
 * and network failures are shown through ShowAlert, using the message received.
 */
package com.renrarel.yaigo.ACTIVITY.YaigoWallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.WalletHistorialJSON;
import com.renrarel.yaigo.pojo.Wallet.WalletHistorialPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity {
    Button bt_wallet_atras,btn_wallt_recargar,btn_wallt_historial,btn_wallt_transferir;
    TextView tv_wallet_saldo;

    /**
     * Last balance received from the server; stays 0.00 until a successful answer arrives.
     */
    public double Saldo = 0.00;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        Iniciar();
    }

    private void Iniciar() {
        bt_wallet_atras = findViewById(R.id.bt_wallet_atras);
        btn_wallt_recargar = findViewById(R.id.btn_wallt_recargar);
        btn_wallt_historial = findViewById(R.id.btn_wallt_historial);
        btn_wallt_transferir = findViewById(R.id.btn_wallt_transferir);
        tv_wallet_saldo = findViewById(R.id.tv_wallet_saldo);

        bt_wallet_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_wallt_recargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_wallt_transferir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_wallt_historial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the paged history screen; this activity stays in the back stack beneath
                // it.
                startActivity(new Intent(WalletActivity.this,HistorialWalletActivity.class));
            }
        });

        // Loaded before getSaldoWallet, which reads the person id from these preferences to build
        // its request.
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        getSaldoWallet();
    }

    public void getSaldoWallet() {
        // Reuses the history request body with the page index fixed at 0, since only the balance
        // is asked for.
        WalletHistorialPOJO pojo = new WalletHistorialPOJO(""+Preferences.getidPersona(preferences),0);

        Cliente.getClient().saldoWallet(pojo).enqueue(new Callback<Respuesta<WalletHistorialJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<WalletHistorialJSON>> call, Response<Respuesta<WalletHistorialJSON>> response) {
                if(response.isSuccessful()){
                    Respuesta<WalletHistorialJSON> respuesta  =response.body();
                    // When the body's own success flag is false, the server's mensaje is shown
                    // instead of a balance.
                    if (respuesta.respuestaExitosa()){
                        Saldo = respuesta.getData().getSaldo();
                        // Concatenation uses Double's default text, so a balance of 12.5 shows as
                        // "12.5" and zero as "0.0", without fixed decimals.
                        tv_wallet_saldo.setText(""+Saldo);
                    }else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<WalletHistorialJSON>> call, Throwable t) {
                // Transport errors, such as no connection, show the Throwable's message in the
                // alert.
                ShowAlert(t.getMessage());
            }
        });
    }

    public void ShowAlert(String contenido){
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(contenido)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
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
