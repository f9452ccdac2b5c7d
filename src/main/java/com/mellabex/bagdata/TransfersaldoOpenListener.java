/*
 * On each click, builds a new key-change ClaveDialog for the transfer screen, passing it the
 * activity's stored actividadRef.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class TransfersaldoOpenListener implements View.OnClickListener {

    public final TransfersaldoActivity activity;

    public TransfersaldoOpenListener(final TransfersaldoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.new ClaveDialog(activity.actividadRef);
    }
}
