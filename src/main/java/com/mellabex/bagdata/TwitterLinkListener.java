/*
 * Fills AcercadeActivity's shared dialog fields with the Twitter texts and icon, then constructs
 * its inner ThemeDialog. The order matters, because anything the dialog reads from these fields
 * must already hold this link's values. FacebookLinkListener fills the same fields with its own
 * values.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class TwitterLinkListener implements View.OnClickListener {
    public final AcercadeActivity acercadeActivity;

    public TwitterLinkListener(AcercadeActivity activity) {
        this.acercadeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        acercadeActivity.defaultImageRes = R.drawable.twittercolor;
        acercadeActivity.dialogTitle = "Twitter";
        acercadeActivity.dialogSubtitle = "Visítanos en redes sociales";
        acercadeActivity.dialogMessage = "• ¿Desea visitarnos a nuestra página de Twitter? A través de esta vía podrá estar más informado(a) sobre los últimos detalles de la misma.";
        acercadeActivity.acceptLabel = "Aceptar";
        acercadeActivity.cancelLabel = "Cancelar";
        acercadeActivity.extraText = "Twitter";
        acercadeActivity.new ThemeDialog(acercadeActivity.activity);
    }
}
