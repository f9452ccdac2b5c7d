/*
 * Click handler for a button of PlanvozActivity's InfoDialog. It dismisses the activity's
 * infoDialog only when infoTag is empty, and otherwise does nothing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class PlanvozDismissListener implements View.OnClickListener {
    public final PlanvozActivity.InfoDialog planvozTask;

    public PlanvozDismissListener(PlanvozActivity.InfoDialog planvozTask) {
        this.planvozTask = planvozTask;
    }

    public final void onClick(View view) {
        PlanvozActivity activity = planvozTask.activity;
        if (activity.infoTag.equals("")) {
            activity.infoDialog.dismiss();
        }
    }
}
