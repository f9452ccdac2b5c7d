/*
 * Click handler on TelefutilesActivity for the number 112, sent through spareIntent8. With
 * dualSimEnabled it fills the shared alertBuilder with a title, a message and two buttons, then
 * shows it. The positive button calls the number with ACTION_CALL and the negative one opens the
 * dialer with ACTION_DIAL. Otherwise the handler calls directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class TelefutilesCall112Listener implements View.OnClickListener
{
	public final TelefutilesActivity activity;

	public TelefutilesCall112Listener(TelefutilesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		// The flag is read on each click, so the path follows its current value.
		if (activity.dualSimEnabled) 
		{
		    // alertBuilder also serves the other number listeners, so title, message and both
		    // buttons are rewritten before showing.
		    activity.alertBuilder.setTitle("Escoja SIM");
		    activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
		    activity.alertBuilder.setPositiveButton("Predeterminada", 
		    				new DialogInterface.OnClickListener()
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton)
					        {
		                            // spareIntent8 is reused by both buttons, so action and data
		                            // are both set right before starting it.
		                            activity.spareIntent8.setAction("android.intent.action.CALL");
		                            activity.spareIntent8.setData(Uri.parse("tel:" + "112"));
		                            activity.startActivity(activity.spareIntent8);
		                        }
				    }
		    );
		    activity.alertBuilder.setNegativeButton("Escoja", 
		    				new DialogInterface.OnClickListener() 
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton) 
					        {
		                            activity.spareIntent8.setAction("android.intent.action.DIAL");
		                            activity.spareIntent8.setData(Uri.parse("tel:" + "112"));
		                            activity.startActivity(activity.spareIntent8);
		                        }
				    }
		    );
		    // The dialog is created after all setters run, so it shows this listener's buttons.
		    activity.alertBuilder.create().show();
		} 
		else
		 {
		    // Without dual SIM the number is called immediately, with no dialog.
		    activity.spareIntent8.setAction("android.intent.action.CALL");
		    activity.spareIntent8.setData(Uri.parse("tel:" + "112") );
		    activity.startActivity(activity.spareIntent8);
		}
	}
}
