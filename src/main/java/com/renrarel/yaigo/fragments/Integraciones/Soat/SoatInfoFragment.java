/*
 * Fills six text fields from the fragment arguments and, when Continuar is tapped, hands the same
 * arguments to a new SoatPagoFragment through SoatInterface. The interface either arrives through
 * the constructor or is looked up in onAttach, so it is set before onCreateView calls Iniciar.
 */
package com.renrarel.yaigo.fragments.Integraciones.Soat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.variables_globales.FormatNumber;

public class SoatInfoFragment extends Fragment {

    EditText et_soat_cuenta, et_soat_nombre,et_soat_detalle,et_soat_servicio,et_soat_tipo_vehiculo,et_soat_monto;
    Button btn_soat_info_continuar;
    SoatInterface soatInterface;
    /**
     * Android uses this empty constructor when it recreates the fragment, so soatInterface stays
     * null until onAttach fills it.
     */
    public SoatInfoFragment() {
    }
    public SoatInfoFragment(SoatInterface soatInterface) {
        this.soatInterface=soatInterface;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (soatInterface == null) {
            soatInterface = SoatInterface.delAnfitrion(this, context);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_soat_info, container, false);
        Iniciar(view);
        return view;
    }
    public void Iniciar(View view){
        et_soat_cuenta=view.findViewById(R.id.et_soat_cuenta);
        et_soat_nombre=view.findViewById(R.id.et_soat_nombre);
        et_soat_detalle=view.findViewById(R.id.et_soat_detalle);
        et_soat_servicio=view.findViewById(R.id.et_soat_servicio);
        et_soat_tipo_vehiculo=view.findViewById(R.id.et_soat_tipo_vehiculo);
        et_soat_monto=view.findViewById(R.id.et_soat_monto);
        btn_soat_info_continuar=view.findViewById(R.id.btn_soat_info_continuar);
        // Tells the host which step is active, using the label "Info".
        soatInterface.changeColor("Info");
        final Bundle bundle = getArguments();
        // With no arguments all fields stay empty, and each getString falls back to "" when its
        // key is absent.
        if(bundle != null){
            et_soat_cuenta.setText(bundle.getString("cuenta","") );
            et_soat_nombre.setText(bundle.getString("nombre","") );
            et_soat_detalle.setText(bundle.getString("detalle","") );
            et_soat_servicio.setText(bundle.getString("descServicio","") );
            et_soat_tipo_vehiculo.setText(bundle.getString("tipoVehiculo","") );
            // The amount shows as the currency, a space, then the number from FormatNumberMiles. A
            // missing monto is read as 0.
            et_soat_monto.setText(bundle.getString("moneda","") +" "+ FormatNumber.FormatNumberMiles( bundle.getDouble("monto",0) ) );
        }
        btn_soat_info_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoatPagoFragment soatPagoFragment=new SoatPagoFragment(soatInterface);
                // The same bundle object is passed on unchanged, including keys this screen never
                // shows, such as placa and nroOperacion. It is null if no arguments were set.
                soatPagoFragment.setArguments(bundle);
                soatInterface.IdentificarFragment(soatPagoFragment);
            }
        });
    }
}
