/*
 * Backs a selection dialog of city entries. Each row shows the entry's department name when it has
 * one, and its city name otherwise. Binding wires both the row and its radio button to one
 * handler. That handler records the pick in the public fields CiudadSelected, idCiudad and pos,
 * cancels the dialog and refreshes the list. getFilter narrows the shown list by a
 * case-insensitive substring of that same displayed text. eCiudadJSONS is what the RecyclerView
 * shows, and eCiudadFilterJSONS keeps the full list that every query runs against.
 */
package com.renrarel.yaigo.adapters.Paises;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.ECiudadJSON;

import java.util.ArrayList;
import java.util.List;

public class ACiudades extends RecyclerView.Adapter<ACiudades.CustomHolder>implements Filterable {
    Context context;
    Dialog dialog;
    /**
     * Rows currently shown. It starts as the full list and is replaced by each filter result, so
     * the positions used in binding and in pos index this list.
     */
    public List<ECiudadJSON>eCiudadJSONS=new ArrayList<>();
    /**
     * Full list that every query searches. It is the list object passed to the constructor and is
     * never rebuilt here.
     */
    public List<ECiudadJSON>eCiudadFilterJSONS=new ArrayList<>();
    /**
     * Label of the last pick, empty until a row is tapped.
     */
    public String CiudadSelected="";
    /**
     * Id of the last pick: a department id when the entry has a department, a city id otherwise,
     * and 0 before any pick.
     */
    public int idCiudad=0;
    /**
     * Index of the last pick within the list shown at tap time, or -1 before any pick. After
     * filtering down to two rows, tapping the second gives 1, whatever its place in the full list.
     */
    public int pos=-1;
    public ACiudades(Context context,List<ECiudadJSON>eCiudadJSONS,Dialog dialog) {
        this.context = context;
        this.eCiudadJSONS = eCiudadJSONS;
        this.dialog=dialog;
        // Both fields start as the same list, so an empty query restores exactly what was passed
        // in.
        this.eCiudadFilterJSONS=eCiudadJSONS;
    }

    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_paises, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, final int position) {
        final ECiudadJSON eCiudadJSON=eCiudadJSONS.get(position);
       // The department name takes precedence, and the city name shows only when getDepartamento
       // returns null. The filter tests the same field.
       if (eCiudadJSON.getDepartamento()!=null){
           holder.tv_card_pais.setText(eCiudadJSON.getDepartamento());
       }else {
           holder.tv_card_pais.setText(eCiudadJSON.getNombre());
       }
       // The shared card layout has an image view that this list always hides.
       holder.img_card_pais.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured at bind time, so it refers to the list shown at that
                // moment.
                pos=position;
                holder.rb_card_pais_elegir.setChecked(true);
                // Label and id come from the same source. An entry with department "Norte" yields
                // "Norte" and its department id, even when it also has a city name.
                if (eCiudadJSON.getDepartamento()!=null){
                    CiudadSelected=eCiudadJSON.getDepartamento();
                    idCiudad=eCiudadJSON.getDepartamentoId();
                }else {
                    CiudadSelected=eCiudadJSON.getNombre();
                    idCiudad=eCiudadJSON.getCiudadId();
                }
                // Closing the dialog ends the pick, and notifyDataSetChanged then rebinds every
                // row.
                dialog.cancel();
                notifyDataSetChanged();
            }
        });
        // Same handling as the row click, so tapping the radio button directly records the same
        // pick.
        holder.rb_card_pais_elegir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=position;
                holder.rb_card_pais_elegir.setChecked(true);
                if (eCiudadJSON.getDepartamento()!=null){
                    CiudadSelected=eCiudadJSON.getDepartamento();
                    idCiudad=eCiudadJSON.getDepartamentoId();
                }else {
                    CiudadSelected=eCiudadJSON.getNombre();
                    idCiudad=eCiudadJSON.getCiudadId();
                }
                dialog.cancel();
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return eCiudadJSONS.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Per the Filter contract this runs off the UI thread. The lowercase comparison
                // uses the default locale.
                String charString = constraint.toString();
                List<ECiudadJSON> result;
                if (charString.isEmpty()) {
                    // An empty query shows the full list again.
                    result=eCiudadFilterJSONS;
                } else {
                    List<ECiudadJSON> filteredList = new ArrayList<>();
                    // Non-empty queries always search the full list, so a shorter query shows
                    // every match again.
                    for (ECiudadJSON row : eCiudadFilterJSONS) {
                        // Only the displayed field is tested: an entry with department "Norte" and
                        // city "Sur" matches "nor" but not "sur".
                        if (row.getDepartamento()!=null) {
                            if (row.getDepartamento().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }else {
                            if (row.getNombre().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. It replaces the shown list with the result, which for an
                // empty query is the full list object itself.
                eCiudadJSONS = (ArrayList<ECiudadJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the card_paises views for one row, looked up once per holder.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {
        TextView tv_card_pais;
        TextView tv_card_pais_2;
        ImageView img_card_pais;
        RadioButton rb_card_pais_elegir;
        public CustomHolder(@NonNull View itemView) {
            super(itemView);
            tv_card_pais=itemView.findViewById(R.id.tv_card_pais);
            img_card_pais=itemView.findViewById(R.id.img_card_pais);
            tv_card_pais_2=itemView.findViewById(R.id.tv_card_pais_2);
            rb_card_pais_elegir=itemView.findViewById(R.id.rb_card_pais_elegir);
        }
    }

}
