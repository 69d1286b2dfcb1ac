/*
 * Shows a cart summary as one flat list that mixes branch headers and product rows.
 * getItemViewType returns each ListItem's own type, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder casts the item back to Sucursal or ProductoCarr, so an item's type must
 * agree with its class or the cast fails. Any other type throws IllegalStateException in both
 * methods.
 */
package com.renrarel.yaigo.adapters.carrito;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoDetallesCarritoObligatorio;

import java.util.ArrayList;
import java.util.List;

public class CarritoBarraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance shares the context most recently passed to any constructor.
     */
    static Context context;
    public List<ListItem> items=new ArrayList<>();

    public CarritoBarraAdapter(List<ListItem> items, Context context){
        // Stored by reference, so the caller's list is the one rendered. Changes to it appear only
        // after a notify call.
        this.items=items;
        CarritoBarraAdapter.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        // 0: branch header, 1: cart product
        switch (viewType) {
            case ListItem.TYPE_EMPRESA: {
                // Inflating with the parent but attachToRoot false lets the row take its layout
                // params from the RecyclerView, while the RecyclerView does the attaching.
                v = inflater.inflate(R.layout.view_list_item_header_dos, parent, false);
                return new HeaderViewHolder(v);
            }
            case ListItem.TYPE_PRODUCT: {
                v = inflater.inflate(R.layout.card_carrito_detalle_orden, parent, false);
                return new EventViewHolder(v);
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ListItem.TYPE_EMPRESA: {
                Sucursal header = (Sucursal) items.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                headerViewHolder.txt_header.setText(header.getString());
                break;
            }
            case ListItem.TYPE_PRODUCT: {
                ProductoCarr eventItem = (ProductoCarr) items.get(position);
                EventViewHolder viewHolder = (EventViewHolder) holder;
                 // Row subtotal is unit price times quantity, e.g. 12.5 × 3 shows "37.50 Bs.".
                 double precioTotal=eventItem.getEvent().getPrecioTotal()*eventItem.getEvent().getCantidad();
                viewHolder.indice.setText(FormatNumber.FormatNumberMiles(precioTotal)+" Bs.");
                // Set on every bind, so each product row ends up with a transparent background
                // whatever the layout declares.
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                // Appending "" turns the count into text, so setText(CharSequence) runs instead of
                // setText(int), which would treat the number as a resource id.
                viewHolder.cantidad.setText(eventItem.getEvent().getCantidad()+"");
                String colorNom = "<font color=\"black\">";
                String nombre;

                // Builds an HTML string for Html.fromHtml: the product name in black, a line
                // break, then every mandatory option and extra in grey, each followed by ", ". For
                // example, "Burger" with mandatory "Fries" and extra "Cheese" shows Burger, then
                // "Fries, Cheese, " on the next line.
                nombre = colorNom + eventItem.getEvent().getNombreProducto() + "</font>" + " <br>";

                for (int e = 0; e < eventItem.getEvent().getObligatorios().size(); e++) {
                    String colorObs = "<font color=\"#999999\">";
                    nombre += " " + colorObs + eventItem.getEvent().getObligatorios().get(e).getNombreProducto() + ", " + "</font>" + " ";

                }
                for (int a = 0; a < eventItem.getEvent().getExtras().size(); a++) {
                    String colorExtras = "<font color=\"#999999\">";
                    nombre += " " + colorExtras + eventItem.getEvent().getExtras().get(a).getNombreProducto() + ", " + "</font>" + " ";
                }

                viewHolder.nombre.setText(Html.fromHtml(nombre));
                // This column shows the unit price, while the subtotal column above shows it times
                // the quantity.
                viewHolder.precio.setText((FormatNumber.FormatNumberMiles(eventItem.getEvent().getPrecioTotal())+" Bs."));

                break;
            }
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

    private class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView indice;
        TextView cantidad;
        TextView nombre;
        TextView precio;
        ProductoCarr producto;



        EventViewHolder(View itemView) {
            super(itemView);
            indice= itemView.findViewById(R.id.card_carrito_info_subtotal);
            cantidad= itemView.findViewById(R.id.card_carrito_info_cantidad);
            nombre= itemView.findViewById(R.id.card_carrito_info_nombre);
            precio= itemView.findViewById(R.id.card_carrito_info_precio);
            // The whole row is registered as clickable, but onClick below runs no code.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {


        }

    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_header;
        HeaderViewHolder(View itemView) {
            super(itemView);
            txt_header= itemView.findViewById(R.id.txt_header_dos);
        }

    }
}
