/*
 * Saves a seek bar's position as the bubble size and restarts the services that draw it once the
 * user lets go. Progress is written on every change, so the final value is already stored when
 * onStopTrackingTouch runs. That method may restart the notification service and then always asks
 * the activity to restart its floating service.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.adapter.FormatHelper;
import app.qr.AppUtils;

import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.mi_cubacel.service_notification_datosmicubacel;

import java.util.Objects;

public final class BubbleSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final AjustesActivity activity;
    public BubbleSizeListener(AjustesActivity activity) { this.activity = activity; }
    @Override public final void onProgressChanged(SeekBar s, int p, boolean fromUser) {
        String val = FormatHelper.concatWithIntAndSuffix("", p, "");
        // Stored as a string under "tamano" on every progress change, including changes not made
        // by the user.
        AppUtils.savePreference(activity.bubbleSizePrefs, "tamano", val);
    }
    @Override public final void onStartTrackingTouch(SeekBar s) {}
    @Override public final void onStopTrackingTouch(SeekBar s) {
        Context ctx = activity;
        SharedPreferences prefs = ctx.getSharedPreferences("share_burbuja_datos", Context.MODE_PRIVATE);
        SharedPreferences prefs2 = ctx.getSharedPreferences("share_notificasion_datos_micubacel", Context.MODE_PRIVATE);
        // Both flags must match exactly, bubble "si" and notification "true"; a missing key reads
        // as "" and skips the restart.
        if (Objects.equals(prefs.getString("keyshareburbujadatos", ""), "si")) {
            if (Objects.equals(prefs2.getString("notificacionmicubaceldatakey", ""), "true")) {
                Intent intent = new Intent(activity, service_notification_datosmicubacel.class);
                activity.stopService(intent);
                // Stopping first makes Android destroy and recreate the service instead of only
                // delivering another start to a running one.
                activity.startService(intent);
            }
        }
        activity.restartFloatingService();
    }
}
