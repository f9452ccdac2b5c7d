/*
 * Robolectric test of the boot path. With the birthday monitor preference on, a boot-completed
 * broadcast for this package must resolve to MyBootReceiver. The receiver must then start four
 * services and schedule an alarm whose pending intent targets the birthday receiver. Started
 * services are checked in the order the shadow application recorded them, so the start order is
 * part of what is tested.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mellabex.bagdata.guiaEtecsa.BirthdaysBroadcastReceiver;
import com.mellabex.bagdata.mi_cubacel.service_notification_datosmicubacel;
import com.mellabex.bagdata.nauta.Wifi_conection_service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MyBootReceiverTest {

    @Test
    public void bootStartsTheBackgroundServicesAndReArmsTheBirthdayAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the preference is in place before the broadcast is
        // sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BIRTHDAYS_MONITOR", true).commit();

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        // The first receiver that resolves for the boot intent must be MyBootReceiver, which
        // confirms its manifest registration.
        assertEquals(MyBootReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        app.sendBroadcast(boot);
        // Broadcast delivery is queued on the main looper, so idling runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Each getNextStartedService call takes the next recorded start, which fixes the expected
        // order of these four services.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Wifi_conection_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(service_notification_datosmicubacel.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ClipBoardEscucha.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Only the next scheduled alarm is checked, and its saved intent must name the birthday
        // receiver.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull("birthday alarm", alarm);
        assertEquals(BirthdaysBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
