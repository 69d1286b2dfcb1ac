/*
 * Checks the profile screen: changing the photo from the camera or from a gallery item, viewing
 * the photo large, accepting the data-treatment terms once, and refusing the camera permission.
 * The camera and gallery flows take the activity-for-result intent from the activity's shadow and
 * feed a result back. They then wait until the new photo path appears in the DatosUsuario
 * preferences and on user 1001 in the server state, where the stored file bytes are checked.
 * FotosDeOtraApp serves rows whose DATA column is null, so that flow must succeed from the content
 * URI alone.
 */
package com.renrarel.yaigo.fragments.Perfil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The profile hub (its photo) and its terms. */
public class PerfilFragmentTest extends PerfilAnfitrion {

    @Test
    public void cambiaLaFotoConLaCamaraYLaMuestraEnGrande() throws IOException {
        MenuPrincipal menu = abrirPerfil();
        // The greeting is built from the seed user's first name.
        assertEquals("Hola Ana", ((TextView) vista(menu, R.id.et_perfil_nombres)).getText().toString());

        vista(menu, R.id.iv_perfil_camera).performClick();
        // The camera icon opens a dialog of photo sources. Its camera option starts an image
        // capture for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_foto_camara).performClick();
        ShadowActivity.IntentForResult camara = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
        // `tomarFoto` writes bytes to the EXTRA_OUTPUT URI the app handed to the camera and
        // returns those bytes, so the upload can be compared byte for byte.
        byte[] foto = tomarFoto(camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The app reads and uploads the output only after the result is delivered.
        shadowOf(menu).receiveResult(camara.intent, Activity.RESULT_OK, null);

        // Polls until the preference is non-empty, because the empty default is how "not yet
        // saved" is detected.
        esperar(() -> !preferencias("DatosUsuario").getString("rutafoto", "").isEmpty());
        String ruta = preferencias("DatosUsuario").getString("rutafoto", "");
        assertEquals(ruta, servidor.estado().usuario(1001).get("rutafoto").getAsString());
        // The device and the server hold the same path, and the server stored exactly the captured
        // bytes under it.
        assertArrayEquals(foto, servidor.estado().archivos.get(ruta));
        assertEquals("Modificado con éxito", ShadowToast.getTextOfLatestToast());

        // A fresh profile opening must load the photo from the stored path.
        MenuPrincipal otraVez = abrirPerfil();
        vista(otraVez, R.id.iv_perfil).performClick();
        Dialog visor = ShadowDialog.getLatestDialog();
        assertEquals("Foto de perfil", ((TextView) visor.findViewById(R.id.tv_dialog_see_image_titulo)).getText().toString());
        // The large image is found by position: the first child of the first child of the dialog's
        // content view.
        ImageView grande = (ImageView) ((ViewGroup) ((ViewGroup) visor.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The image loads asynchronously, so the test waits for a drawable before taking the
        // snapshot.
        esperar(() -> grande.getDrawable() != null);
        captura(otraVez, "perfil-foto");
    }

    @Test
    public void leeYAceptaElTratamientoDeDatosUnaSolaVez() {
        MenuPrincipal menu = abrirPerfil();
        vista(menu, R.id.bt_perfil_terminos).performClick();
        Dialog seleccion = ShadowDialog.getLatestDialog();
        // The selection dialog stays open. Its first option opens the terms text in a new dialog.
        seleccion.findViewById(R.id.btn_dialog_terminos_t).performClick();
        // Waits until some other dialog has become the latest one.
        esperar(() -> ShadowDialog.getLatestDialog() != seleccion);
        Dialog terminos = ShadowDialog.getLatestDialog();
        String texto = ((TextView) terminos.findViewById(R.id.tv_dialog_terminos_texto)).getText().toString();
        assertTrue(texto, texto.startsWith("Tratamiento de datos personales."));
        View aceptar = terminos.findViewById(R.id.btn_terminos_yaigo_aceptar);
        // The accept button is visible only while these terms have not been accepted yet.
        assertEquals(View.VISIBLE, aceptar.getVisibility());

        aceptar.performClick();
        esperar(() -> !terminos.isShowing());
        assertEquals("Términos aceptados con éxito", ShadowToast.getTextOfLatestToast());
        // Acceptance is stored on the user record as an entry with term id 1.
        assertEquals(1, servidor.estado().usuario(1001).getAsJsonArray("terminosAceptados")
                .get(0).getAsJsonObject().get("idTermino").getAsInt());

        // Reopening from the same selection dialog now hides accept, so the terms can be accepted
        // only once.
        seleccion.findViewById(R.id.btn_dialog_terminos_t).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != terminos);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_terminos_yaigo_aceptar).getVisibility());
    }

    @Test
    public void sinPermisoDeCamaraNoAbreLaCamara() {
        MenuPrincipal menu = abrirPerfil();
        // The permission is withdrawn only after the profile is open, so only the camera path is
        // affected.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        vista(menu, R.id.iv_perfil_camera).performClick();
        Dialog hoja = ShadowDialog.getLatestDialog();
        hoja.findViewById(R.id.btn_dialog_foto_camara).performClick();
        // The user answers "no" to the camera prompt. On a device, starting the capture then
        // throws a SecurityException (the app declares CAMERA), so the camera must not start.
        ShadowActivity.PermissionsRequest pedido = shadowOf(menu).getLastRequestedPermission();
        // Replays the denial through the activity's callback, using the request code and
        // permissions the app itself asked with.
        menu.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started activity; none of them may be an image capture.
        for (Intent abierta; (abierta = shadowOf(menu).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, abierta.getAction());
        }
        // The source dialog stays open so the user can pick another source.
        assertTrue(hoja.isShowing());
    }

    /** A gallery app's own provider (a photo it keeps in its cloud): its rows give no file path. */
    public static class FotosDeOtraApp extends AlmacenMedios {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A single DATA column holding null means any code that reads a file path from the row
            // gets null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{null});
            return cursor;
        }
    }

    @Test
    public void cambiaLaFotoConUnaDeLaGaleriaSinRutaDeArchivo() throws IOException {
        // Registers the provider under its own authority, which is separate from the media store
        // installed in `prepararPerfil`.
        FotosDeOtraApp galeria = Robolectric.setupContentProvider(FotosDeOtraApp.class, "fotos.galeria");
        // The returned URI names the gallery item; the photo bytes are written to it on the next
        // line.
        Uri elegida = galeria.insert(Uri.parse("content://fotos.galeria/fotos"), null);
        tomarFoto(elegida);
        MenuPrincipal menu = abrirPerfil();
        vista(menu, R.id.iv_perfil_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_subir_foto_galeria).performClick();
        ShadowActivity.IntentForResult pedida = shadowOf(menu).getNextStartedActivityForResult();
        // The gallery pick returns the content URI as the result data, exactly as a picker app
        // would.
        shadowOf(menu).receiveResult(pedida.intent, Activity.RESULT_OK, new Intent().setData(elegida));

        esperar(() -> !preferencias("DatosUsuario").getString("rutafoto", "").isEmpty());
        String ruta = preferencias("DatosUsuario").getString("rutafoto", "");
        assertEquals(ruta, servidor.estado().usuario(1001).get("rutafoto").getAsString());
        // Checks only that some bytes were stored under the new path.
        assertTrue(servidor.estado().archivos.get(ruta).length > 0);
        assertEquals("Modificado con éxito", ShadowToast.getTextOfLatestToast());
    }
}
