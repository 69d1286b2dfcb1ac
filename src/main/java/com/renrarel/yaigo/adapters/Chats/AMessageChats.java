/*
 * Renders the messages of one chat thread as bubbles, each showing either text or an attached
 * image. AddAll appends ChatHiloJSON items to an internal list and Clear empties it, and each is
 * followed by a full refresh. Binding formats the creation time, shows text or an image depending
 * on whether the file field is empty, and aligns and colors the bubble by the staff id. Tapping an
 * image opens ModalShowImage, a full-screen dialog that loads the same file.
 */
package com.renrarel.yaigo.adapters.Chats;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.ChatHiloJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AMessageChats extends RecyclerView.Adapter<AMessageChats.ViewHolder>  {

    /**
     * Changed only through AddAll and Clear. Rows are shown in the order the items were passed in.
     */
    List<ChatHiloJSON> hiloJSONList = new ArrayList<>();
    Context context;

    public AMessageChats(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so passing the same messages twice shows each of them twice.
     * Call Clear first to reload.
     */
    public void AddAll(List<ChatHiloJSON> hilos){
        hiloJSONList.addAll(hilos);
        notifyDataSetChanged();
    }
    public void Clear(){
        if (hiloJSONList != null){
            hiloJSONList.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_message_chats,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChatHiloJSON hiloJSON = hiloJSONList.get(position);

        holder.tv_card_message_chat.setText(hiloJSON.getMensaje());
        final String dateStart = hiloJSON.getFechaCreacion();
        // The parse pattern expects milliseconds and a space separator, so the 'T' of an ISO-style
        // value is replaced first. The output is a 12-hour time such as 3:05 PM.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("h:mm a");

        try {
            holder.tv_card_message_hora.setText(simpleTimeFormat.format(simpleDateFormat.parse(dateStart.replace('T',' '))));
        } catch (ParseException e) {
            // If parsing fails, for instance when the value has no milliseconds, this takes
            // characters 11 to 15. In a yyyy-MM-ddTHH:mm layout those are HH:mm, so the time shows
            // in 24-hour form instead.
            holder.tv_card_message_hora.setText(hiloJSON.getFechaCreacion().substring(11, 16));
        }

        // A non-empty file field turns the row into an image by hiding the text. Every branch sets
        // both visibilities, because a recycled holder would otherwise keep the previous row's
        // state.
        if (!hiloJSON.getArchivo().equals("")){
            // Values that start with "http" are loaded as given. Any other value is appended to
            // BaseUrl.URL_ARCHIVOS_CHAT, and ModalShowImage follows the same rule.
            if (hiloJSON.getArchivo().startsWith("http")){
                holder.tv_card_message_chat.setVisibility(View.GONE);
                holder.img_card_message.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().fitCenter().load(hiloJSON.getArchivo())
                        .placeholder(R.drawable.yaigo_y)
                        .into(holder.img_card_message);
            }else {
                holder.tv_card_message_chat.setVisibility(View.GONE);
                holder.img_card_message.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().fitCenter().load(BaseUrl.URL_ARCHIVOS_CHAT + hiloJSON.getArchivo())
                        .placeholder(R.drawable.yaigo_y)
                        .into(holder.img_card_message);
            }
        }else{
            holder.tv_card_message_chat.setVisibility(View.VISIBLE);
            holder.img_card_message.setVisibility(View.GONE);
        }

        // A staff id of 0 puts the bubble, time and image on the end side, with the burbuja_chat
        // background and white text. Any other id puts them on the start side, with
        // burbuja_chat_resp and darker text.
        if (!(hiloJSON.getFuncionario().getFuncionarioId() != 0)){
            holder.tv_card_message_chat.setBackground(context.getResources().getDrawable(R.drawable.burbuja_chat));
            holder.tv_card_message_chat.setTextColor(context.getResources().getColor(R.color.colorBlanco));
            // One new LayoutParams object is shared by the three views. Both branches set all
            // three, so a recycled holder never keeps the other side's gravity.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            holder.tv_card_message_chat.setLayoutParams(layoutParams);
            holder.tv_card_message_hora.setLayoutParams(layoutParams);
            holder.img_card_message.setLayoutParams(layoutParams);
        }else {
            holder.tv_card_message_chat.setBackground(context.getDrawable(R.drawable.burbuja_chat_resp));
            holder.tv_card_message_chat.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START;
            holder.tv_card_message_chat.setLayoutParams(layoutParams);
            holder.tv_card_message_hora.setLayoutParams(layoutParams);
            holder.img_card_message.setLayoutParams(layoutParams);
        }

        // Padding is set after the background, since setting a background drawable can replace a
        // view's padding.
        holder.tv_card_message_chat.setPadding(25,20,25,20);

        // Set on each bind so the listener captures this row's file value.
        holder.img_card_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModalShowImage(hiloJSON.getArchivo());
            }
        });
    }

    public void ModalShowImage(String url){
        final Dialog dialog = new Dialog(context,R.style.SlideTheme);
        // requestFeature has to run before setContentView, because window features cannot be
        // requested once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_image_chat);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT);
        ImageView img_Cierre = dialog.findViewById(R.id.img_dialog_chat_cerrar);
        ImageView imageView = dialog.findViewById(R.id.img_dialog_chat);

        img_Cierre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (url.startsWith("http")){
            Glide.with(context).asBitmap().fitCenter().load(url)
                    .placeholder(R.drawable.yaigo_y)
                    .into(imageView);
        }else {
            Glide.with(context).asBitmap().fitCenter().load(BaseUrl.URL_ARCHIVOS_CHAT + url)
                    .placeholder(R.drawable.yaigo_y)
                    .into(imageView);
        }

        dialog.show();
    }

    @Override
    public int getItemCount() {
        return hiloJSONList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_card_message_chat;
        TextView tv_card_message_hora;
        LinearLayout ll_card_message;
        ImageView img_card_message;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_card_message_chat = itemView.findViewById(R.id.tv_card_message_chat);
            tv_card_message_hora = itemView.findViewById(R.id.tv_card_message_hora);
            ll_card_message = itemView.findViewById(R.id.ll_card_message);
            img_card_message = itemView.findViewById(R.id.img_card_message);
        }
    }
}
