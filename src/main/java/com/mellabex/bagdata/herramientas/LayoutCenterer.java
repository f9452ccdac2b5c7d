/*
 * On each layout pass, shifts a non-square view along its longer side by half the difference
 * between its sides. For example, a view 300 wide and 500 tall gets a 100 px downward translation,
 * and a square view is not moved.
 */
package com.mellabex.bagdata.herramientas;

import android.view.View;

public final class LayoutCenterer implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width < height) {
            float offset = (height - width) / 2.0f;
            view.setTranslationY(offset);
        } else if (width > height) {
            float offset = (width - height) / 2.0f;
            view.setTranslationX(offset);
        }
    }
}
