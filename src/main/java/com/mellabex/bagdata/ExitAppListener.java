/*
 * Click handler for the exit drawer item. It fills MainActivity's dialog fields with an exit
 * confirmation, builds an InfoDialog and closes the navigation drawer.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class ExitAppListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitAppListener(MainActivity activityfinalmente) {
        this.activity = activityfinalmente;
    }

    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.dialogIconRes = R.drawable.salir;
        activity.dialogTitle = "Salida";
        activity.dialogSubtitle = "Salir de BAGData";
        activity.dialogBody = "\u2022 \u00bfRealmente desea salir de la aplicaci\u00f3n?";
        activity.dialogPositiveText = "Aceptar";
        activity.dialogNegativeText = "Cancelar";
        activity.dialogAction = "Salir";
        // The dialog receives the static activeInstance rather than the activity held here, and
        // the drawer closes only after the dialog is built.
        activity.new InfoDialog(MainActivity.activeInstance);
        this.activity.drawerLayout.closeDrawers();
    }
}
