/*
 * Passes a click on to the activity's sendLteSms and keeps no state of its own.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.PaquetesActivity;

public final class PaquetesClickListener2 implements View.OnClickListener {
    public final PaquetesActivity activity;

    public PaquetesClickListener2(PaquetesActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendLteSms();
    }
}
