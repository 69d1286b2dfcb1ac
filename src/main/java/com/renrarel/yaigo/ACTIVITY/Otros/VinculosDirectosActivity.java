/*
 * Receives an incoming link intent and passes its data URI on to MenuPrincipal as a string extra
 * in a fresh task, then finishes itself, so it never shows a screen of its own. The first launch
 * also sets "fromVinculoDirecto", but onNewIntent does not.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;

public class VinculosDirectosActivity extends AppCompatActivity implements LifecycleOwner {

    SharedPreferences preferences;
    boolean isInBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        intent.getAction();
        // Concatenating with "" turns a missing URI into the text "null" instead of a null extra.
        String data = intent.getData() + "";

        Intent main = new Intent(VinculosDirectosActivity.this, MenuPrincipal.class);
        main.putExtra("data", data);
        main.putExtra("fromVinculoDirecto", true);
        // NEW_TASK with CLEAR_TASK clears the existing task, so MenuPrincipal becomes its root and
        // back does not return here.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles a link delivered to an existing instance the same way as onCreate, but sends only
     * "data", without the "fromVinculoDirecto" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getAction();
        String data = intent.getData() + "";

        Intent main = new Intent(VinculosDirectosActivity.this, MenuPrincipal.class);
        main.putExtra("data", data);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        finish();
    }

}
