/*
 * Handles the "Ok" button of the recording info dialog with no action.
 */
package app.adapter2;

import android.content.DialogInterface;

public final class InfoOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
