/*
 * Shows promotion items as card-style tiles in a RecyclerView, each with a name, store name, price
 * reference and a round-cornered image loaded by Glide. Each bind hides the status, hour and label
 * views and picks a card background by whether the item has an image. Callers fill the list with
 * AddAll, which redraws every row. A tap opens MenuPrincipal with the item's shared URL, plus
 * collection extras when NombreColeccion is not empty. Inside a Flexbox layout the tiles keep
 * their size instead of shrinking.
 */
package com.renrarel.yaigo.adapters.productos;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.renrarel.yaigo.json.EPromocionCiudadJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.util.ArrayList;
import java.util.List;

public class ACatalogoProductoTarjeta extends RecyclerView.Adapter<ACatalogoProductoTarjeta.CustomHolder> {
    Context context;
    /**
     * Owned by the adapter. AddAll copies the elements in, and getItemCount reads its size.
     */
    List<EPromocionCiudadJSON> eCatalogoList;
    /**
     * An empty string means no collection. It must not be null, because onClick calls equals on
     * it.
     */
    public String NombreColeccion = "";

    public ACatalogoProductoTarjeta(Context context) {
        this.context = context;
        eCatalogoList = new ArrayList<>();
    }

    /**
     * Appends after the current items and never removes any. notifyDataSetChanged rebinds all
     * rows, not only the new ones.
     */
    public void AddAll(List<EPromocionCiudadJSON> eCatalogoList) {
        this.eCatalogoList.addAll(eCatalogoList);
        notifyDataSetChanged();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        // With attachToRoot false the RecyclerView adds the view itself. The parent still supplies
        // the layout params that the holder checks for Flexbox.
        View llDeliverDirectioLayoutManager = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_catalogo_empresas_tienda_tarjeta, parent, false);
        return new CustomHolder(llDeliverDirectioLayoutManager);
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        EPromocionCiudadJSON item = eCatalogoList.get(position);
        holder.tv_card_catalogo_empresas_tarjeta_nombre.setText(item.getNombre());
        holder.tv_card_catalogo_empresas_tarjeta_comercio.setText(item.getEmpresaNombre());
        holder.tv_card_catalogo_empresas_tarjeta_precio.setText(item.getReferenciaPrecios());

        // Hidden on every bind, so a recycled holder never shows these views for any item.
        holder.tv_card_catalogo_empresas_tarjeta_estado.setVisibility(View.GONE);
        holder.tv_card_catalogo_empresas_tarjeta_hora.setVisibility(View.GONE);

        // Semi-transparent white when the image path is non-null and non-empty, plain white when
        // it is null or empty. It is set on every bind because a recycled holder keeps the last
        // item's color otherwise.
        holder.cv_card_catalogo_empresa_tarjeta.setCardBackgroundColor(
                (item.getImagen() != null && !item.getImagen().equals("")) ?
                        context.getResources().getColor(R.color.colorBlancoMedioTransparente) :
                        context.getResources().getColor(R.color.colorBlanco));

        holder.tv_card_catalogo_empresas_tarjeta_etiqueta.setVisibility(View.GONE);


        // Loads a bitmap rather than a drawable so the custom target can wrap it. The image path
        // is appended to the files base URL, and the placeholder shows until loading ends.
        Glide.with(context)
                .asBitmap()
                .load(BaseUrl.URL_ARCHIVOS + item.getImagen())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_yaigo_yummy)
                .into(new BitmapImageViewTarget(holder.img_card_catalogo_empresa_tarjeta) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(8));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.img_card_catalogo_empresa_tarjeta.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    /**
     * Scales by the screen's logical density. For example, with
     * density 3.0, dpToPx(8) = round(8 * 3.0) = 24 px.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }


    private void animacionCircular(View view) {
        int centerX = 0;
        int centerY = 0;
        int startRadius = 0;
        int endRadius = Math.max(view.getWidth(), view.getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator animacion = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            view.setVisibility(View.VISIBLE);
            animacion.start();
        }
    }

    @Override
    public void onViewAttachedToWindow(CustomHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so items must be added through AddAll, which
        // notifies the view.
        return eCatalogoList.size();
    }


    /**
     * Looks up every child view once at creation, so binds reuse the saved references instead of
     * searching the layout again.
     */
    public class CustomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_card_catalogo_empresa_tarjeta;
        TextView tv_card_catalogo_empresas_tarjeta_nombre;
        TextView tv_card_catalogo_empresas_tarjeta_estado;
        TextView tv_card_catalogo_empresas_tarjeta_envio;
        TextView tv_card_catalogo_empresas_tarjeta_hora;
        RelativeLayout rll_card_catalogo_empresa_tarjeta1;
        CardView cv_card_catalogo_empresa_tarjeta;
        TextView tv_card_catalogo_empresas_tarjeta_precio;
        TextView tv_card_catalogo_empresas_tarjeta_comercio;
        TextView tv_card_catalogo_empresas_tarjeta_etiqueta;

        public CustomHolder(View itemView) {
            super(itemView);


            // The params are of the Flexbox type only when the parent uses FlexboxLayoutManager. A
            // flex shrink of 0 keeps the tile from shrinking when the line is full, and align-self
            // is fixed to the constant 0.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
                flexboxLp.setFlexShrink(0.0f);
                flexboxLp.setAlignSelf(0);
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
            tv_card_catalogo_empresas_tarjeta_etiqueta = itemView.findViewById(R.id.tv_card_catalogo_empresas_tarjeta_etiqueta);


            // The holder is its own listener, so it is set once per holder and not on each bind.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // Position is read at click time, not saved at bind, so it follows later moves.
            // NO_POSITION means the row was removed or a layout is pending, and the click is
            // ignored.
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(context, MenuPrincipal.class);
            // The shared URL goes in the "data" extra; the other extras mark the launch as a
            // direct link.
            intent.putExtra("data",eCatalogoList.get(position).getUrlShared());
            intent.putExtra("closeScreenFromdeepLink",true);
            // Collection extras are added only for a non-empty NombreColeccion. For example, with
            // "Ofertas" the intent carries tipoTapMenu "Coleccion" and subTipoTapMenu "Ofertas".
            if (!NombreColeccion.equals("")){
                intent.putExtra("tipoTapMenu","Coleccion");
                intent.putExtra("subTipoTapMenu",NombreColeccion);
            }
            intent.putExtra("fromVinculoDirecto", true);
            context.startActivity(intent);
        }
    }


}
