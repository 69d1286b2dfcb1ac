/*
 * Shows a mixed list of section headers and order rows in one RecyclerView. Every item extends
 * ListItemPedido, and its getType value both picks the layout in onCreateViewHolder and decides
 * the cast in onBindViewHolder. Header rows show their text. Order rows show the state and number,
 * and a tap passes the number and state to homeInterface.ColocarDetallePedido.
 */
package com.renrarel.yaigo.adapters.Pedido;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.HomeInterface;

import java.util.Collections;
import java.util.List;

public class APedidos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an immutable empty list; clear() needs a mutable list, so callers should first
     * supply one through the constructor or setLista.
     */
    public List<ListItemPedido> items = Collections.emptyList();
    Context context;
    HomeInterface homeInterface;

    public void clear() {
        // Clears the list object the caller supplied, since setLista and the constructor store the
        // reference itself.
        items.clear();
        notifyDataSetChanged();
    }

    public void setLista(List<ListItemPedido> lista) {
        this.items = lista;
        notifyDataSetChanged();
    }

    public APedidos(List<ListItemPedido> items, Context context, HomeInterface homeInterface) {
        this.items = items;
        this.context = context;
        this.homeInterface = homeInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // viewType comes from getItemViewType: 0 (header) inflates the header layout and 1 (order)
        // the order card; any other value throws.
        switch (viewType) {
            case ListItemPedido.TYPE_CABECERA:
                view = layoutInflater.inflate(R.layout.view_list_item_header_catalogo, parent, false);
                return new HeaderViewHolder(view);
            case ListItemPedido.TYPE_PEDIDO:
                view = layoutInflater.inflate(R.layout.card_pedidos, parent, false);
                return new EventViewHolder(view);
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on Cabecera always returning TYPE_CABECERA and Pedido always
        // returning TYPE_PEDIDO.
        switch (getItemViewType(position)) {
            case ListItemPedido.TYPE_CABECERA:
                Cabecera header = (Cabecera) items.get(position);
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.txt_header.setText(header.getString());
                break;
            case ListItemPedido.TYPE_PEDIDO:
                final Pedido product = (Pedido) items.get(position);
                EventViewHolder eventViewHolder = (EventViewHolder) holder;
                eventViewHolder.tv_estado.setText(product.getPedido().getsEstado());
                // An order number of "125" is shown as "Orden # 125".
                eventViewHolder.tv_nro_pedido.setText("Orden # " + product.getPedido().getNroPedido());

                // The listener is replaced on every bind, so a recycled card always opens the
                // order it currently shows.
                eventViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeInterface.ColocarDetallePedido(product.getPedido().getNroPedido(), product.getPedido().getsEstado());
                    }

                });
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_header;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txt_header = itemView.findViewById(R.id.txt_header);
        }
    }

    private class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_nro_pedido;
        TextView tv_estado;
        ImageView iv_estado;

        public EventViewHolder(View view) {
            super(view);
            iv_estado = view.findViewById(R.id.iv_pedido_estado);
            tv_nro_pedido = view.findViewById(R.id.tv_pedido_orden);
            tv_estado = view.findViewById(R.id.tv_pedido_estado);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
