/*
 * Opens the messaging app with a draft addressed to the activity's numeroMovil and filled with its
 * code, reusing the activity's shared intent object.
 */
package app.ui;

import android.net.Uri;
import android.view.View;

import com.mellabex.bagdata.LicenciaActivity;

public final class LicenciaSmsClickListener implements View.OnClickListener {
    public final LicenciaActivity activity;

    public LicenciaSmsClickListener(LicenciaActivity licenciaActivity) {
        this.activity = licenciaActivity;
    }

    @Override
    public final void onClick(View view) {
        // Action, "sms:" URI and "sms_body" extra are set again on every tap, so repeated taps
        // overwrite the same intent values.
        this.activity.intent.setAction("android.intent.action.VIEW");
        LicenciaActivity licenciaActivity = this.activity;
        licenciaActivity.intent.setData(Uri.parse("sms:".concat(licenciaActivity.numeroMovil)));
        licenciaActivity = this.activity;
        licenciaActivity.intent.putExtra("sms_body", licenciaActivity.code);
        licenciaActivity = this.activity;
        licenciaActivity.startActivity(licenciaActivity.intent);
    }
}
