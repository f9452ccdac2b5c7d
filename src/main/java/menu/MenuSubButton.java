package menu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The sub-button used by the details screen's floating menu.
 */
public class MenuSubButton extends app.floatingmenu.MenuSubButton {
    public MenuSubButton(Context context, FrameLayout.LayoutParams layoutParams, int theme,
                         View contentView) {
        super(context, layoutParams, theme, contentView);
    }
}
