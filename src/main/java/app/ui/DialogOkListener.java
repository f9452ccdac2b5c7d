/*
 * Dialog button handler that stores "dialogo" under "salvadialogookey" in the main activity's
 * versionPrefs.
 */
package app.ui;

import android.content.DialogInterface;

import app.qr.AppUtils;
import com.mellabex.bagdata.MainActivity;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button using this listener records the same value.
        AppUtils.savePreference(this.activity.versionPrefs, "salvadialogookey", "dialogo");
    }
}
