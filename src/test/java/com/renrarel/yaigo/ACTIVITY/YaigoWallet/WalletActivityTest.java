/*
 * Checks the wallet screen, opened from the profile's wallet button, and its movement history
 * against the server's wallet records. The first test compares the balance with Wallet.saldo and
 * the first rows of the history. The second starts from an empty account, then adds 12 movements
 * and checks that the history loads 10 at first and the other 2 after scrolling.
 */
package com.renrarel.yaigo.ACTIVITY.YaigoWallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.Anfitrion;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Perfil.PerfilFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import servidor.Wallet;

/** The wallet: balance and the history of movements, page by page. */
public class WalletActivityTest extends Anfitrion {

    private static WalletActivity wallet(int idPersona) {
        PerfilFragment perfil = perfilDe(idPersona);
        // The wallet is reached the way a user reaches it, by tapping the button on the profile
        // fragment of that person.
        perfil.requireView().findViewById(R.id.bt_perfil_wallet).performClick();
        return abrirSiguiente(perfil.requireActivity(), WalletActivity.class);
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraElSaldoYLosMovimientosDeLaWallet() {
        WalletActivity wallet = wallet(1001);
        TextView saldo = wallet.findViewById(R.id.tv_wallet_saldo);
        // The expected text uses Java's double formatting, so 12.5 reads "12.5" and zero reads
        // "0.0".
        String esperado = "" + Wallet.saldo(servidor.estado(), 1001);
        esperar(() -> esperado.equals(saldo.getText().toString()));

        wallet.findViewById(R.id.btn_wallt_historial).performClick();
        HistorialWalletActivity historial = abrirSiguiente(wallet, HistorialWalletActivity.class);
        RecyclerView lista = historial.findViewById(R.id.rcv_historial_wallet);
        esperar(() -> lista.getChildCount() >= 3);
        View reembolso = lista.getChildAt(0);
        assertEquals("Reembolso del pedido YG-0001", texto(reembolso, R.id.tv_card_wallet_historial_detalle));
        assertEquals("2026-03-06 09:00:00", texto(reembolso, R.id.tv_card_wallet_historial_fecha));
        assertEquals("Reembolso", texto(reembolso, R.id.tv_card_wallet_historial_tipo));
        assertEquals("12.5", texto(reembolso, R.id.tv_card_wallet_historial_money));
        assertEquals("-45.0", texto(lista.getChildAt(1), R.id.tv_card_wallet_historial_money));
    }

    /**
     * The 400dp by 400dp screen qualifier keeps fewer rows on screen, so scrollBy reaches the end
     * of the list and the next page is requested.
     */
    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void historialSinMovimientosYPaginasAlDesplazar() {
        cuentaDe(4201);
        WalletActivity wallet = wallet(4201);
        esperar(() -> "0.0".equals(((TextView) wallet.findViewById(R.id.tv_wallet_saldo)).getText().toString()));
        wallet.findViewById(R.id.btn_wallt_historial).performClick();
        HistorialWalletActivity vacio = abrirSiguiente(wallet, HistorialWalletActivity.class);
        // Empty history shows the empty panel and hides the list, whose adapter holds no items.
        esperar(() -> vacio.findViewById(R.id.ll_wallet_historial_vacio).getVisibility() == View.VISIBLE
                && !vacio.findViewById(R.id.rcv_historial_wallet).isShown()
                && ((RecyclerView) vacio.findViewById(R.id.rcv_historial_wallet)).getAdapter().getItemCount() == 0);

        for (int i = 1; i <= 12; i++) {
            // Amounts 1 to 12, each with its own number, so the newest, YG-12, is expected at the
            // top.
            Wallet.registrar(servidor.estado(), 4201, "Reembolso", "reembolso-pedido", "Reembolso del pedido YG-" + i, i);
        }
        wallet.findViewById(R.id.btn_wallt_historial).performClick();
        HistorialWalletActivity historial = abrirSiguiente(wallet, HistorialWalletActivity.class);
        RecyclerView lista = historial.findViewById(R.id.rcv_historial_wallet);
        // First page holds 10 of the 12 movements.
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        assertEquals("Reembolso del pedido YG-12", texto(lista.getChildAt(0), R.id.tv_card_wallet_historial_detalle));
        lista.scrollBy(0, 5000);
        // Scrolling to the bottom loads the remaining 2, for 12.
        esperar(() -> lista.getAdapter().getItemCount() == 12);
    }
}
