package com.renrarel.yaigo.ACTIVITY.Inicio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.ACTIVITY.DireccionYMapas.MapaUbicacionActual;
import com.renrarel.yaigo.ACTIVITY.Otros.IntroYaigo;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;

import java.util.List;

/**
 * Launcher screen. A first-time user (never signed in and never through the permission prompt
 * of LoginActivity) goes to the intro slides; anyone else, guests included, goes to the map to
 * place a location when none is saved, else to the home screen. A push notification's tap (its
 * extras) goes on to the main menu, which shows its content. The cart that the product screens
 * saved ("CarritoSave") comes back here, with the store it belongs to, so it outlives a restart.
 */
public class PantallaBienvenidaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_bienvenida);

        SharedPreferences prefsLogin = getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        try {
            List<ProductoCarrito> guardado = (List<ProductoCarrito>) ObjectSerializer.deserialize(prefsLogin.getString("CarritoSave", ""));
            if (guardado != null && !guardado.isEmpty() && VariablesCarrito.carritoList.isEmpty()) {
                VariablesCarrito.carritoList = guardado;
                VariablesCarrito.actualizarCantidadPrecio();
                ProductoCarrito primero = guardado.get(0);
                PasoDeParametros.ID_EMPRESA_CARRITO = Integer.parseInt(primero.getIdEmpresa());
                PasoDeParametros.SUCURSALID_CARRITO = primero.getIdSucursal();
                PasoDeParametros.NOMBRE_EMPRESA_CARRITO = primero.getNombreEmpresa();
                PasoDeParametros.IMAGEN_SUCURSAL_CARRITO = primero.getUrlFoto();
            }
        } catch (Exception e) {
            System.out.println("ERROR_LOAD_CARRITO---" + e.getMessage());
        }
        SharedPreferences prefsPermiso = getSharedPreferences("DatosPermiso", Context.MODE_PRIVATE);
        boolean primeraVez = !Preferences.getINICIARSESION(prefsLogin)
                && !Preferences.getSolicitarPermisos(prefsPermiso)
                && !Preferences.getSolicitarPermisos(prefsLogin);

        Intent intent;
        if (primeraVez) {
            intent = new Intent(this, IntroYaigo.class);
        } else if (getIntent().hasExtra("idNotificacion") || getIntent().hasExtra("DeepLinks")) {
            // A push notification's content is shown by the main menu, which goes home on back.
            intent = new Intent(this, MenuPrincipal.class);
            intent.putExtras(getIntent().getExtras());
        } else if (!prefsLogin.contains("latitud")) {
            intent = new Intent(this, MapaUbicacionActual.class);
        } else {
            intent = new Intent(this, RubrosActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
