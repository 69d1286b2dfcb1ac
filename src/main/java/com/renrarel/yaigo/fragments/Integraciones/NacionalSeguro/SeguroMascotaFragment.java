/*
 * Collects a pet's name, breed, age, colour and type, checks them, and sends one combined
 * insurance-policy and order request; on success it opens the QR payment screen. onAttach resolves
 * the SoatInterface, and onCreateView runs Iniciar, which binds the views, creates the progress
 * dialog, fills the two pet types and wires the finish button. That button runs ValidarDatos and
 * then RealizarPedidoPoliza. The type picker in ModalGenerico writes IdMascota, which ValidarDatos
 * requires to be non-zero. The request reads static state from SeguroDatosFragment.polizaPOJO and
 * PasoDeParametros.PRODUCTO_NACIONAL_SEGURO, and the reply writes the order data back into
 * PasoDeParametros.
 */
package com.renrarel.yaigo.fragments.Integraciones.NacionalSeguro;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Integraciones.ANacionalSeguroGenerico;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.EParametroJSON;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.pojo.PolizaPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeguroMascotaFragment extends Fragment {

    EditText et_seguro_mascota_mascota, et_seguro_mascota_nombre, et_seguro_mascota_raza, et_seguro_mascota_edad, et_seguro_mascota_color;
    Button btn_seguro_finalizar;
    ANacionalSeguroGenerico aNacionalSeguroGenerico;
    /**
     * Chosen pet-type id; 0 means none has been chosen yet. Only the picker's cancel listener in
     * ModalGenerico changes it.
     */
    int IdMascota = 0;
    /**
     * Options shown in the pet-type picker, appended in Iniciar as id 1 "Perro" and id 2 "Gato".
     */
    List<EParametroJSON> parametroJSONList = new ArrayList<>();
    SoatInterface soatInterface;
    SweetAlertDialog pDialog;
    /**
     * Formats the policy start and end dates as day/month/year in the device locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    Calendar calendar = new GregorianCalendar();
    SharedPreferences preferences;

    /**
     * Lets the host pass the interface directly; the no-argument constructor below leaves it null,
     * and onAttach then fills it in.
     */
    public SeguroMascotaFragment(SoatInterface soatInterface) {
        this.soatInterface = soatInterface;
    }

    public SeguroMascotaFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only runs when no interface came through the constructor. It must be resolved here
        // because Iniciar calls changeColor on it during onCreateView, which runs after onAttach.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seguro_mascota, container, false);
        Iniciar(view);
        return view;
    }

    private void Iniciar(View view) {
        // Tells the host which step is active, using the label "Mascota".
        soatInterface.changeColor("Mascota");
        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        et_seguro_mascota_mascota = view.findViewById(R.id.et_seguro_mascota_mascota);
        et_seguro_mascota_nombre = view.findViewById(R.id.et_seguro_mascota_nombre);
        et_seguro_mascota_raza = view.findViewById(R.id.et_seguro_mascota_raza);
        et_seguro_mascota_color = view.findViewById(R.id.et_seguro_mascota_color);
        et_seguro_mascota_edad = view.findViewById(R.id.et_seguro_mascota_edad);
        btn_seguro_finalizar = view.findViewById(R.id.btn_seguro_finalizar);
        // The pet-type field opens the picker dialog when tapped instead of taking typed input.
        et_seguro_mascota_mascota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalGenerico();
            }
        });
        // One progress dialog is created per view and reused by RealizarPedidoPoliza; every result
        // path there dismisses it.
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        parametroJSONList.add(new EParametroJSON("mascota", 1, "Perro"));
        parametroJSONList.add(new EParametroJSON("mascota", 2, "Gato"));
        btn_seguro_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try only covers exceptions thrown while the request is built, such as
                // Integer.parseInt on an age like "3a". The progress dialog is already showing by
                // then, so the catch dismisses it before showing the alert.
                if (ValidarDatos()) {
                    try {
                        RealizarPedidoPoliza();
                    } catch (Exception e) {
                        pDialog.dismiss();
                        ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                    }
                }
            }
        });
    }

    public void RealizarPedidoPoliza() throws Exception {
        // Resets the calendar so the start date is the moment of the tap, not when the fragment
        // was created.
        calendar = new GregorianCalendar();
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The constructor takes breed, colour, age, type id and name in that order. An empty age
        // is stopped by ValidarDatos, but non-numeric text still reaches parseInt here.
        PolizaPOJO.Poliza.PolizaN.Mascota mascota = new PolizaPOJO.Poliza.PolizaN.Mascota(
                et_seguro_mascota_raza.getText().toString(),
                et_seguro_mascota_color.getText().toString(),
                Integer.parseInt(et_seguro_mascota_edad.getText().toString()),
                IdMascota,
                et_seguro_mascota_nombre.getText().toString());

        PolizaPOJO.Poliza.PolizaN polizaN = new PolizaPOJO.Poliza.PolizaN();
        // The same object from SeguroDatosFragment serves as both policyholder and insured, so
        // that screen must have filled its static polizaPOJO before this runs.
        polizaN.setTomador(SeguroDatosFragment.polizaPOJO);
        polizaN.setAsegurado(SeguroDatosFragment.polizaPOJO);
        polizaN.setTipoCuota(4);
        polizaN.setPlanCobertura(563);
        polizaN.setFrecuenciaCobro(3);
        polizaN.setSumaAsegurada(5000);
        polizaN.setFechaInicio(sdf.format(calendar.getTime()));
        // The end date is three calendar months after now. Calendar.add clamps the day, so a start
        // on the 31st followed three months later by a 30-day month ends on the 30th.
        Calendar now = new GregorianCalendar();
        now.add(Calendar.MONTH, 3);
        polizaN.setFechaFin(sdf.format(now.getTime()));
        polizaN.setFormaPago(3);
        polizaN.setAgencia(1066);
        polizaN.setMascota(mascota);

        PolizaPOJO.Poliza poliza = new PolizaPOJO.Poliza();
        poliza.setPoliza(polizaN);
        poliza.setProducto(391);

        RealizarPedidoPOJO realizarPedidoPOJO =new RealizarPedidoPOJO();

        List<RealizarPedidoPOJO.ProdCarrito> detalle = new ArrayList<>();
        realizarPedidoPOJO.setIdSucursal(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getIdSucursal());
        RealizarPedidoPOJO.ProdCarrito prod =new RealizarPedidoPOJO.ProdCarrito();
        prod.setCantidad(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getCantidad());
        prod.setMonto(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getPrecioTotal());
        prod.setObservacion(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getAclaracion());
        prod.setPresentacioId(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getIdPresentacion());
        List<RealizarPedidoPOJO.ProdCarrito.Opciones> opciones = new ArrayList<>();
        // Required options with id 0 are skipped, so only options that have an id are sent. Extras
        // below are added whatever their id.
        for (int i = 0; i < PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getObligatorios().size(); i++) {
            int id = PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getObligatorios().get(i).getOpcionId();
            if (id != 0) {
                opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(id));
            }
        }
        for (int i = 0; i < PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getExtras().size(); i++) {
            int id = PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getExtras().get(i).getOpcionId();
            opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(id));
        }
        prod.setOpciones(opciones);
        detalle.add(prod);

        // Each submission gets a fresh random identifier, so two taps produce two distinct orders.
        realizarPedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPOJO.setDetallePedido(detalle);
        realizarPedidoPOJO.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));

        // Ubicacion takes longitude before latitude.
        realizarPedidoPOJO.setUbicacion(new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences), Preferences.getDireccion(preferences),
                Preferences.getReferencia(preferences)));

        // Billing uses the invoice data collected on the earlier data screen; the tax id is
        // concatenated to "" to turn it into a string.
        realizarPedidoPOJO.setFacturacion(new RealizarPedidoPOJO.Facturacion(
                SeguroDatosFragment.polizaPOJO.getInformacionDeFactura().getNombreRazonSocial(),
                ""+SeguroDatosFragment.polizaPOJO.getInformacionDeFactura().getCiNit()));
        realizarPedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        realizarPedidoPOJO.setTipoSolicitud("Delivery");
        realizarPedidoPOJO.setMetodoPago("En Linea");
        realizarPedidoPOJO.setCuponId(PasoDeParametros.CUPON_ID);
        realizarPedidoPOJO.setPasarelaDePago("Libelula");

        PolizaPOJO polizaPOJO = new PolizaPOJO() ;
        polizaPOJO.setPoliza(poliza);
        polizaPOJO.setPedido(realizarPedidoPOJO);

        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread. Every branch dismisses the progress dialog before any alert or navigation.
        Cliente.getClient().RegistrarPolizaMascotaNacionalSeguro(polizaPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<EPagoOnLineJSON> ePago = response.body();
                    // A successful HTTP reply can still carry a business failure; in that case the
                    // server's own message is shown.
                    if (ePago.respuestaExitosa()) {
                        // Stores the order number, the identifier and the type in static
                        // PasoDeParametros fields for later screens. The identifier must be
                        // numeric text for parseInt.
                        PasoDeParametros.idpedido = ePago.getData().getNumeroorden();
                        PasoDeParametros.idSolicitud = Integer.parseInt(ePago.getData().getIdentificador());
                        PasoDeParametros.solicitudClase = ePago.getData().getTipo();
                        // The payment screen receives the QR image, order number, identifier,
                        // total and a Seguro flag set to true.
                        Intent intent = new Intent(requireActivity(), PagoQrActivity.class);
                        intent.putExtra("ImagenQr", ePago.getData().getQR());
                        intent.putExtra("NroOrden", ePago.getData().getNumeroorden());
                        intent.putExtra("Identificador", ePago.getData().getIdentificador());
                        intent.putExtra("total", ePago.getData().getTotal());
                        intent.putExtra("Seguro",true);
                        startActivity(intent);
                    } else {
                        ShowAlert(ePago.getMensaje());
                    }
                } else {
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
            }
        });
    }

    /**
     * Opens a full-screen list dialog that reuses the country-picker layout, relabelled for pet
     * types. A new adapter is built over parametroJSONList each time the dialog opens.
     */
    public void ModalGenerico() {
        final Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        EditText et_pais_buscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tv_titulo = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView recyclerView = dialog.findViewById(R.id.rcv_paises);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        aNacionalSeguroGenerico = new ANacionalSeguroGenerico(requireContext(), dialog, parametroJSONList);
        recyclerView.setAdapter(aNacionalSeguroGenerico);
        et_pais_buscar.setHint("Busca tu mascota");
        tv_titulo.setText("Selecciona tu mascota");
        Button btn = dialog.findViewById(R.id.bt_pais_atras);
        // dismiss() does not trigger the OnCancelListener, so closing with this button leaves the
        // current selection unchanged.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The selection is copied only when the dialog is cancelled. Both a non-zero id and a
        // non-empty name are needed, so an empty selection never overwrites an earlier one.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                if (aNacionalSeguroGenerico.Id != 0 && !aNacionalSeguroGenerico.nameSelected.equals("")) {
                    et_seguro_mascota_mascota.setText(aNacionalSeguroGenerico.nameSelected);
                    IdMascota = aNacionalSeguroGenerico.Id;
                }
            }
        });
        et_pais_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit filters the adapter's list by the typed text and then refreshes the
                // view.
                if (aNacionalSeguroGenerico != null) {
                    aNacionalSeguroGenerico.getFilter().filter(editable.toString());
                    aNacionalSeguroGenerico.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    /**
     * Checks the fields in screen order and stops at the first failure, so only one field shows an
     * error and takes focus at a time. The pet type is checked last and reports through an alert,
     * because its field is filled only by the picker.
     */
    public boolean ValidarDatos() {
        if (et_seguro_mascota_nombre.getText().toString().equals("")) {
            et_seguro_mascota_nombre.setError("Dato requerido");
            et_seguro_mascota_nombre.requestFocus();
            return false;
        }
        if (et_seguro_mascota_raza.getText().toString().equals("")) {
            et_seguro_mascota_raza.setError("Dato requerido");
            et_seguro_mascota_raza.requestFocus();
            return false;
        }
        if (et_seguro_mascota_edad.getText().toString().equals("")) {
            et_seguro_mascota_edad.setError("Dato requerido");
            et_seguro_mascota_edad.requestFocus();
            return false;
        }
        if (et_seguro_mascota_color.getText().toString().equals("")) {
            et_seguro_mascota_color.setError("Dato requerido");
            et_seguro_mascota_color.requestFocus();
            return false;
        }
        if (IdMascota == 0) {
            ShowAlert("Selecciona un tipo de mascota por favor");
            return false;
        }
        return true;
    }

    /**
     * Shared error dialog used by validation, by failures while building the request and by the
     * server replies; its accept button has an empty handler.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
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
