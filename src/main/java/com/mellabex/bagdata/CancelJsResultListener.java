/*
 * Dialog button listener that resolves a pending WebView JavaScript dialog by cancelling its
 * JsResult whenever the button is clicked.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class CancelJsResultListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    public CancelJsResultListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }

}
