/*
 * Click listener, set up by the captcha loading task, that creates a new image dialog for the
 * outer PortalNauta activity.
 */
package com.mellabex.bagdata.nauta;

import android.view.View;

public final class PortalStartClickListener implements View.OnClickListener {
    public final PortalNauta.CaptchaLoadTask owner;

    public PortalStartClickListener(PortalNauta.CaptchaLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(final View view) {
        PortalNauta portal = this.owner.outer;
        // The new dialog is not kept by this listener; constructing it is the whole action.
        portal.new ImageDialog(portal);
    }
}
