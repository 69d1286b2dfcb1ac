/*
 * Lets the user enter an order number and pick a city, looks the order up on the server, shows its
 * description and amount, and, once the user confirms payment, turns it into a one-item delivery
 * order paid online by QR. The search key or a city pick starts the lookup call, which stores its
 * result in a shared field or clears that field on every failure. The pay button checks that field
 * and the saved billing data, asks for confirmation, fetches the company's products, builds a cart
 * item from the first one, and sends the order and payment request together. On a good reply the
 * order ids go into global parameters, and the host shows the payment fragment with a bundle of
 * the reply data.
 */
package com.renrarel.yaigo.fragments.Integraciones.Herbalife;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.ACTIVITY.Detalles.DatosFacturacionActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Paises.ACiudades;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.json.BuscarSoatJSON;
import com.renrarel.yaigo.json.ECiudadJSON;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.pojo.BuscarSoatPOJO;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.pojo.SintesisPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asynchronous Retrofit callbacks read and write the fields below on the main thread, so the
 * lookup result and cart item always reflect the most recent reply.
 */
public class HerbalifePedidoFragment extends Fragment {
    /**
     * Host callback that recolors the header and swaps in the payment fragment. It is set by the
     * constructor or, after recreation, resolved in onAttach.
     */
    SoatInterface soatInterface;
    /**
     * City id and name pairs, rebuilt on each view creation and handed to the city picker adapter.
     */
    List<ECiudadJSON> eCiudadJSONS = new ArrayList<>();
    /**
     * Selected city id. 0 means no city has been picked, and the lookup then sends 7 instead.
     */
    int IdCiudad = 0;

    EditText et_hlife_orden, et_herbalife_ciudad;
    LinearLayout ll_hlife_pedido1;
    TextView tv_hlife_detalle, tv_hlife_titulo;
    Button btn_hlife_pedido_pagar;
    /**
     * Last successful lookup result. Null means there is no valid order, which blocks payment in
     * ValidarDatos. Only the lookup's success branch sets it, and every failure path clears it.
     */
    BuscarSoatJSON buscarHerbalifeJSON;
    SharedPreferences preferences;
    /**
     * Shared progress dialog. EnviarPagoQr replaces it with a new instance, so later lookups show
     * and dismiss whichever dialog the field holds at that moment.
     */
    SweetAlertDialog pDialog;
    boolean consultando = false;

    /**
     * Receives the host interface directly, so onAttach keeps it instead of resolving one.
     */
    public HerbalifePedidoFragment(SoatInterface soatInterface) {
        this.soatInterface = soatInterface;
    }

    /**
     * No-argument constructor that the framework uses when it recreates the fragment; the host
     * interface is then filled in by onAttach.
     */
    public HerbalifePedidoFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolves the host only when none was passed in, so a constructor-supplied interface
        // takes precedence.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herbalife_pedido, container, false);
        // Iniciar calls the host interface, which is why it runs here, after onAttach has
        // guaranteed the interface is set.
        Iniciar(view);


