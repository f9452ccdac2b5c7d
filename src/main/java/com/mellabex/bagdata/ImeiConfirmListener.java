/*
 * Checks the text typed into a dialog's field when that dialog's button is clicked. Exactly eight
 * characters are sent as one SMS and the dialog is dismissed. Any other length puts an error on
 * the field and leaves the dialog open.
 */
package com.mellabex.bagdata;

import android.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

public final class ImeiConfirmListener implements View.OnClickListener {
    public final EditText editText;
    public final SmsManager smsManager;
    public final AlertDialog alertDialog;

    public ImeiConfirmListener(EditText editText, SmsManager smsManager, AlertDialog alertDialog) {
        this.editText = editText;
        this.smsManager = smsManager;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.editText;
        // The length counts characters, not digits. Typing 8 sends and dismisses. Typing 7 or 9
        // reaches the last error. Leaving it blank gets the empty-field error.
        if (editText.length() == 8) {
            this.smsManager.sendTextMessage("2266", null, editText.getText().toString(), null, null);
            this.alertDialog.dismiss();
            return;
        }
        EditText editText2 = this.editText;
        if (editText2.length() == 0) {
            editText = this.editText;
            editText.setError("Escriba su imeil");
            return;
        }
        editText = this.editText;
        editText.setError("Escriba los 8 primeros dígitos");
    }
}
