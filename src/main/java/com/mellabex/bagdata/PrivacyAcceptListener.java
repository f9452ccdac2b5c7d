/*
 * Handles a dialog button click with an empty body, so the click only closes the dialog.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;

public final class PrivacyAcceptListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
