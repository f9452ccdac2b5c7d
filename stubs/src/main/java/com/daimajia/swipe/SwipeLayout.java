package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe row layout of the AndroidSwipeLayout library (not served by a registry):
 * the last child is the surface; a horizontal drag slides it aside to show the view added for
 * that edge, and on release it stays open when dragged past half that view's width.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Right, Top, Bottom }

    private View leftView, rightView;
    private float downX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the Left and Right edges are kept here, and Top and Bottom are ignored. The library can
     * also reveal views dragged in from the top or bottom.
     */
    public void addDrag(DragEdge edge, View child) {
        if (child == null) return;
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (edge == DragEdge.Left) {
            leftView = child;
            params.gravity = Gravity.START;
        } else if (edge == DragEdge.Right) {
            rightView = child;
            params.gravity = Gravity.END;
        }
        child.setLayoutParams(params);
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 16) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = surface();
        if (surface == null) return false;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() - surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = dx > 0 ? width(leftView) : width(rightView);
                surface.setTranslationX(Math.signum(dx) * Math.min(Math.abs(dx), max));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float shown = surface.getTranslationX();
                int open = shown > 0 ? width(leftView) : width(rightView);
                surface.setTranslationX(Math.abs(shown) > open / 2f ? Math.signum(shown) * open : 0);
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private static int width(View view) {
        return view == null ? 0 : view.getWidth();
    }
}
