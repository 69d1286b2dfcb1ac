package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.R;

/**
 * Screen where the user sets the delivery location on a map. Extra "carrito" = true when it was
 * opened on the way back to the cart.
 */
public class MapaUbicacionActual extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_ubicacion_actual);
    }
}
