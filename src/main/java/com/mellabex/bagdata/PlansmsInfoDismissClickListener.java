/*
 * Dismisses the activity's infoDialog on tap only when helpKey is "info_plansms"; any other key
 * leaves the dialog showing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class PlansmsInfoDismissClickListener implements View.OnClickListener {
    public final PlansmsActivity.InfoDialog dialog;

    public PlansmsInfoDismissClickListener(PlansmsActivity.InfoDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
		if (dialog.activity.helpKey.equals("info_plansms")) {
			dialog.activity.infoDialog.dismiss();
		}
	}
}
