/*
 * Shows a "Cancelado" toast when its dialog button is pressed. The toast uses the application
 * context of the WifiNautaTime activity that owns the logout task. It does not close the dialog
 * itself.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.widget.Toast;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Logout task that created the dialog; its outer activity supplies the context for the toast.
     */
    public final WifiNautaTime.LogoutTask owner;

    public CancelDialogListener(final WifiNautaTime.LogoutTask logoutTask) {
        this.owner = logoutTask;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        Toast.makeText(this.owner.outer.getApplicationContext(), "Cancelado", Toast.LENGTH_LONG).show();
    }
}
