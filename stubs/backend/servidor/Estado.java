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

public class Estado {

    /** Cities, each with its rubros, sugerencias (banners), promociones, colecciones and sponsor modal. */
    public final JsonArray ciudades;
    /** Stores (empresas), each with its sucursales (branches) and productos. */
    public final JsonArray comercios;
    public final JsonArray campanasReferido;
    /** Help categories, each with its consultas (articles) and their detalles. */
    public final JsonArray ayuda;
    public final JsonArray conductores;
    /** Registered users: idPersona, codigoMovil, nombres, ... (added by log-in / registration). */
    public final JsonArray usuarios;
    /** Push registrations, one per pushId. */
    public final JsonArray dispositivos;
    /** Orders: the app's order keys (idPedido, NroPedido, nEstado, ...) plus usuarioId, idEmpresa, idSucursal, idConductor, calificado. */
    public final JsonArray pedidos;
    public final JsonArray calificaciones;
    /** Coupons (servidor.CarritoCupones): idCupon, codigo, idEmpresa, aplicaa, tipovalor, valor, vigencia, asignados, usados, ... */
    public final JsonArray cupones;

    private Estado(JsonObject datos) {
        ciudades = Json.arreglo(datos, "ciudades");
        comercios = Json.arreglo(datos, "comercios");
        campanasReferido = Json.arreglo(datos, "campanasReferido");
        ayuda = Json.arreglo(datos, "ayuda");
        conductores = Json.arreglo(datos, "conductores");
        usuarios = Json.arreglo(datos, "usuarios");
        dispositivos = Json.arreglo(datos, "dispositivos");
        pedidos = Json.arreglo(datos, "pedidos");
        calificaciones = Json.arreglo(datos, "calificaciones");
        cupones = Json.arreglo(datos, "cupones");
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
