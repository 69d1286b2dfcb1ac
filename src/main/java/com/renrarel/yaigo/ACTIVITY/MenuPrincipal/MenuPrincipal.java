/*
 * Hosts the app's main tabbed screen. It reads the launch Intent to choose the first screen, then
 * swaps fragments into one container as the user moves through a five-item bottom bar. At
 * creation, iniciar reads notification type codes, deep-link text and the global PasoDeParametros
 * flags, and then shows a fragment, opens another activity, or calls the backend through Cliente.
 * The async callbacks route their results to GuardarDatos_y_ObtenerVista or to an alert. Fragments
 * call back into the activity through the HomeInterface built in onCreate. Tab switches, deep
 * links and back handling share the fragment back stack and the tipo, idCategoria and
 * dataDeepLinks fields.
 */
package com.renrarel.yaigo.ACTIVITY.MenuPrincipal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivity;
import com.renrarel.yaigo.ACTIVITY.ContactCenter.ChatContactCenterActivity;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.ACTIVITY.Otros.ColeccionesActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.Empresas.EmpresaRetailFragment;
import com.renrarel.yaigo.fragments.Empresas.EmpresasFragment;
import com.renrarel.yaigo.fragments.Login.NewLoginYaigoFragment;
import com.renrarel.yaigo.fragments.Login.NewRegisterFragment;
import com.renrarel.yaigo.fragments.Otros.CuponeraFragment;
import com.renrarel.yaigo.fragments.Otros.MisTarjetasFragment;
import com.renrarel.yaigo.fragments.Otros.NoAfiliadosFragment;
import com.renrarel.yaigo.fragments.Pedidos.DetallePedidoFragment;
import com.renrarel.yaigo.fragments.Pedidos.MisPedidosFragment;
import com.renrarel.yaigo.fragments.Perfil.FavoritosFragment;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.fragments.promociones.PromocionesFragment;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EDeepLinksJSON;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.json.EEmpresasCatalogoJSON;
import com.renrarel.yaigo.json.ENotificacionPushJSON;
import com.renrarel.yaigo.json.EPagoOnLineJSON;
import com.renrarel.yaigo.json.ElistarCuponesJSON;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.utilis.Validaciones.Permisos;
import com.renrarel.yaigo.utilis.Validaciones.RedirectView;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import org.jetbrains.annotations.NotNull;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch values read once from the Intent (tipo, cuerpo, dataDeepLinks, isFromVinculoDirecto) are
 * kept in fields so that later async callbacks, goFragment and onBackPressed can still consult
 * them.
 */
