/*
 * Runs a step-by-step insurance form whose steps are fragments swapped inside the
 * fragment_nacional container. Iniciar wires the back button and the three step labels, then
 * builds one SoatInterface callback that the steps use. Its IdentificarFragment routes to
 * goFragment, and its changeColor highlights the label of the current step. The first step is
 * added only when the container is empty, and every later swap is pushed onto the back stack.
 * onBackPressed walks back through the steps and closes from the first one, clearing the shared
 * PasoDeParametros product.
 */
package com.renrarel.yaigo.ACTIVITY.Integraciones;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.NacionalSeguro.SeguroDatosFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

public class NacionalSeguroActivity extends AppCompatActivity implements SoatInterface {

    ImageView bt_atras_nacional;
    TextView tv_seguro_mascota,tv_seguro_domicilio,tv_seguro_datos;
    LinearLayout ll_nacional_mascota;
    /**
     * Callback handed to each step. The activity's own SoatInterface methods forward to it, so it
     * must be built in Iniciar before the first step is created.
     */
    SoatInterface soatInterface;
    String nombreProducto ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacional_seguro);
        Iniciar();
    }
    public void Iniciar(){
        bt_atras_nacional =findViewById(R.id.bt_atras_nacional);
        bt_atras_nacional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_seguro_mascota = findViewById(R.id.tv_seguro_mascota);
        tv_seguro_domicilio = findViewById(R.id.tv_seguro_domicilio);
        tv_seguro_datos =findViewById(R.id.tv_seguro_datos);
        ll_nacional_mascota = findViewById(R.id.ll_nacional_mascota);
        // When the shared product type is 1, the pet section is hidden; any other value leaves the
        // layout as it is.
        if(PasoDeParametros.PRODUCTO_NACIONAL_SEGURO_TIPO==1){
            ll_nacional_mascota.setVisibility(View.GONE);
        }
        soatInterface =new SoatInterface() {
            @Override
            public void IdentificarFragment(Fragment fragment) {
                goFragment(fragment);
            }

            @Override
            public void changeColor(String opcion) {
                // One label gets colorPrimary and the other two get colorNegroBajo. A null opcion
                // makes the String switch throw NullPointerException.
                switch (opcion){
                    case "Datos":
                        tv_seguro_datos.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv_seguro_domicilio.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_seguro_mascota.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        break;
                    case "Domicilio":
                        tv_seguro_datos.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_seguro_domicilio.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv_seguro_mascota.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        break;
                    case "Mascota":
                        tv_seguro_datos.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_seguro_domicilio.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_seguro_mascota.setTextColor(getResources().getColor(R.color.colorPrimary));
                        break;
                    // An unrecognised option, such as "Pago", falls back to highlighting the Datos
                    // label.
                    default:
                        tv_seguro_datos.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tv_seguro_domicilio.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_seguro_mascota.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        break;
                }
            }
        };
        // After a restore, the container already holds the re-created step, so adding
        // SeguroDatosFragment again would stack a second first step.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_nacional) == null) {
            goFragment(new SeguroDatosFragment(soatInterface));
        }
    }
    // A step re-created by the system (rotation, restore) reaches the host through these.
    @Override
    public void IdentificarFragment(Fragment fragment) {
        soatInterface.IdentificarFragment(fragment);
    }
    @Override
    public void changeColor(String opcion) {
        soatInterface.changeColor(opcion);
    }
    public void goFragment(Fragment fragmet){
        Fragment fragmentActual=getSupportFragmentManager().findFragmentById(R.id.fragment_nacional);
        if(fragmentActual != null)
        {
            // Steps are compared by class name, ignoring case, so asking for the step already
            // shown adds nothing. Otherwise the step replaces the current one, tagged with its
            // class name, as one back-stack entry; commitAllowingStateLoss runs it even after
            // state is saved.
            if(!fragmentActual.getClass().getName().equalsIgnoreCase(fragmet.getClass().getName()))
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_nacional, fragmet, fragmet.getClass().getName()).addToBackStack("Fragment").setTransitionStyle(R.style.SlideTheme).commitAllowingStateLoss();
        }
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_nacional, fragmet, fragmet.getClass().getName()).addToBackStack("Fragment").setTransitionStyle(R.style.SlideTheme).commitAllowingStateLoss();
    }
    @Override
    public void onBackPressed() {
        // The first step is itself a back-stack entry, so a count of 1 means only the first step
        // is left. Popping it would leave the container empty, so the activity closes instead.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1){
            PasoDeParametros.PRODUCTO_NACIONAL_SEGURO=null;
            finish();
        }else{
            getSupportFragmentManager().popBackStack();
        }
    }

}
