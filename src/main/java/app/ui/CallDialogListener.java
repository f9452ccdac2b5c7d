/*
 * Dialog button listener that calls the number in the activity's phoneUri, reusing the intent
 * passed in at construction and changing its action and data in place.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mellabex.bagdata.Acciondelicono;

public final class CallDialogListener implements DialogInterface.OnClickListener {

		public final Acciondelicono acciondelicono;
		public final Intent mainIntent;
		
		
		public CallDialogListener(Acciondelicono acciondelicono, Intent mainIntent) {
			super();
			this.acciondelicono = acciondelicono;
			this.mainIntent = mainIntent;
		}


		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			mainIntent.setAction(Intent.ACTION_CALL);
			// phoneUri is read at click time, so a later change to it is picked up.
			mainIntent.setData(Uri.parse(acciondelicono.phoneUri));
			acciondelicono.startActivity(mainIntent);
	
		
	}
}
