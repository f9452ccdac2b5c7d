/*
 * Click listener that shows the owner activity's searchModeDialog on every click; the dialog and
 * the index passed in are not used.
 */
package app.birthdays;

import android.content.DialogInterface;

public final class ShowDialogClickListener
        implements DialogInterface.OnClickListener {

    public final DirectorySearchActivity dialogOwner;

    public ShowDialogClickListener(DirectorySearchActivity activity) {
        dialogOwner = activity;
    }

    public final void onClick(DialogInterface dialog, int imapFolderIndex) {
        dialogOwner.searchModeDialog.show();
    }
}
