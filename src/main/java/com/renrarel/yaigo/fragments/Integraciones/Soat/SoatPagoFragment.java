/*
 * Runs the last step of a SOAT payment. It shows the bill data passed in as fragment arguments and
 * loads the one retail product the order is built on. It then sends that order, together with the
 * bill data, to either a QR endpoint or an en línea endpoint. The QR path ends by opening
 * PagoQrActivity with the returned QR. The en línea path first runs ThreatMetrix device profiling,
 * and only when profiling completes does it charge the stored card and show the success dialog.
 * State is shared through fields (productoCarrito, monto, identificador, m_sessionID, pDialog) and
 * through the static PasoDeParametros flags, which decide which payment methods are offered.
 */
package com.renrarel.yaigo.fragments.Integraciones.Soat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Pagos.PagoQrActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.EPagoOnlineRealizadoJSON;
import com.renrarel.yaigo.pojo.EPagoOnlinePOJO;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.pojo.SintesisPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.threatmetrix.TrustDefender.TMXConfig;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host supplies a SoatInterface, either through the constructor or from onAttach. It is told
 * which step to highlight when the view is built.
 */
public class SoatPagoFragment extends Fragment {
    /**
     * The text of the method field, not a separate variable, decides which path the continue
     * button takes. ValidarDatos checks only razón social and NIT.
     */
    EditText et_soat_metodo_pago,
            et_soat_placa,
            et_soat_nombre_pago, et_soat_monto_pago, et_soat_razon_social, et_soat_nit;
    Button btn_soat_pago_continuar;
    /**
     * Progress dialog shared by both send methods and RealizarPedidoPagoOnline. On the en línea
     * path it stays open from the first request until the card charge answers, so all three must
     * use this same field.
     */
    SweetAlertDialog pDialog;
    SharedPreferences preferences;
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;
    ProductoCarrito productoCarrito;
    SoatInterface soatInterface;
    /**
     * Amount from the fragment arguments. It is used as the cart item price, the Síntesis item
     * amount and the charged amount, so all three always carry the same value.
     */
    double monto = 0.0;
    /**
     * identificador holds the server's id from the last send and is read again when profiling
     * completes. The other strings are bill data copied from the arguments.
     */
    String identificador = "", nroItem = "", cuenta = "", descServicio = "", nombreServicio = "";
    /**
     * Bill data from the arguments; each stays 0 when its argument is missing.
     */
    int FechaOperativa = 0,
            servicio = 0,
            nroOperacion = 0,
            idDepartamento = 0;

    /**
     * Used when the host hands over its callback directly, so onAttach leaves it as is.
     */
    public SoatPagoFragment(SoatInterface soatInterface) {
        this.soatInterface = soatInterface;
    }

    /**
     * Used when Android rebuilds the fragment; soatInterface is then null until onAttach fills it.
     */
    public SoatPagoFragment() {
    }

    /**
     * Looks up the host callback only if no constructor supplied one, so a callback passed in is
     * never replaced.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    /**
     * Inflates the layout and wires it through Iniciar before returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_soat_pago, container, false);

        Iniciar(view);
        return view;
    }

    /**
     * Binds views and helpers, sets the default payment method, copies the arguments into fields,
     * arms the continue button and starts the product load. The arguments are read before
     * ObtenerProductos, whose reply prices the cart item with monto.
     */
    private void Iniciar(View view) {

        // Cleared on every view creation, so onResume shows a card only if IsSoat has been set to
        // true again after this point.
        PasoDeParametros.IsSoat = false;

        et_soat_metodo_pago = view.findViewById(R.id.et_soat_metodo_pago);
        et_soat_placa = view.findViewById(R.id.et_soat_placa);
        et_soat_nombre_pago = view.findViewById(R.id.et_soat_nombre_pago);
        et_soat_monto_pago = view.findViewById(R.id.et_soat_monto_pago);
        et_soat_razon_social = view.findViewById(R.id.et_soat_razon_social);
        et_soat_nit = view.findViewById(R.id.et_soat_nit);
        btn_soat_pago_continuar = view.findViewById(R.id.btn_soat_pago_continuar);

        firebase = new AnalyticsFirebase(requireContext());
        analyticsFacebook = new AnalyticsFacebook(requireContext());
        analyticsCleverTap = new AnalyticsCleverTap(requireContext());
        // The Preferences getters used below all read from this object.
        preferences = requireActivity().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);

