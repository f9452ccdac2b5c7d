/*
 * Handles a scanned Wi-Fi configuration with a single connect button. The summary is the SSID
 * followed by the encryption type in parentheses. A click starts a WifiConnectTask in the
 * background, restarts the camera preview through the capture activity's handler and resets its
 * status view.
 */
package app.result;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.zxing.client.android.CaptureActivity;
import com.mellabex.bagdata.R;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.client.result.ParsedResult;
import wifi.WifiConnectTask;

public final class WifiResult extends ResultHandler {

   
    /**
     * Kept with its specific type to reach handler and resetStatusView, which a plain Activity
     * lacks.
     */
    public final CaptureActivity captureActivity;

    public WifiResult(CaptureActivity captureActivity, ParsedResult result) {
		super(captureActivity, result, null);
		this.captureActivity = captureActivity;

	}

    @Override
    public int getButtonCount() {
        return 1;
    }

    @Override
    public int getButtonLabel(int index) {
        return R.string.button_wifi;
    }

    @Override
    public int getTitleResId() {
        return R.string.result_wifi;
    }

    @Override
    public CharSequence getSummary() {
        WifiParsedResult WifiResultData = (WifiParsedResult) result;
        // An SSID of "Home" with encryption "WPA" gives "Home (WPA)".
        String summary = WifiResultData.getSsid() + " (" + WifiResultData.getNetworkEncryption() + ')';
        return summary;
    }

    @Override
    public void onButtonClick(int index) {
        if (index == 0) {
            WifiParsedResult WifiResultData = (WifiParsedResult) result;
            WifiManager wifiManager =
            		(WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // could be null if this device doesn't have Wifi
            if (wifiManager == null) {
              Log.w("m", "No WifiManager available from device");
              return;
            }
              
            activity.runOnUiThread(new WifiChangeToast(activity));
              
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new WifiConnectTask(wifiManager).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  WifiResultData);
            Handler handler = captureActivity.handler;
            if (handler != null) {
              // Zero delay queues the preview restart at once; this step is skipped when the
              // handler is null.
              handler.sendEmptyMessageDelayed(R.id.restart_preview, 0L);
            }
            captureActivity.resetStatusView();
           
        }
    }

}
