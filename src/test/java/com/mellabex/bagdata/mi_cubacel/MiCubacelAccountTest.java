/*
 * Tests the logged-in account screens against a local MiCubacelServer that is started before and
 * stopped after each test. loggedIn sets up the server and the "credenciales" preferences as a
 * finished login would and runs one services sync; account opens the account activity and waits
 * for the second sync, which the activity starts on opening. Tests then drive the tabs, the
 * refresh and logout menu items, the widgets, the notification icon settings and the older
 * logged-in screen. They check text, preferences and started intents. Progress is judged by the
 * server's services call count and the static DataNotifier.serviceData, which every sync replaces.
 */
package com.mellabex.bagdata.mi_cubacel;

import static com.mellabex.bagdata.mi_cubacel.MiCubacelTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.bagdata.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.format.DateTimeFormatter;

import com.mellabex.bagdata.Escoja_licencia;
import com.mellabex.bagdata.MiWidgetMICubacel;

import app.adapter.DataNotifier;
import app.adapter.NotificationSettingsActivity;
import app.adapter.ServiceSyncTask;
import app.model.CachedResponse;
import app.storage.DailyUsageStore;
import app.ui.ConsumoWidgetProvider;
import stubs.MiCubacelServer;

/** The logged-in account: its tabs, usage refresh, logout and the licensed extras. */
@RunWith(RobolectricTestRunner.class)
public class MiCubacelAccountTest {
    MiCubacelServer server;
    /**
     * The Robolectric application; preferences written through it are the ones the activities,
     * service and widgets read.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server instance, so the changes made to accounts in one test
        // belong to that instance.
        server = new MiCubacelServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A logged-in session as the login leaves it, then one services sync through the app's task. */
    String loggedIn() throws InterruptedException {
        // serviceData is static and outlives earlier tests, so it is cleared here to make synced
        // wait for this sync's answer rather than a stale one.
        DataNotifier.serviceData = null;
        // The account is marked logged in and captcha id "c1" is mapped to it on the server,
        // matching the idRequest saved in the preferences below.
        server.accounts.get("+5351234567").loggedIn = true;
        server.solved.put("c1", "+5351234567");
        context.getSharedPreferences("credenciales", 0).edit().putString("username", "+5351234567")
                .putString("password", "clave123").putString("idRequest", "c1").putString("captchatext", "K7P2Q").commit();
        // run() executes the sync task directly on the test thread instead of scheduling it.
        new ServiceSyncTask(new DataNotifier(context), false).run();
        synced(1);
        // lastUpdate is an ISO local date-time, so its first 10 characters are the date
        // (year-month-day), which the refresh test uses as the key for the day's usage.
        return DataNotifier.serviceData.user.lastUpdate.substring(0, 10);
    }

