/*
 * Shows a help article's detail images, one full-size page each, keyed by the ImageView itself.
 */
package com.renrarel.yaigo.adapters.TabView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.json.EAyudaDetalleJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.util.List;

/**
 * Image carousel of a help article: one page per detail image.
 */
public class AtabViewPagerAyudaImages extends PagerAdapter {

    Context context;
    List<EAyudaDetalleJSON.Detalle> detalles;

    public AtabViewPagerAyudaImages(Context context, List<EAyudaDetalleJSON.Detalle> detalles) {
        this.context = context;
        this.detalles = detalles;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER shows the whole image, letterboxed, rather than cropping it as the banner
        // carousel does.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The detail's title becomes the accessibility description of its image.
        imageView.setContentDescription(detalles.get(position).getTitulo());

        // A null image becomes empty. A relative path is prefixed with BaseUrl.URL_ARCHIVOS, and
        // an http URL is used as it is.
        String url = detalles.get(position).getImagen() == null ? "" : detalles.get(position).getImagen();
        Glide.with(context).load(url.startsWith("http") ? url : BaseUrl.URL_ARCHIVOS + url)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);

        container.addView(imageView);
        // Returning the view itself lets isViewFromObject match pages by identity.
        return imageView;
    }

    @Override
    public int getCount() {
        // One page per detail, including details whose image is empty.
        return detalles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
