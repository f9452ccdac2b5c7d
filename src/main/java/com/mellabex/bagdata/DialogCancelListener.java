/*
 * Click handler whose only effect is dismissing the Dialog passed to its constructor, so any
 * button can close a dialog.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
