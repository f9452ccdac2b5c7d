/*
 * Dialog click listener that does nothing, so its button only closes the dialog.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
