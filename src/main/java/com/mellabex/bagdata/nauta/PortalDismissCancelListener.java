/*
 * Handles cancellation of the portal's image dialog, for example from the back button. It
 * dismisses the outer activity's imageDialog and shows captchaView again, the same effect as the
 * close button.
 */
package com.mellabex.bagdata.nauta;

import android.content.DialogInterface;
import android.view.View;

public final class PortalDismissCancelListener implements DialogInterface.OnCancelListener {
    public final PortalNauta.ImageDialog owner;

    public PortalDismissCancelListener(final PortalNauta.ImageDialog imageDialog) {
        this.owner = imageDialog;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // The outer imageDialog field is dismissed even though Android passes the cancelled dialog
        // as an argument.
        owner.outer.imageDialog.dismiss();
        owner.outer.captchaView.setVisibility(View.VISIBLE);
    }

}
