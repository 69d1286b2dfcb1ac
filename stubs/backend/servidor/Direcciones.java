/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The directions service that BaseUrl.URL_DIRECCIONES names (url() + "/directions/json"): for the
 * query's origin and destination ("lat,lng") it answers one route in the Directions JSON shape
 * that informacion_seguimiento.DirectionFinder reads (routes[].overview_polyline.points, legs with
 * distance and duration). The route follows a street grid: first along the origin's latitude to
 * the destination's longitude, then along that longitude to the destination; 25 km/h on average.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Direcciones {

    public static final String RUTA = "/directions/json";
    static final double METROS_POR_SEGUNDO = 25_000 / 3600.0;

    private Direcciones() {
    }

    /** The answer for the query's origin and destination; a missing or bad point gives no route. */
    static JsonObject ruta(Map<String, String> consulta) {
        double[] origen = punto(consulta.get("origin")), destino = punto(consulta.get("destination"));
        JsonObject r = new JsonObject();
        JsonArray rutas = new JsonArray();
        r.add("routes", rutas);
        if (origen == null || destino == null) {
            r.addProperty("status", "INVALID_REQUEST");
            return r;
        }
        double[] esquina = {origen[0], destino[1]};
        long metros = Math.round(1000 * (Estado.distanciaKm(origen[0], origen[1], esquina[0], esquina[1])
                + Estado.distanciaKm(esquina[0], esquina[1], destino[0], destino[1])));
        long segundos = Math.round(metros / METROS_POR_SEGUNDO);
        JsonObject tramo = Json.obj(
                "distance", Json.obj("text", String.format(java.util.Locale.ROOT, "%.1f km", metros / 1000.0), "value", metros),
                "duration", Json.obj("text", Math.max(1, Math.round(segundos / 60.0)) + " min", "value", segundos),
                "start_location", Json.obj("lat", origen[0], "lng", origen[1]),
                "end_location", Json.obj("lat", destino[0], "lng", destino[1]));
        JsonArray tramos = new JsonArray();
        tramos.add(tramo);
        JsonObject ruta = Json.obj("summary", "", "overview_polyline", Json.obj("points", codificar(origen, esquina, destino)));
        ruta.add("legs", tramos);
        rutas.add(ruta);
        r.addProperty("status", "OK");
        return r;
    }

    /** "lat,lng" as two numbers, or null. */
    static double[] punto(String texto) {
        String[] partes = texto == null ? new String[0] : texto.split(",");
        try {
            return partes.length == 2 ? new double[]{Double.parseDouble(partes[0].trim()), Double.parseDouble(partes[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The encoded polyline of the points (5 decimals, deltas from the previous point). */
    static String codificar(double[]... puntos) {
        StringBuilder sb = new StringBuilder();
        long lat = 0, lng = 0;
        for (double[] p : puntos) {
            long la = Math.round(p[0] * 1e5), ln = Math.round(p[1] * 1e5);
            valor(sb, la - lat);
            valor(sb, ln - lng);
            lat = la;
            lng = ln;
        }
        return sb.toString();
    }

    private static void valor(StringBuilder sb, long v) {
        long n = v < 0 ? ~(v << 1) : v << 1;
        while (n >= 0x20) {
            sb.append((char) ((0x20 | (n & 0x1f)) + 63));
            n >>= 5;
        }
        sb.append((char) (n + 63));
    }
}
