/*
 * Lets the user edit billing data, a NIT and an invoice name, prefilled from the "DatosUsuario"
 * preferences. The confirm button calls editar, which sends a multipart profile-edit request
 * through the Cliente service. Apart from the person id, mobile code, NIT and name, that request
 * passes null for every other argument. If the server reports success, the two values are written
 * back to preferences, a centered custom toast appears and the screen closes. Server refusals and
 * exceptions while handling the body show an alert, while HTTP errors and network failures are
 * only printed to standard output.
 */
package com.renrarel.yaigo.ACTIVITY.Detalles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrarel.yaigo.ACTIVITY.Pagos.CarritoConfirmarActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.pojo.EEditarJSON;
import com.renrarel.yaigo.pojo.EditarDatosPerfilPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatosFacturacionActivity extends AppCompatActivity {

    EditText et_nit;
    EditText et_nombre;
    Button btn_confirmar_datos_facturacion;
    SharedPreferences preferences;
    String mCurrentPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_facturacion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_navigate_before);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null right after setSupportActionBar. The up arrow shown here
        // is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        iniciar();
    }


    private void iniciar() {
        et_nit = findViewById(R.id.et_nit);
        et_nombre = findViewById(R.id.et_nombre);
        btn_confirmar_datos_facturacion = findViewById(R.id.bt_confirmar_datos_facturacion);
        // Reads the same preference file that onResponse writes on success, so reopening this
        // screen shows the last saved values.
        preferences = getApplicationContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        et_nit.setText(Preferences.getnit(preferences));
        et_nombre.setText(Preferences.getnombreFactura(preferences));
        btn_confirmar_datos_facturacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editar();
            }
        });
    }

    /**
     * The field texts are read here for the request and read again in onResponse when they are
     * saved. The stored values are therefore the field contents at the moment the response
     * arrives.
     */
    private void editar(){
        YaigoService client = Cliente.getClient();
        new EditarDatosPerfilPOJO();
        File file = new File(mCurrentPhotoPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part fileFoto = MultipartBody.Part.createFormData("Foto", file.getName(), requestBody);
        // Wrapping the texts in RequestBody sends them as multipart form fields rather than JSON.
        RequestBody RnIT = RequestBody.create(MultipartBody.FORM, et_nit.getText().toString());
        RequestBody RFactura = RequestBody.create(MultipartBody.FORM, et_nombre.getText().toString());
        // Arguments are positional and must match editarDatosPerfil2's parameter order. Of the 18
        // arguments, the id is 2nd, the mobile code 3rd, the NIT 12th and the name 13th.
        // String.valueOf turns whatever getidPersona returns into text.
        Call<Respuesta<EEditarJSON>> call = client.editarDatosPerfil2(null,
                RequestBody.create(MultipartBody.FORM, String.valueOf(Preferences.getidPersona(preferences))),
                RequestBody.create(MultipartBody.FORM, Preferences.getcodigoMovil(preferences)),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                RnIT,
                RFactura,
                null,null,null,null,null
        );

        call.enqueue(new Callback<Respuesta<EEditarJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EEditarJSON>> call, Response<Respuesta<EEditarJSON>> response) {
                if (response.isSuccessful()){
                    // Any exception in this block, such as one from a null body or from inflating
                    // the toast, ends in the "could not confirm" alert instead of crashing.
                    try{
                        Respuesta<EEditarJSON> respuesta = response.body();
                        if (respuesta.respuestaExitosa()){
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("nombreFactura",et_nombre.getText().toString());
                            editor.putString("nit",et_nit.getText().toString());
                            // apply writes to disk asynchronously, so the finish call below does
                            // not wait for the write. Values read back from this SharedPreferences
                            // object already reflect the change.
                            editor.apply();
                            LayoutInflater inflater = getLayoutInflater();

                            View layout = inflater.inflate(R.layout.toast_facturacion,
                                    findViewById(R.id.relativeLayout1));

                            TextView text = layout.findViewById(R.id.sms);
                            text.setText("Se modificaron sus datos correctamente.");

                            // The toast is built on the application context, so it keeps showing
                            // after finish closes this activity.
                            Toast toast = new Toast(getApplicationContext());
                            toast.setView(layout);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();

                            finish();
                        }
                        else {
                            ShowAlert(respuesta.getMensaje());
                            System.out.println("Error al cargar las preferencias del usuario");
                        }
                    }
                    catch (Exception e){
                        System.out.println("Error al cargar las preferencias del usuario");
                        ShowAlert("No se pudo confirmar si sus datos se modificaron. Verifique sus datos e intente nuevamente.");
                    }
                }
                else {
                    // On an HTTP error the user gets no on-screen feedback and stays on this
                    // screen with the fields unchanged.
                    System.out.println("Error al cargar las preferencias del usuario");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EEditarJSON>> call, Throwable t) {
                // Network or conversion failures are only printed, and the screen stays open.
                System.out.println(t.toString());
            }
        });

    }
    /**
     * Same dialog setup as the chat list screen but with an "Ok" button. The empty listener means
     * the button only closes whatever the dialog itself closes.
     */
    public void ShowAlert(String Mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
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
    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    public void volverACarrito(){
        Intent intent = new Intent(this, CarritoConfirmarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
