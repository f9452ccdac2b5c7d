/*
 * Dialog button listener whose click does nothing; an AlertDialog button still closes its dialog.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {  }
}
