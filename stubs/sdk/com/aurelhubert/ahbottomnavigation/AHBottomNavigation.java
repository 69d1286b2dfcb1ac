/*
 * Stand-in for AHBottomNavigation 2.2.0: the served library cannot load here, as its classes
 * extend the old support library's CoordinatorLayout.Behavior, whose POM (design 26.1.0) no
 * registry serves. Only the members this app calls: a row of tabs, one per item, that keeps the
 * current tab, a badge per tab, and calls the listener when a tab is chosen.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    public enum TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW, ALWAYS_HIDE }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<AHNotification> notifications = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentItem = -1;
    private int accentColor = Color.BLACK, inactiveColor = Color.GRAY;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        notifications.add(null);
        final int position = items.size() - 1;
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.getDrawableRes(), 0, 0);
        tab.setOnClickListener(v -> setCurrentItem(position));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        refresh();
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        currentItem = position;
        refresh();
        if (useCallback && listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotification(AHNotification notification, int position) {
        if (position >= 0 && position < items.size()) {
            notifications.set(position, notification);
            refresh();
        }
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    public void setColoredModeColors(int activeColor, int inactiveColor) {
        this.accentColor = activeColor;
        this.inactiveColor = inactiveColor;
        refresh();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Does nothing in this stub; in the library, colored mode makes the bar's background take the
     * selected item's color.
     */
    public void setColored(boolean colored) {
    }

    /**
     * Does nothing in this stub, unlike the library, where it lets the bar extend under a
     * translucent system navigation bar.
     */
    public void setTranslucentNavigationEnabled(boolean enabled) {
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean active = i == currentItem;
            boolean showTitle = titleState == TitleState.ALWAYS_SHOW
                    || (titleState == TitleState.SHOW_WHEN_ACTIVE && active);
            String title = showTitle ? items.get(i).getTitle(getContext()) : "";
            AHNotification badge = notifications.get(i);
            // The badge shows as its text in parentheses after the title, not as the library's
            // separate badge drawn over the icon; a null or empty badge adds nothing.
            tab.setText(badge == null || badge.getText().isEmpty() ? title : title + " (" + badge.getText() + ")");
            tab.setTextColor(active ? accentColor : inactiveColor);
        }
    }
}
