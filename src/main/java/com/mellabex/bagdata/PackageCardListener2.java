/*
 * Offers two balance queries and places the chosen service code as a phone call. Both buttons run
 * the same flow: without call permission nothing happens. On a dual-SIM device a second dialog
 * offers a direct call or the dialer; otherwise the call is placed at once. The activity's intentZ
 * is reused, so each path sets both the action and the data before starting it.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener2 implements View.OnClickListener {
    public final PaquetesActivity activity;

    public PackageCardListener2(PaquetesActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		// A new builder is made on each tap. The SIM callbacks below fill and show this one, so
		// buttons from a previous tap never carry over.
		activity.dialogBuilder4 = new AlertDialog.Builder(activity);
		// The choice dialog itself reuses the activity's dialogBuilder2, and its title, message
		// and two buttons are replaced each time.
		activity.dialogBuilder2.setTitle("Consultar Megas Disponibles");
		activity.dialogBuilder2.setIcon(R.drawable.ic_uso_de_datos);
		activity.dialogBuilder2.setMessage("Selecciona el tipo de consulta de saldo (paquete de internet o bolsas(correo o diaria))");
		activity.dialogBuilder2.setPositiveButton("Saldo Paquete", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface _dialog, int _which) {
					if (activity.checkCallPermission()) {
						if (activity.dualSim) {
							activity.dialogBuilder4.setTitle("Escoja SIM");
							activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
							// ACTION_CALL places the call at once. The other button uses
							// ACTION_DIAL, which opens the dialer with the code filled in.
							activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										activity.intentZ.setAction(Intent.ACTION_CALL);
										// %23 is the percent-encoded "#", so the trailing # stays
										// part of the number instead of starting a URI fragment.
										activity.intentZ.setData(Uri.parse("tel:*222*328%23"));
										activity.startActivity(activity.intentZ);
									}
								});
							activity.dialogBuilder4.setNegativeButton("Escoger", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										activity.intentZ.setAction(Intent.ACTION_DIAL);
										activity.intentZ.setData(Uri.parse("tel:*222*328%23"));
										activity.startActivity(activity.intentZ);
									}
								});
							activity.dialogBuilder4.create().show();
						}
						else {
							activity.intentZ.setAction(Intent.ACTION_CALL);
							activity.intentZ.setData(Uri.parse("tel:*222*328%23"));
							activity.startActivity(activity.intentZ);
						}
					}
				}
			});
		// Same flow as the positive button; only the code differs.
		activity.dialogBuilder2.setNeutralButton("Saldo Bonos", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface _dialog, int _which) {
					if (activity.checkCallPermission()) {
						if (activity.dualSim) {
							activity.dialogBuilder4.setTitle("Escoja SIM");
							activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
							activity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										activity.intentZ.setAction(Intent.ACTION_CALL);
										activity.intentZ.setData(Uri.parse("tel:*222*266%23"));
										activity.startActivity(activity.intentZ);
									}
								});
							activity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface _dialog, int _which) {
										activity.intentZ.setAction(Intent.ACTION_DIAL);
										activity.intentZ.setData(Uri.parse("tel:*222*266%23"));
										activity.startActivity(activity.intentZ);
									}
								});
							activity.dialogBuilder4.create().show();
						}
						else {
							activity.intentZ.setAction(Intent.ACTION_CALL);
							activity.intentZ.setData(Uri.parse("tel:*222*266%23"));
							activity.startActivity(activity.intentZ);
						}
					}
				}
			});
		// Only the choice dialog shows now; the SIM dialog follows from a button.
		activity.dialogBuilder2.create().show();
	}
}
