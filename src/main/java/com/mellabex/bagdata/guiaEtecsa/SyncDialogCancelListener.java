/*
 * Cancels the dialog given to its constructor when clicked; the reminder-days dialog uses it for
 * its Cancel button.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.app.Dialog;
import android.view.View;

public final class SyncDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public SyncDialogCancelListener(Dialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
