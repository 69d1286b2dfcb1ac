/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Orders: the current order, the history by status, and rating the last delivered one.
 * Status groups (ListarPedidosPOJO.tipo): 0 in progress, 1 completed (nEstado 5, delivered),
 * 2 rejected or cancelled (nEstado 7, 12, 14); RubrosActivity closes its panel on these four.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Pedidos {

    public static final int ENTREGADO = 5;
    static final int POR_PAGINA = 10;

    private Pedidos() {
    }

    /** 0 in progress, 1 completed, 2 rejected or cancelled. */
    public static int grupo(int nEstado) {
        return nEstado == ENTREGADO ? 1 : nEstado == 7 || nEstado == 12 || nEstado == 14 ? 2 : 0;
    }

    /** The signed-in user of a ListarPedidosPOJO, null for a guest; an unknown user or code: Fallo. */
    static JsonObject usuario(Peticion p) {
        int id = p.entero("UsuarioId");
        if (id == 0) {
            return null;
        }
        JsonObject u = p.estado.usuario(id);
        String codigo = p.texto("CodigoMovil");
        if (u == null || !codigo.isEmpty() && !codigo.equals(Json.texto(u, "codigoMovil", ""))) {
            throw new Fallo("Usuario no encontrado, inicia sesión nuevamente");
        }
        return u;
    }

    /** An order as EPedidosJSON: the stored keys, with the amounts and class the lists unbox. */
    static JsonObject json(JsonObject pedido) {
        JsonObject o = pedido.deepCopy();
        for (String clave : new String[]{"montototal", "montocarrito", "montoenvio", "montocobrado"}) {
            o.addProperty(clave, Json.real(pedido, clave, 0));
        }
        o.addProperty("solicitudclase", Json.entero(pedido, "solicitudclase", 1));
        o.addProperty("nEstado", Json.entero(pedido, "nEstado", 0));
        return o;
    }

    /**
     * pedido/seguimientoultimopedido: ListarPedidosPOJO -> List<EPedidosJSON>. The user's orders
     * in progress, newest first; with none, the last order (so the app learns its number and
     * closes the panel); empty for a guest or a user without orders.
     */
    static Object seguimientoUltimoPedido(Peticion p) {
        JsonObject u = usuario(p);
        JsonArray lista = new JsonArray();
        if (u == null) {
            return lista;
        }
        List<JsonObject> pedidos = p.estado.pedidosDe(Json.entero(u, "idPersona", 0));
        for (JsonObject o : pedidos) {
            if (grupo(Json.entero(o, "nEstado", 0)) == 0) {
                lista.add(json(o));
            }
        }
        if (lista.size() == 0 && !pedidos.isEmpty()) {
            lista.add(json(pedidos.get(0)));
        }
        return lista;
    }

    /** pedido/seguimientopedidos2021: ListarPedidosPOJO (tipo = status group, Skip = page) -> List<EPedidosJSON>. */
    static Object seguimientoPedidos(Peticion p) {
        int tipo = p.entero("tipo"), pagina = p.entero("Skip");
        if (tipo < 0 || tipo > 2 || pagina < 0) {
            throw new Fallo("Consulta de pedidos no válida");
        }
        JsonObject u = usuario(p);
        JsonArray lista = new JsonArray();
        if (u == null) {
            return lista;
        }
        int n = 0;
        for (JsonObject o : p.estado.pedidosDe(Json.entero(u, "idPersona", 0))) {
            if (grupo(Json.entero(o, "nEstado", 0)) == tipo && n++ >= pagina * POR_PAGINA && lista.size() < POR_PAGINA) {
                lista.add(json(o));
            }
        }
        return lista;
    }

    /** The user's last delivered order when it still awaits a rating, or null. */
    static JsonObject porCalificar(Estado e, JsonObject u) {
        for (JsonObject o : e.pedidosDe(Json.entero(u, "idPersona", 0))) {
            if (Json.entero(o, "nEstado", 0) == ENTREGADO) {
                return Json.logico(o, "calificado") ? null : o;
            }
        }
        return null;
    }

    static JsonObject usuarioPorCodigo(Peticion p) {
        JsonObject u = p.estado.usuarioPorCodigo(p.texto("codigoMovil"));
        if (u == null) {
            throw new Fallo("Usuario no encontrado, inicia sesión nuevamente");
        }
        return u;
    }

    /** pedido/comprobarcalificacion: ComprobarCalificacionPOJO -> EComprobarCalificacionJSON. */
    static Object comprobarCalificacion(Peticion p) {
        JsonObject u = usuarioPorCodigo(p);
        JsonObject pedido = porCalificar(p.estado, u);
        if (pedido == null) {
            throw new Fallo("No tienes pedidos por calificar");
        }
        JsonArray empresas = new JsonArray(), conductor = new JsonArray();
        JsonObject comercio = p.estado.comercio(Json.entero(pedido, "idEmpresa", 0));
        JsonObject s = p.estado.sucursal(Json.entero(pedido, "idSucursal", 0));
        if (comercio != null && s != null) {
            empresas.add(Json.obj("idEmpresa", Json.entero(comercio, "id", 0), "NombreEmpresa", Json.texto(comercio, "nombre", ""),
                    "ImgEmpresa", Json.texto(comercio, "logo", ""), "idSucursal", Json.entero(s, "id", 0),
                    "NombreSucursal", Json.texto(s, "nombre", ""), "ImgSucursal", Json.texto(comercio, "portada", "")));
        }
        JsonObject c = p.estado.conductor(Json.entero(pedido, "idConductor", 0));
        if (c != null) {
            String nombres = Json.texto(c, "nombres", ""), apellidos = Json.texto(c, "apellidos", "");
            conductor.add(Json.obj("idPersona", Json.entero(c, "id", 0), "nombres", nombres, "apellidos", apellidos,
                    "nombrestandart", (nombres + " " + apellidos).trim(), "movil", Json.texto(c, "movil", ""),
                    "rutafoto", Json.texto(c, "foto", ""), "Tipo", Json.texto(c, "transporte", ""),
                    "transportes", Json.texto(c, "transporte", ""), "estado", "Activo"));
        }
        JsonObject r = Json.obj("numeroPedido", Json.texto(pedido, "NroPedido", ""), "idCliente", Json.entero(u, "idPersona", 0),
                "habilitadoCodigo", false);
        r.add("empresas", empresas);
        r.add("conductor", conductor);
        return r;
    }

    /**
     * calificacion/calificar: CalificacionPOJO (codigoMovil, numeroPedido, calificaciones) -> String.
     * Stores each rating (store, driver, service: idPersona -1) and marks the order rated.
     */
    static Object calificar(Peticion p) {
        JsonObject u = usuarioPorCodigo(p);
        String numero = p.texto("numeroPedido");
        JsonObject pedido = null;
        for (JsonObject o : p.estado.pedidosDe(Json.entero(u, "idPersona", 0))) {
            pedido = numero.equals(Json.texto(o, "NroPedido", "")) ? o : pedido;
        }
        if (pedido == null) {
            throw new Fallo("Pedido no encontrado");
        }
        if (Json.entero(pedido, "nEstado", 0) != ENTREGADO) {
            throw new Fallo("Solo puedes calificar un pedido entregado");
        }
        if (Json.logico(pedido, "calificado")) {
            throw new Fallo("Este pedido ya fue calificado");
        }
        JsonArray calificaciones = Json.arreglo(p.cuerpo(), "calificaciones");
        if (calificaciones.size() == 0) {
            throw new Fallo("Envía al menos una calificación");
        }
        for (JsonElement e : calificaciones) {
            int puntos = Json.entero(e.isJsonObject() ? e.getAsJsonObject() : null, "puntuacion", 0);
            if (puntos < 1 || puntos > 5) {
                throw new Fallo("Califica con 1 a 5 estrellas");
            }
        }
        for (JsonElement e : calificaciones) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("numeroPedido", numero);
            c.addProperty("usuarioId", Json.entero(u, "idPersona", 0));
            c.addProperty("fecha", Servidor.ahora());
            p.estado.calificaciones.add(c);
        }
        pedido.addProperty("calificado", true);
        return new Servidor.Exito("Gracias por tu calificación", "Calificación registrada");
    }
}
