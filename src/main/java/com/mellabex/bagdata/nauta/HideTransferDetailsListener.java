package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog button handler that collapses the transfer details card.
 */
public final class HideTransferDetailsListener implements DialogInterface.OnClickListener {

    public final TransferenciasNauta.DatosTransferencias host;

    public HideTransferDetailsListener(TransferenciasNauta.DatosTransferencias host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Visibility, desplegarView and the toggle label change together, so the next toggle
        // expands the card again.
        host.owner.crdVDetallesTablasinWifi.setVisibility(View.GONE);
        host.owner.desplegarView = false;
        host.owner.ViasdefdwdddDetalles.setText("\u2193\u2193\u2193 Detalles");
    }
}
