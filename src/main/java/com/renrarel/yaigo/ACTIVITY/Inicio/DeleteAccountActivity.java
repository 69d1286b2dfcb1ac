/*
 * Lets a signed-in user delete their account, sharing the "DatosUsuario" preferences across every
 * step. The delete button opens a confirming dialog through aviso with confirmar true, and its
 * Eliminar button calls eliminarCuenta. On a successful reply cerrarSesion resets the preferences
 * to a guest and restarts the app at the location screen. Any other reply or a network failure
 * comes back to aviso with confirmar false, which only reports it.
 */
package com.renrarel.yaigo.ACTIVITY.Inicio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.pojo.MovilPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.CoordenadasLatLog;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for deleting the user's account, opened from the profile. Once the backend removes it
 * (persona/eliminarCuenta, by the account's phone) the app is signed out, as the profile's log-out
 * leaves it, and goes to the location screen.
 */
public class DeleteAccountActivity extends AppCompatActivity {

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        // Must be set before any click, since eliminarCuenta reads the phone from it and
        // cerrarSesion rewrites it.
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        findViewById(R.id.bt_delete_account_atras).setOnClickListener(v -> finish());
        findViewById(R.id.bt_delete_account_eliminar).setOnClickListener(v -> aviso("¿Deseas eliminar tu cuenta? Esta acción no se puede deshacer.", true));
    }

    private void eliminarCuenta() {
        // The request carries only the phone stored for the account; Retrofit runs the callback on
        // the main thread, so the dialogs can be shown from it.
        Cliente.getClient().eliminarCuenta(new MovilPOJO(Preferences.getmovil(preferences))).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<String>> call, @NonNull Response<Respuesta<String>> response) {
                Respuesta<String> respuesta = response.body();
                // Only a body that reports success signs the user out; a missing body, as Retrofit
                // gives for an error status, is handled like a refused deletion.
                if (respuesta != null && respuesta.respuestaExitosa()) {
                    cerrarSesion();
                } else {
                    // Shows the backend's message when there is a body, else a fixed text, in a
                    // dialog with Aceptar only, so the user has to press delete again to retry.
                    aviso(respuesta != null ? respuesta.getMensaje() : "No se pudo eliminar la cuenta", false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<String>> call, @NonNull Throwable t) {
                // A network failure shows the exception's message and deletes nothing.
                aviso(t.getMessage(), false);
            }
        });
    }

    private void cerrarSesion() {
        // Read before the clear below, which would wipe it, and written back as solicitarPermisos
        // so the launcher does not treat the device as a first-time one.
        boolean solicitarPermisos = Preferences.getSolicitarPermisos(preferences);
        // The clear is applied first, so the guest values of the second edit are what remain.
        preferences.edit().clear().apply();
        preferences.edit()
                .putBoolean("solicitarPermisos", solicitarPermisos)
                .putBoolean("invitado", true)
                .putBoolean("iniciarSesion", false)
                .putString("nombres", "INVITADO")
                .apply();
        new Preferences(this).setWrappedShow(false);
        // Empties the cart and the coordinates kept in static state, so nothing of the deleted
        // account stays in memory.
        VariablesCarrito.vaciarCarrito();
        CoordenadasLatLog.cerrarSesion();
        Intent intent = new Intent(this, MapaUbicacionActual.class);
        // Clearing the task removes this screen and the profile behind it, so back cannot return
        // to the deleted account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * With confirmar true the dialog shows Eliminar and Cancelar, and Eliminar starts the
     * deletion. With false it shows only Aceptar, whose click does nothing.
     */
    private void aviso(String mensaje, boolean confirmar) {
        RonaldAlertDialog.Builder builder = new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText(confirmar ? "Eliminar" : "Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(() -> {
                    if (confirmar) eliminarCuenta();
                });
        if (confirmar) {
            // Cancelar runs no action of its own.
            builder.setNegativeBtnText("Cancelar").OnNegativeClicked(() -> {
            });
        }
        builder.build();
    }
}