public class MenuPrincipal extends AppCompatActivity {
    HomeInterface homeInterface;
    ImageView img_yaigo_nav_menu;
    /**
     * Holds a single accent color that every bottom-bar item uses; addBottomNavigationItems reads
     * only index 0.
     */
    private final int[] colors = {R.color.colorBlanco};
    /**
     * Assigned in inciarBottomNavigation; the HomeInterface callbacks use it to keep the selected
     * tab in step with the fragment they show.
     */
    public static AHBottomNavigation bottomNavigation;
    private BottomBarAdapter pagerAdapter;
    private boolean redirectBrowser = false;
    SharedPreferences preferences;
    BottomNavigationView bottomNavigationView;
    /**
     * Category id carried by a categoria deep link. The value -2 means no category and is passed
     * unchanged to RedirectView in GuardarDatos_y_ObtenerVista when no such link was opened.
     */
    int idCategoria =-2;
    Permisos permisos;
    /**
     * goFragment and its two variants hide frameLayoutTienda and show frameLayout before each
     * transaction, so after such a swap only the main container is visible.
     */
    FrameLayout frameLayout, frameLayoutTienda;
    /**
     * Notification type from the launch Intent. iniciar resets it to 0 after handling codes 16
     * through 20, so the check in goFragment does not show the body alert a second time.
     */
    int tipo;
    String cuerpo;
    boolean preferencias;
    GifImageView gif_menu_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_principal_principal);
        // Session, guest, location and person values are read from this private file through the
        // Preferences helpers.
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        permisos = new Permisos(MenuPrincipal.this);
        frameLayoutTienda = findViewById(R.id.main_fragment_tienda);
        frameLayout = findViewById(R.id.main_fragment);
        img_yaigo_nav_menu = findViewById(R.id.img_yaigo_nav_menu);
        // Callback object handed to the fragments that are constructed with it. Most of its
        // methods move the bottom bar to the matching tab and push a fragment through goFragment.
        homeInterface = new HomeInterface() {
            @Override
            public void ColocarFavoritos() {
                goFragment(new FavoritosFragment(homeInterface),"favorito");
            }

            @Override
            public void ChangeColor(String color) {
                System.out.println(color);
            }

            @Override
            public void ColocarEmpresa() {
                // setCurrentItem without the useCallback argument fires the tab listener when tab
                // 1 was not already selected, and that listener may push its own store screen
                // first; the goFragment call below then replaces it.
                bottomNavigation.setCurrentItem(1);
                // TipoVista 0 selects the plain company list. Any other value selects the retail
                // layout.
                if (PasoDeParametros.TipoVista == 0) {
                    goFragment(new EmpresasFragment(homeInterface),"tienda");

                } else {
                    goFragment(new EmpresaRetailFragment(homeInterface),"tienda");
                }

            }

            @Override
            public void ColocarCarrito() {
                // Passing false suppresses the tab listener, so selecting the cart tab here does
                // not also run its listener case, which would reset SUCURSALES_RECOGER.
                bottomNavigation.setCurrentItem(3, false);
                goFragment(new NewCarritoFragment(homeInterface), "carrito");

                AHNotification notification = new AHNotification.Builder()
                        .setText(VariablesCarrito.CANTIDAD + "")
                        .setBackgroundColor(Color.RED)
                        .setTextColor(Color.WHITE)
                        .build();

                // The badge index is the item count minus two. With the five items added in
                // addBottomNavigationItems that is 5 - 2 = 3, the cart tab.
                bottomNavigation.setNotification(notification, bottomNavigation.getItemsCount() - 2);
            }

            @Override
            public void ColocarDetallePedido(String nombre, String estado) {
                Intent detallePedido = new Intent(MenuPrincipal.this, DetallePedidoFragment.class);
                detallePedido.putExtra("pedido", nombre);
                detallePedido.putExtra("estado", estado);
                startActivity(detallePedido);
            }


            @Override
            public void VolverACarrito() {
                goFragment(new NewCarritoFragment(homeInterface), "carrito");
            }

            @Override
            public void VolverAPedidos() {
                goFragment(new MisPedidosFragment(homeInterface),"pedido");
            }

            @Override
            public void ColocarTienda() {
                // When REALACIONADAS is set, the store opens as TiendaActivity over this screen;
                // otherwise PromocionesFragment fills the main container. Both branches select tab
                // 1 without firing the listener.
                if (PasoDeParametros.REALACIONADAS) {
                    bottomNavigation.setCurrentItem(1, false);
                    startActivity(new Intent(MenuPrincipal.this, TiendaActivity.class));
                } else {
                    bottomNavigation.setCurrentItem(1, false);
                    goFragment(new PromocionesFragment(homeInterface),"tienda");
                }
            }

            @Override
            public void ColocarEmpresaProducto() {
                bottomNavigation.setCurrentItem(1);
                goFragment(new EmpresaRetailFragment(homeInterface),"tienda");
            }

            @Override
            public void ColocarSucursales() {
            }
        };

        iniciar();
        inciarBottomNavigation();
    }

    String tipoTapMenuEvent = "";
    String subTipoTapMenuEvent = "";
    String dataDeepLinks;
    boolean isFromVinculoDirecto = false;

    private void iniciar() {
        // Loader GIF that AsignarCuponReferido shows while its backend request is pending.
        gif_menu_load = findViewById(R.id.gif_menu_load);

        // Each extra is read once here. tipo, cuerpo, dataDeepLinks and isFromVinculoDirecto go
        // into fields because async callbacks, goFragment and onBackPressed read them later.
        tipo = getIntent().getIntExtra("tipo", 0);
        int idDetalle = getIntent().getIntExtra("idContenido", 0);
        cuerpo = getIntent().getStringExtra("cuerpo");
        dataDeepLinks = getIntent().getStringExtra("data");
        isFromVinculoDirecto = getIntent().getBooleanExtra("fromVinculoDirecto", false);

        // A coupon redirect takes precedence over all other routing. The coupon list opens with an
        // empty code and the rest of iniciar is skipped, although onCreate still builds the bottom
        // bar afterwards.
        if (getIntent().getBooleanExtra("redirectCupon", false)) {
            goFragmentBundleCupon(new CuponeraFragment(),"CuponeraFragment","");
            return;
        }


        // Routing order: push codes 17 to 19 fetch a notification detail, 1006 opens the
        // contact-center chat, and 16 or 20 show the body text. After those come a deep link, then
        // the screen named in PasoDeParametros.FRAGMENT, and finally consultarQueFragmentMostrar.
        if (tipo == 17 || tipo == 18 || tipo == 19) {
            DetalleNotificacionPush(idDetalle);
            tipo = 0;
        } else {
            if (tipo == 1006) {
                // The chat opens for the notification's event id as an existing conversation
                // (IsNewChat is false). No fragment is placed in this activity on this path.
                Intent intent = new Intent(MenuPrincipal.this, ChatContactCenterActivity.class);
                intent.putExtra("EventoId", idDetalle);
                intent.putExtra("isNotificacion", true);
                intent.putExtra("IsNewChat", false);
                startActivity(intent);
            } else {
                if (tipo == 16 || tipo == 20) {
                    // ShowAlertAceptar cannot be cancelled, and its OK button opens
                    // RubrosActivity, so after reading the message the user ends up on that
                    // screen.
                    ShowAlertAceptar(cuerpo);
                    tipo = 0;
                } else {
                    if (dataDeepLinks != null && !dataDeepLinks.isEmpty()) {
                        // Extras are non-null here because the data string was read from them. The
                        // tap-menu values feed the analytics events sent from DetalleDeepLink.
                        tipoTapMenuEvent = getIntent().getExtras().getString("tipoTapMenu", "");
                        subTipoTapMenuEvent = getIntent().getExtras().getString("subTipoTapMenu", "");
                        try {
                            int opcion = 0;

                            // Enlace con forma esquema://host/tipo/codigo[/extra]
                            String[] dataLink = dataDeepLinks.split("\\/");

                            if (!dataLink[2].contains("yaigoapp")) {
                                Intent inte = new Intent(Intent.ACTION_VIEW);
                                inte.setData(Uri.parse(dataDeepLinks));
                                startActivity(inte);
                                return;
                            }

                            // A link with fewer than five parts throws here and falls to the outer
                            // catch, which shows an alert and opens RubrosActivity.
                            String tipoDeDeepLink = dataLink[3];
                            String codigo = dataLink[4];

                            // Maps the path type to an internal option. Unknown types get -1 and
                            // reach the default branch, which opens RubrosActivity and finishes
                            // this activity.
                            switch (tipoDeDeepLink) {
                                case "referido":
                                    opcion = 0;
                                    break;
                                case "comercio":
                                    opcion = 1;
                                    break;
                                case "sucursal":
                                    opcion = 2;
                                    break;
                                case "producto":
                                    opcion = 3;
                                    break;
                                case "categoria":
                                    opcion = 4;
                                    break;
                                case "verificarcupon":
                                    opcion = 5;
                                    break;
                                case "home":
                                    opcion = 6;
                                    break;
                                case "rubro":
                                    opcion = 7;
                                    break;
                                case "coleccion":
                                    opcion = 8;
                                    break;
                                default:
                                    opcion = -1;
                                    break;
                            }
                            switch (opcion) {
                                case 0:
                                    // A referral link carries two Base64 segments, each decoding
                                    // to decimal text: the company at index 4 and the referrer at
                                    // index 5. Non-numeric text or a missing sixth part throws
                                    // something other than UnsupportedEncodingException, so it
                                    // reaches the outer catch rather than this inner one.
                                    byte[] dataEmpresaReferido = Base64.decode(codigo, Base64.DEFAULT);
                                    String cadenaEmpresaReferido;
                                    try {
                                        cadenaEmpresaReferido = new String(dataEmpresaReferido, "UTF-8");

                                        int idEmpresaReferente = Integer.parseInt(cadenaEmpresaReferido);

                                        byte[] datasReferido = Base64.decode(dataLink[5], Base64.DEFAULT);
                                        String cadenaReferido = new String(datasReferido, "UTF-8");

                                        int idReferido = Integer.parseInt(cadenaReferido);
                                        AsignarCuponReferido(idReferido, idEmpresaReferente);
                                    } catch (UnsupportedEncodingException e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;
                                case 1:
                                    // The code decodes to a company id. The branch and product ids
                                    // stay 0, so the backend resolves the link by company alone.
                                    byte[] data = Base64.decode(codigo, Base64.DEFAULT);
                                    String cadena;
                                    try {
                                        cadena = new String(data, "UTF-8");
                                        DetalleDeepLink(tipoDeDeepLink, Integer.parseInt(cadena), 0, 0);
                                    } catch (UnsupportedEncodingException e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;
                                case 2:
                                    // A branch link passes only the decoded branch id, with
                                    // company and product set to 0.
                                    byte[] dataSucursal = Base64.decode(codigo, Base64.DEFAULT);
                                    String cadenaSucursal;
                                    try {
                                        cadenaSucursal = new String(dataSucursal, "UTF-8");
                                        DetalleDeepLink(tipoDeDeepLink, 0, Integer.parseInt(cadenaSucursal), 0);
                                    } catch (UnsupportedEncodingException e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;

                                case 3:
                                    byte[] dataProducto = Base64.decode(codigo, Base64.DEFAULT);
                                    String cadenaproducto;
                                    try {
                                        cadenaproducto = new String(dataProducto, "UTF-8");

                                        // A product code decodes to branch|product; for example,
                                        // 12|34 gives branch 12 and product 34. The pipe is
                                        // escaped because split takes a regular expression.
                                        String[] arraysucursalproducto = cadenaproducto.split("\\|");

                                        int idSucursalc = Integer.parseInt(arraysucursalproducto[0]);
                                        int idProductoc = Integer.parseInt(arraysucursalproducto[1]);

                                        DetalleDeepLink(tipoDeDeepLink, 0, idSucursalc, idProductoc);
                                    } catch (UnsupportedEncodingException e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;

                                case 4:
                                    byte[] dataEmpresaCategoria = Base64.decode(codigo, Base64.DEFAULT);
                                    String cadenaEmpresaCategoria;
                                    try {
                                        cadenaEmpresaCategoria = new String(dataEmpresaCategoria, "UTF-8");
                                        // A category code uses the same branch|category form. The
                                        // category is stored in the idCategoria field instead of
                                        // being sent, and the lookup is made as a plain sucursal
                                        // link, so GuardarDatos_y_ObtenerVista later forwards the
                                        // category to RedirectView.
                                        String[] arraysucursalcategoria = cadenaEmpresaCategoria.split("\\|");

                                        int idSucursalcategoria = Integer.parseInt(arraysucursalcategoria[0]);
                                        idCategoria = Integer.parseInt(arraysucursalcategoria[1]);
                                        DetalleDeepLink("sucursal", 0, idSucursalcategoria, 0);
                                    } catch (UnsupportedEncodingException e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;

                                case 5:
                                    try {
                                        // The raw path segment is passed on, without decoding, as
                                        // the coupon code for CuponeraFragment.
                                        goFragmentBundleCupon(new CuponeraFragment(),"CuponeraFragment",codigo);
                                    } catch (Exception e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;

                                case 6:
                                    try {
                                        startActivity(new Intent(MenuPrincipal.this, RubrosActivity.class));
                                    } catch (Exception e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;

                                case 7:
                                    // The decode call sits outside the try, so malformed Base64
                                    // reaches the outer catch. A decoded id that is not a number
                                    // is caught here.
                                    byte[] bytesrubro = Base64.decode(codigo, Base64.DEFAULT);
                                    int idRubro = 0;
                                    try {
                                        idRubro = Integer.parseInt(new String(bytesrubro, "UTF-8"));
                                        startActivity(new Intent(MenuPrincipal.this, RubrosActivity.class).putExtra("idRubro", idRubro));
                                    } catch (Exception e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;

                                case 8:
                                    byte[] bytesColeccion = Base64.decode(codigo, Base64.DEFAULT);
                                    int idColeccion = 0;
                                    try {
                                        idColeccion = Integer.parseInt(new String(bytesColeccion, "UTF-8"));
                                        // The collection screen opens with an empty title and with
                                        // backtoHome set to true.
                                        startActivity(new Intent(MenuPrincipal.this, ColeccionesActivity.class).putExtra("idColeccion", idColeccion).putExtra("titulo", "").putExtra("backtoHome",true));
                                    } catch (Exception e) {
                                        ShowAlert("Enlace invalido");
                                    }
                                    break;

                                default:
                                    startActivity(new Intent(MenuPrincipal.this, RubrosActivity.class));
                                    finish();
                                    break;
                            }

                        } catch (Exception e) {
                            // Any parse or index failure above lands here. The user is told about
                            // the problem and sent to RubrosActivity, and this activity is not
                            // finished.
                            ShowAlert("Ocurrio un problema inesperado con el link, intenta nuevamente");
                            startActivity(new Intent(MenuPrincipal.this, RubrosActivity.class));
                        }
                    } else {
                        // With no link data, the global PasoDeParametros.FRAGMENT names the first
                        // screen. onBackPressed reads the same value to decide whether back closes
                        // the activity.
                        if (PasoDeParametros.FRAGMENT.equals("Perfil")) {
                            // Guests see the login fragment instead of the profile.
                            if (Preferences.getInvitado(preferences)) {
                                goFragment(new NewLoginYaigoFragment(),"perfil");
                            } else {
                                boolean item = false;
                                int tipoDoc = 1;
                                // The documento and TipoDoc extras are passed on to PerfilFragment
                                // as the arguments documento and tipoDoc. TipoDoc defaults to 1
                                // when absent.
                                if (getIntent().getExtras() != null) {
                                    item = getIntent().getExtras().getBoolean("documento", false);
                                    tipoDoc = getIntent().getExtras().getInt("TipoDoc", 1);
                                }
                                if (item) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("documento", true);
                                    bundle.putInt("tipoDoc", tipoDoc);
                                    PerfilFragment perfilFragment = new PerfilFragment(homeInterface);
                                    perfilFragment.setArguments(bundle);
                                    goFragment(perfilFragment, "perfil");
                                }
                                else {
                                    goFragment(new PerfilFragment(homeInterface), "perfil");
                                }

                            }
                        } else {
                            if (PasoDeParametros.FRAGMENT.equals("Pedidos")) {
                                goFragment(new MisPedidosFragment(homeInterface),"pedido");
                                bottomNavigation.setCurrentItem(4);
                            } else {
                                if (PasoDeParametros.FRAGMENT.equals("Tarjetas")) {
                                    // The card screen needs payment keys from the backend first,
                                    // so its fragment is placed from the callback in
                                    // GetConfigKeyCyberSource rather than here.
                                    GetConfigKeyCyberSource();
                                } else {
                                    if (PasoDeParametros.FRAGMENT.equals("Tienda")) {
                                        if (PasoDeParametros.TipoVista == 0) {
                                            goFragment(new EmpresasFragment(homeInterface),"tienda");
                                        } else {
                                            goFragment(new EmpresaRetailFragment(homeInterface),"tienda");
                                        }

                                    } else {
                                        consultarQueFragmentMostrar();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Requires a logged-in session; otherwise only the non-cancellable alert appears. The request
     * carries the person id, saved coordinates, the device ANDROID_ID and both referral ids, and
     * the loader GIF runs until either callback stops it. On success the coupon list opens with an
     * empty code; a server refusal shows the server's own message.
     */
    public void AsignarCuponReferido(int idReferido, int idEmpresaReferente) throws Exception {

        if (!Preferences.getINICIARSESION(preferences)) {
            ShowAlertAceptar("Inicia sesión primero por favor");
            return;
        }

        ((GifDrawable) gif_menu_load.getDrawable()).start();
        gif_menu_load.setVisibility(View.VISIBLE);

        String idDispositivo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RubroPOJO rubro = new RubroPOJO(Preferences.getidPersona(preferences), Preferences.getLatitud(preferences), Preferences.getLontitud(preferences), idDispositivo, idReferido, idEmpresaReferente);

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views and show dialogs directly.
        Cliente.getClient().AsignarCuponReferido(rubro).enqueue(new Callback<Respuesta<ElistarCuponesJSON.CuponesSinUsar>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> call, @NotNull Response<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> response) {

                ((GifDrawable) gif_menu_load.getDrawable()).stop();
                gif_menu_load.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    Respuesta<ElistarCuponesJSON.CuponesSinUsar> respuesta = response.body();
                    // A successful HTTP status can still carry a business failure.
                    // respuestaExitosa tells the two apart, and getMensaje supplies the text shown
                    // in the failure case.
                    if (respuesta.respuestaExitosa()) {
                        Toast.makeText(MenuPrincipal.this, "Cupón asignado con éxito!", Toast.LENGTH_SHORT).show();
                        goFragmentBundleCupon(new CuponeraFragment(),"CuponeraFragment","");
                    } else {
                        ShowAlertAceptar(respuesta.getMensaje());
                    }
                } else {
                    ShowAlertAceptar("Hubo un error inesperado, intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(@NotNull Call<Respuesta<ElistarCuponesJSON.CuponesSinUsar>> call, @NotNull Throwable t) {
                ((GifDrawable) gif_menu_load.getDrawable()).stop();
                gif_menu_load.setVisibility(View.GONE);

                ShowAlertAceptar("Hubo un error inesperado, intenta nuevamente por favor");
            }
        });
    }


    /**
     * Asks the backend to resolve a deep link, sending the link type, the one id that applies (the
     * others are 0), the user's coordinates and the person id. The result is routed by
     * GuardarDatos_y_ObtenerVista. Any exception while reading the response, such as a null body,
     * ends in the invalid-link alert.
     */
    public void DetalleDeepLink(String tipoDeepLink, int idEmpresa, int idSucursal, int idProducto) {
        Cliente.getClient().DetalleDeeplinks(tipoDeepLink,idEmpresa, idSucursal, idProducto, Preferences.getLatitud(preferences), Preferences.getLontitud(preferences), Preferences.getidPersona(preferences)).enqueue(new Callback<Respuesta<EDeepLinksJSON>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<EDeepLinksJSON>> call, @NotNull Response<Respuesta<EDeepLinksJSON>> response) {
                try {
                    if (response.isSuccessful()) {
                        Respuesta<EDeepLinksJSON> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {
                            GuardarDatos_y_ObtenerVista(respuesta.getData().getEmpresasCatalogoJSON(), respuesta.getData().geteEmpresaJSON());
                            //para los analytics
                            if (!tipoTapMenuEvent.equals("")) {
                                // The same tap-menu event goes to three analytics helpers with
                                // identical arguments. When the product part is missing, "0" is
                                // reported in place of its name.
                                new AnalyticsCleverTap(MenuPrincipal.this).EventTapMenu(tipoTapMenuEvent, subTipoTapMenuEvent, respuesta.getData().geteEmpresaJSON() != null ? respuesta.getData().geteEmpresaJSON().getNombre() + "" : "0", respuesta.getData().getEmpresasCatalogoJSON().getNombre(), respuesta.getData().getEmpresasCatalogoJSON().getRubro());
                                new AnalyticsFacebook(MenuPrincipal.this).EventTapMenu(tipoTapMenuEvent, subTipoTapMenuEvent, respuesta.getData().geteEmpresaJSON() != null ? respuesta.getData().geteEmpresaJSON().getNombre() + "" : "0", respuesta.getData().getEmpresasCatalogoJSON().getNombre(), respuesta.getData().getEmpresasCatalogoJSON().getRubro());
                                new AnalyticsFirebase(MenuPrincipal.this).EventTapMenu(tipoTapMenuEvent, subTipoTapMenuEvent, respuesta.getData().geteEmpresaJSON() != null ? respuesta.getData().geteEmpresaJSON().getNombre() + "" : "0", respuesta.getData().getEmpresasCatalogoJSON().getNombre(), respuesta.getData().getEmpresasCatalogoJSON().getRubro());
                            }
                        } else {
                            ShowAlertAceptar(respuesta.getMensaje());
                        }
                    } else {
                        System.out.println("MAAAAL");
                        ShowAlertAceptar("Hubo un error inesperado, intenta nuevamente por favor");

                    }
                } catch (Exception e) {
                    ShowAlertAceptar("Enlace inválido");
                }
            }

            @Override
            public void onFailure(@NotNull Call<Respuesta<EDeepLinksJSON>> call, @NotNull Throwable t) {
                ShowAlertAceptar("Hubo un error inesperado, intenta nuevamente por favor");
            }
        });
    }


    /**
     * Chooses where a resolved link or notification lands. Company data is saved first in every
     * case. TipoVistaComercio 1 hands off to RedirectView with product 0 and category -2.
     * TipoVista 2 to 7 hands off with idProducto, idCategoria and isFromVinculoDirecto. Any other
     * case shows a company fragment here; for example, TipoVistaComercio 0, TipoVista 1 and
     * TipoVistaSucursal 0 give EmpresasFragment.
     */
    public void GuardarDatos_y_ObtenerVista(EEmpresasCatalogoJSON empresa, EEmpresaJSON producto) {
        // The product part is optional; without it idProducto is 0.
        int idProducto = producto != null ? producto.getProductoId() : 0;

        new RedirectView().GuardarDatosEmpresa(empresa);
        if (empresa.getTipoVistaComercio() == 1) {
            RedirectView redirectView = new RedirectView(MenuPrincipal.this, empresa.getTipoVista(), empresa.getTipoVistaSucursal(), empresa.getTipoVistaComercio(), true, 0, -2, producto);
            redirectView.GuardarDatosEmpresa(empresa);
        } else {
            if (empresa.getTipoVista() == 2 || empresa.getTipoVista() == 3 || empresa.getTipoVista() == 4 || empresa.getTipoVista() == 5 || empresa.getTipoVista() == 6 || empresa.getTipoVista() == 7) {
                RedirectView redirectView = new RedirectView(MenuPrincipal.this, empresa.getTipoVista(), empresa.getTipoVistaSucursal(), empresa.getTipoVistaComercio(), true, idProducto, idCategoria, isFromVinculoDirecto, producto);
            } else {
                System.out.print("aquitipovista---" + empresa.getTipoVista());
                // TipoVistaSucursal 0 picks the plain company list and any other value picks the
                // retail layout. Both receive idProducto and the product object as arguments.
                if (empresa.getTipoVistaSucursal() == 0) {
                    goFragmentBundle(new EmpresasFragment(homeInterface), "tienda", idProducto, producto);
                } else {
                    goFragmentBundle(new EmpresaRetailFragment(homeInterface), "tienda", idProducto, producto);
                }
            }
        }
    }


    /**
     * Fetches the content behind a push notification for this user and routes it the same way as a
     * resolved deep link, without sending the analytics events.
     */
    public void DetalleNotificacionPush(int idDetalle) {
        Cliente.getClient().notificacionPush(idDetalle, Preferences.getidPersona(preferences)).enqueue(new Callback<Respuesta<ENotificacionPushJSON>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<ENotificacionPushJSON>> call, @NotNull Response<Respuesta<ENotificacionPushJSON>> response) {
                if (response.isSuccessful()) {
                    Respuesta<ENotificacionPushJSON> respuesta = response.body();

                    if (respuesta.respuestaExitosa()) {
                        GuardarDatos_y_ObtenerVista(respuesta.getData().getEmpresasCatalogoJSON(), respuesta.getData().geteEmpresaJSON());

                    } else {
                        ShowAlertAceptar(respuesta.getMensaje());
                    }
                } else {
                    System.out.println("MAAAL");
                    ShowAlertAceptar("Hubo un error inesperado, intenta nuevamente por favor");
                }
            }

            @Override
            public void onFailure(@NotNull Call<Respuesta<ENotificacionPushJSON>> call, @NotNull Throwable t) {
                System.out.println("MAAAL");
                ShowAlertAceptar("Hubo un error inesperado, intenta nuevamente por favor");
            }
        });
    }


    /**
     * Loads payment configuration before showing the card screen. On success, MisTarjetasFragment
     * gets five key strings and isFromCarrito true through goFragment. On a business failure or
     * any exception, it is shown with no arguments under the back-stack name mi perfil, without
     * the container switch that goFragment performs.
     */
    public void GetConfigKeyCyberSource() {
        Cliente.getClient().getConfigKeys().enqueue(new Callback<Respuesta<EPagoOnLineJSON>>() {
            @Override
            public void onResponse(@NotNull Call<Respuesta<EPagoOnLineJSON>> call, @NotNull Response<Respuesta<EPagoOnLineJSON>> response) {

                try {
                    if (response.isSuccessful()) {
                        Respuesta<EPagoOnLineJSON> respuesta = response.body();

                        if (respuesta.respuestaExitosa()) {
                            MisTarjetasFragment misTarjetasFragment = new MisTarjetasFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("merchandid", respuesta.getData().getMerchanid());
                            bundle.putString("orgid", respuesta.getData().getOrgid());
                            bundle.putString("signature", respuesta.getData().getSignature());
                            bundle.putString("fpserver", respuesta.getData().getFpserver());
                            bundle.putString("identificador", respuesta.getData().getIdentificador());
                            bundle.putBoolean("isFromCarrito", true);
                            misTarjetasFragment.setArguments(bundle);

                            goFragment(misTarjetasFragment,"tarjeta");

                        } else {
                            MisTarjetasFragment misTarjetasFragment = new MisTarjetasFragment();
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.main_fragment, misTarjetasFragment)
                                    .addToBackStack("mi perfil")
                                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                    .commit();
                        }


                    }
                } catch (Exception e) {
                    System.out.println("MAAAL" + e.getMessage());

                    MisTarjetasFragment misTarjetasFragment = new MisTarjetasFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_fragment, misTarjetasFragment)
                            .addToBackStack("mi perfil")
                            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }
            }

            @Override
            public void onFailure(@NotNull Call<Respuesta<EPagoOnLineJSON>> call, @NotNull Throwable t) {
                System.out.println("MAAAL" + t.getMessage());
                ShowAlertAceptar("Hubo un error inesperado, intenta nuevamente por favor");
            }
        });

    }

    /**
     * Forwards each activity result to every attached fragment so that fragments can receive
     * results through this host. The catch sits outside the loop, so an exception from one
     * fragment stops the loop and is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                Log.d("Activity", "ON RESULT CALLED");
            }
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When validatePermissions accepts the grant results of the multi-permission request,
        // registoDispositivo is stored as true in the user preferences.
        if (requestCode == Permisos.MULTIPLE_PERMISSIONS_REQUEST_CODE) {
            if (permisos.validatePermissions(grantResults)) {
                preferences.edit().putBoolean("registoDispositivo", true).apply();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fallback when no notification, deep link or named screen applies. The order is: the carrito
     * extra, then the perfil extra, then rubroInexistente, then REALACIONADAS, and otherwise
     * promotions. The profile branch builds PerfilFragment with the inverse of the preferencias
     * extra.
     */
    private void consultarQueFragmentMostrar() {
        Intent intent = getIntent();
        final boolean perfil = intent.getBooleanExtra("perfil", false);
        preferencias = intent.getBooleanExtra("preferencias", false);

        if (intent.getBooleanExtra("carrito", false)) {
            goFragment(new NewCarritoFragment(homeInterface), "carrito");
        } else {
            if (perfil) {
                if (preferencias) {
                    goFragment(new PerfilFragment(!preferencias), "perfil");
                } else {
                    goFragment(new PerfilFragment(!preferencias), "perfil");
                }
            } else {
                if (PasoDeParametros.rubroInexistente) {
                    goFragment(new NoAfiliadosFragment(),"NoAfiliados");
                } else {
                    if (PasoDeParametros.REALACIONADAS) {
                        startActivity(new Intent(MenuPrincipal.this, TiendaActivity.class));
                    } else {
                        goFragment(new PromocionesFragment(homeInterface),"tienda");
                    }

                }
            }
        }
    }


    /**
     * Builds the bottom bar hidden, along with its logo image, then styles it and adds the five
     * items. The starting tab is chosen before the listener is attached, so that first selection
     * runs no listener; iniciar has already placed the first screen.
     */
    public void inciarBottomNavigation() {

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setVisibility(View.GONE);
        img_yaigo_nav_menu.setVisibility(View.GONE);
        setupBottomNavBehaviors();
        setupBottomNavStyle();
        addBottomNavigationItems();

        // The perfil extra starts on tab 0; otherwise the bar starts on tab 1.
        if (getIntent().getBooleanExtra("perfil", false)) {
            bottomNavigation.setCurrentItem(0);
        } else {
            bottomNavigation.setCurrentItem(1);
        }


        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                System.out.println("ha sido seleccionado " + wasSelected);
                // Reselecting the current tab does nothing. The method returns true in both cases.
                if (!wasSelected) {

                    // Before switching tabs, the named profile sub-screens are popped inclusively
                    // (flag 1 is POP_BACK_STACK_INCLUSIVE). popBackStack only enqueues the pop, so
                    // the entry count and indexes stay fixed while the loop runs.
                    for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                        if(getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("perfilinformacion")){
                            getSupportFragmentManager().popBackStack("perfilinformacion", 1);
                            System.out.println(" paso por aqui 1");
                        }
                        if(getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("perfilpreferencia")){
                            getSupportFragmentManager().popBackStack("perfilpreferencia", 1);
                            System.out.println(" paso por aqui 2");
                        }
                        if(getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("perfilfacturacioneditar")){
                            getSupportFragmentManager().popBackStack("perfilfacturacioneditar", 1);
                            System.out.println(" paso por aqui 2");
                        }
                        if(getSupportFragmentManager().getBackStackEntryAt(i).getName().equals("perfilpreferenciaeditpassword")){
                            getSupportFragmentManager().popBackStack("perfilpreferenciaeditpassword", 1);
                            System.out.println(" paso por aqui 2");
                        }
                    }

                    System.out.println("DIRECTO PREFERENCIA " + Preferences.getDirectoPreferencia(preferences)+"");
                    // While the DirectoPreferencia flag is set, no tab opens. ShowAlert2 asks for
                    // the current location instead, and its button restarts at RubrosActivity in a
                    // cleared task.
                    if(!Preferences.getDirectoPreferencia(preferences)) {
                        // Tab positions follow the add order in addBottomNavigationItems: 0
                        // profile, 1 store, 2 the middle item, 3 cart, 4 orders.
                        switch (position) {
                            case 0:
                                if (Preferences.getInvitado(preferences)) {
                                    goFragment(new NewRegisterFragment(),"perfil");
                                } else {
                                    goFragment(new PerfilFragment(homeInterface), "perfil");
                                }
                                break;
                            case 1:
                                if (PasoDeParametros.REALACIONADAS) {
                                    startActivity(new Intent(MenuPrincipal.this, TiendaActivity.class));
                                } else {
                                    goFragment(new PromocionesFragment(homeInterface),"tienda");
                                }
                                break;
                            case 2:
                                Intent i;
                                // The middle tab leaves this screen for RubrosActivity. CLEAR_TOP
                                // with SINGLE_TOP reuses an existing instance in the task and
                                // clears the activities above it. PERFIL is set for that screen.
                                i = new Intent(MenuPrincipal.this, RubrosActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                PasoDeParametros.PERFIL = true;
                                startActivity(i);
                                break;
                            case 3:
                                // The pickup branch list is reset to empty each time the cart tab
                                // is tapped.
                                PasoDeParametros.SUCURSALES_RECOGER = new ArrayList<>();
                                goFragment(new NewCarritoFragment(homeInterface), "carrito");
                                break;
                            case 4:
                                goFragment(new MisPedidosFragment(homeInterface),"pedido");
                                break;
                        }
                    } else {
                        ShowAlert2("Para poder disfrutar de nuestro servicio debe colocar su ubicación actual");
                    }
                }
                return true;
            }
        });

        // Shows the cart count as a red badge on tab 3 (5 items - 2), but only when the cart is
        // not empty. ColocarCarrito sets the badge without this check.
        if (VariablesCarrito.CANTIDAD > 0) {
            AHNotification notification = new AHNotification.Builder()
                    .setText(VariablesCarrito.CANTIDAD + "")
                    .setBackgroundColor(Color.RED)
                    .setTextColor(Color.WHITE)
                    .build();

            bottomNavigation.setNotification(notification, bottomNavigation.getItemsCount() - 2);


        }
    }

    public void setupBottomNavBehaviors() {
        bottomNavigation.setTranslucentNavigationEnabled(false);
    }

    private void setupBottomNavStyle() {
        bottomNavigation.setDefaultBackgroundColor(Color.WHITE);
        bottomNavigation.setAccentColor(fetchColor(R.color.colorBlanco));
        bottomNavigation.setInactiveColor(fetchColor(R.color.bottomtab_item_resting));
        // In colored mode the bar uses this colored-mode pair: colorPrimary for the active item
        // and the resting color for the others. Titles are always hidden.
        bottomNavigation.setColoredModeColors(fetchColor(R.color.colorPrimary),
                fetchColor(R.color.bottomtab_item_resting));
        bottomNavigation.setColored(true);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
    }

    private void addBottomNavigationItems() {
        // Every item uses colors[0]. The order of the addItem calls below fixes the tab positions
        // that onTabSelected and the badge index rely on.
        AHBottomNavigationItem homeItem = new AHBottomNavigationItem(R.string.m1, R.drawable.icon_user_new, colors[0]);
        AHBottomNavigationItem tiendaItem = new AHBottomNavigationItem(R.string.m2, R.drawable.icon_tienda_new, colors[0]);
        AHBottomNavigationItem yaigoItem = new AHBottomNavigationItem(R.string.m5, R.drawable.nada, colors[0]);
        AHBottomNavigationItem carritoItem = new AHBottomNavigationItem(R.string.m3, R.drawable.icon_carrito_new, colors[0]);
        AHBottomNavigationItem pedidosItem = new AHBottomNavigationItem(R.string.m4, R.drawable.icon_pedidos_new, colors[0]);

        bottomNavigation.addItem(homeItem);
        bottomNavigation.addItem(tiendaItem);
        bottomNavigation.addItem(yaigoItem);
        bottomNavigation.addItem(carritoItem);
        bottomNavigation.addItem(pedidosItem);
    }

    // This method extracts color value
    private int fetchColor(@ColorRes int color) {
        return ContextCompat.getColor(this, color);
    }

    /**
     * Cancellable notice whose OK button only closes it. Link errors and the notification body in
     * goFragment use it.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).build();
    }

    /**
     * Non-cancellable notice whose OK button opens RubrosActivity on top of the current stack,
     * leaving this activity beneath it. Backend errors and refusals use it.
     */
    public void ShowAlertAceptar(String mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(false)
                .setIcon(R.drawable.alert_ic_check_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        startActivity(new Intent(MenuPrincipal.this, RubrosActivity.class));
                    }
                }).build();
    }

    /**
     * Error-styled notice whose OK button restarts at RubrosActivity in a new cleared task, which
     * removes this activity.
     */
    public void ShowAlert2(String mensaje ){

        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        Intent intent = new Intent(MenuPrincipal.this, RubrosActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }).build();
    }

    /**
     * Back handling runs in this order. A documento launch first opens home in a cleared task and
     * then continues. Tarjetas or Tienda as FRAGMENT closes the activity. A single entry or
     * rubroInexistente closes it, first opening home when a deep link launched the screen unless
     * closeScreenFromdeepLink is set. An empty stack opens home. Otherwise the top fragment is
     * popped; for example, count 3 with FRAGMENT set to Pedidos pops one screen.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();


        Bundle extras = getIntent().getExtras();

        boolean itemVolverAtras = false;
        boolean closeScreenFromdeepLink = false;
        if (extras != null) {
            itemVolverAtras = getIntent().getExtras().getBoolean("documento", false);
            closeScreenFromdeepLink = getIntent().getExtras().getBoolean("closeScreenFromdeepLink", false);
        }
        if (itemVolverAtras) {
            RedirectHome();
        }
        System.out.println("NUMERO DE LA PILA " + count);
        if (PasoDeParametros.FRAGMENT.equals("Tarjetas") || PasoDeParametros.FRAGMENT.equals("Tienda")) {
            finish();
        } else {
            if (count == 1 || PasoDeParametros.rubroInexistente) {
                // COMPRUEBO SI VIENE DE UN DEEP LINK
                if (dataDeepLinks != null && !closeScreenFromdeepLink) {
                    RedirectHome();
                }
                finish();
            } else {
                if (count == 0) {
                    RedirectHome();
                } else {
                    // popBackStack is asynchronous, so the count read right after it still
                    // includes the entry being removed.
                    getSupportFragmentManager().popBackStack();
                    count = getSupportFragmentManager().getBackStackEntryCount();
                }
            }
        }
    }

    private boolean isCallable(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Restarts navigation at RubrosActivity in a new cleared task, which removes this activity
     * along with the rest of the task.
     */
    public void RedirectHome() {
        Intent intent = new Intent(MenuPrincipal.this, RubrosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void LogOut() {
        Intent intent = new Intent(MenuPrincipal.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void RemoveSharedPreferences() {
        getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE).edit().clear().apply();
    }

    // Este es el encargado de mostrar el fragmento
    public void goFragment(androidx.fragment.app.Fragment fragment,String backStack) {
        // Each call replaces main_fragment under the tag fragmento and records a back-stack entry
        // named backStack, which onTabSelected and onBackPressed read. The commit runs later, so
        // the count printed after it may not include the new entry yet.
        frameLayoutTienda.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, fragment, "fragmento")
                .addToBackStack(backStack)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        System.out.println("NUMERO DE LA PILA ACTUAL " + getSupportFragmentManager().getBackStackEntryCount());

        // Shows the notification body for codes 16 and 20, then clears tipo so the alert appears
        // only once.
        if (tipo == 16 || tipo == 20) {
            ShowAlert(cuerpo);
            tipo = 0;
        }

    }

    public void goFragmentBundle(androidx.fragment.app.Fragment fragment,String backStack, int idProducto, EEmpresaJSON producto) {
        frameLayoutTienda.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, fragment, "fragmento")
                .addToBackStack(backStack)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();

        // The arguments carry idProducto and the resolved product object, which is null when the
        // link had no product part.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("idProducto",idProducto);
        bundle1.putSerializable("productoDeepLink",producto);
        fragment.setArguments(bundle1);
        System.out.println("NUMERO DE LA PILA ACTUAL " + getSupportFragmentManager().getBackStackEntryCount());
    }


    public void goFragmentBundleCupon(androidx.fragment.app.Fragment fragment,String backStack, String codigoCupon) {
        frameLayoutTienda.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, fragment, "fragmento")
                .addToBackStack(backStack)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();

        // The coupon code is the raw deep-link segment for verificarcupon links and an empty
        // string for the other callers.
        Bundle bundle1 = new Bundle();
        bundle1.putString("codigoCupon",codigoCupon);
        fragment.setArguments(bundle1);
        System.out.println("NUMERO DE LA PILA ACTUAL " + getSupportFragmentManager().getBackStackEntryCount());
    }


}
