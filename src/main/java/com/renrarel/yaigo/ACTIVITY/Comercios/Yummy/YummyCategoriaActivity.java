/*
 * Shows a two-column grid of categories taken from a serialized object passed in the launching
 * intent under "listaCategoria", lets the user narrow it by typing in a search box, and shows a
 * badge with the cart item count. onCreate inflates the layout and then calls Iniciar, which binds
 * the views, attaches the adapter, loads the data and wires the listeners. onResume refreshes the
 * badge from the shared static cart list each time the screen comes back to the foreground. The
 * cart icon clears the shared PasoDeParametros.FRAGMENT field and opens MenuPrincipal with a
 * "carrito" flag, while the back button and the error dialog both leave through onBackPressed.
 */
package com.renrarel.yaigo.ACTIVITY.Comercios.Yummy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Yummy.AYummyCategoria;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

public class YummyCategoriaActivity extends AppCompatActivity {
    AYummyCategoria aYummyCategoria;
    EEmpresaDetalleJSON eEmpresaDetalleJSON;
    ImageView img_yummy_cat_carrito;
    TextView tv_yummy_cat_count_carrito;
    Button btb_yummy_cat_atras;
    EditText et_yummy_cat_buscar;
    RecyclerView rcv_yummy_categorias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yummy_categoria);
        Iniciar();
    }

    /**
     * Views must be found before the adapter and listeners are attached, and the adapter is set on
     * the grid before data is added so the grid shows it.
     */
    private void Iniciar() {
        img_yummy_cat_carrito = findViewById(R.id.img_yummy_cat_carrito);
        tv_yummy_cat_count_carrito = findViewById(R.id.tv_yummy_cat_count_carrito);
        btb_yummy_cat_atras = findViewById(R.id.btb_yummy_cat_atras);
        et_yummy_cat_buscar = findViewById(R.id.et_yummy_cat_buscar);
        rcv_yummy_categorias = findViewById(R.id.rcv_yummy_categorias);
        aYummyCategoria = new AYummyCategoria(this, -1);
        rcv_yummy_categorias.setLayoutManager(new GridLayoutManager(this, 2));
        rcv_yummy_categorias.setAdapter(aYummyCategoria);
        // With no extras the grid stays empty and no dialog appears; if the cast or addAll throws,
        // the user gets a dialog whose button leaves this screen.
        if (getIntent().getExtras() != null) {
            try {
                eEmpresaDetalleJSON = (EEmpresaDetalleJSON) getIntent().getExtras().getSerializable("listaCategoria");
                aYummyCategoria.addAll(eEmpresaDetalleJSON);
            } catch (Exception e) {
                ShowAlertBack("Hubo un error inesperado, intenta de nuevo más tarde por favor");
            }
        }
        et_yummy_cat_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit passes the whole current text, including an empty string, to the
                // adapter's filter.
                if (aYummyCategoria != null) {
                    aYummyCategoria.getFilter().filter(editable.toString());
                    aYummyCategoria.notifyDataSetChanged();
                }
            }
        });
        btb_yummy_cat_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_yummy_cat_carrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the shared FRAGMENT field to empty before launching the main menu with
                // the boolean extra "carrito" set to true.
                PasoDeParametros.FRAGMENT = "";
                startActivity(new Intent(YummyCategoriaActivity.this, MenuPrincipal.class).putExtra("carrito", true));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the static cart list on every resume, so items added on other screens show up
        // here. For example, 3 items give the text "3", and an empty list hides the badge with
        // GONE so it takes no space. Joining with "" turns the count into text, because setText
        // with a plain int would treat it as a resource id.
        if (VariablesCarrito.carritoList.size() > 0) {
            tv_yummy_cat_count_carrito.setText("" + VariablesCarrito.carritoList.size());
            tv_yummy_cat_count_carrito.setVisibility(View.VISIBLE);
        } else {
            tv_yummy_cat_count_carrito.setVisibility(View.GONE);
        }
    }

    /**
     * Error dialog whose Aceptar button closes this screen through onBackPressed; Iniciar uses it
     * when the category data cannot be read.
     */
    public void ShowAlertBack(String Mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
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
     * Same dialog, but the positive button runs no code of its own; nothing in this class calls
     * it.
     */
    public void ShowAlert(String Mensaje) {
        new RonaldAlertDialog.Builder(this)
                .setTitle("Aviso")
                .setMessage(Mensaje)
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
     * Only defers to the superclass; both the back button and ShowAlertBack go through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
