/*
 * Dismisses PlanamigoActivity's infoDialog only while its infoKey is the empty string; for any
 * other key the tap does nothing. A null infoKey would throw, because equals is called on it.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class PlanamigoEmptyDismissListener implements View.OnClickListener {
    public final PlanamigoActivity.InfoDialog planamigoInfoDialog;

    public PlanamigoEmptyDismissListener(PlanamigoActivity.InfoDialog infoDialog) {
        this.planamigoInfoDialog = infoDialog;
    }

    @Override
    public final void onClick(View v) {
        PlanamigoActivity activity = planamigoInfoDialog.planamigoActivity;
        if (activity.infoKey.equals("")) {
            activity.infoDialog.dismiss();
        }
    }
}
