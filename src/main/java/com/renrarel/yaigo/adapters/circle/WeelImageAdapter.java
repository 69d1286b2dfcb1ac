/*
 * Supplies category images to a CursorWheelLayout wheel. Each slot inflates card_circle, sizes its
 * image to a square of the given side and loads the active or inactive image according to the
 * item's flag. addAll swaps in a new list and notifies the wheel so it rebuilds.
 */
package com.renrarel.yaigo.adapters.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.json.ERubroJSON;
import com.renrarel.yaigo.retrofit.BaseUrl;

import github.hellocsl.cursorwheel.CursorWheelLayout;

import java.util.List;

public class WeelImageAdapter extends CursorWheelLayout.CycleWheelAdapter {
    LayoutInflater inflater;
    Context mContext;
    List<ERubroJSON> menuItems;
    /**
     * Side length in pixels, applied to both the height and the width of every slot image.
     */
    int dim;

    public WeelImageAdapter(Context context, List<ERubroJSON> list, int dimImagen) {
        mContext = context;
        menuItems = list;
        inflater = LayoutInflater.from(context);
        dim = dimImagen;
    }
    // Replace adapter items
    public void addAll(List<ERubroJSON> ITEMS) {
        // The given list object itself is kept, not copied, so later changes to it appear on the
        // next rebuild.
        menuItems = ITEMS;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // SI SON 7 RUBROS SOLO SE MUESTRAN 6
        
        System.out.println(menuItems.size() + "  fscsfvfdv");
        // Worked values: 5 items give 5 slots, 7 give 6 (index 6 is never requested), and 8 give
        // 8.
        if (menuItems.size() == 7) {
            return 6;
        }
        else {
            return menuItems.size();
        }
    }

    @Override
    public View getView(View view, int position) {
        ERubroJSON eRubroJSONS = getItem(position);
        // Each call inflates a new layout with no parent; the view argument is not reused.
        View convertView = inflater.inflate(R.layout.card_circle, null, false);
        ImageView itemIm = convertView.findViewById(R.id.img_li);
        // The inflated layout already gives the ImageView LayoutParams, so they are changed in
        // place to the dim square.
        itemIm.getLayoutParams().height = dim;
        itemIm.getLayoutParams().width = dim;
        if (eRubroJSONS.getActivo()) {
            Glide.with(this.mContext ).load(BaseUrl.URL_ARCHIVOS + eRubroJSONS.getRutaimagenActiva())
                    .centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(itemIm);
        }
        else{
            Glide.with(this.mContext ).load(BaseUrl.URL_ARCHIVOS +eRubroJSONS.getRutaimagenInactiva())
                    .centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(itemIm);
        }

        return convertView;
    }

    @Override
    public ERubroJSON getItem(int position) {
        // Positions stay within getCount(), so with 7 items the seventh is never fetched.
        return menuItems.get(position);
    }
}
