/*
 * Bare activity: onCreate calls only the superclass and sets no content view.
 */
package com.renrarel.yaigo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MetodoPagoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
