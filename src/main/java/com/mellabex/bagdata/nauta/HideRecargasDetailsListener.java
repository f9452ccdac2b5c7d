/*
 * Dialog button listener that collapses the recharge details card held by the task's outer object.
 * It hides the card, clears detailsVisible and resets the toggle label together, so the next
 * toggle expands the card again.
 */
package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

public final class HideRecargasDetailsListener implements DialogInterface.OnClickListener {

    public final RecargasNauta.RechargeDetailTask host;

    public HideRecargasDetailsListener(RecargasNauta.RechargeDetailTask host) {
        this.host = host;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.outer.detailsCard.setVisibility(View.GONE);
        host.outer.detailsVisible = false;
        host.outer.detailsToggleView.setText("\u2193\u2193\u2193 Detalles");
    }
}
