package com.mellabex.bagdata;

import android.view.View;

/**
 * Closes the host's info dialog only while p is the empty string; any other key leaves it
 * open.
 */
public final class PlanesEmptyDismissListener implements View.OnClickListener
{
    public final PlanesCombinados.InfoDialog owner;

    public PlanesEmptyDismissListener(PlanesCombinados.InfoDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) 
	{
	    if (owner.host.p.equals("")) 
	    {
	        owner.host.infodialog.dismiss();
	    }
	}
}
