/*
 * Drives the billing screen that the profile's billing button opens, and checks where an edit of
 * the NIT and the invoice name ends up. One test saves new values and expects them both in the
 * local DatosUsuario preferences and in the server state of user 1001. The other replaces the
 * stored mobile code with one the server does not know; it expects a notice, a screen that stays
 * open, and both stores unchanged. Both tests start from abrirFacturacion, which first opens the
 * profile menu.
 */
package com.renrarel.yaigo.ACTIVITY.Detalles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Perfil.PerfilAnfitrion;

import org.junit.Test;

import servidor.Json;

/** The billing data (NIT, invoice name) from the profile, kept by the replacement and the app. */
public class DatosFacturacionActivityTest extends PerfilAnfitrion {

    /**
     * The billing button has to be clicked before abrirSiguiente, which picks up the activity that
     * the menu started.
     */
    private static DatosFacturacionActivity abrirFacturacion() {
        MenuPrincipal menu = abrirPerfil();
        vista(menu, R.id.bt_perfil_info_facturacion).performClick();
        return abrirSiguiente(menu, DatosFacturacionActivity.class);
    }

    private static EditText campo(DatosFacturacionActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void editarDatosDeFacturacion() {
        DatosFacturacionActivity a = abrirFacturacion();
        // The fields start out filled from the seed user's stored billing data.
        assertEquals("1234567", campo(a, R.id.et_nit).getText().toString());
        assertEquals("Rojas", campo(a, R.id.et_nombre).getText().toString());
        campo(a, R.id.et_nit).setText("7654321015");
        campo(a, R.id.et_nombre).setText("Comercial Rojas SRL");
        a.findViewById(R.id.bt_confirmar_datos_facturacion).performClick();
        // The test waits until the screen is finishing before it reads either store, so both
        // checks see the completed save.
        esperar(a::isFinishing);
        assertEquals("7654321015", preferencias("DatosUsuario").getString("nit", ""));
        assertEquals("Comercial Rojas SRL", preferencias("DatosUsuario").getString("nombreFactura", ""));
        assertEquals("7654321015", Json.texto(servidor.estado().usuario(1001), "nit", ""));
        assertEquals("Comercial Rojas SRL", Json.texto(servidor.estado().usuario(1001), "nombreFactura", ""));
    }

    @Test
    public void sesionQueElServidorNoReconoce() {
        DatosFacturacionActivity a = abrirFacturacion();
        // Only the local code changes, and commit writes it synchronously, so the save request
        // that follows already carries the unknown code.
        preferencias("DatosUsuario").edit().putString("codigoMovil", "YG0000").commit();
        campo(a, R.id.et_nit).setText("999");
        a.findViewById(R.id.bt_confirmar_datos_facturacion).performClick();
        assertEquals("Usuario no encontrado, inicia sesión nuevamente", textoDelAviso());
        // A rejected save keeps the screen open and leaves the old NIT both in the preferences and
        // on the server.
        assertFalse(a.isFinishing());
        assertEquals("1234567", preferencias("DatosUsuario").getString("nit", ""));
        assertTrue(Json.texto(servidor.estado().usuario(1001), "nit", "").equals("1234567"));
    }
}
