/*
 * Builds the help screen. It loads help categories from the server, then fetches each category's
 * entries into one horizontal list that the search box filters. It also shows a chat entry point,
 * which is either a "new chat" row or an "ongoing chat" row; that row is refreshed from the server
 * on every onResume. Starting a chat opens either Zendesk messaging or a city picker followed by a
 * frequent-questions dialog. The fragment also offers a rating sheet for the first pending chat.
 * Iniciar must run first because it builds the retrofit and preferences fields that every later
 * request reads; city lists, cached questions and ZendeskHabilitado carry state from one callback
 * to the next.
 */
package com.renrarel.yaigo.fragments.Otros;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.renrarel.yaigo.ACTIVITY.ContactCenter.MisChatsActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Ayuda.AAyuda;
import com.renrarel.yaigo.adapters.Ayuda.AAyudaDetalle;
import com.renrarel.yaigo.adapters.Paises.ACiudades;
import com.renrarel.yaigo.adapters.Preguntas.APreguntasChat;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Pedidos.PedidoEnCursoFragment;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.CalificacionsPendientesJSON;
import com.renrarel.yaigo.json.EAyudaDetalleJSON;
import com.renrarel.yaigo.json.EChatsJSON;
import com.renrarel.yaigo.json.ECiudadJSON;
import com.renrarel.yaigo.json.ELlistarAyudaJSON;
import com.renrarel.yaigo.json.EPreguntasChatJSON;
import com.renrarel.yaigo.pojo.AyudaPOJO;
import com.renrarel.yaigo.pojo.Calificacion.CalificarChatPOJO;
import com.renrarel.yaigo.pojo.CodigoClientePOJO;
import com.renrarel.yaigo.pojo.Empresa.IdEmpresaPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zendesk.chat.Chat;
import zendesk.chat.ChatEngine;
import zendesk.chat.ChatProvider;
import zendesk.chat.ChatProvidersConfiguration;
import zendesk.chat.ProfileProvider;
import zendesk.chat.VisitorInfo;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.messaging.MessagingActivity;

/**
 * Chat-related calls (cities, chat status, ratings, questions) go through the retrofit field
 * pointed at BaseUrl.URL_CHAT. Help categories and entries go through Cliente.getClient().
 */
public class AyudaFragment extends Fragment {
    AAyuda aAyuda_adapter;
    AAyudaDetalle ayudaDetalle;
    Button bt_ayuda_atras,btn_ayuda_reportar,btn_ayuda_cuenta,btn_ayuda_politica,btn_ayuda_ir_chat;
    RecyclerView rcAyuda;
    EditText et_ayuda_buscar;
    HomeInterface homeInterface;
    GifImageView gif_ayuda_load;
    SharedPreferences preferences;
    Retrofit retrofit;
    LinearLayoutManager linearLayoutManager;
    LinearLayout ll_ayuda_chat_new,ll_ayuda_chat_encurso;
    CircleImageView img_ayuda_chat;
    TextView tv_ayuda_chat,tv_ayuda_chat_encurso;
    /**
     * Holds the number of available chat events from the last successful VerificarChatsEnCurso
     * response; it stays 0 until then.
     */
    int NumeroChats=0;
    /**
     * Stays false until a successful VerificarChatsEnCurso response says otherwise, so a tap on
     * the new-chat row before that answer arrives takes the city-list path.
     */
    boolean ZendeskHabilitado = false;
    /**
     * Static, so every instance of this fragment shares one client: 120-second read and connect
     * timeouts, with modern TLS and plain-text connection specs both allowed.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                    ConnectionSpec.CLEARTEXT))
            .build();
    /**
     * Replaced wholesale by ListarCiudades on success and read only by ModalListarCiudades, which
     * runs right after that replacement.
     */
    List<ECiudadJSON> eCiudadJSONS = new ArrayList<>();
    /**
     * homeInterface stays null with this constructor, so Iniciar skips homeInterface.ChangeColor.
     * Only the one-argument constructor sets it.
     */
    public AyudaFragment() {
    }

    /**
     * The interface given here is used for ChangeColor in Iniciar and is also handed to
     * PedidoEnCursoFragment when an order overlay is shown.
     */
    public AyudaFragment(HomeInterface homeInterface) {
        this.homeInterface = homeInterface;
    }

