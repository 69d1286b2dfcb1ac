/*
 * Lists the user's saved cards from pages passed to AdAll and marks one as chosen through
 * itemSelected, the only selection state, which AdAll, Clear, row taps and deletions all update. A
 * tap rebinds the old and new rows; when isFromCarrito is set it also writes the card to the
 * "DatosUsuario" preferences and sets PasoDeParametros flags. Deleting goes through
 * ConfirmarEliminar, then EliminarTarjeta. Only after the server reports success does it change
 * this list, the selection, the AmisTarjetasNew designs and the stored payment card. A failure
 * changes nothing.
 */
package com.renrarel.yaigo.adapters.Tarjetas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.json.EListarTarjetasJSON;
import com.renrarel.yaigo.pojo.ListTarjetaPOJO;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's saved cards. Tapping a card selects it (itemSelected); when the list was opened
 * from a checkout (isFromCarrito) the card is also stored as the payment card ("idTarjeta",
 * "NroTarjeta", "TipoTarjeta"), SELECT_TARJETA is set (and IsSoat when SOAT's payment opened the list,
 * TipoSolicitud "Soat") and the screen closes, so the checkout shows it. The bin icon
 * deletes the card on the server and removes it from this list and from the card designs.
 */
public class AMisTarjetas extends RecyclerView.Adapter<AMisTarjetas.TarjetaHolder> {

    /**
     * Used for the preferences, dialogs and toasts, and closed with finish() when it is an
     * Activity.
     */
    Context context;
    boolean isFromCarrito;
    /**
     * May be null; EliminarTarjeta checks it before asking it to drop a deleted card.
     */
    AmisTarjetasNew amisTarjetasNew;
    /**
     * Grows by AdAll, one page at a time, and shrinks only by Clear or a confirmed deletion.
     */
    List<EListarTarjetasJSON> tarjetas = new ArrayList<>();
    SharedPreferences preferences;
    /**
     * Position of the chosen card, -1 while none is chosen.
     */
    public int itemSelected = -1;

    /**
     * Reads the same "DatosUsuario" preferences file that the log-in screens write.
     */
    public AMisTarjetas(Context context, boolean isFromCarrito, AmisTarjetasNew amisTarjetasNew) {
        this.context = context;
        this.isFromCarrito = isFromCarrito;
        this.amisTarjetasNew = amisTarjetasNew;
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }

    /**
     * Scans only the newly appended items, from inicio onward, and only while nothing is chosen.
     * If several items match, the last one wins. Example: 10 cards already shown and a page of 5
     * means indexes 10 to 14 are checked.
     */
    public void AdAll(List<EListarTarjetasJSON> lista) {
        int inicio = tarjetas.size();
        tarjetas.addAll(lista);
        // The card stored for payment shows as chosen.
        if (itemSelected == -1) {
            for (int i = inicio; i < tarjetas.size(); i++) {
                if (tarjetas.get(i).getCardId() == Preferences.getIdTarjetaLast(preferences)) {
                    itemSelected = i;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The card shown at this position, as the list stands now (all pages, minus deleted cards).
     */
    public EListarTarjetasJSON getTarjeta(int position) {
        return tarjetas.get(position);
    }

    /**
     * Resetting itemSelected lets the next AdAll mark the stored card again.
     */
    public void Clear() {
        tarjetas.clear();
        itemSelected = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TarjetaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TarjetaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_mis_tarjetas, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TarjetaHolder holder, int position) {
        // Captured for both listeners, so a tap or delete acts on the card bound here even if rows
        // shift later.
        final EListarTarjetasJSON tarjeta = tarjetas.get(position);
        // Tipo 0 is Visa, anything else Mastercard, as the checkout screens show it.
        holder.tv_marca.setText(tarjeta.getTipo() == 0 ? "Visa" : "Mastercard");
        holder.tv_numero.setText("**** " + tarjeta.getNroTarjetaSufijo());
        holder.tv_vence.setText("Vence " + tarjeta.getExpMes() + "/" + tarjeta.getExpAnho());
        // Set on every bind, checked or not, because recycled rows keep their last state.
        holder.rb_elegida.setChecked(position == itemSelected);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int anterior = itemSelected;
                // getAdapterPosition gives the row's current place, which can differ from the
                // bound position after a deletion.
                itemSelected = holder.getAdapterPosition();
                // Rebinding the old row clears its radio, so only one radio shows checked.
                if (anterior != -1) notifyItemChanged(anterior);
                notifyItemChanged(itemSelected);
                if (isFromCarrito) {
                    // The number is stored already masked, for example "**** 4321", so the
                    // checkout can show it as is.
                    preferences.edit()
                            .putInt("idTarjeta", tarjeta.getCardId())
                            .putString("NroTarjeta", "**** " + tarjeta.getNroTarjetaSufijo())
                            .putInt("TipoTarjeta", tarjeta.getTipo())
                            .apply();
                    PasoDeParametros.SELECT_TARJETA = true;
                    // Overwritten on each pick. It is true only when TipoSolicitud equals "Soat"
                    // exactly.
                    PasoDeParametros.IsSoat = "Soat".equals(PasoDeParametros.TipoSolicitud);
                    if (context instanceof Activity) ((Activity) context).finish();
                }
            }
        });
        holder.img_eliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmarEliminar(tarjeta);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tarjetas.size();
    }

    /**
     * Without an Activity context there is no dialog, so the card is deleted without asking.
     */
    void ConfirmarEliminar(final EListarTarjetasJSON tarjeta) {
        if (!(context instanceof Activity)) {
            EliminarTarjeta(tarjeta);
            return;
        }
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage("¿Deseas eliminar la tarjeta **** " + tarjeta.getNroTarjetaSufijo() + "?")
                .setPositiveBtnText("Eliminar")
                .setNegativeBtnText("Cancelar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        EliminarTarjeta(tarjeta);
                    }
                })
                .OnNegativeClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

