/*
 * Close button of the portal image dialog. It dismisses the outer imageDialog and makes
 * captchaView visible again.
 */
package com.mellabex.bagdata.nauta;

import android.view.View;

public final class PortalDismissClickListener implements View.OnClickListener {
    public final PortalNauta.ImageDialog owner;

    public PortalDismissClickListener(final PortalNauta.ImageDialog imageDialog) {
        this.owner = imageDialog;
    }

    @Override
    public final void onClick(final View view) {
        owner.outer.imageDialog.dismiss();
        // The captcha view is shown again once the dialog is gone.
        owner.outer.captchaView.setVisibility(View.VISIBLE);
    }

}
