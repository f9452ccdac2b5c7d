/*
 * Click handler on the balance screen that calls the activity's sendOfertaSms. It keeps no state
 * of its own.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.SaldoActivity;

public final class SaldoActionListener
        implements View.OnClickListener {
    public final SaldoActivity activity;

    public SaldoActionListener(SaldoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendOfertaSms();
    }
}
