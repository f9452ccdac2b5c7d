/*
 * Opens SaldoFragment's inner RechargeDialog for the fragment's host activity; getActivity()
 * returns null if the fragment is not attached when the click arrives.
 */
package com.mellabex.bagdata;

import android.view.View;

import app.ui.SaldoFragment;

public final class OpenSaldoDialogListener implements View.OnClickListener {
    public final SaldoFragment saldoActivity;

    public OpenSaldoDialogListener(SaldoFragment activity) {
        this.saldoActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        saldoActivity.new RechargeDialog(saldoActivity.getActivity());
    }
}
