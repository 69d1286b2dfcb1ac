package com.renrarel.yaigo.ACTIVITY.Integraciones;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Carnaval.CarnavalInfoFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;

/**
 * Host of the carnival credential purchase: CarnavalInfoFragment (data) → CarnavalCarnetFragment
 * (ID photo, order) → CarnavalCredencialFragment, in fragment_carnaval, with the current step
 * highlighted in the header. Built like SoatActivity.
 */
public class CarnavalActivity extends AppCompatActivity {

    TextView tv_carnaval_info, tv_carnaval_carnet, tv_carnaval_credencial;
    SoatInterface soatInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnaval);
        tv_carnaval_info = findViewById(R.id.tv_carnaval_info);
        tv_carnaval_carnet = findViewById(R.id.tv_carnaval_carnet);
        tv_carnaval_credencial = findViewById(R.id.tv_carnaval_credencial);
        findViewById(R.id.bt_atras_carnaval).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        soatInterface = new SoatInterface() {
            @Override
            public void IdentificarFragment(Fragment fragment) {
                goFragment(fragment);
            }

            @Override
            public void changeColor(String opcion) {
                marcar(tv_carnaval_info, "Info".equals(opcion));
                marcar(tv_carnaval_carnet, "Carnet".equals(opcion));
                marcar(tv_carnaval_credencial, "Credencial".equals(opcion));
            }
        };
        goFragment(new CarnavalInfoFragment(soatInterface));
    }

    void marcar(TextView paso, boolean actual) {
        paso.setTextColor(actual ? Color.parseColor("#2DB84C") : Color.parseColor("#555555"));
    }

    /**
     * Ignores a fragment of the class already shown; every other one goes on the back stack.
     */
    public void goFragment(Fragment fragment) {
        Fragment actual = getSupportFragmentManager().findFragmentById(R.id.fragment_carnaval);
        if (actual != null && actual.getClass().getName().equals(fragment.getClass().getName())) return;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_carnaval, fragment, fragment.getClass().getName())
                .addToBackStack("Fragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
