package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;

/**
 * Stand-in for the swipe-to-reveal row layout library, which no registry serves here: only the
 * members the app calls. The last child is the surface; a(edge, view) names the child that a
 * horizontal drag from that edge reveals (place it with layout_gravity start/end). Dragging the
 * surface sideways uncovers it; past half its width the row stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Top, Right, Bottom }

    final EnumMap<DragEdge, View> bottoms = new EnumMap<>(DragEdge.class);
    float downX;
    float startOffset;
    boolean dragging;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the view that a drag from the given edge reveals. */
    public void a(DragEdge edge, View bottom) {
        if (bottom != null) bottoms.put(edge, bottom);
    }

    View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startOffset = surface() == null ? 0 : surface().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 24) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = surface();
        if (surface == null) return false;
        View left = bottoms.get(DragEdge.Left);
        View right = bottoms.get(DragEdge.Right);
        float min = right == null ? 0 : -right.getWidth();
        float max = left == null ? 0 : left.getWidth();
        float offset = Math.max(min, Math.min(max, startOffset + event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                surface.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > max / 2 && max > 0) offset = max;
                else if (offset < min / 2 && min < 0) offset = min;
                else offset = 0;
                surface.setTranslationX(offset);
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}
