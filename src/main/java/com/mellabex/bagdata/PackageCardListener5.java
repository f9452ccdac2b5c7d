/*
 * Handles a package card tap by starting a fixed tel: code through the phone app, with extra
 * dialogs chosen by two activity flags. When hasUsim is false, a confirmation dialog comes first.
 * Its "Si" button runs checkCallPermission and then either shows a SIM chooser (dualSim) or places
 * the call. When hasUsim is true, the confirmation is skipped and the chooser or the direct call
 * happens at once. All paths share the activity's dialogBuilder4 and intentM and set the intent's
 * action and data right before each startActivity.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener5 implements View.OnClickListener {
    /**
     * Activity supplying the flags, the shared builder and intent, the permission check and the
     * context for starting activities.
     */
    public final PaquetesActivity paquetesActivity;

    public PackageCardListener5(PaquetesActivity paquetesActivity) {
        this.paquetesActivity = paquetesActivity;
    }

    @Override
    public final void onClick(View view) {
        // negativeButton starts as the confirmation builder and may be reassigned below; whichever
        // builder it holds at the end is the one displayed.
        AlertDialog.Builder negativeButton = new AlertDialog.Builder(this.paquetesActivity).setTitle("Confirme su compra").setMessage("Rectifique que tenga bien puesto su tipo de línea porque de lo contrario se comprará una bolsa diaria en ves de un paquete de 400MB").setNeutralButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Permission is checked before any further dialog, so a false result ends the path
                // with no chooser and no call.
                if (!PackageCardListener5.this.paquetesActivity.checkCallPermission()) {
                    return;
                }
                // A fresh builder replaces the shared one so that title and buttons from an
                // earlier tap do not carry over.
                PackageCardListener5.this.paquetesActivity.dialogBuilder4 = new AlertDialog.Builder(PackageCardListener5.this.paquetesActivity);
                if (PackageCardListener5.this.paquetesActivity.dualSim) {
                    PackageCardListener5.this.paquetesActivity.dialogBuilder4.setTitle("Escoja SIM");
                    PackageCardListener5.this.paquetesActivity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
                    PackageCardListener5.this.paquetesActivity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface2, int which) {
                            // CALL places the call directly, while the chooser's other button uses
                            // DIAL, which only opens the dialer with the code filled in.
                            PackageCardListener5.this.paquetesActivity.intentM.setAction("android.intent.action.CALL");
                            // %23 is the URI-encoded '#'; hasUsim is read when the button is
                            // tapped, not when the dialog was built.
                            PackageCardListener5.this.paquetesActivity.intentM.setData(Uri.parse(PackageCardListener5.this.paquetesActivity.hasUsim ? "tel: *133*1*4*1%23" : "tel: *133*1*3*1%23"));
                            PackageCardListener5.this.paquetesActivity.startActivity(PackageCardListener5.this.paquetesActivity.intentM);
                        }
                    });
                    PackageCardListener5.this.paquetesActivity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface2, int which) {
                            PackageCardListener5.this.paquetesActivity.intentM.setAction("android.intent.action.DIAL");
                            PackageCardListener5.this.paquetesActivity.intentM.setData(Uri.parse(PackageCardListener5.this.paquetesActivity.hasUsim ? "tel: *133*1*4*1%23" : "tel: *133*1*3*1%23"));
                            PackageCardListener5.this.paquetesActivity.startActivity(PackageCardListener5.this.paquetesActivity.intentM);
                        }
                    });
                    PackageCardListener5.this.paquetesActivity.dialogBuilder4.create().show();
                    return;
                }
                PackageCardListener5.this.paquetesActivity.intentM.setAction("android.intent.action.CALL");
                PackageCardListener5.this.paquetesActivity.intentM.setData(Uri.parse(PackageCardListener5.this.paquetesActivity.hasUsim ? "tel: *133*1*4*1%23" : "tel: *133*1*3*1%23"));
                PackageCardListener5.this.paquetesActivity.startActivity(PackageCardListener5.this.paquetesActivity.intentM);
            }
        }).setNegativeButton("No", new NoOpClickListener());
        // With hasUsim set, the confirmation is never shown: this branch places the call directly
        // or swaps in the SIM chooser.
        if (this.paquetesActivity.hasUsim) {
            this.paquetesActivity.dialogBuilder4 = new AlertDialog.Builder(this.paquetesActivity);
            if (!this.paquetesActivity.dualSim) {
                // Single SIM: call right after the permission check; a false result returns
                // without showing any dialog.
                if (!this.paquetesActivity.checkCallPermission()) {
                    return;
                }
                this.paquetesActivity.intentM.setAction("android.intent.action.CALL");
                // hasUsim is true in this branch, so the "*133*1*4*1" code is used.
                this.paquetesActivity.intentM.setData(Uri.parse(this.paquetesActivity.hasUsim ? "tel: *133*1*4*1%23" : "tel: *133*1*3*1%23"));
                this.paquetesActivity.startActivity(this.paquetesActivity.intentM);
                return;
            }
            this.paquetesActivity.dialogBuilder4.setTitle("Escoja SIM");
            this.paquetesActivity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operación");
            this.paquetesActivity.dialogBuilder4.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Permission is checked here at tap time, because this path skipped the
                    // confirmation dialog that would otherwise have checked it.
                    if (!PackageCardListener5.this.paquetesActivity.checkCallPermission()) {
                        return;
                    }
                    PackageCardListener5.this.paquetesActivity.intentM.setAction("android.intent.action.CALL");
                    PackageCardListener5.this.paquetesActivity.intentM.setData(Uri.parse(PackageCardListener5.this.paquetesActivity.hasUsim ? "tel: *133*1*4*1%23" : "tel: *133*1*3*1%23"));
                    PackageCardListener5.this.paquetesActivity.startActivity(PackageCardListener5.this.paquetesActivity.intentM);
                }
            });
            // setNegativeButton returns the same builder, so negativeButton now refers to the SIM
            // chooser and the final show() displays it instead of the confirmation.
            negativeButton = this.paquetesActivity.dialogBuilder4.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // DIAL does not place the call, and this button runs no permission check.
                    PackageCardListener5.this.paquetesActivity.intentM.setAction("android.intent.action.DIAL");
                    PackageCardListener5.this.paquetesActivity.intentM.setData(Uri.parse(PackageCardListener5.this.paquetesActivity.hasUsim ? "tel: *133*1*4*1%23" : "tel: *133*1*3*1%23"));
                    PackageCardListener5.this.paquetesActivity.startActivity(PackageCardListener5.this.paquetesActivity.intentM);
                }
            });
        }
        // Shows the confirmation when hasUsim is false, or the SIM chooser when hasUsim and
        // dualSim are both true.
        negativeButton.create().show();
    }
}
