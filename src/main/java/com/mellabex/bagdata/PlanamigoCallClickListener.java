/*
 * Starts a call to a fixed tel code from the host activity. When dual SIM is enabled, it first
 * shows a choice dialog built on the host's shared builder. The positive button places the call at
 * once, and the negative button opens the dialer with the number filled in instead. Without dual
 * SIM it calls directly. Every path reuses the host's auxIntent2.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PlanamigoCallClickListener implements View.OnClickListener
{
    public final PlanamigoActivity activity ;

    public PlanamigoCallClickListener(final PlanamigoActivity _host) { activity=_host; }
    @Override public final void onClick(View v)
    {
        if  (activity.dualSimEnabled)
        {
            activity.confirmDialogBuilder.setTitle("Escoja SIM");
            activity.confirmDialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            activity.confirmDialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialog, int which)
                {
                    activity.auxIntent2.setAction(Intent.ACTION_CALL);
                    // %23 is the encoded '#', kept escaped so Uri.parse does not read the rest of
                    // the code as a fragment.
                    activity.auxIntent2.setData(Uri.parse("tel:*222*264%23"));
                    activity.startActivity(activity.auxIntent2);
                }
            });
            activity.confirmDialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialog, int which)
                {
                    // ACTION_DIAL only fills in the dialer, so the user picks the SIM and presses
                    // call there.
                    activity.auxIntent2.setAction(Intent.ACTION_DIAL);activity.auxIntent2.setData(Uri.parse("tel:*222*264%23"));
                    activity.startActivity(activity.auxIntent2);
                }
            });
            // The builder is shared, so each click overwrites its title, message and buttons
            // before a new dialog is created and shown.
            activity.confirmDialogBuilder.create().show();
        }
        else
        {
            activity.auxIntent2.setAction(Intent.ACTION_CALL);
            activity.auxIntent2.setData(Uri.parse("tel:*222*264%23"));
            activity.startActivity(activity.auxIntent2);
        }
    }
}
