/*
 * Reacts to the settings switch for the bubble. Turning it on asks the activity to request overlay
 * permission and then start the bubble. Turning it off saves "deshabilitado" under burbukey and
 * restarts the floating service.
 */
package app.ui;

import android.widget.CompoundButton;

import app.qr.AppUtils;

import com.mellabex.bagdata.AjustesActivity;

public final class BurbujaCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AjustesActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AjustesActivity ctx = activity;
        if (isChecked) {
            ctx.requestOverlayThenBubble();
        } else {
            AppUtils.savePreference(ctx.bubblePrefs, "burbukey", "deshabilitado");
            ctx.restartFloatingService();
        }
    }

    public BurbujaCheckListener(AjustesActivity activity) {
        this.activity = activity;
    }
}
