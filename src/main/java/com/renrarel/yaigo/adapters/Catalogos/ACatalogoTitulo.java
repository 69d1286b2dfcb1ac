/*
 * Lists city collections vertically, each as a title, a "see more" link and a horizontal nested
 * RecyclerView of its items. Binding picks the nested content by the collection's tipo: 1 shows
 * its sucursales through ACatalogoEmpresasTarjeta or ACatalogoEmpresasNew, and any other value
 * shows its productos through ACatalogoProductoTarjeta or ACatalogoProductoRectangular. tipoVista
 * 1 or 2 selects which of the pair is used. A collection whose chosen list is null or empty hides
 * its title, link and nested list. Tapping "see more" opens ColeccionesActivity with the bound
 * collection as the extra "coleccion".
 */
package com.renrarel.yaigo.adapters.Catalogos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrarel.yaigo.ACTIVITY.Otros.ColeccionesActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.productos.ACatalogoProductoRectangular;
import com.renrarel.yaigo.adapters.productos.ACatalogoProductoTarjeta;
import com.renrarel.yaigo.json.ListEmpresFiltro;

import java.util.List;

public class ACatalogoTitulo extends RecyclerView.Adapter<ACatalogoTitulo.CustomHolder> {
    /**
     * Each of these four fields holds only the nested adapter created by the latest bind of its
     * kind, because every bind builds a new one and overwrites the field.
     */
    ACatalogoProductoTarjeta aCatalogoProductoTarjeta;
    ACatalogoProductoRectangular aCatalogoProductoRectangular;
    ACatalogoEmpresasTarjeta aCatalogoEmpresasTarjeta;
    ACatalogoEmpresasNew aCatalogoEmpresasNew;
    List<ListEmpresFiltro.ColeccionesCiudad> coleccionesCiudadList;
    Context context;

