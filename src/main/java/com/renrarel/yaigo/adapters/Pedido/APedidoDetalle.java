/*
 * Shows the detail of one order as a flat RecyclerView list that mixes three row kinds.
 * setmPedidoDetalleList turns each product into three groups in order: the product itself, its
 * extras, and one Observaciones row cut from the product name. getItemViewType takes each
 * element's own getType. onCreateViewHolder inflates one layout per type, and onBindViewHolder
 * casts the holder to match. Row prices get their currency label from the static
 * PasoDeParametros.obtDenominacionMonetaria.
 */
package com.renrarel.yaigo.adapters.Pedido;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.PedidoDetalle;
import com.renrarel.yaigo.json.EDetalleIdPedidoJSON;
import com.renrarel.yaigo.pojo.Observaciones;
import com.renrarel.yaigo.variables_globales.FormatNumber;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

public class APedidoDetalle extends RecyclerView.Adapter {

    Context context;
    /**
     * Heterogeneous list of Producto, Extra and Observaciones items. It stays null until the first
     * setmPedidoDetalleList call, and getItemCount reports 0 until then.
     */
    private List<PedidoDetalle> mPedidoDetalleList;
    SharedPreferences prefsLogin;
    SweetAlertDialog pDialog;

    public APedidoDetalle(Context context) {
        this.context = context;
    }

