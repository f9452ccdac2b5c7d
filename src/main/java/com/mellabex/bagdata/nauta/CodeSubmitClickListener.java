/*
 * Checks the recharge code typed in the recharge dialog and starts the recharge. An invalid length
 * keeps the dialog open, with both a toast and a field error. A valid code runs the outer
 * activity's RechargeTask on the thread pool, and only then closes the dialog.
 */
package com.mellabex.bagdata.nauta;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

// Submit button of the code entry dialog
public final class CodeSubmitClickListener implements View.OnClickListener {
    public final PortalNautaInfor.RechargeDialog owner;
    public final EditText codeField;
    public final Dialog dialog;

    public CodeSubmitClickListener(final PortalNautaInfor.RechargeDialog owner, final EditText codeField, final Dialog dialog) {
        this.owner = owner;
        this.codeField = codeField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final String trimmed = codeField.getText().toString().trim();
        // Only the ends are trimmed, so inner spaces count: "1234 5678 9012" is 14 characters long
        // and is rejected.
        if (trimmed.length() != 16 && trimmed.length() != 12) {
            Toast.makeText(owner.outer, "El código debe contener 12 o 16 caracteres", Toast.LENGTH_LONG).show();
            codeField.setError("El código debe contener 12 o 16 caracteres");
            // The early return leaves the dialog open, so the user can correct the code.
            return;
        }
        // A new RechargeTask is built on each click because an AsyncTask instance can be run only
        // once.
        owner.outer.new RechargeTask(trimmed).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        dialog.dismiss();
    }
}