        // QR wins when both are allowed. When neither is, the field stays empty and continuar
        // refuses until a method is picked in the chooser.
        if (PasoDeParametros.PermitePagoQR){
            et_soat_metodo_pago.setText("Qr");
        }else if (PasoDeParametros.PermitePagoEnLinea){
            et_soat_metodo_pago.setText("En linea");
        }

        et_soat_metodo_pago.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalChangeMetodoPago();
            }
        });


        // Missing keys keep the defaults 0 and empty. With no bundle at all, the amount, plate and
        // name fields stay blank and monto stays 0.0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            idDepartamento = bundle.getInt("idDepartamento", 0);
            FechaOperativa = bundle.getInt("fechaOperativa", 0);
            descServicio = bundle.getString("descServicio", "");
            nombreServicio = bundle.getString("nombre", "");
            cuenta = bundle.getString("cuenta", "");
            nroOperacion = bundle.getInt("nroOperacion", 0);
            servicio = bundle.getInt("servicio", 0);
            nroItem = bundle.getString("nroItem", "");
            monto = bundle.getDouble("monto", 0.0);
            // Shows the currency, a space and the thousands-formatted amount. The order analytics
            // later send this displayed text, not monto.
            et_soat_monto_pago.setText(bundle.getString("moneda", "") + " " + FormatNumber.FormatNumberMiles(bundle.getDouble("monto", 0.0)));
            et_soat_placa.setText(bundle.getString("placa", ""));
            et_soat_nombre_pago.setText(bundle.getString("nombre", ""));
        }

        btn_soat_pago_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless productoCarrito exists and the billing fields pass.
                if (ValidarDatos()) {
                    // Exact, case-sensitive match on the field text. The SOAT is paid by QR or en
                    // línea only: "Efectivo" or an empty field (no method chosen) is refused, and
                    // anything else, "En linea" or a card number, goes through the en línea path.
                    if(et_soat_metodo_pago.getText().toString().equals("Qr")){
                        EnviarSoatPagoQr();
                    }else if(et_soat_metodo_pago.getText().toString().equals("Efectivo") || et_soat_metodo_pago.getText().toString().equals("")){
                        ShowAlert("El SOAT se paga con QR o con tarjeta, elige uno de ellos por favor");
                    }else{
                        EnviarSoatPagoenlinea();
                    }
                }
            }
        });

        // Runs on each view creation, so the cart item is rebuilt whenever the view is recreated.
        ObtenerProductos();

        // Tells the host which step of the SOAT flow is active.
        soatInterface.changeColor("Pago");

    }

    /**
     * Fetches the company's products for the current branch and category list and turns the first
     * one into productoCarrito, priced with monto rather than any server price. Nothing else in
     * this fragment sets productoCarrito, so if this load fails, continuar keeps showing the
     * restart alert.
     */
    public void ObtenerProductos() {

        // A local dialog that shadows the pDialog field, so the payment calls can never close it.
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The request carries the company, person and branch ids, a fixed 0 and empty string, the
        // category list id and true.
        ListarEmpresaProductoRetailPOJO empresaPOJO = new ListarEmpresaProductoRetailPOJO(
                PasoDeParametros.ID_EMPRESA,
                Preferences.getidPersona(preferences),
                PasoDeParametros.SUCURSALID,
                0,
                "",
                PasoDeParametros.IdCategoriaProductoLISTA,
                true,
                requireContext()
        );

        Cliente.getClient().listarProductosEmpresaRetail(empresaPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    try {
                        Respuesta<List<EEmpresaJSON>> respuesta = response.body();
                        // A successful reply with an empty list leaves productoCarrito null
                        // without any alert.
                        if (respuesta.respuestaExitosa()) {
                            if (respuesta.getData().size() > 0) {
                                EEmpresaJSON producto = respuesta.getData().get(0);
                                ArrayList<ProductoDetallesCarrito> extras = new ArrayList<>();
                                ArrayList<ProductoDetallesCarritoObligatorio> obligatorio = new ArrayList<>();

                                // The item gets quantity 1, an empty aclaración and empty extras
                                // and mandatory lists. The presentation is the product's first
                                // one, so an empty presentation list throws into the catch below.
                                productoCarrito = new ProductoCarrito(
                                        producto.getNombre(),
                                        producto.getProductoId() + "",
                                        monto,
                                        1,
                                        "",
                                        producto.getEmpresaId() + "",
                                        producto.getEmpresaImagen(),
                                        producto.getEmpresaNombre(),
                                        extras,
                                        obligatorio,
                                        producto.getPresentaciones().get(0).getPresentacionId().intValue()
                                );

                                // The send methods later read the branch id back from this item.
                                // The permission flags are copied from the same globals that
                                // control the chooser.
                                productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                                productoCarrito.setTipoSolicitud("Delivery");

                                productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);

                                productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);

                                productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);

                                productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);

                                productoCarrito.setIdProducto(producto.getProductoId());
                            }

                        } else {

                            // Code "2" gets the update-app alert; any other failure code shows the
                            // server message.
                            if (respuesta.getCodigo().equals("2")) {

                                FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), requireActivity());

                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }

                        }
                    } catch (Exception e) {

                        // Any exception in this block, such as a null body or a missing
                        // presentation, ends here with a generic alert.
                        ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");

                    }
                } else {
                    // A non-2xx reply only closes the progress dialog, with no message.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Ocurrio un problema inesperado, intenta nuevamente por favor");
            }
        });

    }

    /**
     * Builds one request that holds both the order (solicitudPedido) and the Síntesis bill
     * (solicitudSintesis), then posts it to the QR endpoint. It needs productoCarrito to be set,
     * which the continue button checks first through ValidarDatos.
     */
    public void EnviarSoatPagoQr(){
        pDialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        pDialog.setTitle("Generando QR...");
        pDialog.setCancelable(false);
        pDialog.show();

        SintesisPOJO sintesisPOJO = new SintesisPOJO();
        RealizarPedidoPOJO solicitudPedido = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> detallesPedido = new ArrayList<>();
        solicitudPedido.setIdSucursal(productoCarrito.getIdSucursal());

        RealizarPedidoPOJO.ProdCarrito prod = new RealizarPedidoPOJO.ProdCarrito();
        prod.setCantidad(productoCarrito.getCantidad());
        // The product line uses monto, the same amount as the Síntesis item below.
        prod.setMonto(monto);
        prod.setObservacion(productoCarrito.getAclaracion());
        prod.setPresentacioId(productoCarrito.getIdPresentacion());
        List<RealizarPedidoPOJO.ProdCarrito.Opciones> opciones = new ArrayList<>();

        // Mandatory options with id 0 are skipped, while every extra is sent whatever its id.
        for (int o = 0; o < productoCarrito.getObligatorios().size(); o++) {
            int valor = productoCarrito.getObligatorios().get(o).getOpcionId();
            if (valor != 0) {
                opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(valor));
            }
        }

        for (int e = 0; e < productoCarrito.getExtras().size(); e++) {
            int valorExt = productoCarrito.getExtras().get(e).getOpcionId();
            opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(valorExt));
        }
        prod.setOpciones(opciones);
        detallesPedido.add(prod);

        // A fresh random id on every send, so tapping continuar twice produces two separate order
        // requests.
        solicitudPedido.setIdentificador(UUID.randomUUID().toString());
        solicitudPedido.setDetallePedido(detallesPedido);
        solicitudPedido.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));

        /*UBICACION*/
        RealizarPedidoPOJO.Ubicacion ubicacion = new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),
                Preferences.getReferencia(preferences));
        solicitudPedido.setUbicacion(ubicacion);
        /*FACTURACION*/
        RealizarPedidoPOJO.Facturacion facturacion = new RealizarPedidoPOJO.Facturacion(et_soat_razon_social.getText().toString(), et_soat_nit.getText().toString());
        // Facturación gets the NIT exactly as typed, possibly empty; only the Síntesis part below
        // substitutes "0000".
        solicitudPedido.setFacturacion(facturacion);

        solicitudPedido.setUsuarioId(Preferences.getidPersona(preferences));
        solicitudPedido.setNroTelefono(Preferences.getmovil(preferences));
        solicitudPedido.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        solicitudPedido.setTipoSolicitud("Delivery");
        // The same metodo and pasarela values are sent on both the QR and the en línea path.
        solicitudPedido.setMetodoPago("En Linea");
        solicitudPedido.setCuponId(PasoDeParametros.CUPON_ID);
        solicitudPedido.setPasarelaDePago("Libelula");

        List<SintesisPOJO.Items> itemsList = new ArrayList<>();
        // A single bill item: nroItem with the whole amount.
        itemsList.add(new SintesisPOJO.Items(nroItem, monto));

        SintesisPOJO.SoliticudSintesis itemSintesis = new SintesisPOJO.SoliticudSintesis();
        itemSintesis.setItems(itemsList);
        itemSintesis.setCuenta(cuenta);
        itemSintesis.setFechaOperativa(FechaOperativa);
        itemSintesis.setIdDepartamento(idDepartamento);
        itemSintesis.setDescServicio(descServicio);
        itemSintesis.setNombre(nombreServicio);
        itemSintesis.setServicio(servicio);
        itemSintesis.setNombreFac(et_soat_razon_social.getText().toString());
        // An empty NIT goes to Síntesis as "0000". ValidarDatos has already refused NITs of 1 to 3
        // characters, so any other value has at least 4.
        if (et_soat_nit.getText().toString().equals("")) {
            itemSintesis.setNitFac("0000");
        }else{
            itemSintesis.setNitFac(et_soat_nit.getText().toString());
        }
        itemSintesis.setNroOperacion(nroOperacion);

        // Both halves are sent together in one body.
        sintesisPOJO.setSolicitudSintesis(itemSintesis);
        sintesisPOJO.setSolicitudPedido(solicitudPedido);

        Cliente.getClient().solicitarSoatPagoQr(sintesisPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {

                if (response.isSuccessful()) {

                    try {

                        Respuesta<EPagoOnLineJSON> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {

                            pDialog.dismiss();

                            // The identificador must be numeric. Integer.parseInt throws on
                            // anything else, which lands in the catch below and shows the server
                            // message instead of opening the QR screen.
                            identificador = respuesta.getData().getIdentificador();

                            // The order number, numeric id and type are kept in the globals for
                            // later screens.
                            PasoDeParametros.idpedido = respuesta.getData().getNumeroorden();
                            PasoDeParametros.idSolicitud = Integer.parseInt(identificador);
                            PasoDeParametros.solicitudClase = respuesta.getData().getTipo();

                            Intent intent = new Intent(requireActivity(), PagoQrActivity.class);

                            // The QR screen gets the image, order number, identificador and total
                            // from the reply, plus the bill name and a Soat flag.
                            intent.putExtra("ImagenQr", respuesta.getData().getQR());
                            intent.putExtra("NroOrden", respuesta.getData().getNumeroorden());
                            intent.putExtra("Identificador", respuesta.getData().getIdentificador());
                            intent.putExtra("total", respuesta.getData().getTotal());
                            intent.putExtra("nombreSoat", nombreServicio);
                            intent.putExtra("Soat", true);

                            startActivity(intent);

                        } else if (!response.body().respuestaExitosa()) {
                            pDialog.dismiss();
                            ShowAlert(response.body().getMensaje());
                        }


                    } catch (Exception e) {
                        // Reached by a null body or a non-numeric identificador.
                        pDialog.dismiss();
                        ShowAlert(response.body().getMensaje());
                    }


                } else {
                   // A non-2xx reply only closes the dialog, with no message.
                   pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                // A network failure shows a generic alert and closes the dialog.
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
                pDialog.dismiss();
            }
        });

    }

    /**
     * Sends the same combined request as EnviarSoatPagoQr, but to the en línea endpoint. On
     * success it keeps the progress dialog open and hands the reply's org id, fingerprint server,
     * identificador and merchant id to iniciarCyberSource. The card is charged only after
     * profiling completes.
     */
    public void EnviarSoatPagoenlinea() {

        pDialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();

        SintesisPOJO sintesisPOJO = new SintesisPOJO();
        RealizarPedidoPOJO solicitudPedido = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> detallesPedido = new ArrayList<>();
        solicitudPedido.setIdSucursal(productoCarrito.getIdSucursal());

        RealizarPedidoPOJO.ProdCarrito prod = new RealizarPedidoPOJO.ProdCarrito();
        prod.setCantidad(productoCarrito.getCantidad());
        prod.setMonto(monto);
        prod.setObservacion(productoCarrito.getAclaracion());
        prod.setPresentacioId(productoCarrito.getIdPresentacion());
        List<RealizarPedidoPOJO.ProdCarrito.Opciones> opciones = new ArrayList<>();

        for (int o = 0; o < productoCarrito.getObligatorios().size(); o++) {
            int valor = productoCarrito.getObligatorios().get(o).getOpcionId();
            if (valor != 0) {
                opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(valor));
            }
        }

        for (int e = 0; e < productoCarrito.getExtras().size(); e++) {
            int valorExt = productoCarrito.getExtras().get(e).getOpcionId();
            opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(valorExt));
        }
        prod.setOpciones(opciones);
        detallesPedido.add(prod);

        // A new random id per send, as on the QR path.
        solicitudPedido.setIdentificador(UUID.randomUUID().toString());
        solicitudPedido.setDetallePedido(detallesPedido);
        solicitudPedido.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));

        /*UBICACION*/
        RealizarPedidoPOJO.Ubicacion ubicacion = new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),
                Preferences.getReferencia(preferences));
        solicitudPedido.setUbicacion(ubicacion);
        /*FACTURACION*/
        RealizarPedidoPOJO.Facturacion facturacion = new RealizarPedidoPOJO.Facturacion(et_soat_razon_social.getText().toString(), et_soat_nit.getText().toString());
        solicitudPedido.setFacturacion(facturacion);

        solicitudPedido.setUsuarioId(Preferences.getidPersona(preferences));
        solicitudPedido.setNroTelefono(Preferences.getmovil(preferences));
        solicitudPedido.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        solicitudPedido.setTipoSolicitud("Delivery");
        solicitudPedido.setMetodoPago("En Linea");
        solicitudPedido.setCuponId(PasoDeParametros.CUPON_ID);
        solicitudPedido.setPasarelaDePago("Libelula");

        List<SintesisPOJO.Items> itemsList = new ArrayList<>();
        itemsList.add(new SintesisPOJO.Items(nroItem, monto));

        SintesisPOJO.SoliticudSintesis itemSintesis = new SintesisPOJO.SoliticudSintesis();
        itemSintesis.setItems(itemsList);
        itemSintesis.setCuenta(cuenta);
        itemSintesis.setFechaOperativa(FechaOperativa);
        itemSintesis.setIdDepartamento(idDepartamento);
        itemSintesis.setFechaOperativa(FechaOperativa);
        itemSintesis.setDescServicio(descServicio);
        itemSintesis.setNombre(nombreServicio);
        itemSintesis.setServicio(servicio);
        itemSintesis.setNombreFac(et_soat_razon_social.getText().toString());
        // An empty NIT becomes "0000" here as well.
        if (et_soat_nit.getText().toString().equals("")) {
            itemSintesis.setNitFac("0000");
        }else{
            itemSintesis.setNitFac(et_soat_nit.getText().toString());
        }
        itemSintesis.setNroOperacion(nroOperacion);

        sintesisPOJO.setSolicitudSintesis(itemSintesis);
        sintesisPOJO.setSolicitudPedido(solicitudPedido);


        // On success the reply also carries the profiling settings needed below.
        Cliente.getClient().solicitarSoatPagoEnlinea(sintesisPOJO).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {

                if (response.isSuccessful()) {

                    try {
                        Respuesta<EPagoOnLineJSON> respuesta = response.body();

                        // The dialog is not closed here; RealizarPedidoPagoOnline closes it once
                        // the charge replies.
                        if (respuesta.respuestaExitosa()) {

                            EPagoOnLineJSON solicitudIdentificador = respuesta.getData();
                            // Stored before profiling starts because CompletionNotifier passes
                            // this field to the charge call.
                            identificador = respuesta.getData().getIdentificador();

                            PasoDeParametros.idpedido = respuesta.getData().getNumeroorden();
                            PasoDeParametros.idSolicitud = Integer.parseInt(identificador);
                            PasoDeParametros.solicitudClase = respuesta.getData().getTipo();

                            // The identificador becomes the first custom attribute in doProfile,
                            // and the merchant id becomes the prefix of the session id.
                            iniciarCyberSource(solicitudIdentificador.getOrgid(), solicitudIdentificador.getFpserver(),
                                    solicitudIdentificador.getIdentificador(),
                                    solicitudIdentificador.getMerchanid());

                        } else if (!response.body().respuestaExitosa()) {
                             pDialog.dismiss();
                            ShowAlert(response.body().getMensaje());
                        }

                    } catch (Exception e) {

                        // Reached by a null body or a non-numeric identificador; the dialog is
                        // closed so the screen is usable again.
                        pDialog.dismiss();
                        ShowAlert(response.body().getMensaje());
                    }


                } else {
                     pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
                pDialog.dismiss();
            }
        });

    }
    /**
     * Session id reported by the profiling result. CompletionNotifier writes it just before
     * RealizarPedidoPagoOnline reads it.
     */
    String m_sessionID = "";

    /**
     * Charges the order through pagarSintesisEnlinea using the profiling session id, the server
     * identificador, monto and the id of the last stored card. It expects pDialog to be the dialog
     * opened by EnviarSoatPagoenlinea, which stays open until this reply.
     */
    public void RealizarPedidoPagoOnline(String identificador) {
        // monto becomes text by string concatenation, so 150.0 is sent as "150.0". A fixed "BO"
        // and the last card id from Preferences, as text, fill the other set fields.
        EPagoOnlinePOJO enviar = new EPagoOnlinePOJO(
                "",
                m_sessionID,
                identificador,
                monto + "",
                "",
                "",
                "BO",
                "",
                0,
                String.valueOf(Preferences.getIdTarjetaLast(preferences))
        );

        Cliente.getClient().pagarSintesisEnlinea(enviar).enqueue(new Callback<Respuesta<EPagoOnlineRealizadoJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Response<Respuesta<EPagoOnlineRealizadoJSON>> response) {
                if (response.isSuccessful()) {
                     // Closed for any 2xx reply, before the body is checked.
                     pDialog.dismiss();

                    Respuesta<EPagoOnlineRealizadoJSON> respuesta = response.body();
                    // On success the coupon selection and coupon id are reset, the success dialog
                    // is shown, order events go to four analytics services, and the cart is
                    // emptied.
                    if (respuesta.respuestaExitosa()) {
                        PasoDeParametros.SELECCIONAR_CUPON = false;
                        SoatPagoExito();
                        PasoDeParametros.CUPON_ID=0;

                        // The order events send the displayed amount text, currency prefix
                        // included, with the order number saved from the first reply.
                        firebase.EventMakeOrder("En linea",
                                et_soat_monto_pago.getText().toString(), PasoDeParametros.idpedido,
                                PasoDeParametros.NOMBRE_EMPRESA_CARRITO, PasoDeParametros.NOMBRE_RUBRO_EVENT);

                        analyticsFacebook.EventMakeOrder("En linea", et_soat_monto_pago.getText().toString(),
                                PasoDeParametros.idpedido, PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);
                        analyticsCleverTap.EventMakeOrder("En linea",
                                et_soat_monto_pago.getText().toString(),
                                PasoDeParametros.idpedido, PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);
                        AnalyticsAppsFlyer.getInstance(requireContext()).EventMakeOrder("En linea",
                                et_soat_monto_pago.getText().toString(),
                                PasoDeParametros.idpedido, PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                PasoDeParametros.NOMBRE_RUBRO_EVENT);

                        // The purchase value is the SOAT amount; this payment never fills the cart.
                        AnalyticsAppsFlyer.getInstance(requireContext()).
                                EventPurchaseNativo(
                                        PasoDeParametros.ID_EMPRESA_CARRITO,
                                        PasoDeParametros.NOMBRE_EMPRESA_CARRITO,
                                        PasoDeParametros.TipoSolicitudEmpresa,
                                        monto+"",
                                        PasoDeParametros.MONEDA_ISO);

                        VariablesCarrito.vaciarCarrito();

                    } else {
                        // A refused charge shows the server message; the dialog was already closed
                        // above.
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    // A non-2xx reply only closes the dialog.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnlineRealizadoJSON>> call, Throwable t) {
                // A network failure after profiling closes the dialog and shows a generic alert.
                pDialog.dismiss();
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
            }
        });

    }

    /**
     * Returns false and points at the first problem found: no cart item yet, an empty razón
     * social, or a NIT of 1 to 3 characters. Example: NIT "" passes and is sent as 0000, "123" is
     * refused, and "1234" passes.
     */
    public boolean ValidarDatos() {
        if (productoCarrito == null) {
            ShowAlert("Hubo un problema inesperado, cierra la aplicación y vuelve a intentarlo por favor");
            return false;
        }

        if (et_soat_razon_social.getText().toString().equals("")) {
            et_soat_razon_social.setError("Dato requerido");
            et_soat_razon_social.requestFocus();
            return false;
        }

        // A NIT is optional, but when one is given it needs at least 4 characters.
        if (et_soat_nit.getText().toString().length() < 4 && !et_soat_nit.getText().toString().equals("")) {
            et_soat_nit.setError("Dato mínimo de 4 caracteres");
            et_soat_nit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Configures the ThreatMetrix profiler with the org id and fingerprint server from the server
     * reply. It sets 20 second connection and profile timeouts and 3 connection retries, and
     * registers for location services. It then starts profiling.
     */
    public void iniciarCyberSource(String orgid, String fServer, String nroOrden, String codigoComercio) {
        TMXProfilingConnections con = new TMXProfilingConnections()
                .setConnectionTimeout(20, TimeUnit.SECONDS)
                .setRetryTimes(3);
        TMXConfig config = new TMXConfig();

        config.setOrgId(orgid)
                .setContext(requireContext())
                .setFPServer(fServer)
                .setProfilingConnections(con)
                .setProfileTimeout(20, TimeUnit.SECONDS)
                .setRegisterForLocationServices(true);
        // init runs on every en línea send, with the config taken from that reply.
        TMXProfiling.getInstance().init(config);

        doProfile(nroOrden, codigoComercio);
    }

    /**
     * Builds the session id as the merchant code, a space and a random UUID, for example "M1 "
     * followed by the UUID. The order identificador and "ANDROID" are sent as custom attributes.
     */
    public void doProfile(String nroOrden, String codigoComercio) {
        String sessionId = UUID.randomUUID().toString();
        List<String> customAttributes = new ArrayList<>();
        customAttributes.add(nroOrden);
        customAttributes.add("ANDROID");
        sessionId = codigoComercio + " " + sessionId;

        TMXProfilingOptions options = new TMXProfilingOptions().setCustomAttributes(customAttributes);
        options.setSessionID(sessionId);
        // The notifier passed here is the one whose complete callback triggers the charge.
        TMXProfilingHandle handle = TMXProfiling.getInstance().profile(options, new CompletionNotifier());

        System.out.println("SESION ID CYBER_SOURCE=" + handle.getSessionID());

        new CompletionNotifier();

    }

    /**
     * Bridges profiling to payment: when profiling reports completion, it saves the session id and
     * charges the order. It keeps no state of its own and reads identificador from the fragment.
     */
    private class CompletionNotifier implements TMXEndNotifier {

        @Override
        public void complete(TMXProfilingHandle.Result result) {

            // The id taken from the result is used, not the one built in doProfile.
            m_sessionID = result.getSessionID();
            RealizarPedidoPagoOnline(identificador);
        }
    }


    /**
     * Full-screen success dialog that back presses and outside taps cannot dismiss. Each of its
     * three buttons closes it and finishes the current activity.
     */
    public void SoatPagoExito() {
        Dialog pagoCompletado = new Dialog(requireContext(), R.style.SlideTheme);
        pagoCompletado.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pagoCompletado.setContentView(R.layout.dialog_soat_exito);
        pagoCompletado.setCanceledOnTouchOutside(false);
        pagoCompletado.setCancelable(false);
        pagoCompletado.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pagoCompletado.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        ImageView atras = pagoCompletado.findViewById(R.id.bt_dialog_atras_soat);
        Button inicio = pagoCompletado.findViewById(R.id.btn_dialog_soat_inicio);
        TextView tv_title_exito = pagoCompletado.findViewById(R.id.tv_dialog_soat_title);
        Button btn_document = pagoCompletado.findViewById(R.id.btn_dialog_soat_document);

        // Example: nombreServicio "Auto" gives the title "SOAT Auto!".
        tv_title_exito.setText("SOAT " + nombreServicio + "!");

        // Back and Inicio both open RubrosActivity and finish the current activity.
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagoCompletado.dismiss();

                requireActivity().startActivity(new Intent(requireActivity(), RubrosActivity.class));
                requireActivity().finish();
            }
        });

        inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagoCompletado.dismiss();

                requireActivity().startActivity(new Intent(requireActivity(), RubrosActivity.class));
                requireActivity().finish();
            }
        });

        // Opens MenuPrincipal with documento=true. FRAGMENT is set to "Perfil" before the start,
        // so the menu can read it when it opens.
        btn_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pagoCompletado.dismiss();

                requireActivity().finish();
                PasoDeParametros.FRAGMENT = "Perfil";
                startActivity(new Intent(requireActivity(), MenuPrincipal.class).putExtra("documento", true));

            }
        });

        pagoCompletado.show();
    }
    /**
     * Set to true after the user goes off to pick a card; onResume then shows that card. Only the
     * QR and Efectivo choices set it back to false.
     */
    boolean isFromTarjeta = false;
    /**
     * Full-screen chooser that lists only the methods the globals allow. Efectivo and QR reset the
     * stored card keys and set the field directly. En línea opens the card screen, and the field
     * is updated in onResume when the user returns.
     */
    public void ModalChangeMetodoPago() {
        dialogpago = new Dialog(requireContext(), R.style.SlideTheme);
        dialogpago.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpago.setContentView(R.layout.dialog_metodo_pago);
        dialogpago.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogpago.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Button atras = dialogpago.findViewById(R.id.bt_atras_dialog_metodo);
        LinearLayout qr, online, efectivo;
        qr = dialogpago.findViewById(R.id.ll_dialog_metodo_qr);
        online = dialogpago.findViewById(R.id.ll_dialog_metodo_online);
        efectivo = dialogpago.findViewById(R.id.ll_dialog_metodo_efectivo);

        if (!PasoDeParametros.PermitePagoEnLinea) {
            online.setVisibility(View.GONE);
        }

        if (!PasoDeParametros.PermitePagoQR) {
            qr.setVisibility(View.GONE);
        }

        if (!PasoDeParametros.PermitePagoEfectivo) {
            efectivo.setVisibility(View.GONE);
        }

        efectivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card id, number and type are reset to 0 and empty before switching to a
                // method that uses no card.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("idTarjeta", 0);
                editor.putString("NroTarjeta", "");
                editor.putInt("TipoTarjeta", 0);
                editor.apply();

                isFromTarjeta = false;
                // Efectivo can be picked here, but continuar refuses it for SOAT.
                et_soat_metodo_pago.setText("Efectivo");
                dialogpago.dismiss();
            }
        });

        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser is left open and is cancelled in onResume when the user comes back.
                PasoDeParametros.FRAGMENT = "Tarjetas";
                PasoDeParametros.TipoSolicitud = "Soat";
                isFromTarjeta = true;
                startActivity(new Intent(requireActivity(), MenuPrincipal.class));
            }
        });

        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("idTarjeta", 0);
                editor.putString("NroTarjeta", "");
                editor.putInt("TipoTarjeta", 0);
                editor.apply();

                dialogpago.dismiss();
                isFromTarjeta = false;
                et_soat_metodo_pago.setText("Qr");
                // Removes the card icon that onResume may have set earlier.
                et_soat_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });

        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogpago.dismiss();
            }
        });
        dialogpago.show();
    }
    /**
     * Null until the chooser is first opened; onResume does nothing before that.
     */
    Dialog dialogpago;

    /**
     * Runs when the user returns from the card screen, among other times. It closes a chooser that
     * is still open and, if the user went to pick a card, shows that card or falls back to QR.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (dialogpago != null) {
            if (dialogpago.isShowing()) {
                dialogpago.cancel();
            }
            // isFromTarjeta stays true until QR or Efectivo is chosen, so every later resume
            // re-runs this check.
            if (isFromTarjeta) {
                // A card is shown only when one is stored, en línea is allowed and IsSoat is set.
                // Otherwise the card icon is removed and the field falls back to QR when QR is allowed.
                if (Preferences.getIdTarjetaLast(preferences) != 0 && PasoDeParametros.PermitePagoEnLinea && PasoDeParametros.IsSoat) {
                    et_soat_metodo_pago.setText(Preferences.getNroTarjetaLast(preferences) + "");
                    // The card dots icon is placed left of the card number.
                    et_soat_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_dots_tarjeta), null, null, null);
                } else {
                    et_soat_metodo_pago.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    if (PasoDeParametros.PermitePagoQR) {
                        et_soat_metodo_pago.setText("Qr");
                    }
                }
            }
        }
    }

    /**
     * Builds a cancellable dialog titled Aviso with the given message, an error icon, a pop
     * animation and an Ok button whose listener does nothing.
     */
    public void ShowAlert(String message) {
        RonaldAlertDialog alertSinDatos = new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(message)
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
