package app.ui;

import android.view.View;

/** Gear beside the *99 row: shows the prefix choice that is stored under share_99/key99. */
public final class Llamada99SettingsClickListener implements View.OnClickListener {

    public final CallPanel menu;

    public Llamada99SettingsClickListener(CallPanel callPanel) {
        this.menu = callPanel;
    }

    @Override
    public final void onClick(View view) {
        this.menu.new ThemeDialog(this.menu.context);
    }
}
