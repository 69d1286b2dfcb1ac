/*
 * Tests the contact-centre chat against the stub server: opening a new chat from Ayuda and getting
 * the agent's reply as a push, following an ongoing chat and sending a gallery photo and then a
 * camera photo, and viewing a resolved chat that accepts no more messages. sinChats empties the
 * server's chat list before each test, so index 0 is the chat that test creates or sets up with
 * chatAtendido. Galeria stands in for the media store so the gallery lists one known file.
 * Attachments are checked byte for byte against what the server stored.
 */
package com.renrarel.yaigo.ACTIVITY.ContactCenter;

import static com.renrarel.yaigo.fragments.Otros.AyudaFragmentTest.SANTA_CRUZ_LAT;
import static com.renrarel.yaigo.fragments.Otros.AyudaFragmentTest.SANTA_CRUZ_LNG;
import static com.renrarel.yaigo.fragments.Otros.AyudaFragmentTest.abrirAyuda;
import static com.renrarel.yaigo.fragments.Otros.AyudaFragmentTest.chatAtendido;
import static com.renrarel.yaigo.fragments.Otros.AyudaFragmentTest.dialogoCon;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.hms.push.RemoteMessage;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Otros.AyudaFragment;
import com.renrarel.yaigo.fragments.Perfil.AlmacenMedios;
import com.renrarel.yaigo.notificacion_push.HuaweiPushService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import servidor.Json;

/** Chat with the contact centre: a new chat from Ayuda, and the user's chats. */
public class ChatContactCenterActivityTest extends Anfitrion {

    @Before
    public void sinChats() {
        // Removing from index 0 until the list is empty clears it in place for the server's state.
        while (servidor.estado().chats.size() > 0) {
            servidor.estado().chats.remove(0);
        }
    }

    private static String mensaje(RecyclerView mensajes, int i) {
        // i is the index among the list's attached rows.
        return ((TextView) mensajes.getChildAt(i).findViewById(R.id.tv_card_message_chat)).getText().toString();
    }

    @Test
    public void abreUnChatEnviaUnMensajeYRecibeLaRespuestaDelAgente() {
        usuarioConSesion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        AyudaFragment ayuda = abrirAyuda(inicio);
        View nuevo = ayuda.getView().findViewById(R.id.ll_ayuda_chat_new);
        // The new-chat entry becomes visible once Ayuda has loaded.
        esperar(() -> nuevo.getVisibility() == View.VISIBLE);

        nuevo.performClick();
        RecyclerView ciudades = dialogoCon(R.id.rcv_paises).findViewById(R.id.rcv_paises);
        // The first dialog lists two cities and the first is chosen; the next dialog lists two
        // questions and the first is tapped.
        esperar(() -> ciudades.getChildCount() == 2);
        ciudades.getChildAt(0).performClick();
        RecyclerView preguntas = dialogoCon(R.id.rc_dialog_preguntas).findViewById(R.id.rc_dialog_preguntas);
        esperar(() -> preguntas.getChildCount() == 2);
        preguntas.getChildAt(0).findViewById(R.id.tv_card_pregunta_chat).performClick();

        // The chat screen is started from the home activity, which hosts the Ayuda fragment.
        ChatContactCenterActivity chat = abrirSiguiente(inicio, ChatContactCenterActivity.class);
        TextView agente = chat.findViewById(R.id.tv_chat_contacto);
        // The agent's name, "Lucía", shows that the chat has been assigned.
        esperar(() -> agente.getText().toString().equals("Lucía"));
        ((EditText) chat.findViewById(R.id.et_chat_texto)).setText("Mi pedido no llegó");
        chat.findViewById(R.id.img_chat_enviar).performClick();
        RecyclerView mensajes = chat.findViewById(R.id.rcv_chat);
        esperar(() -> mensajes.getChildCount() == 1);
        assertEquals("Mi pedido no llegó", mensaje(mensajes, 0));

        // The agent answers; the chat service pushes it to the phone, as HMS delivers it.
        JsonObject hilo = servidor.estado().chats.get(0).getAsJsonObject();
        // The reply is posted to the agent's endpoint for this chat's hiloId, and the JSON that
        // comes back is used as the push payload.
        JsonObject push = comoOtraParte("/ContactCenter/Service/api/colaborador/responder",
                Json.obj("EventoHiloId", hilo.get("hiloId"), "Texto", "Hola Ana, ya lo revisamos")).getAsJsonObject();
        Bundle datos = new Bundle();
        // Each payload field is copied as a string into a Bundle, and the RemoteMessage built from
        // it is handed to a push service set up by Robolectric.
        for (Map.Entry<String, ?> e : push.entrySet()) {
            datos.putString(e.getKey(), push.get(e.getKey()).getAsString());
        }
        Robolectric.setupService(HuaweiPushService.class).onMessageReceived(new RemoteMessage(datos));
        esperar(() -> mensajes.getChildCount() == 2);
        assertEquals("Hola Ana, ya lo revisamos", mensaje(mensajes, 1));
        captura(chat, "chat-contact-center");
    }

    /** The phone's photo gallery (the media store), holding one picture besides the camera's photos. */
    public static class Galeria extends AlmacenMedios {
        /**
         * The relative path is resolved against the test's working directory.
         */
        static final File FOTO = new File("stubs/backend/recurso/ayuda/pago_qr_1.png").getAbsoluteFile();