    public ACatalogoTitulo(Context context,
                           List<ListEmpresFiltro.ColeccionesCiudad> coleccionesCiudadList){
        this.coleccionesCiudadList=coleccionesCiudadList;
        this.context = context;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_catalogo_titulo, parent, false);
        return new CustomHolder(view);
    }
    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        //We set the data in the holder
        final ListEmpresFiltro.ColeccionesCiudad json = coleccionesCiudadList.get(position);
        holder.tv_card_catalogo_titulo.setText(json.getNombre());
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager( context );
        flexboxLayoutManager.setFlexDirection( FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
        // A horizontal LinearLayoutManager is set on every bind, so each collection's items scroll
        // sideways in a single row.
        holder.rcv_card_coleccion_ciudad.setLayoutManager(new LinearLayoutManager( context,
                RecyclerView.HORIZONTAL, false));
        // Clearing first matters because holders are recycled: without it, a row whose tipoVista
        // is neither 1 nor 2, or whose list is empty, would keep the previous row's items.
        holder.rcv_card_coleccion_ciudad.setAdapter(null);
        // tipo 1 means the collection's items are sucursales; every other tipo value falls to the
        // productos branch.
        if(json.getTipo() == 1 ){
            if (json.getSucursales() != null && json.getSucursales().size() > 0) {
                holder.tv_card_catalogo_vermas.setVisibility(View.VISIBLE);
                if( json.getTipoVista() == 1  ){
                    aCatalogoEmpresasTarjeta = new ACatalogoEmpresasTarjeta (context, json.getNombre());
                    // These options are set on the fresh nested adapter before AddAll fills it;
                    // what they change is decided inside that adapter.
                    aCatalogoEmpresasTarjeta.matchParent = false;
                    aCatalogoEmpresasTarjeta.fromCollectionEvent = true;
                    aCatalogoEmpresasTarjeta.AddAll(json.getSucursales());
                    holder.rcv_card_coleccion_ciudad.setAdapter(aCatalogoEmpresasTarjeta);
                }else if( json.getTipoVista() == 2 ){
                    aCatalogoEmpresasNew = new ACatalogoEmpresasNew(context);
                    aCatalogoEmpresasNew.HideSomeData = true;
                    aCatalogoEmpresasNew.fromCollectionEvent = true;
                    aCatalogoEmpresasNew.NombreColeccion = json.getNombre();
                    aCatalogoEmpresasNew.adicionarListaDeEmpresas(json.getSucursales());
                    holder.rcv_card_coleccion_ciudad.setAdapter(aCatalogoEmpresasNew);
                }
            } else {
                holder.tv_card_catalogo_vermas.setVisibility(View.GONE);
            }
            // Title and nested list use the same null-or-empty test as the link, so a collection
            // whose sucursales are null or empty collapses its title, link and list together.
            holder.tv_card_catalogo_titulo.setVisibility(json.getSucursales() != null &&
                    json.getSucursales().size() > 0 ? View.VISIBLE : View.GONE);
            holder.rcv_card_coleccion_ciudad.setVisibility(
                    json.getSucursales() != null &&
                            json.getSucursales().size() > 0 ?  View.VISIBLE : View.GONE);
        }else{
            if (json.getProductos() != null && json.getProductos().size() > 0)  {
                holder.tv_card_catalogo_vermas.setVisibility(View.VISIBLE);
                // With tipoVista 3, for example, neither branch runs, so the link and title still
                // show while the nested list stays empty after the reset above.
                if( json.getTipoVista() == 1  ){
                    aCatalogoProductoTarjeta = new ACatalogoProductoTarjeta (context);
                    aCatalogoProductoTarjeta.NombreColeccion = json.getNombre();
                    aCatalogoProductoTarjeta.AddAll(json.getProductos());
                    holder.rcv_card_coleccion_ciudad.setAdapter(aCatalogoProductoTarjeta);
                }else if( json.getTipoVista() == 2 ){
                    aCatalogoProductoRectangular = new ACatalogoProductoRectangular(context);
                    aCatalogoProductoRectangular.NombreColeccion = json.getNombre();
                    aCatalogoProductoRectangular.AddAll(json.getProductos());
                    holder.rcv_card_coleccion_ciudad.setAdapter(aCatalogoProductoRectangular);
                }
            } else {
                holder.tv_card_catalogo_vermas.setVisibility(View.GONE);
            }
            holder.tv_card_catalogo_titulo.setVisibility( json.getProductos() != null &&
                    json.getProductos().size() > 0 ? View.VISIBLE : View.GONE );
            holder.rcv_card_coleccion_ciudad.setVisibility(
                    json.getProductos() != null &&
                    json.getProductos().size() > 0 ? View.VISIBLE : View.GONE  );
        }
        holder.tv_card_catalogo_vermas.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // json is final, so this listener captures the collection of this bind; each
                // rebind installs a new listener, so a recycled holder opens its current
                // collection, not an earlier one.
                context.startActivity(new Intent(context, ColeccionesActivity.class).putExtra("coleccion", json  ) );
            }
        });
    }

    @Override
    public int getItemCount() {
        return coleccionesCiudadList.size();
    }

    public class CustomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerView rcv_card_coleccion_ciudad;
        TextView tv_card_catalogo_vermas, tv_card_catalogo_titulo;

        public CustomHolder(View itemView) {
            super(itemView);
            // Inflating with the parent gives the root layout params from the outer RecyclerView's
            // layout manager; they are Flexbox params only when that manager is a
            // FlexboxLayoutManager, and then the card is kept from shrinking and aligned to the
            // start.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
                flexboxLp.setFlexShrink(0f);
                flexboxLp.setAlignSelf(AlignSelf.FLEX_START);
            }
            tv_card_catalogo_vermas = itemView.findViewById(R.id.tv_card_catalogo_vermas);
            tv_card_catalogo_titulo = itemView.findViewById(R.id.tv_card_catalogo_titulo);
            rcv_card_coleccion_ciudad = itemView.findViewById(R.id.rcv_card_coleccion_ciudad);
        }

        @Override
        public void onClick(View v) {
            System.out.println("entra_click---+");
        }
    }
}
