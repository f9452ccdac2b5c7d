package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog button handler that collapses the transfer details card.
 */
public final class HideTransferDetailsListener implements DialogInterface.OnClickListener {

    public final TransferenciasNauta.TransferDetailTask host;

    public HideTransferDetailsListener(TransferenciasNauta.TransferDetailTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Visibility, detailsExpanded and the toggle label change together, so the next toggle
        // expands the card again.
        host.owner.detailsCard.setVisibility(View.GONE);
        host.owner.detailsExpanded = false;
        host.owner.detailsToggleView.setText("\u2193\u2193\u2193 Detalles");
    }
}
