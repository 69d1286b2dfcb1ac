/*
 * Exercises the business-affiliation form reached from the profile. It picks a city or a country
 * from a dialog list, fills the fields, sends, and reads back what the backend replacement
 * recorded. formulario opens the form for an account and returns its view only after the country
 * code and city list have loaded. llenar fills the personal and business fields, and afiliacion
 * finds a recorded request by business name. The last test closes the form while the server's
 * answers are held back, then lets them arrive.
 */
package com.renrarel.yaigo.fragments.Empresas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Business affiliation: the form, its country code and city, and the request sent. */
public class AfiliacionComercioFragmentTest extends Anfitrion {

    /**
     * Every sending test needs the prefix to read +591 and the fragment's city list to be
     * non-empty; otherwise picking a city or composing the phone would run before that data exist.
     */
    private static View formulario(int idPersona) {
        cuentaDe(idPersona);
        PerfilFragment perfil = perfilDe(idPersona);
        perfil.requireView().findViewById(R.id.bt_perfil_afiliar).performClick();
        // The profile button replaces the main fragment, so the test polls the activity's fragment
        // manager until the form fragment is in place.
        esperar(() -> perfil.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment)
                instanceof AfiliacionComercioFragment);
        AfiliacionComercioFragment afiliacion = (AfiliacionComercioFragment) perfil.requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment);
        View vista = afiliacion.requireView();
        // The country code and the cities have arrived, as a user waits for the form to load.
        esperar(() -> "+591".equals(campo(vista, R.id.et_afiliacion_prefijo).getText().toString()) && !afiliacion.eCiudadJSONS.isEmpty());
        return vista;
    }

    private static EditText campo(View vista, int id) {
        return vista.findViewById(id);
    }

    /**
     * City and country are left alone, so each test sets those itself; the business name is the
     * key afiliacion searches by.
     */
    private static void llenar(View vista, String negocio) {
        campo(vista, R.id.et_afiliacion_nombre).setText("Rosa");
        campo(vista, R.id.et_afiliacion_apellidos).setText("Vaca Díez");
        campo(vista, R.id.et_afiliacion_correo).setText("rosa@correo.example");
        campo(vista, R.id.et_afiliacion_telefono).setText("71234567");
        campo(vista, R.id.et_afiliacion_nombre_negocio).setText(negocio);
    }

    /**
     * Scans every recorded request in order and returns null when none has that business name,
     * which the empty-field test checks with assertNull.
     */
    private static JsonObject afiliacion(String negocio) {
        for (int i = 0; i < servidor.estado().afiliaciones.size(); i++) {
            JsonObject a = servidor.estado().afiliaciones.get(i).getAsJsonObject();
            if (negocio.equals(a.get("NombreNegocio").getAsString())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void enviaLaSolicitudDeAfiliacionConSuCiudad() {
        View vista = formulario(4501);
        vista.findViewById(R.id.et_afiliacion_ciudad).performClick();
        // The city list opens as a dialog, taken as the latest one Robolectric recorded.
        Dialog ciudades = ShadowDialog.getLatestDialog();
        RecyclerView lista = ciudades.findViewById(R.id.rcv_paises);
        // Two cities are expected, and picking the second must put La Paz into the field.
        esperar(() -> lista.getChildCount() == 2);
        lista.getChildAt(1).performClick();
        esperar(() -> "La Paz".equals(campo(vista, R.id.et_afiliacion_ciudad).getText().toString()));
        llenar(vista, "Salteñas Rosa");

        vista.findViewById(R.id.btn_afiliacion_enviar).performClick();
        assertEquals("¡Gracias! Recibimos la solicitud de Salteñas Rosa, pronto te contactaremos", textoDelAviso());
        JsonObject a = afiliacion("Salteñas Rosa");
        assertEquals("Rosa", a.get("Nombres").getAsString());
        assertEquals("Vaca Díez", a.get("Apellidos").getAsString());
        // The phone is recorded as prefix, a space, then the typed number: +591 and 71234567.
        assertEquals("+591 71234567", a.get("Telefono").getAsString());
        assertEquals("La Paz", a.get("Ciudad").getAsString());
        // No country was chosen, so the preset one is sent as IdPais 1; the next test picks the
        // second of five countries and expects 2.
        assertEquals(1, a.get("IdPais").getAsInt());
    }

    @Test
    public void enviaElPaisElegido() {
        View vista = formulario(4503);
        vista.findViewById(R.id.et_afiliacion_pais).performClick();
        RecyclerView lista = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_paises);
        esperar(() -> lista.getChildCount() == 5);
        lista.getChildAt(1).performClick();
        esperar(() -> "Argentina".equals(campo(vista, R.id.et_afiliacion_pais).getText().toString()));
        llenar(vista, "Empanadas Rosa");

        vista.findViewById(R.id.btn_afiliacion_enviar).performClick();
        // The notice text is not checked; the call comes before the recorded request is read.
        textoDelAviso();
        assertEquals(2, afiliacion("Empanadas Rosa").get("IdPais").getAsInt());
    }

    @Test
    public void campoVacioNoEnviaYLaMismaSolicitudSeRecibeUnaVez() {
        View vista = formulario(4502);
        llenar(vista, "");
        vista.findViewById(R.id.btn_afiliacion_enviar).performClick();
        // An empty business name stops the send with the field's error and records nothing.
        assertEquals("Dato requerido", campo(vista, R.id.et_afiliacion_nombre_negocio).getError().toString());
        assertNull(afiliacion(""));

        llenar(vista, "Jugos del Norte");
        vista.findViewById(R.id.btn_afiliacion_enviar).performClick();
        textoDelAviso();
        // A fresh form for the same account sends the same business name again, and the reply must
        // say the request was already received.
        View otra = formulario(4502);
        llenar(otra, "Jugos del Norte");
        otra.findViewById(R.id.btn_afiliacion_enviar).performClick();
        assertEquals("Ya recibimos la solicitud de Jugos del Norte, pronto te contactaremos", textoDelAviso());
    }

    @Test
    public void cerrarElFormularioAntesDeQueLleguenLosPaises() {
        cuentaDe(4504);
        PerfilFragment perfil = perfilDe(4504);
        FragmentManager pantallas = perfil.requireActivity().getSupportFragmentManager();
        // The replacement holds its answers while the user opens the form and closes it.
        synchronized (servidor.estado()) {
            perfil.requireView().findViewById(R.id.bt_perfil_afiliar).performClick();
            esperar(() -> pantallas.findFragmentById(R.id.main_fragment) instanceof AfiliacionComercioFragment);
            pantallas.findFragmentById(R.id.main_fragment).requireView().findViewById(R.id.bt_ventana_cerrar).performClick();
            esperar(() -> pantallas.findFragmentById(R.id.main_fragment) instanceof PerfilFragment);
        }
        // 1500 ms lets the held answers reach a form that is already closed, and the profile must
        // still fill the main fragment afterwards.
        dejarPasar(1500);
        assertTrue(pantallas.findFragmentById(R.id.main_fragment) instanceof PerfilFragment);
    }
}
