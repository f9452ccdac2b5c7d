/*
 * Ignores the click; the alert dialog closes itself when the button is pressed.
 */
package com.mellabex.bagdata.mi_cubacel;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
