package com.mellabex.bagdata;

import android.view.View;

/**
 * Dismisses the host's info dialog only while p equals "info_plansms"; other keys leave it
 * showing.
 */
public final class PlanesInfoSmsDismissListener implements View.OnClickListener
{
    public final PlanesCombinados.InfoDialog owner;

    public PlanesInfoSmsDismissListener(PlanesCombinados.InfoDialog owner)
    {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) 
	{
	    if (owner.host.p.equals("info_plansms")) 
	    {
	        owner.host.infodialog.dismiss();
	    }
	}
}
