/*
 * Runs a chat with a contact-center agent. It either registers a new chat event with the server or
 * opens an existing one from intent extras, then loads the message thread into a bottom-stacked
 * recycler. Text and image attachments go out as one multipart request; on success the compose
 * state is reset and page 1 of the thread is reloaded. Images come from the MediaStore grid, the
 * system picker or the camera, and all three paths end in selectedImageList, which
 * getMultiAttachment turns into upload parts. While the screen is resumed, a "message_chat"
 * broadcast reloads page 1, and EstadoEvento 3 or 4 swaps the input bar ll_chat2 for
 * Rll_chat_cerrado.
 */
package com.renrarel.yaigo.ACTIVITY.ContactCenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Chats.AImagesChat;
import com.renrarel.yaigo.adapters.Chats.AMessageChats;
import com.renrarel.yaigo.adapters.Chats.ASelectImageChat;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.ChatHiloJSON;
import com.renrarel.yaigo.json.EChatsJSON;
import com.renrarel.yaigo.pojo.EventoSendChatPOJO;
import com.renrarel.yaigo.pojo.ImageModel;
import com.renrarel.yaigo.pojo.RegistrarEventoPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.UserAgentInterceptor;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All state lives in instance fields shared by the UI listeners and the Retrofit callbacks; the
 * callbacks run after the calls that enqueue them return, so fields such as EventoId may change
 * between request and response.
 */
public class ChatContactCenterActivity extends AppCompatActivity {

    EditText et_chat_texto;
    RecyclerView rcv_chat,rcv_chat_imagenes_cargadas,rcv_chat_imagenes;
    ImageView img_chat_enviar,img_chat_opciones;
    CircleImageView img_chat_contacto;
    Button bt_ventana_cerrar;
    TextView tv_chat_contacto;
    LinearLayout ll_chat_ver_todo,ll_chat2,ll_chat_camara;
    RelativeLayout Rll_opciones,Rll_chat_cerrado;

    /**
     * Rebuilt on each ModalOpciones call; onActivityResult dismisses whatever instance is stored
     * here, so it must stay null-checked before the first sheet is shown.
     */
    BottomSheetDialog ventana_emergente;
    /**
     * Backs the gallery grid; each ImageModel carries a selected flag that is kept in step with
     * selectedImageList by selectImage, unSelectImage and unSelectImage2.
     */
    ArrayList<ImageModel> imageList;
    /**
     * Request code for the ACTION_GET_CONTENT picker, matched in onActivityResult next to
     * REQUEST_IMAGE_CAPTURE.
     */
    public static final int PICK_IMAGES = 2;

    public static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Single DATA column read by both getImageFilePath and getAllImages; projection[0] is the
     * column name used for the index lookup.
     */
    String[] projection = {MediaStore.Files.FileColumns.DATA};
    /**
     * Paths or content URI strings to upload. New picks go in at index 0, so the newest appears
     * first in the strip and in the multipart parts. The list is cleared after a successful send.
     */
    ArrayList<String> selectedImageList;
    AImagesChat aImagesChat;
    /**
     * Kept in a field so getAllImages can attach the same listener to every new AImagesChat it
     * builds.
     */
    private AImagesChat.OnItemClickListener imageClickListener;
    ASelectImageChat aSelectImageChat;
    AMessageChats aMessageChats;
    SharedPreferences prefsLogin;
    SweetAlertDialog pDialog;
    Retrofit retrofit;
    List<ChatHiloJSON> chatHiloJSONS;
    /**
     * Row inserted into MediaStore before the camera is launched; the camera writes there and
     * onActivityResult reads it back from this field rather than from the result intent.
     */
    Uri UriCamera;
    String[] title = {"Camera", "Folder"};
    /**
     * Path of the last chosen image; an empty string means none. The send button accepts an empty
     * text box only when this is non-empty.
     */
    String mCurrentPhotoPath = "";
    private Uri imageUri;
    File image;
    /**
     * Shared across instances: 120-second read and connect timeouts, a fixed user agent added by
     * the interceptor, and both modern TLS and cleartext connection specs.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(new UserAgentInterceptor("yaigo_android"))
            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
            .build();

    /**
     * Page passed to ListarMensajesEvento; page 1 replaces the adapter contents, any other value
     * appends.
     */
    int skip=1;
    /**
     * Set back to true after a page other than 1 has been appended.
     */
    boolean aptoParaRecargar=true;
    /**
     * EventoId stays 0 until extras or the registration response supply it. EstadoEvento starts at
     * 1 so the send button works before any state is loaded.
     */
    int EventoId=0,EstadoEvento=1;
    /**
     * When true, each list load refreshes the header and the event state from the messages, and
     * back navigation opens RubrosActivity.
     */
    boolean isFromNotificacion=false;

