/*
 * Collapses the connection detail card when its dialog button is pressed. The card's visibility,
 * the detailsExpanded flag and the label text are reset together so they stay in step.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.view.View;

public final class DetailsToggleListener implements DialogInterface.OnClickListener {
    public final Conexiones.ConnectionDetailsTask owner;

    public DetailsToggleListener(final Conexiones.ConnectionDetailsTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.owner.outer.detailCard.setVisibility(View.GONE);
        this.owner.outer.detailsExpanded = false;
        // Restores the collapsed label, matching detailsExpanded being false.
        this.owner.outer.detailsLabel.setText("↓↓↓ Detalles");
    }
}
