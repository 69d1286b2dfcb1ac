/*
 * Stand-in for AHBottomNavigation 2.2.0 (see AHBottomNavigation): one tab's title and icon (its colour is not used).
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;

public class AHBottomNavigationItem {

    private final int titleRes;
    private final int drawableRes;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
    }

    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
