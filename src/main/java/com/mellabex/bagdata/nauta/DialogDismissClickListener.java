package com.mellabex.bagdata.nauta;

import android.app.Dialog;
import android.view.View;

// Generic named click listener that just dismisses a given dialog
public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * Closes this dialog when any view using the listener is clicked.
     */
    public final Dialog dialog;

    public DialogDismissClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
    }
}
