/*
 * Button of a PortalNautaInfor dialog that opens the PortalNauta activity and finishes the info
 * activity.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.content.Intent;

public final class ReturnToPortalClickListener implements DialogInterface.OnClickListener {
    public final PortalNautaInfor.UpdateInfoTask owner;

    public ReturnToPortalClickListener(final PortalNautaInfor.UpdateInfoTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        owner.outer.startActivity(new Intent(owner.outer, PortalNauta.class));
        // Finishing the activity removes it from the back stack, so pressing back does not return
        // to the info screen.
        owner.outer.finish();
    }
}
