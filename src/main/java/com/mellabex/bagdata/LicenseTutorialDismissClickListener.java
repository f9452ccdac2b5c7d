/*
 * Dismisses the activity's shared dialog on tap only when infoTag is "tuto", as
 * LicenseInfoDismissClickListener does for "infoToolbar".
 */
package com.mellabex.bagdata;

import android.view.View;

public final class LicenseTutorialDismissClickListener implements View.OnClickListener {
	public final Escoja_licencia.LicenseDialog owner;

	public LicenseTutorialDismissClickListener(Escoja_licencia.LicenseDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.activity.infoTag.equals("tuto")) {
			owner.activity.dialog.dismiss();

		}
	}
}
