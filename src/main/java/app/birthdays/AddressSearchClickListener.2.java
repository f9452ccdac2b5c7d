package app.birthdays;

import android.content.DialogInterface;
import android.view.View;

/**
 * Switches the screen to address search. It shows the input panel, hides old results and clears
 * the filter and result flags. searchCancelled is set before the mode dialog is cancelled.
 */
public final class AddressSearchClickListener
        implements DialogInterface.OnClickListener {

    public final DirectorySearchActivity dialogOwner;

    public AddressSearchClickListener(DirectorySearchActivity activity) {
        dialogOwner = activity;
    }

    public final void onClick(DialogInterface dialog, int imapFolderIndex) {
        DirectorySearchActivity.addressPanel.setVisibility(View.VISIBLE);
        DirectorySearchActivity.addressResultsList.setVisibility(View.GONE);
        dialogOwner.filtered = Boolean.valueOf(false);
        dialogOwner.hasResults = Boolean.valueOf(false);
        dialogOwner.searchCancelled = Boolean.valueOf(true);
        dialogOwner.setTitle("Buscar por Dirección");
        dialogOwner.searchModeDialog.cancel();
    }
}
