/*
 * Applies the pink color from the settings screen. It shows a "Cargando.." dialog, saves "pink"
 * through saveColorAndOpenMain, starts the bubble service when "burbukey" is "activa", and
 * finishes the activity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.mellabex.bagdata.AjustesActivity;

public final class ThemePinkListener2 implements View.OnClickListener {

    public final AjustesActivity activity;

    public ThemePinkListener2(AjustesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Cargando..");
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        // Any exception from show() is swallowed, so the color is still saved even when the dialog
        // cannot appear.
        try {
            this.activity.progressDialog.show();
        } catch (Exception e) {
        }
        AjustesActivity.saveColorAndOpenMain(this.activity, "pink");

        // Only the exact value "activa" starts the service; a missing key reads as "".
        if (activity.bubblePrefs.getString("burbukey", "").equals("activa")) {
            this.activity.startBubbleService();
        }
        this.activity.finish();
    }
}
