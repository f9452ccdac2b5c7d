package app.birthdays;

import android.view.View;

import app.floatingmenu.FloatingMenu;

/**
 * Switches to the name panel, shows loadingImage, hides the search menu item and sets searchMode
 * to 2.
 */
public final class NameSearchClickListener implements View.OnClickListener {

    public final FloatingMenu floatingMenu;

    @Override
    public void onClick(View v) {
        DirectorySearchActivity.contactsList.setVisibility(View.GONE);
        DirectorySearchActivity.callLogList.setVisibility(View.GONE);
        DirectorySearchActivity.addressPanel.setVisibility(View.GONE);
        DirectorySearchActivity.namePanel.setVisibility(View.VISIBLE);
        DirectorySearchActivity.numberPanel.setVisibility(View.GONE);
        // A failure to set the title is ignored so the remaining changes still run.
        try{
            DirectorySearchActivity.actionBar.x("Búsqueda por Nombre");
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
    }
}
