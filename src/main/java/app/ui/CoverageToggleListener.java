package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.mellabex.bagdata.AjustesActivity;

// Stores the no-coverage setting chosen by the switch, then lets the activity react to it.
public final class CoverageToggleListener implements CompoundButton.OnCheckedChangeListener {

    // The hosting AjustesActivity containing the coverage preferences
    public final AjustesActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String value;
        SharedPreferences.Editor editor;
        // Checked stores "sin_cobertura" and unchecked stores "no". No other value is written
        // under "coberturakey1".
        if (isChecked) {
            value = "sin_cobertura";
            editor = activity.coveragePrefs.edit();
        } else {
            value = "no";
            editor = activity.coveragePrefs.edit();
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so reads
        // after this line see the new value.
        editor.putString("coberturakey1", value).apply();
        activity.restartFloatingService();
    }

    public CoverageToggleListener(AjustesActivity activity) {
        this.activity = activity;
    }
}
