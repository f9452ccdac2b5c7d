package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import app.qr.AppUtils;
import com.mellabex.bagdata.AjustesActivity;

// Stores the bubble notification setting; when it is switched off, notification 7 is cancelled.
public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    
    // Host activity that owns the bubble notification preference
    public final AjustesActivity activity;
    
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // On stores "si". Off stores an empty string, not a separate "no" value.
        if (isChecked) {
            AppUtils.savePreference(activity.bubblePrefs, "burbukeynoti", "si");
        } else {
            AppUtils.savePreference(activity.bubblePrefs, "burbukeynoti", "");
            // Switching off also cancels this app's notification with id 7 and no tag.
            Context context = activity;
            context.getApplicationContext();
            ((NotificationManager) context.getSystemService("notification")).cancel(7);
        }
        // Runs for both states, after the preference write.
        activity.restartFloatingService();
    }

    public NotificationToggleListener(AjustesActivity activity) {
        this.activity = activity;
    }
}