        @Override
        public Cursor query(Uri uri, String[] columnas, String seleccion, String[] args, String orden) {
            // Queries for any other Uri go to AlmacenMedios.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return super.query(uri, columnas, seleccion, args, orden);
            }
            // The cursor has a single DATA column with one row holding the file's path, so the
            // gallery shows exactly one picture.
            MatrixCursor fotos = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA});
            fotos.addRow(new Object[]{FOTO.getPath()});
            return fotos;
        }
    }

    @Test
    public void sigueElChatEnCursoYEnviaUnaFotoDeLaGaleria() throws Exception {
        usuarioConSesion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries to Galeria.
        Robolectric.setupContentProvider(Galeria.class, MediaStore.AUTHORITY);
        // Storage and camera permissions are granted up front, so no permission prompt stops the
        // flow.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // chatAtendido(false) sets up an ongoing chat; the third test passes true and gets a
        // resolved one.
        chatAtendido(false);
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        AyudaFragment ayuda = abrirAyuda(inicio);
        esperar(() -> ayuda.getView().findViewById(R.id.ll_ayuda_chat_encurso).getVisibility() == View.VISIBLE);
        assertEquals("Lucía", ((TextView) ayuda.getView().findViewById(R.id.tv_ayuda_chat_encurso)).getText().toString());
        ayuda.getView().findViewById(R.id.btn_ayuda_ir_chat).performClick();
        MisChatsActivity misChats = abrirSiguiente(inicio, MisChatsActivity.class);
        RecyclerView lista = misChats.findViewById(R.id.rc_mis_chats);
        esperar(() -> lista.getChildCount() == 1);
        lista.getChildAt(0).findViewById(R.id.ll_card_chat1).performClick();

        ChatContactCenterActivity chat = abrirSiguiente(misChats, ChatContactCenterActivity.class);
        RecyclerView mensajes = chat.findViewById(R.id.rcv_chat);
        esperar(() -> mensajes.getChildCount() == 1);
        chat.findViewById(R.id.img_chat_opciones).performClick();
        dialogoCon(R.id.tv_dialog_option_galeria).findViewById(R.id.tv_dialog_option_galeria).performClick();
        RecyclerView galeria = chat.findViewById(R.id.rcv_chat_imagenes);
        esperar(() -> galeria.getChildCount() > 0);
        // The adapter holds one item, matching the single row of Galeria's cursor.
        assertEquals(1, galeria.getAdapter().getItemCount());
        galeria.getChildAt(0).performClick();
        chat.findViewById(R.id.img_chat_enviar).performClick();
        esperar(() -> mensajes.getChildCount() == 2);

        // The second message row shows an image.
        assertEquals(View.VISIBLE, mensajes.getChildAt(1).findViewById(R.id.img_card_message).getVisibility());
        JsonObject foto = servidor.estado().chats.get(0).getAsJsonObject().getAsJsonArray("mensajes").get(1).getAsJsonObject();
        // The server's second message names its attachment under "archivo", and the stored bytes
        // must equal the picture file.
        assertArrayEquals(Files.readAllBytes(Galeria.FOTO.toPath()), servidor.estado().adjuntosChat.get(foto.get("archivo").getAsString()));

        // After that send, a photo taken with the camera is attached and sent as well.
        chat.findViewById(R.id.img_chat_opciones).performClick();
        dialogoCon(R.id.tv_dialog_option_camera).findViewById(R.id.tv_dialog_option_camera).performClick();
        // The camera intent is started for a result. tomarFoto is given its EXTRA_OUTPUT Uri and
        // returns the bytes written there. The result comes back with null data, so the app must
        // take the photo from that Uri.
        ShadowActivity.IntentForResult camara = shadowOf(chat).getNextStartedActivityForResult();
        byte[] tomada = tomarFoto(camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(chat).receiveResult(camara.intent, Activity.RESULT_OK, null);
        chat.findViewById(R.id.img_chat_enviar).performClick();
        esperar(() -> mensajes.getChildCount() == 3);
        JsonObject deCamara = servidor.estado().chats.get(0).getAsJsonObject().getAsJsonArray("mensajes").get(2).getAsJsonObject();
        // The camera photo is the chat's third message, at index 2.
        assertArrayEquals(tomada, servidor.estado().adjuntosChat.get(deCamara.get("archivo").getAsString()));
        captura(chat, "chat-foto");
    }

    @Test
    public void misChatsMuestraUnChatResueltoQueYaNoAdmiteMensajes() {
        usuarioConSesion(SANTA_CRUZ_LAT, SANTA_CRUZ_LNG, "Mi casa");
        // chatAtendido(true) returns the chat's thread id, which the row shows after "ID: #".
        int hilo = chatAtendido(true);
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        abrirAyuda(inicio).getView().findViewById(R.id.btn_ayuda_ir_chat).performClick();

        MisChatsActivity misChats = abrirSiguiente(inicio, MisChatsActivity.class);
        RecyclerView lista = misChats.findViewById(R.id.rc_mis_chats);
        esperar(() -> lista.getChildCount() == 1);
        View fila = lista.getChildAt(0);
        assertEquals("Lucía", ((TextView) fila.findViewById(R.id.tv_card_mi_chat_nombre)).getText().toString());
        assertEquals("ID: #" + hilo, ((TextView) fila.findViewById(R.id.tv_card_mi_chat_id)).getText().toString());
        assertEquals("Resuelto", ((TextView) fila.findViewById(R.id.tv_card_mi_chat_estado)).getText().toString());

        fila.findViewById(R.id.ll_card_chat1).performClick();
        ChatContactCenterActivity chat = abrirSiguiente(misChats, ChatContactCenterActivity.class);
        RecyclerView mensajes = chat.findViewById(R.id.rcv_chat);
        esperar(() -> mensajes.getChildCount() == 1);
        assertEquals("Ya llegó tu pedido", mensaje(mensajes, 0));
        // A resolved chat shows the closed banner and hides ll_chat2, so no new message can be
        // written.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.Rll_chat_cerrado).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_chat2).getVisibility());
    }
}
