/*
 * Confirm handler of the key-change dialog. It reads the current and new keys from
 * TransfersaldoActivity's static inputs. When both are exactly four characters, it places a CALL
 * whose data embeds both keys and closes the dialog. Otherwise it shows a toast and sets a field
 * error for each key that fails, and leaves the dialog open.
 */
package com.mellabex.bagdata;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import app.ui.ToastUtil;

public final class PinChangeCallListener implements View.OnClickListener
{
    public final TransfersaldoActivity.ClaveDialog owner;
    public final Dialog dialog;

    public PinChangeCallListener(TransfersaldoActivity.ClaveDialog owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) 
    {
        // The action is set before validation, so extraIntent holds CALL even when no call is
        // started.
        owner.host.extraIntent.setAction("android.intent.action.CALL");
        // Both inputs are trimmed, so surrounding spaces don't count toward the four-character
        // rule.
        String claveActual = TransfersaldoActivity.claveActualInput.getText().toString().trim();
        String nuevaClave = TransfersaldoActivity.nuevaClaveInput.getText().toString().trim();
        // Only length is checked here; for example, keys 1234 and 5678 produce
        // tel:*234*2*1234*5678%23.
        if (claveActual.length() == 4 && nuevaClave.length() == 4) {
            // "%23" is the URI-encoded '#' that ends the USSD code
            owner.host.extraIntent.setData(Uri.parse("tel:" + "*234*2*" + claveActual + "*" + nuevaClave + "%23"));
            owner.host.startActivity(owner.host.extraIntent);
            dialog.dismiss();
        } else {
            // The two checks are separate ifs, so when both keys are short each gets its own toast
            // and error.
            if (claveActual.length() != 4) {
                ToastUtil.showToast(owner.host.getApplicationContext(), "La clave actual debe contener 4 caracteres");
                TransfersaldoActivity.claveActualInput.setError("La clave debe contener 4 caracteres ");
            }
            if (nuevaClave.length() != 4) {
                ToastUtil.showToast(owner.host.getApplicationContext(), "La nueva clave debe contener 4 caracteres");
                TransfersaldoActivity.nuevaClaveInput.setError("La clave debe contener 4 caracteres ");
            }
        }
    }
}
