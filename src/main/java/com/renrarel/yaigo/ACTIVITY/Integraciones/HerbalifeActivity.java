package com.renrarel.yaigo.ACTIVITY.Integraciones;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Integraciones.Herbalife.HerbalifePedidoFragment;
import com.renrarel.yaigo.interfaces.SoatInterface;

/**
 * Host of the Herbalife order payment: HerbalifePedidoFragment (order lookup, billing) →
 * HerbalifePagoFragment (QR) → HerbalifeFinFragment, in fragment_herbalife, with the current step
 * highlighted in the header. Built like SoatActivity.
 */
public class HerbalifeActivity extends AppCompatActivity {

    TextView tv_herbalife_pedido, tv_herbalife_pago, tv_herbalife_fin;
    SoatInterface soatInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herbalife);
        tv_herbalife_pedido = findViewById(R.id.tv_herbalife_pedido);
        tv_herbalife_pago = findViewById(R.id.tv_herbalife_pago);
        tv_herbalife_fin = findViewById(R.id.tv_herbalife_fin);
        findViewById(R.id.bt_atras_herbalife).setOnClickListener(new View.OnClickListener() {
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
                marcar(tv_herbalife_pedido, "Pedido".equals(opcion));
                marcar(tv_herbalife_pago, "Pago".equals(opcion));
                marcar(tv_herbalife_fin, "Fin".equals(opcion));
            }
        };
        goFragment(new HerbalifePedidoFragment(soatInterface));
    }

    void marcar(TextView paso, boolean actual) {
        paso.setTextColor(actual ? Color.parseColor("#2DB84C") : Color.parseColor("#555555"));
    }

    /**
     * Ignores a fragment of the class already shown; every other one goes on the back stack.
     */
    public void goFragment(Fragment fragment) {
        Fragment actual = getSupportFragmentManager().findFragmentById(R.id.fragment_herbalife);
        if (actual != null && actual.getClass().getName().equals(fragment.getClass().getName())) return;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_herbalife, fragment, fragment.getClass().getName())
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
