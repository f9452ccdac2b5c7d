/*
 * Click handler on PlanesCombinados that sends *133*1*4*4%23 through the activity's in3 intent.
 * With dualsimm set it configures the shared builder d with a title, a message and two buttons,
 * then shows it. The positive button starts ACTION_CALL and the negative one ACTION_DIAL.
 * Otherwise it starts ACTION_CALL at once.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class PlanesCombinadosCallListener implements View.OnClickListener
{
    public final PlanesCombinados activity;

    public PlanesCombinadosCallListener(PlanesCombinados activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // dualsimm is read on each click, so the choice between dialog and direct call follows its
        // current value.
        if(activity.dualsimm)
        {
            // d belongs to the activity and is reused, so each click sets its title, message and
            // both buttons again before showing.
            activity.d.setTitle("Escoja SIM");
            activity.d.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
            activity.d.setPositiveButton("Predeterminada", 
            				new DialogInterface.OnClickListener()
            				{
                                public void onClick(DialogInterface dialog, int whichButton) 
				    {
                                    // in3 is reused across both buttons, so action and data are
                                    // set together on each use.
                                    activity.in3.setAction("android.intent.action.CALL");
                                    activity.in3.setData(Uri.parse("tel:" + "*133*1*4*4%23"));
                                    activity.startActivity(activity.in3);
                                }
			    }
            );
            activity.d.setNegativeButton("Escoja", 
            				new DialogInterface.OnClickListener()
            				{
                                public void onClick(DialogInterface dialog, int whichButton) 
                                {
                                    // ACTION_DIAL opens the dialer with the code filled in instead
                                    // of calling it.
                                    activity.in3.setAction("android.intent.action.DIAL");
                                    activity.in3.setData(Uri.parse("tel:" + "*133*1*4*4%23"));
                                    activity.startActivity(activity.in3);
                                }
			    }
            );
            // create() takes the builder's current settings, so all setters above must run before
            // it.
            activity.d.create().show();
        } 
        else 
        {
            // Single-SIM path: the same CALL as the positive button, started without a dialog.
            activity.in3.setAction("android.intent.action.CALL");
            activity.in3.setData(Uri.parse("tel:" + "*133*1*4*4%23") );
            activity.startActivity(activity.in3);
        }
    }
}
