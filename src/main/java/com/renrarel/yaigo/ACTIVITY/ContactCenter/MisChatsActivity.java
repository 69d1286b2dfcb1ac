/*
 * Shows the signed-in user's chat list and keeps it in one of three states: a filled list, an
 * empty-message panel, or an alert after a shimmer placeholder. Iniciar binds the views, builds a
 * Retrofit client against the chat base URL and then calls ListarChats. ListarChats sends an async
 * request for the events of the person id stored in preferences, and its callback picks the state.
 * Pull-to-refresh re-runs ListarChats after a short delay. The search box filters only once a
 * successful, non-empty response has created the adapter.
 */
package com.renrarel.yaigo.ACTIVITY.ContactCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Chats.AMisChats;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EChatsJSON;
import com.renrarel.yaigo.pojo.CodigoClientePOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MisChatsActivity extends AppCompatActivity {
    Button bt_mi_chat_cerrar;
    EditText et_mi_chat_buscar;
    TextView tv_mi_chat_nuevo;
    RecyclerView rc_mis_chats;
    LinearLayout ll_mi_chat_mensaje;
    ShimmerFrameLayout shimmer_view_container;
    AMisChats aMisChats;
    SwipeRefreshLayout swp_mi_chats;
    SharedPreferences prefsLogin;
    Retrofit retrofit;

    /**
     * Static, so every instance of this activity shares one client and its connection pool. Read
     * and connect timeouts are both 120 seconds. The connection specs allow both modern TLS and
     * plain-text HTTP.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_chats);
        Iniciar();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * retrofit is assigned before the ListarChats call at the end, which uses it.
     */
    public void Iniciar() {
        bt_mi_chat_cerrar = findViewById(R.id.bt_mi_chat_cerrar);
        et_mi_chat_buscar = findViewById(R.id.et_mi_chat_buscar);
        rc_mis_chats = findViewById(R.id.rc_mis_chats);
        tv_mi_chat_nuevo = findViewById(R.id.tv_mi_chat_nuevo);
        ll_mi_chat_mensaje = findViewById(R.id.ll_mi_chat_mensaje);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        swp_mi_chats = findViewById(R.id.swp_mi_chats);
        // The same "DatosUsuario" file that the billing screen reads and writes. Here it supplies
        // the person id that ListarChats sends.
        prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.URL_CHAT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        swp_mi_chats.setColorSchemeResources(R.color.colorCeleste, R.color.colorCelesteBajo, R.color.colorBlanco);
        swp_mi_chats.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stays for 800 ms, then it is hidden before ListarChats
                // starts. After that the shimmer placeholder is the only loading indicator while
                // the request runs.
                swp_mi_chats.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swp_mi_chats.setRefreshing(false);
                        ListarChats();
                    }
                }, 800);
            }
        });

        et_mi_chat_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // aMisChats stays null until the first successful, non-empty response. Until then,
                // typing in the search box has no effect.
                if (aMisChats != null) {
                    aMisChats.getFilter().filter(editable.toString());
                    aMisChats.notifyDataSetChanged();
                }
            }
        });

        bt_mi_chat_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_mi_chat_nuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat screen without extras, and this activity stays underneath it on
                // the back stack.
                startActivity(new Intent(MisChatsActivity.this, ChatContactCenterActivity.class));
            }
        });

        rc_mis_chats.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Declares that changes to the adapter's contents do not change the RecyclerView's own
        // size.
        rc_mis_chats.setHasFixedSize(true);
        ListarChats();
    }

    /**
     * Hides both the list and the empty message so that only the shimmer shows during the request.
     * Each call builds a new service proxy and call and does not cancel earlier ones. If refreshes
     * overlap, the last response to arrive sets the final state.
     */
    public void ListarChats() {
        rc_mis_chats.setVisibility(View.GONE);
        ll_mi_chat_mensaje.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmerAnimation();

        // Calling toString on the result requires getidPersona to return a non-null object;
        // otherwise this throws before any request is sent.
        CodigoClientePOJO codigoCliente = new CodigoClientePOJO(Preferences.getidPersona(prefsLogin).toString());
        Call<Respuesta<List<EChatsJSON.EventosDisponibles>>> call = retrofit.create(YaigoService.class).ListarEventoChats(
                codigoCliente
        );

        call.enqueue(new Callback<Respuesta<List<EChatsJSON.EventosDisponibles>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EChatsJSON.EventosDisponibles>>> call, Response<Respuesta<List<EChatsJSON.EventosDisponibles>>> response) {
                // A non-2xx HTTP status takes the outer else branch. That branch hides the shimmer
                // and shows a generic alert, but leaves both the list and the empty message hidden
                // until the next refresh.
                if (response.isSuccessful()) {
                    shimmer_view_container.stopShimmerAnimation();
                    shimmer_view_container.setVisibility(View.GONE);

                    Respuesta<List<EChatsJSON.EventosDisponibles>> respuesta = response.body();
                    // respuestaExitosa is the server's own success flag inside an HTTP-success
                    // body. For example, a body that succeeds with 3 events shows the list and
                    // hands that 3-item list to a new adapter. A body that succeeds with 0 events
                    // shows the empty-message panel instead.
                    if (respuesta.respuestaExitosa()) {
                        if (respuesta.getData().size() > 0) {
                            rc_mis_chats.setVisibility(View.VISIBLE);
                            ll_mi_chat_mensaje.setVisibility(View.GONE);
                            aMisChats = new AMisChats(respuesta.getData(), MisChatsActivity.this);
                            rc_mis_chats.setAdapter(aMisChats);
                        } else {
                            rc_mis_chats.setVisibility(View.GONE);
                            ll_mi_chat_mensaje.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // If the server refuses the request, the empty-message panel is shown
                        // together with the server's own message text in the alert.
                        shimmer_view_container.stopShimmerAnimation();
                        shimmer_view_container.setVisibility(View.GONE);
                        ll_mi_chat_mensaje.setVisibility(View.VISIBLE);
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    shimmer_view_container.stopShimmerAnimation();
                    shimmer_view_container.setVisibility(View.GONE);
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                }
            }

            // Retrofit calls this for network errors and for exceptions while building the request
            // or converting the response. As with HTTP errors, only the alert is shown and the
            // list area stays blank.
            @Override
            public void onFailure(Call<Respuesta<List<EChatsJSON.EventosDisponibles>>> call, Throwable t) {
                shimmer_view_container.stopShimmerAnimation();
                shimmer_view_container.setVisibility(View.GONE);
                ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });
    }

    /**
     * Builds the dialog through the builder with the given text and a cancellable POP animation.
     * The positive-click listener is empty, so the button adds no action of its own.
     */
    public void ShowAlert(String Mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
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
