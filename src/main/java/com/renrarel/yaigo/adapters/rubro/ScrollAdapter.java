/*
 * Feeds a list of MyView image rows, one row per string in the given list. The string is only
 * written to the log. Every row shows the same drawable, scaled to 300 by 300 pixels.
 */
package com.renrarel.yaigo.adapters.rubro;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrarel.yaigo.R;

import java.util.List;

public class ScrollAdapter extends BaseAdapter {

    private static final String TAG = ScrollAdapter.class.getSimpleName();
    private List<String> scrollViews;
    public ScrollAdapter(List<String> scrollViews) {
        this.scrollViews = scrollViews;
    }


    @Override
    public int getCount() {
        return scrollViews.size();
    }

    @Override
    public String getItem(int position) {
        return scrollViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A recycled view is reused as is; a new MyView is built only when the list has none to
        // offer.
        if(convertView == null) {
            convertView = new MyView(parent.getContext());
        }
        MyView view = (MyView)convertView;
        Log.d(TAG,getItem(position));

        Bitmap bitmap= ((BitmapDrawable) convertView.getResources()
                .getDrawable(R.drawable.bueno)).getBitmap();
        int width = 300;
        int height = 300;
        // The bitmap is decoded and scaled again on every bind, and the filter is off, so scaling
        // uses nearest-neighbour sampling.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        view.setImageBitmap(bitmap);
        return view;
    }
}
