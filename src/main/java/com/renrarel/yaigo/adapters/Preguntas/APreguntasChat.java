/*
 * Lists chat topic questions inside a Dialog that the caller supplies and that is only closed
 * here. Tapping a question starts ChatContactCenterActivity as a new chat for that question's
 * attention type, then dismisses the dialog.
 */
package com.renrarel.yaigo.adapters.Preguntas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.ACTIVITY.ContactCenter.ChatContactCenterActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EPreguntasChatJSON;

import java.util.List;

public class APreguntasChat extends RecyclerView.Adapter<APreguntasChat.ViewHolder> {

    Context context;
    Dialog dialog;
    List<EPreguntasChatJSON> preguntasChatJSONS;

    public APreguntasChat(List<EPreguntasChatJSON> preguntasChatJSONS, Context context, Dialog dialog) {
        this.preguntasChatJSONS = preguntasChatJSONS;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_preguntas_chat
                , null);
        return new APreguntasChat.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener below captures this entry, so it sends the entry bound at that
        // moment; rebinding the holder replaces the listener.
        EPreguntasChatJSON item = this.preguntasChatJSONS.get(position);
        holder.tv_card_pregunta_chat.setText(item.getPregunta());
        holder.tv_card_pregunta_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity is started before the dialog is dismissed. The extras mark the
                // session as new and pass the attention-type id taken from the entry's nested type
                // object, which must be non-null.
                Intent intent = new Intent(context, ChatContactCenterActivity.class);
                intent.putExtra("IsNewChat", true);
                intent.putExtra("IdTipoAtencion", item.getTipoAtencion().getTipoAtencionId());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.preguntasChatJSONS.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_card_pregunta_chat;

        public ViewHolder(View view) {

            super(view);
            tv_card_pregunta_chat = view.findViewById(R.id.tv_card_pregunta_chat);

        }

    }
}