    int tipoOpcion =0;

    /**
     * Ignores the intent contents and always reloads page 1 of the current EventoId.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

         ListarMensajesEvento(EventoId,1);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, paired with the unregister in onPause, so broadcasts that
        // arrive while paused trigger no reload.
        registerReceiver(mMessageReceiver, new IntentFilter("message_chat"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mMessageReceiver);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_center);
        // All view binding, adapters and the choice between a new and an existing chat happen in
        // Iniciar.
        Iniciar();

    }

    /**
     * Order matters here: views, retrofit, adapters and pDialog must exist before the extras
     * branch at the end, because RegistrarEvento shows pDialog and ListarMensajesEvento fills
     * aMessageChats.
     */
    public void Iniciar(){
        bt_ventana_cerrar=findViewById(R.id.bt_ventana_cerrar);
        tv_chat_contacto=findViewById(R.id.tv_chat_contacto);
        img_chat_contacto=findViewById(R.id.img_chat_contacto);
        img_chat_enviar=findViewById(R.id.img_chat_enviar);
        img_chat_opciones=findViewById(R.id.img_chat_opciones);
        rcv_chat=findViewById(R.id.rcv_chat);
        rcv_chat_imagenes_cargadas=findViewById(R.id.rcv_chat_imagenes_cargadas);
        rcv_chat_imagenes =findViewById(R.id.rcv_chat_imagenes);
        et_chat_texto=findViewById(R.id.et_chat_texto);

        ll_chat_ver_todo=findViewById(R.id.ll_chat_ver_todo);
        Rll_chat_cerrado=findViewById(R.id.Rll_chat_cerrado);

        ll_chat2=findViewById(R.id.ll_chat2);
        ll_chat_camara=findViewById(R.id.ll_chat_camara);

        Rll_opciones=findViewById(R.id.Rll_opciones);

        // Replaced wholesale by every list response; it holds the last page received, not the full
        // thread.
        chatHiloJSONS=new ArrayList<>();

        // Source of the client identity, name, mail, photo and push token that RegistrarEvento
        // sends.
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // Every service call in this class goes through this instance, which points at
        // BaseUrl.URL_CHAT and uses the shared static client.
        retrofit=new Retrofit.Builder()
                .baseUrl(BaseUrl.URL_CHAT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        selectedImageList=new ArrayList<>();
        imageList=new ArrayList<>();

        // Horizontal strip showing the images picked for the next message, backed directly by
        // selectedImageList.
        rcv_chat_imagenes_cargadas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        aSelectImageChat=new ASelectImageChat(this,selectedImageList);
        rcv_chat_imagenes_cargadas.setAdapter(aSelectImageChat);

        //Adapter images gallery
        aImagesChat=new AImagesChat(imageList,this);

        //adapter Listamensajes
        aMessageChats=new AMessageChats(this);

        // stackFromEnd keeps a short thread against the bottom, next to the input bar, instead of
        // at the top.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2.setStackFromEnd(true);
        rcv_chat.setLayoutManager(linearLayoutManager2);
        rcv_chat.setAdapter(aMessageChats);
        rcv_chat.setHasFixedSize(true);

        // Shown only by RegistrarEvento and dismissed on each of its callback paths; cancelable,
        // so the user can close it while the request is still running.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor( ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitle("Conectando con un agente...");
        pDialog.setCancelable(true);

        img_chat_opciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ModalOpciones();
            }
        });

        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not stay open over the previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_chat_texto.getWindowToken(), 0);
                // Goes through the overridden onBackPressed, so an open options panel is closed
                // instead of the screen being left.
                onBackPressed();
            }
        });

        ll_chat_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenCamara();
            }
        });

        ll_chat_ver_todo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multiple selection is allowed, so results arrive either as ClipData or as a
                // single data URI; onActivityResult handles both.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, PICK_IMAGES);
            }
        });

        img_chat_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sending needs state 1 or 2 plus text or an image. For example, with EstadoEvento
                // 1, empty text and mCurrentPhotoPath "", a tap does nothing.
                if (EstadoEvento==1 || EstadoEvento==2){
                    if (!et_chat_texto.getText().toString().equals("")) {
                        EnviarMensajeEvento();
                    } else {
                        if (!mCurrentPhotoPath.equals("")){
                            EnviarMensajeEvento();
                        }
                    }
                }
            }
        });

        // When storage permission is missing, this only starts the request and returns false, so
        // the grid stays empty until the gallery option in ModalOpciones runs again.
        if (checkExternalStoragePermission()) {
            getAllImages();
        }
        // The listener is stored in imageClickListener in the same statement, so getAllImages can
        // reattach it later. A tap toggles the image's selection.
        aImagesChat.setOnItemClickListener(imageClickListener = new AImagesChat.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                try {
                    if (!imageList.get(position).isSelected()) {

                        // The strip is made visible before selecting, because a selection can
                        // start from an empty strip that an earlier unselect hid.
                        rcv_chat_imagenes_cargadas.setVisibility(View.VISIBLE);

                        selectImage(position);
                    } else {
                        unSelectImage(position);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {

                    e.printStackTrace();

                }
            }
        });

        // Without extras, EventoId stays 0 and no messages are loaded.
        if (getIntent().getExtras()!=null){
            isFromNotificacion=getIntent().getBooleanExtra("isNotificacion",false);
            // IsNewChat selects registration, using the IdTipoAtencion extra and the city from
            // PasoDeParametros. Otherwise the extras describe an existing event.
            if (getIntent().getBooleanExtra("IsNewChat",false)){
                RegistrarEvento(getIntent().getIntExtra("IdTipoAtencion",0),PasoDeParametros.IdCiudad);
            }else {
                EventoId=getIntent().getIntExtra("EventoId",0);
                String Nombre=getIntent().getStringExtra("NombreCompleto");
                String Foto=getIntent().getStringExtra("Foto");
                // Defaults to 0 when the extra is absent; 0 is neither 1 nor 2, so the send button
                // stays inert for that chat.
                EstadoEvento=getIntent().getIntExtra("EstadoEvento",0);

                tv_chat_contacto.setText(Nombre);


                // The signature uses the current time, so each load gets a new cache key and the
                // photo is fetched again instead of being served from an earlier cache entry.
                Glide
                        .with(this)
                        .load(BaseUrl.URL_ARCHIVOS_CHAT+Foto)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.yaigo_y)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                        .into(img_chat_contacto);

                // Same visibility rule as in ListarMensajesEvento; the keyboard opens only when
                // the input bar is shown.
                if (EstadoEvento==3 || EstadoEvento==4){
                    ll_chat2.setVisibility(View.GONE);
                    Rll_chat_cerrado.setVisibility(View.VISIBLE);
                }else{
                    ll_chat2.setVisibility(View.VISIBLE);
                    Rll_chat_cerrado.setVisibility(View.GONE);
                    OpenKeyBoard();
                }

                // Page 1 clears the adapter and scrolls to the newest message.
                ListarMensajesEvento(EventoId,1);
            }

        }

    }


    /**
     * Posts a reload of page skip after 800 ms on a Handler bound to the calling thread's looper.
     */
    private void aptoParaRecargar(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ListarMensajesEvento(EventoId,skip);
            }
        },800);
    }

    /**
     * Builds the registration payload from the stored login data, shows pDialog and posts it. On
     * success it adopts the returned state, takes EventoId from EventoHiloId and fills the header
     * with the assigned agent.
     */
    public void RegistrarEvento(int TipoAtencionId, int CiudadId){
        RegistrarEventoPOJO registrarEventoPOJO=new RegistrarEventoPOJO();
        registrarEventoPOJO.setTipoAtencionId(TipoAtencionId);
        registrarEventoPOJO.setCiudadId(CiudadId);

        final RegistrarEventoPOJO.Cliente cliente=new RegistrarEventoPOJO.Cliente();

        // The stored person id is sent as a string client code.
        cliente.setCodigoCliente(Preferences.getidPersona(prefsLogin).toString());
        cliente.setNombres(Preferences.getnombres(prefsLogin));
        cliente.setApellidos(Preferences.getapellidos(prefsLogin));
        cliente.setCodigoPais(PasoDeParametros.CODIGO_PAIS);
        cliente.setCorreo(Preferences.getmail(prefsLogin));
        cliente.setEmpresaId("1");

        // Google and Facebook sessions store a full photo URL; other sessions store a relative
        // path that gets the BaseUrl.URL_ARCHIVOS prefix.
        if (Preferences.getSesionGoogle(prefsLogin)||Preferences.getSesionFacebook(prefsLogin)){
            cliente.setUrlFoto(Preferences.getfoto(prefsLogin));
        }else{
            cliente.setUrlFoto(BaseUrl.URL_ARCHIVOS+Preferences.getrutafoto(prefsLogin));
        }
        cliente.setNumeroCelular(Preferences.getmovil(prefsLogin));


        // The token goes in the same field on both branches; TipoSistemaOperativo tells the server
        // which push service it belongs to.
        if (isGMSAvailable()) {
            // this device supports gms
            //INIT FIREBASE
            FirebaseMessaging.getInstance().subscribeToTopic("test");
            String token =  FirebaseInstanceId.getInstance().getToken();
            cliente.setTipoSistemaOperativo("ANDROID");
            cliente.setTokenNotificacionFirebase(token);
        }
        else{
            //  this device support hms
            String token = Preferences.getTokenHUawei(prefsLogin);
           cliente.setTipoSistemaOperativo("HUAWEI");
           cliente.setTokenNotificacionFirebase(token);
        }

        registrarEventoPOJO.setCliente(cliente);

        pDialog.show();
        retrofit.create(YaigoService.class)
                .RegistrarEventoChat(registrarEventoPOJO).enqueue(new Callback<Respuesta<EChatsJSON.EventosDisponibles>>() {
            @Override
            public void onResponse(Call<Respuesta<EChatsJSON.EventosDisponibles>> call, Response<Respuesta<EChatsJSON.EventosDisponibles>> response) {
                // pDialog is dismissed on every path, success, error status or failure, so the
                // progress dialog never stays up after a reply.
                if (response.isSuccessful()){
                    pDialog.dismiss();

                    Respuesta<EChatsJSON.EventosDisponibles> respuesta=response.body();

                    if (respuesta.respuestaExitosa()){

                        // The event state is read before EventoId is replaced, so the send button
                        // and the broadcast reload both use the new event from here on.
                        EstadoEvento=respuesta.getData().getEvento().getEstadoEvento().getEstadoEventoId();

                       EventoId=respuesta.getData().getEventoHiloId();
                        // The header shows the agent returned by the server, not the name from the
                        // extras.
                        tv_chat_contacto.setText(respuesta.getData().getFuncionario().getNombre());
                        Glide
                                .with(ChatContactCenterActivity.this)
                                .asBitmap()
                                .load(BaseUrl.URL_ARCHIVOS_CHAT+respuesta.getData().getFuncionario().getFotoPefil())
                                .placeholder(R.drawable.yaigo_y)
                                .into(img_chat_contacto);

                        OpenKeyBoard();
                    }else{
                        ShowAlert(respuesta.getMensaje());
                    }

                }else{
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor (chccA-RE)");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EChatsJSON.EventosDisponibles>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });

    }

    /**
     * Disables the button and swaps its icon while the request runs, so repeated taps cannot queue
     * duplicate sends. Every callback path re-enables it and restores ic_send_new.
     */
    public void EnviarMensajeEvento(){
        img_chat_enviar.setEnabled(false);
        img_chat_enviar.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_plumb_new));
        retrofit.create(YaigoService.class)
                .EnviarMensajeEventoChat2(
                        RequestBody.create(MultipartBody.FORM,String.valueOf(EventoId)),
                        RequestBody.create(MultipartBody.FORM, et_chat_texto.getText().toString()),
                        getMultiAttachment()
                ).enqueue(new Callback<Respuesta<String>>() {
                    @Override
                    public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                        if (response.isSuccessful()){
                            Respuesta<String> respuesta=response.body();
                            if (respuesta.respuestaExitosa()){
                                img_chat_enviar.setEnabled(true);
                                img_chat_enviar.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_new));
                                et_chat_texto.setText("");
                                // Resets both selection stores and mCurrentPhotoPath together.
                                // Clearing imageList also empties the gallery grid until
                                // getAllImages runs again.
                                selectedImageList.clear();
                                mCurrentPhotoPath = "";
                                imageList.clear();
                                aSelectImageChat.notifyDataSetChanged();
                                aImagesChat.notifyDataSetChanged();
                                Rll_opciones.setVisibility(View.GONE);
                                rcv_chat_imagenes_cargadas.setVisibility(View.GONE);
                                // Reloads page 1, so the sent message appears and the list scrolls
                                // to the bottom.
                                ListarMensajesEvento(EventoId,1);
                            }else{
                                img_chat_enviar.setEnabled(true);
                                img_chat_enviar.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_new));
                                ShowAlert(respuesta.getMensaje());
                            }
                        }else{
                            img_chat_enviar.setEnabled(true);
                            img_chat_enviar.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_new));
                            ShowAlert("Hubo un problema con el envío del mensaje, intenta de nuevo por favor");
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                        img_chat_enviar.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_new));
                        img_chat_enviar.setEnabled(true);
                        ShowAlert("Hubo un problema con el envío del mensaje, intenta de nuevo por favor");
                    }
                });
    }

    /**
     * The parameters shadow the EventoId and skip fields, so the request and the append-or-replace
     * choice use the values passed in. The two empty strings fill the other fields of
     * EventoSendChatPOJO.
     */
    public void ListarMensajesEvento(int EventoId, int skip){
      try {

            retrofit.create(YaigoService.class)
                    .ListarMensajesEventoChat(new EventoSendChatPOJO(EventoId, "", "", skip)).enqueue(new Callback<Respuesta<List<ChatHiloJSON>>>() {
                @Override
                public void onResponse(Call<Respuesta<List<ChatHiloJSON>>> call, Response<Respuesta<List<ChatHiloJSON>>> response) {
                    if (response.isSuccessful()) {

                        Respuesta<List<ChatHiloJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {

                            // Only the last page received is kept here; the adapter holds the
                            // accumulated thread.
                            chatHiloJSONS=respuesta.getData();

                            // Only a chat opened from a notification derives its header and state
                            // from the messages; other launches already set them from extras or
                            // registration.
                            if (isFromNotificacion){
                                boolean isOk=false;
                                for (int i = 0; i < chatHiloJSONS.size(); i++) {
                                    // Messages with Funcionario id 0 are skipped. With ids [0, 7,
                                    // 7], the header is taken from index 1.
                                    if (chatHiloJSONS.get(i).getFuncionario().getFuncionarioId()!=0){
                                        if (!isOk){
                                            tv_chat_contacto.setText(chatHiloJSONS.get(i).getFuncionario().getNombre());


                                            Glide
                                                    .with(ChatContactCenterActivity.this)
                                                    .load(BaseUrl.URL_ARCHIVOS_CHAT + chatHiloJSONS.get(i).getFuncionario().getFotoPefil())
                                                    .centerCrop()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.yaigo_y)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                                                    .into(img_chat_contacto);

                                            isOk=true;
                                        }
                                    }

                                }

                                // Reads the state from the first message when the list has one.
                                // The header above takes the name and photo from
                                // the first message whose Funcionario id is non-zero. isOk keeps
                                // later messages from overwriting it.
                                if (!chatHiloJSONS.isEmpty()) {
                                    EstadoEvento = chatHiloJSONS.get(0).getEvento().getEstadoEvento().getEstadoEventoId();
                                }
                                // Reapplied after each load, so a chat that a notification reports
                                // as state 3 or 4 hides the input bar at once.
                                if (EstadoEvento==3 || EstadoEvento==4){
                                    ll_chat2.setVisibility(View.GONE);
                                    Rll_chat_cerrado.setVisibility(View.VISIBLE);
                                }else{
                                    ll_chat2.setVisibility(View.VISIBLE);
                                    Rll_chat_cerrado.setVisibility(View.GONE);
                                    OpenKeyBoard();
                                }
                            }


                            // An empty page leaves the adapter untouched; messages already on
                            // screen stay.
                            if (respuesta.getData().size() > 0) {
                                // Pages other than 1 are appended without scrolling, and the
                                // reload flag is set again.
                                if (skip != 1) {
                                    aMessageChats.AddAll(respuesta.getData());
                                    aptoParaRecargar = true;
                                } else {
                                    // Page 1 replaces everything, so a reload after a send or
                                    // broadcast does not duplicate messages.
                                    aMessageChats.Clear();
                                    aMessageChats.AddAll(respuesta.getData());
                                    // Posted so the scroll runs after the recycler has laid out
                                    // the new items.
                                    rcv_chat.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            rcv_chat.smoothScrollToPosition(respuesta.getData().size());

                                        }
                                    });
                                }
                            }
                        } else {
                            ShowAlert(respuesta.getMensaje());
                        }

                    }
                }

                @Override
                public void onFailure(Call<Respuesta<List<ChatHiloJSON>>> call, Throwable t) {

                    ShowAlert("Hubo un problema inesperado al intentar recuperar los mensajes, intenta nuevamente por favor");
                }
            });


        }catch (Exception e){
            Toast.makeText(this,"Hubo un problema inesperado al intentar recuperar los mensajes, intenta nuevamente por favor",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Focus moves to et_chat_texto after the toggle, so typed text goes into the chat input.
     */
    public void OpenKeyBoard(){
        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        et_chat_texto.requestFocus();
    }

    /**
     * Builds a fresh bottom sheet on each call and stores it in ventana_emergente. The keyboard is
     * hidden before the sheet is shown so the two do not overlap.
     */
    public void ModalOpciones(){
        ventana_emergente = new BottomSheetDialog(this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_opciones_chat);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_dialog_option_galeria = ventana_emergente.findViewById(R.id.tv_dialog_option_galeria);
        TextView tv_dialog_option_camera = ventana_emergente.findViewById(R.id.tv_dialog_option_camera);
        TextView tv_dialog_option_doc = ventana_emergente.findViewById(R.id.tv_dialog_option_doc);
        ImageView img_dialog_opcion_cerrar=ventana_emergente.findViewById(R.id.img_dialog_opcion_cerrar);

        img_dialog_opcion_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // Reloads the grid only when storage permission is already granted, but opens Rll_opciones
        // either way.
        tv_dialog_option_galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkExternalStoragePermission())
                    getAllImages();
                Rll_opciones.setVisibility(View.VISIBLE);
                ventana_emergente.dismiss();
            }
        });

        // The sheet stays open here; onActivityResult dismisses it once the camera returns
        // RESULT_OK.
        tv_dialog_option_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenCamara();
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_chat_texto.getWindowToken(), 0);
        if (!ventana_emergente.isShowing()) {
            ventana_emergente.show();
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. The camera result is read from UriCamera,
     * because the capture was told to write there through EXTRA_OUTPUT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (ventana_emergente!=null){
                ventana_emergente.dismiss();
            }
                if (requestCode ==REQUEST_IMAGE_CAPTURE) {
                 if (UriCamera!=null){
                     getImageFilePath(UriCamera);
                 }
                }else if (requestCode == PICK_IMAGES) {

                // Multiple picks arrive in ClipData and a single pick in getData. Three picked
                // images give three getImageFilePath calls, in the picker's order.
                if (data.getClipData()!=null){
                    ClipData clipData = data.getClipData();

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        getImageFilePath(clipData.getItemAt(i).getUri());
                    }

                }else if (data.getData()!=null){
                    getImageFilePath(data.getData());
                }

            }

        }
    }

    /**
     * Resolves a URI to the MediaStore DATA path. When that column is null, the URI string itself
     * is kept and prepareFilePart later copies it into the cache because it starts with
     * "content:". A null cursor adds nothing.
     */
    public void getImageFilePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));

                if (imagePath != null) {
                    checkImage(imagePath);
                }else{
                    checkImage(String.valueOf(uri));
                }

            }
            cursor.close();
        }
    }

    /**
     * Skips an image that is already selected. Otherwise it drops gallery entries whose path
     * matches, ignoring case, and lets addImage insert a selected copy.
     */
    public void checkImage(String image) {

        if (!selectedImageList.contains(image)) {


            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).getImage()!=null){
                    if (imageList.get(i).getImage().equalsIgnoreCase(image)) {
                        imageList.remove(i);
                    }
                }

            }
            addImage(image);
        }

    }

    public void addImage(String image) {
        // Setting the path here lets a message with no text still pass the send check.
        mCurrentPhotoPath = image;
        ImageModel model = new ImageModel();
        model.setImage(image);
        model.setSelected(true);
        // Inserts the new selection at index 2 of the gallery list, or at its end when it holds
        // fewer entries (it is empty after a send).
        imageList.add(Math.min(2, imageList.size()),model);
        // Index 0 keeps the newest pick first, in step with selectImage.
        selectedImageList.add(0,image);
        aSelectImageChat.notifyDataSetChanged();
        aImagesChat.notifyDataSetChanged();
        rcv_chat_imagenes_cargadas.setVisibility(View.VISIBLE);
    }


    /**
     * Selects a gallery entry only when its path is not already in the strip, so the same image is
     * never uploaded twice.
     */
    public void selectImage(int position) {
        if (!selectedImageList.contains(imageList.get(position).getImage())) {
            imageList.get(position).setSelected(true);
            selectedImageList.add(0,imageList.get(position).getImage());
            aSelectImageChat.notifyDataSetChanged();
            aImagesChat.notifyDataSetChanged();
            mCurrentPhotoPath = imageList.get(position).getImage();
        }
    }


    /**
     * Here position indexes imageList. It removes the matching path from selectedImageList and
     * clears the entry's flag. mCurrentPhotoPath is reset to empty on every call.
     */
    public void unSelectImage(int position) {

        for (int i = 0; i < selectedImageList.size(); i++) {

            if (imageList.get(position).getImage() != null) {
                if (selectedImageList.get(i).equals(imageList.get(position).getImage())) {
                    imageList.get(position).setSelected(false);
                    selectedImageList.remove(i);
                    aSelectImageChat.notifyDataSetChanged();
                    aImagesChat.notifyDataSetChanged();
                }
            }
        }

        if (selectedImageList.size() <= 0) {
            rcv_chat_imagenes_cargadas.setVisibility(View.GONE);
        }
        mCurrentPhotoPath="";
    }

    /**
     * Here position indexes selectedImageList, not imageList. isOk stops at the first gallery
     * entry with that path. If no entry matches, for example after a send has emptied imageList,
     * the path stays selected.
     */
    public void unSelectImage2(int position) {

        boolean isOk=false;

        for (int i = 0; i < imageList.size(); i++) {

            if (!isOk){
                if(selectedImageList.get(position)!=null){
                    if (selectedImageList.get(position).equals(imageList.get(i).getImage())) {
                        imageList.get(i).setSelected(false);
                        selectedImageList.remove(position);
                        aSelectImageChat.notifyDataSetChanged();
                        aImagesChat.notifyDataSetChanged();
                        isOk=true;
                    }
                }

            }

        }

        if (selectedImageList.size() <= 0) {
            rcv_chat_imagenes_cargadas.setVisibility(View.GONE);
        }
        mCurrentPhotoPath="";
    }

    /**
     * Request code 105. While the request is pending this returns false, so callers skip their
     * work for now.
     */
    private boolean checkExternalStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            Log.i("TAG", "Permission not granted.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    105);

            return false;
        } else {
            Log.i("TAG", "You already have permission!");
            return true;
        }
    }

    /**
     * Request code 102, the only one that onRequestPermissionsResult acts on.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            Log.i("TAG", "Permission not granted.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    102);

            return false;
        } else {
            Log.i("TAG", "You already have permission!");
            return true;
        }
    }

    /**
     * First back press closes Rll_opciones if it is visible, the next leaves. A chat opened from a
     * notification leads to RubrosActivity instead of simply closing.
     */
    @Override
    public void onBackPressed() {
        if (Rll_opciones.getVisibility()==View.GONE) {

            if (isFromNotificacion){
                startActivity(new Intent(this, RubrosActivity.class));
                finish();
            }else{
                finish();
            }

        } else {
            Rll_opciones.setVisibility(View.GONE);
        }
    }

    /**
     * Each call refills imageList with the MediaStore rows. It also replaces
     * aImagesChat with a new adapter and attaches the stored item click listener to it.
     */
    public void getAllImages() {
        imageList.clear();
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        while (cursor.moveToNext()) {
            // Rows can hold a null path; checkImage and unSelectImage test for null before
            // comparing.
            String picture = cursor.getString(cursor.getColumnIndex(projection[0]));
            ImageModel model = new ImageModel();
            model.setImage(picture);
            imageList.add(model);

        }
        // Two-column grid; the layout manager and adapter are replaced on each call.
        rcv_chat_imagenes.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        aImagesChat=new AImagesChat(imageList,this);
        rcv_chat_imagenes.setAdapter(aImagesChat);
        aImagesChat.setOnItemClickListener(imageClickListener);
        cursor.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request (102) is acted on. OpenCamara is called again only when the
        // camera is granted, so a denial simply ends with no camera. The storage request (105)
        // does not reload the gallery.
        if (requestCode == 102 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            OpenCamara();
        }
    }

    /**
     * Both permissions must already be granted. Because && short-circuits, a missing storage
     * permission means the camera permission is not requested in the same call.
     */
    public void OpenCamara() {
        if (checkExternalStoragePermission() && checkCameraPermission()) {

                Intent takePictureIntent = new Intent();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Yaigo");
                values.put(MediaStore.Images.Media.DESCRIPTION, "foto tomada en " + System.currentTimeMillis());
                // An empty MediaStore row is created first so the camera has a destination URI,
                // which is kept in UriCamera for onActivityResult.
                UriCamera = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriCamera);
                takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);


        }
    }

    /**
     * Creates a timestamped temporary JPEG in the public Pictures folder. createTempFile adds
     * random digits after the prefix, giving IMG_<timestamp>_<digits>.jpg, and the path is stored
     * in mCurrentPhotoPath.
     */
    public File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        try {
            image = File.createTempFile(
                    imageFileName,
                    ".jpg",
                    storageDir
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If createTempFile throws, image keeps its earlier value, which is null on the first
        // call.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Makes one part per selected entry, all under the form name "Archivo", in list order (newest
     * first). An empty selection gives an empty list, so a text-only message carries no parts.
     */
    public List<MultipartBody.Part> getMultiAttachment() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Part body = null;

        if (selectedImageList != null) {
            for (int i=0; i < selectedImageList.size(); i++) {
                body = prepareFilePart("Archivo", selectedImageList.get(i));
                parts.add(body);
            }
        }
        return parts;
    }

    private MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        MultipartBody.Part file = null;
        File file1 = fileUri.startsWith("content:") ? copyToCache(Uri.parse(fileUri)) : new File(fileUri);
        RequestBody requestFile = null;
        requestFile =RequestBody.create(MediaType.parse("image/*"), file1);
        file = MultipartBody.Part.createFormData(partName, file1.getName(), requestFile);
        return file;
    }

    private File copyToCache(Uri uri) {
        // nanoTime gives each copy a distinct name in the app cache directory.
        File out = new File(getCacheDir(), "IMG_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so > 0
            // ends the loop exactly at the end.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On an I/O error the file is still returned, holding whatever was written before the
            // error.
            e.printStackTrace();
        }
        return out;
    }

    /**
     * True only when Play services report SUCCESS; any other status takes the Huawei branch in
     * RegistrarEvento.
     */
    private boolean isGMSAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    /**
     * Every error path in this class reports through here. The positive listener runs no code of
     * its own, and the dialog is cancellable.
     */
    public void ShowAlert(String msg){
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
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
}
