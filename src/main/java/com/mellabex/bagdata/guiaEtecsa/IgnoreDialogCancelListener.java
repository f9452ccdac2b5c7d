/*
 * Cancels the dialog given to its constructor when the view is clicked; the ignore-birthday dialog
 * uses it for No.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.app.Dialog;
import android.view.View;

public final class IgnoreDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public IgnoreDialogCancelListener(Dialog d) {
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
