/*
 * Builds a round sub-button: an oval background, white for theme 1 and light grey for any other
 * theme, with the content view stretched to fill it.
 */
package app.floatingmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round sub-button of a floating menu holding one content view.
 */
public class MenuSubButton extends FrameLayout {

    public MenuSubButton(Context context, FrameLayout.LayoutParams layoutParams, int theme,
                         View contentView) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(theme == 1 ? 0xffffffff : 0xffe0e0e0);
        setBackground(background);
        // FloatingMenu.MenuItem takes its size from these params when both width and height are
        // positive.
        setLayoutParams(layoutParams);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
