/*
 * Binds a list of question-and-answer entries into card_preguntas cards for a RecyclerView, one
 * card per entry. The adapter keeps the list reference it was given, so Clear empties the caller's
 * list too and then redraws.
 */
package com.renrarel.yaigo.adapters.Preguntas;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EPreguntasJSON;

import java.util.ArrayList;
import java.util.List;

public class APreguntas extends RecyclerView.Adapter<APreguntas.CustomViewHolder> {
    Context context;
    List<EPreguntasJSON> list;
    List<Boolean> booleans;
    public APreguntas(Context context, List<EPreguntasJSON> list) {
        this.list = list;
        this.context=context;
        booleans=new ArrayList<>();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_preguntas, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Each bind writes both texts, so a recycled card never keeps the previous entry's
        // question or answer.
        final EPreguntasJSON item =list.get(position);
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        holder.pregunta.setText(item.getPregunta());
        holder.respuesta.setText(item.getRespuesta());
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView pregunta;
        TextView respuesta;

        public CustomViewHolder(View itemView) {
            super(itemView);
            pregunta = itemView.findViewById(R.id.card_preguntas_pre);
            respuesta = itemView.findViewById(R.id.card_preguntas_res);
        }
    }

    public void Clear() {
        // The refresh is skipped when the list is already empty, so clearing an empty list
        // triggers no redraw.
        if (list.size() > 0) {
            list.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero cards instead of failing.
        return list != null ? list.size() : 0;
    }
}
