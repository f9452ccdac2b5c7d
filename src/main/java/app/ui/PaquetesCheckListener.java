/*
 * Saves a switch state as "si" or "no" under "tienes_usim". It then copies the state into the
 * activity's hasUsim flag and asks the activity to show the plans for that state.
 */
package app.ui;

import android.widget.CompoundButton;

import app.qr.AppUtils;

import com.mellabex.bagdata.PaquetesActivity;

public final class PaquetesCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PaquetesActivity activity;

    public PaquetesCheckListener(PaquetesActivity a) {
        this.activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PaquetesActivity paquetesActivity;
        if (isChecked) {
            AppUtils.savePreference(this.activity.usimPrefs, "tienes_usim", "si");
            paquetesActivity = this.activity;
            isChecked = true;
        } else {
            AppUtils.savePreference(this.activity.usimPrefs, "tienes_usim", "no");
            paquetesActivity = this.activity;
            isChecked = false;
        }
        // hasUsim is set before showPlans runs, so that method sees the new value if it reads the
        // field.
        paquetesActivity.hasUsim = isChecked;
        paquetesActivity.showPlans(isChecked);
    }
}
