/*
 * Stand-in for StfalconImageViewer (not served by any registry reachable here): only the members this app calls.
 * Loads one image of the list into the viewer's ImageView.
 */
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}
