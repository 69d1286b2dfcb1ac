/*
 * Stand-in for vivchar ViewPagerIndicator (not served by any registry reachable here): only the members this app calls.
 * Draws one dot per ViewPager page in a centred row, the current one larger and opaque, and forwards page changes.
 */
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the pager it is set up with, dropping its listener from any previous pager, and
 * redraws when a page is selected. It passes each page event on to its own listeners in the order
 * they were added. With no pager or adapter it draws nothing and measures to its padding alone.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();
    private final float radius;
    private ViewPager viewPager;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        int w = (int) (getPaddingLeft() + getPaddingRight() + n * 3 * radius * 1.5f);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 3 * radius);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float step = 4.5f * radius;
        float x = (getWidth() - (n - 1) * step) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < n; i++, x += step) {
            boolean current = i == viewPager.getCurrentItem();
            paint.setAlpha(current ? 255 : 120);
            canvas.drawCircle(x, y, current ? radius * 1.5f : radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPager.OnPageChangeListener l : listeners) l.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
        for (ViewPager.OnPageChangeListener l : listeners) l.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener l : listeners) l.onPageScrollStateChanged(state);
    }
}
