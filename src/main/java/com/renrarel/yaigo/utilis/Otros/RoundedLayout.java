/*
 * A FrameLayout that clips its children to a rounded rectangle and can draw a border over them.
 * onSizeChanged rebuilds the rounded path for the new size, and dispatchDraw uses that path as the
 * clip. The border setters store their value in the shared Paint and call invalidate. The border
 * is drawn only after the clip is lifted.
 */
package com.renrarel.yaigo.utilis.Otros;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are clipped to a rounded rectangle, with an optional border drawn
 * over them.
 */
public class RoundedLayout extends FrameLayout {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final RectF borde = new RectF();
    private final Paint paintBorde = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radio;
    private boolean mostrarBorde = false;

    public RoundedLayout(Context context) {
        this(context, null);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 12 dp converted to pixels; on a screen with density 2.0 it is 24 px.
        radio = 12 * context.getResources().getDisplayMetrics().density;
        paintBorde.setStyle(Paint.Style.STROKE);
        paintBorde.setColor(Color.WHITE);
        // The width starts at 0, and dispatchDraw skips a zero-width stroke, so showBorder(true)
        // draws nothing until setBorderWidth sets a positive width.
        paintBorde.setStrokeWidth(0);
        setWillNotDraw(false);
    }

    public void showBorder(boolean mostrar) {
        mostrarBorde = mostrar;
        invalidate();
    }

    public void setBorderColor(int color) {
        paintBorde.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int ancho) {
        paintBorde.setStrokeWidth(ancho);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        path.reset();
        path.addRoundRect(rect, radio, radio, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is saved and then restored to that count, so only the children are clipped and
        // the border drawn afterwards is not.
        int guardado = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(guardado);
        if (mostrarBorde && paintBorde.getStrokeWidth() > 0) {
            // A stroke is centred on its rectangle's edges, so the rectangle is inset by half the
            // width; with a width of 4 it runs from 2 to w-2, and the whole stroke stays inside
            // the view.
            float mitad = paintBorde.getStrokeWidth() / 2f;
            borde.set(mitad, mitad, rect.width() - mitad, rect.height() - mitad);
            canvas.drawRoundRect(borde, radio, radio, paintBorde);
        }
    }
}
