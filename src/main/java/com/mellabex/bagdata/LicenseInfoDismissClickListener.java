/*
 * Dismisses the activity's shared dialog on tap, but only when infoTag is "infoToolbar"; with any
 * other tag the click is ignored.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class LicenseInfoDismissClickListener implements View.OnClickListener {
	public final Escoja_licencia.LicenseDialog owner;

	public LicenseInfoDismissClickListener(Escoja_licencia.LicenseDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View _view) {
		if (owner.activity.infoTag.equals("infoToolbar")) {
			owner.activity.dialog.dismiss();
		}
	}
}
