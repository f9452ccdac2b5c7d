/*
 * Dialog button listener that opens the dialer with a fixed tel: URI filled in, reusing the
 * activity's whatsappIntent, then dismisses customDialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mellabex.bagdata.AcercadeActivity;

public final class AcercadeDialListener implements DialogInterface.OnClickListener {
	
	public final AcercadeActivity activity;
	
	public AcercadeDialListener(AcercadeActivity acercade) {
		this.activity = acercade;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// ACTION_DIAL only fills in the number, so no call permission is needed and the user still
		// presses call.
		activity.whatsappIntent.setAction(Intent.ACTION_DIAL);
		activity.whatsappIntent.setData(Uri.parse("tel:*234*1*55500100%23"));
		activity.startActivity(activity.whatsappIntent);
		activity.customDialog.dismiss();;
	}
	
	

}
