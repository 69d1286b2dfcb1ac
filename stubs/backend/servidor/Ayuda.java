/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Help articles (FAQ): categories, their articles for the user's city, an article's detail;
 * complaints and suggestions: their categories, and a complaint sent from the profile.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Ayuda {

    private Ayuda() {
    }

    /** faq/listarayuda (GET) -> List<ELlistarAyudaJSON>. */
    static Object listarAyuda(Peticion p) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : p.estado.ayuda) {
            JsonObject a = e.getAsJsonObject();
            lista.add(Json.obj("AyudaId", Json.entero(a, "id", 0), "Nombre", Json.texto(a, "nombre", ""),
                    "Descripcion", Json.texto(a, "descripcion", "")));
        }
        return lista;
    }

    static boolean deLaCiudad(JsonObject consulta, int ciudadId) {
        int c = Json.entero(consulta, "ciudadId", 0);
        return c == 0 || c == ciudadId;
    }

    /** faq/getconsultas: AyudaPOJO (id = category, ciudadid) -> List<EAyudaDetalleJSON>. */
    static Object consultas(Peticion p) {
        JsonObject categoria = Json.porId(p.estado.ayuda, "id", p.entero("id"));
        if (categoria == null) {
            throw new Fallo("La categoría de ayuda no existe");
        }
        JsonArray lista = new JsonArray();
        for (JsonElement e : Json.arreglo(categoria, "consultas")) {
            JsonObject c = e.getAsJsonObject();
            if (deLaCiudad(c, p.entero("ciudadid"))) {
                lista.add(Json.obj("AyudaConsultaId", Json.entero(c, "id", 0), "Nombre", Json.texto(c, "nombre", ""),
                        "Tipo", Json.entero(c, "tipo", 1), "MostrarCallCenter", Json.logico(c, "mostrarCallCenter"),
                        "titulo", Json.texto(categoria, "nombre", "")));
            }
        }
        return lista;
    }

    /** faq/getdetalle: AyudaPOJO (id = article) -> List<EAyudaDetalleJSON.Detalle>. */
    static Object detalle(Peticion p) {
        for (JsonElement e : p.estado.ayuda) {
            JsonObject c = Json.porId(Json.arreglo(e.getAsJsonObject(), "consultas"), "id", p.entero("id"));
            if (c != null && deLaCiudad(c, p.entero("ciudadid"))) {
                JsonArray lista = new JsonArray();
                for (JsonElement d : Json.arreglo(c, "detalles")) {
                    JsonObject o = d.getAsJsonObject();
                    lista.add(Json.obj("detalleId", Json.entero(o, "id", 0), "titulo", Json.texto(o, "titulo", ""),
                            "detalle", Json.texto(o, "detalle", ""), "imagen", Json.texto(o, "imagen", "")));
                }
                return lista;
            }
        }
        throw new Fallo("El artículo de ayuda no existe");
    }

    /** reclamo/listarcategorias (GET) -> List<EReclamosCategoriaJSON>, each with its subcategories. */
    static Object categoriasReclamo(Peticion p) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : p.estado.categoriasReclamo) {
            JsonObject c = e.getAsJsonObject();
            JsonArray subcategorias = new JsonArray();
            for (JsonElement s : Json.arreglo(c, "subcategorias")) {
                subcategorias.add(Json.obj("CategoriaId", Json.entero(c, "id", 0),
                        "SubCategoriaId", Json.entero(s.getAsJsonObject(), "id", 0), "Nombre", Json.texto(s.getAsJsonObject(), "nombre", "")));
            }
            lista.add(Json.obj("CategoriaId", Json.entero(c, "id", 0), "Nombre", Json.texto(c, "nombre", ""), "Subcategorias", subcategorias));
        }
        return lista;
    }

    /** reclamo/nuevoreclamo: ReclamoPOJO (UsuarioId, Tipo 1 reclamo / 2 sugerencia, SubCategoriaId, Reclamo) -> String. */
    static Object nuevoReclamo(Peticion p) {
        if (p.estado.usuario(p.entero("UsuarioId")) == null) {
            throw new Fallo("Usuario no encontrado, inicia sesión nuevamente");
        }
        int tipo = p.entero("Tipo");
        if (tipo != 1 && tipo != 2) {
            throw new Fallo("Indica si es un reclamo o una sugerencia");
        }
        JsonObject categoria = null;
        for (JsonElement e : p.estado.categoriasReclamo) {
            if (Json.porId(Json.arreglo(e.getAsJsonObject(), "subcategorias"), "id", p.entero("SubCategoriaId")) != null) {
                categoria = e.getAsJsonObject();
            }
        }
        if (categoria == null) {
            throw new Fallo("La subcategoría del reclamo no existe");
        }
        String texto = p.texto("Reclamo").trim();
        if (texto.isEmpty()) {
            throw new Fallo("Escribe tu reclamo o sugerencia");
        }
        p.estado.reclamos.add(Json.obj("id", p.estado.reclamos.size() + 1, "usuarioId", p.entero("UsuarioId"), "tipo", tipo,
                "categoriaId", Json.entero(categoria, "id", 0), "subCategoriaId", p.entero("SubCategoriaId"),
                "reclamo", texto, "fecha", Servidor.ahora()));
        return new Servidor.Exito("Reclamo registrado", "Reclamo registrado");
    }
}
