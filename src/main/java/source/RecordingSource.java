package source;

import android.content.Context;

import app.model.CallRecording;
import app.storage.RecordedCallStore;

import java.util.ArrayList;

import support.CallEntry;

/**
 * Where the call recorder's list takes its recordings from: the calls the recorder saved in
 * RecordedCallStore, newest first.
 */
public final class RecordingSource {

    /** Receives the recordings that a loader reads; RecordingAdapter takes them through its handler. */
    public interface Listener {
    }

    public static ArrayList<CallEntry> getCalls(Context context) {
        ArrayList<CallEntry> calls = new ArrayList<>();
        RecordedCallStore store = new RecordedCallStore(context);
        store.openDatabase();
        if (!store.isDatabaseOpen()) return calls;
        for (CallRecording rec : store.getRecordings()) {
            calls.add(new CallEntry(rec));
        }
        store.database.close();
        calls.sort((a, b) -> b.getStartTime().compareTo(a.getStartTime()));
        return calls;
    }
}
