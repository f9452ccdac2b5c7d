/*
 * Click handler for a call option: when ensureCallPermission on the owner's outer object returns
 * true, it sends the stored number to the phone app, closes the options dialog and leaves the
 * dialog open otherwise.
 */
package com.mellabex.bagdata.receiverllamada;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class DialClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		String uri;
		if(owner.outer.ensureCallPermission()) {
			Intent intent;
			// eight digit numbers are called directly, anything else opens the dialer
			if(number.length() == 8){
				uri = "tel:" + number;
				intent = new Intent("android.intent.action.CALL");
			} else{
				uri = "tel:" + number;
				intent = new Intent(Intent.ACTION_DIAL);
			}
			// Both branches build the same tel: URI, so only the intent action differs.
			intent.setData(Uri.parse(uri));
			owner.outer.startActivity(intent);
			// The dialog is dismissed only after the activity was started.
			owner.outer.optionsDialog.dismiss();
		}
	}

	public DialClickListener(LlamadaPerdida.CallOptionsDialog callOptionsDialog,  String number2) {
		owner = callOptionsDialog;
		number = number2;
	}
	public final LlamadaPerdida.CallOptionsDialog owner;
	public final String number;
}
