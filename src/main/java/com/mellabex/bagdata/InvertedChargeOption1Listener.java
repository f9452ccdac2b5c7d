/*
 * Handles the first choice in the inverted-charge number dialog. On click it saves "1" under
 * "key99" in the given preferences, shows the matching label on the settings screen and closes the
 * dialog.
 */
package com.mellabex.bagdata;

import android.content.SharedPreferences;
import android.view.View;
import app.qr.AppUtils;

public final class InvertedChargeOption1Listener implements View.OnClickListener {
    public final SharedPreferences preferences;
    public final AjustesLLamada.DialogoNumero99 host;
    public InvertedChargeOption1Listener(AjustesLLamada.DialogoNumero99 host, SharedPreferences preferences) {
        this.host = host;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.savePreference(preferences, "key99", "1");
        // The label text is set together with the saved value, so the screen matches the stored
        // choice.
        host.settings.textoCobro99.setText("Cobro Invertido *99");
        host.settings.dialogoNumero99.dismiss();
    }
}
