package com.renrarel.yaigo.ACTIVITY.Integraciones;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.interfaces.SoatInterface;

/**
 * Host of an integration's steps, built like SoatActivity: its fragments go one after another in
 * one container, and the header highlights the step that the shown fragment names through
 * SoatInterface.changeColor.
 */
public abstract class PasosIntegracionActivity extends AppCompatActivity implements SoatInterface {

    SoatInterface soatInterface;
    private int contenedor;

    /**
     * Shows the layout, binds the back button and the step headers (pasos[i] is highlighted when
     * changeColor names nombres[i]) and opens the first step.
     */
    protected void iniciar(int layout, int contenedor, int botonAtras, final int[] pasos, final String[] nombres) {
        setContentView(layout);
        this.contenedor = contenedor;
        findViewById(botonAtras).setOnClickListener(v -> onBackPressed());
        soatInterface = new SoatInterface() {
            @Override
            public void IdentificarFragment(Fragment fragment) {
                goFragment(fragment);
            }

            @Override
            public void changeColor(String opcion) {
                for (int i = 0; i < pasos.length; i++) {
                    ((TextView) findViewById(pasos[i])).setTextColor(nombres[i].equals(opcion)
                            ? Color.parseColor("#2DB84C") : Color.parseColor("#555555"));
                }
            }
        };
        if (getSupportFragmentManager().findFragmentById(contenedor) == null) {
            goFragment(primerPaso(soatInterface));
        }
    }

    /** A step re-created by the system (rotation, restore) reaches the host through these. */
    @Override
    public void IdentificarFragment(Fragment fragment) {
        soatInterface.IdentificarFragment(fragment);
    }

    @Override
    public void changeColor(String opcion) {
        soatInterface.changeColor(opcion);
    }

    /** The integration's first fragment. */
    protected abstract Fragment primerPaso(SoatInterface soatInterface);

    /**
     * Ignores a fragment of the class already shown; every other one goes on the back stack.
     */
    public void goFragment(Fragment fragment) {
        Fragment actual = getSupportFragmentManager().findFragmentById(contenedor);
        if (actual != null && actual.getClass().getName().equals(fragment.getClass().getName())) return;
        getSupportFragmentManager().beginTransaction()
                .replace(contenedor, fragment, fragment.getClass().getName())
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
