/*
 * Stand-in for zerobranch SwipeLayout (not served by any registry reachable here): only the members this app calls.
 * A horizontal drag moves the top (last) child over the others; past half the widest of them it stays open, else it closes.
 */
package com.zerobranch.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public interface SwipeActionsListener {
        void onOpen(int direction, boolean isContinuous);

        void onClose();
    }

    private final int touchSlop;
    private SwipeActionsListener listener;
    private float downX, downY, startTranslation;
    private boolean dragging, open;

    /**
     * XML attributes are ignored, so the last child is always the dragged view, unlike the
     * library, which takes the dragged and side views and the swipe directions from its
     * attributes.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnActionsListener(SwipeActionsListener listener) {
        this.listener = listener;
    }

    private View top() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** How far the top child can move: the widest view under it, or a third of the width. */
    private int maxOffset() {
        int max = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            int w = getChildAt(i).getWidth();
            if (w < getWidth()) max = Math.max(max, w);
        }
        return max > 0 ? max : getWidth() / 3;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                startTranslation = top() == null ? 0 : top().getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = top();
        if (top == null) return false;
        int max = maxOffset();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = top.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float t = startTranslation + ev.getX() - downX;
                top.setTranslationX(Math.max(-max, Math.min(max, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float x = top.getTranslationX();
                if (Math.abs(x) > max / 2f) {
                    // The view jumps to its end position with no settle animation, and
                    // isContinuous is always false, whereas the library animates there and can
                    // report continuous swipes.
                    top.setTranslationX(x < 0 ? -max : max);
                    open = true;
                    if (listener != null) listener.onOpen(x < 0 ? LEFT : RIGHT, false);
                } else {
                    top.setTranslationX(0);
                    if (open && listener != null) listener.onClose();
                    open = false;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
