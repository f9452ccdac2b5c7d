/*
 * Places a call to a fixed tel code for the host activity. With dualSimEnabled it shows a dialog
 * from the host's shared dialogBuilder first. "Predeterminada" calls right away with ACTION_CALL,
 * and "Escoja" only opens the dialer with the code filled in, so the user picks the SIM there.
 * Without dual SIM the call starts immediately. The host's auxIntentF carries every request.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PlanvozCallClickListener implements View.OnClickListener
{
    public final PlanvozActivity activity ;

    public PlanvozCallClickListener(final PlanvozActivity _host){activity=_host;}

    @Override
    public final void onClick(View v)
    {
        if (activity.dualSimEnabled)
        {
            activity.dialogBuilder.setTitle("Escoja SIM");
            activity.dialogBuilder.setMessage("Seleccione con que SIM desea realizar dicha operación");
            activity.dialogBuilder.setPositiveButton("Predeterminada", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    activity.auxIntentF.setAction(Intent.ACTION_CALL);
                    // The '#' is written as %23 so the parsed URI keeps it inside the number
                    // instead of starting a fragment.
                    activity.auxIntentF.setData(Uri.parse("tel:*133*3*5%23"));
                    activity.startActivity(activity.auxIntentF);
                }
            });
            activity.dialogBuilder.setNegativeButton("Escoja", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    activity.auxIntentF.setAction(Intent.ACTION_DIAL);
                    activity.auxIntentF.setData(Uri.parse("tel:*133*3*5%23"));
                    activity.startActivity(activity.auxIntentF);
                }
            });
            // Each click resets the shared builder's texts and buttons, then builds and shows a
            // fresh dialog.
            activity.dialogBuilder.create().show();
        }
        else
        {
            // Single-SIM path: same intent and action as the default button, with no dialog.
            activity.auxIntentF.setAction(Intent.ACTION_CALL);
            activity.auxIntentF.setData(Uri.parse("tel:*133*3*5%23"));
            activity.startActivity(activity.auxIntentF);
        }
    }
}
