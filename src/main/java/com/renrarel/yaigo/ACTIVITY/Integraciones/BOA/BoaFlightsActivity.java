/*
 * Activity that only inflates the flights layout when created; it binds no views and sets no
 * listeners.
 */
package com.renrarel.yaigo.ACTIVITY.Integraciones.BOA;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.R;

public class BoaFlightsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boa_flights);
    }
}
