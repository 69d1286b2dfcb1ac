/*
 * Stand-in for CursorWheelLayout (not served by any registry reachable here): only the members this app calls.
 * Puts the adapter's views evenly on a circle (first one at the top), centres any children from XML, reports taps.
 */
package github.hellocsl.cursorwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CursorWheelLayout extends ViewGroup {
    private final List<View> itemViews = new ArrayList<>();
    private CycleWheelAdapter adapter;
    private OnMenuItemClickListener listener;

    /**
     * Attributes are ignored and the wheel never turns: unlike the library, which lets the user
     * drag or fling the wheel and rotates the chosen item to its cursor, this stub keeps each item
     * where onLayout placed it and only reports taps.
     */
    public CursorWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract static class CycleWheelAdapter {
        private CursorWheelLayout layout;

        public abstract int getCount();

        public abstract View getView(View parent, int position);

        public abstract Object getItem(int position);

        public void notifyDataSetChanged() {
            if (layout != null) layout.rebuild();
        }
    }

    public void setAdapter(CycleWheelAdapter adapter) {
        if (this.adapter != null) this.adapter.layout = null;
        this.adapter = adapter;
        if (adapter != null) adapter.layout = this;
        rebuild();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        for (View v : itemViews) removeView(v);
        itemViews.clear();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(this, i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(item, position);
                }
            });
            itemViews.add(item);
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2, cy = (b - t) / 2;
        int biggest = 0;
        for (View v : itemViews) biggest = Math.max(biggest, Math.max(v.getMeasuredWidth(), v.getMeasuredHeight()));
        int radius = Math.max(0, (Math.min(r - l, b - t) - biggest) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int x = cx, y = cy;
            int index = itemViews.indexOf(v);
            if (index >= 0) {
                double angle = Math.toRadians(-90 + 360.0 * index / itemViews.size());
                x += (int) (radius * Math.cos(angle));
                y += (int) (radius * Math.sin(angle));
            }
            int hw = v.getMeasuredWidth() / 2, hh = v.getMeasuredHeight() / 2;
            v.layout(x - hw, y - hh, x - hw + v.getMeasuredWidth(), y - hh + v.getMeasuredHeight());
        }
    }
}
