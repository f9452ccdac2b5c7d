/*
 * Resets the color to "defecto" from the settings screen. It shows a "Cargando.." progress dialog
 * that a touch outside cannot dismiss, saves the color through saveColorAndOpenMain, starts the
 * bubble service when "burbukey" is "activa", then finishes the activity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.mellabex.bagdata.AjustesActivity;

public final class ResetDefaultListener implements View.OnClickListener {
    public final AjustesActivity activity;

    public ResetDefaultListener(AjustesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The new dialog replaces whatever the activity's progressDialog field held before.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Cargando..");
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.activity.progressDialog.show();
        AjustesActivity.saveColorAndOpenMain(this.activity, "defecto");

        // A missing key reads as "", so the bubble service is only started for the exact value
        // "activa".
        if (this.activity.bubblePrefs.getString("burbukey", "").equals("activa")) {
            this.activity.startBubbleService();
        }
        this.activity.finish();
    }
}
