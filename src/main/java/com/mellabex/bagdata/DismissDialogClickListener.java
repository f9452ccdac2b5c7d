/*
 * View click listener that dismisses the Dialog it was given, so any view inside that dialog can
 * close it.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
