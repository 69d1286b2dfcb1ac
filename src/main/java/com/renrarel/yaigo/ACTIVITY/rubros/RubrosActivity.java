/*
 * Runs the app's home screen. It fetches categories, a suggestion carousel, a campaign banner,
 * city promotions and city collections for the saved coordinates. It also swaps between that home
 * content and the orders, cart and help fragments in a shared container. Server calls go through
 * Cliente's Retrofit client and update views from their callbacks. Static state in
 * PasoDeParametros and VariablesCarrito, together with the "DatosUsuario" preferences, carries
 * values between these calls and other screens. A looping GIF hides the content until the first
 * category response or fragment route arrives. onResume re-fetches categories, pending orders and
 * the rating prompt every time the screen returns.
 */
package com.renrarel.yaigo.ACTIVITY.rubros;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivity;
import com.renrarel.yaigo.ACTIVITY.Otros.ReferidoActivity;
import com.renrarel.yaigo.ACTIVITY.Otros.WrapedActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Catalogos.ACatalogoTitulo;
import com.renrarel.yaigo.adapters.Promociones.APromosCiudad;
import com.renrarel.yaigo.adapters.TabView.ATabViewPagerPhoto;
import com.renrarel.yaigo.adapters.circle.rubroImageAdapter;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Otros.AyudaFragment;
import com.renrarel.yaigo.fragments.Pedidos.MisPedidosFragment;
import com.renrarel.yaigo.fragments.Pedidos.PedidoEnCursoFragment;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.fragments.promociones.AllPromocionesFragment;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.interfaces.RubroInterface;
import com.renrarel.yaigo.json.EComprobarCalificacionJSON;
import com.renrarel.yaigo.json.EPedidosJSON;
import com.renrarel.yaigo.json.ERubroJSON;
import com.renrarel.yaigo.json.ListEmpresFiltro;
import com.renrarel.yaigo.json.ReferidoModaJSON;
import com.renrarel.yaigo.pojo.Calificacion.CalificacionPOJO;
import com.renrarel.yaigo.pojo.Calificacion.ComprobarCalificacionPOJO;
import com.renrarel.yaigo.pojo.NotificacionPOJO;
import com.renrarel.yaigo.pojo.Pedido.ListarPedidosPOJO;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Otros.Capitalize;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.synnapps.carouselview.CirclePageIndicator;
import com.synnapps.carouselview.ImageListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zendesk.chat.Chat;
import zendesk.chat.PushNotificationsProvider;

/**
 * Home activity that also serves as the click listener for the bottom navigation, the referral
 * banner and the profile photo. It is registered with CleverTap as the receiver of in-app
 * notification button taps, although onInAppButtonClick only logs them.
 */
public class RubrosActivity extends AppCompatActivity implements View.OnClickListener, InAppNotificationButtonListener {

    //region Declarar
    SharedPreferences preferences;
    RecyclerView recyclerview, rcv_rubro_promos_ciudad, rcv_rubro_coleccion_ciudad;
    CircleImageView iv_perfil;
    List<ERubroJSON> listRubros;
    TextView txtnombre, txt_sugerencia, tv_rubro_count_carrito,
            tv_rubro_inicio, tv_rubro_pedido, tv_rubro_ayuda, tv_rubro_carrito,
            tv_rubro_referido_title, tv_rubro_referido_desc, tv_rubro_ver_promociones, tv_ubicacion;
    Button bt_ver_pedido_enLinea_rubro;
    RelativeLayout rll_recycler, rll_carousel, rl_perfil;
    /**
     * Index of the carousel page that the next timer tick will show. The Update runnable reads it
     * and then increments it, and onPageSelected overwrites it when the user swipes by hand.
     */
    private int currentPage = 0;
    /**
     * Carousel page count, set from the suggestion list size in Carousel. When currentPage reaches
     * it, the index wraps back to 0.
     */
    private int NUM_PAGES = 0;
    /**
     * At most one auto-swipe timer is kept. Carousel cancels the previous one before scheduling a
     * new one, and onDestroy cancels the last one so its ticks stop posting to the handler.
     */
    private Timer swipeTimer;
    ViewPager pager;
    ImageView img_li, imgCallCenter, img_rubro_referido;
    LinearLayout ll_opciones_rubro, ll_rubro_referido, ll_rubro_promos_ciudad;
    BottomSheetDialog dialogCalificacion;
    NestedScrollView ll_contenedor_rubros;
    CirclePageIndicator indicator;
    FrameLayout frameLayout_rubro, main_pedido_encurso;
    List<Drawable> drawables;
    /**
     * Gate for the GIF listener in onCreate. While it is true, the first completed loop routes to
     * a fragment or loads categories. obtenerCategorias, ShowGif(true) and the listener itself set
     * it false, so the routing happens at most once until ShowGif(false) sets it true again.
     */
    boolean reCharge = true;
    ShimmerFrameLayout shimmer_view_container_coleccion;
    GifImageView gif_rubro_load;
    RubroInterface rubroInterface;
    rubroImageAdapter rubroAdapter;
    List<Integer> lisIdrRubros;
    /**
     * Category id taken from the launching intent, 0 when absent. It is handed to
     * rubroAdapter.addAll on the first successful category response and then reset to 0, so later
     * responses don't preselect it again.
     */
    private int IdRubro = 0;
    HomeInterface homeInterface;
    EditText et_rubro_buscador;
    CleverTapAPI cleverTapAPI;
    /**
     * Request code shared by startUpdateFlowForResult in ComprobarVersionApp and the check in
     * onActivityResult. Both must use the same value for the update result to be recognised.
     */
    public static int MY_REQUEST_CODE = 100;
    AppUpdateManager appUpdateManager;
    /**
     * Install-state listener. It is created only in onActivityResult after the update flow returns
     * RESULT_OK, so it stays null until then, and ComprobarVersionApp logs instead of
     * unregistering.
     */
    InstallStateUpdatedListener listener;

