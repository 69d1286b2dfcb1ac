/*
 * Runs the SOAT purchase flow as fragment steps inside the fragment_soat container, starting with
 * SoatVehiculoFragment. Iniciar binds the three step labels and the back button, then builds the
 * SoatInterface callback that steps use to request the next fragment and highlight their label. It
 * then opens an instruction bottom sheet. goFragment pushes each new step onto the back stack, and
 * onBackPressed pops them, closing the activity once only the first step remains.
 */
package com.renrarel.yaigo.ACTIVITY.Integraciones;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Soat.SoatVehiculoFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;

public class SoatActivity extends AppCompatActivity implements SoatInterface {
    ImageView bt_atras_soat;
    TextView tv_soat_datos,tv_soat_info,tv_soat_pago;
    /**
     * Single callback shared by every step. The activity's own interface methods forward here, so
     * it has to exist before Iniciar builds the first step.
     */
    SoatInterface soatInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soat);
        Iniciar();
    }
    public void Iniciar(){
        tv_soat_pago = findViewById(R.id.tv_soat_pago);
        tv_soat_info = findViewById(R.id.tv_soat_info);
        tv_soat_datos = findViewById(R.id.tv_soat_datos);
        bt_atras_soat = findViewById(R.id.bt_atras_soat);
        bt_atras_soat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        soatInterface =new SoatInterface() {
            @Override
            public void IdentificarFragment(Fragment fragment) {
                goFragment(fragment);
            }

            @Override
            public void changeColor(String opcion) {
                // One label gets colorVerde2 and the rest get colorNegroBajo. A null opcion makes
                // the String switch throw NullPointerException.
                switch (opcion){
                    case "Datos":
                        tv_soat_datos.setTextColor(getResources().getColor(R.color.colorVerde2));
                        tv_soat_info.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_soat_pago.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        break;
                    case  "Pago":
                        tv_soat_datos.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_soat_info.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_soat_pago.setTextColor(getResources().getColor(R.color.colorVerde2));
                        break;
                    case  "Info":
                        tv_soat_datos.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_soat_info.setTextColor(getResources().getColor(R.color.colorVerde2));
                        tv_soat_pago.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        break;
                    // Any other option, such as "Domicilio", highlights Datos as the default.
                    default:
                        tv_soat_datos.setTextColor(getResources().getColor(R.color.colorVerde2));
                        tv_soat_info.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        tv_soat_pago.setTextColor(getResources().getColor(R.color.colorNegroBajo));
                        break;
                }



            }
        };
        // Only an empty container gets the first step. After rotation or restore, the re-created
        // step is kept and no duplicate is stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_soat) == null) {
            goFragment(new SoatVehiculoFragment(soatInterface));
        }
        // Runs from Iniciar, so the sheet opens on every onCreate, including re-creation after
        // rotation.
        MostrarInstruccion();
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
    /**
     * Builds and shows a bottom sheet with two fixed instructions. The close icon and the OK
     * button both dismiss it, and back or a touch outside cancels it.
     */
    public void MostrarInstruccion(){
        final BottomSheetDialog ventana_emergente = new BottomSheetDialog(this, R.style.SlideTheme);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_instruccion_qr);
        ventana_emergente.setCancelable(true);
        ventana_emergente.setCanceledOnTouchOutside(true);
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog background behind it.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView imgCerrar = ventana_emergente.findViewById(R.id.img_dialog_instruccion_cerrar);
        TextView tvName = ventana_emergente.findViewById(R.id.tv_dialog_instruccion_name);
        TextView tvDesc = ventana_emergente.findViewById(R.id.tv_dialog_instruccion_desc);
        Button btnOk = ventana_emergente.findViewById(R.id.btn_dialog_instruccion_ok);
        imgCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        tvName.setText("Para continuar, tomar en cuenta lo siguiente");
        tvDesc.setText("1. La compra del SOAT es unicamente para renovación \n2. Verifica que la ciudad elegida es la correcta para evitar problemas con la cobertura del seguro\n");
        // design_bottom_sheet is the Material dialog's frame that BottomSheetBehavior attaches to.
        // It is looked up once the dialog is shown and forced to the expanded state, so a tall
        // sheet does not open collapsed at peek height.
        ventana_emergente.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                FrameLayout bottomSheet = ventana_emergente.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        ventana_emergente.show();
    }

    public void goFragment(Fragment fragmet){
        Fragment fragmentActual=getSupportFragmentManager().findFragmentById(R.id.fragment_soat);
        if(fragmentActual != null)
        {
            // Asking for the step already on screen (same class name, ignoring case) is ignored,
            // so repeated requests add no duplicate entry. Otherwise the step replaces the current
            // one with a fade and one back-stack entry, committed even after state is saved.
            if(!fragmentActual.getClass().getName().equalsIgnoreCase(fragmet.getClass().getName()))
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_soat, fragmet, fragmet.getClass().getName()).addToBackStack("Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
        }
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_soat, fragmet, fragmet.getClass().getName()).addToBackStack("Fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }
    @Override
    public void onBackPressed() {
        // The first step is also on the back stack, so a count of 1 means it is the only one left.
        // The activity closes rather than popping to an empty container. Unlike the national
        // insurance screen, no shared value is reset here.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1){
            finish();
        }else{
            getSupportFragmentManager().popBackStack();
        }
    }
}
