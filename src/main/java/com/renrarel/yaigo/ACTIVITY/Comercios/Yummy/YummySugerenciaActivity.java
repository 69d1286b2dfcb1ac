/*
 * Shows a vertical list of suggestions passed in the intent extra "listaSugerencia", with back and
 * cart buttons. Iniciar binds the views, attaches an AYummySugerencia adapter and fills it once
 * from the extra; nothing reloads it later. The cart icon opens MenuPrincipal on its cart view,
 * and onResume redraws the badge from the shared VariablesCarrito.carritoList.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios.Yummy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Yummy.AYummySugerencia;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.util.ArrayList;
import java.util.List;

public class YummySugerenciaActivity extends AppCompatActivity {

    /**
     * Starts empty so that it is never null when no extras arrive.
     */
    List<EEmpresaDetalleJSON.Sugerencias> sugerenciasList = new ArrayList<>();

    Button btb_yummy_sug_atras;
    ImageView img_yummy_sug_carrito;
    TextView tv_yummy_sug_count_carrito;

    RecyclerView rcv_yummy_sug_sugerencias;

    AYummySugerencia aYummySugerencia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yummy_sugerencia);
        Iniciar();
    }

    private void Iniciar(){
        btb_yummy_sug_atras = findViewById(R.id.btb_yummy_sug_atras);
        img_yummy_sug_carrito = findViewById(R.id.img_yummy_sug_carrito);
        tv_yummy_sug_count_carrito = findViewById(R.id.tv_yummy_sug_count_carrito);
        rcv_yummy_sug_sugerencias = findViewById(R.id.rcv_yummy_sug_sugerencias);

        // The adapter is attached before any data, so the list shows empty until AddAll runs.
        aYummySugerencia = new AYummySugerencia(this);

        rcv_yummy_sug_sugerencias.setLayoutManager(new LinearLayoutManager(YummySugerenciaActivity.this,LinearLayoutManager.VERTICAL,false));
        rcv_yummy_sug_sugerencias.setAdapter(aYummySugerencia);

        if (getIntent().getExtras() != null ){
            try {
                // A cast failure is caught below and answered with a dialog that leaves the
                // screen.
                sugerenciasList = (List<EEmpresaDetalleJSON.Sugerencias>) getIntent().getExtras().getSerializable("listaSugerencia");
                // Clearing first means the adapter holds only the intent's suggestions.
                aYummySugerencia.Clear();
                aYummySugerencia.AddAll(sugerenciasList);
            }catch (Exception e){
                ShowAlertBack("Hubo un error inesperado, intenta de nuevo más tarde por favor");
            }
        }


        btb_yummy_sug_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The activity stays on the back stack, so coming back from the cart runs onResume and
        // refreshes the badge.
        img_yummy_sug_carrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasoDeParametros.FRAGMENT = "";
                startActivity(new Intent(YummySugerenciaActivity.this, MenuPrincipal.class).putExtra("carrito",true));
            }
        });

    }

    /**
     * Its button calls onBackPressed, closing the screen after the message is read.
     */
    public void ShowAlertBack(String msg){

        new RonaldAlertDialog
                .Builder(this)
                .setTitle("Aviso")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        onBackPressed();
                    }
                })
                .build();

    }

    /**
     * Same look as ShowAlertBack, but the button only closes the dialog.
     */
    public void ShowAlert(String msg){

        new RonaldAlertDialog
                .Builder(this)
                .setTitle("Aviso")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();

    }

    /**
     * Recomputed on every resume; a count of 2 shows "2", and zero hides the badge with GONE.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (VariablesCarrito.carritoList.size() > 0 ){
            tv_yummy_sug_count_carrito.setText("" + VariablesCarrito.carritoList.size());
            tv_yummy_sug_count_carrito.setVisibility(View.VISIBLE);
        }else{
            tv_yummy_sug_count_carrito.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
