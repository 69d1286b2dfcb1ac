/*
 * Shows a per-user summary (number of orders, favourite merchant, minutes per order) and lets the
 * user share a PNG snapshot of it. On setup the screen first tries the serialized copy kept under
 * "WrappedSave" in the "DatosUsuario" preferences. Only when no copy is recovered does it call
 * `resumenGestion`, which fills the same views and writes the result back under that key, so later
 * visits skip the network. Sharing draws the `ll_wrapped` layout into a bitmap and writes it to
 * the cache directory. It hands the file to other apps through a FileProvider URI, then reports
 * the share to four analytics trackers with the current date and the stored email.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.WrappedJSON;
import com.renrarel.yaigo.pojo.IdPersona;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view, tracker and dialog field is assigned in Iniciar, which onCreate runs right after
 * setContentView so the lookups can find their views.
 */
public class WrapedActivity extends AppCompatActivity {

    Button bt_atras_wrapped;
    TextView tv_wrapped_share,tv_wrapped_pedidos,tv_wrapped_comercio,tv_wrapped_horas;
    RelativeLayout ll_wrapped;
    SweetAlertDialog pDialog;
    /**
     * Handle on the "DatosUsuario" store, read for the email, the person id and the cached
     * summary, and written when a fetched summary is saved.
     */
    SharedPreferences preferences;

