/*
 * Dials 118 at once when tapped, reusing the CallPanel's alarmIntent as the call intent and its
 * context to start the call.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class Llamada23ClickListener implements View.OnClickListener {

	
	public final CallPanel service;
	
	
	
	public Llamada23ClickListener(CallPanel callPanel) {
		this.service = callPanel;
	}



	@Override
	public void onClick(View v) {
		// Throws a NullPointerException here if service is null, before the shared intent is
		// changed.
		service.getClass();
		// ACTION_CALL places the call immediately and needs the CALL_PHONE permission.
		service.alarmIntent.setAction(Intent.ACTION_CALL);
		service.alarmIntent.setData(Uri.parse("tel:118"));
		service.context.startActivity(service.alarmIntent);
		
	}

}
