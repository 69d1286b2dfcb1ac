/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Places (Lugares_preferidos): each user's saved delivery addresses, kept in Estado.lugares with
 * the app's keys (idLugar, idpersona, latitud, longitud, direccion, referencia, Alias, estado).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Lugares {

    private Lugares() {
    }

    /** Lugares_preferidos/listarlugares: LugarFavoritoEnvioPOJO (idPersona) -> the user's live places. */
    static Object listar(Peticion p) {
        int idPersona = usuario(p);
        JsonArray lista = new JsonArray();
        for (JsonElement e : p.estado.lugares) {
            JsonObject l = e.getAsJsonObject();
            if (Json.entero(l, "idpersona", 0) == idPersona && Json.logico(l, "estado")) {
                lista.add(l);
            }
        }
        return lista;
    }

    /** Lugares_preferidos/agregarlugar: LugarFavoritoPOJO -> the new place. */
    static Object agregar(Peticion p) {
        int idPersona = usuario(p);
        aliasLibre(p, idPersona, 0);
        int id = 1;
        for (JsonElement e : p.estado.lugares) {
            id = Math.max(id, Json.entero(e.getAsJsonObject(), "idLugar", 0) + 1);
        }
        JsonObject l = Json.obj("idLugar", id, "idpersona", idPersona, "estado", true, "fechacreacion", Servidor.ahora());
        datos(p, l);
        p.estado.lugares.add(l);
        return new Servidor.Exito("Lugar agregado correctamente", l);
    }

    /**
     * Lugares_preferidos/modificarlugar: either LugarFavoritoEliminarPOJO (idLugar, estado,
     * cambiar_estado 1: the place is switched on or off, off deletes it), or LugarFavoritoPOJO
     * (idLugar, idPersona and the new data of the user's own place).
     */
    static Object modificar(Peticion p) {
        JsonObject l = Json.porId(p.estado.lugares, "idLugar", p.entero("idLugar"));
        if (l == null || !Json.logico(l, "estado")) {
            throw new Fallo("El lugar no existe");
        }
        if (p.entero("cambiar_estado") == 1) {
            l.addProperty("estado", p.entero("estado") == 1);
            l.addProperty("fechaedicion", Servidor.ahora());
            return new Servidor.Exito(p.entero("estado") == 1 ? "Lugar activado" : "Lugar eliminado", l);
        }
        int idPersona = usuario(p);
        if (Json.entero(l, "idpersona", 0) != idPersona) {
            throw new Fallo("El lugar no es de este usuario");
        }
        aliasLibre(p, idPersona, Json.entero(l, "idLugar", 0));
        datos(p, l);
        l.addProperty("fechaedicion", Servidor.ahora());
        return new Servidor.Exito("Lugar modificado correctamente", l);
    }

    private static int usuario(Peticion p) {
        int idPersona = p.entero("idPersona");
        if (p.estado.usuario(idPersona) == null) {
            throw new Fallo("Usuario no encontrado");
        }
        return idPersona;
    }

    /** The app marks the current place by its alias, so a user's aliases are unique. */
    private static void aliasLibre(Peticion p, int idPersona, int idLugar) {
        String alias = p.texto("Alias").trim();
        for (JsonElement e : p.estado.lugares) {
            JsonObject l = e.getAsJsonObject();
            if (Json.entero(l, "idpersona", 0) == idPersona && Json.logico(l, "estado")
                    && Json.entero(l, "idLugar", 0) != idLugar && alias.equalsIgnoreCase(Json.texto(l, "Alias", "").trim())) {
                throw new Fallo("Ya tienes un lugar guardado como " + alias);
            }
        }
    }

    private static void datos(Peticion p, JsonObject l) {
        double latitud = Json.real(p.cuerpo(), "latitud", Double.NaN), longitud = Json.real(p.cuerpo(), "longitud", Double.NaN);
        if (Double.isNaN(latitud) || Double.isNaN(longitud) || Math.abs(latitud) > 90 || Math.abs(longitud) > 180) {
            throw new Fallo("La ubicación del lugar no es válida");
        }
        l.addProperty("latitud", p.texto("latitud"));
        l.addProperty("longitud", p.texto("longitud"));
        l.addProperty("direccion", p.texto("direccion"));
        l.addProperty("referencia", p.texto("referencia"));
        l.addProperty("Alias", p.texto("Alias"));
        l.addProperty("nro", p.texto("nro"));
    }
}
