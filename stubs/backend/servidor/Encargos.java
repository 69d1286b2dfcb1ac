/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Errands (encargos): the countries for the recipient's phone prefix, the price of a run from its
 * distance and the city's rates (envio.base + envio.porKm per km, along the street grid that
 * Seguimiento draws), and the request itself, paid in cash, from the wallet (Wallet), by QR or
 * by card. A request is stored in Estado.pedidos as an order of class 3 (errand); QR and card
 * requests wait for their payment (nEstado 0), the others are received (nEstado 1).
 */
package servidor;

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
import java.util.Locale;
import java.util.function.DoubleConsumer;

import javax.imageio.ImageIO;

public final class Encargos {

    static final int ESPERANDO_PAGO = 0, RECIBIDO = 1;
    /** The card profiling parameters the app hands to ThreatMetrix (its stand-in contacts nobody). */
    static final String ORG_ID = "yaigo-org", FP_SERVER = "127.0.0.1", MERCHANT_ID = "yaigo_encargos";

    private Encargos() {
    }

    /** pedido/solicitarpreciodeliveryencargo: EncargoPrecioPOJO -> Esolicitarpreciodeliveryencargo. */
    static Object precio(Peticion p) {
        JsonObject c = cotizar(p.estado, p.texto("latitudorigen"), p.texto("longitudorigen"),
                p.texto("latituddestino"), p.texto("longituddestino"));
        return Json.obj("Precio", c.get("precio").getAsString(), "Distancia", c.get("metros").getAsLong(),
                "denominacionmonetaria", c.get("moneda").getAsString());
    }

    /**
     * The city of the origin (the destination must lie in the same one), the distance in whole
     * metres along the street grid, the price with two decimals and the city's currency.
     */
    static JsonObject cotizar(Estado e, String latO, String lngO, String latD, String lngD) {
        double[] o = Seguimiento.punto(latO + "," + lngO), d = Seguimiento.punto(latD + "," + lngD);
        if (o == null || d == null) {
            throw new Fallo("Elige el origen y el destino de tu encargo");
        }
        JsonObject ciudad = e.ciudadEn(o[0], o[1]);
        if (ciudad == null) {
            throw new Fallo("Aún no hacemos encargos desde esa ubicación");
        }
        if (e.ciudadEn(d[0], d[1]) != ciudad) {
            throw new Fallo("El destino está fuera de la zona de encargos de " + Json.texto(ciudad, "nombre", "tu ciudad"));
        }
        long metros = Math.round(1000 * (Estado.distanciaKm(o[0], o[1], o[0], d[1]) + Estado.distanciaKm(o[0], d[1], d[0], d[1])));
        JsonObject envio = Json.objeto(ciudad, "envio");
        double precio = Json.real(envio, "base", 0) + Json.real(envio, "porKm", 0) * metros / 1000.0;
        return Json.obj("ciudad", ciudad, "metros", metros, "precio", String.format(Locale.ROOT, "%.2f", precio),
                "moneda", Json.texto(ciudad, "moneda", ""));
    }

    /** pedido/solicitarpedidoencargo2021: SolicitudEncargoPOJO -> String (the order number). */
    static Object solicitarEfectivo(Peticion p) {
        return Json.texto(guardar(p, "efectivo", "Efectivo", RECIBIDO), "NroPedido", "");
    }

    /** pedido/solicitarPedidoEncargoWallet: SolicitudEncargoPOJO -> String; the price is paid from the user's wallet (Wallet.pagarPedido). */
    static Object solicitarWallet(Peticion p) {
        JsonObject u = usuario(p);
        return Json.texto(guardar(p, "wallet", "Wallet", RECIBIDO, precio -> Wallet.pagarPedido(p.estado, Json.entero(u, "idPersona", 0),
                "de encargo", precio)), "NroPedido", "");
    }

    /** pedido/solicitarPedidoEncargoQr: SolicitudEncargoPOJO -> EPagoOnLineJSON with the QR (Base64 PNG) to pay. */
    static Object solicitarQr(Peticion p) {
        JsonObject pedido = guardar(p, "qr", "Qr", ESPERANDO_PAGO);
        String nro = Json.texto(pedido, "NroPedido", "");
        JsonObject r = pago(pedido);
        r.addProperty("QR", qr("YAIGO|" + nro + "|" + Json.texto(pedido, "montototal", "") + "|" + Json.texto(pedido, "denominacionmonetaria", "")));
        return r;
    }

    /**
     * pedido/solicitarPedidoEncargoPagoEnLineaDefinitiva2021: SolicitudEncargoPOJO -> EPagoOnLineJSON.
     * tipo 2: the app profiles the device and then charges its saved card (CyberSource/Pagar);
     * in a city whose pagos set pasarelaWeb, tipo 1: the gateway page (Tarjetas.pasarela).
     */
    static Object solicitarEnLinea(Peticion p) {
        JsonObject pedido = guardar(p, "enLinea", "En linea", ESPERANDO_PAGO);
        return enLinea(p.estado, pedido, pago(pedido));
    }

