/*
 * Click handler for a package card that sends the fixed code *133*1*4*3%23 through
 * PaquetesActivity's shared intentK. On a dual-SIM device it shows a dialog: the positive button
 * places the call with ACTION_CALL after checkCallPermission passes, and the negative button opens
 * the dialer with ACTION_DIAL. Without dual SIM it makes the permission-gated call at once.
 * dialogBuilder4 is replaced on every click, so no earlier settings carry over.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener12 implements View.OnClickListener
{
    public final PaquetesActivity activity;

    public PackageCardListener12(PaquetesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        // A fresh builder is stored in dialogBuilder4, which other card listeners overwrite too;
        // building it here keeps their buttons out of this dialog.
        activity.dialogBuilder4 = new AlertDialog.Builder(activity);
        if (activity.dualSim) 
        {
            activity.dialogBuilder4.setTitle("Escoja SIM");
            activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
            activity.dialogBuilder4.setPositiveButton("Predeterminada",
            			    new DialogInterface.OnClickListener() 
					{
                                public void onClick(DialogInterface dialog, int whichButton) 
					{
						// A false result ends the handler, so no CALL intent is started without
						// the permission.
						if (!activity.checkCallPermission()) 
						{
		                                    return;
		                                }
		                                // The action is set on every use because intentK may still
		                                // hold DIAL from the other button.
		                                activity.intentK.setAction("android.intent.action.CALL");
		                                activity.intentK.setData(Uri.parse("tel:" + "*133*1*4*3%23"));
		                                activity.startActivity(activity.intentK);
		                            }
				    }
            );
            activity.dialogBuilder4.setNegativeButton("Escoja", 
            			    new DialogInterface.OnClickListener()
					{
                                public void onClick(DialogInterface dialog, int whichButton) 
					{
                                    // ACTION_DIAL only fills the dialer, so this path runs without
                                    // the permission check.
                                    activity.intentK.setAction("android.intent.action.DIAL");
                                    activity.intentK.setData(Uri.parse("tel:" + "*133*1*4*3%23"));
                                    activity.startActivity(activity.intentK);
                                }
				    }
            );
            // create() reads the builder's current settings, so the title, message and both
            // buttons must be set before this call.
            activity.dialogBuilder4.create().show();
        } 
        else 
        {
            // Single-SIM path: the same permission gate and CALL as the positive button, with no
            // dialog shown.
            if (!activity.checkCallPermission()) 
            {
                return;
            }
            activity.intentK.setAction("android.intent.action.CALL");
            activity.intentK.setData(Uri.parse("tel:" + "*133*1*4*3%23") );
            activity.startActivity(activity.intentK);
        }
    }
}
