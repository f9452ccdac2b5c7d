/*
 * Click handler on the balance screen that calls the activity's sendTarifasSms and keeps no state
 * of its own.
 */
package app.ui;

import android.view.View;

import com.mellabex.bagdata.SaldoActivity;

public final class SaldoSyncListener
        implements View.OnClickListener {
    public final SaldoActivity activity;

    public SaldoSyncListener(SaldoActivity saldoActivity) {
        this.activity = saldoActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendTarifasSms();
    }
}
