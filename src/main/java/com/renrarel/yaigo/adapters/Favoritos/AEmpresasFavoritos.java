/*
 * Shows favourite items as cards and lets the user narrow them by name prefix. Two lists hold the
 * data: publicacionesList keeps every row added through AddAll and is what the filter searches,
 * while publicacionesFilterList is what getItemCount and onBindViewHolder read. The filter's
 * publishResults swaps in a new displayed list and redraws, leaving the full list as it was.
 * Tapping a card opens MenuPrincipal with that item's shared URL in the "data" extra.
 */
package com.renrarel.yaigo.adapters.Favoritos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.interfaces.HomeInterface;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AEmpresasFavoritos extends RecyclerView.Adapter<AEmpresasFavoritos.CustomViewHolder> implements Filterable {
    /**
     * Full data set. The filter always searches this list but never puts it on screen itself.
     */
    private List<EEmpresaJSON> publicacionesList;
    /**
     * Rows on screen now. The filter replaces this list, so it can hold fewer rows than
     * publicacionesList.
     */
    private List<EEmpresaJSON> publicacionesFilterList;
    Context context;
    HomeInterface homeInterface;
    FragmentManager manager;
    SharedPreferences prefsLogin;
    PopupWindow popupWindow;
    public AEmpresasFavoritos(Context context, FragmentManager manager, HomeInterface homeInterface) {
        prefsLogin = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
        this.context = context;
        // Both lists start empty and separate, so a filter run before AddAll yields an empty
        // result.
        this.publicacionesList = new ArrayList<>();
        this.publicacionesFilterList = new ArrayList<>();
        this.manager = manager;
        this.homeInterface = homeInterface;
    }
    /**
     * Appends to both lists instead of replacing them, so two calls without Clear show the earlier
     * rows plus the new ones. The active filter is not run again, so new rows appear on screen
     * even when they don't match the last key.
     */
    public void AddAll(List<EEmpresaJSON> list) {
        publicacionesFilterList.addAll(list);
        publicacionesList.addAll(list);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_empresas_destacados, null);
        return new CustomViewHolder(layoutView);
    }
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        // Position indexes the displayed list, not the full one, which keeps it within
        // getItemCount.
        final EEmpresaJSON prod = publicacionesFilterList.get(position);
        holder.tv_card_favorito_nombre.setText(prod.getEmpresaNombre());
        holder.tv_card_favorito_nombre_producto.setText(prod.getNombre());
        holder.tv_card_favorito_categoria.setText(prod.getCateogriaNombre());
        // Product image. The custom target replaces the default display step so the loaded bitmap
        // is shown with rounded corners, and the placeholder stays until it arrives.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + prod.getImagen())
                .centerCrop()
                .placeholder(R.drawable.icon_sin_imagen_producto)
                .into(new BitmapImageViewTarget(holder.imagen) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // An 8 dp radius goes through dpToPx so the rounding looks the same at
                        // every screen density.
                        circularBitmapDrawable.setCornerRadius(dpToPx(8));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.imagen.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // The company logo goes straight into the circular view, and fitCenter keeps the whole
        // logo inside it.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + prod.getEmpresaImagen())
                .fitCenter()
                .placeholder(R.drawable.ic_yaigo)
                .into(holder.cv_card_favoritos_foto_producto);
        // Each bind captures its own prod, so a recycled holder gets a new listener for its new
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the item's shared URL as "data" along with the fixed markers "Favorito"
                // and "0".
                context.startActivity(new Intent(context, MenuPrincipal.class)
                        .putExtra("data", prod.getUrlShared())
                        .putExtra("tipoTapMenu", "Favorito")
                        .putExtra("subTipoTapMenu", "0")
                );
            }
        });
    }

    /**
     * Scales by the screen's logical density. With a density of 2.0, 8 dp gives Math.round(8
     * * 2.0) = 16 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Empties both lists. It notifies only when the displayed list held rows, so clearing an
     * empty adapter causes no redraw.
     */
    public void Clear() {

        publicacionesList.clear();
        if (publicacionesFilterList.size() > 0) {
            publicacionesFilterList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return publicacionesFilterList.size();
    }

    // Filter
    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and it reads publicacionesList as it stands when
        // filtering runs.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty key shows the full list again, using a copy rather than the same list
                // object.
                String Key = constraint.toString();
                List<EEmpresaJSON> resultado;
                if (Key.isEmpty()) {
                    resultado = new ArrayList<>(publicacionesList);
                } else {
                    // Case-insensitive prefix match on getNombre. The key "pi" keeps "Pizza" and
                    // "PIÑA" but drops "Tapioca", because the match must start at the first
                    // character.
                    List<EEmpresaJSON> lstFiltered = new ArrayList<>();
                    for (EEmpresaJSON row : publicacionesList) {
                        if (row.getNombre().toLowerCase().startsWith(Key.toLowerCase())) {
                            lstFiltered.add(row);
                        }
                    }
                    resultado = lstFiltered;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Puts the filter's own list on screen and leaves publicacionesList alone, so a
                // later empty key can bring every row back.
                publicacionesFilterList = (ArrayList<EEmpresaJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the card's views once when the holder is created, so binding does no lookups.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imagen;
        TextView tv_card_favorito_nombre;
        CircleImageView cv_card_favoritos_foto_producto;
        TextView tv_card_favorito_direccion;
        TextView tv_card_favorito_categoria;
        TextView tv_card_favorito_tiempo;
        TextView tv_card_favorito_nombre_producto;


        public CustomViewHolder(View view) {

            super(view);
            imagen = view.findViewById(R.id.card_empresas_destacados_imagen);
            tv_card_favorito_nombre = view.findViewById(R.id.tv_card_favorito_nombre);
            cv_card_favoritos_foto_producto = view.findViewById(R.id.cv_card_favoritos_foto_producto);
            tv_card_favorito_direccion = view.findViewById(R.id.tv_card_favorito_direccion);
            tv_card_favorito_categoria = view.findViewById(R.id.tv_card_favorito_categoria);
            tv_card_favorito_tiempo = view.findViewById(R.id.tv_card_favorito_tiempo);
            tv_card_favorito_nombre_producto = view.findViewById(R.id.tv_card_favorito_nombre_producto);
        }
    }
}
