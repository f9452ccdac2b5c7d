package com.mellabex.bagdata.receiverllamada;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was built with on any click.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
