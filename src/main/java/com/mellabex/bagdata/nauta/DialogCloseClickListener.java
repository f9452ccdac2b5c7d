/*
 * Closes the given dialog when any view it is attached to is clicked.
 */
package com.mellabex.bagdata.nauta;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog reference was fixed at construction.
        dialog.dismiss();
    }
}
