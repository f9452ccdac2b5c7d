package app.birthdays;

import android.content.DialogInterface;
import android.view.View;

import app.floatingmenu.FloatingMenu;

/**
 * Switches to the name panel, shows loadingImage, hides the search menu item and sets searchMode
 * to 2.
 *
 * As a button of the mode dialog it switches the screen to name search. It shows the name layout, hides old results, clears the
 * filter and result flags, shows the loading image, marks searchCancelled, then cancels the mode
 * dialog.
 */
public final class NameSearchClickListener implements View.OnClickListener,
        DialogInterface.OnClickListener {

    public final FloatingMenu floatingMenu;
    public final DirectorySearchActivity dialogOwner;

    @Override
    public void onClick(View v) {
        DirectorySearchActivity.contactsList.setVisibility(View.GONE);
        DirectorySearchActivity.callLogList.setVisibility(View.GONE);
        DirectorySearchActivity.addressPanel.setVisibility(View.GONE);
        DirectorySearchActivity.namePanel.setVisibility(View.VISIBLE);
        DirectorySearchActivity.numberPanel.setVisibility(View.GONE);
        // A failure to set the title is ignored so the remaining changes still run.
        try{
            DirectorySearchActivity.actionBar.setTitle("Búsqueda por Nombre");
        }
        catch(Exception ee){}
        
        DirectorySearchActivity.nameResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.loadingImage.setVisibility(View.VISIBLE);
        DirectorySearchActivity.addressResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.searchMenuItem.setVisible(false);
        DirectorySearchActivity.searchMode = 2;
        floatingMenu.close(true);
    }

    public NameSearchClickListener(FloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
        this.dialogOwner = null;
    }

    public NameSearchClickListener(DirectorySearchActivity activity) {
        floatingMenu = null;
        dialogOwner = activity;
    }

    public final void onClick(DialogInterface dialog, int imapFolderIndex) {
        dialogOwner.nameResultsLayout.setVisibility(View.VISIBLE);
        DirectorySearchActivity.nameResultsList.setVisibility(View.GONE);
        dialogOwner.filtered = Boolean.valueOf(false);
        dialogOwner.hasResults = Boolean.valueOf(false);
        // 0 is View.VISIBLE.
        DirectorySearchActivity.loadingImage.setVisibility(0);
        DirectorySearchActivity.actionBar.setTitle("Busqueda por Nombre");
        dialogOwner.searchCancelled = Boolean.valueOf(true);
        dialogOwner.searchModeDialog.cancel();
    }
}
