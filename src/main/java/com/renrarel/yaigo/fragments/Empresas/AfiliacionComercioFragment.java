/*
 * Shows a merchant affiliation form, loads the country and city lists in the background, lets the
 * user pick country, phone prefix and city from full-screen searchable dialogs, and posts the
 * filled form. Iniciar binds the views and wires the listeners, then starts ObtenerPaises and
 * ListarCiudades, which replace paisesJSONS and eCiudadJSONS when their responses arrive. Each
 * picker dialog reads those lists when it opens, so a picker opened before its response arrives
 * shows the starting empty list. Picker dismiss listeners write the choices into idPais, Ciudad
 * and the text fields, and the send button validates the form and then calls RegistrarAfiliacion,
 * which reads all of them. Each response callback returns early when the fragment is no longer
 * added.
 */
package com.renrarel.yaigo.fragments.Empresas;

import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Paises.ACiudades;
import com.renrarel.yaigo.adapters.Paises.APaises;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.AfiliacionComercioJSON;
import com.renrarel.yaigo.json.ECiudadJSON;
import com.renrarel.yaigo.json.EPaisListJSON;
import com.renrarel.yaigo.pojo.AfiliacionComercioPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.retrofit.YaigoService;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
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

/**
 * The listeners and network callbacks share state through the fields below. idPais and Ciudad keep
 * their defaults of 0 and an empty string until a picker sets them, and are sent in those states
 * if the user never picks.
 */
public class AfiliacionComercioFragment extends Fragment {

    /**
     * et_afiliacion_pais, et_afiliacion_ciudad and et_afiliacion_prefijo open picker dialogs on
     * click, and their text is written by those dialogs' dismiss listeners.
     */
    EditText et_afiliacion_nombre, et_afiliacion_apellidos, et_afiliacion_correo, et_afiliacion_prefijo, et_afiliacion_telefono, et_afiliacion_nombre_negocio, et_afiliacion_pais, et_afiliacion_ciudad;
    Button btn_afiliacion_enviar;
    ImageView img_afiliacion_bandera;
    /**
     * Adapter of the most recently opened country dialog; its dismiss listener reads codeSelect,
     * nameSelected and drawableImg from it.
     */
    APaises aPaises;
    /**
     * Replaced by a new dialog each time ModalListarCodePais runs.
     */
    Dialog dialogPaises;
    SharedPreferences preferences;

    /**
     * Starts empty and is replaced as a whole by ListarCiudades when the server reports success.
     */
    List<ECiudadJSON> eCiudadJSONS = new ArrayList<>();
    /**
     * Country id sent with the request; set only when a country is picked by name.
     */
    int idPais = 0;
    /**
     * City name sent with the request, copied from the city picker on dismiss.
     */
    String Ciudad = "";


    /**
     * Static, so every instance of this fragment shares one client. It waits up to 120 seconds to
     * connect and to read, and it allows both modern TLS and cleartext connections.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)).build();
    /**
     * Created anew on each send click that passes validation; the callbacks of RegistrarAfiliacion
     * dismiss it.
     */
    SweetAlertDialog pDialog;

