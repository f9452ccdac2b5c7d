package app.floatingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The round main button of a floating menu. It holds the given content view and attaches itself
 * to the activity's content view with the given layout parameters.
 */
public class FloatingMenuButton extends FrameLayout {

    public FloatingMenuButton(Context context, FrameLayout.LayoutParams layoutParams, int theme,
                              int position, View contentView,
                              FrameLayout.LayoutParams contentParams, boolean systemOverlay) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(theme == 1 ? 0xff3498db : 0xff424242);
        setBackground(background);
        setClickable(true);
        FrameLayout.LayoutParams lp = contentParams != null ? contentParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, lp);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(this, layoutParams);
    }
}
