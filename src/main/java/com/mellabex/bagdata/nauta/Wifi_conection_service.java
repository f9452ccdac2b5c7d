/*
 * A background service that watches the Wi-Fi connection and posts a login notification, id 3,
 * when a suitable network is joined. Checks run from two sources: a chain of three
 * CountDownTimers, each starting the next, and a connectivity broadcast receiver. Both call
 * checkConnection. That method reads the current IP address and notifies once per connection, when
 * the address starts with "10." or matches a stored network. alertSent blocks repeated
 * notifications until the address drops to 0.0.0.0. On Android O and newer, the service can run in
 * the foreground. When destroyed, it asks to be started again.
 */
package com.mellabex.bagdata.nauta;

import app.adapter.FormatHelper;
import app.qr.AppUtils;
import appstate.ConnectionState;
import database.WifiSecureStore;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.mellabex.bagdata.ClipBoardEscucha;
import com.mellabex.bagdata.MainActivity;
import com.mellabex.bagdata.R;
import com.mellabex.bagdata.mi_cubacel.service_notification_datosmicubacel;

public class Wifi_conection_service extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_ID = 0;
    public WifiCheckTimer checkTimer;
    public WifiRetryTimer retryTimer;
    public NotificationCompat.Builder notificationBuilder;
    public WifiPollTimer pollTimer;
    public SharedPreferences prefs;
    /**
     * Multiplied by 100 to give the timer length in milliseconds: 25 × 100 = 2500 ms per timer.
     */
    public int intervalSeconds = 25;
    public String networkName = "";
    public String ipPrefix = "";
    public String ipAddress = "";
    public String notificationTitle = "";
    /**
     * Set once the login notification is posted, so later checks on the same connection do not
     * post it again. It is reset when the address becomes 0.0.0.0.
     */
    public boolean alertSent = false;
    /**
     * Within this class it is only ever assigned true, so a disconnect resets alertSent to false.
     */
    public boolean wasConnected = true;
    /**
     * Reacts to connectivity broadcasts with the same state switch used in onCreate, then runs a
     * connection check.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            intent.getBooleanExtra("noConnectivity", false);
            ConnectionState connectionState =new ConnectionState(context,3);
            // States 0 and 2 hide the bubble and state 1 shows it. Any other state value skips the
            // check entirely.
            switch (connectionState.getState()) {
                case 0:
                    service_notification_datosmicubacel.setBubbleVisible(context, false);
                    checkConnection();
                    break;
                case 1:
                    service_notification_datosmicubacel.setBubbleVisible(context, true);
                    checkConnection();
                    break;
                case 2:
                    service_notification_datosmicubacel.setBubbleVisible(context, false);
                    checkConnection();
                    break;
            }
        }
    };

    /**
     * Reads the current Wi-Fi connection into networkName and ipAddress. It decides whether to
     * post or cancel the login notification. Whether it notifies depends on alertSent, the "10."
     * prefix and the stored networks.
     */
    public final void checkConnection() {
        try {
            Boolean isConnected=prefs.getBoolean("enabled",false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        int ipaddr=wifiInfo.getIpAddress();
        String macAddress=wifiInfo.getMacAddress();
        String BSSID=wifiInfo.getBSSID();
        int rssi=wifiInfo.getRssi();
        int linkSpeed=wifiInfo.getLinkSpeed();
        networkName=wifiInfo.getSSID();
        int networkId=wifiInfo.getNetworkId();

        ipAddress = Formatter.formatIpAddress(ipaddr);
        // first three characters of the address, e.g. "10."
        StringBuilder prefixBuilder = FormatHelper.newStringBuilder("").append(ipAddress.charAt(0)).append(ipAddress.charAt(1));
        ipPrefix = AppUtils.appendCharAt(ipAddress, 2, prefixBuilder, "");
        if (!ipAddress.equals("0.0.0.0")) {
            if (!alertSent) {
                // Falls back to a generic title when the SSID is empty or is the placeholder
                // Android reports for an unknown SSID.
                notificationTitle = networkName.equals("") || networkName.equals("<unknown ssid>") ? "Logín en Nauta" : FormatHelper.newStringBuilder("Logín en ").append(networkName).toString();
                // A 10.x.x.x address posts the notification directly, without looking at the
                // stored networks.
                if (ipPrefix.equals("10.")) {
                    wasConnected = true;
                    alertSent = true;
                    showLoginNotification();
                } else {
                    try {
                        // Otherwise each stored network row is scanned for an address equal to the
                        // current one.
                        WifiSecureStore secureWifiDatabase = new WifiSecureStore(getApplicationContext());
                        Cursor res = secureWifiDatabase.getAllNetworks();
                        if (res != null && res.getCount() > 0) {
                            while (res.moveToNext()) {
                                String idd = res.getString(0);
                                String nombrePuntoActivo = res.getString(1);
                                nombrePuntoActivo = nombrePuntoActivo + "";
                                // The text before the first "-=-" is the stored address. Without a
                                // separator, indexOf returns -1, the loop copies nothing, and the
                                // row never matches.
                                int targetSize = nombrePuntoActivo.indexOf("-=-");

                                String targetPart = "";
                                for (int i = 0; i < targetSize; i++) {
                                    targetPart = targetPart + nombrePuntoActivo.charAt(i);
                                }

                                // On the first match the notification is posted and the scan
                                // stops. wasConnected is not touched on this path.
                                if (ipAddress.equals(targetPart)) {

                                    alertSent = true;
                                    showLoginNotification();

                                    break;
                                }


                            }
                        }
                        // The cursor and the database are closed after the scan. Any exception in
                        // this block is swallowed, so the check continues silently.
                        if (res != null) {
                            res.close();
                        }
                        secureWifiDatabase.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // Removes the login notification, posted with the same id 3 in showLoginNotification.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(3);

            // Re-arms the notification for the next connection, since wasConnected is true here.
            alertSent = !wasConnected;
        }

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The default shared preferences must be loaded before any checkConnection call, because
        // that method reads them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The first check runs after 2500 ms. Each timer's onFinish starts the next one, so checks
        // repeat until onDestroy cancels them.
        this.checkTimer = new WifiCheckTimer(this.intervalSeconds*100L);
        this.checkTimer.start();
        // The channel and the ongoing notification are built only on O and newer. Below O,
        // notificationBuilder stays null, and onStartCommand never goes foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(this, MainActivity.class);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("chanel_20", "BAGData", NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("Notificasion de servicios de BAGData");
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);

            // Tapping the ongoing notification opens MainActivity. FLAG_IMMUTABLE is required for
            // PendingIntents on recent Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);


            NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "chanel_20");
            nb.setContentTitle("Gracias por preferirnos");
            nb.setOngoing(true);
            nb.setSmallIcon(R.drawable.bagdata_logo_notificasion50);
            nb.setContentIntent(pendingIntent);
            nb.setTicker("BAGData");
            // Kept for onStartCommand, which passes it to startForeground with id 20.
            this.notificationBuilder=nb;



        }

        // Starts the ClipBoardEscucha service alongside this one.
        startService(new Intent(getApplicationContext(), ClipBoardEscucha.class));

        // Runs an immediate check at creation, so the first result does not wait for the timer
        // chain or a broadcast.
        ConnectionState connectionState =new ConnectionState(getApplicationContext(),3);
        switch (connectionState.getState()) {
            case 0:
                service_notification_datosmicubacel.setBubbleVisible(getApplicationContext(), false);
                checkConnection();
                break;
            case 1:
                service_notification_datosmicubacel.setBubbleVisible(getApplicationContext(), true);
                checkConnection();
                break;
            case 2:
                service_notification_datosmicubacel.setBubbleVisible(getApplicationContext(), false);
                checkConnection();
                break;
        }

        // Registers connectivityReceiver for connectivity changes, so network changes trigger a
        // check without waiting for the timers.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Posts the notification that opens Login_Nauta, using notificationTitle for its title. It is
     * called only by checkConnection, which sets alertSent around it.
     */
    public final void showLoginNotification() {
        // On Android 13 and newer, without POST_NOTIFICATIONS, it tries to request the permission
        // and returns without posting. Any exception from the request is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                    getApplicationContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions((Activity) getApplicationContext(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 9845);
                } catch (Exception e) {

                }
                return;
            }
        }



        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        String id = "my_channel_03";
        CharSequence name = "Alerta Wifi BAGData";
        String description = "Notificación emergente por Wifi ETECSA de BAGData ";
        // This channel uses maximum importance, with lights and vibration, unlike the
        // low-importance channel of the ongoing notification.
        int importance = NotificationManager.IMPORTANCE_MAX;
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel;
            mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
            b = new Notification.Builder(this, id);
        } else {
            b = new Notification.Builder(this);
        }

        b.setSmallIcon(R.drawable.wificuba);
        b.setContentTitle(notificationTitle + " disponible");
        b.setContentText("Toque aquí para iniciar sesión");
        // Request code 1 keeps this PendingIntent separate from request code 0, the ongoing
        // notification's intent to MainActivity.
        Intent i = new Intent(this.getBaseContext(), Login_Nauta.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this.getBaseContext(), 1, i, PendingIntent.FLAG_IMMUTABLE);


        b.setContentIntent(contentIntent);
        // Id 3 is the same id that checkConnection cancels on disconnect. Posting again replaces
        // the existing notification instead of adding a second one.
        notificationManager.notify(3, b.build());

    }

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Asks for the service to be started again, then cancels this instance's timers.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();


        try {
            // The restart request is made before the timers are cancelled. A failure to start is
            // ignored, and the rest of the cleanup still runs.
            startService(new Intent(getApplicationContext(), Wifi_conection_service.class));
        } catch (Exception e) {

        }

        // Each timer field is assigned only when the previous timer finishes, so later stages can
        // still be null. For example, retryTimer is null until the first checkTimer ends.
        if (this.checkTimer != null) this.checkTimer.cancel();
        if (this.retryTimer != null) this.retryTimer.cancel();
        if (this.pollTimer != null) this.pollTimer.cancel();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        "enabled".equals(s);
    }
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

       // The builder is non-null only on O and newer. The service goes foreground only when
       // fine-location permission is also granted; otherwise it stays a plain started service.
       if (notificationBuilder != null) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                this.startForeground(20, this.notificationBuilder.build());
            }
        }
        // Defers to the base Service for the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * First timer of the chain. Its one-second ticks do nothing; only onFinish matters.
     */
    public final class WifiCheckTimer extends CountDownTimer {
        public WifiCheckTimer(long mesg) {
            super(mesg, 1000L);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            checkConnection();
            // Hands off to the retry timer with the same 2500 ms length.
            retryTimer = new WifiRetryTimer((long) intervalSeconds*100);
            retryTimer.start();
        }
    }

    public final class WifiRetryTimer extends CountDownTimer {
        public WifiRetryTimer(final long mesg) {
            super(mesg, 1000L);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            // The second stage checks again, then starts the poll timer.
            checkConnection();
            pollTimer = new WifiPollTimer((long) intervalSeconds*100);
            pollTimer.start();
        }
    }

    public final class WifiPollTimer extends CountDownTimer {
        public WifiPollTimer(long mesg) {
            super(mesg, 1000L);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            // The third stage checks, then starts a new check timer. This closes the cycle, which
            // repeats every 2500 ms until onDestroy cancels it.
            checkConnection();
            checkTimer = new WifiCheckTimer((long) intervalSeconds*100);
            checkTimer.start();
        }
    }
}
