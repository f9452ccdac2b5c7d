/*
 * Hosts CallTabsFragment in an activity, with one fake provider class serving both the call log
 * and contacts authorities, and checks its two tabs and the Registro list. Each test puts rows,
 * grants permissions and writes preferences before the fragment is added, so they are in place
 * when the tab loads. Rows load off the main thread, so registroRows polls until the list has a
 * child. The first test follows a row's dialog to a call-back that carries the prefix chosen in
 * share_99; the second checks the row count and that a cleared filter keeps all calls.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The Llamadas tab; it compiles once the missed-calls screen it shares its adapter with does. */
@RunWith(RobolectricTestRunner.class)
public class CallsTabTest {

    @Test
    public void registroListsCallsAndCallsBackWithThe99Prefix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // One provider class is registered under both authorities; put() keys its rows by
        // authority, so each query sees only its own table.
        Robolectric.setupContentProvider(FakeContactsProvider.class, "call_log");
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        // A single call-log row whose number matches the contact row below.
        FakeContactsProvider.put("call_log", new String[]{"type", "number", "date"}, new Object[]{1, "51234567", 0L});
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"},
                new Object[]{"Ana", "51234567", 7L});
        // The stored choice "2" decides the prefix used when calling back; commit() writes it
        // before the tab reads it.
        app.getSharedPreferences("share_99", Context.MODE_PRIVATE).edit().putString("key99", "2").commit();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tabs = new app.ui.CallTabsFragment();
        // commitNow() attaches the fragment at once, so its view and tabs exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        TabLayout bar = tabs.getView().findViewById(R.id.tabs);
        // Both titles are joined with a space, so their order is checked as well.
        assertEquals("Útiles Registro", bar.getTabAt(0).getText() + " " + bar.getTabAt(1).getText());

        ((ViewPager) tabs.getView().findViewById(R.id.container)).setCurrentItem(1);
        RecyclerView list = registroRows(activity);
        View row = list.getChildAt(0);
        assertEquals("51234567", ((android.widget.TextView) row.findViewById(R.id.numerodelallamadacall)).getText().toString());
        row.findViewById(R.id.linearfondo).performClick();
        // The latest dialog is the one opened by the row click; its linear2 entry places the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear2).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // With key99 at "2", the logged number 51234567 is dialled as *+9951234567.
        assertEquals(Intent.ACTION_CALL + " tel:*+9951234567", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void registroShowsOneRowPerCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(FakeContactsProvider.class, "call_log");
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        FakeContactsProvider.put("call_log", new String[]{"type", "number", "date"},
                new Object[]{1, "58880001", 0L}, new Object[]{3, "58880002", 0L});
        // No contact rows, so neither number resolves to a name.
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"});

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tabs = new app.ui.CallTabsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        ((ViewPager) tabs.getView().findViewById(R.id.container)).setCurrentItem(1);
        RecyclerView list = registroRows(activity);
        // Two log entries give two rows, whatever their call types.
        assertEquals(2, list.getAdapter().getItemCount());

        // Clearing the filter shows the loaded calls again.
        boolean[] shown = {false};
        ((android.widget.Filterable) list.getAdapter()).getFilter().filter(null, count -> shown[0] = true);
        // The filter reports back through the main looper; up to 100 rounds of 20 ms sleep plus
        // idling (about 2 s) wait for the callback to set shown[0].
        for (int i = 0; i < 100 && !shown[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Waits until the Registro tab's list shows its first row, and returns the list. */
    static RecyclerView registroRows(AppCompatActivity activity) throws InterruptedException {
        RecyclerView list = null;
        // Up to 100 rounds; stops as soon as the list exists and has laid out a row. When the
        // rounds run out it returns whatever it last found, which may be null or empty.
        for (int i = 0; i < 100 && (list == null || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            // idleFor also advances the clock 200 ms, so delayed posts run, not only those already
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Looked up again each round because the pager may not have created the page yet.
            list = activity.findViewById(R.id.reciclerc);
        }
        return list;
    }
}
