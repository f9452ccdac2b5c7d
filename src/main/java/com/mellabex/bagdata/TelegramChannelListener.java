/*
 * Click handler for the Telegram entry of the about screen. It loads AcercadeActivity's shared
 * dialog fields with the channel invitation text and icon, then constructs a ThemeDialog.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class TelegramChannelListener implements View.OnClickListener {
    public final AcercadeActivity activity;

    public TelegramChannelListener(AcercadeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.defaultImageRes = R.drawable.telegram22;
        activity.dialogTitle = "Telegram";
        activity.dialogSubtitle = "Canal Oficial de la Aplicaci\u00f3n";
        activity.dialogMessage = "\u2022 \u00bfDesea unirse a nuestro canal oficial en Telegram? A trav\u00e9s de esta v\u00eda podr\u00e1 estar m\u00e1s informado(a) sobre los \u00faltimos detalles y encontrar actualizaciones de la misma.";
        activity.acceptLabel = "Aceptar";
        activity.cancelLabel = "Cancelar";
        activity.extraText = "Telegram";
        // The dialog is built last, so all seven fields already hold this entry's values.
        activity.new ThemeDialog(activity.activity);
    }
}
