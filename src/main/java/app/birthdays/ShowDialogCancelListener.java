/*
 * Cancel listener that shows the owner activity's searchModeDialog again whenever the watched
 * dialog is cancelled.
 */
package app.birthdays;

import android.content.DialogInterface;

public final class ShowDialogCancelListener
        implements DialogInterface.OnCancelListener {

    public final DirectorySearchActivity dialogOwner;

    public ShowDialogCancelListener(DirectorySearchActivity activity) {
        dialogOwner = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        dialogOwner.searchModeDialog.show();
    }
}
