/*
 * Shows one collection of businesses or products in a two-column grid, taking the collection
 * object from the launching intent or, failing that, fetching it from the server by idColeccion.
 * Iniciar reads the extras, logs an analytics tap and then either calls CargarColecciones directly
 * or goes through ObtenerColeccionesDeepLink, which calls CargarColecciones once the response
 * arrives. The field coleccionesCiudad is shared state: the share button, the analytics calls and
 * both loading paths read it. The backtoHome extra changes what the back action does.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.Catalogos.ACatalogoEmpresasTarjeta;
import com.renrarel.yaigo.adapters.Catalogos.ACatalogoTitulo;
import com.renrarel.yaigo.adapters.productos.ACatalogoProductoTarjeta;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.ListEmpresFiltro;
import com.renrarel.yaigo.pojo.RubroPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColeccionesActivity extends AppCompatActivity {

    /**
     * A non-zero value means the collection must be fetched from the server; zero means the
     * collection object is expected in the extras.
     */
    int idColeccion=0;
    /**
     * Set from the intent extra of the same name and read in onBackPressed.
     */
    boolean backtoHome=false;
    RecyclerView rcv_colecciones;
    Button bt_coleccion_cerrar;
    ImageView img_coleccion_share;
    TextView tv_colecciones_titulo;
    /**
     * The collection on screen; null until it comes from the extras or the deep-link response, and
     * the share button ignores taps while it is null.
     */
    ListEmpresFiltro.ColeccionesCiudad coleccionesCiudad;
    ACatalogoEmpresasTarjeta aCatalogoEmpresasTarjeta;
    ACatalogoProductoTarjeta aCatalogoProductoTarjeta;
    ShimmerFrameLayout shimmer_view_container_coleccion;

    /**
     * Opened in Iniciar from the private DatosUsuario file; the Preferences helpers read the
     * location and person id from it for the server calls.
     */
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleciones);
        Iniciar();
    }

    private void Iniciar() {

        bt_coleccion_cerrar=findViewById(R.id.bt_coleccion_cerrar);
        img_coleccion_share=findViewById(R.id.img_coleccion_share);
        rcv_colecciones=findViewById(R.id.rcv_colecciones);
        shimmer_view_container_coleccion=findViewById(R.id.shimmer_view_container_coleccion);
        tv_colecciones_titulo=findViewById(R.id.tv_colecciones_titulo);

        // With no extras at all, idColeccion stays 0 and coleccionesCiudad stays null, so the
        // deep-link request below is sent with id 0.
        if (this.getIntent().getExtras()!=null) {
            idColeccion=this.getIntent().getExtras().getInt("idColeccion",0);
            backtoHome=this.getIntent().getExtras().getBoolean("backtoHome",false);
            // The serialized collection and title are read only when no id was passed, so a
            // non-zero id leaves coleccionesCiudad null and sends control to the deep-link fetch.
            if (idColeccion==0) {
                coleccionesCiudad = (ListEmpresFiltro.ColeccionesCiudad) this.getIntent().getExtras().getSerializable("coleccion");
                // The titulo extra wins when present; without it the collection's name is used,
                // and "Colecciones" only if the collection extra is also missing. Example: no
                // titulo and a collection named X gives the title X.
                tv_colecciones_titulo.setText(this.getIntent().getExtras().getString("titulo",coleccionesCiudad!=null?coleccionesCiudad.getNombre():"Colecciones"));
            }
        }

        // Taps are tagged "Home" here; the deep-link path logs the same event tagged "DeepLink"
        // after its response loads.
        if (idColeccion==0 && coleccionesCiudad!=null){
            new AnalyticsFacebook(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"Home");
            new AnalyticsFirebase(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"Home");
            new AnalyticsCleverTap(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"Home");
            AnalyticsAppsFlyer.getInstance(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"Home");

        }
        preferences=getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        // The two-column grid is the layout manager actually attached to the list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcv_colecciones.setLayoutManager(gridLayoutManager);
        // Closing goes through onBackPressed, so the backtoHome rule applies to this button too.
        bt_coleccion_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_coleccion_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the collection's URL as plain text through the system chooser; taps made
                // before a collection is loaded do nothing.
                if (coleccionesCiudad!=null){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, coleccionesCiudad.getUrlShared());
                    sendIntent.setType("text/plain");

                    startActivity(Intent.createChooser(sendIntent, "Compartir vía"));
                }
            }
        });
        // An already supplied collection is shown at once; otherwise the collection is fetched by
        // idColeccion.
        if (coleccionesCiudad!=null)
            CargarColecciones(coleccionesCiudad) ;
        else
            ObtenerColeccionesDeepLink();
    }
    /**
     * Hides the list behind the shimmer placeholder and asks the server for collection
     * idColeccion, using the stored latitude, longitude and person id. On success it stores the
     * result in coleccionesCiudad, logs the tap, sets the title and fills the list.
     */
    public void ObtenerColeccionesDeepLink(){
        shimmer_view_container_coleccion.startShimmerAnimation();
        shimmer_view_container_coleccion.setVisibility(View.VISIBLE);
        rcv_colecciones.setVisibility(View.GONE);
        Cliente.getClient().detalleColeccionDeepLink(idColeccion, Preferences.getLatitud(preferences),Preferences.getLontitud(preferences),Preferences.getidPersona(preferences) )
                .enqueue(new Callback<Respuesta<ListEmpresFiltro.ColeccionesCiudad>>() {
                    @Override
                    public void onResponse(Call<Respuesta<ListEmpresFiltro.ColeccionesCiudad>> call, Response<Respuesta<ListEmpresFiltro.ColeccionesCiudad>> response) {
                        // The placeholder is removed on every reply, and the list is made visible
                        // before the body is checked.
                        shimmer_view_container_coleccion.stopShimmerAnimation();
                        shimmer_view_container_coleccion.setVisibility(View.GONE);
                        rcv_colecciones.setVisibility(View.VISIBLE);
                        if (response.isSuccessful()){
                            Respuesta<ListEmpresFiltro.ColeccionesCiudad> res=response.body();
                            // When the server reports failure, its message is shown in the alert
                            // and nothing is loaded.
                            if (res.respuestaExitosa()) {
                                coleccionesCiudad=res.getData();

                                new AnalyticsFacebook(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"DeepLink");
                                new AnalyticsFirebase(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"DeepLink");
                                new AnalyticsCleverTap(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"DeepLink");
                                AnalyticsAppsFlyer.getInstance(ColeccionesActivity.this).EventTapColeccion(coleccionesCiudad.getNombre(),"DeepLink");
                                tv_colecciones_titulo.setText(res.getData().getNombre()+"");
                                CargarColecciones(res.getData());
                            }
                            else{
                                ShowAlert(res.getMensaje());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Respuesta<ListEmpresFiltro.ColeccionesCiudad>> call, Throwable t) {
                        // On a network or parsing failure the list stays hidden and the exception
                        // message is shown instead.
                        shimmer_view_container_coleccion.stopShimmerAnimation();
                        shimmer_view_container_coleccion.setVisibility(View.GONE);
                        rcv_colecciones.setVisibility(View.GONE);
                        ShowAlert(t.getMessage());
                    }
                });
    }
    /**
     * Picks the adapter by the collection's tipo: 1 shows its sucursales as business cards, and
     * any other value shows its productos as product cards labelled with the collection name. Each
     * call builds a new adapter, which replaces whatever the list held.
     */
    public void CargarColecciones(ListEmpresFiltro.ColeccionesCiudad listcolecciones) {
        if (listcolecciones.getTipo()==1){
            aCatalogoEmpresasTarjeta=new ACatalogoEmpresasTarjeta(ColeccionesActivity.this,"");
            aCatalogoEmpresasTarjeta.matchParent=true;
            aCatalogoEmpresasTarjeta.fromCollectionEvent=true;
            aCatalogoEmpresasTarjeta.AddAll(listcolecciones.getSucursales());
            rcv_colecciones.setAdapter(aCatalogoEmpresasTarjeta);
        }
        else{
            aCatalogoProductoTarjeta=new ACatalogoProductoTarjeta(ColeccionesActivity.this);
            aCatalogoProductoTarjeta.NombreColeccion=listcolecciones.getNombre();
            aCatalogoProductoTarjeta.AddAll(listcolecciones.getProductos());
            rcv_colecciones.setAdapter(aCatalogoProductoTarjeta);
        }
    }

    /**
     * Loads every collection for the stored person and location and lists them through
     * ACatalogoTitulo. An empty result leaves the list hidden, and an unsuccessful body shows the
     * server's message.
     */
    public void ObtenerColeccionXCiudad(){
        shimmer_view_container_coleccion.startShimmerAnimation();
        shimmer_view_container_coleccion.setVisibility(View.VISIBLE);
        rcv_colecciones.setVisibility(View.GONE);
        Cliente.getClient().listarColeccionxCiudad(new RubroPOJO(Preferences.getidPersona(preferences),Preferences.getLatitud(preferences),Preferences.getLontitud(preferences)))
                .enqueue(new Callback<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>>() {
                    @Override
                    public void onResponse(Call<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>> call, Response<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>> response) {
                        shimmer_view_container_coleccion.stopShimmerAnimation();
                        shimmer_view_container_coleccion.setVisibility(View.GONE);
                        // The list stays hidden here and is shown only after a non-empty result
                        // has its adapter set.
                        rcv_colecciones.setVisibility(View.GONE);
                        if (response.isSuccessful()){
                            Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>> res=response.body();
                            if (res.respuestaExitosa()) {
                                if (res.getData().size()>0){
                                    rcv_colecciones.setAdapter(new ACatalogoTitulo(ColeccionesActivity.this,res.getData()));
                                    rcv_colecciones.setVisibility(View.VISIBLE);
                                }
                                else rcv_colecciones.setVisibility(View.GONE);
                            }
                            else{
                                shimmer_view_container_coleccion.stopShimmerAnimation();
                                shimmer_view_container_coleccion.setVisibility(View.GONE);
                                rcv_colecciones.setVisibility(View.GONE);
                                ShowAlert(res.getMensaje());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Respuesta<List<ListEmpresFiltro.ColeccionesCiudad>>> call, Throwable t) {
                        shimmer_view_container_coleccion.stopShimmerAnimation();
                        shimmer_view_container_coleccion.setVisibility(View.GONE);
                        rcv_colecciones.setVisibility(View.GONE);
                        ShowAlert(t.getMessage());
                    }
                });
    }
    /**
     * One-button notice dialog with a pop animation and an error icon; the button's listener does
     * nothing, so the dialog only informs and can also be cancelled.
     */
    public void ShowAlert(String mensaje){
        new RonaldAlertDialog.Builder(ColeccionesActivity.this)
        .setTitle("Aviso")
        .setMessage(mensaje)
        .setPositiveBtnText("Ok")
        .setAnimation(Animacion.POP)
        .isCancellable(true)
        .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
        .OnPositiveClicked(new RonaldAlertDialogListener() {
        @Override
        public void OnClick() { }
        }).build();
    }
    @Override
    public void onBackPressed() {
        // When opened with backtoHome, back starts RubrosActivity and closes this activity, so
        // back from the home screen does not return here.
        if (backtoHome) {
            startActivity(new Intent(ColeccionesActivity.this, RubrosActivity.class));
            finish();
        } else
            super.onBackPressed();
    }
}
