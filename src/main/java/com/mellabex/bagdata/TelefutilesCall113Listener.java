/*
 * Click handler on TelefutilesActivity for the number 113, sent through spareIntent9. With
 * dualSimEnabled it reconfigures the shared alertBuilder and shows a dialog. The positive button
 * places an ACTION_CALL and the negative button opens the number in the dialer with ACTION_DIAL.
 * Without dual SIM it starts the ACTION_CALL directly.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

public final class TelefutilesCall113Listener implements View.OnClickListener
{
	public final TelefutilesActivity activity;

	public TelefutilesCall113Listener(TelefutilesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		// dualSimEnabled is read at click time, choosing between the dialog and a direct call.
		if (activity.dualSimEnabled) 
		{
		    // alertBuilder is shared with the other number listeners, so this click writes its own
		    // title, message and buttons before showing.
		    activity.alertBuilder.setTitle("Escoja SIM");
		    activity.alertBuilder.setMessage("Seleccione con que SIM desea realizar dicha operaci\u00f3n");
		    activity.alertBuilder.setPositiveButton("Predeterminada",
		    				new DialogInterface.OnClickListener() 
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton) 
					        {
		                            // Both action and data are set each time because spareIntent9
		                            // serves both buttons.
		                            activity.spareIntent9.setAction("android.intent.action.CALL");
		                            activity.spareIntent9.setData(Uri.parse("tel:" + "113"));
		                            activity.startActivity(activity.spareIntent9);
		                        }
				    }
		    );
		    activity.alertBuilder.setNegativeButton("Escoja", 
		    				new DialogInterface.OnClickListener() 
		    				{
		                        public void onClick(DialogInterface dialog, int whichButton) 
					        {
		                            activity.spareIntent9.setAction("android.intent.action.DIAL");
		                            activity.spareIntent9.setData(Uri.parse("tel:" + "113"));
		                            activity.startActivity(activity.spareIntent9);
		                        }
				    }
		    );
		    // The builder is turned into a dialog only after all settings above are in place.
		    activity.alertBuilder.create().show();
		} 
		else 
		{
		    // Single-SIM path: the number is called at once, without a dialog.
		    activity.spareIntent9.setAction("android.intent.action.CALL");
		    activity.spareIntent9.setData(Uri.parse("tel:" + "113") );
		    activity.startActivity(activity.spareIntent9);
		}
	}
}
