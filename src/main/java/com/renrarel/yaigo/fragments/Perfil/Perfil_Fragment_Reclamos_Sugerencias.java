/*
 * Shows a form where the user picks a complaint or suggestion, then a category and subcategory
 * loaded from the server, writes a note and submits it. On view creation iniciar binds the views,
 * and cargarCategorias fills the type spinner locally and requests the categories asynchronously.
 * The response fills listaCategorias and the parallel name list listCategorias, and selecting a
 * category rebuilds the subcategory spinner from that entry. Submitting reads the three spinner
 * positions and the note, then posts them with the person id from Preferences; on success it
 * clears the note and shows a confirmation built from the login preferences. On destroy it
 * restores views held statically by PerfilFragment.
 */
package com.renrarel.yaigo.fragments.Perfil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EReclamosCategoriaJSON;
import com.renrarel.yaigo.pojo.ReclamoPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Perfil_Fragment_Reclamos_Sugerencias extends Fragment implements View.OnClickListener {

    /**
     * spinnerReclamoSugerencia picks the type, and its position is mapped to the category code
     * that is sent; the other two spinners are filled from the server data.
     */
    private Spinner spinnerReclamoSugerencia, spinnerCategorias, spinnerSubCategorias;

    /**
     * listaCategoria first backs the type spinner and is then reassigned to the category spinner's
     * adapter when the categories arrive; spinnerReclamoSugerencia keeps its own adapter.
     */
    ArrayAdapter<String>
            listaCategoria, listaSubCategorias;

    /**
     * Full category objects, indexed by the same positions as the category spinner, so a selected
     * position picks the object whose subcategories and ids are used.
     */
    List<EReclamosCategoriaJSON> listaCategorias;

    Button btn_enviar;

    EditText et_nota;

    TextView tv_reclamos, tv_categoria, tv_subcategoria;

    /**
     * Login preferences, read later for the user's name and mail in the success dialog.
     */
    SharedPreferences prefsLogin;

    /**
     * Display names kept parallel to listaCategorias and to the selected category's subcategories;
     * listSubCategorias is replaced on each category selection.
     */
    private List<String> listCategorias, listSubCategorias;

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public Perfil_Fragment_Reclamos_Sugerencias() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil_reclamos_sugerencias, container, false);

        iniciar(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the parent screen by hiding atras and fragment and showing ll_perfil_opciones,
        // which are static views of PerfilFragment.
        PerfilFragment.atras.setVisibility(View.GONE);
        PerfilFragment.ll_perfil_opciones.setVisibility(View.VISIBLE);
        PerfilFragment.fragment.setVisibility(View.GONE);
    }

    private void iniciar(View view) {

        prefsLogin = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        tv_reclamos = view.findViewById(R.id.tv_perfil_sugerencias_reclamos);
        tv_categoria = view.findViewById(R.id.tv_perfil_sugerencias_categoria);
        tv_subcategoria = view.findViewById(R.id.tv_perfil_sugerencias_subcategoria);
        et_nota = view.findViewById(R.id.et_perfil_sugerencias_nota);

        spinnerCategorias = view.findViewById(R.id.sp_perfil_sugerencias_categoria);
        spinnerSubCategorias = view.findViewById(R.id.sp_perfil_sugerencias_subcategoria);
        spinnerReclamoSugerencia = view.findViewById(R.id.sp_perfil_sugerencias_reclamos);

        btn_enviar = view.findViewById(R.id.btn_perfil_sugerencias_enviar);
        btn_enviar.setOnClickListener(this);

        // All three lists are created fresh here, so a recreated view starts empty before the new
        // category response is appended.
        listaCategorias = new ArrayList<>();

        listCategorias = new ArrayList<>();
        listSubCategorias = new ArrayList<>();

        cargarCategorias();

    }

    private void cargarCategorias() {

        ArrayList<String> list = new ArrayList<>(2);

        list.add("Reclamos");
        list.add("Sugerencias");

        // Adapter over the two fixed entries: position 0 is Reclamos and position 1 is
        // Sugerencias, which matches the mapping used when sending.
        listaCategoria = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, list);

        listaCategoria.setDropDownViewResource(R.layout.spinner_item);
        spinnerReclamoSugerencia.setAdapter(listaCategoria);

        // The request runs asynchronously, and the spinner listener below is attached before any
        // response arrives, so it only acts once the category adapter has been set.
        Cliente.getClient().categoriasReclamos().enqueue(new Callback<Respuesta<List<EReclamosCategoriaJSON>>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<List<EReclamosCategoriaJSON>>> call, @NonNull retrofit2.Response<Respuesta<List<EReclamosCategoriaJSON>>> response) {
                if (response.isSuccessful()) {
                    // A null body or an unexpected payload throws here and is reported with a
                    // message, leaving the category spinner empty.
                    try {
                        Respuesta<List<EReclamosCategoriaJSON>> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {

                            List<EReclamosCategoriaJSON> data = respuesta.getData();

                            // Both lists are appended in the same loop, so index i names the same
                            // category in each.
                            for (int i = 0; i < data.size(); i++) {
                                listaCategorias.add(data.get(i));
                                listCategorias.add(data.get(i).getNombre());
                            }

                            // requireContext throws if the fragment is no longer attached when the
                            // response arrives; the catch below takes that exception, and the
                            // error helper then shows nothing.
                            listaCategoria = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, listCategorias);

                            listaCategoria.setDropDownViewResource(R.layout.spinner_item);
                            spinnerCategorias.setAdapter(listaCategoria);

                        } else {
                            respuesta.respuestaExitosa();
                            mostrarErrorCategorias();
                        }


                    } catch (Exception ignored) {
                        mostrarErrorCategorias();
                    }
                } else {
                    mostrarErrorCategorias();
                }
            }

            // On a network failure, a message is shown and the category spinner stays empty.
            @Override
            public void onFailure(@NonNull Call<Respuesta<List<EReclamosCategoriaJSON>>> call, @NonNull Throwable t) {
                mostrarErrorCategorias();
            }
        });

        // Each selection, including the first one the spinner reports after its adapter is set,
        // rebuilds the subcategory adapter from the category at position i.
        spinnerCategorias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A fresh list, so the previous category's subcategories do not remain.
                listSubCategorias = new ArrayList<>();

                for (int n = 0; n < listaCategorias.get(i).getSubcategorias().size(); n++) {
                    listSubCategorias.add(listaCategorias.get(i).getSubcategorias().get(n).getNombre());
                }

                listaSubCategorias = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, listSubCategorias);

                listaSubCategorias.setDropDownViewResource(R.layout.spinner_item);
                spinnerSubCategorias.setAdapter(listaSubCategorias);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void mostrarErrorCategorias() {
        // getContext is used rather than requireContext because callbacks can arrive after the
        // fragment is detached, and requireContext would then throw.
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, "No se pudieron cargar las categorías", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the send button registers this fragment as its click listener.
        switch (view.getId()) {
            case R.id.btn_perfil_sugerencias_enviar:
                enviarSugerenciaReclamos();
                break;
        }

    }

    private void enviarSugerenciaReclamos() {


        // Without a selected category and subcategory nothing is sent.
        if (spinnerCategorias.getSelectedItemPosition() < 0 || spinnerSubCategorias.getSelectedItemPosition() < 0) {
            Toast.makeText(requireContext(), "Seleccione una categoría y subcategoría", Toast.LENGTH_SHORT).show();
            return;
        }

        // An exactly empty note is skipped, with no dialog shown. A note of only spaces is
        // still sent.
        if (!et_nota.getText().toString().equals("")) {

            Preferences preferences = new Preferences(requireContext());

            SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
            pDialog.setTitle("Cargando...");
            // Cancellable, so the user can close it; the callbacks below still call
            // dismissWithAnimation on it either way.
            pDialog.setCancelable(true);
            pDialog.show();

            // 1 = reclamo, 2 = sugerencia
            int categoria = spinnerReclamoSugerencia.getSelectedItemPosition() == 0 ? 1 : 2;

            // Example: with the category spinner at position 1 and the subcategory spinner at 0,
            // listaCategorias.get(1).getSubcategorias().get(0).getSubCategoriaId() is sent. The
            // positions line up because the subcategory adapter was built from that same category.
            Cliente.getClient().enviarReclamo(new ReclamoPOJO
                    (
                            preferences.getidPersona(),
                            categoria,
                            listaCategorias.get(spinnerCategorias.getSelectedItemPosition()).getSubcategorias().get(spinnerSubCategorias.getSelectedItemPosition()).getSubCategoriaId(),
                            et_nota.getText().toString()
                    )
            ).enqueue(new Callback<Respuesta<String>>() {
                @Override
                public void onResponse(@NonNull Call<Respuesta<String>> call, @NonNull Response<Respuesta<String>> response) {

                    if (response.isSuccessful()) {
                        try {
                            Respuesta<String> respuesta = response.body();

                            if (respuesta.respuestaExitosa()) {


                                // Once the note is cleared, pressing send again without typing
                                // does nothing, because the empty-note check above skips the
                                // request.
                                et_nota.setText("");

                                pDialog.dismissWithAnimation();

                                // The message uses the name and mail from the login preferences,
                                // both upper-cased, and the positive listener is empty.
                                new RonaldAlertDialog.Builder(requireActivity())
                                        .setTitle("Yaigo")
                                        .setMessage("Hola " + Preferences.getnombres(prefsLogin).toUpperCase() + ", se enviara una respuesta a su reclamo o sugerencia a el " + Preferences.getmail(prefsLogin).toUpperCase())
                                        .setPositiveBtnText("Aceptar")
                                        .setAnimation(Animacion.POP)
                                        .isCancellable(false)
                                        .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                                            @Override
                                            public void OnClick() {
                                            }
                                        })
                                        .build();

                            } else if (!respuesta.respuestaExitosa()) {
                                // A failed result, an unreadable body or an HTTP error only closes
                                // the progress dialog and shows the user no message.
                                pDialog.dismissWithAnimation();
                            }

                        } catch (Exception ignored) {
                            pDialog.dismissWithAnimation();
                        }
                    } else {
                        pDialog.dismissWithAnimation();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<Respuesta<String>> call, @NonNull Throwable t) {
                    pDialog.dismissWithAnimation();
                }
            });


        }

    }

    /**
     * Shows a confirmation with the given message, built with isCancellable(true), whereas the
     * send confirmation uses false.
     */
    public void ShowAlert(String mensaje) {

        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Exelente")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

}
