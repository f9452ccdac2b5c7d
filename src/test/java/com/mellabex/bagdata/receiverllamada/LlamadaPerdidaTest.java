/*
 * Loads the missed-call screen over fake contacts and call log providers, then checks three
 * things. Both logged calls are listed. A restricted caller with an empty number is shown as
 * "Número privado". Choosing the call option in the first row's dialog dials the number without
 * its *99 prefix.
 */
package com.mellabex.bagdata.receiverllamada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;

import app.birthdays.CallLogAdapter;
import com.mellabex.bagdata.FakeContactsProvider;
import com.mellabex.bagdata.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Missed calls: the call log's missed calls are listed, and a row calls the number back. */
@RunWith(RobolectricTestRunner.class)
public class LlamadaPerdidaTest {

    @Test
    public void listsMissedCallsAndCallsBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screen can read the call log and contacts and place the call
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"}, new Object[]{"Ana", "51234567", 1L});
        Robolectric.setupContentProvider(FakeContactsProvider.class, "call_log");
        // The first row carries a *99 prefix and the later date. The second is restricted with an
        // empty number, and the asserts expect it at index 1.
        FakeContactsProvider.put("call_log", new String[]{"number", "date", "presentation"},
                new Object[]{"*9951234567", 1712138400000L, CallLog.Calls.PRESENTATION_ALLOWED},
                new Object[]{"", 1712130000000L, CallLog.Calls.PRESENTATION_RESTRICTED});

        LlamadaPerdida activity = Robolectric.buildActivity(LlamadaPerdida.class).setup().get();
        // Advances the main clock 200 ms so that work the screen posts while loading finishes
        // before the list count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView list = LlamadaPerdida.callListView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Número privado", CallLogAdapter.calls.get(1).number);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The row click opens a dialog, and its linear1 view is the option that places the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The expected number shows the *99 in front of the logged 9951234567 removed.
        assertEquals("tel:51234567", call.getDataString());
    }
}
