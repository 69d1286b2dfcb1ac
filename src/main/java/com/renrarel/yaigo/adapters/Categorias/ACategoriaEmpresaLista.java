/*
 * Shows a company's product categories as selectable image cards, held in two lists that AddAll
 * appends to and Clear empties together. Only publicacionesFilterList is read for counting,
 * binding and lookup by id. The highlighted index pos is moved either by a tap or by
 * ChangeColorPosition with a category id. A tap stores the category id in the global
 * PasoDeParametros.IdCategoriaProductoLISTA and calls EmpresasFragment.LoadRecycler(0). Each
 * selection change rebinds every row, so the old highlight is cleared and the new one drawn, and
 * the highlighted row posts a smooth scroll to itself on rcvCategoria.
 */
package com.renrarel.yaigo.adapters.Categorias;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Empresas.EmpresasFragment;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

public class ACategoriaEmpresaLista extends RecyclerView.Adapter<ACategoriaEmpresaLista.CustomViewHolder> {
    /**
     * Both lists start empty and are separate instances. AddAll and Clear keep them holding the
     * same items, while only publicacionesFilterList drives what is shown.
     */
    private List<EEmpresaDetalleJSON.CategoriasProductosLista> publicacionesList = new ArrayList<>();
    private List<EEmpresaDetalleJSON.CategoriasProductosLista> publicacionesFilterList = new ArrayList<>();
    FragmentManager manager;
    Context context;
    RecyclerView rcvCategoria;
    LinearLayoutManager layoutManager;
    /**
     * Index into publicacionesFilterList of the highlighted row; 0 highlights the first row until
     * something moves it.
     */
    public int pos = 0;
    EmpresasFragment empresasFragment;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        Button nombre;
        ImageView imageView, img_check;
        TextView tv_check;

        public CustomViewHolder(final View itemView) {
            super(itemView);
            nombre = itemView.findViewById(R.id.card_categoria_nombre);
            imageView = itemView.findViewById(R.id.card_categoria_imagen);
            img_check = itemView.findViewById(R.id.iv_buscar_check);
            tv_check = itemView.findViewById(R.id.tv_buscar_check);

        }

    }

    /**
     * Appends rather than replaces, so calling it twice with the same three categories shows six
     * rows. pos is left unchanged, so it may now point at a different category.
     */
    public void AddAll(List<EEmpresaDetalleJSON.CategoriasProductosLista> categoriasLista) {
        publicacionesFilterList.addAll(categoriasLista);
        publicacionesList.addAll(categoriasLista);
        notifyDataSetChanged();
    }

    /**
     * Sets pos at each matching index, so the last match wins when ids repeat. With no match, pos
     * and the display are left untouched.
     */
    public void ChangeColorPosition(int categoriaId) {
        for (int i = 0; i < publicacionesFilterList.size(); i++) {
            if (categoriaId == publicacionesFilterList.get(i).getCategoriaId()) {
                pos = i;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_categoria_empresa_retail, null);
        return new CustomViewHolder(inflatedView);
    }

    @Override
    public void onViewAttachedToWindow(final CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Grows a circular reveal from the view's top-left corner, from radius 0 to max(width,
     * height); for example, 300 by 120 px ends at 300. It only runs on Lollipop and later, where
     * createCircularReveal exists.
     */
    private void animacionCircular(View view) {
        int media = Math.max(view.getWidth(), view.getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reveal de ancho y alto del elementoagregado

            Animator reveal = ViewAnimationUtils.createCircularReveal(
                    view,
                    0,
                    0,
                    0,
                    media);

            view.setVisibility(View.VISIBLE);
            reveal.start();
        }
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // position indexes publicacionesFilterList, the same list getItemCount sizes, so the two
        // stay consistent.
        final EEmpresaDetalleJSON.CategoriasProductosLista ERubrosJSON = publicacionesFilterList.get(position);
        holder.nombre.setText(ERubrosJSON.getNombre());
        Glide.with(context)
                .load(BaseUrl.URL_ARCHIVOS + ERubrosJSON.getImagen())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.imagen_espera_yaigo)
                .into(holder.imageView);
        holder.nombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos and the global id are both set before LoadRecycler(0) runs; the final notify
                // then rebinds all rows to move the highlight.
                pos = position;
                PasoDeParametros.IdCategoriaProductoLISTA = ERubrosJSON.getCategoriaId();
                int IdCategory = ERubrosJSON.getCategoriaId();
                empresasFragment.LoadRecycler(0);
                notifyDataSetChanged();
            }
        });

        // The scroll is posted so it runs after the layout pass this bind belongs to, and the
        // Runnable reads pos at run time.
        if (position == pos) {
            rcvCategoria.post(new Runnable() {
                @Override
                public void run() {
                    rcvCategoria.smoothScrollToPosition(pos);
                }
            });
            // Both branches restyle the button because recycled holders would otherwise keep the
            // previous row's colors and background.
            holder.nombre.setTextColor(context.getResources().getColor(R.color.colorBlanco));
            holder.nombre.setBackground(context.getResources().getDrawable(R.drawable.boton_redondo));
        } else {
            holder.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
            holder.nombre.setBackground(context.getResources().getDrawable(R.drawable.border_switch));
        }

    }

    /**
     * Does nothing when already empty, which avoids a needless rebind; pos is not reset, so the
     * next data set starts with the same index highlighted.
     */
    public void Clear() {
        if(publicacionesFilterList.size()>0) {
            publicacionesFilterList.clear();
            publicacionesList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return publicacionesFilterList.size();
    }


    /**
     * The lists are created at their declarations, so the adapter counts 0 rows until AddAll is
     * called.
     */
    public ACategoriaEmpresaLista(Context context, FragmentManager manager, EmpresasFragment empresasFragment, RecyclerView rcvCategoria, LinearLayoutManager layoutManager) {
        this.context = context;
        this.manager = manager;
        this.rcvCategoria = rcvCategoria;
        this.layoutManager = layoutManager;
        this.empresasFragment = empresasFragment;
    }
}
