/*
 * Declares an empty activity class with no layout or behaviour of its own.
 */
package com.renrarel.yaigo.ACTIVITY.Promociones;

import androidx.appcompat.app.AppCompatActivity;

public class AllPromocionesActivity extends AppCompatActivity {
}
