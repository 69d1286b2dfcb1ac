/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Coupons in the cart, on the coupon book's model (Cupones: the coupons of Estado.cupones given to
 * users by Estado.cuponesAsignados): the user's unused coupons that fit the cart's branch and
 * order type, the continuous (repeat-use) ones, adding one by its code, and the check and spending
 * of a coupon when an order is placed (Pedidos). The cart's rules on a coupon: idEmpresa (0 or
 * absent: any store), tipoSolicitud ("": any), aplicaa (1 products, 2 delivery, 3 both), tipovalor
 * (1 amount, else percent), valor; continuo with usosMaximos (the given coupon counts its usos and
 * is used up at the last one), obligatorio.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

public final class CarritoCupones {

    private CarritoCupones() {
    }

    /** The user's given entry of the coupon (Estado.cuponesAsignados), or null. */
    static JsonObject asignado(Estado e, int idPersona, JsonObject cupon) {
        JsonObject a = null;
        for (JsonObject[] ca : Cupones.de(e, idPersona)) {
            a = ca[0] == cupon ? ca[1] : a;
        }
        return a;
    }

    /** Why the coupon does not fit an order of this type at this branch, or null when it fits. */
    static String motivo(Estado e, JsonObject cupon, JsonObject asignado, int idSucursal, String tipoSolicitud) {
        JsonObject comercio = e.comercioDeSucursal(idSucursal);
        int idEmpresa = Json.entero(cupon, "idEmpresa", 0);
        String tipo = Json.texto(cupon, "tipoSolicitud", ""), codigo = Json.texto(cupon, "codigo", "");
        if (asignado == null) {
            return "Agrega primero este cupón a tu cuenta";
        }
        if (Cupones.vence(cupon, asignado).isBefore(LocalDate.now())) {
            return "El cupón " + codigo + " ya no está vigente";
        }
        if (Json.logico(asignado, "usado")) {
            return "Ya canjeaste el cupón " + codigo;
        }
        if (idEmpresa != 0 && (comercio == null || Json.entero(comercio, "id", 0) != idEmpresa)) {
            return "El cupón " + codigo + " no aplica a este comercio";
        }
        if (!tipo.isEmpty() && !tipo.equalsIgnoreCase(tipoSolicitud)) {
            return "El cupón " + codigo + " solo aplica a pedidos " + tipo;
        }
        return null;
    }

    /** The discount of the coupon on an order: on the products (aplicaa 1), the delivery (2) or both (3). */
    static double descuento(JsonObject cupon, double subtotal, double envio) {
        int aplica = Json.entero(cupon, "aplicaa", 1);
        double base = aplica == 2 ? envio : aplica == 3 ? subtotal + envio : subtotal;
        double valor = Json.real(cupon, "valor", 0);
        double d = Json.entero(cupon, "tipovalor", 1) == 1 ? Math.min(valor, base) : base * valor / 100;
        return Math.round(d * 100) / 100.0;
    }

    /** The user's coupons that fit the branch and type (CuponPOJO), continuous ones or the others. */
    static JsonArray lista(Peticion p, boolean continuos) {
        JsonArray lista = new JsonArray();
        for (JsonObject[] ca : Cupones.de(p.estado, p.entero("idPersona"))) {
            if (Json.logico(ca[0], "continuo") == continuos
                    && motivo(p.estado, ca[0], ca[1], p.entero("sucursalid"), p.texto("nombreTipoSolicitud")) == null) {
                lista.add(Cupones.json(ca[0], ca[1]));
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

    /**
     * cupon/AsignarClienteV2: AgregarCuponPOJO (idPersona, codigo) -> CuponesSinUsar; gives the
     * coupon to the user as the coupon book does (one already given and unused is answered again).
     */
    static Object asignar(Peticion p) {
        int idPersona = p.entero("idPersona");
        if (p.estado.usuario(idPersona) == null) {
            throw new Fallo("Inicia sesión para agregar cupones");
        }
        JsonObject cupon = Cupones.porCodigo(p.estado, p.texto("codigo"));
        JsonObject a = asignado(p.estado, idPersona, cupon);
        if (a != null && Json.logico(a, "usado")) {
            throw new Fallo("Ya canjeaste el cupón " + Json.texto(cupon, "codigo", ""));
        }
        if (a == null) {
            a = Cupones.asignar(p.estado, idPersona, cupon);
        }
        return new Servidor.Exito("Cupón agregado", Cupones.json(cupon, a));
    }

    /** Checks the order's coupon (Fallo with the reason when it does not fit) and answers it. */
    static JsonObject paraPedido(Estado e, int idCupon, int idPersona, int idSucursal, String tipoSolicitud) {
        JsonObject cupon = Json.porId(e.cupones, "id", idCupon);
        if (cupon == null) {
            throw new Fallo("Cupón no encontrado");
        }
        String motivo = motivo(e, cupon, asignado(e, idPersona, cupon), idSucursal, tipoSolicitud);
        if (motivo != null) {
            throw new Fallo(motivo);
        }
        return cupon;
    }

    /** Spends one use of the user's coupon: a plain one is then used, a continuous one at its last use. */
    static void gastar(Estado e, JsonObject cupon, int idPersona) {
        JsonObject a = asignado(e, idPersona, cupon);
        int usos = Json.entero(a, "usos", 0) + 1;
        a.addProperty("usos", usos);
        if (!Json.logico(cupon, "continuo") || usos >= Json.entero(cupon, "usosMaximos", 1)) {
            a.addProperty("usado", true);
            a.addProperty("fechaUso", LocalDate.now().toString());
        }
    }
}
