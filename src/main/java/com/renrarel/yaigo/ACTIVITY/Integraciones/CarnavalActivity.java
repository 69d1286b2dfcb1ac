/*
 * Runs the carnival credential purchase in three steps, hosted by PasosIntegracionActivity. This
 * class supplies the layout, the header views and the first fragment.
 */
package com.renrarel.yaigo.ACTIVITY.Integraciones;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Carnaval.CarnavalInfoFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;

/**
 * Host of the carnival credential purchase: CarnavalInfoFragment (data) → CarnavalCarnetFragment
 * (ID photo, order) → CarnavalCredencialFragment, in fragment_carnaval.
 */
public class CarnavalActivity extends PasosIntegracionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header views and names pair by index, so changeColor("Carnet") highlights
        // tv_carnaval_carnet.
        iniciar(R.layout.activity_carnaval, R.id.fragment_carnaval, R.id.bt_atras_carnaval,
                new int[]{R.id.tv_carnaval_info, R.id.tv_carnaval_carnet, R.id.tv_carnaval_credencial},
                new String[]{"Info", "Carnet", "Credencial"});
    }

    @Override
    protected Fragment primerPaso(SoatInterface soatInterface) {
        // The fragment gets the host's SoatInterface so it can open the next step and highlight
        // its header.
        return new CarnavalInfoFragment(soatInterface);
    }
}
