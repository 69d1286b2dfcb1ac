/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The coupon book: the coupons given to a user (cuponesAsignados), adding one by its code, and a
 * coupon's detail. A coupon is in force until its fechaFin (or, for one given with diasVigencia,
 * that many days after it was given); a used one stays in the redeemed list. The cart reads and
 * spends the same coupons (CarritoCupones).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class Cupones {

    static final int POR_PAGINA = 10;
    static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private Cupones() {
    }

    static JsonObject usuario(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idPersona"));
        if (u == null) {
            throw new Fallo("Inicia sesión para ver tus cupones");
        }
        return u;
    }

    /** The last day the given coupon may be used. */
    static LocalDate vence(JsonObject cupon, JsonObject asignado) {
        return LocalDate.parse(Json.texto(asignado, "fechaFin", Json.texto(cupon, "fechaFin", "9999-12-31")));
    }

    /** The user's coupons (given, newest first), each as {cupon, asignado}. */
    static List<JsonObject[]> de(Estado e, int idPersona) {
        List<JsonObject[]> lista = new ArrayList<>();
        for (JsonElement x : e.cuponesAsignados) {
            JsonObject a = x.getAsJsonObject();
            JsonObject c = Json.porId(e.cupones, "id", Json.entero(a, "idCupon", 0));
            if (Json.entero(a, "idPersona", 0) == idPersona && c != null) {
                lista.add(0, new JsonObject[]{c, a});
            }
        }
        return lista;
    }

    /** Gives the coupon to the user from today; diasVigencia, when the coupon has it, sets its own end. */
    static JsonObject asignar(Estado e, int idPersona, JsonObject cupon) {
        LocalDate hoy = LocalDate.now();
        JsonObject a = Json.obj("idPersona", idPersona, "idCupon", Json.entero(cupon, "id", 0), "usado", false,
                "fechaAsignado", hoy.toString());
        int dias = Json.entero(cupon, "diasVigencia", 0);
        if (dias > 0) {
            a.addProperty("fechaFin", hoy.plusDays(dias).toString());
        }
        e.cuponesAsignados.add(a);
        return a;
    }

    /** A given coupon as ElistarCuponesJSON.CuponesSinUsar. */
    static JsonObject json(JsonObject c, JsonObject a) {
        boolean usado = Json.logico(a, "usado");
        JsonObject o = Json.obj("idCupon", Json.entero(c, "id", 0), "Codigo", Json.texto(c, "codigo", ""),
                "Nombre", Json.texto(c, "nombre", ""), "descripcion", Json.texto(c, "descripcion", ""),
                "Sponsor", Json.texto(c, "sponsor", ""), "imagen", Json.texto(c, "imagen", ""),
                "aplicaa", Json.entero(c, "aplicaa", 1), "tipo", Json.entero(c, "tipo", 1),
                "tipovalor", Json.entero(c, "tipovalor", 2), "valor", Json.real(c, "valor", 0), "svalor", Json.texto(c, "svalor", ""),
                "aplicaa2", Json.entero(c, "aplicaa2", 0), "tipovalor2", Json.entero(c, "tipovalor2", 0),
                "valor2", Json.real(c, "valor2", 0), "svalor2", Json.texto(c, "svalor2", ""),
                "EstadoCupon", usado ? 2 : 1, "esCuponDeUsoContinuo", Json.logico(c, "continuo"),
                "esCuponObligatorio", Json.logico(c, "obligatorio"), "cantidadMaximaDeUsoContinuo", Json.entero(c, "usosMaximos", 1),
                "cantidadActualDeUsoContinuo", Json.entero(a, "usos", 0),
                "vigencia", usado ? "Canjeado el " + LocalDate.parse(Json.texto(a, "fechaUso", LocalDate.now().toString())).format(DIA)
                        : "Válido hasta el " + vence(c, a).format(DIA));
        o.add("info", info(c, a));
        return o;
    }

    /** The coupon's terms as EcuponeraDetalle.Info: what it discounts, until when, and its conditions. */
    static JsonArray info(JsonObject c, JsonObject a) {
        String[] aplica = {"", "el carrito", "el envío", "el total de tu pedido"};
        int i = Math.max(0, Math.min(3, Json.entero(c, "aplicaa", 1)));
        JsonArray lista = new JsonArray();
        JsonArray beneficio = new JsonArray();
        beneficio.add(Json.texto(c, "svalor", "") + " en " + aplica[i]);
        lista.add(Json.obj("descripcion", "Beneficio", "detalle", beneficio));
        JsonArray vigencia = new JsonArray();
        vigencia.add("Hasta el " + vence(c, a).format(DIA));
        lista.add(Json.obj("descripcion", "Vigencia", "detalle", vigencia));
        lista.add(Json.obj("descripcion", "Condiciones", "detalle", Json.arreglo(c, "condiciones")));
        return lista;
    }

    /**
     * cupon/traerCuponesWithTipo: CuponPOJO (idPersona, usado, skip = page) -> List<CuponesSinUsar>.
     * Available: not used and still in force; redeemed: used.
     */
    static Object traerConFiltro(Peticion p) {
        JsonObject u = usuario(p);
        boolean usados = Json.logico(p.cuerpo(), "usado");
        int pagina = p.entero("skip"), n = 0;
        JsonArray lista = new JsonArray();
        for (JsonObject[] ca : de(p.estado, Json.entero(u, "idPersona", 0))) {
            boolean usado = Json.logico(ca[1], "usado");
            boolean entra = usados ? usado : !usado && !vence(ca[0], ca[1]).isBefore(LocalDate.now());
            if (entra && n++ >= pagina * POR_PAGINA && lista.size() < POR_PAGINA) {
                lista.add(json(ca[0], ca[1]));
            }
        }
        return lista;
    }

    /** The coupon that may be added by this code and is still in force, or Fallo (the coupon book's and the cart's). */
    static JsonObject porCodigo(Estado e, String codigo) {
        JsonObject cupon = null;
        for (JsonElement x : e.cupones) {
            JsonObject c = x.getAsJsonObject();
            cupon = Json.logico(c, "porCodigo") && codigo.trim().equalsIgnoreCase(Json.texto(c, "codigo", "")) ? c : cupon;
        }
        if (cupon == null) {
            throw new Fallo("El código " + codigo + " no existe");
        }
        if (LocalDate.parse(Json.texto(cupon, "fechaFin", "9999-12-31")).isBefore(LocalDate.now())) {
            throw new Fallo("El cupón " + Json.texto(cupon, "codigo", "") + " ya no está vigente");
        }
        return cupon;
    }

    /** cupon/AsignarCliente: AgregarCuponPOJO (idPersona, codigo) -> String shown to the user. */
    static Object asignarCliente(Peticion p) {
        JsonObject u = usuario(p);
        JsonObject cupon = porCodigo(p.estado, p.texto("codigo"));
        for (JsonObject[] ca : de(p.estado, Json.entero(u, "idPersona", 0))) {
            if (ca[0] == cupon) {
                throw new Fallo(Json.logico(ca[1], "usado") ? "Ya canjeaste el cupón " + Json.texto(cupon, "codigo", "")
                        : "El cupón " + Json.texto(cupon, "codigo", "") + " ya está en tu cuponera");
            }
        }
        asignar(p.estado, Json.entero(u, "idPersona", 0), cupon);
        return new Servidor.Exito("Cupón agregado", "¡Cupón " + Json.texto(cupon, "nombre", "") + " agregado a tu cuponera!");
    }

    /** cupon/detalleCupon: CuponPOJO (idPersona, idCodigo = the coupon) -> EcuponeraDetalle. */
    static Object detalle(Peticion p) {
        JsonObject c = Json.porId(p.estado.cupones, "id", p.entero("idCodigo"));
        if (c == null) {
            throw new Fallo("Cupón no encontrado");
        }
        return json(c, CarritoCupones.asignado(p.estado, p.entero("idPersona"), c));
    }
}
