/*
 * Opens MainActivity's inner TransferDialog, built with the activity's selfRef, and then closes
 * the navigation drawer.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class MainDialogListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public MainDialogListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.new TransferDialog(mainActivity.selfRef);
        mainActivity.drawerLayout.closeDrawers();
    }
}
