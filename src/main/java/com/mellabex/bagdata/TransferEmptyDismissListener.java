/*
 * Click handler that dismisses the host's dialogo only while the host's prefijo is empty; with any
 * other prefijo the click does nothing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class TransferEmptyDismissListener implements View.OnClickListener
{
    public final TransfersaldoActivity.ConfirmDialog owner;

    public TransferEmptyDismissListener(TransfersaldoActivity.ConfirmDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.host.prefijo.equals("")) 
        {
            owner.host.dialogo.dismiss();
        }
    }
}
