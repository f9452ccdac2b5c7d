/*
 * Click handler that does nothing; the saved-network options dialog uses it for cancelar.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;

public final class SavedWifiCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
