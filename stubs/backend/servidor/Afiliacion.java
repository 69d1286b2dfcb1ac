/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Business affiliation: the countries and the served cities its form offers, and the requests
 * it sends (afiliaciones) on the affiliation service's own base (Servidor.AFILIACION).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Afiliacion {

    private Afiliacion() {
    }

    /** The country whose phone code the city has, or null. */
    static JsonObject paisDe(Estado e, JsonObject ciudad) {
        for (JsonElement x : e.paises) {
            if (Json.texto(x.getAsJsonObject(), "codigotelefonico", "").equals(Json.texto(ciudad, "codigoPais", "?"))) {
                return x.getAsJsonObject();
            }
        }
        return null;
    }

    /** ciudad/listar: -> List<ECiudadJSON>, the served cities with their country. */
    static Object ciudades(Peticion p) {
        JsonArray lista = new JsonArray();
        for (JsonElement x : p.estado.ciudades) {
            JsonObject c = x.getAsJsonObject(), pais = paisDe(p.estado, c);
            lista.add(Json.obj("CiudadId", Json.entero(c, "id", 0), "Nombre", Json.texto(c, "nombre", ""),
                    "PaisId", Json.entero(pais, "idpais", 0), "PaisNombre", Json.texto(pais, "nombre", "")));
        }
        return lista;
    }

    /**
     * afiliacioncomercio: AfiliacionComercioPOJO -> AfiliacionComercioJSON. Stores the request; the
     * same business from the same e-mail is received once. The country is the one sent, else that
     * of the chosen city.
     */
    static Object registrar(Peticion p) {
        String nombres = p.texto("Nombres").trim(), email = p.texto("Email").trim(), celular = p.texto("Celular").trim();
        String negocio = p.texto("Negocio").trim(), ciudad = p.texto("Ciudad").trim();
        if (nombres.isEmpty() || email.isEmpty() || negocio.isEmpty() || celular.isEmpty()) {
            throw new Fallo("Completa tus datos y los de tu negocio");
        }
        for (JsonElement x : p.estado.afiliaciones) {
            JsonObject a = x.getAsJsonObject();
            if (email.equalsIgnoreCase(Json.texto(a, "Mail", "")) && negocio.equalsIgnoreCase(Json.texto(a, "NombreNegocio", ""))) {
                throw new Fallo("Ya recibimos la solicitud de " + negocio + ", pronto te contactaremos");
            }
        }
        int idPais = p.entero("IdPais");
        for (JsonElement x : p.estado.ciudades) {
            JsonObject pais = paisDe(p.estado, x.getAsJsonObject());
            idPais = idPais == 0 && ciudad.equalsIgnoreCase(Json.texto(x.getAsJsonObject(), "nombre", "")) ? Json.entero(pais, "idpais", 0) : idPais;
        }
        int i = nombres.indexOf(' ');
        JsonObject a = Json.obj("AfiliacionComercioId", p.estado.afiliaciones.size() + 1,
                "Nombres", i < 0 ? nombres : nombres.substring(0, i), "Apellidos", i < 0 ? "" : nombres.substring(i + 1),
                "Mail", email, "Telefono", celular, "IdPais", idPais, "NombreNegocio", negocio,
                "Ciudad", ciudad, "TipoNegocio", p.texto("TipoNegocio"), "fecha", Servidor.ahora());
        p.estado.afiliaciones.add(a);
        return new Servidor.Exito("¡Gracias! Recibimos la solicitud de " + negocio + ", pronto te contactaremos", a);
    }
}
