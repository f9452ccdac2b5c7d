/*
 * On click, closes the balance screen's info dialog only when the activity's screenName equals
 * "saldo_activity". Any other value leaves the dialog open.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class SaldoDismissListener implements View.OnClickListener {
    public final SaldoActivity.InfoDialog owner;

    public SaldoDismissListener(final SaldoActivity.InfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SaldoActivity activity = owner.activity;
        if (activity.screenName.equals("saldo_activity")) {
            activity.infoDialog.dismiss();
        }
    }
}
