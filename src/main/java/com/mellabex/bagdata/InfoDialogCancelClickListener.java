/*
 * The cancel button's counterpart of the accept listener: it dismisses infoDialog only when
 * infoType equals "informacion", so under any other type the tap is ignored.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class InfoDialogCancelClickListener implements View.OnClickListener {
    public final telefoniaultil2.InfoDialog dialog;

    public InfoDialogCancelClickListener(telefoniaultil2.InfoDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View view) {
		if (dialog.activity.infoType.equals("informacion")) {
			dialog.activity.infoDialog.dismiss();

		}
	}
}
