package com.renrarel.yaigo.utilis.Animacion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

/**
 * Slides the parts of a collapsing header out and back in.
 */
public class Animations {

    private static final long DURACION = 300;
    Context context;

    public Animations(Context context) {
        this.context = context;
    }

    /**
     * Moves the view up by y pixels (y is negative) while it fades out, then hides it.
     */
    public void AnimateGoneTopLayout(final View view, int y) {
        view.animate().cancel();
        view.animate()
                .translationY(y)
                .alpha(0f)
                .setDuration(DURACION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shows the view again and brings it back to its place.
     */
    public void AnimateVisibleCenterYLayout(final View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(DURACION)
                .setListener(null);
    }
}
