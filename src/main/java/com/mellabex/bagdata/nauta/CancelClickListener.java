/*
 * A dialog button listener that cancels the dialog it was clicked in, whichever button fired.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
