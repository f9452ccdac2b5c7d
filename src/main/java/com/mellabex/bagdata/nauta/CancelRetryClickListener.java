/*
 * Handles the cancel button of a retry dialog in the Login_Nauta logout flow. It closes the
 * dialog, then shows a "Cancelado" toast using the owning activity's application context.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.widget.Toast;

public final class CancelRetryClickListener implements DialogInterface.OnClickListener {
    public final Login_Nauta.LogoutTask owner;

    public CancelRetryClickListener(final Login_Nauta.LogoutTask logoutTask) {
        this.owner = logoutTask;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog is cancelled before the toast appears, so this button is the only thing
        // needed to close it.
        dialog.cancel();
        Toast.makeText(owner.outer.getApplicationContext(), "Cancelado", Toast.LENGTH_LONG).show();
    }
}