    /**
     * Every input element is cast to EDetalleIdPedidoJSON.Producto, so each one must be of that
     * class. New rows are appended to the list already held.
     */
    public void setmPedidoDetalleList(List<? extends PedidoDetalle> mPedidoDetalleList) {
        if(this.mPedidoDetalleList == null){
            this.mPedidoDetalleList = new ArrayList<>();
        }
        for (int i = 0; i < mPedidoDetalleList.size(); i++){
            EDetalleIdPedidoJSON.Producto producto = (EDetalleIdPedidoJSON.Producto)mPedidoDetalleList.get(i);
            this.mPedidoDetalleList.add(producto);
            this.mPedidoDetalleList.addAll(producto.getExtras());

            String nombre = producto.getNombre();
            // Splits on the first and any later "(". For example, "Pizza (sin cebolla)" gives
            // ["Pizza ", "sin cebolla)"], so the observation keeps the trailing ")" that the
            // observations binder later drops.
            String[] productoTemp=nombre.split("\\(");
            Observaciones o;
            if(nombre.contains("(")){
                o = new Observaciones(productoTemp[1]);
            }else{
                o = new Observaciones("");
            }
            // Every product gets an observations row, even without "(". In that case its text is
            // empty and the binder collapses it.
            this.mPedidoDetalleList.add(o);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the value returned by getItemViewType, which is the element's own getType.
        switch (viewType){
            case PedidoDetalle.TYPE_PRODUCTO:
                viewHolder = new APedidoDetalle.ProductoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pedido_detalle, parent, false));
                break;
            case PedidoDetalle.TYPE_EXTRA:
                viewHolder = new APedidoDetalle.ExtraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pedido_detalle_extra, parent, false));
                break;
            case PedidoDetalle.TYPE_OBSERVACIONES:
                viewHolder = new APedidoDetalle.ObservacionesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pedido_detalle_observaciones, parent, false));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is taken again from the same position, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)){
            case PedidoDetalle.TYPE_PRODUCTO:
                ((APedidoDetalle.ProductoViewHolder)holder).bindView(position);
                break;
            case PedidoDetalle.TYPE_EXTRA:
                ((APedidoDetalle.ExtraViewHolder)holder).bindView(position);
                break;
            case PedidoDetalle.TYPE_OBSERVACIONES:
                ((APedidoDetalle.ObservacionesViewHolder)holder).bindView(position);

                break;
        }
    }

    class ProductoViewHolder extends RecyclerView.ViewHolder {
        TextView detalle_cantidad, detalle_nombre, detalle_presentacion, detalle_precio;
        public ProductoViewHolder(@NonNull View itemView) {
            super(itemView);
            detalle_cantidad = itemView.findViewById(R.id.card_pedido_detalle_cantidad);
            detalle_nombre = itemView.findViewById(R.id.card_pedido_detalle_nombre);
            detalle_presentacion = itemView.findViewById(R.id.card_pedido_detalle_presentacion);
            detalle_precio = itemView.findViewById(R.id.card_pedido_detalle_precio);
        }

        void bindView(int position){
            EDetalleIdPedidoJSON.Producto p = (EDetalleIdPedidoJSON.Producto)mPedidoDetalleList.get(position);
            // Shown with an "x " prefix, e.g. a quantity of 3 shows "x 3".
            detalle_cantidad.setText("x "+p.getCantidad());

            String Nom=p.getNombre();
            // Only the part before the first ">" is kept, and the presentation is appended. For
            // example, "Pizza>Grande" with presentation "Familiar" shows "Pizza - Familiar".
            detalle_nombre.setText(Nom.split(">")[0]+" - "+p.getPresentacion());


            // Amount is unit price times quantity, e.g. 12.5 x 3 = 37.5 before thousands
            // formatting; with a price of zero or less the amount text is cleared. The currency
            // label is PasoDeParametros.obtDenominacionMonetaria, which the order list sets before
            // opening the detail.
            if(p.getPrecio()>0){
                detalle_precio.setText(PasoDeParametros.obtDenominacionMonetaria+" "+ FormatNumber.FormatNumberMiles(p.getPrecio()*p.getCantidad()));
            }else{
                detalle_precio.setText("");
            }
            // The presentation is hidden because it already appears in the name line, though its
            // text is still set.
            detalle_presentacion.setVisibility(View.GONE);
            detalle_presentacion.setText(p.getPresentacion());
        }
    }

    class ExtraViewHolder extends RecyclerView.ViewHolder {
        TextView detalle_cantidad, detalle_nombre, detalle_presentacion, detalle_precio;
        public ExtraViewHolder(@NonNull View itemView) {
            super(itemView);
            detalle_cantidad = itemView.findViewById(R.id.card_pedido_detalle_cantidad);
            detalle_nombre = itemView.findViewById(R.id.card_pedido_detalle_nombre);
            detalle_presentacion = itemView.findViewById(R.id.card_pedido_detalle_presentacion);
            detalle_precio = itemView.findViewById(R.id.card_pedido_detalle_precio);
        }

        void bindView(int position){
            EDetalleIdPedidoJSON.Extra e = (EDetalleIdPedidoJSON.Extra) mPedidoDetalleList.get(position);
            // Unlike the product row, the quantity has no "x " prefix.
            detalle_cantidad.setText(String.valueOf(e.getCantidad()));
            detalle_nombre.setText(e.getNombre());
            // Same rule as the product row: unit price times quantity, with the text cleared when
            // the price is zero or less.
            if(e.getPrecio()>0){
                detalle_precio.setText(PasoDeParametros.obtDenominacionMonetaria+" "+FormatNumber.FormatNumberMiles(e.getPrecio()*e.getCantidad()));
            }else{
                detalle_precio.setText("");
            }
        }
    }

    class ObservacionesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only tv_card_detalle_pedido_observaciones and ll_card_presentacion are looked up here.
         */
        TextView tv_card_detalle_pedido_observaciones, detalle_nombre, detalle_presentacion, detalle_precio;
        LinearLayout ll_card_presentacion;
        public ObservacionesViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_card_detalle_pedido_observaciones = itemView.findViewById(R.id.tv_card_detalle_pedido_observaciones);
            ll_card_presentacion = itemView.findViewById(R.id.ll_card_presentacion);

        }

        void bindView(int position){
            Observaciones p = (Observaciones) mPedidoDetalleList.get(position);
            // Empty text comes from products whose name had no "(".
            if(!p.getTexto().isEmpty()){
                // Drop the closing parenthesis for display only, so rebinding does not cut the text again
                String obs = p.getTexto();
                // The empty check above guarantees at least one character, so length - 1 is never
                // negative.
                String obs1 = obs.substring(0, obs.length() - 1);

                ll_card_presentacion.setVisibility(View.VISIBLE);
                tv_card_detalle_pedido_observaciones.setText(obs1);
            }else{
                // GONE collapses the row, so products without observations leave no blank space.
                ll_card_presentacion.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mPedidoDetalleList == null ? 0 : mPedidoDetalleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each element decides its own layout, so the list's order alone fixes which holder
        // appears at each position.
        return mPedidoDetalleList.get(position).getType();
    }
}
