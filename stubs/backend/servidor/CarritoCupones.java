/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Coupons in the cart: the user's unused coupons that fit the cart's branch and order type, the
 * continuous (repeat-use) ones, adding one by its code, a coupon's detail, and the check and
 * spending of a coupon when an order is placed (Pedidos). A coupon (Estado.cupones): idCupon,
 * codigo, nombre, descripcion, sponsor, idEmpresa (0: any store), tipoSolicitud ("": any),
 * aplicaa (1 products, 2 delivery), tipovalor (1 amount, else percent), valor, vigencia
 * (yyyy-MM-dd, last valid day), continuo, obligatorio, usosMaximos, asignados and usados
 * (idPersona lists).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Locale;

public final class CarritoCupones {

    private CarritoCupones() {
    }

    static JsonObject porCodigo(Estado e, String codigo) {
        for (JsonElement c : e.cupones) {
            if (Json.texto(c.getAsJsonObject(), "codigo", "").equalsIgnoreCase(codigo.trim())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean vigente(JsonObject cupon) {
        return !LocalDate.now().isAfter(LocalDate.parse(Json.texto(cupon, "vigencia", "2000-01-01")));
    }

    static int usos(JsonObject cupon, int idPersona) {
        int n = 0;
        for (JsonElement e : Json.arreglo(cupon, "usados")) {
            n += e.getAsInt() == idPersona ? 1 : 0;
        }
        return n;
    }

    /** Unused by the user: once for a plain coupon, up to usosMaximos for a continuous one. */
    static boolean disponible(JsonObject cupon, int idPersona) {
        int maximo = Json.logico(cupon, "continuo") ? Json.entero(cupon, "usosMaximos", 1) : 1;
        return usos(cupon, idPersona) < maximo;
    }

    /** Why the coupon does not fit an order of this type at this branch, or null when it fits. */
    static String motivo(Estado e, JsonObject cupon, int idPersona, int idSucursal, String tipoSolicitud) {
        JsonObject comercio = e.comercioDeSucursal(idSucursal);
        int idEmpresa = Json.entero(cupon, "idEmpresa", 0);
        String tipo = Json.texto(cupon, "tipoSolicitud", "");
        if (!Comercios.contiene(Json.arreglo(cupon, "asignados"), idPersona)) {
            return "Agrega primero este cupón a tu cuenta";
        }
        if (!vigente(cupon)) {
            return "El cupón " + Json.texto(cupon, "codigo", "") + " ya no está vigente";
        }
        if (!disponible(cupon, idPersona)) {
            return "Ya usaste el cupón " + Json.texto(cupon, "codigo", "");
        }
        if (idEmpresa != 0 && (comercio == null || Json.entero(comercio, "id", 0) != idEmpresa)) {
            return "El cupón " + Json.texto(cupon, "codigo", "") + " no aplica a este comercio";
        }
        if (!tipo.isEmpty() && !tipo.equalsIgnoreCase(tipoSolicitud)) {
            return "El cupón " + Json.texto(cupon, "codigo", "") + " solo aplica a pedidos " + tipo;
        }
        return null;
    }

    /** The discount of the coupon on an order: on the products (aplicaa 1) or on the delivery (2). */
    static double descuento(JsonObject cupon, double subtotal, double envio) {
        double base = Json.entero(cupon, "aplicaa", 1) == 2 ? envio : subtotal;
        double valor = Json.real(cupon, "valor", 0);
        double d = Json.entero(cupon, "tipovalor", 1) == 1 ? Math.min(valor, base) : base * valor / 100;
        return Math.round(d * 100) / 100.0;
    }

    /** A coupon as ElistarCuponesJSON.CuponesSinUsar, for this user. */
    static JsonObject json(JsonObject cupon, int idPersona) {
        boolean monto = Json.entero(cupon, "tipovalor", 1) == 1;
        double valor = Json.real(cupon, "valor", 0);
        String svalor = monto ? "Bs " + String.format(Locale.US, "%.2f", valor) : String.format(Locale.US, "%.0f%%", valor);
        JsonObject o = Json.obj("idCupon", Json.entero(cupon, "idCupon", 0), "vigencia", "Válido hasta " + Json.texto(cupon, "vigencia", ""),
                "imagen", Json.texto(cupon, "imagen", ""), "Codigo", Json.texto(cupon, "codigo", ""),
                "Nombre", Json.texto(cupon, "nombre", ""), "descripcion", Json.texto(cupon, "descripcion", ""),
                "Sponsor", Json.texto(cupon, "sponsor", ""), "aplicaa", Json.entero(cupon, "aplicaa", 1),
                "tipo", 1, "tipovalor", Json.entero(cupon, "tipovalor", 1), "valor", valor,
                "svalor", svalor + (Json.entero(cupon, "aplicaa", 1) == 2 ? " en el envío" : ""), "EstadoCupon", 1,
                "terminos1", "", "terminos2", "", "aplicaa2", 0, "tipovalor2", 0, "valor2", 0, "svalor2", "",
                "esCuponDeUsoContinuo", Json.logico(cupon, "continuo"), "esCuponObligatorio", Json.logico(cupon, "obligatorio"),
                "cantidadMaximaDeUsoContinuo", Json.entero(cupon, "usosMaximos", 1),
                "cantidadActualDeUsoContinuo", usos(cupon, idPersona));
        o.add("info", info(cupon));
        return o;
    }

    static JsonArray info(JsonObject cupon) {
        JsonArray detalle = new JsonArray();
        detalle.add(Json.texto(cupon, "descripcion", ""));
        detalle.add("Válido hasta el " + Json.texto(cupon, "vigencia", ""));
        JsonArray info = new JsonArray();
        info.add(Json.obj("descripcion", "Condiciones", "detalle", detalle));
        return info;
    }

    /** The user's coupons that fit the branch and type (CuponPOJO), continuous ones or the others. */
    static JsonArray lista(Peticion p, boolean continuos) {
        int idPersona = p.entero("idPersona");
        JsonArray lista = new JsonArray();
        for (JsonElement e : p.estado.cupones) {
            JsonObject c = e.getAsJsonObject();
            if (Json.logico(c, "continuo") == continuos
                    && motivo(p.estado, c, idPersona, p.entero("sucursalid"), p.texto("nombreTipoSolicitud")) == null) {
                lista.add(json(c, idPersona));
            }
        }
        return lista;
    }

    /** cupon/traerCuponesPorTipoSolicitud: CuponPOJO -> List<CuponesSinUsar>. */
    static Object cuponesDelCarrito(Peticion p) {
        return lista(p, false);
    }

    /** cupon/traerCuponContinuo: CuponPOJO -> List<CuponesSinUsar>, obligatory ones first. */
    static Object cuponesContinuos(Peticion p) {
        JsonArray lista = lista(p, true), ordenada = new JsonArray();
        for (boolean obligatorio : new boolean[]{true, false}) {
            for (JsonElement e : lista) {
                if (Json.logico(e.getAsJsonObject(), "esCuponObligatorio") == obligatorio) {
                    ordenada.add(e);
                }
            }
        }
        return ordenada;
    }

    /** cupon/AsignarClienteV2: AgregarCuponPOJO (idPersona, codigo) -> CuponesSinUsar; adds the coupon to the user. */
    static Object asignar(Peticion p) {
        int idPersona = p.entero("idPersona");
        if (p.estado.usuario(idPersona) == null) {
            throw new Fallo("Inicia sesión para agregar cupones");
        }
        JsonObject cupon = porCodigo(p.estado, p.texto("codigo"));
        if (cupon == null) {
            throw new Fallo("El código " + p.texto("codigo") + " no corresponde a ningún cupón");
        }
        if (!vigente(cupon)) {
            throw new Fallo("El cupón " + Json.texto(cupon, "codigo", "") + " ya no está vigente");
        }
        if (!disponible(cupon, idPersona)) {
            throw new Fallo("Ya usaste el cupón " + Json.texto(cupon, "codigo", ""));
        }
        JsonArray asignados = Json.arreglo(cupon, "asignados");
        if (!Comercios.contiene(asignados, idPersona)) {
            asignados.add(idPersona);
            cupon.add("asignados", asignados);
        }
        return new Servidor.Exito("Cupón agregado", json(cupon, idPersona));
    }

    /** cupon/detalleCupon: CuponPOJO (idCodigo = idCupon) -> EcuponeraDetalle. */
    static Object detalle(Peticion p) {
        JsonObject cupon = Json.porId(p.estado.cupones, "idCupon", p.entero("idCodigo"));
        if (cupon == null) {
            throw new Fallo("Cupón no encontrado");
        }
        return json(cupon, p.entero("idPersona"));
    }

    /** Checks the order's coupon (Fallo with the reason when it does not fit) and answers it. */
    static JsonObject paraPedido(Estado e, int idCupon, int idPersona, int idSucursal, String tipoSolicitud) {
        JsonObject cupon = Json.porId(e.cupones, "idCupon", idCupon);
        if (cupon == null) {
            throw new Fallo("Cupón no encontrado");
        }
        String motivo = motivo(e, cupon, idPersona, idSucursal, tipoSolicitud);
        if (motivo != null) {
            throw new Fallo(motivo);
        }
        return cupon;
    }

    /** Spends one use of the coupon for the user. */
    static void gastar(JsonObject cupon, int idPersona) {
        JsonArray usados = Json.arreglo(cupon, "usados");
        usados.add(new JsonPrimitive(idPersona));
        cupon.add("usados", usados);
    }
}
