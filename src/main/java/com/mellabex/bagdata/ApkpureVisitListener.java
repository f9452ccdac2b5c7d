/*
 * Click handler for the Apkpure entry of the about screen. It fills the shared dialog fields of
 * AcercadeActivity with Apkpure text and icon, then builds a ThemeDialog from them.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class ApkpureVisitListener implements View.OnClickListener {
    public final AcercadeActivity activity;

    public ApkpureVisitListener(AcercadeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.defaultImageRes = R.drawable.ic_apkpureverde;
        activity.dialogTitle = "Apkpure";
        activity.dialogSubtitle = "Descarga y Valora";
        activity.dialogMessage = "\u2022 \u00bfDesea realmente visitar la tienda de aplicaciones Apkpure para buscar si existe alguna actualizaci\u00f3n de la aplicaci\u00f3n?";
        activity.acceptLabel = "Aceptar";
        activity.cancelLabel = "Cancelar";
        activity.extraText = "Apkpure";
        // The fields are assigned first so that a dialog reading them when it is built sees this
        // entry's values.
        activity.new ThemeDialog(activity.activity);
    }
}
