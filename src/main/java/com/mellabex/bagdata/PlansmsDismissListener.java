package com.mellabex.bagdata;

import android.view.View;

/**
 * Close action for the info dialog held by PlansmsDialogHolder.
 */
public final class PlansmsDismissListener implements View.OnClickListener {
    public final PlansmsActivity.PlansmsDialogHolder dialogHolder;

    public PlansmsDismissListener(PlansmsActivity.PlansmsDialogHolder plansmsDialogHolder) {
        this.dialogHolder = plansmsDialogHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlansmsActivity plansmsActivity = this.dialogHolder.plansmsActivity;
        // Dismisses only while helpKey is empty; otherwise the click has no effect.
        if (plansmsActivity.helpKey.equals("")) {
            plansmsActivity.infoDialog.dismiss();
        }
    }
}
