/*
 * Stand-in for AHBottomNavigation 2.2.0 (see AHBottomNavigation): one tab's title, icon and colour.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;

public class AHBottomNavigationItem {

    private final int titleRes;
    private final int drawableRes;
    private final int colorRes;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