    /** The answer r of a card order of the city of conCiudad (its ciudadId): tipo 1 with the gateway page, or tipo 2 with the profiling keys. */
    static JsonObject enLinea(Estado e, JsonObject conCiudad, JsonObject r) {
        if (Json.logico(Json.objeto(Productos.ciudadDe(e, conCiudad), "pagos"), "pasarelaWeb")) {
            return Tarjetas.pasarela(r);
        }
        r.addProperty("tipo", 2);
        r.addProperty("orgid", ORG_ID);
        r.addProperty("fpserver", FP_SERVER);
        r.addProperty("merchanid", MERCHANT_ID);
        return r;
    }

    private static JsonObject pago(JsonObject pedido) {
        return Json.obj("identificador", Json.texto(pedido, "identificador", ""), "numeroorden", Json.texto(pedido, "NroPedido", ""),
                "total", Json.real(pedido, "montototal", 0), "tipo", Pedidos.ENCARGO, "solicitudClase", Pedidos.ENCARGO);
    }

    private static JsonObject usuario(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idusuario"));
        if (u == null) {
            throw new Fallo("Inicia sesión para pedir un encargo");
        }
        return u;
    }

    /**
     * Stores the errand of the request as an order of the user, priced here from its points;
     * the city must take the payment method (its pagos flag).
     */
    static JsonObject guardar(Peticion p, String pago, String metodo, int nEstado) {
        return guardar(p, pago, metodo, nEstado, precio -> {
        });
    }

    /** The same, charging the price (cobrar may refuse with a Fallo) before the order is stored. */
    static JsonObject guardar(Peticion p, String pago, String metodo, int nEstado, DoubleConsumer cobrar) {
        JsonObject u = usuario(p), b = p.cuerpo(), ub = Json.objeto(b, "Ubicacion"), fac = Json.objeto(b, "Facturacion");
        JsonObject c = cotizar(p.estado, Json.texto(ub, "Latitudorigen", ""), Json.texto(ub, "Longitudorigen", ""),
                Json.texto(ub, "Latituddestino", ""), Json.texto(ub, "Longituddestino", ""));
        JsonObject ciudad = c.getAsJsonObject("ciudad");
        if (!Json.logico(Json.objeto(ciudad, "pagos"), pago)) {
            throw new Fallo("Este método de pago no está habilitado para encargos en " + Json.texto(ciudad, "nombre", "tu ciudad"));
        }
        String precio = c.get("precio").getAsString();
        cobrar.accept(Double.parseDouble(precio));
        // Stored as the tracking screens follow an errand (Pedidos.encargo), with this request's data.
        JsonObject pedido = Pedidos.encargo(p.estado, Json.entero(u, "idPersona", 0), Json.real(ub, "Latitudorigen", 0),
                Json.real(ub, "Longitudorigen", 0), Json.texto(ub, "DireccionOrigen", ""), Json.real(ub, "Latituddestino", 0),
                Json.real(ub, "Longituddestino", 0), Json.texto(ub, "DireccionDestino", ""));
        JsonObject datos = Json.obj("identificador", Json.texto(pedido, "NroPedido", ""), "nEstado", nEstado,
                "sEstado", nEstado == RECIBIDO ? "Encargo recibido" : "Esperando el pago", "ciudadId", Json.entero(ciudad, "id", 0),
                "montototal", precio, "montoenvio", precio, "montocarrito", 0, "tarifa", precio,
                "distancia", c.get("metros").getAsLong(), "denominacionmonetaria", c.get("moneda").getAsString(),
                "MetodoPagoNombre", metodo, "nombreFac", Json.texto(fac, "Nombre", ""), "nitFac", Json.texto(fac, "Nit", ""),
                "referenciaorigen", Json.texto(ub, "ReferenciaOrigen", ""), "referenciadestino", Json.texto(ub, "ReferenciaDestino", ""),
                "latorigen", Json.texto(ub, "Latitudorigen", ""), "lonorigen", Json.texto(ub, "Longitudorigen", ""),
                "latdes", Json.texto(ub, "Latituddestino", ""), "londes", Json.texto(ub, "Longituddestino", ""),
                "nombreEntrega", Json.texto(ub, "nombrepersonadestino", ""), "telefonoEntrega", Json.texto(ub, "NroTelefonoDestino", ""),
                "observaciones", p.texto("Observaciones"));
        datos.entrySet().forEach(d -> pedido.add(d.getKey(), d.getValue()));
        return pedido;
    }

    /** A QR code of the text as a Base64 PNG. */
    static String qr(String texto) {
        return qr(texto, 200);
    }

    /** The same, with this side in pixels. */
    static String qr(String texto, int lado) {
        try {
            BitMatrix m = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, lado, lado);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            ImageIO.write(img, "png", salida);
            return Base64.getEncoder().encodeToString(salida.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
