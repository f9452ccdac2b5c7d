/*
 * Places sub-buttons on an arc around a main view and toggles them with taps on that view. Opening
 * finds the main view's centre in the content view's coordinates, spreads the items over the arc,
 * and adds each item's view to the activity content view at its top-left margins. Closing either
 * leaves the items to the animator's hide or removes them at once. The animator is bound to this
 * menu in the constructor, and both open and close do nothing while it reports an animation
 * running.
 */
package app.floatingmenu;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.menuanimation.MenuAnimator;

/**
 * A menu of sub-buttons laid out on an arc around a main view. Tapping the main view opens or
 * closes it; the items are added to the activity's content view while open.
 */
public class FloatingMenu {

    public final View mainActionView;
    public final int startAngle;
    public final int endAngle;
    public final int radius;
    public final ArrayList<MenuItem> items;
    public final MenuAnimator animator;
    public final boolean animated;
    /**
     * Set true only after the items are attached, and reset before close hands off to the
     * animator.
     */
    public boolean open = false;

    public FloatingMenu(View mainActionView, int startAngle, int endAngle, int radius,
                        List<? extends MenuItem> items, MenuAnimator animator, boolean animated,
                        boolean systemOverlay) {
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.items = new ArrayList<>(items);
        this.animator = animator;
        this.animated = animated;
        if (animator != null)
            animator.setMenu(this);
        mainActionView.setClickable(true);
        mainActionView.setOnClickListener(v -> {
            if (open) close(FloatingMenu.this.animated);
            else open(FloatingMenu.this.animated);
        });
    }

    public final boolean isOpen() {
        return open;
    }

    public final void open(boolean animate) {
        // A second tap during an animation is dropped rather than restarting it.
        if (animator != null && animator.isRunning())
            return;
        Point center = getCenter();
        calculatePositions(center);
        ViewGroup content = getContentView();
        for (MenuItem item : items) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item.width, item.height,
                    Gravity.TOP | Gravity.LEFT);
            lp.setMargins(item.x, item.y, 0, 0);
            item.view.setLayoutParams(lp);
            // Views still attached only get new layout params, so reopening never adds a view
            // twice.
            if (item.view.getParent() == null)
                content.addView(item.view);
        }
        open = true;
        if (animate && animator != null)
            animator.show(center);
    }

    public final void close(boolean animate) {
        if (!open || (animator != null && animator.isRunning()))
            return;
        open = false;
        if (animate && animator != null) {
            // On the animated path the views stay attached here; MenuAnimator.onItemAnimationEnd
            // removes each one when called with direction 2.
            animator.hide(getCenter());
            return;
        }
        for (MenuItem item : items) {
            if (item.view.getParent() != null)
                ((ViewGroup) item.view.getParent()).removeView(item.view);
        }
    }

    public final ViewGroup getContentView() {
        return ((Activity) mainActionView.getContext()).findViewById(android.R.id.content);
    }

    /** Centre of the main view in the content view's coordinates. */
    public final Point getCenter() {
        int[] main = new int[2];
        int[] content = new int[2];
        mainActionView.getLocationOnScreen(main);
        getContentView().getLocationOnScreen(content);
        // Uses the measured size, so an unmeasured main view gives its top-left corner as the
        // centre.
        return new Point(main[0] - content[0] + mainActionView.getMeasuredWidth() / 2,
                main[1] - content[1] + mainActionView.getMeasuredHeight() / 2);
    }

    public final void calculatePositions(Point center) {
        int count = items.size();
        if (count == 0)
            return;
        int span = endAngle - startAngle;
        // A full circle spreads the items evenly without putting two on the same spot.
        int divisions = (Math.abs(span) >= 360 || count == 1) ? count : count - 1;
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(startAngle + (double) span * i / divisions);
            MenuItem item = items.get(i);
            // Screen y grows downward, so sin is added to y and 90 degrees places an item below
            // the centre. Half the item's size is subtracted so the arc point becomes the item's
            // centre rather than its corner.
            item.x = (int) (center.x + radius * Math.cos(angle)) - item.width / 2;
            item.y = (int) (center.y + radius * Math.sin(angle)) - item.height / 2;
        }
    }

    /** One sub-button of the menu with its place while the menu is open. */
    public static class MenuItem {
        public final View view;
        public int x;
        public int y;
        public int width;
        public int height;

        public MenuItem(View view) {
            this.view = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative, so only fixed pixel sizes are taken from
            // the layout params; anything else is measured with no limit.
            if (lp != null && lp.width > 0 && lp.height > 0) {
                width = lp.width;
                height = lp.height;
            } else {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
            }
        }
    }
}