    //Variables de Analiticas
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wraped);
        Iniciar();

    }

    /**
     * Wires the whole screen in a fixed order: views, trackers, preferences and the progress
     * dialog come first, because the listeners and the cache check below use them.
     */
    private void Iniciar(){
        tv_wrapped_share = findViewById(R.id.tv_wrapped_share);
        ll_wrapped = findViewById(R.id.ll_wrapped);
        tv_wrapped_pedidos = findViewById(R.id.tv_wrapped_pedidos);
        tv_wrapped_comercio = findViewById(R.id.tv_wrapped_comercio);
        tv_wrapped_horas = findViewById(R.id.tv_wrapped_horas);
        bt_atras_wrapped = findViewById(R.id.bt_atras_wrapped);

        firebase = new AnalyticsFirebase(this);
        analyticsFacebook = new AnalyticsFacebook(this);
        analyticsCleverTap = new AnalyticsCleverTap(this);

        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        // A single progress dialog is built here and reused by every ObtenerDataWrapped call.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        tv_wrapped_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Snapshot of the summary layout as it is currently drawn, which is the image
                    // that gets shared.
                    ll_wrapped.buildDrawingCache();
                Bitmap bitmap = ll_wrapped.getDrawingCache();

                // The file goes in the app cache directory, named from the bitmap's string form
                // plus ".png".
                File sddir = new File(getCacheDir(), bitmap+".png");

                FileOutputStream fOut = new FileOutputStream(sddir);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                sddir.setReadable(true, false);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The authority must equal the provider declared for this package with the
                // ".provider" suffix, and the file must sit under a path that provider exposes;
                // otherwise getUriForFile throws and the catch below shows the toast.
                Uri imageUri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
                            getPackageName() + ".provider",
                            sddir);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sharingIntent.setType("image/png");
                startActivity(sharingIntent);

                    // Tracking runs only after startActivity returned, and all four trackers
                    // receive the same "dd/MM/yyyy" date string and the stored email.
                    Calendar c = new GregorianCalendar();
                    SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    firebase.EventWrappShare(dateformat.format(c.getTime()), Preferences.getmail(preferences));
                    analyticsFacebook.EventWrappShare(dateformat.format(c.getTime()), Preferences.getmail(preferences));
                    analyticsCleverTap.EventWrappShare(dateformat.format(c.getTime()), Preferences.getmail(preferences));
                    AnalyticsAppsFlyer.getInstance(WrapedActivity.this).EventWrappShare(dateformat.format(c.getTime()), Preferences.getmail(preferences));

                } catch (Exception e){
                    // Any exception from capturing, writing, building the URI, launching or
                    // tracking lands here; trackers that already ran before the failure are not
                    // undone.
                    Toast.makeText(WrapedActivity.this,"Hubo un problema al compartir, intenta de nuevo mas tarde por favor",Toast.LENGTH_SHORT).show();
                }
            }
        });

        bt_atras_wrapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Null here means nothing usable was recovered, which triggers the network fetch below.
        WrappedJSON wrappedJSON = null;
        try{
            wrappedJSON = (WrappedJSON) ObjectSerializer.deserialize(preferences.getString("WrappedSave", null));
        }catch (ClassNotFoundException | IOException e){
            // A failed read also turns off the wrapped-show flag in Preferences; wrappedJSON stays
            // null, so the fetch still runs.
            new Preferences(WrapedActivity.this).setWrappedShow(false);
            Toast.makeText(getApplicationContext(),"Hubo un problema inesperado al recuperar tu wrapped",Toast.LENGTH_SHORT).show();
        }
        if (wrappedJSON==null){
            ObtenerDataWrapped();
        } else {
            // The counts get unit words appended, so an order count of 12 shows as "12 pedidos".
            tv_wrapped_pedidos.setText(wrappedJSON.getNumeroPedidos()+" pedidos");
            tv_wrapped_comercio.setText(wrappedJSON.getComercioFavorito());
            tv_wrapped_horas.setText(wrappedJSON.getNumeroMinutosPedido()+" minutos");
        }
    }

    /**
     * Asynchronous fetch: it blocks the screen with a non-cancellable progress dialog and sends
     * the stored person id to `resumenGestion`. The callback fills the views exactly as the cached
     * path does and saves the data, so the next visit reads it from preferences instead.
     */
    public void ObtenerDataWrapped(){
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();
        IdPersona idPersona = new IdPersona();
        idPersona.setIdPersona(Preferences.getidPersona(preferences));
        Cliente.getClient().resumenGestion(idPersona).enqueue(new Callback<Respuesta<WrappedJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<WrappedJSON>> call, Response<Respuesta<WrappedJSON>> response) {
                // Dismissed first, so every outcome below leaves the screen usable.
                pDialog.dismiss();
                // A non-successful HTTP status closes the dialog and shows a notice; nothing is cached.
                if (response.isSuccessful()){
                    Respuesta<WrappedJSON> wrappedJSON = response.body();
                    // Business-level success flag, checked separately from the HTTP status; when
                    // it is false the server's own message is shown.
                    if (wrappedJSON.respuestaExitosa()){

                        tv_wrapped_pedidos.setText(wrappedJSON.getData().getNumeroPedidos()+" pedidos");
                        tv_wrapped_comercio.setText(wrappedJSON.getData().getComercioFavorito());
                        tv_wrapped_horas.setText(wrappedJSON.getData().getNumeroMinutosPedido()+" minutos");

                        SharedPreferences.Editor editor = preferences.edit();
                        try {
                            // Stored as a serialized string under the same key Iniciar reads back.
                            editor.putString("WrappedSave", ObjectSerializer.serialize(Objects.requireNonNull(wrappedJSON.getData())));
                            editor.apply();
                        }catch (IOException e){
                            // A serialization error is only printed; the views already show the
                            // data, and the next visit fetches again.
                            System.out.println("ERROR_SAVE_WRAPPED---"+e.getMessage());
                        }


                    } else {
                        ShowAlert(wrappedJSON.getMensaje());
                    }
                } else {
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                }

            }

            @Override
            public void onFailure(Call<Respuesta<WrappedJSON>> call, Throwable t) {
                // Transport failures, such as no connection, get the same generic notice as an
                // HTTP error.
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });

    }

    /**
     * Builds a cancellable "Aviso" dialog with a pop animation, an error icon and one "Ok" button
     * whose handler does nothing.
     */
    public void ShowAlert(String texto){
        new RonaldAlertDialog.Builder(WrapedActivity.this)
                .setTitle("Aviso")
                .setMessage(texto)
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
     * Defers entirely to the default back behaviour, which the back button above also uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
