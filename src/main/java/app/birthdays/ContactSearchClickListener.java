/*
 * Switches the directory screen to the device contacts list when its floating-menu item is tapped,
 * and sets searchMode 4. Unlike the other menu items shown here, it leaves the search menu item
 * visible. It also opens loadingDialog while contactsLoaded is still false, so the user sees the
 * wait instead of an empty list.
 */
package app.birthdays;

import android.view.View;

import app.floatingmenu.FloatingMenu;

public final class ContactSearchClickListener implements View.OnClickListener {

    public final FloatingMenu floatingMenu;


    @Override
    public void onClick(View v) {
        DirectorySearchActivity.callLogList.setVisibility(View.GONE);
        DirectorySearchActivity.contactsList.setVisibility(View.VISIBLE);
        DirectorySearchActivity.addressPanel.setVisibility(View.GONE);
        DirectorySearchActivity.namePanel.setVisibility(View.GONE);
        DirectorySearchActivity.numberPanel.setVisibility(View.GONE);
        // Title failures are swallowed so that the mode and visibility updates below still take
        // effect.
        try{
            DirectorySearchActivity.actionBar.setTitle("Búsqueda por Contactos");
        }
        catch(Exception noo){}
        
        DirectorySearchActivity.nameResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.loadingImage.setVisibility(View.GONE);
        DirectorySearchActivity.addressResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.searchMenuItem.setVisible(true);
        DirectorySearchActivity.searchMode = 4;
        floatingMenu.close(true);
        
        if(!DirectorySearchActivity.contactsLoaded)
            DirectorySearchActivity.loadingDialog.show();
    }

    public ContactSearchClickListener(FloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
    }
}
