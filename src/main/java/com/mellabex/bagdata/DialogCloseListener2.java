/*
 * Click handler that just dismisses the Dialog given at construction, letting a close button end a
 * dialog with no other effect.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener2 implements View.OnClickListener
{
    public final Dialog dialog;

    public DialogCloseListener2(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) 
    {
        dialog.dismiss();
    }
}