    FrameLayout main_ayuda;
    ScrollView scroll_ayuda;
    APreguntasChat preguntasChat;
    /**
     * Works as a cache: it is empty until ObtenerPreguntasFrecuentes succeeds, and once filled
     * ModalPreguntaChats reuses it without another request.
     */
    List<EPreguntasChatJSON> preguntasChatJSONList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ayuda, container, false);
        // The chat SDK is initialised before Iniciar because InicializarZendesk, reached from
        // Iniciar, reads Chat.INSTANCE providers. It runs again each time the view is created.
        Chat.INSTANCE.init(requireContext(), "YOUR_ZENDESK_ACCOUNT_KEY", "YOUR_ZENDESK_APP_ID");
        Iniciar(view);
        return view;
    }

    /**
     * Binds the views, sets up the entries list and the chat retrofit, wires the listeners, may
     * overlay an ongoing order, and finally fires the category, pending-rating and chat-identity
     * setup.
     */
    public void Iniciar(View view){
        bt_ayuda_atras =view.findViewById(R.id.bt_ayuda_atras);
        rcAyuda =view.findViewById(R.id.rcAyuda);
        btn_ayuda_reportar=view.findViewById(R.id.btn_ayuda_reportar);
        btn_ayuda_cuenta=view.findViewById(R.id.btn_ayuda_cuenta);
        btn_ayuda_politica=view.findViewById(R.id.btn_ayuda_politica);
        tv_ayuda_chat =view.findViewById(R.id.tv_ayuda_chat);
        et_ayuda_buscar =view.findViewById(R.id.et_ayuda_buscar);
        main_ayuda =view.findViewById(R.id.main_fragment_ayuda);
        scroll_ayuda =view.findViewById(R.id.scroll_ayuda);
        gif_ayuda_load =view.findViewById(R.id.gif_ayuda_load);
        img_ayuda_chat =view.findViewById(R.id.img_ayuda_chat);
        ll_ayuda_chat_new =view.findViewById(R.id.ll_ayuda_chat_new);
        tv_ayuda_chat_encurso =view.findViewById(R.id.tv_ayuda_chat_encurso);
        ll_ayuda_chat_encurso =view.findViewById(R.id.ll_ayuda_chat_encurso);
        btn_ayuda_ir_chat =view.findViewById(R.id.btn_ayuda_ir_chat);
        if (homeInterface != null) {
            homeInterface.ChangeColor("AyudaFragmet");
        }
        // Entries scroll sideways; the adapter is created empty here and filled later by
        // AyudaDetalle callbacks.
        linearLayoutManager=new LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false);
        rcAyuda.setLayoutManager(linearLayoutManager);
        ayudaDetalle =new AAyudaDetalle(requireContext());
        rcAyuda.setAdapter(ayudaDetalle);

        rcAyuda.setHasFixedSize(true);
        // Every Preferences getter in this class reads this "DatosUsuario" store. It is assigned
        // here, before onResume, which already reads it.
        preferences = requireActivity().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.URL_CHAT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        // Starting with an empty list lets the size check in ModalPreguntaChats tell "never
        // fetched" apart from "cached".
        preguntasChatJSONList = new ArrayList<>();

        bt_ayuda_atras.setOnClickListener(v-> requireActivity().onBackPressed());
        // Guests only get an alert. Logged-in users open the messaging screen when
        // ZendeskHabilitado is true; otherwise the cities request runs, which leads to the city
        // picker and then the questions dialog.
        ll_ayuda_chat_new.setOnClickListener(v-> {
            if (!Preferences.getInvitado(preferences)){
                if (ZendeskHabilitado){
                    MessagingActivity.builder().
                            withEngines(ChatEngine.engine()).withToolbarTitle("Contact Center").show(requireContext());
                }else
                    ListarCiudades();
            }else ShowAlert("Para poder usar el chat, inicia sesión por favor.");
        });
        btn_ayuda_ir_chat.setOnClickListener(v-> startActivity(new Intent(requireContext(),MisChatsActivity.class)));
        // When there is at least one order in progress, PedidoEnCursoFragment replaces the content
        // of main_fragment_ayuda and goes on the back stack under "Fragment", so back returns to
        // the help screen.
        if(PasoDeParametros.CountPedidos>0){
            PedidoEnCursoFragment pedidoEnCursoFragment = new PedidoEnCursoFragment(homeInterface);
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_ayuda, pedidoEnCursoFragment,"en curso")
                    .addToBackStack("Fragment")
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
            main_ayuda.setVisibility(View.VISIBLE);
            // commit only schedules the transaction, so arguments set right after it are already
            // in place when the new fragment is created.
            Bundle b = new Bundle();
            b.putBoolean("isFromAyuda",true);
            pedidoEnCursoFragment.setArguments(b);
        }
        et_ayuda_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is passed to the adapter's filter on every edit; an empty string
                // is passed as-is.
                if (ayudaDetalle!=null) {
                    ayudaDetalle.getFilter().filter(s.toString());
                    ayudaDetalle.notifyDataSetChanged();
                }
            }
        });
        // Guests never run VerificarChatsEnCurso (onResume skips it), so the ongoing row is hidden
        // here instead.
        if (Preferences.getInvitado(preferences)){
            ll_ayuda_chat_encurso.setVisibility(View.GONE);
            ll_ayuda_chat_encurso.setVisibility(View.GONE);
        }
        // Only exceptions thrown while building or enqueuing these requests land here; network
        // errors arrive later in each request's onFailure.
        try {
            listarAyuda();
            VerificarCalificacionPendiente();
            InicializarZendesk();
        }catch (Exception ex){
            System.out.println("error_lista_ayuda "+ex.getMessage());
            ShowAlert("Hubo un error inesperado, intenta nuevamente por favor");
        }

    }

    /**
     * Runs only for a signed-in session. It sets an anonymous identity from the stored name and
     * email, then visitor info and the tags "Android" and "Yaigo", then a configuration with
     * department "Yaigo", which applies to chats opened afterwards through MessagingActivity.
     */
    private void InicializarZendesk() {
        if (Preferences.getINICIARSESION(preferences)) {
            Identity identity = new AnonymousIdentity.Builder()
                    .withNameIdentifier(Preferences.getnombres(preferences))
                    .withEmailIdentifier(Preferences.getmail(preferences)).build();
            Zendesk.INSTANCE.setIdentity(identity);
            // Anonymous subclass with an instance initialiser, used to build the two-tag list
            // inline.
            ArrayList<String> tags = new ArrayList<String>() {{
                add("Android");
                add("Yaigo");
            }};
            ChatEngine.engine();
            ProfileProvider profileProvider = Chat.INSTANCE.providers().profileProvider();
            ChatProvider messagingProvider = Chat.INSTANCE.providers().chatProvider();
            final VisitorInfo visitorInfo = VisitorInfo.builder().withName(Preferences.getnombres(preferences))
                    .withEmail(Preferences.getmail(preferences))
                    .withPhoneNumber(Preferences.getmail(preferences))
                    .build();
            // Null callbacks mean the results of these profile updates are never observed here.
            profileProvider.setVisitorInfo(visitorInfo,null);
            profileProvider.addVisitorTags(tags,null);
            final ChatProvidersConfiguration chatProvidersConfiguration = ChatProvidersConfiguration.builder()
                    .withVisitorInfo(visitorInfo)
                    .withDepartment("Yaigo")
                    .build();
            Chat.INSTANCE.setChatProvidersConfiguration(chatProvidersConfiguration);

        }
    }

    /**
     * Opens a full-screen dialog over the current eCiudadJSONS, with a search box that filters the
     * list. The chosen city moves on only through the cancel listener.
     */
    public void ModalListarCiudades(){
        Dialog dialogListaPaises = new Dialog(requireContext(), R.style.SlideTheme);
        dialogListaPaises.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogListaPaises.setContentView(R.layout.dialog_paises);
        dialogListaPaises.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialogListaPaises.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        EditText et_bubscar_pais = dialogListaPaises.findViewById(R.id.et_pais_buscar);
        TextView tv_titulo_dialog_pais =dialogListaPaises.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView rcv_paises = dialogListaPaises.findViewById(R.id.rcv_paises);
        rcv_paises.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));
        rcv_paises.setHasFixedSize(true);
        ACiudades aCiudades = new ACiudades(requireContext(),eCiudadJSONS,dialogListaPaises);
        rcv_paises.setAdapter(aCiudades);
        et_bubscar_pais.setHint("Busca tu ciudad");
        tv_titulo_dialog_pais.setText("Selecciona tu ciudad");
        Button bt_pais_atras = dialogListaPaises.findViewById(R.id.bt_pais_atras);

        // dismiss() does not fire the cancel listener on an Android Dialog, so closing with this
        // button never opens the questions dialog, even if a city was set.
        bt_pais_atras.setOnClickListener(v-> dialogListaPaises.dismiss());
        // Runs only when the dialog is cancelled, for example by system back or by a cancel() from
        // elsewhere. An idCiudad of 0 means no city was picked and nothing more happens.
        dialogListaPaises.setOnCancelListener(dialog -> {
            if (aCiudades.idCiudad!=0) {
                // Stores the chosen city globally, then opens the frequent-questions dialog; with
                // idCiudad 5, for example, PasoDeParametros.IdCiudad becomes 5 before
                // ModalPreguntaChats runs.
                PasoDeParametros.IdCiudad = aCiudades.idCiudad;
                ModalPreguntaChats();
            }
        });
        et_bubscar_pais.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (aCiudades!=null) {
                    aCiudades.getFilter().filter(s.toString());
                    aCiudades.notifyDataSetChanged();
                }
            }
        });
        dialogListaPaises.show();
    }
    /**
     * Asks for company 1's chat cities. On a successful answer it replaces eCiudadJSONS and opens
     * the picker; a non-successful answer shows nothing.
     */
    public void ListarCiudades(){
        retrofit.create(YaigoService.class).
                ListarCiudadesChat(new IdEmpresaPOJO(1)).
                enqueue(new Callback<Respuesta<List<ECiudadJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<ECiudadJSON>>> call, Response<Respuesta<List<ECiudadJSON>>> response) {
                // Callbacks can arrive after the fragment is detached, when requireContext and
                // requireActivity would throw, so such answers are dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    Respuesta<List<ECiudadJSON>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()){
                        eCiudadJSONS = respuesta.getData();
                        ModalListarCiudades();
                      }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<ECiudadJSON>>> call, Throwable t) {
                if (isAdded()) ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }
    /**
     * Makes one request for the categories, then one AyudaDetalle request per category; for
     * example, 3 categories lead to 4 requests in all. Entries are appended as each detail answer
     * arrives, so their order follows arrival, not category order.
     */
    public void listarAyuda() throws Exception {

        Cliente.getClient().listarAyuda().enqueue(new Callback<Respuesta<List<ELlistarAyudaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<ELlistarAyudaJSON>>> call, Response<Respuesta<List<ELlistarAyudaJSON>>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // The local variable named Respuesta shadows the Respuesta type inside this
                    // block; the calls below are made on the variable.
                    Respuesta<List<ELlistarAyudaJSON>> Respuesta = response.body();

                    if (Respuesta.respuestaExitosa()) {
                        for (int i = 0; i < Respuesta.getData().size(); i++) {
                            AyudaDetalle(Respuesta.getData().get(i).getAyudaId(), Respuesta.getData().get(i).getNombre());
                        }

                    } else {

                        ShowAlert(Respuesta.getMensaje());

                    }
                }
            }

             @Override
            public void onFailure(Call<Respuesta<List<ELlistarAyudaJSON>>> call, Throwable t) {
                if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");

            }

        });


    }
    /**
     * onResume runs each time this fragment becomes visible again, so the chat row refreshes after
     * returning from MisChatsActivity or the messaging screen. Iniciar has already set preferences
     * by then.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Preferences.getInvitado(preferences))
            VerificarChatsEnCurso();
    }
    /**
     * Both chat rows stay hidden while the request is in flight. Any response shows the "new chat"
     * row first, and a successful one switches to the ongoing row only when there is at least one
     * evento. An answer that arrives after the fragment has left its activity is dropped.
     */
    public void VerificarChatsEnCurso(){
        ll_ayuda_chat_new.setVisibility(View.GONE);
        ll_ayuda_chat_encurso.setVisibility(View.GONE);
        retrofit
                .create(YaigoService.class)
                .VerificarChatEnCurso(new CodigoClientePOJO(Preferences.getidPersona(preferences).toString()))
                .enqueue(new Callback<Respuesta<EChatsJSON>>() {

                    @Override
                    public void onResponse(Call<Respuesta<EChatsJSON>> call, Response<Respuesta<EChatsJSON>> response) {
                        if (!isAdded()) return;
                        ll_ayuda_chat_new.setVisibility(View.VISIBLE);
                        ll_ayuda_chat_encurso.setVisibility(View.GONE);
                        if (response.isSuccessful()){
                            Respuesta<EChatsJSON> respuesta = response.body();

                            if (respuesta.respuestaExitosa()){

                                // The count of available events decides which row is shown.
                                // ZendeskHabilitado is refreshed from the same answer, so the next
                                // tap on the new-chat row follows the server's latest setting.
                                NumeroChats = respuesta.getData().getEventosDisponibles().size();
                                ZendeskHabilitado =respuesta.getData().isZendeskHabilitado();
                                if (NumeroChats>0) {
                                    // Only the first event's staff member is shown: their name,
                                    // and their photo loaded from the chat files base URL plus the
                                    // photo name.
                                    tv_ayuda_chat_encurso.setText(respuesta.getData().getEventosDisponibles().get(0).getFuncionario().getNombre());
                                    Glide.with(requireContext()).load(BaseUrl.URL_ARCHIVOS_CHAT + respuesta.getData().getEventosDisponibles().get(0).getFuncionario().getFotoPefil())
                                            .centerCrop()
                                            .dontAnimate()
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .placeholder(R.drawable.ic_ayuda_avatar_new)
                                            .into(img_ayuda_chat);
                                    ll_ayuda_chat_new.setVisibility(View.GONE);
                                    ll_ayuda_chat_encurso.setVisibility(View.VISIBLE);
                                }else{
                                    ll_ayuda_chat_new.setVisibility(View.VISIBLE);
                                    ll_ayuda_chat_encurso.setVisibility(View.GONE);
                                }
                            }else{
                                ShowAlert(respuesta.getMensaje());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Respuesta<EChatsJSON>> call, Throwable t) {
                        ll_ayuda_chat_new.setVisibility(View.VISIBLE);
                        ll_ayuda_chat_encurso.setVisibility(View.GONE);
                        if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                    }
                });
    }
    /**
     * Requests the entries of one category for the stored city and person, tags each entry with
     * the category title, and appends them to the shared adapter. Any exception inside the
     * callback is caught and printed, so one bad answer doesn't stop the others.
     */
    public void AyudaDetalle(int ayudaId, String titulo_Ayuda) {

        AyudaPOJO ayudaPOJO = new AyudaPOJO(ayudaId, Preferences.getIdCiudad(preferences), Preferences.getidPersona(preferences));

        Cliente.getClient().ListarConsultas(ayudaPOJO).enqueue(new Callback<Respuesta<List<EAyudaDetalleJSON>>>() {

            @Override
            public void onResponse(Call<Respuesta<List<EAyudaDetalleJSON>>> call, Response<Respuesta<List<EAyudaDetalleJSON>>> response) {
                try {
                    if (response.isSuccessful()) {

                        Respuesta<List<EAyudaDetalleJSON>> Respueta = response.body();

                        if (Respueta.respuestaExitosa()) {
                            for (int n = 0; n < Respueta.getData().size(); n++) {
                                // Entries from different categories end up mixed in one adapter,
                                // so each entry carries its category title in place of a separate
                                // grouping.
                                Respueta.getData().get(n).setTitulo(titulo_Ayuda);

                            }
                            // AddAll is called on the adapter once per category answer, so entries
                            // from all categories build up in that one adapter.
                            ayudaDetalle.AddAll(Respueta.getData());
                        } else {
                            ShowAlert(Respueta.getMensaje());
                        }

                    }
                } catch (Exception ex) {

                    System.out.println("MAAAL" + ex.getMessage());

                }

            }

            @Override
            public void onFailure(Call<Respuesta<List<EAyudaDetalleJSON>>> call, Throwable t) {
                if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");

            }

        });

    }
    /**
     * Opens the rating sheet for the first pending chat only. With 2 pending, the second is
     * offered on a later visit if the server still reports it. An answer that arrives after the
     * fragment has left its activity is dropped.
     */
    public void VerificarCalificacionPendiente() throws Exception{
        retrofit.
                create(YaigoService.class)
                .VerificarCalificacionP(new CodigoClientePOJO(Preferences.getidPersona(preferences).toString()))
                .enqueue(new Callback<Respuesta<List<CalificacionsPendientesJSON>>>() {
                    @Override
                    public void onResponse(Call<Respuesta<List<CalificacionsPendientesJSON>>> call, Response<Respuesta<List<CalificacionsPendientesJSON>>> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful()) {

                            Respuesta<List<CalificacionsPendientesJSON>> respueta = response.body();

                            if (respueta.respuestaExitosa()) {

                                if (respueta.getData().size() > 0) {

                                    ModalCalificacion(respueta.getData().get(0));

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<List<CalificacionsPendientesJSON>>> call, Throwable t) {
                        // Unlike the other requests, a failure here shows only a short toast
                        // instead of an alert dialog.
                        if (isAdded()) Toast.makeText(requireContext(),"Hubo un problema inesperado",Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Reuses the opinion bottom sheet for a chat. The second and third sections and the
     * store-comment field are hidden, leaving one star rating and one comment, with the
     * colaborador's full name and photo shown above them.
     */
    public void ModalCalificacion(CalificacionsPendientesJSON pendientesJSON) {

        final BottomSheetDialog sheetDialog = new BottomSheetDialog(requireContext(),R.style.SlideTheme);
        sheetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sheetDialog.setContentView(R.layout.alert_opinion);

        sheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        TextView tv_alert_opinion_title = sheetDialog.findViewById(R.id.tv_alert_opinion_title);
        TextView tv_alert_opnion_pedido = sheetDialog.findViewById(R.id.tv_alert_opnion_pedido);
        CircleImageView cv_alert_opinion_pedido = sheetDialog.findViewById(R.id.cv_alert_opinion_pedido);
        EditText  et_alert_opinion_comentario = sheetDialog.findViewById(R.id.et_alert_opinion_comentario);
        EditText  et_alert_opinion_comentario_comercio = sheetDialog.findViewById(R.id.et_alert_opinion_comentario_comercio);
        ImageView img_alert_opnion_cerrar = sheetDialog.findViewById(R.id.img_alert_opnion_cerrar);
        View ll_alert_opinion2 = sheetDialog.findViewById(R.id.ll_alert_opinion2);
        View ll_alert_opinion3 = sheetDialog.findViewById(R.id.ll_alert_opinion3);
        Button btn_alert_opinion_calificar = sheetDialog.findViewById(R.id.btn_alert_opinion_calificar);
        SimpleRatingBar ratingBar = sheetDialog.findViewById(R.id.srb_alert_opinion_pedido);


        View input_comentario_comercio = sheetDialog.findViewById(R.id.input_comentario_comercio);

        // These views come from the shared layout and would otherwise show, since only one rating
        // is sent for a chat.
        ll_alert_opinion2.setVisibility(View.GONE);
        ll_alert_opinion3.setVisibility(View.GONE);
        input_comentario_comercio.setVisibility(View.GONE);
        tv_alert_opinion_title.setText("Califica tu último chat");
        tv_alert_opnion_pedido.setText(pendientesJSON.getColaborador().getNombre()+" "+pendientesJSON.getColaborador().getApellido());


        Glide.with(requireContext()).load(BaseUrl.URL_ARCHIVOS_CHAT + pendientesJSON.getColaborador().getFotoPefil())
        .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_yaigo)
                .into(cv_alert_opinion_pedido);

        img_alert_opnion_cerrar.setOnClickListener(v-> sheetDialog.dismiss());
        btn_alert_opinion_calificar.setOnClickListener(v->{
            // The float rating is rounded to the nearest int (3.5 becomes 4, 2.4 becomes 2) and
            // sent with the event id and comment. The sheet is passed along so it is dismissed
            // only after the server accepts the rating.
            RegistrarCalificacion(new CalificarChatPOJO(
                   pendientesJSON.getEventoId(),
                    et_alert_opinion_comentario.getText().toString(),
                    Math.round(ratingBar.getRating())
            ),sheetDialog);
        });

        sheetDialog.show();
    }
    /**
     * Sends the rating and closes the sheet only when the answer is successful. A rejected or
     * failed request leaves the sheet open with an alert, so the user can send again.
     */
    public void RegistrarCalificacion(CalificarChatPOJO chatPOJO,BottomSheetDialog sheetDialog){
        retrofit.
                create(YaigoService.class)
                .RegistrarCalificacionChat(chatPOJO)
                .enqueue(new Callback<Respuesta<String>>() {
                    @Override
                    public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful()){
                            Respuesta<String> respuesta = response.body();
                            if (respuesta.respuestaExitosa()){
                                Toast.makeText(requireContext(),"Gracias por tu calificación!",Toast.LENGTH_SHORT).show();
                                sheetDialog.dismiss();
                            }else ShowAlert(respuesta.getMensaje());
                        }
                    }
                    @Override
                    public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                        if (isAdded()) ShowAlert("Hubo un error al intentar calificar el último chat, intente nuevamente por favor!");
                    }
                });
    }
    /**
     * Opens a full-screen questions dialog at once. Its list comes from the cache if filled;
     * otherwise it is fetched and attached while the dialog is already showing.
     */
    public void ModalPreguntaChats(){
        Dialog dialog_profile = new Dialog(requireContext(), R.style.SideTheme);
        dialog_profile.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_profile.setContentView(R.layout.dialog_preguntas_chat);
        dialog_profile.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog_profile.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Button bt_profile_atras_update = dialog_profile.findViewById(R.id.bt_dialog_preguntas_cerrar);
        RecyclerView rc_dialog_preguntas =dialog_profile.findViewById(R.id.rc_dialog_preguntas);

        bt_profile_atras_update.setOnClickListener(view -> dialog_profile.dismiss());

        rc_dialog_preguntas.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));
        rc_dialog_preguntas.setHasFixedSize(true);
        // A size above 0 means an earlier fetch succeeded, so the adapter is built from the cache
        // with no request.
        if (preguntasChatJSONList.size()>0) {
            preguntasChat = new APreguntasChat(preguntasChatJSONList, requireContext(), dialog_profile);
            rc_dialog_preguntas.setAdapter(preguntasChat);
        }else
            ObtenerPreguntasFrecuentes(rc_dialog_preguntas,dialog_profile);
        dialog_profile.show();

    }
    /**
     * Fetches company 1's chat questions, caches them in preguntasChatJSONList, and sets the
     * adapter on the given list. The adapter also receives the dialog. On failure nothing is shown
     * and the list stays empty.
     */
    public void ObtenerPreguntasFrecuentes(RecyclerView recyclerView, Dialog dialog){
        retrofit
                .create(YaigoService.class)
                .ListarPreguntasChat(new IdEmpresaPOJO(1))
                .enqueue(new Callback<Respuesta<List<EPreguntasChatJSON>>>() {
                    @Override
                    public void onResponse(Call<Respuesta<List<EPreguntasChatJSON>>> call, Response<Respuesta<List<EPreguntasChatJSON>>> response) {
                        if (!isAdded()) return;
                        if (response.isSuccessful()){
                            Respuesta<List<EPreguntasChatJSON>> respuesta = response.body();
                            if (respuesta.respuestaExitosa()){
                                // Saving the list here is what lets later ModalPreguntaChats calls
                                // skip this request.
                                preguntasChatJSONList = respuesta.getData();
                                preguntasChat= new APreguntasChat(
                                        preguntasChatJSONList,
                                        requireContext(),
                                        dialog);
                                recyclerView.setAdapter(preguntasChat);
                            }else{
                                ShowAlert(respuesta.getMensaje());
                            }

                        }
                    }
                    @Override
                    public void onFailure(Call<Respuesta<List<EPreguntasChatJSON>>> call, Throwable t) {
                    }
                });
    }



    /**
     * Builds the app's alert with title "Aviso", the given message, a single "Ok" button, a pop
     * animation and an error icon. The dialog is cancellable and the positive listener adds no
     * action of its own. requireActivity throws once the fragment is detached, which is why the
     * callbacks check isAdded before calling this.
     */
    public void ShowAlert(String message){

        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(message)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp,Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }


}
