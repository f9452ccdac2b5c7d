/*
 * Robolectric tests of the copied-number flow. After a phone number is copied, the clipboard
 * watcher service shows an icon whose touch opens Action_Dial with the normalized number.
 * Action_Dial itself reduces a dialled form to eight digits and builds call and WhatsApp URIs from
 * it.
 */
package com.mellabex.bagdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Number actions and the clipboard watcher; they run once the transfer screen is in the build. */
@RunWith(RobolectricTestRunner.class)
public class NumberActionsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copiedNumberShowsTheIconThatOpensTheActions() throws Exception {
        // Only create() runs, and it must register the clipboard listener before the clip is set
        // below.
        Service watcher = Robolectric.buildService(ClipBoardEscucha.class).create().get();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "+53 5123-4567"));
        // Clipboard change callbacks are delivered through the main looper, so idling lets the
        // watcher react.
        shadowOf(Looper.getMainLooper()).idle();
        // getField finds only public fields, so iconImage must stay public for this lookup.
        View icon = (View) watcher.getClass().getField("iconImage").get(watcher);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mellabex.bagdata.Action_Dial", open.getComponent().getClassName());
        // +53 5123-4567 arrives normalized to 51234567 under the extra key nuemroclip.
        assertEquals("51234567", open.getStringExtra("nuemroclip"));
    }

    @Test
    public void actionsCallHiddenWith99AndOpenWhatsapp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        app.getSharedPreferences("share_99", Context.MODE_PRIVATE).edit().putString("key99", "3").commit();
        Intent in = new Intent(Intent.ACTION_VIEW).setClassName(app, "com.mellabex.bagdata.Action_Dial")
                .putExtra("nuemroclip", "*9951234567");
        Activity actions = Robolectric.buildActivity(Action_Dial.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The *99 prefix is removed from the extra, leaving 51234567 in the number field.
        assertEquals("51234567", ((TextView) actions.findViewById(R.id.editnumeroo)).getText().toString());
        int[] rows = {R.id.linnearoculto, R.id.linearllamada99a, R.id.linearabriraconwhatsapp};
        // The hidden-call row prefixes #31#, encoded as %2331%23. The *99 row dials +539953 plus
        // the number, and WhatsApp opens wa.me with +53 added.
        String[] wanted = {"tel:%2331%2351234567", "tel:+539953" + "51234567", "http://wa.me/+5351234567"};
        for (int i = 0; i < rows.length; i++) {
            actions.findViewById(rows[i]).performClick();
            // Each click's started activity is taken in turn and matched by its data string.
            assertEquals(wanted[i], shadowOf(actions).getNextStartedActivity().getDataString());
        }
    }
}
