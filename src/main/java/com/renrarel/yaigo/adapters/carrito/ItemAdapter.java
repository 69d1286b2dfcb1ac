/*
 * Shows the shopping cart's products in a RecyclerView and lets the user change each product's
 * quantity or delete it. onBindViewHolder fills a card from the items list. Each CustomViewHolder
 * listens to the minus, plus and trash views and works on the product at its current adapter
 * position. Quantity changes and deletions also update the VariablesCarrito singleton, save its
 * carritoList serialized under "CarritoSave" in the "DatosUsuario" preferences, and ask
 * NewCarritoFragment's static carritoInterface and carritoInfo to refresh. Every bind and click
 * overwrites the shared producto field, so it only holds the product last touched.
 */
package com.renrarel.yaigo.adapters.carrito;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.dialog_ronald.Animacion;
import com.renrarel.yaigo.dialog_ronald.Icon;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialog;
import com.renrarel.yaigo.dialog_ronald.RonaldAlertDialogListener;
import com.renrarel.yaigo.fragments.carrito_fragment.NewCarritoFragment;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.utilis.Otros.ObjectSerializer;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;
import com.renrarel.yaigo.variables_globales.carrito.VariablesCarrito;
import com.zerobranch.layout.SwipeLayout;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador para el recycler View de productos dentro del Fragment Carrito
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.CustomViewHolder> implements Filterable {
    /**
     * Each adapter keeps the context it was built with.
     * The dialogs cast it to Activity, so it must be one.
     */
    Context context;
    SharedPreferences prefsLogin;
    /**
     * Rows are read from this list, which is the caller's own list and not a copy, so Clear and
     * deletions shrink the caller's list as well.
     */
    public List<ProductoCarrito> items;
    HomeInterface homeInterface;
    CarritoInterface carritoInterface;
    /**
     * Shared by onBindViewHolder and every holder's click handlers, each of which reassigns it
     * before use.
     */
    ProductoCarrito producto;
    DecimalFormat precision = new DecimalFormat("0.00");

    public ItemAdapter(List<ProductoCarrito> items, Context c, HomeInterface homeInterface,
                       CarritoInterface carritoInterface) {
        this.items = items;
        context = c;
        // The same preferences file receives the serialized cart under "CarritoSave" after every
        // quantity change or deletion.
        this.prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        this.homeInterface = homeInterface;
        this.carritoInterface = carritoInterface;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_item_carrito, null);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void onViewAttachedToWindow(ItemAdapter.CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Both start empty so that a product with no extras and no note sets an empty detail text,
        // replacing whatever a recycled card showed before.
        String detalle = "";
        String nombreExtra = "";
        //Identificación del producto en la lista
        producto = items.get(position);
        Log.d("CARRITO_see", "" + producto.getCantidadMax());
        holder.cantidad.setText(producto.getCantidad() + "");
        // Subtotal is quantity times precioTotal, e.g. 3 × 2.5 = 7.5, formatted by
        // FormatNumberMiles and prefixed with the currency denomination.
        holder.subtotal.setText(PasoDeParametros.obtDenominacionMonetaria + " "
                + FormatNumber.FormatNumberMiles(producto.getCantidad() * producto.getPrecioTotal()));

        holder.nombre.setText(producto.getNombreProducto());

        // The mandatory options' names are joined with no separator inside a small-text bracket,
        // e.g. "Pizza" with "Grande" and "Coca" gives "Pizza<small>(GrandeCoca)</small>"; with no
        // options it still ends in "()". Html.fromHtml then replaces the plain name set just
        // above.
        String txt = producto.getNombreProducto() + "<small>(";

        for (int i = 0; i < producto.getObligatorios().size(); i++) {
            txt = txt + producto.getObligatorios().get(i).getNombreProducto();
        }
        txt = txt + ")</small>";
        holder.nombre.setText(Html.fromHtml(txt));

        // Each extra is followed by ", ", so extras A and B give "Extras: A, B, " and then a line
        // break before any note.
        if (!producto.getExtras().isEmpty()) {
            nombreExtra = "Extras: ";
            for (int i = 0; i < producto.getExtras().size(); i++) {
                nombreExtra = nombreExtra + producto.getExtras().get(i).getNombreProducto() + ", ";
            }
            detalle = nombreExtra + "\n";
        }

        if (!producto.getAclaracion().isEmpty())
            detalle += "Notas: " + producto.getAclaracion();

        holder.detalle.setText(detalle);
        // Both swipe callbacks do nothing; deletion from the swiped card goes through the trash
        // view's click listener.
        holder.swipe_layout_carrito.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
            @Override
            public void onOpen(int direction, boolean isContinuous) {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Rounds to at most two decimals using the default locale's pattern, e.g. 3.456 gives "3.46"
     * and 2.0 gives "2".
     */
    private String obtieneDosDecimales(double cifra) {
        DecimalFormat decim = new DecimalFormat();
        decim.setMaximumFractionDigits(2);
        return decim.format(cifra);
    }

    public void Clear() {
        if (items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Registers itself as the click listener of the minus, plus and trash views, and onClick tells
     * them apart by view id.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nombre, subtotal, cantidad, detalle, tv_right_view_trash;
        ImageView positivo, negativo;
        Button editar, eliminar;
        SwipeLayout swipe_layout_carrito;
        LinearLayout ll_drag_item;

        public CustomViewHolder(View itemView) {
            super(itemView);
            cantidad = itemView.findViewById(R.id.card_carrito_producto_cantidad);
            nombre = itemView.findViewById(R.id.card_carrito_producto_nombre);
            subtotal = itemView.findViewById(R.id.card_carrito_producto_precio_total);
            negativo = itemView.findViewById(R.id.card_carrito_producto_negativo);
            positivo = itemView.findViewById(R.id.card_carrito_producto_positivo);
            eliminar = itemView.findViewById(R.id.card_carrito_producto_eliminar);
            editar = itemView.findViewById(R.id.card_carrito_producto_editar);
            detalle = itemView.findViewById(R.id.card_carrito_producto_nombre_detalle);
            swipe_layout_carrito = itemView.findViewById(R.id.swipe_layout_carrito);
            tv_right_view_trash = itemView.findViewById(R.id.tv_right_view_trash);
            ll_drag_item = itemView.findViewById(R.id.ll_drag_item);

            negativo.setOnClickListener(this);
            positivo.setOnClickListener(this);
            tv_right_view_trash.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.card_carrito_producto_negativo:
                    cantidadProducto(-1);
                    break;
                case R.id.card_carrito_producto_positivo:
                    cantidadProducto(+1);
                    break;
                case R.id.tv_right_view_trash:
                    eliminarDeCarrito(getAdapterPosition());
                    break;
            }
        }

        /**
         * Signo is +1 or -1. A step to zero opens the delete dialog instead of changing the
         * quantity. With cantidadMax above 0, counting the global cart's entries with the same
         * idProducto stops the change with the limit message once that count exceeds the maximum.
         * The new quantity must then be at most cantidadMax, where 0 means no limit, e.g. max 3
         * with quantity 3 and +1 gives 4 and shows the message with "-" appended.
         */
        private void cantidadProducto(int Signo) {
            producto = items.get(getAdapterPosition());
            int contProducto = 0;
            System.out.println("cantidadMax---" + producto.getCantidad() + "---" + producto.getCantidadMax() + "---" + producto.getLeyendaCantidadMax());

            if (producto.getCantidad() + Signo == 0)
                eliminarDeCarrito(getAdapterPosition());
            else {

                if (producto.getCantidadMax() > 0) {
                    for (int i = 0; i < VariablesCarrito.carritoList.size(); i++) {
                        if (VariablesCarrito.carritoList.get(i).getIdProducto() == producto.getIdProducto())
                            contProducto++;
                    }
                    if (contProducto > producto.getCantidadMax()) {
                        ShowAlert(producto.getLeyendaCantidadMax());
                        return;
                    }
                }

                if (producto.getCantidadMax() == 0 || (producto.getCantidad() + Signo) <= producto.getCantidadMax()) {
                    // Both the current and the new quantity must be positive, so nothing changes
                    // for a product already stored at zero or less.
                    if (producto.getCantidad() > 0 && (producto.getCantidad() + Signo) > 0) {
                        int cantidad = producto.getCantidad() + Signo;
                        this.cantidad.setText(cantidad + "");
                        // Here the subtotal is cut to an int, e.g. 7.5 shows as "7", until
                        // notifyItemChanged below rebinds the card with the formatted value.
                        subtotal.setText(PasoDeParametros.obtDenominacionMonetaria + " " + ((int) (cantidad * producto.getPrecioTotal())));
                        VariablesCarrito itemCarrito = VariablesCarrito.getInstance();
                        String codigo = producto.getCodigo();
                        // The unit price is read before the quantity changes and written back
                        // afterwards, so only the quantity differs in the product passed to the
                        // cart.
                        double descuento = producto.getPrecioTotal();
                        producto.setCantidad(producto.getCantidad() + Signo);
                        producto.setPrecioTotal(descuento);
                        itemCarrito.insertarProducto(producto);
                        SharedPreferences.Editor prefs = prefsLogin.edit();
                        try {
                            // The whole singleton cart list is saved, not only this product. On an
                            // IOException the error is only printed and apply still runs.
                            prefs.putString("CarritoSave", ObjectSerializer.serialize((Serializable) itemCarrito.carritoList));
                        } catch (IOException e) {
                            System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
                        }
                        prefs.apply();
                        // The list, the row, the fragment's totals and carritoInfo are refreshed
                        // in turn, all at this holder's current position.
                        items.set(getAdapterPosition(), producto);
                        notifyItemChanged(getAdapterPosition());
                        NewCarritoFragment.carritoInterface.ActualizarCarrito();
                        NewCarritoFragment.carritoInfo.notifyItemChanged(getAdapterPosition());
                    }
                } else
                    ShowAlert(producto.getLeyendaCantidadMax() + "-");

            }
        }

        /**
         * The product is kept in a final local so the dialog callback deletes that product, even
         * if the shared producto field is reassigned while the dialog is open. The dialog cannot
         * be cancelled, so the user must press one of the two buttons.
         */
        private void eliminarDeCarrito(final int pos) {
            producto = items.get(getAdapterPosition());
            final ProductoCarrito productoEliminar = producto;
            new RonaldAlertDialog.Builder((Activity) context)
                    .setTitle("\u00bfEliminar " + producto.getNombreProducto() + " ?")
                    .setMessage("\u00bfEst\u00e1s seguro de eliminar este \u00edtem del carrito?")
                    .setNegativeBtnText("Cancelar")
                    .setPositiveBtnText("Eliminar")
                    .setTextColorPositive(Color.WHITE)
                    .setAnimation(Animacion.POP)
                    .isCancellable(false)
    .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                    .OnPositiveClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            VariablesCarrito itemCarrito = VariablesCarrito.getInstance();
                            // The product is removed from the shared cart by its codigo, then the
                            // remaining list is saved.
                            itemCarrito.eliminarProducto(productoEliminar.getCodigo());
                            //Declaramos Shared
                            SharedPreferences.Editor prefs = prefsLogin.edit();
                            try {
                                prefs.putString("CarritoSave", ObjectSerializer.serialize((Serializable) new ArrayList<ProductoCarrito>()));
                                // This put uses the same key as the one before it, so the saved
                                // value is the singleton list after the removal.
                                prefs.putString("CarritoSave", ObjectSerializer.serialize((Serializable) itemCarrito.carritoList));
                            } catch (IOException e) {
                                System.out.println("ERROR_SAVE_CARRITO---" + e.getMessage());
                            }
                            prefs.apply();
                            // Removes the row from the adapter's list; the fragment's
                            // ActualizarCarrito call below refreshes the rest of the cart screen.
                            items.remove(getAdapterPosition());
                            System.out.println("tamono del carrito sin borrar " + itemCarrito.carritoList.size());
                            NewCarritoFragment.carritoInterface.ActualizarCarrito();
                            NewCarritoFragment.carritoInfo.notifyItemChanged(getAdapterPosition());
                        }
                    })
                    .OnNegativeClicked(new RonaldAlertDialogListener() {
                        @Override
                        public void OnClick() {

                        }
                    })
                    .build();
        }

    }

    /**
     * Shows a cancellable notice whose only button, "Aceptar", just closes it; used for the
     * quantity limit messages.
     */
    public void ShowAlert(String mensaje) {
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
    .setIcon(R.drawable.alert_ic_error_outline_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                })
                .build();
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's own list, which Clear and deletions shrink.
        return items.size();
    }
}
