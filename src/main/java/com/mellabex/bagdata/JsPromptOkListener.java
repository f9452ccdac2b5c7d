package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptOkListener implements DialogInterface.OnClickListener {
	private final JsPromptResult result;
	public JsPromptOkListener(JsPromptResult result) {
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
