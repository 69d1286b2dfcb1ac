/*
 * Shows a coupon's terms as expandable rows. Each Info entry gives a title, and tapping the title
 * reveals a nested list of that entry's detail strings drawn by ACuponeraTerminosDetalle. Each
 * holder sets up its own nested RecyclerView and layout manager. Each bind then gives that nested
 * list a fresh detail adapter filled from the entry.
 */
package com.renrarel.yaigo.adapters.Cupones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EcuponeraDetalle;

import java.util.List;

public class ACuponeraTerminos extends RecyclerView.Adapter<ACuponeraTerminos.CuponeraHolder> {
    Context context;
    List<EcuponeraDetalle.Info> infoList;
    /**
     * Shared by all holders and binds, this field holds only the most recently created detail
     * adapter.
     */
    ACuponeraTerminosDetalle aCuponeraTerminosDetalle;

    public ACuponeraTerminos(Context context, List<EcuponeraDetalle.Info> infoList)
    {
        this.infoList=infoList;
        this.context=context;
    }
    @Override
    public CuponeraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the row's root in XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cuponera_terminos, null);
        return new CuponeraHolder(view);
    }

    @Override
    public void onBindViewHolder(final CuponeraHolder holder, int position) {
        EcuponeraDetalle.Info info = infoList.get(position);

        holder.txt_titulo_descripcion_CTerminos.setText(info.getDescripcion());

        // each bound row gets its own detail list
        aCuponeraTerminosDetalle = new ACuponeraTerminosDetalle(context);
        aCuponeraTerminosDetalle.AddAll(info.getDetalle());
        holder.rcv_detalle_terminos.setAdapter(aCuponeraTerminosDetalle);

        // Collapsed state, with the info icon at the start and a down arrow at the end.
        holder.txt_titulo_descripcion_CTerminos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_info,0,R.drawable.ic_navigation_down,0);
        holder.llrecyclerdetalleCupon.setVisibility(View.GONE);

        holder.txt_titulo_descripcion_CTerminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggle follows the current visibility and swaps the arrow icon to match.
                // Bind resets each row to the collapsed state.
                if(holder.llrecyclerdetalleCupon.getVisibility() == View.GONE){
                    holder.txt_titulo_descripcion_CTerminos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_info,0,R.drawable.ic_navigate_next,0);
                    holder.llrecyclerdetalleCupon.setVisibility(View.VISIBLE);
                }else {
                    holder.txt_titulo_descripcion_CTerminos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_info,0,R.drawable.ic_navigation_down,0);
                    holder.llrecyclerdetalleCupon.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is used directly, so the count follows that list.
        return infoList.size();
    }

    public class CuponeraHolder extends RecyclerView.ViewHolder {
        RecyclerView rcv_detalle_terminos;
        TextView txt_titulo_descripcion_CTerminos;
        LinearLayout llrecyclerdetalleCupon;

        public CuponeraHolder(View itemView) {
            super(itemView);
            rcv_detalle_terminos= itemView.findViewById(R.id.rcv_detalle_terminos);
            txt_titulo_descripcion_CTerminos= itemView.findViewById(R.id.txt_titulo_descripcion_CTerminos);
            llrecyclerdetalleCupon= itemView.findViewById(R.id.llrecyclerdetalleCupon);

            // Each holder gets a layout manager and an empty adapter so the nested list is usable
            // at once. Binding replaces the adapter. setHasFixedSize tells the nested list that
            // content changes do not resize it.
            LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
             aCuponeraTerminosDetalle = new ACuponeraTerminosDetalle(context);
            rcv_detalle_terminos.setLayoutManager(llm);
            rcv_detalle_terminos.setAdapter(aCuponeraTerminosDetalle);
            rcv_detalle_terminos.setHasFixedSize(true);


        }
    }
}
