/*
 * Opens the activity's SIM choice dialog on click by building a new inner SimChoiceDialog. The
 * instance is not kept, so any effect it has must happen in its constructor.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class TelefutilesDialogListener implements View.OnClickListener {
    public final TelefutilesActivity activity;
    public TelefutilesDialogListener(TelefutilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.new SimChoiceDialog(activity);
    }
}
