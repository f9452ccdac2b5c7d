/*
 * Saves a checkbox's state into the given preferences under keycerraralllamar. Checking stores
 * "si" and unchecking stores an empty string, so readers treat any non-empty value as checked.
 */
package com.mellabex.bagdata.receiverllamada;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public CheckChangeListener(SharedPreferences sharepref) {
        preference = sharepref;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag)
            preference.edit().putString("keycerraralllamar", "si").apply();
        else
            preference.edit().putString("keycerraralllamar", "").apply();
    }

    public final SharedPreferences preference;
}
