/*
 * Loads the development-team text, the icon and the EquipoDev key into the about activity's shared
 * dialog fields, then builds a ThemeDialog that reads them. The fields must be set before the
 * dialog is constructed, and the empty cancelLabel is passed on as it stands.
 */
package com.mellabex.bagdata;

import android.view.View;

import java.util.Objects;

public final class DeveloperTeamClickListener implements View.OnClickListener {
    public final AcercadeActivity activity;

    public DeveloperTeamClickListener(final AcercadeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A stored value of "1" under preference "a" selects ic_code. Any other value selects
        // ic_code_negro, including a missing one, which is read as the empty string.
        final String theme = activity.appPrefs.getString("a", "");
        if (Objects.equals(theme, "1")) {
            activity.defaultImageRes = R.drawable.ic_code;
        } else {
            activity.defaultImageRes = R.drawable.ic_code_negro;
        }
        activity.dialogTitle = "Equipo de Desarrollo";
        activity.dialogSubtitle = "Developers BAGData";
        activity.dialogMessage = "• Carlos Ruiz Peña ---- Programador\n" + "• Jorge Luis Ortega Sanz (OrtegaDevStudio) ---- Programador ";
        activity.acceptLabel = "Aceptar";
        activity.cancelLabel = "";
        activity.extraText = "EquipoDev";
        activity.new ThemeDialog(activity.activity);
    }
}
