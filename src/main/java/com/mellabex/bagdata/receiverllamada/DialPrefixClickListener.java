/*
 * Places a call to the clicked number with a dial prefix chosen from the "key99" entry of the
 * "share_99" preferences. Nothing happens unless owner.outer.ensureCallPermission() returns true.
 * After the call intent is started, the options dialog is dismissed.
 */
package com.mellabex.bagdata.receiverllamada;

import app.adapter.FormatHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public final class DialPrefixClickListener implements View.OnClickListener {
    public final LlamadaPerdida.CallOptionsDialog owner;
    public final String number;

    public DialPrefixClickListener(LlamadaPerdida.CallOptionsDialog owner, String number) {
        this.owner = owner;
        this.number = number;
    }


    @Override
    public final void onClick(View view) {
        if (owner.outer.ensureCallPermission()) {
            String prefix = "tel:*99";
            // The URI is built with the default prefix first, so any stored value other than "1",
            // "2" or "3" falls through and dials with "tel:*99".
            String dialUri = FormatHelper.newStringBuilder("tel:*99").append(number).toString();
            SharedPreferences sharedPreferences = owner.outer.getSharedPreferences("share_99", Context.MODE_PRIVATE);
            StringBuilder builder;
            // An empty or missing entry and the literal text "null" both take the default branch.
            // Example: "3" with number 123 gives "tel:+539953123".
            if (!sharedPreferences.getString("key99", "").equals("")
                    && !sharedPreferences.getString("key99", "").equals("null")) {
                if (sharedPreferences.getString("key99", "").equals("1")) {
                    builder = new StringBuilder();
                    dialUri = builder.append(prefix).append(number).toString();
                } else if (sharedPreferences.getString("key99", "").equals("2")) {
                    builder = new StringBuilder();
                    prefix = "tel:*+99";
                    dialUri = builder.append(prefix).append(number).toString();
                } else if (sharedPreferences.getString("key99", "").equals("3")) {
                    builder = new StringBuilder();
                    prefix = "tel:+539953";
                    dialUri = builder.append(prefix).append(number).toString();
                }
            } else {
                builder = new StringBuilder();
                dialUri = builder.append(prefix).append(number).toString();
            }
            // ACTION_CALL dials at once instead of opening the dialer, which is why the permission
            // check guards the whole method.
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse(dialUri));
            owner.outer.startActivity(intent);
            owner.outer.optionsDialog.dismiss();
        }
    }
}
