package app.birthdays;

import android.view.View;

import app.ui.CallLogActivity;
import app.ui.TextUtils2;

/**
 * Tapping a call-log row opens the call-back options for its number. Dialling prefixes are
 * stripped and "+53" is put in front, the form CallOptionsDialog reduces to 8 digits again.
 * Private or empty numbers are ignored.
 */
public final class RowClickListener implements View.OnClickListener {
    public final CallRegisterAdapter adapter;
    public final String number;

    public RowClickListener(CallRegisterAdapter adapter, String number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        if (number.equals("Número privado") || number.equals("Número Desconocido") || number.equals("")) return;
        String phone = TextUtils2.normalizeNumber(number);
        if (phone.equals("")) phone = number.replace(" ", "").replace("-", "");
        if (!phone.contains("+53")) phone = "+53" + phone;
        new CallLogActivity.CallOptionsDialog(adapter.context, phone);
    }
}
