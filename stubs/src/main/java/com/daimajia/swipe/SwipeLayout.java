// Stand-in for the AndroidSwipeLayout library (no registry serves it): only the members the app
// calls, written from its callers. The last child is the surface; a horizontal drag slides it to
// uncover the bottom view added for that edge, and a release past half its width leaves it open.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    private final Map<DragEdge, View> bottoms = new EnumMap<>(DragEdge.class);
    private final int slop;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts child under the surface on the given edge. */
    public void addDrag(DragEdge edge, View child) {
        bottoms.put(edge, child);
        requestLayout();
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View l = bottoms.get(DragEdge.Left), r = bottoms.get(DragEdge.Right);
        if (l != null && l.getParent() == this) l.layout(0, 0, l.getMeasuredWidth(), bottom - top);
        if (r != null && r.getParent() == this) r.layout(right - left - r.getMeasuredWidth(), 0, right - left, bottom - top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View s = surface();
        if (s == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startOffset = s.getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > slop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View s = surface();
        if (s == null) return false;
        View l = bottoms.get(DragEdge.Left), r = bottoms.get(DragEdge.Right);
        float max = l == null ? 0 : l.getWidth(), min = r == null ? 0 : -r.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = s.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                s.setTranslationX(Math.max(min, Math.min(max, startOffset + ev.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float x = s.getTranslationX();
                s.setTranslationX(x > max / 2 && x > 0 ? max : x < min / 2 && x < 0 ? min : 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