    /**
     * retrofitUrl is the instance RegistrarAfiliacion uses. It points at BaseUrl.URL_AFILIACION
     * and uses the shared client.
     */
    Retrofit retrofit, retrofitUrl;
    /**
     * ObtenerPaises replaces this reference instead of filling the list, so any adapter built
     * earlier keeps the old list.
     */
    List<EPaisListJSON> paisesJSONS = new ArrayList<>();
    Button bt_ventana_cerrar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_afiliacion_comercio, container, false);
        // Changes the soft-input mode of the host activity's window, so the setting stays in force
        // for the whole activity and not only for this fragment.
        requireActivity().getWindow().setSoftInputMode(240);
        Iniciar(view);
        return view;
    }

    /**
     * Must run after inflation. Every field is bound before the listeners and requests are set up,
     * because both the listeners and the callbacks read these fields.
     */
    public void Iniciar(View view) {
        et_afiliacion_nombre = view.findViewById(R.id.et_afiliacion_nombre);
        et_afiliacion_apellidos = view.findViewById(R.id.et_afiliacion_apellidos);
        et_afiliacion_correo = view.findViewById(R.id.et_afiliacion_correo);
        et_afiliacion_prefijo = view.findViewById(R.id.et_afiliacion_prefijo);
        et_afiliacion_telefono = view.findViewById(R.id.et_afiliacion_telefono);
        et_afiliacion_nombre_negocio = view.findViewById(R.id.et_afiliacion_nombre_negocio);
        btn_afiliacion_enviar = view.findViewById(R.id.btn_afiliacion_enviar);
        img_afiliacion_bandera = view.findViewById(R.id.img_afiliacion_bandera);
        et_afiliacion_pais = view.findViewById(R.id.et_afiliacion_pais);
        et_afiliacion_ciudad = view.findViewById(R.id.et_afiliacion_ciudad);
        bt_ventana_cerrar = view.findViewById(R.id.bt_ventana_cerrar);

        // Built before any click can reach RegistrarAfiliacion, which needs it.
        retrofitUrl = new Retrofit.Builder()
                .baseUrl(BaseUrl.URL_AFILIACION)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        bt_ventana_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the form depends on how the host activity handles back.
                requireActivity().onBackPressed();
            }
        });

        et_afiliacion_prefijo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 1 makes the country picker fill the phone prefix and the flag.
                ModalListarCodePais(1);
            }
        });

        btn_afiliacion_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed validation leaves an error and focus on the first empty field, and no
                // request is sent.
                if (validarDatos()) {
                    pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    pDialog.setTitle("Enviando afiliación...");
                    // The user can close the progress dialog with back. The request keeps running
                    // and, while the form is still open, its callback calls dismiss and shows the
                    // result.
                    pDialog.setCancelable(true);
                    pDialog.show();
                    // The dialog is shown before the request is enqueued, so it is already on
                    // screen when either callback dismisses it.
                    RegistrarAfiliacion();
                }
            }
        });
        preferences = requireContext().getSharedPreferences("DatosUsuario", MODE_PRIVATE);
        retrofit = new Retrofit.Builder()
                .baseUrl("https://restcountries.eu/rest/v2/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        et_afiliacion_pais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalListarCodePais(0);
            }
        });

        et_afiliacion_ciudad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalListarCiudades();
            }
        });

        // Both requests are enqueued together and their responses can arrive in either order. The
        // catch covers only exceptions thrown while enqueuing; request errors go to the callbacks.
        try {
            ObtenerPaises();
           ListarCiudades();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the separate inputs into the request fields. For example, the names "Ana" and "Ruiz"
     * become "Ana Ruiz", and the prefix "51" with the number "987654321" becomes "51 987654321".
     * The business type is always "Restaurante".
     */
    public void RegistrarAfiliacion() {
        AfiliacionComercioPOJO pojo = new AfiliacionComercioPOJO();
        YaigoService yaigoService = retrofitUrl.create(YaigoService.class);
        pojo.setNombres(et_afiliacion_nombre.getText().toString() + " " + et_afiliacion_apellidos.getText().toString());
        pojo.setTipoNegocio("Restaurante");
        pojo.setEmail(et_afiliacion_correo.getText().toString());
        pojo.setCelular(et_afiliacion_prefijo.getText().toString() + " " + et_afiliacion_telefono.getText().toString());
        pojo.setNegocio(et_afiliacion_nombre_negocio.getText().toString());
        // Both values come from the pickers, not from the visible text, so typed text in those
        // fields is not sent.
        pojo.setCiudad(Ciudad);
        pojo.setIdPais(idPais);

        // Runs asynchronously, and on Android the callback arrives on the main thread, where
        // touching views is allowed.
        yaigoService.afiliacioncomercio(pojo).enqueue(new Callback<Respuesta<AfiliacionComercioJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<AfiliacionComercioJSON>> call, Response<Respuesta<AfiliacionComercioJSON>> response) {
                // Showing an alert calls requireActivity, which throws once the fragment is
                // detached, so the callback stops here.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<AfiliacionComercioJSON> respuesta = response.body();
                    // On success, ShowAlert2 closes the form when the user presses Aceptar.
                    // Otherwise ShowAlert keeps the form open so the user can correct and resend
                    // it.
                    if (respuesta.respuestaExitosa()) {
                        ShowAlert2(respuesta.getMensaje());
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    // Reached for HTTP error statuses, where there is no body to read.
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado, intenta de nuevo más tarde por favor.");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<AfiliacionComercioJSON>> call, Throwable t) {
                // Called for transport or conversion errors, where no HTTP response was received.
                System.out.println("error " + t.getMessage());
                pDialog.dismiss();
                if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta de nuevo más tarde por favor.");
            }
        });
    }

    // option 0 fills the country name and its id; any other value fills the phone prefix and flag
    public void ModalListarCodePais(int option) {
        // Builds a new dialog and adapter on every call. The adapter wraps the current
        // paisesJSONS, so it shows countries only if ObtenerPaises has already replaced the list.
        dialogPaises = new Dialog(requireContext(), R.style.SlideTheme);
        dialogPaises.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaises.setContentView(R.layout.dialog_paises);
        dialogPaises.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialogPaises.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        EditText et_pais_buscar = dialogPaises.findViewById(R.id.et_pais_buscar);
        RecyclerView rcv_paises = dialogPaises.findViewById(R.id.rcv_paises);

        rcv_paises.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rcv_paises.setHasFixedSize(true);
        aPaises = new APaises(requireContext(), paisesJSONS, dialogPaises);
        rcv_paises.setAdapter(aPaises);

        Button bt_pais_atras = dialogPaises.findViewById(R.id.bt_pais_atras);
        bt_pais_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPaises.dismiss();
            }
        });

        // Runs on every dismiss, whether it comes from the back arrow, the system back or the
        // adapter. An empty codeSelect means nothing was chosen, so the form is left unchanged.
        dialogPaises.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (!aPaises.codeSelect.equals("")) {
                    if (option == 0) {
                        et_afiliacion_pais.setText(aPaises.nameSelected);
                        // The request carries the id of the country picked by name.
                        for (int i = 0; i < paisesJSONS.size(); i++) {
                            // The loop has no break, so with duplicate names the last match wins.
                            // With no match, idPais keeps its previous value, which is 0 the first
                            // time.
                            if (paisesJSONS.get(i).getNombre().equals(aPaises.nameSelected)) idPais = paisesJSONS.get(i).getIdpais();
                        }
                    } else {
                        et_afiliacion_prefijo.setText(aPaises.codeSelect);
                        // Reuses the drawable the adapter loaded for the chosen row instead of
                        // loading the flag again.
                        img_afiliacion_bandera.setImageDrawable(aPaises.drawableImg);
                    }
                }
            }
        });
        et_pais_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (aPaises != null) {
                    // Filters the adapter on each edit using the full current text; clearing the
                    // search passes an empty string.
                    aPaises.getFilter().filter(s.toString());
                    aPaises.notifyDataSetChanged();
                }

            }
        });

        dialogPaises.show();
    }

    /**
     * Fetches the countries and presets the phone prefix and flag for entries whose phone code
     * equals PasoDeParametros.CODIGO_PAIS.
     */
    public void ObtenerPaises() throws Exception {
        Cliente.getClient().getPaises().enqueue(new Callback<Respuesta<List<EPaisListJSON>>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<List<EPaisListJSON>>> call, @NonNull Response<Respuesta<List<EPaisListJSON>>> response) {
                if (!isAdded()) return;

                if (response.isSuccessful()) {

                    Respuesta<List<EPaisListJSON>> respuesta = response.body();
                    paisesJSONS = respuesta.getData();

                    // The loop does not break, so with several matching codes each one sets the
                    // prefix and starts a flag load, and the last match sets the final text.
                    for (int i = 0; i < paisesJSONS.size(); i++) {
                        String codigotelefonico = paisesJSONS.get(i).getCodigotelefonico();
                        if (codigotelefonico.equals(PasoDeParametros.CODIGO_PAIS)) {
                            et_afiliacion_prefijo.setText(codigotelefonico);
                            // The flag URL is BaseUrl.URL_ARCHIVOS joined directly to the stored
                            // path, with no separator added. The target asks for a 35 by 30 pixel
                            // image, and the load is tied to the activity's lifecycle.
                            Glide.with(requireActivity()).load(BaseUrl.URL_ARCHIVOS + paisesJSONS.get(i).getBandera()).into(new CustomTarget<Drawable>(35, 30) {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    img_afiliacion_bandera.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    // Glide may reuse the cleared drawable, so the view gets the
                                    // placeholder instead of keeping the old one.
                                    img_afiliacion_bandera.setImageDrawable(placeholder);
                                }
                            });
                        }
                    }
                } else {
                    // An HTTP error status while loading countries leaves paisesJSONS unchanged.
                    ShowAlert("Hubo un problema inesperado con la carga de paises, intenta nuevamente");
                }

            }

            @Override
            public void onFailure(@NonNull Call<Respuesta<List<EPaisListJSON>>> call, @NonNull Throwable t) {
                // The alert is shown only while the fragment is added, because it needs the
                // activity.
                if (isAdded()) ShowAlert("Hubo un problema inesperado con la carga de paises, intenta nuevamente");
            }
        });
    }

    /**
     * Reuses the country dialog layout with a new title and hint. The dialog and adapter are
     * locals, and the adapter wraps eCiudadJSONS as it is when the dialog opens.
     */
    public void ModalListarCiudades() {
        Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        EditText et_pais_buscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tv_titulo_dialog_pais = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView rcv_paises = dialog.findViewById(R.id.rcv_paises);

        rcv_paises.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rcv_paises.setHasFixedSize(true);
        ACiudades aCiudades = new ACiudades(requireContext(), eCiudadJSONS, dialog);
        rcv_paises.setAdapter(aCiudades);

        et_pais_buscar.setHint("Busca tu ciudad");
        tv_titulo_dialog_pais.setText("Selecciona tu ciudad");

        Button bt_pais_atras = dialog.findViewById(R.id.bt_pais_atras);
        bt_pais_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // As with countries, an empty selection leaves both Ciudad and the field unchanged.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (!aCiudades.CiudadSelected.equals("")) {
                    // Ciudad is the value RegistrarAfiliacion sends; the text field only displays
                    // it.
                    Ciudad = aCiudades.CiudadSelected;
                    et_afiliacion_ciudad.setText(aCiudades.CiudadSelected);
                }
            }
        });
        et_pais_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (aCiudades != null) {
                    // Filters on each edit using the full text in the search box.
                    aCiudades.getFilter().filter(s.toString());
                    aCiudades.notifyDataSetChanged();
                }

            }
        });

        dialog.show();
    }


    /**
     * The request carries no country, so the city list does not change with the country picked.
     */
    public void ListarCiudades() {
        Cliente.getClient().getCiudades().enqueue(new Callback<Respuesta<List<ECiudadJSON>>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<List<ECiudadJSON>>> call, @NonNull Response<Respuesta<List<ECiudadJSON>>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Respuesta<List<ECiudadJSON>> respuesta = response.body();
                    // Only a reported success replaces the list. A server-side refusal shows the
                    // server's message, and an HTTP error status leaves the list as it was, with
                    // no alert.
                    if (respuesta.respuestaExitosa()) {
                        eCiudadJSONS = respuesta.getData();
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            // Errors are ignored here, so after a failure the city picker opens with an empty
            // list.
            @Override
            public void onFailure(@NonNull Call<Respuesta<List<ECiudadJSON>>> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Checks the fields in a fixed order: name, surnames, email, business name, phone. It stops at
     * the first empty one. Only emptiness is checked, so a value made of spaces passes, and
     * country, city and prefix are not checked at all.
     */
    public boolean validarDatos() {
        if (et_afiliacion_nombre.getText().toString().isEmpty()) {
            et_afiliacion_nombre.setError("Dato requerido");
            et_afiliacion_nombre.requestFocus();
            return false;
        }
        if (et_afiliacion_apellidos.getText().toString().isEmpty()) {
            et_afiliacion_apellidos.setError("Dato requerido");
            et_afiliacion_apellidos.requestFocus();
            return false;
        }
        if (et_afiliacion_correo.getText().toString().isEmpty()) {
            et_afiliacion_correo.setError("Dato requerido");
            et_afiliacion_correo.requestFocus();
            return false;
        }
        if (et_afiliacion_nombre_negocio.getText().toString().isEmpty()) {
            et_afiliacion_nombre_negocio.setError("Dato requerido");
            et_afiliacion_nombre_negocio.requestFocus();
            return false;
        }
        if (et_afiliacion_telefono.getText().toString().isEmpty()) {
            et_afiliacion_telefono.setError("Dato requerido");
            et_afiliacion_telefono.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Alert used after a successful send: pressing Aceptar triggers back, which leaves the form.
     */
    public void ShowAlert2(String msg) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        requireActivity().onBackPressed();
                    }
                }).build();
    }

    /**
     * Same alert, but Aceptar only closes it, so the user stays on the form.
     */
    public void ShowAlert(String msg) {
        new RonaldAlertDialog.Builder(requireActivity())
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
                }).build();
    }
}
