/*
 * Covers the complaints and suggestions form, which opens inside the profile's
 * frameContainerPerfil and hides the option list until back is pressed. Categories, subcategories
 * and complaint types load into spinners asynchronously, so each step waits for its adapter before
 * selecting. One test sends a suggestion and checks the record appended to the server state's
 * reclamos. The other adds a category with no subcategories and checks that sending is refused
 * without adding a record.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import servidor.Json;

/** A complaint or suggestion sent from the profile. */
public class Perfil_Fragment_Reclamos_SugerenciasTest extends PerfilAnfitrion {

    @Test
    public void enviaUnaSugerenciaYVuelveALasOpcionesDelPerfil() {
        MenuPrincipal menu = abrirPerfil();
        vista(menu, R.id.bt_perfil_reclamos).performClick();
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.frameContainerPerfil) instanceof Perfil_Fragment_Reclamos_Sugerencias);
        Fragment reclamos = menu.getSupportFragmentManager().findFragmentById(R.id.frameContainerPerfil);
        // The option list is hidden while the form is shown.
        assertEquals(View.GONE, vista(menu, R.id.ll_perfil_opciones).getVisibility());
        View contenedor = vista(menu, R.id.frameContainerPerfil);
        // The form fills the screen from just below the back button down to the bottom of its
        // parent.
        assertEquals(vista(menu, R.id.bt_perfil_atras).getBottom(), contenedor.getTop());
        assertEquals(((View) contenedor.getParent()).getHeight(), contenedor.getBottom());

        Spinner categorias = reclamos.requireView().findViewById(R.id.sp_perfil_sugerencias_categoria);
        Spinner subcategorias = reclamos.requireView().findViewById(R.id.sp_perfil_sugerencias_subcategoria);
        // The seed data has two categories.
        esperar(() -> categorias.getAdapter() != null && categorias.getAdapter().getCount() == 2);
        categorias.setSelection(1);
        // Subcategories reload for the chosen category. "Pagos" as the first item shows that the
        // second category's list has arrived.
        esperar(() -> subcategorias.getAdapter() != null && "Pagos".equals(subcategorias.getAdapter().getItem(0)));
        subcategorias.setSelection(1);
        ((Spinner) reclamos.requireView().findViewById(R.id.sp_perfil_sugerencias_reclamos)).setSelection(1);
        ((EditText) reclamos.requireView().findViewById(R.id.et_perfil_sugerencias_nota)).setText("Quisiera pagar con QR en los encargos");
        reclamos.requireView().findViewById(R.id.btn_perfil_sugerencias_enviar).performClick();

        // The confirmation addresses the user by name and e-mail, both in upper case.
        assertEquals("Hola ANA, se enviara una respuesta a su reclamo o sugerencia a el ANA@CORREO.EXAMPLE", aceptarAviso());
        // The new complaint is the last element of the list.
        JsonObject guardado = servidor.estado().reclamos.get(servidor.estado().reclamos.size() - 1).getAsJsonObject();
        assertEquals(1001, guardado.get("usuarioId").getAsInt());
        assertEquals(2, guardado.get("tipo").getAsInt());
        // The saved type and subcategory come from the entries selected above.
        assertEquals(22, guardado.get("subCategoriaId").getAsInt());
        assertEquals("Quisiera pagar con QR en los encargos", guardado.get("reclamo").getAsString());

        // Back closes the form, shows the options again and hides the container.
        menu.onBackPressed();
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.frameContainerPerfil) == null);
        assertEquals(View.VISIBLE, vista(menu, R.id.ll_perfil_opciones).getVisibility());
        assertEquals(View.GONE, vista(menu, R.id.frameContainerPerfil).getVisibility());
    }

    @Test
    public void unaCategoriaSinSubcategoriasNoSeEnviaNiCierraLaApp() {
        // A third category, id 3, with an empty subcategory array.
        agregar(servidor.estado().categoriasReclamo, Json.obj("id", 3, "nombre", "Otros", "subcategorias", new JsonArray()));
        int enviados = servidor.estado().reclamos.size();
        MenuPrincipal menu = abrirPerfil();
        vista(menu, R.id.bt_perfil_reclamos).performClick();
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.frameContainerPerfil) instanceof Perfil_Fragment_Reclamos_Sugerencias);
        View reclamos = menu.getSupportFragmentManager().findFragmentById(R.id.frameContainerPerfil).requireView();
        Spinner categorias = reclamos.findViewById(R.id.sp_perfil_sugerencias_categoria);
        Spinner subcategorias = reclamos.findViewById(R.id.sp_perfil_sugerencias_subcategoria);
        esperar(() -> categorias.getAdapter() != null && categorias.getAdapter().getCount() == 3);
        // Index 2 selects the category added above.
        categorias.setSelection(2);
        // Its subcategory adapter is empty, so no subcategory can be selected.
        esperar(() -> subcategorias.getAdapter() != null && subcategorias.getAdapter().getCount() == 0);
        ((EditText) reclamos.findViewById(R.id.et_perfil_sugerencias_nota)).setText("Otra cosa");
        reclamos.findViewById(R.id.btn_perfil_sugerencias_enviar).performClick();

        assertEquals("Seleccione una categoría y subcategoría", ShadowToast.getTextOfLatestToast());
        // The count taken before the attempt shows no complaint was added.
        assertEquals(enviados, servidor.estado().reclamos.size());
    }
}
