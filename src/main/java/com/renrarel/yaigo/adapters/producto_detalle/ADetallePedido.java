/*
 * Binds each DetalleProducto of the order-detail list to one row, reading the list given to the
 * constructor. Each bind sets every view, visible or hidden, so recycled rows never keep a
 * previous line's store name or extras. Amounts use the currency prefix from PasoDeParametros and
 * FormatNumberMiles.
 */
package com.renrarel.yaigo.adapters.producto_detalle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Pedidos.DetallePedidoFragment;
import com.renrarel.yaigo.utilis.Carrito.DetalleProducto;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.List;

/**
 * Lines of the order-detail pop-up: the store name above the first line of each order, then
 * quantity, product, line amount (price × quantity) and one line per extra.
 */
public class ADetallePedido extends RecyclerView.Adapter<ADetallePedido.DetalleHolder> {

    DetallePedidoFragment activity;
    /**
     * Stored as given; getItemCount reads its current size.
     */
    List<DetalleProducto> detalles;

    public ADetallePedido(DetallePedidoFragment activity, List<DetalleProducto> detalles) {
        this.activity = activity;
        this.detalles = detalles;
    }

    @NonNull
    @Override
    public DetalleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetalleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_detalle_pedido_producto, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetalleHolder holder, int position) {
        DetalleProducto d = detalles.get(position);
        // Both branches set visibility because rows are recycled. An empty or null name hides the
        // header.
        if (d.getNombreEmpresa() != null && !d.getNombreEmpresa().isEmpty()) {
            holder.tv_empresa.setVisibility(View.VISIBLE);
            holder.tv_empresa.setText(d.getNombreEmpresa());
        } else {
            holder.tv_empresa.setVisibility(View.GONE);
        }
        holder.tv_cantidad.setText("x " + d.getCantidad());
        // A null name becomes empty, and a presentation is appended. Example: "Pizza" with
        // "Familiar" gives "Pizza - Familiar".
        String nombre = d.getNombre() == null ? "" : d.getNombre();
        if (d.getPresentacion() != null && !d.getPresentacion().isEmpty()) nombre += " - " + d.getPresentacion();
        holder.tv_nombre.setText(nombre);
        // Example: price 12.5 and quantity 2 show the currency, then 25 as formatted by
        // FormatNumberMiles.
        holder.tv_precio.setText(PasoDeParametros.obtDenominacionMonetaria + " " + FormatNumber.FormatNumberMiles(d.getPrecio() * d.getCantidad()));

        StringBuilder extras = new StringBuilder();
        if (d.getExtras() != null) {
            // One text line per extra, joined by newlines. The extra's amount is its own price
            // times its own quantity, not times the line quantity. Example: 2 "Queso" at 3 gives
            // "+ 2 Queso  " followed by the currency and 6.
            for (DetalleProducto.extra e : d.getExtras()) {
                if (extras.length() > 0) extras.append("\n");
                extras.append("+ ").append(e.getCantidad()).append(" ").append(e.getNombre());
                // Free extras (price 0 or less) show only quantity and name.
                if (e.getPrecio() > 0) {
                    extras.append("  ").append(PasoDeParametros.obtDenominacionMonetaria).append(" ")
                            .append(FormatNumber.FormatNumberMiles(e.getPrecio() * e.getCantidad()));
                }
            }
        }
        // Hidden when no extra produced text, including when the extras list is null.
        holder.tv_extras.setVisibility(extras.length() > 0 ? View.VISIBLE : View.GONE);
        holder.tv_extras.setText(extras.toString());
    }

    @Override
    public int getItemCount() {
        return detalles.size();
    }

    static class DetalleHolder extends RecyclerView.ViewHolder {
        TextView tv_empresa, tv_cantidad, tv_nombre, tv_precio, tv_extras;

        DetalleHolder(@NonNull View itemView) {
            super(itemView);
            tv_empresa = itemView.findViewById(R.id.tv_card_detalle_pedido_empresa);
            tv_cantidad = itemView.findViewById(R.id.tv_card_detalle_pedido_cantidad);
            tv_nombre = itemView.findViewById(R.id.tv_card_detalle_pedido_nombre);
            tv_precio = itemView.findViewById(R.id.tv_card_detalle_pedido_precio);
            tv_extras = itemView.findViewById(R.id.tv_card_detalle_pedido_extras);
        }
    }
}
