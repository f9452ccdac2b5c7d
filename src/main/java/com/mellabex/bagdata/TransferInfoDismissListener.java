/*
 * Click handler that closes the host's dialogo only when prefijo equals
 * "transferencia_activityinfo"; any other prefijo leaves the dialog showing.
 */
package com.mellabex.bagdata;

import android.view.View;

public final class TransferInfoDismissListener implements View.OnClickListener
{
    public final TransfersaldoActivity.ConfirmDialog owner;

    public TransferInfoDismissListener(TransfersaldoActivity.ConfirmDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.host.prefijo.equals("transferencia_activityinfo")) 
        {
            owner.host.dialogo.dismiss();
        }
    }
}
