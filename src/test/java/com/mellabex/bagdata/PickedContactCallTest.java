/*
 * Checks that two call screens open the contact picker when they start, and then dial the picked
 * contact's number with ACTION_CALL and finish. Both tests share callAfterPick, which drives the
 * pick and returns the dialled URI.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hidden-number and *99 calls dial the 8-digit number of the contact the user picks. */
@RunWith(RobolectricTestRunner.class)
public class PickedContactCallTest {

    @Before
    public void contacts() {
        // Granted up front so the screens are allowed to start an ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        // One contact row whose number carries the +53 country code, a space and a dash. Both
        // expected URIs end in 51234567, so all three are dropped before dialling.
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1"}, new Object[]{"Ana", "+53 5123-4567"});
    }

    static String callAfterPick(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds back the picker's answer as a successful result that points at a contact data row.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The screen closes itself once it has dialled.
        assertEquals(true, activity.isFinishing());
        return call.getDataString();
    }

    @Test
    public void hiddenNumberCallDialsHash31() {
        // Each # of #31# appears as %23, the URI escape for #.
        assertEquals("tel:%2331%2351234567", callAfterPick(LlamadaOcultoActivity.class));
    }

    @Test
    public void collectCallUsesTheStoredPrefix() {
        RuntimeEnvironment.getApplication().getSharedPreferences("share_99", Context.MODE_PRIVATE)
                .edit().putString("key99", "3").commit();
        assertEquals("tel:+53995351234567", callAfterPick(Llamada_99Activity.class));
    }
}
