/*
 * Each command closes the current interface first. If the "enabled" preference is on and the
 * command is not stop, a new interface is built for the network in use, so start and reload do the
 * same work. onRevoke clears "enabled", so commands after a revoke stop the service instead of
 * building again.
 */
package com.mellabex.bagdata.cortafuegos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * The firewall: a local VPN whose interface is never read, so the traffic of the apps routed into
 * it is dropped. Apps that are not blocked on the current network (Wi-Fi or other, rules as in
 * v5.AppLoader) are left out of the VPN and keep their normal connection.
 */
public class BlackHoleService extends VpnService {

    /**
     * Sent as a Serializable extra under "Command"; reload differs from start only by a "Network"
     * extra, which onStartCommand does not read.
     */
    public enum Command { start, reload, stop }

    public ParcelFileDescriptor vpn;

    public static void start(Context context) {
        context.startService(new Intent(context, BlackHoleService.class).putExtra("Command", Command.start));
    }

    /** Rebuilds the VPN after the rules of one network changed, if the firewall is on. */
    public static void reload(Context context, String network) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enabled", false)) {
            context.startService(new Intent(context, BlackHoleService.class).putExtra("Command", Command.reload).putExtra("Network", network));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, counts as start, and so does an intent without a
        // Command extra.
        Command command = intent == null ? Command.start : (Command) intent.getSerializableExtra("Command");
        if (command == null) command = Command.start;
        Log.i("Cortafuegos", "command " + command);
        // Each command tears down the interface and builds it again; the live interface is never
        // edited.
        close();
        if (command == Command.stop || !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enabled", false)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        vpn = establishVpn();
        // START_STICKY asks the system to restart the service after it is killed; the restart
        // brings a null intent, handled above.
        return START_STICKY;
    }

    public final ParcelFileDescriptor establishVpn() {
        // Any network that is not Wi-Fi, including no network, uses the "other" rules file, which
        // is keyed by package name.
        String network = onWifi() ? "wifi" : "other";
        SharedPreferences rules = getSharedPreferences(network, Context.MODE_PRIVATE);
        // Value for packages that have no stored rule; true means blocked.
        boolean blockByDefault = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("whitelist_" + network, true);
        Builder builder = new Builder().setSession("Cortafuegos").addAddress("10.1.10.1", 32).addRoute("0.0.0.0", 0);
        try {
            builder.addAddress("fd00:1:fd00:1:fd00:1:fd00:1", 128).addRoute("0:0:0:0:0:0:0:0", 0);
            builder.addDisallowedApplication(getPackageName());
            for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
                // A package is excluded, and keeps its normal connection, only when its rule, or
                // the default, is false. With default true and no rule, it stays in the VPN and is
                // blocked.
                if (!info.packageName.equals(getPackageName()) && !rules.getBoolean(info.packageName, blockByDefault)) {
                    builder.addDisallowedApplication(info.packageName);
                }
            }
            // establish returns null when the app has no VPN consent from the user.
            return builder.establish();
        } catch (Exception e) {
            Log.w("Cortafuegos", e);
            // On failure vpn stays null, so nothing is blocked until the next command.
            return null;
        }
    }

    public final boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public final void close() {
        try {
            // Close errors are ignored, and vpn is cleared either way, so a second close does
            // nothing.
            if (vpn != null) vpn.close();
        } catch (Exception ignored) {
        }
        vpn = null;
    }

    @Override
    public void onRevoke() {
        // The system took the VPN away; with "enabled" false, reload sends nothing and a start
        // command stops the service.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enabled", false).apply();
        close();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }
}
