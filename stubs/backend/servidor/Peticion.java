/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * One request as a handler sees it: method, path below its base, query, body (JSON object when
 * it is one) and the state.
 */
package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Peticion {

    public final String metodo;
    public final String ruta;
    public final Map<String, String> consulta = new HashMap<>();
    public final byte[] bytes;
    public final String tipoContenido;
    public final Estado estado;
    private JsonObject cuerpo;

    Peticion(String metodo, String ruta, String query, byte[] bytes, String tipoContenido, Estado estado) {
        this.metodo = metodo;
        this.ruta = ruta;
        this.bytes = bytes;
        this.tipoContenido = tipoContenido == null ? "" : tipoContenido;
        this.estado = estado;
        if (query != null) {
            for (String par : query.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    consulta.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** The body as a JSON object; an empty body is an empty object, anything else is bad input. */
    public JsonObject cuerpo() {
        if (cuerpo == null) {
            String texto = new String(bytes, StandardCharsets.UTF_8).trim();
            try {
                JsonElement e = texto.isEmpty() ? new JsonObject() : JsonParser.parseString(texto);
                if (!e.isJsonObject()) {
                    throw new Fallo("Solicitud no válida");
                }
                cuerpo = e.getAsJsonObject();
            } catch (RuntimeException ex) {
                throw ex instanceof Fallo ? ex : new Fallo("Solicitud no válida");
            }
        }
        return cuerpo;
    }

    public int entero(String clave) {
        return Json.entero(cuerpo(), clave, 0);
    }

    public String texto(String clave) {
        return Json.texto(cuerpo(), clave, "");
    }
}
