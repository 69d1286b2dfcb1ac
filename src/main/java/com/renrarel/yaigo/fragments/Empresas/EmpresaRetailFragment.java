/*
 * Shows one retail store: a header filled from static PasoDeParametros values, store details and
 * categories from one request, and a two-column product grid fetched page by page. Iniciar binds
 * views and listeners, then starts cargarCategorias and cargarProductos(0) together, and their
 * responses can arrive in either order. Scrolling to the end adds 1 to skip and, 500 ms later,
 * appends the next page. Searching goes through cargarProductosPorCriterio, which replaces the
 * grid items. The aptoParaRecargar flag gates paging. The chosen delivery or pickup mode, the cart
 * bar and the payment flags are shared with other screens through static fields.
 */
package com.renrarel.yaigo.fragments.Empresas;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Categorias.ACategoriaEmpresa;
import com.renrarel.yaigo.adapters.productos.AProductoEmpresaRetail;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.pojo.Empresa.ListarEmpresaProductoRetailPOJO;
import com.renrarel.yaigo.pojo.Producto.ListarProductosEmpresaPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpresaRetailFragment extends Fragment {
    TextView tv_empresa_calificiacionR,tv_empresa_aceptaCuponR;
    Button btn_empresa_carrito_retail;
    Button btn_infoEmpresa;
    TextView tv_empresa_estadoR;
    TextView tv_empresa_tiempoR;
    Button bt_atras;
    FragmentActivity context;
    SharedPreferences preferences;
    CircleImageView cv_empresa_imagenR;
    RecyclerView rcProducto;
    RecyclerView rcCategoria;
    List<EEmpresaDetalleJSON.CategoriasProductosLista> ListEmpresaCategorias;
    List<EEmpresaJSON> ListeEmpresaJSON;
    /**
     * Holds the last page returned by cargarProductos and is null until the first successful
     * response. The scroll listener checks its size to decide whether more pages may exist, and
     * ModalSugerencia refills a new adapter from it.
     */
    List<EEmpresaJSON> eEmpresaJSONS;
    ACategoriaEmpresa aCategoriaEmpresa;
    TextView nombre;
    /**
     * 0 means delivery and 1 means pickup. The two toggle buttons set it, and the cart button
     * turns it into "Delivery" or "Reserva".
     */
    int TipoSolicitud=0;
    /**
     * Paging gate. It is true after setup, after a non-empty page and after any HTTP response to a
     * search. It is false while a next page is pending and after any edit to the search box.
     */
    boolean aptoParaRecargar;
    String telefonoEmpresa="";
    TextView tv_more_info_nombreR;
    /**
     * Set together with horarioEmpresa and tiempoEmpresa once store details arrive, and read only
     * by ModalInfoEmpresa. Before that they are null, and setText(null) shows empty fields.
     */
    String DireccionEmpresa;
    String horarioEmpresa;
    String tiempoEmpresa;
    Button btnEnviarDireccionEmpresaRetail,btnRecogerTiendaEmpresaRetail;
    ProgressBar progress_barRetail;
    RatingBar rb_empresa_ratingR;
    TextView tv_empresa_sub_total_retail,tv_empresa_cantidad_retail;
    LinearLayout ll3_empresa_carrito_retail;
    AProductoEmpresaRetail aProductoEmpresaRetail;
    EditText et_buscador;
    TextView tv_empresa_pago_onlineR;
    /**
     * Copied from the search box on every text change and sent as the filter by
     * cargarProductosPorCriterio.
     */
    String criterioDeBusqueda="";
    ImageView img_search;
    boolean cargar=false;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * This is a page index sent to the server, not an item offset: the first page is 0 and each
     * scroll to the end adds 1. Loading branch details, search results replacing the grid and
     * receiving an empty page reset it to 0.
     */
    int skip;
    /**
     * Text handed to the share chooser. It stays null until the details response sets it.
     */
    String urlShared;
    /**
     * Product id from the "idProducto" argument, 0 when absent. It goes to the adapter built for
     * the first page and is then reset to 0, so later first-page rebuilds pass 0.
     */
    int IdProducto;
    /**
     * Refreshed from PasoDeParametros at the start of each request, so a request always uses the
     * store ids current at that moment.
     */
    int idEm,idSu;
    CarritoInterface carritoInterface;
    HomeInterface homeInterface;
    /**
     * Item from the "productoDeepLink" argument. It is inserted at position 0 of every non-empty
     * page received, not only the first one.
     */
    EEmpresaJSON eEmpresaJSONDeepLink;
    LinearLayout ll_empresaretail_type;
    AnalyticsCleverTap analyticsCleverTap;


    /**
     * The framework rebuilds fragments through the no-argument constructor. An instance made that
     * way has a null homeInterface, and that null is what gets passed to the product adapters and
     * to NewCarritoFragment.
     */
    public EmpresaRetailFragment() {
    }
    public EmpresaRetailFragment(HomeInterface homeInterface1){
        homeInterface=homeInterface1;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up action pops this screen off the activity's back stack instead of
        // going through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            context.getSupportFragmentManager().popBackStack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_empresa_retail, container, false);
        context=requireActivity();
        setHasOptionsMenu(true);
        // This must run before Iniciar, because Iniciar and both loads read these static store
        // fields. The saved _CARRITO copies replace the current store identity and category, and
        // the flag is cleared so the copy happens once per request.
        if(PasoDeParametros.VOLVER_A_COMERCIO){
            PasoDeParametros.SUCURSALID=PasoDeParametros.SUCURSALID_CARRITO;
            PasoDeParametros.FAVORITO=PasoDeParametros.FAVORITO_CARRITO;
            PasoDeParametros.ID_EMPRESA=PasoDeParametros.ID_EMPRESA_CARRITO;
            PasoDeParametros.IMAGEN_SUCURSAL=PasoDeParametros.IMAGEN_SUCURSAL_CARRITO;
            PasoDeParametros.NOMBRE_EMPRESA=PasoDeParametros.NOMBRE_EMPRESA_CARRITO;
            PasoDeParametros.CategoriaID=PasoDeParametros.CATEGORIA_ID_CARRITO;
            PasoDeParametros.POSICION=PasoDeParametros.POSICION_CARRITO;
            PasoDeParametros.VOLVER_A_COMERCIO=false;
        }
        Iniciar(v);
        return v;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void Iniciar(View v){
        // Arguments are optional. Without them IdProducto stays 0 and no deep-link item is
        // inserted.
        Bundle arguments  = getArguments();
        if(arguments !=null) {
            IdProducto = arguments.getInt("idProducto",0);
            eEmpresaJSONDeepLink =(EEmpresaJSON) arguments.getSerializable("productoDeepLink");
        }
        preferences = requireContext().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // Every new view starts from page 0 with paging allowed, even if the fragment instance is
        // reused from the back stack.
        skip=0;
        aptoParaRecargar=true;
        bt_atras=v.findViewById(R.id.bt_empresa_atrasR);
        mShimmerViewContainer =v.findViewById(R.id.shimmer_view_container);
        nombre=v.findViewById(R.id.tv_empresa_nombreR);
        tv_empresa_estadoR=v.findViewById(R.id.tv_empresa_estadoR);
        tv_empresa_calificiacionR=v.findViewById(R.id.tv_empresa_calificiacionR);
        tv_empresa_tiempoR=v.findViewById(R.id.tv_empresa_tiempoR);
        ll_empresaretail_type=v.findViewById(R.id.ll_empresaretail_type);
        tv_empresa_cantidad_retail=v.findViewById(R.id.tv_empresa_cantidad_retail);
        tv_more_info_nombreR=v.findViewById(R.id.tv_more_info_nombreR);
        btnEnviarDireccionEmpresaRetail=v.findViewById(R.id.btnEnviarDireccionEmpresaRetail);
        btnRecogerTiendaEmpresaRetail=v.findViewById(R.id.btnRecogerTiendaEmpresaRetail);
        btn_empresa_carrito_retail=v.findViewById(R.id.btn_empresa_carrito_retail);
        rb_empresa_ratingR=v.findViewById(R.id.rb_empresa_ratingR);
        tv_empresa_sub_total_retail=v.findViewById(R.id.tv_empresa_sub_total_retail);
        ll3_empresa_carrito_retail=v.findViewById(R.id.ll3_empresa_carrito_retail);
        et_buscador=v.findViewById(R.id.et_Search_empresaR);
        tv_empresa_pago_onlineR=v.findViewById(R.id.tv_empresa_pago_onlineR);
        img_search=v.findViewById(R.id.img_empresa_buscarR);
        ListEmpresaCategorias=new ArrayList<>();
        ListEmpresaCategorias.add(new EEmpresaDetalleJSON.CategoriasProductosLista());
        ListeEmpresaJSON=new ArrayList<>();
        cv_empresa_imagenR=v.findViewById(R.id.cv_empresa_imagenR);
        rcCategoria=v.findViewById(R.id.rcCategoria);
        progress_barRetail=v.findViewById(R.id.progress_barRetail);
        rcProducto=v.findViewById(R.id.rcProductos);
        btn_infoEmpresa=v.findViewById(R.id.btn_infoEmpresa);
        ImageView btn_export_retail= v.findViewById(R.id.btn_export_retail);
        tv_empresa_aceptaCuponR=v.findViewById(R.id.tv_empresa_aceptaCuponR);

        analyticsCleverTap=new AnalyticsCleverTap(requireActivity());

        //    recycler de categorias
        LinearLayoutManager layoutCategoria=new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,false);
        // The category adapter receives this fragment and its own RecyclerView. It is also handed
        // to every product adapter, which ties the two lists together.
        aCategoriaEmpresa=new ACategoriaEmpresa(requireContext(),this,rcCategoria);
        rcCategoria.setAdapter(aCategoriaEmpresa);
        rcCategoria.setLayoutManager(layoutCategoria);

        // recycler de productos

        aProductoEmpresaRetail=new AProductoEmpresaRetail(context,IdProducto,homeInterface,aCategoriaEmpresa,carritoInterface);
        rcProducto.setAdapter(aProductoEmpresaRetail);
        // Two columns. The same gridLayoutManager instance is read by the scroll listener below to
        // find visible positions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        rcProducto.setLayoutManager(gridLayoutManager);







        // ShowBottomCarrito refreshes the cart bar, and ActualizarCarrito does nothing. The
        // product adapters created later in cargarProductos and ModalSugerencia receive this
        // instance.
        carritoInterface=new CarritoInterface() {
            @Override
            public void ActualizarCarrito() {

            }

            @Override
            public void ShowBottomCarrito() {
                ShowCarritoBottom();
            }
        };

        // Hidden until a next page is requested. aptoParaRecargar() shows it and a successful
        // product response hides it.
        progress_barRetail.setVisibility(View.GONE);
        bt_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        tv_more_info_nombreR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalInfoEmpresa();
            }
        });
        btn_infoEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalInfoEmpresa();
            }

        });
        btn_empresa_carrito_retail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode string is written again just before navigating, so the cart screen sees
                // the current toggle state. The cast requires the host activity to be
                // MenuPrincipal, otherwise it throws ClassCastException.
                if(TipoSolicitud==0){
                    PasoDeParametros.TipoSolicitudEmpresa="Delivery";
                }else {
                    PasoDeParametros.TipoSolicitudEmpresa="Reserva";

                }
                ((MenuPrincipal)requireActivity()).goFragment(new NewCarritoFragment(homeInterface),"carrito");

            }
        });
        // Header values come from static fields set before this screen opened, not from the
        // details request. A closed store gets red status text.
        tv_empresa_calificiacionR.setText(PasoDeParametros.Obt_Calificacion);
        tv_empresa_tiempoR.setText(PasoDeParametros.Obt_tiempo);
        tv_empresa_estadoR.setText(PasoDeParametros.APERTURA_COMERCIO);
        if (!PasoDeParametros.ABIERTO) {
            tv_empresa_estadoR.setTextColor(getResources().getColor(R.color.colorRojoLight));

        }

        tv_empresa_aceptaCuponR.setVisibility(PasoDeParametros.PERMITE_CUPON ? View.VISIBLE : View.GONE);
        // The rating is parsed only when the text is not null, empty or the literal "null". Any
        // other non-numeric text would make Float.parseFloat throw.
        if(PasoDeParametros.Obt_Calificacion!=null && !PasoDeParametros.Obt_Calificacion.equals("") && !PasoDeParametros.Obt_Calificacion.equals("null")){
            rb_empresa_ratingR.setRating(Float.parseFloat(PasoDeParametros.Obt_Calificacion));
        }
        // Without pickup, the whole toggle row disappears and TipoSolicitud stays at its delivery
        // default of 0.
        if(!PasoDeParametros.PermitePickUp){
            ll_empresaretail_type.setVisibility(View.GONE);
        }
        // The discount is appended as Java prints the number, followed by "% OFF". A value of zero
        // or less keeps the layout's label.
        if(PasoDeParametros.DESCUENTO_PICK_UP >0.00){
            btnRecogerTiendaEmpresaRetail.setText("Recoger en tienda "+PasoDeParametros.DESCUENTO_PICK_UP+"% OFF");
        }

        btnEnviarDireccionEmpresaRetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipoSolicitud=0;
                PasoDeParametros.TipoSolicitudEmpresa="Delivery";

                btnEnviarDireccionEmpresaRetail.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btnEnviarDireccionEmpresaRetail.setTextColor(getResources().getColor(R.color.colorBlanco));
                // The selected button gets translationZ 2 and the other gets 1, so the selected
                // one is drawn above where they overlap. Its tint and text colour switch to the
                // primary style, and the other button gets the plain style.
                btnEnviarDireccionEmpresaRetail.setTranslationZ(2);

                btnRecogerTiendaEmpresaRetail.setTranslationZ(1);
                btnRecogerTiendaEmpresaRetail.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btnRecogerTiendaEmpresaRetail.setTextColor(getResources().getColor(R.color.colorNegroBajo));

            }
        });
        btnRecogerTiendaEmpresaRetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the delivery handler with the roles swapped. Both the field and the
                // static mode string change, so the cart sees the choice even if it is opened
                // without the cart button.
                TipoSolicitud=1;
                PasoDeParametros.TipoSolicitudEmpresa="Reserva";

                btnRecogerTiendaEmpresaRetail.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                btnRecogerTiendaEmpresaRetail.setTextColor(getResources().getColor(R.color.colorBlanco));

                btnEnviarDireccionEmpresaRetail.setTranslationZ(1);
                btnRecogerTiendaEmpresaRetail.setTranslationZ(2);

                btnEnviarDireccionEmpresaRetail.setBackgroundTintList(getResources().getColorStateList(R.color.colorPlumbNew));
                btnEnviarDireccionEmpresaRetail.setTextColor(getResources().getColor(R.color.colorNegroBajo));

            }
        });

        // The store image path is appended to the base file URL. The placeholder stays until Glide
        // finishes, and ModalInfoEmpresa later copies whatever drawable is showing at that moment.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + PasoDeParametros.IMAGEN_SUCURSAL)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.yaigo_y)
                .into(cv_empresa_imagenR);

        btn_export_retail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain-text share of urlShared through the system chooser. If details have not
                // loaded yet, the extra is null.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,urlShared);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Compartir vía"));
            }
        });
        et_buscador.setOnEditorActionListener(new MainActivityOnEditorActionListener());
        //listener let que espera se escriba algo para poder actionar con el
        et_buscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit blocks paging until a search response arrives. Once the box is empty,
                // the unfiltered first page is reloaded through the search path with an empty
                // criterio, and the keyboard is hidden. Non-empty text is only logged, and the
                // actual search waits for the keyboard's search action.
                aptoParaRecargar=false;
                criterioDeBusqueda = et_buscador.getText().toString();
                if(et_buscador.getText().length()>0) {
                    System.out.println("ESCRITO: "+ et_buscador.getText().toString());
                }else {
                    cargarProductosPorCriterio();
                    InputMethodManager imm = (InputMethodManager) et_buscador.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_buscador.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rcProducto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The adapter is told that scrolling, not a tap, is moving the view. The first
                // fully visible position is passed only when it is past 0.
                aProductoEmpresaRetail.changeCategoriaColorRetail=true;

                if(gridLayoutManager.findFirstCompletelyVisibleItemPosition()>0){
                    aProductoEmpresaRetail.CheckProductoScrollRecycler(gridLayoutManager.findFirstCompletelyVisibleItemPosition());

                }
                // A next page is requested only when all of these hold: scrolling down, paging
                // allowed, the last page non-empty, the last item reached and the search box
                // empty. For example, with 20 items, first visible position 14 and 6 visible
                // children, 14 + 6 >= 20 triggers page skip+1.
                if(dy>0) {
                    int visibleItemCount  = gridLayoutManager.getChildCount();
                    int totalItemCount    = gridLayoutManager.getItemCount();
                    int pastVisibleItems  = gridLayoutManager.findFirstVisibleItemPosition();
                    if(aptoParaRecargar) {
                        if(eEmpresaJSONS.size()>0) {
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount && et_buscador.getText().toString().equals("")) {

                                // The gate is closed before the delayed request, so further scroll
                                // events during the 500 ms wait cannot queue duplicate page loads.
                                aptoParaRecargar = false;
                                skip = skip + 1;
                                aptoParaRecargar();
                            }
                        }else {
                            // An empty last page means no more data, so the page index goes back
                            // to 0 instead of advancing.
                            skip=0;
                        }
                    }
                }
            }
        });

        // Both requests are enqueued together. Category details may arrive before or after the
        // first product page, and each handles only its own views.
        cargarCategorias();
        cargarProductos(skip);
    }
    private void aptoParaRecargar(){
        // The progress bar shows right away. The Handler is bound to the calling thread's Looper,
        // which is the main thread here. skip is read when the Runnable runs, not when it is
        // posted.
        progress_barRetail.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                cargarProductos(skip);
            }
        }, 500);
    }


    public void ModalInfoEmpresa(){
        // The sheet reuses state already on screen: image drawable, name, coupon visibility,
        // status text and colour. Address, hours and time come from fields filled by the details
        // response.
        BottomSheetDialog ventana_emergente = new BottomSheetDialog(requireContext(), R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_info_empresa);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_dialogo_info_empresa_direccion=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_direccion);
        TextView tv_dialogo_info_empresa_horarios=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_horarios);
        TextView tv_dialogo_info_empresa_tiempo1=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_tiempo1);
        TextView tv_dialogo_info_empresa_estado=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_estado);
        TextView tv_dialogo_info_empresa_online=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_online);
        ImageView img_dialog_info_empresa_cerrar=ventana_emergente.findViewById(R.id.img_dialog_info_empresa_cerrar);
        CircleImageView cv_dialogo_info_empresa_imagen=ventana_emergente.findViewById(R.id.cv_dialogo_info_empresa_imagen);
        TextView tv_dialogo_info_empresa_nombre=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_nombre);
        TextView tv_dialogo_info_empresa_calificiacion=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_calificiacion);
        TextView tv_dialogo_info_empresa_descripcion=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_descripcion);
        TextView tv_dialogo_info_empresa_correo=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_correo);
        TextView tv_dialogo_info_empresa_web=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_web);
        RatingBar rb_dialogo_info_empresa_rating=ventana_emergente.findViewById(R.id.rb_dialogo_info_empresa_rating);
        TextView tv_dialogo_info_empresa_aceptaCupon=ventana_emergente.findViewById(R.id.tv_dialogo_info_empresa_aceptaCupon);




        cv_dialogo_info_empresa_imagen.setImageDrawable(cv_empresa_imagenR.getDrawable());
        tv_dialogo_info_empresa_nombre.setText(nombre.getText().toString());
        if(!PasoDeParametros.PermitePagoEnLinea){
            tv_dialogo_info_empresa_online.setVisibility(View.GONE);
        }

        tv_dialogo_info_empresa_aceptaCupon.setVisibility(tv_empresa_aceptaCuponR.getVisibility());
        // Uses the same null, empty and "null" guard as the header, so the sheet's rating bar
        // keeps its default for missing values.
        if(PasoDeParametros.Obt_Calificacion!=null && !PasoDeParametros.Obt_Calificacion.equals("") && !PasoDeParametros.Obt_Calificacion.equals("null")){
            rb_dialogo_info_empresa_rating.setRating(Float.parseFloat(PasoDeParametros.Obt_Calificacion));
        }
        tv_dialogo_info_empresa_calificiacion.setText(PasoDeParametros.Obt_Calificacion);
        tv_dialogo_info_empresa_estado.setText(tv_empresa_estadoR.getText().toString());
        tv_dialogo_info_empresa_estado.setTextColor(tv_empresa_estadoR.getTextColors());
        img_dialog_info_empresa_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });
        // The sheet is forced to STATE_EXPANDED when shown, so all its content appears at once
        // rather than only the collapsed peek height.
        ventana_emergente.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        tv_dialogo_info_empresa_direccion.setText(DireccionEmpresa);
        tv_dialogo_info_empresa_horarios.setText(horarioEmpresa);
        tv_dialogo_info_empresa_tiempo1.setText(tiempoEmpresa);
        ventana_emergente.show();
    }

    public void ShowCarritoBottom() {
        // The count shown is the number of entries in the shared cart list, and the subtotal is
        // the currency prefix plus VariablesCarrito.PRECIO formatted with thousands separators.
        // While the bar is visible, the progress bar gets a larger bottom padding so it sits above
        // the bar.
        if(VariablesCarrito.carritoList.size()>0){
            ll3_empresa_carrito_retail.setVisibility(View.VISIBLE);
            tv_empresa_cantidad_retail.setText(""+VariablesCarrito.carritoList.size());
            tv_empresa_sub_total_retail.setText(PasoDeParametros.obtDenominacionMonetaria+ FormatNumber.FormatNumberMiles(VariablesCarrito.PRECIO));
            progress_barRetail.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.relavite_carrito_empresa_bottom));
        }else{
            progress_barRetail.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.padding_10));

            ll3_empresa_carrito_retail.setVisibility(View.GONE);
        }
    }

    public void cargarCategorias() {
        // Requests store details with page 0, an empty filter and the static VISTA_PROMOCION
        // value. The response fills the header name, sends one store-view event to each of four
        // analytics services, and copies payment flags into static fields. It also builds the
        // hours text, feeds the category adapter and may open the promotion modal.
        idEm= PasoDeParametros.ID_EMPRESA;
        idSu= PasoDeParametros.SUCURSALID;
        ListarProductosEmpresaPOJO listarProductosEmpresaPOJO = new ListarProductosEmpresaPOJO(idEm, Preferences.getidPersona(preferences), idSu,0,"",PasoDeParametros.VISTA_PROMOCION);
        Cliente.getClient().EmpresaDetalle(listarProductosEmpresaPOJO).enqueue(new Callback<Respuesta<EEmpresaDetalleJSON>>() {
            @Override
            public void onResponse(Call<Respuesta<EEmpresaDetalleJSON>> call, final Response<Respuesta<EEmpresaDetalleJSON>> response) {
                // Responses that arrive after the fragment is detached are dropped, because
                // requireContext and the views below require an attached fragment.
                if (!isAdded()) return;
                if(response.isSuccessful()){
                    try {
                        cargar=true;
                        skip=0;
                        Respuesta<EEmpresaDetalleJSON> respuesta=response.body();
                        if(respuesta.respuestaExitosa()){
                            EEmpresaDetalleJSON eEmpresaDetalleJSON=respuesta.getData();
                            nombre.setText(eEmpresaDetalleJSON.getNombreSucursal());
                            analyticsCleverTap.EventMobileInAppComercio(eEmpresaDetalleJSON.getNombreSucursal(),eEmpresaDetalleJSON.getSucursalId()+"");
                            new AnalyticsFacebook(requireContext()).EventMobileInAppComercio(eEmpresaDetalleJSON.getNombreSucursal(),eEmpresaDetalleJSON.getSucursalId()+"");
                            new AnalyticsFirebase(requireContext()).EventMobileInAppComercio(eEmpresaDetalleJSON.getNombreSucursal(),eEmpresaDetalleJSON.getSucursalId()+"");
                            AnalyticsAppsFlyer.getInstance(requireContext()  ).EventMobileInAppComercio(eEmpresaDetalleJSON.getNombreSucursal(),eEmpresaDetalleJSON.getSucursalId()+"");
                            if(!eEmpresaDetalleJSON.isPermitePagoEnLinea()){
                                tv_empresa_pago_onlineR.setVisibility(View.GONE);
                            }
                            // These static payment and fee settings are written here and read by
                            // other screens, so they reflect the last store whose details loaded.
                            PasoDeParametros.DIRECCION_EMPRESA=eEmpresaDetalleJSON.getDireccion();
                            PasoDeParametros.PermitePagoEnLinea = eEmpresaDetalleJSON.isPermitePagoEnLinea();
                            PasoDeParametros.PermitePagoQR = eEmpresaDetalleJSON.isPermitePagoQr();
                            PasoDeParametros.PermitePagoEfectivo = eEmpresaDetalleJSON.isPermitePagoEnEfectivo();
                            PasoDeParametros.PORCENTAJE_FEE = eEmpresaDetalleJSON.getPorcentajeFee();
                            PasoDeParametros.PERMITE_EFECTIVO_PICKUP = eEmpresaDetalleJSON.isPermitePagoEnEfectivoPickup();
                            PasoDeParametros.PERMITE_QR_PICKUP = eEmpresaDetalleJSON.isPermitePagoQrPickup();
                            PasoDeParametros.PERMITE_ENLINEA_PICKUP = eEmpresaDetalleJSON.isPermitePagoEnLineaPickup();
                            PasoDeParametros.APLICA_FEE_PICK_UP = eEmpresaDetalleJSON.isAplicarFeePickup();
                            String tDireccion="";
                            // Each schedule entry adds its days in bold coloured markup, then its
                            // hours, each followed by a <br>. For days "Mon" and hours "9-5", the
                            // parsed text has "Mon" on one line and "9-5" on the next.
                            // horarioEmpresa keeps only the text of the parsed markup.
                            for(int i=0;i<eEmpresaDetalleJSON.getHorarios().size();i++) {

                                tDireccion=tDireccion+
                                        "<font color=\"#7F47DD\"><b>"+eEmpresaDetalleJSON.getHorarios().get(i).getDias()+"</b></font> <br>"+
                                        eEmpresaDetalleJSON.getHorarios().get(i).getHorarios()+"</b></font> <br>";
                            }



                            // If any step here throws, the placeholder-notes value becomes "" and
                            // the message is logged. Fields assigned before the failing step keep
                            // their new values, and category loading below still runs.
                            try {
                                DireccionEmpresa=eEmpresaDetalleJSON.getDireccion();
                                tiempoEmpresa=eEmpresaDetalleJSON.getTiempo();
                                horarioEmpresa=String.valueOf(Html.fromHtml(tDireccion));
                                urlShared=eEmpresaDetalleJSON.getUrlShared();
                                if(!eEmpresaDetalleJSON.getsNroTelefono().equals(null) && !eEmpresaDetalleJSON.getsNroTelefono().equals("")){
                                    telefonoEmpresa=eEmpresaDetalleJSON.getsNroTelefono();

                                }
                                PasoDeParametros.PLACEHOLDER_NOTAS=eEmpresaDetalleJSON.getsPlaceHolderNotas();

                            }catch (Exception e){
                                PasoDeParametros.PLACEHOLDER_NOTAS="";
                                System.out.println("MAAL"+e.getMessage());
                            }

                            // The category adapter receives the whole details object rather than a
                            // list.
                            aCategoriaEmpresa.addAll(eEmpresaDetalleJSON);
                            // The promotion modal opens only when the server marks it active and
                            // its code differs from the last code stored in the static field. The
                            // code is saved first, so the same promotion is not shown again while
                            // that static value lives.
                            if(eEmpresaDetalleJSON.isbModalActivo()){
                                if(!eEmpresaDetalleJSON.getsCodModal().equals(PasoDeParametros.CodModalEmpresa)){
                                    PasoDeParametros.CodModalEmpresa=eEmpresaDetalleJSON.getsCodModal();
                                    ModalSugerencia(eEmpresaDetalleJSON.getsUrlImagenModal(),eEmpresaDetalleJSON.getsUrlAcccionModal(),eEmpresaDetalleJSON.getsTituloAcccionModal());

                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in this block, such as a null body, surfaces as an alert
                        // with the exception's message.
                        ShowAlert(e.getMessage());
                    }
                }else{
                    // A non-2xx response opens the full-screen connection dialog instead of a
                    // message alert.
                    ventanaInternet();

                }
            }

            @Override
            public void onFailure(Call<Respuesta<EEmpresaDetalleJSON>> call, Throwable t) {

                if (isAdded()) ShowAlert(t.getMessage());

            }
        });
    }

    public void cargarProductos(int Skip) {
        idEm= PasoDeParametros.ID_EMPRESA;
        idSu= PasoDeParametros.SUCURSALID;
        // Only a first-page load replaces the grid with the shimmer placeholder. Later pages keep
        // the grid visible and rely on the bottom progress bar.
        if(Skip==0){
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
            rcProducto.setVisibility(View.GONE);
        }


        // Sends the page index, an empty filter, the current static category id and a fixed true
        // flag.
        ListarEmpresaProductoRetailPOJO listarEmpresaProductoRetailPOJO=new ListarEmpresaProductoRetailPOJO(idEm,Preferences.getidPersona(preferences),idSu,Skip,"", PasoDeParametros.CategoriaID,true,requireContext());
        Cliente.getClient().listarProductosEmpresaRetail(listarEmpresaProductoRetailPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, final Response<Respuesta<List<EEmpresaJSON>>> response) {
                if (!isAdded()) return;
                if(response.isSuccessful()){
                    try {

                        Respuesta<List<EEmpresaJSON>> respuesta=response.body();
                        if(respuesta.respuestaExitosa()){
                            rcProducto.setVisibility(View.VISIBLE);
                            eEmpresaJSONS=respuesta.getData();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            progress_barRetail.setVisibility(View.GONE);
                            rcProducto.setVisibility(View.VISIBLE);
                            if(eEmpresaJSONS.size()>0) {
                                if(eEmpresaJSONDeepLink!=null){
                                    eEmpresaJSONS.add(0,eEmpresaJSONDeepLink);
                                }

                                // Only a non-empty page reopens paging. An empty page or any error
                                // leaves the gate as it was.
                                aptoParaRecargar = true;

                                // Later pages are appended. Page 0 clears the old adapter and
                                // installs a new one, so the category link and cart callback are
                                // set again. The IdProducto branch differs only by zeroing the id
                                // afterward, so it reaches only the first rebuild.
                                if (Skip != 0) {
                                    aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                                } else {
                                    if(IdProducto != 0){
                                        aProductoEmpresaRetail.Clear();
                                        aProductoEmpresaRetail =new AProductoEmpresaRetail(context,IdProducto,homeInterface,aCategoriaEmpresa,carritoInterface);
                                        rcProducto.setAdapter(aProductoEmpresaRetail);

                                        aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                                        IdProducto=0;
                                    }else {
                                        aProductoEmpresaRetail.Clear();
                                        aProductoEmpresaRetail=new AProductoEmpresaRetail(context,IdProducto,homeInterface,aCategoriaEmpresa,carritoInterface);
                                        rcProducto.setAdapter(aProductoEmpresaRetail);

                                        aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                                    }
                                }

                            }else{
                                // An empty page leaves the shown items as they are and sets the
                                // page index back to 0.
                                cargar=false;
                                skip=0;
                            }
                        }else{
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmerAnimation();


                            // Server code "2" opens the app-update prompt with the server's
                            // message, and any other failure code shows a plain alert.
                            if (respuesta.getCodigo().equals("2")) {
                                FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), requireActivity());
                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }

                        }
                    } catch (Exception e) {

                        // Exceptions here only stop the shimmer and show no alert.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();

                    }
                }else{
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();

                    ventanaInternet();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {
                mShimmerViewContainer.setVisibility(View.GONE);
                mShimmerViewContainer.stopShimmerAnimation();

                if (isAdded()) ShowAlert(t.getMessage());

            }
        });
    }

    /**
     * A search always asks for page 0 with the current text and category. Any HTTP response that
     * comes while the store is shown re-enables paging, but onFailure does not. Results replace the
     * items in the existing adapter, while an empty result keeps the shown items and raises an
     * alert.
     */
    public void cargarProductosPorCriterio() {
        idEm= PasoDeParametros.ID_EMPRESA;
        idSu= PasoDeParametros.SUCURSALID;
        // The search always goes to page 0 and reads criterioDeBusqueda and the static category at
        // call time.
        ListarEmpresaProductoRetailPOJO listarEmpresaProductoRetailPOJO=new ListarEmpresaProductoRetailPOJO(idEm,Preferences.getidPersona(preferences),idSu,0,criterioDeBusqueda, PasoDeParametros.CategoriaID,true,requireContext());
        Cliente.getClient().listarProductosEmpresaRetail(listarEmpresaProductoRetailPOJO).enqueue(new Callback<Respuesta<List<EEmpresaJSON>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<EEmpresaJSON>>> call, final Response<Respuesta<List<EEmpresaJSON>>> response) {
                if (!isAdded()) return;
                aptoParaRecargar=true;
                if(response.isSuccessful()){
                    try {
                        Respuesta<List<EEmpresaJSON>> respuesta=response.body();
                        if(respuesta.respuestaExitosa()){
                            List<EEmpresaJSON> eEmpresaJSONS=respuesta.getData();
                            if(eEmpresaJSONS.size()>0) {

                                skip=0;
                                // Replaces items inside the existing adapter rather than building
                                // a new one, so the adapter keeps the product id it was built
                                // with.
                                aProductoEmpresaRetail.Clear();
                                aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                            }else{
                                ShowAlert("No se ha encontrado resultados para esta categoria, intenta buscando nuevamente.");
                            }

                        }else{

                            if(respuesta.respuestaExitosa()) {
                                if (respuesta.getCodigo().equals("2")) {
                                    FormatNumber.ShowAlertUpdateApp(respuesta.getMensaje(), requireActivity());
                                } else {
                                    ShowAlert(respuesta.getMensaje());
                                }
                            }
                        }
                    } catch (Exception e) {

                        ShowAlert(e.getMessage());
                    }
                }else{
                    // A non-2xx reply opens the connection dialog. Paging has already been
                    // reopened a few lines above.
                    ventanaInternet();

                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EEmpresaJSON>>> call, Throwable t) {

                if (isAdded()) ShowAlert(t.getMessage());

            }
        });
    }
    public void ModalSugerencia(String urlImagenModal, String UrlModal, String tituloAccion) {
        Dialog ModalSugerencia = new Dialog(requireContext());

        ModalSugerencia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ModalSugerencia.setContentView(R.layout.dialog_sugerencia);
        ModalSugerencia.setCancelable(true);
        ModalSugerencia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView img_sugerencia = ModalSugerencia.findViewById(R.id.img_sugerencia);
        ImageView btn_cerrar_foto = ModalSugerencia.findViewById(R.id.btn_cerrar_foto);
        Button btn_ir_sugerencia = ModalSugerencia.findViewById(R.id.btn_ir_sugerencia);
        LinearLayout llbuton_sugerencia = ModalSugerencia.findViewById(R.id.llbuton_sugerencia);
        // The action row is hidden when the link is empty. The image and close button still show.
        if (UrlModal.equals("") || UrlModal.equals(null)) {
            llbuton_sugerencia.setVisibility(View.GONE);

        }
        btn_ir_sugerencia.setText(tituloAccion);

        btn_ir_sugerencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] completo = UrlModal.split("\\/");
                String red=completo[2];
                try {
                    // Links to the app's own host open a product inside the app; others go to the browser
                    if(red.equals("shopapp.example")){
                        // The activity starts in a new, cleared task with the link as the "data"
                        // extra. Only after that is segment 4 decoded from Base64 as UTF-8 and
                        // split on "|", with field 1 parsed as the product id to rebuild the grid
                        // from the last page.
                        Intent LandingPage = new Intent(requireContext(), MenuPrincipal.class);
                        LandingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LandingPage.putExtra("data",UrlModal);
                        startActivity(LandingPage);
                        byte[] valueDecoded= Base64.decode(completo[4], Base64.DEFAULT);
                        String cadenaDecodificada= new String(valueDecoded, "UTF-8");
                        String[] divCadena = cadenaDecodificada.split("\\|");
                        int idProducto=Integer.parseInt(divCadena[1]);
                        aProductoEmpresaRetail=new AProductoEmpresaRetail(context,idProducto,homeInterface,aCategoriaEmpresa,carritoInterface);
                        rcProducto.setAdapter(aProductoEmpresaRetail);
                        aProductoEmpresaRetail.addAll(eEmpresaJSONS);
                        aProductoEmpresaRetail.notifyDataSetChanged();
                        ModalSugerencia.dismiss();
                    }else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlModal)));
                    }

                }catch (Exception e){
                    // A short link, invalid Base64 or a non-numeric id lands here and is only
                    // logged. Any startActivity that already ran is not undone.
                    System.out.println("MAAAL"+e.getMessage());
                }
            }
        });
        btn_cerrar_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModalSugerencia.dismiss();
            }
        });

        // The promotion image path is appended to the base file URL, with a generic image shown
        // until it loads.
        Glide.with(requireContext()).asBitmap().load(BaseUrl.URL_ARCHIVOS + urlImagenModal).centerCrop().placeholder(R.drawable.icon_sin_imagen_producto).into(img_sugerencia);
        ModalSugerencia.show();
    }


    public int dpToPx(int dp) {
        // Scales dp by densityDpi/160, then rounds. For example, 16 dp at 480 dpi gives 16 × 3.0 =
        // 48 px.
        float density = getResources().getDisplayMetrics().densityDpi;
        int res = 0;
        res = Math.round((float) dp * (density / DisplayMetrics.DENSITY_DEFAULT));
        return res;
    }

    private void ventanaInternet(){
        Dialog ventana_emergente = new Dialog(requireContext());
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_internet);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button bt_alert_internet_ok = ventana_emergente.findViewById(R.id.bt_alert_internet_ok);
        bt_alert_internet_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // The dialog window is stretched to the full display size in pixels, so the transparent
        // layout covers the whole screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    public void ShowAlert(String mensaje) {

        // Builds an error alert with the given text. The Ok handler is empty, so pressing it
        // triggers nothing in this fragment.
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static category filter, so later product requests that read it send 0.
        PasoDeParametros.CategoriaID=0;
        mShimmerViewContainer.stopShimmerAnimation();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cart contents live in static VariablesCarrito state, so the bar is recomputed each time
        // this screen comes back to the foreground.
        ShowCarritoBottom();

    }

    /**
     * Only the keyboard's search action is handled. Returning false lets the editor's default
     * action handling run as well.
     */
    class MainActivityOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    // Run the search and dismiss the soft keyboard
                    cargarProductosPorCriterio();
                    // The keyboard is hidden using the window token of the view that fired the
                    // action.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    System.out.println("ESSSSSSSSSSSSSSSSSSCCCCCCCCCCCCBBBBRRRIIIOOOOO " + et_buscador.getText().toString());
                    break;

            }
            return false;
        }
    }
}
