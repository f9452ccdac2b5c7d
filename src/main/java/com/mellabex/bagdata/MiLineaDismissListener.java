/*
 * Dismisses the host activity's dialogoinfor on click, but only when sec is "milinea"; otherwise
 * the click has no effect.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class MiLineaDismissListener implements View.OnClickListener
{
    public final MiLineaActivity.InfoDialog owner;

    public MiLineaDismissListener(MiLineaActivity.InfoDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) 
    {
        if(owner.host.sec.equals("milinea"))
        {
            owner.host.dialogoinfor.dismiss();
        }
    }
}
