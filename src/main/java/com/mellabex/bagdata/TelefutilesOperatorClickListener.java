/*
 * Calls the short number 106 on tap. On dual-SIM devices a dialog first offers a direct call
 * through the default SIM or the dialer with the number filled in; otherwise the call is placed
 * directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class TelefutilesOperatorClickListener implements View.OnClickListener {
    public final TelefutilesActivity activity;

    public TelefutilesOperatorClickListener(TelefutilesActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		if (activity.dualSimEnabled) {
			// Shares alertBuilder with TelefutilesDirectoryClickListener. Because every field used
			// here is set again, that listener's buttons never show in this dialog.
			activity.alertBuilder.setTitle("Escoja SIM");
			activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
			activity.alertBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
						// spareIntent3 keeps only the last action and data, and both are set here
						// before each start.
						activity.spareIntent3.setAction(Intent.ACTION_CALL);
						activity.spareIntent3.setData(Uri.parse("tel:106"));
						activity.startActivity(activity.spareIntent3);
					}
				});
			activity.alertBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
						activity.spareIntent3.setAction(Intent.ACTION_DIAL);
						activity.spareIntent3.setData(Uri.parse("tel:106"));
						activity.startActivity(activity.spareIntent3);
					}
				});
			activity.alertBuilder.create().show();
		}
		else {
			activity.spareIntent3.setAction(Intent.ACTION_CALL);
			activity.spareIntent3.setData(Uri.parse("tel:106"));
			activity.startActivity(activity.spareIntent3);
		}
	}
}
