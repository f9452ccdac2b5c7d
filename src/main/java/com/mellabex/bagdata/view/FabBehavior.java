/*
 * Slides a floating action button out of view when content scrolls down and back in when it
 * scrolls up, acting as a CoordinatorLayout behavior. onStartNestedScroll measures how far the
 * button must travel and accepts only vertical scrolls. onNestedScroll then calls hide or show,
 * and the shared animating flag, set by the animator listeners, lets only one slide run at a time.
 */
package com.mellabex.bagdata.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBehavior extends FloatingActionButton.Behavior {
    /**
     * The interpolator is static, so every instance shares one.
     */
    public static final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Distance from the button's top to the parent's bottom, measured once while the button is
     * visible; 0 means not yet measured. Example: a parent height of 1920 and a button y of 1700
     * give 220, enough to push the button fully below the parent.
     */
    public float translationOffset;
    public boolean animating;

    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes, int type) {
        FloatingActionButton fab = (FloatingActionButton) child;
        if (fab.getVisibility() == View.VISIBLE && translationOffset == 0.0f)
            translationOffset = coordinatorLayout.getHeight() - fab.getY();
        // 2 is the vertical scroll axis
        return axes == 2;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton view, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        FloatingActionButton fab = (FloatingActionButton) view;
        // A zero dy leaves the button as it is. The animating flag stops a
        // second animation from starting mid-run. Showing requires INVISIBLE, the state hide
        // leaves behind.
        if (dyConsumed > 0 && !animating && fab.getVisibility() == View.VISIBLE)
            hide(fab);
        else if (dyConsumed < 0 && !animating && fab.getVisibility() == View.INVISIBLE)
            show(fab);
    }

    /**
     * Slides the button down by translationOffset over 300 ms. The view keeps its visibility until
     * the end, when it becomes INVISIBLE. A cancelled hide starts show, whose own start callback
     * sets animating again.
     */
    public final void hide(final View target) {
        ViewPropertyAnimator animator = target.animate()
                .translationY(translationOffset)
                .setInterpolator(interpolator)
                .setDuration(300L);
        animator.setListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
                animating = false;
            }

            public void onAnimationCancel(Animator animation) {
                show(target);
            }
        });
        animator.start();
    }

    /**
     * Returns the translation to 0 and makes the button VISIBLE as the slide begins, so it is seen
     * moving in. A cancelled show starts hide instead.
     */
    public final void show(final View target) {
        ViewPropertyAnimator animator = target.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(300L);
        animator.setListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
                animating = true;
            }

            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            public void onAnimationCancel(Animator animation) {
                hide(target);
            }
        });
        animator.start();
    }
}
