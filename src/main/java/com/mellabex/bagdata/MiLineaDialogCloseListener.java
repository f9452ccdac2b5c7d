/*
 * Click handler that closes the host's dialogoinfor only while the host's sec equals "milinea";
 * any other sec value leaves it open.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class MiLineaDialogCloseListener implements View.OnClickListener
{
    public final MiLineaActivity.InfoDialog owner;

    public MiLineaDialogCloseListener(MiLineaActivity.InfoDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) 
	{
	    if (owner.host.sec.equals("milinea")) 
	    {
	        owner.host.dialogoinfor.dismiss();
	    }
	}
}
