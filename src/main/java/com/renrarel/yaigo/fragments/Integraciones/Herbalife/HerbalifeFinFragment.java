/*
 * Final step of the Herbalife flow. It marks the step indicator as Fin and offers one button that
 * sets the global PasoDeParametros.FRAGMENT to Perfil, then opens MenuPrincipal with the extras
 * documento=true and TipoDoc=1.
 */
package com.renrarel.yaigo.fragments.Integraciones.Herbalife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

public class HerbalifeFinFragment extends Fragment {

    Button btn_hlife_fin_comprob;
    SoatInterface soatInterface;
    public HerbalifeFinFragment(SoatInterface soatInterface) {
        this.soatInterface = soatInterface;
    }

    public HerbalifeFinFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the system re-creates this fragment through the no-argument constructor, the host
        // interface is fetched again here, before Iniciar uses it.
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herbalife_fin, container, false);
        Iniciar(view);
        return view;
    }

    private void Iniciar(View view) {
        soatInterface.changeColor("Fin");
        btn_hlife_fin_comprob = view.findViewById(R.id.btn_hlife_fin_comprob);
        btn_hlife_fin_comprob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global is written before startActivity, so it is already set whenever the
                // new activity reads it.
                PasoDeParametros.FRAGMENT = "Perfil";
                startActivity(new Intent(requireActivity(), MenuPrincipal.class).putExtra("documento", true).putExtra("TipoDoc", 1));
            }
        });
    }
}
