/*
 * Shows the shopping cart held in VariablesCarrito.carritoList, prices it and hands a prepared
 * order to the confirmation screen. iniciar binds the views, then asks the server for the shipping
 * price, cross-selling products and any mandatory continuous coupon. The shipping response feeds
 * ValidarPromocionImporte, then actualizarPrecio, which chains into ActualizarTotalConCupon,
 * ActualizarCuponMixto and ValidarFeeService; each of these rewrites the same total labels in
 * turn. Coupon state lives in static PasoDeParametros fields shared with other screens, and totals
 * live in static fields and static TextViews so the static pricing methods can run from adapters.
 * Several loops assume that cart items of one company sit next to each other and walk them as
 * consecutive runs.
 */
package com.renrarel.yaigo.fragments.carrito_fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.Inicio.IngresoActivity;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Pagos.CarritoConfirmarActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Cupones.ACuponera;
import com.renrarel.yaigo.adapters.Cupones.ACuponeraTerminos;
import com.renrarel.yaigo.adapters.carrito.CarritoAdapter;
import com.renrarel.yaigo.adapters.carrito.ListItem;
import com.renrarel.yaigo.adapters.carrito.ProductoCarr;
import com.renrarel.yaigo.adapters.carrito.ProductoCarritoModel;
import com.renrarel.yaigo.adapters.carrito.Sucursal;
import com.renrarel.yaigo.adapters.productos.AProductosEmpresas;
import com.renrarel.yaigo.adapters.productos.ProductoCat;
import com.renrarel.yaigo.adapters.productos.ProductoCatalogoModel;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Login.VerificarPhoneFragment;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EcuponeraDetalle;
import com.renrarel.yaigo.json.ElistarCuponesJSON;
import com.renrarel.yaigo.json.EnvioJSON;
import com.renrarel.yaigo.pojo.AgregarCuponPOJO;
import com.renrarel.yaigo.pojo.CrossSellingPOJO;
import com.renrarel.yaigo.pojo.CuponPOJO;
import com.renrarel.yaigo.pojo.Pedido.RealizarPedidoPOJO;
import com.renrarel.yaigo.pojo.PrecioCarreraPOJO;
import com.renrarel.yaigo.pojo.Producto.ListarProductosEmpresaPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Carrito.ModelCarrito;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.dm7.barcodescanner.core.CameraUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE;
import static com.renrarel.yaigo.dialog_ronald.Animacion.POP;
import static com.renrarel.yaigo.dialog_ronald.Icon.Visible;
import static com.renrarel.yaigo.variables_globales.FormatNumber.FormatNumberMiles;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.APLICA_A_CUPON;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.APLICA_A_CUPON2_MIXTO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.CUPONSELECCIONADO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.CUPON_ID;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.FRAGMENT;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.ID_EMPRESA_CARRITO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.IMAGEN_SUCURSAL_CARRITO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.NOMBRE_EMPRESA_CARRITO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_A_REALIZAR;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_CARRITO_CUPON;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_CARRITO_ENVIO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_CARRITO_ENVIO_REAL;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_CARRITO_MONTO_TOTAL;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_CARRITO_MONTO_TOTAL_REAL;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_CARRITO_SUBTOTAL;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.PEDIDO_CARRITO_SUBTOTAL_REAL;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.SELECCIONAR_CUPON;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.SUCURSALID_CARRITO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.TIPO_VALOR_CUPON;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.TIPO_VALOR_CUPON2_MIXTO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.VALOR_CUPON;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.VALOR_CUPON2_MIXTO;
import static com.renrarel.yaigo.variables_globales.PasoDeParametros.mostrar_boton_detalle;

/**
 * OnClickListener is implemented for the confirm button only, which iniciar registers with this
 * fragment just when the cart is not empty.
 */
