/*
 * Dismisses the host's info dialog on click only when its infoTag equals "info"; any other tag
 * makes the click do nothing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class PlanvozInfoDismissListener implements View.OnClickListener
{
    public final   PlanvozActivity.InfoDialog  holder;
    public PlanvozInfoDismissListener  (PlanvozActivity.InfoDialog infoDialog) { holder= infoDialog;}
    @Override public final void onClick(View v) { if  (holder.activity.infoTag.equals("info")) holder.activity.infoDialog.dismiss();   }
}