    void EliminarTarjeta(final EListarTarjetasJSON tarjeta) {
        // The person id comes from the stored preferences, and only the card id identifies what to
        // delete.
        ListTarjetaPOJO pojo = new ListTarjetaPOJO(Preferences.getidPersona(preferences), 0, tarjeta.getCardId());
        Cliente.getClient().eliminarTarjetas(pojo).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                Respuesta<String> respuesta = response.body();
                if (response.isSuccessful() && respuesta != null && respuesta.respuestaExitosa()) {
                    // The position is looked up when the response arrives, because the list may
                    // have changed during the call. If the card is gone (for example after Clear),
                    // the list and selection are left alone.
                    int pos = tarjetas.indexOf(tarjeta);
                    if (pos != -1) {
                        tarjetas.remove(pos);
                        // Keeps the selection on the same card. Example: card 3 chosen and card 1
                        // deleted, so itemSelected becomes 2.
                        if (itemSelected == pos) itemSelected = -1;
                        else if (itemSelected > pos) itemSelected--;
                        notifyDataSetChanged();
                    }
                    if (amisTarjetasNew != null) amisTarjetasNew.Quitar(tarjeta.getCardId());
                    // A deleted card can no longer pay: the checkout falls back to cash.
                    if (Preferences.getIdTarjetaLast(preferences) == tarjeta.getCardId()) {
                        preferences.edit().putInt("idTarjeta", 0).putString("NroTarjeta", "").putInt("TipoTarjeta", 0).apply();
                    }
                    Toast.makeText(context, "Tarjeta eliminada", Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the server's message when there is one, else a generic text.
                    Toast.makeText(context, respuesta != null && respuesta.getMensaje() != null ? respuesta.getMensaje() : "No se pudo eliminar la tarjeta", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // Network or parse failures leave the list, selection and preferences untouched.
                Toast.makeText(context, "No se pudo eliminar la tarjeta", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class TarjetaHolder extends RecyclerView.ViewHolder {
        TextView tv_marca, tv_numero, tv_vence;
        RadioButton rb_elegida;
        ImageView img_eliminar;

        TarjetaHolder(@NonNull View itemView) {
            super(itemView);
            tv_marca = itemView.findViewById(R.id.tv_card_mis_tarjetas_marca);
            tv_numero = itemView.findViewById(R.id.tv_card_mis_tarjetas_numero);
            tv_vence = itemView.findViewById(R.id.tv_card_mis_tarjetas_vence);
            rb_elegida = itemView.findViewById(R.id.rb_card_mis_tarjetas);
            img_eliminar = itemView.findViewById(R.id.img_card_mis_tarjetas_eliminar);
        }
    }
}
