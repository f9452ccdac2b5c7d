/*
 * Click handler for a package card that sends the code *133*1*3%23 through PaquetesActivity's
 * intentJ. With dualSim set it builds a new dialog in dialogBuilder4. Its positive button calls
 * right away once checkCallPermission passes, and its negative button opens the dialer with the
 * code filled in. Without dual SIM it does the permission-gated call directly.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener4 implements View.OnClickListener
{
    public final PaquetesActivity activity;

    public PackageCardListener4(PaquetesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        // dialogBuilder4 is shared with the other package card listeners; a new builder per click
        // drops their title and buttons.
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
					                // If the permission check fails the handler returns and
					                // intentJ is left untouched.
					                if (!activity.checkCallPermission()) 
					                {
		                                return;
		                            }
		                            // Action and data are both reset because intentJ is reused
		                            // between the CALL and DIAL buttons and across clicks.
		                            activity.intentJ.setAction("android.intent.action.CALL");
		                            activity.intentJ.setData(Uri.parse("tel:" + "*133*1*3%23"));
		                            activity.startActivity(activity.intentJ);
		                        }
			                }
			);
            activity.dialogBuilder4.setNegativeButton("Escoja",
            				new DialogInterface.OnClickListener() 
					        {
                                public void onClick(DialogInterface dialog, int whichButton)
					                {
                                    // DIAL only fills in the dialer, so no permission check is
                                    // made on this button.
                                    activity.intentJ.setAction("android.intent.action.DIAL");
                                    activity.intentJ.setData(Uri.parse("tel:" + "*133*1*3%23"));
                                    activity.startActivity(activity.intentJ);
                                }
			                }
            );
            // Showing comes last, after the builder has been given its title, message and both
            // buttons.
            activity.dialogBuilder4.create().show();
        } 
        else 
        {
            // Without dual SIM the CALL is made right away, but still only after the permission
            // check passes.
            if (!activity.checkCallPermission())
            {
                return;
            }
            activity.intentJ.setAction("android.intent.action.CALL");
            activity.intentJ.setData(Uri.parse("tel:" + "*133*1*3%23"));
            activity.startActivity(activity.intentJ);
        }
    }
}
