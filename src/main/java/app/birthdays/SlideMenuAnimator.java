/*
 * Animates the floating menu's items in and out by sliding them vertically while fading them. show
 * and hide each start one ObjectAnimator per item with a staggered delay and tag its end with
 * direction 1 or 2 through AnimationEndListener. Only item 0's animation gets the base class's
 * MenuAnimatorEndListener. The running flag is raised when either method starts and is exposed
 * through isRunning and setRunning.
 */
package app.birthdays;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.floatingmenu.FloatingMenu;
import app.menuanimation.MenuAnimator;

/***
 * The animator with slide animation for the floating menu.
 */
public final class SlideMenuAnimator extends MenuAnimator {

    public boolean running = false;

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void show(Point center) {
        super.show(center);
        running = true;

        ObjectAnimator firstAnimation = null;

        for (int i = 0; i < menu.items.size(); i++) {
            menu.items.get(i).view.setAlpha(0);

            // Each item is first placed 1000 px below its target (x, y) and made invisible.
            // Animating translationY to -1000 lifts it back to (x, y) while alpha rises to 1 over
            // 700 ms.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menu.items.get(i).view.getLayoutParams();
            lp.setMargins(menu.items.get(i).x, menu.items.get(i).y + 1000, 0, 0);
            menu.items.get(i).view.setLayoutParams(lp);

            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -1000);
            PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat(View.ALPHA, 1);

            ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(menu.items.get(i).view, pvhY, pvhA);
            animation.setDuration(700);//time in ms
            animation.setInterpolator(new DecelerateInterpolator());
            animation.addListener(new AnimationEndListener(menu.items.get(i), 1));

            if (i == 0) {
                firstAnimation = animation;
            }

            // Delays spread outward from the middle. With 5 items, size / 2 is 2, giving 200, 100,
            // 0, 100 and 200 ms for items 0 to 4.
            animation.setStartDelay(Math.abs(menu.items.size() / 2 - i) * 100);
            animation.start();
        }

        // Only item 0's animation carries the menu-level end listener, so that callback follows
        // item 0's timing, not the last item to finish.
        if (firstAnimation != null) {
            firstAnimation.addListener(new MenuAnimator.MenuAnimatorEndListener());
        }
    }

    @Override
    public void hide(Point center) {
        super.show(center);
        running = true;

        ObjectAnimator firstAnimation = null;

        for (int i = 0; i < menu.items.size(); i++) {
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 1000);
            PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat(View.ALPHA, 0);

            ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(menu.items.get(i).view, pvhY, pvhA);
            animation.setDuration(700);//time in ms
            animation.setInterpolator(new AccelerateInterpolator());
            animation.addListener(new AnimationEndListener(menu.items.get(i), 2));

            if (i == 0) {
                firstAnimation = animation;
            }

            // For 5 items, the hide delays are 0, 100, 200, 200 and 100 ms, so item 0 starts
            // leaving first.
            int delay = (i <= menu.items.size() / 2) ? i * 100 : (menu.items.size() - i) * 100;
            animation.setStartDelay(delay);
            animation.start();
        }

        if (firstAnimation != null) {
            firstAnimation.addListener(new MenuAnimator.MenuAnimatorEndListener());
        }
    }

    public final class AnimationEndListener implements Animator.AnimatorListener {

        public final FloatingMenu.MenuItem item;
        public final int direction;

        public AnimationEndListener(FloatingMenu.MenuItem item, int direction) {
            this.item = item;
            this.direction = direction;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onItemAnimationEnd(item, direction);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled item animation is reported the same way as a finished one, so
            // onItemAnimationEnd still runs for that item with its direction.
            onItemAnimationEnd(item, direction);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
