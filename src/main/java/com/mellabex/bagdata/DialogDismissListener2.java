/*
 * Click handler that only calls dismiss on its stored Dialog, so a button wired to it closes that
 * dialog and nothing else.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener2 implements View.OnClickListener
{
    public final Dialog dialog;

    public DialogDismissListener2(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
