/*
 * Lists the user's wallet history in a paged RecyclerView, asking the listarAccionesWallet service
 * for one page per request. Iniciar wires the views, adapter and scroll listener, then requests
 * page 0 under a modal progress dialog. Scrolling down to the last row raises the page counter
 * skip and, after half a second, asks for the next page while a small progress bar shows. The
 * scroll listener and the network callbacks share skip, aptoParaRecargar and historialJSONList on
 * the main thread. An empty page, an unsuccessful answer or a failure resets skip to 0 and stops
 * further paging.
 */
package com.renrarel.yaigo.ACTIVITY.YaigoWallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Wallet.AWalletList;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.WalletHistorialJSON;
import com.renrarel.yaigo.pojo.Wallet.WalletHistorialPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistorialWalletActivity extends AppCompatActivity {
    Button bt_wallet_historial_atras;
    RecyclerView rcv_historial_wallet;
    LinearLayout ll_wallet_historial_vacio;
    ProgressBar pgbar_historial_wallet;

    AWalletList aWalletList;
    SharedPreferences preferences;

    SweetAlertDialog dialog;

    /**
     * Zero-based page index sent with each request. A value of 0 also marks the first load, which
     * uses the modal dialog and clears the adapter.
     */
    int skip = 0;

    double Saldo = 0.00;

    /**
     * Guards against duplicate page requests. It is cleared before a request is queued and set
     * true again only when a non-empty page arrives, so after an empty page or an error, scrolling
     * requests nothing more.
     */
    boolean aptoParaRecargar = true;

    /**
     * Holds only the most recent page returned, not the whole history; the scroll listener reads
     * its size to tell whether the last page had rows.
     */
    List<WalletHistorialJSON> historialJSONList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial_wallet);
        Iniciar();
    }

    private void Iniciar() {
        bt_wallet_historial_atras = findViewById(R.id.bt_wallet_historial_atras);
        rcv_historial_wallet = findViewById(R.id.rcv_historial_wallet);
        ll_wallet_historial_vacio = findViewById(R.id.ll_wallet_historial_vacio);
        pgbar_historial_wallet = findViewById(R.id.pgbar_historial_wallet);

        aWalletList = new AWalletList(this);

        // Must be loaded before the first request, because ObtenerHistorialWallet reads the person
        // id from these preferences.
        preferences = getSharedPreferences("DatosUsuario",Context.MODE_PRIVATE);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rcv_historial_wallet.setLayoutManager(layoutManager);

        rcv_historial_wallet.setAdapter(aWalletList);

        bt_wallet_historial_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rcv_historial_wallet.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When scrolling down reaches the end of the list, request the next page
                if (dy>0){
                   int visibleItemCount = layoutManager.getChildCount();
                   int totalItemCount = layoutManager.getItemCount();
                   int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                   if (aptoParaRecargar){
                       if (historialJSONList.size()>0){
                           // Example: 5 rows visible starting at position 15, with 20 items in the
                           // adapter, gives 5+15 >= 20, so the flag is cleared, skip goes from 0
                           // to 1 and page 1 is requested.
                           if ((visibleItemCount+firstVisibleItemPosition)>=totalItemCount){
                               aptoParaRecargar =false;
                               skip++;
                               aptoParaRecargar();
                           }
                       }else {
                           // Reached only while the first answer has not come back, since the list
                           // starts empty and the flag is true until then; this keeps the counter
                           // at page 0.
                           skip =0;
                       }
                   }
                }
            }
        });

        pgbar_historial_wallet.setVisibility(View.GONE);

        // Created before the first request because ObtenerHistorialWallet shows it whenever skip
        // is 0.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        dialog.setTitle("Cargando...");
        dialog.setCancelable(false);

        // The catch only covers exceptions thrown while building and queuing the call; network
        // errors arrive later in the callback.
        try {
            ObtenerHistorialWallet();
        }catch (Exception e){
            ShowAlert(e.getMessage());
        }
    }

    /**
     * Shows the bottom progress bar and fetches the page at the current skip 500 ms later, posted
     * to a Handler on the main thread's looper, where this runs.
     */
    private void aptoParaRecargar() {
        pgbar_historial_wallet.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ObtenerHistorialWallet();
                }catch (Exception e){
                    ShowAlert(e.getMessage());
                }
            }
        },500);
    }

    public void ObtenerHistorialWallet() throws Exception {
        // Only the first page blocks the screen with the modal dialog; later pages rely on the
        // bottom progress bar instead.
        if (skip==0){
            dialog.show();
        }

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        System.out.println("fecha_wallet--"+dateFormat.format(Calendar.getInstance().getTime()));

        // The person id is concatenated into a string and sent together with the page index.
        WalletHistorialPOJO pojo = new WalletHistorialPOJO(""+ Preferences.getidPersona(preferences),
                skip);

        Cliente.getClient().listarAccionesWallet(pojo).enqueue(new Callback<Respuesta<List<WalletHistorialJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<WalletHistorialJSON>>> call,
                                   Response<Respuesta<List<WalletHistorialJSON>>> response) {
                if (response.isSuccessful()){
                    pgbar_historial_wallet.setVisibility(View.GONE);

                    dialog.dismiss();

                    // Defaults the first page to the empty view; the branch below swaps back to
                    // the list when rows arrive.
                    if (skip==0){
                        ll_wallet_historial_vacio.setVisibility(View.VISIBLE);
                        rcv_historial_wallet.setVisibility(View.GONE);
                    }

                    Respuesta<List<WalletHistorialJSON>> respuesta  = response.body();
                    // respuestaExitosa is the body's own success flag, separate from the HTTP
                    // status checked above.
                    if (respuesta.respuestaExitosa()){
                        System.out.println("wallet_size--"+respuesta.getData().size());
                        historialJSONList = respuesta.getData();

                        if (respuesta.getData().size()>0){
                            aptoParaRecargar = true;
                            ll_wallet_historial_vacio.setVisibility(View.GONE);
                            rcv_historial_wallet.setVisibility(View.VISIBLE);

                            // A first load replaces the adapter contents, while later pages are
                            // appended after the rows already shown.
                            if (skip==0){
                                aWalletList.Clear();
                            }

                            aWalletList.AddAll(respuesta.getData());
                        }else {
                            if (skip==0){
                                ll_wallet_historial_vacio.setVisibility(View.VISIBLE);
                                rcv_historial_wallet.setVisibility(View.GONE);
                            }

                            // An empty page ends paging: the counter returns to 0 and the flag
                            // stays false.
                            skip =0;

                            aptoParaRecargar = false;
                        }
                    }else {

                        skip = 0;

                        aptoParaRecargar = false;

                        ShowAlert(respuesta.getMensaje());
                    }
                }else {
                    // A non-2xx response goes through the same reset as a transport failure, with
                    // the HTTP reason phrase as the message.
                    mostrarErrorHistorial(response.message());
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<WalletHistorialJSON>>> call, Throwable t) {
                mostrarErrorHistorial(t.getMessage());
            }
        });
    }

    /** A failed page request (HTTP error or no answer): the alert shows mensaje. */
    private void mostrarErrorHistorial(String mensaje) {

        // Only a first-page failure switches to the empty view; a failure on a later page keeps
        // the rows already shown.
        if (skip==0){
            ll_wallet_historial_vacio.setVisibility(View.VISIBLE);
            rcv_historial_wallet.setVisibility(View.GONE);
        }

        dialog.dismiss();

        skip =0;

        pgbar_historial_wallet.setVisibility(View.GONE);

        aptoParaRecargar = false;

        ShowAlert(mensaje);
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
