/*
 * Shows the commerce categories of a rubro as named cards with rounded images; a tap chooses one
 * to filter the companies of a TiendaActivity. Rows come from the list given to the constructor,
 * which both list fields share. The highlighted index pos starts from the global
 * PasoDeParametros.POSICION_CATEGORIA_EMPRESA_LISTA and is written back to it, so an adapter built
 * later restores the last choice. A tap also records analytics events, stores the category id in
 * PasoDeParametros.IdCategoria and calls filtrarEmpresasPorCategoria(0). While that global id is
 * 0, row 0 is drawn as selected whatever pos holds.
 */
package com.renrarel.yaigo.adapters.Categorias;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.ACTIVITY.Comercios.TiendaActivity;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EEmpresaDetalleJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsAppsFlyer;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsCleverTap;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFacebook;
import com.renrarel.yaigo.utilis.Analiticas.AnalyticsFirebase;
import com.renrarel.yaigo.variables_globales.PasoDeParametros;

import java.util.List;

public class ACategoriasRubro extends RecyclerView.Adapter<ACategoriasRubro.CustomViewHolder> implements Filterable {
    private List<EEmpresaDetalleJSON.CategoriaComercios> publicacionesList;
    private List<EEmpresaDetalleJSON.CategoriaComercios> publicacionesFilterList;
    FragmentManager manager;
    Context context;
    /**
     * Read once when the adapter is constructed, so later changes to the global by other code do
     * not move this adapter's highlight.
     */
    int pos = PasoDeParametros.POSICION_CATEGORIA_EMPRESA_LISTA;
    /**
     * These analytics helpers are built in the constructor; AppsFlyer is instead fetched on each
     * tap through getInstance.
     */
    AnalyticsFirebase firebase;
    AnalyticsFacebook analyticsFacebook;
    AnalyticsCleverTap analyticsCleverTap;

    class CustomViewHolder extends RecyclerView.ViewHolder {
        Button nombre;
        ImageView imageView, img_check;
        TextView tv_check;

        public CustomViewHolder(final View itemView) {
            super(itemView);
            nombre = itemView.findViewById(R.id.card_rubro_categoria_nombre);
            imageView = itemView.findViewById(R.id.card_rubro_categoria_imagen);
            img_check = itemView.findViewById(R.id.iv_buscar_check);
            tv_check = itemView.findViewById(R.id.tv_buscar_check);
            // Set once when the holder is created; onBindViewHolder never touches this text.
            tv_check.setText("0");

        }

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_categoria_rubro, null);
        return new CustomViewHolder(inflatedView);
    }

    @Override
    public void onViewAttachedToWindow(final CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs the reveal every time a row is attached, including when a recycled row scrolls back
        // into view.
        animacionCircular(holder.itemView);
    }

    /**
     * Circle centered on the top-left corner, growing from radius 0 to the larger of width and
     * height; for example, 240 by 160 px ends at 240. It only runs on Lollipop and later, where
     * createCircularReveal is available.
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
        final EEmpresaDetalleJSON.CategoriaComercios ERubrosJSON = publicacionesFilterList.get(position);
        holder.nombre.setText(ERubrosJSON.getNombre());
        // Image values that already start with "http" are used as they are; others are prefixed
        // with BaseUrl.URL_ARCHIVOS, so "cat/a.png" becomes URL_ARCHIVOS + "cat/a.png". getImagen
        // must not be null, since startsWith is called on it directly.
        Glide.with(context)
                .asBitmap()
                .load(ERubrosJSON.getImagen().startsWith("http") ? ERubrosJSON.getImagen() : BaseUrl.URL_ARCHIVOS + ERubrosJSON.getImagen())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_yaigo_yummy)
                .into(new BitmapImageViewTarget(holder.imageView) {
                    // Replaces the default bitmap handling so the decoded image is wrapped in an
                    // anti-aliased RoundedBitmapDrawable before it is shown, with a corner radius
                    // of 50 dp converted to pixels by dpToPx.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(50));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // The listener is on the whole card, not only the name button, so a tap anywhere on the
        // row selects it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the four events carries the global rubro name and this category's name.
                firebase.EventRubroCategoria(PasoDeParametros.NOMBRE_RUBRO, ERubrosJSON.getNombre());
                analyticsFacebook.EventRubroCategoria(PasoDeParametros.NOMBRE_RUBRO, ERubrosJSON.getNombre());
                analyticsCleverTap.EventRubroCategoria(PasoDeParametros.NOMBRE_RUBRO, ERubrosJSON.getNombre());
                AnalyticsAppsFlyer.getInstance(context).EventRubroCategoria(PasoDeParametros.NOMBRE_RUBRO, ERubrosJSON.getNombre());
                pos = position;
                // Writing pos back to the global lets an adapter constructed later start with this
                // same row highlighted.
                PasoDeParametros.POSICION_CATEGORIA_EMPRESA_LISTA = pos;
                PasoDeParametros.IdCategoria = ERubrosJSON.getIdCategoria();
                int IdCategory = ERubrosJSON.getIdCategoria();
                // context must be a TiendaActivity, or this cast throws ClassCastException on tap.
                // The global id is set just before, so it is already in place when
                // filtrarEmpresasPorCategoria(0) runs.
                TiendaActivity activity = (TiendaActivity) context;
                activity.filtrarEmpresasPorCategoria(0);

                notifyDataSetChanged();
            }
        });

        // A global id of 0 forces row 0 to be the highlighted one; for example, IdCategoria 0 with
        // pos 3 highlights row 0, not row 3. Any other id lets pos decide.
        if (PasoDeParametros.IdCategoria == 0) {
            if (position == 0) {
                // Every branch resets text color, bold and image background, because recycled
                // holders would otherwise keep a previous row's style.
                holder.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.nombre.getPaint().setFakeBoldText(true);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.border_switch_redondo_primary));
            } else {
                holder.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                holder.nombre.getPaint().setFakeBoldText(false);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.border_switch_redondo));
            }

        } else {
            if (position == pos) {
                holder.nombre.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.nombre.getPaint().setFakeBoldText(true);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.border_switch_redondo_primary));
            } else {
                holder.nombre.setTextColor(context.getResources().getColor(R.color.colorNegroBajo));
                holder.nombre.getPaint().setFakeBoldText(false);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.border_switch_redondo));
            }
        }

    }

    /**
     * Scales by the logical density. With density 2.0 the factor is 2.0, so 50 dp gives
     * 100 px.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Both fields point to the constructor's list, so this empties the caller's list and the
     * second clear finds it already empty. When the list is empty, nothing is cleared or rebound.
     */
    public void Clear() {
        if (publicacionesFilterList.size() > 0) {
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
     * Stores the caller's list without copying it, so both fields alias it, and changes the caller
     * makes show up after the next notify call.
     */
    public ACategoriasRubro(Context context, List<EEmpresaDetalleJSON.CategoriaComercios> publicacionesList) {
        this.publicacionesList = publicacionesList;
        this.publicacionesFilterList = publicacionesList;
        this.context = context;
        firebase = new AnalyticsFirebase(context);
        analyticsFacebook = new AnalyticsFacebook(context);
        analyticsCleverTap = new AnalyticsCleverTap(context);
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
