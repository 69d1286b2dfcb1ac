/*
 * Activity for the trip search form: Iniciar binds the trip type labels, the passenger count texts
 * with their add and subtract icons, and the origin, destination and date fields, then attaches
 * listeners. The close button goes back. Both trip type labels are handled by the activity's
 * onClick, which shows the chosen one in the primary color and greys the other. Tapping the
 * one-way label also puts a tinted plane drawable above its text.
 */
package com.renrarel.yaigo.ACTIVITY.Integraciones.BOA;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.renrarel.yaigo.R;

/**
 * Home form for trip type, origin, destination, date and passenger counts; only the close button
 * and the trip type labels get listeners here.
 */
public class BoaHomeActivity extends AppCompatActivity implements View.OnClickListener {

    Button bt_boa_home_cerrar;
    TextView tv_boa_home_ida, tv_boa_home_ida_vuelta;
    TextView tv_boa_home_number_adulto,tv_boa_home_number_niho, tv_boa_home_number_bebe;
    EditText et_boa_home_origen,et_boa_home_destino,et_boa_home_calendar;
    ImageView img_boa_home_rest_adulto,img_boa_home_add_adulto,img_boa_home_rest_niho,img_boa_home_add_niho,img_boa_home_rest_bebe,img_boa_home_add_bebe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boa_home);
        // Views must be bound after setContentView, since findViewById searches the layout
        // inflated there.
        Iniciar();
    }

    private void Iniciar()
    {
        bt_boa_home_cerrar=findViewById(R.id.bt_boa_home_cerrar);

        tv_boa_home_ida=findViewById(R.id.tv_boa_home_ida);
        tv_boa_home_ida_vuelta=findViewById(R.id.tv_boa_home_ida_vuelta);

        tv_boa_home_number_adulto=findViewById(R.id.tv_boa_home_number_adulto);
        tv_boa_home_number_niho=findViewById(R.id.tv_boa_home_number_niho);
        tv_boa_home_number_bebe=findViewById(R.id.tv_boa_home_number_bebe);


        et_boa_home_origen=findViewById(R.id.et_boa_home_origen);
        et_boa_home_destino=findViewById(R.id.et_boa_home_destino);
        et_boa_home_calendar=findViewById(R.id.et_boa_home_calendar);

        img_boa_home_rest_adulto=findViewById(R.id.img_boa_home_rest_adulto);
        img_boa_home_add_adulto=findViewById(R.id.img_boa_home_add_adulto);
        img_boa_home_rest_niho=findViewById(R.id.img_boa_home_rest_niho);
        img_boa_home_add_niho=findViewById(R.id.img_boa_home_add_niho);
        img_boa_home_rest_bebe=findViewById(R.id.img_boa_home_rest_bebe);
        img_boa_home_add_bebe=findViewById(R.id.img_boa_home_add_bebe);


        bt_boa_home_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button acts like the back key, handled by the override below that only
                // defers to the default behaviour.
                onBackPressed();
            }
        });

        // Both trip type labels are registered with the activity's onClick, so their cases below
        // are reached from here.
        tv_boa_home_ida.setOnClickListener(this);
        tv_boa_home_ida_vuelta.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; a view matching neither case falls through with no effect.
        switch (view.getId())
        {
            case R.id.tv_boa_home_ida:
                tv_boa_home_ida.setTextColor(getResources().getColor(R.color.colorPrimary));
                // The plane drawable is fetched again on each tap of the one-way label.
                Drawable pref = AppCompatResources.getDrawable(this, R.drawable.img_avion_size);
                // mutate gives this drawable its own state, so tinting it does not change other
                // uses of the same resource; wrap lets setTint work on older API levels.
                final Drawable drawable = DrawableCompat.wrap(pref.mutate());
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.colorPrimary));
                // Placed in the top slot at its intrinsic size, replacing any drawables the label
                // had in the other three slots.
                tv_boa_home_ida.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                tv_boa_home_ida_vuelta.setTextColor(getResources().getColor(R.color.colorPlomoMedio));

                break;
            case R.id.tv_boa_home_ida_vuelta:
                // Round trip only swaps the text colors; the one-way label keeps whatever top
                // drawable it already had.
                tv_boa_home_ida.setTextColor(getResources().getColor(R.color.colorPlomoMedio));
                tv_boa_home_ida_vuelta.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

        }
    }
}
