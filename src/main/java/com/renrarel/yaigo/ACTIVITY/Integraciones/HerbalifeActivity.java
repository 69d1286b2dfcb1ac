/*
 * Runs the Herbalife order payment in three steps, hosted by PasosIntegracionActivity. This class
 * supplies the layout, the header views and the first fragment.
 */
package com.renrarel.yaigo.ACTIVITY.Integraciones;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Herbalife.HerbalifePedidoFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;

/**
 * Host of the Herbalife order payment: HerbalifePedidoFragment (order lookup, billing) →
 * HerbalifePagoFragment (QR) → HerbalifeFinFragment, in fragment_herbalife.
 */
public class HerbalifeActivity extends PasosIntegracionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names pair with header views by index; changeColor("Pago") highlights tv_herbalife_pago
        // and greys the other two.
        iniciar(R.layout.activity_herbalife, R.id.fragment_herbalife, R.id.bt_atras_herbalife,
                new int[]{R.id.tv_herbalife_pedido, R.id.tv_herbalife_pago, R.id.tv_herbalife_fin},
                new String[]{"Pedido", "Pago", "Fin"});
    }

    @Override
    protected Fragment primerPaso(SoatInterface soatInterface) {
        // The fragment gets the host's SoatInterface to move on and to mark its step.
        return new HerbalifePedidoFragment(soatInterface);
    }
}
