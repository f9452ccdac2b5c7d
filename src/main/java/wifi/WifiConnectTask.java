/*
 * Joins the network described by one scanned Wi-Fi code on a background thread and reports whether
 * the platform accepted it. From the encryption string and the password it decides between an open
 * network and a keyed one. On Android 10 and later the result is whether addNetworkSuggestions
 * succeeded. Before that it turns Wi-Fi on, adds a WifiConfiguration, and succeeds only if adding,
 * enabling and reconnecting all succeed.
 */
package wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.AsyncTask;
import android.os.Build;

import com.google.zxing.client.result.WifiParsedResult;

import java.util.Collections;

/**
 * Joins the Wi-Fi network of a scanned code: from Android 10 on as a network suggestion, before
 * that as a saved network that is enabled at once.
 */
public final class WifiConnectTask extends AsyncTask<WifiParsedResult, Void, Boolean> {

    public final WifiManager wifiManager;

    public WifiConnectTask(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    protected Boolean doInBackground(WifiParsedResult... results) {
        // Only the first argument is read, so execute must be given at least one result.
        WifiParsedResult wifi = results[0];
        String type = wifi.getNetworkEncryption() == null ? "" : wifi.getNetworkEncryption().toUpperCase();
        String password = wifi.getPassword();
        // A missing or empty password makes the network open whatever type is declared. For
        // example, "WPA" with an empty password gets no key at all.
        boolean open = type.isEmpty() || type.equals("NOPASS") || password == null || password.isEmpty();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(wifi.getSsid());
            if (!open) {
                // Types containing "WPA3", and "SAE", get a WPA3 passphrase. Every other keyed
                // type, WEP included, gets a WPA2 passphrase on this path.
                if (type.contains("WPA3") || type.equals("SAE")) {
                    builder.setWpa3Passphrase(password);
                } else {
                    builder.setWpa2Passphrase(password);
                }
            }
            builder.setIsHiddenSsid(wifi.isHidden());
            return wifiManager.addNetworkSuggestions(Collections.singletonList(builder.build()))
                    == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID and text keys wrapped in double quotes.
        config.SSID = '"' + wifi.getSsid() + '"';
        config.hiddenSSID = wifi.isHidden();
        if (open) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type.equals("WEP")) {
            config.wepKeys[0] = '"' + password + '"';
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = '"' + password + '"';
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int id = wifiManager.addNetwork(config);
        // Each step runs only if the one before it succeeded: enabling needs a valid id from
        // addNetwork (0 or more), and reconnect runs only if enabling succeeded.
        return id >= 0 && wifiManager.enableNetwork(id, true) && wifiManager.reconnect();
    }
}
