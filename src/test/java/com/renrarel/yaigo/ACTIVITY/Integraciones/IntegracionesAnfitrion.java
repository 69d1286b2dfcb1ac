package com.renrarel.yaigo.ACTIVITY.Integraciones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Map;

import servidor.Json;

/**
 * The integrations' tests start signed in as the seed user in Santa Cruz, on the home screen, and
 * reach the store as a user does. What a test changes in the replacement's state is put back afterwards.
 */
public abstract class IntegracionesAnfitrion extends Anfitrion {

    protected static final double LAT = -17.7833, LNG = -63.1821;
    private int pedidosAntes;
    private JsonObject integraciones;

    @Before
    public void guardarEstado() {
        synchronized (servidor.estado()) {
            pedidosAntes = servidor.estado().pedidos.size();
            integraciones = servidor.estado().integraciones.deepCopy();
        }
        usuarioConSesion(LAT, LNG, "Mi casa");
        // The device plays the app's sound of a completed purchase (res/raw/abc.wav).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.abc),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void restaurarEstado() {
        synchronized (servidor.estado()) {
            while (servidor.estado().pedidos.size() > pedidosAntes) {
                servidor.estado().pedidos.remove(servidor.estado().pedidos.size() - 1);
            }
            JsonObject actual = servidor.estado().integraciones;
            for (String clave : new ArrayList<>(actual.keySet())) {
                actual.remove(clave);
            }
            for (Map.Entry<String, JsonElement> e : integraciones.entrySet()) {
                actual.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The last order stored by the replacement, once the request that stores it is through (it holds the state). */
    protected static JsonObject ultimoPedido() {
        synchronized (servidor.estado()) {
            return servidor.estado().pedidos.get(servidor.estado().pedidos.size() - 1).getAsJsonObject();
        }
    }

    /** Picks the row with this name in the list dialog (dialog_paises) that the screen opened. */
    protected static void elegir(String nombre) {
        esperar(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rcv_paises) != null;
        });
        RecyclerView lista = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_paises);
        esperar(() -> lista.getChildCount() > 0);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            if (nombre.equals(((TextView) fila.findViewById(R.id.tv_card_pais)).getText().toString())) {
                fila.performClick();
                // The dialog tells its cancel listener, which keeps the choice, through the main looper.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("La lista no tiene " + nombre);
    }

    /** The bank, once the customer paid the order's QR from their banking app. */
    protected static void bancoPaga(JsonObject pedido) {
        comoOtraParte("/app/service/api/BnbQr/pagarQR", Json.obj("identificador", Json.texto(pedido, "identificador", "")));
    }
}