    /**
     * Receives the "refresh_pedido_encurso" broadcast and re-queries the latest order, so the
     * in-progress panel appears or disappears without leaving the screen. It is registered in
     * onResume and unregistered in onPause, so it only hears broadcasts while the activity is in
     * the foreground.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            verificarPedidosPendientes();
        }
    };

    /**
     * Receives "pago_qr_reset_carrito", empties the static cart, hides the badge and persists an
     * empty list under "CarritoSave". Unlike the reset blocks in onCreate, onStart and onResume,
     * it doesn't read or clear the resetCarritoPagoQr flag.
     */
    private BroadcastReceiver mMessageReceiverPagoqr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            tv_rubro_count_carrito.setVisibility(View.GONE);
            try {
                VariablesCarrito.vaciarCarrito();
                // The empty list is serialized through ObjectSerializer, so whatever later
                // restores "CarritoSave" reads an empty cart rather than the old items.
                editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) new ArrayList<>())).apply();
            } catch (IOException e) {
                // If serialization fails, the key is removed instead, so no stale cart remains
                // stored under "CarritoSave".
                editor.remove("CarritoSave");
                editor.commit();
                System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
            }
            editor.apply();
        }
    };

    boolean isFragment = false;
    /**
     * Holds the suggestions from the last category response that had any. The "ver promociones"
     * link passes this list to AllPromocionesFragment, so it is empty until such a response
     * arrives.
     */
    List<ListEmpresFiltro.sugerencias> sugerenciasList = new ArrayList<>();

    int countF = 0;

    /**
     * City collections from the last successful ObtenerColeccionXCiudad call. obtenerCategorias
     * fetches them only while this list is empty, so an empty server answer causes a new fetch on
     * every category response.
     */
    List<ListEmpresFiltro.ColeccionesCiudad> coleccionesCiudads = new ArrayList<>();
    /**
     * Supplies carousel images by position from sampleImages, which holds two drawables, so only
     * positions 0 and 1 map to an image.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setImageResource(sampleImages[position]);
        }
    };
    /**
     * Filled by registroDispositivo. The type is "HUAWEI" or "ANDROID" depending on Play services
     * availability, and the token comes from the matching push service.
     */
    String tipoDispositivo = "";
    String token = "";

    int[] sampleImages = {R.drawable.img_sugerencia,
            R.drawable.img_sugerencia2
    };
    int count = 0;

    /**
     * Referral rule texts and discount values, filled from the first campaign detail in
     * CargarDetalleCampana. ModalReferido builds the share text from them and VerReglas shows
     * them, so both read empty strings until that call succeeds.
     */
    String DescMaxReferido = "";
    String DescFuncionamiento = "";
    String DescBeneficio = "";
    String DescVisualaizacion = "";
    String DescRestriccion = "";
    String Descuento1 = "";
    String Descuento2 = "";
    String Descuento1Tipo = "";
    String Descuento2Tipo = "";
    /**
     * Referral campaign id. It is base64-encoded into the share link in ModalReferido and stays 0
     * until CargarDetalleCampana sets it.
     */
    int IdCampanha = 0;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rubros_principal);

        // region CleverTap
        AnalyticsCleverTap analyticsCleverTap = new AnalyticsCleverTap(this);
        // Each analytics SDK gets the same home-screen event on every creation of this activity.
        analyticsCleverTap.IdentifyUser();
        analyticsCleverTap.EventMobileInAppHome();

        //region Facebook
        new AnalyticsFacebook(this).EventMobileInAppHome();
        //endregion


        //region Firebase
        new AnalyticsFirebase(this).EventMobileInAppHome();
        //endregion

        //region Appflyers
        AnalyticsAppsFlyer.getInstance(this).EventMobileInAppHome();
        //endregion

        //endregion

        //region CLeverTap In App Button Listener
        cleverTapAPI = CleverTapAPI.getDefaultInstance(getApplicationContext());
        // Routes CleverTap in-app button taps to onInAppButtonClick. onResume later calls
        // resumeInAppNotifications on this same instance.
        cleverTapAPI.setInAppNotificationButtonListener((InAppNotificationButtonListener) this);
        //endregion

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must be assigned before iniciar, which reads the session, photo, location and cart data
        // from these preferences.
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("id_security---" + android_id);


        //region Registro de token de Notificación
        if (!isGMSAvailable(this)) {
            // Without Play services, the Huawei token is requested on a background thread, and
            // getToken calls registroDispositivo itself once a token arrives. With Play services,
            // registration runs immediately using the Firebase token.
            getToken();
        } else {
            registroDispositivo();
        }
        //endregion

        //region Traer Rubro de Intent
        if (getIntent().getExtras() != null) {
            // Defaults to 0 when the extra is missing, which obtenerCategorias passes to the
            // adapter as "no preselected category".
            IdRubro = getIntent().getExtras().getInt("idRubro", 0);
        }
        //endregion

        //Comprobar si hay nueva actualización
        if (!PasoDeParametros.MODAL_ACTUALIZACION) {
            // This is the only place before onResume that assigns appUpdateManager. onResume uses
            // it under the same MODAL_ACTUALIZACION check, so the two checks must stay in step.
            ComprobarVersionApp();
        }

        //region Variables
        drawables = new ArrayList<>();
        img_li = findViewById(R.id.img_li);
        rl_perfil = findViewById(R.id.rl_perfil);
        txtnombre = findViewById(R.id.idRubroNombre);
        tv_rubro_count_carrito = findViewById(R.id.tv_rubro_count_carrito);
        imgCallCenter = findViewById(R.id.id_callCenter);
        recyclerview = findViewById(R.id.recycler_imagen);
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        rll_recycler = findViewById(R.id.rll_recycler);
        rll_carousel = findViewById(R.id.rll_carousel);
        ll_opciones_rubro = findViewById(R.id.ll_opciones_rubro);
        ll_contenedor_rubros = findViewById(R.id.ll_contenedor_rubros);
        iv_perfil = findViewById(R.id.iv_rubros_perfil);
        frameLayout_rubro = findViewById(R.id.main_fragment_rubro);
        main_pedido_encurso = findViewById(R.id.main_pedido_encurso);
        et_rubro_buscador = findViewById(R.id.et_rubro_buscador);
        gif_rubro_load = findViewById(R.id.gif_rubro_load);
        // A single bottom-sheet dialog is created here and reused by every ModalOpinion call,
        // which is why ModalOpinion checks isShowing before showing it.
        dialogCalificacion = new BottomSheetDialog(this, R.style.SlideTheme);
        dialogCalificacion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //endregion


        //region Inicar
        iniciar();
        //endregion

        //Lista de Rubros
        listRubros = new ArrayList<>();

        // The carousel stays hidden until a category response brings a non-empty suggestion list.
        rll_carousel.setVisibility(View.GONE);
        //endregion


        //region CarritoPagoQr
        System.out.print(Preferences.getResetCarritoPagoqr(preferences) + "carritopagoqr----");
        // One-shot cart reset requested through the resetCarritoPagoQr preference. The cart is
        // emptied and an empty list is persisted, and the flag is written false on both the
        // success and the IOException paths by the final apply. Whichever of onCreate, onStart or
        // onResume runs first does the reset, and the others skip it.
        if (Preferences.getResetCarritoPagoqr(preferences)) {
            SharedPreferences.Editor editor = preferences.edit();
            tv_rubro_count_carrito.setVisibility(View.GONE);
            try {
                VariablesCarrito.vaciarCarrito();
                editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) new ArrayList<>())).apply();
                editor.putBoolean("resetCarritoPagoQr", false);
            } catch (IOException e) {
                editor.remove("CarritoSave");
                editor.commit();
                editor.putBoolean("resetCarritoPagoQr", false);
                System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
            }
            editor.apply();
        }
        //endregion


        //region Login
        if (!Preferences.getInvitado(preferences)) {
            String nombre = Preferences.getnombres(preferences);
            nombre = Capitalize.capitalize(nombre);
            // Logged-in users see "Hola," followed directly by their capitalized name with no
            // space, while guests see just "Hola".
            txtnombre.setText("Hola," + nombre);

        } else {
            txtnombre.setText("Hola");
        }
        //endregion


        //region Call Center
        imgCallCenter.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(View v) {
                // The number comes from the category response in obtenerCategorias. Taps do
                // nothing while it is empty, and otherwise a messaging deep link with that phone
                // number is started.
                if (!PasoDeParametros.NroCallCenter.isEmpty()) {
                    Intent whatss = new Intent(Intent.ACTION_VIEW);
                    whatss.setData(Uri.parse("whatsapp://send?phone=" + PasoDeParametros.NroCallCenter));
                    startActivity(whatss);
                }
            }
        });

        //endregion


        gif_rubro_load.setVisibility(View.VISIBLE);
        // Initial state: loader visible, and the options bar, home content and fragment container
        // all hidden until the GIF listener or a response changes them.
        ll_opciones_rubro.setVisibility(View.GONE);
        ll_contenedor_rubros.setVisibility(View.GONE);
        frameLayout_rubro.setVisibility(View.GONE);
        GifDrawable gifDrawable = (GifDrawable) gif_rubro_load.getDrawable();
        gifDrawable.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) {
                // Fires when the first GIF loop ends. If obtenerCategorias from onResume has
                // already answered, reCharge is false and nothing is routed here.
                if (loopNumber == 0) {
                    if (reCharge) {
                        reCharge = false;
                        // PasoDeParametros.FRAGMENT, when set to "Ayuda", "Pedidos" or "Carrito"
                        // by another screen, opens that fragment instead of loading the home
                        // content. ChangeColor later clears it to "".
                        if (PasoDeParametros.FRAGMENT.equals("Ayuda")) {
                            ll_contenedor_rubros.setVisibility(View.GONE);
                            String tag = "ayuda";
                            goFragment(new AyudaFragment(homeInterface), tag);
                        } else if (PasoDeParametros.FRAGMENT.equals("Pedidos")) {
                            ll_contenedor_rubros.setVisibility(View.GONE);
                            String tag = "pedidos";
                            goFragment(new MisPedidosFragment(homeInterface), tag);
                        } else if (PasoDeParametros.FRAGMENT.equals("Carrito")) {
                            ll_contenedor_rubros.setVisibility(View.GONE);
                            String tag = "carrito";
                            goFragment(new NewCarritoFragment(homeInterface), tag);
                        } else {
                            // Categories are requested only when both saved coordinates are
                            // non-null and non-empty. Otherwise the non-cancellable map alert
                            // sends the user to pick a location.
                            if (Preferences.getLatitud(preferences) != null && Preferences.getLontitud(preferences) != null && !Preferences.getLatitud(preferences).equals("") && !Preferences.getLontitud(preferences).equals("")) {
                                obtenerCategorias();
                            } else {
                                ShowAlertMapa("No se ha identificado tu ubicación, agrega una nueva ubicación o elige de tus ubicaciones favoritas");
                            }
                        }
                    }
                }
            }
        });
    }


    //region Iniciar
    private void iniciar() {
        // Binds the remaining views, builds both callback interfaces, loads the profile photo,
        // sets the location text and leaves the bottom navigation on the home tab. It must run
        // after preferences is assigned in onCreate.
        tv_ubicacion = findViewById(R.id.tv_categoria_ubicacion);
        bt_ver_pedido_enLinea_rubro = findViewById(R.id.bt_ver_pedido_enLinea_rubro);
        txt_sugerencia = findViewById(R.id.txt_sugerencia);
        tv_rubro_inicio = findViewById(R.id.tv_rubro_inicio);
        tv_rubro_pedido = findViewById(R.id.tv_rubro_pedido);
        tv_rubro_ayuda = findViewById(R.id.tv_rubro_ayuda);
        tv_rubro_carrito = findViewById(R.id.tv_rubro_carrito);
        ll_rubro_referido = findViewById(R.id.ll_rubro_referido);
        img_rubro_referido = findViewById(R.id.img_rubro_referido);
        tv_rubro_referido_title = findViewById(R.id.tv_rubro_referido_title);
        tv_rubro_referido_desc = findViewById(R.id.tv_rubro_referido_desc);

        tv_rubro_ver_promociones = findViewById(R.id.tv_rubro_ver_promociones);
        ll_rubro_promos_ciudad = findViewById(R.id.ll_rubro_promos_ciudad);
        rcv_rubro_promos_ciudad = findViewById(R.id.rcv_rubro_promos_ciudad);
        rcv_rubro_coleccion_ciudad = findViewById(R.id.rcv_rubro_coleccion_ciudad);
        shimmer_view_container_coleccion = findViewById(R.id.shimmer_view_container_coleccion);

        // Callbacks given to rubroImageAdapter. filtrarRubro has an empty body, and ShowGif
        // switches between the loader and the home content.
        rubroInterface = new RubroInterface() {
            @Override
            public void filtrarRubro(int position, String txt, String url) {

            }

            @Override
            public void ShowGif(boolean changeRubro) {
                // Switching category restarts the loader and hides all content. reCharge is set
                // false so the onCreate GIF listener doesn't route on this loop.
                if (changeRubro) {
                    reCharge = false;
                    GifDrawable gifDrawable = (GifDrawable) gif_rubro_load.getDrawable();
                    gifDrawable.start();

                    gif_rubro_load.setVisibility(View.VISIBLE);
                    ll_opciones_rubro.setVisibility(View.GONE);
                    ll_contenedor_rubros.setVisibility(View.GONE);
                    frameLayout_rubro.setVisibility(View.GONE);
                } else {
                    // Finished loading: the loader stops, home content and options show, the
                    // fragment container is hidden, and reCharge returns to true.
                    reCharge = true;
                    GifDrawable gifDrawable = (GifDrawable) gif_rubro_load.getDrawable();
                    gifDrawable.stop();

                    gif_rubro_load.setVisibility(View.GONE);
                    ll_opciones_rubro.setVisibility(View.VISIBLE);
                    ll_contenedor_rubros.setVisibility(View.VISIBLE);
                    frameLayout_rubro.setVisibility(View.GONE);

                }
            }
        };

        // The adapter is created before any data exists and is filled later by addAll in
        // obtenerCategorias.
        rubroAdapter = new rubroImageAdapter(this, rubroInterface);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);

        // Categories are laid out as a two-row grid that scrolls horizontally, while the
        // collections list below uses a wrapping flexbox row.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        rcv_rubro_coleccion_ciudad.setLayoutManager(layoutManager);
        recyclerview.setAdapter(rubroAdapter);

        ll_rubro_promos_ciudad.setVisibility(View.GONE);

        recyclerview.setHasFixedSize(false);

        SharedPreferences.Editor editor = preferences.edit();
        // The directoPreferencia flag is reset to false every time this screen is built.
        editor.putBoolean("directoPreferencia", false);
        editor.apply();

        String foto;
        // Users signed in with a Google or Facebook session have a full photo URL stored. Everyone
        // else has a path that is appended to BaseUrl.URL_ARCHIVOS.
        if (Preferences.getSesionGoogle(preferences) || Preferences.getSesionFacebook(preferences)) {
            foto = Preferences.getfoto(preferences);
            System.out.println(foto + "IMAGEN GUARDADA FACEBOOK O GOOGLE");
            // The signature is the current time, so every load gets a new cache key and the
            // profile photo is fetched again instead of being reused from Glide's cache.
            Glide.with(this)
                    .load(foto)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.ic_usuario_login)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(iv_perfil);

        } else {
            foto = Preferences.getrutafoto(preferences);
            System.out.println(foto + "IMAGEN GUARDADA NORMAL");
            Glide.with(this)
                    .load(BaseUrl.URL_ARCHIVOS + foto)
                    .placeholder(R.drawable.ic_usuario_login)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(iv_perfil);
        }

        System.out.println("DIRECTO PREFERENCIA RUBRO" + Preferences.getDirectoPreferencia(preferences));


        // With no saved coordinates, a prompt replaces the address. Social-session or
        // non-incognito users get their uppercased name in bold, and others get a generic prompt.
        // Otherwise the saved address is shown.
        if (Preferences.getLontitud(preferences).equals("") && Preferences.getLatitud(preferences).equals("")) {
            if (Preferences.getSesionFacebook(preferences) || Preferences.getSesionGoogle(preferences) || !Preferences.getIncognito(preferences)) {
                tv_ubicacion.setText(Html.fromHtml("<b>" + Preferences.getnombres(preferences).toUpperCase() + "</b> selecciona tu ubicación por favor."));
            } else {
                tv_ubicacion.setText(Html.fromHtml("</b>Selecciona tu ubicación por favor."));
            }
        } else {
            tv_ubicacion.setText(Preferences.getDireccion(preferences));
        }

        //region Buscador
        et_rubro_buscador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search box only opens the recent-searches screen; no typing happens here.
                startActivity(new Intent(RubrosActivity.this, BusquedaRecientesActivity.class));
            }
        });
        //endregion

        //region Ver mas promociones
        tv_rubro_ver_promociones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full promotions fragment and passes the suggestions from the last
                // category response in its arguments under "PromocionesList".
                AllPromocionesFragment fragment = new AllPromocionesFragment(homeInterface);
                goFragment(fragment, "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("PromocionesList", (Serializable) sugerenciasList);
                fragment.setArguments(bundle);
                ll_opciones_rubro.setVisibility(View.GONE);
            }
        });
        //endregion

        //region Carrito
        if (VariablesCarrito.carritoList.size() > 0) {
            // The cart badge shows the static cart's item count and is hidden when the cart is
            // empty. The same rule is repeated in onStart, onResume, onBackPressed and the
            // navigation handlers.
            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
        } else {
            tv_rubro_count_carrito.setVisibility(View.GONE);
        }
        //endregion

        homeInterface = new HomeInterface() {
            // Callbacks passed to the fragments this activity opens. Several have empty bodies,
            // and the others open fragments, hide the in-progress panel or update the navigation
            // state.
            @Override
            public void ColocarEmpresaProducto() {
            }

            @Override
            public void ColocarEmpresa() {

            }

            @Override
            public void ColocarFavoritos() {

            }

            @Override
            public void ColocarCarrito() {

            }

            @Override
            public void ColocarTienda() {
                // Despite its name, this callback opens the help fragment under the "ayuda" tag.
                String tag = "ayuda";
                goFragment(new AyudaFragment(homeInterface), tag);
            }

            @Override
            public void ColocarDetallePedido(String txt, String Estado) {
                // The "En curso fin" state hides the in-progress panel and removes the fragment
                // found under the "en curso" tag.
                if (Estado.equals("En curso fin")) {
                    main_pedido_encurso.setVisibility(View.GONE);
                    String tag = "en curso";
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
                    if (currentFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();

                    }
                }
                // Every call stores the given order number as NroLastPedido, whatever the state.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("NroLastPedido", txt);
                editor.apply();
            }

            @Override
            public void ColocarSucursales() {

            }

            @Override
            public void VolverAPedidos() {

            }

            @Override
            public void VolverACarrito() {
                // The "carritoVolver" tag makes goFragment replace the cart fragment even when a
                // cart fragment is already showing.
                String tag = "carritoVolver";
                goFragment(new NewCarritoFragment(homeInterface), tag);
            }

            @Override
            public void ChangeColor(String type) {
                // Clearing FRAGMENT ensures that a later GIF loop doesn't reopen the fragment that
                // was requested by another screen.
                isFragment = true;
                PasoDeParametros.FRAGMENT = "";
                switch (type) {
                    // For each fragment type, that tab is highlighted, the other three are greyed,
                    // and the fragment container replaces the home content.
                    case "AyudaFragmet":
                        //region AyudaFragment
                        ChangeColorNav(tv_rubro_ayuda, true, getDrawable(R.drawable.ic_help_new));
                        ChangeColorNav(tv_rubro_inicio, false, getDrawable(R.drawable.ic_inicio_plomo_new));
                        ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
                        ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
                        frameLayout_rubro.setVisibility(View.VISIBLE);
                        ll_contenedor_rubros.setVisibility(View.GONE);
                        ll_opciones_rubro.setVisibility(View.VISIBLE);
                        if (VariablesCarrito.carritoList.size() > 0) {
                            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
                            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
                        } else {
                            tv_rubro_count_carrito.setVisibility(View.GONE);
                        }
                        //endregion

                        break;
                    // Besides hiding and removing the in-progress panel, this sets
                    // MostrarModalOpinion to true in preferences.
                    case "En curso fin":
                        main_pedido_encurso.setVisibility(View.GONE);

                        String tag1 = "en curso";
                        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag1);
                        if (currentFragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                        }

                        SharedPreferences.Editor editor1 = preferences.edit();
                        editor1.putBoolean("MostrarModalOpinion", true);
                        editor1.apply();
                        break;
                    case "CarritoFragment":
                        //region CarritoFragment
                        ChangeColorNav(tv_rubro_carrito, true, getDrawable(R.drawable.ic_cart_new));
                        ChangeColorNav(tv_rubro_inicio, false, getDrawable(R.drawable.ic_inicio_plomo_new));
                        ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
                        ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
                        frameLayout_rubro.setVisibility(View.VISIBLE);
                        ll_contenedor_rubros.setVisibility(View.GONE);
                        // Unlike the help and orders cases, the options bar is hidden only when
                        // the cart has items. With an empty cart, its visibility is left
                        // unchanged.
                        if (VariablesCarrito.carritoList.size() > 0) {
                            ll_opciones_rubro.setVisibility(View.GONE);
                            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
                            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
                        } else {
                            tv_rubro_count_carrito.setVisibility(View.GONE);
                        }
                        //endregion

                        break;

                    case "PedidosFragment":
                        //region PedidosFragment
                        ChangeColorNav(tv_rubro_pedido, true, getDrawable(R.drawable.ic_pedido_new));
                        ChangeColorNav(tv_rubro_inicio, false, getDrawable(R.drawable.ic_inicio_plomo_new));
                        ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
                        ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
                        frameLayout_rubro.setVisibility(View.VISIBLE);
                        ll_contenedor_rubros.setVisibility(View.GONE);
                        ll_opciones_rubro.setVisibility(View.VISIBLE);
                        if (VariablesCarrito.carritoList.size() > 0) {
                            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
                            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
                        } else {
                            tv_rubro_count_carrito.setVisibility(View.GONE);
                        }
                        //endregion

                        break;

                    // Any other type restores the home layout with the home tab highlighted.
                    default:
                        //region default
                        ChangeColorNav(tv_rubro_inicio, true, getDrawable(R.drawable.ic_inicio_new));
                        ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
                        ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
                        ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
                        frameLayout_rubro.setVisibility(View.GONE);
                        ll_contenedor_rubros.setVisibility(View.VISIBLE);
                        ll_opciones_rubro.setVisibility(View.VISIBLE);
                        if (VariablesCarrito.carritoList.size() > 0) {
                            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
                            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
                        } else {
                            tv_rubro_count_carrito.setVisibility(View.GONE);
                        }
                        //endregion
                        break;

                }

            }
        };

        // All six views are dispatched through onClick by view id.
        ll_rubro_referido.setOnClickListener(this);
        iv_perfil.setOnClickListener(this);
        tv_rubro_inicio.setOnClickListener(this);
        tv_rubro_ayuda.setOnClickListener(this);
        tv_rubro_carrito.setOnClickListener(this);
        tv_rubro_pedido.setOnClickListener(this);

        // The screen starts on the home tab with the fragment container hidden.
        ChangeColorNav(tv_rubro_inicio, true, getDrawable(R.drawable.ic_inicio_new));
        ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
        ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
        ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
        frameLayout_rubro.setVisibility(View.GONE);
        ll_contenedor_rubros.setVisibility(View.VISIBLE);
        ll_opciones_rubro.setVisibility(View.VISIBLE);

    }
    //endregion


    /**
     * Valida si el dispositivo tiene Play Services disponible.
     *
     * @param Context Contexto desde la cual se realiza la consulta al sistema.
     * @return <code>true</code> si el GMS está disponible.
     */
    public static boolean isGMSAvailable(Context Context) {

        // Returns true only when GoogleApiAvailability reports SUCCESS. A device missing Play
        // services, or one where they are outdated or disabled, counts as unavailable and takes
        // the Huawei push path.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(Context) == ConnectionResult.SUCCESS;

    }


    /**
     * Metodo que obtiene el Token de Huawei
     */
    private void getToken() {
        // create a thread
        new Thread() {
            // Runs on a new thread because the Huawei token request blocks until it returns.
            @Override
            public void run() {
                try {
                    // Subscribes the device to the "test" topic before requesting the token.
                    HmsMessaging.getInstance(getApplicationContext())
                            .subscribe("test");

                    // obtain the app id of AppGallery Connnect
                    String appId = AGConnectServicesConfig.fromContext(getApplicationContext())
                            .getString("client/app_id");

                    // input scope of HCM
                    String tokenScope = "HCM";
                    // The app id is read from the AppGallery Connect config under "client/app_id"
                    // and paired with the "HCM" scope to get the push token.
                    String token = HmsInstanceId.getInstance(getApplicationContext())
                            .getToken(appId, tokenScope);

                    // An empty or null token ends the thread without saving or registering
                    // anything.
                    if (!TextUtils.isEmpty(token)) {
                        // The token is saved first because registroDispositivo reads it back
                        // through Preferences.getTokenHUawei. apply updates the in-memory
                        // preferences right away, so the value is already there for that read.
                        preferences.edit().putString("tokenHuawei", token).apply();
                        registroDispositivo();

                        if (cleverTapAPI != null) {
                            // Also hands the token to CleverTap when that instance exists.
                            cleverTapAPI.pushHuaweiRegistrationId(token, true);
                        }


                        Log.d("PRUEBATOKEN", "TOKEN obtenido");


                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    //region Metodo que muestra los pedidos en curso que no hayan finalizado

    /**
     * Metodo que muestra los pedidos en curso que no hayan finalizado
     */
    private void verificarPedidosPendientes() {
        // Guests skip the request entirely. For other users, the latest order decides whether the
        // in-progress panel and its fragment are shown.
        preferences = getApplication().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        if (Preferences.getInvitado(preferences)) {

        } else {
            // The request carries the person id and mobile code from preferences, plus two zero
            // values.
            ListarPedidosPOJO listarPedidosPOJO = new ListarPedidosPOJO(Preferences.getidPersona(preferences), Preferences.getcodigoMovil(preferences), 0, 0);
            Cliente.getClient()
                    .SeguimientoUltimoPedido(listarPedidosPOJO).enqueue(new Callback<Respuesta<List<EPedidosJSON>>>() {
                @Override
                public void onResponse(Call<Respuesta<List<EPedidosJSON>>> call, final Response<Respuesta<List<EPedidosJSON>>> response) {

                    if (response.isSuccessful()) {
                        try {
                            Respuesta<List<EPedidosJSON>> respuesta = response.body();

                            if (respuesta.respuestaExitosa()) {
                                System.out.println("correcto");

                                // Only the first order in the list drives the panel. The list size
                                // is kept in PasoDeParametros.CountPedidos.
                                if (!respuesta.getData().isEmpty()) {
                                    List<EPedidosJSON> Data = respuesta.getData();

                                    PasoDeParametros.CountPedidos = Data.size();
                                    main_pedido_encurso.setVisibility(View.VISIBLE);

                                    // A first order in state 5, 7, 12 or 14 is treated like an
                                    // empty list: the panel is hidden, CountPedidos becomes 0 and
                                    // the "en curso" fragment is removed. The one difference is
                                    // that NroLastPedido stores this order's number instead of
                                    // "0".
                                    if (Data.get(0).getnEstado() == 5 || Data.get(0).getnEstado() == 7 ||
                                            Data.get(0).getnEstado() == 12 || Data.get(0).getnEstado() == 14) {
                                        main_pedido_encurso.setVisibility(View.GONE);
                                        PasoDeParametros.CountPedidos = 0;
                                        main_pedido_encurso.setVisibility(View.GONE);

                                        String tag = "en curso";
                                        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
                                        if (currentFragment != null) {
                                            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                                        }

                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("NroLastPedido", Data.get(0).getNroPedido());
                                        editor.apply();

                                    } else {
                                        try {
                                            // The order number goes into PasoDeParametros.idpedido
                                            // before the fragment is created. goFragmentEnCurso
                                            // skips the replace when a PedidoEnCursoFragment
                                            // already fills the panel.
                                            PasoDeParametros.idpedido = Data.get(0).getNroPedido();
                                            goFragmentEnCurso(new PedidoEnCursoFragment(homeInterface));
                                            bt_ver_pedido_enLinea_rubro.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            System.out.println("error " + e.getMessage());
                                        }
                                    }
                                } else {
                                    // No orders: the panel is hidden, the count is 0, any "en
                                    // curso" fragment is removed and NroLastPedido becomes "0".
                                    main_pedido_encurso.setVisibility(View.GONE);
                                    PasoDeParametros.CountPedidos = 0;
                                    main_pedido_encurso.setVisibility(View.GONE);
                                    PasoDeParametros.CountPedidos = 0;
                                    main_pedido_encurso.setVisibility(View.GONE);

                                    String tag = "en curso";
                                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
                                    if (currentFragment != null) {
                                        getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                                    }

                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("NroLastPedido", "0");
                                    editor.apply();
                                }
                            } else if (!respuesta.respuestaExitosa()) {
                                System.out.println("MMMal");
                            }
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Respuesta<List<EPedidosJSON>>> call, Throwable t) {
                    System.out.println("MMMMaaaaLL");

                }
            });
        }


    }
    //endregion

    //region Crear el Carrusel
    public void Carousel(final List<ListEmpresFiltro.sugerencias> data) {
        // Fills the suggestion pager, links the indicator to it with a 5 dp dot radius, and starts
        // auto-swiping.
        pager.setAdapter(new ATabViewPagerPhoto(this, data));
        indicator.setViewPager(pager);
        final float densty = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * densty);
        NUM_PAGES = data.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Runs on the main thread through the handler. When currentPage equals NUM_PAGES it wraps
        // to 0 first, so with 3 pages an index of 3 becomes 0 before the page is set, and the
        // index is then incremented.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                pager.setCurrentItem(currentPage++, true);
            }
        };
        // Each category response calls Carousel again, so the previous timer is cancelled here to
        // keep a single swipe cycle running.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        // The timer thread can't touch views, so every tick only posts Update to the handler. The
        // first tick comes after 3000 ms and then one every 3000 ms.
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A manual swipe moves the auto-swipe index to the page the user picked.
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }
    //endregion

    //region Metodos MOdal alert para direcionar a la posicion del usuario
    public void ShowAlertMapa(String mensaje) {
        // Blocking location alert. Because it can't be cancelled, the only way out is "Ir a mapa",
        // which finishes this activity and opens the current-location map.
        RonaldAlertDialog alertDialog = new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ir a mapa")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        finish();
                        startActivity(new Intent(RubrosActivity.this, MapaUbicacionActual.class));
                    }
                })
                .build();
    }

    /**
     * Generic cancellable notice with an OK button that only closes it. It is used for server
     * error messages and failures.
     */
    public void ShowAlert(String mensaje) {
        RonaldAlertDialog alertDialog = new RonaldAlertDialog.Builder(this)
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

    //endregion

    //region Metodo para llamar al mapa para ingrear la ubicacion manualmente
    public void irUbicacion(View view) {
        // Sets two shared PasoDeParametros values before opening the map, where a location can be
        // entered manually.
        PasoDeParametros.REALACIONADAS = true;
        PasoDeParametros.ID_RUBRO = 1;
        startActivity(new Intent(this, MapaUbicacionActual.class));
    }
    //endregion


    @Override
    protected void onStart() {
        // Refreshes the cart badge and applies the one-shot QR-payment cart reset if the flag is
        // still set.
        super.onStart();

        if (VariablesCarrito.carritoList.size() > 0) {
            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
        } else {
            tv_rubro_count_carrito.setVisibility(View.GONE);
        }

        //region CarritoPagoQr
        if (Preferences.getResetCarritoPagoqr(preferences)) {
            SharedPreferences.Editor editor = preferences.edit();
            tv_rubro_count_carrito.setVisibility(View.GONE);
            try {
                VariablesCarrito.vaciarCarrito();
                editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) new ArrayList<>())).apply();
                editor.putBoolean("resetCarritoPagoQr", false);
            } catch (IOException e) {
                editor.remove("CarritoSave");
                editor.commit();
                editor.putBoolean("resetCarritoPagoQr", false);
                System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
            }
            editor.apply();
        }
        //endregion
    }

    @Override
    public void onBackPressed() {
        // Handles back navigation by how many entries the fragment back stack holds and whether
        // the in-progress panel is visible. The cart badge is recomputed afterwards in every case.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment blogFragement = getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro);
        Fragment blogFragement2 = getSupportFragmentManager().findFragmentById(R.id.main_pedido_encurso);

        System.out.println("NUMERO DE LA PILA Rubros " + count);


        // With one entry and the in-progress panel visible, that entry may be the panel's
        // fragment, so nothing is popped and an exit prompt is shown instead. With the panel
        // hidden, the single fragment is popped. Either way the home layout is restored. With zero
        // entries, the exit prompt is shown and countF goes back to 0.
        if (count == 1) {
            //region Contar
            if (main_pedido_encurso.getVisibility() == View.VISIBLE) {
                ShowAlert2("¿Desea salir de la Aplicación?");
            }

            ChangeColorNav(tv_rubro_inicio, true, getDrawable(R.drawable.ic_inicio_new));
            ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
            ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
            ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
            frameLayout_rubro.setVisibility(View.GONE);
            ll_contenedor_rubros.setVisibility(View.VISIBLE);
            ll_opciones_rubro.setVisibility(View.VISIBLE);


            if (main_pedido_encurso.getVisibility() == View.GONE) {
                getSupportFragmentManager().popBackStack();
            }
            //endregion
        } else if (count == 0) {
            //region Presionar Salir
            ShowAlert2("¿Desea salir de la Aplicación?");
            // Reached only with an empty back stack, right after the exit prompt is shown.
            countF = 0;

            //endregion
        } else if (count == 2 && main_pedido_encurso.getVisibility() == View.VISIBLE) {
            //Atras para main
            getSupportFragmentManager().popBackStack();

            // With two entries and the panel visible, one pop removes the top fragment and the
            // home layout is restored, which leaves the panel's own entry in place.
            ChangeColorNav(tv_rubro_inicio, true, getDrawable(R.drawable.ic_inicio_new));
            ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
            ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
            ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
            frameLayout_rubro.setVisibility(View.GONE);
            ll_contenedor_rubros.setVisibility(View.VISIBLE);
            ll_opciones_rubro.setVisibility(View.VISIBLE);
        } else {
            // Any other depth simply pops one fragment and leaves the navigation colors as they
            // are.
            getSupportFragmentManager().popBackStack();
        }

        if (VariablesCarrito.carritoList.size() > 0) {
            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
        } else {
            tv_rubro_count_carrito.setVisibility(View.GONE);
        }
    }


    /**
     * Main home request. It sends the person id and saved coordinates, then uses the response to
     * fill the category grid, shared city settings, modal, carousel, referral banner, promotions
     * and collections, and to swap the loader for content.
     */
    private void obtenerCategorias() {
        lisIdrRubros = new ArrayList<>();

        RubroPOJO rubroPOJO = new RubroPOJO(Preferences.getidPersona(preferences), Preferences.getLatitud(preferences), Preferences.getLontitud(preferences));
        Cliente.getClient().listarRubros(rubroPOJO).enqueue(new Callback<Respuesta<ListEmpresFiltro>>() {
            @Override
            public void onResponse(Call<Respuesta<ListEmpresFiltro>> call, final Response<Respuesta<ListEmpresFiltro>> response) {
                if (response.isSuccessful()) {
                    try {
                        System.out.println("entro_detallereferido------" + Preferences.isShowModalReferido(preferences));
                        // The referral modal request is started before the response is parsed, and
                        // only while showModalReferido is true in preferences.
                        if (Preferences.isShowModalReferido(preferences)) {
                            CargarDetalleCampana();
                        }

                        Respuesta<ListEmpresFiltro> respuesta = response.body();
                        GifDrawable gifDrawable = (GifDrawable) gif_rubro_load.getDrawable();
                        gifDrawable.stop();
                        gif_rubro_load.setVisibility(View.GONE);
                        reCharge = false;

                        // Collections are fetched only while the list is still empty, so a repeat
                        // response reuses what the first one loaded.
                        if (coleccionesCiudads.size() <= 0) {
                            ObtenerColeccionXCiudad();
                        }

                        // If the home content is showing, it stays visible. If a fragment is
                        // showing, the fragment stays and the options bar is hidden only when the
                        // cart has items.
                        if (frameLayout_rubro.getVisibility() == View.GONE) {
                            ll_opciones_rubro.setVisibility(View.VISIBLE);
                            ll_contenedor_rubros.setVisibility(View.VISIBLE);
                            frameLayout_rubro.setVisibility(View.GONE);
                        } else {
                            if (VariablesCarrito.carritoList.size() > 0) {
                                ll_opciones_rubro.setVisibility(View.GONE);
                            } else {
                                ll_opciones_rubro.setVisibility(View.VISIBLE);
                            }
                            ll_contenedor_rubros.setVisibility(View.GONE);
                            frameLayout_rubro.setVisibility(View.VISIBLE);
                        }

                        if (respuesta.respuestaExitosa()) {

                            // The summary flag is copied to PasoDeParametros on every successful
                            // response, even when the summary screen isn't opened.
                            PasoDeParametros.MOSTRAR_RESUMEN_GESTION = respuesta.getData().isMostrarResumenGestion();

                            // The summary screen opens only for non-guests who haven't seen it
                            // before. The flag is saved before starting the activity, so later
                            // responses, such as those from each onResume, don't open it again.
                            if (respuesta.getData().isMostrarResumenGestion() && !Preferences.getInvitado(preferences) && !Preferences.isWrappedShow(preferences)) {
                                new Preferences(RubrosActivity.this).setWrappedShow(true);
                                startActivity(new Intent(RubrosActivity.this, WrapedActivity.class));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }


                            ListEmpresFiltro querySnapshot = respuesta.getData();

                            // The city id from the response is saved in preferences for other
                            // screens.
                            preferences.edit().putInt("idCiudad", respuesta.getData().getCiudadid()).apply();

                            // The call center number, country code, payment gateway name, currency
                            // symbol, ISO currency and wallet permission from the response all go
                            // into static PasoDeParametros fields.
                            PasoDeParametros.NroCallCenter = querySnapshot.getNumerodetelefono();
                            PasoDeParametros.CODIGO_PAIS = querySnapshot.getCiudadCodPais();
                            PasoDeParametros.NOMBRE_ENCARGO_PAGO_EN_LINEA = querySnapshot.getCiudadEncargoNombrePasarelaPago();
                            PasoDeParametros.obtDenominacionMonetaria = querySnapshot.getsMoneda();
                            PasoDeParametros.MONEDA_ISO = querySnapshot.getsMonedaISO();
                            PasoDeParametros.PagoWalletPorCuidadEncargo = querySnapshot.isCiudadEncargoPermitePagoWallet();
                            iv_perfil.setVisibility(View.VISIBLE);


                            // The intent's category id is used for this first fill only and then
                            // cleared to 0.
                            rubroAdapter.addAll(querySnapshot, IdRubro);

                            IdRubro = 0;

                            txt_sugerencia.setVisibility(View.VISIBLE);

                            //Cargar Modal
                            if (querySnapshot.isbModalActivo()) {
                                // The last character of a non-empty code is dropped before
                                // comparing, so "AB12" becomes "AB1". An empty code stays "".
                                String sCodModal = "";
                                if(!querySnapshot.getsCodModal().equals("")){
                                    sCodModal = querySnapshot.getsCodModal().substring(0, querySnapshot.getsCodModal().length() - 1);
                                }

                                // The modal appears only when the trimmed code differs from the
                                // one stored statically, so repeated category responses don't show
                                // the same modal twice in a session.
                                if (!sCodModal.equals(PasoDeParametros.CodModal)) {
                                    PasoDeParametros.CodModal = sCodModal;
                                    ModalSugerencia2(querySnapshot);
                                }
                            }


                            // A null or empty suggestion list hides the carousel, and the previous
                            // sugerenciasList is kept.
                            if (querySnapshot.sugerencias != null && querySnapshot.sugerencias.size() > 0) {
                                rll_carousel.setVisibility(View.VISIBLE);

                                sugerenciasList = querySnapshot.sugerencias;
                                Carousel(querySnapshot.sugerencias);
                            } else {
                                rll_carousel.setVisibility(View.GONE);
                            }

                            // The number of active coupon campaigns is stored, and a null list
                            // counts as 0.
                            PasoDeParametros.CAMPANHA_ACTIVA = querySnapshot.getCampanaCuponActiva() != null ? querySnapshot.getCampanaCuponActiva().size() : 0;
                            // The banner needs at least one active campaign and a logged-in
                            // session. Only the first campaign's image, name and description are
                            // shown.
                            if (querySnapshot.getCampanaCuponActiva() != null && querySnapshot.getCampanaCuponActiva().size() > 0 && Preferences.getINICIARSESION(preferences)) {
                                Glide.with(RubrosActivity.this)
                                        .load(BaseUrl.URL_ARCHIVOS + querySnapshot.getCampanaCuponActiva().get(0).getImagen())
                                        .centerCrop()
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .placeholder(R.drawable.ic_altavoz)
                                        .into(img_rubro_referido);
                                tv_rubro_referido_title.setText(querySnapshot.getCampanaCuponActiva().get(0).getNombre());
                                tv_rubro_referido_desc.setText(querySnapshot.getCampanaCuponActiva().get(0).getDescripcionCuponReferido());
                                ll_rubro_referido.setVisibility(View.VISIBLE);
                            } else {
                                ll_rubro_referido.setVisibility(View.GONE);
                            }

                            // City promotions use a single non-wrapping flexbox row. A null or
                            // empty list hides the whole section.
                            if (querySnapshot.getPromocionesCiudad() != null && querySnapshot.getPromocionesCiudad().size() > 0) {
                                ll_rubro_promos_ciudad.setVisibility(View.VISIBLE);

                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(RubrosActivity.this);
                                layoutManager.setFlexDirection(FlexDirection.ROW);
                                layoutManager.setFlexWrap(FlexWrap.NOWRAP);
                                APromosCiudad promosCiudad = new APromosCiudad(RubrosActivity.this, querySnapshot.getPromocionesCiudad());
                                promosCiudad.subTipoPromocionEvent = "Promocion Home";
                                rcv_rubro_promos_ciudad.setAdapter(promosCiudad);
                                rcv_rubro_promos_ciudad.setLayoutManager(layoutManager);
                                rcv_rubro_promos_ciudad.setHasFixedSize(false);

                            } else {
                                ll_rubro_promos_ciudad.setVisibility(View.GONE);
                            }

                            System.out.println("size_ciudad_collection_" + (querySnapshot.getColeccionesCiudad() != null ? querySnapshot.getColeccionesCiudad().size() : 0));

                            // Collections bundled in this response replace the adapter that
                            // ObtenerColeccionXCiudad set. When the list is null or empty, the
                            // current adapter and visibility are left unchanged.
                            if (querySnapshot.getColeccionesCiudad() != null && querySnapshot.getColeccionesCiudad().size() > 0) {
                                rcv_rubro_coleccion_ciudad.setAdapter(new ACatalogoTitulo(RubrosActivity.this, querySnapshot.getColeccionesCiudad()));
                                rcv_rubro_coleccion_ciudad.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A server error shows its message and leaves the category grid
                            // unfilled.
                            reCharge = false;
                            ShowAlert(respuesta.getMensaje());
                        }


                    } catch (Exception e) {
                        // Any exception while handling the response, including one from
                        // CargarDetalleCampana, only stops and hides the loader and logs. The
                        // visibility changes already made stay in place.
                        GifDrawable gifDrawable = (GifDrawable) gif_rubro_load.getDrawable();
                        gifDrawable.stop();
                        gif_rubro_load.setVisibility(View.GONE);

                        System.out.println("MAAAL" + e.getMessage());
                    }
                } else {
                    System.out.println("MAAAL");

                }
            }

            @Override
            public void onFailure(Call<Respuesta<ListEmpresFiltro>> call, Throwable t) {
                // On a network failure, the error message is shown and the home layout is restored
                // around whatever content was loaded before.
                ShowAlert(t.getMessage());
                GifDrawable gifDrawable = (GifDrawable) gif_rubro_load.getDrawable();
                gifDrawable.stop();
                ll_opciones_rubro.setVisibility(View.VISIBLE);
                gif_rubro_load.setVisibility(View.GONE);
                reCharge = false;
                ll_contenedor_rubros.setVisibility(View.VISIBLE);
                frameLayout_rubro.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Loads the city collections separately, showing a shimmer placeholder in place of the list
     * until the response arrives.
     */
    public void ObtenerColeccionXCiudad() {
        shimmer_view_container_coleccion.startShimmerAnimation();
        shimmer_view_container_coleccion.setVisibility(View.VISIBLE);
        rcv_rubro_coleccion_ciudad.setVisibility(View.GONE);
        RubroPOJO rubroPOJO = new RubroPOJO(Preferences.getidPersona(preferences), Preferences.getLatitud(preferences), Preferences.getLontitud(preferences));

        Cliente.getClient().listarColeccionxCiudad(rubroPOJO).enqueue(new Callback<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>>() {
            @Override
            public void onResponse(Call<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>> call, final Response<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>> response) {
                // The shimmer stops and the list is hidden on every response, and only a
                // successful non-empty answer makes the list visible again.
                shimmer_view_container_coleccion.stopShimmerAnimation();
                shimmer_view_container_coleccion.setVisibility(View.GONE);
                rcv_rubro_coleccion_ciudad.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {

                        // Saving the data, even an empty list, is what obtenerCategorias checks
                        // before fetching again. Only a non-empty list stops further fetches.
                        coleccionesCiudads = respuesta.getData();

                        if (respuesta.getData().size() > 0) {
                            rcv_rubro_coleccion_ciudad.setAdapter(new ACatalogoTitulo(RubrosActivity.this, respuesta.getData()));
                            rcv_rubro_coleccion_ciudad.setVisibility(View.VISIBLE);
                        } else {
                            rcv_rubro_coleccion_ciudad.setVisibility(View.GONE);
                        }

                    } else {
                        // A server-side error shows the returned message, with the shimmer and
                        // list already hidden above.
                        shimmer_view_container_coleccion.stopShimmerAnimation();
                        shimmer_view_container_coleccion.setVisibility(View.GONE);
                        rcv_rubro_coleccion_ciudad.setVisibility(View.GONE);
                        ShowAlert(respuesta.getMensaje());
                    }
                }

            }

            @Override
            public void onFailure(Call<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>> call, Throwable t) {
                // A network failure shows the full-screen connection notice and clears the
                // placeholder.
                ventanaInternet();
                shimmer_view_container_coleccion.stopShimmerAnimation();
                shimmer_view_container_coleccion.setVisibility(View.GONE);
                rcv_rubro_coleccion_ciudad.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Asks the server whether the last order needs rating. This runs only for logged-in sessions
     * and is called on every onResume.
     */
    private void comprobarCalificacion() {
        if (Preferences.getINICIARSESION(preferences)) {
            ComprobarCalificacionPOJO comprobarCalificacionPOJO = new ComprobarCalificacionPOJO(Preferences.getcodigoMovil(preferences));
            Cliente.getClient()
                    .comprobarCalificacion(comprobarCalificacionPOJO)
                    .enqueue(new Callback<Respuesta<EComprobarCalificacionJSON>>() {
                        @Override
                        public void onResponse(Call<Respuesta<EComprobarCalificacionJSON>> call, final Response<Respuesta<EComprobarCalificacionJSON>> response) {

                            if (response.isSuccessful()) {
                                try {
                                    System.out.println("calificacion");

                                    Respuesta<EComprobarCalificacionJSON> respuesta = response.body();
                                    if (respuesta.respuestaExitosa()) {
                                        System.out.println("calificacion_ok--" + respuesta.getMensaje());

                                        // A successful check opens the rating sheet with the
                                        // returned data. Errors and failures are only logged.
                                        ModalOpinion(respuesta.getData());

                                    } else if (!respuesta.respuestaExitosa()) {
                                        System.out.println("calificacion_error" + respuesta.getMensaje());
                                    }
                                } catch (Exception e) {
                                    System.out.println("calificacion catch--" + e.getMessage());
                                }
                            } else {
                                System.out.println("FALLO-Califiacion");
                            }

                        }

                        @Override
                        public void onFailure(Call<Respuesta<EComprobarCalificacionJSON>> call, Throwable t) {
                            System.out.println("calificacion---t" + t.getMessage());
                        }
                    });
        }


    }


    /**
     * Fills the shared rating bottom sheet with one section per rated party. It can't be dismissed
     * by back or an outside tap, only by the close icon or a successful rating.
     */
    public void ModalOpinion(EComprobarCalificacionJSON data) {
        dialogCalificacion.setContentView(R.layout.alert_opinion);
        dialogCalificacion.setCanceledOnTouchOutside(false);
        dialogCalificacion.setCancelable(false);
        dialogCalificacion.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgCerrar = dialogCalificacion.findViewById(R.id.img_alert_opnion_cerrar);
        EditText et_alert_opinion_comentario = dialogCalificacion.findViewById(R.id.et_alert_opinion_comentario);
        EditText et_alert_opinion_comentario_comercio = dialogCalificacion.findViewById(R.id.et_alert_opinion_comentario_comercio);
        Button btnCalificar = dialogCalificacion.findViewById(R.id.btn_alert_opinion_calificar);
        SimpleRatingBar srb_alert_opinion_pedido = dialogCalificacion.findViewById(R.id.srb_alert_opinion_pedido);
        SimpleRatingBar srb_alert_opinion_envio = dialogCalificacion.findViewById(R.id.srb_alert_opinion_envio);
        SimpleRatingBar srb_alert_opinion_servicio = dialogCalificacion.findViewById(R.id.srb_alert_opinion_servicio);
        TextView tvPedido = dialogCalificacion.findViewById(R.id.tv_alert_opnion_pedido);
        TextView tvEnvio = dialogCalificacion.findViewById(R.id.tv_alert_opnion_envio);
        LinearLayout llOpinion2 = dialogCalificacion.findViewById(R.id.ll_alert_opinion2);
        LinearLayout llOpinion1 = dialogCalificacion.findViewById(R.id.ll_alert_opinion1);
        TextView tvServicio = dialogCalificacion.findViewById(R.id.tv_alert_opnion_servicio);
        TextInputLayout inputComentarioComercio = dialogCalificacion.findViewById(R.id.input_comentario_comercio);
        CircleImageView cvPedido = dialogCalificacion.findViewById(R.id.cv_alert_opinion_pedido);
        CircleImageView cvEnvio = dialogCalificacion.findViewById(R.id.cv_alert_opinion_envio);
        CircleImageView cvServicio = dialogCalificacion.findViewById(R.id.cv_alert_opinion_servicio);

        // The driver section appears only when the data includes at least one driver. Only the
        // first driver's name and photo are used.
        if (data.getConductor() != null && data.getConductor().size() > 0) {

            llOpinion2.setVisibility(View.VISIBLE);
            tvEnvio.setText(data.getConductor().get(0).getNombres());

            Glide.with(RubrosActivity.this)
                    .load(BaseUrl.URL_ARCHIVOS + data.getConductor().get(0).getRutafoto())
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.yaigo_y)
                    .into(cvEnvio);

        } else {
            llOpinion2.setVisibility(View.GONE);
        }

        // The commerce section and its comment box appear only when a company is present. Only the
        // first company is shown.
        if (data.getEmpresas() != null && data.getEmpresas().size() > 0) {
            llOpinion1.setVisibility(View.VISIBLE);
            inputComentarioComercio.setVisibility(View.VISIBLE);
            tvPedido.setText(data.getEmpresas().get(0).getNombreEmpresa());

            Glide.with(RubrosActivity.this)
                    .load(BaseUrl.URL_ARCHIVOS + data.getEmpresas().get(0).getImgEmpresa())
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.yaigo_y)
                    .into(cvPedido);
        } else {
            inputComentarioComercio.setVisibility(View.GONE);
            llOpinion1.setVisibility(View.GONE);
        }

        imgCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCalificacion.dismiss();
            }
        });

        btnCalificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating list is built from the sections that were shown, so it holds one to
                // three items, and the general service item is always added.
                List<CalificacionPOJO.Calificaciones> calificaciones = new ArrayList<>();

                if (data.getEmpresas() != null && data.getEmpresas().size() > 0) {
                    // Ratings are rounded to whole stars, so a bar at 3.5 is sent as 4. The
                    // company item carries the company and branch ids, with the commerce comment
                    // in the last slot.
                    CalificacionPOJO.Calificaciones calificacionesItem = new CalificacionPOJO.Calificaciones(data.getEmpresas().get(0).getIdEmpresa(), data.getEmpresas().get(0).getIdSucursal(),
                            0, Math.round(srb_alert_opinion_pedido.getRating()), "", et_alert_opinion_comentario_comercio.getText().toString());
                    calificaciones.add(calificacionesItem);
                }

                if (data.getConductor() != null && data.getConductor().size() > 0) {
                    CalificacionPOJO.Calificaciones calificacionesItem1 = new CalificacionPOJO.Calificaciones(0, 0,
                            data.getConductor().get(0).getIdPersona(), Math.round(srb_alert_opinion_envio.getRating()), "", "");
                    calificaciones.add(calificacionesItem1);
                }

                // The service item uses -1 in the slot where the driver item carries the person
                // id, and it carries the general comment.
                CalificacionPOJO.Calificaciones calificacionesItem2 = new CalificacionPOJO.Calificaciones(0, 0,
                        -1, Math.round(srb_alert_opinion_servicio.getRating()), et_alert_opinion_comentario.getText().toString(), "");
                calificaciones.add(calificacionesItem2);

                CalificarUltimoPedido(calificaciones, dialogCalificacion, data.getNumeroPedido());
            }
        });

        // Expands the sheet fully when it appears, so the whole form is visible without dragging.
        // design_bottom_sheet is the Material container inside BottomSheetDialog.
        dialogCalificacion.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // The sheet is reused across onResume calls, so it is shown only if it isn't already open.
        if (!dialogCalificacion.isShowing()) {
            dialogCalificacion.show();
        }
    }

    /**
     * Sends the ratings with the mobile code and order number. The dialog closes only on a
     * successful answer, so a failure leaves the form open for another try.
     */
    public void CalificarUltimoPedido(List<CalificacionPOJO.Calificaciones> calificaciones, BottomSheetDialog
            dialog, String numeroPedido) {

        CalificacionPOJO calificarLastPedido = new CalificacionPOJO(Preferences.getcodigoMovil(preferences), numeroPedido, calificaciones);

        Cliente.getClient().CalificacionLastPedido(calificarLastPedido).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, final Response<Respuesta<String>> response) {
                if (response.isSuccessful()) {

                    Respuesta<String> respuesta = response.body();
                    if (respuesta.respuestaExitosa()) {
                        Toast.makeText(RubrosActivity.this, "Gracias por tu calificación!", Toast.LENGTH_SHORT).show();
                        // Dismissal happens here only after a successful answer. A server error
                        // shows an alert and keeps the sheet open.
                        dialog.dismiss();
                    } else {
                        ShowAlert(respuesta.getMensaje());
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // A network failure only shows a toast and keeps the sheet open.
                Toast.makeText(RubrosActivity.this, "Hubo un problema inesperado al intentar calificar tu último pedido", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the update manager and starts a flexible Play update when one is available and that
     * type is allowed. The flow's result comes back to onActivityResult under MY_REQUEST_CODE.
     */
    public void ComprobarVersionApp() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo info) -> {
            // Both conditions are required: an available update that doesn't allow the flexible
            // type falls to the else branch.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this, MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    System.out.println("update_app" + e.getMessage());
                }
            } else {
                try {
                    // When no update applies, any install listener registered earlier is removed.
                    // Before onActivityResult has created one, the method only logs.
                    if (listener != null) {
                        appUpdateManager.unregisterListener(listener);
                    } else {
                        System.out.println("listener error");
                    }
                } catch (Exception e) {
                    System.out.println("mal" + e.getMessage());
                }
            }
        });
    }


    /**
     * Builds the server-driven promotional modal with a rounded image. The action button row
     * appears only when there is somewhere to send the user.
     */
    public void ModalSugerencia2(ListEmpresFiltro listEmpresFiltro) {
        final Dialog ModalSugerencia = new Dialog(this, R.style.SlideTheme);
        ModalSugerencia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ModalSugerencia.setContentView(R.layout.dialog_sugerencia);
        ModalSugerencia.setCancelable(true);
        ModalSugerencia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img_sugerencia = ModalSugerencia.findViewById(R.id.img_sugerencia);
        ImageView btnCerrarFoto = ModalSugerencia.findViewById(R.id.btn_cerrar_foto);
        Button btnIrSugerencia = ModalSugerencia.findViewById(R.id.btn_ir_sugerencia);
        LinearLayout llBotones = ModalSugerencia.findViewById(R.id.llbuton_sugerencia);
        btnIrSugerencia.setText(listEmpresFiltro.getsTituloAcccionModal());

        // The button row becomes visible when either the action URL or the content URL is
        // non-empty. The button text always comes from the modal title.
        if ((listEmpresFiltro.getsUrlAcccionModal() != null && !listEmpresFiltro.getsUrlAcccionModal().equals("")) || (listEmpresFiltro.getsUrlContenido() != null && !listEmpresFiltro.getsUrlContenido().equals(""))) {
            llBotones.setVisibility(View.VISIBLE);
        }


        btnIrSugerencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The action URL takes priority and is passed to MenuPrincipal as deep-link
                    // data. Only when it is empty is the content URL used.
                    if (listEmpresFiltro.getsUrlAcccionModal() != null && !listEmpresFiltro.getsUrlAcccionModal().equals("")) {
                        Intent Mostrar_inicio = new Intent(RubrosActivity.this, MenuPrincipal.class);
                        Mostrar_inicio.putExtra("data", listEmpresFiltro.getsUrlAcccionModal());
                        Mostrar_inicio.putExtra("closeScreenFromdeepLink", true);

                        startActivity(Mostrar_inicio);
                    } else if (listEmpresFiltro.getsUrlContenido() != null && !listEmpresFiltro.getsUrlContenido().equals("")) {
                        // The content URL opens in the in-app web view or in an external viewer
                        // through ACTION_VIEW, depending on bAbrirUrlContenidoInterno.
                        if (listEmpresFiltro.isbAbrirUrlContenidoInterno()) {
                            MostrarWebView(listEmpresFiltro.getsUrlContenido());
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(listEmpresFiltro.getsUrlContenido()));
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("MAAL" + e.getMessage());
                }
                // The modal closes after the tap even if starting the target throws.
                ModalSugerencia.dismiss();
            }
        });
        btnCerrarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalSugerencia.dismiss();
            }
        });


        // The image is loaded as a bitmap so it can be wrapped in a RoundedBitmapDrawable with a
        // 10 dp corner radius.
        Glide.with(this)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + listEmpresFiltro.getsUrlImagenModal())
                .centerCrop()
                .placeholder(R.drawable.icon_sin_imagen_producto)
                .into(new BitmapImageViewTarget(img_sugerencia) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(10));
                        circularBitmapDrawable.setAntiAlias(true);
                        img_sugerencia.setImageDrawable(circularBitmapDrawable);
                    }
                });
        ModalSugerencia.show();
    }

    /**
     * Converts dp to pixels with densityDpi over the 160 dpi baseline. For example, 10 dp on a 480
     * dpi screen is 10 × 3.0 = 30 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().densityDpi;
        return Math.round((float) dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Shows a URL in a full-screen light dialog that has a close button and JavaScript enabled.
     */
    public void MostrarWebView(String url) {

        Dialog ventana_emergente = new Dialog(this, android.R.style.Theme_Light);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_web_view_pago_online);
        ventana_emergente.setCanceledOnTouchOutside(true);
        ventana_emergente.setCancelable(true);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WebView webView = ventana_emergente.findViewById(R.id.webviewPagoOnline);
        Button btnCerrar = ventana_emergente.findViewById(R.id.btn_cerrar_webView);
        TextView txtTitulo = ventana_emergente.findViewById(R.id.txt_titulo_web_view);

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        ventana_emergente.show();
    }

    /**
     * Chooses the push service by Play services availability, registers the token with CleverTap
     * or the Zendesk chat provider, and sends it to the server.
     */
    public void registroDispositivo() {
        if (!isGMSAvailable(this)) {
            tipoDispositivo = "HUAWEI";
            token = Preferences.getTokenHUawei(preferences);

        } else {
            tipoDispositivo = "ANDROID";
            FirebaseMessaging.getInstance().subscribeToTopic("test");
            token = FirebaseInstanceId.getInstance().getToken();

            cleverTapAPI.pushFcmRegistrationId(token, true);
            Log.i("tokenMain", "token registrado");
        }

        // The server receives the raw token plus a copy with "-CL" appended, which is sent as the
        // Zendesk token.
        String tokenZendesk = token + "-CL";

        // Registrar para push con zendesk
        PushNotificationsProvider pushNotificationsProvider =
                Chat.INSTANCE.providers().pushNotificationsProvider();
        if (pushNotificationsProvider != null) {
            // The raw token, without the suffix, is what gets registered with the chat push
            // provider.
            pushNotificationsProvider.registerPushToken(token);
        }


        // TextUtils.isEmpty treats null and "" alike, so a token that isn't available yet skips
        // the server call.
        if (!TextUtils.isEmpty(token)) {

            NotificacionPOJO notificacionPOJO = new NotificacionPOJO(token, tokenZendesk, tipoDispositivo, Preferences.getidPersona(preferences));
            //RegistroToken
            Cliente.getClient().registoDispositivo(notificacionPOJO)
                    .enqueue(new Callback<Respuesta<String>>() {
                        @Override
                        public void onResponse(Call<Respuesta<String>> call, final Response<Respuesta<String>> response) {
                            if (response.isSuccessful()) {
                                try {
                                    if (response.body().respuestaExitosa()) {
                                        // A successful registration is remembered under
                                        // "registoDispositivo". Failures are ignored silently.
                                        preferences.edit().putBoolean("registoDispositivo", true).apply();
                                        System.out.print("registroDispositivoExitoso");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Respuesta<String>> call, Throwable t) {

                        }
                    });
        }
    }


    /**
     * Full-screen bottom sheet telling the user about a connection problem. Its only button
     * dismisses it.
     */
    private void ventanaInternet() {
        final BottomSheetDialog ventana_emergente;
        ventana_emergente = new BottomSheetDialog(RubrosActivity.this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_internet);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button ok = ventana_emergente.findViewById(R.id.bt_alert_internet_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        // The sheet is sized to the full display width and height in pixels.
        int width = RubrosActivity.this.getResources().getDisplayMetrics().widthPixels;
        int height = RubrosActivity.this.getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the update flow are handled here.
        if (requestCode == MY_REQUEST_CODE) {
            // Any result other than RESULT_OK sets MODAL_ACTUALIZACION to true, so neither
            // onCreate nor onResume checks for updates again while the static flag holds.
            if (resultCode != RESULT_OK) {
                PasoDeParametros.MODAL_ACTUALIZACION = true;
                System.out.println("Update_flow_failed! Result code: " + resultCode);

            } else {
                // On acceptance, a listener watches the flexible download. The download-progress
                // branch reads byte counts without using them.
                listener = (InstallState state) -> {
                    if (state.installStatus() == InstallStatus.DOWNLOADING) {
                        long bytesDownloaded = state.bytesDownloaded();
                        long totalBytesToDownload = state.totalBytesToDownload();
                    } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        long totalBytesToDownload = state.totalBytesToDownload();
                        // Once downloaded, completeUpdate installs the update and restarts the
                        // app. The flag is set and ComprobarVersionApp runs again, and its else
                        // branch unregisters the listener when no update is pending.
                        appUpdateManager.completeUpdate();
                        PasoDeParametros.MODAL_ACTUALIZACION = true;
                        ComprobarVersionApp();
                    }
                };
                appUpdateManager.registerListener(listener);
                System.out.println("Update_flow_SUCCESS! Result code: " + resultCode);

            }
        }

    }

    //region SWITCHER
    @Override
    public void onClick(View view) {
        // Bottom navigation, referral banner and profile photo clicks, dispatched by view id.
        switch (view.getId()) {
            case R.id.tv_rubro_inicio:
                isFragment = false;
                ChangeColorNav(tv_rubro_inicio, true, getDrawable(R.drawable.ic_inicio_new));
                ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
                ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
                ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
                frameLayout_rubro.setVisibility(View.GONE);
                ll_contenedor_rubros.setVisibility(View.VISIBLE);
                ll_opciones_rubro.setVisibility(View.VISIBLE);

                // Returning to home re-queries the latest order so the in-progress panel is
                // current.
                verificarPedidosPendientes();

                //region Carrito
                if (VariablesCarrito.carritoList.size() > 0) {
                    tv_rubro_count_carrito.setVisibility(View.VISIBLE);
                    tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
                } else {
                    tv_rubro_count_carrito.setVisibility(View.GONE);
                }
                //endregion


                if (Preferences.getLontitud(preferences).equals("") && Preferences.getLatitud(preferences).equals("")) {
                } else {
                    // The address text is refreshed only when saved coordinates exist.
                    tv_ubicacion.setText(Preferences.getDireccion(preferences));
                }

                break;
            case R.id.tv_rubro_pedido:
                String tag = "pedidos";
                // goFragment skips the replace if an orders fragment already fills the container,
                // but the tab colors are still updated.
                goFragment(new MisPedidosFragment(homeInterface), tag);
                isFragment = true;
                ChangeColorNav(tv_rubro_pedido, true, getDrawable(R.drawable.ic_pedido_new));
                ChangeColorNav(tv_rubro_inicio, false, getDrawable(R.drawable.ic_inicio_plomo_new));
                ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));
                ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));

                break;
            case R.id.tv_rubro_carrito:
                tag = "carrito";
                goFragment(new NewCarritoFragment(homeInterface), tag);
                isFragment = true;
                ChangeColorNav(tv_rubro_carrito, true, getDrawable(R.drawable.ic_cart_new));
                ChangeColorNav(tv_rubro_inicio, false, getDrawable(R.drawable.ic_inicio_plomo_new));
                ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
                ChangeColorNav(tv_rubro_ayuda, false, getDrawable(R.drawable.ic_help_plomo_new));


                // With items in the cart, the options bar is hidden so the cart fragment has the
                // space. An empty cart leaves it as it was.
                if (VariablesCarrito.carritoList.size() > 0) {
                    ll_opciones_rubro.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_rubro_ayuda:
                tag = "ayuda";
                goFragment(new AyudaFragment(homeInterface), tag);
                isFragment = true;
                ChangeColorNav(tv_rubro_ayuda, true, getDrawable(R.drawable.ic_help_new));
                ChangeColorNav(tv_rubro_inicio, false, getDrawable(R.drawable.ic_inicio_plomo_new));
                ChangeColorNav(tv_rubro_pedido, false, getDrawable(R.drawable.ic_pedido_plomo_new));
                ChangeColorNav(tv_rubro_carrito, false, getDrawable(R.drawable.ic_cart_plomo_new));
                break;

            case R.id.ll_rubro_referido:
                startActivity(new Intent(RubrosActivity.this, ReferidoActivity.class));
                break;
            case R.id.iv_rubros_perfil:
                // Opens the main menu on its profile section by setting PasoDeParametros.FRAGMENT
                // to "Perfil" before starting it.
                PasoDeParametros.rubroInexistente = false;
                PasoDeParametros.FRAGMENT = "Perfil";
                startActivity(new Intent(RubrosActivity.this, MenuPrincipal.class));
                break;
        }
    }

    /**
     * Sets the top drawable of the tab in both branches. The flag only chooses between the primary
     * color for the active tab and grey for inactive tabs.
     */
    public void ChangeColorNav(TextView textView, boolean visibility, Drawable imageId) {
        if (visibility) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, imageId, null, null);
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));

        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, imageId, null, null);
            textView.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
        }
    }

    /**
     * Puts a fragment in the in-progress panel container under the "FragmentCurso" back stack
     * name. An existing fragment of the same class is kept and not replaced.
     */
    public void goFragmentEnCurso(Fragment fragment) {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_pedido_encurso);
        if (currentFragment != null) {
            if (!currentFragment.getClass().getName().equalsIgnoreCase(fragment.getClass().getName())) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_pedido_encurso, fragment, fragment.getClass().getName()).addToBackStack("FragmentCurso").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_pedido_encurso, fragment, fragment.getClass().getName()).addToBackStack("FragmentCurso").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }

    }

    /**
     * Shows a fragment in the shared container, tagged with its class name. Replacement happens
     * only when the current fragment's class differs or the tag is "carritoVolver", and the tag
     * argument has no other effect.
     */
    public void goFragment(Fragment fragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_rubro);
        if (currentFragment != null) {
            if (!currentFragment.getClass().getName().equalsIgnoreCase(fragment.getClass().getName())) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_rubro, fragment, fragment.getClass().getName()).addToBackStack("Fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            } else if (tag.equals("carritoVolver")) {
                // Mismo fragmento: solo se reemplaza al volver al carrito
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_rubro, fragment, fragment.getClass().getName()).addToBackStack("Fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            }

        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_rubro, fragment, fragment.getClass().getName()).addToBackStack("Fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }

        // Whether or not a replacement happened, the container is shown, the home content is
        // hidden and the loader animation is stopped.
        frameLayout_rubro.setVisibility(View.VISIBLE);
        ll_contenedor_rubros.setVisibility(View.GONE);
        GifDrawable gifDrawable = (GifDrawable) gif_rubro_load.getDrawable();
        gifDrawable.stop();

    }

    //endregion


    //region Referido

    private void CargarDetalleCampana() throws Exception {
        // Fetches the referral campaign for the person and coordinates, and stores its texts and
        // discount values for the share text and rules screens.
        RubroPOJO rubroPOJO = new RubroPOJO(Preferences.getidPersona(preferences), Preferences.getLatitud(preferences), Preferences.getLontitud(preferences));
        Cliente.getClient().referido_modal(rubroPOJO)
                .enqueue(new Callback<Respuesta<ReferidoModaJSON>>() {
                    @Override
                    public void onResponse(Call<Respuesta<ReferidoModaJSON>> call, final Response<Respuesta<ReferidoModaJSON>> response) {
                        if (response.isSuccessful()) {
                            Respuesta<ReferidoModaJSON> respuesta = response.body();

                            if (respuesta.respuestaExitosa()) {

                                // With an empty detail list, the fields keep their previous values
                                // and no modal appears.
                                if (respuesta.getData().getDetalle().size() > 0) {
                                    Descuento1 = respuesta.getData().getDetalle().get(0).getDescuento1Valor();
                                    Descuento2 = respuesta.getData().getDetalle().get(0).getDescuento2Valor();
                                    Descuento1Tipo = respuesta.getData().getDetalle().get(0).getDescuento1Tipo();
                                    Descuento2Tipo = respuesta.getData().getDetalle().get(0).getDescuento2Tipo();
                                    IdCampanha = respuesta.getData().getDetalle().get(0).getIdCuponReferido();

                                    DescMaxReferido = respuesta.getData().getDetalle().get(0).getDescripcionMaximoReferido();
                                    DescBeneficio = respuesta.getData().getDetalle().get(0).getDescripcionBeneficio();
                                    DescFuncionamiento = respuesta.getData().getDetalle().get(0).getDescripcionFuncionamiento();
                                    DescRestriccion = respuesta.getData().getDetalle().get(0).getDescripcionRestriccion();
                                    DescVisualaizacion = respuesta.getData().getDetalle().get(0).getDescripcionVisualizacionBeneficio();

                                    // The modal appears only when the campaign is enabled.
                                    // showModalReferido is set false first, so later category
                                    // responses don't request it again.
                                    if (respuesta.getData().isHabilitado()) {
                                        preferences.edit().putBoolean("showModalReferido", false).apply();
                                        ModalReferido(RubrosActivity.this, respuesta.getData());
                                    }
                                }

                            } else {
                                ShowAlert(respuesta.getMensaje());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta<ReferidoModaJSON>> call, Throwable t) {
                        ShowAlert("Hubo un problema inesperado intenta nuevamente por favor");
                    }
                });


    }


    /**
     * Non-cancellable referral sheet showing the server's HTML title and description, with share,
     * rules and close actions.
     */
    public void ModalReferido(Context context, ReferidoModaJSON resReferido) {
        final BottomSheetDialog ventana_emergente;
        ventana_emergente = new BottomSheetDialog(context, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_show_data_generic);
        ventana_emergente.setCancelable(false);
        ventana_emergente.setCanceledOnTouchOutside(false);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_titulo = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_title);
        TextView txt_nombre = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_name);
        TextView txt_descripcion = ventana_emergente.findViewById(R.id.tv_dialog_data_generic_text);
        ImageView btnCerrar = ventana_emergente.findViewById(R.id.img_dialog_data_generic_cerrar);
        Button btn_ok = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_ok);
        Button btn_reglas = ventana_emergente.findViewById(R.id.btn_dialog_data_generic_reglas);

        // The title and description are rendered as HTML from the server strings.
        txt_titulo.setText(Html.fromHtml(resReferido.getTitulo()));
        txt_descripcion.setText(Html.fromHtml(resReferido.getDescripcion()));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cuponExtra = "";

                // A second discount adds a clause only when Descuento2 is non-empty. Otherwise the
                // text reads "¡Obtén <Descuento1> de descuento en tu <Descuento1Tipo>!".
                if (!Descuento2.equals("")) {
                    cuponExtra = " y " + Descuento2 + " de descuento en tu " + Descuento2Tipo;
                }

                // The link embeds the base64-encoded person id and campaign id. Any newline in the
                // encoded parts is removed so the link stays on one line.
                String Link = ("https://referidos.example/referido/" + ReferidoActivity.EncodeYDecodeBase64(true, String.valueOf(Preferences.getidPersona(preferences))) + "/" + ReferidoActivity.EncodeYDecodeBase64(true, String.valueOf(IdCampanha)) + "/app").replace("\n", "");
                String texto = "¡Obtén " + Descuento1 + " de descuento en tu " + Descuento1Tipo + cuponExtra + "!" + System.getProperty("line.separator") + System.getProperty("line.separator")
                        + "Descarga YAIGO ingresando a este link 💜" + System.getProperty("line.separator") +
                        Link + System.getProperty("line.separator") + "y Aprovecha 🥳";


                // Shares the text through the system chooser as plain text.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, texto);

                startActivity(Intent.createChooser(share, "Compartir vía"));

            }
        });

        btn_reglas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerReglas();
            }
        });

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.show();
    }

    /**
     * Full-screen white dialog listing the five stored rule texts. They are empty if
     * CargarDetalleCampana hasn't filled them.
     */
    public void VerReglas() {
        Dialog ventana_emergente = new Dialog(RubrosActivity.this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_reglas_referido);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ventana_emergente.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView txtMaxReferido = ventana_emergente.findViewById(R.id.tv_dialog_referido_max);
        TextView txtFuncionamiento = ventana_emergente.findViewById(R.id.tv_dialog_referido_func);
        TextView txtBeneficio = ventana_emergente.findViewById(R.id.tv_dialog_referido_benef);
        TextView txtVisualizacion = ventana_emergente.findViewById(R.id.tv_dialog_referido_visual);
        TextView txtRestriccion = ventana_emergente.findViewById(R.id.tv_dialog_referido_restr);
        Button btnAtras = ventana_emergente.findViewById(R.id.tv_dialog_referido_atras);

        txtMaxReferido.setText(DescMaxReferido);
        txtFuncionamiento.setText(DescFuncionamiento);
        txtBeneficio.setText(DescBeneficio);
        txtVisualizacion.setText(DescVisualaizacion);
        txtRestriccion.setText(DescRestriccion);

        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        ventana_emergente.show();
    }


    //endregion

    @Override
    protected void onPause() {
        // Unregisters both receivers registered in onResume. The two methods must stay paired,
        // because unregistering a receiver that isn't registered throws.
        super.onPause();
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mMessageReceiverPagoqr);
    }

    @Override
    protected void onDestroy() {
        // Stops the carousel timer so no further ticks are posted once the activity is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registers both broadcast receivers, resumes CleverTap in-app messages and refreshes the
        // badge, categories, rating prompt and pending orders. It runs on every return to this
        // screen.
        super.onResume();
        registerReceiver(mMessageReceiver,
                new IntentFilter("refresh_pedido_encurso"));

        registerReceiver(mMessageReceiverPagoqr,
                new IntentFilter("pago_qr_reset_carrito"));

        // Resumes in-app notifications for the CleverTap instance obtained in onCreate.
        cleverTapAPI.resumeInAppNotifications();

        if (VariablesCarrito.carritoList.size() > 0) {
            tv_rubro_count_carrito.setVisibility(View.VISIBLE);
            tv_rubro_count_carrito.setText("" + VariablesCarrito.carritoList.size());
        } else {
            tv_rubro_count_carrito.setVisibility(View.GONE);
        }

        // The same coordinate check as in the onCreate GIF listener. A missing location shows the
        // blocking map alert here as well.
        if (Preferences.getLatitud(preferences) != null && Preferences.getLontitud(preferences) != null && !Preferences.getLatitud(preferences).equals("") && !Preferences.getLontitud(preferences).equals("")) {
            obtenerCategorias();
        } else {
            ShowAlertMapa("No se ha identificado tu ubicación, agrega una nueva ubicación o elige de tus ubicaciones favoritas");
        }

        if (!Preferences.getLontitud(preferences).equals("") && !Preferences.getLatitud(preferences).equals("")) {
            tv_ubicacion.setText(Preferences.getDireccion(preferences));
        }

        // Both requests run on every resume, so a rating sheet or in-progress panel can appear
        // each time the screen returns.
        comprobarCalificacion();
        verificarPedidosPendientes();

        // The flag is set before the check, so this completion check runs at most once while the
        // flag stays false. It relies on appUpdateManager having been created by
        // ComprobarVersionApp in onCreate.
        if (!PasoDeParametros.MODAL_ACTUALIZACION) {
            PasoDeParametros.MODAL_ACTUALIZACION = true;
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    System.out.println("descargado");
                    appUpdateManager.completeUpdate();
                }
            });
        }

        //region CarritoPagoQr
        if (Preferences.getResetCarritoPagoqr(preferences)) {
            // The same one-shot cart reset as in onCreate and onStart. It runs only while
            // resetCarritoPagoQr is still true.
            SharedPreferences.Editor editor = preferences.edit();
            tv_rubro_count_carrito.setVisibility(View.GONE);
            try {
                VariablesCarrito.vaciarCarrito();
                editor.putString("CarritoSave", ObjectSerializer.serialize((Serializable) new ArrayList<>())).apply();
                editor.putBoolean("resetCarritoPagoQr", false);
            } catch (IOException e) {
                editor.remove("CarritoSave");
                editor.commit();
                editor.putBoolean("resetCarritoPagoQr", false);
                System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
            }
            editor.apply();
        }
        //endregion
    }

    /**
     * Exit confirmation. "Sí" closes every activity in the task, and "No" does nothing.
     */
    public void ShowAlert2(String mensaje) {
        RonaldAlertDialog alertDialog = new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setNegativeBtnText("No")
                .setPositiveBtnText("Sí")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Logged-in users have their static cart emptied before exit, and guests
                        // keep theirs.
                        if (!Preferences.getInvitado(preferences)) {
                            VariablesCarrito.vaciarCarrito();
                        }
                        finishAffinity();
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }

    /**
     * Called for CleverTap in-app button taps. The custom extras are ignored and only a log line
     * is printed.
     */
    @Override
    public void onInAppButtonClick(HashMap<String, String> customExtras) {
        System.out.println("ENTRO-CLICK-BUTTON-CLEVERTAP");
    }
}
