/*
 * Shows a loading dialog that cannot be dismissed, saves green through saveColorAndOpenMain,
 * restarts the bubble service if it is marked active, and then closes the settings screen.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.mellabex.bagdata.AjustesActivity;

/** The settings screen's green colour button, as ThemePinkListener2 is for pink. */
public final class ThemeGreenListener2 implements View.OnClickListener {

    public final AjustesActivity activity;

    public ThemeGreenListener2(AjustesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Cargando..");
        // A touch outside the dialog does not dismiss it, so it stays up while the colour is
        // saved.
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.activity.progressDialog.show();
        AjustesActivity.saveColorAndOpenMain(this.activity, "green");
        // Only the exact value "activa" under burbukey restarts the bubble. An empty or missing
        // value skips the restart.
        if (activity.bubblePrefs.getString("burbukey", "").equals("activa")) {
            this.activity.startBubbleService();
        }
        this.activity.finish();
    }
}
