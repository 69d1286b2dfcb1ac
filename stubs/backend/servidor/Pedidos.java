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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;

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

    // ---- Cart and order (jobs 19 to 22, 27): delivery price, cross-selling, placing an order by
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
        JsonObject ciudad = Json.porId(p.estado.ciudades, "id", Json.entero(comercio, "ciudadId", 0));
        JsonArray enCarrito = Json.arreglo(p.cuerpo(), "IdsProductosCarrito");
        for (JsonElement e : Json.arreglo(comercio, "productos")) {
            JsonObject producto = e.getAsJsonObject();
            if (!Comercios.contiene(enCarrito, Json.entero(producto, "id", 0)) && !Json.logico(producto, "agotado")) {
                JsonObject o = Comercios.producto(ciudad, comercio, s, producto, 0, p.estado.usuario(p.entero("UsuarioId")));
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
    static final String[][] METODOS_PAGO = {{"Efectivo", "efectivo"}, {"Wallet", "wallet"}, {"QR", "qr"}, {"Tarjeta en la entrega", "tarjetaEnEntrega"}};

    /**
     * Places an order (RealizarPedidoPOJO) paid by the method: checks the user, branch, method,
     * lines, delivery and coupon, computes its amounts, charges the wallet, spends the coupon and
     * stores it; answers EPagoOnLineJSON (identificador = idPedido, numeroorden, total, QR).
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
        JsonArray detalle = Json.arreglo(c, "DetallePedido"), lineas = new JsonArray();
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
            double precio = Json.real(producto, "precio", 0);
            subtotal += precio * cantidad;
            lineas.add(Json.obj("PresentacioId", Json.entero(linea, "PresentacioId", 0), "productoId", Json.entero(producto, "id", 0),
                    "nombre", Json.texto(producto, "nombre", ""), "cantidad", cantidad, "precio", precio,
                    "observacion", Json.texto(linea, "Observacion", "")));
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
        int idPedido = 5000;
        for (JsonElement e : p.estado.pedidos) {
            idPedido = Math.max(idPedido, Json.entero(e.getAsJsonObject(), "idPedido", 0));
        }
        idPedido++;
        String nro = "YG-" + idPedido;
        if (metodo == 1) {
            PagoWallet.cobrar(u, total, nro);
        }
        if (cupon != null) {
            CarritoCupones.gastar(cupon, idPersona);
        }
        boolean qr = metodo == 2;
        JsonObject facturacion = Json.objeto(c, "Facturacion");
        JsonObject pedido = Json.obj("idPedido", idPedido, "NroPedido", nro, "nEstado", 1,
                "sEstado", qr ? "Esperando el pago" : "Pedido recibido", "usuarioId", idPersona,
                "idEmpresa", Json.entero(comercio, "id", 0), "idSucursal", Json.entero(s, "id", 0),
                "NombreEmpresa", Json.texto(comercio, "nombre", ""), "LogoEmpresa", Json.texto(comercio, "logo", ""),
                "tipo", tipo, "solicitudclase", 1, "fechacreacion", Servidor.ahora(),
                "montocarrito", subtotal, "montoenvio", envio, "montototal", total, "cantidadcarrito", lineas.size(),
                "CuponId", cupon == null ? 0 : Json.entero(cupon, "idCupon", 0), "CuponCodigo", cupon == null ? "" : Json.texto(cupon, "codigo", ""),
                "CuponDescuento", descuento, "MetodoPagoNombre", METODOS_PAGO[metodo][0], "pagado", !qr,
                "direccionorigen", Json.texto(s, "direccion", ""),
                "direcciondestino", recojo ? Json.texto(s, "direccion", "") : Json.texto(ubicacion, "Direccion", ""),
                "nombreFac", Json.texto(facturacion, "Nombre", ""), "nitFac", Json.texto(facturacion, "Nit", ""),
                "identificador", p.texto("Identificador"), "lineas", lineas);
        p.estado.pedidos.add(pedido);
        JsonObject r = Json.obj("identificador", String.valueOf(idPedido), "numeroorden", nro, "total", total,
                "tipo", 1, "solicitudClase", 1);
        if (qr) {
            r.addProperty("QR", imagenQr("YAIGO|BNB|" + nro + "|" + String.format(Locale.US, "%.2f", total) + "|BOB"));
        }
        return r;
    }

    /** A QR code of the text as a Base64 PNG, as the bank's QR service gives it. */
    static String imagenQr(String texto) {
        try {
            BitMatrix m = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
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

    static JsonObject pedidoQrDe(Peticion p) {
        JsonObject pedido = Json.porId(p.estado.pedidos, "idPedido", p.entero("idPedido"));
        if (pedido == null) {
            throw new Fallo("Pedido no encontrado");
        }
        return pedido;
    }

    /** BnbQr/VerificarQR: IdPedido2POJO -> EPagoOnlineRealizadoJSON; Message holds "ok" once the bank has paid. */
    static Object verificarQr(Peticion p) {
        JsonObject pedido = pedidoQrDe(p);
        boolean pagado = Json.logico(pedido, "pagado");
        return Json.obj("Message", pagado ? "Pago ok" : "Pago pendiente", "Signature", "",
                "Body", Json.texto(pedido, "NroPedido", ""), "response_code", pagado ? "00" : "");
    }

    /**
     * BnbQr/pagoRecibido: the bank's act (not the app's): {idPedido, monto} when the customer has
     * paid the QR. The amount must be the order's total; the order is then paid and goes ahead.
     */
    static Object pagoRecibido(Peticion p) {
        JsonObject pedido = pedidoQrDe(p);
        if (Json.logico(pedido, "pagado")) {
            throw new Fallo("El pedido ya está pagado");
        }
        if (Math.abs(Json.real(p.cuerpo(), "monto", 0) - Json.real(pedido, "montototal", 0)) > 0.001) {
            throw new Fallo("El monto no corresponde al QR");
        }
        pedido.addProperty("pagado", true);
        pedido.addProperty("sEstado", "Pedido recibido");
        return "Pago registrado";
    }
}