    /** Waits until the app holds the account's newest answer, after its services sync number n. */
    void synced(int n) throws InterruptedException {
        MiCubacelServer.Account account = server.accounts.get("+5351234567");
        // Waits at most 15 s for exactly n services calls and for an answer whose lastUpdate
        // equals the account's, formatted as ISO_LOCAL_DATE_TIME. Because the count must equal n,
        // an extra sync also makes the final check fail.
        waitFor(() -> server.servicesCalls == n && DataNotifier.serviceData != null && DataNotifier.serviceData.user != null
                && DataNotifier.serviceData.user.services != null
                && account.lastUpdate.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).equals(DataNotifier.serviceData.user.lastUpdate), 15000);
    }

    /** Opens the account screen and lets the refresh it starts on opening finish. */
    MiCubacelLoguadoNuevoActivity account() throws InterruptedException {
        MiCubacelLoguadoNuevoActivity activity = Robolectric.buildActivity(MiCubacelLoguadoNuevoActivity.class).setup().get();
        // Opening the screen starts a refresh, which is services call 2 after the one made in
        // loggedIn.
        synced(2);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheLinesAndServicesOfTheStoredAnswer() throws Exception {
        // These are changed before loggedIn, so the synced answer carries a 31.40 navigation
        // balance and a single landline.
        MiCubacelServer.Account ana = server.accounts.get("+5351234567");
        ana.navigationBalance = 31.40;
        ana.landlines.clear();
        ana.landlines.put("78305566", 12.40);
        loggedIn();
        MiCubacelLoguadoNuevoActivity activity = account();
        // The first tab shows the stored answer's name, main balance and state.
        assertEquals("Ana", text(activity, R.id.nombre));
        assertEquals("118.00", text(activity, R.id.saldo));
        assertEquals("Activa", text(activity, R.id.estado));

        activity.bottomNav.setSelectedItemId(R.id.navigation_navegacion);
        // Idling runs the tab change before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The same saldo id now shows the navigation balance set above, because the navigation
        // tab's view has replaced the first tab's.
        assertEquals("31.40", text(activity, R.id.saldo));
        assertEquals("ana@nauta.com.cu", text(activity, R.id.id));

        activity.bottomNav.setSelectedItemId(R.id.navigation_fijo);
        shadowOf(Looper.getMainLooper()).idle();
        // Each row of the landline's profile wraps its text, so its balance row is laid out below the number.
        RecyclerView profile = activity.findViewById(R.id.reciclerperfil);
        // The one landline produces two rows, its number and its balance.
        assertEquals(2, profile.getChildCount());
        assertEquals("78305566", ((TextView) profile.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertEquals("12.40", ((TextView) profile.getChildAt(1).findViewById(R.id.value)).getText().toString());
        activity.bottomNav.setSelectedItemId(R.id.navigation_correo);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the mail tab does not close the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refreshStoresTheNewAnswerAndTheDaysConsumption() throws Exception {
        String day = loggedIn();
        MiCubacelLoguadoNuevoActivity activity = account();
        // A RoboMenuItem carrying only the title Actualizar is passed as the selected item.
        activity.onOptionsItemSelected(new RoboMenuItem().setTitle("Actualizar"));
        // Like the refresh on opening: log in again, then sync the services five seconds later.
        synced(3);
        // The balance drops by 1.25 per sync: 119.25 after one sync (see the widget test), 118.00
        // after two, 116.75 after three.
        assertEquals("116.75", text(activity, R.id.saldo));

        // The database is opened directly to read the day's stored entry and is closed again right
        // after.
        DailyUsageStore store = new DailyUsageStore(context);
        store.openDatabase();
        CachedResponse usage = store.getUsage(day);
        store.database.close();
        assertNotNull(usage);
        // Two syncs after the day's first one, each 1.25 CUP, 37.5 MB and 90 s less.
        String items = usage.getItems();
        // Worked totals: 2 × 1.25 = 2.5, 2 × 37.5 MB = 75 MB, and 2 × 90 s = 180 s = 00:03:00. The
        // full JSON is the assertion message, so a failure shows what was stored.
        assertTrue(items, items.contains("{\"name\":\"saldo\",\"line\":\"5351234567\",\"Datos\":\"2.5\"}"));
        assertTrue(items, items.contains("\"name\":\"datos\",\"line\":\"5351234567\",\"Datos\":\"75 MB\""));
        assertTrue(items, items.contains("\"name\":\"voz\",\"line\":\"5351234567\",\"Datos\":\"00:03:00\""));
    }

    @Test
    public void logoutClearsTheSessionAndReopensTheLogin() throws Exception {
        loggedIn();
        MiCubacelLoguadoNuevoActivity activity = account();
        activity.onOptionsItemSelected(new RoboMenuItem().setTitle("Cerrar sesión"));
        // Logout starts the login activity and empties the stored session answer, the username and
        // the token.
        assertEquals(MiCubacel.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", context.getSharedPreferences("sharresponse", 0).getString("sharresponse", ""));
        assertEquals("", context.getSharedPreferences("credenciales", 0).getString("username", ""));
        assertEquals("", context.getSharedPreferences("tokenminauta", 0).getString("token", ""));
    }

    @Test
    public void autoRefreshBubbleAndNotificationStayOffWithoutLicence() throws Exception {
        loggedIn();
        // The notification key is set to "true" before opening, so the test can see it cleared
        // without a licence.
        context.getSharedPreferences("share_notificasion_datos_micubacel", 0).edit()
                .putString("notificacionmicubaceldatakey", "true").commit();
        MiCubacelLoguadoNuevoActivity activity = account();
        CheckBox auto = activity.findViewById(R.id.checkBoxactualizarautomaticamente);
        auto.performClick();
        // Without a licence, ticking auto-refresh stores nothing under its key.
        assertEquals("", context.getSharedPreferences("share_actualizarautooo", 0).getString("keyactualizarautooo", ""));

        // create() alone builds the service, which shows no bubble.
        service_notification_datosmicubacel service = Robolectric.buildService(service_notification_datosmicubacel.class).create().get();
        assertNull(service.bubbleView);
        // updateBubble without a licence empties the notification key and posts no notification.
        service.updateBubble();
        assertEquals("", context.getSharedPreferences("share_notificasion_datos_micubacel", 0).getString("notificacionmicubaceldatakey", ""));
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void widgetsShowTheLinesBalanceAndAskForTheLicence() throws Exception {
        loggedIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget runs the provider's update for the new id, and getViewFor returns the view
        // inflated from its RemoteViews.
        int id = widgets.createWidget(MiWidgetMICubacel.class, R.layout.mi_witget_micubacel);
        View view = widgets.getViewFor(id);
        assertEquals("5351234567", ((TextView) view.findViewById(R.id.textlinea1)).getText().toString());
        // 119.25 is the balance after the single sync in loggedIn.
        assertEquals("119.25", ((TextView) view.findViewById(R.id.textViewsaldowitgetmicubacel)).getText().toString());
        // Without a licence the request panel is visible and the licensed panel is gone.
        assertEquals(View.VISIBLE, view.findViewById(R.id.liniearsolicitarlicenciawidgetmicubacel).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.linearconlicenciawidgetmicubacel).getVisibility());

        // The daily-usage widget shows the same balance and the same request panel.
        View daily = widgets.getViewFor(widgets.createWidget(ConsumoWidgetProvider.class, R.layout.mi_witget_consumodiario));
        assertEquals("119.25", ((TextView) daily.findViewById(R.id.textViewsaldowitgetmicubacel)).getText().toString());
        assertEquals(View.VISIBLE, daily.findViewById(R.id.liniearsolicitarlicenciawidgetmicubacel).getVisibility());
    }

    @Test
    public void usageWidgetRefreshTapFetchesTheNewFigures() throws Exception {
        loggedIn();
        // The licence key is set before the widget is created, and its refresh tap is then
        // expected to fetch new figures.
        context.getSharedPreferences("share_licencia", 0).edit().putString("keylicencia", "comprada").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(ConsumoWidgetProvider.class, R.layout.mi_witget_consumodiario);
        widgets.getViewFor(id).findViewById(R.id.imageViewrefrescarwidgetmicuba).performClick();
        // Like the account's refresh: log in again, sync the services five seconds later, redraw the widgets.
        waitFor(() -> "118.00".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.textViewsaldowitgetmicubacel)).getText().toString()), 20000);
    }

    /**
     * Scrolls to each adapter position and idles so its holder is bound, then returns the first
     * row whose radio text equals the label; if no row matches it throws an AssertionError naming
     * the label.
     */
    static RadioButton iconChoice(NotificationMicubacel2 settings, String label) {
        // The list is 200dp high, so the user may scroll to a row.
        for (int i = 0; i < settings.iconRecycler.getAdapter().getItemCount(); i++) {
            settings.iconRecycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RadioButton radio = settings.iconRecycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.radioButton);
            if (radio.getText().toString().equals(label)) return radio;
        }
        throw new AssertionError(label);
    }

    @Test
    public void chosenIconFigureIsKeptWhenTheSettingsReopen() throws Exception {
        loggedIn();
        // The choice is made in one activity instance and checked in a new one, so it must have
        // been stored.
        iconChoice(Robolectric.buildActivity(NotificationMicubacel2.class).setup().get(), "PLAN VOZ").performClick();
        NotificationMicubacel2 again = Robolectric.buildActivity(NotificationMicubacel2.class).setup().get();
        assertTrue(iconChoice(again, "PLAN VOZ").isChecked());
        assertFalse(iconChoice(again, "PLAN DATOS").isChecked());
    }

    @Test
    public void notificationSettingsShowTheUnlicensedState() throws Exception {
        loggedIn();
        NotificationMicubacel2 settings = Robolectric.buildActivity(NotificationMicubacel2.class).setup().get();
        // Without a licence the data-notification switch is disabled and the no-licence text is
        // shown; tapping that text starts Escoja_licencia.
        assertFalse(settings.findViewById(R.id.switchactivarnotificasiondedatos).isEnabled());
        View unlicensed = settings.findViewById(R.id.textViewsinlicen);
        assertEquals(View.VISIBLE, unlicensed.getVisibility());
        unlicensed.performClick();
        assertEquals(Escoja_licencia.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderPageScreenOpensWithTheStoredValues() {
        context.getSharedPreferences("shareultimaactualizacion", 0).edit().putString("keyultimaactu", "16/12/2026").commit();
        MiCubacel_Logeado older = Robolectric.buildActivity(MiCubacel_Logeado.class).setup().get();
        // The older screen shows the last-update text exactly as stored in its preference.
        assertEquals("16/12/2026", text(older, R.id.textultimaactualixacionmicubacel));
    }

    @Test
    public void olderPageAutoRefreshOpensItsNotificationSettings() {
        MiCubacel_Logeado older = Robolectric.buildActivity(MiCubacel_Logeado.class).setup().get();
        older.findViewById(R.id.checkBoxactualizarautomaticamente).performClick();
        // The intent started by the checkbox is used to build the settings activity; with no
        // interval stored by this test, the 5 min option is checked.
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class,
                shadowOf(older).getNextStartedActivity()).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton5min)).isChecked());
    }
}
