/*
 * Checks a recharge code typed into a dialog. When the trimmed code has 16 characters, it places a
 * USSD call that carries the code and closes the dialog; otherwise it keeps the dialog open and
 * marks the field with an error.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import app.ui.ToastUtil;

public final class CodeValidationListener implements View.OnClickListener {
    public final SaldoActivity.RechargeDialog saldoDialog;
    public final EditText codeInput;
    public final Dialog dialog;

    public CodeValidationListener(SaldoActivity.RechargeDialog recharge, EditText text, Dialog dialog) {
        this.saldoDialog = recharge;
        this.codeInput = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The action is set before validation, so extraIntent is changed even when the code is
        // rejected.
        saldoDialog.saldoActivity.extraIntent.setAction("android.intent.action.CALL");
        String recharge = codeInput.getText().toString().trim();
        // The two bounds make the check exact. For "1234567890123456" the URI becomes
        // tel:*662*1234567890123456%23, while 15 or 17 characters after trimming fall to the error
        // branch.
        if (recharge.length() >= 16 && recharge.length() <= 16) {
            saldoDialog.saldoActivity.extraIntent.setData(Uri.parse("tel:*662*" + recharge + "%23"));
            SaldoActivity activity = saldoDialog.saldoActivity;
            activity.startActivity(activity.extraIntent);
            dialog.dismiss();
        } else {
            ToastUtil.showToast(saldoDialog.saldoActivity.getApplicationContext(), "El código debe contener 16 caracteres");
            codeInput.setError("El código debe contener 16 caracteres ");
        }
    }
}
