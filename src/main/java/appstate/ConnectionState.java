package appstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The device's current connection: 0 none, 1 mobile data, 2 Wi-Fi, and the given other state for
 * any other kind of network.
 */
public class ConnectionState {
    public final Context context;
    public final int otherState;

    public ConnectionState(Context context, int otherState) {
        this.context = context;
        this.otherState = otherState;
    }

    public int getState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return 0;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 1;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2;
        return otherState;
    }
}
