/*
 * Dismisses the dialog given at construction each time the view this listener is set on is
 * clicked.
 */
package com.mellabex.bagdata.nauta;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
