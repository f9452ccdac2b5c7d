/*
 * Validates a recharge code typed into the dialog and, if it is valid, dials it inside a call code
 * and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.qr.AppUtils;

public final class RechargeCodeClickListener implements View.OnClickListener {

    public final SaldoFragment.RechargeDialog owner;
    public final EditText codeField;
    public final Context context;
    public final Dialog dialog;

    public RechargeCodeClickListener(SaldoFragment.RechargeDialog owner, EditText codeField, androidx.fragment.app.FragmentActivity context, Dialog dialog) {
        this.owner = owner;
        this.codeField = codeField;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = AppUtils.intentWithAction(Intent.ACTION_CALL);
        String code = codeField.getText().toString().trim();
        // The trimmed code must have exactly 16 characters; inner spaces count, so 1234 5678 9012
        // 3456 (19 characters) is rejected and the dialog stays open.
        if (code.length() != 16) {
            Toast.makeText(context, "El código debe contener 16 caracteres", Toast.LENGTH_SHORT).show();
            codeField.setError("El código debe contener 16 caracteres ");
        } else {
            // %23 is the percent-encoded #, so the dialed string ends with #.
            intent.setData(Uri.parse("tel:" + "*662*" + code + "%23"));
            owner.fragment.startActivity(intent, null);
            dialog.dismiss();
        }
    }
}
