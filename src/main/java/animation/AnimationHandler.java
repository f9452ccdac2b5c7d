/*
 * Moves the menu's items between the main view's centre and their own positions, with one
 * ObjectAnimator per item and staggered starts. A running flag is set when animating starts, and
 * show and hide call super before animating.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;

import app.floatingmenu.FloatingMenu;
import app.menuanimation.MenuAnimator;

/**
 * Default menu animation: items move out from the main view's centre while fading in, and back
 * in while fading out.
 */
public class AnimationHandler extends MenuAnimator {

    public boolean running = false;

    @Override
    public void show(Point center) {
        super.show(center);
        animate(center, 1);
    }

    @Override
    public void hide(Point center) {
        super.hide(center);
        animate(center, 2);
    }

    public final void animate(Point center, int direction) {
        running = true;
        ObjectAnimator last = null;
        for (int i = 0; i < menu.items.size(); i++) {
            FloatingMenu.MenuItem item = menu.items.get(i);
            // This is the offset from the item's position to where its centre sits on center. With
            // center.x 200, width 40 and x 100, dx is 80, so a showing item starts 80 px right and
            // slides to 0.
            float dx = center.x - item.width / 2f - item.x;
            float dy = center.y - item.height / 2f - item.y;
            PropertyValuesHolder x = direction == 1
                    ? PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dx, 0)
                    : PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, dx);
            PropertyValuesHolder y = direction == 1
                    ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, dy, 0)
                    : PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, dy);
            PropertyValuesHolder a = PropertyValuesHolder.ofFloat(View.ALPHA,
                    direction == 1 ? 0 : 1, direction == 1 ? 1 : 0);
            ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(item.view, x, y, a);
            animation.setDuration(300);
            // Item i waits i*30 ms, so with four items the last starts at 90 ms and ends at 390
            // ms.
            animation.setStartDelay(i * 30L);
            animation.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator an) {
                    onItemAnimationEnd(item, direction);
                }
            });
            animation.start();
            last = animation;
        }
        // All durations are equal, so the last-started animation ends last and the end listener
        // goes on it. An empty menu has no animation and clears the flag at once.
        if (last != null)
            last.addListener(new MenuAnimatorEndListener());
        else
            running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }
}
