/*
 * Calls the number with "#31#" in front of it when the dialog entry is clicked, but only if
 * owner.outer.ensureCallPermission() returns true; the dialog is dismissed afterwards.
 */
package com.mellabex.bagdata.receiverllamada;

import app.adapter.FormatHelper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class HiddenNumberClickListener implements View.OnClickListener {
    public final LlamadaPerdida.CallOptionsDialog owner;
    public final String number;

    public HiddenNumberClickListener(LlamadaPerdida.CallOptionsDialog owner, String number) {
        this.owner = owner;
        this.number = number;
    }


    @Override
    public final void onClick(View view) {
        if (owner.outer.ensureCallPermission()) {
            // Each "#" goes through Uri.encode as "%23", because a bare "#" would start the URI
            // fragment and cut off the rest when parsed.
            String code = FormatHelper.newStringBuilder("tel:").append(Uri.encode("#")).append("31").append(Uri.encode("#")).append(number).toString();
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse(code));
            owner.outer.startActivity(intent);
            owner.outer.optionsDialog.dismiss();
        }
    }
}
