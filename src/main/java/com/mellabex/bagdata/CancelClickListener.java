/*
 * Empty dialog click handler, so the button does nothing beyond the dialog's own default
 * behaviour.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
