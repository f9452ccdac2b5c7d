/*
 * Persists the notification switch and applies it at once. The checked state is stored as the
 * string "true" or "false" under "notificacionkey", and the activity's bubble service is
 * refreshed. Turning the switch off also clears the notifications already shown.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.mellabex.bagdata.TemasyApariencias;

public final class NotificationToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    public final TemasyApariencias activity;
    public NotificationToggleListener2(TemasyApariencias activity) { this.activity = activity; }
    @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.notificacionValor = "" + isChecked;
        // commit() writes synchronously, so the new value is saved before refreshBubbleService
        // runs.
        activity.prefsNotificacion.edit().putString("notificacionkey", activity.notificacionValor).commit();
        activity.refreshBubbleService();
        if (!isChecked) {
            activity.getApplicationContext();
            NotificationManager notificationManage = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the bubble's.
            notificationManage.cancelAll();
        }
    }
}
