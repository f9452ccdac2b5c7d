package app.menuanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.floatingmenu.FloatingMenu;

/**
 * Animates the items of a FloatingMenu in and out. Subclasses start the animations; each item
 * reports its end through onItemAnimationEnd (1 after showing, 2 after hiding).
 */
public abstract class MenuAnimator {

    public FloatingMenu menu;

    public void setMenu(FloatingMenu menu) {
        this.menu = menu;
    }

    public void show(Point center) {
        if (menu == null)
            throw new IllegalStateException("MenuAnimator has no menu");
    }

    public void hide(Point center) {
        if (menu == null)
            throw new IllegalStateException("MenuAnimator has no menu");
    }

    /** Puts the item back at its place with no offset; after hiding it leaves the screen. */
    public void onItemAnimationEnd(FloatingMenu.MenuItem item, int direction) {
        item.view.setTranslationX(0);
        item.view.setTranslationY(0);
        item.view.setAlpha(1);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item.width, item.height,
                android.view.Gravity.TOP | android.view.Gravity.LEFT);
        lp.setMargins(item.x, item.y, 0, 0);
        item.view.setLayoutParams(lp);
        if (direction == 2 && item.view.getParent() != null)
            ((ViewGroup) item.view.getParent()).removeView(item.view);
    }

    public abstract boolean isRunning();

    public abstract void setRunning(boolean running);

    /** Clears the running flag when the menu's last animation ends. */
    public class MenuAnimatorEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            setRunning(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setRunning(false);
        }
    }
}
