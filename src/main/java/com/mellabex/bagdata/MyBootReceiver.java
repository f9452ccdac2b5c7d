/*
 * Restarts the app's background work after the device finishes booting. On BOOT_COMPLETED it
 * starts four services, the BlackHoleService and a PromoMailFetcher, then schedules the daily
 * birthday alarm when that feature is enabled; other broadcasts are ignored.
 */
package com.mellabex.bagdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.birthdays.BirthdayUtils;
import app.ui.PromoMailFetcher;

import com.mellabex.bagdata.cortafuegos.BlackHoleService;
import com.mellabex.bagdata.mi_cubacel.service_notification_datosmicubacel;
import com.mellabex.bagdata.nauta.Wifi_conection_service;

public class MyBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The starts run in order inside one try, so an exception from any step skips the
            // steps after it and is dropped silently.
            try {
                Intent mServiceIntent = new Intent(context, MyService.class);
                context.startService(mServiceIntent);
                mServiceIntent = new Intent(context, Wifi_conection_service.class);
                context.startService(mServiceIntent);
                mServiceIntent = new Intent(context, service_notification_datosmicubacel.class);
                context.startService(mServiceIntent);
                mServiceIntent = new Intent(context, ClipBoardEscucha.class);
                context.startService(mServiceIntent);
                BlackHoleService.start(context);
                new PromoMailFetcher(context, 0);
            } catch (Exception ex) {
            }
            // This check sits outside the try, so the birthday alarm is still considered when a
            // start fails. It is scheduled only when BIRTHDAYS_MONITOR is true, which defaults to
            // false.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean monitoreoReq = sharedPreferences.getBoolean("BIRTHDAYS_MONITOR",false);
            if(monitoreoReq)
                BirthdayUtils.scheduleDailyAlarm(context);
        }

    }
}
