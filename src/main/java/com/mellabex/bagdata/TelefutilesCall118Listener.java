/*
 * Click handler on TelefutilesActivity for the number 118, sent through spareIntent10. With
 * dualSimEnabled it sets up the shared alertBuilder and shows a dialog. The positive button starts
 * ACTION_CALL for the number and the negative one ACTION_DIAL. Without dual SIM it calls directly.
 * Action and data are set on spareIntent10 just before each start.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class TelefutilesCall118Listener implements View.OnClickListener
{
	public final TelefutilesActivity activity;

	public TelefutilesCall118Listener(TelefutilesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		// The dual-SIM flag is read on every click, so it picks the dialog or the direct call at
		// that moment.
		if (activity.dualSimEnabled) 
		{
		    // alertBuilder is reused by the other number listeners, so title, message and both
		    // buttons are set anew each time.
		    activity.alertBuilder.setTitle("Escoja SIM");
		    activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
		    activity.alertBuilder.setPositiveButton("Predeterminada", 
		    				new DialogInterface.OnClickListener() 
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton)
					        {
		                            activity.spareIntent10.setAction("android.intent.action.CALL");
		                            activity.spareIntent10.setData(Uri.parse("tel:" + "118"));
		                            activity.startActivity(activity.spareIntent10);
		                        }
				    }
		    );
		    activity.alertBuilder.setNegativeButton("Escoja", 
		    				new DialogInterface.OnClickListener()
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton) 
					        {
		                            // DIAL opens the dialer with 118 filled in; the user places
		                            // the call from there.
		                            activity.spareIntent10.setAction("android.intent.action.DIAL");
		                            activity.spareIntent10.setData(Uri.parse("tel:" + "118"));
		                            activity.startActivity(activity.spareIntent10);
		                        }
				    }
		    );
		    // create() uses the builder's current settings, so it must come after the setters.
		    activity.alertBuilder.create().show();
		} 
		else 
		{
		    // Without dual SIM the call starts immediately, with no dialog.
		    activity.spareIntent10.setAction("android.intent.action.CALL");
		    activity.spareIntent10.setData(Uri.parse("tel:" + "118") );
		    activity.startActivity(activity.spareIntent10);
		}
	}
}
