/*
 * Renders city promotions as product cards with a name, shop, price and optional discount, and
 * lets a signed-in user mark each card as a favorite. A favorite tap flips the entry's flag
 * locally, redraws the list and sends the change to the server through the Retrofit client,
 * reporting the outcome in a toast. A card tap restarts the main menu with the promotion's share
 * link, tagged with subTipoPromocionEvent when a caller has set it. An image tap opens a zoomable
 * full-screen viewer, and images resolve relative paths against the shared file base URL with 8 dp
 * rounded corners.
 */
package com.renrarel.yaigo.adapters.Promociones;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.EPromocionCiudadJSON;
import com.renrarel.yaigo.pojo.FavoritoPOJO;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.renrarel.yaigo.retrofit.Cliente;
import com.renrarel.yaigo.retrofit.Respuesta;
import com.renrarel.yaigo.utilis.Otros.RoundedLayout;
import com.renrarel.yaigo.utilis.Preferencia.Preferences;
import com.stfalcon.imageviewer.StfalconImageViewer;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APromosCiudad extends RecyclerView.Adapter<APromosCiudad.CustomHolder> {

    Context context;
    List<EPromocionCiudadJSON> promocionCiudadJSONList = new ArrayList<>();
    /**
     * Opened from the "DatosUsuario" preferences file, which supplies the sign-in state and the
     * person id sent with favorite changes.
     */
    SharedPreferences preferences;
    /**
     * An empty value means no tag; any non-empty value adds the "Promocion" menu type and this
     * subtype to card-tap intents.
     */
    public String subTipoPromocionEvent = "";

    public APromosCiudad(Context context, List<EPromocionCiudadJSON> list) {
        this.context = context;
        promocionCiudadJSONList = list;
        preferences = context.getSharedPreferences("DatosUsuario", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_empresa_promo, parent, false);
        return new CustomHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, int position) {


        final EPromocionCiudadJSON promocion = promocionCiudadJSONList.get(position);

        holder.tv_card_epromo_nombre.setText(promocion.getNombre());
        holder.tv_card_epromo_comercio.setText(promocion.getEmpresaNombre());
        // The heart reflects the entry's current flag and is hidden entirely when no session is
        // active, so a guest cannot tap it.
        holder.card_img_epromo_favorito.setImageResource(promocion.isFavorito() ? R.drawable.ic_favorito_red_new : R.drawable.ic_favoritos_new);
        holder.card_img_epromo_favorito.setVisibility((Preferences.getINICIARSESION(preferences)) ? View.VISIBLE : View.GONE);
        holder.tv_card_epromo_comercio.setVisibility(View.VISIBLE);
        holder.card_epromo_precio.setText(promocion.getReferenciaPrecios());

        // Holders are recycled, so both branches set every field they touch. A card that showed a
        // discount must have its price width cap and extra labels cleared when it is rebound to an
        // entry without one.
        if (promocion.getTieneDescuento()) {
            holder.tv_porcentaje_card_promo.setVisibility(View.VISIBLE);
            // Limits the current price to the sesenta dimension so it fits beside the percentage
            // and the previous price; the else branch restores unlimited width.
            holder.card_epromo_precio.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.sesenta));
            holder.tv_precio_desc_card_epromo.setVisibility(View.VISIBLE);
            holder.tv_porcentaje_card_promo.setText(promocion.getPorcentajeDescuento());
            holder.tv_precio_desc_card_epromo.setText(promocion.getPrecioAnterior());
        } else {
            holder.card_epromo_precio.setMaxWidth(Integer.MAX_VALUE);
            holder.tv_porcentaje_card_promo.setVisibility(View.GONE);
            holder.tv_precio_desc_card_epromo.setVisibility(View.GONE);
        }

        holder.card_img_epromo_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag changes before the request is sent, so the heart switches at once.
                // isChecked tells the server to add (true) or remove (false).
                if (promocion.isFavorito()) {
                    promocion.setFavorito(false);
                    AgregarEliminarFavorito(promocion.getProductoId(), false, promocion.getSurcursalId());
                } else {
                    promocion.setFavorito(true);
                    AgregarEliminarFavorito(promocion.getProductoId(), true, promocion.getSurcursalId());
                }
                // notifyDataSetChanged rebinds every visible card, which redraws this heart from
                // the updated flag.
                notifyDataSetChanged();
            }
        });

        // The image value must be non-null. When context is null, binding stops here, before the
        // image loads and before the card and image tap listeners below are attached.
        if (promocion.getImagen().startsWith("http")) {
            if (context == null) {
                return;
            }
            Glide.with(context)
                    .asBitmap()
                    .load(promocion.getImagen())
                    .centerCrop()
                    .placeholder(R.drawable.ic_yaigo_yummy)
                    .into(new BitmapImageViewTarget(holder.card_epromo_imagen){
                        // Builds a rounded drawable from the decoded bitmap in place of the plain
                        // one; with density 3.0, the 8 dp radius becomes 24 px.
                        @Override
                        protected void setResource(Bitmap resource) {

                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(dpToPx(8));
                            roundedBitmapDrawable.setAntiAlias(true);
                            holder.card_epromo_imagen.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
        } else {
            if (context == null) {
                return;
            }
            Glide.with(context)
                    .asBitmap()
                    .load(BaseUrl.URL_ARCHIVOS + promocion.getImagen()).centerCrop()
                    .placeholder(R.drawable.ic_yaigo_yummy)
                    .into(new BitmapImageViewTarget(holder.card_epromo_imagen){
                        @Override
                        protected void setResource(Bitmap resource) {

                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(dpToPx(8));
                            roundedBitmapDrawable.setAntiAlias(true);
                            holder.card_epromo_imagen.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MenuPrincipal.class);
                intent.putExtra("data", promocion.getUrlShared());
                // Tagging is all or nothing: with an empty subtype, neither menu-type extra is
                // added.
                if (!subTipoPromocionEvent.equals(""))
                {
                    intent.putExtra("tipoTapMenu", "Promocion");
                    intent.putExtra("subTipoTapMenu", subTipoPromocionEvent);
                }
                intent.putExtra("closeScreenFromdeepLink", true);
                context.startActivity(intent);

            }
        });

        holder.card_epromo_imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty image value opens no viewer; a non-empty relative path is resolved
                // inside the viewer's loader.
                if(!promocion.getImagen().equals("")){
                    Dialog_visor_Imagen(promocion.getNombre(), promocion.getImagen());
                }
            }
        });

    }

    /**
     * Shows a single image in a StfalconImageViewer, with dialog_watch_image laid over it as the
     * title bar and close button. The viewer starts at position 0, allows zoom and
     * swipe-to-dismiss, animates its opening from the overlay's image view and keeps the status
     * bar visible.
     */
    public void Dialog_visor_Imagen(String titulo, String imagenVisor){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_watch_image,null);
        TextView tv_tilulo = view.findViewById(R.id.tv_dialog_see_image_titulo);
        Button bt_cerrar = view.findViewById(R.id.bt_dialog_see_atras);
        ImageView imageView = view.findViewById(R.id.img_dialog_see_imagen);

        tv_tilulo.setText(titulo);
        List<String> list = new ArrayList<>();
        list.add(imagenVisor);

        StfalconImageViewer stfalconImageViewer = new StfalconImageViewer.Builder<>(context, list, new ImageLoader<String>() {
            @Override
            public void loadImage(ImageView imageView, String imageURL){

                // The absolute-or-relative test reads imagenVisor rather than imageURL; the two
                // are equal here because the list holds only that one string.
                if(imagenVisor.startsWith("http")){
                    Glide.with(context).load(imageURL).into(imageView);
                } else{
                    Glide.with(context).load(BaseUrl.URL_ARCHIVOS + imageURL).into(imageView);
                }
                // Fixes the displayed image height to the max_height dimension and pads all four
                // sides by the margin dimension. requestLayout applies the height, which is
                // written straight into the layout params.
                imageView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.max_height));
                imageView.getLayoutParams().height=context.getResources().getDimensionPixelSize(R.dimen.max_height);
                imageView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin),context.getResources().getDimensionPixelSize(R.dimen.margin),context.getResources().getDimensionPixelSize(R.dimen.margin),context.getResources().getDimensionPixelSize(R.dimen.margin));
                imageView.requestLayout();
            }
        } ).withStartPosition(0)
                .withOverlayView(view)
                .allowZooming(true)
                .allowSwipeToDismiss(true).withTransitionFrom(imageView).withHiddenStatusBar(false).show(true);

        bt_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button lives only in the overlay, so it closes the viewer returned by
                // show above.
                stfalconImageViewer.close();
            }
        });

    }

    /**
     * Sends one add-or-remove request asynchronously. Its callbacks only show toasts and never
     * change the entry's flag, which the tap handler has already set.
     */
    public void AgregarEliminarFavorito(int productoId, boolean isChecked, int sucursalId) {

        // The person id comes from the stored preferences, which ties the request to the signed-in
        // user.
        FavoritoPOJO pojo = new FavoritoPOJO(productoId, sucursalId, Preferences.getidPersona(preferences), isChecked);
        Cliente.getClient().AgregarEliminarFavorito(pojo).enqueue(new Callback<Respuesta<String>>() {
            @Override
            public void onResponse(Call<Respuesta<String>> call, Response<Respuesta<String>> response) {
                // An HTTP error status shows nothing. Only a successful response is inspected, and
                // a server-side rejection shows the server's own message.
                if (response.isSuccessful()) {
                    Respuesta<String> resObtenido = response.body();

                    if (resObtenido.respuestaExitosa()) {
                        if (isChecked) {
                            Toast.makeText(context, "Producto agregado a favoritos", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Producto eliminado de favoritos", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, resObtenido.getMensaje(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<Respuesta<String>> call, Throwable t) {
                // Reached on network or processing errors, when no response is available.
                Toast.makeText(context, "Hubo un problema inesperado intente nuevamente", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Scales by the screen's logical density against the 160 dpi baseline. With density 2.0,
     * 8 dp becomes round(8 × 2.0) = 16 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Holds the card's views, looked up once when the holder is created, so binding does not
     * search the layout again.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {

        TextView tv_card_epromo_nombre;
        TextView tv_card_epromo_comercio;

        ImageView card_epromo_imagen;
        TextView card_epromo_precio;
        RoundedLayout maplayoutPromo;
        TextView tv_porcentaje_card_promo;
        ImageView card_img_epromo_favorito;
        TextView tv_precio_desc_card_epromo;

        public CustomHolder(@NonNull View itemView) {
            super(itemView);
            // Keeps flexbox cards from shrinking
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The params are flexbox ones only when the card is inflated against a RecyclerView
            // managed by FlexboxLayoutManager; under any other layout manager this block does
            // nothing.
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams flexboxLayoutParams = (FlexboxLayoutManager.LayoutParams) layoutParams;
                flexboxLayoutParams.setFlexShrink(0.0f);
                // FLEX_START aligns the card to the start of its flex line, so it keeps its own
                // height rather than being stretched to the line.
                flexboxLayoutParams.setAlignSelf(AlignItems.FLEX_START);
            }


            tv_card_epromo_nombre = itemView.findViewById(R.id.tv_card_epromo_nombre);
            card_epromo_imagen = itemView.findViewById(R.id.card_epromo_imagen);
            card_epromo_precio = itemView.findViewById(R.id.card_epromo_precio);
            maplayoutPromo = itemView.findViewById(R.id.maplayoutPromo);
            tv_porcentaje_card_promo = itemView.findViewById(R.id.tv_porcentaje_card_promo);
            card_img_epromo_favorito = itemView.findViewById(R.id.card_img_epromo_favorito);
            tv_precio_desc_card_epromo = itemView.findViewById(R.id.tv_precio_desc_card_epromo);
            tv_card_epromo_comercio = itemView.findViewById(R.id.tv_card_epromo_comercio);
        }
    }

    @Override
    public int getItemCount() {
        return promocionCiudadJSONList.size();
    }


}
