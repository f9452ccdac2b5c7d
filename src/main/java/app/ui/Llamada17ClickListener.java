/*
 * Click listener that places a call to a fixed tel: URI, reusing the CallPanel's settingsIntent
 * and starting it through the panel's context.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class Llamada17ClickListener implements View.OnClickListener {

	
	public final CallPanel service;
	
	
	
	public Llamada17ClickListener(CallPanel callPanel) {
		this.service = callPanel;
	}



	@Override
	public void onClick(View v) {
		service.getClass();
		// ACTION_CALL needs the CALL_PHONE permission.
		service.settingsIntent.setAction(Intent.ACTION_CALL);
		service.settingsIntent.setData(Uri.parse("tel:107"));
		service.context.startActivity(service.settingsIntent);
		
		
	}

}
