/*
 * Shows one company's product categories as image cards with a name button, read from the
 * CategoriasProductosLista of an EEmpresaDetalleJSON that addAll swaps in whole. The field pos
 * marks the highlighted row. A tap moves pos, writes the category id to the global
 * PasoDeParametros.CategoriaID and asks EmpresaRetailFragment to load products from 0.
 * ChangeColorPosition moves pos from outside by category id. Each change calls
 * notifyDataSetChanged, so every row is rebound and the highlight is redrawn, and the highlighted
 * row posts a smooth scroll to itself.
 */
package com.renrarel.yaigo.adapters.Categorias;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Empresas.EmpresaRetailFragment;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.ArrayList;
import java.util.List;

public class ACategoriaEmpresa extends RecyclerView.Adapter<ACategoriaEmpresa.CustomViewHolder> {
    Context mContext;
    EEmpresaDetalleJSON empresaDetalleJSON;
    EmpresaRetailFragment empresaRetailFragment;
    /**
     * Index into CategoriasProductosLista of the highlighted row; 0 highlights the first row until
     * a tap or ChangeColorPosition moves it.
     */
    public int pos = 0;
    RecyclerView rc_categoria_retail;
    List<EEmpresaDetalleJSON.CategoriasProductosLista> listEmpresaDetalle;
    SharedPreferences prefsLogin;
    int skip = 0;

    /**
     * Scans the whole list and sets pos at each index whose id matches, so with duplicate ids the
     * last match wins; with no match pos stays as it was and nothing is rebound.
     */
    public void ChangeColorPosition(int categoriaID) {
        for (int i = 0; i < empresaDetalleJSON.CategoriasProductosLista.size(); i++) {
            if (categoriaID == empresaDetalleJSON.CategoriasProductosLista.get(i).getCategoriaId()) {
                pos = i;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_categoria_empresa_retail, null);
        // Reloads the private "DatosUsuario" preferences into the shared field each time a holder
        // is created.
        prefsLogin = mContext.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        return new CustomViewHolder(inflatedView);
    }

    /**
     * Replaces the held object rather than merging into it. Its CategoriasProductosLista must be
     * non-null because getItemCount and onBindViewHolder read it without a check. pos is not
     * reset, so it can point past a shorter new list, and then no row is highlighted.
     */
    public void addAll(EEmpresaDetalleJSON empresaDetalleJSON) {
        this.empresaDetalleJSON = empresaDetalleJSON;
        notifyDataSetChanged();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        Button card_categoria_nombre;
        ImageView img_categoriaRetail;

        public CustomViewHolder(final View itemView) {
            super(itemView);
            card_categoria_nombre = itemView.findViewById(R.id.card_categoria_nombre);
            img_categoriaRetail = itemView.findViewById(R.id.card_categoria_imagen);
        }

    }


    public void AddAll() {
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolder, final int position) {
        final EEmpresaDetalleJSON.CategoriasProductosLista eEmpresaDetalle = empresaDetalleJSON.CategoriasProductosLista.get(position);
        viewHolder.card_categoria_nombre.setText(eEmpresaDetalle.getNombre());
        Glide.with(mContext).load(BaseUrl.URL_ARCHIVOS + eEmpresaDetalle.getImagen()).fitCenter().centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.imagen_espera_yaigo).into(viewHolder.img_categoriaRetail);
        viewHolder.card_categoria_nombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The global id is set before cargarProductos(0) runs, so it is already in place
                // during that call.
                PasoDeParametros.CategoriaID = eEmpresaDetalle.getCategoriaId();
                pos = position;
                empresaRetailFragment.cargarProductos(0);
                // Rebinds every row so the old highlight is cleared and the new one drawn.
                notifyDataSetChanged();
            }
        });

        // post defers the scroll until after the layout pass this bind is part of; the Runnable
        // reads pos when it runs, not when it is posted.
        if (position == pos) {
            rc_categoria_retail.post(new Runnable() {
                @Override
                public void run() {
                    rc_categoria_retail.smoothScrollToPosition(pos);
                }
            });
            // Both branches set color and background because holders are recycled and would
            // otherwise keep another row's look.
            viewHolder.card_categoria_nombre.setTextColor(mContext.getResources().getColor(R.color.colorBlanco));
            viewHolder.card_categoria_nombre.setBackground(mContext.getResources().getDrawable(R.drawable.boton_redondo));
        } else {
            viewHolder.card_categoria_nombre.setTextColor(mContext.getResources().getColor(R.color.colorNegroBajo));
            viewHolder.card_categoria_nombre.setBackground(mContext.getResources().getDrawable(R.drawable.border_switch));
        }
    }


    @Override
    public void onViewAttachedToWindow(final CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }


    /**
     * Reveals the view with a circle centered on its top-left corner, growing from radius 0 to the
     * larger of width and height; for example, 200 by 80 px gives an end radius of 200. On
     * versions before Lollipop nothing happens, since createCircularReveal exists only from
     * Lollipop on.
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
    public int getItemCount() {
        return empresaDetalleJSON.CategoriasProductosLista.size();
    }


    /**
     * Starts with an empty detail object and list so getItemCount returns 0 instead of failing
     * before addAll is called.
     */
    public ACategoriaEmpresa(Context context, EmpresaRetailFragment empresaRetailFragment, RecyclerView rc_categoria_retail) {
        this.mContext = context;
        this.empresaDetalleJSON = new EEmpresaDetalleJSON();
        this.empresaDetalleJSON.CategoriasProductosLista = new ArrayList<>();
        this.listEmpresaDetalle = new ArrayList<>();
        this.empresaRetailFragment = empresaRetailFragment;
        this.rc_categoria_retail = rc_categoria_retail;
    }
}
