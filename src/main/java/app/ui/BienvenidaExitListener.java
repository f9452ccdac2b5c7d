/*
 * Dialog button listener that finishes the BienvenidaActivity; the which argument is ignored, so
 * any button it is attached to exits.
 */
package app.ui;

import android.content.DialogInterface;

import com.mellabex.bagdata.BienvenidaActivity;

public final class BienvenidaExitListener implements DialogInterface.OnClickListener {

	  public final BienvenidaActivity activity;

	  public BienvenidaExitListener(BienvenidaActivity activity) {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialogInterface, int i) {
	    activity.finish();
	  }

	}
