package com.renrarel.yaigo;

import static com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivityTest.filaCon;
import static com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivityTest.abrirBusqueda;
import static com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivityTest.buscar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.Otros.BusquedaRecientesActivity;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;
import com.renrarel.yaigo.ACTIVITY.Comercios.YaigoCashActivity;
import com.renrarel.yaigo.retrofit.BaseUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.renrarel.yaigo.variables_globales.CoordenadasLatLog;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import servidor.Json;
import servidor.Productos;
import servidor.Servidor;

/**
 * The host's part, as Android and the device would do it: the backend replacement runs on this
 * machine and the app is pointed at it, the providers of the manifest are created, the package
 * is signed; then screens start as the launcher starts them, and the main looper runs until
 * what a user waits for is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public abstract class Anfitrion {

    protected static Servidor servidor;
    /** The app's global fields as a new process has them, restored before each test. */
    private static final Map<Field, Object> ESTATICOS = new HashMap<>();

    static {
        // As on a device: Retrofit and OkHttp tell Android by the VM's name, and Retrofit then
        // answers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void prepararAnfitrion() throws IOException {
        if (servidor == null) {
            servidor = Servidor.iniciar();
        }
        String url = servidor.url();
        BaseUrl.baseUrl = url + "/app/service/api/";
        BaseUrl.baseUrlJS = url + "/app/service/api/";
        BaseUrl.URL_CHAT = url + "/ContactCenter/Service/api/";
        BaseUrl.URL_ARCHIVOS = url + "/recurso/";
        BaseUrl.URL_ARCHIVOS_CHAT = url + "/ContactCenter/Recurso/";
        BaseUrl.URL_DIRECCIONES = url + "/directions/json";
        BaseUrl.URL_AFILIACION = url + "/apiweb/api/";

        procesoNuevo(PasoDeParametros.class, VariablesCarrito.class, CoordenadasLatLog.class, YaigoCashActivity.class);
        // The device plays the app's sounds (a short clip for any source).
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        PackageInfo paquete = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName());
        paquete.signatures = new Signature[]{new Signature("0123456789abcdef")};
    }

    /** Takes out of the replacement what copias and versionNueva changed for this test. */
    private final List<Runnable> quitarCopias = new ArrayList<>();

    @After
    public void quitarCopias() {
        synchronized (servidor.estado()) {
            quitarCopias.forEach(Runnable::run);
        }
    }

    /**
     * n copies of the record at posicion of a store's list ("sucursales", "productos"), with the
     * ids primerId, primerId + 1..., added to the replacement for this test alone.
     */
    protected List<JsonObject> copias(int idComercio, String lista, int posicion, int primerId, int n) {
        List<JsonObject> hechas = new ArrayList<>();
        synchronized (servidor.estado()) {
            JsonArray registros = Json.arreglo(servidor.estado().comercio(idComercio), lista);
            for (int i = 0; i < n; i++) {
                JsonObject copia = registros.get(posicion).getAsJsonObject().deepCopy();
                copia.addProperty("id", primerId + i);
                registros.add(copia);
                quitarCopias.add(() -> registros.remove(copia));
                hechas.add(copia);
            }
        }
        return hechas;
    }

    /**
     * Every app version the replacement knows turns into a newer one than this app's, for this
     * test alone; the versions, which the test may change further, are returned.
     */
    protected JsonArray versionNueva() {
        synchronized (servidor.estado()) {
            JsonArray versiones = servidor.estado().versiones;
            JsonArray antes = versiones.deepCopy();
            quitarCopias.add(() -> {
                while (versiones.size() > 0) {
                    versiones.remove(0);
                }
                versiones.addAll(antes);
            });
            for (JsonElement v : versiones) {
                v.getAsJsonObject().addProperty("codigo", "codigo-de-la-version-nueva");
            }
            return versiones;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void procesoNuevo(Class<?>... clases) {
        try {
            boolean primeraVez = ESTATICOS.isEmpty();
            for (Class<?> clase : clases) {
                for (Field campo : clase.getDeclaredFields()) {
                    if (!Modifier.isStatic(campo.getModifiers()) || Modifier.isFinal(campo.getModifiers())) {
                        continue;
                    }
                    campo.setAccessible(true);
                    if (primeraVez) {
                        Object valor = campo.get(null);
                        ESTATICOS.put(campo, valor instanceof Collection ? new ArrayList<>((Collection) valor) : valor);
                    } else {
                        Object valor = ESTATICOS.get(campo);
                        campo.set(null, valor instanceof Collection ? new ArrayList<>((Collection) valor) : valor);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences preferencias(String archivo) {
        return app().getSharedPreferences(archivo, Context.MODE_PRIVATE);
    }

    /** A user who has been through the intro and the permission prompt, with a saved location. */
    protected static void usuarioConUbicacion(double latitud, double longitud, String direccion) {
        preferencias("DatosPermiso").edit().putBoolean("solicitarPermisos", true).commit();
        preferencias("DatosUsuario").edit()
                .putBoolean("solicitarPermisos", true)
                .putString("latitud", String.valueOf(latitud))
                .putString("longitud", String.valueOf(longitud))
                .putString("direccion", direccion)
                .commit();
    }

    /**
     * The seed user of datos.json (idPersona 1001) signed in, as the e-mail log-in leaves the
     * preferences, with a saved location; answers that user's record in the replacement's state.
     */
    protected static JsonObject usuarioConSesion(double latitud, double longitud, String direccion) {
        return usuarioConSesion(1001, latitud, longitud, direccion);
    }

    /** The same, for the user of the replacement's state with this idPersona. */
    protected static JsonObject usuarioConSesion(int idPersona, double latitud, double longitud, String direccion) {
        usuarioConUbicacion(latitud, longitud, direccion);
        JsonObject u = servidor.estado().usuario(idPersona);
        SharedPreferences.Editor editor = preferencias("DatosUsuario").edit()
                .putBoolean("iniciarSesion", true)
                .putBoolean("invitado", false)
                .putBoolean("registroPaso2", true)
                .putInt("idPersona", idPersona);
        for (String clave : new String[]{"codigoMovil", "nombres", "apellidos", "mail", "movil", "ci", "nit", "nombreFactura", "tipo"}) {
            editor.putString(clave, u.get(clave).getAsString());
        }
        editor.commit();
        return u;
    }

    /**
     * Calls the replacement as the other party of a job would (an agent, a bank): POSTs the JSON
     * body to the path below its url() and answers the envelope's Data, failing unless Codigo is "0".
     */
    protected static JsonElement comoOtraParte(String ruta, JsonObject cuerpo) {
        try {
            HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(servidor.url() + ruta))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(cuerpo.toString())).build(),
                    HttpResponse.BodyHandlers.ofString());
            JsonObject sobre = JsonParser.parseString(r.body()).getAsJsonObject();
            assertEquals(sobre.get("Mensaje").getAsString(), "0", sobre.get("Codigo").getAsString());
            return sobre.get("Data");
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cart that a previous run of the app left saved ("CarritoSave"), as the product screens
     * save it: lines of the replacement's branch at the catalogue's price, given as product id and
     * quantity pairs.
     */
    protected static void carritoGuardado(int idSucursal, int... productosYCantidades) {
        JsonObject comercio = servidor.estado().comercioDeSucursal(idSucursal);
        JsonObject sucursal = servidor.estado().sucursal(idSucursal);
        JsonObject pagos = sucursal.getAsJsonObject("pagos");
        ArrayList<ProductoCarrito> carrito = new ArrayList<>();
        for (int i = 0; i < productosYCantidades.length; i += 2) {
            JsonObject producto = null;
            for (JsonElement e : comercio.getAsJsonArray("productos")) {
                producto = e.getAsJsonObject().get("id").getAsInt() == productosYCantidades[i] ? e.getAsJsonObject() : producto;
            }
            ProductoCarrito p = new ProductoCarrito(producto.get("nombre").getAsString(), String.valueOf(productosYCantidades[i]),
                    Productos.conDescuento(producto, producto.get("precio").getAsDouble()), productosYCantidades[i + 1], "", comercio.get("id").getAsString(),
                    comercio.get("logo").getAsString(), comercio.get("nombre").getAsString(), new ArrayList<>(), new ArrayList<>(),
                    productosYCantidades[i]);
            p.setIdProducto(productosYCantidades[i]);
            p.setIdSucursal(idSucursal);
            p.setTipoSolicitud("Delivery");
            p.setPermiteEfectivoEmpresa(pagos.get("efectivo").getAsBoolean());
            p.setPermiteQREmpresa(pagos.get("qr").getAsBoolean());
            p.setPermitePagoWalletEmpresa(pagos.get("wallet").getAsBoolean());
            p.setPermitePagoEnLineaEmpresa(pagos.get("tarjeta").getAsBoolean());
            p.setPermitePagoTarjetaEntregaEmpresa(pagos.get("tarjetaEnEntrega").getAsBoolean());
            p.setPermitePickUpEmpresa(sucursal.get("permitePickup").getAsBoolean());
            p.setDireccionEmpresa(sucursal.get("direccion").getAsString());
            carrito.add(p);
        }
        try {
            preferencias("DatosUsuario").edit().putString("CarritoSave", ObjectSerializer.serialize(carrito)).commit();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The device lets the app read its location, and its last fix is this point. Robolectric
     * hands out this very Location object (Android a copy), and a signed-in user's home screen
     * gives it to CleverTap, which moves it: with a session, call this after the home started.
     */
    protected static void dispositivoEn(double latitud, double longitud) {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fijo = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fijo.setLatitude(latitud);
        fijo.setLongitude(longitud);
        fijo.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fijo);
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    protected static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 10_000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("La pantalla no mostró lo esperado a tiempo");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, moving its clock on, while ms pass (under 10 s). */
    protected static void dejarPasar(long ms) {
        long hasta = System.currentTimeMillis() + ms;
        esperar(() -> System.currentTimeMillis() > hasta);
    }

    /**
     * The network goes down: from now on the app's service requests fail as they do with no
     * connection, since they go to a port of this machine where nothing listens.
     */
    protected static void sinRed() throws IOException {
        int puerto;
        try (ServerSocket libre = new ServerSocket(0)) {
            puerto = libre.getLocalPort();
        }
        BaseUrl.baseUrl = "http://127.0.0.1:" + puerto + "/app/service/api/";
    }

    /** Starts the screen that the previous one asked for, as Android would. */
    protected static <T extends Activity> T abrirSiguiente(Activity anterior, Class<T> esperada) {
        return abrirSiguienteControlado(anterior, esperada).get();
    }

    /** The same, answering the screen's controller (to leave it and come back). */
    protected static <T extends Activity> ActivityController<T> abrirSiguienteControlado(Activity anterior, Class<T> esperada) {
        Intent intent = shadowOf(anterior).getNextStartedActivity();
        assertNotNull("No se abrió ninguna pantalla desde " + anterior.getClass().getSimpleName(), intent);
        if (!esperada.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Se abrió " + intent.getComponent().getClassName() + " y no " + esperada.getName());
        }
        return Robolectric.buildActivity(esperada, intent).setup();
    }

    /**
     * The store found with the home screen's search box and tapped among the results: the screen
     * that its page type or integration opens (RedirectView).
     */
    protected static <T extends Activity> ActivityController<T> buscarYAbrir(String texto, String comercio, Class<T> pantalla) {
        BusquedaRecientesActivity busqueda = abrirBusqueda(Robolectric.buildActivity(RubrosActivity.class).setup().get());
        RecyclerView lista = busqueda.findViewById(R.id.rcv_busquedas_recientes);
        buscar(busqueda, texto);
        esperar(() -> filaCon(lista, comercio) != null);
        filaCon(lista, comercio).findViewById(R.id.tv_card_busqueda_reciente).performClick();
        return abrirSiguienteControlado(busqueda, pantalla);
    }

    /** What the camera app does with the photo it takes: writes it where the app asked. */
    protected static byte[] tomarFoto(Uri destino) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream salida = app().getContentResolver().openOutputStream(destino)) {
            salida.write(jpeg.toByteArray());
        }
        return jpeg.toByteArray();
    }

    /** Writes a PNG of the screen (and of its dialog, if one is showing) to target/screens. */
    protected static void captura(Activity activity, String nombre) {
        shadowOf(Looper.getMainLooper()).idle();
        guardar(activity.getWindow().getDecorView(), nombre);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            guardar(dialogo.getWindow().getDecorView(), nombre + "-dialogo");
        }
    }

    private static void guardar(View vista, String nombre) {
        if (vista.getWidth() == 0 || vista.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(bitmap));
        File carpeta = new File("target/screens");
        carpeta.mkdirs();
        try (FileOutputStream salida = new FileOutputStream(new File(carpeta, nombre + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new registered user (a copy of the seed user 1001 under a new idPersona and codigoMovil,
     * so that his orders are his alone), signed in with a saved location; answers his record.
     */
    protected static JsonObject clienteNuevoConSesion(double latitud, double longitud, String direccion) {
        int id;
        synchronized (servidor.estado()) {
            id = 1001 + servidor.estado().usuarios.size();
            while (servidor.estado().usuario(id) != null) id++;
            JsonObject u = servidor.estado().usuario(1001).deepCopy();
            u.addProperty("idPersona", id);
            u.addProperty("codigoMovil", "YG" + id);
            u.addProperty("mail", "cliente" + id + "@correo.example");
            servidor.estado().usuarios.add(u);
        }
        return usuarioConSesion(id, latitud, longitud, direccion);
    }

    /**
     * The act of the other party of a job (a store, a driver) on its own path of the replacement,
     * sent as that party would; pares are the body's keys and values. Answers the envelope's Data;
     * an error answer fails the test.
     */
    protected static JsonElement actuar(String ruta, Object... pares) {
        JsonObject cuerpo = new JsonObject();
        for (int i = 0; i < pares.length; i += 2) {
            cuerpo.addProperty((String) pares[i], pares[i + 1].toString());
        }
        return comoOtraParte("/app/service/api/" + ruta, cuerpo);
    }

    /** A driver takes the order that the store accepted, rides its route and hands it over with its code. */
    protected static void entregar(JsonObject pedido, int idConductor) {
        int id = pedido.get("idPedido").getAsInt();
        actuar("conductor/asignarpedido", "idPedido", id, "idConductor", idConductor);
        actuar("conductor/recogerpedido", "idPedido", id);
        for (int i = 1; i < pedido.getAsJsonArray("ruta").size(); i++) {
            actuar("conductor/avanzar", "idConductor", idConductor);
        }
        actuar("conductor/entregarpedido", "idPedido", id, "codigo", pedido.get("codigoFinalizacion").getAsString());
    }

    /** An account of the replacement like the seed user's under its own id (made once per process). */
    protected static JsonObject cuentaDe(int idPersona) {
        JsonObject u = servidor.estado().usuario(idPersona);
        if (u == null) {
            u = servidor.estado().usuario(1001).deepCopy();
            u.addProperty("idPersona", idPersona);
            u.addProperty("codigoMovil", "YG" + idPersona);
            u.addProperty("nombres", "Usuario " + idPersona);
            u.addProperty("mail", "u" + idPersona + "@correo.example");
            u.addProperty("movil", "7100" + idPersona);
            servidor.estado().usuarios.add(u);
        }
        return u;
    }

    /** The profile of this user signed in, reached from the home screen's picture. */
    protected static PerfilFragment perfilDe(int idPersona) {
        return perfilDe(idPersona, -17.7833, -63.1821);
    }

    /** The same, signed in with his saved location at this point. */
    protected static PerfilFragment perfilDe(int idPersona, double latitud, double longitud) {
        usuarioConSesion(idPersona, latitud, longitud, "Mi casa");
        RubrosActivity inicio = Robolectric.buildActivity(RubrosActivity.class).setup().get();
        esperar(() -> !PasoDeParametros.CODIGO_PAIS.isEmpty());
        inicio.findViewById(R.id.iv_rubros_perfil).performClick();
        MenuPrincipal menu = abrirSiguiente(inicio, MenuPrincipal.class);
        esperar(() -> menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof PerfilFragment);
        return (PerfilFragment) menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The text of the alert (RonaldAlertDialog) the screen shows, once it shows; closes it. */
    protected static String textoDelAviso() {
        Dialog d = avisoMostrado();
        String texto = ((TextView) d.findViewById(R.id.message)).getText().toString();
        d.dismiss();
        return texto;
    }

    /** The text of the alert (RonaldAlertDialog) the screen shows, once it shows; accepts it (its positive button). */
    protected static String aceptarAviso() {
        Dialog d = avisoMostrado();
        String texto = ((TextView) d.findViewById(R.id.message)).getText().toString();
        d.findViewById(R.id.positiveBtn).performClick();
        return texto;
    }

    private static Dialog avisoMostrado() {
        esperar(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.message) != null;
        });
        return ShadowDialog.getLatestDialog();
    }
}
