/*
 * Switches the directory screen to search by number when its floating-menu item is tapped. Only
 * numberPanel stays visible among the panels and lists, the loading image is shown and the search
 * menu item is hidden. searchMode becomes 1 before the menu closes.
 */
package app.birthdays;

import android.view.View;

import app.floatingmenu.FloatingMenu;

public final class NumberSearchClickListener implements View.OnClickListener {

    public final FloatingMenu floatingMenu;

    @Override
    public void onClick(View v) {
        DirectorySearchActivity.contactsList.setVisibility(View.GONE);
        DirectorySearchActivity.callLogList.setVisibility(View.GONE);
        DirectorySearchActivity.addressPanel.setVisibility(View.GONE);
        DirectorySearchActivity.namePanel.setVisibility(View.GONE);
        DirectorySearchActivity.numberPanel.setVisibility(View.VISIBLE);
        // Title failures are swallowed so that the remaining updates still run.
        try{
           DirectorySearchActivity.actionBar.setTitle("Búsqueda por Número");
        }
        catch(Exception noo){}
        
        DirectorySearchActivity.nameResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.addressResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.loadingImage.setVisibility(View.VISIBLE);
        DirectorySearchActivity.searchMenuItem.setVisible(false);
        DirectorySearchActivity.searchMode = 1;
        floatingMenu.close(true);
    }

    public NumberSearchClickListener(FloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
    }
}
