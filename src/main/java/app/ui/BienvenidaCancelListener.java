/*
 * Finishes the BienvenidaActivity when its dialog is cancelled, so dismissing the dialog that way
 * also closes the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.mellabex.bagdata.BienvenidaActivity;

public final class BienvenidaCancelListener implements DialogInterface.OnCancelListener {

	  public final BienvenidaActivity activity;

	  public BienvenidaCancelListener(BienvenidaActivity activity) {
	    this.activity = activity;
	  }

	  public void onCancel(DialogInterface dialogInterface) {
	    activity.finish();
	  }

	}
