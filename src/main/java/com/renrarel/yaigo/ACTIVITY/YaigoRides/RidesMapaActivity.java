/*
 * Shows the rides map screen; on creation it only inflates the activity_rides_mapa layout and
 * holds no further logic or state.
 */
package com.renrarel.yaigo.ACTIVITY.YaigoRides;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.R;

public class RidesMapaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rides_mapa);
    }
}
