/*
 * Fills AcercadeActivity's shared dialog fields with the Facebook texts and icon, then constructs
 * its inner ThemeDialog. The fields are assigned before construction, so anything the dialog reads
 * from them already holds this link's values. TwitterLinkListener fills the same fields with its
 * own link's values.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class FacebookLinkListener implements View.OnClickListener {
    public final AcercadeActivity acercadeActivity;

    public FacebookLinkListener(AcercadeActivity activity) {
        this.acercadeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        acercadeActivity.defaultImageRes = R.drawable.facebookcolor;
        acercadeActivity.dialogTitle = "Facebook";
        acercadeActivity.dialogSubtitle = "Visítarnos en redes sociales";
        acercadeActivity.dialogMessage = "• ¿Desea visitanos a nuestra página de Facebook? A través de esta vía podrá estar más informado(a) sobre los últimos detalles de la misma.";
        acercadeActivity.acceptLabel = "Aceptar";
        acercadeActivity.cancelLabel = "Cancelar";
        acercadeActivity.extraText = "Facebook";
        acercadeActivity.new ThemeDialog(acercadeActivity.activity);
    }
}
