/*
 * Part of the replacement of the app's backend (stubs/backend), for tests and the start command.
 * The wallet as the checkout uses it: the user's balance ("saldoWallet" of the user record, in
 * "Diamantes") and its movements ("movimientosWallet"), which an order paid by wallet reduces.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class PagoWallet {

    private PagoWallet() {
    }

    static double saldo(JsonObject usuario) {
        return Json.real(usuario, "saldoWallet", 0);
    }

    /** Takes the amount from the balance for an order, or refuses (Fallo) when the balance is short. */
    static void cobrar(JsonObject usuario, double monto, String nroPedido) {
        double saldo = saldo(usuario);
        if (saldo < monto) {
            throw new Fallo(String.format(Locale.US, "Saldo insuficiente en tu wallet: tienes %.2f y el pedido cuesta %.2f", saldo, monto));
        }
        double nuevo = Math.round((saldo - monto) * 100) / 100.0;
        usuario.addProperty("saldoWallet", nuevo);
        JsonArray movimientos = Json.arreglo(usuario, "movimientosWallet");
        movimientos.add(Json.obj("idWallet", movimientos.size() + 1, "fechaCreado", Servidor.ahora(), "fecha", Servidor.ahora(),
                "detalle", "Pago del pedido " + nroPedido, "slug", "pago-pedido", "monto", -monto, "saldo", nuevo, "accion", "Pago"));
        usuario.add("movimientosWallet", movimientos);
    }

    /** wallet/Home: WalletHistorialPOJO (idPersona as text) -> WalletHistorialJSON with the balance. */
    static Object home(Peticion p) {
        JsonObject u;
        try {
            u = p.estado.usuario(Integer.parseInt(p.texto("idPersona")));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) {
            throw new Fallo("Inicia sesión para ver tu wallet");
        }
        JsonArray movimientos = Json.arreglo(u, "movimientosWallet");
        JsonObject r = movimientos.size() > 0 ? movimientos.get(movimientos.size() - 1).getAsJsonObject().deepCopy()
                : Json.obj("idWallet", 0, "fechaCreado", "", "fecha", "", "detalle", "", "slug", "", "monto", 0, "accion", "");
        r.addProperty("saldo", saldo(u));
        return r;
    }
}