public class NewCarritoFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; the QR scanner later passes it to AgregarCupon as the
     * parent used to find the toast container.
     */
    View view;
    ACuponera aCuponera;
    AProductosEmpresas aProductosEmpresas;
    private HomeInterface homeInterface;
    /**
     * Static context used by the Toasts in the static pricing methods; being static, it is shared
     * by every instance of this fragment.
     */
    static Context context;
    private TextView tv_carrito_nombre_empresa, tv_carrito_cantidad;
    /**
     * Public static so the static pricing chain can write the second total label. Like the other
     * static views, it points at the views of the most recently created instance.
     */
    public static TextView tv_carrito_total_2;
    private Button bt_carrito_cerrar, confirmar, bt_order_add, btn_usar_cupon;
    private LinearLayout ll_mensaje_vacio, ll_carrito_cupon, ll_carrito_cuponC;
    private RelativeLayout const_detalle_pedido;
    ImageView img_carrito_vaciar;
    private CircleImageView iv_carrito_empresa;
    private RecyclerView recyclerView, rcv_more_products_carrito;
    private List<ListItem> items;
    private List<ModelCarrito> itemsCarrito;
    private TextView tv_cross_selling;
    /**
     * Service-fee row, shown or hidden by ValidarFeeService.
     */
    static ConstraintLayout cst_carrito_fee_service;
    /**
     * Shows the applied discount with a minus sign. pedido copies its text into
     * PEDIDO_CARRITO_CUPON when a coupon is selected, and the QR callback posts through this view
     * to reach the UI thread.
     */
    static TextView tv_carrito_cupon;
    /**
     * Code and usage counter of a continuous coupon, filled by ControlDeCuponesContinuos.
     */
    public static TextView tvCuponCCodigo;
    public static TextView tvCuponCUsos;
    public ImageView imgCuponC;
    private Button btnCuponCCancelar;
    public static double importeMinimo = 0; // imp minimo
    public static double precioPromocion = 0; //envio promocion
    public static double envioReal; // envio real
    /**
     * Driver fee from the shipping response; ValidarFeeService adds it to the service fee for
     * orders that are not Reserva.
     */
    public static double feeConductor = 0;

    /**
     * Static labels written by actualizarPrecio and by the coupon and fee steps. ValidarFeeService
     * parses tv_subtotal and tv_total back into numbers, so their text must stay as a currency
     * prefix plus an amount made of digits and a dot.
     */
    public static TextView tv_total, tv_tipo_orden, tv_subtotal, tv_carrito_fee_service;
    static ConstraintLayout constrain_cupon;
    /**
     * Replaced by a new adapter every time visualizarDetalleCarrito runs.
     */
    public static CarritoAdapter carritoInfo;
    /**
     * Created in iniciar and handed to both adapters so they can make the fragment recompute after
     * the cart changes.
     */
    public static CarritoInterface carritoInterface;
    static DecimalFormat precision = new DecimalFormat("0.00");
    /**
     * Shipping amount in effect after ValidarPromocionImporte chooses between the real and the
     * promotional price. calcularPrecioEnvio resets it to 0 when it starts.
     */
    public static Double envio = 0.0;
    SharedPreferences preferences;
    SweetAlertDialog pDialog;
    /**
     * Products plus shipping before any coupon, set by actualizarPrecio.
     */
    public static Double precioTotal;
    /**
     * Total after coupon discounts. pedido stores it in PEDIDO_CARRITO_SUBTOTAL_REAL when a coupon
     * is selected.
     */
    static Double subTotal;
    public static Double PorcentajeFee = 0.0;
    /**
     * Discount from the primary coupon part. It is passed to ActualizarCuponMixto so the mixed
     * part is added on top; descuentoCuponMixto holds the second part alone.
     */
    public static Double descuentoCupon = 0.0;
    public static Double descuentoCuponMixto = 0.0;
    Dialog dialog;
    ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Set from the shipping response. While false, ValidarPromocionImporte charges the real
     * shipping price.
     */
    boolean habilitadoPromocionImporte = false;
    Dialog ventana_emergente;
    EditText et_codigoCupon;
    boolean apretarBoton = false;
    /**
     * Coupons from the last ListarCupones response. An empty list makes DialogListarCupones show
     * its empty-state message.
     */
    List<ElistarCuponesJSON.CuponesSinUsar> cuponesJSON = new ArrayList<>();
    private TextView txt_carrito_cupon_ver_detalle;
    AppEventsLogger logger;

    public NewCarritoFragment() {
    }

    /**
     * Receives the host's HomeInterface. The no-argument constructor leaves it null, which iniciar
     * checks before calling ChangeColor; the adapters still receive it as it is.
     */
    @SuppressLint("ValidFragment")
    public NewCarritoFragment(HomeInterface homeInterface) {
        this.homeInterface = homeInterface;
    }


    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loads the user preferences before iniciar, which reads guest status, person id and
        // location from them.
        view = inflater.inflate(R.layout.fragment_new_carrito, container, false);
        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // CARRITOLOGIN is cleared on every opening of the cart. The login, registration and phone
        // redirects further down set it to true before they leave.
        PasoDeParametros.CARRITOLOGIN = false;
        // Configures Facebook SDK app-event logging and creates the logger for this screen.
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        logger = AppEventsLogger.newLogger(requireContext());
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        iniciar(view);
        return view;
    }

    /**
     * Adds one -1 placeholder to SUCURSALES_RECOGER for each run of consecutive cart items that
     * share a company id. Example: company ids A, A, B, A give three runs and so three
     * placeholders, because the inner loop only skips equal neighbours. The cart is therefore
     * expected to keep each company's items together.
     */
    private void cargarListaIdsEmpresaVacio() {
        int i = 0;
        while (i < VariablesCarrito.carritoList.size()) {
            String id_empresa = VariablesCarrito.carritoList.get(i).getIdEmpresa();
            PasoDeParametros.SUCURSALES_RECOGER.add(-1);

            // Advances i past every following item with the same company id, so the outer loop
            // resumes at the first item of the next company.
            while (i < VariablesCarrito.carritoList.size() && id_empresa.equals(VariablesCarrito.carritoList.get(i).getIdEmpresa())) {
                i++;
            }
        }
    }

    /**
     * Reports whether every entry is filled, meaning no entry is -1. An empty list returns true.
     */
    public boolean verificarCompletos(List<Integer> lista) {
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i) == -1) {
                return false;
            }
        }
        return true;
    }

    public void iniciar(@NonNull View rootView) {


        // The pickup-branch list is rebuilt when it is empty or still holds a -1 placeholder. A
        // fully filled list is kept, so choices made elsewhere survive reopening the cart.
        if (PasoDeParametros.SUCURSALES_RECOGER.size() == 0) {
            cargarListaIdsEmpresaVacio();
        } else if (!verificarCompletos(PasoDeParametros.SUCURSALES_RECOGER)) {
            PasoDeParametros.SUCURSALES_RECOGER = new ArrayList<>();
            cargarListaIdsEmpresaVacio();
        }
        if (homeInterface != null) {
            homeInterface.ChangeColor("CarritoFragment");

        }
        btn_usar_cupon = rootView.findViewById(R.id.btn_usar_cupon);
        bt_carrito_cerrar = rootView.findViewById(R.id.bt_carrito_cerrar);
        bt_order_add =rootView.findViewById(R.id.bt_order_add);
        TextView textView25 = rootView.findViewById(R.id.textView25);
        recyclerView = rootView.findViewById(R.id.rv_carrito_productos);
        ll_carrito_cupon = rootView.findViewById(R.id.ll_carrito_cupon);
        ll_carrito_cuponC = rootView.findViewById(R.id.ll_carrito_cuponc);
        tv_carrito_cupon = rootView.findViewById(R.id.tv_carrito_cupon);

        rcv_more_products_carrito = rootView.findViewById(R.id.rcv_more_products_carrito);
        tv_total = rootView.findViewById(R.id.tv_carrito_total);
        tv_subtotal = rootView.findViewById(R.id.tv_carrito_subtotal);
        constrain_cupon = rootView.findViewById(R.id.constrain_cupon);
        tv_tipo_orden = rootView.findViewById(R.id.tv_carrito_tipo_orden);
        ll_mensaje_vacio = rootView.findViewById(R.id.ll_carrito_lista);
        const_detalle_pedido = rootView.findViewById(R.id.const_detalle_pedido);
        confirmar = rootView.findViewById(R.id.bt_fragment_carrito_confirmar);
        tv_carrito_nombre_empresa = rootView.findViewById(R.id.tv_carrito_nombre_empresa);
        tv_carrito_cantidad = rootView.findViewById(R.id.tv_carrito_cantidad);
        tv_carrito_total_2 = rootView.findViewById(R.id.tv_carrito_total_2);
        iv_carrito_empresa = rootView.findViewById(R.id.iv_carrito_empresa);
        img_carrito_vaciar = rootView.findViewById(R.id.img_carrito_vaciar);
        tv_cross_selling = rootView.findViewById(R.id.tv_cross_selling);
        cst_carrito_fee_service = rootView.findViewById(R.id.cst_carrito_fee_service);
        tv_carrito_fee_service = rootView.findViewById(R.id.tv_carrito_fee_service);
        txt_carrito_cupon_ver_detalle = rootView.findViewById(R.id.txt_carrito_cupon_ver_detalle);
        imgCuponC = rootView.findViewById(R.id.imgCuponC);
        btnCuponCCancelar = rootView.findViewById(R.id.btn_usar_cuponc);
        tvCuponCCodigo = rootView.findViewById(R.id.txtCodigoCuponC);
        tvCuponCUsos = rootView.findViewById(R.id.txtUsoCuponC);

        // The close button behaves like the system back button.
        bt_carrito_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });

        // Guests cannot use coupons, so the coupon row is hidden for them;
        // ControlDeCuponesContinuos applies the same rule later.
        if (Preferences.getInvitado(preferences)) {
            ll_carrito_cupon.setVisibility(View.GONE);
        } else {
            ll_carrito_cupon.setVisibility(View.VISIBLE);
        }

        // Tapping the company name opens the store. ObtenerVista reads the first cart item, and
        // any exception it throws, including one from an empty cart, ends in this generic alert.
        tv_carrito_nombre_empresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    ObtenerVista();
                } catch (Exception e) {
                    ShowAlert("Hubo un problema inesperado al redireccionar al comercio, intenta más tarde porfavor");
                }

            }
        });


        img_carrito_vaciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalVaciarCarrito();

            }
        });

        // Adapters call ActualizarCarrito after they change quantities or items. The order
        // matters: the lists are rebuilt first, then the promotion check sets envio for the new
        // cart price, and only then does actualizarPrecio recompute the totals with it.
        carritoInterface = new CarritoInterface() {
            @Override
            public void ActualizarCarrito() {

                // The count is the number of cart lines, not the sum of their quantities.
                tv_carrito_cantidad.setText(VariablesCarrito.carritoList.size() + " items"); //actualiza cantidad productos
                visualizarDetalleCarrito();
                visualizarDetalleCarrito2();

                ValidarPromocionImporte();
                actualizarPrecio();
            }

            @Override
            public void ShowBottomCarrito() {

            }
        };
        // Button on the continuous-coupon card. With no coupon selected it opens the coupon list.
        // With one selected it removes the coupon, unless the coupon is mandatory, in which case
        // the tap does nothing.
        btnCuponCCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SELECCIONAR_CUPON) {
                    ListarCupones(true);
                } else {
                    if (CUPONSELECCIONADO.isEsCuponObligatorio()) {
                        return;
                    }
                    // Every coupon global is reset to zero or empty, so the price chain finds no
                    // matching APLICA_A_CUPON case and no mixed part. ControlDeCuponesContinuos
                    // runs first to restore the plain coupon row, then actualizarPrecio rewrites
                    // the totals without a discount.
                    tv_carrito_cupon.setText("");
                    constrain_cupon.setVisibility(View.GONE);
                    SELECCIONAR_CUPON = false;
                    CUPONSELECCIONADO = null;
                    VALOR_CUPON = 0.0;
                    APLICA_A_CUPON = 0;
                    TIPO_VALOR_CUPON = 0;
                    PEDIDO_CARRITO_CUPON = "";
                    APLICA_A_CUPON2_MIXTO = 0;
                    VALOR_CUPON2_MIXTO = 0;
                    TIPO_VALOR_CUPON2_MIXTO = 0;
                    CUPON_ID = 0;
                    ControlDeCuponesContinuos();
                    actualizarPrecio();
                }
            }
        });
        // Same toggle as the continuous-coupon button but without the mandatory check. This row is
        // the one shown when the selected coupon is not continuous.
        btn_usar_cupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SELECCIONAR_CUPON) {
                    ListarCupones(true);
                } else {

                    tv_carrito_cupon.setText("");
                    constrain_cupon.setVisibility(View.GONE);
                    SELECCIONAR_CUPON = false;
                    CUPONSELECCIONADO = null;
                    VALOR_CUPON = 0.0;
                    APLICA_A_CUPON = 0;
                    TIPO_VALOR_CUPON = 0;
                    PEDIDO_CARRITO_CUPON = "";
                    APLICA_A_CUPON2_MIXTO = 0;
                    VALOR_CUPON2_MIXTO = 0;
                    TIPO_VALOR_CUPON2_MIXTO = 0;
                    CUPON_ID = 0;
                    ControlDeCuponesContinuos();
                    actualizarPrecio();
                }
            }
        });


        // Horizontal list for cross-selling products. It starts empty and getCrossSelling fills
        // it; passing carritoInterface lets products added from it refresh this cart.
        aProductosEmpresas = new AProductosEmpresas(requireContext(), homeInterface, null, true, carritoInterface, 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        rcv_more_products_carrito.setHasFixedSize(true);
        rcv_more_products_carrito.setLayoutManager(linearLayoutManager);
        rcv_more_products_carrito.setAdapter(aProductosEmpresas);

        // An empty cart shows the empty-state message, drops any selected coupon flag and skips
        // the shipping request. The confirm button gets its listener only in the non-empty branch.
        if (VariablesCarrito.carritoList.size() == 0) {
            SELECCIONAR_CUPON = false;
            ll_mensaje_vacio.setVisibility(View.VISIBLE);
            const_detalle_pedido.setVisibility(View.GONE);

        } else {

            ll_mensaje_vacio.setVisibility(View.GONE);
            const_detalle_pedido.setVisibility(View.VISIBLE);

            tv_carrito_nombre_empresa.setText(NOMBRE_EMPRESA_CARRITO);
            tv_carrito_cantidad.setText(VariablesCarrito.carritoList.size() + " items");
            // Loads the branch image from the file server path, showing a placeholder until it
            // arrives.
            Glide.with(requireContext())
                    .asBitmap()
                    .placeholder(getResources().getDrawable(R.drawable.yaigo_y))
                    .load(BaseUrl.URL_ARCHIVOS + IMAGEN_SUCURSAL_CARRITO)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(iv_carrito_empresa);
            // Starts the asynchronous shipping request. Its response later sets envio and
            // recomputes the totals, so the labels written before it arrives use envio 0.
            calcularPrecioEnvio(false);
            confirmar.setOnClickListener(this);


            visualizarDetalleCarrito();
            visualizarDetalleCarrito2();
        }

        // Sets the coupon rows from the current global coupon state, which may already hold a
        // coupon chosen on an earlier visit.
        ControlDeCuponesContinuos();

        txt_carrito_cupon_ver_detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MostrarDetalleCuponera();
            }
        });

        // Both requests need branch and product ids, so they are sent only for a non-empty cart.
        if (VariablesCarrito.carritoList.size() > 0) {
            ListarCuponesContinuos();
            getCrossSelling(0);
        }

    }

    /**
     * Sends the ids of all cart products, with the company, branch and user, to the cross-selling
     * service; limite is passed through as given, and iniciar uses 0. Each returned entry becomes
     * a ProductoCat that wraps both a catalog model and the raw JSON. The row and its title are
     * shown only when the returned list is not empty.
     */
    public void getCrossSelling(int limite) {

        List<Integer> listaId = new ArrayList<>();    //// cross selling
        for (int i = 0; i < VariablesCarrito.carritoList.size(); i++) {
            listaId.add(VariablesCarrito.carritoList.get(i).getIdProducto());
        }
        System.out.println("CARRITO--" + VariablesCarrito.carritoList + "--" + PasoDeParametros.ID_EMPRESA_CARRITO + "--" + SUCURSALID_CARRITO);

        CrossSellingPOJO crossSellingPOJO = new CrossSellingPOJO(ID_EMPRESA_CARRITO, SUCURSALID_CARRITO, Preferences.getidPersona(preferences), listaId, limite);

        Cliente.getClient().listarCrossSelling(crossSellingPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, Response<Respuesta<List<EEmpresaJSON>>> response) {
                if (response.isSuccessful()) {

                    try {


                        // A body with a failed flag, an exception while mapping, or a network
                        // failure all hide the row and show an alert. An unsuccessful HTTP status
                        // leaves the row as it was.
                        if (response.body().respuestaExitosa()) {
                            Respuesta<List<EEmpresaJSON>> body = response.body();
                            List<EEmpresaJSON> productosJSON = body.getData();
                            int size = response.body().getData().size();

                            List<ProductoCat> productoCats = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                EEmpresaJSON productosJ = response.body().getData().get(i);
                                // The category id is turned into a string because the catalog
                                // model takes it as text.
                                String categoria = productosJ.getCateogriaId() + "";

                                productoCats.add(new ProductoCat(new ProductoCatalogoModel(productosJ.getDetalle(), productosJ.getNombre(),
                                        productosJ.getProductoId() + "", categoria, productosJ.getImagen(), productosJ.getReferenciaPrecios()),
                                        body.getData().get(i)));

                            }
                            if (productosJSON.size() > 0) {
                                rcv_more_products_carrito.setVisibility(View.VISIBLE);
                                tv_cross_selling.setVisibility(View.VISIBLE);
                                // Appends the new products to the adapter created in iniciar.
                                aProductosEmpresas.adicionarListaDeProducto(productoCats);

                            } else {
                                rcv_more_products_carrito.setVisibility(View.GONE);
                                tv_cross_selling.setVisibility(View.GONE);

                            }

                        } else {
                            if (!response.body().respuestaExitosa()) {
                                rcv_more_products_carrito.setVisibility(View.GONE);
                                tv_cross_selling.setVisibility(View.GONE);
                                ShowAlert(response.body().getMensaje() + "-cross");
                                System.out.println("EEEEEEEEEEEERRRRRRRRRRRRRRRORRRRRRRRRRRRRRRRRR");
                            }

                        }

                    } catch (Exception e) {
                        rcv_more_products_carrito.setVisibility(View.GONE);
                        tv_cross_selling.setVisibility(View.GONE);
                        ShowAlert(e.getMessage());

                    }

                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                rcv_more_products_carrito.setVisibility(View.GONE);
                tv_cross_selling.setVisibility(View.GONE);
                ShowAlert(t.getMessage());

            }
        });

    }

    /**
     * Bottom sheet that asks before emptying the cart; cancel only closes it.
     */
    public void ModalVaciarCarrito() {
        BottomSheetDialog ventana_emergente = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_eliminar_carrito);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btn_cancelar, btn_vaciar;
        btn_cancelar = ventana_emergente.findViewById(R.id.btn_dialog_carrito_cancelar);
        btn_vaciar = ventana_emergente.findViewById(R.id.btn_dialog_carrito_vaciar);

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        btn_vaciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the in-memory cart and overwrites the saved copy under CarritoSave with a
                // serialized empty list, so the cart stays empty after a restart. A serialization
                // error is only logged, and apply still runs.
                VariablesCarrito.carritoList.clear();
                SharedPreferences.Editor editor = preferences.edit();
                try {
                    editor.putString("CarritoSave", ObjectSerializer.serialize(new ArrayList<ModelCarrito>()));

                } catch (IOException e) {
                    System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
                }
                editor.apply();

                // Zeroes the coupon globals so the next cart starts without a discount, then
                // switches the screen to its empty state.
                SELECCIONAR_CUPON = false;
                VALOR_CUPON = 0.0;
                APLICA_A_CUPON = 0;
                TIPO_VALOR_CUPON = 0;
                PEDIDO_CARRITO_CUPON = "";
                APLICA_A_CUPON2_MIXTO = 0;
                VALOR_CUPON2_MIXTO = 0;
                TIPO_VALOR_CUPON2_MIXTO = 0;
                CUPON_ID = 0;
                ventana_emergente.dismiss();
                ll_mensaje_vacio.setVisibility(View.VISIBLE);
                const_detalle_pedido.setVisibility(View.GONE);
            }
        });

        ventana_emergente.show();
    }


    /**
     * Applies the primary coupon to the totals that actualizarPrecio has just written.
     * APLICA_A_CUPON 1 discounts the product price and 2 the shipping; TIPO_VALOR_CUPON 1
     * subtracts VALOR_CUPON as an amount, and any other value treats it as a percentage. Any other
     * APLICA_A_CUPON matches no case and leaves the labels alone. The chain then goes on to the
     * mixed part when VALOR_CUPON2_MIXTO is positive, otherwise straight to ValidarFeeService.
     * Exceptions end in a Toast.
     */
    public static void ActualizarTotalConCupon() {

        try {
            // The sum is computed on values scaled by 1000 and divided back. Example: PRECIO 50
            // and envio 8 give 50000 + 8000 = 58000, so total_ is 58.
            double v = VariablesCarrito.PRECIO * 1000;
            double v1 = envio * 1000;
            Double total_ = (v + v1) / 1000;

            switch (APLICA_A_CUPON) {

                case 1:
                    if (TIPO_VALOR_CUPON == 1) {

                        // Fixed amount on products. Example with PRECIO 50, envio 8 and
                        // VALOR_CUPON 10: subTotal is 58 - 10 = 48. For Reserva the shipping is
                        // removed as well, 58 - (10 + 8) = 40, matching actualizarPrecio, which
                        // shows Reserva totals without shipping.
                        if (VALOR_CUPON <= VariablesCarrito.PRECIO) {
                            descuentoCupon = VALOR_CUPON;
                            if (PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
                                subTotal = total_ - (descuentoCupon + envio);
                            }else {
                                subTotal = total_ - VALOR_CUPON;
                            }

                            // The discount label shows the raw VALOR_CUPON, while the totals go
                            // through FormatNumberMiles.
                            tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + VALOR_CUPON);
                            tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));
                            tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));

                        } else {
                            // Double.valueOf parses the formatted text, so this succeeds only when
                            // FormatNumberMiles yields a plain number. A parse failure ends in the
                            // catch block's Toast.
                            descuentoCupon = Double.valueOf(FormatNumberMiles(VariablesCarrito.PRECIO));
                            tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(VariablesCarrito.PRECIO));
                            tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(envio));
                            tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(envio));
                        }
                    } else {

                        // Percentage on products. Example: VALOR_CUPON 20 on PRECIO 50 gives 10,
                        // so subTotal is 58 - 10 = 48, or 40 for Reserva.
                        double descuentoAPlicado = VariablesCarrito.PRECIO * (VALOR_CUPON / 100);
                        descuentoCupon = Double.valueOf(FormatNumberMiles(descuentoAPlicado));
                        if (PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
                            subTotal = total_ - (descuentoCupon + envio);

                        }else {
                            subTotal = total_ - descuentoAPlicado;

                        }

                        tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(descuentoAPlicado));
                        tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));
                        tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));

                    }
                    break;
                case 2:
                    // Fixed amount on shipping. Example with envio 8 and VALOR_CUPON 5: discount 5
                    // and total 53. For Reserva the labels are left untouched, since their totals
                    // already exclude shipping.
                    if (TIPO_VALOR_CUPON == 1) {

                        if (VALOR_CUPON <= envio) {
                            descuentoCupon = VALOR_CUPON;
                            subTotal = total_ - VALOR_CUPON;

                            if (!PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
                                tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));
                                tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));

                                tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + VALOR_CUPON);

                            }
                        } else {
                            descuentoCupon = envio;
                            if (!PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
                                tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(envio));
                                tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(VariablesCarrito.PRECIO));
                                tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(VariablesCarrito.PRECIO));
                            }
                        }
                    } else {

                        // Percentage of shipping. Example: 25 percent of envio 8 gives 2, for a
                        // total of 56. Unlike the fixed-amount branch, this one writes the labels
                        // for Reserva too.
                        double descuentoAPlicado = envio * (VALOR_CUPON / 100);
                        descuentoCupon = descuentoAPlicado;
                        subTotal = total_ - descuentoAPlicado;
                        tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(descuentoAPlicado));
                        tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));
                        tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));

                    }

                    break;
            }

            // A mixed coupon receives the primary discount so both parts are subtracted together;
            // ValidarFeeService then runs from inside ActualizarCuponMixto.
            if (VALOR_CUPON2_MIXTO > 0) {
                ActualizarCuponMixto(descuentoCupon, context);
            } else {
                ValidarFeeService(); // fee
            }

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage() + "Error al actualizar descuento del cupón", Toast.LENGTH_SHORT).show();
            System.out.println("error_cupon" + e.getMessage());

        }

    }

    /**
     * Adds a service fee on top of the total label. The fee is hidden for Reserva orders unless
     * APLICA_FEE_PICK_UP_SUCURSAL is set, and shown when the first cart item carries a positive
     * fee percentage. It equals PORCENTAJE_FEE_SUCURSAL percent of the subtotal, plus feeConductor
     * outside Reserva, rounded to a whole number. It is added to the number parsed from tv_total,
     * so it must run after the coupon steps have written that label, and once per recomputation.
     */
    public static void ValidarFeeService(){

        String precioFormateado = "";
        String precioFormateado2 = "";
        double suma = 0.0;
        // Local shipping part of the fee. It shadows the static envio and stays 0 for Reserva.
        double envio = 0.0;


        // The Reserva check comes first, so a reservation without pickup fee hides the row even
        // when items carry a fee percentage.
        if (PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva") && !(PasoDeParametros.APLICA_FEE_PICK_UP_SUCURSAL)) {

            cst_carrito_fee_service.setVisibility(View.GONE);

        }else if(VariablesCarrito.carritoList.size() > 0 && VariablesCarrito.carritoList.get(0).getPorcentajeFee() > 0 ) {

            cst_carrito_fee_service.setVisibility(View.VISIBLE);
            // Amounts are read back from the displayed text rather than from fields, so the total
            // already includes whatever discount was written.
            String valueST = getNumberofString(tv_subtotal.getText().toString());
            String valueTT = getNumberofString(tv_total.getText().toString());

            double subtotal = Double.parseDouble(valueST);
            double total = Double.parseDouble(valueTT);
            // Example: subtotal 50, PORCENTAJE_FEE_SUCURSAL 5 and feeConductor 1.2 give 2.5 + 1.2
            // = 3.7, which Math.round turns into 4; a displayed total of 48 then becomes 52.
            double calculofee = subtotal * (PasoDeParametros.PORCENTAJE_FEE_SUCURSAL/100.0F);

            if (!PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
                envio = feeConductor;
            }
            suma = Math.round(calculofee + envio);

            precioFormateado = FormatNumber.FormatNumberMiles(suma);

            // The new total is the parsed total plus the rounded fee, written to both total
            // labels.
            precioFormateado2 = FormatNumber.FormatNumberMiles(total + suma);

            tv_carrito_fee_service.setText(PasoDeParametros.obtDenominacionMonetaria + " " + precioFormateado);

            tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + precioFormateado2);
            tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + precioFormateado2);

        } else {

            cst_carrito_fee_service.setVisibility(View.GONE);
        }


   }

    /**
     * Keeps only digits and dots from a label's text and drops one leading dot, which appears when
     * the currency prefix ends in a dot. Example: "ab. 48.00" first becomes ".48.00" and then
     * "48.00". Any other separator inside the amount is stripped as well, so the result is only a
     * valid number when the amount uses digits and a single dot.
     */
    public static String getNumberofString(String valor){

        String valor_clear = valor.toString().replaceAll("[^0-9.]","");
        if (valor_clear.startsWith(".")){
            valor_clear = valor_clear.substring(1);
        }

        return valor_clear;
    }

    /**
     * Applies the second part of a mixed coupon on top of descuentoPrincipal. It reads
     * APLICA_A_CUPON2_MIXTO and TIPO_VALOR_CUPON2_MIXTO the way the primary part reads its own
     * fields: 1 means products and 2 shipping; 1 means a fixed amount and any other value a
     * percentage. It overwrites the labels written by ActualizarTotalConCupon with the combined
     * discount, then runs ValidarFeeService.
     */
    public static void ActualizarCuponMixto(Double descuentoPrincipal, Context context) {

        try {
            double v = VariablesCarrito.PRECIO * 1000;
            double v1 = envio * 1000;
            Double total_ = (v + v1) / 1000;
            Double totalconelcupon = 0.0;

            Double descuentomixto = 0.0;

            switch (APLICA_A_CUPON2_MIXTO) {

                case 1:
                    if (TIPO_VALOR_CUPON2_MIXTO == 1) {

                        // Example: primary discount 10, second part 5, PRECIO 50 and envio 8 give
                        // a combined discount of 15 and a total of 43, or 58 - (15 + 8) = 35 for
                        // Reserva.
                        descuentomixto = descuentoPrincipal + VALOR_CUPON2_MIXTO;
                        descuentoCuponMixto = VALOR_CUPON2_MIXTO;
                        totalconelcupon = total_ - descuentomixto;

                        if (VALOR_CUPON2_MIXTO <= VariablesCarrito.PRECIO) {

                            totalconelcupon = total_ - descuentomixto;
                            subTotal = totalconelcupon;

                            if (PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
                                subTotal = total_ - (descuentomixto + envio);
                            }else {
                                subTotal = total_ - descuentomixto;
                            }

                            tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + descuentomixto);

                            tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));
                            tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));

                        } else {

                            descuentomixto = descuentoPrincipal + VariablesCarrito.PRECIO;
                            descuentoCuponMixto = VariablesCarrito.PRECIO;

                            totalconelcupon = total_ - descuentomixto;
                            subTotal = totalconelcupon;

                            tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(descuentomixto));
                            tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));
                            tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));

                        }
                    } else {

                        // Percentage of products. Example: 10 percent of 50 is 5, which plus a
                        // primary discount of 10 gives 15.
                        descuentoCuponMixto = VariablesCarrito.PRECIO * (VALOR_CUPON2_MIXTO / 100);
                        descuentomixto = descuentoCuponMixto + descuentoPrincipal;


                        if (PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
                            totalconelcupon = total_ - (descuentomixto + envio);
                            subTotal = totalconelcupon;

                        }else {
                            totalconelcupon = total_ - descuentomixto;
                            subTotal = totalconelcupon;
                        }

                        tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(descuentomixto));
                        tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));
                        tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));

                    }
                    break;
                case 2:
                    // Fixed amount on shipping. Example: 3 against envio 8, with a primary
                    // discount of 10, gives 13 and a total of 45. For Reserva the labels stay as
                    // they were.
                    if (TIPO_VALOR_CUPON2_MIXTO == 1) {

                        descuentomixto = descuentoPrincipal + VALOR_CUPON2_MIXTO;
                        descuentoCuponMixto = VALOR_CUPON2_MIXTO;
                        if (VALOR_CUPON2_MIXTO <= envio) {

                            subTotal = total_ - descuentomixto;

                            if (!PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {

                                tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));
                                tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(subTotal));
                                tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + descuentomixto);

                            }

                        } else {

                            descuentoCuponMixto = envio;
                            descuentomixto = descuentoCuponMixto + descuentoPrincipal;

                            totalconelcupon = total_ - descuentomixto;
                            subTotal = totalconelcupon;

                            if (!PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {

                                tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(descuentomixto));
                                tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));
                                tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));

                            }
                        }
                    } else {

                        // Percentage of shipping. Example: 50 percent of 8 is 4, which plus a
                        // primary discount of 10 gives 14 and a total of 44.
                        descuentoCuponMixto = envio * (VALOR_CUPON2_MIXTO / 100);

                        descuentomixto = descuentoCuponMixto + descuentoPrincipal;

                        totalconelcupon = total_ - descuentomixto;
                        subTotal = totalconelcupon;
                        tv_carrito_cupon.setText(PasoDeParametros.obtDenominacionMonetaria+"-" + FormatNumberMiles(descuentomixto));

                        tv_total.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));
                        tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(totalconelcupon));

                    }

                    break;
            }

            ValidarFeeService(); // fee

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage() + "Error al actualizar descuento de cupón mixto", Toast.LENGTH_SHORT).show();
            System.out.println("error_cupon_mixto" + e.getMessage());
        }

    }

    /**
     * Requests the shipping price for the cart. envio and the shipping label are zeroed first, and
     * a non-cancelable progress dialog covers the screen until the callback dismisses it. The run
     * walk below leaves idSucursal set to the branch of the last company run, and that branch is
     * sent with the user's stored latitude and longitude.
     */
    private void calcularPrecioEnvio(boolean asignar) {
        envio = 0.0;
        tv_tipo_orden.setText(PasoDeParametros.obtDenominacionMonetaria + 0);
        if (VariablesCarrito.carritoList.size() > 0) {

            pDialog = new SweetAlertDialog(requireContext(), PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
            pDialog.setTitle("Cargando...");
            pDialog.setCancelable(false);
            pDialog.show();

            String idEmpresa = "0";
            int idSucursal = 0;
            List<Integer> listaId = new ArrayList<>();
            int i = 0;
            // Same run walk as cargarListaIdsEmpresaVacio. listaId gets one parsed company id per
            // run, so company ids must be numeric strings.
            while (i < VariablesCarrito.carritoList.size()) {
                idEmpresa = VariablesCarrito.carritoList.get(i).getIdEmpresa();
                idSucursal = VariablesCarrito.carritoList.get(i).getIdSucursal();
                listaId.add(Integer.parseInt(VariablesCarrito.carritoList.get(i).getIdEmpresa()));
                while (i < VariablesCarrito.carritoList.size() && idEmpresa.equals(VariablesCarrito.carritoList.get(i).getIdEmpresa())) {
                    i++;
                }
            }

            PrecioCarreraPOJO carreraPOJO = null;

            System.out.println("ubi_carrito" + idEmpresa + "--" + Preferences.getLatitud(preferences) + "--" + Preferences.getLontitud(preferences));
            // The stored coordinates are parsed with Double.parseDouble, so they must be numeric
            // text.
            carreraPOJO = new PrecioCarreraPOJO(idSucursal,
                    Double.parseDouble(Preferences.getLatitud(preferences)),
                    Double.parseDouble(Preferences.getLontitud(preferences)));
            Cliente.getClient().precioCarrera(carreraPOJO).enqueue(new Callback<Respuesta<EnvioJSON>>() {
                @Override
                public void onResponse(Call<Respuesta<EnvioJSON>> call, Response<Respuesta<EnvioJSON>> response) {
                    if (response.isSuccessful()) {
                        try {
                            Respuesta<EnvioJSON> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {


                                // Keeps the real price both as a number and as formatted text for
                                // the confirmation step, plus envioReal so a later promotion check
                                // can fall back to it.
                                PEDIDO_CARRITO_ENVIO_REAL = respuesta.getData().getPrecio();

                                PEDIDO_CARRITO_ENVIO = PasoDeParametros.obtDenominacionMonetaria + FormatNumber.FormatNumberMiles(respuesta.getData().getPrecio());

                                feeConductor =response.body().getData().getFeeConductor();
                                System.out.println("----feeconductor"+feeConductor);
                                System.out.println(respuesta.getData().getPrecio() + "envioaa---");
                                envioReal = respuesta.getData().getPrecio();

                                // The promotion thresholds arrive with the price.
                                // ValidarPromocionImporte uses them now and again whenever the
                                // cart changes.
                                importeMinimo = respuesta.getData().getPromocionEnvioXImporte().getImporteMinimo();
                                precioPromocion = respuesta.getData().getPromocionEnvioXImporte().getPrecioPromocion();
                                habilitadoPromocionImporte = respuesta.getData().getPromocionEnvioXImporte().isHabilitado();

                                // The order matters: the promotion sets envio before
                                // actualizarPrecio recomputes the totals, and the coupon rows are
                                // refreshed afterwards.
                                ValidarPromocionImporte();
                                actualizarPrecio();
                                if (SELECCIONAR_CUPON) {
                                    ControlDeCuponesContinuos();
                                    constrain_cupon.setVisibility(View.VISIBLE);
                                }
                                pDialog.dismissWithAnimation();
                            } else {
                                // On a failed flag the progress dialog closes, the message is
                                // shown, and the totals are recomputed with envio still 0.
                                if (!respuesta.respuestaExitosa()) {
                                    pDialog.dismissWithAnimation();
                                    if (SELECCIONAR_CUPON) {
                                        ControlDeCuponesContinuos();
                                        constrain_cupon.setVisibility(View.VISIBLE);
                                    }
                                    ShowAlert(respuesta.getMensaje());
                                    actualizarPrecio();

                                }
                            }

                        } catch (Exception e) {
                            ShowAlert(e.getMessage() + "-envio");
                            pDialog.dismissWithAnimation();
                        }

                    } else {
                        // A non-2xx status only closes the dialog; the totals keep the values from
                        // before the request.
                        pDialog.dismissWithAnimation();

                    }
                }

                @Override
                public void onFailure(Call<Respuesta<EnvioJSON>> call, Throwable t) {
                    pDialog.dismissWithAnimation();
                    ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                }
            });

        } else {
            pDialog.dismissWithAnimation();
            actualizarPrecio();
        }
    }

    /**
     * Chooses the shipping to charge. With the promotion disabled, envio is the real price. When
     * enabled, a positive cart price at or above a positive importeMinimo uses precioPromocion if
     * it is not negative, while a negative promotional price leaves envio as it was. Otherwise the
     * real price applies. Example: importeMinimo 100 and precioPromocion 0 make a cart of 120 ship
     * for 0, while a cart of 80 pays envioReal.
     */
    public void ValidarPromocionImporte() {

        if (habilitadoPromocionImporte == false) {
            // With the promotion disabled, PEDIDO_CARRITO_ENVIO_REAL is not touched here and keeps
            // the value set from the shipping response.
            envio = envioReal;

        } else {

            if (VariablesCarrito.PRECIO >= importeMinimo && importeMinimo>0 && VariablesCarrito.PRECIO >0) {
                if (precioPromocion>=0) {
                    envio = precioPromocion;
                    PEDIDO_CARRITO_ENVIO_REAL = precioPromocion;
                    System.out.println(precioPromocion+"precioPromocion");
                }
            } else {

                envio = envioReal;
                PEDIDO_CARRITO_ENVIO_REAL = envioReal;
                System.out.println(envioReal+"envioreal");

            }



        }
        // Shows the selected coupon's row again, since this method also runs after cart edits that
        // rebuild the lists.
        if (SELECCIONAR_CUPON) {
            ControlDeCuponesContinuos();
            constrain_cupon.setVisibility(View.VISIBLE);
        }

    }
 //actualiza precio envio
    public static void actualizarPrecio() {

        // Entry point of the pricing chain. It writes the subtotal and total from PRECIO and
        // envio, then ActualizarTotalConCupon applies coupons and the fee. Because it rewrites
        // every total label from scratch, the fee step can add onto tv_total on each call without
        // piling up. Being static, adapters and callbacks can call it directly.
        PEDIDO_CARRITO_SUBTOTAL_REAL = VariablesCarrito.PRECIO;
        tv_subtotal.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(VariablesCarrito.PRECIO));
        subTotal = VariablesCarrito.PRECIO;
        Double total;
        // Example: PRECIO 25.5 and envio 7 give (25500 + 7000) / 1000 = 32.5 for both totals
        // outside Reserva. For Reserva the labels show 25.5 and shipping 0.00, while
        // PEDIDO_CARRITO_MONTO_TOTAL_REAL and precioTotal still include the 7.
        double v = VariablesCarrito.PRECIO * 1000;
        double v1 = envio * 1000;
        total = (v + v1) / 1000;

        PEDIDO_CARRITO_MONTO_TOTAL_REAL = total;
        precioTotal = total;
        String formatoMilestotal = PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(total);
        tv_carrito_total_2.setText(formatoMilestotal);
        tv_total.setText(formatoMilestotal);
        if (!PasoDeParametros.TipoSolicitudEmpresa.equals("Reserva")) {
            tv_tipo_orden.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(envio));

        }else{
            tv_carrito_total_2.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(total-envio));
            tv_total.setText(PasoDeParametros.obtDenominacionMonetaria+" " + FormatNumberMiles(total-envio));
            tv_tipo_orden.setText(PasoDeParametros.obtDenominacionMonetaria + "0.00");

        }
        ActualizarTotalConCupon();
    }

    /**
     * Formats with one decimal and no grouping, whatever the device locale: 3.14 gives "3.1" and
     * 1234.56 gives "1234.6".
     */
    public static String format(double d) {
        // separador decimal fijo en punto
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        otherSymbols.setDecimalSeparator('.');
        return new DecimalFormat("0.0", otherSymbols).format(d);
    }

    /**
     * Rebuilds the list on screen. It makes one ModelCarrito per run of consecutive items from the
     * same company, each holding that run's ProductoCarrito copies. A new CarritoAdapter is
     * created on every call, also for an empty cart, so the RecyclerView reflects the current
     * carritoList.
     */
    private void visualizarDetalleCarrito() {

        itemsCarrito = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setHasFixedSize(true);

        if (VariablesCarrito.carritoList.size() > 0) {

            int i = 0;
            while (i < VariablesCarrito.carritoList.size()) {//recorre lista de carrito,lista principal
                String idEmpresa = VariablesCarrito.carritoList.get(i).getIdEmpresa();//variable de id_empresa mientras no cambie de valor

                ModelCarrito modelCarrito1 = new ModelCarrito();

                modelCarrito1.setNombreEmpresa(VariablesCarrito.carritoList.get(i).getNombreEmpresa());
                System.out.println("EMPRESA    " + VariablesCarrito.carritoList.get(i).getNombreEmpresa());
                List<ProductoCarrito> itemProducto1 = new ArrayList<>();

                while (i < VariablesCarrito.carritoList.size() && idEmpresa.equals(VariablesCarrito.carritoList.get(i).getIdEmpresa())) {

                    System.out.println("PRODUCTO    " + VariablesCarrito.carritoList.get(i).getNombreProducto());

                    ProductoCarrito pItems1 = new ProductoCarrito(VariablesCarrito.carritoList.get(i).getNombreProducto(),
                            VariablesCarrito.carritoList.get(i).getCodigo(),
                            VariablesCarrito.carritoList.get(i).getPrecioTotal(),
                            VariablesCarrito.carritoList.get(i).getCantidad(),
                            VariablesCarrito.carritoList.get(i).getAclaracion(),
                            VariablesCarrito.carritoList.get(i).getIdEmpresa(),
                            VariablesCarrito.carritoList.get(i).getUrlFoto(),
                            VariablesCarrito.carritoList.get(i).getNombreEmpresa(),
                            VariablesCarrito.carritoList.get(i).getObligatorios(),
                            VariablesCarrito.carritoList.get(i).getExtras(),
                            VariablesCarrito.carritoList.get(i).getIdPresentacion());

                    // The quantity limit, its caption and the product id are not constructor
                    // arguments, so they are copied with setters.
                    pItems1.setCantidadMax(VariablesCarrito.carritoList.get(i).getCantidadMax());
                    pItems1.setLeyendaCantidadMax(VariablesCarrito.carritoList.get(i).getLeyendaCantidadMax());
                    pItems1.setIdProducto(VariablesCarrito.carritoList.get(i).getIdProducto());
                    itemProducto1.add(pItems1);
                    i++;
                }
                modelCarrito1.setProductos(itemProducto1);
                itemsCarrito.add(modelCarrito1);
            }

        }
         // The adapter receives carritoInterface so its edits come back through ActualizarCarrito.
         carritoInfo = new CarritoAdapter(itemsCarrito, requireContext(), homeInterface, carritoInterface);
        recyclerView.setAdapter(carritoInfo);

    }

    /**
     * Builds the flat items list in the same run order: a Sucursal header for each company,
     * followed by a ProductoCarr for each of its products. This method stores the list in the
     * items field and binds no view.
     */
    private void visualizarDetalleCarrito2() {

        items = new ArrayList<>();

        if (VariablesCarrito.carritoList.size() > 0) {
            int i = 0;
            while (i < VariablesCarrito.carritoList.size()) {//recorre lista de carrito,lista principal
                String idEmpresa = VariablesCarrito.carritoList.get(i).getIdEmpresa();//variable de id_empresa mientras no cambie de valor
                //empresa
                items.add(new Sucursal(VariablesCarrito.carritoList.get(i).getNombreEmpresa()));
                // produtos
                while (i < VariablesCarrito.carritoList.size() && idEmpresa.equals(VariablesCarrito.carritoList.get(i).getIdEmpresa())) {
                    String nombreProducto = VariablesCarrito.carritoList.get(i).getNombreProducto();
                    String codigo = VariablesCarrito.carritoList.get(i).getCodigo();
                    double precioTotal = VariablesCarrito.carritoList.get(i).getPrecioTotal();
                    int cantidad = VariablesCarrito.carritoList.get(i).getCantidad();
                    String aclaracion = VariablesCarrito.carritoList.get(i).getAclaracion();

                    String idEmpresa2 = VariablesCarrito.carritoList.get(i).getIdEmpresa();
                    String urlFoto = VariablesCarrito.carritoList.get(i).getUrlFoto();
                    String nombreEmpresa = VariablesCarrito.carritoList.get(i).getNombreEmpresa();
                    List<ProductoDetallesCarritoObligatorio> obligatorios = VariablesCarrito.carritoList.get(i).getObligatorios();
                    List<ProductoDetallesCarrito> extras = VariablesCarrito.carritoList.get(i).getExtras();

                    int idPresentacion = VariablesCarrito.carritoList.get(i).getIdPresentacion();

                    ProductoCarritoModel productoCarritoModel = new ProductoCarritoModel(nombreProducto, codigo, precioTotal, cantidad,
                            aclaracion, idEmpresa2, urlFoto, nombreEmpresa,
                            obligatorios, extras, idPresentacion);
                    items.add(new ProductoCarr(productoCarritoModel));
                    i++;
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Confirm flow. Guests are asked to log in; registered users without a phone are sent to
        // phone verification; everyone else goes to realizarPedido when the cart has items.
        if (v.getId() == R.id.bt_fragment_carrito_confirmar) {

            if (!Preferences.getInvitado(preferences)) {
                // An empty stored phone means no phone is registered.
                if (!Preferences.getmovil(preferences).equals("")) {
                    if (VariablesCarrito.carritoList.size() > 0) {
                        realizarPedido();


                    }
                } else {
                    String name = "";
                    if (!Preferences.getInvitado(preferences)) {
                        name = " " + Preferences.getnombres(preferences);
                    }
                    PasoDeParametros.CARRITOLOGIN = true;
                    ShowAlertRedirectPhone("Hola" + name + ", para continuar registra tu número de teléfono");
                }
            } else {
                // For guests, accepting restarts MenuPrincipal on a cleared task, with FRAGMENT
                // set to Perfil and CARRITOLOGIN set.
                new RonaldAlertDialog.Builder(requireActivity())
                        .setTitle("Aviso")
                        .setMessage("Hola, para continuar inicia sesión o regístrate")
                        .setPositiveBtnText("Aceptar")
                        .setAnimation(POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                PasoDeParametros.rubroInexistente = false;
                                FRAGMENT = "Perfil";
                                PasoDeParametros.CARRITOLOGIN = true;
                                Intent i = new Intent(requireContext(), MenuPrincipal.class);
                                // These flags start MenuPrincipal as the root of a new task,
                                // removing the current activity stack.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        })
                        .build();

            }

        }
    }


    /**
     * Alert whose accept button opens VerificarPhoneFragment in edit mode with the user's names.
     * It replaces the main container and goes on the back stack, so back returns to the cart.
     */
    public void ShowAlertRedirectPhone(String mensaje) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        VerificarPhoneFragment verificarPhoneFragment = new VerificarPhoneFragment();
                        Bundle args = new Bundle();
                        args.putString("nombre", Preferences.getnombres(preferences));
                        args.putString("apellidos", Preferences.getapellidos(preferences));
                        args.putBoolean("isEditPhone", true);
                        verificarPhoneFragment.setArguments(args);

                        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.main_fragment, verificarPhoneFragment, "fragmento");
                        transaction.addToBackStack("fragment");
                        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.commit();
                    }
                })
                .build();
    }

    /**
     * Final checks before building the order. Without a Facebook or Google session, an incognito
     * user must register: accepting clears the stored user data and restarts at LoginActivity.
     * Otherwise, and also for social sessions, a missing phone leads to IngresoActivity with nuevo
     * set. A present phone builds the order with pedido, and any exception from it becomes a
     * Toast.
     */
    public void realizarPedido() {
        if (!Preferences.getSesionFacebook(preferences) && !Preferences.getSesionGoogle(preferences)) {
            if (Preferences.getIncognito(preferences)) {
                // pDialog is the field last set by calcularPrecioEnvio or ListarCupones.
                pDialog.dismiss();
                new RonaldAlertDialog.Builder((requireActivity()))
                        .setTitle("Yaigo")
                        .setMessage("Hola, para realizar tu pedido debes registrarte.")
                        .setNegativeBtnText("Cancelar")
                        .setPositiveBtnText("Registrarse")
                        .setAnimation(POP)
                        .isCancellable(false)
                        .setIcon(R.drawable.alert_ic_check_black_24dp, Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Stored user data is cleared before LoginActivity opens on a
                                // fresh task.
                                RemoveSharedPreferences();
                                Intent i = new Intent(requireContext(), LoginActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                PasoDeParametros.CARRITOLOGIN = true;
                            }
                        })
                        .OnNegativeClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {


                            }
                        })
                        .build();
            } else {
                if (Preferences.getmovil(preferences).equals("")) {
                    String name = "";
                    if (!Preferences.getInvitado(preferences)) {
                        name = Preferences.getnombres(preferences);
                    }
                    new RonaldAlertDialog.Builder((requireActivity()))
                            .setTitle("Validación")
                            .setMessage("Hola, " + name + " para realizar tu pedido debes completar el registro.")
                            .setNegativeBtnText("Cancelar")
                            .setPositiveBtnText("Continuar")
                            .setAnimation(POP)
                            .isCancellable(false)
                            .setIcon(R.drawable.alert_ic_check_black_24dp, Visible)
                            .OnPositiveClicked(new RonaldAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // The nuevo extra is passed as true when opening the
                                    // registration screen.
                                    Intent i = new Intent(requireContext(), IngresoActivity.class);
                                    i.putExtra("nuevo", true);
                                    startActivity(i);
                                    PasoDeParametros.CARRITOLOGIN = true;
                                }
                            })
                            .OnNegativeClicked(new RonaldAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                } else {
                    try {
                        pedido();
                    } catch (Exception e) {
                        Toast.makeText(requireContext(), "Error en el carrito, cierra y vuelve a iniciar la aplicación por favor", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            if (Preferences.getmovil(preferences).equals("")) {
                String name = "";
                if (!Preferences.getInvitado(preferences)) {
                    name = Preferences.getnombres(preferences);
                }
                new RonaldAlertDialog.Builder((requireActivity()))
                        .setTitle("Validación")
                        .setMessage("Hola, " + name + " para realizar tu pedido debes completar el registro.")
                        .setNegativeBtnText("Cancelar")
                        .setPositiveBtnText("Continuar")
                        .setAnimation(POP)
                        .isCancellable(false)
                        .setIcon(R.drawable.alert_ic_check_black_24dp, Visible)
                        .OnPositiveClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent i = new Intent(requireContext(), IngresoActivity.class);
                                i.putExtra("nuevo", true);
                                startActivity(i);
                                PasoDeParametros.CARRITOLOGIN = true;
                            }
                        })
                        .OnNegativeClicked(new RonaldAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            } else {
                try {
                    pedido();
                } catch (Exception e) {
                    Toast.makeText(requireContext(), "Error en el carrito, cierra y vuelve a iniciar la aplicación por favor", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the store detail for the first cart item's company and branch. It copies the view
     * type, fee percentage and pickup payment flags into PasoDeParametros, then opens
     * MenuPrincipal with the shared URL as data. Integer.parseInt and get(0) throw before any
     * request for a non-numeric id or an empty cart, and the caller turns that into an alert.
     */
    private void ObtenerVista() throws Exception {

        ListarProductosEmpresaPOJO productosEmpresaPOJO = new ListarProductosEmpresaPOJO(Integer.parseInt(VariablesCarrito.carritoList.get(0).getIdEmpresa()),
                Preferences.getidPersona(preferences),
                VariablesCarrito.carritoList.get(0).getIdSucursal(),
                0,
                "",
                false);
        Cliente.getClient().EmpresaDetalle(productosEmpresaPOJO).enqueue(new Callback<Respuesta<EEmpresaDetalleJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EEmpresaDetalleJSON>> call, Response<Respuesta<EEmpresaDetalleJSON>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<EEmpresaDetalleJSON> body = response.body();
                        if (body.respuestaExitosa()) {

                            // The globals are set before the activity starts, so they are in place
                            // before MenuPrincipal is launched.
                            PasoDeParametros.TipoVista = body.getData().getTipoVista();
                            PasoDeParametros.PORCENTAJE_FEE = body.getData().getPorcentajeFee();
                            PasoDeParametros.PERMITE_EFECTIVO_PICKUP = body.getData().isPermitePagoEnEfectivoPickup();
                            PasoDeParametros.PERMITE_QR_PICKUP = body.getData().isPermitePagoQrPickup();
                            PasoDeParametros.PERMITE_ENLINEA_PICKUP = body.getData().isPermitePagoEnLineaPickup();
                            PasoDeParametros.APLICA_FEE_PICK_UP = body.getData().isAplicarFeePickup();

                            Intent intent = new Intent(requireContext(), MenuPrincipal.class);
                            intent.putExtra("data", body.getData().getUrlShared());
                            requireActivity().startActivity(intent);

                        }
                    } catch (Exception e) {
                        ShowAlert(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EEmpresaDetalleJSON>> call, Throwable t) {

                ShowAlert(t.getMessage());
            }
        });
    }

    /**
     * Clears the user preferences while keeping solicitarPermisos: the flag is read first,
     * everything is cleared, then the flag is written back. The DatosPermiso value is only used
     * for a log line.
     */
    private void RemoveSharedPreferences() {
        SharedPreferences preferences = requireActivity().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        System.out.println("INCOGNITO "+preferences.getBoolean("incognito", false));
        boolean permisos = Preferences.getSolicitarPermisos(preferences);
        preferences.edit().clear().apply(); //limpiara los datos
        SharedPreferences preferences1 = requireActivity().getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
        System.out.println("PERMISOS DE SOLICITAR "+preferences1.getBoolean("solicitarPermisos", false));
        preferences.edit().putBoolean("solicitarPermisos", permisos).apply();
    }

    /**
     * Builds the order without sending it. Each cart line becomes a ProdCarrito with quantity,
     * note, presentation id and option ids. The order then gets a random UUID identifier, the
     * delivery address, billing data, user, phone, fixed request type and payment method, and the
     * coupon id. The order and the displayed totals go into PasoDeParametros globals before
     * CarritoConfirmarActivity starts.
     */
    public void pedido() throws Exception {
        RealizarPedidoPOJO pedidoPOJO = new RealizarPedidoPOJO();
        List<RealizarPedidoPOJO.ProdCarrito> productosPOJO = new ArrayList<>();

        for (int i = 0; i < VariablesCarrito.carritoList.size(); i++) {

            RealizarPedidoPOJO.ProdCarrito productList = new RealizarPedidoPOJO.ProdCarrito();
            productList.setCantidad(VariablesCarrito.carritoList.get(i).getCantidad());
            productList.setObservacion(VariablesCarrito.carritoList.get(i).getAclaracion());
            productList.setPresentacioId(VariablesCarrito.carritoList.get(i).getIdPresentacion());

            List<RealizarPedidoPOJO.ProdCarrito.Opciones> opcionesList = new ArrayList<>();

            // Mandatory choices with opcionId 0 are skipped, while every extra is sent as it is.
            for (int j = 0; j < VariablesCarrito.carritoList.get(i).getObligatorios().size(); j++) {
                int opcionId = VariablesCarrito.carritoList.get(i).getObligatorios().get(j).getOpcionId();
                if (opcionId != 0) {
                    opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(opcionId));
                }
            }

            for (int j = 0; j < VariablesCarrito.carritoList.get(i).getExtras().size(); j++) {
                int opcionId = VariablesCarrito.carritoList.get(i).getExtras().get(j).getOpcionId();
                opcionesList.add(new RealizarPedidoPOJO.ProdCarrito.Opciones(opcionId));
            }

            productList.setOpciones(opcionesList);
            productosPOJO.add(productList);
        }

        // A fresh UUID on each call gives each confirmation attempt its own identifier.
        pedidoPOJO.setIdentificador(UUID.randomUUID().toString());
        pedidoPOJO.setDetallePedido(productosPOJO);
        // Ubicacion takes longitude before latitude.
        pedidoPOJO.setUbicacion(new RealizarPedidoPOJO.Ubicacion(
                Preferences.getLontitud(preferences),
                Preferences.getLatitud(preferences),
                Preferences.getDireccion(preferences),
                Preferences.getReferencia(preferences)));
        pedidoPOJO.setFacturacion(new RealizarPedidoPOJO.Facturacion(Preferences.getnombreFactura(preferences), Preferences.getnit(preferences)));
        pedidoPOJO.setUsuarioId(Preferences.getidPersona(preferences));
        pedidoPOJO.setNroTelefono(Preferences.getmovil(preferences));
        pedidoPOJO.setCodigoMovil(Preferences.getcodigoMovil(preferences));
        // Request type and payment method are fixed values here; the confirmation screen receives
        // them through PEDIDO_A_REALIZAR.
        pedidoPOJO.setTipoSolicitud("Delivery");//envio delivery
        pedidoPOJO.setMetodoPago("Efectivo");
        pedidoPOJO.setCuponId(CUPON_ID);
        PEDIDO_A_REALIZAR = pedidoPOJO;
        // The totals travel as label text, currency prefix included, not as numbers.
        PEDIDO_CARRITO_MONTO_TOTAL = tv_total.getText().toString();
        PEDIDO_CARRITO_SUBTOTAL = tv_subtotal.getText().toString();

        // The coupon text and discounted subtotal are stored only when a coupon is selected.
        // Otherwise PEDIDO_CARRITO_SUBTOTAL_REAL keeps the product price set by actualizarPrecio.
        if (SELECCIONAR_CUPON) {
            PEDIDO_CARRITO_CUPON = tv_carrito_cupon.getText().toString();
            PEDIDO_CARRITO_SUBTOTAL_REAL = subTotal;

        }

        startActivity(new Intent(requireContext(), CarritoConfirmarActivity.class));
    }

    /**
     * Full-screen coupon list. It creates a new ACuponera each time, and ListarCupones fills it
     * after this method returns, so the dialog must be built before the adapter is loaded. The add
     * button opens ModalAgregarCupon with an empty code.
     */
    public void DialogListarCupones() {
        dialog = new Dialog(requireContext(), R.style.SlideTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_listar_cupones);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mostrar_boton_detalle = true;

        RecyclerView rcv_cupones;
        Button btn_cerrar, btn_agregar;
        LinearLayout ll_mensaje;

        rcv_cupones = dialog.findViewById(R.id.rcv_cupones);
        btn_cerrar = dialog.findViewById(R.id.bt_dialoc_cupon_cerrar);
        btn_agregar = dialog.findViewById(R.id.btn_carrito_agregarCupones);
        mShimmerViewContainer = dialog.findViewById(R.id.shimmer_view_container);
        ll_mensaje = dialog.findViewById(R.id.ll_dialog_cupon_mensaje);

        rcv_cupones.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        aCuponera = new ACuponera(requireContext(), homeInterface, dialog);
        rcv_cupones.setAdapter(aCuponera);

        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Visibility follows cuponesJSON as it is when the dialog opens; a later refill of the
        // adapter does not change it.
        if (cuponesJSON.size() <= 0) {
            ll_mensaje.setVisibility(View.VISIBLE);
            rcv_cupones.setVisibility(View.GONE);
        } else {
            ll_mensaje.setVisibility(View.GONE);
            rcv_cupones.setVisibility(View.VISIBLE);
        }

        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModalAgregarCupon("");

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dialog for entering a coupon code by hand or by QR; a non-empty codigo_qr pre-fills the
     * field. Validation rejects an empty code with an inline error, and cancelling clears the
     * field. et_codigoCupon is a field so the scanner can write the read code into it.
     */
    public void ModalAgregarCupon(String codigo_qr) {
        ventana_emergente = new Dialog(requireContext(), R.style.SideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.setContentView(R.layout.dialog_agregar_cupon);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        et_codigoCupon = ventana_emergente.findViewById(R.id.et_codigoCupon);
        ImageView img_QR = ventana_emergente.findViewById(R.id.img_cupon_QR);
        Button btnValidar = ventana_emergente.findViewById(R.id.btn_validarCupon);
        Button btnCerrar = ventana_emergente.findViewById(R.id.btn_dialog_agregar_cupon_cerrar);

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        if (!codigo_qr.equals("")) {
            et_codigoCupon.setText(codigo_qr);
        }

        img_QR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without camera permission this tap only requests it; the scanner opens on a
                // later tap once permission is granted.
                if (checkPermissionCamera()) {
                    ModalLecturaQR();
                }
            }
        });

        btnValidar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String codigoCupon = et_codigoCupon.getText().toString();
                // Only a non-empty code reaches the server.
                if (!codigoCupon.equals("")) {
                    AgregarCupon(codigoCupon, view);
                } else {
                    et_codigoCupon.setError("Dato requerido");
                    et_codigoCupon.requestFocus();
                }
            }
        });

        ventana_emergente.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                et_codigoCupon.setText("");
            }
        });

        if (!ventana_emergente.isShowing()) {
            ventana_emergente.show();
        }
    }

    /**
     * Registers a coupon code for the user. On success it reloads the coupon list without opening
     * the dialog, shows a custom toast, makes the returned coupon the selected one and recomputes
     * the totals. Both the add dialog and the list dialog are dismissed, so both must exist when
     * this runs.
     */
    private void AgregarCupon(String codigoCupon, View view) {
        SweetAlertDialog pDialog;
        pDialog = new SweetAlertDialog(requireContext(), PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("verificando código cupón...");
        pDialog.setCancelable(false);
        pDialog.show();
        Cliente.getClient().agregarCuponv2(new AgregarCuponPOJO(Preferences.getidPersona(preferences), codigoCupon)).enqueue(new Callback<Respuesta<ElistarCuponesJSON.CuponesSinUsar>>() {
            @Override
            public void onResponse(Call<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> call, Response<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> response) {
                if (response.isSuccessful()) {
                    pDialog.dismiss();
                    Respuesta<ElistarCuponesJSON.CuponesSinUsar> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        // Reloading with false refills the adapter of the list dialog that is
                        // still open.
                        ListarCupones(false);
                        ElistarCuponesJSON.CuponesSinUsar cupon = respuesta.getData();
                        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The toast layout is inflated with the relativeLayout1 view found under
                        // the passed view as its parent.
                        View layout = inflater.inflate(R.layout.toast_custom, view.findViewById(R.id.relativeLayout1));
                        TextView text = layout.findViewById(R.id.sms);
                        text.setText("Cupón agregado con éxito!");
                        Toast toast = new Toast(requireContext());
                        toast.setView(layout);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        // The mixed-coupon fields are written only when valor2 is positive;
                        // otherwise they keep their earlier values.
                        if (cupon.getValor2() > 0) {
                            TIPO_VALOR_CUPON2_MIXTO = cupon.getTipovalor2();
                            VALOR_CUPON2_MIXTO = cupon.getValor2();
                            APLICA_A_CUPON2_MIXTO = cupon.getAplicaa2();
                        }
                        TIPO_VALOR_CUPON = cupon.getTipovalor();
                        VALOR_CUPON = cupon.getValor();
                        APLICA_A_CUPON = cupon.getAplicaa();
                        SELECCIONAR_CUPON = true;
                        CUPONSELECCIONADO = cupon;
                        CUPON_ID = cupon.getIdcupon();
                        ventana_emergente.dismiss();
                        dialog.dismiss();
                        // The coupon row is refreshed before actualizarPrecio recomputes the
                        // totals with the new coupon values.
                        ControlDeCuponesContinuos();
                        constrain_cupon.setVisibility(View.VISIBLE);
                        actualizarPrecio();

                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    pDialog.dismiss();
                    // The suffixes tell apart an unsuccessful status from a network failure in the
                    // alert text.
                    ShowAlert(response.message() + " CFAGRC01");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> call, Throwable t) {
                System.out.println("MAAAAL");
                pDialog.dismiss();
                ShowAlert(t.getMessage() + " CFAGRC02");
            }
        });
    }

    /**
     * Returns true only if CAMERA is already granted. Otherwise it starts the system permission
     * request with request code 205 and returns false.
     */
    public boolean checkPermissionCamera() {
        int[] grantResults = new int[1];
        grantResults[0] = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA);

        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "Permission not granted.");
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 205);
            return false;
        } else {
            Log.i("TAG", "You already have permission!");
            return true;
        }
    }

    /**
     * Full-screen QR scanner. A camera is opened briefly through CameraUtils only to read its
     * preview size, then released so CameraSource can use it. CameraSource starts once the surface
     * exists and stops when the surface goes away, and the first code read is handed to
     * AgregarCupon.
     */
    public void ModalLecturaQR() {
        Dialog dialog_scanner = new Dialog(requireContext(), android.R.style.Theme_Light);
        dialog_scanner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_scanner.setContentView(R.layout.dialog_lectura_qr);
        dialog_scanner.setCancelable(true);
        dialog_scanner.setCanceledOnTouchOutside(true);

        SurfaceView surface_view;
        Button btn_cerrar;

        surface_view = dialog_scanner.findViewById(R.id.surface_view);
        btn_cerrar = dialog_scanner.findViewById(R.id.bt_dialog_cupon_scanner_cerrar);

        Camera cConfig = CameraUtils.getCameraInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            cConfig.setDisplayOrientation(90);
        Camera.Parameters params = cConfig.getParameters();
        cConfig.release();

        // Width and height are swapped because the preview was rotated 90 degrees for portrait: a
        // 1920x1080 preview gives a view 1080 wide and 1920 tall.
        surface_view.getLayoutParams().width = params.getPreviewSize().height;
        surface_view.getLayoutParams().height = params.getPreviewSize().width;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
            surface_view.setZOrderMediaOverlay(true);

        SurfaceHolder holder = surface_view.getHolder();

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(requireContext())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        // Back camera at 24 frames per second with autofocus, decoding QR codes only.
        CameraSource cameraSource = new CameraSource.Builder(requireContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(24)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1920, 1024)
                .build();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    cameraSource.start(surface_view.getHolder());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            // Stops a second detection from being handled, since frames keep arriving after the
            // first code is found.
            private boolean leido = false;

            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(@NonNull Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (leido) {
                    return;
                }
                if (barcodes.size() != 0) {
                    leido = true;
                    // Detections arrive off the UI thread, so the dialog and the text field are
                    // changed through View.post, which runs the code on the UI thread.
                    tv_carrito_cupon.post(new Runnable() {
                        @Override
                        public void run() {
                            cameraSource.stop();
                            String barCode = barcodes.valueAt(0).displayValue;

                            dialog_scanner.dismiss();
                            et_codigoCupon.setText(barCode);
                            // The code goes through the text field and then to AgregarCupon with
                            // the fragment's root view as the toast parent.
                            AgregarCupon(et_codigoCupon.getText().toString(), view);
                        }
                    });
                } else {
                    Log.d("TAG", " lectura de codigo QR no satisfactoria intentelo de nuevo por favor");
                }
            }
        });

        // Dismissing the dialog releases the camera source, whichever way the dialog closes.
        dialog_scanner.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cameraSource.release();
            }
        });


        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_scanner.dismiss();
                cameraSource.stop();
            }
        });

        dialog_scanner.show();

    }

    /**
     * Loads the user's coupons usable at this branch and request type; the progress dialog closes
     * on any response. A successful response stores the list, opens DialogListarCupones when
     * mostrardialog is true, and refills aCuponera when the list is not empty. With mostrardialog
     * false, it refills the adapter of a dialog opened earlier.
     */
    public void ListarCupones(boolean mostrardialog) {//LISTA CUPONEs
        pDialog = new SweetAlertDialog(requireContext(), PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        pDialog.setTitle("Cargando...");
        pDialog.setCancelable(false);
        pDialog.show();
        Cliente.getClient().listaCuponesInCarrito(new CuponPOJO(Preferences.getidPersona(preferences), 0, false, 0, SUCURSALID_CARRITO, PasoDeParametros.TipoSolicitudEmpresa))
                .enqueue(new Callback<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>>() {
                    @Override
                    public void onResponse(Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> call, Response<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> response) {
                        if (response.isSuccessful()) {
                            pDialog.dismiss();
                            Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                cuponesJSON = respuesta.getData();
                                if (mostrardialog) {
                                    DialogListarCupones();
                                }
                                if (cuponesJSON.size() > 0) {
                                    btn_usar_cupon.setVisibility(View.VISIBLE);
                                    aCuponera.Clear();
                                    aCuponera.AdAll(cuponesJSON);
                                }

                            }

                        } else {
                            pDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> call, Throwable t) {
                        pDialog.dismiss();
                        ShowAlert("Hubo un problema inesperado al traer tus cupones, intenta nuevamente por favor");
                        System.out.println("MAAAAL");
                    }
                });
    }

    /**
     * Checks for continuous coupons without a progress dialog. Only the first returned coupon is
     * inspected; if it is mandatory, it is applied the same way AgregarCupon applies a chosen
     * coupon, and ControlDeCuponesContinuos then hides the cancel button.
     */
    public void ListarCuponesContinuos() {
        Cliente.getClient().listaCuponesContinuos(new CuponPOJO(Preferences.getidPersona(preferences), 0, false, 0, SUCURSALID_CARRITO, PasoDeParametros.TipoSolicitudEmpresa))
                .enqueue(new Callback<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>>() {
                    @Override
                    public void onResponse(Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> call, Response<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> response) {
                        if (response.isSuccessful()) {

                            Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>> respuesta = response.body();
                            if (respuesta.respuestaExitosa()) {
                                List<ElistarCuponesJSON.CuponesSinUsar> data = respuesta.getData();
                                if (data.size() > 0) {
                                    if (data.get(0).isEsCuponObligatorio()) {
                                        ElistarCuponesJSON.CuponesSinUsar cupon = data.get(0);

                                        if (cupon.getValor2() > 0) {
                                            TIPO_VALOR_CUPON2_MIXTO = cupon.getTipovalor2();
                                            VALOR_CUPON2_MIXTO = cupon.getValor2();
                                            APLICA_A_CUPON2_MIXTO = cupon.getAplicaa2();
                                        }
                                        TIPO_VALOR_CUPON = cupon.getTipovalor();
                                        VALOR_CUPON = cupon.getValor();
                                        APLICA_A_CUPON = cupon.getAplicaa();
                                        SELECCIONAR_CUPON = true;
                                        CUPONSELECCIONADO = cupon;
                                        CUPON_ID = cupon.getIdcupon();
                                        ControlDeCuponesContinuos();
                                        constrain_cupon.setVisibility(View.VISIBLE);
                                        actualizarPrecio();
                                    }
                                }

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<Respuesta<List<ElistarCuponesJSON.CuponesSinUsar>>> call, Throwable t) {
                        ShowAlert("Hubo un problema inesperado al traer tus cupones, intenta nuevamente por favor");
                        System.out.println("MAAAAL");
                    }
                });
    }

    /**
     * Sets the coupon area to one of three states. A continuous coupon shows its card with code,
     * usage as "current de maximum" and image, with the cancel button hidden when the coupon is
     * mandatory. Any other coupon shows the plain row with the remove text. No coupon shows the
     * prompt text, and the row is hidden for guests. CUPONSELECCIONADO must be set whenever
     * SELECCIONAR_CUPON is true.
     */
    public void ControlDeCuponesContinuos() {
        if (SELECCIONAR_CUPON) {
            ElistarCuponesJSON.CuponesSinUsar cuponSeleccionado = CUPONSELECCIONADO;
            if (cuponSeleccionado.isEsCuponDeUsoContinuo()) {

                ll_carrito_cupon.setVisibility(View.GONE);
                ll_carrito_cuponC.setVisibility(View.VISIBLE);
               btnCuponCCancelar.setVisibility(cuponSeleccionado.isEsCuponObligatorio() ? View.GONE : View.VISIBLE);
                tvCuponCCodigo.setText(cuponSeleccionado.getCodigo());
                // Example: a coupon used 2 times out of 5 shows "2 de 5".
                tvCuponCUsos.setText(cuponSeleccionado.getCantidadActualDeUsoContinuo() + " de " + cuponSeleccionado.getCantidadMaximaDeUsoContinuo());
                Glide.with(requireContext())
                        .asBitmap()
                        .load(BaseUrl.URL_ARCHIVOS+cuponSeleccionado.getImagen())
                        .centerCrop()
                        .placeholder(getResources().getDrawable(R.drawable.ic_cupon_continuo))
                        .into(imgCuponC);

            } else {
                ll_carrito_cupon.setVisibility(View.VISIBLE);
                ll_carrito_cuponC.setVisibility(View.GONE);
                btn_usar_cupon.setText("Quitar mi cupón");
            }
        } else {
            ll_carrito_cupon.setVisibility(Preferences.getInvitado(preferences) ? View.GONE : View.VISIBLE);
            ll_carrito_cuponC.setVisibility(View.GONE);
            btn_usar_cupon.setText("¿Tienes un cupón de descuento?");
        }
    }

    /**
     * Uses the logical density. Example: density 2.0 gives a factor of 2, so 10 dp becomes
     * 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Rebuilds the lists and totals each time the fragment returns, since the cart and coupon
     * globals may have changed on another screen. On first display this repeats work that iniciar
     * has already done.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("RESUMEEE");

        // For Reserva, actualizarPrecio right after overwrites this label with 0.00.
        tv_tipo_orden.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumberMiles(envio));

        visualizarDetalleCarrito();
        visualizarDetalleCarrito2();
        actualizarPrecio();

    }

    /**
     * Fetches the selected coupon's detail by CUPON_ID and shows its name and terms in a dialog
     * sized to the full display in pixels. Closing the dialog sets SELECCIONAR_CUPON to true.
     * Non-2xx responses and network failures are only logged.
     */
    public void MostrarDetalleCuponera() {

        Cliente.getClient().DetalleCupon(new CuponPOJO(0, CUPON_ID, false, 0, 0, "")).enqueue(new Callback<Respuesta<EcuponeraDetalle>>() {
            @Override
            public void onResponse(Call<Respuesta<EcuponeraDetalle>> call, Response<Respuesta<EcuponeraDetalle>> response) {
                if (response.isSuccessful()) {

                    Respuesta<EcuponeraDetalle> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        EcuponeraDetalle data = respuesta.getData();

                        Dialog dialog = new Dialog(requireContext(), R.style.SideTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cuponera_detalle);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView txt_titulo, txt_validez;
                        Button btn_cerrar, btn_seleccionar;
                        RecyclerView rcv_terminos;

                        txt_titulo = dialog.findViewById(R.id.txt_titulo_detalleCupon);
                        txt_validez = dialog.findViewById(R.id.tv_validez_detalleCupon);
                        btn_cerrar = dialog.findViewById(R.id.bt_ventana_cerrar);
                        btn_seleccionar = dialog.findViewById(R.id.btn_Seleccionar_cupon);
                        rcv_terminos = dialog.findViewById(R.id.rcv_terminos_cupones);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);

                        ACuponeraTerminos aCuponeraTerminos = new ACuponeraTerminos(requireContext(), data.getInfo());
                        rcv_terminos.setLayoutManager(layoutManager);
                        rcv_terminos.setAdapter(aCuponeraTerminos);

                        txt_validez.setText("Validez");
                        txt_titulo.setText(data.getNombre());

                        btn_cerrar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                SELECCIONAR_CUPON = true;
                            }
                        });

                        int ancho = requireActivity().getResources().getDisplayMetrics().widthPixels;
                        int alto = requireActivity().getResources().getDisplayMetrics().heightPixels;

                        dialog.getWindow().setLayout(ancho, alto);

                        dialog.show();

                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                } else {
                    System.out.println("MAAAAL");
                }
            }

            @Override
            public void onFailure(Call<Respuesta<EcuponeraDetalle>> call, Throwable t) {
                System.out.println("MAAAAL");
            }
        });

    }

    /**
     * Single-button alert used for every error message in this fragment. It calls requireActivity,
     * so it throws IllegalStateException if a callback arrives after the fragment is detached.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder(requireActivity())
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }
}
