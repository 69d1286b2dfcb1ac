/*
 * Lists chat events as cards, each showing the staff member's name and photo, a reformatted
 * creation date, the thread id and a colored status label. Two list fields hold the data. Binding
 * and counting read the displayed list, while the filter always searches the full list and
 * publishes its result into the displayed one. Tapping a card opens ChatContactCenterActivity for
 * that thread, passing its id, status, name and photo as extras, with IsNewChat set to false.
 */
package com.renrarel.yaigo.adapters.Chats;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.ContactCenter.ChatContactCenterActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EChatsJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AMisChats extends RecyclerView.Adapter<AMisChats.ViewHolder> implements Filterable {

    /**
     * The displayed list. getItemCount and onBindViewHolder read it, and publishResults replaces
     * it with each filter result.
     */
    List<EChatsJSON.EventosDisponibles> chatsJSONList;
    /**
     * The full list, kept for filtering. It starts as the same reference as the displayed list and
     * is never reassigned, so an empty query brings every chat back.
     */
    List<EChatsJSON.EventosDisponibles> chatsJSONFiltroList;
    Context context;

    public AMisChats(List<EChatsJSON.EventosDisponibles> chatsJSONList, Context context) {
        this.chatsJSONList = chatsJSONList;
        this.chatsJSONFiltroList = chatsJSONList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_mis_chats,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener below can capture this row's item.
        final EChatsJSON.EventosDisponibles json = chatsJSONList.get(position);

        holder.tv_card_mi_chat_nombre.setText(json.getFuncionario().getNombre());
        final String dateStart = json.getEvento().getFechaCreacion();
        // The stored timestamp is parsed after its 'T' is replaced with a space. It is then shown
        // with slashes and a 12-hour time, in the form yyyy/MM/dd h:mm a.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd h:mm a");

        try {
            holder.tv_card_mi_chat_fecha.setText(sdf1.format(simpleDateFormat.parse(dateStart.replace('T',' '))));
        } catch (ParseException e) {
            // If parsing fails, such as for a value without milliseconds, the raw text is shown
            // with only the 'T' turned into a space.
            holder.tv_card_mi_chat_fecha.setText(json.getEvento().getFechaCreacion().replace("T"," "));
        }
        holder.tv_card_mi_chat_id.setText("ID: #"+json.getEventoHiloId());
        // Status ids 2 and 5 both show "En curso" in orange, and 4 shows "Resuelto" in green.
        // Every other id, including unknown ones, shows "No Resuelto" in red.
        if(json.getEvento().getEstadoEvento().getEstadoEventoId() == 2 || json.getEvento().getEstadoEvento().getEstadoEventoId() == 5){
            holder.tv_card_mi_chat_estado.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorNaranjaSuave));
            holder.tv_card_mi_chat_estado.setTextColor(context.getResources().getColor(R.color.colorNaranja));
            holder.tv_card_mi_chat_estado.setText("En curso");
        }else{
            if(json.getEvento().getEstadoEvento().getEstadoEventoId() == 4){
                holder.tv_card_mi_chat_estado.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorVerdeClaro));
                holder.tv_card_mi_chat_estado.setTextColor(context.getResources().getColor(R.color.colorVerde));
                holder.tv_card_mi_chat_estado.setText("Resuelto");
            }else{
                holder.tv_card_mi_chat_estado.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorRojoLight));
                holder.tv_card_mi_chat_estado.setTextColor(context.getResources().getColor(R.color.colorRojoBajo));
                holder.tv_card_mi_chat_estado.setText("No Resuelto");
            }
        }

        // The photo name is always appended to BaseUrl.URL_ARCHIVOS_CHAT, with no "http" check of
        // the kind AMessageChats applies to message files. The automatic disk cache lets Glide
        // reuse downloads when cards scroll back into view.
        Glide.with(context).load(BaseUrl.URL_ARCHIVOS_CHAT+ json.getFuncionario().getFotoPefil()).centerCrop().dontAnimate()
                .placeholder(R.drawable.yaigo_y)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.cv_card_mi_chat_foto);

        // Reset on each bind so the listener captures the current row's item, not the one a
        // recycled holder showed before.
        holder.ll_card_chat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatContactCenterActivity.class);
                intent.putExtra("EventoId",json.getEventoHiloId());
                intent.putExtra("EstadoEvento",json.getEvento().getEstadoEvento().getEstadoEventoId());
                intent.putExtra("NombreCompleto",json.getFuncionario().getNombre());
                intent.putExtra("Foto",json.getFuncionario().getFotoPefil());
                intent.putExtra("IsNewChat",false);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chatsJSONList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's background thread, so it only builds a result and leaves
                // the adapter's fields untouched.
                List<EChatsJSON.EventosDisponibles> filtroList = new ArrayList<>();
                String Char = constraint.toString();
                // An empty query returns the full list itself, not a copy, which makes the
                // displayed and full lists the same reference again.
                if(Char.isEmpty()){
                    filtroList = chatsJSONFiltroList;
                }else{
                    List<EChatsJSON.EventosDisponibles> filterList = new ArrayList<>();
                    // The query always searches the full list.
                    for(EChatsJSON.EventosDisponibles data: chatsJSONFiltroList){
                        // A case-insensitive substring test on getNombre, getApellido or the raw
                        // creation timestamp. For example, the query "an" matches a getNombre of
                        // "Ana" because both sides are lowercased.
                        if(data.getFuncionario().getNombre().toLowerCase().contains(Char.toLowerCase()) || data.getFuncionario().getApellido().toLowerCase().contains(Char.toLowerCase()) || data.getEvento().getFechaCreacion().toLowerCase().contains(Char.toLowerCase())){
                            filterList.add(data);
                        }
                    }
                    // Without matches the result is an empty list
                    filtroList = filterList;
                }

                FilterResults filterResults = new FilterResults();
                // The result is a separate list; publishResults assigns it to the field and
                // refreshes on the UI thread.
                filterResults.values = filtroList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. The cast matches what performFiltering always stores,
                // which is a List of EventosDisponibles.
                chatsJSONList = (List<EChatsJSON.EventosDisponibles>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_card_mi_chat_nombre;
        TextView tv_card_mi_chat_fecha;
        TextView tv_card_mi_chat_id;
        TextView tv_card_mi_chat_estado;
        TextView tv_card_mi_chat_count;
        CircleImageView cv_card_mi_chat_foto;
        LinearLayout ll_card_chat1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_card_mi_chat_nombre = itemView.findViewById(R.id.tv_card_mi_chat_nombre);
            tv_card_mi_chat_fecha = itemView.findViewById(R.id.tv_card_mi_chat_fecha);
            tv_card_mi_chat_id = itemView.findViewById(R.id.tv_card_mi_chat_id);
            tv_card_mi_chat_estado = itemView.findViewById(R.id.tv_card_mi_chat_estado);
            tv_card_mi_chat_count = itemView.findViewById(R.id.tv_card_mi_chat_count);
            cv_card_mi_chat_foto = itemView.findViewById(R.id.cv_card_mi_chat_foto);
            ll_card_chat1 = itemView.findViewById(R.id.ll_card_chat1);
        }
    }
}
