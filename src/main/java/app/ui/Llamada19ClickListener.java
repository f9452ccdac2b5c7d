/*
 * Click listener that places a call to a fixed tel: URI, reusing the CallPanel's contactsIntent
 * and starting it through the panel's context.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class Llamada19ClickListener implements View.OnClickListener {

	
	public final CallPanel service;
	
	
	
	public Llamada19ClickListener(CallPanel callPanel) {
		this.service = callPanel;
	}



	@Override
	public void onClick(View v) {
		service.getClass();
		// ACTION_CALL needs the CALL_PHONE permission.
		service.contactsIntent.setAction(Intent.ACTION_CALL);
		service.contactsIntent.setData(Uri.parse("tel:112"));
		service.context.startActivity(service.contactsIntent);
		
	}

}
