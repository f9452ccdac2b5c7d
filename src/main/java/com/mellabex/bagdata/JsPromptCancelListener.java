/*
 * Cancel-button handler for the JavaScript prompt dialog: cancelling the held JsPromptResult makes
 * the page's prompt() call return null.
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptCancelListener implements DialogInterface.OnClickListener {
	private final JsPromptResult result;
	public JsPromptCancelListener(JsPromptResult result) {
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
