/*
 * Cancel-button handler for the JavaScript confirm dialog: cancelling the held JsResult makes the
 * page's confirm() call return false.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private final JsResult result;
	public JsConfirmCancelListener(JsResult result) {
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
