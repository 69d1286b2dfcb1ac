package com.renrarel.yaigo.fragments.Perfil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The profile's tests start signed in as the seed user on the home screen and open the profile
 * from its picture; the device has a media store and the user has granted camera and storage.
 * What a test changes in the replacement's state is put back afterwards.
 */
public abstract class PerfilAnfitrion extends Anfitrion {

    protected static final double LA_PAZ_LAT = -16.499, LA_PAZ_LNG = -68.1462;
    private JsonObject copiaUsuario;
    private final List<JsonElement> agregados = new ArrayList<>();

    @Before
    public void prepararPerfil() {
        Robolectric.setupContentProvider(AlmacenMedios.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        synchronized (servidor.estado()) {
            copiaUsuario = servidor.estado().usuario(1001).deepCopy();
        }
    }

    @After
    public void restaurarEstado() {
        synchronized (servidor.estado()) {
            JsonObject u = servidor.estado().usuario(1001);
            for (String clave : new ArrayList<>(u.keySet())) {
                u.remove(clave);
            }
            for (Map.Entry<String, JsonElement> e : copiaUsuario.entrySet()) {
                u.add(e.getKey(), e.getValue());
            }
            for (JsonElement e : agregados) {
                servidor.estado().pedidos.remove(e);
                servidor.estado().usuarios.remove(e);
                servidor.estado().categoriasReclamo.remove(e);
            }
        }
    }

    /** Adds a record to the replacement's state for this test only. */
    protected void agregar(JsonArray lista, JsonObject registro) {
        synchronized (servidor.estado()) {
            lista.add(registro);
            agregados.add(registro);
        }
    }

    /** Signed in, from the home screen's profile picture to PerfilFragment in MenuPrincipal. */
    protected static MenuPrincipal abrirPerfil() {
        return (MenuPrincipal) perfilDe(1001, LA_PAZ_LAT, LA_PAZ_LNG).requireActivity();
    }

    protected static Fragment enPantalla(MenuPrincipal menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    protected static <T extends View> T vista(MenuPrincipal menu, int id) {
        return enPantalla(menu).requireView().findViewById(id);
    }
}
