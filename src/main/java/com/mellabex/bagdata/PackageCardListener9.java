/*
 * Click handler for a package card that sends *133*1*4*1%23 through PaquetesActivity's intentK. On
 * a dual-SIM device a freshly built dialog offers two choices. The positive button makes a
 * permission-checked ACTION_CALL, and the negative one opens the dialer with ACTION_DIAL.
 * Otherwise the permission-checked call is placed directly. Whichever runs, it sets both action
 * and data on intentK just before starting it.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PackageCardListener9 implements View.OnClickListener
{
    public final PaquetesActivity activity;

    public PackageCardListener9(PaquetesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        // A new builder per click keeps buttons set by other listeners that write dialogBuilder4
        // out of this dialog.
        activity.dialogBuilder4 = new AlertDialog.Builder(activity);
        // dualSim decides between asking the user and calling at once; it is read on each click.
        if (activity.dualSim)
        {
            activity.dialogBuilder4.setTitle("Escoja SIM");
            activity.dialogBuilder4.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
            activity.dialogBuilder4.setPositiveButton("Predeterminada", 
        				    new DialogInterface.OnClickListener()
					        {
                                public void onClick(DialogInterface dialog, int whichButton)
					            {
						            // When checkCallPermission returns false nothing is started
						            // from this button.
						            if (!activity.checkCallPermission()) 
						            {
		                                return;
		                            }
		                            // intentK is shared with PackageCardListener12, so
		                            // action and data are both overwritten here.
		                            activity.intentK.setAction("android.intent.action.CALL");
		                            activity.intentK.setData(Uri.parse("tel:" + "*133*1*4*1%23"));
		                            activity.startActivity(activity.intentK);
		                        }
			                }
            );
            activity.dialogBuilder4.setNegativeButton("Escoja", 
                        	        new DialogInterface.OnClickListener() 
				                    {
                                        public void onClick(DialogInterface dialog, int whichButton) 
					                    {
                                            // DIAL needs no call permission since it only opens
                                            // the dialer, so this button skips the check.
                                            activity.intentK.setAction("android.intent.action.DIAL");
                                            activity.intentK.setData(Uri.parse("tel:" + "*133*1*4*1%23"));
                                            activity.startActivity(activity.intentK);
                                        }
				                    }
            );
            // The dialog is built from the builder's state at this point, so every setter above
            // must run first.
            activity.dialogBuilder4.create().show();
        }
        else 
        {
            // Single-SIM path: return early if the permission is missing, otherwise place the call
            // without a dialog.
            if (!activity.checkCallPermission()) 
            {
                return;
            }
            activity.intentK.setAction("android.intent.action.CALL");
            activity.intentK.setData(Uri.parse("tel:" + "*133*1*4*1%23") );
            activity.startActivity(activity.intentK);
        }
    }
}
