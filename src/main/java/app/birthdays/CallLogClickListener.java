/*
 * Handles a tap on the call-log item of the floating menu. It shows only the call log list and
 * hides the search panels, result lists, loading image and search menu item. It then sets the
 * action bar title and records searchMode 5 before closing the menu.
 */
package app.birthdays;

import android.view.View;

import app.floatingmenu.FloatingMenu;

public final class CallLogClickListener implements View.OnClickListener {

    public final FloatingMenu floatingMenu;

    @Override
    public void onClick(View v) {
        floatingMenu.close(true);
        DirectorySearchActivity.callLogList.setVisibility(View.VISIBLE);
        DirectorySearchActivity.contactsList.setVisibility(View.GONE);
        DirectorySearchActivity.addressPanel.setVisibility(View.GONE);
        DirectorySearchActivity.namePanel.setVisibility(View.GONE);
        DirectorySearchActivity.numberPanel.setVisibility(View.GONE);
        // Any exception from the title change is swallowed, so the visibility and mode updates
        // after it still run.
        try{
            DirectorySearchActivity.actionBar.setTitle("Registro de llamadas");
        }
        catch(Exception noo){}
        
        DirectorySearchActivity.nameResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.loadingImage.setVisibility(View.GONE);
        DirectorySearchActivity.addressResultsList.setVisibility(View.GONE);
        DirectorySearchActivity.searchMenuItem.setVisible(false);
        DirectorySearchActivity.searchMode = 5;
        floatingMenu.close(true);
    }

    public CallLogClickListener(FloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
    }
}
