/*
 * Handles a dialog button by closing the dialog, whichever button was pressed.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
