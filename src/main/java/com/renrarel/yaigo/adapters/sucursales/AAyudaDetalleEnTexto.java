/*
 * Shows each Detalle of the given list as a card with a title and a description.
 * onCreateViewHolder inflates the card layout. The ViewHolder finds the two TextViews once, when
 * it is built, so onBindViewHolder only copies the item's texts into them. The list is stored as
 * given, not copied.
 */
package com.renrarel.yaigo.adapters.sucursales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EAyudaDetalleJSON;

import java.util.List;

public class AAyudaDetalleEnTexto extends RecyclerView.Adapter<AAyudaDetalleEnTexto.ViewHolder> {

    Context context;
    private List<EAyudaDetalleJSON.Detalle> detalleList;

    public AAyudaDetalleEnTexto(Context context, List<EAyudaDetalleJSON.Detalle> detalleList) {
        this.context = context;
        this.detalleList = detalleList;
    }

    @NonNull
    @Override
    public AAyudaDetalleEnTexto.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_ayuda_en_texto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AAyudaDetalleEnTexto.ViewHolder holder, int position) {

        // The position is always below getItemCount, which is the list size, so get stays in
        // range.
        EAyudaDetalleJSON.Detalle dataSet = detalleList.get(position);

        holder.txt_titulo_ayuda.setText(dataSet.getTitulo());
        holder.txt_descripcion_ayuda.setText(dataSet.getDetalle());

    }

    @Override
    public int getItemCount() {
        return detalleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txt_titulo_ayuda;
        TextView txt_descripcion_ayuda;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_titulo_ayuda = itemView.findViewById(R.id.txt_titulo_ayuda);
            txt_descripcion_ayuda = itemView.findViewById(R.id.txt_descripcion_ayuda);
        }
    }
}
