/*
 * Lists the user's saved places fetched from the server and lets them add a new one or pick one.
 * onStart shows a looping gif, and once its first loop completes, mostrarTodosLosLugares requests
 * the list for the stored person id and fills a RecyclerView, scrolling to the entry whose alias
 * matches the stored alias. Intent extras read in iniciar decide which activity the add button
 * opens, and in verificarQueVentanaIr whether choosing a place reopens RubrosActivity. A chosen
 * place is written either into static PasoDeParametros fields or into the "DatosUsuario"
 * preferences, depending on the current rubro. Transport errors, HTTP errors and exceptions hide
 * the gif and show a dialog whose positive button opens the map screen.
 */
package com.renrarel.yaigo.ACTIVITY.DireccionYMapas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Favoritos.ALugarFavoritoNuevo;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.ELugarFavoritoJSON;
import com.renrarel.yaigo.pojo.LugarFavoritoEnvioPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MisDireccionesActivity extends AppCompatActivity {
  private RecyclerView rv_lugares_favoritos;
  private ALugarFavoritoNuevo adapter;
  private Button bt_atras_favorito;
  private Button btn_agregar_lugar_favorito;
  private Button btn_confirmar_lugar_favorito;
  LinearLayout ll_direccion_vacia;
  SharedPreferences preferences;
  SweetAlertDialog pDialog;
  RelativeLayout rll_contenedor_lugares;
  GifImageView gif_lugares_load;
  boolean perfil = false;
  boolean isFromCarrito;
  boolean SelectNewUbicaion;
  /**
   * Set from the last successful response; the confirm button indexes into it with the adapter's
   * selected position, so it must stay the same list the adapter was built with.
   */
  List<ELugarFavoritoJSON> lugarFavoritoJSONS;
  /**
   * Guards onStart so the gif listener is registered once per activity instance, even though
   * onStart runs again each time the screen returns to the foreground.
   */
  boolean listenerAgregado = false;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lugares_favoritos);
    iniciar();

  }

  private void iniciar() {
    // Each flag defaults to false when its extra is absent, and all three stay false when the
    // intent carries no extras at all.
    if (getIntent().getExtras() != null) {
      perfil = getIntent().getExtras().getBoolean("perfil", false);
      isFromCarrito = getIntent().getExtras().getBoolean("isFromCarrito", false);
      SelectNewUbicaion = getIntent().getExtras().getBoolean("SelectNewUbicaion", false);
    }
    // The same "DatosUsuario" store is read through the Preferences helpers for the person id,
    // alias and incognito value, and written by verificarQueVentanaIr.
    preferences = getApplication().getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    rv_lugares_favoritos = findViewById(R.id.rv_lugares_favoritos);
    bt_atras_favorito = findViewById(R.id.bt_atras_favorito);
    ll_direccion_vacia = findViewById(R.id.ll_direccion_vacia);
    btn_agregar_lugar_favorito = findViewById(R.id.btn_agregar_lugar_favorito);
    rll_contenedor_lugares = findViewById(R.id.rll_contenedor_lugares);
    btn_confirmar_lugar_favorito = findViewById(R.id.btn_confirmar_lugar_favorito);
    gif_lugares_load = findViewById(R.id.gif_lugares_load);
    bt_atras_favorito.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    btn_agregar_lugar_favorito.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // The Play Services check picks the Google-based editor, and any other result falls back
        // to the Huawei editor; both receive SelectNewUbicaion as "goHome".
        if (isGMSAvailable()) {
          startActivity(new Intent(MisDireccionesActivity.this, LugarNewEditActivity.class)
              .putExtra("goHome", SelectNewUbicaion));
        } else {

          startActivity(new Intent(MisDireccionesActivity.this,
              LugarNewEditHuaweiActivity.class).putExtra("goHome", SelectNewUbicaion));
        }
      }
    });
    btn_confirmar_lugar_favorito.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A selected index of -1 counts as no selection, and a null adapter means the list has not
        // loaded yet; both cases end in the toast.
        if (adapter != null && adapter.mSelectedItem != -1) {
          ELugarFavoritoJSON lugarFavoritoJSON = lugarFavoritoJSONS.get(adapter.mSelectedItem);
        } else {
          Toast.makeText(MisDireccionesActivity.this, "Selecciona un lugar", Toast.LENGTH_SHORT)
              .show();
        }
      }
    });
  }

  @Override protected void onStart() {
    super.onStart();
    // The loader is shown and the list container hidden on every start, so each return to the
    // screen replays the loading state before the list is refetched.
    gif_lugares_load.setVisibility(View.VISIBLE);
    rll_contenedor_lugares.setVisibility(View.GONE);
    ((GifDrawable) gif_lugares_load.getDrawable()).start();
    if (listenerAgregado) {
      return;
    }
    listenerAgregado = true;
    ((GifDrawable) gif_lugares_load.getDrawable()).addAnimationListener(new AnimationListener() {
      @Override public void onAnimationCompleted(int loopNumber) {
        // The fetch starts only when the first loop reports completion, so the list never appears
        // before one full pass of the animation.
        if (loopNumber == 0) {
          mostrarTodosLosLugares();
        }
      }
    });
  }

  private boolean isGMSAvailable() {
    // Only SUCCESS counts; statuses such as missing, disabled or update-required all return false.
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        == ConnectionResult.SUCCESS;
  }

  //Funcion para verificar hacia donde se enviara el contenido de las coordenadas marcadas
  public void verificarQueVentanaIr(ELugarFavoritoJSON item) {
    System.out.println("MAPA ACTUAL INCOGNITO 2" + Preferences.getIncognito(preferences));
    SharedPreferences.Editor editor = preferences.edit();
    // Rubro 7, when not in the related flow, keeps the place in static fields instead of
    // preferences; fav chooses the destination slot when true and the origin slot when false.
    if (PasoDeParametros.ID_RUBRO == 7
        && !PasoDeParametros.REALACIONADAS) {
      PasoDeParametros.cargoModal = false;
      if (PasoDeParametros.fav == false) {
        // Double.parseDouble throws NumberFormatException on a non-numeric latitude or longitude,
        // and nothing in this method catches it.
        PasoDeParametros.latitudUbicacionOrigen = Double.parseDouble(item.getLatitud());
        PasoDeParametros.lontitudUbicacionOrigen = Double.parseDouble(item.getLongitud());
        PasoDeParametros.DireccionOrigenEncargos = item.getDireccion();
        PasoDeParametros.referenciaOrigen = item.getReferencia();
      } else {
        PasoDeParametros.DireccionDestinoEncargos = item.getDireccion();
        PasoDeParametros.latitudUbicacionDestino = Double.parseDouble(item.getLatitud());
        PasoDeParametros.lontitudUbicacionDestino = Double.parseDouble(item.getLongitud());
        PasoDeParametros.referenciaDestino = item.getReferencia();
      }
    } else {

      // Outside rubro 7 the place becomes the current location in preferences, with coordinates
      // kept as strings.
      editor.putString("latitud", String.valueOf(item.getLatitud()));
      editor.putString("longitud", String.valueOf(item.getLongitud()));
      editor.putString("direccion", item.getDireccion());
      editor.putString("referencia", item.getReferencia());
      editor.putString("alias", item.getalias());
    }
    // Runs on both branches, so in the rubro 7 path it commits an editor that holds no changes.
    editor.apply();
    // The two flags are checked independently; each one that is true starts RubrosActivity with
    // its own FRAGMENT value before this screen finishes.
    if (isFromCarrito) {
      PasoDeParametros.FRAGMENT = "Carrito";
      startActivity(new Intent(MisDireccionesActivity.this, RubrosActivity.class));
    }
    if (SelectNewUbicaion) {
      PasoDeParametros.FRAGMENT = "";
      startActivity(new Intent(MisDireccionesActivity.this, RubrosActivity.class));
    }
    // The activity always closes after a pick, whether or not another screen was started.
    finish();
    PasoDeParametros.IR_MIS_DIRECCIONES=false;
  }

  /**
   * Up navigation reuses the back behaviour instead of a parent activity declaration.
   */
  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  private void mostrarTodosLosLugares() {
    LugarFavoritoEnvioPOJO pojo = new LugarFavoritoEnvioPOJO();
    // The person id is turned into a string by concatenation with an empty string.
    pojo.setIdPersona("" + Preferences.getidPersona(preferences));
    Cliente.getClient().listarLugaresFavoritos(pojo)
        .enqueue(new Callback<Respuesta<List<ELugarFavoritoJSON>>>() {
          @Override public void onResponse(Call<Respuesta<List<ELugarFavoritoJSON>>> call,
              Response<Respuesta<List<ELugarFavoritoJSON>>> response) {
            if (response.isSuccessful()) {
              // Any exception inside this block, including a null body making respuestaExitosa
              // throw, lands in the catch and shows the retry alert.
              try {
                Respuesta<List<ELugarFavoritoJSON>> respuesta = response.body();
                if (respuesta.respuestaExitosa()) {
                  ((GifDrawable) gif_lugares_load.getDrawable()).stop();
                  gif_lugares_load.setVisibility(View.GONE);
                  rll_contenedor_lugares.setVisibility(View.VISIBLE);
                  // An empty list swaps in the empty-state layout, and a reload with places swaps
                  // it back; the adapter is built either way.
                  if (respuesta.getData().isEmpty()) {
                    ll_direccion_vacia.setVisibility(View.VISIBLE);
                    rv_lugares_favoritos.setVisibility(View.GONE);
                  } else {
                    ll_direccion_vacia.setVisibility(View.GONE);
                    rv_lugares_favoritos.setVisibility(View.VISIBLE);
                  }
                  // Kept in a field so the confirm button can look up the selected place after
                  // this callback returns.
                  lugarFavoritoJSONS = respuesta.getData();

                  LinearLayoutManager linearLayoutManagerUbicaciones = new LinearLayoutManager(
                      MisDireccionesActivity.this);
                  linearLayoutManagerUbicaciones.setOrientation(RecyclerView.VERTICAL);
                  rv_lugares_favoritos.setLayoutManager(linearLayoutManagerUbicaciones);

                  // The adapter receives this activity twice along with SelectNewUbicaion and the
                  // stored alias, so it can mark the current place.
                  adapter =
                      new ALugarFavoritoNuevo(MisDireccionesActivity.this, lugarFavoritoJSONS,
                          SelectNewUbicaion, MisDireccionesActivity.this,
                          Preferences.getAlias(preferences));
                  rv_lugares_favoritos.setAdapter(adapter);
                  // Each entry whose alias equals the stored alias posts its own scroll; with
                  // duplicate aliases the last posted runnable runs last, so the final match wins.
                  for (int i = 0; i < lugarFavoritoJSONS.size(); i++) {
                    if (lugarFavoritoJSONS.get(i).getalias().equals(Preferences.getAlias(preferences))) {
                      final int pos = i;
                      // Posting defers the scroll until after the RecyclerView has laid out the
                      // new adapter; scrolling immediately would target items that do not exist
                      // yet.
                      rv_lugares_favoritos.post(new Runnable() {
                        @Override
                        public void run() {
                          rv_lugares_favoritos.scrollToPosition(pos);
                          // The instant scroll brings the row near the viewport first, and the
                          // smooth scroll then settles it in view.
                          rv_lugares_favoritos.smoothScrollToPosition(pos);
                        }
                      });
                    }
                  }
                } else {
                  // A response marked unsuccessful only swaps the loader for the container,
                  // without an alert, and leaves the empty-state and list views as they were.
                  if (!respuesta.respuestaExitosa()) {
                    ((GifDrawable) gif_lugares_load.getDrawable()).stop();
                    gif_lugares_load.setVisibility(View.GONE);
                    rll_contenedor_lugares.setVisibility(View.VISIBLE);
                  }
                }
              } catch (Exception e) {
                ((GifDrawable) gif_lugares_load.getDrawable()).stop();
                gif_lugares_load.setVisibility(View.GONE);
                rll_contenedor_lugares.setVisibility(View.VISIBLE);
                ShowAlert("Hubo un problema inesperado al traer sus ubicaciones guardadas, intente nuevamente por favor");
              }
            } else {
              ((GifDrawable) gif_lugares_load.getDrawable()).stop();
              gif_lugares_load.setVisibility(View.GONE);
              rll_contenedor_lugares.setVisibility(View.VISIBLE);
              ShowAlert("Hubo un problema inesperado al traer sus ubicaciones guardadas, intente nuevamente por favor");
            }
          }

          @Override public void onFailure(Call<Respuesta<List<ELugarFavoritoJSON>>> call,
              Throwable t) {
            ((GifDrawable) gif_lugares_load.getDrawable()).stop();
            gif_lugares_load.setVisibility(View.GONE);
            rll_contenedor_lugares.setVisibility(View.VISIBLE);
            ShowAlert("Hubo un problema inesperado al traer sus ubicaciones guardadas, intente nuevamente por favor");
          }
        });
  }

  public void ShowAlert(String mensaje){
    // The dialog is built as non-cancellable, so the user must choose one of the two buttons.
    new RonaldAlertDialog.Builder(this)
        .setTitle("Aviso")
        .setMessage(mensaje)
        .setPositiveBtnText("Agregar")
        .setAnimation(Animacion.POP)
        .isCancellable(false)
        .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
        .OnPositiveClicked(new RonaldAlertDialogListener() {
          @Override public void OnClick() {

            // The positive button opens the current-location map so the user can add a place
            // there.
            startActivity(new Intent(MisDireccionesActivity.this, MapaUbicacionActual.class));
          }
        })
        .setNegativeBtnText("Cancelar")
        .OnNegativeClicked(new RonaldAlertDialogListener() {
          // Cancel takes no action beyond the dialog's own handling, and the user stays on this
          // screen.
          @Override public void OnClick() {

          }
        })
        .build();
  }
}
