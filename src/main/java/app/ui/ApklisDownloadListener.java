/*
 * Dialog button listener that opens a fixed web page with an ACTION_VIEW intent from
 * AppUtils.intentWithAction and then finishes the BienvenidaActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.qr.AppUtils;
import com.mellabex.bagdata.BienvenidaActivity;

public final class ApklisDownloadListener implements DialogInterface.OnClickListener {

	  public final BienvenidaActivity activity;

	  public ApklisDownloadListener(BienvenidaActivity activity) {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialogInterface, int i) {
	    String market = "https://www.apklis.cu/application/com.mellabex.bagdata/";
	    Intent intent = AppUtils.intentWithAction(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(market));
	    activity.startActivity(intent);
	    // Finishing right after startActivity leaves the viewer on top, with this activity gone
	    // from the back stack.
	    activity.finish();
	  }

	}
