package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class Emergency113Listener implements View.OnClickListener {

	
	public final CallPanel service;
	
	
	
	public Emergency113Listener(CallPanel callPanel) {
		this.service = callPanel;
	}



	@Override
	public void onClick(View v) {
		service.getClass();
		// ACTION_CALL places the call immediately and needs the CALL_PHONE permission.
		service.emailIntent.setAction(Intent.ACTION_CALL);
		service.emailIntent.setData(Uri.parse("tel:113"));
		service.context.startActivity(service.emailIntent);
		
	}

}
