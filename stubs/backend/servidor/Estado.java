/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The backend's in-memory state, seeded from stubs/backend/datos.json: the lists below are the
 * live data (tests may read and change them), with the look-ups the handlers share.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Estado {

    /** Cities, each with its rubros, sugerencias (banners), promociones, colecciones and sponsor modal. */
    public final JsonArray ciudades;
    /** Stores (empresas), each with its sucursales (branches) and productos. */
    public final JsonArray comercios;
    public final JsonArray campanasReferido;
    /** Help categories, each with its consultas (articles) and their detalles. */
    public final JsonArray ayuda;
    /** Complaint categories (id, nombre), each with its subcategorias (id, nombre). */
    public final JsonArray categoriasReclamo;
    /** Complaints and suggestions sent: id, usuarioId, tipo (1 reclamo, 2 sugerencia), categoriaId, subCategoriaId, reclamo, fecha. */
    public final JsonArray reclamos;
    public final JsonArray conductores;
    /** Registered users: idPersona, codigoMovil, nombres, ... (added by log-in / registration). */
    public final JsonArray usuarios;
    /** The current app version per system (tipo "android" / "huawei"): its opaque codigo and the update notice. */
    public final JsonArray versiones;
    /** Push registrations, one per pushId. */
    public final JsonArray dispositivos;
    /** Orders: the app's order keys (idPedido, NroPedido, nEstado, ...) plus usuarioId, idEmpresa, idSucursal, idConductor, calificado. */
    public final JsonArray pedidos;
    public final JsonArray calificaciones;
    /** Push notifications the backend sent: id, tipo, titulo, detalle, sucursalId, productoId (0 for none). */
    public final JsonArray notificaciones;
    /** Countries (pais/listar) and the terms texts by app and type (terminos/listar). */
    public final JsonArray paises;
    public final JsonArray terminos;
    /** Files the app uploads (profile photos), by name below URL_ARCHIVOS. */
    public final Map<String, byte[]> archivos = new ConcurrentHashMap<>();
    /** The chat service's set-up: zendeskHabilitado, empresas, areas, tiposAtencion, preguntas, funcionarios (agents). */
    public final JsonObject contactCenter;
    /** Contact-centre chats (eventos), each with its client, agent, state, mensajes and calificacion. */
    public final JsonArray chats;
    /** Images sent in chats, by the name the messages give (served below URL_ARCHIVOS_CHAT). */
    public final Map<String, byte[]> adjuntosChat = new ConcurrentHashMap<>();
    /** Coupons: codigo, nombre, the app's coupon values, fechaFin, porCodigo (may be added by code), campanaReferido and rol. */
    public final JsonArray cupones;
    /** Coupons given to users: idPersona, idCupon, usado, fechaAsignado, fechaUso, fechaFin (own end). */
    public final JsonArray cuponesAsignados;
    /** Wallet movements: id, idPersona, fecha, accion, slug, detalle, monto (credit positive, payment negative). */
    public final JsonArray movimientosWallet;
    /** Referral invitations taken: campanaId, referenteId, invitadoId, imei, fecha, cupon, regalo. */
    public final JsonArray referidos;
    /** Business affiliation requests. */
    public final JsonArray afiliaciones;
    /** Saved places (Lugares): idLugar, idpersona, latitud, longitud, direccion, referencia, Alias, estado (false once deleted). */
    public final JsonArray lugares;
    /** Integrations (Integraciones): insurance parameters and plans, SOAT vehicles and rates, comparsas, Herbalife orders; its look-up operations. */
    public final JsonObject integraciones;

    private Estado(JsonObject datos) {
        ciudades = Json.arreglo(datos, "ciudades");
        comercios = Json.arreglo(datos, "comercios");
        campanasReferido = Json.arreglo(datos, "campanasReferido");
        ayuda = Json.arreglo(datos, "ayuda");
        categoriasReclamo = Json.arreglo(datos, "categoriasReclamo");
        reclamos = Json.arreglo(datos, "reclamos");
        conductores = Json.arreglo(datos, "conductores");
        usuarios = Json.arreglo(datos, "usuarios");
        versiones = Json.arreglo(datos, "versiones");
        dispositivos = Json.arreglo(datos, "dispositivos");
        pedidos = Json.arreglo(datos, "pedidos");
        calificaciones = Json.arreglo(datos, "calificaciones");
        notificaciones = Json.arreglo(datos, "notificaciones");
        paises = Json.arreglo(datos, "paises");
        terminos = Json.arreglo(datos, "terminos");
        contactCenter = Json.objeto(datos, "contactCenter");
        chats = Json.arreglo(datos, "chats");
        cupones = Json.arreglo(datos, "cupones");
        cuponesAsignados = Json.arreglo(datos, "cuponesAsignados");
        movimientosWallet = Json.arreglo(datos, "movimientosWallet");
        referidos = Json.arreglo(datos, "referidos");
        afiliaciones = Json.arreglo(datos, "afiliaciones");
        lugares = Json.arreglo(datos, "lugares");
        integraciones = Json.objeto(datos, "integraciones");
    }

    static Estado cargar(Path archivo) throws IOException {
        return new Estado(JsonParser.parseString(Files.readString(archivo, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Great-circle distance in km. */
    public static double distanciaKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The nearest city whose service area (centre lat/lng, radioKm) holds the point, or null. */
    public JsonObject ciudadEn(double lat, double lng) {
        JsonObject mejor = null;
        double menor = Double.MAX_VALUE;
        for (JsonElement e : ciudades) {
            JsonObject c = e.getAsJsonObject();
            double d = distanciaKm(lat, lng, Json.real(c, "lat", 0), Json.real(c, "lng", 0));
            if (d <= Json.real(c, "radioKm", 0) && d < menor) {
                mejor = c;
                menor = d;
            }
        }
        return mejor;
    }

    public JsonObject usuario(int idPersona) {
        return idPersona <= 0 ? null : Json.porId(usuarios, "idPersona", idPersona);
    }

    public JsonObject usuarioPorCodigo(String codigoMovil) {
        for (JsonElement e : usuarios) {
            if (!codigoMovil.isEmpty() && codigoMovil.equals(Json.texto(e.getAsJsonObject(), "codigoMovil", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    public List<JsonObject> pedidosDe(int idPersona) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : pedidos) {
            if (Json.entero(e.getAsJsonObject(), "usuarioId", 0) == idPersona) {
                lista.add(e.getAsJsonObject());
            }
        }
        lista.sort(Comparator.comparingInt((JsonObject o) -> Json.entero(o, "idPedido", 0)).reversed());
        return lista;
    }

    public JsonObject comercio(int id) {
        return Json.porId(comercios, "id", id);
    }

    /** The store that owns the branch, or null. */
    public JsonObject comercioDeSucursal(int idSucursal) {
        for (JsonElement e : comercios) {
            if (Json.porId(Json.arreglo(e.getAsJsonObject(), "sucursales"), "id", idSucursal) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject sucursal(int id) {
        JsonObject c = comercioDeSucursal(id);
        return c == null ? null : Json.porId(Json.arreglo(c, "sucursales"), "id", id);
    }

    public JsonObject conductor(int id) {
        return Json.porId(conductores, "id", id);
    }
}
