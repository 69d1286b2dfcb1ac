/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Cards: the gateway's keys (one merchant, Encargos.MERCHANT_ID), the signature of a payment
 * identifier, the saved cards of each user (kept in the user's "tarjetas": brand, last four
 * digits, expiry and holder, never the whole number) and card payments of orders waiting for
 * their payment (nEstado 0). The card data the app sends is the token of the CyberSource stand-in
 * (stubs/sdk: Base64 of IV + AES/CBC("number|MM|YYYY|cvv") under the first 16 bytes of
 * SHA-256(merchant id)); it is read here as the gateway would. A charge is refused when the card
 * is not the order's user's or has expired; a refused order is marked nEstado 12, a cancelled one 14.
 * Orders answered with tipo 1 are paid on the gateway's own page (PASARELA) instead.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Tarjetas {

    static final int POR_PAGINA = 10, PAGADO = 1, RECHAZADO = 12, CANCELADO = 14;
    /** The gateway's pages: pagar?id=identifier (the card form), fin (the callback: the charge and its outcome). */
    static final String PASARELA = "/pasarela/";

    private Tarjetas() {
    }

    /** CyberSource/getConfKeys: EPagoOnLineJSON with the merchant, profiling keys, a new identifier and its signature. */
    static Object claves(Peticion p) {
        String identificador = UUID.randomUUID().toString();
        return Json.obj("merchanid", Encargos.MERCHANT_ID, "orgid", Encargos.ORG_ID, "fpserver", Encargos.FP_SERVER,
                "identificador", identificador, "signature", firma(identificador));
    }

    /** CyberSource/SignBlueprint: IdPedidoPOJO -> EPagoOnlineRealizadoJSON with the signature of idSolicitud. */
    static Object firmar(Peticion p) {
        String identificador = p.texto("idSolicitud");
        if (identificador.isEmpty()) {
            throw new Fallo("No se pudo preparar el registro de la tarjeta, intenta de nuevo");
        }
        return Json.obj("Signature", firma(identificador));
    }

    /** pedido/GuardarTarjetaCyberSource: RegistrarTarjetaPOJO -> String; keeps the card of the token for the user. */
    static Object guardar(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idUsuario"));
        if (u == null) {
            throw new Fallo("Inicia sesión para guardar tus tarjetas");
        }
        guardar(p.estado, u, leer(p.texto("signature_generated")), p.texto("FirstName"), p.texto("LastName"), p.texto("Email"));
        return new Servidor.Exito("Tu tarjeta se registró correctamente", "");
    }

    /** cards/listar: ListTarjetaPOJO (UsuarioId, skip = page) -> List<EListarTarjetasJSON>. */
    static Object listar(Peticion p) {
        JsonArray todas = Json.arreglo(p.estado.usuario(p.entero("UsuarioId")), "tarjetas"), pagina = new JsonArray();
        for (int i = p.entero("skip") * POR_PAGINA; i < todas.size() && pagina.size() < POR_PAGINA; i++) {
            pagina.add(todas.get(i));
        }
        return pagina;
    }

    /** cards/eliminar: ListTarjetaPOJO (UsuarioId, CardId) -> String. */
    static Object eliminar(Peticion p) {
        JsonArray tarjetas = Json.arreglo(p.estado.usuario(p.entero("UsuarioId")), "tarjetas");
        JsonObject t = Json.porId(tarjetas, "CardId", p.entero("CardId"));
        if (t == null) {
            throw new Fallo("La tarjeta ya no está registrada");
        }
        tarjetas.remove(t);
        return new Servidor.Exito("Tarjeta eliminada", "");
    }

    /**
     * CyberSource/Pagar: EPagoOnlinePOJO -> EPagoOnlineRealizadoJSON. Charges the order of
     * idsolicitud its total with the saved card idTarjeta, or with the card of the token
     * signature_generated (kept when guardarTarjeta is 1).
     */
    static Object pagar(Peticion p) {
        JsonObject pedido = esperandoPago(p.estado, p.texto("idsolicitud"));
        JsonObject u = p.estado.usuario(Json.entero(pedido, "usuarioId", 0));
        JsonObject tarjeta;
        if (!p.texto("signature_generated").isEmpty()) {
            String[] datos = leer(p.texto("signature_generated"));
            tarjeta = guardada(u, datos) != null ? guardada(u, datos) : p.entero("guardarTarjeta") == 1 && vigente(datos[1], datos[2])
                    ? guardar(p.estado, u, datos, p.texto("FirstName"), p.texto("LastName"), p.texto("Email"))
                    : tarjeta(0, datos, p.texto("FirstName"), p.texto("LastName"), p.texto("Email"), "");
        } else {
            tarjeta = Json.porId(Json.arreglo(u, "tarjetas"), "CardId", p.entero("idTarjeta"));
        }
        String rechazo = tarjeta == null ? "La tarjeta elegida no está registrada a tu nombre, elige otra"
                : !vigente(Json.texto(tarjeta, "ExpMes", ""), Json.texto(tarjeta, "ExpAnho", "")) ? "Pago rechazado: la tarjeta está vencida" : null;
        if (rechazo != null) {
            pedido.addProperty("nEstado", RECHAZADO);
            pedido.addProperty("sEstado", "Pago rechazado");
            throw new Fallo(rechazo);
        }
        String autorizacion = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        pedido.addProperty("nEstado", PAGADO);
        pedido.addProperty("sEstado", "Pago aprobado");
        pedido.add("pago", Json.obj("CardId", Json.entero(tarjeta, "CardId", 0), "NroTarjetaSufijo", Json.texto(tarjeta, "NroTarjetaSufijo", ""),
                "monto", Json.texto(pedido, "montototal", ""), "autorizacion", autorizacion, "sesion", p.texto("device_fingerprint_id")));
        return new Servidor.Exito("Pago realizado correctamente", Json.obj("Message", "Pago aprobado", "response_code", "100",
                "response", Json.obj("id", autorizacion, "status", "AUTHORIZED")));
    }

    /** pedido/cancelarpedidopagoenlinea: IdPedidoPOJO (idSolicitudPedido = identifier) -> String. */
    static Object cancelar(Peticion p) {
        JsonObject pedido = esperandoPago(p.estado, p.texto("idSolicitudPedido"));
        pedido.addProperty("nEstado", CANCELADO);
        pedido.addProperty("sEstado", "Cancelado");
        return new Servidor.Exito("Tu pedido fue cancelado", "");
    }

    /** The order answer as tipo 1: the app opens the gateway page in a WebView; the page posts to the callback. */
    static JsonObject pasarela(JsonObject r) {
        r.addProperty("tipo", 1);
        r.addProperty("urlpasareladepago", Servidor.base + PASARELA + "pagar?id=" + Json.texto(r, "identificador", ""));
        r.addProperty("urlcallback", Servidor.base + PASARELA + "fin");
        return r;
    }

    /**
     * The gateway's pages: the form for the order's card (number, mm, aaaa, cvv), and on the
     * callback the charge of the order with that card: paid, or refused with the reason shown.
     */
    static String pagina(Peticion p) {
        try {
            if (p.ruta.equals(PASARELA + "pagar")) {
                JsonObject pedido = esperandoPago(p.estado, p.consulta.getOrDefault("id", ""));
                return html("Pedido #" + Json.texto(pedido, "NroPedido", ""), "<p>Total: " + Json.texto(pedido, "montototal", "") + " "
                        + Json.texto(pedido, "denominacionmonetaria", "") + "</p><form method='post' action='fin'>"
                        + "<input type='hidden' name='id' value='" + Json.texto(pedido, "identificador", "") + "'>"
                        + "<input name='numero'><input name='mm'><input name='aaaa'><input name='cvv'><button>Pagar</button></form>");
            }
            Map<String, String> f = new Peticion("GET", "", new String(p.bytes, StandardCharsets.UTF_8), new byte[0], null, p.estado).consulta;
            JsonObject pedido = esperandoPago(p.estado, f.getOrDefault("id", ""));
            String numero = f.getOrDefault("numero", "").replace(" ", ""), mes = f.getOrDefault("mm", ""), anho = f.getOrDefault("aaaa", "");
            if (!numero.matches("\\d{12,19}") || !luhn(numero) || !f.getOrDefault("cvv", "").matches("\\d{3,4}") || !vigente(mes, anho)) {
                pedido.addProperty("nEstado", RECHAZADO);
                pedido.addProperty("sEstado", "Pago rechazado");
                return html("Pago rechazado", "<p>Los datos de la tarjeta no son válidos o la tarjeta está vencida</p>");
            }
            pedido.addProperty("nEstado", PAGADO);
            pedido.addProperty("sEstado", "Pago aprobado");
            pedido.add("pago", Json.obj("NroTarjetaSufijo", numero.substring(numero.length() - 4), "monto", Json.texto(pedido, "montototal", "")));
            return html("Pago aprobado", "<p>Pedido #" + Json.texto(pedido, "NroPedido", "") + " pagado</p>");
        } catch (Fallo e) {
            return html("Pago no disponible", "<p>" + e.getMessage() + "</p>");
        }
    }

    private static String html(String titulo, String cuerpo) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + titulo + "</title></head><body><h1>" + titulo + "</h1>"
                + cuerpo + "</body></html>";
    }

    private static boolean luhn(String numero) {
        int suma = 0;
        for (int i = 0; i < numero.length(); i++) {
            int d = numero.charAt(numero.length() - 1 - i) - '0';
            suma += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return suma % 10 == 0;
    }

    private static JsonObject esperandoPago(Estado e, String identificador) {
        for (JsonElement x : e.pedidos) {
            JsonObject o = x.getAsJsonObject();
            if (!identificador.isEmpty() && identificador.equals(Json.texto(o, "identificador", ""))) {
                if (Json.entero(o, "nEstado", -1) != Encargos.ESPERANDO_PAGO) {
                    throw new Fallo("Este pedido ya no espera su pago");
                }
                return o;
            }
        }
        throw new Fallo("No encontramos el pedido a pagar");
    }

    /** Keeps the card for the user (once per number ending and expiry) and answers it. */
    private static JsonObject guardar(Estado e, JsonObject u, String[] datos, String nombre, String apellido, String correo) {
        if (!vigente(datos[1], datos[2])) {
            throw new Fallo("La tarjeta está vencida");
        }
        if (guardada(u, datos) != null) {
            throw new Fallo("Esta tarjeta ya está registrada");
        }
        JsonArray tarjetas = Json.arreglo(u, "tarjetas");
        u.add("tarjetas", tarjetas);
        int id = 1;
        for (JsonElement x : e.usuarios) {
            for (JsonElement t : Json.arreglo(x.getAsJsonObject(), "tarjetas")) {
                id = Math.max(id, Json.entero(t.getAsJsonObject(), "CardId", 0) + 1);
            }
        }
        JsonObject t = tarjeta(id, datos, nombre, apellido, correo, Json.texto(u, "movil", ""));
        tarjetas.add(t);
        return t;
    }

    /** The user's saved card with the same number ending and expiry, or null. */
    private static JsonObject guardada(JsonObject u, String[] datos) {
        for (JsonElement t : Json.arreglo(u, "tarjetas")) {
            JsonObject o = t.getAsJsonObject();
            if (datos[0].endsWith(Json.texto(o, "NroTarjetaSufijo", "-")) && datos[1].equals(Json.texto(o, "ExpMes", ""))
                    && datos[2].equals(Json.texto(o, "ExpAnho", ""))) {
                return o;
            }
        }
        return null;
    }

    /** A card as EListarTarjetasJSON: Tipo 0 Visa (numbers starting with 4), 1 Mastercard. */
    private static JsonObject tarjeta(int id, String[] datos, String nombre, String apellido, String correo, String telefono) {
        return Json.obj("CardId", id, "Email", correo, "NroTarjetaSufijo", datos[0].substring(datos[0].length() - 4),
                "ExpMes", datos[1], "ExpAnho", datos[2], "Tipo", datos[0].startsWith("4") ? 0 : 1, "Telefono", telefono,
                "FirstName", nombre, "LastName", apellido);
    }

    /** Valid through the last day of its expiry month. */
    private static boolean vigente(String mes, String anho) {
        try {
            return !YearMonth.of(Integer.parseInt(anho), Integer.parseInt(mes)).isBefore(YearMonth.now());
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /** Number, month (two digits) and four-digit year of the stand-in's token. */
    static String[] leer(String token) {
        try {
            byte[] datos = Base64.getDecoder().decode(token);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha256(Encargos.MERCHANT_ID), 16), "AES"),
                    new IvParameterSpec(datos, 0, 16));
            String[] campos = new String(c.doFinal(datos, 16, datos.length - 16), StandardCharsets.UTF_8).split("\\|", -1);
            return new String[]{campos[0], String.format("%02d", Integer.parseInt(campos[1])), campos[2]};
        } catch (Exception ex) {
            throw new Fallo("No pudimos leer los datos de la tarjeta, intenta de nuevo");
        }
    }

    static String firma(String identificador) {
        return Base64.getEncoder().encodeToString(sha256(Encargos.MERCHANT_ID + "|" + identificador));
    }

    private static byte[] sha256(String texto) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
