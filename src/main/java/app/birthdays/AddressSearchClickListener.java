package app.birthdays;

import android.view.View;

import app.floatingmenu.FloatingMenu;

/**
 * Switches to the address panel, shows loadingImage, hides the search menu item and sets
 * searchMode to 3.
 */
public final class AddressSearchClickListener implements View.OnClickListener {

    public final FloatingMenu floatingMenu;

    @Override
    public void onClick(View v) {
        DirectorySearchActivity.contactsList.setVisibility(View.GONE);
        DirectorySearchActivity.callLogList.setVisibility(View.GONE);
        DirectorySearchActivity.addressPanel.setVisibility(View.VISIBLE);
        DirectorySearchActivity.namePanel.setVisibility(View.GONE);
        DirectorySearchActivity.numberPanel.setVisibility(View.GONE);
        // A failure to set the title is ignored so the remaining changes still run.
        try{
            DirectorySearchActivity.actionBar.x("Búsqueda por Dirección");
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
    }
}
