/*
 * Click handler on PlansmsActivity that sends *222*767%23 through the activity's intentTwo. With
 * dualSimEnabled it shows a dialog from the activity's alertBuilder. Its positive button places
 * the code as ACTION_CALL, and its negative button opens it in the dialer with ACTION_DIAL.
 * Without dual SIM it starts the CALL directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlansmsCallListener implements View.OnClickListener
{
    public final PlansmsActivity activity;

    public PlansmsCallListener(PlansmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // dualSimEnabled is checked on each click, so the handler follows its current value
        // instead of one captured when the listener was built.
        if (activity.dualSimEnabled) 
        {
            // alertBuilder lives on the activity and is not recreated, so each click sets title,
            // message and both buttons again.
            activity.alertBuilder.setTitle("Escoja SIM");
            activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
            activity.alertBuilder.setPositiveButton("Predeterminada",
            			    new DialogInterface.OnClickListener()
            			    {
                                public void onClick(DialogInterface dialog, int whichButton)
				        {
                                    // intentTwo is reused, so action and data are both set right
                                    // before each start.
                                    activity.intentTwo.setAction("android.intent.action.CALL");
                                    activity.intentTwo.setData(Uri.parse("tel:" + "*222*767%23"));
                                    activity.startActivity(activity.intentTwo);
                                }
			    }
            );
            activity.alertBuilder.setNegativeButton("Escoja",
            			    new DialogInterface.OnClickListener()
            			    {
                                public void onClick(DialogInterface dialog, int whichButton) 
				        {
                                    // The DIAL variant opens the dialer with the code filled in,
                                    // so the user finishes it there.
                                    activity.intentTwo.setAction("android.intent.action.DIAL");
                                    activity.intentTwo.setData(Uri.parse("tel:" + "*222*767%23"));
                                    activity.startActivity(activity.intentTwo);
                                }
			    }
            );
            // The dialog is created from the builder only after every setter has run.
            activity.alertBuilder.create().show();
        } 
        else 
        {
            // Single-SIM path: the same CALL as the positive button, with no dialog shown.
            activity.intentTwo.setAction("android.intent.action.CALL");
            activity.intentTwo.setData(Uri.parse("tel:" + "*222*767%23") );
            activity.startActivity(activity.intentTwo);
        }
    }
}
