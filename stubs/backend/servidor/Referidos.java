/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Referral campaigns (cupón referido) of a city. A user shares a link with his id and the
 * campaign's; the friend who opens it gets the campaign's invitee coupon once (referidos), and
 * the sharer gets the gift coupon once that friend's first order is delivered.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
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

    /** A campaign with the keys of cuponreferido/detalle (CampanaDetalleJSON). */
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

    /** The campaign's coupon for this role ("invitado" or "regalo"), or null. */
    static JsonObject cupon(Estado e, JsonObject campana, String rol) {
        for (JsonElement x : e.cupones) {
            JsonObject c = x.getAsJsonObject();
            if (Json.entero(c, "campanaReferido", 0) == Json.entero(campana, "id", -1) && rol.equals(Json.texto(c, "rol", ""))) {
                return c;
            }
        }
        return null;
    }

    static boolean tienePedidoEntregado(Estado e, int idPersona) {
        return e.pedidosDe(idPersona).stream().anyMatch(o -> Json.entero(o, "nEstado", 0) == Pedidos.ENTREGADO);
    }

    /**
     * cuponreferido/detalle: RubroPOJO -> List<CampanaDetalleJSON>, the city's active campaigns.
     * A user shares his invitation once he has a delivered order of his own.
     */
    static Object detalleCampana(Peticion p) {
        JsonObject u = Rubros.usuarioDe(p);
        JsonArray lista = new JsonArray();
        for (JsonObject c : activas(p.estado, Rubros.ciudadDe(p))) {
            JsonObject d = detalle(c);
            d.addProperty("botonCompartir", Json.logico(c, "botonCompartir") && u != null
                    && tienePedidoEntregado(p.estado, Json.entero(u, "idPersona", 0)));
            lista.add(d);
        }
        return lista;
    }

    /**
     * cuponreferido/invitado: InvitadoCampanhaPOJO (IdUsuario, IdCuponReferido, Skip = page) ->
     * List<InvitadoCampanhaJSON>. An invitee whose first order was delivered earns the sharer the
     * campaign's gift coupon, given here the first time it is seen.
     */
    static Object invitados(Peticion p) {
        int id = p.entero("IdUsuario"), pagina = p.entero("Skip"), n = 0;
        JsonObject campana = Json.porId(p.estado.campanasReferido, "id", p.entero("IdCuponReferido"));
        if (p.estado.usuario(id) == null || campana == null) {
            throw new Fallo("Campaña no encontrada");
        }
        JsonArray lista = new JsonArray();
        for (JsonElement x : p.estado.referidos) {
            JsonObject r = x.getAsJsonObject();
            JsonObject invitado = p.estado.usuario(Json.entero(r, "invitadoId", 0));
            if (Json.entero(r, "referenteId", 0) != id || Json.entero(r, "campanaId", 0) != Json.entero(campana, "id", 0)
                    || invitado == null || n++ < pagina * Cupones.POR_PAGINA || lista.size() >= Cupones.POR_PAGINA) {
                continue;
            }
            boolean pidio = tienePedidoEntregado(p.estado, Json.entero(invitado, "idPersona", 0));
            JsonObject regalo = cupon(p.estado, campana, "regalo");
            if (pidio && !r.has("regalo") && regalo != null) {
                r.add("regalo", Cupones.asignar(p.estado, id, regalo));
            }
            JsonObject cuponInvitado = Json.objeto(r, "cupon"), cuponRegalo = Json.objeto(r, "regalo");
            lista.add(Json.obj("idPersona", Json.entero(invitado, "idPersona", 0),
                    "nombreInvitado", (Json.texto(invitado, "nombres", "") + " " + Json.texto(invitado, "apellidos", "")).trim(),
                    "realizoSuPrimerPedido", pidio, "usado", pidio,
                    "conExpiracionCuponReferido", cuponInvitado.has("fechaFin"), "fechaFinCuponReferido", Json.texto(cuponInvitado, "fechaFin", null),
                    "fechaInicioCuponReferido", Json.texto(cuponInvitado, "fechaAsignado", null),
                    "conExpiracionCuponRegalo", cuponRegalo.has("fechaFin"), "fechaFinCuponRegalo", Json.texto(cuponRegalo, "fechaFin", null),
                    "fechaInicioCuponRegalo", Json.texto(cuponRegalo, "fechaAsignado", null),
                    "aplicaCantidadMaximaReferido", Json.entero(campana, "cantidadMaximaReferido", 0) > 0));
        }
        return lista;
    }

    /**
     * cuponreferido/asignar: RubroPOJO (IdUsuario the friend, Imei his device, IdCuponReferido the
     * campaign, IdReferido the sharer) -> the friend's coupon as CuponesSinUsar. Once per friend;
     * only new accounts when the campaign says so; up to the campaign's maximum.
     */
    static Object asignar(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("IdUsuario"));
        JsonObject referente = p.estado.usuario(p.entero("IdReferido"));
        JsonObject campana = Json.porId(p.estado.campanasReferido, "id", p.entero("IdCuponReferido"));
        if (u == null) {
            throw new Fallo("Inicia sesión primero por favor");
        }
        if (referente == null || campana == null || !Json.logico(campana, "activa") || cupon(p.estado, campana, "invitado") == null) {
            throw new Fallo("Este enlace de invitación ya no es válido");
        }
        int id = Json.entero(u, "idPersona", 0), idReferente = Json.entero(referente, "idPersona", 0);
        if (id == idReferente) {
            throw new Fallo("No puedes usar tu propia invitación");
        }
        int invitados = 0;
        for (JsonElement x : p.estado.referidos) {
            JsonObject r = x.getAsJsonObject();
            if (Json.entero(r, "campanaId", 0) == Json.entero(campana, "id", 0)) {
                if (Json.entero(r, "invitadoId", 0) == id) {
                    throw new Fallo("Ya recibiste el cupón de esta invitación");
                }
                invitados += Json.entero(r, "referenteId", 0) == idReferente ? 1 : 0;
            }
        }
        if (Json.logico(campana, "referidoUsuarioNuevo") && !p.estado.pedidosDe(id).isEmpty()) {
            throw new Fallo("Esta invitación es solo para cuentas nuevas");
        }
        int maximo = Json.entero(campana, "cantidadMaximaReferido", 0);
        if (maximo > 0 && invitados >= maximo) {
            throw new Fallo("Quien te invitó ya alcanzó el máximo de invitados de esta campaña");
        }
        JsonObject cupon = cupon(p.estado, campana, "invitado");
        JsonObject asignado = Cupones.asignar(p.estado, id, cupon);
        JsonObject r = Json.obj("campanaId", Json.entero(campana, "id", 0), "referenteId", idReferente, "invitadoId", id,
                "imei", p.texto("Imei"), "fecha", LocalDate.now().toString());
        r.add("cupon", asignado);
        p.estado.referidos.add(r);
        return new Servidor.Exito("Cupón asignado", Cupones.json(cupon, asignado));
    }
}
