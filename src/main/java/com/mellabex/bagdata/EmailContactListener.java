/*
 * Click handler for the email entry of the about screen. It loads the shared dialog fields of
 * AcercadeActivity with email contact text and opens a ThemeDialog, choosing between two icon
 * variants by a stored preference.
 */
package com.mellabex.bagdata;

import android.view.View;

import java.util.Objects;

public final class EmailContactListener implements View.OnClickListener {
    public final AcercadeActivity activity;

    public EmailContactListener(AcercadeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Only the stored value "1" under key "a" selects ic_correo. A missing key yields "" and,
        // like any other value, falls through to the ic_correo_negro branch below.
        if (Objects.equals(activity.appPrefs.getString("a", ""), "1")) {
            activity.defaultImageRes = R.drawable.ic_correo;
            activity.dialogTitle = "Email";
            activity.dialogSubtitle = "Contactar v\u00eda Email";
            activity.dialogMessage = "\u2022 \u00bfDesea contactar al equipo de desarrollo v\u00eda correo electr\u00f3nico?";
            activity.acceptLabel = "Aceptar";
            activity.cancelLabel = "Cancelar";
            activity.extraText = "Email";
            activity.new ThemeDialog(activity.activity);
            return;
        }

        activity.defaultImageRes = R.drawable.ic_correo_negro;
        activity.dialogTitle = "Email";
        activity.dialogSubtitle = "Contactar v\u00eda Email";
        activity.dialogMessage = "\u2022 \u00bfDesea contactar al equipo de desarrollo v\u00eda correo electr\u00f3nico?";
        activity.acceptLabel = "Aceptar";
        activity.cancelLabel = "Cancelar";
        activity.extraText = "Email";
        activity.new ThemeDialog(activity.activity);
    }
}
