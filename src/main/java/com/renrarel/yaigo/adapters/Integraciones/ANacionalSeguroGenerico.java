/*
 * Lists EParametroJSON options by name inside a dialog and records the one the user taps. The
 * chosen name and value go into the public fields nameSelected and Id, and the dialog is cancelled
 * so the caller can read them. jsonList holds the rows on display and parametroFilterList is the
 * source that filtering reads; the constructor points both at the same list. getFilter returns a
 * case-insensitive name filter whose result replaces jsonList. AddAll and Clear change both lists.
 */
package com.renrarel.yaigo.adapters.Integraciones;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EParametroJSON;

import java.util.ArrayList;
import java.util.List;

public class ANacionalSeguroGenerico extends RecyclerView.Adapter<ANacionalSeguroGenerico.ViewHolder> implements Filterable {

    /**
     * The initial ArrayList given to parametroFilterList is replaced by the constructor's list.
     */
    List<EParametroJSON> jsonList, parametroFilterList = new ArrayList<>();
    Context context;
    /**
     * Read by the caller after the dialog closes; "" and 0 mean nothing has been picked yet.
     */
    public String nameSelected = "";
    Dialog dialog;
    public int Id = 0;

    public ANacionalSeguroGenerico(Context context, Dialog dialog, List<EParametroJSON> jsonList) {
        this.jsonList = jsonList;
        this.parametroFilterList = jsonList;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_paises, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final EParametroJSON parametroJSON = jsonList.get(position);

        holder.tv_card_pais.setText(parametroJSON.getNombre());
        // The image is hidden, so each row shows only the option's name.
        holder.img_card_pais.setVisibility(View.GONE);

        // A tap on the row and a tap on its radio button do the same thing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.rb_card_pais_elegir.setChecked(true);
                nameSelected = parametroJSON.getNombre();
                Id = parametroJSON.getValor();
                // The dialog is cancelled as soon as an option is picked, and a full rebind
                // redraws the rows.
                dialog.cancel();
                notifyDataSetChanged();
            }
        });

        holder.rb_card_pais_elegir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.rb_card_pais_elegir.setChecked(true);

                nameSelected = parametroJSON.getNombre();
                Id = parametroJSON.getValor();

                dialog.cancel();
                notifyDataSetChanged();
            }
        });
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String Key = charSequence.toString();
                List<EParametroJSON> result;
                // An empty query restores the whole source list.
                if (Key.isEmpty()) {
                    result = new ArrayList<>();
                    result = parametroFilterList;
                } else {
                    List<EParametroJSON> lstFiltered = new ArrayList<>();

                    // A non-empty query filters the full list. Matching is a case-insensitive
                    // substring: "seg" matches "Seguro".
                    result = parametroFilterList;

                    for (EParametroJSON json : result) {
                        if (json.getNombre().toLowerCase().contains(Key.toLowerCase())) {
                            lstFiltered.add(json);
                        }
                    }
                    result = lstFiltered;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The displayed list becomes the filter result, while parametroFilterList stays
                // the full source for the next query. For example, with "Seguro A" and "Otro", the
                // query "SEG" leaves one row.
                jsonList = (ArrayList<EParametroJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void AddAll(List<EParametroJSON> List) {
        // After filtering, jsonList can be a separate filtered list, so items go into both lists.
        // Without the guard, when both refer to one list, each item would be added twice.
        jsonList.addAll(List);
        // both fields may point to the same list
        if (parametroFilterList != jsonList)
            parametroFilterList.addAll(List);
        notifyDataSetChanged();
    }

    public void Clear() {

        jsonList.clear();
        // When both fields refer to one list, this second clear has no further effect.
        parametroFilterList.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Counts only the rows currently displayed, which can be a filtered subset.
        return jsonList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_card_pais, tv_card_pais_2;
        RadioButton rb_card_pais_elegir;
        ImageView img_card_pais;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_card_pais = itemView.findViewById(R.id.tv_card_pais);
            img_card_pais = itemView.findViewById(R.id.img_card_pais);
            tv_card_pais_2 = itemView.findViewById(R.id.tv_card_pais_2);
            rb_card_pais_elegir = itemView.findViewById(R.id.rb_card_pais_elegir);

        }
    }
}
