/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * What a shared link or a push notification points at: a store's branch (and a product of it),
 * in the shapes the store lists and catalogues use, seen from the user's position.
 */
package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Enlaces {

    private Enlaces() {
    }

    /**
     * GET empresa/detallecontenidodeeplink?controller&idempresa&idsucursal&idproducto&lat&lng&usuarioid
     * -> EDeepLinksJSON: "comercio" names a store (its first branch), "sucursal" a branch, "producto"
     * a branch and one of its store's products.
     */
    static Object detalleDeepLink(Peticion p) {
        String tipo = p.consulta.getOrDefault("controller", "");
        int idSucursal = numero(p, "idsucursal"), idProducto = numero(p, "idproducto");
        JsonObject comercio = tipo.equals("comercio") ? p.estado.comercio(numero(p, "idempresa")) : p.estado.comercioDeSucursal(idSucursal);
        if (comercio != null && tipo.equals("comercio")) {
            JsonElement primera = Json.arreglo(comercio, "sucursales").size() > 0 ? Json.arreglo(comercio, "sucursales").get(0) : null;
            idSucursal = primera == null ? 0 : Json.entero(primera.getAsJsonObject(), "id", 0);
        }
        JsonObject r = contenido(p, comercio, idSucursal, tipo.equals("producto") ? idProducto : 0);
        r.addProperty("Controller", tipo);
        r.addProperty("SucursalId", idSucursal);
        r.addProperty("ComercioId", Json.entero(comercio, "id", 0));
        r.addProperty("ProductoId", tipo.equals("producto") ? idProducto : 0);
        return r;
    }

    /** GET notificacion/detalle?id&usuarioid -> ENotificacionPushJSON: the notification's branch and product. */
    static Object notificacionDetalle(Peticion p) {
        JsonObject n = Json.porId(p.estado.notificaciones, "id", numero(p, "id"));
        if (n == null) {
            throw new Fallo("Esta notificación ya no está disponible");
        }
        int idSucursal = Json.entero(n, "sucursalId", 0);
        JsonObject r = contenido(p, p.estado.comercioDeSucursal(idSucursal), idSucursal, Json.entero(n, "productoId", 0));
        r.addProperty("NotificacionId", Json.entero(n, "id", 0));
        r.addProperty("NombreControl", Json.entero(n, "productoId", 0) > 0 ? "producto" : "sucursal");
        r.addProperty("TituloNotificacion", Json.texto(n, "titulo", ""));
        r.addProperty("DetalleNotificacion", Json.texto(n, "detalle", ""));
        r.addProperty("DetalleCompleto", Json.texto(n, "detalle", ""));
        r.addProperty("Tipo", Json.entero(n, "tipo", 0));
        return r;
    }

    /** EmpresaSucursalData and ProductoData (when idProducto is not 0) of the store's branch. */
    private static JsonObject contenido(Peticion p, JsonObject comercio, int idSucursal, int idProducto) {
        JsonObject s = comercio == null ? null : Json.porId(Json.arreglo(comercio, "sucursales"), "id", idSucursal);
        JsonObject producto = idProducto == 0 ? null : Json.porId(Json.arreglo(comercio, "productos"), "id", idProducto);
        if (s == null || idProducto != 0 && producto == null) {
            throw new Fallo("Este enlace ya no está disponible");
        }
        JsonObject usuario = p.estado.usuario(numero(p, "usuarioid"));
        double lat = real(p, "lat", Json.real(s, "lat", 0)), lng = real(p, "lng", Json.real(s, "lng", 0));
        JsonObject r = new JsonObject();
        r.add("EmpresaSucursalData", Comercios.sucursal(p.estado, Productos.ciudadDe(p.estado, comercio), comercio, s, usuario, lat, lng));
        if (producto != null) {
            r.add("ProductoData", Productos.producto(p.estado, comercio, s, producto, usuario));
        }
        return r;
    }

    private static int numero(Peticion p, String clave) {
        try {
            return Integer.parseInt(p.consulta.getOrDefault(clave, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double real(Peticion p, String clave, double porDefecto) {
        try {
            return Double.parseDouble(p.consulta.get(clave));
        } catch (NullPointerException | NumberFormatException e) {
            return porDefecto;
        }
    }
}
