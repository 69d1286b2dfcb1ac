/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * Each user's favourites, kept on the user: stores ("favoritos", store ids) and products
 * ("productosFavoritos", product ids), marked and unmarked from the hearts, and the favourite
 * products as a list.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Favoritos {

    private Favoritos() {
    }

    /** The signed-in user of the request (UsuarioId), or Fallo for a guest. */
    static JsonObject usuario(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("UsuarioId"));
        if (u == null) {
            throw new Fallo("Inicia sesión para guardar tus favoritos");
        }
        return u;
    }

    /** Puts the id in (marcar) or takes it out of the user's list. */
    static void marcar(JsonObject usuario, String lista, int id, boolean marcar) {
        if (!usuario.has(lista)) {
            usuario.add(lista, new JsonArray());
        }
        JsonArray ids = usuario.getAsJsonArray(lista);
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsInt() == id) {
                ids.remove(i);
            }
        }
        if (marcar) {
            ids.add(id);
        }
    }

    static JsonObject comercioDe(Peticion p) {
        JsonObject c = p.estado.comercio(p.entero("EmpresaId"));
        if (c == null) {
            throw new Fallo("No encontramos este comercio");
        }
        return c;
    }

    /** empresa/marcarempresafavorita: EmpresaIdUsuarioPOJO -> String (the store's name). */
    static Object marcarComercio(Peticion p) {
        JsonObject c = comercioDe(p);
        marcar(usuario(p), "favoritos", p.entero("EmpresaId"), true);
        return new Servidor.Exito("Comercio agregado a tus favoritos", Json.texto(c, "nombre", ""));
    }

    /** empresa/desmarcarempresafavorita: EmpresaIdUsuarioPOJO -> String (the store's name). */
    static Object desmarcarComercio(Peticion p) {
        JsonObject c = comercioDe(p);
        marcar(usuario(p), "favoritos", p.entero("EmpresaId"), false);
        return new Servidor.Exito("Comercio quitado de tus favoritos", Json.texto(c, "nombre", ""));
    }

    /** producto/cambiarestadofavorito: FavoritoPOJO (ProductoId, SurcursalId, UsuarioId, Favorito: the new state) -> String. */
    static Object cambiarEstadoProducto(Peticion p) {
        JsonObject comercio = p.estado.comercioDeSucursal(p.entero("SurcursalId"));
        JsonObject producto = comercio == null ? null : Json.porId(Json.arreglo(comercio, "productos"), "id", p.entero("ProductoId"));
        if (producto == null) {
            throw new Fallo("No encontramos este producto");
        }
        boolean favorito = Json.logico(p.cuerpo(), "Favorito");
        marcar(usuario(p), "productosFavoritos", p.entero("ProductoId"), favorito);
        return new Servidor.Exito(favorito ? "Producto agregado a tus favoritos" : "Producto quitado de tus favoritos",
                Json.texto(producto, "nombre", ""));
    }

    /**
     * producto/productosfavoritos: EFavoritoSPOJO (UsuarioId, Skip: the page) -> List<EEmpresaJSON>:
     * the user's favourite products, the latest marked first, each at the first branch of its store.
     */
    static Object productos(Peticion p) {
        JsonObject usuario = usuario(p);
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement id : Json.arreglo(usuario, "productosFavoritos")) {
            for (JsonElement c : p.estado.comercios) {
                JsonObject comercio = c.getAsJsonObject();
                JsonObject pr = Json.porId(Json.arreglo(comercio, "productos"), "id", id.getAsInt());
                if (pr != null) {
                    JsonObject s = Json.arreglo(comercio, "sucursales").get(0).getAsJsonObject();
                    lista.add(0, Productos.producto(p.estado, comercio, s, pr, usuario));
                }
            }
        }
        return Productos.pagina(lista, p.entero("Skip"));
    }
}
