/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * A small HTTP server on 127.0.0.1 (a free port) that answers the paths of the app's services as
 * JSON, from the in-memory state seeded by stubs/backend/datos.json, and serves the files of
 * stubs/backend/recurso. Paths below url(): /app/service/api/ (BaseUrl.baseUrl, baseUrlJS),
 * /ContactCenter/Service/api/ (URL_CHAT), /recurso/ (URL_ARCHIVOS), /ContactCenter/Recurso/
 * (URL_ARCHIVOS_CHAT), /directions/ (URL_DIRECCIONES), /apiweb/api/ (URL_AFILIACION). Every service
 * call is answered in the app's envelope (retrofit/Respuesta), except the directions, answered in
 * the format DirectionFinder reads.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Servidor {

    /** A handler: reads the request and the state, answers the envelope's Data (or throws Fallo). */
    public interface Servicio {
        Object atender(Peticion p);
    }

    /** A successful answer with its own Mensaje. */
    public static final class Exito {
        final String mensaje;
        final Object data;

        public Exito(String mensaje, Object data) {
            this.mensaje = mensaje;
            this.data = data;
        }
    }

    static final String API = "/app/service/api/";
    static final String CHAT = "/ContactCenter/Service/api/";
    /** BaseUrl.URL_DIRECCIONES: answered in the directions format, without the envelope. */
    static final String DIRECCIONES = "/directions/";
    static final String AFILIACION = "/apiweb/api/";
    static final Path DATOS = Path.of("stubs/backend/datos.json");
    static final Path RECURSOS = Path.of("stubs/backend/recurso").toAbsolutePath().normalize();
    static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** url() of the running server, for the pages whose address an answer gives (Tarjetas' gateway page). */
    static String base = "";

    /** The table: "METHOD path" (path below url()) to its handler. */
    private static final Map<String, Servicio> TABLA = new HashMap<>();

    static {
        post(API, "rubro/lista2", Rubros::lista2);
        post(API, "rubro/listarColecciones", Rubros::listarColecciones);
        post(API, "persona/registrardispositivo", Personas::registrarDispositivo);
        // Accounts
        post(API, "persona/login", Personas::login);
        post(API, "persona/logingoogle", Personas::loginGoogle);
        post(API, "persona/loginface", Personas::loginFacebook);
        post(API, "persona/registrar", Personas::registrar);
        post(API, "persona/SolicitarCodigoWhatsApp", Personas::solicitarCodigoWhatsApp);
        post(API, "persona/VerificarCodigoWhatsApp", Personas::verificarCodigoWhatsApp);
        post(API, "persona/solicitarcambiopassword", Personas::solicitarCambioPassword);
        post(API, "persona/recuperarpassword", Personas::recuperarPassword);
        post(API, "persona/eliminarCuenta", Personas::eliminarCuenta);
        post(API, "pedido/seguimientoultimopedido", Pedidos::seguimientoUltimoPedido);
        post(API, "pedido/seguimientopedidos2021", Pedidos::seguimientoPedidos);
        post(API, "pedido/comprobarcalificacion", Pedidos::comprobarCalificacion);
        post(API, "calificacion/calificar", Pedidos::calificar);
        post(API, "cuponreferido/modal", Referidos::modal);
        get(API, "faq/listarayuda", Ayuda::listarAyuda);
        post(API, "faq/getconsultas", Ayuda::consultas);
        post(API, "faq/getdetalle", Ayuda::detalle);
        get(API, "reclamo/listarcategorias", Ayuda::categoriasReclamo);
        post(API, "reclamo/nuevoreclamo", Ayuda::nuevoReclamo);
        // Profile: personal data, photo, password, terms, documents
        post(API, "persona/modificarperfil2021", Perfil::modificarPerfil);
        post(API, "persona/verificarMovil", Perfil::verificarMovil);
        get(API, "pais/listar", Perfil::paises);
        post(API, "persona/cambiarpassword", Perfil::cambiarPassword);
        post(API, "terminos/listar", Perfil::terminos);
        post(API, "terminos/enviarconsentimiento", Perfil::aceptarTerminos);
        post(API, "sintesis/solicitarpedidos", Perfil::documentos);
        post(API, "nacionalseguros/ObtenerPoliza", Perfil::poliza);
        post(API, "nacionalseguros/ObtenerFactura", Perfil::facturaPoliza);
        post(API, "persona/generarCredencialACCC", Perfil::credencial);
        post(API, "sintesis/obtenerFactura", Perfil::facturaSintesis);
        post(API, "sintesis/obtenerReciboHerbalife", Perfil::reciboHerbalife);
        // Contact centre chat (Chat)
        post(CHAT, "evento/numeroEventoDisponiblesV2", Chat::enCurso);
        post(CHAT, "ciudad/listar", Chat::ciudades);
        post(CHAT, "preguntaFrecuente/listar", Chat::preguntas);
        post(CHAT, "evento/registrar", Chat::registrar);
        post(CHAT, "evento/listarMensajesV2", Chat::mensajes);
        post(CHAT, "evento/enviarMensaje", Chat::enviar);
        post(CHAT, "evento/listarPorCliente", Chat::listarPorCliente);
        post(CHAT, "calificacionColaborador/listar", Chat::pendientes);
        post(CHAT, "calificacionColaborador/registrar", Chat::calificar);
        post(CHAT, "colaborador/responder", Chat::responder);
        post(CHAT, "colaborador/cerrar", Chat::cerrar);
        // Errands
        post(API, "pedido/solicitarpreciodeliveryencargo", Encargos::precio);
        post(API, "pedido/solicitarpedidoencargo2021", Encargos::solicitarEfectivo);
        post(API, "pedido/solicitarPedidoEncargoWallet", Encargos::solicitarWallet);
        post(API, "pedido/solicitarPedidoEncargoQr", Encargos::solicitarQr);
        post(API, "pedido/solicitarPedidoEncargoPagoEnLineaDefinitiva2021", Encargos::solicitarEnLinea);
        // Orders: tracking, detail, pickup finish; the store's and the driver's acts; routes
        post(API, "pedido/solicitarsolicitudes", Pedidos::solicitudes);
        post(API, "pedido/solicitarestadospedido", Pedidos::estados);
        post(API, "pedido/detalle", Pedidos::detalle);
        post(API, "pedido/finalizarpedidoaux", Pedidos::finalizar);
        post(API, "seguimiento/tracking", Seguimiento::tracking);
        post(API, "comercio/aceptarpedido", Pedidos::aceptar);
        post(API, "comercio/rechazarpedido", Pedidos::rechazar);
        post(API, "conductor/asignarpedido", Pedidos::asignar);
        post(API, "conductor/recogerpedido", Pedidos::recoger);
        post(API, "conductor/avanzar", Seguimiento::avanzar);
        post(API, "conductor/entregarpedido", Pedidos::entregar);
        get(DIRECCIONES, "json", Seguimiento::direcciones);
        // Coupons, wallet, referrals, yearly summary, business affiliation
        post(API, "cupon/traerCuponesWithTipo", Cupones::traerConFiltro);
        post(API, "cupon/AsignarCliente", Cupones::asignarCliente);
        post(API, "cupon/detalleCupon", Cupones::detalle);
        post(API, "wallet/Home", Wallet::home);
        post(API, "wallet/ListarHistorial", Wallet::listarHistorial);
        post(API, "cuponreferido/detalle", Referidos::detalleCampana);
        post(API, "cuponreferido/invitado", Referidos::invitados);
        post(API, "cuponreferido/asignar", Referidos::asignar);
        post(API, "persona/resumenGestion", Resumen::resumenGestion);
        get(API, "ciudad/listar", Afiliacion::ciudades);
        post(AFILIACION, "afiliacioncomercio", Afiliacion::registrar);
        // Lugares (saved places)
        post(API, "Lugares_preferidos/listarlugares", Lugares::listar);
        post(API, "Lugares_preferidos/agregarlugar", Lugares::agregar);
        post(API, "Lugares_preferidos/modificarlugar", Lugares::modificar);
        // Stores: a category, its stores, access codes, a store's catalogue and the version gate
        get(API, "rubro/verificar", Rubros::verificar);
        post(API, "producto/promocionRubro", Rubros::promocionRubro);
        post(API, "empresa/listarempresasfiltroPagina", Comercios::filtrarPagina);
        post(API, "categoria/listarcategoriasparafiltro", Comercios::categoriasParaFiltro);
        post(API, "codigoacceso/validar", Comercios::validarCodigoAcceso);
        post(API, "producto/sucursaldetalle", Productos::sucursalDetalle);
        post(API, "producto/sucursaldetalleproductoscategoria", Productos::productosCategoria);
        post(API, "persona/obtenerVersionApp", Productos::obtenerVersionApp);
        // Shared links and push notifications: what they point at
        get(API, "empresa/detallecontenidodeeplink", Enlaces::detalleDeepLink);
        get(API, "notificacion/detalle", Enlaces::notificacionDetalle);
        // Integrations: Nacional Seguros, SOAT, carnival credential, Herbalife; their QR and card payments
        post(API, "nacionalseguros/ObtenerParametros", Integraciones::parametros);
        post(API, "nacionalseguros/registrar", Integraciones::registrarPoliza);
        post(API, "nacionalseguros/registrarMascota", Integraciones::registrarPolizaMascota);
        post(API, "sintesis/buscarsoat", Integraciones::buscarSoat);
        post(API, "sintesis/buscarsoatnuevovehiculo", Integraciones::buscarSoatNuevoVehiculo);
        post(API, "sintesis/buscarherbalife", Integraciones::buscarHerbalife);
        post(API, "sintesis/solicitarPedidoPagoQR", Integraciones::solicitarSintesisQr);
        post(API, "sintesis/solicitarPedidoPagoEnLinea", Integraciones::solicitarSintesisEnLinea);
        post(API, "sintesis/pagarenlinea", Integraciones::pagarEnLinea);
        get(API, "persona/listarACCC", Integraciones::comparsas);
        post(API, "persona/registroACCC", Integraciones::registrarCredencial);
        post(API, "persona/verificarACCC", Integraciones::verificarCredencial);
        post(API, "BnbQr/VerificarQR", Integraciones::verificarQr);
        post(API, "BnbQr/pagarQR", Integraciones::pagarQr);
        // Cards: saved cards and card payments
        get(API, "CyberSource/getConfKeys", Tarjetas::claves);
        post(API, "CyberSource/SignBlueprint", Tarjetas::firmar);
        post(API, "pedido/GuardarTarjetaCyberSource", Tarjetas::guardar);
        post(API, "cards/listar", Tarjetas::listar);
        post(API, "cards/eliminar", Tarjetas::eliminar);
        post(API, "CyberSource/Pagar", Tarjetas::pagar);
        post(API, "pedido/cancelarpedidopagoenlinea", Tarjetas::cancelar);
        // Discover: promotions, collections, favourites
        post(API, "empresa/listarempresasfiltroPromosPagina", Comercios::filtrarPromos);
        post(API, "visitas/agregarvisita", Comercios::agregarVisita);
        get(API, "coleccion/detallecontenidodeeplink", Rubros::detalleColeccion);
        post(API, "empresa/marcarempresafavorita", Favoritos::marcarComercio);
        post(API, "empresa/desmarcarempresafavorita", Favoritos::desmarcarComercio);
        post(API, "producto/cambiarestadofavorito", Favoritos::cambiarEstadoProducto);
        post(API, "producto/productosfavoritos", Favoritos::productos);
        // Cart and order: delivery price, cross-selling, coupons in the cart, orders by payment method
        post(API, "pedido/solicitarpreciodelivery", Pedidos::precioDelivery);
        post(API, "producto/crossSelling", Pedidos::crossSelling);
        post(API, "cupon/traerCuponesPorTipoSolicitud", CarritoCupones::cuponesDelCarrito);
        post(API, "cupon/traerCuponContinuo", CarritoCupones::cuponesContinuos);
        post(API, "cupon/AsignarClienteV2", CarritoCupones::asignar);
        post(API, "pedido/solicitarpedido2021", Pedidos::pedidoEfectivo);
        post(API, "pedido/solicitarPedidoPagoWallet", Pedidos::pedidoWallet);
        post(API, "pedido/solicitarPedidoPagoQR", Pedidos::pedidoQr);
        post(API, "pedido/solicitarPedidoPagoEnLineaEnEntrega", Pedidos::pedidoContraEntrega);
        post(API, "pedido/solicitarPedidoPagoEnLineaDefinitivo2021", Pedidos::pedidoEnLinea);
    }

    static void post(String base, String ruta, Servicio s) {
        TABLA.put("POST " + base + ruta, s);
    }

    static void get(String base, String ruta, Servicio s) {
        TABLA.put("GET " + base + ruta, s);
    }

    private final HttpServer http;
    private final ExecutorService hilos;
    private final Estado estado;

    private Servidor(HttpServer http, ExecutorService hilos, Estado estado) {
        this.http = http;
        this.hilos = hilos;
        this.estado = estado;
    }

    public static Servidor iniciar() throws IOException {
        Estado estado = Estado.cargar(DATOS);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService hilos = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "servidor");
            t.setDaemon(true);
            return t;
        });
        Servidor servidor = new Servidor(http, hilos, estado);
        http.createContext("/", servidor::atender);
        http.setExecutor(hilos);
        http.start();
        base = servidor.url();
        return servidor;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Estado estado() {
        return estado;
    }

    public void detener() {
        http.stop(0);
        hilos.shutdownNow();
    }

    private void atender(HttpExchange x) throws IOException {
        try {
            String ruta = x.getRequestURI().getPath();
            if (ruta.startsWith("/recurso/")) {
                archivo(x, ruta.substring("/recurso/".length()));
            } else if (ruta.startsWith("/ContactCenter/Recurso/chat/")) {
                byte[] adjunto = estado.adjuntosChat.get(ruta.substring("/ContactCenter/Recurso/".length()));
                responder(x, adjunto == null ? 404 : 200, "application/octet-stream", adjunto == null ? new byte[0] : adjunto);
            } else if (ruta.startsWith("/ContactCenter/Recurso/")) {
                archivo(x, ruta.substring("/ContactCenter/Recurso/".length()));
            } else if (ruta.startsWith(Tarjetas.PASARELA)) {
                Peticion p = new Peticion(x.getRequestMethod(), ruta, x.getRequestURI().getRawQuery(),
                        x.getRequestBody().readAllBytes(), x.getRequestHeaders().getFirst("Content-Type"), estado);
                String pagina;
                synchronized (estado) {
                    pagina = Tarjetas.pagina(p);
                }
                responder(x, 200, "text/html; charset=utf-8", pagina.getBytes(StandardCharsets.UTF_8));
            } else {
                servicio(x, ruta);
            }
        } finally {
            x.close();
        }
    }

    private void servicio(HttpExchange x, String ruta) throws IOException {
        Servicio s = TABLA.get(x.getRequestMethod() + " " + ruta);
        if (s == null) {
            responder(x, 404, "text/plain; charset=utf-8", "No encontrado".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = ruta.startsWith(CHAT) ? CHAT : ruta.startsWith(DIRECCIONES) ? DIRECCIONES
                : ruta.startsWith(AFILIACION) ? AFILIACION : API;
        Peticion p = new Peticion(x.getRequestMethod(), ruta.substring(base.length()), x.getRequestURI().getRawQuery(),
                x.getRequestBody().readAllBytes(), x.getRequestHeaders().getFirst("Content-Type"), estado);
        JsonElement salida;
        try {
            Object r;
            synchronized (estado) {
                r = s.atender(p);
            }
            // Only the directions path skips the envelope and answers bare JSON in the Directions
            // format. Seguimiento builds that answer differently from the public Directions
            // service. It always makes a straight two-leg path, first along latitude and then
            // along longitude, instead of a road route. It prices the time at a fixed 2.9 minutes
            // a km. It accepts only "lat,lng" pairs for origin and destination, not addresses. It
            // ignores any API key.
            if (base.equals(DIRECCIONES)) {
                salida = GSON.toJsonTree(r);
            } else if (r instanceof Exito) {
                salida = sobre("0", ((Exito) r).mensaje, ((Exito) r).data);
            } else {
                salida = sobre("0", "Correcto", r);
            }
        } catch (Fallo f) {
            salida = sobre(f.codigo, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            responder(x, 500, "application/json; charset=utf-8",
                    GSON.toJson(sobre("-1", "Error interno: " + e, null)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        responder(x, 200, "application/json; charset=utf-8", GSON.toJson(salida).getBytes(StandardCharsets.UTF_8));
    }

    /** The app's envelope: Codigo, FechaHora, Mensaje, Data. */
    static JsonObject sobre(String codigo, String mensaje, Object data) {
        JsonObject o = Json.obj("Codigo", codigo, "FechaHora", ahora(), "Mensaje", mensaje);
        if (data != null) {
            o.add("Data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    static String ahora() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(FECHA_HORA);
    }

    private void archivo(HttpExchange x, String nombre) throws IOException {
        byte[] subido = estado.archivos.get(nombre);
        Path f = RECURSOS.resolve(nombre).normalize();
        if (subido == null && (!f.startsWith(RECURSOS) || !Files.isRegularFile(f))) {
            responder(x, 404, "text/plain; charset=utf-8", "No encontrado".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getFileName().toString().toLowerCase();
        String tipo = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : n.endsWith(".svg") ? "image/svg+xml"
                : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".json") ? "application/json" : "application/octet-stream";
        responder(x, 200, tipo, subido != null ? subido : Files.readAllBytes(f));
    }

    private static void responder(HttpExchange x, int estado, String tipo, byte[] cuerpo) throws IOException {
        x.getResponseHeaders().set("Content-Type", tipo);
        x.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream salida = x.getResponseBody()) {
            salida.write(cuerpo);
        }
    }
}
