/*
 * On click, closes the balance screen's info dialog only when screenName is the empty string. Any
 * other name keeps the dialog showing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class SaldoEmptyDismissListener implements View.OnClickListener {
    public final SaldoActivity.InfoDialog owner;

    public SaldoEmptyDismissListener(final SaldoActivity.InfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.activity.screenName.equals("")) {
            owner.activity.infoDialog.dismiss();
        }
    }
}
