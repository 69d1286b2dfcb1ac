/*
 * Shows help entries as cards in a RecyclerView, each with a title and a name line, and narrows
 * them by a search text. The adapter holds two references: ayudaDetalleFiltroJSONS keeps the list
 * given at construction, while ayudaDetalleJSONS is what is bound and counted, and it is replaced
 * whenever a filter publishes. The Filter from getFilter matches case-insensitively against name
 * and title. Taps on a card's layout go, with the adapter position, to the listener set through
 * setOnItemClickListener, which must be set before the first tap.
 */
package com.renrarel.yaigo.adapters.Ayuda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EAyudaDetalleJSON;

import java.util.ArrayList;
import java.util.List;

public class AAyudaMorePreguntas extends RecyclerView.Adapter<AAyudaMorePreguntas.ViewHolder>implements Filterable {
    /**
     * Each adapter instance keeps its own listener, set through setOnItemClickListener.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * List currently displayed; both binding and getItemCount read it, so after a filter
     * publishes, positions refer to the filtered list.
     */
    List<EAyudaDetalleJSON> ayudaDetalleJSONS;
    /**
     * Starts as the same list object as ayudaDetalleJSONS and is never reassigned, so it stays the
     * source that filtering searches and that an empty query restores.
     */
    List<EAyudaDetalleJSON> ayudaDetalleFiltroJSONS;

    Context context;
    public AAyudaMorePreguntas(List<EAyudaDetalleJSON> ayudaDetalleJSONS, Context context) {
        this.ayudaDetalleJSONS = ayudaDetalleJSONS;
        this.ayudaDetalleFiltroJSONS = ayudaDetalleJSONS;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView itself adds the card to the
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_more_preguntas_ayuda, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AAyudaMorePreguntas.ViewHolder holder, int position) {
        //We set the data in the holder
        EAyudaDetalleJSON ayudaDetalleJSON = ayudaDetalleJSONS.get(position);
        // The title goes to the title view, while getNombre fills the description view.
        holder.tv_card_more_pregunta_titulo.setText(ayudaDetalleJSON.getTitulo());
        holder.tv_card_more_pregunta_descripcion.setText(ayudaDetalleJSON.getNombre());
    }

    @Override
    public int getItemCount() {
        return ayudaDetalleJSONS.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<EAyudaDetalleJSON> filterList = new ArrayList<EAyudaDetalleJSON>();
                String charString = constraint.toString();
                // Defaults to the list already on screen, so a query with no matches leaves the
                // previous results in place; for example, typing "zzz" after "pago" keeps the
                // "pago" matches showing.
                List<EAyudaDetalleJSON> shown = ayudaDetalleJSONS;
                // An empty query restores the full original list rather than showing nothing.
                if (charString.isEmpty()) {
                    filterList = new ArrayList<EAyudaDetalleJSON>();
                    shown = ayudaDetalleFiltroJSONS;
                }else{
                    filterList = new ArrayList<EAyudaDetalleJSON>();
                    // Always filter from the full, unfiltered list
                    for (EAyudaDetalleJSON row : ayudaDetalleFiltroJSONS) {
                        // Both sides are lowercased, so "PAGO" matches a title "Métodos de pago";
                        // a row is kept if either its name or its title contains the text.
                        if ((row.getNombre().toLowerCase().contains(charString.toLowerCase()) ) ||
                                (row.getTitulo().toLowerCase().contains(charString.toLowerCase()) )) {
                            filterList.add(row);
                        }
                    }
                    if (filterList.size() > 0) {
                        shown = filterList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                // The field is only reassigned in publishResults, on the main thread, before
                // notifying.
                filterResults.values = shown;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list and redraws every row; notifyDataSetChanged runs no
                // per-item change animations.
                ayudaDetalleJSONS = (ArrayList<EAyudaDetalleJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        RelativeLayout rll_card_more_pregunta_ayuda;
        TextView tv_card_more_pregunta_titulo;
        TextView tv_card_more_pregunta_descripcion;
        public ViewHolder(View itemView) {
            super(itemView);
            //We instantiate the views defined in the card layout
            tv_card_more_pregunta_titulo = itemView.findViewById(R.id.tv_card_more_pregunta_titulo);
            tv_card_more_pregunta_descripcion = itemView.findViewById(R.id.tv_card_more_pregunta_descripcion);
            rll_card_more_pregunta_ayuda = itemView.findViewById(R.id.rll_card_more_pregunta_ayuda);
            rll_card_more_pregunta_ayuda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition indexes the list currently displayed, so after filtering
                    // the listener must look the item up in the filtered list, not the original
                    // one.
                    onItemClickListener.onItemClick(getAdapterPosition(), v);
                }
            });
        }

    }
    public void setOnItemClickListener(OnItemClickListener o_L) {
        this.onItemClickListener = o_L;
    }
    // Interface to listen item
    public interface OnItemClickListener
    {
        /**
         * position is the tapped card's adapter position and v is the card's root layout.
         */
        void onItemClick(int position, View v);
    }
}
