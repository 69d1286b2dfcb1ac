/*
 * Collects the insured person's address, phone, city and billing data, then either submits a full
 * policy plus order or saves the data into a shared policy object and moves on to the next step.
 * Iniciar runs from onCreateView and wires the form. The three lookup fields go through
 * ObtenerDatosSegunTipo, then ModalGenerico, whose cancel listener fills the matching Id field.
 * ValidarDatos needs those Ids to be non-zero before either branch runs. When
 * PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO is 1, RealizarPedidoPoliza posts the policy and
 * opens the QR payment screen. Otherwise the data is written into the static
 * SeguroDatosFragment.polizaPOJO and SeguroMascotaFragment is handed to the host.
 */
package com.renrarel.yaigo.fragments.Integraciones.NacionalSeguro;

import android.app.ActionBar;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renrarel.yaigo.pojo.TipoPOJO;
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

public class SeguroDatosDomicilioFragment extends Fragment {
    /**
     * Receives the host callback directly, so the fragment can drive step colouring and navigation
     * before onAttach.
     */
    public SeguroDatosDomicilioFragment(SoatInterface soatInterface){
        this.soatInterface = soatInterface;
    }
    /**
     * Empty constructor used when the fragment is created without a callback; soatInterface then
     * stays null until onAttach fills it.
     */
    public SeguroDatosDomicilioFragment() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only resolves the callback through SoatInterface.delAnfitrion when the constructor did
        // not supply one, so a callback that was passed in is kept.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }
    /**
     * Host callback used for changeColor in Iniciar and IdentificarFragment in the non-final
     * branch.
     */
    SoatInterface soatInterface;
    EditText et_seguro_domicilio_tipo_direccion,et_seguro_domicilio_direccion,et_seguro_domicilio_ciudad,
            et_seguro_domicilio_tipo_telefono,et_seguro_domicilio_celular,et_seguro_domicilio_razon_social,et_seguro_domicilio_nit;
    Button btn_seguro_domicilio_continuar;

