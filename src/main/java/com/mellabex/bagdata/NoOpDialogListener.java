package com.mellabex.bagdata;

import android.content.DialogInterface;

/**
 * Listener for the "Si" button; only the default close happens.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Does nothing; the dialog just closes
    }

}
