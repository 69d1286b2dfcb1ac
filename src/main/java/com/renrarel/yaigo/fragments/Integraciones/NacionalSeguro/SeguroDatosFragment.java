/*
 * Collects the policyholder's personal data for an insurance flow and, once it validates, packs it
 * into a static Tomador before moving on to the address step. Gender, country, document type,
 * extension and marital status are read-only pickers: a tap fetches that type's options from the
 * server and shows them in a searchable full-screen dialog. Cancelling that dialog copies the
 * selected name into the field and its id into the matching Id field. The birth date comes from a
 * DatePickerDialog, which keeps both the formatted text and the Calendar used by the age check in
 * ValidarDatos.
 */
package com.renrarel.yaigo.fragments.Integraciones.NacionalSeguro;

import android.app.DatePickerDialog;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Integraciones.ANacionalSeguroGenerico;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.json.EParametroJSON;
import com.renrarel.yaigo.pojo.PolizaPOJO;
import com.renrarel.yaigo.pojo.TipoPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeguroDatosFragment extends Fragment {
    EditText et_seguro_dato_nombre,et_seguro_dato_apellido,et_seguro_dato_genero, et_seguro_dato_pais,et_seguro_dato_fecha,et_seguro_dato_tipo_doc,
            et_seguro_dato_nro_doc,et_seguro_dato_extension,et_seguro_dato_estado_civil,et_seguro_dato_profesion;
    TextInputLayout input_seguro_dato_extension;
    Button btn_seguro_dato_continuar;
    /**
     * Picker ids where 0 means nothing chosen, which ValidarDatos rejects. IdPais starts non-zero,
     * so the country check passes even if the user never opens the country picker.
     */
    int IdGenero=0,IdPais=27,IdTipoDocumento=0,IdExtension=0,IdEstadoCivil=0;
    SoatInterface soatInterface;
    ANacionalSeguroGenerico aNacionalSeguroGenerico;
    SweetAlertDialog pDialog;

    /**
     * Starts at the current moment so the first date picker opens on today. After a date is picked
     * it holds the birth date that the age check reads.
     */
    Calendar c = new GregorianCalendar();
    int mes = c.get(Calendar.MONTH);
    int dia = c.get(Calendar.DAY_OF_MONTH);
    int anho = c.get(Calendar.YEAR);
    /**
     * Stays empty until a date is picked; ValidarDatos treats empty as no birth date. When set, it
     * is the dd/MM/yyyy text sent as FechaNacimiento.
     */
    String fecha = "";
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Static, so the filled Tomador outlives this fragment instance and can be read through the
     * class without a reference to it. Each valid continue replaces it with a new object.
     */
    public static PolizaPOJO.Poliza.PolizaN.Tomador polizaPOJO;
    /**
     * Constructor used when the caller already has the SoatInterface; onAttach leaves that value
     * untouched.
     */
    public SeguroDatosFragment(SoatInterface soatInterface) {
        this.soatInterface = soatInterface;
    }

    /**
     * No-argument constructor for when the framework recreates the fragment; soatInterface is then
     * null until onAttach resolves it.
     */
    public SeguroDatosFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so soatInterface is set by the time Iniciar calls it.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seguro_datos, container, false);
        // Changes the soft input mode on the activity's window, not just this view, so the setting
        // remains after this fragment is gone.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Iniciar(view);
        return view;
    }

    private void Iniciar(View view) {
        soatInterface.changeColor("Datos");

        et_seguro_dato_nombre = view.findViewById(R.id.et_seguro_dato_nombre);
        et_seguro_dato_apellido = view.findViewById(R.id.et_seguro_dato_apellido);
        et_seguro_dato_genero = view.findViewById(R.id.et_seguro_dato_genero);
        et_seguro_dato_pais = view.findViewById(R.id.et_seguro_dato_pais);
        et_seguro_dato_fecha = view.findViewById(R.id.et_seguro_dato_fecha);
        et_seguro_dato_tipo_doc = view.findViewById(R.id.et_seguro_dato_tipo_doc);
        et_seguro_dato_nro_doc = view.findViewById(R.id.et_seguro_dato_nro_doc);
        input_seguro_dato_extension = view.findViewById(R.id.input_seguro_dato_extension);
        et_seguro_dato_extension = view.findViewById(R.id.et_seguro_dato_extension);
        et_seguro_dato_estado_civil = view.findViewById(R.id.et_seguro_dato_estado_civil);
        et_seguro_dato_profesion = view.findViewById(R.id.et_seguro_dato_profesion);
        btn_seguro_dato_continuar = view.findViewById(R.id.btn_seguro_dato_continuar);

        // A single progress dialog is built here and reused by every lookup in
        // ObtenerDatosSegunTipo.
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));

        et_seguro_dato_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener's parameters shadow the fields anho, mes and dia, which is why the
                // fields are written through SeguroDatosFragment.this. The month is zero-based
                // both here and in Calendar.MONTH, so no adjustment is needed.
                DatePickerDialog recogerFecha = new DatePickerDialog(requireContext(), R.style.MyDatePickerDialogTheme2, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int anho, int mes, int dia) {
                        Calendar c = new GregorianCalendar();
                        c.set(Calendar.DAY_OF_MONTH, dia);
                        c.set(Calendar.MONTH, mes);
                        c.set(Calendar.YEAR, anho);

                        fecha = sdf.format(c.getTime());
                        et_seguro_dato_fecha.setText(fecha);
                        // Saving the picked calendar and its parts makes the next picker open on
                        // the last chosen date, and gives ValidarDatos the birth date to compare.
                        SeguroDatosFragment.this.c = c;
                        SeguroDatosFragment.this.mes = SeguroDatosFragment.this.c.get(Calendar.MONTH);
                        SeguroDatosFragment.this.dia = SeguroDatosFragment.this.c.get(Calendar.DAY_OF_MONTH);
                        SeguroDatosFragment.this.anho = SeguroDatosFragment.this.c.get(Calendar.YEAR);
                    }

                },anho, mes, dia);
                recogerFecha.show();
            }
        });

        // Each picker passes a type key, which is both the server request value and the switch
        // label in ModalGenerico's cancel listener, plus a display word for the dialog hint and
        // title.
        et_seguro_dato_genero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("genero","género");
            }
        });

        et_seguro_dato_pais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("pais","país");
            }
        });

        et_seguro_dato_extension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("extension","extensión");
            }
        });

        et_seguro_dato_tipo_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("tipodocumento","tipo de documento");
            }
        });

        et_seguro_dato_estado_civil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("estadocivil","estado civil");
            }
        });

        btn_seguro_dato_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Tomador is built only after every check in ValidarDatos passes.
                if(ValidarDatos()) {
                    polizaPOJO = new PolizaPOJO.Poliza.PolizaN.Tomador();
                    polizaPOJO.setPrimerNombre(et_seguro_dato_nombre.getText().toString());
                    // Second names, married surname and the other InformacionParticular strings
                    // are not collected on this screen, so they are sent as empty strings.
                    polizaPOJO.setSegundoNombre("");
                    polizaPOJO.setPrimerApellido(et_seguro_dato_apellido.getText().toString());
                    polizaPOJO.setSegundoApellido("");
                    polizaPOJO.setApellidoCasada("");
                    polizaPOJO.setEstadoCivil(IdEstadoCivil);
                    polizaPOJO.setExtensionDocumento(IdExtension);
                    polizaPOJO.setFechaNacimiento(fecha);
                    polizaPOJO.setGenero(IdGenero);
                    // Weight and height are not asked for here and are sent as zero.
                    polizaPOJO.setPeso(0.0);
                    polizaPOJO.setEstatura(0);
                    polizaPOJO.setNroDocumento(et_seguro_dato_nro_doc.getText().toString());
                    polizaPOJO.setPais(IdPais);
                    // The one country selection fills both nationality and country of residence.
                    polizaPOJO.setPaisResidencia(IdPais);
                    polizaPOJO.setTipoDocumento(IdTipoDocumento);
                    polizaPOJO.setInformacionParticular( new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionParticular(
                            et_seguro_dato_profesion.getText().toString(),"","","","",""));

                    Bundle args = new Bundle();
                    // Navigation goes through the host interface, passing the same SoatInterface
                    // on to the next step.
                    soatInterface.IdentificarFragment(new SeguroDatosDomicilioFragment(soatInterface));
                }
            }
        });
    }

    /**
     * Shows the progress dialog, requests the option list for tipo and, on success, opens
     * ModalGenerico with the returned data. A server-side error message or a network failure is
     * shown through ShowAlert.
     */
    public void ObtenerDatosSegunTipo(String tipo,String textsearch){
        pDialog.setTitle("Cargando...");
        // The user can cancel the spinner, but the request keeps running and its callback still
        // fires.
        pDialog.setCancelable(true);
        pDialog.show();
        TipoPOJO tipoPOJO = new TipoPOJO(tipo);
        Cliente.getClient().ObtenerDatosNacionalSeguro(tipoPOJO).enqueue(new Callback<Respuesta<List<EParametroJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EParametroJSON>>> call, Response<Respuesta<List<EParametroJSON>>> response) {
                // The response may arrive after the fragment is detached; requireContext and
                // requireActivity used further down would then throw, so the callback returns
                // early.
                if (!isAdded()) return;
                if(response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<List<EParametroJSON>> respuesta = response.body();
                    // A successful HTTP status can still carry an application-level failure, which
                    // is checked through the Respuesta wrapper.
                    if(respuesta.respuestaExitosa()) {
                        ModalGenerico(respuesta.getData(),textsearch,tipo);
                    }else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EParametroJSON>>> call, Throwable t) {
                // The dialog is dismissed even when detached, but the alert is shown only while
                // added, because ShowAlert needs the activity.
                pDialog.dismiss();
                if (isAdded()) ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });
    }

    /**
     * Builds a full-screen searchable list dialog for one option type. hint fills the title and
     * search hint, and tipo selects which field and id the final selection is written to.
     */
    public void ModalGenerico(List<EParametroJSON> list,String hint,String tipo){
        Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The window is sized after setContentView so the dialog fills the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        EditText et_pais_buscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tv_titulo_dialog_pais = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView rcv_paises = dialog.findViewById(R.id.rcv_paises);
        rcv_paises.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        rcv_paises.setHasFixedSize(true);
        // A new adapter per dialog, kept in a field so the cancel listener and the search watcher
        // both read the same selection and filter.
        aNacionalSeguroGenerico = new ANacionalSeguroGenerico(requireContext(),dialog,list);
        rcv_paises.setAdapter(aNacionalSeguroGenerico);

        et_pais_buscar.setHint("Busca tu "+hint);
        tv_titulo_dialog_pais.setText("Selecciona tu "+hint);
        // The back button calls dismiss, which does not fire the OnCancelListener, so leaving this
        // way changes no field or id.
        Button button = dialog.findViewById(R.id.bt_pais_atras);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The selection is applied only when the dialog is cancelled, for example by the system
        // back action, which fires this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Both an id other than 0 and a non-empty name are required, so an unselected
                // adapter leaves the previous field value and id as they were.
                if(aNacionalSeguroGenerico.Id != 0 && !aNacionalSeguroGenerico.nameSelected.equals("")) {
                    switch (tipo) {
                        case "genero":
                            et_seguro_dato_genero.setText(aNacionalSeguroGenerico.nameSelected);
                            IdGenero = aNacionalSeguroGenerico.Id;
                            break;
                        case "pais":
                            et_seguro_dato_pais.setText(aNacionalSeguroGenerico.nameSelected);
                            IdPais = aNacionalSeguroGenerico.Id;
                            break;
                        case "tipodocumento":
                            et_seguro_dato_tipo_doc.setText(aNacionalSeguroGenerico.nameSelected);
                            IdTipoDocumento = aNacionalSeguroGenerico.Id;
                            // The extension field is shown only when the chosen document type's
                            // name is exactly "CI"; ValidarDatos checks the extension only while
                            // it is visible.
                            if (aNacionalSeguroGenerico.nameSelected.equals("CI")) {
                                input_seguro_dato_extension.setVisibility(View.VISIBLE);
                            }else {
                                input_seguro_dato_extension.setVisibility(View.GONE);
                            }
                            break;
                        case "extension":
                            et_seguro_dato_extension.setText(aNacionalSeguroGenerico.nameSelected);
                            IdExtension = aNacionalSeguroGenerico.Id;
                            break;
                        case "estadocivil":
                            et_seguro_dato_estado_civil.setText(aNacionalSeguroGenerico.nameSelected);
                            IdEstadoCivil = aNacionalSeguroGenerico.Id;
                            break;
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
                if (aNacionalSeguroGenerico!=null){
                    // Filter.filter runs its filtering asynchronously, and the adapter is notified
                    // immediately afterwards.
                    aNacionalSeguroGenerico.getFilter().filter(s.toString());
                    aNacionalSeguroGenerico.notifyDataSetChanged();
                }
            }
        });

        dialog.show();
    }

    public boolean ValidarDatos(){
        // Checks run in order and stop at the first failure: text fields get an inline error and
        // focus, the pickers and the date get an alert, and the age is checked last.
        if(et_seguro_dato_nombre.getText().toString().equals("")){
            et_seguro_dato_nombre.setError("Dato requerido");
            et_seguro_dato_nombre.requestFocus();
            return false;
        }
        if(et_seguro_dato_apellido.getText().toString().equals("")){
            et_seguro_dato_apellido.setError("Dato requerido");
            et_seguro_dato_apellido.requestFocus();
            return false;
        }
        if(et_seguro_dato_nro_doc.getText().toString().equals("")){
            et_seguro_dato_nro_doc.setError("Dato requerido");
            et_seguro_dato_nro_doc.requestFocus();
            return false;
        }
        if(et_seguro_dato_profesion.getText().toString().equals("")){
            et_seguro_dato_profesion.setError("Dato requerido");
            et_seguro_dato_profesion.requestFocus();
            return false;
        }
        // A non-empty fecha means the picker has run, so c holds the chosen birth date when the
        // age check reads it below.
        if(fecha.equals("")){
            ShowAlert("Selecciona una fecha de nacimiento por favor");
            return false;
        }
        if(IdGenero == 0){
            ShowAlert("Selecciona una género por favor");
            return false;
        }
        if(IdPais == 0){
            ShowAlert("Selecciona un país por favor");
            return false;
        }
        if(IdTipoDocumento == 0){
            ShowAlert("Selecciona un tipo de documento por favor");
            return false;
        }
        // The extension counts as required only while its input is visible, meaning the current
        // document type is "CI".
        if(IdExtension == 0 && input_seguro_dato_extension.getVisibility() == View.VISIBLE){
            ShowAlert("Selecciona una extensión por favor");
            return false;
        }
        if(IdEstadoCivil == 0){
            ShowAlert("Selecciona un estado civil por favor");
            return false;
        }

        // Age in whole years from the difference of yyyyMMdd numbers
        Calendar cActual = new GregorianCalendar();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        int fechaActual = Integer.parseInt(sdf1.format(cActual.getTime()));
        // Both dates become yyyyMMdd integers, so their difference divided by 10000 gives whole
        // years, with month and day breaking ties.
        int fechaNacimiento = Integer.parseInt(sdf1.format(c.getTime()));
        // Example: a difference of 339695 gives 33. A difference of 179999, one day before an 18th
        // birthday, gives 17, and 180000 gives exactly 18.
        int fechaResultante= (fechaActual - fechaNacimiento)/10000;
        // Both bounds are exclusive, so only whole ages from 19 through 63 return true.
        if(fechaResultante > 18 && fechaResultante < 64) {
            System.out.print("edad_dentro_Rango");
            return true;
        }
        else{
            ShowAlert("La edad excede los límites del seguro, rango permitido entre los 14 años a 64 años de edad.");
            return false;
        }
    }

    /**
     * Builds a single-button "Aviso" alert with an error icon, used for every validation and
     * network message. The positive-button listener is empty, so pressing it runs no further code
     * here.
     */
    public void ShowAlert(String mensaje){
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {}
                })
                .build();
    }
}
