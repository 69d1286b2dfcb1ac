/*
 * Stand-in for CarouselView (not served by any registry reachable here): only the members this app calls.
 * Fills the ImageView of one carousel page.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
