package app.birthdays;

import android.content.DialogInterface;
import android.view.View;

/**
 * Switches the screen to name search. It shows the name layout, hides old results, clears the
 * filter and result flags, shows the loading image, marks searchCancelled, then cancels the mode
 * dialog.
 */
public final class NameSearchClickListener
        implements DialogInterface.OnClickListener {

    public final DirectorySearchActivity dialogOwner;

    public NameSearchClickListener(DirectorySearchActivity activity) {
        dialogOwner = activity;
    }

    public final void onClick(DialogInterface dialog, int imapFolderIndex) {
        dialogOwner.nameResultsLayout.setVisibility(View.VISIBLE);
        DirectorySearchActivity.nameResultsList.setVisibility(View.GONE);
        dialogOwner.filtered = Boolean.valueOf(false);
        dialogOwner.hasResults = Boolean.valueOf(false);
        // 0 is View.VISIBLE.
        DirectorySearchActivity.loadingImage.setVisibility(0);
        DirectorySearchActivity.actionBar.x("Busqueda por Nombre");
        dialogOwner.searchCancelled = Boolean.valueOf(true);
        dialogOwner.searchModeDialog.cancel();
    }
}
