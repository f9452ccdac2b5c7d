/*
 * Robolectric tests for the call recorder's whitelist screen and recordings list, both fed
 * contacts by FakeContactsProvider. After each action, adapter counts are polled with waitFor,
 * which keeps running the main looper until the expected count shows up. findList digs the contact
 * list out of the picker dialog's view tree.
 */
package com.mellabex.bagdata.callrecorder.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CallRecording;
import app.storage.RecordedCallStore;
import com.mellabex.bagdata.FakeContactsProvider;
import com.mellabex.bagdata.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Whitelist: a picked contact is stored and listed; selecting it and confirming removes it again.
 * The recordings list shows the recorder's stored calls with their contact.
 */
@RunWith(RobolectricTestRunner.class)
public class WhitelistActivityTest {

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time. It returns
     * without failing on timeout, so the caller's own assertion reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search through child views that returns the first ListView found, or null when
     * there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addsAndRemovesWhitelistedContacts() throws Exception {
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        FakeContactsProvider.put("com.android.contacts", new String[]{"_id", "display_name", "data1"}, new Object[]{1L, "Ana", "51234567"});
        WhitelistActivity activity = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's root view is the RecyclerView of whitelisted contacts.
        RecyclerView list = (RecyclerView) activity.fragment.getView();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        ListView contacts = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicks position 0, the only contact, with row id 1; no item view is passed.
        contacts.performItemClick(null, 0, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A raw 1000 has no mode bits, so it measures as UNSPECIFIED with size 1000. The layout
        // then creates the row views read below.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Ana", ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString());

        // Clicking a row selects it, which must make the delete action visible in the menu.
        list.getChildAt(0).performClick();
        assertTrue(activity.menu.findItem(R.id.action_delete).isVisible());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void recordingListShowsStoredCallsWithTheirContact() throws Exception {
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
        FakeContactsProvider.put("com.android.contacts", new String[]{"display_name", "data1", "contact_id"}, new Object[]{"Ana", "51234567", 1L});
        CallRecording rec = new CallRecording();
        rec.filePath = "/sdcard/BAGData/Grabaciones/CALL_51234567.3gp";
        rec.number = "51234567";
        rec.timestamp = "1712138400000";
        rec.duration = "90";
        rec.direction = "Saliente";
        rec.deleteAfter = "Nunca";
        // The recording is saved through RecordedCallStore before the adapter is created, so the
        // adapter finds it when it loads.
        RecordedCallStore store = new RecordedCallStore(RuntimeEnvironment.getApplication());
        store.openDatabase();
        store.saveRecording(rec);

        RecordingAdapter adapter = new RecordingAdapter(RuntimeEnvironment.getApplication(), 1, null);
        waitFor(() -> adapter.getItemCount() == 1);
        RecordingAdapter.RecordingViewHolder holder = (RecordingAdapter.RecordingViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Ana", holder.nameView.getText().toString());
        // The stored duration 90 is shown divided by 60, 1.5, printed with two decimals in the
        // default locale so the separator matches.
        assertEquals(String.format("%.2f", 1.5f), holder.durationView.getText().toString());
        // The direction Saliente is shown with the adapter's outgoing icon.
        assertSame(adapter.outgoingIcon, holder.directionView.getDrawable());
        assertTrue(holder.recording.call.isLocked());
    }
}