        return view;
    }

    /**
     * Binds the views, seeds the city list, opens the user preferences, builds the progress dialog
     * and wires the three listeners (city field, search key, pay button).
     */
    private void Iniciar(View view) {
        soatInterface.changeColor("Pedido");
        et_hlife_orden = view.findViewById(R.id.et_hlife_orden);
        ll_hlife_pedido1 = view.findViewById(R.id.ll_hlife_pedido1);
        tv_hlife_detalle = view.findViewById(R.id.tv_hlife_detalle);
        btn_hlife_pedido_pagar = view.findViewById(R.id.btn_hlife_pedido_pagar);
        et_herbalife_ciudad = view.findViewById(R.id.et_herbalife_ciudad);
        tv_hlife_titulo = view.findViewById(R.id.tv_hlife_titulo);
        // Clearing first keeps the list at nine entries when the view is created again, for
        // example after back navigation.
        eCiudadJSONS.clear();
        eCiudadJSONS.add(new ECiudadJSON(7, "Santa Cruz de la sierra"));
        eCiudadJSONS.add(new ECiudadJSON(1, "Beni"));
        eCiudadJSONS.add(new ECiudadJSON(9, "Pando"));
        eCiudadJSONS.add(new ECiudadJSON(5, "La paz"));
        eCiudadJSONS.add(new ECiudadJSON(2, "Oruro"));
        eCiudadJSONS.add(new ECiudadJSON(8, "Potosi"));
        eCiudadJSONS.add(new ECiudadJSON(4, "Cochabamba"));
        eCiudadJSONS.add(new ECiudadJSON(3, "Tarija"));
        eCiudadJSONS.add(new ECiudadJSON(6, "Chuquisaca"));
        // These preferences supply the user id, billing name and NIT, phone and location that the
        // order request reads later.
        preferences = requireActivity().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        pDialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        et_herbalife_ciudad.setOnClickListener(v -> ModalListarCiudades());
        et_hlife_orden.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a lookup; any other action is ignored.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        BuscarCuentaHerbalife();
                    } catch (Exception ex) {
                        buscarHerbalifeJSON = null;
                        ShowAlert("Ocurrió un problema inesperado, intenta en unos minutos por favor");
                    }
                    // The keyboard is hidden after a search whether or not the lookup call could
                    // be started.
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }
                // Returning false leaves the default editor handling of the action in place.
                return false;
            }
        });
        btn_hlife_pedido_pagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase does not start here; it begins only from the positive button of the
                // confirmation dialog.
                if (ValidarDatos()) {
                    ShowAlertPagar("Revisa que la orden ingresada sea la correcta");
                }
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog and sends the typed order number with the city id. On
     * success it fills the detail panel and stores the result; otherwise it hides the panel,
     * clears the result and shows an alert.
     */
    private void BuscarCuentaHerbalife() throws Exception {
        pDialog.setTitle("Buscando...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The second value is the selected city id, or "7" while no city has been picked.
        BuscarSoatPOJO sp = new BuscarSoatPOJO(et_hlife_orden.getText().toString(), String.valueOf(IdCiudad != 0 ? IdCiudad : 7));
        Cliente.getClient().BuscarCuentaHerbalife(sp).enqueue(new Callback<Respuesta<BuscarSoatJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<BuscarSoatJSON>> call, Response<Respuesta<BuscarSoatJSON>> response) {
                // An HTTP success still has to pass the body's own success flag checked below.
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        buscarHerbalifeJSON = response.body().getData();
                        ll_hlife_pedido1.setVisibility(View.VISIBLE);
                        tv_hlife_titulo.setText(response.body().getData().getDescServicio());
                        // Shows the currency followed by the amount, so a currency X with an
                        // amount of 150 reads "X 150".
                        tv_hlife_detalle.setText(response.body().getData().getMoneda() + " " + response.body().getData().getMonto());
                    } else {
                        // Hiding the panel keeps an amount from an earlier order from staying on
                        // screen after a rejected lookup.
                        ll_hlife_pedido1.setVisibility(View.GONE);
                        buscarHerbalifeJSON = null;
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    pDialog.dismiss();
                    ll_hlife_pedido1.setVisibility(View.GONE);
                    buscarHerbalifeJSON = null;
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<BuscarSoatJSON>> call, Throwable t) {
                // Network errors get the same treatment as a rejected lookup: panel hidden, result
                // cleared, alert shown.
                pDialog.dismiss();
                ll_hlife_pedido1.setVisibility(View.GONE);
                buscarHerbalifeJSON = null;
                ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });
    }

    /**
     * Runs after the user confirms payment. It lists the company's products for the branch and
     * category held in global parameters, then chains into EnviarPagoQr. The local progress dialog
     * shadows the field, so this request's dialog is independent of the lookup's.
     */
    public void ObtenerProductos() {
        SweetAlertDialog pDialog = new SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();
        ListarEmpresaProductoRetailPOJO carrito = new ListarEmpresaProductoRetailPOJO(PasoDeParametros.ID_EMPRESA, Preferences.getidPersona(preferences), PasoDeParametros.SUCURSALID, 0, "", PasoDeParametros.IdCategoriaProductoLISTA, true, requireContext());
        Cliente.getClient().listarProductosEmpresaRetail(carrito).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                // Dismissing before any parsing closes the dialog on every response, whatever its
                // status.
                pDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        Respuesta<List<EEmpresaJSON>> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            // An empty product list ends the flow with an alert, and no order is
                            // sent.
                            if (respuesta.getData().size() > 0) {
                                EEmpresaJSON ep = respuesta.getData().get(0);
                                List<ProductoDetallesCarrito> pd1 = new ArrayList<>();
                                List<ProductoDetallesCarritoObligatorio> po = new ArrayList<>();
                                // The cart item uses the first company entry and its first
                                // presentation, the lookup amount as price, quantity 1 and empty
                                // extra and mandatory lists. A missing presentation or a null
                                // lookup result throws here and ends in the generic alert below.
                                productoCarrito = new ProductoCarrito(ep.getNombre(), ""+ep.getProductoId(), buscarHerbalifeJSON.getMonto() , 1, "", ep.getEmpresaId() + "", ep.getEmpresaImagen(), ep.getEmpresaNombre(), pd1, po, ep.getPresentaciones().get(0).getPresentacionId());
                                // Branch, request type and the allowed payment modes are copied
                                // from global parameters onto the item.
                                productoCarrito.setIdSucursal(PasoDeParametros.SUCURSALID);
                                productoCarrito.setTipoSolicitud("Delivery");
                                productoCarrito.setPermitePickUpEmpresa(PasoDeParametros.PermitePickUp);
                                productoCarrito.setPermitePagoEnLineaEmpresa(PasoDeParametros.PermitePagoEnLinea);
                                productoCarrito.setPermiteQREmpresa(PasoDeParametros.PermitePagoQR);
                                productoCarrito.setPermiteEfectivoEmpresa(PasoDeParametros.PermitePagoEfectivo);
                                productoCarrito.setIdProducto(ep.getProductoId());
                                // EnviarPagoQr reads the cart item, so it may only be called after
                                // the item has been assigned above.
                                EnviarPagoQr();
                            } else {
                                ShowAlert("No se encontraron productos del comercio");
                            }
                        } else {
                            // Response code "2" shows the update-app prompt instead of the plain
                            // alert.
                            if (respuesta.getCodigo().equals("2")) {
                                FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), requireActivity());
                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        }
                    } catch (Exception ex) {
                        ShowAlert("Ocurrió un problema inesperado intenta nuevamente por favor");
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                pDialog.dismiss();
                ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
            }
        });
    }

    /**
     * Written by ObtenerProductos and read by EnviarPagoQr; it is null until the first successful
     * product fetch.
     */
    ProductoCarrito productoCarrito;

    /**
     * Builds two parts into one request, the order (branch, item, location, billing, user) and the
     * payment data taken from the lookup result, then asks the server for a QR. On success the
     * host moves to the payment fragment.
     */
    public void EnviarPagoQr() {
        pDialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary));
        pDialog.setTitle("Generando QR...");
        pDialog.setCancelable(false);
        pDialog.show();
        SintesisPOJO sintesis = new SintesisPOJO();
        RealizarPedidoPOJO realizarPedidoPOJO = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> p1 = new ArrayList<>();
        realizarPedidoPOJO.setIdSucursal(productoCarrito.getIdSucursal());
        RealizarPedidoPOJO.ProdCarrito prodCarrito = new RealizarPedidoPOJO.ProdCarrito();
        prodCarrito.setCantidad(productoCarrito.getCantidad());
        // The line amount comes from the lookup result, not from the product's own price.
        prodCarrito.setMonto(buscarHerbalifeJSON.getMonto());
        prodCarrito.setObservacion(productoCarrito.getAclaracion());
        prodCarrito.setPresentacioId(productoCarrito.getIdPresentacion());
        List<RealizarPedidoPOJO.ProdCarrito.Opciones> opciones = new ArrayList<>();

        // Mandatory options with id 0 are skipped, while every extra is added. ObtenerProductos
        // passes empty lists, so the options end up empty on that path.
        for (int j = 0; j < productoCarrito.getObligatorios().size(); j++) {
            int id_opcion = productoCarrito.getObligatorios().get(j).getOpcionId();
            if (id_opcion != 0) {
                opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(id_opcion));
            }
        }

        for (int j = 0; j < productoCarrito.getExtras().size(); j++) {
            int id_opcion = productoCarrito.getExtras().get(j).getOpcionId();
            opciones.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(id_opcion));
        }

        prodCarrito.setOpciones(opciones);
        p1.add(prodCarrito);
        // Each call creates a fresh random identifier, so a retry is sent as a new request.
        realizarPedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        realizarPedidoPOJO.setDetallePedido(p1);
        realizarPedidoPOJO.setIdCodigoAcceso(Preferences.getIdCodigoAcceso(preferences));
        // The location constructor receives longitude before latitude, in that order, from the
        // saved preferences.
        RealizarPedidoPOJO.Ubicacion ub = new RealizarPedidoPOJO.Ubicacion(Preferences.getLontitud(preferences), Preferences.getLatitud(preferences), Preferences.getDireccion(preferences), Preferences.getReferencia(preferences));
        realizarPedidoPOJO.setUbicacion(ub);
        // The NIT passes through the cart fragment's helper before use; the payment part below
        // sends the same derived value.
        RealizarPedidoPOJO.Facturacion f = new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences), NewCarritoFragment.getNumberofString(Preferences.getnit(preferences)));
        realizarPedidoPOJO.setFacturacion(f);
        realizarPedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        realizarPedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        realizarPedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        // Request type, payment method and gateway are fixed strings on this path.
        realizarPedidoPOJO.setTipoSolicitud("Delivery");
        realizarPedidoPOJO.setMetodoPago("En Linea");
        realizarPedidoPOJO.setCuponId(PasoDeParametros.CUPON_ID);
        realizarPedidoPOJO.setPasarelaDePago("Libelula");
        List<SintesisPOJO.Items> i1 = new ArrayList<>();
        // A single payment item pairs the lookup's item number with its amount.
        i1.add(new SintesisPOJO.Items(buscarHerbalifeJSON.getNroItem(), buscarHerbalifeJSON.getMonto()));
        SintesisPOJO.SoliticudSintesis s1 = new SintesisPOJO.SoliticudSintesis();
        s1.setItems(i1);
        // Account, operating date, service, name and operation number are copied unchanged from
        // the lookup result.
        s1.setCuenta(buscarHerbalifeJSON.getCuenta());
        s1.setFechaOperativa(buscarHerbalifeJSON.getFechaOperativa());
        s1.setDescServicio(buscarHerbalifeJSON.getDescServicio());
        s1.setNombre(buscarHerbalifeJSON.getNombre());
        s1.setIdDepartamento(7);
        s1.setServicio(buscarHerbalifeJSON.getServicio());
        s1.setNombreFac(Preferences.getnombreFactura(preferences));
        s1.setNitFac(NewCarritoFragment.getNumberofString(Preferences.getnit(preferences)));
        s1.setNroOperacion(buscarHerbalifeJSON.getNroOperacion());
        sintesis.setSolicitudSintesis(s1);
        sintesis.setSolicitudPedido(realizarPedidoPOJO);
        Cliente.getClient().solicitarSoatPagoQr(sintesis).enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EPagoOnLineJSON>> call, Response<Respuesta<EPagoOnLineJSON>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {
                            pDialog.dismiss();
                            Bundle b = new Bundle();
                            // The order number is stored globally before the identifier is parsed,
                            // so a parse failure leaves it set even though no navigation happens.
                            PasoDeParametros.idpedido = ((EPagoOnLineJSON) respuesta.getData()).getNumeroorden();
                            // A non-numeric identifier throws NumberFormatException, which lands
                            // in the catch and shows the generic alert.
                            PasoDeParametros.idSolicitud = Integer.parseInt(((EPagoOnLineJSON) respuesta.getData()).getIdentificador());
                            PasoDeParametros.solicitudClase = ((EPagoOnLineJSON) respuesta.getData()).getTipo();
                            b.putString("NroOrden", ((EPagoOnLineJSON) respuesta.getData()).getNumeroorden());
                            b.putString("ImagenQr", ((EPagoOnLineJSON) respuesta.getData()).getQR());
                            b.putString("Total", "" + ((EPagoOnLineJSON) respuesta.getData()).getTotal());
                            b.putString("NombreHerbalife", buscarHerbalifeJSON.getNombre());
                            b.putString("Identificador", ((EPagoOnLineJSON) respuesta.getData()).getIdentificador());
                            // The payment fragment gets the same host interface and the bundle;
                            // the host decides how to display it.
                            HerbalifePagoFragment fragment = new HerbalifePagoFragment(soatInterface);
                            fragment.setArguments(b);
                            soatInterface.IdentificarFragment(fragment);
                        } else {
                            pDialog.dismiss();
                            ShowAlert(response.body().getMensaje());
                        }
                    } catch (Exception ex) {
                        pDialog.dismiss();
                        Respuesta<EPagoOnLineJSON> respuesta = response.body();
                        ShowAlert("Ocurrió un problema inesperado, intenta nuevamente por favor");

                    }
                } else {
                    pDialog.dismiss();
                    ShowAlert("Hubo un problema inesperado, intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EPagoOnLineJSON>> call, Throwable t) {
                // Network failure shows an alert and closes the QR progress dialog; the user stays
                // on this screen.
                ShowAlert("Hubo un problmema, inesperado intenta nuevamente por favor");
                pDialog.dismiss();
            }
        });
    }

    /**
     * Opens a full-screen picker over the fixed city list, with a search box that filters it as
     * the user types.
     */
    private void ModalListarCiudades() { //// METODO PARA MOSTRAR LISTA DE CIUDADES
        final Dialog dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paises);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        EditText etBuscar = dialog.findViewById(R.id.et_pais_buscar);
        TextView tvTitulo = dialog.findViewById(R.id.tv_titulo_dialog_pais);
        RecyclerView rcvPaises = dialog.findViewById(R.id.rcv_paises);
        rcvPaises.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        rcvPaises.setHasFixedSize(true);
        // The adapter keeps the picked id and name; the cancel listener below reads them back.
        final ACiudades aCiudades = new ACiudades(requireContext(), eCiudadJSONS, dialog);
        rcvPaises.setAdapter(aCiudades);

        etBuscar.setHint("Busca tu ciudad");
        tvTitulo.setText("Selecciona tu ciudad");
        // dismiss() does not fire the cancel listener, so the back button closes the picker
        // without applying a selection.
        Button btnAtras = dialog.findViewById(R.id.bt_pais_atras);
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Applies the pick only when the adapter holds a nonzero id. It then updates the city
        // field and, when an order number is already typed, repeats the lookup with the new city.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (aCiudades.idCiudad != 0) {
                    IdCiudad = aCiudades.idCiudad;
                    et_herbalife_ciudad.setText(aCiudades.CiudadSelected);
                    try {
                        // With an empty order number the city is still stored, and the next search
                        // uses it.
                        if (!et_hlife_orden.getText().toString().equals(""))
                            BuscarCuentaHerbalife();
                    } catch (Exception ex) {
                        buscarHerbalifeJSON = null;
                        ShowAlert("Ocurrió un problema inesperado, intenta en unos minutos por favor");
                    }
                }
            }
        });
        etBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //Aqui se filtra la lista de ciudades
                if (aCiudades != null) {
                    // Each edit filters the adapter's list with the current text; clearing the
                    // text passes an empty filter string.
                    aCiudades.getFilter().filter(s.toString());
                    aCiudades.notifyDataSetChanged();
                }
            }
        });


        dialog.show();
    }

    /**
     * Checks run in order: order text present, then a valid lookup result, then saved NIT and
     * billing name. Only the first failing check shows its message.
     */
    private boolean ValidarDatos() {
        if (et_hlife_orden.getText().toString().equals("")) {
            et_hlife_orden.setError("Dato requerido");
            et_hlife_orden.requestFocus();
            return false;
        }
        if (buscarHerbalifeJSON == null) {
            ShowAlert("El número de orden no es válida, intenta con otro por favor");
            return false;
        } else if (Preferences.getnit(preferences).equals("") || Preferences.getnombreFactura(preferences).equals("")) {
            ShowAlertFactura("Agrega un nit válido para realizar tu pedido");
            return false;
        }


        return true;
    }

    /**
     * Alert whose positive button starts the billing data activity; the user must come back and
     * press pay again.
     */
    public void ShowAlertFactura(String mensaje) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Editar datos")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        startActivity(new Intent(requireContext(), DatosFacturacionActivity.class));
                    }

                }).build();
    }

    /**
     * Plain notice with an OK button that does nothing beyond closing.
     */
    public void ShowAlert(String mensaje) {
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

                }).build();
    }

    /**
     * Confirmation dialog: Aceptar starts the product fetch and the order chain, Cancelar does
     * nothing.
     */
    public void ShowAlertPagar(String mensaje) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("A tomar en cuenta")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setNegativeBtnText("Cancelar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        ObtenerProductos();
                    }

                }).OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
    }
}
