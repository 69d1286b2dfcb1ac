/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The yearly summary ("Wrapped"): the user's orders delivered this year, the store he ordered from
 * most, and the hours they took from being placed (fechacreacion) to being delivered (fechaentrega).
 */
package servidor;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Resumen {

    private Resumen() {
    }

    /** The user's orders delivered in the current year. */
    static List<JsonObject> delAnio(Estado e, int idPersona) {
        String anio = String.valueOf(LocalDate.now().getYear());
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject o : e.pedidosDe(idPersona)) {
            if (Json.entero(o, "nEstado", 0) == Pedidos.ENTREGADO && Json.texto(o, "fechacreacion", "").startsWith(anio)) {
                lista.add(o);
            }
        }
        return lista;
    }

    /** persona/resumenGestion: IdPersona -> WrappedJSON. */
    static Object resumenGestion(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idPersona"));
        if (u == null) {
            throw new Fallo("Inicia sesión para ver tu resumen");
        }
        List<JsonObject> pedidos = delAnio(p.estado, Json.entero(u, "idPersona", 0));
        if (pedidos.isEmpty()) {
            throw new Fallo("Aún no tienes pedidos entregados este año");
        }
        Map<String, Integer> veces = new HashMap<>();
        String favorito = "";
        long minutos = 0;
        for (JsonObject o : pedidos) {
            JsonObject comercio = p.estado.comercio(Json.entero(o, "idEmpresa", 0));
            String nombre = comercio != null ? Json.texto(comercio, "nombre", "") : Json.texto(o, "NombreEmpresa", "");
            veces.merge(nombre, 1, Integer::sum);
            favorito = veces.get(nombre) > veces.getOrDefault(favorito, 0) ? nombre : favorito;
            if (o.has("fechaentrega")) {
                minutos += Duration.between(LocalDateTime.parse(Json.texto(o, "fechacreacion", "")),
                        LocalDateTime.parse(Json.texto(o, "fechaentrega", ""))).toMinutes();
            }
        }
        return Json.obj("numeroPedidos", pedidos.size(), "comercioFavorito", favorito,
                "numeroMinutosPedido", String.valueOf(minutos), "mostrarResumenGestion", true);
    }
}
