/*
 * Dialog click handler with an empty body, attached where a button only needs to close the dialog.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
