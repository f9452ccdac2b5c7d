/*
 * Dialog button listener that resolves a pending WebView JavaScript dialog by confirming its
 * JsResult, whichever button index the click reports.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class ConfirmJsResultListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    public ConfirmJsResultListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

}
