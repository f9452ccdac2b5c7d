/*
 * Handles a choice in the first notification-icon spinner on the settings screen. Each selection
 * stores the position as text, both in the activity's spinnerValue1 and under "spinnerkey1" in
 * spinnerPrefs. For positions 0 to 11 it also shows the matching icon in spinnerIcon. It then
 * cancels notification id 1 and calls the activity's restartFloatingService.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.R;

public final class NotificationIconSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AjustesActivity settingsActivity;

    public NotificationIconSpinnerListener(AjustesActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Android also delivers this callback for the spinner's initial selection, so saving and
        // restarting happen when the screen is first laid out, not only when the user changes the
        // choice. apply writes the preference asynchronously.
        settingsActivity.spinnerValue1 = app.adapter.FormatHelper.concatWithIntAndSuffix("", position, "");
        settingsActivity.spinnerPrefs.edit().putString("spinnerkey1", settingsActivity.spinnerValue1).apply();
        // Positions map one to one onto icons. A position past 11 leaves the current icon as it is
        // but still cancels the notification and restarts the service.
        if (position == 0) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_saldo_notif);
        } else if (position == 1) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_bono_notif);
        } else if (position == 2) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_datos_notif);
        } else if (position == 3) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_99_notif);
        } else if (position == 4) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_oculto_notif);
        } else if (position == 5) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_paq_notif);
        } else if (position == 6) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_sms_notif);
        } else if (position == 7) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_voz_notif);
        } else if (position == 8) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_amigo_notif);
        } else if (position == 9) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_webs_notif);
        } else if (position == 10) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_linea_notif);
        } else if (position == 11) {
            settingsActivity.spinnerIcon.setImageResource(R.drawable.ic_combinadoas);
        } else {
            ((NotificationManager) settingsActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
            settingsActivity.restartFloatingService();
            return;
        }

        ((NotificationManager) settingsActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        // Both branches end with the same cancel-and-restart step.
        settingsActivity.restartFloatingService();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
