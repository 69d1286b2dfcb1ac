/*
 * Lists a business's product categories as cards, and each card opens YummyProductosActivity for
 * its category; the list can also be filtered by name. addAll swaps in a new EEmpresaDetalleJSON
 * and keeps its category list as listFilter, the unfiltered source. The Filter builds its results
 * from listFilter, and publishResults writes them into
 * empresaDetalleJSON.CategoriasProductosLista, the list that binding and counting read.
 * MostrarCantidadMax caps the number of visible rows, and -1 means no cap.
 */
package com.renrarel.yaigo.adapters.Yummy;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.Comercios.Yummy.YummyProductosActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.util.ArrayList;
import java.util.List;

public class AYummyCategoria extends RecyclerView.Adapter<AYummyCategoria.CustomHolder> implements Filterable {

    Context context;
    /**
     * Holds the category list currently displayed. It starts empty, so getItemCount returns 0
     * until addAll runs.
     */
    EEmpresaDetalleJSON empresaDetalleJSON;
    /**
     * The unfiltered categories from the last addAll. Every query is matched against this list.
     */
    List<EEmpresaDetalleJSON.CategoriasProductosLista> listFilter;
    /**
     * With a cap of 4 and 10 categories, getItemCount returns 4. With 3 categories it returns 3.
     */
    int MostrarCantidadMax = -1;

    public AYummyCategoria(Context context, int MostrarCantidadMax) {

        this.context = context;
        empresaDetalleJSON = new EEmpresaDetalleJSON();
        listFilter = new ArrayList<>();
        this.MostrarCantidadMax =MostrarCantidadMax;
        empresaDetalleJSON.CategoriasProductosLista=new ArrayList<>();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the card root's layout_width, layout_height and
        // margins are not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_categoria_yummy, null);
        return new CustomHolder(view);
    }

    public class CustomHolder extends RecyclerView.ViewHolder {


        ImageView  img_categoria_yummy_foto;
        TextView tv_categoria_yummy_nombre;
        LinearLayout ll_card_yummy_categoria;


        public CustomHolder(View itemView) {
            super(itemView);


            img_categoria_yummy_foto = itemView.findViewById(R.id.img_categoria_yummy_foto);
            tv_categoria_yummy_nombre = itemView.findViewById(R.id.tv_categoria_yummy_nombre);
            ll_card_yummy_categoria = itemView.findViewById(R.id.ll_card_yummy_categoria);

        }
    }


    @Override
    public void onBindViewHolder(final CustomHolder holder, int position) {


            final EEmpresaDetalleJSON.CategoriasProductosLista eEmpresaDetalle = empresaDetalleJSON.CategoriasProductosLista.get(position);
        holder.tv_categoria_yummy_nombre.setText(eEmpresaDetalle.getNombre());
            // Three cases: an image starting with "http" in any letter case loads directly,
            // another non-null path is joined onto URL_ARCHIVOS, and null clears any pending Glide
            // load so a recycled card does not keep another category's picture.
            if (eEmpresaDetalle.getImagen()!=null && eEmpresaDetalle.getImagen().toLowerCase().startsWith("http")) {
                Glide.with(context).load(eEmpresaDetalle.getImagen()).centerCrop().placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.img_categoria_yummy_foto);
            } else if (eEmpresaDetalle.getImagen()!=null) {
                Glide.with(context).load(BaseUrl.URL_ARCHIVOS + eEmpresaDetalle.getImagen()).centerCrop().placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.img_categoria_yummy_foto);
            } else {
                Glide.with(context).clear(holder.img_categoria_yummy_foto);
                holder.img_categoria_yummy_foto.setImageDrawable(null);
            }
        // The listener captures this position's category. It is set again on every bind, so a
        // recycled card opens the category it now shows.
        holder.ll_card_yummy_categoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,YummyProductosActivity.class)
                .putExtra("NombreCategoria",eEmpresaDetalle.getNombre())
                .putExtra("IdCategoria",eEmpresaDetalle.getCategoriaId())
                .putExtra("UrlShared",eEmpresaDetalle.getUrlShared()));
            }
        });

    }


    public void addAll(EEmpresaDetalleJSON empresaDetalleJSON) {
        this.empresaDetalleJSON = empresaDetalleJSON;
        // Right after addAll, listFilter and the displayed list are the same object, until a
        // filter result replaces the displayed list.
        this.listFilter = empresaDetalleJSON.CategoriasProductosLista;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The cap applies to the filtered list as well, because publishResults replaces the list
        // counted here.
        if(MostrarCantidadMax==-1)
            return empresaDetalleJSON.CategoriasProductosLista.size();
        else return Math.min(empresaDetalleJSON.CategoriasProductosLista.size(),MostrarCantidadMax);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<EEmpresaDetalleJSON.CategoriasProductosLista> resultado;
                // An empty query returns the full listFilter, undoing any earlier filter.
                if (charString.isEmpty()) {
                    ArrayList<EEmpresaDetalleJSON.CategoriasProductosLista> filtrado = new ArrayList<>();
                    resultado = listFilter;
                }
                else {
                    List<EEmpresaDetalleJSON.CategoriasProductosLista> filteredList =new ArrayList<>();
                 if( empresaDetalleJSON.CategoriasProductosLista.size()<=0){
                     resultado =listFilter;
                 }
                    // always filter against the full list, not the previously filtered one
                    for (EEmpresaDetalleJSON.CategoriasProductosLista row :  listFilter) {

                        // The match is a case-insensitive substring, so "piz" matches "Pizzas".
                        if (row.getNombre().toLowerCase().contains(charString.toLowerCase())
                                ) {
                            filteredList.add(row);
                        }

                    }
                    resultado = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs on a worker thread and this method runs on the UI thread.
                // Only the displayed list is replaced; listFilter is unchanged, so later queries
                // start again from the full set.
                empresaDetalleJSON.CategoriasProductosLista = (ArrayList<EEmpresaDetalleJSON.CategoriasProductosLista>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
