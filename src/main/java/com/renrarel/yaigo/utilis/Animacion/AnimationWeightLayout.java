/*
 * On each animation frame, sets the child's weight to a linear blend of the start and end values,
 * then asks for a new layout.
 */
package com.renrarel.yaigo.utilis.Animacion;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Changes the layout weight of a LinearLayout child from one value to another.
 */
public class AnimationWeightLayout extends Animation {

    private final float pesoInicial;
    private final float pesoFinal;
    private final LinearLayout view;

    public AnimationWeightLayout(float pesoInicial, float pesoFinal, LinearLayout view) {
        this.pesoInicial = pesoInicial;
        this.pesoFinal = pesoFinal;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // If the view's layout params are not LinearLayout parameters, the frame changes nothing.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // For example, going from 0 to 2 at interpolatedTime 0.25 gives a weight of 0.5.
            // requestLayout follows because changing weight alone does not remeasure the view.
            params.weight = pesoInicial + (pesoFinal - pesoInicial) * interpolatedTime;
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
