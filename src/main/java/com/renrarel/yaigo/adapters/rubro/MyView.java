package com.renrarel.yaigo.adapters.rubro;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class MyView extends ImageView {

    private static final String TAG = MyView.class.getSimpleName();
    private static final int MAX_INDENT = 300;

    public MyView(Context context) {
        super(context);
    }



    /**
     * La ecuación cuadrática del intervalo se inicia en (0, 0),
     * la vértice en (pantalla_altura_dp / 2, MAX_INDENT), y finaliza en
     * (pantalla_altura_dp, 0).
     *
     */
    public float getIndent(float scrollY) {

        // The parabola is 0 at scrollY 0 and at twice the midpoint, and peaks at MAX_INDENT (300)
        // when scrollY equals the midpoint.
        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();


        // Midpoint of the screen height in dp. The halving is integer division before dividing by
        // density, e.g. 1920 px at density 3 gives 960 / 3 = 320.
        final float midpoint = (displayMetrics.heightPixels / 2) / displayMetrics.density;

        /**
         x = scrollY, p = midpoint, h = MAX_INDENT
         y = - h / p^2 (x - p)^2 + h
         **/
        return (float) (-MAX_INDENT / Math.pow(0 - midpoint, 2) * Math.pow(scrollY - midpoint, 2) + MAX_INDENT);
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Every save needs the matching restore below, or the translation leaks into later drawing
        // on this canvas.
        canvas.save();

        // Obtenga la posición Y de la vista
        float y = getY() / getResources().getDisplayMetrics().density;

        // Calcule la sangría usando una función personalizada
        float indent = getIndent(y);

        // Traducir el lienzo por la cantidad de sangría calculada
        canvas.translate(indent, 0);

        // Dibuja la imagen desplazada
        super.onDraw(canvas);

        // Restaurar el lienzo para que el siguiente elemento no sea dibujado en la sangría
        canvas.restore();
    }
}
