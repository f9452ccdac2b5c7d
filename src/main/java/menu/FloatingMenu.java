/*
 * Thin subclass that passes every constructor argument unchanged to the library floating menu and
 * types its items as MenuItem2.
 */
package menu;

import android.view.View;

import java.util.List;

import animation.AnimationHandler;

/**
 * The floating menu used by the details screen, with MenuItem2 items and AnimationHandler.
 */
public class FloatingMenu extends app.floatingmenu.FloatingMenu {

    public FloatingMenu(View mainActionView, int startAngle, int endAngle, int radius,
                        List<MenuItem2> items, AnimationHandler animator, boolean animated,
                        boolean systemOverlay) {
        super(mainActionView, startAngle, endAngle, radius, items, animator, animated, systemOverlay);
    }

    /**
     * Adds nothing to MenuItem, so the item list can be built from this local type.
     */
    public static class MenuItem2 extends app.floatingmenu.FloatingMenu.MenuItem {
        public MenuItem2(View view) {
            super(view);
        }
    }
}
