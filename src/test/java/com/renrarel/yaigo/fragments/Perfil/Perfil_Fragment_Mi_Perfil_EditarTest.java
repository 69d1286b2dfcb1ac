/*
 * Tests the personal-data editor opened from the profile: changing the name and phone, with the
 * new phone confirmed by an SMS code, and rejecting a short phone, a phone used by another
 * account, or an empty name. `abrirMisDatos` waits until the editor is shown and its country list
 * has loaded, because the prefix picker lists those countries. The SMS code is read from
 * `PhoneAuthProvider.getSentCode` for the prefix and number, then typed one digit per box into the
 * six CAJAS fields.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.agconnect.auth.PhoneAuthProvider;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import servidor.Json;

/** Editing personal data, a new phone re-verified by SMS. */
public class Perfil_Fragment_Mi_Perfil_EditarTest extends PerfilAnfitrion {

    /**
     * The six code boxes in order; digit i of the code goes into box i.
     */
    private static final int[] CAJAS = {R.id.et_codigo_1, R.id.et_codigo_2, R.id.et_codigo_3, R.id.et_codigo_4,
            R.id.et_codigo_5, R.id.et_codigo_6};

    private static Perfil_Fragment_Mi_Perfil_Editar abrirMisDatos(MenuPrincipal menu) {
        vista(menu, R.id.bt_perfil_info_mis_datos).performClick();
        esperar(() -> enPantalla(menu) instanceof Perfil_Fragment_Mi_Perfil_Editar);
        Perfil_Fragment_Mi_Perfil_Editar misDatos = (Perfil_Fragment_Mi_Perfil_Editar) enPantalla(menu);
        // `paisesJSONS` is filled by an asynchronous load. Until it has entries, the prefix dialog
        // would be empty.
        esperar(() -> misDatos.paisesJSONS.size() > 0);
        return misDatos;
    }

    @Test
    public void cambiaNombreYTelefonoVerificadoPorSms() {
        MenuPrincipal menu = abrirPerfil();
        abrirMisDatos(menu);
        EditText nombre = vista(menu, R.id.et_perfil_editar_nombre), telefono = vista(menu, R.id.et_perfil_editar_telefono),
                prefijo = vista(menu, R.id.et_perfil_editar_prefijo);
        assertEquals("Ana", nombre.getText().toString());
        assertEquals("70000001", telefono.getText().toString());

        prefijo.performClick();
        Dialog paises = ShadowDialog.getLatestDialog();
        RecyclerView lista = paises.findViewById(R.id.rcv_paises);
        esperar(() -> lista.getChildCount() > 0);
        // The dialog lists every country in the server state.
        assertEquals(servidor.estado().paises.size(), lista.getAdapter().getItemCount());
        lista.getChildAt(0).performClick();
        // Picking the first country sets the prefix to +591.
        assertEquals("+591", prefijo.getText().toString());

        nombre.setText("Ana María");
        telefono.setText("71234567");
        vista(menu, R.id.btn_editar_perfil).performClick();
        // Saving with a changed phone opens the code dialog, which is recognised by its verify
        // button.
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_verificar_code) != null);
        Dialog codigo = ShadowDialog.getLatestDialog();
        String sms = PhoneAuthProvider.getSentCode("+591", "71234567");
        for (int i = 0; i < CAJAS.length; i++) {
            ((EditText) codigo.findViewById(CAJAS[i])).setText(sms.substring(i, i + 1));
        }
        codigo.findViewById(R.id.btn_verificar_code).performClick();

        esperar(() -> !codigo.isShowing());
        JsonObject u = servidor.estado().usuario(1001);
        assertEquals("Ana María", u.get("nombres").getAsString());
        assertEquals("71234567", u.get("movil").getAsString());
        assertEquals("Ana María", preferencias("DatosUsuario").getString("nombres", ""));
        assertEquals("71234567", preferencias("DatosUsuario").getString("movil", ""));
        // `autenticadoSMS` records that the new phone passed SMS verification.
        assertTrue(preferencias("DatosUsuario").getBoolean("autenticadoSMS", false));
    }

    @Test
    public void telefonoCortoOYaUsadoYNombreVacioNoSeGuardan() {
        // A second user who owns 70000002. It is added with `agregar`, so `restaurarEstado`
        // removes it after the test.
        agregar(servidor.estado().usuarios, Json.obj("idPersona", 1002, "codigoMovil", "YG1002", "nombres", "Luis",
                "apellidos", "Vaca", "mail", "luis@correo.example", "movil", "70000002"));
        MenuPrincipal menu = abrirPerfil();
        abrirMisDatos(menu);
        EditText nombre = vista(menu, R.id.et_perfil_editar_nombre), telefono = vista(menu, R.id.et_perfil_editar_telefono);

        telefono.setText("7000");
        vista(menu, R.id.btn_editar_perfil).performClick();
        // Four digits fail the length check, which is shown as an error on the field.
        assertEquals("Ingresa un número de telefono válido", telefono.getError().toString());

        telefono.setText("70000002");
        vista(menu, R.id.btn_editar_perfil).performClick();
        assertEquals("Ya existe una cuenta asociada al número de teléfono, intenta con otro por favor", textoDelAviso());
        // No SMS is sent for a number that is already taken.
        assertNull(PhoneAuthProvider.getSentCode("+591", "70000002"));

        // Restoring the user's own number isolates the empty-name check.
        telefono.setText("70000001");
        nombre.setText("");
        vista(menu, R.id.btn_editar_perfil).performClick();
        assertEquals("Ingresa tu nombre para guardar tus datos", textoDelAviso());
        // The failed save left the stored name unchanged.
        assertEquals("Ana", servidor.estado().usuario(1001).get("nombres").getAsString());
    }
}
