/*
 * Dismisses the dialog whose button was clicked by cancelling it.
 */
package com.mellabex.bagdata.herramientas;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
