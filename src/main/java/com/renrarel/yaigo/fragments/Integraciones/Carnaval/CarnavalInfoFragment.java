/*
 * Collects a participant's full name, ID number and chosen comparsa, then hands them to
 * CarnavalCarnetFragment through the host interface. Tapping the comparsa field fetches the list
 * from the server and copies each entry into eCiudadJSONS as an ECiudadJSON. It then opens a
 * searchable full-screen picker built on the city adapter, and cancelling that picker writes the
 * choice into IdComparsa and the field. The continue button runs ValidarDatos, which needs
 * IdComparsa to have been set this way, before it builds the argument Bundle. Server and network
 * errors reach the user through ShowAlert.
 */
package com.renrarel.yaigo.fragments.Integraciones.Carnaval;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Paises.ACiudades;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.json.ComparsaJSON;
import com.renrarel.yaigo.json.ECiudadJSON;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarnavalInfoFragment extends Fragment {

    EditText et_carnaval_nombre_completo, et_carnaval_ci, et_carnaval_comparsa;
    Button btn_carnaval_continuar;
    SweetAlertDialog pDialog;
    SoatInterface soatInterface;
    /**
     * 0 means no comparsa has been picked yet; ValidarDatos rejects it, and the picker's cancel
     * listener only replaces it with a non-zero id.
     */
    int IdComparsa = 0;
    String NombreComparsa = "";

    /**
     * Comparsas are held in the city entry type so the ACiudades adapter can list them; the list
     * is cleared and refilled on each successful fetch and passed to the adapter when the picker
     * opens.
     */
    List<ECiudadJSON> eCiudadJSONS = new ArrayList<>();

    public CarnavalInfoFragment() {
    }

    public CarnavalInfoFragment(SoatInterface soatInterface) {
        this.soatInterface = soatInterface;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Android re-creates fragments through the no-argument constructor, which leaves
        // soatInterface null, so it is then obtained from SoatInterface.delAnfitrion with this
        // fragment and the attaching context.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carnaval_info, container, false);
        Iniciar(view);
        return view;
    }

    private void Iniciar(View view) {
        soatInterface.changeColor("Info");
        // One progress dialog is created per view and reused by every ObtenerComparsa call.
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        et_carnaval_nombre_completo = view.findViewById(R.id.et_carnaval_nombre_completo);
        et_carnaval_ci = view.findViewById(R.id.et_carnaval_ci);
        et_carnaval_comparsa = view.findViewById(R.id.et_carnaval_comparsa);
        btn_carnaval_continuar = view.findViewById(R.id.btn_carnaval_continuar);
        btn_carnaval_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three values go out under the keys Ci, nombreCompleto and IdComparsa; the
                // text fields are sent as typed, without trimming.
                if (ValidarDatos()) {
                    Bundle parametros = new Bundle();
                    parametros.putString("Ci", et_carnaval_ci.getText().toString());
                    parametros.putString("nombreCompleto", et_carnaval_nombre_completo.getText().toString());
                    parametros.putInt("IdComparsa", IdComparsa);
                    CarnavalCarnetFragment fragment = new CarnavalCarnetFragment(soatInterface);
                    fragment.setArguments(parametros);

                    soatInterface.IdentificarFragment(fragment);
                }
            }
        });
        et_carnaval_comparsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerComparsa();
            }
        });
    }

    //Metodo para listar las comparsas
    public void ObtenerComparsa() {
        pDialog.setTitle("Cargando...");
        // The modal, non-cancelable dialog blocks further taps on the field until one of the two
        // callbacks dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        Cliente.getClient().listarComparsas().enqueue(new Callback<Respuesta<List<ComparsaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<ComparsaJSON>>> call, Response<Respuesta<List<ComparsaJSON>>> response) {
                pDialog.dismiss();
                // A non-2xx HTTP response only closes the progress dialog; no alert is shown and
                // no picker opens.
                if (response.isSuccessful()) {
                    Respuesta<List<ComparsaJSON>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // Clearing first keeps repeated taps from stacking duplicate entries, e.g.
                        // two fetches of 5 comparsas leave 5 entries, not 10.
                        eCiudadJSONS.clear();
                        for (int i = 0; i < respuesta.getData().size(); i++) {
                            eCiudadJSONS.add(new ECiudadJSON(respuesta.getData().get(i).getIdComparsa(),
                                    respuesta.getData().get(i).getNombre()));
                        }
                        ModalListarComparsas();
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }

            }

            @Override
            public void onFailure(Call<Respuesta<List<ComparsaJSON>>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    public void ModalListarComparsas() {

        // Full-screen picker that reuses the country dialog layout, with its search hint and title
        // rewritten for comparsas.
        final Dialog ventana_emergente = new Dialog(requireContext(), R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_paises);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        EditText et_buscar = ventana_emergente.findViewById(R.id.et_pais_buscar);
        TextView tv_tituloModalPais = ventana_emergente.findViewById(R.id.tv_titulo_dialog_pais);

        RecyclerView recyclerView = ventana_emergente.findViewById(R.id.rcv_paises);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.VERTICAL,
                false
        ));
        recyclerView.setHasFixedSize(true);

        // The adapter is handed the dialog itself; the selection it records is read back from
        // idCiudad and CiudadSelected in the cancel listener below.
        ACiudades aCiudades = new ACiudades(requireContext(), eCiudadJSONS, ventana_emergente);
        recyclerView.setAdapter(aCiudades);
        et_buscar.setHint("Busca tu comparsa");
        tv_tituloModalPais.setText("Selecciona tu comparsa");
        Button bt_back = ventana_emergente.findViewById(R.id.bt_pais_atras);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        ventana_emergente.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only a cancel, not a plain dismiss, runs this listener; an id of 0 means nothing
                // was chosen, so the earlier selection and field text stay as they were.
                if (aCiudades.idCiudad != 0) {
                    IdComparsa = aCiudades.idCiudad;
                    et_carnaval_comparsa.setText(aCiudades.CiudadSelected);
                }
            }
        });

        et_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (aCiudades != null) {
                    // Filtering runs on every edit with the full current text, and an empty string
                    // is also passed through to the adapter's filter.
                    aCiudades.getFilter().filter(s.toString());
                    aCiudades.notifyDataSetChanged();
                }

            }
        });
        ventana_emergente.show();
    }

    public boolean ValidarDatos() {
        // Checks run in screen order and stop at the first failure, which gets the error mark and
        // focus; only an exactly empty string fails, so a field of spaces passes.
        if (et_carnaval_nombre_completo.getText().toString().equals("")) {
            et_carnaval_nombre_completo.setError("Dato requerido");
            et_carnaval_nombre_completo.requestFocus();
            return false;
        } else if (et_carnaval_ci.getText().toString().equals("")) {
            et_carnaval_ci.setError("Dato requerido");
            et_carnaval_ci.requestFocus();
            return false;
        } else if (IdComparsa == 0) {
            ShowAlert("Seleciona una comparsa por favor");
            return false;
        } else {
            return true;
        }
    }

    public void ShowAlert(String mensaje) {
        // The OK handler is empty, so the alert carries no follow-up action.
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() { }
                })
                .build();
    }

}
