/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Orders: the current order, the history by status, rating the last delivered one, and an
 * order's tracking, detail and states, moved on by the acts of its store and its driver.
 * Status groups (ListarPedidosPOJO.tipo): 0 in progress, 1 completed (nEstado 5, delivered),
 * 2 rejected or cancelled (nEstado 7, 12, 14); RubrosActivity closes its panel on these four.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

public final class Pedidos {

    public static final int PENDIENTE = 1, PREPARANDO = 2, EN_CAMINO = 4, ENTREGADO = 5, RECHAZADO = 7;
    /** solicitudclase: delivery, pickup at the branch, errand. */
    public static final int DELIVERY = 1, RECOGER = 2, ENCARGO = 3;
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
        JsonObject c = conductor(p.estado, pedido);
        if (c.size() > 0) {
            c.addProperty("estado", "Activo");
            conductor.add(c);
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

    // Tracking: an order's solicitud (one per order here, its id is idPedido and NroPedido is its
    // text), its actions (delivery 1 received, 2 confirmed and 4 preparing, 10 on the way, 12
    // delivered; pickup 1, 2, 4, 12; errand 1, 3 driver going to the origin, 9 on the way, 12),
    // and the acts of the store and the driver that move it on.

    /**
     * An order placed by the user at the branch (errand: idSucursal 0, from origin to destination),
     * as checkout stores it: lines are product id, quantity pairs of the branch's store; cash.
     */
    public static JsonObject nuevo(Estado e, int usuarioId, int idSucursal, int clase, double lat, double lng, String direccion, int... lineas) {
        JsonObject s = e.sucursal(idSucursal), comercio = e.comercioDeSucursal(idSucursal);
        JsonObject ciudad = e.ciudadEn(lat, lng);
        int id = siguienteId(e);
        JsonArray productos = new JsonArray();
        double carrito = 0;
        for (int i = 0; i + 1 < lineas.length; i += 2) {
            JsonObject prod = Json.porId(Json.arreglo(comercio, "productos"), "id", lineas[i]);
            double precio = Json.real(prod, "precio", 0);
            carrito += precio * lineas[i + 1];
            productos.add(linea(lineas[i], Json.texto(prod, "nombre", ""), lineas[i + 1], precio));
        }
        double envio = clase == RECOGER || s == null ? 0 : Math.round(Json.real(Json.objeto(ciudad, "envio"), "base", 0)
                + Json.real(Json.objeto(ciudad, "envio"), "porKm", 0) * Estado.distanciaKm(Json.real(s, "lat", 0), Json.real(s, "lng", 0), lat, lng));
        JsonObject o = Json.obj("idPedido", id, "NroPedido", String.valueOf(id), "usuarioId", usuarioId,
                "idEmpresa", Json.entero(comercio, "id", 0), "idSucursal", idSucursal, "idConductor", 0,
                "nEstado", PENDIENTE, "sEstado", "Pendiente", "solicitudclase", clase,
                "tipo", clase == RECOGER ? "Reserva" : clase == ENCARGO ? "Encargos" : "Delivery",
                "fechacreacion", Servidor.ahora(), "montocarrito", carrito, "montoenvio", envio, "montototal", carrito + envio,
                "montocobrado", carrito + envio, "denominacionmonetaria", Json.texto(ciudad, "moneda", "Bs"),
                "NombreEmpresa", Json.texto(comercio, "nombre", ""), "LogoEmpresa", Json.texto(comercio, "logo", ""),
                "direcciondestino", direccion, "latitud", lat, "longitud", lng, "MetodoPagoNombre", "Efectivo",
                "codigoFinalizacion", String.valueOf(1000 + id * 7 % 9000), "calificado", false);
        o.add("productos", productos);
        o.add("acciones", new JsonArray());
        accion(o, 1, clase == ENCARGO ? "Encargo recibido" : "Pedido recibido");
        e.pedidos.add(o);
        return o;
    }

    /** A line of the order's detail. */
    static JsonObject linea(int idProducto, String nombre, int cantidad, double precio) {
        JsonObject linea = Json.obj("idProducto", idProducto, "nombre", nombre, "presentacion", "Unidad", "cantidad", cantidad, "precio", precio);
        linea.add("extras", new JsonArray());
        return linea;
    }

    /** The number of the next order: one past the highest, from 5001. */
    static int siguienteId(Estado e) {
        int id = 5001;
        for (JsonElement x : e.pedidos) {
            id = Math.max(id, Json.entero(x.getAsJsonObject(), "idPedido", 0) + 1);
        }
        return id;
    }

    /** An errand of the user from one point to another, as the errand checkout stores it. */
    public static JsonObject encargo(Estado e, int usuarioId, double latOrigen, double lngOrigen, String origen, double lat, double lng, String destino) {
        JsonObject o = nuevo(e, usuarioId, 0, ENCARGO, lat, lng, destino);
        o.addProperty("latOrigen", latOrigen);
        o.addProperty("lngOrigen", lngOrigen);
        o.addProperty("direccionorigen", origen);
        return o;
    }

    private static void accion(JsonObject pedido, int id, String nombre) {
        Json.arreglo(pedido, "acciones").add(Json.obj("idAccion", id, "nAccion", nombre, "fecha", Servidor.ahora()));
    }

    private static void estado(JsonObject pedido, int nEstado, String sEstado) {
        pedido.addProperty("nEstado", nEstado);
        pedido.addProperty("sEstado", sEstado);
        if (nEstado == ENTREGADO) {
            pedido.addProperty("fechaentrega", Servidor.ahora());
        }
    }

    static JsonObject pedido(Estado e, int id) {
        JsonObject o = Json.porId(e.pedidos, "idPedido", id);
        if (o == null) {
            throw new Fallo("Pedido no encontrado");
        }
        return o;
    }

    /** Where the order starts: the branch, or the errand's origin. */
    static double[] origen(Estado e, JsonObject pedido) {
        JsonObject s = e.sucursal(Json.entero(pedido, "idSucursal", 0));
        return s != null ? new double[]{Json.real(s, "lat", 0), Json.real(s, "lng", 0)}
                : new double[]{Json.real(pedido, "latOrigen", 0), Json.real(pedido, "lngOrigen", 0)};
    }

    /** pedido/solicitarsolicitudes: SolicitarSolicitudesPOJO (idPedido, the order number) -> ESolicitarSolicitudesJSON. */
    static Object solicitudes(Peticion p) {
        JsonObject o = null;
        for (JsonElement x : p.estado.pedidos) {
            o = p.texto("idPedido").equals(Json.texto(x.getAsJsonObject(), "NroPedido", "")) ? x.getAsJsonObject() : o;
        }
        if (o == null) {
            throw new Fallo("Pedido no encontrado");
        }
        JsonObject comercio = p.estado.comercio(Json.entero(o, "idEmpresa", 0)), s = p.estado.sucursal(Json.entero(o, "idSucursal", 0));
        JsonObject c = Json.obj("idPedido", Json.texto(o, "NroPedido", ""), "NroPedido", String.valueOf(Json.entero(o, "idPedido", 0)),
                "nEmpresa", Json.texto(o, "NombreEmpresa", ""), "sEstado", Json.texto(o, "sEstado", ""), "nEstado", Json.entero(o, "nEstado", 0),
                "tipo", Json.texto(o, "tipo", ""), "solicitudclase", Json.entero(o, "solicitudclase", DELIVERY),
                "RubroId", Json.entero(comercio, "rubroId", 0), "disponible", 1, "NombreEntrega", Json.texto(o, "direcciondestino", ""),
                "latdes", Json.texto(o, "latitud", ""), "londes", Json.texto(o, "longitud", ""),
                "img", Json.texto(comercio, "logo", ""), "urlimagen", Json.texto(comercio, "logo", ""),
                "direccionSucursal", s == null ? Json.texto(o, "direccionorigen", "") : Json.texto(s, "direccion", ""),
                "iconoMarcador", "", "solicitarCodigoFinalizacion", Json.entero(o, "solicitudclase", DELIVERY) != RECOGER);
        JsonArray completadas = new JsonArray();
        completadas.add(c);
        JsonObject r = Json.obj("EnProceso", new JsonArray(), "PorConfirmar", new JsonArray());
        r.add("Completadas", completadas);
        return r;
    }

    /** The order's driver as the app's Conductor objects read it; all null without one. */
    static JsonObject conductor(Estado e, JsonObject pedido) {
        JsonObject c = e.conductor(Json.entero(pedido, "idConductor", 0));
        if (c == null) {
            return new JsonObject();
        }
        return Json.obj("idPersona", Json.entero(c, "id", 0), "nombres", Json.texto(c, "nombres", ""), "apellidos", Json.texto(c, "apellidos", ""),
                "nombrestandart", (Json.texto(c, "nombres", "") + " " + Json.texto(c, "apellidos", "")).trim(), "movil", Json.texto(c, "movil", ""),
                "rutafoto", Json.texto(c, "foto", ""), "placa", Json.texto(c, "placa", ""), "Tipo", Json.texto(c, "transporte", ""),
                "transportes", Json.texto(c, "transporte", ""), "LastLat", Json.texto(c, "lat", ""), "LastLon", Json.texto(c, "lng", ""));
    }

    /** pedido/solicitarestadospedido: SolicitarEstadosPedidoPOJO (idSolicitudPedido) -> ESolicitarEstadosPedidosJSON. */
    static Object estados(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idSolicitudPedido"));
        JsonObject comercio = p.estado.comercio(Json.entero(o, "idEmpresa", 0)), s = p.estado.sucursal(Json.entero(o, "idSucursal", 0));
        double[] origen = origen(p.estado, o);
        JsonArray acciones = new JsonArray();
        int n = 0;
        for (JsonElement x : Json.arreglo(o, "acciones")) {
            JsonObject a = x.getAsJsonObject().deepCopy();
            a.addProperty("idAccionSolicitudPedido", ++n);
            a.addProperty("idSolicitudPedido", Json.entero(o, "idPedido", 0));
            a.addProperty("exito", true);
            acciones.add(a);
        }
        JsonObject r = Json.obj("codigoFinalizacionPedido", Json.texto(o, "codigoFinalizacion", ""),
                "entrega", Json.obj("idPedido", Json.entero(o, "idPedido", 0), "NroPedido", Json.texto(o, "NroPedido", ""),
                        "PedidoDireccion", Json.texto(o, "direcciondestino", ""), "latitud", Json.texto(o, "latitud", ""), "longitud", Json.texto(o, "longitud", "")),
                "conductor", conductor(p.estado, o),
                "sucursal", Json.obj("idsucursal", Json.entero(o, "idSucursal", 0), "nombreempresa", Json.texto(comercio, "nombre", ""),
                        "nombresucursal", Json.texto(s, "nombre", ""), "direccion", s == null ? Json.texto(o, "direccionorigen", "") : Json.texto(s, "direccion", ""),
                        "latitud", String.valueOf(origen[0]), "longitud", String.valueOf(origen[1]), "img", Json.texto(comercio, "logo", "")));
        r.add("accion", acciones);
        return r;
    }

    /** pedido/detalle: DetallePedidoPOJO (idSolicitudPedido) -> EDetalleIdPedidoJSON, the order's lines and amounts. */
    static Object detalle(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idSolicitudPedido"));
        JsonObject u = p.estado.usuario(Json.entero(o, "usuarioId", 0));
        JsonArray pedidos = new JsonArray();
        if (Json.entero(o, "solicitudclase", DELIVERY) != ENCARGO) {
            JsonObject linea = Json.obj("idEmpresa", Json.entero(o, "idEmpresa", 0), "nombrempresa", Json.texto(o, "NombreEmpresa", ""));
            linea.add("productos", Json.arreglo(o, "productos").deepCopy());
            pedidos.add(linea);
        }
        JsonObject r = Json.obj("idSolicitudPedido", Json.entero(o, "idPedido", 0), "denominacionmonetaria", Json.texto(o, "denominacionmonetaria", ""),
                "SolicitudDireccion", Json.texto(o, "direcciondestino", ""), "SolicitudDireccionOrigen", Json.texto(o, "direccionorigen", ""),
                "precioEnvio", Json.real(o, "montoenvio", 0), "precioPedido", Json.real(o, "montocarrito", 0),
                "precioCobrado", Json.real(o, "montocarrito", 0), "precioTotal", Json.real(o, "montototal", 0),
                "codigoFinalizacionPedido", Json.texto(o, "codigoFinalizacion", ""), "Suffix", "",
                "razonsocial", Json.texto(u, "nombreFactura", ""), "nit", Json.texto(u, "nit", ""), "conductor", conductor(p.estado, o));
        r.add("pedidos", pedidos);
        return r;
    }

    /** pedido/finalizarpedidoaux: IdPedidoPOJO (idSolicitudPedido) -> String. The user has picked up a pickup order. */
    static Object finalizar(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idSolicitudPedido"));
        if (Json.entero(o, "solicitudclase", DELIVERY) != RECOGER) {
            throw new Fallo("Solo un pedido para recoger se finaliza desde la app");
        }
        if (grupo(Json.entero(o, "nEstado", 0)) != 0) {
            throw new Fallo("Este pedido ya fue finalizado");
        }
        accion(o, 12, "Pedido entregado");
        estado(o, ENTREGADO, "Entregado");
        return new Servidor.Exito("Tu pedido ha sido finalizado, ¡gracias por tu compra!", "Finalizado");
    }

    // The other parties' acts, on paths of their own (body: idPedido, ...).

    /** The store's act, comercio/aceptarpedido: a pending order is being prepared. */
    static Object aceptar(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idPedido"));
        if (Json.entero(o, "nEstado", 0) != PENDIENTE || Json.entero(o, "solicitudclase", DELIVERY) == ENCARGO) {
            throw new Fallo("El pedido no está pendiente de aceptar");
        }
        accion(o, 2, "Pedido confirmado");
        accion(o, 4, "Preparando");
        estado(o, PREPARANDO, "Preparando");
        return json(o);
    }

    /** The store's act, comercio/rechazarpedido (motivo): a pending order is rejected. */
    static Object rechazar(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idPedido"));
        if (Json.entero(o, "nEstado", 0) != PENDIENTE) {
            throw new Fallo("El pedido no está pendiente de aceptar");
        }
        o.addProperty("motivorechazo", p.texto("motivo"));
        estado(o, RECHAZADO, "Rechazado");
        return json(o);
    }

    /** The driver's act, conductor/asignarpedido (idConductor): a free driver takes a delivery or an errand, at its origin. */
    static Object asignar(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idPedido")), c = p.estado.conductor(p.entero("idConductor"));
        if (c == null) {
            throw new Fallo("Conductor no encontrado");
        }
        if (Json.entero(o, "solicitudclase", DELIVERY) == RECOGER || grupo(Json.entero(o, "nEstado", 0)) != 0 || Json.entero(o, "idConductor", 0) != 0) {
            throw new Fallo("El pedido no espera conductor");
        }
        for (JsonElement x : p.estado.pedidos) {
            if (Json.entero(x.getAsJsonObject(), "idConductor", 0) == Json.entero(c, "id", 0) && grupo(Json.entero(x.getAsJsonObject(), "nEstado", 0)) == 0) {
                throw new Fallo("El conductor ya lleva otro pedido");
            }
        }
        o.addProperty("idConductor", Json.entero(c, "id", 0));
        double[] origen = origen(p.estado, o);
        Seguimiento.ubicar(c, origen[0], origen[1]);
        if (Json.entero(o, "solicitudclase", DELIVERY) == ENCARGO) {
            accion(o, 3, "Conductor en camino al origen");
        }
        return json(o);
    }

    /** The driver's act, conductor/recogerpedido: he leaves the origin with the order, along the route to the customer. */
    static Object recoger(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idPedido"));
        boolean encargo = Json.entero(o, "solicitudclase", DELIVERY) == ENCARGO;
        if (Json.entero(o, "idConductor", 0) == 0 || Json.entero(o, "nEstado", 0) != (encargo ? PENDIENTE : PREPARANDO)) {
            throw new Fallo("El pedido no está listo para salir");
        }
        double[] origen = origen(p.estado, o);
        o.add("ruta", Seguimiento.ruta(origen[0], origen[1], Json.real(o, "latitud", 0), Json.real(o, "longitud", 0)));
        o.addProperty("paso", 0);
        accion(o, encargo ? 9 : 10, "En camino");
        estado(o, EN_CAMINO, "En camino");
        return json(o);
    }

    /** The driver's act, conductor/entregarpedido (codigo, the customer's code): at the end of the route he hands it over. */
    static Object entregar(Peticion p) {
        JsonObject o = pedido(p.estado, p.entero("idPedido"));
        if (Json.entero(o, "nEstado", 0) != EN_CAMINO) {
            throw new Fallo("El pedido no está en camino");
        }
        if (Json.entero(o, "paso", 0) < Json.arreglo(o, "ruta").size() - 1) {
            throw new Fallo("El conductor aún no llegó al destino");
        }
        if (!p.texto("codigo").equals(Json.texto(o, "codigoFinalizacion", ""))) {
            throw new Fallo("Código de entrega incorrecto");
        }
        accion(o, 12, "Entregado");
        estado(o, ENTREGADO, "Entregado");
        return json(o);
    }

    // ---- Cart and order: delivery price, cross-selling, placing an order by
    // payment method (cash, wallet, bank QR, card on delivery), the bank QR and its payment ----

    /** The branch of a request, or Fallo. */
    static JsonObject sucursalPedida(Estado e, int idSucursal) {
        JsonObject s = e.sucursal(idSucursal);
        if (s == null) {
            throw new Fallo("Comercio no encontrado");
        }
        return s;
    }

    /** The city that serves the branch when (lat, lng) lies in it, else Fallo. */
    static JsonObject ciudadDeEnvio(Estado e, JsonObject s, double lat, double lng) {
        JsonObject ciudad = e.ciudadEn(lat, lng);
        JsonObject comercio = e.comercioDeSucursal(Json.entero(s, "id", 0));
        if (ciudad == null || Json.entero(ciudad, "id", 0) != Json.entero(comercio, "ciudadId", -1)) {
            throw new Fallo("El comercio no realiza envíos a tu ubicación");
        }
        return ciudad;
    }

    /** The delivery price from the branch to (lat, lng), before any promotion. */
    static double precioEnvioHasta(Estado e, JsonObject s, double lat, double lng) {
        JsonObject ciudad = ciudadDeEnvio(e, s, lat, lng);
        return Comercios.precioEnvio(ciudad, Estado.distanciaKm(Json.real(s, "lat", 0), Json.real(s, "lng", 0), lat, lng));
    }

    /** The branch's delivery promotion ("promocionEnvio": importeMinimo, precioPromocion) applied to a subtotal. */
    static double envioConPromocion(JsonObject s, double envio, double subtotal) {
        JsonObject promo = Json.objeto(s, "promocionEnvio");
        double minimo = Json.real(promo, "importeMinimo", 0);
        return promo.size() > 0 && minimo > 0 && subtotal >= minimo ? Json.real(promo, "precioPromocion", envio) : envio;
    }

    /** pedido/solicitarpreciodelivery: PrecioCarreraPOJO (idSucursal, latitud, longitud) -> EnvioJSON. */
    static Object precioDelivery(Peticion p) {
        JsonObject s = sucursalPedida(p.estado, p.entero("idSucursal"));
        double precio = precioEnvioHasta(p.estado, s, Json.real(p.cuerpo(), "latitud", 0), Json.real(p.cuerpo(), "longitud", 0));
        JsonObject promo = Json.objeto(s, "promocionEnvio");
        return Json.obj("precio", precio, "feeConductor", Json.real(s, "feeConductor", 0),
                "promocionEnvioPorImporte", Json.obj("importeMinimo", Json.real(promo, "importeMinimo", 0),
                        "precioPromocion", Json.real(promo, "precioPromocion", 0), "habilitado", promo.size() > 0));
    }

    /** producto/crossSelling: CrossSellingPOJO -> List<EEmpresaJSON>: the branch's other products on sale. */
    static Object crossSelling(Peticion p) {
        JsonArray lista = new JsonArray();
        int idSucursal = p.entero("SucursalId");
        JsonObject s = p.estado.sucursal(idSucursal);
        if (s == null) {
            return lista;
        }
        JsonObject comercio = p.estado.comercioDeSucursal(idSucursal);
        JsonObject ciudad = Productos.ciudadDe(p.estado, comercio);
        JsonArray enCarrito = Json.arreglo(p.cuerpo(), "IdsProductosCarrito");
        for (JsonElement e : Json.arreglo(comercio, "productos")) {
            JsonObject producto = e.getAsJsonObject();
            if (!Comercios.contiene(enCarrito, Json.entero(producto, "id", 0)) && !Json.logico(producto, "agotado")) {
                JsonObject o = Comercios.producto(ciudad, comercio, s, producto, p.estado.usuario(p.entero("UsuarioId")));
                o.addProperty("Detalle", Json.texto(producto, "descripcion", ""));
                o.addProperty("CateogriaId", Json.entero(producto, "categoriaId", 0));
                o.addProperty("CateogriaNombre", Json.texto(producto, "categoria", ""));
                o.addProperty("restringido", false);
                lista.add(o);
            }
        }
        return lista;
    }

    /** The product sold under a presentation id: a product's own id, or one of its "presentaciones" (id, precio). */
    static JsonObject presentacion(JsonObject comercio, int id) {
        for (JsonElement e : Json.arreglo(comercio, "productos")) {
            JsonObject producto = e.getAsJsonObject();
            if (Json.entero(producto, "id", 0) == id) {
                return producto;
            }
            JsonObject pr = Json.porId(Json.arreglo(producto, "presentaciones"), "id", id);
            if (pr != null) {
                JsonObject o = producto.deepCopy();
                o.addProperty("precio", Json.real(pr, "precio", Json.real(producto, "precio", 0)));
                return o;
            }
        }
        return null;
    }

    static double redondearMonto(double monto) {
        return Math.round(monto * 100) / 100.0;
    }

    /** The payment methods of a branch ("pagos") by the app's method. */
    static final String[][] METODOS_PAGO = {{"Efectivo", "efectivo"}, {"Wallet", "wallet"}, {"QR", "qr"}, {"Tarjeta en la entrega", "tarjetaEnEntrega"},
            {"En linea", "tarjeta"}};

    /**
     * Places an order (RealizarPedidoPOJO) paid by the method: checks the user, branch, method,
     * lines, delivery and coupon, computes its amounts, charges the wallet (Wallet.pagarPedido),
     * spends the coupon and stores it; answers EPagoOnLineJSON (identificador = idPedido, numeroorden,
     * total, QR). An order paid by QR or card waits for its payment (nEstado 0, Encargos.ESPERANDO_PAGO)
     * under its identificador, as the bank's QR check (Integraciones) and the card charge (Tarjetas) find it.
     */
    static JsonObject registrarPedido(Peticion p, int metodo) {
        JsonObject c = p.cuerpo();
        JsonObject u = p.estado.usuario(p.entero("UsuarioId"));
        if (u == null || !p.texto("CodigoMovil").equals(Json.texto(u, "codigoMovil", ""))) {
            throw new Fallo("Inicia sesión para realizar tu pedido");
        }
        int idPersona = Json.entero(u, "idPersona", 0);
        JsonObject s = sucursalPedida(p.estado, p.entero("idSucursal"));
        JsonObject comercio = p.estado.comercioDeSucursal(Json.entero(s, "id", 0));
        if (!Json.logico(s, "abierto")) {
            throw new Fallo("El comercio está cerrado en este momento");
        }
        String tipo = p.texto("TipoSolicitud");
        boolean recojo = tipo.equals("Reserva");
        if (recojo && !Json.logico(s, "permitePickup")) {
            throw new Fallo("Este comercio no permite recoger en tienda");
        }
        if (!Json.logico(Json.objeto(s, "pagos"), METODOS_PAGO[metodo][1])) {
            throw new Fallo("El comercio no acepta el pago con " + METODOS_PAGO[metodo][0]);
        }
        JsonArray detalle = Json.arreglo(c, "DetallePedido"), lineas = new JsonArray(), productos = new JsonArray();
        if (detalle.size() == 0) {
            throw new Fallo("Tu carrito está vacío");
        }
        double subtotal = 0;
        for (JsonElement e : detalle) {
            JsonObject linea = e.getAsJsonObject();
            JsonObject producto = presentacion(comercio, Json.entero(linea, "PresentacioId", 0));
            int cantidad = Json.entero(linea, "Cantidad", 0);
            if (producto == null || Json.logico(producto, "agotado")) {
                throw new Fallo("Un producto de tu carrito ya no está disponible");
            }
            if (cantidad < 1) {
                throw new Fallo("La cantidad de " + Json.texto(producto, "nombre", "") + " no es válida");
            }
            double precio = Productos.precioUnidad(producto, Json.arreglo(linea, "Opciones"));
            subtotal += precio * cantidad;
            lineas.add(Json.obj("PresentacioId", Json.entero(linea, "PresentacioId", 0), "productoId", Json.entero(producto, "id", 0),
                    "nombre", Json.texto(producto, "nombre", ""), "cantidad", cantidad, "precio", precio,
                    "observacion", Json.texto(linea, "Observacion", "")));
            productos.add(linea(Json.entero(producto, "id", 0), Json.texto(producto, "nombre", ""), cantidad, precio));
        }
        subtotal = redondearMonto(subtotal);
        JsonObject ubicacion = Json.objeto(c, "Ubicacion");
        double envio = 0;
        if (!recojo) {
            double lat, lng;
            try {
                lat = Double.parseDouble(Json.texto(ubicacion, "Latitud", ""));
                lng = Double.parseDouble(Json.texto(ubicacion, "Longitud", ""));
            } catch (NumberFormatException e) {
                throw new Fallo("Elige la dirección de entrega");
            }
            envio = envioConPromocion(s, precioEnvioHasta(p.estado, s, lat, lng), subtotal);
        }
        JsonObject cupon = null;
        double descuento = 0;
        if (p.entero("CuponId") > 0) {
            cupon = CarritoCupones.paraPedido(p.estado, p.entero("CuponId"), idPersona, Json.entero(s, "id", 0), tipo);
            descuento = CarritoCupones.descuento(cupon, subtotal, envio);
        }
        double total = redondearMonto(Math.max(0, subtotal + envio - descuento));
        int idPedido = siguienteId(p.estado);
        String nro = String.valueOf(idPedido);
        if (metodo == 1) {
            Wallet.pagarPedido(p.estado, idPersona, nro, total);
        }
        if (cupon != null) {
            CarritoCupones.gastar(p.estado, cupon, idPersona);
        }
        boolean qr = metodo == 2, espera = qr || metodo == 4;
        JsonObject facturacion = Json.objeto(c, "Facturacion");
        // Stored as the tracking screens follow an order (nuevo: its actions, driver's route, code),
        // with this request's lines, amounts and payment.
        JsonObject pedido = nuevo(p.estado, idPersona, Json.entero(s, "id", 0), recojo ? RECOGER : DELIVERY,
                Json.real(ubicacion, "Latitud", Json.real(s, "lat", 0)), Json.real(ubicacion, "Longitud", Json.real(s, "lng", 0)),
                recojo ? Json.texto(s, "direccion", "") : Json.texto(ubicacion, "Direccion", ""));
        JsonObject datos = Json.obj("nEstado", espera ? Encargos.ESPERANDO_PAGO : Encargos.RECIBIDO,
                "sEstado", espera ? "Esperando el pago" : "Pedido recibido", "tipo", tipo,
                "montocarrito", subtotal, "montoenvio", envio, "montototal", total, "cantidadcarrito", lineas.size(),
                "CuponId", cupon == null ? 0 : Json.entero(cupon, "id", 0), "CuponCodigo", cupon == null ? "" : Json.texto(cupon, "codigo", ""),
                "CuponDescuento", descuento, "MetodoPagoNombre", METODOS_PAGO[metodo][0],
                "direccionorigen", Json.texto(s, "direccion", ""),
                "nombreFac", Json.texto(facturacion, "Nombre", ""), "nitFac", Json.texto(facturacion, "Nit", ""),
                "identificador", String.valueOf(idPedido), "lineas", lineas, "productos", productos);
        datos.entrySet().forEach(d -> pedido.add(d.getKey(), d.getValue()));
        JsonObject r = Json.obj("identificador", String.valueOf(idPedido), "numeroorden", nro, "total", total,
                "tipo", 1, "solicitudClase", 1);
        if (qr) {
            r.addProperty("QR", imagenQr("YAIGO|BNB|" + nro + "|" + String.format(Locale.US, "%.2f", total) + "|BOB"));
        }
        return r;
    }

    /** A QR code of the text as a Base64 PNG, as the bank's QR service gives it. */
    static String imagenQr(String texto) {
        return Encargos.qr(texto, 240);
    }

    /** pedido/solicitarpedido2021: a cash order. */
    static Object pedidoEfectivo(Peticion p) {
        return new Servidor.Exito("Pedido registrado", registrarPedido(p, 0));
    }

    /** pedido/solicitarPedidoPagoWallet: an order paid from the wallet balance. */
    static Object pedidoWallet(Peticion p) {
        return new Servidor.Exito("Pedido registrado", registrarPedido(p, 1));
    }

    /** pedido/solicitarPedidoPagoQR: an order to pay by bank QR (the answer carries the QR image). */
    static Object pedidoQr(Peticion p) {
        return new Servidor.Exito("QR generado", registrarPedido(p, 2));
    }

    /** pedido/solicitarPedidoPagoEnLineaEnEntrega: an order paid by card on delivery. */
    static Object pedidoContraEntrega(Peticion p) {
        return new Servidor.Exito("Pedido registrado", registrarPedido(p, 3));
    }

    /**
     * pedido/solicitarPedidoPagoEnLineaDefinitivo2021: an order paid by card, waiting for its payment:
     * tipo 2, the app profiles the device and then charges the saved card (CyberSource/Pagar,
     * Tarjetas.pagar, by identificador); in a city whose pagos set pasarelaWeb, tipo 1: the gateway page.
     */
    static Object pedidoEnLinea(Peticion p) {
        JsonObject r = registrarPedido(p, 4);
        return new Servidor.Exito("Pedido registrado", Encargos.enLinea(p.estado, p.estado.comercioDeSucursal(p.entero("idSucursal")), r));
    }
}
