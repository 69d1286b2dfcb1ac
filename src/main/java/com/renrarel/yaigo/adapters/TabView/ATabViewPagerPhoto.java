/*
 * Builds one full-size, centre-cropped image page per banner and handles taps on it. A banner's
 * action link takes precedence over its content URL, and a banner with neither does nothing on
 * tap. Pages are keyed by their own ImageView.
 */
package com.renrarel.yaigo.adapters.TabView;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.ACTIVITY.MenuPrincipal.MenuPrincipal;
import com.renrarel.yaigo.ACTIVITY.rubros.RubrosActivity;
import com.renrarel.yaigo.json.ListEmpresFiltro;
import com.renrarel.yaigo.retrofit.BaseUrl;

import java.util.List;

/**
 * Banner carousel of the home screen. Tapping a banner opens its action link in MenuPrincipal
 * (as a deep link), or else its content URL in the in-app WebView or an outside app, as the home
 * screen's sponsor pop-up does.
 */
public class ATabViewPagerPhoto extends PagerAdapter {

    RubrosActivity activity;
    List<ListEmpresFiltro.sugerencias> sugerenciasList;

    public ATabViewPagerPhoto(RubrosActivity activity, List<ListEmpresFiltro.sugerencias> sugerenciasList) {
        this.activity = activity;
        this.sugerenciasList = sugerenciasList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each position maps to the suggestion at the same index, so getCount and the list must
        // agree.
        final ListEmpresFiltro.sugerencias sugerencia = sugerenciasList.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A null URL becomes empty so startsWith cannot fail. A relative path such as
        // "banners/a.jpg" is loaded as BaseUrl.URL_ARCHIVOS + "banners/a.jpg", while an http or
        // https URL is loaded as it is.
        String url = sugerencia.getsUrlImagen() == null ? "" : sugerencia.getsUrlImagen();
        Glide.with(activity).load(url.startsWith("http") ? url : BaseUrl.URL_ARCHIVOS + url)
                .centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A non-empty action link goes to MenuPrincipal under the extra "data",
                    // together with the closeScreenFromdeepLink flag.
                    if (sugerencia.getsUrlAcccion() != null && !sugerencia.getsUrlAcccion().equals("")) {
                        Intent intent = new Intent(activity, MenuPrincipal.class);
                        intent.putExtra("data", sugerencia.getsUrlAcccion());
                        intent.putExtra("closeScreenFromdeepLink", true);
                        activity.startActivity(intent);
                    } else if (sugerencia.getsUrlContenido() != null && !sugerencia.getsUrlContenido().equals("")) {
                        // The banner's own flag chooses between the home screen's WebView and an
                        // outside app reached by ACTION_VIEW.
                        if (sugerencia.isbAbrirUrlContenidoInterno()) {
                            activity.MostrarWebView(sugerencia.getsUrlContenido());
                        } else {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sugerencia.getsUrlContenido())));
                        }
                    }
                } catch (Exception e) {
                    // No app for the URL: nothing opens.
                    System.out.println("MAAL" + e.getMessage());
                }
            }
        });

        // The view is added to the pager and also returned as the page's key, which
        // isViewFromObject compares by identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return sugerenciasList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }
}
