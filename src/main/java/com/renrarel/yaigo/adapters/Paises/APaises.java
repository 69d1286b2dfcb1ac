/*
 * Backs a country picker dialog. Each row shows the country name with any parenthesized parts
 * removed, then its phone code and a flag image fetched from the file server. Tapping a row or its
 * radio button stores the name, code, row index and the drawable shown as the flag in public
 * fields, then dismisses the dialog and refreshes the list. getFilter swaps the shown list for the
 * countries whose full name contains the query, ignoring case. paisesJSONS is the shown list, and
 * paisesFilterJSONS keeps the full list that each query searches.
 */
package com.renrarel.yaigo.adapters.Paises;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EPaisListJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.util.ArrayList;
import java.util.List;

public class APaises extends RecyclerView.Adapter<APaises.CustomHolder> implements Filterable {
    Context context;
    List<EPaisListJSON>paisesJSONS;
    List<EPaisListJSON>paisesFilterJSONS;
    Dialog dialog;
    /**
     * Index of the last pick in the list shown at tap time. It starts at 0 rather than at a
     * separate "none" value.
     */
    public int pos=0;
    public String codeSelect="";
    public String nameSelected="";
    /**
     * Flag drawable taken from the row's ImageView at tap time. If the download had not finished,
     * it may not be the flag.
     */
    public Drawable drawableImg;
    public APaises(Context context,List<EPaisListJSON> paisesJSONS,Dialog dialog) {
        this.context = context;
        this.paisesJSONS = paisesJSONS;
        this.dialog=dialog;
        // Both fields start as the same list, so an empty query restores it.
        this.paisesFilterJSONS=paisesJSONS;
    }

    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_paises, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, final int position) {
        final EPaisListJSON paisListJSON=paisesJSONS.get(position);
        // Removes each parenthesized group non-greedily, then appends the code in parentheses. A
        // name "Alfa (Norte)" with code "591" becomes "Alfa  (591) ", with a double space because
        // the space before the removed group stays.
        String nombreCompleto=paisListJSON.getNombre().replaceAll("\\(.*?\\)","")+" ("+paisListJSON.getCodigotelefonico()+") ";
        holder.tv_card_pais.setText(nombreCompleto);
        // Cancels any request left by an earlier bind of this recycled holder, so a late flag from
        // another row cannot land in this ImageView.
        Glide.with(context).clear(holder.flagTarget);
        holder.flagTarget=Glide.with(context)
                .load(BaseUrl.URL_ARCHIVOS+paisListJSON.getBandera())
                .into(new CustomTarget<Drawable>(35,30){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.img_card_pais.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when it releases the resource. Swapping in the
                        // placeholder drops the view's reference to the released drawable.
                        holder.img_card_pais.setImageDrawable(placeholder);
                    }
                });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rb_card_pais_elegir.setChecked(true);
                pos=position;
                // The saved name is the raw name with its parentheses, not the trimmed text shown
                // in the row.
                nameSelected=paisListJSON.getNombre();
                codeSelect=paisListJSON.getCodigotelefonico();
                drawableImg=holder.img_card_pais.getDrawable();
                dialog.dismiss();
                notifyDataSetChanged();
            }
        });
        // Same handling as the row tap.
        holder.rb_card_pais_elegir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rb_card_pais_elegir.setChecked(true);
                pos=position;
                nameSelected=paisListJSON.getNombre();
                codeSelect=paisListJSON.getCodigotelefonico();
                drawableImg=holder.img_card_pais.getDrawable();
                dialog.dismiss();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paisesJSONS.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is tested against the full raw name, parentheses included, but not
                // against the phone code, so typing "591" finds nothing.
                String charString = constraint.toString();
                List<EPaisListJSON> resultado;
                if (charString.isEmpty()) {
                    // An empty query shows the full list again.
                    resultado=paisesFilterJSONS;
                } else {
                    List<EPaisListJSON> filteredList = new ArrayList<>();
                    // Non-empty queries always search the full list.
                    for (EPaisListJSON row : paisesFilterJSONS) {
                        if (row.getNombre().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultado = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. It replaces the shown list and rebinds all rows.
                paisesJSONS = (ArrayList<EPaisListJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class CustomHolder extends RecyclerView.ViewHolder{
        TextView tv_card_pais;
        ImageView img_card_pais;
        RadioButton rb_card_pais_elegir;
        /**
         * Flag request target from the last bind, kept so the next bind can clear it.
         */
        CustomTarget<Drawable> flagTarget;
        public CustomHolder(@NonNull View itemView) {
            super(itemView);
            tv_card_pais=itemView.findViewById(R.id.tv_card_pais);
            img_card_pais=itemView.findViewById(R.id.img_card_pais);
            rb_card_pais_elegir=itemView.findViewById(R.id.rb_card_pais_elegir);
        }
    }
}
