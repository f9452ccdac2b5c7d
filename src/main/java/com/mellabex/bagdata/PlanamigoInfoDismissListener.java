/*
 * Dismisses PlanamigoActivity's infoDialog only when infoKey equals "info_planamigo"; any other
 * value leaves the dialog open. infoKey must not be null, since equals is called on it.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class PlanamigoInfoDismissListener implements View.OnClickListener {
    public final PlanamigoActivity.InfoDialog planamigoInfoDialog;

    public PlanamigoInfoDismissListener(PlanamigoActivity.InfoDialog infoDialog) {
        this.planamigoInfoDialog = infoDialog;
    }

    @Override
    public final void onClick(View v) {
        PlanamigoActivity activity = planamigoInfoDialog.planamigoActivity;
        if (activity.infoKey.equals("info_planamigo")) {
            activity.infoDialog.dismiss();
        }
    }
}
