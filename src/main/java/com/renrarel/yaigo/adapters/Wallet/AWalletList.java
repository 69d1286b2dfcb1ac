/*
 * Shows wallet history records as cards in a RecyclerView. Callers add records with AddAll or
 * empty the list with Clear, and each call redraws the whole list. onBindViewHolder copies one
 * record's date, action, amount and detail into a card inflated from card_wallet_historial.
 */
package com.renrarel.yaigo.adapters.Wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.WalletHistorialJSON;

import java.util.ArrayList;
import java.util.List;

public class AWalletList extends RecyclerView.Adapter<AWalletList.CustomHolder> {
    /**
     * The adapter owns this list. AddAll appends to it instead of replacing it, so rows build up
     * across calls until Clear runs.
     */
    List<WalletHistorialJSON> historialJSONList;
    Context context;

    public AWalletList(Context context) {
        this.context = context;
        this.historialJSONList = new ArrayList<>();
    }
    public void AddAll(List<WalletHistorialJSON> historialJSONList) {
        // Appending means a second batch is shown after the earlier rows. notifyDataSetChanged
        // redraws every row, not only the inserted range.
        this.historialJSONList.addAll(historialJSONList);
        notifyDataSetChanged();
    }
    public void Clear() {
        this.historialJSONList.clear();
        notifyDataSetChanged();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_wallet_historial, parent, false);
        return new CustomHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        WalletHistorialJSON e = historialJSONList.get(position);
        // Each "T" in the date text becomes a space, so a value shaped like dateTtime is shown as
        // "date time".
        holder.tv_card_wallet_historial_fecha.setText(e.getFecha().replace("T", " "));
        holder.tv_card_wallet_historial_tipo.setText(e.getAccion());
        // Concatenating with "" turns the amount into text. If the amount were a bare int,
        // setText(int) would read it as a string resource id instead.
        holder.tv_card_wallet_historial_money.setText(e.getMonto() + "");
        // Falls back to the slug when the record has no detail text.
        holder.tv_card_wallet_historial_detalle.setText(e.getDetalle() != null ? e.getDetalle() : e.getSlug());
    }

    @Override
    public int getItemCount() {
        return historialJSONList.size();
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once, in the constructor, so binding a recycled holder does not
         * repeat findViewById.
         */
        TextView tv_card_wallet_historial_detalle, tv_card_wallet_historial_fecha, tv_card_wallet_historial_tipo, tv_card_wallet_historial_money;

        public CustomHolder(View itemView) {
            super(itemView);
            tv_card_wallet_historial_detalle = itemView.findViewById(R.id.tv_card_wallet_historial_detalle);
            tv_card_wallet_historial_fecha = itemView.findViewById(R.id.tv_card_wallet_historial_fecha);
            tv_card_wallet_historial_tipo = itemView.findViewById(R.id.tv_card_wallet_historial_tipo);
            tv_card_wallet_historial_money = itemView.findViewById(R.id.tv_card_wallet_historial_money);
        }
    }
}
