/*
 * Runnable that shows a short network-change toast; WifiResult posts it through runOnUiThread so
 * the toast is built on the main thread.
 */
package app.result;

import android.app.Activity;
import android.widget.Toast;

import com.mellabex.bagdata.R;

public final class WifiChangeToast implements Runnable {

	public final Activity activity;

	public WifiChangeToast(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(),
				R.string.wifi_changing_network, Toast.LENGTH_SHORT).show();
	}

}
