package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.mellabex.bagdata.AjustesActivity;

/**
 * The settings screen's notification switch: stores "true" or "false" under notificacionkey,
 * restarts the service from the stored flags and, when off, clears this app's notifications.
 */
public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AjustesActivity activity;
    public NotificationSwitchListener(AjustesActivity activity) { this.activity = activity; }
    @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.notificationPrefs.edit().putString("notificacionkey", "" + isChecked).commit();
        activity.restartFloatingService();
        if (!isChecked) {
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
