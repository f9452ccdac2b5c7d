/*
 * Loads the thanks text, the icon and the Agradecimiento key into the about activity's shared
 * dialog fields, then builds a ThemeDialog from them. For this key the dialog's confirm button
 * only closes it, and the empty cancelLabel is passed on as it stands.
 */
package com.mellabex.bagdata;

import android.view.View;

import java.util.Objects;

public final class ThanksClickListener implements View.OnClickListener {
    public final AcercadeActivity activity;

    public ThanksClickListener(final AcercadeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A value of "1" under preference "a" picks ic_thumb_up_white. Anything else, a missing
        // value included, picks the _negro variant.
        final String theme = activity.appPrefs.getString("a", "");
        if (Objects.equals(theme, "1")) {
            activity.defaultImageRes = R.drawable.ic_thumb_up_white;
        } else {
            activity.defaultImageRes = R.drawable.ic_thumb_up_white_negro;
        }
        activity.dialogTitle = "Agradecimientos";
        activity.dialogSubtitle = "Muchas gracias a todos";
        activity.dialogMessage = "• Andrés Gómez Vidal\n" + "• Raúl Soto\n" + "• Tomás Herrera\n" + "• Iván Castillo \n\n" + "Y a todos los betatester de la app.";
        activity.acceptLabel = "Aceptar";
        activity.cancelLabel = "";
        activity.extraText = "Agradecimiento";
        activity.new ThemeDialog(activity.activity);
    }
}
