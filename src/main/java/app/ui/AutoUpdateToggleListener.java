/*
 * Saves the state of the automatic-update switch as the string si or no under key keyactuuauto in
 * the settings activity's autoActPrefs.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.mellabex.bagdata.AjustesActivity;

public final class AutoUpdateToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AjustesActivity activity;

    public AutoUpdateToggleListener(AjustesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor;
        String value;
        if (isChecked) {
            editor = activity.autoActPrefs.edit();
            value = "si";
        } else {
            editor = activity.autoActPrefs.edit();
            value = "no";
        }
        // apply updates the preferences in memory at once but writes them to disk asynchronously.
        editor.putString("keyactuuauto", value).apply();
    }
}
