/*
 * Builds the firewall's app list in one pass over the installed packages. It skips this app itself
 * and every package that does not request INTERNET. For the rest it reads the stored Wi-Fi and
 * mobile rules and sorts the list by label.
 */
package v5;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.mellabex.bagdata.cortafuegos.CortafuegosActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps that may use the network, with their firewall rules. A rule is stored
 * per package in the preference files "wifi" and "other" (true = blocked on that network); an app
 * without a rule follows whitelist_wifi / whitelist_other (true = every app blocked).
 */
public final class AppLoader {

    public static final class App {
        public String packageName, name;
        public boolean wifiBlocked, otherBlocked;
    }

    public static List<App> getApps(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences wifi = context.getSharedPreferences("wifi", Context.MODE_PRIVATE);
        SharedPreferences other = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        // Both defaults are true, so with no whitelist setting stored, an app with no rule of its
        // own starts out blocked on both networks.
        boolean defaultWifi = prefs.getBoolean("whitelist_wifi", true);
        boolean defaultOther = prefs.getBoolean("whitelist_other", true);
        PackageManager pm = context.getPackageManager();
        List<App> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // The progress bar advances before the filter runs, so every installed package counts,
            // including the ones skipped below.
            if (CortafuegosActivity.progressDialog != null) CortafuegosActivity.progressDialog.incrementProgressBy(1);
            if (info.packageName.equals(context.getPackageName()) || info.requestedPermissions == null
                    || !Arrays.asList(info.requestedPermissions).contains(Manifest.permission.INTERNET)) continue;
            App app = new App();
            app.packageName = info.packageName;
            // If a package has no applicationInfo, its package name is shown in place of a label.
            app.name = info.applicationInfo == null ? info.packageName : String.valueOf(pm.getApplicationLabel(info.applicationInfo));
            app.wifiBlocked = wifi.getBoolean(info.packageName, defaultWifi);
            app.otherBlocked = other.getBoolean(info.packageName, defaultOther);
            apps.add(app);
        }
        // The sort ignores case, so "zoom", "Alpha" and "beta" come out as Alpha, beta, zoom.
        Collections.sort(apps, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return apps;
    }
}
