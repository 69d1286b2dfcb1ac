/*
 * Shows favourite items as catalogue cards, each with name, company, price reference and a rounded
 * product image, and opens MenuPrincipal for the tapped item. AddAll adopts the caller's list as
 * the single backing list that getItemCount, onBindViewHolder and the click handler all index.
 * Click handling lives in the holder, which finds the row's position at tap time instead of
 * capturing the item at bind time. Cards placed by a FlexboxLayoutManager are set so they don't
 * shrink.
 */
package com.renrarel.yaigo.adapters.Favoritos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EEmpresaJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.util.ArrayList;
import java.util.List;

public class AFavoritosTarjeta extends RecyclerView.Adapter<AFavoritosTarjeta.CustomHolder> {
    Context context;
    /**
     * Backing rows. After AddAll this is the same list object the caller passed in.
     */
    List<EEmpresaJSON> prodList;
    public AFavoritosTarjeta(Context context) {
        this.context = context;
        prodList = new ArrayList<>();
    }

    public void AddAll(List<EEmpresaJSON> prodList){
        // Keeps the list itself rather than a copy, so later changes to it by the caller, or Clear
        // here, show on both sides.
        this.prodList = prodList;
        notifyDataSetChanged();
    }

    public void Clear(){
        // Empties the current backing list in place. After AddAll that list is the caller's own.
        this.prodList.clear();
    }
    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the item gets layout params from
        // the RecyclerView without being attached here. The holder's constructor reads those
        // params.
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_catalogo_empresas_tienda_tarjeta, parent, false);
        return new CustomHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, int position) {
        EEmpresaJSON producto = prodList.get(position);

        holder.tv_card_catalogo_empresas_tarjeta_nombre.setText(producto.getNombre());
        holder.tv_card_catalogo_empresas_tarjeta_comercio.setText(producto.getEmpresaNombre());
        holder.tv_card_catalogo_empresas_tarjeta_precio.setText(producto.getReferenciaPrecios());
        // The status and hour labels are hidden on every row of this list.
        holder.tv_card_catalogo_empresas_tarjeta_estado.setVisibility(View.GONE);
        holder.tv_card_catalogo_empresas_tarjeta_hora.setVisibility(View.GONE);
        // A plain white card when the item has no image name (null or empty), and a
        // semi-transparent white card when it has one.
        holder.cv_card_catalogo_empresa_tarjeta.setCardBackgroundColor(
                producto.getImagen() == null || producto.getImagen().equals("")?context.getResources().getColor(R.color.colorBlanco):
                        context.getResources().getColor(R.color.colorBlancoMedioTransparente));

        // dontAnimate shows the bitmap with no transition, and the custom target below rounds its
        // corners before display. The placeholder stays until loading ends.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + producto.getImagen())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_yaigo_yummy)
                .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_tarjeta) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Corner radius is 8 dp, converted with dpToPx below. A density of 2.0 gives
                        // 16 px.
                        circularBitmapDrawable.setCornerRadius(dpToPx(8));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.img_card_catalogo_empresa_tarjeta.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Uses the display density, so the pixel size follows the logical density bucket.
     */
    public int dpToPx(int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp*displayMetrics.density);
    }

    @Override
    public int getItemCount() {

        return prodList.size();
    }


    public class CustomHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        ImageView img_card_catalogo_empresa_tarjeta;
        TextView tv_card_catalogo_empresas_tarjeta_nombre;
        TextView tv_card_catalogo_empresas_tarjeta_estado;
        TextView tv_card_catalogo_empresas_tarjeta_envio;
        TextView tv_card_catalogo_empresas_tarjeta_hora;
        RelativeLayout rll_card_catalogo_empresa_tarjeta1;
        CardView cv_card_catalogo_empresa_tarjeta;
        TextView tv_card_catalogo_empresas_tarjeta_precio;
        TextView tv_card_catalogo_empresas_tarjeta_comercio;
        public CustomHolder(@NonNull View itemView) {
            super(itemView);
            // When a FlexboxLayoutManager lays out the item, flex shrink 0 keeps the card at its
            // own size instead of squeezing it to fit a line.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLayoutParams = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLayoutParams.setFlexShrink(0.0f);
                flexboxLayoutParams.setAlignSelf(0);
             }
            img_card_catalogo_empresa_tarjeta = itemView.findViewById(R.id.img_card_catalogo_empresa_tarjeta);
            tv_card_catalogo_empresas_tarjeta_nombre = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_nombre);
            tv_card_catalogo_empresas_tarjeta_estado = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_estado);
            tv_card_catalogo_empresas_tarjeta_envio = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_envio);
            tv_card_catalogo_empresas_tarjeta_hora = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_hora);
            rll_card_catalogo_empresa_tarjeta1 = itemView.findViewById(R.id.rll_card_catalogo_empresa_tarjeta1);
            cv_card_catalogo_empresa_tarjeta = itemView.findViewById(R.id.cv_card_catalogo_empresa_tarjeta);
            tv_card_catalogo_empresas_tarjeta_precio = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_precio);
            tv_card_catalogo_empresas_tarjeta_comercio = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_comercio);
            // The holder is its own listener, set once in the constructor, so rebinding adds no
            // new listeners.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read at tap time so the row matches the current data. NO_POSITION comes back when
            // the holder is no longer tied to a row, and the tap is then ignored.
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Uses the same "Favorito" and "0" markers as the other favourites list, plus two
            // boolean extras set to true. prodList is read at this moment, so the URL belongs to
            // the row that was tapped.
            context.startActivity(
                    new Intent(context, MenuPrincipal.class)
                            .putExtra("data", prodList.get(position).getUrlShared())
                            .putExtra("closeScreenFromdeepLink", true)
                            .putExtra("tipoTapMenu", "Favorito")
                            .putExtra("subTipoTapMenu", "0")
                            .putExtra("fromVinculoDirecto", true)
            );
        }
    }
}
