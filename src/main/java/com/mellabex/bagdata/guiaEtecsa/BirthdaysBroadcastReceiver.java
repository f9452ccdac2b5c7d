/*
 * On each broadcast, reads the birthday-monitor switch and alert window from the default shared
 * preferences, loads the stored birthday records and walks them once. Every record that is neither
 * notified nor ignored and falls within the window gets a notification titled by its days
 * remaining, triggers a restart of sonidobirdayservice and is marked notified. A notified record
 * whose daysUntil has moved back beyond the window has its flag cleared, so it can alert again in
 * a later window.
 */
package com.mellabex.bagdata.guiaEtecsa;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.mellabex.bagdata.R;

import java.util.ArrayList;
import java.util.Random;

import app.birthdays.BirthdayRecord;
import app.birthdays.BirthdayUtils;

public class BirthdaysBroadcastReceiver extends BroadcastReceiver {
    /**
     * Both fields are overwritten from preferences at the start of every onReceive, so values set
     * elsewhere do not carry into the next broadcast.
     */
    public boolean monitorEnabled;
    public int daysBeforeAlert;

    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        monitorEnabled = prefs.getBoolean("BIRTHDAYS_MONITOR", false);
        // When the key is unset the window is 3 days, so daysUntil 0 through 3 qualify.
        daysBeforeAlert = prefs.getInt("BIRTHDAYS_DAYS_BEFORE_ALERT", 3);

        if (monitorEnabled) {
            ArrayList<BirthdayRecord> birthdays = (ArrayList<BirthdayRecord>) BirthdayUtils.loadBirthdays(context);

            for (BirthdayRecord birthday : birthdays) {
                // Example with a window of 3: daysUntil 2 posts a notification, while daysUntil 5
                // is skipped and only reaches the reset check below.
                if (!birthday.notified && !birthday.ignored && birthday.daysUntil<=daysBeforeAlert) {
                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The default title embeds the count, e.g. daysUntil 5 gives "Cumpleaño en 5
                    // días"; values 1 and 0 replace it with fixed titles.
                    String subject="Cumpleaño en "+birthday.daysUntil+" días";
                    if (1==birthday.daysUntil)
                        subject="Cumpleaño";
                    else if (0==birthday.daysUntil)
                        subject="Cumpleaño hoy";

                    Context c = context.getApplicationContext();
                    final NotificationManager notificacionManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification.Builder nb = null;

                    // API 26 and later require a channel id on the builder; creating a channel
                    // whose id already exists does not add a second channel.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String id = "my_channel_07";
                        CharSequence name = "Alerta de cumpleaño BAGData";
                        String description = "Notifica los cumpleaños de tus contactos por la base de datos de ETECSA";
                        int importance = NotificationManager.IMPORTANCE_MAX;
                        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                        mChannel.setDescription(description);
                        mChannel.enableLights(true);
                        mChannel.setLightColor(Color.RED);
                        mChannel.enableVibration(true);
                        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build();
                        // The channel is given no sound, matching the builder's setSound(null)
                        // below.
                        mChannel.setSound(null, null);
                        notificacionManager.createNotificationChannel(mChannel);
                        nb = new Notification.Builder(c, id)
                        ;
                    } else {
                        nb = new Notification.Builder(c);
                    }
                    nb.setSmallIcon(R.drawable.birthday_notification)
                            .setContentTitle(subject)
                            .setContentText(birthday.name);
                    nb.setSound(null);
                    nb.setOngoing(false);
                    int flags=0;
                    // FLAG_IMMUTABLE is only available from API 23, so older devices pass no
                    // flags.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                        flags = PendingIntent.FLAG_IMMUTABLE;
                    }
                    // Every notification uses request code 1 and the same target intent, so they
                    // all open BirthdaysActivity through one shared PendingIntent.
                    nb.setContentIntent(PendingIntent.getActivity(c, 1,
                            new Intent(c, BirthdaysActivity.class).putExtra("eswebpendi", "sii"), flags));

                    Time now = new Time();
                    now.setToNow();

                    boolean posted = false;
                    try {

                        // Using the record id as the notification id means a repeat post for the
                        // same record replaces the earlier one; a non-numeric id makes parseInt
                        // throw.
                        notificationManager.notify(Integer.parseInt(birthday.id), nb.build());
                        posted = true;
                        context.stopService(new Intent(context, sonidobirdayservice.class));
                        context.startService(new Intent(context, sonidobirdayservice.class));


                    } catch (Exception e) {
                        // The posted flag limits the random-id fallback to a failed post, so an
                        // exception from the service calls does not produce a duplicate.
                        if (!posted)
                            notificationManager.notify(new Random().nextInt(), nb.build());
                    }
                    // The record is marked notified after either the normal or the fallback post,
                    // which stops it from alerting on later broadcasts.
                    BirthdayUtils.setNotified(birthday, context,true);
                }
                if (birthday.daysUntil>daysBeforeAlert && birthday.notified)
                    BirthdayUtils.setNotified(birthday, context,false);
            }
        }
    }
}
