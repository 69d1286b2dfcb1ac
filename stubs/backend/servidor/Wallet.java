/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The wallet: each user's movements (movimientosWallet: credits such as top-ups and refunds are
 * positive, payments negative); the balance is their sum. pagarPedido is what the checkout calls
 * when an order is paid by wallet.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Wallet {

    static final int POR_PAGINA = 10;

    private Wallet() {
    }

    /** The user's movements, oldest first. */
    static List<JsonObject> movimientos(Estado e, int idPersona) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement x : e.movimientosWallet) {
            if (Json.entero(x.getAsJsonObject(), "idPersona", 0) == idPersona) {
                lista.add(x.getAsJsonObject());
            }
        }
        return lista;
    }

    public static double saldo(Estado e, int idPersona) {
        double saldo = 0;
        for (JsonObject m : movimientos(e, idPersona)) {
            saldo += Json.real(m, "monto", 0);
        }
        return Math.round(saldo * 100) / 100.0;
    }

    /** Records a movement of the user's wallet (monto positive for a credit, negative for a payment). */
    public static JsonObject registrar(Estado e, int idPersona, String accion, String slug, String detalle, double monto) {
        int id = 1;
        for (JsonElement x : e.movimientosWallet) {
            id = Math.max(id, Json.entero(x.getAsJsonObject(), "id", 0) + 1);
        }
        JsonObject m = Json.obj("id", id, "idPersona", idPersona, "fecha", Servidor.ahora(), "accion", accion, "slug", slug,
                "detalle", detalle, "monto", monto);
        e.movimientosWallet.add(m);
        return m;
    }

    /** The checkout's payment of an order by wallet: refused when the balance does not cover it. */
    public static JsonObject pagarPedido(Estado e, int idPersona, String nroPedido, double monto) {
        if (saldo(e, idPersona) < monto) {
            throw new Fallo("Tu saldo wallet no alcanza para pagar este pedido");
        }
        return registrar(e, idPersona, "Pago", "pago-pedido", "Pago del pedido " + nroPedido, -monto);
    }

    static JsonObject usuario(Peticion p) {
        JsonObject u = p.estado.usuario(p.entero("idPersona"));
        if (u == null) {
            throw new Fallo("Inicia sesión para ver tu wallet");
        }
        return u;
    }

    /** wallet/Home: WalletHistorialPOJO (idPersona) -> WalletHistorialJSON with the balance. */
    static Object home(Peticion p) {
        int id = Json.entero(usuario(p), "idPersona", 0);
        return Json.obj("saldo", saldo(p.estado, id), "fecha", Servidor.ahora());
    }

    /** wallet/ListarHistorial: WalletHistorialPOJO (idPersona, skip = page) -> List<WalletHistorialJSON>, newest first. */
    static Object listarHistorial(Peticion p) {
        int id = Json.entero(usuario(p), "idPersona", 0), pagina = p.entero("skip");
        if (pagina < 0) {
            throw new Fallo("Consulta del historial no válida");
        }
        List<JsonObject> todos = movimientos(p.estado, id);
        double[] saldos = new double[todos.size()];
        for (int i = 0; i < todos.size(); i++) {
            saldos[i] = Math.round(((i > 0 ? saldos[i - 1] : 0) + Json.real(todos.get(i), "monto", 0)) * 100) / 100.0;
        }
        JsonArray lista = new JsonArray();
        for (int i = todos.size() - 1 - pagina * POR_PAGINA; i >= 0 && lista.size() < POR_PAGINA; i--) {
            JsonObject m = todos.get(i);
            lista.add(Json.obj("idWallet", Json.entero(m, "id", 0), "fecha", Json.texto(m, "fecha", ""),
                    "fechaCreado", Json.texto(m, "fecha", ""), "accion", Json.texto(m, "accion", ""),
                    "slug", Json.texto(m, "slug", ""), "detalle", Json.texto(m, "detalle", ""),
                    "monto", Json.real(m, "monto", 0), "saldo", saldos[i]));
        }
        return lista;
    }
}
