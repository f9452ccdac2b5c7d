/*
 * Dismisses the dialog passed in at construction when its view is clicked, and keeps no other
 * state.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
