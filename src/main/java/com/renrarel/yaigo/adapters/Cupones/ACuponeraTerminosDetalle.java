/*
 * Lists the detail strings of one terms entry, one text row per string.
 */
package com.renrarel.yaigo.adapters.Cupones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;

import java.util.ArrayList;
import java.util.List;

public class ACuponeraTerminosDetalle extends RecyclerView.Adapter<ACuponeraTerminosDetalle.CuponeraHolder> {
    Context context;
    /**
     * Starts empty. AddAll appends to it, and positions index it directly.
     */
    List<String> Detalle;

    public ACuponeraTerminosDetalle(Context context)
    {
        this.context= context;
        this.Detalle = new ArrayList<>();
    }

    @Override
    public CuponeraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout_ attributes from XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cupon_terminos_detalle, null);
        return new CuponeraHolder(view);
    }

    @Override
    public void onBindViewHolder(CuponeraHolder holder, int position) {

        holder.txt_detalle_Cupon_Terminos.setText(Detalle.get(position));

    }

    @Override
    public int getItemCount() {
        return Detalle.size();
    }

    /**
     * Appends and then refreshes every row. ACuponeraTerminos calls it once on each new instance,
     * so rows do not pile up across binds.
     */
    public  void AddAll(List<String> detalle)
    {
        this.Detalle.addAll(detalle);
        notifyDataSetChanged();
    }

    public class CuponeraHolder extends RecyclerView.ViewHolder {
        TextView txt_detalle_Cupon_Terminos;
        public CuponeraHolder(View itemView) {
            super(itemView);

            txt_detalle_Cupon_Terminos = itemView.findViewById(R.id.txt_detalle_Cupon_Terminos);
        }
    }
}
