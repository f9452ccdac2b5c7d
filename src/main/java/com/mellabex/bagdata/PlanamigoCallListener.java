/*
 * Sends the USSD request tied to PlanamigoActivity's button, asking first which SIM to use when
 * the device is dual-SIM. It shares the activity's confirmDialogBuilder and auxIntent5 and sets up
 * both again on every click before using them.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanamigoCallListener implements View.OnClickListener {
    public final PlanamigoActivity planamigoActivity;

    public PlanamigoCallListener(PlanamigoActivity activity) {
        this.planamigoActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Si el dispositivo tiene dual sim
        if (planamigoActivity.dualSimEnabled) {
            // Both buttons are reassigned each time because confirmDialogBuilder is shared and
            // would otherwise keep listeners from an earlier use.
            planamigoActivity.confirmDialogBuilder.setTitle("Escoja SIM");
            planamigoActivity.confirmDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            planamigoActivity.confirmDialogBuilder.setPositiveButton("Predeterminada",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL dials at once using the default SIM.
                            planamigoActivity.auxIntent5.setAction("android.intent.action.CALL");
                            planamigoActivity.auxIntent5.setData(Uri.parse("tel:*133*4*3*1*1%23"));
                            planamigoActivity.startActivity(planamigoActivity.auxIntent5);
                        }
                    });
            planamigoActivity.confirmDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // ACTION_DIAL only opens the dialer with the code filled in, where the user
                    // can pick the SIM before calling.
                    planamigoActivity.auxIntent5.setAction("android.intent.action.DIAL");
                    planamigoActivity.auxIntent5.setData(Uri.parse("tel:*133*4*3*1*1%23"));
                    planamigoActivity.startActivity(planamigoActivity.auxIntent5);
                }
            });
            planamigoActivity.confirmDialogBuilder.create().show();
        } else {
            // Without dual SIM the call goes out directly, with no dialog.
            planamigoActivity.auxIntent5.setAction("android.intent.action.CALL");
            planamigoActivity.auxIntent5.setData(Uri.parse("tel:*133*4*3*1*1%23"));
            planamigoActivity.startActivity(planamigoActivity.auxIntent5);
        }
    }
}
