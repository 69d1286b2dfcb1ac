/*
 * Draws the same saved cards as a strip of card designs, with no selection and no clicks. AdAll
 * appends pages and Clear empties the strip. AMisTarjetas calls Quitar after the server deletes a
 * card, so both lists stay matched.
 */
package com.renrarel.yaigo.adapters.Tarjetas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EListarTarjetasJSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cards drawn as cards (brand, masked number, holder, expiry), in a horizontal strip.
 */
public class AmisTarjetasNew extends RecyclerView.Adapter<AmisTarjetasNew.DisenoHolder> {

    Context context;
    List<EListarTarjetasJSON> tarjetas = new ArrayList<>();

    public AmisTarjetasNew(Context context) {
        this.context = context;
    }

    /**
     * Appends without checking for duplicates, so the caller must not send the same page twice.
     */
    public void AdAll(List<EListarTarjetasJSON> lista) {
        tarjetas.addAll(lista);
        notifyDataSetChanged();
    }

    public void Clear() {
        tarjetas.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the card with this id (after AMisTarjetas deleted it).
     */
    void Quitar(int cardId) {
        // Removes only the first card with this id. notifyItemRemoved shifts the later designs
        // without rebinding the whole strip. An unknown id changes nothing.
        for (int i = 0; i < tarjetas.size(); i++) {
            if (tarjetas.get(i).getCardId() == cardId) {
                tarjetas.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public DisenoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DisenoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tarjeta_diseno, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DisenoHolder holder, int position) {
        EListarTarjetasJSON tarjeta = tarjetas.get(position);
        // Same brand rule as AMisTarjetas: tipo 0 is Visa, any other value Mastercard.
        holder.tv_marca.setText(tarjeta.getTipo() == 0 ? "VISA" : "MASTERCARD");
        holder.tv_numero.setText("**** **** **** " + tarjeta.getNroTarjetaSufijo());
        // A null name part becomes empty, and trim drops the leftover space. Example: first "Ana",
        // last null gives "ANA".
        holder.tv_titular.setText(((tarjeta.getFirstName() == null ? "" : tarjeta.getFirstName()) + " "
                + (tarjeta.getLastName() == null ? "" : tarjeta.getLastName())).trim().toUpperCase());
        holder.tv_vence.setText(tarjeta.getExpMes() + "/" + tarjeta.getExpAnho());
    }

    @Override
    public int getItemCount() {
        return tarjetas.size();
    }

    static class DisenoHolder extends RecyclerView.ViewHolder {
        TextView tv_marca, tv_numero, tv_titular, tv_vence;

        DisenoHolder(@NonNull View itemView) {
            super(itemView);
            tv_marca = itemView.findViewById(R.id.tv_card_tarjeta_diseno_marca);
            tv_numero = itemView.findViewById(R.id.tv_card_tarjeta_diseno_numero);
            tv_titular = itemView.findViewById(R.id.tv_card_tarjeta_diseno_titular);
            tv_vence = itemView.findViewById(R.id.tv_card_tarjeta_diseno_vence);
        }
    }
}