    /**
     * Selected catalogue Ids. Each stays 0 until the matching modal is cancelled with a choice,
     * and ValidarDatos treats 0 as "nothing selected".
     */
    int IdTipoTelefono = 0;
    int IdTipoDireccion = 0;
    int IdCiudad = 0;
    /**
     * Reassigned in onStart and again at the start of RealizarPedidoPoliza, so the policy start
     * date reflects the moment of submission.
     */
    Calendar calendar;
    /**
     * Formats both policy dates with a two-digit day and month and a four-digit year, separated by
     * slashes.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * One progress spinner shared by the submit call and the lookup call; each caller sets its own
     * cancelable flag before showing it.
     */
    SweetAlertDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seguro_datos_domicilio, container, false);
        Iniciar(view);
        return view;
    }

    /**
     * The "DatosUsuario" store, read through the Preferences helpers for the user's email, names,
     * mobile, location and ids.
     */
    SharedPreferences preferences;
    private void Iniciar(View view){
        //recuperar persona de SHARED PREFERENCES
        this.getArguments();
        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        // Java assigns the reference, so tomadorPojo and SeguroDatosFragment.polizaPOJO are the
        // same object, and setters called on tomadorPojo also change the static one. When it is
        // null, only a toast is shown and the form still loads.
        if(SeguroDatosFragment.polizaPOJO != null){
            tomadorPojo = SeguroDatosFragment.polizaPOJO;
            System.out.print("TOMADOR--"+tomadorPojo);

        }else{
            Toast.makeText(requireContext(), "Hubo un problema al guardar tus datos personales, intenta nuevamente por favor ", Toast.LENGTH_SHORT).show();

        }
        // Passes the "Domicilio" step label to the host through the callback.
        soatInterface.changeColor("Domicilio");
        et_seguro_domicilio_tipo_direccion = view.findViewById(R.id.et_seguro_domicilio_tipo_direccion);
        et_seguro_domicilio_direccion = view.findViewById(R.id.et_seguro_domicilio_direccion);
        et_seguro_domicilio_ciudad = view.findViewById(R.id.et_seguro_domicilio_ciudad);
        et_seguro_domicilio_tipo_telefono = view.findViewById(R.id.et_seguro_domicilio_tipo_telefono);
        et_seguro_domicilio_celular = view.findViewById(R.id.et_seguro_domicilio_celular);
        et_seguro_domicilio_razon_social = view.findViewById(R.id.et_seguro_domicilio_razon_social);
        et_seguro_domicilio_nit = view.findViewById(R.id.et_seguro_domicilio_nit);
        btn_seguro_domicilio_continuar = view.findViewById(R.id.btn_seguro_domicilio_continuar);
        // Created once per inflated view and reused by every request this fragment makes.
        pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));

        // Product type 1 means this screen is the last step and submits the order itself, so the
        // button label becomes "Finalizar".
        if(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO == 1){
            btn_seguro_domicilio_continuar.setText("Finalizar");
        }
        //OnClicks
        btn_seguro_domicilio_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is built or sent unless every required text field and all three
                // catalogue Ids pass validation.
                if(ValidarDatos()){
                    if(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO == 1) {
                        try {
                            RealizarPedidoPoliza();
                        } catch (Exception e) {
                            // RealizarPedidoPoliza shows the non-cancelable spinner before it
                            // parses anything, so a throw such as a non-numeric NIT would leave
                            // the spinner up without this dismiss.
                            pDialog.dismiss();
                            ShowAlert("Hubo un problema inesperado con el registro de la poliza, revisa tus datos y vuelve a intentarlo por favor");
                        }
                    }else{
                        try {
                        // Integer.parseInt throws NumberFormatException for a NIT containing
                        // non-digits or exceeding 2147483647. That exception lands in the catch
                        // below and shows an alert instead of advancing.
                        SeguroDatosFragment.polizaPOJO.setInformacionDeFactura(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeFactura(
                                et_seguro_domicilio_razon_social.getText().toString(),Integer.parseInt(et_seguro_domicilio_nit.getText().toString())
                        ));
                        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Direcciones> direcciones = new ArrayList<>();
                        direcciones.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Direcciones(
                                et_seguro_domicilio_direccion.getText().toString(),IdTipoDireccion,IdCiudad
                        ));
                        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Telefonos> telefonos = new ArrayList<>();
                        telefonos.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Telefonos(
                                et_seguro_domicilio_celular.getText().toString(), IdTipoTelefono
                        ));
                        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.CorreosElectronicos> correos = new ArrayList<>();
                        // The email comes from preferences, not from the form, and is paired with
                        // a fixed type value. The reference below likewise uses the stored names
                        // and mobile.
                        correos.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.CorreosElectronicos(
                                Preferences.getmail(preferences), 2
                        ));
                        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Referencias> referencias = new ArrayList<>();
                        referencias.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Referencias(
                                Preferences.getnombres(preferences), 1, Preferences.getmovil(preferences)
                        ));

                        // Replaces any contact info already on the shared policy object, so coming
                        // back to this screen and continuing again overwrites the earlier entry
                        // rather than appending to it.
                        SeguroDatosFragment.polizaPOJO.setInformacionDeContacto(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto(
                                direcciones, telefonos, correos, referencias
                        ));                                //ENVIO A LA SIGUIENTE OPCION
                        // The next step receives the same host callback so it can keep navigating.
                        soatInterface.IdentificarFragment(new SeguroMascotaFragment(soatInterface));
                        } catch (Exception e) {
                            ShowAlert("Hubo un problema inesperado al guardar tus datos, revisa tus datos y vuelve a intentarlo por favor");
                        }
                    }
                }

            }
        });
        // Each lookup field passes a catalogue key plus a label for the modal texts. The key must
        // match a case in ModalGenerico's switch, or the selection is ignored.
        et_seguro_domicilio_ciudad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("ciudad","ciudad");
            }
        });
        et_seguro_domicilio_tipo_direccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("tipodireccion","tipo de dirección");
            }
        });
        et_seguro_domicilio_tipo_telefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtenerDatosSegunTipo("tipotelefono","tipo de teléfono");
            }
        });
    }
    PolizaPOJO.Poliza.PolizaN.Tomador tomadorPojo;
    /**
     * Builds the policy from tomadorPojo and the form, builds one order line from
     * PasoDeParametros.PRODUCTO_NACIONAL_SEGURO, wraps both in a PolizaPOJO and posts it. It
     * returns before the response arrives, and the callback handles the outcome.
     */
    public void RealizarPedidoPoliza() throws Exception {
        calendar = new GregorianCalendar();
        pDialog.setTitle("Cargando...");
        // Non-cancelable so the user cannot dismiss the spinner and submit a second order while
        // this one is in flight.
        pDialog.setCancelable(false);
        pDialog.show();
        PolizaPOJO.Poliza.PolizaN polizaN = new PolizaPOJO.Poliza.PolizaN();

        // Same contact and billing construction as the non-final branch, applied to the holder
        // that is also sent as insured below.
        tomadorPojo.setInformacionDeFactura(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeFactura(
                et_seguro_domicilio_razon_social.getText().toString(),Integer.parseInt(et_seguro_domicilio_nit.getText().toString())
        ));
        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Direcciones> direcciones = new ArrayList<>();
        direcciones.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Direcciones(
                et_seguro_domicilio_direccion.getText().toString(),IdTipoDireccion,IdCiudad
        ));
        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Telefonos> telefonos = new ArrayList<>();
        telefonos.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Telefonos(
                et_seguro_domicilio_celular.getText().toString(), IdTipoTelefono
        ));
        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.CorreosElectronicos> correos = new ArrayList<>();
        correos.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.CorreosElectronicos(
                Preferences.getmail(preferences), 2
        ));
        List<PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Referencias> referencias = new ArrayList<>();
        referencias.add(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto.Referencias(
                Preferences.getnombres(preferences), 1, Preferences.getmovil(preferences)
        ));

        tomadorPojo.setInformacionDeContacto(new PolizaPOJO.Poliza.PolizaN.Tomador.InformacionDeContacto(
                direcciones,telefonos,correos,referencias
        ));


        // The same holder object is used as both policyholder and insured person.
        polizaN.setTomador(tomadorPojo);
        polizaN.setAsegurado(tomadorPojo);
        // Fixed plan values sent unchanged with every policy built here; only the holder data and
        // the dates vary.
        polizaN.setTipoCuota(4);
        polizaN.setPlanCobertura(503);  //Plan de cobertura ID
        polizaN.setFrecuenciaCobro(3);
        polizaN.setSumaAsegurada(5000); //Monto

        // The end date is three months after the current time. Calendar.add clamps the day, so a
        // start on day 31 ends on day 30 when the target month has only 30 days.
        polizaN.setFechaInicio(sdf.format(calendar.getTime()));
        Calendar calendar2 = new GregorianCalendar();
        calendar2.add(Calendar.MONTH, 3);
        polizaN.setFechaFin(sdf.format(calendar2.getTime()));
        polizaN.setFormaPago(3);
        polizaN.setAgencia(1066);

        PolizaPOJO.Poliza poliza = new PolizaPOJO.Poliza();
        poliza.setPoliza(polizaN);
        // Wraps the policy details together with a fixed product value.
        poliza.setProducto(341);


        //PEDIDO
        RealizarPedidoPOJO pedido = new RealizarPedidoPOJO();

        RealizarPedidoPOJO.ProdCarrito prod;
        List<RealizarPedidoPOJO.ProdCarrito> detalle = new ArrayList<>();

        // The order has exactly one line, taken from the product stored in PasoDeParametros, with
        // its quantity, total price, note and presentation id.
        pedido.setIdSucursal(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getIdSucursal());

        prod = new RealizarPedidoPOJO.ProdCarrito();

        prod.setCantidad(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getCantidad());
        prod.setMonto(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getPrecioTotal());
        prod.setObservacion(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getAclaracion());
        prod.setPresentacioId(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getIdPresentacion());

        List<RealizarPedidoPOJO.ProdCarrito.Opciones> opciones = new ArrayList<>();
        //OBLIGATORIOS EN OPCIONES POJO
        for (int i = 0; i < PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getObligatorios().size(); i++) {
            int opcionId = PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getObligatorios().get(i).getOpcionId();
            if (opcionId != 0) {
                opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(opcionId));
            }
        }
        //EXTRAS EN OPCIONES POJO
        for (int i = 0; i < PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getExtras().size(); i++) {
            int opcionId = PasoDeParametros.PRODUCTO_NACIONAL_SEGURO.getExtras().get(i).getOpcionId();
            opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(opcionId));
        }
        //SETEO OPCIONES
        prod.setOpciones(opciones);
        detalle.add(prod);

        // A fresh random UUID per submission identifies this order.
        pedido.setIdentificador(UUID.randomUUID().toString());
        pedido.setDetallePedido(detalle);
        pedido.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        pedido.setUbicacion(new RealizarPedidoPOJO.Ubicacion(
                Preferences.getLontitud(preferences), Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences), Preferences.getReferencia(preferences)
        ));
        // The NIT goes into the order billing as the raw text, while the policy invoice above uses
        // its parsed int value.
        pedido.setFacturacion(new RealizarPedidoPOJO.Facturacion(
                et_seguro_domicilio_razon_social.getText().toString(),
                et_seguro_domicilio_nit.getText().toString()
        ));
        pedido.setUsuarioId(Preferences.getidPersona(preferences));
        pedido.setNroTelefono(Preferences.getmovil(preferences));
        pedido.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        pedido.setTipoSolicitud("Delivery");
        pedido.setMetodoPago("En Linea");
        pedido.setCuponId(PasoDeParametros.CUPON_ID);
        pedido.setPasarelaDePago("Libelula");

        //ENVIO DE POLIZA + PEDIDO
        PolizaPOJO polizaPOJO = new PolizaPOJO();
        polizaPOJO.setPoliza(poliza);
        polizaPOJO.setPedido(pedido);
        // Asynchronous Retrofit call. Retrofit on Android delivers both callbacks on the main
        // thread, so touching views and starting activities there is allowed.
        Cliente.getClient().RegistrarPolizaNacionalSeguro(polizaPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                // The spinner is dismissed first so it never stays up behind an alert or the next
                // screen.
                pDialog.dismiss();
                // A non-2xx response closes the spinner and shows an alert.
                if (response.isSuccessful()) {
                    Respuesta<EPagoOnLineJSON> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // Order number, numeric request id and request type are stored in
                        // PasoDeParametros for later screens. The identifier string is parsed to
                        // an int here and also passed unparsed as an extra.
                        PasoDeParametros.idpedido = respuesta.getData().getNumeroorden();
                        PasoDeParametros.idSolicitud = Integer.parseInt(respuesta.getData().getIdentificador());
                        PasoDeParametros.solicitudClase = respuesta.getData().getTipo();

                        // Opens the QR payment screen with the QR image, order number, identifier
                        // and total, and sets "Seguro" to true.
                        Intent i = new Intent(requireActivity(), PagoQrActivity.class);
                        i.putExtra("ImagenQr", respuesta.getData().getQR());
                        i.putExtra("NroOrden", respuesta.getData().getNumeroorden());
                        i.putExtra("Identificador", respuesta.getData().getIdentificador());
                        i.putExtra("total", respuesta.getData().getTotal());
                        i.putExtra("Seguro", true);
                        startActivity(i);

                    } else {
                        // The server reported a failure, so its own message is shown.
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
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

    //obtener datos segun tipo
    public void ObtenerDatosSegunTipo(String tipo, String textsearch){
        pDialog.setTitle("Cargando...");
        // Unlike the submit spinner, this one may be cancelled, since a lookup creates nothing on
        // the server.
        pDialog.setCancelable(true);
        pDialog.show();

        // The request body carries only the catalogue key.
        TipoPOJO pojo = new TipoPOJO(tipo);

        Cliente.getClient().ObtenerDatosNacionalSeguro(pojo).enqueue(new Callback<Respuesta<List<EParametroJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EParametroJSON>>> call, Response<Respuesta<List<EParametroJSON>>> response) {
                pDialog.dismiss();
                if(response.isSuccessful()){
                    Respuesta<List<EParametroJSON>> respuesta = response.body();
                    if(respuesta.respuestaExitosa()){
                        // Opens the picker with the returned list, the display label and the key
                        // that routes the selection.
                        ModalGenerico(respuesta.getData(),textsearch,tipo);
                    }else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EParametroJSON>>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });
    }

    /**
     * Adapter of the currently open picker. Its Id and nameSelected fields are read when the
     * dialog is cancelled, and it is replaced on every ModalGenerico call.
     */
    ANacionalSeguroGenerico aNacionalSeguroGenerico;
    /**
     * Shows a full-screen white dialog with a search box and a vertical list. The adapter receives
     * the dialog along with the list, and the chosen item is applied in the cancel listener.
     */
    public void ModalGenerico(List<EParametroJSON> lista, String textsearch, String tipo){

        final Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        EditText et_pais_buscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tv_titulo_dialog_pais = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        RecyclerView rcv_paises = dialog.findViewById(R.id.rcv_paises);
        rcv_paises.setLayoutManager(layoutManager);
        rcv_paises.setHasFixedSize(true);
        aNacionalSeguroGenerico = new ANacionalSeguroGenerico(requireContext(),dialog, lista);
        rcv_paises.setAdapter(aNacionalSeguroGenerico);

        // The label is reused in the hint and title, e.g. "ciudad" gives "Busca tu ciudad" and
        // "Selecciona tu ciudad".
        et_pais_buscar.setHint("Busca tu "+textsearch);
        tv_titulo_dialog_pais.setText("Selecciona tu "+textsearch);

        Button bt_pais_atras = dialog.findViewById(R.id.bt_pais_atras);
        bt_pais_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the OnCancelListener, so closing with this button
                // applies no selection. A choice takes effect only when the dialog is cancelled.
                dialog.dismiss();
            }
        });

        //CAPTURA DE LA SELECION
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Requires both a non-zero Id and a non-empty name. For example, picking a city
                // with Id 7 under key "ciudad" writes its name into the city field and sets
                // IdCiudad to 7, which then passes ValidarDatos.
                if(aNacionalSeguroGenerico.Id != 0 && !aNacionalSeguroGenerico.nameSelected.equals("")){
                    switch (tipo){
                        case "tipodireccion":
                            et_seguro_domicilio_tipo_direccion.setText(aNacionalSeguroGenerico.nameSelected);
                            IdTipoDireccion = aNacionalSeguroGenerico.Id;
                            break;
                        case "ciudad":
                            et_seguro_domicilio_ciudad.setText(aNacionalSeguroGenerico.nameSelected);
                            IdCiudad = aNacionalSeguroGenerico.Id;
                            break;
                        case "tipotelefono":
                            et_seguro_domicilio_tipo_telefono.setText(aNacionalSeguroGenerico.nameSelected);
                            IdTipoTelefono = aNacionalSeguroGenerico.Id;
                            break;
                    }
                }
            }
        });

        //FILTRO DE ELEMENTBOS
        et_pais_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the adapter's filter with the whole current text and then
                // refreshes the list.
                if (aNacionalSeguroGenerico != null) {
                    aNacionalSeguroGenerico.getFilter().filter(s.toString());
                    aNacionalSeguroGenerico.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the calendar whenever the fragment becomes visible.
        calendar = new GregorianCalendar();

    }

    /**
     * Checks run in a fixed order and stop at the first failure. Empty text fields get an inline
     * error and focus, while missing catalogue Ids get an alert. The text checks compare against
     * "" exactly, so whitespace-only input passes.
     */
    public boolean ValidarDatos(){
        if (et_seguro_domicilio_celular.getText().toString().equals("")) {
            et_seguro_domicilio_celular.setError("Dato requerido");
            et_seguro_domicilio_celular.requestFocus();
            return false;
        }
        if (et_seguro_domicilio_direccion.getText().toString().equals("")) {
            et_seguro_domicilio_direccion.setError("Dato requerido");
            et_seguro_domicilio_direccion.requestFocus();
            return false;
        }
        if (et_seguro_domicilio_razon_social.getText().toString().equals("")) {
            et_seguro_domicilio_razon_social.setError("Dato requerido");
            et_seguro_domicilio_razon_social.requestFocus();
            return false;
        }
        if (et_seguro_domicilio_nit.getText().toString().equals("")) {
            et_seguro_domicilio_nit.setError("Dato requerido");
            et_seguro_domicilio_nit.requestFocus();
            return false;
        }
        // The Ids are only set through the picker's cancel listener, so this fails until the user
        // has actually picked a type of address.
        if(IdTipoDireccion == 0){
            ShowAlert("Selecciona un tipo de dirección por favor");
            return false;
        }
        if(IdTipoTelefono == 0){
            ShowAlert("Selecciona un tipo de teléfono por favor");
            return false;
        }
        if(IdCiudad == 0){
            ShowAlert("Selecciona una ciudad por favor");
            return false;
        }


        return true;
    }



    //ALERT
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
                    public void OnClick() {

                    }
                })
                .build();
    }
}
