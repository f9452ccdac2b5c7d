/*
 * Click handler on TelefutilesActivity for the number 107, sent through the activity's
 * spareIntent7. With dualSimEnabled it sets title, message and two buttons on the activity's
 * shared alertBuilder, then shows it. The positive button starts ACTION_CALL and the negative one
 * ACTION_DIAL. Otherwise it starts ACTION_CALL directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class TelefutilesCall107Listener implements View.OnClickListener
{
	public final TelefutilesActivity activity;

	public TelefutilesCall107Listener(TelefutilesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		// dualSimEnabled is read at click time, so it decides between a dialog and a direct call
		// on each tap.
		if (activity.dualSimEnabled) 
		{
		    // alertBuilder is shared with the other number listeners, so every setting is written
		    // again here before showing.
		    activity.alertBuilder.setTitle("Escoja SIM");
		    activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
		    activity.alertBuilder.setPositiveButton("Predeterminada",
		    				new DialogInterface.OnClickListener()
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton) 
					        {
		                            // Action and data are both set before each start because
		                            // spareIntent7 serves both buttons.
		                            activity.spareIntent7.setAction("android.intent.action.CALL");
		                            activity.spareIntent7.setData(Uri.parse("tel:" + "107"));
		                            activity.startActivity(activity.spareIntent7);
		                        }
				    }
		    );
		    activity.alertBuilder.setNegativeButton("Escoja",
		    				new DialogInterface.OnClickListener()
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton) 
					        {
		                            activity.spareIntent7.setAction("android.intent.action.DIAL");
		                            activity.spareIntent7.setData(Uri.parse("tel:" + "107"));
		                            activity.startActivity(activity.spareIntent7);
		                        }
				    }
		    );
		    // create() takes the builder's current state, so the buttons set just above are the
		    // ones shown.
		    activity.alertBuilder.create().show();
		} 
		else 
		{
		    // Without dual SIM the number is called straight away, with no dialog.
		    activity.spareIntent7.setAction("android.intent.action.CALL");
		    activity.spareIntent7.setData(Uri.parse("tel:" + "107") );
		    activity.startActivity(activity.spareIntent7);
		}
	}
}
