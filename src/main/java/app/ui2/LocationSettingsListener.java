package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system location settings, so the user can switch the GPS on.
 */
public final class LocationSettingsListener implements View.OnClickListener {
    public final Activity activity;

    public LocationSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
