/*
 * Shows one card per help topic and, when a card is tapped, fetches that topic's questions and
 * opens them in a full-screen dialog. Each card's button passes the topic id and name to
 * AyudaDetalle. AyudaDetalle sends a Retrofit request with the city and person ids stored in
 * "DatosUsuario" preferences. A successful reply is passed to Modal_Principal_AyudaConsulta, which
 * lists the questions through a new AAyudaDetalle. A reply the server reports as failed goes to
 * ShowAlert instead, and that requires the context to be an Activity.
 */
package com.renrarel.yaigo.adapters.Ayuda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EAyudaDetalleJSON;
import com.renrarel.yaigo.json.ELlistarAyudaJSON;
import com.renrarel.yaigo.pojo.AyudaPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AAyuda extends RecyclerView.Adapter<AAyuda.AyudViewHolder> {
    Context context;
    List<ELlistarAyudaJSON> llistarAyudaJSONS;
    /**
     * Opened from the constructor's context and read again on every tap, so the ids sent always
     * match the latest values stored in "DatosUsuario".
     */
    SharedPreferences preferences;


    public AAyuda(Context context, List<ELlistarAyudaJSON> llistarAyudaJSONS) {
        this.context = context;
        this.llistarAyudaJSONS = llistarAyudaJSONS;

        this.preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public AyudViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AAyuda.AyudViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sugerencia_ayuda, parent, false));

    }


    @Override
    public void onBindViewHolder(@NonNull AyudViewHolder holder, int position) {
        // The item is captured here so the click listener below still refers to this position's
        // topic after the holder is rebound.
        ELlistarAyudaJSON eLlistarAyudaJSON = llistarAyudaJSONS.get(position);
        holder.btCardAyuda.setText(eLlistarAyudaJSON.getNombre());
        // The badge shows the first character of the name, so the name must be non-empty:
        // substring(0, 1) throws on "" when the card is bound.
        holder.txt_card_ayuda.setText(eLlistarAyudaJSON.getNombre().substring(0, 1));

        holder.btCardAyuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards both values because the request needs the id and the dialog title needs
                // the name.
                AyudaDetalle(eLlistarAyudaJSON.getAyudaId(), eLlistarAyudaJSON.getNombre());

            }
        });
    }

    @Override
    public int getItemCount() {
        return llistarAyudaJSONS.size();
    }

    public class AyudViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_path_ayuda;
        TextView txt_card_ayuda;
        Button btCardAyuda;


        public AyudViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_card_ayuda = itemView.findViewById(R.id.txt_card_ayuda);
            btCardAyuda = itemView.findViewById(R.id.btCardAyuda);
            ic_path_ayuda = itemView.findViewById(R.id.ic_path_ayuda);
        }
    }

    //--------------------------------------
    //          DETALLE DE AYUDA
    //          AyudaDetalle
    //          Modal_Principal_AyudaConsulta
    public void AyudaDetalle(int ayuda_id, String titulo_Ayuda) {
        // The request body combines the tapped topic id with the city and person ids read from
        // preferences at the time of the tap.
        AyudaPOJO ayudaPOJO = new AyudaPOJO(ayuda_id, Preferences.getIdCiudad(preferences), Preferences.getidPersona(preferences));
        Cliente.getClient().ListarConsultas(ayudaPOJO).enqueue(new Callback<Respuesta<List<EAyudaDetalleJSON>>>() {
            @Override
            public void onResponse(@NonNull Call<Respuesta<List<EAyudaDetalleJSON>>> call, @NonNull Response<Respuesta<List<EAyudaDetalleJSON>>> response) {
                try {
                    // An unsuccessful HTTP status falls through silently, with no dialog and no
                    // alert.
                    if (response.isSuccessful()) {
                        Respuesta<List<EAyudaDetalleJSON>> respuesta = response.body();
                        // A null body throws a NullPointerException here, which the catch block
                        // below handles.
                        if (respuesta.respuestaExitosa()) {
                            Modal_Principal_AyudaConsulta(respuesta.getData(), titulo_Ayuda);

                        } else {
                            ShowAlert(respuesta.getMensaje());
                        }
                    }
                } catch (Exception e) {
                    System.out.println("MAAAL" + e.getMessage());
                    if (context instanceof Activity) {
                        ShowAlert("No se pudo mostrar la ayuda");
                    }
                }
            }

            @Override
            public void onFailure(Call<Respuesta<List<EAyudaDetalleJSON>>> call, Throwable t) {
                // A network or conversion failure is only printed, and the user sees nothing.
                System.out.println("MAAAAL");

            }

        });
    }

    public void Modal_Principal_AyudaConsulta(List<EAyudaDetalleJSON> ayudaConsultaList, String tituloAyuda) {
        final Dialog dialogPrincipal = new Dialog(this.context, android.R.style.ThemeOverlay_Material);
        dialogPrincipal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPrincipal.setContentView(R.layout.dialog_ayuda_detalle);
        dialogPrincipal.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        RecyclerView rcAyudaDetalle = dialogPrincipal.findViewById(R.id.rcAyudaDetalle);
        Button bt_modal_atras = dialogPrincipal.findViewById(R.id.bt_ayudaDetalle_atras);
        TextView txt_titulo_AyudaDetalle = dialogPrincipal.findViewById(R.id.txt_titulo_AyudaDetalle);
        txt_titulo_AyudaDetalle.setText(tituloAyuda);

        rcAyudaDetalle.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        // A fresh detail adapter is made per dialog, so questions from an earlier topic never mix
        // into this list.
        AAyudaDetalle ayudaDetalleRV = new AAyudaDetalle(this.context);
        // A null data list leaves the adapter empty, and the dialog still opens showing only the
        // title.
        if (ayudaConsultaList != null) {
            ayudaDetalleRV.AddAll(ayudaConsultaList);
        }
        rcAyudaDetalle.setAdapter(ayudaDetalleRV);
        // The list's size is set once from the reply and never changes while the dialog is open,
        // so setHasFixedSize is acceptable here.
        rcAyudaDetalle.setHasFixedSize(true);
        bt_modal_atras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogPrincipal.dismiss();
            }
        });

        dialogPrincipal.show();
    }

    //--------------------------------------
    //          ALERTAS
    //          Modal de alerta
    //          ShowAlert

    public void ShowAlert(String mensaje) {
        // The cast requires an Activity context and throws ClassCastException for any other kind,
        // such as an application context.
        Activity activity = (Activity) context;
        new RonaldAlertDialog.Builder(activity)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Ok")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    // The positive button has no action of its own.
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }
    //--------------------------------------
}
