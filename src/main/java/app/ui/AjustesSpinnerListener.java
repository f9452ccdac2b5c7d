/*
 * Reacts to a choice in a settings spinner. It stores the chosen position as text under
 * "spinnerkey3" and shows a matching icon. It then removes notification id 1 and asks the activity
 * to restart its floating service. All the state it touches lives on the AjustesActivity passed
 * in.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.adapter.FormatHelper;

import com.mellabex.bagdata.AjustesActivity;
import com.mellabex.bagdata.R;

public final class AjustesSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AjustesActivity activity;

    public AjustesSpinnerListener(AjustesActivity a) {
        this.activity = a;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position becomes a string through the helper, with an empty prefix and suffix, so
        // position 3 is stored as "3". The activity field is set before it is written, so the
        // field and the preference hold the same value.
        this.activity.spinnerValue3 = FormatHelper.concatWithIntAndSuffix("", position, "");
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        this.activity.spinnerPrefs3.edit().putString("spinnerkey3", this.activity.spinnerValue3).apply();
        ImageView icon = this.activity.spinnerIconThree;
        // Positions 0 to 11 each map to one drawable; any other position leaves the icon
        // unchanged.
        if (position == 0) {
            icon.setImageResource(R.drawable.ic_saldo_notif);
        } else if (position == 1) {
            icon.setImageResource(R.drawable.ic_bono_notif);
        } else if (position == 2) {
            icon.setImageResource(R.drawable.ic_datos_notif);
        } else if (position == 3) {
            icon.setImageResource(R.drawable.ic_99_notif);
        } else if (position == 4) {
            icon.setImageResource(R.drawable.ic_oculto_notif);
        } else if (position == 5) {
            icon.setImageResource(R.drawable.ic_paq_notif);
        } else if (position == 6) {
            icon.setImageResource(R.drawable.ic_sms_notif);
        } else if (position == 7) {
            icon.setImageResource(R.drawable.ic_voz_notif);
        } else if (position == 8) {
            icon.setImageResource(R.drawable.ic_amigo_notif);
        } else if (position == 9) {
            icon.setImageResource(R.drawable.ic_webs_notif);
        } else if (position == 10) {
            icon.setImageResource(R.drawable.ic_linea_notif);
        } else if (position == 11) {
            icon.setImageResource(R.drawable.ic_combinadoas);
        }
        Context context = this.activity;
        context.getApplicationContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        this.activity.restartFloatingService();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
