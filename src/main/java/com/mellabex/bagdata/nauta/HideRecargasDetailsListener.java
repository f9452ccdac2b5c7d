package com.mellabex.bagdata.nauta;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog button handler that collapses the details card on the RecargasNauta screen.
 */
public final class HideRecargasDetailsListener implements DialogInterface.OnClickListener {

    public final RecargasNauta.RecargasDialogHolder host;

    public HideRecargasDetailsListener(RecargasNauta.RecargasDialogHolder host) {
        this.host = host;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Card visibility, the detailsVisible flag and the toggle label are reset together, so the
        // next toggle expands again.
        host.owner.detailsCard.setVisibility(View.GONE);
        host.owner.detailsVisible = false;
        host.owner.detailsToggleView.setText("\u2193\u2193\u2193 Detalles");
    }
}
