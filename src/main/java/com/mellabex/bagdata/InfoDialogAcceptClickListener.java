/*
 * Dismisses the activity's infoDialog when the accept button is tapped, but only while infoType is
 * "informacion"; with any other value the tap does nothing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class InfoDialogAcceptClickListener implements View.OnClickListener {
    public final telefoniaultil2.InfoDialog dialog;

    public InfoDialogAcceptClickListener(telefoniaultil2.InfoDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View view) {
		if (dialog.activity.infoType.equals("informacion")) {
			dialog.activity.infoDialog.dismiss();

		}
	}
}
