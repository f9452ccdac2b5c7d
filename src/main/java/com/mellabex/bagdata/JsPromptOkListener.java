/*
 * OK-button handler for the JavaScript prompt dialog: on click it reads the EditText's current
 * text and confirms the JsPromptResult with it, so typing "abc" makes prompt() return "abc".
 */
package com.mellabex.bagdata;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class JsPromptOkListener implements DialogInterface.OnClickListener {
	private final JsPromptResult result;
	private final EditText input;
	public JsPromptOkListener(JsPromptResult result, EditText input) {
		this.result = result;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm(input.getText().toString());
	}
}
