/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Routes and the driver's position: the route between two points (the directions answer the
 * app's DirectionFinder reads, and the path a driver follows), the driver's reported position
 * (seguimiento/tracking) and the driver's own act of moving on along the route of the order he
 * carries.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Seguimiento {

    /** Points per leg of a route: a route runs along two streets, first north-south, then east-west. */
    static final int TRAMOS = 3;

    private Seguimiento() {
    }

    /** The route from (lat1, lng1) to (lat2, lng2): [lat, lng] points, along lat first, then lng. */
    static JsonArray ruta(double lat1, double lng1, double lat2, double lng2) {
        JsonArray puntos = new JsonArray();
        for (int i = 0; i <= 2 * TRAMOS; i++) {
            double lat = i <= TRAMOS ? lat1 + (lat2 - lat1) * i / TRAMOS : lat2;
            double lng = i <= TRAMOS ? lng1 : lng1 + (lng2 - lng1) * (i - TRAMOS) / TRAMOS;
            JsonArray p = new JsonArray();
            p.add(Math.round(lat * 1e5) / 1e5);
            p.add(Math.round(lng * 1e5) / 1e5);
            puntos.add(p);
        }
        return puntos;
    }

    static double km(JsonArray ruta) {
        double total = 0;
        for (int i = 1; i < ruta.size(); i++) {
            JsonArray a = ruta.get(i - 1).getAsJsonArray(), b = ruta.get(i).getAsJsonArray();
            total += Estado.distanciaKm(a.get(0).getAsDouble(), a.get(1).getAsDouble(), b.get(0).getAsDouble(), b.get(1).getAsDouble());
        }
        return total;
    }

    /** The points as an encoded polyline (5 decimals, each coordinate a delta from the last point). */
    static String polilinea(JsonArray ruta) {
        StringBuilder s = new StringBuilder();
        long latAnterior = 0, lngAnterior = 0;
        for (JsonElement e : ruta) {
            long lat = Math.round(e.getAsJsonArray().get(0).getAsDouble() * 1e5), lng = Math.round(e.getAsJsonArray().get(1).getAsDouble() * 1e5);
            codificar(lat - latAnterior, s);
            codificar(lng - lngAnterior, s);
            latAnterior = lat;
            lngAnterior = lng;
        }
        return s.toString();
    }

    private static void codificar(long valor, StringBuilder s) {
        long v = valor < 0 ? ~(valor << 1) : valor << 1;
        while (v >= 0x20) {
            s.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        s.append((char) (v + 63));
    }

    /**
     * GET directions/json?origin=lat,lng&destination=lat,lng (BaseUrl.URL_DIRECCIONES): not in the
     * app's envelope but in the directions format DirectionFinder reads (status, routes with the
     * overview polyline, one leg with distance and duration at 2.9 minutes a km).
     */
    static Object direcciones(Peticion p) {
        double[] o = punto(p.consulta.get("origin")), d = punto(p.consulta.get("destination"));
        JsonArray rutas = new JsonArray();
        if (o == null || d == null) {
            return Json.obj("status", "INVALID_REQUEST", "routes", rutas);
        }
        JsonArray ruta = ruta(o[0], o[1], d[0], d[1]);
        double km = km(ruta);
        JsonObject tramo = Json.obj("distance", Json.obj("value", Math.round(km * 1000), "text", String.format("%.1f km", km)),
                "duration", Json.obj("value", Math.round(km * 2.9 * 60), "text", Math.max(1, Math.round(km * 2.9)) + " min"));
        JsonArray tramos = new JsonArray();
        tramos.add(tramo);
        rutas.add(Json.obj("overview_polyline", Json.obj("points", polilinea(ruta)), "legs", tramos));
        return Json.obj("status", "OK", "routes", rutas);
    }

    static double[] punto(String texto) {
        String[] partes = texto == null ? new String[0] : texto.split(",");
        try {
            return partes.length == 2 ? new double[]{Double.parseDouble(partes[0].trim()), Double.parseDouble(partes[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Puts the driver at the point, with the time of the report. */
    static void ubicar(JsonObject conductor, double lat, double lng) {
        conductor.addProperty("lat", lat);
        conductor.addProperty("lng", lng);
        conductor.addProperty("fechaseguimiento", Servidor.ahora());
    }

    /** seguimiento/tracking: TrackingPOJO (idusuario, the driver) -> ETrackingJSON, his last position. */
    static Object tracking(Peticion p) {
        JsonObject c = p.estado.conductor(p.entero("idusuario"));
        if (c == null || !c.has("lat")) {
            throw new Fallo("Conductor sin ubicación");
        }
        return Json.obj("idusuario", Json.entero(c, "id", 0), "latitud", Json.texto(c, "lat", ""), "longitud", Json.texto(c, "lng", ""),
                "altitud", "0", "fechaseguimiento", Json.texto(c, "fechaseguimiento", ""), "disponibilidad", false);
    }

    /**
     * The driver's act, conductor/avanzar (idConductor): moves on to the next point of the route of
     * the order he carries (on its way); answers his new position and the points left.
     */
    static Object avanzar(Peticion p) {
        JsonObject c = p.estado.conductor(p.entero("idConductor"));
        if (c == null) {
            throw new Fallo("Conductor no encontrado");
        }
        for (JsonElement e : p.estado.pedidos) {
            JsonObject o = e.getAsJsonObject();
            if (Json.entero(o, "idConductor", 0) == Json.entero(c, "id", 0) && Json.entero(o, "nEstado", 0) == Pedidos.EN_CAMINO) {
                JsonArray ruta = Json.arreglo(o, "ruta");
                int paso = Math.min(Json.entero(o, "paso", 0) + 1, ruta.size() - 1);
                o.addProperty("paso", paso);
                ubicar(c, ruta.get(paso).getAsJsonArray().get(0).getAsDouble(), ruta.get(paso).getAsJsonArray().get(1).getAsDouble());
                return Json.obj("latitud", Json.real(c, "lat", 0), "longitud", Json.real(c, "lng", 0), "restantes", ruta.size() - 1 - paso);
            }
        }
        throw new Fallo("El conductor no lleva ningún pedido en camino");
    }
}
