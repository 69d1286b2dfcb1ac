/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Referral campaigns (cupón referido) of a city.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Referidos {

    private Referidos() {
    }

    /** The city's campaigns that are active. */
    static List<JsonObject> activas(Estado e, JsonObject ciudad) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement x : e.campanasReferido) {
            JsonObject c = x.getAsJsonObject();
            if (Json.logico(c, "activa") && Json.entero(c, "ciudadId", 0) == Json.entero(ciudad, "id", -1)) {
                lista.add(c);
            }
        }
        return lista;
    }

    /** A campaign with the keys of cuponreferido/detalle (Campauf1aDetalleJSON). */
    static JsonObject detalle(JsonObject c) {
        JsonObject o = Json.obj("idCuponReferido", Json.entero(c, "id", 0), "estado", Json.logico(c, "activa") ? 1 : 0);
        for (String clave : new String[]{"nombre", "imagen", "codigo", "descuento1Valor", "descuento1Tipo", "descuento2Valor",
                "descuento2Tipo", "descripcionMaximoReferido", "descripcionBeneficio", "descripcionFuncionamiento",
                "descripcionRestriccion", "descripcionVisualizacionBeneficio"}) {
            o.addProperty(clave, Json.texto(c, clave, ""));
        }
        o.addProperty("descripcionCuponReferido", Json.texto(c, "descripcionCupon", ""));
        o.addProperty("cantidadMaximaReferido", Json.entero(c, "cantidadMaximaReferido", 0));
        o.addProperty("aplicaCantidadMaximaReferido", Json.entero(c, "cantidadMaximaReferido", 0) > 0);
        o.addProperty("referidoUsuarioNuevo", Json.logico(c, "referidoUsuarioNuevo"));
        o.addProperty("botonCompartir", Json.logico(c, "botonCompartir"));
        o.addProperty("idCodigoPromocional", Json.entero(c, "idCodigoPromocional", 0));
        return o;
    }

    /**
     * cuponreferido/modal: RubroPOJO -> ReferidoModaJSON. The city's active campaign; the
     * invitation is enabled only for a registered user (a guest has no link to share).
     */
    static Object modal(Peticion p) {
        JsonObject ciudad = Rubros.ciudadDe(p);
        List<JsonObject> campanas = activas(p.estado, ciudad);
        JsonArray detalle = new JsonArray();
        campanas.forEach(c -> detalle.add(detalle(c)));
        JsonObject c = campanas.isEmpty() ? new JsonObject() : campanas.get(0);
        JsonObject r = Json.obj("titulo", Json.texto(c, "titulo", ""), "descripcion", Json.texto(c, "descripcion", ""),
                "habilitado", !campanas.isEmpty() && Rubros.usuarioDe(p) != null);
        r.add("detalle", detalle);
        return campanas.isEmpty() ? new Servidor.Exito("No hay campañas de referidos en tu ciudad", r) : r;
    }
}
