/*
 * Lists tip amounts as buttons with a single highlighted choice. pos holds the selected index,
 * starting at 0, so the first button is highlighted before any tap. A tap stores the index, then
 * either opens the supplied bottom sheet for the "Otro" entry or parses the price into
 * PrecioPropina. It then redraws every row so the highlight moves.
 */
package com.renrarel.yaigo.adapters.Pedido;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.pojo.PropinaPOJO;

import java.util.List;

public class APropina extends RecyclerView.Adapter<APropina.Holder> {
    List<PropinaPOJO> propinaPOJOList;
    Context context;
    BottomSheetDialog dialog;
    /**
     * Chosen tip amount read by the owner of this adapter; it stays 0.0 until a numeric tip is
     * tapped, and choosing "Otro" leaves it unchanged.
     */
    public double PrecioPropina;
    int pos = 0;

    public APropina(List<PropinaPOJO> propinaPOJOList, Context context, BottomSheetDialog dialog) {
        this.propinaPOJOList = propinaPOJOList;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_propinas, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final PropinaPOJO propinaPOJO = propinaPOJOList.get(position);
        holder.btn_card_propina.setText(propinaPOJO.getDenominacion() + " " + propinaPOJO.getPrecio());
        holder.btn_card_propina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, so pos takes the index this button
                // had at that bind.
                pos = position;
                if (propinaPOJO.getPrecio().equals("Otro")) {
                    dialog.show();
                } else {

                    // A price of "5" gives 5.0; any other non-numeric text would throw
                    // NumberFormatException.
                    PrecioPropina = Double.parseDouble(propinaPOJO.getPrecio());

                }
                // Rebinding all rows is what restyles both the old and the new selected button.
                notifyDataSetChanged();
            }
        });
        // The selected row gets the rounded background with white text, and every other row the
        // bordered background with dark text.
        if (position == pos) {
            holder.btn_card_propina.setBackground(context.getResources().getDrawable(R.drawable.boton_redondo));
            holder.btn_card_propina.setTextColor(context.getResources().getColor(R.color.colorBlanco));
        } else {
            holder.btn_card_propina.setBackground(context.getResources().getDrawable(R.drawable.border_switch));
            holder.btn_card_propina.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
        }
    }

    @Override
    public int getItemCount() {
        return propinaPOJOList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        Button btn_card_propina;

        public Holder(View itemView) {
            super(itemView);
            btn_card_propina = itemView.findViewById(R.id.btn_card_propina);
        }
    }


}
