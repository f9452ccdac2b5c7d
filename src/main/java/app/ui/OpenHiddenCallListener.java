/*
 * Opens LlamadaOcultoActivity on click, reusing the activity's spareIntent13 field rather than
 * creating a new Intent.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mellabex.bagdata.LlamadaOcultoActivity;
import com.mellabex.bagdata.TelefutilesActivity;

public final class OpenHiddenCallListener implements View.OnClickListener {

    public final TelefutilesActivity activity;

    public OpenHiddenCallListener(TelefutilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The shared intent is changed in place, so its action and target class are set again on
        // every click before starting.
        activity.spareIntent13.setAction(Intent.ACTION_VIEW);
        activity.spareIntent13.setClass(activity.getApplicationContext(), LlamadaOcultoActivity.class);
        activity.startActivity(activity.spareIntent13);
    }
}
