/*
 * Lists cart groups, each row holding a nested RecyclerView whose ItemAdapter shows that group's
 * products. The outer adapter only builds rows. It passes its context and the HomeInterface and
 * CarritoInterface callbacks down to every nested adapter, so product-level actions report through
 * the same callbacks. Clear empties the very list the caller handed in, because the constructor
 * stores it by reference.
 */
package com.renrarel.yaigo.adapters.carrito;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.CarritoInterface;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.utilis.Carrito.ModelCarrito;
import com.renrarel.yaigo.variables_globales.carrito.ProductoCarrito;

import java.util.ArrayList;
import java.util.List;

public class CarritoAdapter extends RecyclerView.Adapter<CarritoAdapter.CustomViewHolder> implements Filterable{
    public List<ModelCarrito> items;
    ModelCarrito modelCarrito;
    Context context;
    SharedPreferences prefsLogin;
    ProductoCarrito producto;

    CarritoInterface carritoInterface;
    HomeInterface homeInterface;
    public CarritoAdapter(List<ModelCarrito> items, Context context, HomeInterface homeInterface, CarritoInterface carritoInterface){
        this.items=items;
        // Each instance keeps the context passed to its own constructor.
        this.context=context;
        this.carritoInterface=carritoInterface;
        this.homeInterface=homeInterface;
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_carrito,null);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        // Reads the "DatosUsuario" preferences again for every holder created, and the field keeps
        // only the latest.
        prefsLogin = context.getSharedPreferences("DatosUsuario", context.MODE_PRIVATE);

        return customViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // modelCarrito and producto are fields, so after each bind they hold the last bound group
        // and its last product, not any particular row.
        modelCarrito= items.get(position);

        // A new list, layout manager and ItemAdapter are made on every bind, so the nested list
        // starts fresh whenever a row is rebound or recycled. The copy gives the nested adapter
        // its own list object holding the same product instances.
        List<ProductoCarrito> items1 = new ArrayList<ProductoCarrito>();
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setHasFixedSize(true);
        for(int i =0; i< modelCarrito.getProductos().size(); i++){
            items1.add(producto= modelCarrito.getProductos().get(i));
        }

        holder.recyclerView.setAdapter(new ItemAdapter(items1, context, homeInterface, carritoInterface));
    }

    public void Clear(){
        // Notifies only when something was removed, so clearing an empty cart triggers no redraw.
        if(items.size()>0){items.clear(); notifyDataSetChanged();}
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{

        RecyclerView recyclerView;
        LinearLayout fondo_carrito;

        public CustomViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.productos);
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
