/*
 * Closes the activity's info dialog when tapped, but only while the activity's helpKey is the
 * empty string; with any other value the tap does nothing.
 */
package com.mellabex.bagdata;

import android.view.View;

/**
 * Close action for the info dialog built by PlansmsActivity.InfoDialog.
 */
public final class PlansmsDismissListener implements View.OnClickListener {
    public final PlansmsActivity.InfoDialog dialogHolder;

    public PlansmsDismissListener(PlansmsActivity.InfoDialog plansmsDialogHolder) {
        this.dialogHolder = plansmsDialogHolder;
    }

    @Override
    public final void onClick(View view) {
        PlansmsActivity plansmsActivity = this.dialogHolder.activity;
        // equals is called on helpKey itself, so helpKey must be non-null when the button is
        // tapped.
        if (plansmsActivity.helpKey.equals("")) {
            plansmsActivity.infoDialog.dismiss();
        }
    }
}
