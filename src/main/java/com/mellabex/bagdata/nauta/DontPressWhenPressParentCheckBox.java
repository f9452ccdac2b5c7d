/*
 * Ignores requests to become pressed while the parent view is pressed, so pressing the containing
 * row leaves the box unhighlighted; requests to clear the pressed state always go through.
 */
package com.mellabex.bagdata.nauta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

public class DontPressWhenPressParentCheckBox extends AppCompatCheckBox {

    public DontPressWhenPressParentCheckBox(Context context, AttributeSet attset) {
        super(context, attset);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
