/*
 * Submit button of the transfer dialog. It checks that the trimmed amount and password are not
 * empty. Each empty field gets its own toast and field error. When either is missing the dialog
 * stays open; otherwise a TransferTask runs on the thread pool with both values, and the dialog is
 * then closed.
 */
package com.mellabex.bagdata.nauta;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class TransferSubmitClickListener implements View.OnClickListener {
    public final PortalNautaInfor.RechargeHomeDialog owner;
    public final EditText amountField;
    public final EditText passwordField;
    public final Dialog dialog;

    public TransferSubmitClickListener(final PortalNautaInfor.RechargeHomeDialog owner,
                                final EditText amountField,
                                final EditText passwordField,
                                final Dialog dialog) {
        this.owner = owner;
        this.amountField = amountField;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Trimming makes whitespace-only input count as empty. The amount is not checked for being
        // numeric here.
        final String amountText = amountField.getText().toString().trim();
        final String passwordText = passwordField.getText().toString().trim();
        // Both fields are checked separately inside, so when both are empty the user sees both
        // errors at once.
        if (amountText.length() == 0 || passwordText.length() == 0) {
            if (amountText.length() == 0) {
                Toast.makeText(owner.outer, "Defina un monto a transferir\"", Toast.LENGTH_LONG).show();
                amountField.setError("Defina un monto a transferir");
            }
            if (passwordText.length() == 0) {
                Toast.makeText(owner.outer, "Escriba su Contraseña\"", Toast.LENGTH_LONG).show();
                passwordField.setError("Escriba su Contraseña de acceso nauta");
            }
            // The return keeps the dialog open with the errors shown.
            return;
        }
        // Values are passed as trimmed strings, and a new task is built for each submission.
        owner.outer.new TransferTask(amountText, passwordText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        dialog.dismiss();
    }
}
