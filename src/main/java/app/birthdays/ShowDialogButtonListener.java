/*
 * Button listener that shows the owner activity's searchModeDialog on every click, whichever
 * button or index is passed.
 */
package app.birthdays;

import android.content.DialogInterface;

public final class ShowDialogButtonListener
        implements DialogInterface.OnClickListener {

    public final DirectorySearchActivity dialogOwner;

    public ShowDialogButtonListener(DirectorySearchActivity activity) {
        dialogOwner = activity;
    }

    public final void onClick(DialogInterface dialog, int imapFolderIndex) {
        dialogOwner.searchModeDialog.show();
    }
}
