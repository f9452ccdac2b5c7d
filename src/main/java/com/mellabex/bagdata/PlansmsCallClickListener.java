/*
 * Calls one fixed service code on tap. On dual-SIM devices it first asks whether to call through
 * the default SIM or to open the dialer; otherwise it places the call directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PlansmsCallClickListener implements View.OnClickListener {
    public final PlansmsActivity activity;

    public PlansmsCallClickListener(PlansmsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		if (activity.dualSimEnabled) {
			// alertBuilder belongs to the activity and is not recreated, so its title, message and
			// both buttons are overwritten on each tap.
			activity.alertBuilder.setTitle("Escoja SIM");
			activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
			activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
						activity.intentSix.setAction(Intent.ACTION_CALL);
						activity.intentSix.setData(Uri.parse("tel:*133*2*4%23"));
						activity.startActivity(activity.intentSix);
					}
				});
			activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
						// ACTION_DIAL only fills the dialer with the number; the user places the
						// call from there.
						activity.intentSix.setAction(Intent.ACTION_DIAL);
						activity.intentSix.setData(Uri.parse("tel:*133*2*4%23"));
						activity.startActivity(activity.intentSix);
					}
				});
			activity.alertBuilder.create().show();
		}
		else {
			activity.intentSix.setAction(Intent.ACTION_CALL);
			activity.intentSix.setData(Uri.parse("tel:*133*2*4%23"));
			activity.startActivity(activity.intentSix);
		}
	}
}
