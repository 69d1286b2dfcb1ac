/*
 * Stand-in for StfalconImageViewer (not served by any registry reachable here): only the members this app calls.
 * show() opens a full-screen Dialog with one ImageView, filled by the loader with the start image, under the overlay view.
 */
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.List;

public class StfalconImageViewer<T> {
    private final Dialog dialog;

    private StfalconImageViewer(Builder<T> b) {
        dialog = new Dialog(b.context, android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(b.context);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(b.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.overlayView != null) {
            root.addView(b.overlayView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog.setContentView(root);
        if (b.hiddenStatusBar && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Only the start image is loaded, so this stub shows one picture, unlike the library,
        // whose viewer lets the user swipe through every image of the list.
        if (b.startPosition >= 0 && b.startPosition < b.images.size()) {
            b.imageLoader.loadImage(imageView, b.images.get(b.startPosition));
        }
    }

    public void close() {
        dialog.dismiss();
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> imageLoader;
        private int startPosition;
        private View overlayView;
        private boolean hiddenStatusBar = true;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = images;
            this.imageLoader = imageLoader;
        }

        public Builder<T> withStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> withOverlayView(View view) {
            overlayView = view;
            return this;
        }

        /** Zoom is not offered by the stand-in. */
        public Builder<T> allowZooming(boolean allow) {
            return this;
        }

        /** Swipe-to-dismiss is not offered; back or close() dismisses. */
        public Builder<T> allowSwipeToDismiss(boolean allow) {
            return this;
        }

        /** No opening transition. */
        public Builder<T> withTransitionFrom(ImageView view) {
            return this;
        }

        public Builder<T> withHiddenStatusBar(boolean hidden) {
            hiddenStatusBar = hidden;
            return this;
        }

        /**
         * The animate flag is ignored here; the library animates the opening when it is true.
         */
        public StfalconImageViewer<T> show(boolean animate) {
            StfalconImageViewer<T> viewer = new StfalconImageViewer<>(this);
            viewer.dialog.show();
            return viewer;
        }
    }
}
