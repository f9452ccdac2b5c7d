/*
 * Forwards a tap to the PaquetesActivity it was built with, calling its sendImeiSms and doing
 * nothing else.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.PaquetesActivity;

public final class PaquetesClickListener implements View.OnClickListener {
    public final PaquetesActivity activity;

    public PaquetesClickListener(PaquetesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.sendImeiSms();
    }
}
