/*
 * Closes the host activity's dialog on click, but only while its show_dialog string is empty; any
 * other value leaves the dialog open.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class PaquetesDismissListener implements View.OnClickListener
{
    public final PaquetesActivity.InfoDialog holder  ;
    public PaquetesDismissListener(final PaquetesActivity.InfoDialog _host ){holder=_host;}
    @Override
    public final void onClick(View view) { if  (holder.activity.show_dialog.equals("")) holder.activity.dialog.dismiss();}
}
