/*
 * Callback receiving the clicked View and its int position in a list.
 */
package com.renrarel.yaigo.interfaces;

import android.view.View;

public interface ItemCLickListener {
    public void onItemClick(View view, int position);
}
