/*
 * Performs the confirmed logout for the WifiNautaTime screen and returns to the login activity.
 * The steps run in order: the saved connection marker and saved time are blanked, the
 * service_timer_burbuja service is stopped, notification 10 is cancelled, and the shared
 * remaining-time value is cleared. Wi-Fi is switched off only when the saved "keycerrarwifi"
 * preference is "true". Finally Login_Nauta is started and the current activity is finished.
 */
package com.mellabex.bagdata.nauta;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final WifiNautaTime.LogoutTask owner;

    public LogoutClickListener(final WifiNautaTime.LogoutTask logoutTask) {
        this.owner = logoutTask;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Both values are written as empty strings rather than removed, so readers of these
        // preferences see "" after logout.
        owner.outer.getSharedPreferences("share_conectadowifi", Context.MODE_PRIVATE).edit().putString("keyconectadowifi", "").apply();
        owner.outer.getSharedPreferences("share_timpowifiiiihora", Context.MODE_PRIVATE).edit().putString("keyshare_timpowifiiiihora", "").apply();

        owner.outer.stopService(new Intent(owner.outer, service_timer_burbuja.class));

        try {
            NotificationManager notificationManager = (NotificationManager) owner.outer.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification-manager failures are swallowed so that logout still continues to the
            // login screen.
            notificationManager.cancel(10);
        } catch (Exception e) {
        }

        session.SessionData.remainingTime = "";

        SharedPreferences sharedPref_share_cerrarwifi = owner.outer.getSharedPreferences("share_cerrarwifi", Context.MODE_PRIVATE);
        String cerrarwifidespues = sharedPref_share_cerrarwifi.getString("keycerrarwifi", "");
        // An empty or "null" value skips the block. Inside it, only "true" disables Wi-Fi; any
        // other text leaves Wi-Fi unchanged.
        if (!(cerrarwifidespues.equals("") || cerrarwifidespues.equals("null"))) {
            if (cerrarwifidespues.equals("true")) {
                WifiManager wifiManager = (WifiManager) owner.outer.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(false);
            }
        }

        // Login is opened before this activity finishes, so the user lands on Login_Nauta rather
        // than going back.
        owner.outer.startActivity(new Intent(owner.outer, Login_Nauta.class));
        owner.outer.finish();
    }
}
