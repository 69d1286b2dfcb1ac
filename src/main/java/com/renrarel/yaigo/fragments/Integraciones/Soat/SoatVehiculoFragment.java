/*
 * Collects a plate, a department and a SOAT use type, searches for the vehicle on the server and
 * moves on to SoatInfoFragment with the result. The city and type are chosen in full-screen list
 * dialogs whose cancel listeners write IdCiudad and codCriterio. ValidarDatos needs all three
 * inputs before BuscarPlacaSoat is sent. A tipo 1 answer stores the operation ids and opens an
 * account list, and picking an account calls BuscarSoatCarroNuevo, which reuses those ids. Any
 * other tipo goes straight to RedirectSoatInfo, and every failure ends in ShowAlert.
 */
package com.renrarel.yaigo.fragments.Integraciones.Soat;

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
import android.widget.FrameLayout;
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
import com.renrarel.yaigo.json.BuscarSoatJSON;
import com.renrarel.yaigo.json.ECiudadJSON;
import com.renrarel.yaigo.pojo.BuscarSoatPOJO;
import com.renrarel.yaigo.pojo.SoatCarroNuevoPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoatVehiculoFragment extends Fragment {

    EditText et_soat_ciudad, et_soat_placa, et_soat_tipo;
    Button btn_soat_datos_continuar;
    SoatInterface soatInterface;
    /**
     * Fixed list of departments for the city picker. Iniciar clears and refills it, so creating
     * the view again does not duplicate entries.
     */
    List<ECiudadJSON> eCiudadJSONS=new ArrayList<>();
    /**
     * The two SOAT use types offered by the type picker; the chosen id becomes codCriterio.
     */
    List<ECiudadJSON> eTipoSoatJSONS=new ArrayList<>();

    /**
     * IdCiudad and codCriterio hold the picker selections, and 0 means nothing has been chosen
     * yet. nroOperacion and fechaOperativa, together with idOperativo, keep the ids from the last
     * plate search for the follow-up account request.
     */
    int IdCiudad=0,codCriterio=0,nroOperacion=0,fechaOperativa=0;
    String idOperativo="";
    /**
     * Accounts received from tipo 1 search answers.
     */
    List<BuscarSoatJSON.ListaCuenta> listaCuentaList=new ArrayList<>();

    /**
     * Used when the flow creates this step with its host callback. The empty constructor below
     * serves system recreation and relies on onAttach.
     */
    public SoatVehiculoFragment(SoatInterface soatInterface) {
        this.soatInterface=soatInterface;
    }
    public SoatVehiculoFragment() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the interface only when no constructor argument set it, so an instance that was
        // passed in is kept.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_soat_vehiculo, container, false);
        Iniciar(view);
        return view;
    }

    private void Iniciar(View view){
        et_soat_ciudad=view.findViewById(R.id.et_soat_ciudad);
        et_soat_placa=view.findViewById(R.id.et_soat_placa);
        et_soat_tipo=view.findViewById(R.id.et_soat_tipo);
        btn_soat_datos_continuar=view.findViewById(R.id.btn_soat_datos_continuar);

        // Marks "Datos" as the current step in the host.
        soatInterface.changeColor("Datos");

        eCiudadJSONS.clear();
        eCiudadJSONS.add(new ECiudadJSON(7,"Santa Cruz de la sierra"));
        eCiudadJSONS.add(new ECiudadJSON(1,"Beni"));
        eCiudadJSONS.add(new ECiudadJSON(9,"Pando"));
        eCiudadJSONS.add(new ECiudadJSON(5,"La paz"));
        eCiudadJSONS.add(new ECiudadJSON(2,"Oruro"));
        eCiudadJSONS.add(new ECiudadJSON(8,"Potosi"));
        eCiudadJSONS.add(new ECiudadJSON(4,"Cochabamba"));
        eCiudadJSONS.add(new ECiudadJSON(3,"Tarija"));
        eCiudadJSONS.add(new ECiudadJSON(6,"Chuquisaca"));
        eTipoSoatJSONS.clear();
        eTipoSoatJSONS.add(new ECiudadJSON(1,"Particular"));
        eTipoSoatJSONS.add(new ECiudadJSON(2,"Público"));

        // The city and type fields open pickers instead of taking typed text, so the ids always
        // come from the fixed lists.
        et_soat_ciudad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModalListarCiudades();
            }
        });

        et_soat_tipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModalTiposSoat();
            }
        });
        btn_soat_datos_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network search runs only after the plate, city and type all pass validation.
                if(ValidarDatos()){
                    BuscarPlacaSoat();
                }
            }
        });


    }

    /**
     * Shows a cancelable progress dialog and posts the typed plate, the department id as text and
     * codCriterio. For example, IdCiudad 7 is sent as "7". The answer arrives asynchronously in
     * the callback below.
     */
    private void BuscarPlacaSoat() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Buscando...");
        pDialog.setCancelable(true);
        pDialog.show();
        Cliente.getClient().BuscarSoat(new BuscarSoatPOJO(et_soat_placa.getText().toString(),""+IdCiudad,codCriterio))
                .enqueue(new Callback<Respuesta<BuscarSoatJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<BuscarSoatJSON>> call, Response<Respuesta<BuscarSoatJSON>> response) {
                        // Stops before touching any UI once the fragment is detached, because
                        // ShowAlert and the dialogs call requireContext or requireActivity, which
                        // throw when the fragment is not attached.
                        if (!isAdded()) return;
                        if(response.isSuccessful()) {
                            pDialog.dismiss();
                            Respuesta respuesta=response.body();
                            // respuestaExitosa chooses between using the data and showing the
                            // server's own message.
                            if(respuesta.respuestaExitosa()){
                                // The operation ids are saved before branching because
                                // BuscarSoatCarroNuevo sends them back if the user has to pick an
                                // account.
                                idOperativo=((BuscarSoatJSON)respuesta.getData()).getIdOperativo();
                                nroOperacion=((BuscarSoatJSON)respuesta.getData()).getNroOperacion();
                                fechaOperativa=((BuscarSoatJSON)respuesta.getData()).getFechaOperativa();
                                // Tipo 1: several accounts found, the user has to pick one
                                if(((BuscarSoatJSON)respuesta.getData()).getTipo()==1){
                                    // This local list hides the city field of the same name, so
                                    // the city picker's data is untouched. Each entry copies one
                                    // account's fields for display in the account dialog.
                                    List<ECiudadJSON> eCiudadJSONS=new ArrayList<>();
                                    for (int i=0 ; i <((BuscarSoatJSON)respuesta.getData()).getListaCuenta().size();i++){
                                        eCiudadJSONS.add(new ECiudadJSON(((BuscarSoatJSON)respuesta.getData()).getListaCuenta().get(i).getCuenta(),((BuscarSoatJSON)respuesta.getData()).getListaCuenta().get(i).getNombre(),
                                                ((BuscarSoatJSON)respuesta.getData()).getListaCuenta().get(i).getDetalle(),((BuscarSoatJSON)respuesta.getData()).getListaCuenta().get(i).getServicio(),
                                                ((BuscarSoatJSON)respuesta.getData()).getListaCuenta().get(i).getMoneda(),((BuscarSoatJSON)respuesta.getData()).getListaCuenta().get(i).getDescServicio(),
                                                ((BuscarSoatJSON)respuesta.getData()).getListaCuenta().get(i).getDetalle()));
                                    }
                                    listaCuentaList.addAll(((BuscarSoatJSON)respuesta.getData()).getListaCuenta());
                                    ModalListarCuentas(eCiudadJSONS);
                                }else{
                                    // A single result already carries everything the info screen
                                    // needs, so no account choice is asked for.
                                    RedirectSoatInfo((BuscarSoatJSON)respuesta.getData());
                                }
                            }else{
                                ShowAlert(respuesta.getMensaje());
                            }
                        } else {
                            pDialog.dismiss();
                            ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<BuscarSoatJSON>> call, Throwable t) {
                        // The progress dialog is closed in every failure case, but the alert is
                        // shown only while the fragment is attached.
                        pDialog.dismiss();
                        if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor--soatfv");
                    }
                });
    }

    /**
     * Lists the candidate accounts in the same full-screen layout as the other pickers, reusing
     * its titles about vehicle type. When the dialog is cancelled and the adapter has marked a
     * row, that row's account is sent to BuscarSoatCarroNuevo.
     */
    public void ModalListarCuentas(List<ECiudadJSON> eCiudadJSONS) {
        final Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final EditText etBuscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tvTitulo = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView rcvPaises = dialog.findViewById(R.id.rcv_paises);
        rcvPaises.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rcvPaises.setHasFixedSize(true);
        final ACiudades aCiudades = new ACiudades(requireContext(), eCiudadJSONS, dialog);
        rcvPaises.setAdapter(aCiudades);
        etBuscar.setHint("Busca tu tipo de vehiculo");
        tvTitulo.setText("Selecciona tu tipo de vehiculo");
        Button btnAtras = dialog.findViewById(R.id.bt_pais_atras);
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android's dismiss does not fire the cancel listener, so leaving with Atras
                // applies no selection.
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A pos of -1 means no row was chosen, and then no second request is made.
                if(aCiudades.pos>-1){
                        BuscarSoatCarroNuevo(aCiudades.eCiudadJSONS.get(aCiudades.pos));
                }
            }
        });
        etBuscar.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (aCiudades != null) {
                    // Typing narrows the visible list through the adapter's filter.
                    aCiudades.getFilter().filter(editable.toString());
                    aCiudades.notifyDataSetChanged();
                }
            }
        });


        dialog.show();
    }

    /**
     * Sends the stored idOperativo, nroOperacion and fechaOperativa together with the chosen
     * account, so it only makes sense after a successful BuscarPlacaSoat. The progress dialog
     * cannot be cancelled, and a successful answer goes to RedirectSoatInfo just like a
     * single-result search.
     */
    private void BuscarSoatCarroNuevo(ECiudadJSON eCiudadJSON) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();
        Cliente.getClient().BuscarSoatNuevoVehiculo(new SoatCarroNuevoPOJO(idOperativo,nroOperacion,fechaOperativa,
                new SoatCarroNuevoPOJO.Cuenta(eCiudadJSON.getCuenta(),eCiudadJSON.getNombrecuenta(),eCiudadJSON.getDetalle(),eCiudadJSON.getServicio(),
                eCiudadJSON.getMoneda(),eCiudadJSON.getDescServicio())))
                .enqueue(new Callback<Respuesta<BuscarSoatJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<BuscarSoatJSON>> call, Response<Respuesta<BuscarSoatJSON>> response) {
                        if (response.isSuccessful()) {
                            pDialog.dismiss();
                            Respuesta<BuscarSoatJSON> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                RedirectSoatInfo(respuesta.getData());
                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        } else {
                            pDialog.dismiss();
                            ShowAlert("Hubo un problema inesperado, intenta nuevamente en unos minutos por favor");
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<BuscarSoatJSON>> call, Throwable t) {
                        pDialog.dismiss();
                        ShowAlert("Hubo un problema inesperado, intenta nuevamente en unos minutos por favor");
                    }
                });
    }

    /**
     * Packs a search result into arguments for SoatInfoFragment. That screen displays cuenta,
     * nombre, detalle, descServicio, tipoVehiculo, moneda and monto, and passes the rest on to
     * SoatPagoFragment. idDepartamento and placa come from this screen's own state, not from the
     * response.
     */
    private void RedirectSoatInfo(BuscarSoatJSON data) {
        Bundle bundle=new Bundle();
        bundle.putString("cuenta",data.getCuenta() );
        bundle.putString("nombre",data.getNombre() );
        bundle.putString("detalle",data.getDetalle() );
        bundle.putString("descServicio",data.getDescServicio() );
        bundle.putString("tipoVehiculo",data.getDescItem() );
        bundle.putInt("idDepartamento",IdCiudad );
        bundle.putString("placa",et_soat_placa.getText().toString() );
        bundle.putString("moneda",data.getMoneda() );
        bundle.putString("nroItem",data.getNroItem() );
        bundle.putDouble("monto",data.getMonto() );
        bundle.putString("cuenta",data.getCuenta() );
        bundle.putInt("servicio",data.getServicio() );

        // These two come from the response data, not from the fields saved during the plate
        // search.
        bundle.putInt("fechaOperativa",data.getFechaOperativa() );
        bundle.putInt("nroOperacion",data.getNroOperacion() );
        SoatInfoFragment soatInfoFragment=new SoatInfoFragment(soatInterface);
        soatInfoFragment.setArguments(bundle);

        // The host receives the prepared fragment. This fragment does no transaction itself.
        soatInterface.IdentificarFragment(soatInfoFragment);
    }

    /**
     * City picker over the fixed department list. On cancel, a nonzero adapter idCiudad becomes
     * IdCiudad and its name fills the field. Otherwise the earlier choice, or 0, stays.
     */
    private void ModalListarCiudades() {
        final Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final EditText etBuscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tvTitulo = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView rcvPaises = dialog.findViewById(R.id.rcv_paises);
        rcvPaises.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rcvPaises.setHasFixedSize(true);
        final ACiudades aCiudades = new ACiudades(requireContext(), eCiudadJSONS, dialog);
        rcvPaises.setAdapter(aCiudades);
        etBuscar.setHint("Busca tu ciudad");
        tvTitulo.setText("Selecciona tu ciudad");
        Button btnAtras = dialog.findViewById(R.id.bt_pais_atras);
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // 0 is the same "nothing chosen" value that ValidarDatos rejects.
                if (aCiudades.idCiudad != 0) {
                    IdCiudad = aCiudades.idCiudad;
                    et_soat_ciudad.setText(aCiudades.CiudadSelected);
                }
            }
        });
        etBuscar.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (aCiudades != null) {
                    aCiudades.getFilter().filter(editable.toString());
                    aCiudades.notifyDataSetChanged();
                }
            }
        });


        dialog.show();
    }

    /**
     * Same picker layout over the two use types. The choice is written to codCriterio instead of
     * IdCiudad.
     */
    private void ModalTiposSoat() {
        final Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final EditText etBuscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tvTitulo = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView rcvPaises = dialog.findViewById(R.id.rcv_paises);
        rcvPaises.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rcvPaises.setHasFixedSize(true);
        final ACiudades aCiudades = new ACiudades(requireContext(), eTipoSoatJSONS, dialog);
        rcvPaises.setAdapter(aCiudades);
        etBuscar.setHint("Busca tu tipo de uso de movilidad");
        tvTitulo.setText("Selecciona tu tipo de uso de movilidad");
        Button btnAtras = dialog.findViewById(R.id.bt_pais_atras);
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (aCiudades.idCiudad != 0) {
                    // The adapter's idCiudad field carries the chosen type's id here, because the
                    // adapter is shared with the city picker.
                    codCriterio = aCiudades.idCiudad;
                    et_soat_tipo.setText(aCiudades.CiudadSelected);
                }
            }
        });
        etBuscar.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (aCiudades != null) {
                    aCiudades.getFilter().filter(editable.toString());
                    aCiudades.notifyDataSetChanged();
                }
            }
        });


        dialog.show();
    }

    /**
     * Checks run in order and stop at the first failure: an empty plate marks the field and
     * focuses it, then a missing city and then a missing type raise alerts. For example, plate
     * "1234ABC" with a city chosen but codCriterio 0 returns false with the type alert.
     */
    public boolean ValidarDatos() {
        // Only an exactly empty plate is rejected, so a plate made only of spaces passes.
        if (et_soat_placa.getText().toString().equals("")) {
            et_soat_placa.setError("Dato requerido");
            et_soat_placa.requestFocus();
            return false;
        }

        if (IdCiudad == 0) {
            ShowAlert("Selecciona una ciudad por favor");
            return false;
        }
        if (codCriterio == 0) {
            ShowAlert("Selecciona un tipo de Soat por favor");
            return false;
        }
        return true;
    }
    /**
     * Builds a one-button notice titled "Aviso" with the given message. The Ok handler is empty,
     * so no further action follows it.
     */
    public void ShowAlert(String mensaje){
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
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
