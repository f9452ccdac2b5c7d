/*
 * Places one fixed service-code call after a call-permission check. On a dual-SIM device it first
 * asks whether to call through the default SIM or to open the dialer with the number filled in;
 * otherwise it calls at once.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener3 implements View.OnClickListener {
    public final PaquetesActivity activity;

    public PackageCardListener3(PaquetesActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		if (activity.checkCallPermission()) {
			// Each tap gets a new builder, so no buttons from a previous tap carry over.
			activity.dialogBuilder4 = new AlertDialog.Builder(activity);
			if (activity.dualSim) {
				activity.dialogBuilder4.setTitle("Escoja SIM");
				activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
				activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							// intentB is shared by the activity, and every path sets both the
							// action and the data, so earlier values never reach this call.
							activity.intentB.setAction(Intent.ACTION_CALL);
							activity.intentB.setData(Uri.parse("tel:*133*1*2%23"));
							activity.startActivity(activity.intentB);
						}
					});
				activity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							activity.intentB.setAction(Intent.ACTION_DIAL);
							activity.intentB.setData(Uri.parse("tel:*133*1*2%23"));
							activity.startActivity(activity.intentB);
						}
					});
				activity.dialogBuilder4.create().show();
			}
			else {
				activity.intentB.setAction(Intent.ACTION_CALL);
				activity.intentB.setData(Uri.parse("tel:*133*1*2%23"));
				activity.startActivity(activity.intentB);
			}
		}
	}
}
