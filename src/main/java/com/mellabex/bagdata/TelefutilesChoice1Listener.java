/*
 * Handles the first option of the SIM choice dialog: stores "1" under key99 in the given
 * preferences, then dismisses the host's choice dialog.
 */
package com.mellabex.bagdata;

import android.content.SharedPreferences;
import android.view.View;

import app.qr.AppUtils;

public final class TelefutilesChoice1Listener implements View.OnClickListener
{
    public final TelefutilesActivity.SimChoiceDialog host ;
    public final SharedPreferences pref;
    public TelefutilesChoice1Listener(final TelefutilesActivity.SimChoiceDialog _host, final SharedPreferences _preferences )
    {host=_host;pref=_preferences;}
    @Override
    public final void onClick(View view)
    {
        // Written before the dismissal, so the choice is stored once the dialog closes; the second
        // option writes "2" under the same key.
        AppUtils.savePreferenceNow(pref, "key99","1");
        host.activity.simChoiceDialog.dismiss();
    }
}
