package app.birthdays;

import android.content.DialogInterface;
import android.view.View;

import app.floatingmenu.FloatingMenu;

/**
 * Switches to the address panel, shows loadingImage, hides the search menu item and sets
 * searchMode to 3.
 *
 * As a button of the mode dialog it switches the screen to address search. It shows the input panel, hides old results and clears
 * the filter and result flags. searchCancelled is set before the mode dialog is cancelled.
 */
public final class AddressSearchClickListener implements View.OnClickListener,
        DialogInterface.OnClickListener {

    public final FloatingMenu floatingMenu;
    public final DirectorySearchActivity dialogOwner;

    @Override
    public void onClick(View v) {
        DirectorySearchActivity.contactsList.setVisibility(View.GONE);
        DirectorySearchActivity.callLogList.setVisibility(View.GONE);
        DirectorySearchActivity.addressPanel.setVisibility(View.VISIBLE);
        DirectorySearchActivity.namePanel.setVisibility(View.GONE);
        DirectorySearchActivity.numberPanel.setVisibility(View.GONE);
        // A failure to set the title is ignored so the remaining changes still run.
        try{
            DirectorySearchActivity.actionBar.setTitle("Búsqueda por Dirección");
        }
        catch(Exception noo){}
        DirectorySearchActivity.nameResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.loadingImage.setVisibility(View.VISIBLE);
        DirectorySearchActivity.addressResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.searchMenuItem.setVisible(false);
        DirectorySearchActivity.searchMode = 3;
        floatingMenu.close(true);
    }

    public AddressSearchClickListener(FloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
        this.dialogOwner = null;
    }

    public AddressSearchClickListener(DirectorySearchActivity activity) {
        floatingMenu = null;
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
